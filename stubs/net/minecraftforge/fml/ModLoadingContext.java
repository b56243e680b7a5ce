// Stand-in for Forge's ModLoadingContext: records the mod's config registrations and reads their files.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    /** Each registered config file with its type. */
    public final Map<String, ModConfig.Type> configs = new LinkedHashMap<>();

    public static ModLoadingContext get() { return INSTANCE; }

    /** As Forge loads the game's config folder, config/<fileName> sets the values it names, where it exists. */
    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec, String fileName) {
        configs.put(fileName, type);
        Path file = Path.of("config", fileName);
        // No file is created when it is missing; Forge writes one with the defaults.
        if (!Files.isRegularFile(file)) return;
        try {
            ((ForgeConfigSpec) spec).read(Files.readAllLines(file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
