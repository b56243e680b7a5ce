// Stand-in for the game's AbstractContainerMenu: a menu whose slot changes go to the client.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
    /** The stand-in client shows no inventory, so there is nothing to send. */
    public void m_38946_() {}
}
