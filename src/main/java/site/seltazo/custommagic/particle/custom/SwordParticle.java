package site.seltazo.custommagic.particle.custom;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * One point of the great sword's outline. It keeps exactly the speed it is spawned with (no jitter,
 * friction or gravity), so the 23 points of mode 5 move together without deforming the shape.
 */
@OnlyIn(Dist.CLIENT)
public class SwordParticle extends TextureSheetParticle {

    protected SwordParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        // The speeds are set again after super, which adds a random jitter to them.
        this.f_107215_ = xSpeed;
        this.f_107216_ = ySpeed;
        this.f_107217_ = zSpeed;

        this.f_172258_ = 1.0F;
        this.f_107226_ = 0.0F;
        this.f_107219_ = false;
        this.f_107663_ = 0.15F;
        this.f_107225_ = 40;

        // 剑光的淡蓝色
        this.f_107227_ = 0.7F;
        this.f_107228_ = 0.9F;
        this.f_107229_ = 1.0F;
    }

    @Override
    public @NotNull ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    protected int m_6355_(float partialTick) {
        return 0xF000F0;
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprite;

        public Provider(SpriteSet spriteSet) {
            this.sprite = spriteSet;
        }

        @Override
        public Particle m_6966_(@NotNull SimpleParticleType type, @NotNull ClientLevel level, double x, double y, double z,
                                double xSpeed, double ySpeed, double zSpeed) {
            SwordParticle particle = new SwordParticle(level, x, y, z, xSpeed, ySpeed, zSpeed);
            particle.m_108335_(sprite);
            return particle;
        }
    }
}
