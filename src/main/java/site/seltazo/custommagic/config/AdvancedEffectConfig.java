/*
 * Holds the tunable numbers for a staged particle effect (rhombus, circle, cube and sphere,
 * explosion) as public static fields that any code can read or assign directly. resetToDefaults
 * rewrites every field to its declared value. validateConfig pulls a subset of fields back into
 * range, and printConfig writes a subset to standard output. Nothing in the class runs
 * validateConfig on assignment, so a value set elsewhere stays out of range until validateConfig
 * is called; the declared defaults already pass every check.
 */
package site.seltazo.custommagic.config;

public class AdvancedEffectConfig {
    // 菱形设置
    public static double RHOMBUS_HORIZONTAL_DIAGONAL = 2.0;  // 水平对角线长度
    public static double RHOMBUS_VERTICAL_DIAGONAL = 1.5;    // 垂直对角线长度
    public static double RHOMBUS_PARTICLE_SPACING = 0.09;    // 菱形粒子间距
    public static double RHOMBUS_PARTICLE_SIZE = 0.12;       // 菱形粒子大小
    /**
     * At the default of 60 degrees per second a full turn takes 360 / 60 = 6 seconds.
     * validateConfig resets only negative values here, so 0 is kept.
     */
    public static double RHOMBUS_ROTATION_SPEED = 60.0;      // 自转速度（度/秒）
    public static int RHOMBUS_GENERATION_TIME = 300;         // 快速成型时间（毫秒）
    
    // 圆形设置
    public static double CIRCLE_RADIUS = 1.5;                // 圆形半径
    public static double CIRCLE_OUTLINE_PARTICLE_SIZE = 0.15; // 圆形轮廓粒子大小
    public static double CIRCLE_OUTLINE_SPACING = 0.05;      // 圆形轮廓粒子间距
    public static double CIRCLE_FILL_PARTICLE_SIZE = 0.1;    // 圆形填充粒子大小
    public static double CIRCLE_FILL_SPACING = 0.15;         // 圆形填充粒子间距
    public static int CIRCLE_GENERATION_TIME = 200;          // 快速成型时间（毫秒）
    
    // 转换动画设置
    public static double TRANSFORMATION_DURATION = 6000.0;   // 朝三维转换持续时间（毫秒）
    
    // 立方体设置
    public static double CUBE_SIZE = 2.0;                    // 立方体边长
    /**
     * validateConfig restores 1.75 only when this is zero or negative; no relation to CUBE_SIZE is
     * enforced.
     */
    public static double SPHERE_RADIUS = 1.75;               // 球体半径
    /**
     * At 30 degrees per second the cube needs 12 seconds per turn, half the rhombus rate.
     * validateConfig does not check this field.
     */
    public static double CUBE_ROTATION_SPEED = 30.0;         // 立方体旋转速度（度/秒）
    public static double SPHERE_OUTLINE_PARTICLE_SIZE = 0.12; // 球体轮廓粒子大小
    public static double SPHERE_FILL_PARTICLE_SIZE = 0.08;   // 球体填充粒子大小
    
    // 爆炸设置
    public static int EXPLOSION_COUNTDOWN = 1000;            // 爆炸倒计时（毫秒）
    /**
     * printConfig labels this value in blocks; validateConfig restores 5.0 when it is zero or
     * negative.
     */
    public static double EXPLOSION_RADIUS = 5.0;             // 爆炸半径
    public static double EXPLOSION_PARTICLE_SPEED = 9.0;     // 爆炸粒子速度
    public static double EXPLOSION_FINAL_ROTATION_SPEED = 120.0; // 最终旋转速度（度/秒）
    /**
     * validateConfig resets a negative value to 8, and a negative player damage to 2, while 0 is
     * accepted for both.
     */
    public static int EXPLOSION_DAMAGE_HOSTILE = 8;          // 对敌对生物造成的伤害
    public static int EXPLOSION_DAMAGE_PLAYER = 2;           // 对玩家造成的伤害
    public static int EXPLOSION_FALLOUT_DURATION = 3000;     // 爆炸消散时间（毫秒）
    
    // 性能设置
    public static int MAX_PARTICLES_PER_FRAME = 200;         // 每帧最大粒子数
    public static int EXPLOSION_MAX_PARTICLES = 300;         // 爆炸时最大粒子数
    public static double DEBUG_LOG_INTERVAL = 1000.0;        // 调试日志间隔（毫秒）
    
    // 视觉效果设置
    public static boolean DEBUG_MODE = true;                 // 调试模式
    public static boolean ENABLE_PARTICLE_PULSE = true;      // 是否启用粒子脉冲效果
    public static boolean ENABLE_PARTICLE_FADING = true;     // 是否启用粒子淡出效果
    /**
     * validateConfig clamps this to 0.1–1.0 and PARTICLE_SIZE_MULTIPLIER to 0.5–2.0.
     */
    public static float PARTICLE_ALPHA_MULTIPLIER = 1.0f;    // 粒子透明度乘数
    public static float PARTICLE_SIZE_MULTIPLIER = 1.0f;     // 粒子大小乘数
    
    // 时间设置
    public static float GLOBAL_TIME_MULTIPLIER = 1.0f;       // 全局时间乘数（加速/减速效果）
    /**
     * By default PHASE_3_DURATION matches TRANSFORMATION_DURATION and PHASE_4_COUNTDOWN matches
     * EXPLOSION_COUNTDOWN, but they are separate fields, so changing one leaves the other
     * unchanged. validateConfig checks none of the four phase values.
     */
    public static int PHASE_1_DURATION = 4000;               // 第一阶段持续时间（毫秒）
    public static int PHASE_2_DURATION = 2000;               // 第二阶段持续时间（毫秒）
    public static int PHASE_3_DURATION = 6000;               // 第三阶段持续时间（毫秒）
    public static int PHASE_4_COUNTDOWN = 1000;              // 第四阶段倒计时（毫秒）
    
    // 颜色设置（RGB范围：0.0-1.0）
    public static float[] RHOMBUS_OUTLINE_COLOR = {0.2f, 0.8f, 1.0f};      // 青色
    public static float[] RHOMBUS_FILL_COLOR = {0.8f, 0.2f, 1.0f};         // 紫色
    public static float[] CIRCLE_OUTLINE_COLOR = {1.0f, 0.3f, 0.0f};       // 橙色
    public static float[] CIRCLE_FILL_COLOR = {0.5f, 0.0f, 1.0f};          // 深紫
    public static float[] CUBE_COLOR = {1.0f, 1.0f, 0.0f};                 // 黄色
    public static float[] SPHERE_COLOR = {0.0f, 1.0f, 0.5f};               // 绿色
    /**
     * CIRCLE_OUTLINE_COLOR and EXPLOSION_COLOR start with equal values but are distinct arrays, so
     * editing one leaves the other unchanged.
     */
    public static float[] EXPLOSION_COLOR = {1.0f, 0.3f, 0.0f};            // 橙色/红色
    
    // 其他设置
    public static boolean USE_CUSTOM_PARTICLES = false;      // 是否使用自定义粒子类型
    public static double PARTICLE_RENDER_DISTANCE = 64.0;    // 粒子渲染距离
    public static boolean ENABLE_PARTICLE_COLLISION = false; // 是否启用粒子碰撞
    public static boolean ENABLE_AMIENT_LIGHTING = false;    // 是否启用环境光照
    
    // 验证和重置方法
    public static void resetToDefaults() {
        // Every field back to the value in its declaration.
        RHOMBUS_HORIZONTAL_DIAGONAL = 2.0;
        RHOMBUS_VERTICAL_DIAGONAL = 1.5;
        RHOMBUS_PARTICLE_SPACING = 0.09;
        RHOMBUS_PARTICLE_SIZE = 0.12;
        RHOMBUS_ROTATION_SPEED = 60.0;
        RHOMBUS_GENERATION_TIME = 300;
        CIRCLE_RADIUS = 1.5;
        CIRCLE_OUTLINE_PARTICLE_SIZE = 0.15;
        CIRCLE_OUTLINE_SPACING = 0.05;
        CIRCLE_FILL_PARTICLE_SIZE = 0.1;
        CIRCLE_FILL_SPACING = 0.15;
        CIRCLE_GENERATION_TIME = 200;
        TRANSFORMATION_DURATION = 6000.0;
        CUBE_SIZE = 2.0;
        SPHERE_RADIUS = 1.75;
        CUBE_ROTATION_SPEED = 30.0;
        SPHERE_OUTLINE_PARTICLE_SIZE = 0.12;
        SPHERE_FILL_PARTICLE_SIZE = 0.08;
        EXPLOSION_COUNTDOWN = 1000;
        EXPLOSION_RADIUS = 5.0;
        EXPLOSION_PARTICLE_SPEED = 9.0;
        EXPLOSION_FINAL_ROTATION_SPEED = 120.0;
        EXPLOSION_DAMAGE_HOSTILE = 8;
        EXPLOSION_DAMAGE_PLAYER = 2;
        EXPLOSION_FALLOUT_DURATION = 3000;
        MAX_PARTICLES_PER_FRAME = 200;
        EXPLOSION_MAX_PARTICLES = 300;
        DEBUG_LOG_INTERVAL = 1000.0;
        DEBUG_MODE = true;
        ENABLE_PARTICLE_PULSE = true;
        ENABLE_PARTICLE_FADING = true;
        PARTICLE_ALPHA_MULTIPLIER = 1.0f;
        PARTICLE_SIZE_MULTIPLIER = 1.0f;
        GLOBAL_TIME_MULTIPLIER = 1.0f;
        PHASE_1_DURATION = 4000;
        PHASE_2_DURATION = 2000;
        PHASE_3_DURATION = 6000;
        PHASE_4_COUNTDOWN = 1000;
        // New arrays are assigned instead of element writes, so an array reference taken before
        // this call keeps its old contents.
        RHOMBUS_OUTLINE_COLOR = new float[]{0.2f, 0.8f, 1.0f};
        RHOMBUS_FILL_COLOR = new float[]{0.8f, 0.2f, 1.0f};
        CIRCLE_OUTLINE_COLOR = new float[]{1.0f, 0.3f, 0.0f};
        CIRCLE_FILL_COLOR = new float[]{0.5f, 0.0f, 1.0f};
        CUBE_COLOR = new float[]{1.0f, 1.0f, 0.0f};
        SPHERE_COLOR = new float[]{0.0f, 1.0f, 0.5f};
        EXPLOSION_COLOR = new float[]{1.0f, 0.3f, 0.0f};
        USE_CUSTOM_PARTICLES = false;
        PARTICLE_RENDER_DISTANCE = 64.0;
        ENABLE_PARTICLE_COLLISION = false;
        ENABLE_AMIENT_LIGHTING = false;
        System.out.println("[高级粒子特效] 配置已重置为默认值");
    }
    
    /**
     * Checks 15 fields; spacings, particle sizes, generation times, countdowns, phase durations,
     * colours and render distance are left as set. Lengths, radii, durations and caps reject zero,
     * while rotation speed and the two damages reject only negatives. A rejected value returns to
     * its default rather than the nearest valid value, except for the two multipliers, which are
     * clamped to the bound.
     */
    public static void validateConfig() {
        // 确保数值在有效范围内
        if (RHOMBUS_HORIZONTAL_DIAGONAL <= 0) RHOMBUS_HORIZONTAL_DIAGONAL = 2.0;
        if (RHOMBUS_VERTICAL_DIAGONAL <= 0) RHOMBUS_VERTICAL_DIAGONAL = 1.5;
        if (RHOMBUS_ROTATION_SPEED < 0) RHOMBUS_ROTATION_SPEED = 60.0;
        if (CIRCLE_RADIUS <= 0) CIRCLE_RADIUS = 1.5;
        if (TRANSFORMATION_DURATION <= 0) TRANSFORMATION_DURATION = 6000.0;
        if (CUBE_SIZE <= 0) CUBE_SIZE = 2.0;
        if (SPHERE_RADIUS <= 0) SPHERE_RADIUS = 1.75;
        if (EXPLOSION_RADIUS <= 0) EXPLOSION_RADIUS = 5.0;
        if (EXPLOSION_DAMAGE_HOSTILE < 0) EXPLOSION_DAMAGE_HOSTILE = 8;
        if (EXPLOSION_DAMAGE_PLAYER < 0) EXPLOSION_DAMAGE_PLAYER = 2;
        if (MAX_PARTICLES_PER_FRAME <= 0) MAX_PARTICLES_PER_FRAME = 200;
        if (EXPLOSION_MAX_PARTICLES <= 0) EXPLOSION_MAX_PARTICLES = 300;
        if (GLOBAL_TIME_MULTIPLIER <= 0) GLOBAL_TIME_MULTIPLIER = 1.0f;
        // The lower bound is tested before the upper. For example, alpha 0.05 becomes 0.1 and 1.5
        // becomes 1.0, while size 3.0 becomes 2.0.
        if (PARTICLE_ALPHA_MULTIPLIER < 0.1f) PARTICLE_ALPHA_MULTIPLIER = 0.1f;
        if (PARTICLE_ALPHA_MULTIPLIER > 1.0f) PARTICLE_ALPHA_MULTIPLIER = 1.0f;
        if (PARTICLE_SIZE_MULTIPLIER < 0.5f) PARTICLE_SIZE_MULTIPLIER = 0.5f;
        if (PARTICLE_SIZE_MULTIPLIER > 2.0f) PARTICLE_SIZE_MULTIPLIER = 2.0f;
        
        // Printed whether or not any field was changed.
        System.out.println("[高级粒子特效] 配置验证完成");
    }
    
    /**
     * Prints the rhombus diagonals and rotation, circle radius, transformation duration, explosion
     * radius, both damages, both caps, the time multiplier and DEBUG_MODE. Spacings, sizes,
     * colours and phase durations are not shown.
     */
    public static void printConfig() {
        System.out.println("=== 高级粒子特效配置 ===");
        System.out.println("菱形水平对角线: " + RHOMBUS_HORIZONTAL_DIAGONAL);
        System.out.println("菱形垂直对角线: " + RHOMBUS_VERTICAL_DIAGONAL);
        System.out.println("菱形旋转速度: " + RHOMBUS_ROTATION_SPEED + " 度/秒");
        System.out.println("圆形半径: " + CIRCLE_RADIUS);
        System.out.println("转换持续时间: " + TRANSFORMATION_DURATION + " 毫秒");
        System.out.println("爆炸半径: " + EXPLOSION_RADIUS + " 方块");
        System.out.println("爆炸伤害(敌对/玩家): " + EXPLOSION_DAMAGE_HOSTILE + "/" + EXPLOSION_DAMAGE_PLAYER);
        System.out.println("最大粒子数(普通/爆炸): " + MAX_PARTICLES_PER_FRAME + "/" + EXPLOSION_MAX_PARTICLES);
        System.out.println("全局时间倍数: " + GLOBAL_TIME_MULTIPLIER);
        System.out.println("调试模式: " + DEBUG_MODE);
        System.out.println("========================");
    }
}
