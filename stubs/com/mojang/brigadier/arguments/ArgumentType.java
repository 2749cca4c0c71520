// Replacement for Brigadier, Mojang's command library (not served): turns one typed word into a value.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /**
     * Brigadier's parse reads from a StringReader instead.
     */
    T parse(String word) throws CommandSyntaxException;

    /** Keeps a parsed number within the bounds its type was built with. */
    static <N extends Comparable<N>> N within(String kind, N value, N minimum, N maximum) throws CommandSyntaxException {
        if (value.compareTo(minimum) < 0) throw new CommandSyntaxException(kind + " must not be less than " + minimum + ", found " + value);
        if (value.compareTo(maximum) > 0) throw new CommandSyntaxException(kind + " must not be more than " + maximum + ", found " + value);
        return value;
    }
}
