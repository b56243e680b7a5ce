// Stand-in for the game's DamageSource: what dealt a hit, if anyone did.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity entity;

    /** A null entity is damage nobody dealt. */
    public DamageSource(Entity entity) { this.entity = entity; }

    public Entity m_7639_() { return entity; }
}
