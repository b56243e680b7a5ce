// Stand-in for the game's SoundSource: the volume slider a sound plays under.
package net.minecraft.sounds;

public enum SoundSource { PLAYERS }
