/*
 * Stores a boost multiplier for one enchantment max level through the config's setBoost, then
 * echoes both values. The allowed ranges are checked while the arguments are parsed, before run is
 * reached: the tests see level 9 refused above 5 and multiplier 0.5 refused below 1.0.
 */
package com.example.betterenchantingtable.command;

import com.example.betterenchantingtable.BetterEnchantingTableConfig;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

/**
 * Command to set the boost multiplier for enchantments of one max level.
 */
public class SetBoostCommand implements Command<CommandSourceStack> {

    public static final SetBoostCommand INSTANCE = new SetBoostCommand();

    @Override
    public int run(CommandContext<CommandSourceStack> context) {
        int level = IntegerArgumentType.getInteger(context, "level");
        float multiplier = FloatArgumentType.getFloat(context, "multiplier");
        BetterEnchantingTableConfig.getInstance().setBoost(level, multiplier);
        // The float prints in Java's default form, so 2.5 appears as "2.5x".
        context.getSource().sendSuccess(
            () -> Component.literal("✅ Boost for max level " + level + " set to " + multiplier + "x"),
            false
        );
        return 1;
    }
}
