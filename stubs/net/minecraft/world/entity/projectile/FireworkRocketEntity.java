// Stand-in for the game's FireworkRocketEntity: a rocket in the level; it does not fly.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class FireworkRocketEntity extends Entity {
    /**
     * The stack and shotAtAngle are ignored here.
     */
    public FireworkRocketEntity(Level level, ItemStack stack, double x, double y, double z, boolean shotAtAngle) {
        super(level, UUID.randomUUID(), "Firework Rocket", new CompoundTag(), x, y, z);
    }
}
