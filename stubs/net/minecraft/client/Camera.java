// Stand-in for the game's Camera: it sits at the eyes of the client's player.
package net.minecraft.client;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private static final double EYE_HEIGHT = 1.62;

    /**
     * Always a fixed standing eye height; the game's camera follows sneaking and third-person
     * view.
     */
    public Vec3 m_90583_() {
        ServerPlayer player = Minecraft.m_91087_().f_91074_.serverPlayer;
        return new Vec3(player.m_20185_(), player.m_20186_() + EYE_HEIGHT, player.m_20189_());
    }
}
