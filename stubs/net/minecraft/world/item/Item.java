// Stand-in for the game's Item: an item type, known by its id.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public class Item {
    private final ResourceLocation id;

    public Item(String path) { id = new ResourceLocation("minecraft", path); }

    @Override
    public String toString() { return id.toString(); }
}
