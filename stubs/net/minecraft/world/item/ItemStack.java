// Stand-in for the game's ItemStack: an item, a count and a tag; stacks change in place.
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(Items.f_41852_, 0);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** Same item, count and tag; any two empty stacks match. */
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a.m_41619_() || b.m_41619_()) return a.m_41619_() && b.m_41619_();
        return a.item == b.item && a.count == b.count && Objects.equals(a.tag, b.tag);
    }

    public ItemStack m_41777_() {
        ItemStack copy = new ItemStack(item, count);
        // Shares the tag, unlike the game, whose copy gets its own copy of the tag.
        copy.tag = tag;
        return copy;
    }

    public boolean m_41619_() { return item == Items.f_41852_ || count <= 0; }

    public boolean m_150930_(Item other) { return item == other; }

    public void m_41774_(int amount) { count -= amount; }

    public void m_41700_(String key, Tag value) {
        if (tag == null) tag = new CompoundTag();
        tag.m_128365_(key, value);
    }

    @Override
    public String toString() { return (m_41619_() ? Items.f_41852_ : item) + " x" + Math.max(count, 0); }
}
