/*
 * Hooks client code into Forge. init puts one ChainRenderer and one ClientTickHandler on the game
 * event bus, and adds a mod-bus listener that registers the pull-chain key mapping.
 */
package net.evvelio.ct.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;

/** Registers all client-side listeners. */
@OnlyIn(Dist.CLIENT)
public class ClientSetup {

    public static void init(IEventBus modBus) {
        MinecraftForge.EVENT_BUS.register(new ChainRenderer());
        MinecraftForge.EVENT_BUS.register(new ClientTickHandler());
        modBus.addListener(ClientSetup::onRegisterKeyMappings);
    }

    private static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(ChainKeybinds.PULL_CHAIN);
    }
}
