/*
 * Plays a timed series of particle stages around a player on the server and ends by launching
 * meteor projectiles. startSkill runs a background thread that sleeps between stages and hands the
 * world work to the server's executor, so particles and entities are created on the server thread.
 * spawnPentagram and spawnMeteorStorm queue that work themselves, because they are called directly
 * from the background thread. The custom particle types from Init receive the player's entity id
 * and stage-specific numbers in the arguments that normally carry offsets and speed.
 */
package site.seltazo.custommagic.util;

import java.util.Random;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import site.seltazo.custommagic.entity.custom.MeteorProjectileEntity;
import site.seltazo.custommagic.init.Init;

public class UltimateSkillRenderer {

    /**
     * Stages run in order on one thread, with the pauses between them. Adding the pentagram's own
     * pauses of about 0.45 s, the meteors come roughly 5.95 s after the start. Each stage's sends
     * run on the server thread, at its next tick.
     */
    public static void startSkill(ServerPlayer player) {
        // Nothing runs when the player's level is not a ServerLevel.
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
        new Thread(() -> {
             try {
                 player.m_20194_().execute(() -> spawnExpandingCircle(serverLevel, player));
                 Thread.sleep(1000);
                 spawnPentagram(serverLevel, player);
                 Thread.sleep(1500);
                 player.m_20194_().execute(() -> spawnEngulfingSphere(serverLevel, player));
                 Thread.sleep(500);
                 player.m_20194_().execute(() -> spawnSurfaceCrawlers(serverLevel, player));
                 Thread.sleep(2500);
                 spawnMeteorStorm(serverLevel, player);
             } catch (InterruptedException e) {
                 // An interrupt skips any stages that have not run yet.
                 e.printStackTrace();
             }
        }).start();
    }

    private static void spawnExpandingCircle(ServerLevel level, ServerPlayer player) {
        // Spawn a full horizontal ring of expanding particles
        double phi = Math.PI / 2; // Equator
        int count = 180; // 高密度
        int entityId = player.m_19879_();
        for(int i=0; i<count; i++) {
            double theta = 2 * Math.PI * i / count;
            // Spawn expanding particle moving outwards
            level.m_8767_(Init.EXPANDING_PARTICLE.get(), 
                player.m_20185_(), player.m_20186_(), player.m_20189_(), 
                0, 
                entityId, theta, phi, 1.0 
            );
        }
    }

    private static void spawnPentagram(ServerLevel level, ServerPlayer player) throws InterruptedException {
        double radius = 5.0;
        int pointsPerLine = 40;
        int entityId = player.m_19879_();
        
        // Pentagram vector points
        double[] vx = new double[5];
        double[] vz = new double[5];
        // The five vertices are 72 degrees apart, starting at -π/2. For example, k=0 gives (0,
        // -5).
        for(int k=0; k<5; k++) {
            // Start from angle -PI/2
            double theta = -Math.PI/2 + k * (2*Math.PI/5);
            vx[k] = radius * Math.cos(theta);
            vz[k] = radius * Math.sin(theta);
        }
        
        // Connect vertices: 0->2, 2->4, 4->1, 1->3, 3->0
        int[] order = {0, 2, 4, 1, 3, 0};
        
        // The order list skips one vertex each time, which traces the star's five edges; order[5]
        // returns to vertex 0 to close the star.
        for(int i=0; i<5; i++) {
            double startX = vx[order[i]];
            double startZ = vz[order[i]];
            double endX = vx[order[i+1]];
            double endZ = vz[order[i+1]];
            
            // Each edge has 41 points including both ends, so every vertex is sent twice.
            for(int j=0; j<=pointsPerLine; j++) {
                double t = (double)j / pointsPerLine;
                double rx = startX + (endX - startX) * t;
                double rz = startZ + (endZ - startZ) * t;
                
                // rx and rz are offsets from the player, not world coordinates. Each point is
                // queued as its own server task.
                player.m_20194_().execute(() -> level.m_8767_(Init.STATIC_FOLLOW_PARTICLE.get(), 
                    player.m_20185_(), player.m_20186_(), player.m_20189_(), 
                    0, 
                    entityId, rx, rz, 1.0 
                ));
                
                // This pauses 10 ms on j = 0, 5, …, 40, which is 9 times per edge.
                if (j % 5 == 0) Thread.sleep(10);
            }
        }
    }

    private static void spawnEngulfingSphere(ServerLevel level, ServerPlayer player) {
        // Expanding particles in random directions over a sphere
        int count = 600; 
        Random random = new Random();
        int entityId = player.m_19879_();
        for(int i=0; i<count; i++) {
            // Taking phi = acos(u) with u uniform in [-1, 1] spreads the directions evenly over
            // the sphere instead of bunching them at the poles.
            double u = random.nextDouble() * 2 - 1;
            double theta = random.nextDouble() * 2 * Math.PI;
            double phi = Math.acos(u);
            
            level.m_8767_(Init.EXPANDING_PARTICLE.get(), 
                 player.m_20185_(), player.m_20186_(), player.m_20189_(), 
                 0, 
                 entityId, theta, phi, 1.0 
            );
        }
    }

    private static void spawnSurfaceCrawlers(ServerLevel level, ServerPlayer player) {
        int entityId = player.m_19879_();
        // The radius and angular speed are passed as particle arguments. All 20 particles start at
        // the same spot with the same values.
        double radius = 4.0;
        double angSpeed = 0.1;
        // Particles orbiting the player
        int count = 20;
        for(int i=0; i<count; i++) {
            level.m_8767_(Init.ORBITING_PARTICLE.get(), 
                 player.m_20185_(), player.m_20186_(), player.m_20189_(), 
                 0, 
                 entityId, radius, angSpeed, 1.0 
            );
        }
    }

    private static void spawnMeteorStorm(ServerLevel level, ServerPlayer player) {
        Vec3 look = player.m_20154_();
        Vec3 center = player.m_146892_();
        // Spawn behind and above the player
        Vec3 spawnOrigin = center.m_82549_(look.m_82490_(-5.0)).m_82520_(0.0, 5.0, 0.0);
        int count = 50;
        Random random = new Random();
        double spread = 2.0;
        
        player.m_20194_().execute(() -> {
            for (int i = 0; i < count; i++) {
                // The spread is ±5 blocks on x and z and ±1 block on y.
                double ox = (random.nextDouble() - 0.5) * spread * 5.0;
                double oy = (random.nextDouble() - 0.5) * spread;
                double oz = (random.nextDouble() - 0.5) * spread * 5.0;
                Vec3 pos = spawnOrigin.m_82520_(ox, oy, oz);

                // Aim at a scattered point 20 blocks ahead of the player
                Vec3 target = center.m_82549_(look.m_82490_(20.0))
                    .m_82520_((random.nextDouble() - 0.5) * 5.0, (random.nextDouble() - 0.5) * 5.0,
                        (random.nextDouble() - 0.5) * 5.0);
                // The velocity has length 2 and points at a spot 20 blocks ahead, jittered by
                // ±2.5. look and center are read on the background thread when this method is
                // called, not later on the server thread.
                Vec3 velocity = target.m_82546_(pos).m_82541_().m_82490_(2.0);

                MeteorProjectileEntity meteor = new MeteorProjectileEntity(level, player);
                meteor.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
                meteor.m_20256_(velocity);
                level.m_7967_(meteor);
            }
        });
    }
}
