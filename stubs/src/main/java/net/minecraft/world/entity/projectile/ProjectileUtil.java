// Stand-in for Minecraft 1.20.1 (not the game's code): what a projectile meets on its next move.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    /** The first block or entity between the position and position + motion, else MISS. */
    public static HitResult m_278158_(Entity projectile, Predicate<Entity> filter) {
        Vec3 from = projectile.m_20182_();
        Vec3 to = from.m_82549_(projectile.m_20184_());
        HitResult result = projectile.m_9236_().clip(from, to);
        if (result.m_6662_() != HitResult.Type.MISS) to = result.m_82450_();
        AABB sweep = new AABB(from.f_82479_, from.f_82480_, from.f_82481_, to.f_82479_, to.f_82480_, to.f_82481_).inflate(2.0);
        double best = Double.MAX_VALUE;
        for (Entity entity : projectile.m_9236_().m_6249_(projectile, sweep, filter)) {
            Optional<Vec3> hit = entity.getBoundingBox().inflate(0.3 + projectile.m_6095_().width() / 2).clip(from, to);
            if (hit.isPresent() && from.distanceToSqr(hit.get()) < best) {
                best = from.distanceToSqr(hit.get());
                result = new EntityHitResult(entity, hit.get());
            }
        }
        return result;
    }

    /** Turns the entity's yaw and pitch part of the way toward its motion. */
    public static void m_37284_(Entity entity, float step) {
        Vec3 m = entity.m_20184_();
        if (m.m_82556_() == 0) return;
        float yaw = (float) Math.toDegrees(Math.atan2(-m.f_82479_, m.f_82481_));
        float pitch = (float) Math.toDegrees(Math.atan2(-m.f_82480_, Math.sqrt(m.f_82479_ * m.f_82479_ + m.f_82481_ * m.f_82481_)));
        entity.yRot += (yaw - entity.yRot) * step;
        entity.xRot += (pitch - entity.xRot) * step;
    }
}
