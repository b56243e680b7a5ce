// Stand-in for the game itself: loads the mod, runs one server with one client, and turns typed
// lines into the player actions and events the game would fire.
// It reads the lines of the file named as its argument, or of standard input; README.md lists them.
package standin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringJoiner;
import java.util.UUID;

import net.evvelio.ct.ChainedTogether;
import net.evvelio.ct.chain.ChainConnection;
import net.evvelio.ct.chain.ChainManager;
import net.evvelio.ct.client.ClientChainData;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

public class Host {
    /** GLFW's code for R, the key a player presses to pull. */
    private static final int KEY_R = 82;
    private static final List<KeyMapping> keyMappings = new ArrayList<>();
    private static boolean modLoaded;
    public final MinecraftServer server = new MinecraftServer();

    /** Loads the mod once per JVM, as Forge does, then starts a server with the mod's commands. */
    public Host() {
        if (!modLoaded) {
            modLoaded = true;
            new ChainedTogether();
            RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
            FMLJavaModLoadingContext.get().getModEventBus().post(keys);
            keyMappings.addAll(keys.mappings);
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.dispatcher));
    }

    public static void main(String[] args) throws IOException {
        Host host = new Host();
        try (BufferedReader in = args.length > 0 ? Files.newBufferedReader(Path.of(args[0]))
                : new BufferedReader(new InputStreamReader(System.in))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) host.run(line);
        }
    }

    /** Does what one line says, as the game would. */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        if (line.isBlank() || words[0].startsWith("#")) return;
        try {
            if (!dispatch(words, line.trim())) System.out.println("? " + line);
        } catch (NoSuchElementException | IllegalArgumentException | IndexOutOfBoundsException e) {
            System.out.println("? " + line);
        }
    }

    private boolean dispatch(String[] w, String line) {
        switch (w[0]) {
            case "login" -> server.m_6846_().join(w[1], w.length > 2 && w[2].equals("op"));
            case "logout" -> server.m_6846_().leave(player(w[1]));
            case "tick" -> {
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) server.tick();
            }
            case "pos" -> {
                ServerPlayer p = player(w[1]);
                p.f_19790_ = p.m_20185_();
                p.f_19791_ = p.m_20186_();
                p.f_19792_ = p.m_20189_();
                p.m_6021_(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
            }
            case "mode" -> {
                if (!List.of("survival", "creative", "spectator").contains(w[2])) return false;
                player(w[1]).gameMode = w[2];
            }
            case "hurt" -> hurt(player(w[1]), Float.parseFloat(w[2]), w.length > 4 && w[3].equals("by") ? player(w[4]) : null);
            case "fall" -> fall(player(w[1]), Float.parseFloat(w[2]));
            case "respawn" -> {
                ServerPlayer p = player(w[1]);
                if (!p.m_21224_()) return false;
                p.respawn();
            }
            case "hold" -> player(w[1]).m_150109_().m_6836_(0, stack(w, 2));
            case "slot" -> player(w[1]).m_150109_().m_6836_(Integer.parseInt(w[2]), stack(w, 3));
            case "food" -> {
                FoodData food = player(w[1]).m_36324_();
                food.m_38705_(Integer.parseInt(w[2]));
                food.m_38717_(Float.parseFloat(w[3]));
            }
            case "use" -> MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player(w[1]), InteractionHand.MAIN_HAND));
            case "portal" -> portal(player(w[1]), w[2]);
            case "climb" -> {
                if (!w[2].equals("on") && !w[2].equals("off")) return false;
                ServerPlayer p = player(w[1]);
                p.f_19862_ = w[2].equals("on");
                p.f_20902_ = p.f_19862_ ? 1.0F : 0.0F;
            }
            case "pull" -> pull(player(w[1]));
            case "render" -> render(player(w[1]));
            case "status" -> status();
            // This line only posts the stopping event, and the host keeps reading and running
            // lines afterwards, unlike the game, which shuts the server down.
            case "stop" -> MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent());
            default -> {
                if (w.length < 2 || !w[1].startsWith("/")) return false;
                command(player(w[0]), line.substring(w[0].length()).trim().substring(1));
            }
        }
        return true;
    }

    private ServerPlayer player(String name) {
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            if (p.m_7755_().getString().equals(name)) return p;
        }
        throw new NoSuchElementException(name);
    }

    private static ItemStack stack(String[] w, int at) {
        int count = w.length > at + 1 ? Integer.parseInt(w[at + 1]) : 1;
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(w[at])), count);
    }

    /** A command the game cannot parse or run is shown to the player in red. */
    private void command(ServerPlayer player, String command) {
        try {
            server.dispatcher.execute(command, new CommandSourceStack(player));
        } catch (CommandSyntaxException e) {
            player.m_213846_(Component.m_237113_("\u00a7c" + e.getMessage()));
        }
    }

    /** An attack by another player is posted first, and cancelling it stops the hit. */
    private static void hurt(ServerPlayer victim, float amount, ServerPlayer attacker) {
        if (attacker != null && MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(attacker))) return;
        victim.m_6469_(new DamageSource(attacker), amount);
    }

    /** The first three blocks of a fall are free; the multiplier scales the rest. */
    private static void fall(ServerPlayer player, float distance) {
        LivingFallEvent event = new LivingFallEvent(player, distance, 1.0F);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        float damage = (float) Math.ceil((distance - 3.0F) * event.getDamageMultiplier());
        if (damage > 0) player.m_6469_(player.m_9236_().m_269111_().m_269264_(), damage);
    }

    private void portal(ServerPlayer player, String dimension) {
        ServerLevel target = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(dimension)));
        if (target == null) throw new NoSuchElementException(dimension);
        player.m_8999_(target, player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
    }

    /** The client plays as this player from now on. */
    private static void bind(ServerPlayer player) {
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91074_ = new LocalPlayer(player);
        mc.f_91073_ = new ClientLevel(player.m_9236_());
    }

    private static void pull(ServerPlayer player) {
        bind(player);
        // The key is held down for just this one client tick and released right after, whereas in
        // the game it stays down as long as the player holds it.
        keyMappings.stream().filter(key -> key.keyCode == KEY_R).forEach(key -> key.m_7249_(true));
        // Only the END phase is posted, while the game posts both START and END on every client
        // tick.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        keyMappings.forEach(key -> key.m_7249_(false));
    }

    private static void render(ServerPlayer player) {
        bind(player);
        ItemRenderer items = Minecraft.m_91087_().m_91291_();
        int before = items.renderedModels;
        // Only the after-entities stage is posted, once, with a fresh pose stack and a partial
        // tick of 1, while the game posts every stage on each frame.
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, new PoseStack(), 1.0F));
        System.out.println("[render] " + (items.renderedModels - before) + " chain links");
    }

    private void status() {
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            StringJoiner slots = new StringJoiner(" ");
            for (int i = 0; i < 36; i++) {
                if (!p.m_150109_().m_8020_(i).m_41619_()) slots.add(i + ":" + p.m_150109_().m_8020_(i));
            }
            Vec3 vel = p.m_20184_();
            System.out.printf(Locale.ROOT, "%s %s pos=(%.2f, %.2f, %.2f) vel=(%.2f, %.2f, %.2f) health=%s dead=%s food=%d sat=%s hand=%s slots=[%s]%n",
                    p.m_7755_().getString(), p.m_9236_().m_46472_().m_135782_(), p.m_20185_(), p.m_20186_(), p.m_20189_(),
                    vel.f_82479_, vel.f_82480_, vel.f_82481_, p.m_21223_(), p.m_21224_(), p.m_36324_().m_38702_(),
                    p.m_36324_().m_38722_(), p.m_21205_(), slots);
        }
        StringJoiner chains = new StringJoiner(" ");
        for (ChainConnection conn : ChainManager.get().getConnections()) {
            chains.add(name(conn.getFromPlayer()) + "-" + name(conn.getToPlayer()));
        }
        System.out.println("chains: " + chains);
        System.out.println("client chains: " + ClientChainData.get().getConnections().size());
    }

    private String name(UUID uuid) {
        ServerPlayer player = server.m_6846_().m_11259_(uuid);
        return player == null ? uuid.toString() : player.m_7755_().getString();
    }
}
