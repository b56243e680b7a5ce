// Stand-in for the game's PlayerList: who is online, in join order; Forge's data is kept across logins.
package net.minecraft.server.players;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();
    /**
     * Held in memory only; the game saves this data in each player's file on disk.
     */
    private final Map<UUID, CompoundTag> persistentData = new HashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer player : players) {
            if (player.m_20148_().equals(uuid)) return player;
        }
        return null;
    }

    public List<ServerPlayer> m_11314_() { return players; }

    /** An offline-mode login: the UUID comes from the name; an op has permission level 4. */
    public ServerPlayer join(String name, boolean op) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        CompoundTag data = persistentData.computeIfAbsent(uuid, id -> new CompoundTag());
        // The game reads an op's level from the ops list, possibly below 4.
        ServerPlayer player = new ServerPlayer(server, name, uuid, op ? 4 : 0, data);
        players.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void leave(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        player.m_9236_().entities.remove(player);
    }
}
