/*
 * Sets up the mod's single network channel and registers its two packet types on it. The supplied
 * version and both acceptance checks all use "1", so each side must report exactly that.
 */
package site.seltazo.custommagic.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import site.seltazo.custommagic.network.packet.PacketSpawnMagicCircle;
import site.seltazo.custommagic.network.packet.PacketTriggerDebug;

public class Network {
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("custommagic", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public static void register() {
        System.out.println("Registering network channel");
        // Ids follow call order (debug 0, circle 1), so both sides must register in this same
        // order.
        int id = 0;
        CHANNEL.registerMessage(id++, PacketTriggerDebug.class, PacketTriggerDebug::encode, PacketTriggerDebug::new, PacketTriggerDebug::handle);
        CHANNEL.registerMessage(id++, PacketSpawnMagicCircle.class, PacketSpawnMagicCircle::encode, PacketSpawnMagicCircle::new, PacketSpawnMagicCircle::handle);
    }
}
