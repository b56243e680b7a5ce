package net.evvelio.ct;

import net.evvelio.ct.client.ClientSetup;
import net.evvelio.ct.config.ChainConfig;
import net.evvelio.ct.events.ChainTickHandler;
import net.evvelio.ct.events.PlayerEventHandler;
import net.evvelio.ct.network.NetworkHandler;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Mod entry point: Forge constructs this once and it registers every part of the mod. */
@Mod("ct")
public class ChainedTogether {
    public static final Logger LOGGER = LoggerFactory.getLogger("ct");

    public ChainedTogether() {
        ChainConfig.register(ModLoadingContext.get());
        NetworkHandler.register();
        // Game-event handlers go on the Forge bus; only the client setup below gets the mod event
        // bus.
        MinecraftForge.EVENT_BUS.register(new PlayerEventHandler());
        MinecraftForge.EVENT_BUS.register(new ChainTickHandler());
        // The renderer and the pull key only exist on the client.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientSetup.init(FMLJavaModLoadingContext.get().getModEventBus());
        }
    }
}
