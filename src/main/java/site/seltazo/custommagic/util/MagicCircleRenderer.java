/*
 * Draws animated magic circles in the world on the client, once per frame, after translucent
 * blocks have been drawn. For each state from MagicCircleManager.getActiveCircles,
 * onRenderLevelStage moves the pose stack to the circle's target relative to the camera.
 * renderMagicCircle then sets additive blending with depth and culling off, draws three stacked
 * layers of two rotating rose-curve ribbons and an optional beam, and restores the render state.
 * The ribbon and cylinder methods each start a quad batch on the shared Tesselator buffer and
 * submit it before returning, so these batches are never interleaved. getMaurerPoint and
 * getRosePoint supply curve points, and drawRibbonSegment turns each pair of points into one flat
 * quad.
 */
package site.seltazo.custommagic.util;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "custommagic", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class MagicCircleRenderer {

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The event fires for several stages each frame, so without this check the circles would
        // be drawn several times per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        // Later code, including the beam particle spawning, reads the level, so a frame with no
        // level or player is skipped.
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            return;
        }

        Map<UUID, MagicCircleManager.MagicCircleState> activeCircles = MagicCircleManager.getActiveCircles();
        if (activeCircles.isEmpty()) {
            return;
        }

        PoseStack poseStack = event.getPoseStack();
        float partialTick = event.getPartialTick();

        Vec3 cameraPos = mc.f_91063_.m_109153_().m_90583_();

        for (MagicCircleManager.MagicCircleState state : activeCircles.values()) {
            Vec3 targetPos = state.getTargetPos();
            // The target becomes an offset from the camera; for example, a target x of 100.5 with
            // the camera at x 98.0 gives x = 2.5.
            double x = targetPos.f_82479_ - cameraPos.m_7096_();
            double y = targetPos.f_82480_ - cameraPos.m_7098_() + 0.1; // Float slightly above ground
            double z = targetPos.f_82481_ - cameraPos.m_7094_();

            poseStack.m_85836_();
            poseStack.m_85837_(x, y, z);
            renderMagicCircle(poseStack, state, partialTick);
            poseStack.m_85849_();
        }
    }

    private static void renderMagicCircle(PoseStack poseStack, MagicCircleManager.MagicCircleState state, float partialTick) {
        RenderSystem.enableBlend();
        // SRC_ALPHA with ONE adds colour onto whatever lies behind, so overlapping ribbons
        // brighten. With depth testing and depth writes off, the circle draws over blocks and
        // leaves no depth behind for later drawing.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();

        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder bufferBuilder = tesselator.m_85915_();

        // progress scales how many curve points are drawn, so values from 0 to 1 are expected; at
        // 0.5 the Maurer rose uses 180 of its 361 points.
        float progress = state.getDrawProgress();
        
        // Render layers with slight offset to simulate thickness
        int layers = 3;
        for (int i = 0; i < layers; i++) {
            // Each layer sits 0.01 higher, narrower and fainter than the one before: i=0 gives
            // width scale 1.0 and alpha 120, i=1 gives about 0.7 and 84, i=2 gives about 0.4 and
            // 48 (the int cast truncates).
            float yOffset = i * 0.01f;
            float widthScale = 1.0f - (i * 0.3f);
            int alpha = (int)(120 * (1.0f - (i * 0.3f)));
            
            poseStack.m_85836_();
            poseStack.m_252880_(0.0f, yOffset, 0.0f);

            // Inner Maurer Rose - Cyan with dynamic ribbon width
            poseStack.m_85836_();
            // The partial-tick term moves the angle smoothly between ticks. Its sign here is the
            // opposite of the outer curve's sign.
            poseStack.m_252781_(Axis.f_252436_.m_252977_(state.getInnerRotation() + (partialTick * 2.0f)));
            // Maurer rose with n=6, d=71 and radius 1.5, in cyan.
            renderMaurerRoseRibbon(poseStack, bufferBuilder, 6, 71, 1.5f, 0.04f * widthScale, progress, 0, 255, 255, alpha);
            poseStack.m_85849_();
            
            // Outer Rose Curve - Magenta with dynamic ribbon width
            poseStack.m_85836_();
            poseStack.m_252781_(Axis.f_252436_.m_252977_(state.getOuterRotation() - (partialTick * 1.5f)));
            // Seven-petal rose with radius 2.5, in magenta, drawn wider than the inner curve.
            renderRoseCurveRibbon(poseStack, bufferBuilder, 7, 2.5f, 0.06f * widthScale, progress, 255, 0, 255, alpha);
            poseStack.m_85849_();
            
            poseStack.m_85849_();
        }

        // Render 3D Cylinder/Beam
        if (state.isBeamActive()) {
            // The beam is drawn in the circle's translated frame, so it rises from the circle
            // centre.
            renderBeam(poseStack, state, partialTick);
        }

        // Undoes each state change made at the top, so drawing later in the frame is not left
        // additive, depthless or unculled.
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    private static void renderBeam(PoseStack poseStack, MagicCircleManager.MagicCircleState state, float partialTick) {
        // Calculate beam scale based on timer and partial tick
        // 0 to 10: Growing
        // 10 to 30: Full scale (holding)
        // 30 onwards: Shrinking
        
        int timer = state.getBeamTimer() - 60;
        // Beam timer 60 is phase zero. For example, timer 65 with partialTick 0.5 gives time 5.5
        // and scale 0.55, and time 35 gives scale 0.5.
        float time = timer + partialTick;
        
        float scale = 0.0f;
        if (time < 10) {
            // Growing
            scale = (time / 10.0f);
        } else if (time < 30) {
            // Holding
            scale = 1.0f;
        } else {
            // Shrinking
            scale = 1.0f - ((time - 30) / 10.0f);
        }
        
        // At full scale the shell radius is 2, and the core uses 30% of it, giving 0.6.
        float radius = 2.0f * scale; // Base width for beam
        float height = 30.0f; // Long beam
        
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        
        // Inner Core (White/Bright)
        renderCylinder(poseStack, buffer, radius * 0.3f, height, 255, 255, 255, 220);
        
        // Outer Shell (Cyan)
        renderCylinder(poseStack, buffer, radius, height, 0, 255, 255, 120);

        // Client particles rising around the beam
        if (state.getBeamTimer() % 2 == 0) {
             Minecraft mc = Minecraft.m_91087_();
             Vec3 targetPos = state.getTargetPos();
             // Particles need absolute world coordinates, so they are placed around targetPos
             for (int i = 0; i < 5; i++) {
                 // The x and z positions fall within ±2 blocks of the target and y within 0 to 5
                 // above it, with an upward motion of 0.2. The even-timer check runs on every
                 // rendered frame, so each frame on such a tick adds five particles.
                 double px = targetPos.f_82479_ + (mc.f_91073_.f_46441_.m_188500_() - 0.5) * 4.0;
                 double pz = targetPos.f_82481_ + (mc.f_91073_.f_46441_.m_188500_() - 0.5) * 4.0;
                 double py = targetPos.f_82480_ + (mc.f_91073_.f_46441_.m_188500_() * 5.0);
                 mc.f_91073_.m_7106_(ParticleTypes.f_123810_, px, py, pz, 0, 0.2, 0);
             }
        }
    }

    /**
     * Draws an open tube of 16 side quads from y 0 to height, with no end caps. Each quad lists
     * its bottom edge and then its top edge reversed, so the four vertices go around the quad.
     */
    private static void renderCylinder(PoseStack poseStack, BufferBuilder buffer, float radius, float height, int r, int g, int b, int a) {
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        int segments = 16;
        for (int i = 0; i < segments; i++) {
            // Each segment spans 2π/16, which is 22.5 degrees.
            float angle0 = (float)(i * Math.PI * 2 / segments);
            float angle1 = (float)((i + 1) * Math.PI * 2 / segments);
            
            float x0 = (float)Math.cos(angle0) * radius;
            float z0 = (float)Math.sin(angle0) * radius;
            float x1 = (float)Math.cos(angle1) * radius;
            float z1 = (float)Math.sin(angle1) * radius;
            
            buffer.m_252986_(poseStack.m_85850_().m_252922_(), x0, 0, z0).m_6122_(r, g, b, a).m_5752_();
            buffer.m_252986_(poseStack.m_85850_().m_252922_(), x1, 0, z1).m_6122_(r, g, b, a).m_5752_();
            buffer.m_252986_(poseStack.m_85850_().m_252922_(), x1, height, z1).m_6122_(r, g, b, a).m_5752_();
            buffer.m_252986_(poseStack.m_85850_().m_252922_(), x0, height, z0).m_6122_(r, g, b, a).m_5752_();
        }
        // This submits the batch begun above. renderBeam passes the Tesselator's own buffer, so
        // the draw includes exactly these quads.
        Tesselator.m_85913_().m_85914_();
    }

    // Render Maurer Rose as a ribbon instead of a line
    private static void renderMaurerRoseRibbon(PoseStack poseStack, BufferBuilder buffer, int n, int d, float radius, float width, float progress, int r, int g, int b, int a) {
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        
        // Each point advances the angle by d = 71 degrees, so point 360 lands at k = 25560, a
        // multiple of 360, and the curve closes. A batch with fewer than two points has no
        // segment, but it was already begun, so it is still submitted before returning.
        int totalPoints = (int)(361 * progress);
        if (totalPoints < 2) {
            Tesselator.m_85913_().m_85914_();
            return;
        }

        // Generate quads between consecutive points
        for (int i = 0; i < totalPoints - 1; i++) {
            Vec3 p1 = getMaurerPoint(i, n, d, radius);
            Vec3 p2 = getMaurerPoint(i + 1, n, d, radius);
            
            drawRibbonSegment(poseStack, buffer, p1, p2, width, r, g, b, a);
        }
        
        Tesselator.m_85913_().m_85914_();
    }

    private static Vec3 getMaurerPoint(int i, int n, int d, float radius) {
        // k is in degrees. For example, i=1 gives k = 71 and n·k = 426, which is 66 degrees, so r
        // = 1.5·sin 66° ≈ 1.37, placed at angle 71°.
        float k = i * d;
        float rad = (float)Math.toRadians(k);
        float rVal = radius * (float)Math.sin(Math.toRadians(n * k));
        return new Vec3(rVal * Math.cos(rad), 0, rVal * Math.sin(rad));
    }

    private static void renderRoseCurveRibbon(PoseStack poseStack, BufferBuilder buffer, int k, float radius, float width, float progress, int r, int g, int b, int a) {
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        
        // This loop runs to steps and includes point i+1, so at full progress the last segment
        // ends at point 400, which is t = 2π, and the curve closes.
        int steps = (int)(400 * progress);
        if (steps < 2) {
            Tesselator.m_85913_().m_85914_();
            return;
        }

        for (int i = 0; i < steps; i++) {
            Vec3 v1 = getRosePoint(i, k, radius, 400);
            Vec3 v2 = getRosePoint(i + 1, k, radius, 400);

            drawRibbonSegment(poseStack, buffer, v1, v2, width, r, g, b, a);
        }
        Tesselator.m_85913_().m_85914_();
    }
    
    private static Vec3 getRosePoint(int i, int k, float radius, int totalSteps) {
        // With k = 7, an odd value, r = radius·sin(7t) traces a seven-petal rose, and the range 0
        // to 2π goes over it twice.
        float t = (float)(i * Math.PI * 2 / totalSteps);
        float rVal = radius * (float)Math.sin(k * t);
        return new Vec3(rVal * Math.cos(t), 0, rVal * Math.sin(t));
    }

    private static void drawRibbonSegment(PoseStack poseStack, BufferBuilder buffer, Vec3 p1, Vec3 p2, float width, int r, int g, int b, int a) {
        Vec3 dir = p2.m_82546_(p1);
        // Consecutive points that almost coincide give no usable direction, so no quad is drawn
        // for them.
        if (dir.m_82556_() < 0.000001) return;
        dir = dir.m_82541_();
        
        // Width is perpendicular to the direction on the XZ plane: (x, 0, z) -> (-z, 0, x)
        Vec3 normal = new Vec3(-dir.f_82481_, 0, dir.f_82479_).m_82490_(width / 2.0);
        
        // The corners go p1 left, p1 right, p2 right, p2 left, in order around the quad.
        Vec3 v1 = p1.m_82549_(normal);
        Vec3 v2 = p1.m_82546_(normal);
        Vec3 v3 = p2.m_82546_(normal);
        Vec3 v4 = p2.m_82549_(normal);
        
        buffer.m_252986_(poseStack.m_85850_().m_252922_(), (float)v1.f_82479_, (float)v1.f_82480_, (float)v1.f_82481_).m_6122_(r, g, b, a).m_5752_();
        buffer.m_252986_(poseStack.m_85850_().m_252922_(), (float)v2.f_82479_, (float)v2.f_82480_, (float)v2.f_82481_).m_6122_(r, g, b, a).m_5752_();
        buffer.m_252986_(poseStack.m_85850_().m_252922_(), (float)v3.f_82479_, (float)v3.f_82480_, (float)v3.f_82481_).m_6122_(r, g, b, a).m_5752_();
        buffer.m_252986_(poseStack.m_85850_().m_252922_(), (float)v4.f_82479_, (float)v4.f_82480_, (float)v4.f_82481_).m_6122_(r, g, b, a).m_5752_();
    }
}
