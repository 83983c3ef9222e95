/*
 * Spawns a sword wave on the server: an arched line of particles that drifts along the player's
 * look direction, plus a moving damage check. The arc lies in a plane built from the look
 * direction and world up, then rolled by a random angle about the look axis using
 * rotateAroundAxis. The particles are sent once and move only by the motion values each one
 * carries. A separate thread advances a hit box one block every 50 ms for 20 steps, and each step
 * queues a damage pass on the server thread.
 */
package site.seltazo.custommagic.util;

import java.util.List;
import java.util.Random;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 剑光特效：
 * 沿视线方向匀速前进，并对路径范围内的生物造成伤害。
 * 形态：中间高两边低，左右对称（由几何算法产生的），随机滚转角。
 */
public class SwordWaveParticleEffect {
    
    // 特效参数
    private static final double WAVE_WIDTH = 4.0;           // 剑光宽度
    private static final double WAVE_HEIGHT = 1.2;          // 剑光最大高度 (中间)
    private static final double VELOCITY_SPEED = 1.0;       // 前进速度
    private static final int LIFETIME_TICKS = 20;           // 生命周期 (1秒)
    private static final double DAMAGE = 10.0;              // 伤害值

    /**
     * 生成并启动剑光特效
     */
    public static void spawnSwordWave(ServerPlayer player) {
        ServerLevel level = (ServerLevel) player.m_9236_();
        // The wave starts half a block in front of the eyes.
        Vec3 startPos = player.m_146892_().m_82549_(player.m_20154_().m_82490_(0.5));
        Vec3 lookDir = player.m_20154_().m_82541_();

        // 生成随机滚转角 (Roll)
        Random random = new Random();
        double rollAngle = Math.toRadians(random.nextDouble() * 360.0);

        // 计算剑光平面的基向量
        Vec3 up = new Vec3(0, 1, 0); // 世界上方向
        // When looking straight up or down, the look direction is parallel to world up, the cross
        // product has no length, and the X axis is used instead.
        Vec3 tempRight = lookDir.m_82537_(up).m_82541_(); // 默认右方向
        
        if (tempRight.m_82556_() < 1.0E-5) { // 如果直视上下，右方向为0
            tempRight = new Vec3(1, 0, 0); // 使用默认轴
        }
        
        // tempUp is perpendicular to both the right direction and the look direction, which gives
        // the arc its plane.
        Vec3 tempUp = tempRight.m_82537_(lookDir).m_82541_();

        // 应用随机滚转
        Vec3 right = rotateAroundAxis(tempRight, lookDir, rollAngle);
        Vec3 waveUp = rotateAroundAxis(tempUp, lookDir, rollAngle);
        
        // 生成粒子并启动伤害判定
        spawnWaveParticles(level, startPos, right, waveUp, lookDir);
        startCollisionTracker(level, player, startPos, lookDir);
    }

    private static void spawnWaveParticles(ServerLevel level, Vec3 center, Vec3 right, Vec3 up, Vec3 forward) {
        // 使用数学公式绘制剑形狭长形状
        // 目标形态：水平宽、垂直窄、中间高的平顺剑气
        
        int particleCount = 60;
        
        for (int i = 0; i <= particleCount; i++) {
            // t 的范围从 -1 到 1 (标准化)
            double t = (i / (double)particleCount) * 2.0 - 1.0;
            
            // 水平分段：线性分布
            double xOffset = t * WAVE_WIDTH / 2.0;
            
            // --- 外层剑气 (Outer Blade) ---
            // 指数设为 1.5，形成平滑凸起且边缘自然收窄的形状
            double yOffset = WAVE_HEIGHT * (Math.pow(1.0 - Math.abs(t), 1.5)); 

            // --- 内置剑气 (Inner Core) ---
            // 使用更陡峭的曲线 (指数 2.0)，高度为外层的 0.8 倍
            double yOffsetInner = Math.pow(1.0 - Math.abs(t), 2.0) * 0.96;
            
            // 计算位置
            Vec3 posOuter = center.m_82549_(right.m_82490_(xOffset)).m_82549_(up.m_82490_(yOffset));
            // At t=0 the outer height is 1.2 and the inner is 0.96. At t=±0.5 they are about 0.42
            // and 0.24. The core also sits 0.2 behind the outer arc.
            Vec3 posInner = center.m_82549_(right.m_82490_(xOffset)).m_82549_(up.m_82490_(yOffsetInner)).m_82546_(forward.m_82490_(0.2)); // 内核稍微靠后一点
            
            // 设置粒子速度 (沿前进方向)
            double vx = forward.f_82479_;
            // Count is 0, so these values are used as one particle's motion along forward rather
            // than as a random spread.
            double vy = forward.f_82480_;
            double vz = forward.f_82481_;
            
            // 生成粒子
            // 外层
            level.m_8767_(ParticleTypes.f_123810_,
                posOuter.f_82479_, posOuter.f_82480_, posOuter.f_82481_,
                0, vx, vy, vz, 1.0);
                
            // 内核
            if (i % 2 == 0) {
                 // Core particles go on every second point (31 in all), and the extra drifting
                 // ones on every fourth point (16), at 0.8 of the speed.
                 level.m_8767_(ParticleTypes.f_123797_,
                    posInner.f_82479_, posInner.f_82480_, posInner.f_82481_,
                    0, vx, vy, vz, 1.0);
            }
            
            // 增加一些外部散逸粒子以增强动态感
            if (i % 4 == 0) {
                level.m_8767_(ParticleTypes.f_123815_,
                    posOuter.f_82479_, posOuter.f_82480_, posOuter.f_82481_,
                    0, vx * 0.8, vy * 0.8, vz * 0.8, 0.5);
            }
        }
    }

    // 简单的伤害追踪（在独立线程中逐 tick 推进位置）
    private static void startCollisionTracker(ServerLevel level, ServerPlayer player, Vec3 startPos, Vec3 direction) {
        // The thread sleeps 50 ms per step, so 20 steps take about a second. The first check is
        // already one block ahead of startPos.
        new Thread(() -> {
            try {
                Vec3 currentPos = startPos;
                for (int i = 0; i < LIFETIME_TICKS; i++) {
                    // Minecraft TPS 20 (50ms per tick)
                    Thread.sleep(50);
                    
                    // 更新位置
                    currentPos = currentPos.m_82549_(direction.m_82490_(VELOCITY_SPEED));
                    
                    // 计算碰撞范围 (Box)
                    double boxSize = 2.0; 
                    Vec3 checkPos = currentPos;
                    
                    // 必须在主线程执行实体查询和修改
                    level.m_7654_().execute(() -> {
                        // Once the player has been removed, any steps still queued do nothing.
                        if (player.m_213877_()) return;
                        
                        AABB box = new AABB(
                            checkPos.f_82479_ - boxSize, checkPos.f_82480_ - boxSize, checkPos.f_82481_ - boxSize,
                            checkPos.f_82479_ + boxSize, checkPos.f_82480_ + boxSize, checkPos.f_82481_ + boxSize
                        );
                        
                        // The box is 4 blocks per side. An entity that stays inside it over
                        // several steps is hurt on each of those steps.
                        List<Entity> entities = level.m_6249_(player, box, 
                            e -> e instanceof LivingEntity && e != player);
                        
                        for (Entity entity : entities) {
                            entity.m_6469_(level.m_269111_().m_269075_(player), (float)DAMAGE);
                        }
                    });
                }
            } catch (InterruptedException e) {
                // This restores the interrupt flag so the thread ends with it set.
                Thread.currentThread().interrupt();
            }
        }).start();
    }

    /**
     * 绕某一向量旋转另一个向量
     */
    private static Vec3 rotateAroundAxis(Vec3 vector, Vec3 axis, double angle) {
        // This is Rodrigues' rotation, v·cosθ + (a×v)·sinθ + a(a·v)(1−cosθ). It needs a unit axis,
        // which lookDir is.
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        return vector.m_82490_(cos)
            .m_82549_(axis.m_82537_(vector).m_82490_(sin))
            .m_82549_(axis.m_82490_(axis.m_82526_(vector) * (1.0 - cos)));
    }
}
