// Stand-in for Forge's ModConfig: its config types.
package net.minecraftforge.fml.config;

public class ModConfig {
    /**
     * Forge's Type also has CLIENT; this stub lacks it.
     */
    public enum Type { COMMON, SERVER }
}
