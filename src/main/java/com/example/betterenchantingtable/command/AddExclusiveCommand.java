package com.example.betterenchantingtable.command;

import com.example.betterenchantingtable.BetterEnchantingTableConfig;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Command to add an enchantment that bookshelf bonuses never add.
 */
public class AddExclusiveCommand implements Command<CommandSourceStack> {

    public static final AddExclusiveCommand INSTANCE = new AddExclusiveCommand();

    @Override
    public int run(CommandContext<CommandSourceStack> context) {
        BetterEnchantingTableConfig config = BetterEnchantingTableConfig.getInstance();
        ResourceLocation id = ResourceLocationArgument.getId(context, "enchantment");
        if (!config.isValidEnchantment(id, context.getSource().getServer())) {
            context.getSource().sendFailure(Component.literal("❌ Unknown enchantment: " + id));
            return 0;
        }
        config.addExclusive(id);
        context.getSource().sendSuccess(() -> Component.literal("✅ Added " + id + " to exclusive enchantments"), false);
        return 1;
    }
}
