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
 * A glowing orb that stays where it is spawned. Its colour arrives in the three speed slots (r, g, b),
 * which is why mode 9 spawns it with a count of 0.
 */
@OnlyIn(Dist.CLIENT)
public class GlowingParticle extends TextureSheetParticle {

    protected GlowingParticle(ClientLevel level, double x, double y, double z, double r, double g, double b) {
        // The constructor without speeds, so no motion is ever given.
        super(level, x, y, z);

        this.f_107227_ = (float) r;
        this.f_107228_ = (float) g;
        this.f_107229_ = (float) b;

        this.f_107226_ = 0.0F;
        this.f_107219_ = false;
        this.f_107663_ = 0.25F;
        this.f_107225_ = 40;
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
                                double r, double g, double b) {
            GlowingParticle particle = new GlowingParticle(level, x, y, z, r, g, b);
            particle.m_108335_(sprite);
            return particle;
        }
    }
}
