// Stand-in for Minecraft 1.20.1 (not the game's code): source of random numbers.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    double m_188500_();

    float m_188501_();

    int nextInt(int bound);

    double nextGaussian();

    static RandomSource create() {
        // Backed by java.util.Random, not the game's own random source.
        Random random = new Random();
        return new RandomSource() {
            @Override
            public double m_188500_() {
                return random.nextDouble();
            }

            @Override
            public float m_188501_() {
                return random.nextFloat();
            }

            @Override
            public int nextInt(int bound) {
                return random.nextInt(bound);
            }

            @Override
            public double nextGaussian() {
                return random.nextGaussian();
            }
        };
    }
}
