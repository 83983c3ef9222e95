/*
 * Plays a timed particle show centred on the block a server player stands on, then damages
 * entities and swaps certain blocks nearby. A render thread walks four phases in order. Each phase
 * queues one-off particle drawings and sleeps for its length. Meanwhile a sustain thread replays
 * whatever Runnables sit in the shared persistentTasks list about every 50 ms. Both threads share
 * the finished flag, which ends the sustain loop and makes every queued task a no-op. All world
 * work, one-off or repeated, goes through level.m_7654_().execute rather than running on the
 * worker threads.
 */
package site.seltazo.custommagic.util;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 高级粒子特效系统 - 简化线程安全版本
 * <p>
 * 特效流程：
 * 1. 菱形旋转展开 (4秒)
 * 2. 圆形覆盖扩散 (2秒)
 * 3. 形态转换：正方体和球体 (6秒)
 * 4. 自爆效果
 */
public class AdvancedParticleEffectSimple {

    // 特效参数
    private static final double RHOMBUS_SIZE = 2.0;
    /**
     * Used for the phase 2 ring and as the starting radius of the phase 3 sphere.
     */
    private static final double CIRCLE_RADIUS = 1.5;
    private static final double CUBE_SIZE = 2.0;
    /**
     * Radius the sphere reaches once progress hits 1.0.
     */
    private static final double SPHERE_RADIUS = 1.75;
    /**
     * Sets both the damage sphere and the longest blast streak; block changes use their own radius
     * of 2.
     */
    private static final double EXPLOSION_RADIUS = 5.0;

    // 特效阶段持续时间 (毫秒)
    private static final int PHASE_1_DURATION = 4000; // 菱形旋转展开
    private static final int PHASE_2_DURATION = 2000; // 圆形覆盖扩散
    private static final int PHASE_3_DURATION = 6000; // 形态转换  

    // 爆炸参数
    private static final int EXPLOSION_COUNTDOWN = 1000; // 1秒爆炸倒计时
    /**
     * Amount for any damaged entity that is not a ServerPlayer, non-living entities included.
     */
    private static final int EXPLOSION_DAMAGE_HOSTILE = 8; // 敌对生物伤害
    private static final int EXPLOSION_DAMAGE_PLAYER = 2; // 玩家伤害

    /**
     * 在玩家位置生成高级粒子特效 - 线程安全版本
     *
     * @param player 触发特效的玩家
     */
    public static void spawnAdvancedEffect(ServerPlayer player) {
        Level level = player.m_9236_();
        // The center below snaps the position to the middle of its block on the first and third
        // components and floors the second: (10.7, 64.2, -3.4) becomes (10.5, 64.0, -3.5), since
        // flooring -3.4 gives -4.
        Vec3 playerPos = player.m_20182_();
        // 获取玩家脚下的方块坐标（向下取整）
        Vec3 effectCenter = new Vec3(
                Math.floor(playerPos.f_82479_) + 0.5, // 中心点
                Math.floor(playerPos.f_82480_), // 玩家脚下
                Math.floor(playerPos.f_82481_) + 0.5 // 中心点
        );

        // Unless the level is a ServerLevel, the method returns without starting any thread.
        if (level instanceof ServerLevel serverLevel) {
            // 使用线程安全的方式控制特效
            AtomicBoolean finished = new AtomicBoolean(false);
            // startTime only feeds the elapsed-time log lines; the timing itself comes from the
            // sleeps in each phase.
            AtomicLong startTime = new AtomicLong(System.currentTimeMillis());
            // CopyOnWriteArrayList lets phase code add and clear tasks while the sustain thread
            // iterates. Each pass walks a snapshot, so a task cleared mid-pass may still be queued
            // once; the finished check inside each task covers that.
            List<Runnable> persistentTasks = new CopyOnWriteArrayList<>();

            System.out.println("[\u7b80\u5316\u7c92\u5b50\u7279\u6548] \u5f00\u59cb\u7279\u6548");

            // 渲染线程 - 负责特效执行
            Thread renderThread = new Thread(() -> {
                // The phases must run in this order on one thread: each blocks in Thread.sleep,
                // for about 4 + 2 + 6 + 2 = 14 seconds in all, and later phases clear the tasks
                // earlier ones added.
                try {
                    // 执行四个阶段
                    executePhase1_Rhombus(serverLevel, effectCenter, persistentTasks, finished, startTime);
                    executePhase2_Circle(serverLevel, effectCenter, persistentTasks, finished, startTime);
                    executePhase3_Transformation(serverLevel, effectCenter, persistentTasks, finished, startTime);
                    executePhase4_Explosion(serverLevel, effectCenter, player, persistentTasks, finished, startTime);

                    System.out.println("[\u7b80\u5316\u7c92\u5b50\u7279\u6548] \u7279\u6548\u5b8c\u6210");

                } catch (InterruptedException e) {
                    System.out.println("[\u7b80\u5316\u7c92\u5b50\u7279\u6548] \u7279\u6548\u88ab\u4e2d\u65ad");
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                    // Any other failure skips the remaining phases, so an error before phase 4
                    // means no blast, no damage and no block changes.
                    System.out.println("[\u7b80\u5316\u7c92\u5b50\u7279\u6548] \u6267\u884c\u9519\u8bef: " + e.getMessage());
                    e.printStackTrace();
                } finally {
                    // Stops the sustain thread however the phases end.
                    finished.set(true);
                }
            });

            // 持续线程 - 负责保持粒子效果
            Thread sustainThread = new Thread(() -> {
                // Checked before each pass and again before each task, so a stop takes effect
                // within one task, apart from tasks already queued on the server.
                while (!finished.get()) {
                    try {
                        // 执行所有持久粒子生成任务
                        for (Runnable task : persistentTasks) {
                            if (finished.get()) break;
                            // The world is only touched on the server thread, at its next tick.
                            serverLevel.m_7654_().execute(task);
                        }

                        // Queuing the tasks takes next to no time, so the passes come about 50 ms
                        // apart.
                        Thread.sleep(50); // 每50ms更新一次 (20FPS)
                    } catch (InterruptedException e) {
                        // The interrupt flag is restored and the loop ends even if finished is
                        // still false.
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            });

            // Start order matters little: until phase 1 adds its rotation task the sustain thread
            // walks an empty list and just sleeps.
            renderThread.start();
            sustainThread.start();
        }
    }

    /**
     * 第一阶段：菱形旋转展开 - 线程安全版本
     */
    private static void executePhase1_Rhombus(ServerLevel level, Vec3 center, List<Runnable> persistentTasks,
                                              AtomicBoolean finished, AtomicLong startTime) throws InterruptedException {
        System.out.println("[\u7b80\u5316\u7c92\u5b50\u7279\u6548] \u7b2c\u4e00\u9636\u6bb5\uff1a\u83f1\u5f62\u65cb\u8f6c\u542f\u52a8 (\u8017\u65f6: " + (System.currentTimeMillis() - startTime.get()) + "ms)");

        // 生成边框和填充粒子
        level.m_7654_().execute(() -> spawnRhombus(level, center));

        // 创建旋转任务
        AtomicLong rotationAngle = new AtomicLong(0);

        // Each sustain pass adds 3 degrees, about 60 degrees per second at 50 ms passes, or
        // roughly 240 over phase 1. The modulo keeps the angle below 360 while the counter keeps
        // growing.
        Runnable rotationTask = () -> {
            // Tasks already handed to the server may run after finished is set, so each one
            // rechecks it.
            if (!finished.get()) {
                double angle = rotationAngle.addAndGet(3) % 360; // 每次增加3度
                spawnRotatingRhombus(level, center, angle);
            }
        };

        // Phase 2 neither adds nor clears tasks, so this rotation keeps being replayed until phase
        // 3 clears the list.
        persistentTasks.add(rotationTask);

        Thread.sleep(PHASE_1_DURATION); // 持续4秒

        System.out.println("[\u7b80\u5316\u7c92\u5b50\u7279\u6548] \u7b2c\u4e00\u9636\u6bb5\u5b8c\u6210 (\u8017\u65f6: " + (System.currentTimeMillis() - startTime.get()) + "ms)");
    }

    /**
     * 第二阶段：圆形覆盖扩散 - 线程安全版本
     */
    private static void executePhase2_Circle(ServerLevel level, Vec3 center, List<Runnable> persistentTasks,
                                             AtomicBoolean finished, AtomicLong startTime) throws InterruptedException {
        System.out.println("[\u7b80\u5316\u7c92\u5b50\u7279\u6548] \u7b2c\u4e8c\u9636\u6bb5\uff1a\u5706\u5f62\u8986\u76d6\u542f\u52a8 (\u8017\u65f6: " + (System.currentTimeMillis() - startTime.get()) + "ms)");

        // 生成圆形边框和填充粒子
        level.m_7654_().execute(() -> spawnCircle(level, center));

        // 不添加新的持续任务
        Thread.sleep(PHASE_2_DURATION); // 持续2秒

        System.out.println("[\u7b80\u5316\u7c92\u5b50\u7279\u6548] \u7b2c\u4e8c\u9636\u6bb5\u5b8c\u6210 (\u8017\u65f6: " + (System.currentTimeMillis() - startTime.get()) + "ms)");
    }

    /**
     * 第三阶段：形态转换 - 线程安全版本
     */
    private static void executePhase3_Transformation(ServerLevel level, Vec3 center, List<Runnable> persistentTasks,
                                                     AtomicBoolean finished, AtomicLong startTime) throws InterruptedException {
        System.out.println("[\u7b80\u5316\u7c92\u5b50\u7279\u6548] \u7b2c\u4e09\u9636\u6bb5\uff1a\u5f62\u6001\u8f6c\u6362\u5f00\u59cb (\u8017\u65f6: " + (System.currentTimeMillis() - startTime.get()) + "ms)");

        // Captured before the task is built, so progress counts from the start of this phase, not
        // from startTime.
        long transformationStart = System.currentTimeMillis();

        // 清除之前的任务，准备新的转换任务
        persistentTasks.clear();

        // 创建形态转换任务
        Runnable transformationTask = () -> {
            if (!finished.get()) {
                long elapsed = System.currentTimeMillis() - transformationStart;
                // progress goes from 0 to 1 across the phase and stays at 1 after: 3000 ms in
                // gives 0.5.
                double progress = Math.min(1.0, elapsed / (double) PHASE_3_DURATION);

                // 同时渲染正方体和球体
                spawnTransformingCube(level, center, progress);
                spawnTransformingSphere(level, center, progress);
            }
        };

        // After the clear above this is the only task, drawing a cube and a sphere on every pass,
        // about 120 passes over 6 seconds.
        persistentTasks.add(transformationTask);

        Thread.sleep(PHASE_3_DURATION); // 持续6秒

        // 最终状态：保持正方体和球体
        level.m_7654_().execute(() -> spawnFinalCube(level, center));
        // Like the cube queued just above, this is a single draw; the transformation task keeps
        // repeating until phase 4 clears the list.
        level.m_7654_().execute(() -> spawnFinalSphere(level, center));

        System.out.println("[\u7b80\u5316\u7c92\u5b50\u7279\u6548] \u7b2c\u4e09\u9636\u6bb5\u5b8c\u6210 (\u8017\u65f6: " + (System.currentTimeMillis() - startTime.get()) + "ms)");
    }

    /**
     * 第四阶段：自爆效果 - 线程安全版本
     * 倒计时结束后执行爆炸
     */
    private static void executePhase4_Explosion(ServerLevel level, Vec3 center, ServerPlayer player,
                                                List<Runnable> persistentTasks, AtomicBoolean finished,
                                                AtomicLong startTime) throws InterruptedException {
        System.out.println("[\u7b80\u5316\u7c92\u5b50\u7279\u6548] \u7b2c\u56db\u9636\u6bb5\uff1a\u81ea\u7206\u6548\u679c\u542f\u52a8 (\u8017\u65f6: " + (System.currentTimeMillis() - startTime.get()) + "ms)");

        // 清除之前的任务
        persistentTasks.clear();

        // 创建临爆粒子效果
        AtomicLong preExplosionRotation = new AtomicLong(0);

        // Steps 6 degrees per pass, twice the phase 1 step.
        Runnable preExplosionTask = () -> {
            if (!finished.get()) {
                double angle = preExplosionRotation.addAndGet(6) % 360; // 每次增加6度
                spawnPreExplosionEffect(level, center, angle);
            }
        };

        // Replayed during the one-second countdown, roughly 20 passes at 50 ms each.
        persistentTasks.add(preExplosionTask);

        // 等待1秒后触发爆炸
        Thread.sleep(EXPLOSION_COUNTDOWN);

        System.out.println("[\u7b80\u5316\u7c92\u5b50\u7279\u6548] \u89e6\u53d1\u7206\u70b8 (\u8017\u65f6: " + (System.currentTimeMillis() - startTime.get()) + "ms)");

        // 执行爆炸效果
        level.m_7654_().execute(() -> executeExplosion(level, center, player));

        // 清除所有持续任务，结束特效
        persistentTasks.clear();
        // Setting finished here ends the sustain loop before the closing sleep, so the last second
        // shows only what the blast itself spawned.
        finished.set(true);

        // 等待爆炸动画完成
        Thread.sleep(1000);

        System.out.println("[\u7b80\u5316\u7c92\u5b50\u7279\u6548] \u7206\u70b8\u4f59\u97f5\u5b8c\u6210 (\u8017\u65f6: " + (System.currentTimeMillis() - startTime.get()) + "ms)");
    }

    /**
     * 生成菱形边框和填充
     */
    private static void spawnRhombus(ServerLevel level, Vec3 center) {
        // Distance from center to each vertex along one axis, 1.0 with the default size.
        double halfSize = RHOMBUS_SIZE / 2;

        // 菱形四个顶点
        Vec3[] vertices = {
                new Vec3(center.f_82479_, center.f_82480_, center.f_82481_ + halfSize),     // 上
                new Vec3(center.f_82479_ + halfSize, center.f_82480_, center.f_82481_),     // 右
                new Vec3(center.f_82479_, center.f_82480_, center.f_82481_ - halfSize),     // 下
                new Vec3(center.f_82479_ - halfSize, center.f_82480_, center.f_82481_)      // 左
        };

        // 生成边框线条
        for (int i = 0; i < 4; i++) {
            Vec3 start = vertices[i];
            // Pairing vertex i with (i + 1) % 4 closes the outline with an edge from the fourth
            // vertex back to the first; each edge is about 1.41 long, so 15 particles.
            Vec3 end = vertices[(i + 1) % 4];
            spawnParticleLine(level, start, end, ParticleTypes.f_123810_);
        }

        // 生成填充粒子
        spawnRhombusFill(level, center, halfSize);
    }

    /**
     * 填充菱形内部
     */
    private static void spawnRhombusFill(ServerLevel level, Vec3 center, double halfSize) {
        Random random = new Random();
        for (int i = 0; i < 50; i++) {
            // Candidates fall uniformly in the square of side RHOMBUS_SIZE around center.
            double x = (random.nextDouble() - 0.5) * RHOMBUS_SIZE;
            double z = (random.nextDouble() - 0.5) * RHOMBUS_SIZE;

            // Keeps points with |x| + |z| ≤ halfSize, a diamond covering half the square, so about
            // 25 of the 50 tries land. For example, x = 0.6 and z = 0.3 give 0.9 and are kept,
            // while x = 0.8 and z = 0.5 give 1.3 and are dropped.
            if (Math.abs(x / halfSize) + Math.abs(z / halfSize) <= 1.0) {
                Vec3 pos = center.m_82520_(x, 0, z);
                level.m_8767_(ParticleTypes.f_123809_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0, 0, 0, 0);
            }
        }
    }

    /**
     * 生成旋转的菱形
     */
    private static void spawnRotatingRhombus(ServerLevel level, Vec3 center, double angle) {
        // cos and sin are computed once and shared by all four rotatePoint calls.
        double radians = Math.toRadians(angle);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);

        double halfSize = RHOMBUS_SIZE / 2;

        // 旋转后的顶点
        Vec3[] vertices = {
                rotatePoint(center, new Vec3(center.f_82479_, center.f_82480_, center.f_82481_ + halfSize), cos, sin),
                rotatePoint(center, new Vec3(center.f_82479_ + halfSize, center.f_82480_, center.f_82481_), cos, sin),
                rotatePoint(center, new Vec3(center.f_82479_, center.f_82480_, center.f_82481_ - halfSize), cos, sin),
                rotatePoint(center, new Vec3(center.f_82479_ - halfSize, center.f_82480_, center.f_82481_), cos, sin)
        };

        // 生成旋转后的边框
        for (int i = 0; i < 4; i++) {
            Vec3 start = vertices[i];
            Vec3 end = vertices[(i + 1) % 4];
            spawnParticleLine(level, start, end, ParticleTypes.f_123810_);
        }
    }

    /**
     * 旋转点坐标
     */
    private static Vec3 rotatePoint(Vec3 center, Vec3 point, double cos, double sin) {
        double dx = point.f_82479_ - center.f_82479_;
        double dz = point.f_82481_ - center.f_82481_;

        // Rotates around center in the plane of the first and third components, keeping the
        // second: at 90 degrees (cos 0, sin 1) an offset of dx = 0, dz = 1 becomes newX = -1, newZ
        // = 0.
        double newX = dx * cos - dz * sin;
        double newZ = dx * sin + dz * cos;

        return new Vec3(center.f_82479_ + newX, point.f_82480_, center.f_82481_ + newZ);
    }

    /**
     * 生成圆形边框和填充
     */
    private static void spawnCircle(ServerLevel level, Vec3 center) {
        // 生成圆形边框
        int segments = 60;
        for (int i = 0; i < segments; i++) {
            // Sixty evenly spaced points, one every 6 degrees, on a ring of radius CIRCLE_RADIUS.
            double angle = 2 * Math.PI * i / segments;
            double x = center.f_82479_ + CIRCLE_RADIUS * Math.cos(angle);
            double z = center.f_82481_ + CIRCLE_RADIUS * Math.sin(angle);

            level.m_8767_(ParticleTypes.f_123744_,
                    x, center.f_82480_, z, 1, 0, 0, 0, 0);
        }

        // 生成圆形填充
        Random random = new Random();
        for (int i = 0; i < 30; i++) {
            double angle = random.nextDouble() * 2 * Math.PI;
            // Radius is uniform in [0, CIRCLE_RADIUS), which packs the 30 fill points more densely
            // toward the middle than near the rim.
            double radius = random.nextDouble() * CIRCLE_RADIUS;

            double x = center.f_82479_ + radius * Math.cos(angle);
            double z = center.f_82481_ + radius * Math.sin(angle);

            level.m_8767_(ParticleTypes.f_123745_,
                    x, center.f_82480_, z, 1, 0, 0, 0, 0);
        }
    }

    /**
     * 生成变换中的立方体
     */
    private static void spawnTransformingCube(ServerLevel level, Vec3 center, double progress) {
        double currentHeight = CUBE_SIZE + (EXPLOSION_RADIUS - CUBE_SIZE) * 0 * progress;
        double halfSize = CUBE_SIZE / 2;
        double halfHeight = currentHeight / 2;

        // 立方体顶点
        Vec3[] vertices = {
                // 底面
                new Vec3(center.f_82479_ - halfSize, center.f_82480_ - halfHeight, center.f_82481_ - halfSize),
                new Vec3(center.f_82479_ + halfSize, center.f_82480_ - halfHeight, center.f_82481_ - halfSize),
                new Vec3(center.f_82479_ + halfSize, center.f_82480_ - halfHeight, center.f_82481_ + halfSize),
                new Vec3(center.f_82479_ - halfSize, center.f_82480_ - halfHeight, center.f_82481_ + halfSize),
                // 顶面
                new Vec3(center.f_82479_ - halfSize, center.f_82480_ + halfHeight, center.f_82481_ - halfSize),
                new Vec3(center.f_82479_ + halfSize, center.f_82480_ + halfHeight, center.f_82481_ - halfSize),
                new Vec3(center.f_82479_ + halfSize, center.f_82480_ + halfHeight, center.f_82481_ + halfSize),
                new Vec3(center.f_82479_ - halfSize, center.f_82480_ + halfHeight, center.f_82481_ + halfSize)
        };

        // 边连接
        int[][] edges = {
                {0, 1}, {1, 2}, {2, 3}, {3, 0}, // 底面
                {4, 5}, {5, 6}, {6, 7}, {7, 4}, // 顶面
                {0, 4}, {1, 5}, {2, 6}, {3, 7}  // 垂直边
        };

        // 生成立方体边框
        for (int[] edge : edges) {
            Vec3 start = vertices[edge[0]];
            Vec3 end = vertices[edge[1]];
            // A horizontal edge of length CUBE_SIZE = 2 gives 21 particles, so the outline sends a
            // few hundred per draw.
            spawnParticleLine(level, start, end, ParticleTypes.f_175830_);
        }
    }

    /**
     * 生成变换中的球体
     */
    private static void spawnTransformingSphere(ServerLevel level, Vec3 center, double progress) {
        // Grows linearly from CIRCLE_RADIUS to SPHERE_RADIUS: progress 0.5 gives 1.5 + 0.25 * 0.5
        // = 1.625.
        double currentRadius = CIRCLE_RADIUS + (SPHERE_RADIUS - CIRCLE_RADIUS) * progress;

        // 生成球体表面粒子
        int stacks = 8;
        int slices = 20;

        // Inclusive bounds give 9 rings of 21 points, 189 particles per call. Rings 0 and 8 have
        // zero radius, so their points stack at the poles, and j = 0 and j = slices hit the same
        // spot.
        for (int i = 0; i <= stacks; i++) {
            double theta = Math.PI * i / stacks;
            double y = currentRadius * Math.cos(theta);
            double radius = currentRadius * Math.sin(theta);

            for (int j = 0; j <= slices; j++) {
                double phi = 2 * Math.PI * j / slices;
                double x = center.f_82479_ + radius * Math.cos(phi);
                double z = center.f_82481_ + radius * Math.sin(phi);

                level.m_8767_(ParticleTypes.f_123799_,
                        x, center.f_82480_ + y, z, 1, 0, 0, 0, 0);
            }
        }
    }

    /**
     * 生成最终的立方体
     */
    private static void spawnFinalCube(ServerLevel level, Vec3 center) {
        // Progress 1.0 draws the end state once; nothing repeats it.
        spawnTransformingCube(level, center, 1.0);
    }

    /**
     * 生成最终的球体
     */
    private static void spawnFinalSphere(ServerLevel level, Vec3 center) {
        spawnTransformingSphere(level, center, 1.0);
    }

    /**
     * 生成临爆前的高能量特效
     */
    private static void spawnPreExplosionEffect(ServerLevel level, Vec3 center, double angle) {
        // 立方体边框，显示即将爆炸
        spawnTransformingCube(level, center, 1.0);

        // 在立方体中心添加闪烁的高能量粒子
        Random random = new Random();
        for (int i = 0; i < 10; i++) {
            // Offsets in [-1, 1) on each axis fill a box the size of the cube. They are redrawn at
            // fresh spots every pass, so the particles seem to flicker.
            double offsetX = (random.nextDouble() - 0.5) * 2.0;
            double offsetY = (random.nextDouble() - 0.5) * 2.0;
            double offsetZ = (random.nextDouble() - 0.5) * 2.0;

            Vec3 pos = center.m_82520_(offsetX, offsetY, offsetZ);
            level.m_8767_(ParticleTypes.f_123810_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0, 0, 0, 0);
        }
    }

    /**
     * 执行爆炸效果
     */
    private static void executeExplosion(ServerLevel level, Vec3 center, ServerPlayer player) {
        // 生成爆炸粒子效果
        Random random = new Random();

        // 向外扩散的爆炸粒子
        for (int i = 0; i < 100; i++) {
            // 球形分布的爆炸粒子
            double theta = random.nextDouble() * 2.0 * Math.PI;
            double phi = random.nextDouble() * Math.PI;
            double dx = Math.sin(phi) * Math.cos(theta);
            double dy = Math.sin(phi) * Math.sin(theta);
            // The two random angles give a unit direction (dx, dy, dz). Because phi is uniform
            // rather than area-weighted, directions gather toward the third axis.
            double dz = Math.cos(phi);

            // 粒子飞散
            double distance = random.nextDouble() * EXPLOSION_RADIUS;
            Vec3 endPos = center.m_82520_(dx * distance, dy * distance, dz * distance);

            spawnParticleLine(level, center, endPos, ParticleTypes.f_123744_);
        }

        // 在中心点生成爆炸闪光
        for (int ring = 1; ring <= 3; ring++) {
            // Three rings at radii 0.5, 1.0 and 1.5 with 30 points each, 90 particles in center's
            // plane.
            double ringRadius = ring * 0.5;
            for (int i = 0; i < 30; i++) {
                double angle = 2 * Math.PI * i / 30;
                double x = center.f_82479_ + ringRadius * Math.cos(angle);
                double z = center.f_82481_ + ringRadius * Math.sin(angle);
                level.m_8767_(ParticleTypes.f_235902_, x, center.f_82480_, z, 1, 0, 0, 0, 0);
            }
        }

        // 对周围生物造成伤害
        causeExplosionDamage(level, center, player);

        // 生成爆炸余韵效果
        spawnExplosionFallout(level, center);
    }

    /**
     * 对周围实体造成爆炸伤害
     */
    private static void causeExplosionDamage(ServerLevel level, Vec3 center, ServerPlayer player) {
        // 创建爆炸半径的AABB边界框
        AABB explosionArea = new AABB(
                center.f_82479_ - EXPLOSION_RADIUS,
                center.f_82480_ - EXPLOSION_RADIUS,
                center.f_82481_ - EXPLOSION_RADIUS,
                center.f_82479_ + EXPLOSION_RADIUS,
                center.f_82480_ + EXPLOSION_RADIUS,
                center.f_82481_ + EXPLOSION_RADIUS
        );

        // 获取范围内的所有实体
        List<Entity> entities = level.m_45933_(null, explosionArea);

        // The box is only a coarse query; the squared-distance check narrows it to a sphere of
        // radius 5.
        for (Entity entity : entities) {
            // 计算实体到中心的距离
            double distanceSqr = entity.m_20238_(center);
            // Comparing squares avoids a square root. An entity 4 and 3 blocks off on two axes
            // scores 16 + 9 = 25 and is hit; one at 4 and 4 scores 32 and is skipped, though it
            // lies inside the box.
            if (distanceSqr <= EXPLOSION_RADIUS * EXPLOSION_RADIUS) {
                // 判断是否是玩家
                int damage;
                // Any ServerPlayer takes the player amount and never reaches the skip check below.
                if (entity instanceof ServerPlayer) {
                    damage = EXPLOSION_DAMAGE_PLAYER;
                } else {
                    // 判断是否是友好生物
                    if (entity instanceof LivingEntity livingEntity
                            && livingEntity.m_6095_().m_20674_().m_21609_()) {
                        // Living entities for which m_6095_().m_20674_().m_21609_() is true take
                        // no damage; non-living entities fall through to the hostile amount.
                        continue; // 跳过友好生物
                    }
                    damage = EXPLOSION_DAMAGE_HOSTILE;
                }

                // 创建伤害源
                DamageSource explosionDamage = level.m_269111_().m_269264_();
                entity.m_6469_(explosionDamage, damage);
            }
        }

        // 对方块造成破坏（中心半径2的球形区域）
        int blockRadius = 2;
        for (int x = -blockRadius; x <= blockRadius; x++) {
            for (int y = -blockRadius; y <= blockRadius; y++) {
                for (int z = -blockRadius; z <= blockRadius; z++) {
                    // Integer offsets with x² + y² + z² ≤ 4 make a 33-cell ball: the center, 6
                    // cells at distance 1, 12 at √2, 8 at √3 and 6 at 2.
                    if (x * x + y * y + z * z <= blockRadius * blockRadius) {
                        Vec3 blockPos = center.m_82520_(x, y, z);
                        // 检查方块类型
                        if (level.m_8055_(BlockPos.m_274561_(blockPos.f_82479_, blockPos.f_82480_, blockPos.f_82481_))
                                .m_60734_() == Blocks.f_50440_) {
                            // Only blocks of type Blocks.f_50440_ are replaced, by the default
                            // state of Blocks.f_50493_ with flag 3; all other blocks stay as they
                            // are.
                            level.m_7731_(BlockPos.m_274561_(blockPos.f_82479_, blockPos.f_82480_, blockPos.f_82481_),
                                    Blocks.f_50493_.m_49966_(),
                                    3);
                        }
                    }
                }
            }
        }
    }

    /**
     * 生成爆炸后的余韵效果
     */
    private static void spawnExplosionFallout(ServerLevel level, Vec3 center) {
        Random random = new Random();

        // 生成余韵粒子
        for (int i = 0; i < 20; i++) {
            double offsetX = (random.nextDouble() - 0.5) * 2.0;
            // The second offset is never negative, so all 20 particles sit from 0 to 1 above
            // center on that axis, across a 2-wide square on the other two.
            double offsetY = random.nextDouble() * 1.0;
            double offsetZ = (random.nextDouble() - 0.5) * 2.0;

            Vec3 pos = center.m_82520_(offsetX, offsetY, offsetZ);
            level.m_8767_(ParticleTypes.f_123762_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0, 0.1, 0, 0);
        }
    }

    /**
     * 在两个点之间生成粒子线条
     */
    private static void spawnParticleLine(ServerLevel level, Vec3 start, Vec3 end, ParticleOptions particle) {
        double distance = start.m_82554_(end);
        // Ten steps per unit of length, truncated: a length of 2 gives 20 steps and 21 particles
        // counting both ends, and a length under 0.1 gives 0 steps.
        int points = (int) (distance * 10); // 每格10个点

        for (int i = 0; i <= points; i++) {
            // 线段过短时只在起点生成一个粒子
            double t = points == 0 ? 0.0 : (double) i / points;
            // t runs from 0 to 1 inclusive, so both endpoints get a particle, and corners shared
            // by two outline edges are drawn twice.
            double x = start.f_82479_ + (end.f_82479_ - start.f_82479_) * t;
            double y = start.f_82480_ + (end.f_82480_ - start.f_82480_) * t;
            double z = start.f_82481_ + (end.f_82481_ - start.f_82481_) * t;

            level.m_8767_(particle, x, y, z, 1, 0, 0, 0, 0);
        }
    }
}
