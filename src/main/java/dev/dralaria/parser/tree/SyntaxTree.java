/*
 * Base for syntax trees held by a SyntaxTreeRegistery, which sets the init flag and then calls
 * init() at most once; getNode returns the current StateTree.
 */
package dev.dralaria.parser.tree;

import dev.dralaria.parser.state.StateTree;

public abstract class SyntaxTree<E> {
    protected SyntaxTreeRegistery<E> registery;

    protected StateTree<E> current;

    protected boolean init;

    public SyntaxTree(SyntaxTreeRegistery<E> registery) {
        this.registery = registery;
    }

    public StateTree<E> getNode() {
        return this.current;
    }

    public abstract void init();
}
