// Stand-in for the game's Entity: position, velocity and level held in fields; nothing moves by itself.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    /** Position at the previous tick. */
    public double f_19790_;
    public double f_19791_;
    public double f_19792_;
    /** hurtMarked: the velocity changed and goes to the client. */
    public boolean f_19864_;
    /** horizontalCollision: pressed against a wall. */
    public boolean f_19862_;
    protected Level level;
    protected float yRot;
    protected float xRot;
    private final UUID uuid;
    private final String name;
    private final CompoundTag persistentData;
    private Vec3 position;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);

    protected Entity(Level level, UUID uuid, String name, CompoundTag persistentData, double x, double y, double z) {
        this.level = level;
        this.uuid = uuid;
        this.name = name;
        this.persistentData = persistentData;
        m_6021_(x, y, z);
        // Set only here, since nothing ticks entities in this stub; the game copies the current
        // position into these at each entity tick.
        f_19790_ = x;
        f_19791_ = y;
        f_19792_ = z;
    }

    public UUID m_20148_() { return uuid; }

    public double m_20185_() { return position.f_82479_; }

    public double m_20186_() { return position.f_82480_; }

    public double m_20189_() { return position.f_82481_; }

    /**
     * Fixed at 0.25 for every entity; the game takes the height from each entity's dimensions.
     */
    public float m_20206_() { return 0.25F; }

    public Level m_9236_() { return level; }

    public Vec3 m_20182_() { return position; }

    public BlockPos m_20183_() { return BlockPos.m_274561_(m_20185_(), m_20186_(), m_20189_()); }

    public Vec3 m_20184_() { return deltaMovement; }

    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }

    public float m_146908_() { return yRot; }

    public float m_146909_() { return xRot; }

    public void m_6021_(double x, double y, double z) { position = new Vec3(x, y, z); }

    public Component m_7755_() { return Component.m_237113_(name); }

    public boolean m_20310_(int level) { return false; }

    public boolean m_5833_() { return false; }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public CompoundTag getPersistentData() { return persistentData; }
}
