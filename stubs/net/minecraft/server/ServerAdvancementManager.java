// Stand-in for the game's ServerAdvancementManager: loads data/<ns>/advancements/<path>.json from the classpath.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new HashMap<>();

    /** Null when no data file defines the advancement. */
    public Advancement m_136041_(ResourceLocation id) {
        // Loads each file lazily on its first lookup and reads only its criteria names; the game
        // loads every advancement at data pack reload.
        return advancements.computeIfAbsent(id, key -> {
            String[] parts = key.toString().split(":", 2);
            String file = "data/" + parts[0] + "/advancements/" + parts[1] + ".json";
            InputStream in = getClass().getClassLoader().getResourceAsStream(file);
            if (in == null) return null;
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                return new Advancement(key, json.getAsJsonObject("criteria").keySet());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
