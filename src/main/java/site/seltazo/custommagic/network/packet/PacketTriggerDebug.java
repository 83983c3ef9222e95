package site.seltazo.custommagic.network.packet;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

import site.seltazo.custommagic.item.DebugStickItem;

/**
 * Sent by the client when the player left-clicks air; it carries nothing.
 */
public class PacketTriggerDebug {
    public PacketTriggerDebug() {
    }

    public PacketTriggerDebug(FriendlyByteBuf buf) {
    }

    public void encode(FriendlyByteBuf buf) {
    }

    public boolean handle(Supplier<NetworkEvent.Context> context) {
        // On the server: runs the sender's debug stick in the main hand, if it holds one.
        context.get().enqueueWork(() -> {
            ServerPlayer player = context.get().getSender();
            if (player == null) return;
            ItemStack stack = player.m_21120_(InteractionHand.MAIN_HAND);
            if (stack.m_41720_() instanceof DebugStickItem debugItem) {
                debugItem.triggerDebug(stack, player);
            }
        });
        context.get().setPacketHandled(true);
        return true;
    }
}
