// Stand-in for the game's AdvancementProgress: the criteria one player has yet to meet.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class AdvancementProgress {
    private final Set<String> remaining;

    public AdvancementProgress(Advancement advancement) { remaining = new HashSet<>(advancement.criteria); }

    public boolean m_8193_() { return remaining.isEmpty(); }

    /** A copy, so criteria can be granted while it is walked. */
    public Iterable<String> m_8219_() { return new ArrayList<>(remaining); }

    /** Returns whether the criterion was still to be met. */
    public boolean grant(String criterion) { return remaining.remove(criterion); }
}
