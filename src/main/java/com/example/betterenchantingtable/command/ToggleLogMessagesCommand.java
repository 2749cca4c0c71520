/*
 * Flips the shared debug-log flag on each run and reports the new state to whoever issued the
 * command.
 */
package com.example.betterenchantingtable.command;

import com.example.betterenchantingtable.BetterEnchantingTableConfig;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

/**
 * Command to toggle log messages on and off.
 */
public class ToggleLogMessagesCommand implements Command<CommandSourceStack> {
    
    /**
     * Holds no state, so this one shared instance can be registered wherever the command is
     * needed.
     */
    public static final ToggleLogMessagesCommand INSTANCE = new ToggleLogMessagesCommand();
    
    @Override
    public int run(CommandContext<CommandSourceStack> context) {
        BetterEnchantingTableConfig config = BetterEnchantingTableConfig.getInstance();
        // The value is read and then written back negated, so two runs in a row restore the
        // original setting.
        boolean newState = !config.getEnableLogMessages();
        config.setEnableLogMessages(newState);
        
        String status = newState ? "enabled" : "disabled";
        // The false argument keeps this feedback from being broadcast to other operators.
        context.getSource().sendSuccess(
            () -> Component.literal("✅ Debug log messages are now " + status),
            false
        );
        // Brigadier treats a positive result as success.
        return 1;
    }
}
