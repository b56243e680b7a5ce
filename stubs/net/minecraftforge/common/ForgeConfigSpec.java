// Stand-in for Forge's ForgeConfigSpec: values live in memory, and get() gives the default until set.
package net.minecraftforge.common;

import java.util.function.Function;

import net.minecraftforge.fml.config.IConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {

    /** Paths and comments only shape the file on disk, which the stand-in does not write. */
    public static class Builder {
        public Builder comment(String comment) { return this; }

        public Builder comment(String... comment) { return this; }

        public Builder push(String path) { return this; }

        public Builder pop() { return this; }

        public BooleanValue define(String path, boolean defaultValue) { return new BooleanValue(defaultValue); }

        public <T> ConfigValue<T> define(String path, T defaultValue) { return new ConfigValue<>(defaultValue); }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return new DoubleValue(defaultValue);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return new IntValue(defaultValue);
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            return Pair.of(consumer.apply(this), new ForgeConfigSpec());
        }
    }

    public static class ConfigValue<T> {
        private T value;

        ConfigValue(T defaultValue) { value = defaultValue; }

        public T get() { return value; }

        public void set(T value) { this.value = value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) { super(defaultValue); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double defaultValue) { super(defaultValue); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue) { super(defaultValue); }
    }
}
