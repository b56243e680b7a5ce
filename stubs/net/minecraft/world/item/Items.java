// Stand-in for the game's Items: the items the mod names.
package net.minecraft.world.item;

public class Items {
    public static final Item f_41852_ = new Item("air");
    public static final Item f_42026_ = new Item("chain");
    public static final Item f_42688_ = new Item("firework_rocket");
}
