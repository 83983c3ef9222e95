/*
 * Draws a streak particle that glides with damped velocity and fades out. It is rendered only as
 * two crossed quads stretched along its direction of motion. m_5989_ moves it, damps its speed and
 * ends it after f_107225_ ticks. m_5744_ turns the current velocity into an orientation and a
 * length, and draws nothing once speed falls to 0.01 or below. Quads go through addVertex into the
 * QUADS buffer opened by MAGIC_TRAIL_RENDER's additive setup.
 */
package site.seltazo.custommagic.particle.custom;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * 魔法拖尾粒子：
 * 1. 沿速度方向渲染细长的四边形片段。
 * 2. 两个正交片段（十字）— 保证从不同角度看都有线性外观。
 * 3. 长度随速度增加，透明度随寿命淡出。
 */
@OnlyIn(Dist.CLIENT)
public class MagicTrailParticle extends TextureSheetParticle {

    /**
     * Same setup as MagicEnergyParticle's render type: source-alpha additive blending, no depth
     * writes and a QUADS buffer, so trails brighten where they overlap.
     */
    private static final ParticleRenderType MAGIC_TRAIL_RENDER = new ParticleRenderType() {
        @Override
        public void m_6505_(BufferBuilder bufferBuilder, TextureManager textureManager) {
            RenderSystem.disableBlend();
            RenderSystem.depthMask(false);
            RenderSystem.enableBlend();
            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
            RenderSystem.setShader(GameRenderer::m_172820_);
            RenderSystem.setShaderTexture(0, TextureAtlas.f_118260_);
            bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);
        }

        @Override public void m_6294_(Tesselator tesselator) { tesselator.m_85914_(); }
        @Override public String toString() { return "MAGIC_TRAIL_RENDER"; }
    };

    /**
     * Held for the m_108339_ call that m_5989_ makes on every tick.
     */
    private final SpriteSet spriteSet;

    protected MagicTrailParticle(ClientLevel level, double x, double y, double z,
                                 double xSpeed, double ySpeed, double zSpeed,
                                 SpriteSet spriteSet) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.spriteSet = spriteSet;

        // 物理设置
        this.f_172258_ = 0.96F; // 每 tick 保留 96% 速度 → 滑翔效果
        this.f_107226_ = 0.0F;
        this.f_172259_ = true;
        // The speeds are set again after super, so motion starts from exactly the values passed
        // in.
        this.f_107215_ = xSpeed; this.f_107216_ = ySpeed; this.f_107217_ = zSpeed;

        this.f_107663_ = 0.3F;
        // With 40, the particle moves on 40 ticks (counter 0 to 39), and the alpha formula reaches
        // 0 at counter 40.
        this.f_107225_ = 40;
        this.f_107219_ = true;

        // 拖尾颜色（蓝绿色调）
        this.f_107227_ = 0.2F; this.f_107228_ = 0.8F; this.f_107229_ = 1.0F;
        this.m_108339_(spriteSet);
    }

    @Override public @NotNull ParticleRenderType m_7556_() { return MAGIC_TRAIL_RENDER; }
    @Override protected int m_6355_(float partialTick) { return 0xF000F0; } // 全发光


    @Override
    public void m_5744_(VertexConsumer vc, Camera camera, float partialTicks) {
        // 相对相机的插值位置与 UV
        Vec3 cam = camera.m_90583_();
        // The previous-tick coordinates and the current ones are combined by partialTicks, and the
        // camera position is subtracted so the quad corners are offset from a camera-relative
        // point.
        float x = (float)(Mth.m_14139_(partialTicks, this.f_107209_, this.f_107212_) - cam.m_7096_());
        float y = (float)(Mth.m_14139_(partialTicks, this.f_107210_, this.f_107213_) - cam.m_7098_());
        float z = (float)(Mth.m_14139_(partialTicks, this.f_107211_, this.f_107214_) - cam.m_7094_());

        float minU = this.m_5970_(), maxU = this.m_5952_();
        float minV = this.m_5951_(), maxV = this.m_5950_();
        int light = this.m_6355_(partialTicks);

        // Alpha: 随寿命线性淡出
        float alpha = 1.0F - (this.f_107224_ + partialTicks) / this.f_107225_;
        // At counter 20 and partialTicks 0, alpha is 0.5. Counter 40 with partialTicks 0.5 gives 1
        // − 40.5/40 = −0.0125, which the clamp holds at 0.
        alpha = Mth.m_14036_(alpha, 0f, 1f);


        // --- 动态拖尾 ---
        // 运动方向（速度过小时不渲染）
        Vec3 v = new Vec3(this.f_107215_, this.f_107216_, this.f_107217_);
        double speed = v.m_82553_();
        // There is no core or halo here, so at this speed nothing at all is drawn this frame; the
        // early return also keeps normalize and rotationTo away from a near-zero vector.
        if (speed <= 0.01) return;
        Vec3 dir = v.m_82541_();

        // 从 Y 轴旋转到运动方向
        Vector3f up = new Vector3f(0, 1, 0);
        Vector3f d = new Vector3f((float)dir.f_82479_, (float)dir.f_82480_, (float)dir.f_82481_);
        // The rotation carries +Y onto the motion direction, so the Y-aligned quad corners end up
        // along the velocity.
        Quaternionf rot = new Quaternionf().rotationTo(up, d);

        // 长度通过速度
        float beamLength = this.f_107663_ * (2.0F + (float)speed * 12.0F); // 更快 = 更长
        // The length grows with speed: f_107663_ 0.3 at speed 0.2 gives 0.3 × (2 + 2.4) = 1.32.
        // The width 0.09 is used as a half-width, so the streak is 0.18 across.
        float width = this.f_107663_ * 0.3F;

        // 渲染两个正交片段
        // 片段1：不额外旋转
        renderOrientedQuad(vc, rot, 0F, x, y, z, width, beamLength, minU, maxU, minV, maxV, light, alpha);
        // 片段2：绕局部 Y 轴旋转 90°，形成十字
        renderOrientedQuad(vc, rot, (float)Math.toRadians(90F), x, y, z, width, beamLength, minU, maxU, minV, maxV, light, alpha);
    }

    // 沿给定朝向渲染的矩形
    private void renderOrientedQuad(VertexConsumer vc, Quaternionf baseRot, float extraTwistRad,
                                    float x, float y, float z,
                                    float widthHalf, float length,
                                    float minU, float maxU, float minV, float maxV,
                                    int light, float alpha) {
        // The corners reach ±length/2 along Y, so the full drawn length is length.
        Vector3f[] corners = new Vector3f[]{
                new Vector3f(-widthHalf, -length / 2, 0F),
                new Vector3f(-widthHalf,  length / 2, 0F),
                new Vector3f( widthHalf,  length / 2, 0F),
                new Vector3f( widthHalf, -length / 2, 0F),
        };
        // The copy leaves the caller's rot unchanged, so both segments twist from the same
        // orientation whatever the call order.
        Quaternionf q = new Quaternionf(baseRot);
        q.rotateY(extraTwistRad); // twist around local Y before applying base dir rot

        // Corners are rotated first and then moved to the particle position; the array is new on
        // every call because both steps change the vectors in place.
        for (Vector3f c : corners) {
            c.rotate(q);
            c.add(x, y, z);
        }

        // UV pairing matches MagicEnergyParticle's quads: the left side takes maxU, the right side
        // minU, the top minV and the bottom maxV.
        this.addVertex(vc, corners[0], maxU, maxV, light, alpha);
        this.addVertex(vc, corners[1], maxU, minV, light, alpha);
        this.addVertex(vc, corners[2], minU, minV, light, alpha);
        this.addVertex(vc, corners[3], minU, maxV, light, alpha);
    }

    private void addVertex(VertexConsumer buffer, Vector3f pos, float u, float v, int light, float alpha) {
        // Emits position, texture coordinate, this particle's colour with the faded alpha, and
        // light, then ends the vertex; four calls make one quad.
        buffer.m_5483_(pos.x(), pos.y(), pos.z())
                .m_7421_(u, v)
                .m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, alpha)
                .m_85969_(light)
                .m_5752_();
    }

    @Override
    public void m_5989_() {
        // Saving the current coordinates before moving gives m_5744_ the earlier endpoint to blend
        // from.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;

        // The check uses the value before the increment, so the particle ends on the tick that
        // finds the counter already at 40.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
        } else {
            // 按年龄更新材质
            this.m_108339_(this.spriteSet);

            this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);

            // Damping applies after the move, so it affects the next tick: after 10 ticks about
            // 0.96^10 ≈ 0.66 of the starting speed remains, which gives the glide.
            this.f_107215_ *= this.f_172258_;
            this.f_107216_ *= this.f_172258_;
            this.f_107217_ *= this.f_172258_;

            // 着地时水平减速
            if (this.f_107218_) {
                // With f_107218_ set, that tick keeps 0.96 × 0.7 = 0.672 of x and z speed, while y
                // keeps 0.96.
                this.f_107215_ *= 0.7D;
                this.f_107217_ *= 0.7D;
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprite;
        public Provider(SpriteSet spriteSet) { this.sprite = spriteSet; }
        @Override
        public Particle m_6966_(@NotNull SimpleParticleType type, @NotNull ClientLevel level,
                                       double x, double y, double z,
                                       double xSpeed, double ySpeed, double zSpeed) {
            // The speed arguments become the starting velocity, and the shared sprite set is
            // handed to the particle for its per-tick m_108339_ calls.
            return new MagicTrailParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprite);
        }
    }
}
