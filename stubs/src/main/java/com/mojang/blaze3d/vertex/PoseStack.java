// Stand-in for Minecraft 1.20.1 (not the game's code): a stack of pose matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.addLast(new Pose(new Matrix4f()));
    }

    public void m_85836_() {
        poses.addLast(new Pose(new Matrix4f(poses.getLast().pose)));
    }

    public void m_85849_() {
        // Popping the base pose throws here; the game's popPose has no such check.
        if (poses.size() == 1) {
            throw new IllegalStateException("Cannot pop the base pose");
        }
        poses.removeLast();
    }

    public void m_85837_(double x, double y, double z) {
        m_252880_((float) x, (float) y, (float) z);
    }

    public void m_252880_(float x, float y, float z) {
        poses.getLast().pose.translate(x, y, z);
    }

    public void m_252781_(Quaternionf q) {
        poses.getLast().pose.rotate(q);
    }

    public Pose m_85850_() {
        return poses.getLast();
    }

    public boolean clear() {
        return poses.size() == 1;
    }

    /**
     * Holds only a pose matrix; the game's Pose also holds a normal matrix.
     */
    public static class Pose {
        final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        public Matrix4f m_252922_() {
            return pose;
        }
    }
}
