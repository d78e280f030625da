/*
 * Keeps one SyntaxTree per class and initialises each at most once, either all at once through
 * init() or lazily on first lookup through getTree.
 */
package dev.dralaria.parser.tree;

import java.util.HashMap;
import java.util.Map;

public class SyntaxTreeRegistery<E> {

    private Map<Class<?>, SyntaxTree<E>> registery = new HashMap<>();

    public void register(SyntaxTree<E> node) {
        // Keyed by runtime class, so registering a second tree of the same class replaces the
        // first.
        this.registery.put(node.getClass(), node);
    }

    public void init() {
        for (SyntaxTree<?> tree : this.registery.values()) {
            if (!tree.init) {
                tree.init = true;

                tree.init();
            }
        }
    }

    public <T extends SyntaxTree<E>> T getTree(Class<? extends SyntaxTree<?>> clazz) {
        T result = (T) this.registery.get(clazz);

        // The flag is set before init() runs, so a lookup of this same tree from inside its own
        // init() returns it without re-entering; an unregistered class leaves result null and
        // throws NullPointerException here.
        if (!result.init) {
            result.init = true;

            result.init();
        }

        return result;
    }

}
