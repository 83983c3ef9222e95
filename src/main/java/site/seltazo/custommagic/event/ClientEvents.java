/*
 * Runs the client side of the magic-circle and debug-stick features. At the end of each client
 * tick it advances the client's circles through MagicCircleManager. It turns an empty-air
 * left-click with the debug stick into a PacketTriggerDebug sent to the server.
 * handleSpawnMagicCircle resolves a player UUID in the loaded client world and spawns the matching
 * circle locally.
 */
package site.seltazo.custommagic.event;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import site.seltazo.custommagic.item.DebugStickItem;
import site.seltazo.custommagic.network.Network;
import site.seltazo.custommagic.network.packet.PacketTriggerDebug;
import site.seltazo.custommagic.util.MagicCircleManager;

@Mod.EventBusSubscriber(modid = "custommagic", value = Dist.CLIENT)
public class ClientEvents {
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Client ticks fire in both START and END phases, so without this check clientTick would
        // run twice per tick.
        if (event.phase == TickEvent.Phase.END) {
            MagicCircleManager.clientTick();
        }
    }

    @SubscribeEvent
    public static void onLeftClickEmpty(PlayerInteractEvent.LeftClickEmpty event) {
        // Clicking air is only seen on the client, so ask the server to trigger the debug action
        ItemStack stack = event.getItemStack();
        // Only the item type is checked; the stack's stored mode is not sent, so the server must
        // read it from its own copy of the stack.
        if (stack.m_41720_() instanceof DebugStickItem) {
             Network.CHANNEL.sendToServer(new PacketTriggerDebug());
        }
    }
    
    public static void handleSpawnMagicCircle(UUID playerUUID, Vec3 targetPos, UUID circleUUID) {
        Minecraft mc = Minecraft.m_91087_();
        // With no world loaded there is no player to attach the circle to, so the request is
        // dropped.
        if (mc.f_91073_ == null) return;
        
        Player player = mc.f_91073_.m_46003_(playerUUID);
        // If the world's player lookup misses, the local player is used when its UUID matches, so
        // the owner's own circle can still spawn.
        if (player == null && mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(playerUUID)) {
            player = mc.f_91074_;
        }

        // An unknown UUID ends here without spawning anything or reporting an error.
        if (player != null) {
            MagicCircleManager.spawnMagicCircle(player, targetPos, circleUUID);
        }
    }
}
