// Stand-in for Forge's LivingDamageEvent: posted with the damage a living entity is about to take.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingDamageEvent extends LivingEvent {
    /**
     * The amount is fixed here; Forge's event lets listeners change it.
     */
    private final float amount;

    public LivingDamageEvent(LivingEntity entity, float amount) {
        super(entity);
        this.amount = amount;
    }

    public float getAmount() { return amount; }
}
