// The example host (a stand-in for the game's launcher, not the game's code): starts the stand-in server and client,
// loads the mod, then reads one command a line from standard input and prints what happens.
package net.minecraft.stub;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

public class ExampleHost {
    public static void main(String[] args) throws Exception {
        Game game = Game.start(System.out);
        printRegistered(game);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            try {
                // Splits on runs of whitespace; a command with too few arguments throws
                // ArrayIndexOutOfBoundsException, which the catch prints before the next line is
                // read.
                run(game, line.trim().split("\\s+"));
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
        System.exit(0);
    }

    private static void printRegistered(Game game) {
        for (IForgeRegistry<?> registry : java.util.List.of(ForgeRegistries.ITEMS, ForgeRegistries.SOUND_EVENTS,
                ForgeRegistries.PARTICLE_TYPES, ForgeRegistries.ENTITY_TYPES)) {
            for (ResourceLocation id : registry.getKeys()) {
                // Lists only entries whose namespace is a loaded mod id.
                if (game.modIds().contains(id.getNamespace())) System.out.println("[registered] " + registry + " " + id);
            }
        }
        for (SimpleChannel channel : NetworkRegistry.channels()) {
            channel.messageNames().forEach((id, name) -> System.out.println("[registered] channel " + channel + " message " + id + " " + name));
        }
        Minecraft client = game.client();
        client.particleEngine.providers().forEach((type, provider) ->
                System.out.println("[registered] particle provider " + type + " " + provider.getClass().getName()));
        client.renderers().forEach((type, renderer) ->
                System.out.println("[registered] renderer " + ForgeRegistries.ENTITY_TYPES.getKey(type) + " " + renderer.getClass().getSimpleName()));
    }

    private static void run(Game game, String[] a) throws Exception {
        switch (a[0]) {
            case "give" -> game.give(a[1]);
            case "look" -> game.look(Float.parseFloat(a[1]), Float.parseFloat(a[2]));
            case "tp" -> game.tp(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
            case "block" -> game.setBlock(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), a[4]);
            case "mob" -> game.addMob(a[1].equals("hostile"), Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
            case "use" -> game.use();
            case "attack" -> game.attack();
            case "hurt" -> game.hurt(Integer.parseInt(a[1]), Float.parseFloat(a[2]));
            case "tick" -> game.tick(Integer.parseInt(a[1]));
            case "save-load" -> System.out.println("saved and loaded " + game.saveLoad() + " entities");
            case "report" -> game.report().forEach(System.out::println);
            default -> System.out.println("unknown command: " + a[0]);
        }
    }
}
