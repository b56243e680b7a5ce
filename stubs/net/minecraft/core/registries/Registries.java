// Stand-in for the game's Registries: the key of the dimension registry.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class Registries {
    public static final ResourceKey<Registry<Level>> f_256858_ =
            new ResourceKey<>(new ResourceLocation("root"), new ResourceLocation("dimension"));
}
