/*
 * Prints the current config as separate chat lines: a header, one line for each boost entry, then
 * the exclusive and excluded sets and both message toggles. Every value is read from the shared
 * config instance.
 */
package com.example.betterenchantingtable.command;

import com.example.betterenchantingtable.BetterEnchantingTableConfig;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

/**
 * Command to show the current configuration.
 */
public class ShowConfigCommand implements Command<CommandSourceStack> {

    public static final ShowConfigCommand INSTANCE = new ShowConfigCommand();

    @Override
    public int run(CommandContext<CommandSourceStack> context) {
        BetterEnchantingTableConfig config = BetterEnchantingTableConfig.getInstance();
        CommandSourceStack source = context.getSource();
        source.sendSuccess(() -> Component.literal("📖 Better Enchanting Table config:"), false);
        // Copying into a TreeMap sorts the boost lines by ascending level; levels 5, 1 and 3 print
        // as 1, 3 and 5 whatever order getBoostMap gives.
        for (Map.Entry<Integer, Double> entry : new TreeMap<>(config.getBoostMap()).entrySet()) {
            source.sendSuccess(() -> Component.literal("  Boost for max level " + entry.getKey() + ": " + entry.getValue() + "x"), false);
        }
        // Each set prints in its toString form, so the ids appear in the set's own iteration
        // order.
        source.sendSuccess(() -> Component.literal("  Exclusive: " + config.getExclusive()), false);
        source.sendSuccess(() -> Component.literal("  Excluded: " + config.getExcluded()), false);
        source.sendSuccess(() -> Component.literal("  Messages: " + config.getEnableMessages()), false);
        source.sendSuccess(() -> Component.literal("  Log messages: " + config.getEnableLogMessages()), false);
        return 1;
    }
}
