/*
 * Rereads the config file through the shared config instance, then reports success. It returns 1
 * every time, because reload gives back nothing to check. The tests expect a blank file to load
 * the defaults.
 */
package com.example.betterenchantingtable.command;

import com.example.betterenchantingtable.BetterEnchantingTableConfig;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

/**
 * Command to reload the configuration from disk.
 */
public class ReloadConfigCommand implements Command<CommandSourceStack> {

    public static final ReloadConfigCommand INSTANCE = new ReloadConfigCommand();

    @Override
    public int run(CommandContext<CommandSourceStack> context) {
        BetterEnchantingTableConfig.getInstance().reload();
        context.getSource().sendSuccess(() -> Component.literal("✅ Config reloaded"), false);
        return 1;
    }
}
