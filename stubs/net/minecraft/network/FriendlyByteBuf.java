// Stand-in for the game's FriendlyByteBuf: a netty buffer with the game's UUID writer and reader.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

/**
 * Wraps a ByteBuf; the game's class extends ByteBuf and has many more methods.
 */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public FriendlyByteBuf m_130077_(UUID uuid) {
        source.writeLong(uuid.getMostSignificantBits());
        source.writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public UUID m_130259_() { return new UUID(source.readLong(), source.readLong()); }

    public ByteBuf writeBoolean(boolean value) { return source.writeBoolean(value); }

    public ByteBuf writeInt(int value) { return source.writeInt(value); }

    public boolean readBoolean() { return source.readBoolean(); }

    public int readInt() { return source.readInt(); }
}
