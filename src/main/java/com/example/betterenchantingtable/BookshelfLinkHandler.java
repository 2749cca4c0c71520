/*
 * Links each enchanting table to one chiseled bookshelf within two blocks and turns the enchanted
 * books on that shelf into per-enchantment multipliers, which getBonusesForTable hands to callers.
 * Placing, breaking, right-clicking and level loading either run an update at once or queue the
 * table in TABLES_NEEDING_UPDATE. The server tick drains that queue a few tables at a time and
 * draws witch-particle streams along each live link. All state lives in static concurrent maps
 * keyed by block position alone, so it is shared by every instance and every dimension.
 */
package com.example.betterenchantingtable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.Logger;

public class BookshelfLinkHandler {

    /**
     * Carries the dimension next to the shelf position because the map keys hold no dimension; the
     * tick loop uses it to draw each link only in the level where it was made.
     */
    private record LinkInfo(BlockPos shelfPos, ResourceKey<Level> dimension) {}

    /**
     * Table position to an unmodifiable map of enchantment key to multiplier; every stored
     * multiplier is above 1.0 because processFirstEnchantmentFromBook only records values that
     * pass that test.
     */
    private static final Map<BlockPos, Map<ResourceKey<Enchantment>, Double>> TABLE_BONUSES = new ConcurrentHashMap<>();
    /**
     * Links that get particles; they stay here while either block is unloaded or missing and are
     * removed only by onBlockBroken.
     */
    private static final Map<BlockPos, LinkInfo> ACTIVE_LINKS = new ConcurrentHashMap<>();
    /**
     * Counts the particle streams drawn per table; it grows by one on each drawn pass and is
     * cleared when the table is broken.
     */
    private static final Map<BlockPos, Integer> PARTICLE_COUNTERS = new ConcurrentHashMap<>();
    /**
     * The shelf chosen for each table; updateTableBonuses tries it before searching, so a table
     * keeps its shelf while that shelf stands.
     */
    private static final Map<BlockPos, BlockPos> REGISTERED_LINKS = new ConcurrentHashMap<>();
    /**
     * Per-dimension sets of queued table positions; being sets, a table queued twice before the
     * tick reaches it is updated once.
     */
    private static final Map<ResourceKey<Level>, Set<BlockPos>> TABLES_NEEDING_UPDATE = new ConcurrentHashMap<>();
    /**
     * add() returns true only the first time for a dimension, so each dimension is scanned at most
     * once while these static fields live.
     */
    private static final Set<ResourceKey<Level>> WORLDS_SCANNED = ConcurrentHashMap.newKeySet();
    private static final Deque<BlockPos> PENDING_SCAN_TABLES = new ConcurrentLinkedDeque<>();
    private static final Map<BlockPos, Integer> INITIAL_PARTICLE_COUNTDOWN = new ConcurrentHashMap<>();
    private static final Map<BlockPos, Integer> LINK_FAILURE_COUNT = new ConcurrentHashMap<>();
    private static final Map<BlockPos, Long> LINK_CREATION_TIME = new ConcurrentHashMap<>();
    private static final Logger LOG = BetterEnchantingTable.LOGGER;

    /**
     * Client-side levels are ignored. immutable() is stored because a mutable BlockPos passed in
     * could change later and corrupt the set key.
     */
    public static void markTableForUpdate(Level level, BlockPos tablePos) {
        if (level instanceof ServerLevel serverLevel) {
            TABLES_NEEDING_UPDATE.computeIfAbsent(serverLevel.dimension(), k -> ConcurrentHashMap.newKeySet()).add(tablePos.immutable());
        }
    }

    /**
     * Runs after every server tick: first the periodic link log, then for each level the queued
     * bonus updates and the particle streams.
     */
    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        // Every 100 server ticks, about every 5 seconds. The header and the per-link lines below
        // are written only when log messages are on.
        if (event.getServer().getTickCount() % 100 == 0) {
            if (BetterEnchantingTableConfig.getInstance().getEnableLogMessages()) {
                LOG.info("Active links: {}", ACTIVE_LINKS.size());
                ACTIVE_LINKS.forEach((table, info) -> LOG.info("  Table {} (dim {}) -> Shelf {}", table, info.dimension().location(), info.shelfPos()));
            }
        }

        for (ServerLevel serverLevel : event.getServer().getAllLevels()) {
            Set<BlockPos> pending = TABLES_NEEDING_UPDATE.get(serverLevel.dimension());
            if (pending != null && !pending.isEmpty()) {
                // Caps work at three tables per level per tick; the rest stay queued, so seven
                // queued tables take three ticks (3, 3, 1).
                int maxUpdatesPerTick = 3;
                int processed = 0;
                // Iterates a snapshot, so tables queued while this loop runs wait for the next
                // tick.
                for (BlockPos tablePos : new ArrayList<>(pending)) {
                    if (processed >= maxUpdatesPerTick) break;
                    // The table leaves the queue before its update runs, so an update that throws
                    // is not retried; the catch also skips processed++, so a failure does not use
                    // up the cap. An unloaded table is dropped and counts toward the cap without
                    // being queued again.
                    pending.remove(tablePos);
                    try {
                        if (serverLevel.isLoaded(tablePos)) {
                            updateTableBonuses(serverLevel, tablePos);
                        }
                        processed++;
                    } catch (Exception e) {
                        LOG.error("Error updating bonuses for table {}: {}", tablePos, e.getMessage(), e);
                    }
                }
            }

            // Uses this level's own game time, so particles are drawn on ticks where it is a
            // multiple of 10, about twice a second at 20 ticks per second.
            long currentTime = serverLevel.getGameTime();
            if (currentTime % 10 == 0 && !ACTIVE_LINKS.isEmpty()) {
                int particlesThisTick = 0;
                // At most 20 streams per level per pass; with more links in one level, those past
                // the first 20 in iteration order get none on that pass.
                int maxParticlesPerTick = 20;
                Iterator<Map.Entry<BlockPos, LinkInfo>> it = ACTIVE_LINKS.entrySet().iterator();
                while (it.hasNext() && particlesThisTick < maxParticlesPerTick) {
                    Map.Entry<BlockPos, LinkInfo> entry = it.next();
                    BlockPos tablePos = entry.getKey();
                    LinkInfo info = entry.getValue();

                    // Links in other dimensions are skipped without counting toward the 20.
                    if (!info.dimension().equals(serverLevel.dimension())) continue;

                    BlockPos bookshelfPos = info.shelfPos();
                    try {
                        // A missing or unloaded block skips this pass only; the link stays, and
                        // particles resume once both blocks are present again.
                        if (!serverLevel.isLoaded(tablePos) || !serverLevel.isLoaded(bookshelfPos) ||
                                serverLevel.getBlockState(tablePos).getBlock() != Blocks.ENCHANTING_TABLE ||
                                serverLevel.getBlockState(bookshelfPos).getBlock() != Blocks.CHISELED_BOOKSHELF) {
                            LOG.debug("Link for table {} temporarily invalid (blocks not both present), waiting", tablePos);
                            continue;
                        }

                        int counter = PARTICLE_COUNTERS.getOrDefault(tablePos, 0);
                        PARTICLE_COUNTERS.put(tablePos, counter + 1);
                        spawnMovingParticleStream(serverLevel, bookshelfPos, tablePos, counter);
                        particlesThisTick++;
                    } catch (Exception e) {
                        LOG.warn("Error while processing active link for table {}: {}", tablePos, e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Right-clicking a table queues it, so opening it refreshes its bonuses within the next ticks,
     * subject to the three-per-tick cap.
     */
    @SubscribeEvent
    public void onPlayerInteract(PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().isClientSide()) return;
        if (event.getLevel().getBlockState(event.getPos()).getBlock() == Blocks.ENCHANTING_TABLE) {
            LOG.info("Player right-clicked enchanting table at {}", event.getPos());
            markTableForUpdate(event.getLevel(), event.getPos());
        }
    }

    /**
     * Draws 15 witch particles at random points on the straight line between the two block
     * centres, 0.75 above each block's base; for shelf (0,64,2), table (0,64,0) and t = 0.5 the
     * point is (0.5, 64.75, 1.5). It is called only when a table first enters ACTIVE_LINKS.
     */
    private void spawnInitialParticles(ServerLevel level, BlockPos tablePos, BlockPos shelfPos) {
        for (int i = 0; i < 15; i++) {
            double t = level.random.nextDouble();
            double sx = shelfPos.getX() + 0.5, sy = shelfPos.getY() + 0.75, sz = shelfPos.getZ() + 0.5;
            double tx = tablePos.getX() + 0.5, ty = tablePos.getY() + 0.75, tz = tablePos.getZ() + 0.5;
            double px = sx + (tx - sx) * t, py = sy + (ty - sy) * t, pz = sz + (tz - sz) * t;
            level.sendParticles(ParticleTypes.WITCH, px, py, pz, 1, 0.05, 0.05, 0.05, 0.0);
        }
    }

    /**
     * The scan is handed to the server's executor, and WORLDS_SCANNED ensures it is scheduled only
     * once per dimension.
     */
    @SubscribeEvent
    public void onLevelLoad(LevelEvent.Load event) {
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            ResourceKey<Level> dim = serverLevel.dimension();
            if (WORLDS_SCANNED.add(dim)) {
                serverLevel.getServer().execute(() -> scanExistingTables(serverLevel));
            }
        }
    }

    /**
     * Checks a 21 by 21 chunk square (radius 10) around the shared spawn and reads only
     * block-entity positions, which include enchanting tables, instead of every block. Found
     * tables are queued, not updated, so they go through the tick cap.
     */
    private void scanExistingTables(ServerLevel level) {
        int chunkRadius = 10;
        BlockPos spawnPos = level.getSharedSpawnPos();
        // An arithmetic shift floors, so block x = -1 gives chunk -1 and x = 17 gives chunk 1.
        int baseChunkX = spawnPos.getX() >> 4;
        int baseChunkZ = spawnPos.getZ() >> 4;

        for (int dx = -chunkRadius; dx <= chunkRadius; dx++) {
            for (int dz = -chunkRadius; dz <= chunkRadius; dz++) {
                int chunkX = baseChunkX + dx;
                int chunkZ = baseChunkZ + dz;
                ChunkPos chunkPos = new ChunkPos(chunkX, chunkZ);
                // Only chunks already loaded are read; tables elsewhere are picked up later by
                // placing, right-clicking or initializeEnchantingTable.
                if (level.isLoaded(chunkPos.getWorldPosition())) {
                    LevelChunk chunk = level.getChunk(chunkX, chunkZ);
                    for (BlockPos blockPos : chunk.getBlockEntities().keySet()) {
                        if (level.getBlockState(blockPos).getBlock() == Blocks.ENCHANTING_TABLE) {
                            markTableForUpdate(level, blockPos);
                        }
                    }
                }
            }
        }
        if (BetterEnchantingTableConfig.getInstance().getEnableLogMessages()) {
            LOG.info("Finished scanning existing enchanting tables in dimension {}", level.dimension().location());
        }
    }

    /**
     * Builds the bonus map from one shelf: the registered one if its block is still a chiseled
     * bookshelf, otherwise the nearest found by the ring search, which then becomes the registered
     * shelf. If the registered shelf is only unloaded, its registration is kept but the search
     * runs anyway and may replace it with another loaded shelf.
     */
    private void updateTableBonuses(ServerLevel level, BlockPos tablePos) {
        if (BetterEnchantingTableConfig.getInstance().getEnableLogMessages()) {
            LOG.info("updateTableBonuses called for table at {}", tablePos);
        }

        // onBlockPlace calls this directly, outside the queue, so an unloaded table is queued for
        // a later tick here.
        if (!level.isLoaded(tablePos)) {
            markTableForUpdate(level, tablePos);
            return;
        }

        Map<ResourceKey<Enchantment>, Double> bonuses = new HashMap<>();
        BlockPos foundBookshelfPos = null;

        BlockPos registeredBookshelfPos = REGISTERED_LINKS.get(tablePos);
        if (registeredBookshelfPos != null && level.isLoaded(registeredBookshelfPos)) {
            if (level.getBlockState(registeredBookshelfPos).getBlock() == Blocks.CHISELED_BOOKSHELF) {
                foundBookshelfPos = registeredBookshelfPos;
                BlockEntity be = level.getBlockEntity(foundBookshelfPos);
                if (be instanceof Container container) {
                    processBookshelfContents(container, level, bonuses);
                }
            } else {
                REGISTERED_LINKS.remove(tablePos);
            }
        }

        if (foundBookshelfPos == null) {
            foundBookshelfPos = findNearestChiseledBookshelf(level, tablePos);
            if (foundBookshelfPos != null) {
                REGISTERED_LINKS.put(tablePos, foundBookshelfPos);
                BlockEntity be = level.getBlockEntity(foundBookshelfPos);
                if (be instanceof Container container) {
                    processBookshelfContents(container, level, bonuses);
                }
            }
        }

        // A table that already had a link gets no opening particles, even when it now points at a
        // different shelf.
        if (foundBookshelfPos != null) {
            boolean isNew = !ACTIVE_LINKS.containsKey(tablePos);
            ACTIVE_LINKS.put(tablePos, new LinkInfo(foundBookshelfPos, level.dimension()));
            if (isNew) spawnInitialParticles(level, tablePos, foundBookshelfPos);

            // An empty result writes nothing, so whatever TABLE_BONUSES held for this table stays
            // until a break event removes it.
            if (!bonuses.isEmpty()) {
                TABLE_BONUSES.put(tablePos, Collections.unmodifiableMap(new HashMap<>(bonuses)));
            }
            if (BetterEnchantingTableConfig.getInstance().getEnableLogMessages()) {
                LOG.info("Table {} linked to bookshelf {}", tablePos, foundBookshelfPos);
            }
        } else {
            // Finding no shelf changes no map, so an earlier link and its bonuses remain.
            LOG.debug("No bookshelf found for table {} (keeping existing link if any)", tablePos);
        }
    }

    /**
     * Public entry point that queues the table; the update itself happens on a later server tick.
     */
    public static void initializeEnchantingTable(Level level, BlockPos tablePos) {
        if (!level.isClientSide()) markTableForUpdate(level, tablePos);
    }

    /**
     * A broken shelf requeues every table registered to it and drops their bonuses and particle
     * links, so the queued update can pick another shelf in range. A broken table clears all four
     * of its per-table entries.
     */
    @SubscribeEvent
    public void onBlockBroken(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;

        BlockPos brokenPos = event.getPos();
        if (event.getState().getBlock() == Blocks.CHISELED_BOOKSHELF) {
            REGISTERED_LINKS.entrySet().removeIf(entry -> {
                if (entry.getValue().equals(brokenPos)) {
                    BlockPos tablePos = entry.getKey();
                    markTableForUpdate(serverLevel, tablePos);
                    TABLE_BONUSES.remove(tablePos);
                    return true;
                }
                return false;
            });
            ACTIVE_LINKS.entrySet().removeIf(entry -> entry.getValue().shelfPos().equals(brokenPos));
        } else if (event.getState().getBlock() == Blocks.ENCHANTING_TABLE) {
            REGISTERED_LINKS.remove(brokenPos);
            ACTIVE_LINKS.remove(brokenPos);
            PARTICLE_COUNTERS.remove(brokenPos);
            TABLE_BONUSES.remove(brokenPos);
        }
    }

    /**
     * A placed table is updated at once, bypassing the queue. A placed shelf updates each table in
     * the 5 by 5 square at its own level or one below, matching the search, which looks at the
     * table's level and one above.
     */
    @SubscribeEvent
    public void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        BlockPos placedPos = event.getPos();

        if (event.getPlacedBlock().getBlock() == Blocks.CHISELED_BOOKSHELF) {
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    for (int dy = -1; dy <= 0; dy++) {
                        BlockPos checkPos = placedPos.offset(dx, dy, dz);
                        if (serverLevel.isLoaded(checkPos) && serverLevel.getBlockState(checkPos).getBlock() == Blocks.ENCHANTING_TABLE) {
                            if (BetterEnchantingTableConfig.getInstance().getEnableLogMessages()) {
                                LOG.info("Bookshelf placed near table at {}, updating", checkPos);
                            }
                            // The update accepts only shelves on the outer ring of the 5 by 5
                            // square, so a shelf placed in the inner 3 by 3 triggers this call
                            // without being linked.
                            updateTableBonuses(serverLevel, checkPos);
                        }
                    }
                }
            }
        } else if (event.getPlacedBlock().getBlock() == Blocks.ENCHANTING_TABLE) {
            if (BetterEnchantingTableConfig.getInstance().getEnableLogMessages()) {
                LOG.info("Enchanting table placed at {}, updating", placedPos);
            }
            updateTableBonuses(serverLevel, placedPos);
        }
    }

    /**
     * Searches the outer ring of a 5 by 5 square (16 columns, where |dx| or |dz| is 2) at the
     * table's level and one above, 32 positions in all. Squared distance runs from 4 for a shelf
     * straight to the side at the same level to 9 for a corner one block up. Strict less-than
     * keeps the first of equal distances in loop order: dx, then dz, then dy ascending.
     */
    private BlockPos findNearestChiseledBookshelf(Level level, BlockPos tablePos) {
        BlockPos nearestBookshelf = null;
        double nearestDistance = Double.MAX_VALUE;
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                if (Math.abs(dx) == 2 || Math.abs(dz) == 2) {
                    for (int dy = 0; dy <= 1; dy++) {
                        BlockPos checkPos = tablePos.offset(dx, dy, dz);
                        if (level.isLoaded(checkPos)) {
                            boolean isBookshelf = level.getBlockState(checkPos).getBlock() == Blocks.CHISELED_BOOKSHELF;
                            if (isBookshelf) {
                                double distance = tablePos.distSqr(checkPos);
                                if (BetterEnchantingTableConfig.getInstance().getEnableLogMessages()) {
                                    LOG.info("Found bookshelf at {} with distance {}", checkPos, distance);
                                }
                                if (distance < nearestDistance) {
                                    nearestDistance = distance;
                                    nearestBookshelf = checkPos;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (nearestBookshelf == null) {
            if (BetterEnchantingTableConfig.getInstance().getEnableLogMessages()) {
                LOG.warn("No chiseled bookshelf found near table at {}", tablePos);
            }
        } else {
            if (BetterEnchantingTableConfig.getInstance().getEnableLogMessages()) {
                LOG.info("Nearest bookshelf for table at {} is at {} with distance {}", tablePos, nearestBookshelf, nearestDistance);
            }
        }
        return nearestBookshelf;
    }

    /**
     * Every slot holding an enchanted book adds to the same map, and each enchantment keeps the
     * highest value any book gives it.
     */
    private void processBookshelfContents(Container container, Level level, Map<ResourceKey<Enchantment>, Double> bonuses) {
        int size = container.getContainerSize();
        for (int slot = 0; slot < size; slot++) {
            ItemStack stack = container.getItem(slot);
            if (!stack.isEmpty() && stack.getItem() == Items.ENCHANTED_BOOK) {
                processFirstEnchantmentFromBook(stack, level, bonuses);
            }
        }
    }

    /**
     * Reads stored enchantments and falls back to applied ones, then records only the first
     * enchantment in iteration order that is not excluded and yields a multiplier above 1.0. The
     * return value tells whether one was recorded.
     */
    private static boolean processFirstEnchantmentFromBook(ItemStack stack, Level level, Map<ResourceKey<Enchantment>, Double> bonuses) {
        if (!(level instanceof ServerLevel serverLevel)) return false;

        // Fails if the enchantment registry does not exist
        serverLevel.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);

        // Read the enchantments from the book
        ItemEnchantments enchants = stack.get(DataComponents.STORED_ENCHANTMENTS);
        if (enchants == null || enchants.isEmpty()) {
            enchants = stack.get(DataComponents.ENCHANTMENTS);
        }
        if (enchants == null || enchants.isEmpty()) return false;

        for (Holder<Enchantment> holder : enchants.keySet()) {
            int bookEnchantmentLevel = enchants.getLevel(holder);

            Optional<ResourceKey<Enchantment>> keyOpt = holder.unwrapKey();
            if (keyOpt.isEmpty()) continue;

            ResourceKey<Enchantment> key = keyOpt.get();
            ResourceLocation enchantmentId = key.location();

            if (BetterEnchantingTableConfig.getInstance().isExcluded(enchantmentId)) continue;

            Enchantment enchantment = holder.value();

            int maxLevel = enchantment.getMaxLevel();
            double baseMultiplier = BetterEnchantingTableConfig.getInstance().getBoostForMaxLevel(maxLevel);
            // Scales the configured boost by how close the book is to the maximum level: if the
            // config gives 1.5 for a maximum of 5, a level 3 book yields 1 + 0.5 × 0.6 = 1.3. A
            // boost of 1.0 or less gives a multiplier of at most 1.0, so the next enchantment on
            // the book is tried.
            double levelMultiplier = 1 + (baseMultiplier - 1) * (bookEnchantmentLevel / (double) maxLevel);

            if (levelMultiplier > 1.0) {
                double currentBoost = bonuses.getOrDefault(key, 1.0);
                // Books do not stack: books giving 1.3 and 1.5 for the same enchantment leave 1.5.
                double newBoost = Math.max(currentBoost, levelMultiplier);
                bonuses.put(key, newBoost);
                return true;
            }
        }
        return false;
    }

    /**
     * Each call draws two or three witch particles at random points on the line between the shelf
     * and table centres, 0.75 above each block's base.
     */
    private static void spawnMovingParticleStream(ServerLevel serverLevel, BlockPos shelfPos, BlockPos tablePos, int counter) {
        double sx = shelfPos.getX() + 0.5;
        double sy = shelfPos.getY() + 0.75;
        double sz = shelfPos.getZ() + 0.5;
        double tx = tablePos.getX() + 0.5;
        double ty = tablePos.getY() + 0.75;
        double tz = tablePos.getZ() + 0.5;
        int particlesToSpawn = 2 + serverLevel.random.nextInt(2);
        for (int i = 0; i < particlesToSpawn; i++) {
            double t = serverLevel.random.nextDouble();
            double px = sx + (tx - sx) * t;
            double py = sy + (ty - sy) * t;
            double pz = sz + (tz - sz) * t;
            double spread = 0.05;
            serverLevel.sendParticles(ParticleTypes.WITCH, px, py, pz, 1, spread, spread, spread, 0.0);
        }
    }

    /**
     * Returns the stored unmodifiable map, or an empty map when the table has none, so callers
     * never get null and cannot modify the stored map.
     */
    public static Map<ResourceKey<Enchantment>, Double> getBonusesForTable(BlockPos tablePos) {
        Map<ResourceKey<Enchantment>, Double> bonuses = TABLE_BONUSES.get(tablePos);
        return bonuses == null ? Collections.emptyMap() : bonuses;
    }

    /**
     * Only the header line depends on the log setting; the "No bonuses" line and the
     * per-enchantment lines, such as "  - id: 1.3x", are always written.
     */
    public static void debugCurrentBonuses(BlockPos tablePos) {
        Map<ResourceKey<Enchantment>, Double> bonuses = TABLE_BONUSES.get(tablePos);
        if (bonuses == null || bonuses.isEmpty()) {
            BetterEnchantingTable.LOGGER.info("No bonuses for table at {}", tablePos);
        } else {
            if (BetterEnchantingTableConfig.getInstance().getEnableLogMessages()) {
                BetterEnchantingTable.LOGGER.info("Bonuses for table at {}:", tablePos);
            }
            for (Map.Entry<ResourceKey<Enchantment>, Double> entry : bonuses.entrySet()) {
                BetterEnchantingTable.LOGGER.info("  - {}: {}x", entry.getKey().location(), entry.getValue());
            }
        }
    }
}
