// Stand-in for the game's LocalPlayer: the client's own player, the client side of a server player.
package net.minecraft.client.player;

import net.minecraft.server.level.ServerPlayer;

public class LocalPlayer {
    public final ServerPlayer serverPlayer;

    public LocalPlayer(ServerPlayer serverPlayer) { this.serverPlayer = serverPlayer; }
}
