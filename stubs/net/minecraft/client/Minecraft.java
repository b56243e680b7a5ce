// Stand-in for the game's Minecraft: the one client, bound by the host to one online player.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.ItemRenderer;

/**
 * Built with no config and no window, unlike the game's client, which opens a window at startup.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public final GameRenderer f_91063_ = new GameRenderer();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final ItemRenderer itemRenderer = new ItemRenderer();

    public static Minecraft m_91087_() { return INSTANCE; }

    public RenderBuffers m_91269_() { return renderBuffers; }

    public ItemRenderer m_91291_() { return itemRenderer; }
}
