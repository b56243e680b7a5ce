// Stand-in for the game's Component: chat text.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent m_237113_(String text) { return new MutableComponent(text); }

    /** The plain text, with every appended part. */
    String getString();
}
