/*
 * Draws a large particle figure in a plane facing the player's line of sight, centred 1.5 above
 * the player with a radius of 15. spawnGiantCircle builds the plane's two axes and then starts two
 * threads that share a task list, a finished flag and a pass counter. The sequence thread draws
 * six shapes one after another, queueing each particle on the server thread with short sleeps, and
 * adds a replay task for each shape once it is drawn. The loop thread queues every stored replay
 * plus a burst of falling particles about 20 times a second, until the sequence thread sets the
 * flag. The rose and Lissajous replays read the counter each time they run, so those two turn
 * while the rest stay fixed.
 */
package site.seltazo.custommagic.util;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class GiantMagicCircleRenderer {

    /**
     * Returns at once; the figure builds on the two threads. Counting only the sleeps, the
     * sequence thread runs at least about 9 s: 7 s of pauses between shapes, plus 200 ms for the
     * circle, 300 ms each for rose and Lissajous, 200 ms for the spiral, 80 ms for the astroids
     * and 880 ms for the eight beams.
     */
    public static void spawnGiantCircle(ServerPlayer player) {
        Level level = player.m_9236_();
        Vec3 center = player.m_20182_().m_82520_(0, 1.5, 0); // 玩家上方 1.5 米，悬浮在空中
        Vec3 lookVec = player.m_20154_();
        // Shape sizes come from this value: 15 for the ring, rose, Lissajous and beam controls, 12
        // for the spiral bound, and 4.5 for each astroid.
        double radius = 15.0; // 巨大的半径，玩家占比极小

        // 坐标系构建：让平面严格垂直于玩家的视线，并悬浮在空中
        Vec3 up = new Vec3(0, 1, 0);
        Vec3 right = lookVec.m_82537_(up).m_82541_();
        if (right.m_82556_() < 1.0E-5) {
            right = new Vec3(1, 0, 0); // 防止朝正上方看时除以 0
        }
        Vec3 realUp = right.m_82537_(lookVec).m_82541_();

        // On any level that is not a ServerLevel, nothing is drawn and no thread starts.
        if (level instanceof ServerLevel serverLevel) {
            // 线程安全的持久化粒子阵列
            List<Runnable> persistentTasks = new CopyOnWriteArrayList<>();
            // The render loop stops only when this is set, and only the drawing sequence sets it,
            // after its last stage or when it is cut short.
            AtomicBoolean finished = new AtomicBoolean(false);
            // Counts loop passes, about 20 a second. The rose and Lissajous replays read it when
            // they run, not when they are added, so each redraw takes a newer angle.
            AtomicLong tickCounter = new AtomicLong(0);
            // One generator is shared by every rain task; all of those tasks run on the server
            // thread.
            Random random = new Random();

            // --- 渲染循环线程 (20 TPS) ---
            new Thread(() -> {
                // Each pass hands the stored shapes' replays and the rain to the server thread, then
                // sleeps 50 ms. That gives about 20 passes a second.
                while (!finished.get()) {
                    // Incremented before the replays are queued, so the first pass hands them at
                    // least 1.
                    tickCounter.incrementAndGet();

                    // 维持残影
                    for (Runnable task : persistentTasks) {
                        // The sequence thread adds tasks while this loop iterates. The
                        // copy-on-write list hands this loop a snapshot, so a new task shows up on
                        // the next pass and the loop never throws. The server thread runs each
                        // task at its next tick.
                        serverLevel.m_7654_().execute(task);
                    }

                    // 雨滴群落：每帧从大范围使用微粒子异步坠落
                    serverLevel.m_7654_().execute(() -> spawnParticleRain(serverLevel, center, radius, random));

                    // An interrupt is only printed and the loop goes on; only the finished flag
                    // stops it.
                    try { Thread.sleep(50); } catch (InterruptedException e) { e.printStackTrace(); }
                }
            }).start();

            // lambda 捕获需要不可变的坐标轴
            // right may be reassigned above, so the lambdas need an effectively final copy.
            Vec3 finalRight = right;

            // --- 画阵逻辑序列 ---
            new Thread(() -> {
                // Each stage draws its shape point by point and then stores a replay. From the
                // next pass on, the loop redraws it with all earlier shapes, so the figure builds
                // up layer by layer.
                try {
                    // 0. 魔力光环 (圆环)
                    spawnCircle(serverLevel, center, finalRight, realUp, radius, ParticleTypes.f_123744_);
                    // The ring, spiral, astroid and beam replays get fixed axes, so they redraw in
                    // the same place on every pass.
                    persistentTasks.add(() -> spawnCircleInstant(serverLevel, center, finalRight, realUp, radius, ParticleTypes.f_123744_));
                    Thread.sleep(1000);

                    // 1. 七叶玫瑰线 (Rhodonea Curve)
                    spawnRoseCurve(serverLevel, center, finalRight, realUp, radius, 7, ParticleTypes.f_123810_);
                    // The replay rotates by 0.05 rad per pass: at a count of 40 the rose is turned
                    // 2 rad from its first drawing.
                    persistentTasks.add(() -> spawnRoseCurveInstant(serverLevel, center, finalRight, realUp, radius, 7, ParticleTypes.f_123810_, tickCounter.get()));
                    Thread.sleep(1000);

                    // 2. 利萨茹曲线 (Lissajous Curve)
                    spawnLissajous(serverLevel, center, finalRight, realUp, radius, ParticleTypes.f_175830_);
                    persistentTasks.add(() -> spawnLissajousInstant(serverLevel, center, finalRight, realUp, radius, ParticleTypes.f_175830_, tickCounter.get()));
                    Thread.sleep(1000);

                    // 3. 对数螺线 (Logarithmic Spiral)
                    spawnLogSpiral(serverLevel, center, finalRight, realUp, radius * 0.8, ParticleTypes.f_123799_);
                    persistentTasks.add(() -> spawnLogSpiralInstant(serverLevel, center, finalRight, realUp, radius * 0.8, ParticleTypes.f_123799_));
                    Thread.sleep(1000);

                    // 4. 星形线 (Astroid)
                    spawnAstroids(serverLevel, center, finalRight, realUp, radius * 0.3, ParticleTypes.f_123771_);
                    persistentTasks.add(() -> spawnAstroidsInstant(serverLevel, center, finalRight, realUp, radius * 0.3, ParticleTypes.f_123771_));
                    Thread.sleep(1000);

                    // 5. 贝塞尔曲线群 (Bezier Curves) - 放射状能量束
                    spawnBezierCurves(serverLevel, center, finalRight, realUp, radius, ParticleTypes.f_123809_);
                    persistentTasks.add(() -> spawnBezierCurvesInstant(serverLevel, center, finalRight, realUp, radius, ParticleTypes.f_123809_));
                    // The longer final pause leaves the whole figure replayed for about 40 passes
                    // before the flag ends the loop.
                    Thread.sleep(2000);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Set in finally, so the loop thread also stops when the sequence is
                    // interrupted.
                    finished.set(true); // 结束渲染循环
                }
            }).start();
        }
    }

    /**
     * Offsets center by x along right and y along up, which turns the shapes' 2D coordinates into
     * world points. For example, x = 15 and y = 0 lands 15 along right.
     */
    private static Vec3 getPos(Vec3 center, Vec3 right, Vec3 up, double x, double y) {
        return center.m_82549_(right.m_82490_(x)).m_82549_(up.m_82490_(y));
    }

    /**
     * Turns both axes by the same angle within their plane. At 0 it returns the same pair; at π/2
     * (cos 0, sin 1) newRight becomes up and newUp becomes the negated right.
     */
    private static Vec3[] rotateBasis(Vec3 right, Vec3 up, double angle) {
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        Vec3 newRight = right.m_82490_(cos).m_82549_(up.m_82490_(sin));
        Vec3 newUp = right.m_82490_(-sin).m_82549_(up.m_82490_(cos));
        return new Vec3[]{newRight, newUp};
    }

    // --- 各种几何形状的生成方法 ---

    private static void spawnCircle(ServerLevel level, Vec3 center, Vec3 right, Vec3 up, double radius, ParticleOptions particle) throws InterruptedException {
        // Steps of 2π/200, about 0.031 rad. Sleeping 5 ms at i = 0, 5, …, 195 makes 40 pauses, so
        // the ring takes at least 200 ms to appear.
        int points = 200;
        for (int i = 0; i < points; i++) {
            double angle = 2 * Math.PI * i / points;
            Vec3 pos = getPos(center, right, up, radius * Math.cos(angle), radius * Math.sin(angle));
            // Each particle is its own task on the server thread, so this thread only computes
            // positions and waits.
            level.m_7654_().execute(() -> level.m_8767_(particle, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0, 0, 0, 0));
            if (i % 5 == 0) Thread.sleep(5);
        }
    }

    /**
     * Sends the same 200 points directly, with no sleeps; the loop thread always reaches it
     * through the server thread's queue.
     */
    private static void spawnCircleInstant(ServerLevel level, Vec3 center, Vec3 right, Vec3 up, double radius, ParticleOptions particle) {
        int points = 200;
        for (int i = 0; i < points; i++) {
            double angle = 2 * Math.PI * i / points;
            Vec3 pos = getPos(center, right, up, radius * Math.cos(angle), radius * Math.sin(angle));
            level.m_8767_(particle, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0, 0, 0, 0);
        }
    }

    private static void spawnRoseCurve(ServerLevel level, Vec3 center, Vec3 right, Vec3 up, double radius, int n, ParticleOptions particle) throws InterruptedException {
        // r = 15·sin(7θ) can go negative, which puts a point on the opposite side of the center.
        // With an odd 7 the petals repeat after π, so the 300 points trace the 7 petals twice. At
        // θ = π/14, sin(π/2) = 1 gives a petal tip 15 out.
        int points = 300;
        for (int i = 0; i < points; i++) {
            double theta = 2 * Math.PI * i / points;
            double r = radius * Math.sin(n * theta);
            Vec3 pos = getPos(center, right, up, r * Math.cos(theta), r * Math.sin(theta));
            level.m_7654_().execute(() -> level.m_8767_(particle, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0, 0, 0, 0));
            if (i % 5 == 0) Thread.sleep(5);
        }
    }

    private static void spawnRoseCurveInstant(ServerLevel level, Vec3 center, Vec3 right, Vec3 up, double radius, int n, ParticleOptions particle, long ticks) {
        // The axes turn 0.05 rad per pass, so about 1 rad a second at 20 passes.
        double rotation = ticks * 0.05;
        Vec3[] basis = rotateBasis(right, up, rotation);
        Vec3 r = basis[0];
        Vec3 u = basis[1];
        int points = 300;
        for (int i = 0; i < points; i++) {
            double theta = 2 * Math.PI * i / points;
            double rad = radius * Math.sin(n * theta);
            Vec3 pos = getPos(center, r, u, rad * Math.cos(theta), rad * Math.sin(theta));
            level.m_8767_(particle, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0, 0, 0, 0);
        }
    }

    private static void spawnLissajous(ServerLevel level, Vec3 center, Vec3 right, Vec3 up, double radius, ParticleOptions particle) throws InterruptedException {
        int points = 300;
        double a = 1.0;
        double b = 1.618; // 非理性频率造成无重复的李萨如图形
        // With a = 1 and delta = π/2, x = 15·sin(t + π/2) = 15·cos t, while y uses the 1.618
        // frequency. t = 0 gives the point (15, 15).
        double delta = Math.PI / 2;
        for (int i = 0; i < points; i++) {
            // The factor 5 stretches t over five turns: the last point has t = 2π·299/300·5 ≈
            // 31.3.
            double t = 2 * Math.PI * i / points * 5; //乘5拉长一周期使得图形更美
            Vec3 pos = getPos(center, right, up, radius * Math.sin(a * t + delta), radius * Math.cos(b * t));
            level.m_7654_().execute(() -> level.m_8767_(particle, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0, 0, 0, 0));
            if (i % 5 == 0) Thread.sleep(5);
        }
    }

    private static void spawnLissajousInstant(ServerLevel level, Vec3 center, Vec3 right, Vec3 up, double radius, ParticleOptions particle, long ticks) {
        // The negative sign and 0.03 rad per pass turn this shape the other way from the rose, and
        // more slowly.
        double rotation = -ticks * 0.03;
        Vec3[] basis = rotateBasis(right, up, rotation);
        Vec3 r = basis[0];
        Vec3 u = basis[1];
        int points = 300;
        double a = 1.0;
        double b = 1.618;
        double delta = Math.PI / 2;
        for (int i = 0; i < points; i++) {
            double t = 2 * Math.PI * i / points * 5;
            Vec3 pos = getPos(center, r, u, radius * Math.sin(a * t + delta), radius * Math.cos(b * t));
            level.m_8767_(particle, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0, 0, 0, 0);
        }
    }

    private static void spawnLogSpiral(ServerLevel level, Vec3 center, Vec3 right, Vec3 up, double maxRadius, ParticleOptions particle) throws InterruptedException {
        int points = 200;
        double a = 0.5;
        double b = 0.2;
        for (int i = 0; i < points; i++) {
            // θ covers two turns. r = 0.5·e^(0.2θ) starts at 0.5 and reaches about 6.1 at i = 199
            // (θ ≈ 12.5).
            double theta = 4 * Math.PI * i / points;
            double r = a * Math.exp(b * theta);
            // The spiral stops at the first point whose radius passes maxRadius; points after it
            // are skipped.
            if (r > maxRadius) break;
            Vec3 pos = getPos(center, right, up, r * Math.cos(theta), r * Math.sin(theta));
            level.m_7654_().execute(() -> level.m_8767_(particle, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0, 0, 0, 0));
            if (i % 5 == 0) Thread.sleep(5);
        }
    }

    private static void spawnLogSpiralInstant(ServerLevel level, Vec3 center, Vec3 right, Vec3 up, double maxRadius, ParticleOptions particle) {
        int points = 200;
        double a = 0.5;
        double b = 0.2;
        for (int i = 0; i < points; i++) {
            double theta = 4 * Math.PI * i / points;
            double r = a * Math.exp(b * theta);
            if (r > maxRadius) break;
            Vec3 pos = getPos(center, right, up, r * Math.cos(theta), r * Math.sin(theta));
            level.m_8767_(particle, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0, 0, 0, 0);
        }
    }

    private static void spawnAstroids(ServerLevel level, Vec3 center, Vec3 right, Vec3 up, double size, ParticleOptions particle) throws InterruptedException {
        // Astroid: x = a * cos^3(t), y = a * sin^3(t)
        // Four astroids, each offset toward one diagonal corner
        for (int k = 0; k < 4; k++) {
            // The corners sit at 45°, 135°, 225° and 315°. For k = 0, cx = cy ≈ 7.07, and a size
            // of 4.5 puts that astroid's right tip at about 11.6 along right.
            double cornerAngle = k * Math.PI / 2 + Math.PI / 4;
            double cx = 10.0 * Math.cos(cornerAngle);
            double cy = 10.0 * Math.sin(cornerAngle);

            int points = 50;
            for (int i = 0; i < points; i++) {
                double t = 2 * Math.PI * i / points;
                double x = cx + size * Math.pow(Math.cos(t), 3);
                double y = cy + size * Math.pow(Math.sin(t), 3);
                Vec3 pos = getPos(center, right, up, x, y);
                level.m_7654_().execute(() -> level.m_8767_(particle, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0, 0, 0, 0));
                // 2 ms at every fifth of 50 points is 20 ms per astroid, 80 ms for all four.
                if (i % 5 == 0) Thread.sleep(2);
            }
        }
    }

    private static void spawnAstroidsInstant(ServerLevel level, Vec3 center, Vec3 right, Vec3 up, double size, ParticleOptions particle) {
        for (int k = 0; k < 4; k++) {
            double cornerAngle = k * Math.PI / 2 + Math.PI / 4;
            double cx = 10.0 * Math.cos(cornerAngle);
            double cy = 10.0 * Math.sin(cornerAngle);

            int points = 50;
            for (int i = 0; i < points; i++) {
                double t = 2 * Math.PI * i / points;
                double x = cx + size * Math.pow(Math.cos(t), 3);
                double y = cy + size * Math.pow(Math.sin(t), 3);
                Vec3 pos = getPos(center, right, up, x, y);
                level.m_8767_(particle, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0, 0, 0, 0);
            }
        }
    }

    private static void spawnBezierCurves(ServerLevel level, Vec3 center, Vec3 right, Vec3 up, double radius, ParticleOptions particle) throws InterruptedException {
        // Draw 8 radiating Bezier curves
        for (int k = 0; k < 8; k++) {
            // Eight beams 45° apart. Each starts at center, bends through two controls 15 out at
            // ±0.2 rad around its angle, and ends 20 out, beyond the ring.
            double angle = k * Math.PI / 4;
            Vec3 p0 = center;
            Vec3 p1 = getPos(center, right, up, radius * Math.cos(angle - 0.2), radius * Math.sin(angle - 0.2));
            Vec3 p2 = getPos(center, right, up, radius * Math.cos(angle + 0.2), radius * Math.sin(angle + 0.2));
            Vec3 p3 = getPos(center, right, up, (radius + 5.0) * Math.cos(angle), (radius + 5.0) * Math.sin(angle)); // extending past the circle edge

            spawnBezierLine(level, p0, p1, p2, p3, particle);
            // The 100 ms pause lets the beams appear one at a time.
            Thread.sleep(100);
        }
    }

    private static void spawnBezierCurvesInstant(ServerLevel level, Vec3 center, Vec3 right, Vec3 up, double radius, ParticleOptions particle) {
        for (int k = 0; k < 8; k++) {
            double angle = k * Math.PI / 4;
            Vec3 p0 = center;
            Vec3 p1 = getPos(center, right, up, radius * Math.cos(angle - 0.2), radius * Math.sin(angle - 0.2));
            Vec3 p2 = getPos(center, right, up, radius * Math.cos(angle + 0.2), radius * Math.sin(angle + 0.2));
            Vec3 p3 = getPos(center, right, up, (radius + 5.0) * Math.cos(angle), (radius + 5.0) * Math.sin(angle));

            spawnBezierLineInstant(level, p0, p1, p2, p3, particle);
        }
    }

    private static void spawnBezierLine(ServerLevel level, Vec3 p0, Vec3 p1, Vec3 p2, Vec3 p3, ParticleOptions particle) throws InterruptedException {
        int points = 20;
        // i runs through points inclusive, so 21 samples from t = 0 (exactly p0) to t = 1 (exactly
        // p3).
        for (int i = 0; i <= points; i++) {
            double t = (double) i / points;
            double u = 1 - t;
            double tt = t * t;
            double uu = u * u;
            double uuu = uu * u;
            double ttt = tt * t;

            // Cubic Bernstein weights u³, 3u²t, 3ut², t³ always sum to 1. At t = 0.5 they are 1/8,
            // 3/8, 3/8, 1/8, so the midpoint leans toward the two controls.
            double x = uuu * p0.f_82479_ + 3 * uu * t * p1.f_82479_ + 3 * u * tt * p2.f_82479_ + ttt * p3.f_82479_;
            double y = uuu * p0.f_82480_ + 3 * uu * t * p1.f_82480_ + 3 * u * tt * p2.f_82480_ + ttt * p3.f_82480_;
            double z = uuu * p0.f_82481_ + 3 * uu * t * p1.f_82481_ + 3 * u * tt * p2.f_82481_ + ttt * p3.f_82481_;

            level.m_7654_().execute(() -> level.m_8767_(particle, x, y, z, 1, 0, 0, 0, 0));
            // Samples 0, 5, 10, 15 and 20 sleep, 10 ms per beam.
            if (i % 5 == 0) Thread.sleep(2);
        }
    }

    private static void spawnBezierLineInstant(ServerLevel level, Vec3 p0, Vec3 p1, Vec3 p2, Vec3 p3, ParticleOptions particle) {
        int points = 20;
        for (int i = 0; i <= points; i++) {
            double t = (double) i / points;
            double u = 1 - t;
            double tt = t * t;
            double uu = u * u;
            double uuu = uu * u;
            double ttt = tt * t;

            double x = uuu * p0.f_82479_ + 3 * uu * t * p1.f_82479_ + 3 * u * tt * p2.f_82479_ + ttt * p3.f_82479_;
            double y = uuu * p0.f_82480_ + 3 * uu * t * p1.f_82480_ + 3 * u * tt * p2.f_82480_ + ttt * p3.f_82480_;
            double z = uuu * p0.f_82481_ + 3 * uu * t * p1.f_82481_ + 3 * u * tt * p2.f_82481_ + ttt * p3.f_82481_;

            level.m_8767_(particle, x, y, z, 1, 0, 0, 0, 0);
        }
    }

    private static void spawnParticleRain(ServerLevel level, Vec3 center, double radius, Random random) {
        int count = 50; // 每帧生成的雨滴数量
        for (int i = 0; i < count; i++) {
            // 随机在一大范围的圆盘内生成
            double r = radius * Math.sqrt(random.nextDouble());
            double theta = random.nextDouble() * 2 * Math.PI;
            double x = center.f_82479_ + r * Math.cos(theta);
            double z = center.f_82481_ + r * Math.sin(theta);
            // All drops start 25 above the figure's center, at random spots within 15
            // horizontally. With 50 per pass, that is about 1000 a second.
            double y = center.f_82480_ + 25.0; // 统一从高空投放
            
            // 触发使用微微往下坠落的粒子
            // Count 0 makes (0, -1, 0) the drop's speed rather than a spread of its position.
            level.m_8767_(ParticleTypes.f_123745_, x, y, z, 0, 0.0, -1.0, 0.0, 1.0);
        }
    }
}
