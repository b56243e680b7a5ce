// Stand-in for the game's ResourceKey: an id within a registry; equal keys compare equal.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public class ResourceKey<T> {
    private final ResourceLocation registryName;
    private final ResourceLocation location;

    /**
     * Public and not interned here; the game's constructor is private, and create interns each
     * key.
     */
    public ResourceKey(ResourceLocation registryName, ResourceLocation location) {
        this.registryName = registryName;
        this.location = location;
    }

    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation location) {
        return new ResourceKey<>(registryKey.location, location);
    }

    public ResourceLocation m_135782_() { return location; }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceKey<?> key && registryName.equals(key.registryName) && location.equals(key.location);
    }

    @Override
    public int hashCode() { return 31 * registryName.hashCode() + location.hashCode(); }
}
