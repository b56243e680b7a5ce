// Stand-in for the game's ItemDisplayContext: how an item model is posed.
package net.minecraft.world.item;

/**
 * Only GROUND, of the game's several contexts.
 */
public enum ItemDisplayContext { GROUND }
