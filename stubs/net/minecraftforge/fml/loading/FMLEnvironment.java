// Stand-in for Forge's FMLEnvironment: the host runs a client with its own server, as single player does.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * Always CLIENT; Forge sets it at launch.
     */
    public static final Dist dist = Dist.CLIENT;
}
