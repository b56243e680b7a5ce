// Stand-in for Forge's SimpleChannel: client and server share the JVM, so a packet is encoded, decoded and handled at once.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final Map<Class<?>, MessageBuilder<?>> messages = new HashMap<>();

    /**
     * The id and direction are ignored here, and messages are keyed by class alone, whereas Forge
     * keys each packet by the id it carries.
     */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type);
    }

    /** Reaches the one client when it is the target's player, or when every client is meant. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        LocalPlayer client = Minecraft.m_91087_().f_91074_;
        if (target.player == null || client != null && client.serverPlayer == target.player.get()) {
            deliver(message, null);
        }
    }

    public <M> void sendToServer(M message) {
        deliver(message, Minecraft.m_91087_().f_91074_.serverPlayer);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        MessageBuilder<M> builder = (MessageBuilder<M>) messages.get(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        builder.encoder.accept(message, buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        // The packet is handled at once on the caller's thread, while Forge sends the bytes over
        // the network and handles them later on the receiving side.
        builder.consumer.accept(builder.decoder.apply(buf), () -> context);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type) {
            this.channel = channel;
            this.type = type;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() { channel.messages.put(type, this); }
    }
}
