package com.example.betterenchantingtable;

import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Records which enchanting table is in use: set when a table is right-clicked on the server,
 * cleared when an enchantment menu closes.
 */
public class TreasureEnchantmentHandler {

    /**
     * Only right-clicks on the server record a table; the client fires this event too.
     */
    @SubscribeEvent
    public void onEnchantingTableUse(PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().isClientSide()) return;
        if (event.getLevel().getBlockState(event.getPos()).getBlock() == Blocks.ENCHANTING_TABLE) {
            BetterEnchantingTable.setCurrentEnchantingTable(event.getLevel(), event.getPos());
        }
    }

    @SubscribeEvent
    public void onEnchantmentMenuClose(PlayerContainerEvent.Close event) {
        // Any enchantment menu that closes clears the one recorded table, whichever player or
        // table it came from.
        if (event.getContainer() instanceof EnchantmentMenu) {
            BetterEnchantingTable.clearCurrentEnchantingTable();
        }
    }
}
