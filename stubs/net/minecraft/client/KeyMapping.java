// Stand-in for the game's KeyMapping: a key binding and whether it is held down.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.IKeyConflictContext;

public class KeyMapping {
    /** The key it is bound to, as a GLFW key code. */
    public final int keyCode;
    private boolean down;

    public KeyMapping(String name, IKeyConflictContext keyConflictContext, InputConstants.Type type, int keyCode, String category) {
        // Keeps only the key code, unlike the game's mapping.
        this.keyCode = keyCode;
    }

    public boolean m_90857_() { return down; }

    public void m_7249_(boolean down) { this.down = down; }
}
