/*
 * Carries a player id, a target position and a circle id in one packet. On receipt, it hands them
 * to ClientEvents.handleSpawnMagicCircle. encode writes the fields, the buffer constructor
 * rebuilds them in the same order, and handle defers the work and marks the packet handled.
 */
package site.seltazo.custommagic.network.packet;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

import site.seltazo.custommagic.event.ClientEvents;

public class PacketSpawnMagicCircle {
    private final UUID playerUUID;
    private final Vec3 targetPos;
    private final UUID circleUUID;

    public PacketSpawnMagicCircle(UUID playerUUID, Vec3 targetPos, UUID circleUUID) {
        this.playerUUID = playerUUID;
        this.targetPos = targetPos;
        this.circleUUID = circleUUID;
    }

    /**
     * Reads back exactly what encode writes, in the same order: UUID, three doubles for x, y and
     * z, then UUID. Changing either side alone shifts every later field.
     */
    public PacketSpawnMagicCircle(FriendlyByteBuf buf) {
        this.playerUUID = buf.m_130259_();
        this.targetPos = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        this.circleUUID = buf.m_130259_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(playerUUID);
        buf.writeDouble(targetPos.f_82479_);
        buf.writeDouble(targetPos.f_82480_);
        buf.writeDouble(targetPos.f_82481_);
        buf.m_130077_(circleUUID);
    }

    public boolean handle(Supplier<NetworkEvent.Context> context) {
        // The call is queued through enqueueWork rather than run inside handle, and the packet is
        // marked handled right after queuing.
        context.get().enqueueWork(() -> {
            // 在客户端执行的逻辑
            ClientEvents.handleSpawnMagicCircle(playerUUID, targetPos, circleUUID);
        });
        context.get().setPacketHandled(true);
        return true;
    }
}
