/*
 * Draws a ring of particles behind a player, keeps it bobbing, then fires a particle ray along the
 * player's look vector that damages the first living entity it reaches. Two background threads
 * drive the timing. One ticks about every 50 ms and resubmits each registered task. The other runs
 * the ring, the ray and the final wait in order, then sets the shared finished flag that stops
 * both. Particle spawns and entity lookups go through m_7654_().execute rather than running on
 * these threads. The ring's placement is fixed when the spell is cast, but the ray's direction is
 * read only when it fires.
 */
package site.seltazo.custommagic.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 背后圆形光柱效果（纯粒子 + 计时动画，无动画实体）：
 * - 背后 0.8 格处由粒子逐点生成一个圆形，显现后持续上下浮动
 * - 圆显现 0.5 秒后，从圆心沿释放者视线方向射出射线
 * - 约 3 秒后消失
 * - 射线首次命中生物时产生斩击特效并造成 8 点伤害
 */
public class BackCircleRayRenderer {

    // 圆参数
    private static final double BACK_OFFSET = 0.8;       // 背后距离
    private static final double CIRCLE_RADIUS = 0.6;     // 圆半径
    private static final int CIRCLE_POINTS = 20;         // 圆周粒子数

    // 时间参数
    private static final int TOTAL_TICKS = 60; // 3s
    private static final long TICK_INTERVAL_MS = 50; // 1 tick = 50ms
    private static final int RAY_START_DELAY_TICKS = 10; // 0.5s = 10 ticks

    // 射线参数
    private static final double RAY_LENGTH = 24.0;
    private static final int RAY_POINTS = 40;

    // 浮动参数（粒子浮动到上下）
    private static final double FLOAT_AMPLITUDE = 0.1;
    private static final double RAY_PARTICLE_SPEED = 0.05;

    public static void spawnBackCircleRay(ServerPlayer player) {
        Level lvl = player.m_9236_();
        // Nothing at all happens unless the player's level is a ServerLevel.
        if (!(lvl instanceof ServerLevel serverLevel)) return;

        // 视线与基向量（XZ）
        Vec3 look = player.m_20154_();
        // The look vector is flattened to the XZ plane, so the ring stays upright whatever the
        // pitch. Looking straight up or down zeroes x and z, which is why the fallback below
        // exists.
        Vec3 forwardHoriz = new Vec3(look.f_82479_, 0, look.f_82481_);
        if (forwardHoriz.m_82556_() < 1e-5) {
            forwardHoriz = new Vec3(0, 0, 1);
        }
        forwardHoriz = forwardHoriz.m_82541_();

        Vec3 up = new Vec3(0, 1, 0);
        // right is forward × up. For forward (0,0,1) that gives (-1,0,0), so the ring lies in the
        // vertical plane facing the player's back.
        Vec3 right = forwardHoriz.m_82537_(up).m_82541_();
        if (right.m_82556_() < 1e-5) right = new Vec3(1, 0, 0);

        // 背后中心（玩家位置 + 高度 + 背后偏移）
        Vec3 basePos = player.m_20182_().m_82520_(0, 1.0, 0);
        // The centre is 1.0 above the point m_20182_ returns, then moved 0.8 against the
        // horizontal forward direction.
        Vec3 center = basePos.m_82546_(forwardHoriz.m_82490_(BACK_OFFSET));

        // 线程安全捕获
        Vec3 finalRight = right;

        // 持续浮动逻辑
        List<Runnable> persistentTasks = new CopyOnWriteArrayList<>();
        // These three objects are the only state the two threads share. finished ends both loops,
        // and tickCounter sets the ring's bob phase.
        AtomicBoolean finished = new AtomicBoolean(false);
        AtomicLong tickCounter = new AtomicLong(0);

        // Hands every task to the server thread about every 50 ms and advances tickCounter until
        // finished is set.
        new Thread(() -> {
            while (!finished.get()) {
                tickCounter.incrementAndGet();
                for (Runnable task : persistentTasks) {
                    serverLevel.m_7654_().execute(task);
                }
                // An interrupt ends this loop through the same flag.
                try { Thread.sleep(TICK_INTERVAL_MS); } catch (InterruptedException e) { finished.set(true); }
            }
        }, "BackCircleRayRenderer-Sustain").start();

        // 分发与交互
        new Thread(() -> {
            try {
                // 1) 圆形生成
                spawnCircleAnimated(serverLevel, center, finalRight, up);

                // 2) 圆显现后开启浮动
                persistentTasks.add(() -> spawnCirclePersistent(serverLevel, center, finalRight, up, tickCounter.get()));

                // 3) 延迟 0.5s 后生成射线，伴随斩击
                Thread.sleep(RAY_START_DELAY_TICKS * TICK_INTERVAL_MS);
                spawnRayBeam(serverLevel, center, player);

                // 4) 结束（3s 持续）
                long totalMs = TOTAL_TICKS * TICK_INTERVAL_MS;
                long usedMs = RAY_START_DELAY_TICKS * TICK_INTERVAL_MS;
                // 3000 − 500 leaves 2500 ms. The time spent drawing the ring and the ray is not
                // subtracted, so the whole effect runs slightly longer than 3 s.
                long remain = Math.max(0, totalMs - usedMs);
                Thread.sleep(remain);
            } catch (InterruptedException ignored) {
            } finally {
                // Setting finished also stops the sustain thread, however the animation ends.
                finished.set(true);
            }
        }, "BackCircleRayRenderer-Anim").start();
    }

    /** 逐点生成圆（每点 1 个粒子） */
    private static void spawnCircleAnimated(ServerLevel level, Vec3 center, Vec3 right, Vec3 up) throws InterruptedException {
        for (int i = 0; i < CIRCLE_POINTS; i++) {
            // Twenty points spaced 2π/20 (18°) apart. cos weights the right axis and sin the up
            // axis.
            double angle = 2 * Math.PI * i / CIRCLE_POINTS;
            double x = center.f_82479_ + (CIRCLE_RADIUS * Math.cos(angle)) * right.f_82479_ + (CIRCLE_RADIUS * Math.sin(angle)) * up.f_82479_;
            double y = center.f_82480_ + (CIRCLE_RADIUS * Math.cos(angle)) * right.f_82480_ + (CIRCLE_RADIUS * Math.sin(angle)) * up.f_82480_;
            double z = center.f_82481_ + (CIRCLE_RADIUS * Math.cos(angle)) * right.f_82481_ + (CIRCLE_RADIUS * Math.sin(angle)) * up.f_82481_;
            // x, y and z are copied into the queued lambda. Sleeping 10 ms on each even index
            // gives about 100 ms in total to build the ring.
            level.m_7654_().execute(() -> level.m_8767_(ParticleTypes.f_123810_, x, y, z, 1, 0, 0, 0, 0.0));
            if (i % 2 == 0) Thread.sleep(10); // 每两个点停顿 10ms
        }
    }

    /** 持续生成圆形上下浮动效果（少量粒子） */
    private static void spawnCirclePersistent(ServerLevel level, Vec3 center, Vec3 right, Vec3 up, long tick) {
        // sin(tick × 0.3) × 0.1 moves the centre between −0.1 and +0.1, with a period of about 21
        // ticks, roughly 1 s.
        double floatOffset = Math.sin(tick * 0.3) * FLOAT_AMPLITUDE;
        Vec3 floatCenter = center.m_82520_(0, floatOffset, 0);
        for (int i = 0; i < CIRCLE_POINTS; i++) {
            double angle = 2 * Math.PI * i / CIRCLE_POINTS;
            double x = floatCenter.f_82479_ + (CIRCLE_RADIUS * Math.cos(angle)) * right.f_82479_ + (CIRCLE_RADIUS * Math.sin(angle)) * up.f_82479_;
            double y = floatCenter.f_82480_ + (CIRCLE_RADIUS * Math.cos(angle)) * right.f_82480_ + (CIRCLE_RADIUS * Math.sin(angle)) * up.f_82480_;
            double z = floatCenter.f_82481_ + (CIRCLE_RADIUS * Math.cos(angle)) * right.f_82481_ + (CIRCLE_RADIUS * Math.sin(angle)) * up.f_82481_;
            // Spawns directly, without execute, because the sustain thread already submits this
            // whole method as a task.
            level.m_8767_(ParticleTypes.f_123810_, x, y, z, 1, 0, 0, 0, 0.0);
        }
    }

    /** 生成直线射线：粒子前进 + 与生物碰撞检测 */
    private static void spawnRayBeam(ServerLevel level, Vec3 origin, ServerPlayer caster) throws InterruptedException {
        // The direction is re-read here, 0.5 s after the cast, while origin is still the centre
        // fixed at the cast.
        Vec3 dir = caster.m_20154_().m_82541_();

        AtomicBoolean hit = new AtomicBoolean(false);
        for (int i = 0; i < RAY_POINTS; i++) {
            // t runs from 0 to 1 inclusive, so the samples span 0 to 24 blocks in steps of 24/39 ≈
            // 0.615.
            double t = (double) i / (RAY_POINTS - 1);
            double dist = t * RAY_LENGTH;
            double x = origin.f_82479_ + dir.f_82479_ * dist;
            double y = origin.f_82480_ + dir.f_82480_ * dist;
            double z = origin.f_82481_ + dir.f_82481_ * dist;

            // 射线粒子朝向发射方向前进
            double vx = dir.f_82479_ * RAY_PARTICLE_SPEED;
            double vy = dir.f_82480_ * RAY_PARTICLE_SPEED;
            double vz = dir.f_82481_ * RAY_PARTICLE_SPEED;
            level.m_7654_().execute(() -> level.m_8767_(ParticleTypes.f_123810_, x, y, z, 1, vx, vy, vz, 0.0));

            // 命中检测（仅首次命中时处理一次伤害与特效）
            // The lookup and the damage run on the server thread, in sample order.
            level.m_7654_().execute(() -> {
                if (!hit.get()) {
                    Vec3 samplePos = new Vec3(x, y, z);
                    double radius = 0.5;
                    // The 1.0-wide box is larger than the 0.615 spacing, so the boxes of
                    // neighbouring samples overlap and leave no gaps along the ray.
                    AABB box = new AABB(samplePos.f_82479_ - radius, samplePos.f_82480_ - radius, samplePos.f_82481_ - radius,
                            samplePos.f_82479_ + radius, samplePos.f_82480_ + radius, samplePos.f_82481_ + radius);
                    // The caster is excluded, along with any entity that fails m_6084_.
                    List<LivingEntity> candidates = level.m_6443_(LivingEntity.class, box, e -> e.m_6084_() && e != caster);
                    if (!candidates.isEmpty()) {
                        // The first entry in the returned list is taken, which is not necessarily
                        // the nearest entity.
                        LivingEntity target = candidates.get(0);
                        // The flag is set before the damage call, so later queued samples skip the
                        // check whatever m_6469_ returns.
                        hit.set(true);
                        // 斩击特效
                        spawnSlashEffect(level, samplePos, dir);
                        // 造成 8 点伤害
                        target.m_6469_(level.m_269111_().m_269075_(caster), 8.0f);
                    }
                }
            });

            // Pausing 5 ms on each even sample spreads the ray over about 100 ms.
            if (i % 2 == 0) Thread.sleep(5);
        }
    }

    /** 斩击特效：沿玩家正前方水平垂直平面生成横切粒子 */
    private static void spawnSlashEffect(ServerLevel level, Vec3 center, Vec3 direction) {
        Vec3 dir = new Vec3(direction.f_82479_, 0, direction.f_82481_);
        // When the direction is vertical, the slash falls back to the X axis.
        if (dir.m_82556_() < 1e-5) dir = new Vec3(1, 0, 0);
        dir = dir.m_82541_();

        // (-z, 0, x) is a horizontal perpendicular. For dir (0,0,1) it is (-1,0,0), matching the
        // ring's right vector.
        Vec3 right = new Vec3(-dir.f_82481_, 0, dir.f_82479_); // 水平右向量
        int points = 8;
        double arcRadius = 0.7;
        // i runs from −4 to 4, which gives 9 positions. The offsets run from −0.7 to 0.7 in steps
        // of 0.175.
        for (int i = -points / 2; i <= points / 2; i++) {
            double factor = (double) i / (points / 2);
            double offset = factor * arcRadius;
            // Each point sits 0.3 ahead of the hit sample and 0.2 above it.
            Vec3 pos = center.m_82549_(dir.m_82490_(0.3)).m_82549_(right.m_82490_(offset)).m_82520_(0, 0.2, 0);
            level.m_8767_(ParticleTypes.f_123766_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0, 0, 0, 0.0);
            level.m_8767_(ParticleTypes.f_123797_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0, 0, 0, 0.0);
        }
    }
}
