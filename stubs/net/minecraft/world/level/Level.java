// Stand-in for the game's Level: a dimension's game time and entities; sounds and spawns are printed.
package net.minecraft.world.level;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class Level implements BlockAndTintGetter {
    public final List<Entity> entities = new CopyOnWriteArrayList<>();
    protected long gameTime;
    private final ResourceKey<Level> dimension;
    private final DamageSources damageSources = new DamageSources();

    public Level(ResourceKey<Level> dimension) { this.dimension = dimension; }

    public boolean m_5776_() { return false; }

    public long m_46467_() { return gameTime; }

    public ResourceKey<Level> m_46472_() { return dimension; }

    /**
     * Prints instead of playing; volume, pitch and source are ignored.
     */
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        System.out.println("[sound] " + sound + " at " + pos);
    }

    public boolean m_7967_(Entity entity) {
        entities.add(entity);
        System.out.printf(Locale.ROOT, "[spawn] %s at %.2f %.2f %.2f%n", entity.m_7755_().getString(),
                entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
        return true;
    }

    public DamageSources m_269111_() { return damageSources; }
}
