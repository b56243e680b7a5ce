// Stand-in for Brigadier's StringArgumentType: one word, or the rest of the line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class StringArgumentType implements ArgumentType<String> {
    /** Takes the rest of the input rather than one word. */
    public final boolean greedy;

    private StringArgumentType(boolean greedy) { this.greedy = greedy; }

    public static StringArgumentType word() { return new StringArgumentType(false); }

    public static StringArgumentType greedyString() { return new StringArgumentType(true); }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    /**
     * Unchecked; Brigadier's word() stops at non-word characters.
     */
    @Override
    public String parse(String text) { return text; }
}
