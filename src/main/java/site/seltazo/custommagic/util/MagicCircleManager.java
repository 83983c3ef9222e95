/*
 * Keeps timed magic-circle states keyed by UUID, in one map for the client side and one for the
 * server, chosen by the owning player's level flag f_46443_. Each tick advances a state: about 100
 * ticks of drawing, then a beam timer. While drawing, serverTick pulls nearby living entities
 * toward the target. It sets off an explosion at beam tick 60 and damages a column above the
 * target during beam ticks 60–99. Both ticks drop a state once it is more than 200 ticks old;
 * serverTick also drops it when its owner's lookup returns null.
 */
package site.seltazo.custommagic.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class MagicCircleManager {
    private static final Map<UUID, MagicCircleState> CLIENT_CIRCLES = new HashMap<>();
    // The server keeps its own states: in single player both sides run in one process, and one shared
    // map would be ticked twice a tick, from the client's and the server's thread.
    private static final Map<UUID, MagicCircleState> SERVER_CIRCLES = new HashMap<>();

    /**
     * A second call with the same UUID replaces the earlier state, and its timers restart from
     * zero.
     */
    public static void spawnMagicCircle(Player player, Vec3 targetPos, UUID circleUUID) {
        (player.m_9236_().f_46443_ ? CLIENT_CIRCLES : SERVER_CIRCLES).put(circleUUID, new MagicCircleState(circleUUID, player.m_20148_(), targetPos));
    }

    /**
     * Returns the client map itself, not a copy, so callers see the states as they tick and are
     * removed.
     */
    public static Map<UUID, MagicCircleState> getActiveCircles() {
        return CLIENT_CIRCLES;
    }

    /**
     * Ticking before the removal lets a state's last tick run: age reaches 201 and the same call
     * removes it.
     */
    public static void clientTick() {
        CLIENT_CIRCLES.values().forEach(MagicCircleState::tick);
        CLIENT_CIRCLES.entrySet().removeIf(entry -> entry.getValue().isFinished());
    }

    public static void serverTick(ServerLevel level) {
        // One pass both advances each state and decides whether to drop it; returning true removes
        // the entry.
        SERVER_CIRCLES.entrySet().removeIf(entry -> {
            MagicCircleState state = entry.getValue();
            Player player = level.m_46003_(state.getOwnerUUID());
            
            // When this lookup returns null, the state is dropped without ticking.
            if (level.m_7654_().m_6846_().m_11259_(state.getOwnerUUID()) == null) {
                return true;
            }

            state.tick();

            // 画阵阶段（约5秒）时进行生物引力判定
            if (state.getDrawProgress() < 1.0f) {
                handleAttraction(level, state.getTargetPos(), player);
            }

            // 画阵完成后第3秒（60 ticks）触发威力为 4 的爆炸
            if (state.getBeamTimer() == 60) {
                level.m_254849_(null, state.getTargetPos().f_82479_, state.getTargetPos().f_82480_, state.getTargetPos().f_82481_, 4.0f, Level.ExplosionInteraction.NONE);
            }

            // 光柱伤害逻辑
            if (state.isBeamActive() && player != null) {
                handleBeamDamage(player, state.getTargetPos());
            }

            return state.isFinished();
        });
    }

    private static void handleAttraction(ServerLevel level, Vec3 targetPos, Player owner) {
        // The box spans 20 × 20 horizontally and runs from 2 below to 5 above the target.
        double radius = 10.0;
        AABB area = new AABB(targetPos.f_82479_ - radius, targetPos.f_82480_ - 2, targetPos.f_82481_ - radius,
                targetPos.f_82479_ + radius, targetPos.f_82480_ + 5, targetPos.f_82481_ + radius);

        // 吸引除施法者外的所有存活生物
        List<LivingEntity> entities = level.m_6443_(LivingEntity.class, area, e -> e != owner && e.m_6084_());

        for (LivingEntity entity : entities) {
            // The direction comes from the full 3D offset, but only its horizontal part is
            // applied. An entity 4 away and 3 below gets (0.8, 0.6) and so a push of 0.12, not
            // 0.15.
            Vec3 dir = targetPos.m_82546_(entity.m_20182_()).m_82541_();
            double strength = 0.15; // 吸力强度
            entity.m_20256_(entity.m_20184_().m_82520_(dir.f_82479_ * strength, 0, dir.f_82481_ * strength));
            entity.f_19864_ = true;
        }
    }

    private static void handleBeamDamage(Player player, Vec3 targetPos) {
        Level level = player.m_9236_();
        // Twenty boxes, 6 wide and 3 tall, stacked 1 apart, cover from 1.5 below the target to
        // 20.5 above. They overlap, so an entity inside several boxes receives the damage call
        // once per box, each tick.
        for (int i = 0; i < 20; i++) {
            Vec3 center = targetPos.m_82520_(0, i, 0);
            AABB area = new AABB(center.f_82479_ - 3, center.f_82480_ - 1.5, center.f_82481_ - 3, center.f_82479_ + 3, center.f_82480_ + 1.5, center.f_82481_ + 3);
            List<LivingEntity> entities = level.m_6443_(LivingEntity.class, area, e -> e != player && e.m_6084_());
            for (LivingEntity entity : entities) {
                entity.m_6469_(player.m_269291_().m_269075_(player), 20.0f);
                entity.m_20254_(5);
            }
        }
    }

    public static class MagicCircleState {
        private final UUID circleUUID;
        private final UUID ownerUUID;
        private final Vec3 targetPos;
        /**
         * Counts ticks since creation; isFinished depends only on this.
         */
        private int age = 0;
        private float drawProgress = 0.0f;
        private float innerRotation = 0.0f;
        private float outerRotation = 0.0f;
        private int beamTimer = 0;
        private boolean beamActive = false;

        public MagicCircleState(UUID circleUUID, UUID ownerUUID, Vec3 targetPos) {
            this.circleUUID = circleUUID;
            this.ownerUUID = ownerUUID;
            this.targetPos = targetPos;
        }

        public void tick() {
            age++;
            if (drawProgress < 1.0f) {
                // Adding 0.01f about 100 times reaches 1; Math.min keeps float rounding from
                // overshooting.
                drawProgress = Math.min(1.0f, drawProgress + 0.01f); // 画阵动画持续约 100 ticks（5秒）
            } else {
                beamTimer++;
                // If drawing ends at age 100, the beam runs from age 160 to 199, and the state
                // finishes at age 201.
                if (beamTimer >= 60 && beamTimer < 100) { // 画阵完成后第 60 到 100 tick 发射光柱
                    beamActive = true;
                } else {
                    beamActive = false;
                }
            }
            // The inner and outer angles grow by 2 and −1.5 per tick, so they turn in opposite
            // directions. They keep growing for the state's whole life, including while drawing.
            innerRotation += 2.0f;
            outerRotation -= 1.5f;
        }

        public float getDrawProgress() { return drawProgress; }
        public float getInnerRotation() { return innerRotation; }
        public float getOuterRotation() { return outerRotation; }
        public UUID getCircleUUID() { return circleUUID; }
        public UUID getOwnerUUID() { return ownerUUID; }
        public Vec3 getTargetPos() { return targetPos; }
        public boolean isBeamActive() { return beamActive; }
        public int getBeamTimer() { return beamTimer; }
        /**
         * True from the 201st tick on.
         */
        public boolean isFinished() { return age > 200; } // 10秒后结束
    }
}
