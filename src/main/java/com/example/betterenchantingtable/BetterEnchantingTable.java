/*
 * Mod entry point: on construction it checks that one mixin class can be loaded, builds a
 * SimpleConfig in a subfolder of the config directory and hands it to the
 * BetterEnchantingTableConfig singleton, then registers four handler objects and the command
 * listener on the NeoForge game event bus. registerCommands builds a single operator-only
 * /betterenchanting command tree whose subcommands hand off to command singletons or to the config
 * singleton. The nested BlockEventHandler passes enchanting-table placement and chiseled-bookshelf
 * right-clicks on to BookshelfLinkHandler. A set of static methods holds one shared "current
 * enchanting table" level and position, which set overwrites and clear resets to null.
 */
package com.example.betterenchantingtable;

import com.example.betterenchantingtable.command.AddExcludedCommand;
import com.example.betterenchantingtable.command.AddExclusiveCommand;
import com.example.betterenchantingtable.command.EnchantmentSuggestionProvider;
import com.example.betterenchantingtable.command.ReloadConfigCommand;
import com.example.betterenchantingtable.command.RemoveExcludedCommand;
import com.example.betterenchantingtable.command.RemoveExclusiveCommand;
import com.example.betterenchantingtable.command.SetBoostCommand;
import com.example.betterenchantingtable.command.ShowConfigCommand;
import com.example.betterenchantingtable.command.ToggleLogMessagesCommand;
import com.example.betterenchantingtable.config.SimpleConfig;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.logging.LogUtils;

import java.nio.file.Path;

import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.slf4j.Logger;

/**
 * NeoForge finds and constructs this class once, matching it by the MODID value.
 */
@Mod(BetterEnchantingTable.MODID)
public class BetterEnchantingTable {
    /**
     * Also used as the config subfolder name, so changing it moves where the config file is read
     * from.
     */
    public static final String MODID = "betterenchantingtable";
    /**
     * Shared logger; BetterEnchantingTableConfig refers to this same instance as LOG.
     */
    public static final Logger LOGGER = LogUtils.getLogger();
    
    /**
     * Null until the constructor builds it, and left null if that step throws.
     */
    private SimpleConfig simpleConfig;
    
    // Track current enchanting table context
    private static Level currentEnchantingLevel = null;
    /**
     * Both fields are static, so one table context is shared by all levels and players; only the
     * static methods below change them.
     */
    private static BlockPos currentEnchantingPos = null;

    /**
     * Each of the three stages has its own try block, so a failure in one is logged and the later
     * stages still run. The mod event bus passed in is not used; all handlers go on
     * NeoForge.EVENT_BUS.
     */
    public BetterEnchantingTable(IEventBus modEventBus) {
        LOGGER.info("Better Enchanting Table mod initialized!");
        
        // Test if mixin class is loaded
        try {
            // Class.forName loads and initialises the class by name; success only shows that it is
            // on the classpath.
            Class.forName("com.example.betterenchantingtable.mixin.TreasureEnchantmentMixin");
            LOGGER.info("🔧 MIXIN: TreasureEnchantmentMixin class loaded successfully!");
        } catch (ClassNotFoundException e) {
            LOGGER.error("🔧 MIXIN: Failed to load TreasureEnchantmentMixin: {}", e.getMessage());
        }

        // Initialize configuration with error handling
        try {
            // Resolves to the game config directory plus "betterenchantingtable", for example
            // config/betterenchantingtable.
            Path configDir = FMLPaths.CONFIGDIR.get().resolve(MODID);
            simpleConfig = new SimpleConfig(configDir);
            // The singleton keeps this SimpleConfig reference, so later command-driven changes are
            // written back to the same file.
            BetterEnchantingTableConfig.getInstance().loadFromSimpleConfig(simpleConfig);
            LOGGER.info("Config loaded successfully");
        } catch (Exception e) {
            LOGGER.error("Failed to load config, continuing without config", e);
            // Don't fail the mod initialization
        }

        // Register event handlers with error handling
        try {
            NeoForge.EVENT_BUS.register(new BookshelfLinkHandler());
            NeoForge.EVENT_BUS.register(new EnchantingHandler());
            NeoForge.EVENT_BUS.register(new BlockEventHandler());
            NeoForge.EVENT_BUS.register(new TreasureEnchantmentHandler());
            // The listener's event type is inferred from registerCommands' RegisterCommandsEvent
            // parameter.
            NeoForge.EVENT_BUS.addListener(this::registerCommands);
            LOGGER.info("Event handlers registered successfully");
        } catch (Exception e) {
            LOGGER.error("Failed to register event handlers", e);
            // Log only, don't crash the game
        }
    }

    /**
     * Logs a pass or fail line for each listed class name and catches the exceptions, so it never
     * throws.
     */
    private void testMixinClasses() {
        LOGGER.info("🔧 MIXIN: Testing mixin availability...");
        
        String[] testClasses = {
            "com.example.betterenchantingtable.mixin.EnchantmentMenuMixin",
            "com.example.betterenchantingtable.mixin.EnchantmentMixin"
        };
        
        for (String className : testClasses) {
            try {
                Class.forName(className);
                LOGGER.info("🔧 MIXIN: ✓ {}", className);
            } catch (ClassNotFoundException e) {
                LOGGER.error("🔧 MIXIN: ✗ {} - NOT FOUND", className);
            }
        }
    }

    /**
     * Checks the Mixin annotation class first; if it is missing, the method returns early and
     * skips the per-class checks.
     */
    private void forceMixinClassLoading() {
        LOGGER.info("🔧 MIXIN: Starting mixin class loading check...");
        
        // Check if core Mixin classes are available
        try {
            Class<?> mixinClass = Class.forName("org.spongepowered.asm.mixin.Mixin");
            LOGGER.info("🔧 MIXIN: Mixin core class found: {}", mixinClass);
        } catch (ClassNotFoundException e) {
            LOGGER.error("🔧 MIXIN: Mixin core classes not found! Mixins will not work.");
            return;
        }
        
        // Check each mixin class
        String[] mixinClasses = {
            "com.example.betterenchantingtable.mixin.EnchantmentMenuMixin",
            "com.example.betterenchantingtable.mixin.EnchantmentMixin"
        };
        
        for (String className : mixinClasses) {
            try {
                Class.forName(className);
                LOGGER.info("🔧 MIXIN: Successfully loaded: {}", className);
            } catch (ClassNotFoundException e) {
                LOGGER.error("🔧 MIXIN: Failed to load mixin class: {}", className);
            }
        }
        
        // Check Mixins configuration
        try {
            Class.forName("org.spongepowered.asm.mixin.Mixins");
            LOGGER.info("🔧 MIXIN: Mixins configuration class found");
        } catch (ClassNotFoundException e) {
            LOGGER.warn("🔧 MIXIN: Mixins configuration class not found");
        }
    }

    /**
     * The permission check on the root literal covers every subcommand, so all of them need level
     * 2. For setboost, Brigadier rejects a level outside 1..5 or a multiplier outside 1.0..10.0
     * while parsing, before SetBoostCommand runs. Each enchantment argument gets its own
     * suggestion list: treasure enchantments for addexclusive, current entries for the remove
     * commands, and all enchantments for addexcluded.
     */
    private void registerCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(
            Commands.literal("betterenchanting")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("showconfig")
                    .executes(ShowConfigCommand.INSTANCE)
                )
                .then(Commands.literal("togglemessages")
                    .executes(ctx -> {
                        // Toggles the singleton's flag, which is also saved to disk when a
                        // SimpleConfig is attached; the instance accessors at the end of this
                        // class are not used here.
                        BetterEnchantingTableConfig config = BetterEnchantingTableConfig.getInstance();
                        boolean newState = !config.getEnableMessages();
                        config.setEnableMessages(newState);
                        
                        String status = newState ? "enabled" : "disabled";
                        // Passing false means the feedback is shown only to the sender and is not
                        // broadcast to other operators.
                        ctx.getSource().sendSuccess(() -> 
                            Component.literal("✅ Treasure enchantment messages are now " + status), 
                            false);
                        // Brigadier treats 1 as one successful execution.
                        return 1;
                    })
                )
                .then(Commands.literal("setboost")
                    .then(Commands.argument("level", IntegerArgumentType.integer(1, 5))
                        .then(Commands.argument("multiplier", FloatArgumentType.floatArg(1.0F, 10.0F))
                            .executes(SetBoostCommand.INSTANCE)
                        )
                    )
                )
                .then(Commands.literal("addexclusive")
                    .then(Commands.argument("enchantment", ResourceLocationArgument.id())
                        .suggests(EnchantmentSuggestionProvider.TREASURE_ENCHANTMENTS)
                        .executes(AddExclusiveCommand.INSTANCE)
                    )
                )
                .then(Commands.literal("removeexclusive")
                    .then(Commands.argument("enchantment", ResourceLocationArgument.id())
                        .suggests(EnchantmentSuggestionProvider.EXCLUSIVE_ENCHANTMENTS)
                        .executes(RemoveExclusiveCommand.INSTANCE)
                    )
                )
                .then(Commands.literal("addexcluded")
                    .then(Commands.argument("enchantment", ResourceLocationArgument.id())
                        .suggests(EnchantmentSuggestionProvider.ALL_ENCHANTMENTS)
                        .executes(AddExcludedCommand.INSTANCE)
                    )
                )
                .then(Commands.literal("removeexcluded")
                    .then(Commands.argument("enchantment", ResourceLocationArgument.id())
                        .suggests(EnchantmentSuggestionProvider.EXCLUDED_ENCHANTMENTS)
                        .executes(RemoveExcludedCommand.INSTANCE)
                    )
                )
                .then(Commands.literal("reload")
                    .executes(ReloadConfigCommand.INSTANCE)
                )
                .then(Commands.literal("togglelogmessages")
                    .executes(ToggleLogMessagesCommand.INSTANCE)
                )
        );
    }

    /**
     * Declared static so it can be created and registered without an instance of the outer class.
     */
    public static class BlockEventHandler {
        @SubscribeEvent
        public void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
            // The event gives a level accessor, which is cast to Level for the initialisation
            // call.
            if (event.getPlacedBlock().getBlock() == Blocks.ENCHANTING_TABLE) {
                BookshelfLinkHandler.initializeEnchantingTable((Level) event.getLevel(), event.getPos());
            }
        }

        @SubscribeEvent
        public void onChiseledBookshelfChange(PlayerInteractEvent.RightClickBlock event) {
            // The block check runs on both sides, but only the server side goes on to scan for
            // tables.
            if (event.getLevel().getBlockState(event.getPos()).getBlock() == Blocks.CHISELED_BOOKSHELF) {
                if (!event.getLevel().isClientSide()) {
                    // Find nearby enchanting tables and mark them for update
                    BlockPos bookshelfPos = event.getPos();
                    // Scans a 5x5 area centred on the bookshelf, at its own height and one block
                    // below: 5 * 5 * 2 = 50 positions, the tables whose search in
                    // findNearestChiseledBookshelf reaches this shelf. A table two blocks sideways
                    // and one block down, at offset (2, -1, 0), is found. A table above it is not.
                    for (int dx = -2; dx <= 2; dx++) {
                        for (int dz = -2; dz <= 2; dz++) {
                            for (int dy = -1; dy <= 0; dy++) {
                                BlockPos checkPos = bookshelfPos.offset(dx, dy, dz);
                                // A single click can mark more than one table if several lie
                                // inside the scanned area.
                                if (event.getLevel().getBlockState(checkPos).getBlock() == Blocks.ENCHANTING_TABLE) {
                                    // Mark the enchanting table for update
                                    BookshelfLinkHandler.markTableForUpdate(event.getLevel(), checkPos);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    // Utility methods to track current enchanting table context
    public static void setCurrentEnchantingTable(Level level, BlockPos pos) {
        // Stores the references as given, replacing any earlier context, and logs at info level on
        // every call whatever the log-message setting.
        currentEnchantingLevel = level;
        currentEnchantingPos = pos;
        LOGGER.info("🎯 MAIN: Set current enchanting table at {}", pos);
    }
    
    /**
     * After this, both getters return null until the next set call.
     */
    public static void clearCurrentEnchantingTable() {
        currentEnchantingLevel = null;
        currentEnchantingPos = null;
        LOGGER.info("🎯 MAIN: Cleared current enchanting table context");
    }
    
    /**
     * Returns null before the first set call and after a clear.
     */
    public static Level getCurrentEnchantingLevel() {
        return currentEnchantingLevel;
    }
    
    public static BlockPos getCurrentEnchantingPos() {
        return currentEnchantingPos;
    }
    
    /**
     * Reads SimpleConfig's data directly, not the singleton's in-memory flag, so the two values
     * can differ between loads.
     */
    public boolean getEnableMessages() {
        return simpleConfig.getConfig().enableMessages;
    }
    
    /**
     * Writes the value and saves the file at once, but the singleton's in-memory enableMessages
     * stays unchanged until the next load or reload.
     */
    public void setEnableMessages(boolean enable) {
        simpleConfig.getConfig().enableMessages = enable;
        simpleConfig.saveConfig();
    }
}
