// Stand-in for Forge's ModLoadingContext: records the mod's config registrations.
package net.minecraftforge.fml;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    /** Each registered config file with its type. */
    public final Map<String, ModConfig.Type> configs = new LinkedHashMap<>();

    public static ModLoadingContext get() { return INSTANCE; }

    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec, String fileName) {
        configs.put(fileName, type);
    }
}
