// Stand-in for the game's MinecraftServer: three levels, the player list, the command dispatcher and the tick loop.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final List<TickTask> tasks = new ArrayList<>();
    private int tickCount;

    /**
     * Only these three dimensions, with no world loading or saving, unlike the game's server.
     */
    public MinecraftServer() {
        for (String name : new String[]{"overworld", "the_nether", "the_end"}) {
            ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(name));
            levels.put(key, new ServerLevel(key));
        }
    }

    /** One tick: the start event, every level, the end event, then the tasks whose tick has come. */
    public void tick() {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        levels.values().forEach(ServerLevel::tick);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
        // A task runs once tickCount reaches its tick, after the END event; the game may run a
        // queued task earlier, whenever it has spare time between ticks.
        List<TickTask> due = tasks.stream().filter(task -> task.tick <= tickCount).toList();
        tasks.removeAll(due);
        due.forEach(TickTask::run);
    }

    public PlayerList m_6846_() { return playerList; }

    public int m_129921_() { return tickCount; }

    public ServerLevel m_129783_() { return levels.values().iterator().next(); }

    public void m_6937_(TickTask task) { tasks.add(task); }

    public ServerLevel m_129880_(ResourceKey<Level> dimension) { return levels.get(dimension); }

    public ServerAdvancementManager m_129889_() { return advancements; }
}
