// Stand-in for Forge's ForgeConfigSpec: values live in memory, get() gives the default until set, and a config file read at registration sets the entries it names.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraftforge.fml.config.IConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    /** Each entry by its path in the file, section.key. */
    private final Map<String, ConfigValue<?>> values;

    ForgeConfigSpec(Map<String, ConfigValue<?>> values) { this.values = values; }

    /**
     * Sets each entry named by the file's lines: [section] headers, key = value lines, # comments.
     * A value the entry can't take leaves it at its default, as Forge corrects it.
     */
    public void read(List<String> lines) {
        String section = "";
        for (String line : lines) {
            line = line.strip();
            int eq = line.indexOf('=');
            if (line.startsWith("[") && line.endsWith("]")) {
                section = line.substring(1, line.length() - 1).strip() + ".";
            } else if (!line.startsWith("#") && eq > 0) {
                ConfigValue<?> entry = values.get(section + line.substring(0, eq).strip());
                // A # comment after a value makes it unparsable here, so the default stays; TOML
                // allows one there.
                if (entry != null) entry.load(parse(line.substring(eq + 1).strip()));
            }
        }
    }

    /** true/false, a "quoted string", a whole number or a decimal; anything else is no value. */
    private static Object parse(String text) {
        if (text.equals("true") || text.equals("false")) return Boolean.valueOf(text);
        // Escapes inside the quotes are kept as written, unlike TOML, which decodes them.
        if (text.length() > 1 && text.startsWith("\"") && text.endsWith("\"")) return text.substring(1, text.length() - 1);
        try {
            return Long.valueOf(text);
        } catch (NumberFormatException notWhole) {
            try {
                return Double.valueOf(text);
            } catch (NumberFormatException notNumber) {
                return null;
            }
        }
    }

    /** Paths name each entry in the file as section.key; comments only shape the file on disk, which the stand-in does not write. */
    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<String, ConfigValue<?>> values = new HashMap<>();

        public Builder comment(String comment) { return this; }

        public Builder comment(String... comment) { return this; }

        public Builder push(String path) {
            this.path.add(path);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(String key, V value) {
            values.put(path.isEmpty() ? key : String.join(".", path) + "." + key, value);
            return value;
        }

        public BooleanValue define(String path, boolean defaultValue) { return add(path, new BooleanValue(defaultValue)); }

        public <T> ConfigValue<T> define(String path, T defaultValue) { return add(path, new ConfigValue<>(defaultValue)); }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(path, new DoubleValue(defaultValue, min, max));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(path, new IntValue(defaultValue, min, max));
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            return Pair.of(consumer.apply(this), new ForgeConfigSpec(values));
        }
    }

    public static class ConfigValue<T> {
        private T value;
        /** What a value read from the file sets, or null where the entry can't take it. */
        private final Function<Object, T> fromFile;

        @SuppressWarnings("unchecked")
        ConfigValue(T defaultValue) {
            this(defaultValue, read -> defaultValue.getClass().isInstance(read) ? (T) read : null);
        }

        ConfigValue(T defaultValue, Function<Object, T> fromFile) {
            value = defaultValue;
            this.fromFile = fromFile;
        }

        public T get() { return value; }

        /**
         * Only in memory here; Forge's set puts the value into the loaded config.
         */
        public void set(T value) { this.value = value; }

        void load(Object read) {
            T loaded = fromFile.apply(read);
            if (loaded != null) value = loaded;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) { super(defaultValue); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double defaultValue, double min, double max) {
            super(defaultValue, read -> read instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max
                    ? n.doubleValue() : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue, int min, int max) {
            super(defaultValue, read -> read instanceof Long n && n >= min && n <= max ? n.intValue() : null);
        }
    }
}
