// Stand-in for Minecraft (not rebuilt): an enchanting table's menu. Its own roll is plain: the chosen offer
// adds Unbreaking I (a book becomes an enchanted book that stores it), then PlayerEnchantItemEvent is posted
// with the item.
package net.minecraft.world.inventory;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.enchanting.EnchantmentLevelSetEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEnchantItemEvent;

public class EnchantmentMenu extends AbstractContainerMenu {
    private final ContainerLevelAccess access;
    private ItemStack item = ItemStack.EMPTY;

    public EnchantmentMenu(ContainerLevelAccess access) {
        this.access = access;
    }

    /** The item goes into the table: it works out its three offers. */
    public void setItem(ItemStack stack) {
        item = stack;
        access.evaluate((level, pos) -> {
            for (int row = 0; row < 3; row++) NeoForge.EVENT_BUS.post(new EnchantmentLevelSetEvent(pos, (row + 1) * 10));
            return null;
        });
    }

    /**
     * The row is ignored and nothing is charged here; Minecraft checks and takes levels and lapis.
     */
    public boolean clickMenuButton(Player player, int row) {
        if (item.getItem() == Items.BOOK) item = new ItemStack(Items.ENCHANTED_BOOK);
        access.evaluate((level, pos) -> {
            ItemEnchantments.Mutable rolled = new ItemEnchantments.Mutable(EnchantmentHelper.getEnchantmentsForCrafting(item));
            rolled.upgrade(((ServerLevel) level).registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                .get(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("unbreaking"))).orElseThrow(), 1);
            item.set(EnchantmentHelper.getComponentType(item), rolled.toImmutable());
            return null;
        });
        NeoForge.EVENT_BUS.post(new PlayerEnchantItemEvent(player, item));
        return true;
    }

    /** The item in the table's slot. */
    public ItemStack getItem() {
        return item;
    }
}
