/*
 * Builds BiConsumer callbacks that append a value to a list kept in a Bag, creating and setting an
 * empty list when none is found. The no-argument forms use the bag's unnamed slot and the String
 * forms a named one. The group variants add the Token they are given, while the group_redirect
 * variants take a second, local Bag and add its unnamed value to a list in the first, global bag.
 */
package dev.dralaria.parser.state.utils;

import dev.dralaria.parser.Bag;
import dev.dralaria.parser.Token;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * Utils class to group tokens or values, named or unnamed.
 */
public class StateTreeUtils {

    public static BiConsumer<Bag, Token> group(String name) {
        return (bag, token) -> {
            List<Token> tokens = bag.get(name);

            if (tokens == null) {
                tokens = new ArrayList<>();

                bag.set(name, tokens);
            }

            tokens.add(token);
        };
    }

    public static BiConsumer<Bag, Token> group() {
        return (bag, token) -> {
            List<Token> tokens = bag.get();

            if (tokens == null) {
                tokens = new ArrayList<>();

                bag.set(tokens);
            }

            tokens.add(token);
        };
    }

    public static BiConsumer<Bag, Bag> group_redirect(String name) {
        return (global, local) -> {
            List<Object> list = global.get(name);

            if (list == null) {
                list = new ArrayList<>();

                global.set(name, list);
            }

            // Only the local bag's unnamed value is added, even in the named form; the name picks
            // the target list in the global bag, not the source.
            list.add(local.get());
        };

    }

    public static BiConsumer<Bag, Bag> group_redirect() {
        return (global, local) -> {
            List<Object> list = global.get();

            if (list == null) {
                list = new ArrayList<>();

                global.set(list);
            }

            list.add(local.get());
        };
    }
}
