// Stand-in for the game's Style: what clicking and hovering over chat text does.
package net.minecraft.network.chat;

public class Style {
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;

    Style(ClickEvent clickEvent, HoverEvent hoverEvent) {
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public Style m_131142_(ClickEvent clickEvent) { return new Style(clickEvent, hoverEvent); }

    public Style m_131144_(HoverEvent hoverEvent) { return new Style(clickEvent, hoverEvent); }
}
