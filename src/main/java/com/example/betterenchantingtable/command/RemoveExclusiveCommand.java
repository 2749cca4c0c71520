/*
 * Removes one id from the exclusive list. Its static helper also serves RemoveExcludedCommand:
 * each caller passes a membership test and a remove action for its own list. The helper reads the
 * enchantment argument, refuses an id that is not listed, and otherwise removes the id and reports
 * it.
 */
package com.example.betterenchantingtable.command;

import com.example.betterenchantingtable.BetterEnchantingTableConfig;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;

import java.util.function.Consumer;
import java.util.function.Predicate;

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
        return removeListedEnchantment(context, "exclusive", config::isExclusive, config::removeExclusive);
    }

    /**
     * Removes the typed enchantment from one config list, which saves it, when the list holds it.
     * Shared with RemoveExcludedCommand.
     */
    static int removeListedEnchantment(CommandContext<CommandSourceStack> context, String list,
                                       Predicate<ResourceLocation> listed, Consumer<ResourceLocation> remove) {
        ResourceLocation id = ResourceLocationArgument.getId(context, "enchantment");
        // Unlike the add helper, this does not check the registry, so an id that is listed but
        // unknown to the server can still be removed. Removing minecraft:smite twice gives success
        // first, then this failure with a return of 0.
        if (!listed.test(id)) {
            context.getSource().sendFailure(Component.literal("❌ " + id + " is not in the " + list + " enchantments"));
            return 0;
        }
        remove.accept(id);
        context.getSource().sendSuccess(() -> Component.literal("✅ Removed " + id + " from " + list + " enchantments"), false);
        return 1;
    }
}
