/*
 * Implements a debug item whose stack carries a "debug_mode" integer from 0 to 10. Using it in the
 * main hand on the server moves that mode to the next one and reports it in chat. The event
 * handlers call triggerDebug, which reads the stored mode and runs one visual test. Most modes
 * hand off to a renderer class. Mode 5 launches a sword projectile outlined by particles, modes 7
 * to 9 emit particle bursts, and mode 10 places a magic circle on both the server and the
 * triggering player's client.
 */
package site.seltazo.custommagic.item;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

import site.seltazo.custommagic.entity.custom.SwordProjectileEntity;
import site.seltazo.custommagic.init.Init;
import site.seltazo.custommagic.network.Network;
import site.seltazo.custommagic.network.packet.PacketSpawnMagicCircle;
import site.seltazo.custommagic.util.AdvancedParticleEffectSimple;
import site.seltazo.custommagic.util.ArcaneRitualRenderer;
import site.seltazo.custommagic.util.BackCircleRayRenderer;
import site.seltazo.custommagic.util.GiantMagicCircleRenderer;
import site.seltazo.custommagic.util.MagicCircleManager;
import site.seltazo.custommagic.util.UltimateSkillRenderer;

public class DebugStickItem extends Item {

    public DebugStickItem() {
        super(new Properties().m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Client-side calls and off-hand uses leave the mode alone, and every path returns the
        // superclass result.
        if (!level.f_46443_ && hand == InteractionHand.MAIN_HAND) {
            ItemStack stack = player.m_21120_(hand);
            // Cycle mode: 0 -> 1 -> ... -> 10 -> 0
            int mode = stack.m_41784_().m_128451_("debug_mode");
            // The modulus wraps the count, so from mode 10 the next value is (10 + 1) % 11 = 0.
            mode = (mode + 1) % 11; // 11 modes: 0-10
            stack.m_41784_().m_128405_("debug_mode", mode);
            player.m_213846_(Component.m_237113_("Switched to Debug Mode: " + mode));
        }
        return super.m_7203_(level, player, hand);
    }

    /**
     * Reports the mode first, so even a mode that does nothing still answers in chat. Each case
     * checks for a ServerPlayer, so a non-server player gets only the messages, and any stored
     * value outside 0 to 10 falls to the default and does nothing.
     */
    public void triggerDebug(ItemStack stack, Player player) {
        int mode = stack.m_41784_().m_128451_("debug_mode");
        player.m_213846_(Component.m_237113_("Triggered Debug Case: " + mode));
        
        switch (mode) {
            case 0:
                player.m_213846_(Component.m_237113_("Mode 0 is now empty. Use Mode 10 for the new Magic Circle."));
                break;
            case 1:
                if (player instanceof ServerPlayer sp) GiantMagicCircleRenderer.spawnGiantCircle(sp);
                break;
            case 2:
                if (player instanceof ServerPlayer sp) BackCircleRayRenderer.spawnBackCircleRay(sp);
                break;
            case 3:
                if (player instanceof ServerPlayer sp) ArcaneRitualRenderer.start(sp);
                break;
            case 4:
                if (player instanceof ServerPlayer sp) AdvancedParticleEffectSimple.spawnAdvancedEffect(sp);
                break;
            case 5:
                if (player instanceof ServerPlayer sp) {
                    // Shoot a Great Sword!
                    // 1. Spawn Entity Projectile (Visual Core + Physics)
                    ServerLevel level = sp.m_284548_();
                    Vec3 eyePos = sp.m_146892_();
                    
                    // Construct local coordinate system around the look direction
                    Vec3 forward = sp.m_20154_().m_82541_();
                    Vec3 upRef = new Vec3(0, 1, 0);
                    Vec3 right = forward.m_82537_(upRef).m_82541_();
                    // When looking straight up or down, forward is parallel to world up and right
                    // collapses to near-zero length, so a fixed X axis is used instead.
                    if (right.m_82556_() < 0.00001) right = new Vec3(1, 0, 0); // handle vertical
                    Vec3 up = right.m_82537_(forward).m_82541_();
                    
                    // Position: slightly in front of player
                    Vec3 centerPos = eyePos.m_82549_(forward.m_82490_(1.5));
                    
                    // Spawn Entity as the moving CORE
                    SwordProjectileEntity swordEntity = new SwordProjectileEntity(level, sp, forward);
                    // The entity is positioned before it is added to the level, so it first
                    // appears 1.5 blocks ahead of the eyes.
                    swordEntity.m_6034_(centerPos.f_82479_, centerPos.f_82480_, centerPos.f_82481_);
                    level.m_7967_(swordEntity);
                    
                    // 2. Spawn Particles (Visual Guide)
                    // Layout: Local points to match blade shape
                    List<Vec3> points = new ArrayList<>();
                    // Blade body
                    for(int i=0; i<=10; i++) points.add(new Vec3(0, 0, 0.2 + i*0.1));
                    // Crossguard
                    for(int i=-3; i<=3; i++) points.add(new Vec3(i*0.1, 0, 0));
                    // Handle
                     for(int i=0; i<=4; i++) points.add(new Vec3(0, 0, -i*0.1));
                     
                    // The 23 outline points are made of 11 blade points at z 0.2 to 1.2, 7
                    // crossguard points at x -0.3 to 0.3 and 5 handle points at z 0 to -0.4. All
                    // of them get the same velocity of 2.0 along forward.
                    double targetSpeed = 2.0;
                    double tvx = forward.f_82479_ * targetSpeed;
                    double tvy = forward.f_82480_ * targetSpeed;
                    double tvz = forward.f_82481_ * targetSpeed;
                    
                    // A local x moves along right, y along up and z along forward, so the outline
                    // turns with the view. With a count of 0, each call sends one particle, and
                    // the three offset arguments become its motion scaled by 1.0.
                    for (Vec3 local : points) {
                         Vec3 worldPos = centerPos
                             .m_82549_(right.m_82490_(local.f_82479_))
                             .m_82549_(up.m_82490_(local.f_82480_))
                             .m_82549_(forward.m_82490_(local.f_82481_));
                             
                        // Pass Target Velocity directly to override random velocity
                        level.m_8767_(Init.SWORD_PARTICLE.get(), worldPos.f_82479_, worldPos.f_82480_, worldPos.f_82481_, 
                            0, tvx, tvy, tvz, 1.0);
                    }
                }
                break;
            case 6:
                if (player instanceof ServerPlayer sp) UltimateSkillRenderer.startSkill(sp);
                break;
            case 7:
                if (player instanceof ServerPlayer sp) {
                    ServerLevel level = sp.m_284548_();
                    Vec3 eyePos = sp.m_146892_();
                    Vec3 look = sp.m_20154_().m_82541_();
                    
                    // Burst of Magic Energy
                    int particleCount = 20;
                    // Each of the 20 particles starts within ±0.25 of the eyes on every axis. Its
                    // speed along the look direction is drawn from 0.5 to 1.5, and each velocity
                    // axis gets an extra jitter of up to ±0.1.
                    for(int i=0; i<particleCount; i++) {
                        // Spawn around eyes
                        double spread = 0.5;
                        double dx = (level.f_46441_.m_188500_() - 0.5) * spread;
                        double dy = (level.f_46441_.m_188500_() - 0.5) * spread;
                        double dz = (level.f_46441_.m_188500_() - 0.5) * spread;
                        
                        double speed = 0.5 + level.f_46441_.m_188500_() * 1.0;
                        // Velocity: Forward + random spread
                        double vx = look.f_82479_ * speed + (level.f_46441_.m_188500_() - 0.5) * 0.2;
                        double vy = look.f_82480_ * speed + (level.f_46441_.m_188500_() - 0.5) * 0.2;
                        double vz = look.f_82481_ * speed + (level.f_46441_.m_188500_() - 0.5) * 0.2;
                        
                        level.m_8767_(Init.MAGIC_ENERGY_PARTICLE.get(), 
                             eyePos.f_82479_ + dx, eyePos.f_82480_ + dy, eyePos.f_82481_ + dz,
                             0, vx, vy, vz, 1.0);
                    }
                    player.m_213846_(Component.m_237113_("Spawned Magic Energy Particles!"));
                }
                break;
            case 8:
                if (player instanceof ServerPlayer sp) {
                    ServerLevel level = sp.m_284548_();
                    Vec3 eyePos = sp.m_146892_();
                    Vec3 look = sp.m_20154_().m_82541_();
                    
                    // Burst of Magic Trail
                    int particleCount = 10;
                    // Uses the same formula as mode 7, but with 10 particles of the trail type.
                    for(int i=0; i<particleCount; i++) {
                        // Spawn around eyes
                        double spread = 0.5;
                        double dx = (level.f_46441_.m_188500_() - 0.5) * spread;
                        double dy = (level.f_46441_.m_188500_() - 0.5) * spread;
                        double dz = (level.f_46441_.m_188500_() - 0.5) * spread;
                        
                        double speed = 0.5 + level.f_46441_.m_188500_() * 1.0;
                        // Velocity: Forward + random spread
                        double vx = look.f_82479_ * speed + (level.f_46441_.m_188500_() - 0.5) * 0.2;
                        double vy = look.f_82480_ * speed + (level.f_46441_.m_188500_() - 0.5) * 0.2;
                        double vz = look.f_82481_ * speed + (level.f_46441_.m_188500_() - 0.5) * 0.2;
                        
                        level.m_8767_(Init.MAGIC_TRAIL_PARTICLE.get(), 
                             eyePos.f_82479_ + dx, eyePos.f_82480_ + dy, eyePos.f_82481_ + dz,
                             0, vx, vy, vz, 1.0);
                    }
                    player.m_213846_(Component.m_237113_("Spawned Magic Trail Particles!"));
                }
                break;
            case 9:
                if (player instanceof ServerPlayer sp) {
                    ServerLevel level = sp.m_284548_();
                    Vec3 eyePos = sp.m_146892_();
                    Vec3 look = sp.m_20154_().m_82541_();
                    
                    // Spawn a burst of red/glowing particles in front
                    double r = 1.0, g = 0.5, b = 0.1; // Orange/Red
                    
                    // Simple stationary emitter
                    int count = 5;
                    for(int i=0; i<count; i++) {
                        double spread = 1.0;
                        // The centre sits 2 blocks along the look direction, and each particle
                        // lands within ±0.5 of it on every axis.
                        double px = eyePos.f_82479_ + look.f_82479_ * 2.0 + (level.f_46441_.m_188500_()-0.5)*spread;
                        double py = eyePos.f_82480_ + look.f_82480_ * 2.0 + (level.f_46441_.m_188500_()-0.5)*spread;
                        double pz = eyePos.f_82481_ + look.f_82481_ * 2.0 + (level.f_46441_.m_188500_()-0.5)*spread;
                        
                        level.m_8767_(Init.GLOWING_PARTICLE.get(), 
                             px, py, pz, 
                             0, r, g, b, 1.0); // Pass color in the velocity args
                    }
                    player.m_213846_(Component.m_237113_("Spawned Glowing Orb Particles!"));
                }
                break;
            case 10:
                if (player instanceof ServerPlayer sp) {
                    // Only a block hit within 20.0 blocks supplies the target. Any other result,
                    // including a miss, uses the point 10 blocks along the view.
                    HitResult hit = player.m_19907_(20.0, 0.0F, false);
                    Vec3 targetPos;
                    if (hit.m_6662_() == HitResult.Type.BLOCK) {
                         targetPos = hit.m_82450_();
                    } else {
                         targetPos = player.m_146892_().m_82549_(player.m_20154_().m_82490_(10.0));
                    }
                    
                    // The same UUID goes to the server-side circle and into the packet, so the
                    // server and the client share one id for the circle.
                    UUID circleUUID = UUID.randomUUID();
                    
                    // 1. Spawn on Server (Logic/Tracking)
                    MagicCircleManager.spawnMagicCircle(player, targetPos, circleUUID);
                    
                    // 2. Sync to the player's client
                    Network.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp), 
                        new PacketSpawnMagicCircle(player.m_20148_(), targetPos, circleUUID));
                        
                    player.m_213846_(Component.m_237113_("Spawned OpenGL Magic Circle at target!"));
                }
                break;
            // Never reached by values cycled through use, which stay in 0 to 10, but it leaves any
            // other stored value doing nothing.
            default:
                break;
        }
    }
}
