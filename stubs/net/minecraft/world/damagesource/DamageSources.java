// Stand-in for the game's DamageSources: a level's damage sources.
package net.minecraft.world.damagesource;

public class DamageSources {
    public DamageSource m_269264_() { return new DamageSource(null); }
}
