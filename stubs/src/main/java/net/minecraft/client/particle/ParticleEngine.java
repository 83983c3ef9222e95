// Stand-in for Minecraft 1.20.1 (not the game's code): providers by type, sprite sets, ticking and drawing particles.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.Tesselator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public class ParticleEngine {
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    /** The sprites of one type, filled when the resources are loaded. */
    public static class MutableSpriteSet implements SpriteSet {
        private final List<TextureAtlasSprite> sprites = new ArrayList<>();

        @Override
        public TextureAtlasSprite get(int age, int lifetime) {
            // A lifetime of zero or less is treated as one here, where the game divides by the
            // lifetime as given.
            return sprites.get(age * (sprites.size() - 1) / Math.max(1, lifetime));
        }

        @Override
        public TextureAtlasSprite get(RandomSource random) {
            return sprites.get(random.nextInt(sprites.size()));
        }

        public void rebind(List<TextureAtlasSprite> list) {
            sprites.clear();
            sprites.addAll(list);
        }
    }

    private final Minecraft minecraft;
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new LinkedHashMap<>();
    private final Map<ParticleType<?>, MutableSpriteSet> spriteSets = new LinkedHashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private final Map<String, Integer> made = new TreeMap<>();

    public ParticleEngine(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        MutableSpriteSet sprites = new MutableSpriteSet();
        spriteSets.put(type, sprites);
        providers.put(type, registration.create(sprites));
    }

    public Map<ParticleType<?>, MutableSpriteSet> spriteSets() {
        return spriteSets;
    }

    public Map<ParticleType<?>, ParticleProvider<?>> providers() {
        return providers;
    }

    /** A type without a provider makes no particle, as in the game. */
    @SuppressWarnings("unchecked")
    public void add(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) providers.get(options.getType());
        if (provider == null) return;
        Particle particle = provider.m_6966_(options, minecraft.f_91073_, x, y, z, xd, yd, zd);
        if (particle == null) return;
        // Kept at once and without a cap here; the game queues new particles until its next tick
        // and holds at most 16384 per render type.
        particles.add(particle);
        made.merge(particle.getClass().getSimpleName(), 1, Integer::sum);
    }

    public void tick() {
        for (Particle particle : new ArrayList<>(particles)) {
            particle.m_5989_();
        }
        particles.removeIf(particle -> !particle.isAlive());
    }

    /** Draws the particles grouped by render type: begin, each particle's render, end. */
    public void render(Camera camera, float partialTicks) {
        Map<ParticleRenderType, List<Particle>> byType = new LinkedHashMap<>();
        for (Particle particle : particles) {
            byType.computeIfAbsent(particle.m_7556_(), type -> new ArrayList<>()).add(particle);
        }
        Tesselator tesselator = Tesselator.m_85913_();
        byType.forEach((type, group) -> {
            type.m_6505_(tesselator.m_85915_(), minecraft.textureManager);
            for (Particle particle : group) particle.m_5744_(tesselator.m_85915_(), camera, partialTicks);
            type.m_6294_(tesselator);
        });
    }

    public Map<String, Integer> made() {
        return made;
    }

    public List<Particle> particles() {
        return particles;
    }

    public static TextureAtlasSprite sprite(ResourceLocation name, int slot) {
        float u = (slot % 16) / 16.0F;
        float v = (slot / 16) / 16.0F;
        return new TextureAtlasSprite(name, u, u + 1 / 16.0F, v, v + 1 / 16.0F);
    }
}
