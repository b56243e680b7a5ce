// Stand-in for the game's CompoundTag: named values; equal contents compare equal.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> tags = new HashMap<>();

    public void m_128344_(String key, byte value) { tags.put(key, value); }

    public void m_128379_(String key, boolean value) { tags.put(key, value); }

    public void m_128385_(String key, int[] value) { tags.put(key, value); }

    /** Returns the tag the key held before. */
    public Tag m_128365_(String key, Tag value) { return (Tag) tags.put(key, value); }

    /**
     * A byte put here reads false; the game reads any nonzero byte as true.
     */
    public boolean m_128471_(String key) { return Boolean.TRUE.equals(tags.get(key)); }

    @Override
    public boolean equals(Object other) { return other instanceof CompoundTag tag && tags.equals(tag.tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }
}
