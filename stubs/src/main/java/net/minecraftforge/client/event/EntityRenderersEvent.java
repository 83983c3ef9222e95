// Stand-in for Forge's events (not Forge's code): posted on the mod bus to register entity renderers.
package net.minecraftforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Minecraft minecraft;

        public RegisterRenderers(Minecraft minecraft) {
            this.minecraft = minecraft;
        }

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            minecraft.registerRenderer(type, provider);
        }
    }
}
