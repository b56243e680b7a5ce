// Stand-in for the game's MutableComponent: text with a style and appended parts.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

/**
 * Only literal text here; the game's component can also hold translated, keybind and other
 * contents.
 */
public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = new Style(null, null);

    MutableComponent(String text) { this.text = text; }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130938_(UnaryOperator<Style> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder all = new StringBuilder(text);
        for (Component sibling : siblings) all.append(sibling.getString());
        return all.toString();
    }
}
