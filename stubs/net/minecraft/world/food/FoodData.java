// Stand-in for the game's FoodData: food level and saturation, under their runtime field names.
package net.minecraft.world.food;

public class FoodData {
    private int f_38696_ = 20;
    private float f_38697_ = 5.0F;

    public int m_38702_() { return f_38696_; }

    public void m_38705_(int foodLevel) { f_38696_ = foodLevel; }

    public float m_38722_() { return f_38697_; }

    public void m_38717_(float saturationLevel) { f_38697_ = saturationLevel; }
}
