// Stand-in for Forge's networking (not Forge's code): makes channels and holds the one loopback connection.
package net.minecraftforge.network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.stub.Game;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final List<SimpleChannel> CHANNELS = new CopyOnWriteArrayList<>();
    private static volatile Game connection;

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
                                                 Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        SimpleChannel channel = new SimpleChannel(name, version, clientAccepted, serverAccepted);
        CHANNELS.add(channel);
        return channel;
    }

    /** Connects the client to the server; both sides must accept every channel's version. */
    public static void connect(Game game) {
        for (SimpleChannel channel : CHANNELS) {
            if (!channel.accepts()) throw new IllegalStateException("Channel " + channel + " refused its version");
        }
        connection = game;
    }

    public static Game connection() {
        return connection;
    }

    public static List<SimpleChannel> channels() {
        return CHANNELS;
    }
}
