// Stand-in for Minecraft 1.20.1 (not the game's code): an item and its use on right-click.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Item {
    public Item(Properties properties) {
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.m_21120_(hand));
    }

    /** Nothing stacks items here, so the stack size is not kept. */
    public static class Properties {
        public Properties m_41487_(int size) {
            return this;
        }
    }
}
