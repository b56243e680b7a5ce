// Stand-in for the game's PlayerAdvancements: one player's progress; earning an advancement is printed.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) { this.player = player; }

    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, AdvancementProgress::new);
    }

    public boolean m_135988_(Advancement advancement, String criterion) {
        AdvancementProgress advancementProgress = m_135996_(advancement);
        if (!advancementProgress.grant(criterion)) return false;
        if (advancementProgress.m_8193_()) {
            // Only prints to stdout; on completion the game also grants rewards and may announce
            // the advancement in chat.
            System.out.println("[advancement] " + player.m_7755_().getString() + " " + advancement.id);
        }
        return true;
    }
}
