// Stand-in for Minecraft 1.20.1 (not the game's code): the camera at the player's eyes.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private final Quaternionf rotation = new Quaternionf();

    public void setup(Entity entity) {
        position = entity.m_146892_();
        rotation.rotationYXZ((float) Math.toRadians(180.0F - entity.yRot), (float) Math.toRadians(-entity.xRot), 0.0F);
    }

    public Vec3 m_90583_() {
        return position;
    }

    public Quaternionf m_253121_() {
        return rotation;
    }
}
