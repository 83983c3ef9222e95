/*
 * Checks that resetToDefaults restores every kind of AdvancedEffectConfig static field, that
 * printConfig then prints the default values, and how validateConfig repairs out-of-range values.
 */
package site.seltazo.custommagic.config;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AdvancedEffectConfigTest {
    @AfterEach
    void restore() {
        // The fields are static and shared by all tests, so each test is followed by a reset to
        // keep its changes from reaching the next one.
        AdvancedEffectConfig.resetToDefaults();
    }

    @Test
    void resetPutsEveryKindOfFieldBackAndPrintConfigShowsIt() {
        // Changes one field of each kind: a double, an int, a boolean, a float, an array changed
        // in place and an array replaced, so the reset must handle both array cases.
        AdvancedEffectConfig.CIRCLE_RADIUS = 9.0;
        AdvancedEffectConfig.EXPLOSION_DAMAGE_HOSTILE = 1;
        AdvancedEffectConfig.DEBUG_MODE = false;
        AdvancedEffectConfig.GLOBAL_TIME_MULTIPLIER = 3.0f;
        AdvancedEffectConfig.CUBE_COLOR[0] = 0.0f;
        AdvancedEffectConfig.SPHERE_COLOR = new float[]{0.1f, 0.1f, 0.1f};

        AdvancedEffectConfig.resetToDefaults();

        assertEquals(1.5, AdvancedEffectConfig.CIRCLE_RADIUS);
        assertEquals(8, AdvancedEffectConfig.EXPLOSION_DAMAGE_HOSTILE);
        assertTrue(AdvancedEffectConfig.DEBUG_MODE);
        assertEquals(1.0f, AdvancedEffectConfig.GLOBAL_TIME_MULTIPLIER);
        assertArrayEquals(new float[]{1.0f, 1.0f, 0.0f}, AdvancedEffectConfig.CUBE_COLOR);
        assertArrayEquals(new float[]{0.0f, 1.0f, 0.5f}, AdvancedEffectConfig.SPHERE_COLOR);

        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Captures System.out as UTF-8, since the labels are Chinese, and restores it in finally
        // so that a failing print leaves output as it was.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            AdvancedEffectConfig.printConfig();
        } finally {
            System.setOut(out);
        }
        String text = printed.toString(StandardCharsets.UTF_8);
        assertTrue(text.contains("圆形半径: 1.5"));
        assertTrue(text.contains("爆炸伤害(敌对/玩家): 8/2"));
        assertTrue(text.contains("调试模式: true"));
    }

    @Test
    void validateRestoresNonPositiveSizesKeepsZerosAndClampsMultipliers() {
        AdvancedEffectConfig.CUBE_SIZE = 0.0;
        AdvancedEffectConfig.EXPLOSION_RADIUS = -2.0;
        AdvancedEffectConfig.RHOMBUS_ROTATION_SPEED = 0.0;
        AdvancedEffectConfig.EXPLOSION_DAMAGE_PLAYER = 0;
        AdvancedEffectConfig.PARTICLE_ALPHA_MULTIPLIER = 0.0f;
        AdvancedEffectConfig.PARTICLE_SIZE_MULTIPLIER = 3.0f;
        AdvancedEffectConfig.validateConfig();
        // Sizes at zero or below go back to their defaults (2.0 and 5.0), while a zero rotation
        // speed and zero player damage are kept; alpha 0 rises to 0.1 and size 3 drops to 2.0.
        assertEquals(2.0, AdvancedEffectConfig.CUBE_SIZE);
        assertEquals(5.0, AdvancedEffectConfig.EXPLOSION_RADIUS);
        assertEquals(0.0, AdvancedEffectConfig.RHOMBUS_ROTATION_SPEED);
        assertEquals(0, AdvancedEffectConfig.EXPLOSION_DAMAGE_PLAYER);
        assertEquals(0.1f, AdvancedEffectConfig.PARTICLE_ALPHA_MULTIPLIER);
        assertEquals(2.0f, AdvancedEffectConfig.PARTICLE_SIZE_MULTIPLIER);

        // The other ends: alpha 1.5 drops to 1.0 and size 0.2 rises to 0.5, so the tested bounds
        // are 0.1 to 1.0 for alpha and 0.5 to 2.0 for size.
        AdvancedEffectConfig.PARTICLE_ALPHA_MULTIPLIER = 1.5f;
        AdvancedEffectConfig.PARTICLE_SIZE_MULTIPLIER = 0.2f;
        AdvancedEffectConfig.validateConfig();
        assertEquals(1.0f, AdvancedEffectConfig.PARTICLE_ALPHA_MULTIPLIER);
        assertEquals(0.5f, AdvancedEffectConfig.PARTICLE_SIZE_MULTIPLIER);
    }
}
