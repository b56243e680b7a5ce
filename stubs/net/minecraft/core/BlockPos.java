// Stand-in for the game's BlockPos: the block a position lies in.
package net.minecraft.core;

public class BlockPos {
    private final int x;
    private final int y;
    private final int z;

    private BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    @Override
    public String toString() { return x + " " + y + " " + z; }
}
