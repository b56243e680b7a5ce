package net.evvelio.ct.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.settings.KeyConflictContext;

/** Client-side keybind registrations. */
public class ChainKeybinds {

    /** Pull-chain key, bound to R by default. */
    public static final KeyMapping PULL_CHAIN = new KeyMapping(
            "key.chainedtogether.pull",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            82,
            "key.categories.chainedtogether"
    );
}
