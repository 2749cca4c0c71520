package com.example.betterenchantingtable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.enchanting.EnchantmentLevelSetEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEnchantItemEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Adds bookshelf-boosted enchantments to items enchanted at an enchanting table
 */
public class EnchantingHandler {
    
    private static final Random RANDOM = new Random();
    
    // Map to store which enchantments were boosted for each player
    private static final Map<ServerPlayer, Set<ResourceLocation>> PLAYER_BOOSTED_ENCHANTMENTS = new HashMap<>();
    
    @SubscribeEvent
    public void onEnchantmentLevelSet(EnchantmentLevelSetEvent event) {
        try {
            if (BetterEnchantingTableConfig.getInstance().getEnableLogMessages()) {
                BetterEnchantingTable.LOGGER.debug("EnchantmentLevelSetEvent - pos: {}, level: {}", 
                    event.getPos(), event.getEnchantLevel());
            }
        } catch (Exception e) {
            if (BetterEnchantingTableConfig.getInstance().getEnableLogMessages()) {
                BetterEnchantingTable.LOGGER.error("Error in EnchantmentLevelSetEvent: {}", e.getMessage());
            }
        }
    }
    
    /**
     * Main handler that adds boosted enchantments to the enchanted item
     */
    @SubscribeEvent
    public void onPlayerEnchantItem(PlayerEnchantItemEvent event) {
        // Any exception is caught here so a failure leaves the vanilla enchant result untouched.
        // It is only logged when log messages are enabled.
        try {
            ServerPlayer player = getPlayerFromEvent(event);
            if (player == null) return;

            // Get ANY ItemStack - doesn't need to have existing enchantments
            ItemStack stack = getItemStackFromEvent(event);
            if (stack == null || stack.isEmpty()) return;

            // Resolve true table position
            BlockPos tablePos = resolveTablePosFromPlayerContainer(player);
            if (tablePos == null) return;

            // Get bonuses for the table position
            Map<ResourceKey<Enchantment>, Double> bonuses = BookshelfLinkHandler.getBonusesForTable(tablePos);
            // Tables with no linked bookshelf bonuses return early, leaving the item exactly as
            // vanilla enchanted it.
            if (bonuses == null || bonuses.isEmpty()) return;

            // Apply boosted enchantments with compatibility
            applyBoostedEnchantments(player, stack, bonuses, tablePos);
            
        } catch (Exception e) {
            if (BetterEnchantingTableConfig.getInstance().getEnableLogMessages()) {
                BetterEnchantingTable.LOGGER.error("Error in enchantment handler: {}", e.getMessage(), e);
            }
        }
    }
    
    /**
     * Check if a new enchantment is compatible with existing enchantments
     */
    private boolean isCompatible(Holder<Enchantment> newEnch, ItemEnchantments.Mutable existing) {
        for (Holder<Enchantment> existingHolder : existing.keySet()) {
            // Holders are compared by reference, so this only matches the same registry holder
            // instance.
            if (existingHolder == newEnch) return false;
            // The game's own exclusivity rules, such as Sharpness against Smite
            if (!Enchantment.areCompatible(newEnch, existingHolder)) return false;
            
            // Block protection exclusivity (Protection vs. others)
            if (isProtectionEnchantment(newEnch) && isProtectionEnchantment(existingHolder)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Check if enchantment is a protection type
     */
    private boolean isProtectionEnchantment(Holder<Enchantment> holder) {
        Optional<ResourceKey<Enchantment>> key = holder.unwrapKey();
        if (key.isEmpty()) return false;
        
        // Only the path is compared and the namespace is ignored, so an enchantment from any
        // namespace with one of these paths counts as protection.
        String path = key.get().location().getPath();
        return path.equals("protection") || 
               path.equals("fire_protection") ||
               path.equals("blast_protection") ||
               path.equals("projectile_protection") ||
               path.equals("feather_falling");
    }
    
    /**
     * Calculate boosted level from the multiplier and the enchantment's max level
     */
    private int calculateBoostedLevel(ServerPlayer player, BlockPos tablePos, Enchantment enchantment, double multiplier) {
        int maxLevel = enchantment.getMaxLevel();
        
        // Single-level enchantments always get level 1
        if (maxLevel == 1) return 1;
        
        // For boosted enchantments, bias toward higher levels
        // More likely to get high level when boost is strong
        double levelBias = Math.min(1.0, (multiplier - 1.0) / 3.0);
        
        // Start with minimum guaranteed level
        int guaranteedLevel = 1 + (int)((maxLevel - 1) * levelBias);
        
        // Small random variation
        int variance = RANDOM.nextInt(2); // 0 to 1 extra levels
        
        // The cap keeps a fully biased roll from going past the maximum. With a bias of 1 the
        // guaranteed level already equals maxLevel, so the extra variance is dropped.
        return Math.min(maxLevel, guaranteedLevel + variance);
    }
    
    /**
     * Get enchantment table power level from surrounding chiseled bookshelves
     */
    private int getEnchantingTablePowerLevel(ServerPlayer player, BlockPos tablePos) {
        int count = 0;
        ServerLevel level = player.serverLevel();
        
        // Checks the outer ring of a 5x5 area around the table, two blocks high
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                if (Math.abs(dx) == 2 || Math.abs(dz) == 2) {
                    for (int dy = 0; dy <= 1; dy++) {
                        BlockPos pos = tablePos.offset(dx, dy, dz);
                        if (level.getBlockState(pos).getBlock() == Blocks.CHISELED_BOOKSHELF) {
                            count++;
                        }
                    }
                }
            }
        }
        
        // Each chiseled bookshelf is worth 2 power. The total is capped at 30, which is reached at
        // 15 shelves, so any further shelves add nothing.
        return Math.min(30, count * 2); // 15+ bookshelves = level 30
    }
    
    /**
     * Apply boosted enchantments with frequency control
     */
    private void applyBoostedEnchantments(ServerPlayer player, ItemStack stack, 
                                         Map<ResourceKey<Enchantment>, Double> bonuses, BlockPos tablePos) {
        
        // Validate input
        if (bonuses == null || bonuses.isEmpty()) return;
        
        // An enchanted book keeps its enchantments in the stored component, so both the read and
        // the write below use the component the game uses for this item.
        ItemEnchantments currentEnchants = EnchantmentHelper.getEnchantmentsForCrafting(stack);
        // Changes are collected on a mutable copy and written back once at the end. The loop
        // checks for duplicates against the original snapshot, and checks compatibility against
        // the copy, so enchantments added earlier in this loop also block conflicting ones added
        // later.
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(currentEnchants);
        
        boolean changed = false;
        
        for (Map.Entry<ResourceKey<Enchantment>, Double> entry : bonuses.entrySet()) {
            ResourceKey<Enchantment> key = entry.getKey();
            double multiplier = entry.getValue();
            
            // Calculate probability: 4x or more = 100%, 1x = 0%
            double probability = Math.min(1.0, (multiplier - 1.0) / 3.0);
            
            // Random check
            if (RANDOM.nextDouble() >= probability) {
                continue; // Skip - doesn't pass random check
            }
            
            // Get enchantment holder
            Holder<Enchantment> enchantmentHolder = getEnchantmentHolder(player.serverLevel(), key);
            if (enchantmentHolder == null) continue;
            
            // Check if already exists
            boolean alreadyHas = currentEnchants.keySet().stream()
                    .anyMatch(h -> h.unwrapKey().orElse(null) == key);
            
            // Enchantments marked exclusive in the config are never added by a bookshelf bonus.
            if (alreadyHas || BetterEnchantingTableConfig.getInstance().isExclusive(key.location())) {
                continue;
            }
            
            // Check compatibility with enchantments already on the item
            if (!isCompatible(enchantmentHolder, mutable)) {
                if (BetterEnchantingTableConfig.getInstance().getEnableLogMessages()) {
                    BetterEnchantingTable.LOGGER.debug("Skipping incompatible enchantment: {}", key.location());
                }
                continue; // Skip without touching existing enchantments
            }
            
            // Calculate boosted level
            int level = calculateBoostedLevel(player, tablePos, enchantmentHolder.value(), multiplier);
            
            // Add the enchantment using upgrade method
            mutable.upgrade(enchantmentHolder, level);
            changed = true;
            
            // Track which enchantments were boosted for chat message
            trackBoostedEnchantment(player, key.location(), 0, level, multiplier);
        }
        
        // The item's component is replaced only when at least one bonus was actually added, so an
        // item with no successful rolls keeps its original component.
        if (changed) {
            // Apply ALL enchantments in one batch
            stack.set(EnchantmentHelper.getComponentType(stack), mutable.toImmutable());
        }
    }
    
    /**
     * Get enchantment holder from registry
     */
    private Holder<Enchantment> getEnchantmentHolder(ServerLevel level, ResourceKey<Enchantment> key) {
        return level.registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT)
                .get(key)
                .orElse(null);
    }
    
    private ItemStack getItemStackFromEvent(PlayerEnchantItemEvent event) {
        try {
            // First, try to access the private 'item' field
            try {
                // Reflection looks up fields by name only on the event's runtime class, not on its
                // superclasses. Each candidate name is tried until one of them holds an ItemStack.
                java.lang.reflect.Field itemField = event.getClass().getDeclaredField("item");
                itemField.setAccessible(true);
                Object item = itemField.get(event);
                if (item instanceof ItemStack) {
                    return (ItemStack) item;
                }
            } catch (NoSuchFieldException e) {
                // Field not found, try other field names
                String[] fieldNames = {"itemStack", "enchantedItem", "stack"};
                
                for (String fieldName : fieldNames) {
                    try {
                        java.lang.reflect.Field field = event.getClass().getDeclaredField(fieldName);
                        field.setAccessible(true);
                        Object value = field.get(event);
                        if (value instanceof ItemStack) {
                            return (ItemStack) value;
                        }
                    } catch (NoSuchFieldException ignored) {
                        // Try next field name
                    } catch (Exception ex) {
                        if (BetterEnchantingTableConfig.getInstance().getEnableLogMessages()) {
                            BetterEnchantingTable.LOGGER.debug("Error accessing field '{}': {}", fieldName, ex.getMessage());
                        }
                    }
                }
            }
            
            // Last resort: get from the player's main hand item
            ServerPlayer player = getPlayerFromEvent(event);
            if (player != null) {
                ItemStack mainHand = player.getMainHandItem();
                if (!mainHand.isEmpty()) {
                    return mainHand;
                }
            }
            
        } catch (Exception e) {
            BetterEnchantingTable.LOGGER.error("Error getting ItemStack from event: {}", e.getMessage());
        }
        return null;
    }
    
    private ServerPlayer getPlayerFromEvent(PlayerEnchantItemEvent event) {
        try {
            // Try the standard getEntity first (cleanest approach)
            if (event.getEntity() instanceof ServerPlayer) {
                return (ServerPlayer) event.getEntity();
            }
            
            // Fall back to a getPlayer or player method looked up by reflection
            try {
                java.lang.reflect.Method getPlayerMethod = event.getClass().getMethod("getPlayer");
                Object playerObj = getPlayerMethod.invoke(event);
                if (playerObj instanceof ServerPlayer) {
                    return (ServerPlayer) playerObj;
                }
            } catch (NoSuchMethodException e) {
                try {
                    java.lang.reflect.Method playerMethod = event.getClass().getMethod("player");
                    Object playerObj = playerMethod.invoke(event);
                    if (playerObj instanceof ServerPlayer) {
                        return (ServerPlayer) playerObj;
                    }
                } catch (NoSuchMethodException e2) {
                    BetterEnchantingTable.LOGGER.debug("Could not find getPlayer or player method in PlayerEnchantItemEvent");
                }
            }
        } catch (Exception e) {
            BetterEnchantingTable.LOGGER.error("Error getting player from event: {}", e.getMessage());
        }
        return null;
    }
    
    /**
     * Resolve the true enchanting table position from player's container using reflection
     */
    private BlockPos resolveTablePosFromPlayerContainer(ServerPlayer player) {
        try {
            // Get the current container from player
            if (!(player.containerMenu instanceof EnchantmentMenu)) {
                return null;
            }
            
            EnchantmentMenu menu = (EnchantmentMenu) player.containerMenu;
            
            // Use reflection to access the private 'access' field in EnchantmentMenu
            ContainerLevelAccess access = getContainerLevelAccess(menu);
            if (access == null) {
                return null;
            }
            
            // Evaluate to get table position
            Optional<BlockPos> tablePosition = access.evaluate((world, blockPos) -> blockPos);
            return tablePosition.orElse(null);
        } catch (Exception e) {
            BetterEnchantingTable.LOGGER.error("Failed to resolve table position: {}", e.getMessage());
            return null;
        }
    }
    
    /**
     * Use reflection to access the private ContainerLevelAccess field in EnchantmentMenu
     */
    private ContainerLevelAccess getContainerLevelAccess(EnchantmentMenu menu) {
        // Try common field names
        String[] possibleFieldNames = {"access", "containerAccess", "levelAccess", "context"};
        
        for (String fieldName : possibleFieldNames) {
            try {
                java.lang.reflect.Field field = findField(menu.getClass(), fieldName);
                if (field != null) {
                    field.setAccessible(true);
                    Object value = field.get(menu);
                    if (value instanceof ContainerLevelAccess) {
                        return (ContainerLevelAccess) value;
                    }
                }
            } catch (Exception e) {
                // Continue to next field name
            }
        }
        
        return null;
    }
    
    /**
     * Find a field in the class hierarchy
     */
    private java.lang.reflect.Field findField(Class<?> clazz, String fieldName) {
        try {
            return clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            if (clazz.getSuperclass() != null) {
                return findField(clazz.getSuperclass(), fieldName);
            }
        }
        return null;
    }

    private double getBonusForEnchantment(BlockPos tablePos, ResourceKey<Enchantment> enchKey) {
        try {
            Map<ResourceKey<Enchantment>, Double> tableBonuses = BookshelfLinkHandler.getBonusesForTable(tablePos);
            if (tableBonuses == null || !tableBonuses.containsKey(enchKey)) {
                return 1.0;
            }
            return tableBonuses.getOrDefault(enchKey, 1.0);
        } catch (Exception e) {
            BetterEnchantingTable.LOGGER.error("Error getting bonus for enchantment: {}", e.getMessage());
            return 1.0;
        }
    }

    private int calculateAdjustedLevel(int originalLevel, double bonus, int maxLevel) {
        // The bonus is added to 1 and then multiplied in. For example, original 2 with bonus 0.5
        // gives round(3.0) = 3, which is then capped at maxLevel.
        int adjustedLevel = (int) Math.round(originalLevel * (1.0 + bonus));
        
        // Cap at max level
        if (adjustedLevel > maxLevel) {
            adjustedLevel = maxLevel;
        }
        
        // Ensure we don't go below 1 if original was 1 or more
        if (originalLevel > 0 && adjustedLevel < 1) {
            adjustedLevel = 1;
        }
        
        return adjustedLevel;
    }
    
    /**
     * Track boosted enchantments for chat messages
     */
    private void trackBoostedEnchantment(ServerPlayer player, ResourceLocation enchantmentId, 
                                       int originalLevel, int adjustedLevel, double multiplier) {
        // Get or create set for this player
        Set<ResourceLocation> boostedEnchantments = PLAYER_BOOSTED_ENCHANTMENTS
            .getOrDefault(player, new HashSet<>());
        boostedEnchantments.add(enchantmentId);
        PLAYER_BOOSTED_ENCHANTMENTS.put(player, boostedEnchantments);
        
        // Get enchantment name for readable message
        String enchantmentName = getEnchantmentDisplayName(enchantmentId);
        // The result is truncated toward zero. For example, a multiplier of 2.5 gives 150.
        int boostPercent = (int)((multiplier - 1.0) * 100);
        
        // Send boost message if messages are enabled
        if (BetterEnchantingTableConfig.getInstance().getEnableMessages()) {
            // The § codes are legacy formatting codes: §a colours the rest of the text green and
            // §7 colours it grey.
            Component message = Component.literal("§a✦ " + enchantmentName + " appeared! §7(" + boostPercent + "% increased chance from bookshelf)");
            player.sendSystemMessage(message, false);
        }
        
        // Confirmation log
        BetterEnchantingTable.LOGGER.info("FREQUENCY BOOST CONFIRMED: {} appeared ({}% increased chance)",
            enchantmentName, boostPercent);
    }
    
    /**
     * Get a display name for an enchantment
     */
    private String getEnchantmentDisplayName(ResourceLocation enchantmentId) {
        // Convert something like "minecraft:sharpness" to "Sharpness"
        String path = enchantmentId.getPath();
        // Each underscore-separated word is capitalised, and the namespace is dropped. For
        // example, "fire_protection" becomes "Fire Protection". Empty parts from repeated
        // underscores are skipped.
        String[] parts = path.split("_");
        StringBuilder displayName = new StringBuilder();
        
        for (String part : parts) {
            if (!part.isEmpty()) {
                displayName.append(Character.toUpperCase(part.charAt(0)))
                          .append(part.substring(1))
                          .append(" ");
            }
        }
        
        return displayName.toString().trim();
    }
    
    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getState().getBlock() == Blocks.ENCHANTING_TABLE) {
            // Clear any tracking data for this table
            PLAYER_BOOSTED_ENCHANTMENTS.entrySet().removeIf(entry -> 
                entry.getValue().contains(event.getPos()));
        }
    }
    
    /**
     * Clear tracking data for a player
     */
    public static void clearPlayerBoostedEnchantments(ServerPlayer player) {
        PLAYER_BOOSTED_ENCHANTMENTS.remove(player);
    }
    
    /**
     * Get boosted enchantments for a player
     */
    public static Set<ResourceLocation> getPlayerBoostedEnchantments(ServerPlayer player) {
        // The returned default set is not stored, so adding to it has no effect on the tracked
        // data when the player has no entry.
        return PLAYER_BOOSTED_ENCHANTMENTS.getOrDefault(player, new HashSet<>());
    }
}
