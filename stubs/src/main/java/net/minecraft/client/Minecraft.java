// Stand-in for Minecraft 1.20.1 (not the game's code): the client: its level, player, particles, sounds and frames.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.stub.Game;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static Minecraft instance;

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public final GameRenderer f_91063_ = new GameRenderer();
    public final ParticleEngine particleEngine = new ParticleEngine(this);
    public final TextureManager textureManager = new TextureManager();
    private final Game game;
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
    private final Map<ResourceLocation, String> soundFiles = new HashMap<>();
    private int quadsLastFrame;

    public Minecraft(Game game) {
        this.game = game;
        instance = this;
        // The game's own player renderer.
        renderers.put(EntityType.PLAYER, new NoopRenderer<>(new EntityRendererProvider.Context()));
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public <T extends Entity> void registerRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        renderers.put(type, provider.create(new EntityRendererProvider.Context()));
    }

    public Map<EntityType<?>, EntityRenderer<?>> renderers() {
        return renderers;
    }

    public void addSound(ResourceLocation event, String file) {
        soundFiles.put(event, file);
    }

    public void playSound(SoundEvent sound) {
        String file = soundFiles.get(sound.getLocation());
        game.log(file == null ? "[sound] missing sound for event " + sound.getLocation()
                : "[sound] " + sound.getLocation() + " -> " + file);
    }

    public void tick(Level server) {
        f_91073_.tickEntities(server);
        particleEngine.tick();
    }

    /** One frame: the level stages, the particles, then a renderer for every entity. */
    public void render(float partialTick) {
        Tesselator tesselator = Tesselator.m_85913_();
        tesselator.resetQuadCount();
        Camera camera = f_91063_.m_109153_();
        camera.setup(f_91074_);
        PoseStack poseStack = new PoseStack();
        // Only five Forge stages are posted here, with the particle pass before AFTER_PARTICLES;
        // the game also fires others, such as the entity, block entity and weather stages.
        stage(RenderLevelStageEvent.Stage.AFTER_SKY, poseStack, partialTick);
        stage(RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS, poseStack, partialTick);
        stage(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, poseStack, partialTick);
        particleEngine.render(camera, partialTick);
        stage(RenderLevelStageEvent.Stage.AFTER_PARTICLES, poseStack, partialTick);
        stage(RenderLevelStageEvent.Stage.AFTER_LEVEL, poseStack, partialTick);
        // Entities are not drawn here: each one only needs a renderer registered for its type, or
        // the frame throws, whereas the game draws every entity through its renderer.
        for (Entity entity : f_91073_.entities()) {
            if (renderers.get(entity.m_6095_()) == null) {
                throw new IllegalStateException("No renderer registered for " + entity.typeId());
            }
        }
        quadsLastFrame = tesselator.quadsDrawn();
    }

    private void stage(RenderLevelStageEvent.Stage stage, PoseStack poseStack, float partialTick) {
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, poseStack, partialTick));
        if (!poseStack.clear() || Tesselator.m_85913_().m_85915_().building()) {
            throw new IllegalStateException("Unbalanced drawing after stage " + stage);
        }
    }

    public int quadsLastFrame() {
        return quadsLastFrame;
    }
}
