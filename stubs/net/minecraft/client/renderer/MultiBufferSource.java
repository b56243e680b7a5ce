// Stand-in for the game's MultiBufferSource: where draw calls are batched.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
        /** The stand-in has no screen: a batch draws nothing. */
        public void m_109911_() {}
    }
}
