// Stand-in for Minecraft 1.20.1 (not the game's code): what a particle is spawned with.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
