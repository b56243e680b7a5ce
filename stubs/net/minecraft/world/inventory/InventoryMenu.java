// Stand-in for the game's InventoryMenu: the player's own inventory screen.
package net.minecraft.world.inventory;

public class InventoryMenu extends AbstractContainerMenu {}
