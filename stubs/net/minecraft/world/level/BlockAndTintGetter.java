// Stand-in for the game's BlockAndTintGetter: a world that light can be read from.
package net.minecraft.world.level;

public interface BlockAndTintGetter {}
