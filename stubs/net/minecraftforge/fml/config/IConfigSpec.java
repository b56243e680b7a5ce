// Stand-in for Forge's IConfigSpec: the type ModLoadingContext.registerConfig takes.
package net.minecraftforge.fml.config;

public interface IConfigSpec<T extends IConfigSpec<T>> {}
