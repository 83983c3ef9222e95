/*
 * Starts the host and checks the mod's registrations: the single loaded mod id, the debug stick,
 * the particle types in the custommagic namespace and both projectile entity types. It then sends
 * PacketTriggerDebug by hand to prove the channel reaches the server.
 */
package site.seltazo.custommagic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.stub.Game;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import site.seltazo.custommagic.init.Init;
import site.seltazo.custommagic.item.DebugStickItem;
import site.seltazo.custommagic.network.Network;
import site.seltazo.custommagic.network.packet.PacketTriggerDebug;

class ModStartTest {
    @Test
    void hostLoadsTheModAndItsChannelReachesTheServer() throws Exception {
        Game game = TestHost.start();

        assertEquals(List.of("custommagic"), game.modIds());
        assertInstanceOf(DebugStickItem.class, Init.DEBUG_STICK.get());
        // Counts every particle type in the namespace. ClientModEvents gives providers to eight of
        // them.
        long particles = ForgeRegistries.PARTICLE_TYPES.getKeys().stream().filter(id -> id.getNamespace().equals("custommagic")).count();
        assertEquals(9, particles);
        // With ==, the registry's entry must be the very object Init holds.
        assertTrue(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("custommagic", "sword_projectile")) == Init.SWORD_PROJECTILE.get());
        assertTrue(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("custommagic", "meteor_projectile")) == Init.METEOR_PROJECTILE.get());

        game.give("custommagic:debug_stick");
        // Sending the packet without any click tests the channel alone. The tick lets the queued
        // handler run, and with the stick at mode 0 it triggers case 0.
        Network.CHANNEL.sendToServer(new PacketTriggerDebug());
        game.tick();

        assertTrue(game.lines().contains("[packet] server got PacketTriggerDebug"));
        assertTrue(game.lines().contains("[chat] Triggered Debug Case: 0"));
    }
}
