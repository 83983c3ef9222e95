// Stand-in for Forge's mod loader (not Forge's code): finds, constructs and sets up the mods on the class path.
package net.minecraftforge.fml;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.stub.Game;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Reads only the modId entries of each mods.toml with a pattern, not the full TOML, and posts just
 * three mod-bus events in order (registry, particle providers, renderers), with none of the setup
 * or other lifecycle events Forge sends.
 */
public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");

    private ModLoader() {
    }

    /** Loads every mod that a META-INF/mods.toml declares; returns their ids. */
    public static List<String> load(Game game) throws Exception {
        // A fresh game bus on each load drops the handlers of any earlier load; Forge keeps one
        // final bus for the life of the game.
        MinecraftForge.EVENT_BUS = new EventBus();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<String> modIds = new ArrayList<>();
        List<IEventBus> modBuses = new ArrayList<>();
        for (URL toml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            List<Class<?>> classes = classesBeside(toml, loader);
            Matcher matcher = MOD_ID.matcher(read(toml));
            while (matcher.find()) {
                String modId = matcher.group(1);
                modIds.add(modId);
                modBuses.add(construct(modId, classes));
            }
        }
        Minecraft client = game.client();
        modBuses.forEach(bus -> bus.post(new RegisterEvent()));
        modBuses.forEach(bus -> bus.post(new RegisterParticleProvidersEvent(client.particleEngine)));
        modBuses.forEach(bus -> bus.post(new EntityRenderersEvent.RegisterRenderers(client)));
        loadParticleSprites(game, loader);
        for (String modId : modIds) loadSounds(game, loader, modId);
        return modIds;
    }

    private static IEventBus construct(String modId, List<Class<?>> classes) throws Exception {
        IEventBus modBus = new EventBus();
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        Class<?> modClass = classes.stream()
                .filter(type -> type.isAnnotationPresent(Mod.class) && type.getAnnotation(Mod.class).value().equals(modId))
                .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod class for mod id " + modId));
        modClass.getDeclaredConstructor().newInstance();
        // Both sides run in one process, as in single player, so CLIENT subscribers are registered too.
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        return modBus;
    }

    private static List<Class<?>> classesBeside(URL toml, ClassLoader loader) throws Exception {
        List<String> names = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            JarURLConnection connection = (JarURLConnection) toml.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                jar.stream().map(JarEntry::getName).forEach(names::add);
            }
        } else {
            Path root = Path.of(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.forEach(file -> names.add(root.relativize(file).toString().replace('\\', '/')));
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            if (!name.endsWith(".class")) continue;
            try {
                classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader));
            } catch (Throwable ignored) {
                // Not loadable here; it cannot be a subscriber either.
            }
        }
        return classes;
    }

    /** Reads assets/<ns>/particles/<name>.json for every type given a sprite set, as the game does. */
    private static void loadParticleSprites(Game game, ClassLoader loader) throws IOException {
        int slot = 0;
        for (Map.Entry<ParticleType<?>, ParticleEngine.MutableSpriteSet> entry : game.client().particleEngine.spriteSets().entrySet()) {
            ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(entry.getKey());
            URL json = loader.getResource("assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json");
            JsonArray textures = json == null ? null : JsonParser.parseString(read(json)).getAsJsonObject().getAsJsonArray("textures");
            if (textures == null) throw new IllegalStateException("Missing texture list for particle " + id);
            List<TextureAtlasSprite> sprites = new ArrayList<>();
            for (JsonElement texture : textures) {
                ResourceLocation name = new ResourceLocation(texture.getAsString());
                String png = "assets/" + name.getNamespace() + "/textures/particle/" + name.getPath() + ".png";
                if (loader.getResource(png) == null) game.log("[warning] missing texture " + png + " for particle " + id);
                sprites.add(ParticleEngine.sprite(name, slot++));
            }
            entry.getValue().rebind(sprites);
        }
    }

    /** Reads assets/<ns>/sounds.json: each event names its sound files. */
    private static void loadSounds(Game game, ClassLoader loader, String namespace) throws IOException {
        URL json = loader.getResource("assets/" + namespace + "/sounds.json");
        if (json == null) return;
        for (Map.Entry<String, JsonElement> event : JsonParser.parseString(read(json)).getAsJsonObject().entrySet()) {
            JsonArray sounds = event.getValue().getAsJsonObject().getAsJsonArray("sounds");
            if (sounds == null || sounds.isEmpty()) continue;
            // Only the first listed sound of each event is kept; the game keeps every entry and
            // picks among them by weight.
            JsonElement first = sounds.get(0);
            ResourceLocation sound = new ResourceLocation(first.isJsonObject()
                    ? ((JsonObject) first).get("name").getAsString() : first.getAsString());
            String file = "assets/" + sound.getNamespace() + "/sounds/" + sound.getPath() + ".ogg";
            if (loader.getResource(file) == null) game.log("[warning] missing sound file " + file);
            game.client().addSound(new ResourceLocation(namespace, event.getKey()), file);
        }
    }

    private static String read(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
