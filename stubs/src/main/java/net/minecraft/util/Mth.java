// Stand-in for Minecraft 1.20.1 (not the game's code): math helpers.
package net.minecraft.util;

public class Mth {
    private Mth() {
    }

    public static double m_14139_(double delta, double a, double b) {
        return a + delta * (b - a);
    }

    public static float m_14036_(float v, float min, float max) {
        return v < min ? min : Math.min(v, max);
    }
}
