// Stand-in for Minecraft 1.20.1 (not the game's code): collects vertices of one batch and counts quads.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    private boolean building;
    private VertexFormat.Mode mode;
    private List<Vector3f> vertices = new ArrayList<>();
    private Vector3f current;

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) {
            throw new IllegalStateException("Already building!");
        }
        building = true;
        this.mode = mode;
        vertices = new ArrayList<>();
        current = null;
    }

    private void ensureBuilding() {
        if (!building) {
            throw new IllegalStateException("Not building!");
        }
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        ensureBuilding();
        current = new Vector3f((float) x, (float) y, (float) z);
        return this;
    }

    /**
     * UV, colour and light values are dropped here, whereas the game's builder writes them into
     * the vertex data.
     */
    @Override
    public VertexConsumer m_7421_(float u, float v) {
        ensureBuilding();
        return this;
    }

    @Override
    public VertexConsumer m_85950_(float r, float g, float b, float a) {
        ensureBuilding();
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        ensureBuilding();
        return this;
    }

    @Override
    public VertexConsumer m_85969_(int light) {
        ensureBuilding();
        return this;
    }

    @Override
    public void m_5752_() {
        ensureBuilding();
        if (current == null) {
            throw new IllegalStateException("Vertex has no position");
        }
        vertices.add(current);
        current = null;
    }

    /**
     * Returns a quad count here, where the game's end returns the built buffer.
     */
    public int end() {
        ensureBuilding();
        building = false;
        current = null;
        int count = vertices.size();
        vertices = new ArrayList<>();
        if (mode != VertexFormat.Mode.QUADS) {
            return 0;
        }
        if (count % 4 != 0) {
            throw new IllegalStateException("QUADS batch with " + count + " vertices");
        }
        return count / 4;
    }

    public boolean building() {
        return building;
    }
}
