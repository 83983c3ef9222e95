/*
 * Draws a timed magic circle of particles around a player and ends with falling clusters that hurt
 * nearby enemies. start builds three point lists once (a sampled ring, a hexagon outline and a
 * doubled spiral) and hands them to a daemon worker thread. That thread's runSequence loop wakes
 * about every 50 ms, works out the current phase from wall-clock time and calls the spawn, pull
 * and cluster helpers. Each particle, entity pull and damage call is wrapped in a task passed to
 * level.m_7654_().execute, while the rotation angle, brightness and FallingCluster positions are
 * computed on the worker thread.
 */
package site.seltazo.custommagic.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustColorTransitionOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Plays a timed particle ritual around a player on a separate thread. The phases overlap by
 * elapsed wall-clock time: circle drawing, rotation and fade, then the sphere and pull, then
 * falling clusters that damage enemies. The sequence ends after 9.3 s, once every cluster has
 * exploded.
 */
public final class ArcaneRitualRenderer {

    /**
     * Sleep between loop passes, so about 20 passes per second; it also serves as the fixed time
     * step for the cluster fall and the entity pull, whatever time actually passed.
     */
    private static final long TICK_INTERVAL_MS = 50L;

    // Timeline
    private static final long OUTER_DRAW_END = 500L;
    /**
     * Phases overlap: the outer ring draws from 0 to 500 ms, the hexagon from 500 to 2000 ms and
     * the rune from 700 to 2000 ms. All three then stay fully drawn until ROTATION_FADE_END.
     */
    private static final long POLYGON_START = 500L;
    private static final long POLYGON_END = 2_000L;
    private static final long RUNE_START = 700L;
    private static final long RUNE_END = 2_000L;
    private static final long ROTATION_START = 2_000L;
    private static final long ROTATION_END = 5_000L;
    /**
     * The 500 ms between ROTATION_END and this value is the fade window.
     */
    private static final long ROTATION_FADE_END = 5_500L;
    /**
     * The sphere and the entity pull share the window from ROTATION_START to this value.
     */
    private static final long SPHERE_END = 7_000L;
    private static final long FALLING_CLUSTER_START = 7_000L;
    private static final long TOTAL_DURATION = 9_300L;

    // Circle & rune geometry
    private static final double OUTER_RADIUS = 3.375d;
    /**
     * Arc distance between ring samples; with OUTER_RADIUS it gives round(2π·3.375 / 0.12) = 177
     * points.
     */
    private static final double OUTER_SPACING = 0.12d;
    private static final int POLYGON_SIDES = 6;
    /**
     * For a hexagon each side equals this radius, so every side is 2.7 long.
     */
    private static final double POLYGON_RADIUS = 2.7d;
    private static final double POLYGON_SPACING = 0.14d;
    private static final double RUNE_MAX_RADIUS = 1.9d;
    /**
     * Distance between the two parallel strands of the spiral rune.
     */
    private static final double RUNE_OFFSET = 0.1d;

    // Particle palette
    private static final DustColorTransitionOptions OUTER_PARTICLE = new DustColorTransitionOptions(
            new Vector3f(0.11f, 0.72f, 0.98f),
            new Vector3f(0.01f, 0.32f, 0.70f),
            0.6f);

    private static final DustColorTransitionOptions POLYGON_PARTICLE = new DustColorTransitionOptions(
            new Vector3f(0.50f, 0.95f, 0.85f),
            new Vector3f(0.20f, 0.60f, 0.40f),
            0.45f);

    private static final DustColorTransitionOptions RUNE_PARTICLE = new DustColorTransitionOptions(
            new Vector3f(0.85f, 0.40f, 1.00f),
            new Vector3f(0.40f, 0.15f, 0.65f),
            0.35f);

    // Sphere
    private static final double SPHERE_RADIUS = 1.75d;
    /**
     * Lifts the sphere centre above the anchor block's floor level.
     */
    private static final double SPHERE_OFFSET_Y = 0.8d;
    private static final int SPHERE_POINTS_PER_TICK = 60;
    private static final DustColorTransitionOptions SPHERE_PARTICLE = new DustColorTransitionOptions(
            new Vector3f(0.62f, 0.22f, 0.95f),
            new Vector3f(0.32f, 0.75f, 0.95f),
            0.5f);

    private static final double ATTRACT_RADIUS = 9.0d;
    private static final double ATTRACT_MIN_SPEED = 0.4d;
    /**
     * The pull speed runs linearly from ATTRACT_MIN_SPEED at the edge of ATTRACT_RADIUS to this
     * value at the centre.
     */
    private static final double ATTRACT_MAX_SPEED = 1.4d;

    // Falling clusters
    private static final int CLUSTER_MIN = 8;
    private static final int CLUSTER_MAX = 12;
    /**
     * Clusters hang in place for this long after FALLING_CLUSTER_START before they begin to drop.
     */
    private static final long CLUSTER_HOVER_DELAY = 300L; // ms
    private static final double CLUSTER_BASE_HEIGHT = 10.0d;
    private static final double CLUSTER_HEIGHT_VARIATION = 5.0d;
    private static final double CLUSTER_HORIZONTAL_SPREAD = 4.0d;
    private static final double CLUSTER_MIN_RADIUS = 0.4d;
    private static final double CLUSTER_MAX_RADIUS = 0.6d;
    /**
     * Blocks per second; with the 50 ms step each loop pass lowers a cluster by 0.3.
     */
    private static final double CLUSTER_FALL_SPEED = 6.0d;
    private static final double CLUSTER_TAIL_SIZE = 0.05d;

    /**
     * Used both as the radius of the 36-particle ring at impact and as the horizontal half-width
     * of the damage box.
     */
    private static final double EXPLOSION_RADIUS = 3.0d;
    private static final float EXPLOSION_DAMAGE = 4.0f;

    private static final Random RANDOM = new Random();

    private ArcaneRitualRenderer() {
    }

    /**
     * Returns without effect unless the player's level is a ServerLevel. The anchor is the centre
     * of the player's block column at block height, and all geometry is fixed there, so the circle
     * stays put if the player moves.
     */
    public static void start(ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        BlockPos anchor = player.m_20183_();
        Vec3 center = new Vec3(anchor.m_123341_() + 0.5, anchor.m_123342_(), anchor.m_123343_() + 0.5);

        List<Vec3> outerRing = buildCircle(center, OUTER_RADIUS, OUTER_SPACING);
        List<Vec3> polygon = buildPolygon(center, POLYGON_RADIUS, POLYGON_SIDES, POLYGON_SPACING);
        List<Vec3> rune = buildRune(center, RUNE_MAX_RADIUS, RUNE_OFFSET);

        Thread worker = new Thread(() -> runSequence(serverLevel, player, center, outerRing, polygon, rune),
                "ArcaneRitualRenderer-" + player.m_36316_().getName());
        // As a daemon thread the worker does not keep the JVM alive on shutdown.
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * Phases are chosen from elapsed wall-clock time, but tick only counts loop passes and drives
     * the rune flicker and sphere pulse. An interrupt during the sleep ends the loop silently.
     */
    private static void runSequence(ServerLevel level, ServerPlayer caster, Vec3 center,
                                    List<Vec3> outerRing, List<Vec3> polygon, List<Vec3> rune) {
        long started = System.currentTimeMillis();
        long tick = 0L;
        List<FallingCluster> clusters = new ArrayList<>();
        boolean clustersSpawned = false;

        try {
            while (true) {
                long now = System.currentTimeMillis();
                long elapsed = now - started;
                // Clusters that start high are still falling then, so the sequence waits for them.
                if (elapsed > TOTAL_DURATION && clusters.stream().allMatch(cluster -> cluster.exploded)) {
                    break;
                }

                double rotation = 0.0d;
                double brightness = 1.0d;

                // Rotation grows at 0.04° per ms, so it reaches 120° at 5000 ms. Brightness swings
                // between 0.8 and 1.2 with a period of about 1257 ms.
                if (elapsed >= ROTATION_START && elapsed <= ROTATION_END) {
                    double speed = Math.toRadians(0.04d); // radians per ms
                    rotation = speed * (elapsed - ROTATION_START);
                    brightness = 1.0d + 0.2d * Math.sin((elapsed - ROTATION_START) / 200.0d);
                } else if (elapsed > ROTATION_END && elapsed <= ROTATION_FADE_END) {
                    rotation = Math.toRadians(40.0d) * 3.0d; // angle reached at the end of the rotation phase
                    double fade = 1.0d - ((elapsed - ROTATION_END) / (double) (ROTATION_FADE_END - ROTATION_END));
                    brightness = Math.max(0.0d, fade);
                }

                // At exactly 500 ms the ring is drawn here with progress 1; the full-ring branch
                // below needs elapsed above 500, so the ring is never drawn twice in one pass.
                if (elapsed <= OUTER_DRAW_END) {
                    double progress = elapsed / (double) OUTER_DRAW_END;
                    spawnLayer(level, center, outerRing, progress, rotation, OUTER_PARTICLE, brightness);
                }

                boolean showPolygon = elapsed >= POLYGON_START && elapsed <= ROTATION_FADE_END;
                if (showPolygon) {
                    // Example: at 1250 ms progress is (1250 - 500) / 1500 = 0.5, so half the
                    // hexagon points are shown.
                    double progress = elapsed <= POLYGON_END ? ((elapsed - POLYGON_START) / (double) (POLYGON_END - POLYGON_START)) : 1.0d;
                    spawnLayer(level, center, polygon, progress, rotation, POLYGON_PARTICLE, brightness);
                }

                boolean showRune = elapsed >= RUNE_START && elapsed <= ROTATION_FADE_END;
                if (showRune) {
                    double progress = elapsed <= RUNE_END ? ((elapsed - RUNE_START) / (double) (RUNE_END - RUNE_START)) : 1.0d;
                    spawnRune(level, center, rune, progress, rotation, brightness, tick);
                }

                if (elapsed > OUTER_DRAW_END && elapsed <= ROTATION_FADE_END) {
                    spawnLayer(level, center, outerRing, 1.0d, rotation, OUTER_PARTICLE, brightness);
                }

                if (elapsed >= ROTATION_START && elapsed <= SPHERE_END) {
                    Vec3 sphereCenter = center.m_82520_(0.0d, SPHERE_OFFSET_Y, 0.0d);
                    spawnSphere(level, sphereCenter, tick);
                    // The pull is queued on every pass of the sphere window, so entities get a
                    // small velocity push about 20 times a second.
                    level.m_7654_().execute(() -> pullEntities(level, sphereCenter, caster));
                }

                if (elapsed >= FALLING_CLUSTER_START) {
                    // The flag makes the clusters spawn once only. The cluster clock starts at
                    // 7000 ms, so the hover delay is measured from that point.
                    if (!clustersSpawned) {
                        clusters.addAll(spawnClusters(center));
                        clustersSpawned = true;
                    }
                    updateClusters(level, clusters, elapsed - FALLING_CLUSTER_START, center, caster, tick);
                }

                tick++;
                Thread.sleep(TICK_INTERVAL_MS);
            }
        } catch (InterruptedException ignored) {
        }
    }

    private static List<Vec3> buildCircle(Vec3 center, double radius, double spacing) {
        // Uses at least 32 samples for small circles; angles run counter-clockwise from the +x
        // axis, so a partial draw sweeps in that order.
        int samples = Math.max(32, (int) Math.round((2.0d * Math.PI * radius) / spacing));
        List<Vec3> ring = new ArrayList<>(samples);
        for (int i = 0; i < samples; i++) {
            double angle = (2.0d * Math.PI * i) / samples;
            double x = center.f_82479_ + radius * Math.cos(angle);
            double z = center.f_82481_ + radius * Math.sin(angle);
            ring.add(new Vec3(x, center.f_82480_, z));
        }
        return ring;
    }

    private static List<Vec3> buildPolygon(Vec3 center, double radius, int sides, double spacing) {
        List<Vec3> points = new ArrayList<>();
        for (int i = 0; i < sides; i++) {
            double startAngle = 2.0d * Math.PI * i / sides;
            double endAngle = 2.0d * Math.PI * (i + 1) / sides;
            Vec3 start = pointOnCircle(center, radius, startAngle);
            Vec3 end = pointOnCircle(center, radius, endAngle);
            double delta = start.m_82554_(end);
            // Each side gets segments + 1 points including both corners, so every corner appears
            // twice. Example: ceil(2.7 / 0.14) = 20 segments, 21 points per side, 126 points in
            // all.
            int segments = Math.max(2, (int) Math.ceil(delta / spacing));
            for (int s = 0; s <= segments; s++) {
                double t = s / (double) segments;
                double x = start.f_82479_ + (end.f_82479_ - start.f_82479_) * t;
                double z = start.f_82481_ + (end.f_82481_ - start.f_82481_) * t;
                points.add(new Vec3(x, center.f_82480_, z));
            }
        }
        return points;
    }

    private static Vec3 pointOnCircle(Vec3 center, double radius, double angle) {
        return new Vec3(center.f_82479_ + radius * Math.cos(angle), center.f_82480_, center.f_82481_ + radius * Math.sin(angle));
    }

    private static List<Vec3> buildRune(Vec3 center, double radius, double offset) {
        List<Vec3> points = new ArrayList<>();
        double theta = 0.0d;
        double step = 0.15d;
        // theta advances by 0.15 up to this limit, about 74 steps, each adding two points.
        double endTheta = 10.995574287564276d; // 1.75 full turns
        while (theta <= endTheta) {
            // The radius grows linearly with theta, from the centre to the full radius at the last
            // turn.
            double r = radius * theta / endTheta;
            double x = center.f_82479_ + r * Math.cos(theta);
            double z = center.f_82481_ + r * Math.sin(theta);
            double wobble = 0.02d * Math.sin(theta * 2.0d);
            points.add(new Vec3(x, center.f_82480_ + wobble, z));

            // (-sin θ, cos θ) is perpendicular to the radius at this angle, so the second point
            // runs alongside the first as a parallel strand.
            double normalX = -Math.sin(theta);
            double normalZ = Math.cos(theta);
            points.add(new Vec3(x + normalX * offset,
                    center.f_82480_ + wobble,
                    z + normalZ * offset));
            theta += step;
        }
        return points;
    }

    private static void spawnLayer(ServerLevel level, Vec3 center, List<Vec3> base, double progress, double rotation,
                                   ParticleOptions particle, double brightness) {
        if (progress <= 0.0d || brightness <= 0.0d) {
            return;
        }
        // Draws a prefix of the point list, so the shape grows in list order. Example: progress
        // 0.5 on the 177-point ring gives ceil(88.5) = 89 points.
        int count = (int) Math.ceil(base.size() * Math.min(1.0d, progress));
        for (int i = 0; i < count; i++) {
            Vec3 rotated = rotateAround(center, base.get(i), rotation);
            emit(level, particle, rotated, brightness);
        }
    }

    private static void spawnRune(ServerLevel level, Vec3 center, List<Vec3> rune, double progress, double rotation,
                                  double brightness, long tick) {
        if (progress <= 0.0d || brightness <= 0.0d) {
            return;
        }
        // The rune is emitted only on even ticks.
        if ((tick % 2) == 1) {
            return; // flicker every other frame
        }
        int count = (int) Math.ceil(rune.size() * Math.min(1.0d, progress));
        for (int i = 0; i < count; i++) {
            Vec3 rotated = rotateAround(center, rune.get(i), rotation);
            emit(level, RUNE_PARTICLE, rotated, brightness);
        }
    }

    /**
     * Rotates about the vertical axis through the centre and keeps the point's own height. A zero
     * angle returns the input point unchanged.
     */
    private static Vec3 rotateAround(Vec3 center, Vec3 point, double rotation) {
        if (rotation == 0.0d) {
            return point;
        }
        double dx = point.f_82479_ - center.f_82479_;
        double dz = point.f_82481_ - center.f_82481_;
        double cos = Math.cos(rotation);
        double sin = Math.sin(rotation);
        double rx = dx * cos - dz * sin;
        double rz = dx * sin + dz * cos;
        return new Vec3(center.f_82479_ + rx, point.f_82480_, center.f_82481_ + rz);
    }

    private static void emit(ServerLevel level, ParticleOptions particle, Vec3 pos, double brightness) {
        // Brightness changes only the particle count: above 1.05 it is two, otherwise one, so the
        // fade does not dim particles, it only stops them at 0.
        int count = brightness > 1.05d ? 2 : 1;
        level.m_7654_().execute(() -> level.m_8767_(particle, pos.f_82479_, pos.f_82480_, pos.f_82481_, count, 0.0d, 0.0d, 0.0d, 0.0d));
    }

    private static void spawnSphere(ServerLevel level, Vec3 center, long tick) {
        for (int i = 0; i < SPHERE_POINTS_PER_TICK; i++) {
            double theta = RANDOM.nextDouble() * Math.PI * 2.0d;
            // Taking phi as acos(2u - 1) spreads points evenly over the sphere surface instead of
            // bunching them at the poles. The radius jitter puts them between 1.49 and 2.01 from
            // the centre.
            double phi = Math.acos(2.0d * RANDOM.nextDouble() - 1.0d);
            double radius = SPHERE_RADIUS * (0.85d + RANDOM.nextDouble() * 0.3d);
            double x = center.f_82479_ + radius * Math.sin(phi) * Math.cos(theta);
            double y = center.f_82480_ + radius * Math.cos(phi);
            double z = center.f_82481_ + radius * Math.sin(phi) * Math.sin(theta);
            double pulse = Math.sin((tick + i) * 0.2d) * 0.05d;
            level.m_7654_().execute(() -> level.m_8767_(SPHERE_PARTICLE, x, y + pulse, z, 1, 0.0d, 0.0d, 0.0d, 0.0d));
        }
    }

    /**
     * Gathers living entities in an 18-block cube, leaving out ServerPlayer instances.
     */
    private static void pullEntities(ServerLevel level, Vec3 center, ServerPlayer caster) {
        AABB area = new AABB(center.f_82479_ - ATTRACT_RADIUS,
                center.f_82480_ - ATTRACT_RADIUS,
                center.f_82481_ - ATTRACT_RADIUS,
                center.f_82479_ + ATTRACT_RADIUS,
                center.f_82480_ + ATTRACT_RADIUS,
                center.f_82481_ + ATTRACT_RADIUS);
        List<Entity> nearby = level.m_6249_(caster, area,
                entity -> entity instanceof LivingEntity && !(entity instanceof ServerPlayer));
        for (Entity entity : nearby) {
            Vec3 offset = center.m_82546_(entity.m_20182_());
            double distance = offset.m_82553_();
            // The distance check trims the cube's corners to a sphere, and the lower bound avoids
            // normalising a near-zero vector.
            if (distance < 0.1d || distance > ATTRACT_RADIUS) {
                continue;
            }
            Vec3 normalized = offset.m_82541_();
            // Example: at distance 4.5 the speed is 0.4 + 0.5 × 1.0 = 0.9, and 0.9 × 0.05 adds
            // 0.045 to the velocity toward the centre.
            double speed = ATTRACT_MIN_SPEED + ((ATTRACT_RADIUS - distance) / ATTRACT_RADIUS) * (ATTRACT_MAX_SPEED - ATTRACT_MIN_SPEED);
            entity.m_20256_(entity.m_20184_().m_82549_(normalized.m_82490_(speed * (TICK_INTERVAL_MS / 1000.0d))));
            entity.f_19864_ = true;
        }
    }

    private static List<FallingCluster> spawnClusters(Vec3 center) {
        // nextInt(5) gives 0 to 4, so 8 to 12 clusters.
        int count = CLUSTER_MIN + RANDOM.nextInt(CLUSTER_MAX - CLUSTER_MIN + 1);
        List<FallingCluster> clusters = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Offsets fall in a square 8 blocks wide around the centre, and starting heights are
            // 10 to 15 blocks above it.
            double offsetX = (RANDOM.nextDouble() - 0.5d) * 2.0d * CLUSTER_HORIZONTAL_SPREAD;
            double offsetZ = (RANDOM.nextDouble() - 0.5d) * 2.0d * CLUSTER_HORIZONTAL_SPREAD;
            double startY = center.f_82480_ + CLUSTER_BASE_HEIGHT + RANDOM.nextDouble() * CLUSTER_HEIGHT_VARIATION;
            double radius = CLUSTER_MIN_RADIUS + RANDOM.nextDouble() * (CLUSTER_MAX_RADIUS - CLUSTER_MIN_RADIUS);
            clusters.add(new FallingCluster(center.f_82479_ + offsetX, startY, center.f_82481_ + offsetZ, radius));
        }
        // Sorted by starting height, lowest first, so within a pass lower clusters are updated
        // before higher ones.
        clusters.sort(Comparator.comparingDouble(cluster -> cluster.startY));
        return clusters;
    }

    private static void updateClusters(ServerLevel level, List<FallingCluster> clusters, long elapsed,
                                       Vec3 center, ServerPlayer caster, long tick) {
        for (int i = 0; i < clusters.size(); i++) {
            FallingCluster cluster = clusters.get(i);
            if (cluster.exploded) {
                continue;
            }

            if (elapsed < CLUSTER_HOVER_DELAY) {
                spawnClusterParticles(level, cluster, true);
                continue;
            }

            double dt = TICK_INTERVAL_MS / 1000.0d;
            // Drops a fixed 0.3 per pass. Example: starting 12 above the centre, a cluster must
            // fall 11.5 to reach the trigger height, which takes 39 passes, about 2 s after the
            // hover. This can run past TOTAL_DURATION, so the loop waits for it.
            cluster.currentY -= CLUSTER_FALL_SPEED * dt;
            spawnClusterParticles(level, cluster, false);

            // The trigger height is half a block above the anchor's floor level.
            if (cluster.currentY <= center.f_82480_ + 0.5d) {
                explodeCluster(level, cluster, caster, tick);
            }
        }
    }

    private static void spawnClusterParticles(ServerLevel level, FallingCluster cluster, boolean hovering) {
        int samples = hovering ? 14 : 22;
        for (int i = 0; i < samples; i++) {
            double angle = RANDOM.nextDouble() * Math.PI * 2.0d;
            // Taking the square root of the random fraction spreads points evenly over the disc
            // instead of crowding the middle.
            double radial = cluster.radius * Math.sqrt(RANDOM.nextDouble());
            double x = cluster.centerX + radial * Math.cos(angle);
            double z = cluster.centerZ + radial * Math.sin(angle);
            double y = cluster.currentY;
            double motionY = hovering ? 0.0d : -0.2d;
            level.m_7654_().execute(() -> level.m_8767_(ParticleTypes.f_175827_, x, y, z, 1, 0.0d, motionY, 0.0d, 0.0d));
        }
        if (!hovering) {
            // Tail effect
            double trailY = cluster.currentY;
            level.m_7654_().execute(() -> level.m_8767_(ParticleTypes.f_123810_, cluster.centerX, trailY, cluster.centerZ, 2, 0.0d, -CLUSTER_TAIL_SIZE, 0.0d, 0.0d));
        }
    }

    /**
     * Once exploded is set, updateClusters skips the cluster and currentY no longer changes. Every
     * task queued here therefore reads the impact height.
     */
    private static void explodeCluster(ServerLevel level, FallingCluster cluster, ServerPlayer caster, long tick) {
        if (cluster.exploded) {
            return;
        }
        cluster.exploded = true;
        level.m_7654_().execute(() -> level.m_8767_(ParticleTypes.f_123812_, cluster.centerX, cluster.currentY, cluster.centerZ, 1, 0.0d, 0.0d, 0.0d, 0.0d));
        level.m_7654_().execute(() -> level.m_8767_(ParticleTypes.f_123747_, cluster.centerX, cluster.currentY, cluster.centerZ, 2, 0.0d, 0.0d, 0.0d, 0.0d));

        // Places 36 particles every 10° on a ring of EXPLOSION_RADIUS, 0.3 above the impact
        // height.
        for (int i = 0; i < 36; i++) {
            double angle = Math.PI * 2.0d * i / 36.0d;
            double x = cluster.centerX + Math.cos(angle) * EXPLOSION_RADIUS;
            double z = cluster.centerZ + Math.sin(angle) * EXPLOSION_RADIUS;
            level.m_7654_().execute(() -> level.m_8767_(ParticleTypes.f_175830_, x, cluster.currentY + 0.3d, z, 1, 0.0d, 0.05d, 0.0d, 0.0d));
        }

        level.m_7654_().execute(() -> damageHostiles(level, cluster, caster));
    }

    /**
     * The box is 6 × 3 × 6 blocks, from 1 below to 2 above the impact height. Only Enemy instances
     * that pass m_6084_ are hit, each taking 4 damage credited to the caster.
     */
    private static void damageHostiles(ServerLevel level, FallingCluster cluster, ServerPlayer caster) {
        AABB explosionBox = new AABB(cluster.centerX - EXPLOSION_RADIUS,
                cluster.currentY - 1.0d,
                cluster.centerZ - EXPLOSION_RADIUS,
                cluster.centerX + EXPLOSION_RADIUS,
                cluster.currentY + 2.0d,
                cluster.centerZ + EXPLOSION_RADIUS);
        List<LivingEntity> victims = level.m_6443_(LivingEntity.class, explosionBox, entity -> entity instanceof Enemy && entity.m_6084_());
        for (LivingEntity victim : victims) {
            victim.m_6469_(level.m_269111_().m_269104_(caster, caster), EXPLOSION_DAMAGE);
        }
    }

    /**
     * Holds one cluster's state: fixed horizontal centre, disc radius and starting height, with
     * currentY and exploded updated by the worker as it falls.
     */
    private static final class FallingCluster {
        private final double centerX;
        private final double centerZ;
        private final double radius;
        private final double startY;
        private double currentY;
        private boolean exploded;

        private FallingCluster(double centerX, double startY, double centerZ, double radius) {
            this.centerX = centerX;
            this.centerZ = centerZ;
            this.radius = radius;
            this.startY = startY;
            this.currentY = startY;
        }
    }
}
