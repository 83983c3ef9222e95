package site.seltazo.custommagic.particle.custom;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * A particle that follows an entity, found by the ID in the first speed slot, at a horizontal offset
 * that turns about it at a fixed angular speed. The pentagram (static_follow_particle) keeps its offset
 * (rx, rz) with no turning; the orbiting particles (orbiting_particle) circle at a radius.
 */
@OnlyIn(Dist.CLIENT)
public class FollowingParticle extends TextureSheetParticle {

    private final int targetEntityId;
    private final double radius;
    /**
     * Radians added to the angle each tick; 0 keeps the offset fixed.
     */
    private final double angularSpeed;
    private double angle;

    protected FollowingParticle(ClientLevel level, double x, double y, double z, double entityId,
                                double radius, double angle, double angularSpeed) {
        super(level, x, y, z);
        this.targetEntityId = (int) entityId;
        this.radius = radius;
        this.angle = angle;
        this.angularSpeed = angularSpeed;

        this.f_107225_ = 120;
        this.f_107226_ = 0.0F;
        this.f_107219_ = false;
        this.f_107663_ = 0.15F;

        // 金色
        this.f_107227_ = 1.0F;
        this.f_107228_ = 0.8F;
        this.f_107229_ = 0.2F;
    }

    @Override
    public void m_5989_() {
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;

        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
            return;
        }

        Entity target = this.f_107208_.m_6815_(this.targetEntityId);
        if (target == null) {
            this.m_107274_();
            return;
        }

        this.angle += this.angularSpeed;
        // Just above the entity's feet, at the offset from its position.
        this.m_107264_(
                target.m_20185_() + this.radius * Math.cos(this.angle),
                target.m_20186_() + 0.1,
                target.m_20189_() + this.radius * Math.sin(this.angle)
        );
    }

    @NotNull
    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    /**
     * static_follow_particle: the speed slots carry the entity ID and the offset (rx, rz).
     */
    @OnlyIn(Dist.CLIENT)
    public static class StaticProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprite;

        public StaticProvider(SpriteSet spriteSet) {
            this.sprite = spriteSet;
        }

        @Override
        public Particle m_6966_(@NotNull SimpleParticleType type, @NotNull ClientLevel level, double x, double y, double z,
                                double entityId, double rx, double rz) {
            FollowingParticle particle = new FollowingParticle(level, x, y, z, entityId, Math.hypot(rx, rz), Math.atan2(rz, rx), 0.0);
            particle.m_108335_(sprite);
            return particle;
        }
    }

    /**
     * orbiting_particle: the speed slots carry the entity ID, the radius and the angular speed per
     * tick. Each starts at a random angle, so particles spawned together spread round the circle.
     */
    @OnlyIn(Dist.CLIENT)
    public static class OrbitProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprite;

        public OrbitProvider(SpriteSet spriteSet) {
            this.sprite = spriteSet;
        }

        @Override
        public Particle m_6966_(@NotNull SimpleParticleType type, @NotNull ClientLevel level, double x, double y, double z,
                                double entityId, double radius, double angularSpeed) {
            double start = level.f_46441_.m_188500_() * 2 * Math.PI;
            FollowingParticle particle = new FollowingParticle(level, x, y, z, entityId, radius, start, angularSpeed);
            particle.m_108335_(sprite);
            return particle;
        }
    }
}
