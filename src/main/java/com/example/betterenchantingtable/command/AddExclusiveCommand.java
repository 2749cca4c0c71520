package com.example.betterenchantingtable.command;

import com.example.betterenchantingtable.BetterEnchantingTableConfig;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;

import java.util.function.Consumer;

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
        return addKnownEnchantment(context, "exclusive", BetterEnchantingTableConfig.getInstance()::addExclusive);
    }

    /**
     * Adds the typed enchantment to one config list, which saves it, unless the server does not
     * know it. Shared with AddExcludedCommand.
     */
    static int addKnownEnchantment(CommandContext<CommandSourceStack> context, String list, Consumer<ResourceLocation> add) {
        ResourceLocation id = ResourceLocationArgument.getId(context, "enchantment");
        // An id can be well formed yet name no enchantment this server knows; such an id is
        // refused before anything is added, and the command returns 0.
        if (!BetterEnchantingTableConfig.getInstance().isValidEnchantment(id, context.getSource().getServer())) {
            context.getSource().sendFailure(Component.literal("❌ Unknown enchantment: " + id));
            return 0;
        }
        // The list name only appears in the message; the consumer decides which list changes.
        add.accept(id);
        context.getSource().sendSuccess(() -> Component.literal("✅ Added " + id + " to " + list + " enchantments"), false);
        return 1;
    }
}
