package net.evvelio.ct.client;

import net.evvelio.ct.network.NetworkHandler;
import net.evvelio.ct.network.packets.PullRequestPacket;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Asks the server to pull the partners every client tick the pull key is held. */
@OnlyIn(Dist.CLIENT)
public class ClientTickHandler {

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Once per tick, in the END phase; the server rate-limits pulls itself.
        if (event.phase != TickEvent.Phase.END) return;
        // Ticks where this value is null send nothing.
        if (Minecraft.m_91087_().f_91074_ == null) return;
        // Sends on every tick this check is true, not once per press.
        if (ChainKeybinds.PULL_CHAIN.m_90857_()) {
            NetworkHandler.sendToServer(new PullRequestPacket());
        }
    }
}
