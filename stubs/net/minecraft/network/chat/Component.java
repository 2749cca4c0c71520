// Stand-in for Minecraft (not rebuilt): chat text, kept as a plain string.
package net.minecraft.network.chat;

@FunctionalInterface
public interface Component {
    String getString();

    static Component literal(String text) {
        return () -> text;
    }
}
