// Stand-in for the game's Inventory: the 36 main slots.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    /**
     * Only main slots, no armour or offhand.
     */
    private final ItemStack[] items = new ItemStack[36];

    Inventory() { Arrays.fill(items, ItemStack.f_41583_); }

    public ItemStack m_8020_(int slot) { return items[slot]; }

    public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }
}
