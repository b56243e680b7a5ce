// Stand-in for the game's Player: game mode, food, and the 36-slot main inventory (slot 0 in hand).
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public final InventoryMenu f_36095_ = new InventoryMenu();
    /** survival, creative or spectator */
    public String gameMode = "survival";
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();

    protected Player(Level level, UUID uuid, String name, CompoundTag persistentData, double x, double y, double z) {
        super(level, uuid, name, persistentData, x, y, z);
    }

    public boolean m_7500_() { return gameMode.equals("creative"); }

    @Override
    public boolean m_5833_() { return gameMode.equals("spectator"); }

    public FoodData m_36324_() { return foodData; }

    public Inventory m_150109_() { return inventory; }

    @Override
    public ItemStack m_21205_() { return inventory.m_8020_(0); }

    /**
     * Fixed; the game's height changes with pose.
     */
    @Override
    public float m_20206_() { return 1.8F; }
}
