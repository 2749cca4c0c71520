// The example server: plays a dedicated server on the stand-in for Minecraft and NeoForge. It loads the mod as the
// loader would, then plays one line of standard input at a time (see the README for the lines it reads).
package example;

import com.example.betterenchantingtable.BetterEnchantingTable;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.level.LevelEvent;

public class ExampleServer {
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = server.overworld();
    public final ServerPlayer player = new ServerPlayer(level);
    private final CommandSourceStack console = new CommandSourceStack(server, 4);

    public ExampleServer() {
        new BetterEnchantingTable(BusBuilder.builder().build());
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new LevelEvent.Load(level));
    }

    public static void main(String[] args) throws IOException {
        // Run by `mvn -q exec:java`, in Maven's JVM, whose -q would otherwise hide the mod's info log.
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        ExampleServer example = new ExampleServer();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            String printed = example.run(line);
            if (!printed.isEmpty()) System.out.println(printed);
        }
    }

    /** Plays one line and returns what it prints. */
    public String run(String line) {
        String[] words = line.trim().split(" +");
        List<String> printed = new ArrayList<>();
        try {
            switch (words[0]) {
                case "place" -> player.place(pos(words), "enchanting_table".equals(words[4]) ? Blocks.ENCHANTING_TABLE : Blocks.CHISELED_BOOKSHELF);
                case "book" -> player.use(pos(words), enchantedBook(words[4], Integer.parseInt(words[5])));
                case "use" -> player.use(pos(words), ItemStack.EMPTY);
                case "break" -> player.destroy(pos(words));
                case "tick" -> {
                    int before = level.getParticlesSent();
                    for (int i = Integer.parseInt(words[1]); i > 0; i--) server.tickServer();
                    printed.add("particles: " + (level.getParticlesSent() - before));
                }
                case "enchant" -> {
                    boolean book = words.length > 4 && "book".equals(words[4]);
                    ItemStack item = new ItemStack(book ? Items.BOOK : Items.DIAMOND_SWORD);
                    player.use(pos(words), ItemStack.EMPTY);
                    if (player.containerMenu instanceof EnchantmentMenu menu) {
                        menu.setItem(item);
                        menu.clickMenuButton(player, 2);
                        item = menu.getItem();
                    }
                    player.closeContainer();
                    printed.add((book ? "book: " : "sword: ") + EnchantmentHelper.getEnchantmentsForCrafting(item));
                    printed.addAll(player.chat);
                    player.chat.clear();
                }
                case "suggest" -> printed.add(String.join(" ", server.getCommands().getDispatcher()
                    .getCompletionSuggestions(line.stripLeading().substring("suggest ".length()), console).join().getList()));
                default -> {
                    server.getCommands().getDispatcher().execute(line, console);
                    printed.addAll(console.feedback);
                    console.failures.forEach(failure -> printed.add("failed: " + failure));
                }
            }
        } catch (CommandSyntaxException | RuntimeException e) {
            printed.add("error: " + e.getMessage());
        }
        console.feedback.clear();
        console.failures.clear();
        return String.join("\n", printed);
    }

    private static BlockPos pos(String[] words) {
        return new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    public ItemStack enchantedBook(String enchantment, int enchantmentLevel) {
        ItemEnchantments.Mutable stored = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        stored.upgrade(server.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
            .get(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.tryParse(enchantment))).orElseThrow(), enchantmentLevel);
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        book.set(DataComponents.STORED_ENCHANTMENTS, stored.toImmutable());
        return book;
    }
}
