package com.example.betterenchantingtable.command;

import com.example.betterenchantingtable.BetterEnchantingTableConfig;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Command to remove an enchantment from the excluded list.
 */
public class RemoveExcludedCommand implements Command<CommandSourceStack> {

    public static final RemoveExcludedCommand INSTANCE = new RemoveExcludedCommand();

    @Override
    public int run(CommandContext<CommandSourceStack> context) {
        BetterEnchantingTableConfig config = BetterEnchantingTableConfig.getInstance();
        ResourceLocation id = ResourceLocationArgument.getId(context, "enchantment");
        if (!config.isExcluded(id)) {
            context.getSource().sendFailure(Component.literal("❌ " + id + " is not in the excluded enchantments"));
            return 0;
        }
        config.removeExcluded(id);
        context.getSource().sendSuccess(() -> Component.literal("✅ Removed " + id + " from excluded enchantments"), false);
        return 1;
    }
}
