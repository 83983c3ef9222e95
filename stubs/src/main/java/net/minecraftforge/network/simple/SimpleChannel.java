// Stand-in for Forge's networking (not Forge's code): messages encoded, decoded and handled across the loopback.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stub.Game;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<MSG>(int id, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
                                BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepted;
    private final Predicate<String> serverAccepted;
    private final Map<Class<?>, Message<?>> messages = new ConcurrentHashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepted,
                         Predicate<String> serverAccepted) {
        this.name = name;
        this.version = version;
        this.clientAccepted = clientAccepted;
        this.serverAccepted = serverAccepted;
    }

    public <MSG> void registerMessage(int id, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                      Function<FriendlyByteBuf, MSG> decoder,
                                      BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
        messages.put(type, new Message<>(id, encoder, decoder, handler));
    }

    public <MSG> void sendToServer(MSG message) {
        Game game = NetworkRegistry.connection();
        deliver(game, message, true, game.player());
    }

    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        // The target is ignored and the message always goes to the one loopback client with no
        // sender, whereas Forge's channel sends only to the player or players the target names.
        deliver(NetworkRegistry.connection(), message, false, null);
    }

    @SuppressWarnings("unchecked")
    private <MSG> void deliver(Game game, MSG message, boolean toServer, ServerPlayer sender) {
        Message<MSG> registered = (Message<MSG>) messages.get(message.getClass());
        if (registered == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName());
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        registered.encoder().accept(message, buffer);
        Runnable arrive = () -> {
            MSG decoded = registered.decoder().apply(buffer);
            game.log("[packet] " + (toServer ? "server" : "client") + " got " + decoded.getClass().getSimpleName());
            NetworkEvent.Context context = new NetworkEvent.Context(game, toServer, sender);
            registered.handler().accept(decoded, () -> context);
        };
        if (toServer) game.toServer(arrive);
        else game.toClient(arrive);
    }

    public boolean accepts() {
        // Both predicates test this channel's own version, whereas Forge tests each side's
        // predicate against the version the other side reports.
        return clientAccepted.test(version.get()) && serverAccepted.test(version.get());
    }

    /** The registered message classes by id. */
    public Map<Integer, String> messageNames() {
        Map<Integer, String> names = new TreeMap<>();
        messages.forEach((type, message) -> names.put(message.id(), type.getSimpleName()));
        return names;
    }

    @Override
    public String toString() {
        return name.toString();
    }
}
