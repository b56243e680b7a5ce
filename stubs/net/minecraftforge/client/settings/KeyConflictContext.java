// Stand-in for Forge's KeyConflictContext: the key is active in game.
package net.minecraftforge.client.settings;

public enum KeyConflictContext implements IKeyConflictContext { IN_GAME }
