// Stand-in for Brigadier's LiteralArgumentBuilder: a node matched by its own word.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.function.Predicate;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) { this.literal = literal; }

    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }

    @Override
    protected LiteralArgumentBuilder<S> getThis() { return this; }

    @Override
    protected CommandNode<S> node(Command<S> command, Predicate<S> requirement) {
        // Passes no redirect, modifier or fork, which Brigadier's LiteralArgumentBuilder.build
        // also sets on the node.
        return new LiteralCommandNode<>(literal, command, requirement);
    }
}
