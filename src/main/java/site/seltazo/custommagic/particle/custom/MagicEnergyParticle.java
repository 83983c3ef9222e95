/*
 * Draws a glowing particle that drifts with damped velocity and fades out over its run. Each frame
 * it is rendered as a camera-facing core and a larger, fainter halo, plus a crossed pair of beams
 * along its velocity while it moves. The constructor seeds velocity, colour and counters. m_5989_
 * moves the particle, damps its speed and ends it once its tick counter passes f_107225_, and
 * m_5744_ reads that state every frame. All quads go through addVertex into the QUADS buffer that
 * MAGIC_RENDER_TYPE's m_6505_ opens.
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
 * 自定义"魔法能量"粒子效果，具备以下特性：
 * 1. 处理本体（高亮核心 + 光晕 + 动态拖尾）
 * 2. 基于速度的动态伸缩和旋转
 * 3. 全亮发光，加法混合
 */
@OnlyIn(Dist.CLIENT)
public class MagicEnergyParticle extends TextureSheetParticle {

    // 加法混合的半透明渲染类型，不写入深度
    private static final ParticleRenderType MAGIC_RENDER_TYPE = new ParticleRenderType() {
        // Blending is switched off and on again, then set so each fragment adds its colour times
        // its alpha to what is already drawn; overlapping particles therefore brighten instead of
        // covering each other. depthMask(false) keeps these quads from writing depth, so one
        // particle does not hide another.
        @Override
        public void m_6505_(BufferBuilder bufferBuilder, TextureManager textureManager) {
            RenderSystem.disableBlend();
            RenderSystem.depthMask(false);
            RenderSystem.enableBlend();
            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
            RenderSystem.setShader(GameRenderer::m_172820_);
            RenderSystem.setShaderTexture(0, TextureAtlas.f_118260_);
            // The buffer is opened in QUADS mode, so every four addVertex calls form one quad;
            // both quad helpers emit exactly four.
            bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);
        }

        @Override
        public void m_6294_(Tesselator tesselator) {
            tesselator.m_85914_();
        }

        @Override
        public String toString() {
            return "MAGIC_ENERGY_RENDER";
        }
    };

    /**
     * Kept so m_5989_ can pass it to m_108339_ again on every tick, not only in the constructor.
     */
    private final SpriteSet spriteSet;

    protected MagicEnergyParticle(ClientLevel level, double x, double y, double z,
                                  double xSpeed, double ySpeed, double zSpeed, SpriteSet spriteSet) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.spriteSet = spriteSet;

        // 物理参数调整
        this.f_172258_ = 0.96F;
        this.f_107226_ = 0.0F; // 零重力
        this.f_172259_ = true;
        // The speeds are written again after super, so the particle starts with exactly the values
        // passed in, whatever the super constructor stored.
        this.f_107215_ = xSpeed;
        this.f_107216_ = ySpeed;
        this.f_107217_ = zSpeed;

        // 尺寸和生命周期
        this.f_107663_ = 0.4F;
        // With 60, m_5989_ moves the particle on 60 ticks (counter 0 to 59) and ends it when the
        // counter already reads 60.
        this.f_107225_ = 60;
        this.f_107219_ = true;

        // 颜色
        this.f_107227_ = 0.2F;
        this.f_107228_ = 1.0F; // 绿色基调
        this.f_107229_ = 0.4F; // 降低蓝色

        // 按年龄设置材质
        this.m_108339_(spriteSet);
    }

    @Override
    public @NotNull ParticleRenderType m_7556_() {
        return MAGIC_RENDER_TYPE;
    }

    @Override
    protected int m_6355_(float partialTick) {
        return 0xF000F0; // 最大亮度，增强发光效果
    }

    @Override
    public void m_5744_(VertexConsumer vertexConsumer, Camera camera, float partialTicks) {
        // 1. 基础计算
        Vec3 cameraPos = camera.m_90583_();
        // f_107209_ holds the value f_107212_ had before the last tick moved it, and the two are
        // combined by partialTicks. Subtracting the camera position makes the point
        // camera-relative, which is what the quad helpers add their offsets to.
        float x = (float)(Mth.m_14139_(partialTicks, this.f_107209_, this.f_107212_) - cameraPos.m_7096_());
        float y = (float)(Mth.m_14139_(partialTicks, this.f_107210_, this.f_107213_) - cameraPos.m_7098_());
        float z = (float)(Mth.m_14139_(partialTicks, this.f_107211_, this.f_107214_) - cameraPos.m_7094_());

        // 2. 材质 UV
        float minU = this.m_5970_();
        float maxU = this.m_5952_();
        float minV = this.m_5951_();
        float maxV = this.m_5950_();

        int light = this.m_6355_(partialTicks);
        // The fade includes partialTicks, so it changes between ticks too: counter 30,
        // partialTicks 0.5 and f_107225_ 60 give 1 − 30.5/60 ≈ 0.49. The clamp matters at the end:
        // counter 60 with partialTicks 0.5 gives about −0.008, held at 0.
        float alpha = 1.0F - (this.f_107224_ + partialTicks) / this.f_107225_;
        alpha = Mth.m_14036_(alpha, 0.0F, 1.0F);

        // 3. 渲染面向相机的核心，再以三倍尺寸、较低透明度渲染光晕
        this.renderBillboardQuad(vertexConsumer, camera.m_253121_(), x, y, z, minU, maxU, minV, maxV, light, alpha, this.f_107663_);
        // The halo reuses the core's centre and UVs at three times the size and a quarter of the
        // alpha. With f_107663_ 0.4 and alpha 0.8, the core spans 0.8 at alpha 0.8 and the halo
        // spans 2.4 at alpha 0.2.
        this.renderBillboardQuad(vertexConsumer, camera.m_253121_(),
                x, y, z,
                minU, maxU, minV, maxV,
                light, alpha * 0.25F,
                this.f_107663_ * 3.0F);

        // 4. 渲染动态拖尾（增强动态效果）
        Vec3 velocity = new Vec3(this.f_107215_, this.f_107216_, this.f_107217_);
        double speed = velocity.m_82553_();

        // At 0.01 or below, only core and halo are drawn; the beams take their direction from the
        // velocity, and the normalize and rotationTo steps are kept away from a near-zero vector.
        if (speed > 0.01) {
            // A. 计算方向基（归一化）
            Vec3 dirNorm = velocity.m_82541_();
            Vector3f up = new Vector3f(0F, 1F, 0F);
            Vector3f dirVec = new Vector3f((float)dirNorm.f_82479_, (float)dirNorm.f_82480_, (float)dirNorm.f_82481_);
            // rotationTo maps +Y onto the direction of motion, so quads built along Y end up lying
            // along the velocity.
            Quaternionf baseRotation = new Quaternionf().rotationTo(up, dirVec);

            // B. 根据速度动态调整长度（速度越快越长）
            float beamLength = this.f_107663_ * (2.0F + (float)speed * 10.0F);
            // Beam length grows with speed: f_107663_ 0.4 at speed 0.1 gives 0.4 × (2 + 1) = 1.2.
            // The width 0.4 × 0.4 = 0.16 is used as a half-width, so the beam is 0.32 across.
            float beamWidth = this.f_107663_ * 0.4F;

            // C. 渲染能量束（两个垂直方向，看起来有深度）
            this.renderOrientedQuad(vertexConsumer, baseRotation, 0F,
                    x, y, z,
                    beamWidth, beamLength,
                    minU, maxU, minV, maxV,
                    light, alpha);
            // The second beam is the first turned 90° about its own long axis, so the pair forms a
            // cross that still shows width when one quad is seen edge-on.
            this.renderOrientedQuad(vertexConsumer, baseRotation, (float)Math.toRadians(90F),
                    x, y, z,
                    beamWidth, beamLength,
                    minU, maxU, minV, maxV,
                    light, alpha);
        }
    }

    // 面向相机的四边形
    private void renderBillboardQuad(VertexConsumer vc, Quaternionf quat, float x, float y, float z,
                                     float minU, float maxU, float minV, float maxV, int light, float alpha, float size) {
        // A fresh array is built on every call because rotate, mul and add change the vectors in
        // place. Corners at ±1 are rotated, scaled by size and only then moved to the particle
        // position, so the square spans 2 × size without the position itself being scaled.
        Vector3f[] corners = {
                new Vector3f(-1f, -1f, 0f), new Vector3f(-1f, 1f, 0f),
                new Vector3f(1f, 1f, 0f), new Vector3f(1f, -1f, 0f)
        };

        for (int i = 0; i < 4; ++i) {
            Vector3f vec = corners[i];
            vec.rotate(quat);
            vec.mul(size);
            vec.add(x, y, z);
        }

        // The left side takes maxU and the right side minU, while the top takes minV and the
        // bottom maxV; renderOrientedQuad uses the same corner-to-UV pairing.
        this.addVertex(vc, corners[0], maxU, maxV, light, alpha);
        this.addVertex(vc, corners[1], maxU, minV, light, alpha);
        this.addVertex(vc, corners[2], minU, minV, light, alpha);
        this.addVertex(vc, corners[3], minU, maxV, light, alpha);
    }

    // 矩形辅助（支持方位角改变）
    private void renderOrientedQuad(VertexConsumer vc, Quaternionf baseRot, float angleAroundY,
                                    float x, float y, float z,
                                    float halfWidth, float length,
                                    float minU, float maxU, float minV, float maxV,
                                    int light, float alpha) {
        // The corners span ±length/2 on Y, so the drawn length is length, while the width is 2 ×
        // halfWidth.
        Vector3f[] vertices = {
                new Vector3f(-halfWidth, -length/2, 0),
                new Vector3f(-halfWidth, length/2, 0),
                new Vector3f(halfWidth, length/2, 0),
                new Vector3f(halfWidth, -length/2, 0)
        };

        // The copy leaves the shared baseRot untouched, so each beam's twist starts from the same
        // orientation whatever the call order. rotateY composes on the right, so the twist acts on
        // the corners before baseRot does, that is, around the beam's own axis.
        Quaternionf finalRot = new Quaternionf(baseRot);
        finalRot.rotateY(angleAroundY); // 应用额外旋转

        // Unlike the billboard, nothing is scaled here; halfWidth and length already set the
        // quad's extent.
        for (Vector3f c : vertices) {
            c.rotate(finalRot);
            c.add(x, y, z);
        }

        this.addVertex(vc, vertices[0], maxU, maxV, light, alpha);
        this.addVertex(vc, vertices[1], maxU, minV, light, alpha);
        this.addVertex(vc, vertices[2], minU, minV, light, alpha);
        this.addVertex(vc, vertices[3], minU, maxV, light, alpha);
    }

    private void addVertex(VertexConsumer buffer, Vector3f v, float u, float vt, int light, float alpha) {
        // Writes one vertex as position, texture coordinate, the particle's
        // f_107227_/f_107228_/f_107229_ colour with the caller's alpha, then light, closed by
        // m_5752_.
        buffer.m_5483_(v.x(), v.y(), v.z())
                .m_7421_(u, vt)
                .m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, alpha)
                .m_85969_(light) // 强制全亮
                .m_5752_();
    }

    @Override
    public void m_5989_() {
        // Saving the coordinates before moving is what gives m_5744_ the earlier endpoint to blend
        // from.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;

        // The old counter value is compared before the increment, so the end comes on the tick
        // that finds it already at f_107225_.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
        } else {
            // 按年龄更新材质
            this.m_108339_(this.spriteSet);

            // 使用速度移动
            this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);

            // 适度减速
            this.f_107215_ *= this.f_172258_;
            // The move above used this tick's velocity; damping only affects the next one. At 0.96
            // per tick, about 0.96^10 ≈ 0.66 of the starting speed is left after 10 ticks.
            this.f_107216_ *= this.f_172258_;
            this.f_107217_ *= this.f_172258_;

            // 着地时水平减速
            if (this.f_107218_) {
                // When f_107218_ is set, x and z take a further 0.7, so that tick keeps 0.96 × 0.7
                // = 0.672 of horizontal speed while y keeps 0.96.
                this.f_107215_ *= 0.7D;
                this.f_107217_ *= 0.7D;
            }
        }
    }

    // --- 工厂 ---
    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprite;
        public Provider(SpriteSet spriteSet) { this.sprite = spriteSet; }

        @Override
        public Particle m_6966_(@NotNull SimpleParticleType type, @NotNull ClientLevel level,
                                       double x, double y, double z,
                                       double xSpeed, double ySpeed, double zSpeed) {
            // The three speed arguments become the starting velocity, and the provider's sprite
            // set is passed on for the per-tick m_108339_ calls.
            return new MagicEnergyParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprite);
        }
    }
}
