package site.seltazo.custommagic.particle.custom;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * 一个围绕实体环绕并逐渐扩大范围的粒子效果。
 * 它通过目标实体的 ID 跟随该实体，
 * 位置以目标中心的球坐标进行编码。
 */
public class ExpandingParticle extends TextureSheetParticle {

    // 目标实体的 ID
    private final int targetEntityId;

    // 粒子相对于目标实体中心的球面坐标
    private final double theta; // 绕 Y 轴的角度（方位角）
    /**
     * Phi is measured from +Y: phi 0 places the particle straight above the body center, phi π/2
     * puts it on a horizontal ring at angle theta.
     */
    private final double phi;   // 与 Y 轴的角度（极角）

    // 动态属性
    private double currentRadius;
    /**
     * Radius grows by the speed each tick while the speed shrinks by 0.90, so it approaches 0.5 +
     * 0.5 / 0.1 = 5.5. After the first tick the radius is 1.0 and the speed is 0.45.
     */
    private double expansionSpeed;

    /**
     * 构造函数，在客户端生成该粒子时被调用。
     *
     * @param level 粒子所在的客户端世界。
     * @param x 初始生成位置 X。
     * @param y 初始生成位置 Y。
     * @param z 初始生成位置 Z。
     * @param entityId 目标实体的 ID。
     * @param theta 角度偏移量（绕 Y 轴的角度）。
     * @param phi 角度偏移量（与 Y 轴的夹角）。
     */
    protected ExpandingParticle(ClientLevel level, double x, double y, double z, double entityId, double theta, double phi) {
        // 使用 0 速度调用超类，因为我们会手动处理定位。
        super(level, x, y, z, 0, 0, 0);

        // --- 最终属性 ---
        this.f_107225_ = 120; // 寿命
        this.f_107226_ = 0.0F;
        this.f_107663_ = 0.2F;

        // --- 状态 ---
        this.targetEntityId = (int) entityId;
        // The id arrives in a double slot and is truncated back by the cast. Every int value fits
        // exactly in a double, so no id is lost.
        this.theta = theta;
        this.phi = phi;

        // 初始状态
        this.currentRadius = 0.5; // 从较小的半径开始
        this.expansionSpeed = 0.5;

        // --- 动画 ---
        this.f_172258_ = 0.90F;

        // --- 视觉外观 ---
        // 紫色能量的随机颜色
        this.f_107227_ = 0.6F + this.f_107223_.m_188501_() * 0.4F;
        this.f_107228_ = 0.0F;
        this.f_107229_ = 0.8F + this.f_107223_.m_188501_() * 0.2F;

        this.f_107219_ = false; // 禁用物理引擎，因为我们控制位置
    }

    /**
     * 每 tick 调用：根据实体的位置和当前半径更新粒子的位置。
     */
    @Override
    public void m_5989_() {
        // The current position is copied into the previous-position fields before any move this
        // tick.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;

        // Age is compared before it is incremented, so removal happens on the tick the age reaches
        // 120.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
            return;
        }

        // 1. 半径增长中
        this.currentRadius += this.expansionSpeed;
        // The factor is the 0.90 set in the constructor. Raising it toward 1 makes the final
        // radius grow without a clear limit.
        this.expansionSpeed *= this.f_172258_; // 减少增长

        // 2. 获取目标实体的当前位置
        Entity target = this.f_107208_.m_6815_(this.targetEntityId);

        // The position follows the target only while it is found. The fade below still runs on the
        // tick the particle is removed.
        if (target != null) {
            // 3. 将球面偏移转换为笛卡尔偏移量并应用
            double r = this.currentRadius;
            // horizontalRadius is the horizontal share of the radius; the y offset uses the cosine
            // part, so x² + y² + z² of the offset equals r².
            double horizontalRadius = r * Math.sin(this.phi);
            double dx = horizontalRadius * Math.cos(this.theta);
            double dy = r * Math.cos(this.phi);
            double dz = horizontalRadius * Math.sin(this.theta);

            // 更新粒子位置：目标中心 + 计算出的偏移量
            this.m_107264_(
                    target.m_20185_() + dx,
                    target.m_20186_() + target.m_20206_() / 2.0 + dy, // 以目标身体中部为中心
                    target.m_20189_() + dz
            );
        } else {
            // 如果目标实体消失，立即移除粒子
            this.m_107274_();
        }

        // 随寿命线性淡出
        this.f_107230_ = 1.0F - ((float)this.f_107224_ / this.f_107225_);
    }

    @NotNull
    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    // 客户端上的工厂类
    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprite;

        public Provider(SpriteSet spriteSet) {
            this.sprite = spriteSet;
        }

        /**
         * Spawners must pack the entity id, theta and phi into the three speed arguments. The
         * spawn x, y, z only hold until the first tick moves the particle.
         */
        @Override
        public Particle m_6966_(@NotNull SimpleParticleType type, @NotNull ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // 速度参数携带实体 ID 与两个角度
            ExpandingParticle particle = new ExpandingParticle(level, x, y, z, xSpeed, ySpeed, zSpeed);
            particle.m_108335_(sprite);
            return particle;
        }
    }
}
