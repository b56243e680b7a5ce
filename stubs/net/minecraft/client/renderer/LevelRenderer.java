// Stand-in for the game's LevelRenderer: light at a position.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;

public class LevelRenderer {
    /** Full block and sky light: the stand-in world has no blocks to shade a position. */
    private static final int FULL_BRIGHT = 0xF000F0;

    public static int m_109541_(BlockAndTintGetter level, BlockPos pos) { return FULL_BRIGHT; }
}
