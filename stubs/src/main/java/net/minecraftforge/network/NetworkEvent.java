// Stand-in for Forge's networking (not Forge's code): the context a message handler gets.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stub.Game;

public class NetworkEvent {
    public static class Context {
        private final Game game;
        private final boolean toServer;
        private final ServerPlayer sender;

        public Context(Game game, boolean toServer, ServerPlayer sender) {
            this.game = game;
            this.toServer = toServer;
            this.sender = sender;
        }

        /** Runs the work on the receiving side's main thread: at once when already there, else at its next tick. */
        public void enqueueWork(Runnable work) {
            if (toServer) game.toServer(work);
            else game.toClient(work);
        }

        public ServerPlayer getSender() {
            return sender;
        }

        /** The loopback has no connection to tell; every message is delivered once. */
        public void setPacketHandled(boolean handled) {
        }
    }
}
