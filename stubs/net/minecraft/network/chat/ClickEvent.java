// Stand-in for the game's ClickEvent: clicking chat text runs a command.
package net.minecraft.network.chat;

public class ClickEvent {
    public enum Action { RUN_COMMAND }

    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) {
        this.action = action;
        this.value = value;
    }
}
