// Stand-in for the game's SoundEvents: the two sounds the mod plays.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_11744_ = new SoundEvent("f_11744_");
    public static final SoundEvent f_11794_ = new SoundEvent("f_11794_");
}
