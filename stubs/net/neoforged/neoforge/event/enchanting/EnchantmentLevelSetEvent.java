// Stand-in for NeoForge (not rebuilt): posted for each of the three offers an enchanting table works out.
package net.neoforged.neoforge.event.enchanting;

import net.minecraft.core.BlockPos;
import net.neoforged.bus.api.Event;

/**
 * Unlike NeoForge, no setEnchantLevel.
 */
public class EnchantmentLevelSetEvent extends Event {
    private final BlockPos pos;
    private final int enchantLevel;

    public EnchantmentLevelSetEvent(BlockPos pos, int enchantLevel) {
        this.pos = pos;
        this.enchantLevel = enchantLevel;
    }

    public BlockPos getPos() {
        return pos;
    }

    public int getEnchantLevel() {
        return enchantLevel;
    }
}
