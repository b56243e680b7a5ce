// Stand-in for the game's Tag: a piece of NBT data.
package net.minecraft.nbt;

public interface Tag {}
