// Stand-in for Brigadier's CommandDispatcher: holds the command tree and runs a typed command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, source -> true);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = (LiteralCommandNode<S>) command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Splits on spaces and runs the match, while Brigadier parses with a StringReader and also
     * follows redirects.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        Command<S> command = root.find(source, input.trim().split(" +"), 0, args);
        return command.run(new CommandContext<>(source, args));
    }
}
