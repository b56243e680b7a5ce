// Stand-in for Forge's @OnlyIn: marks a class for one physical side.
package net.minecraftforge.api.distmarker;

public @interface OnlyIn {
    Dist value();
}
