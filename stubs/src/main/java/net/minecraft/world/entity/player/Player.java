// Stand-in for Minecraft 1.20.1 (not the game's code): a player with hands, chat and a profile.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);

    protected Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.profile = profile;
        setUUID(profile.getId());
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        // Keeps the stack in a per-hand map; Minecraft's player puts a main-hand stack in its
        // inventory's selected slot.
        hands.put(hand, stack);
    }

    public void m_213846_(Component message) {
        m_9236_().log("[chat] " + message.getString());
    }

    public GameProfile m_36316_() {
        return profile;
    }

    @Override
    protected float eyeHeight() {
        return 1.62F;
    }
}
