package com.example.betterenchantingtable.command;

import com.example.betterenchantingtable.BetterEnchantingTableConfig;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Command to remove an enchantment from the exclusive list.
 */
public class RemoveExclusiveCommand implements Command<CommandSourceStack> {

    public static final RemoveExclusiveCommand INSTANCE = new RemoveExclusiveCommand();

    @Override
    public int run(CommandContext<CommandSourceStack> context) {
        BetterEnchantingTableConfig config = BetterEnchantingTableConfig.getInstance();
        ResourceLocation id = ResourceLocationArgument.getId(context, "enchantment");
        if (!config.isExclusive(id)) {
            context.getSource().sendFailure(Component.literal("❌ " + id + " is not in the exclusive enchantments"));
            return 0;
        }
        config.removeExclusive(id);
        context.getSource().sendSuccess(() -> Component.literal("✅ Removed " + id + " from exclusive enchantments"), false);
        return 1;
    }
}
