/*
 * Removes one id from the excluded list by passing the config's isExcluded check and its
 * removeExcluded action to the helper in RemoveExclusiveCommand. The helper refuses an id the list
 * does not hold and returns 0.
 */
package com.example.betterenchantingtable.command;

import com.example.betterenchantingtable.BetterEnchantingTableConfig;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;

/**
 * Command to remove an enchantment from the excluded list.
 */
public class RemoveExcludedCommand implements Command<CommandSourceStack> {

    public static final RemoveExcludedCommand INSTANCE = new RemoveExcludedCommand();

    @Override
    public int run(CommandContext<CommandSourceStack> context) {
        // Both method references are bound to this one instance, so the check and the removal act
        // on the same config.
        BetterEnchantingTableConfig config = BetterEnchantingTableConfig.getInstance();
        return RemoveExclusiveCommand.removeListedEnchantment(context, "excluded", config::isExcluded, config::removeExcluded);
    }
}
