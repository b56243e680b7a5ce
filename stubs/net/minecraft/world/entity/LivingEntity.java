// Stand-in for the game's LivingEntity: health, and taking damage through Forge's events.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public abstract class LivingEntity extends Entity {
    /**
     * Max health is fixed at 20 here, unlike the game, which reads it from an attribute.
     */
    private static final float MAX_HEALTH = 20.0F;
    /** xxa, zza: strafe and forward input. */
    public float f_20900_;
    public float f_20902_;
    private float health = MAX_HEALTH;

    protected LivingEntity(Level level, UUID uuid, String name, CompoundTag persistentData, double x, double y, double z) {
        super(level, uuid, name, persistentData, x, y, z);
    }

    public boolean m_21224_() { return health <= 0.0F; }

    public float m_21223_() { return health; }

    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(health, MAX_HEALTH)); }

    public abstract ItemStack m_21205_();

    /** The attack may be cancelled; the damage event's amount is what is taken; at 0 health it dies. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_21224_() || MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source))) return false;
        LivingDamageEvent damage = new LivingDamageEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(damage)) return false;
        m_21153_(health - damage.getAmount());
        if (m_21224_()) MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this));
        return true;
    }
}
