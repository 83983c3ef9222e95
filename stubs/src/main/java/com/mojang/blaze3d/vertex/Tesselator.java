// Stand-in for Minecraft 1.20.1 (not the game's code): the shared builder and a quad counter (main thread only).
package com.mojang.blaze3d.vertex;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder();
    private int quadsDrawn;

    public static Tesselator m_85913_() {
        return INSTANCE;
    }

    public BufferBuilder m_85915_() {
        return builder;
    }

    public void m_85914_() {
        quadsDrawn += builder.end();
    }

    public int quadsDrawn() {
        return quadsDrawn;
    }

    public void resetQuadCount() {
        quadsDrawn = 0;
    }
}
