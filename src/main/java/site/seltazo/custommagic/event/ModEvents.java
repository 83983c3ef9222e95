/*
 * Handles the server side of the debug stick and drives server-side magic-circle updates.
 * Left-clicks on blocks reach triggerDebug only on the server. Air clicks are sent over the
 * network by ClientEvents. Each ServerLevel also advances its circles once per tick.
 */
package site.seltazo.custommagic.event;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import site.seltazo.custommagic.item.DebugStickItem;
import site.seltazo.custommagic.util.MagicCircleManager;

@Mod.EventBusSubscriber(modid = "custommagic")
public class ModEvents {

    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        // The event also fires on the client, and this check stops triggerDebug from running twice
        // for one click.
        if (!event.getLevel().f_46443_) {
            handleLeftClick(event.getEntity(), event.getItemStack());
        }
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // The event fires once per loaded level, so serverTick runs separately for each
        // ServerLevel and only after that level's END phase.
        if (event.phase == TickEvent.Phase.END && event.level instanceof ServerLevel serverLevel) {
            MagicCircleManager.serverTick(serverLevel);
        }
    }
    
    /**
     * Any item other than DebugStickItem is ignored, including an empty hand.
     */
    private static void handleLeftClick(Player player, ItemStack stack) {
         if (stack.m_41720_() instanceof DebugStickItem debugItem) {
             debugItem.triggerDebug(stack, player);
         }
    }
}
