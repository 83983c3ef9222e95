// Stand-in for the Minecraft 1.20.1 game (not the game's code): one server and one client in one process, as in
// single player, with the player's input and the counters that the example host and the tests read.
package net.minecraft.stub;

import com.mojang.authlib.GameProfile;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;

public class Game {
    public static final double REACH = 4.5;
    private static final long TICK_MS = 50;

    private final PrintStream out;
    private final List<String> lines = new ArrayList<>();
    private final Thread mainThread = Thread.currentThread();
    private final Map<BlockPos, BlockState> blocks = new ConcurrentHashMap<>();
    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel level;
    private final ServerPlayer player;
    private final Minecraft client;
    private final Queue<Runnable> clientTasks = new ConcurrentLinkedQueue<>();
    private final Map<String, AtomicInteger> sent = new ConcurrentSkipListMap<>();
    private final Map<String, AtomicInteger> added = new ConcurrentSkipListMap<>();
    private List<String> modIds = List.of();

    private Game(PrintStream out) {
        this.out = out;
        level = new ServerLevel(this, server, blocks);
        GameProfile profile = new GameProfile(UUID.randomUUID(), "Dev");
        player = new ServerPlayer(level, profile);
        client = new Minecraft(this);
        client.f_91073_ = new ClientLevel(this, client, blocks);
        client.f_91074_ = new LocalPlayer(client.f_91073_, profile);
        client.f_91074_.setId(player.m_19879_());
        level.entities().add(player);
        server.m_6846_().add(player);
        client.f_91073_.entities().add(client.f_91074_);
        tp(0.5, 64, 0.5);
        look(0, 0);
    }

    /** Starts the server and the client, loads the mods and connects the client. */
    public static Game start(PrintStream out) throws Exception {
        Game game = new Game(out);
        game.modIds = ModLoader.load(game);
        NetworkRegistry.connect(game);
        return game;
    }

    public List<String> modIds() { return modIds; }
    public MinecraftServer server() { return server; }
    public ServerLevel level() { return level; }
    public ServerPlayer player() { return player; }
    public Minecraft client() { return client; }

    public void log(String line) {
        synchronized (lines) {
            lines.add(line);
        }
        out.println(line);
    }

    public List<String> lines() {
        synchronized (lines) {
            return new ArrayList<>(lines);
        }
    }

    /** What the main thread sends arrives at once; what another thread sends waits for the next client tick. */
    public void toClient(Runnable arrival) {
        if (Thread.currentThread() == mainThread) arrival.run();
        else clientTasks.add(arrival);
    }

    public void toServer(Runnable arrival) {
        if (Thread.currentThread() == mainThread) arrival.run();
        else server.execute(arrival);
    }

    public void countSent(ParticleType<?> type, int count) {
        sent.computeIfAbsent(type.toString(), key -> new AtomicInteger()).addAndGet(count);
    }

    public void countAdded(ParticleType<?> type) {
        added.computeIfAbsent(type.toString(), key -> new AtomicInteger()).incrementAndGet();
    }

    public int sent(String typeId) {
        AtomicInteger count = sent.get(typeId);
        return count == null ? 0 : count.get();
    }

    public int added(String typeId) {
        AtomicInteger count = added.get(typeId);
        return count == null ? 0 : count.get();
    }

    // --- the player's input ---

    public void give(String itemId) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(itemId));
        if (item == null) throw new IllegalArgumentException("Unknown item " + itemId);
        ItemStack stack = new ItemStack(item);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        client.f_91074_.setItemInHand(InteractionHand.MAIN_HAND, stack);
    }

    public void look(float yaw, float pitch) {
        for (Player p : List.of(player, client.f_91074_)) {
            p.yRot = yaw;
            p.xRot = pitch;
        }
    }

    public void tp(double x, double y, double z) {
        player.m_6034_(x, y, z);
        client.f_91074_.m_6034_(x, y, z);
    }

    public void setBlock(int x, int y, int z, String name) {
        Block block = Blocks.byName(name);
        if (block == null) throw new IllegalArgumentException("Unknown block " + name);
        level.m_7731_(new BlockPos(x, y, z), block.m_49966_(), 3);
    }

    public Mob addMob(boolean hostile, double x, double y, double z) {
        Mob mob = (hostile ? EntityType.ZOMBIE : EntityType.COW).create(level);
        mob.m_6034_(x, y, z);
        level.m_7967_(mob);
        return mob;
    }

    /** Right-click: the held item's use on both sides. */
    public void use() {
        client.f_91074_.m_21120_(InteractionHand.MAIN_HAND).m_41720_().m_7203_(client.f_91073_, client.f_91074_, InteractionHand.MAIN_HAND);
        player.m_21120_(InteractionHand.MAIN_HAND).m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
    }

    /** Left-click: swing, then the block under the crosshair on both sides, else air on the client. */
    public void attack() {
        player.swing();
        client.f_91074_.swing();
        HitResult hit = client.f_91074_.m_19907_(REACH, 0.0F, false);
        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            BlockPos pos = ((BlockHitResult) hit).getBlockPos();
            MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(client.f_91074_, pos));
            MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos));
        } else {
            MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickEmpty(client.f_91074_));
        }
    }

    /** The mob hits the player with a melee attack. */
    public void hurt(int mobId, float amount) {
        Entity mob = level.getEntityById(mobId);
        if (!(mob instanceof LivingEntity attacker)) throw new IllegalArgumentException("No mob #" + mobId);
        player.m_6469_(level.m_269111_().mobAttack(attacker), amount);
    }

    public void tick(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            long start = System.currentTimeMillis();
            tick();
            long left = TICK_MS - (System.currentTimeMillis() - start);
            if (left > 0) Thread.sleep(left);
        }
    }

    /** One game tick: the server's, then the client's, then a frame. */
    public void tick() {
        server.runTasks();
        // Entities tick here, before both LevelTickEvent phases are posted; in the game START is
        // posted before the level ticks and END after it.
        level.tickEntities();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        Runnable task;
        while ((task = clientTasks.poll()) != null) task.run();
        client.tick(level);
        // The client has already ticked by now; in the game ClientTickEvent START is posted before
        // the client's tick and END after it.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, client.f_91073_));
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, client.f_91073_));
        // Renders one frame per tick with a fixed partial tick of 0.5; the game renders frames
        // apart from ticks, with a partial tick that varies between 0 and 1.
        client.render(0.5F);
    }

    /** Saves every entity but the player to NBT and loads it back into a fresh entity of its type. */
    public int saveLoad() {
        int count = 0;
        List<Entity> entities = level.entities();
        for (int i = 0; i < entities.size(); i++) {
            Entity entity = entities.get(i);
            if (entity instanceof Player) continue;
            CompoundTag tag = entity.save();
            Entity loaded = entity.m_6095_().create(level);
            loaded.setId(entity.m_19879_());
            loaded.setUUID(entity.m_20148_());
            loaded.load(tag);
            entities.set(i, loaded);
            count++;
        }
        return count;
    }

    public List<String> report() {
        List<String> report = new ArrayList<>();
        sent.forEach((type, count) -> report.add("sent " + type + " " + count));
        added.forEach((type, count) -> report.add("added " + type + " " + count));
        Map<String, Integer> alive = new ConcurrentSkipListMap<>();
        for (Particle particle : client.particleEngine.particles()) alive.merge(particle.getClass().getSimpleName(), 1, Integer::sum);
        client.particleEngine.made().forEach((type, count) -> report.add("made " + type + " " + count + " alive " + alive.getOrDefault(type, 0)));
        report.add("quads " + client.quadsLastFrame());
        for (Entity entity : level.entities()) {
            String health = entity instanceof LivingEntity living ? String.format(Locale.ROOT, " health %.2f", living.getHealth()) : "";
            report.add("entity " + entity.describe() + " at " + entity.m_20182_() + " motion " + entity.m_20184_() + health);
        }
        return report;
    }
}
