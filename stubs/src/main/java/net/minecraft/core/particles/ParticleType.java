// Stand-in for Minecraft 1.20.1 (not the game's code): a kind of particle, named by its registry key.
package net.minecraft.core.particles;

import net.minecraftforge.registries.ForgeRegistries;

public class ParticleType<T extends ParticleOptions> {
    /** Nothing limits the particle count here, so overrideLimiter changes nothing. */
    protected ParticleType(boolean overrideLimiter) {
    }

    @Override
    public String toString() {
        return String.valueOf(ForgeRegistries.PARTICLE_TYPES.getKey(this));
    }
}
