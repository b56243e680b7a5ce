// Stand-in for the game's Vec3: an immutable vector.
package net.minecraft.world.phys;

public class Vec3 {
    public final double f_82479_;
    public final double f_82480_;
    public final double f_82481_;

    public Vec3(double x, double y, double z) {
        f_82479_ = x;
        f_82480_ = y;
        f_82481_ = z;
    }

    public Vec3 m_82546_(Vec3 other) {
        return new Vec3(f_82479_ - other.f_82479_, f_82480_ - other.f_82480_, f_82481_ - other.f_82481_);
    }

    /** A vector too short to have a direction normalises to zero. */
    public Vec3 m_82541_() {
        double length = Math.sqrt(f_82479_ * f_82479_ + f_82480_ * f_82480_ + f_82481_ * f_82481_);
        return length < 1.0E-4 ? new Vec3(0, 0, 0) : new Vec3(f_82479_ / length, f_82480_ / length, f_82481_ / length);
    }

    public double m_82554_(Vec3 other) { return Math.sqrt(m_82557_(other)); }

    public double m_82557_(Vec3 other) {
        double dx = other.f_82479_ - f_82479_;
        double dy = other.f_82480_ - f_82480_;
        double dz = other.f_82481_ - f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }
}
