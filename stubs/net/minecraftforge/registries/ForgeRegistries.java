// Stand-in for Forge's ForgeRegistries: a short fixed item table; an unknown id gives air.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class ForgeRegistries {
    private static final Map<String, Item> ITEM_TABLE = new HashMap<>();

    static {
        for (Item item : new Item[]{Items.f_41852_, Items.f_42026_, Items.f_42688_, new Item("dragon_breath"),
                new Item("blaze_rod"), new Item("nether_star"), new Item("diamond"), new Item("bread"),
                new Item("cobblestone")}) {
            ITEM_TABLE.put(item.toString(), item);
        }
    }

    public static final IForgeRegistry<Item> ITEMS = key -> ITEM_TABLE.getOrDefault(key.toString(), Items.f_41852_);
}
