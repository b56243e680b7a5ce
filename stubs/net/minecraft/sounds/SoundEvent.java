// Stand-in for the game's SoundEvent: a sound, known by its SoundEvents field.
package net.minecraft.sounds;

public class SoundEvent {
    private final String name;

    SoundEvent(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
