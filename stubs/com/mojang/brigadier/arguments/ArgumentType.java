// Stand-in for Brigadier's ArgumentType: parses one argument's text.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String text) throws CommandSyntaxException;
}
