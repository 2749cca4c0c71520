// Stand-in for Minecraft (not rebuilt): a player on the server. Its actions post the events the game posts for
// them, where the game posts them; chat sent to it is kept as text.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChiseledBookShelfBlockEntity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Stub player whose actions change the level directly and post events; messages are kept as text
 * in chat rather than sent to a client.
 */
public class ServerPlayer extends Player {
    public final List<String> chat = new ArrayList<>();
    private final ServerLevel level;
    private ItemStack mainHand = ItemStack.EMPTY;

    public ServerPlayer(ServerLevel level) {
        this.level = level;
    }

    @Override
    public ServerLevel level() {
        return level;
    }

    public ServerLevel serverLevel() {
        return level;
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public void sendSystemMessage(Component message, boolean overlay) {
        chat.add(message.getString());
    }

    public void place(BlockPos pos, Block block) {
        level.setBlock(pos, block.defaultBlockState());
        NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, block.defaultBlockState()));
    }

    public void destroy(BlockPos pos) {
        NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.getBlockState(pos)));
        level.setBlock(pos, Blocks.AIR.defaultBlockState());
    }

    /** A right-click with the item in hand: a table opens its menu, a chiseled bookshelf takes a book. */
    public void use(BlockPos pos, ItemStack inHand) {
        mainHand = inHand;
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(this, pos));
        if (level.getBlockState(pos).getBlock() == Blocks.ENCHANTING_TABLE) {
            containerMenu = new EnchantmentMenu(ContainerLevelAccess.create(level, pos));
        } else if (level.getBlockEntity(pos) instanceof ChiseledBookShelfBlockEntity shelf && inHand.getItem() == Items.ENCHANTED_BOOK) {
            for (int slot = 0; slot < shelf.getContainerSize(); slot++) {
                if (shelf.getItem(slot).isEmpty()) {
                    shelf.setItem(slot, inHand);
                    mainHand = ItemStack.EMPTY;
                    return;
                }
            }
        }
    }

    public void closeContainer() {
        if (containerMenu != null) NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, containerMenu));
        // The game sets the player's inventory menu here, not null.
        containerMenu = null;
    }
}
