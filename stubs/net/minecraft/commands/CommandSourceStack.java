// Stand-in for the game's CommandSourceStack: the player who typed a command.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) { this.player = player; }

    /**
     * Never throws here; the game throws when the source is not a player.
     */
    public ServerPlayer m_81375_() throws CommandSyntaxException { return player; }

    public MinecraftServer m_81377_() { return player.f_8924_; }

    public boolean m_6761_(int level) { return player.m_20310_(level); }
}
