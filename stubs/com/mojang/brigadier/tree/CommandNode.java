// Stand-in for Brigadier's CommandNode: one word of a command tree, a literal or an argument.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The first visible argument child takes the word with no fallback; Brigadier tries every child
 * and keeps the best parse.
 */
public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Command<S> command;
    private final Predicate<S> requirement;
    private final List<CommandNode<S>> children = new ArrayList<>();

    /** A null type makes a literal, matched by its name. */
    public CommandNode(String name, ArgumentType<?> type, Command<S> command, Predicate<S> requirement) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.requirement = requirement;
    }

    public void addChild(CommandNode<S> node) { children.add(node); }

    /**
     * Follows the words from this node to the command they lead to, putting each argument's
     * value in args. Children the source may not use are invisible, as in the game.
     */
    public Command<S> find(S source, String[] words, int at, Map<String, Object> args) throws CommandSyntaxException {
        if (at == words.length) {
            if (command != null) return command;
        } else {
            for (CommandNode<S> child : children) {
                if (!child.requirement.test(source)) continue;
                if (child.type == null) {
                    if (child.name.equals(words[at])) return child.find(source, words, at + 1, args);
                    continue;
                }
                boolean greedy = child.type instanceof StringArgumentType string && string.greedy;
                int next = greedy ? words.length : at + 1;
                args.put(child.name, child.type.parse(String.join(" ", Arrays.copyOfRange(words, at, next))));
                return child.find(source, words, next, args);
            }
        }
        throw new CommandSyntaxException("Unknown or incomplete command");
    }
}
