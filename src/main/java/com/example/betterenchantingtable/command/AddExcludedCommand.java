/*
 * Adds one typed enchantment id to the config's excluded list by passing addExcluded to the
 * check-and-add helper in AddExclusiveCommand. An id that isValidEnchantment rejects for this
 * server is refused and the command returns 0. The string "excluded" only names the list in the
 * chat reply.
 */
package com.example.betterenchantingtable.command;

import com.example.betterenchantingtable.BetterEnchantingTableConfig;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;

/**
 * Command to add an enchantment whose books give no bonus.
 */
public class AddExcludedCommand implements Command<CommandSourceStack> {

    public static final AddExcludedCommand INSTANCE = new AddExcludedCommand();

    @Override
    public int run(CommandContext<CommandSourceStack> context) {
        return AddExclusiveCommand.addKnownEnchantment(context, "excluded", BetterEnchantingTableConfig.getInstance()::addExcluded);
    }
}
