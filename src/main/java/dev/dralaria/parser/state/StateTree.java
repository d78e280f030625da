package dev.dralaria.parser.state;

import dev.dralaria.parser.Bag;
import dev.dralaria.parser.tree.SyntaxTree;
import dev.dralaria.parser.visitor.Visitor;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * One state of a syntax tree. At each state the branches are tried in the order they were added
 * and the first that matches is taken, with no going back. When none matches, the tree ends there
 * if the state is an end, and fails otherwise.
 */
public class StateTree<E> {

    private List<StateTree<E>> branches = new ArrayList<>();

    /**
     * Reads what leads from the state before into this one; null for a tree's first state.
     */
    private Reader<E> entry;

    private boolean end;

    /**
     * Adds a branch that reads one element when the visitor validates it, and runs the action on
     * the bag and that element.
     *
     * @return the state after the element
     */
    public StateTree<E> then(Visitor<E> visitor, BiConsumer<Bag, E> action) {
        return this.branch((elements, position, bag) -> {
            if (position >= elements.size() || !visitor.visit(elements.get(position)).isValidated()) {
                return -1;
            }

            action.accept(bag, elements.get(position));

            return position + 1;
        });
    }

    public StateTree<E> then(Visitor<E> visitor) {
        return this.then(visitor, (bag, element) -> { });
    }

    /**
     * Adds a branch that parses from the tree's node into a fresh local bag. When that matches, the
     * action gets the global and the local bag, and the parse goes on where the tree stopped; when
     * it fails, the global bag is left untouched. The node is looked up only while parsing, so
     * trees may redirect to each other before their init() has run.
     *
     * @return the state after what the tree read
     */
    public StateTree<E> redirect(SyntaxTree<E> tree, BiConsumer<Bag, Bag> action) {
        return this.branch((elements, position, bag) -> {
            Bag local = new Bag();
            int next = tree.getNode().read(elements, position, local);

            if (next >= 0) {
                action.accept(bag, local);
            }

            return next;
        });
    }

    /**
     * Marks this state as one where the tree may end.
     */
    public StateTree<E> end() {
        this.end = true;

        return this;
    }

    /**
     * @return the bag, or null when the elements do not match up to the last one
     */
    public Bag parse(List<E> elements) {
        Bag bag = new Bag();

        return this.read(elements, 0, bag) == elements.size() ? bag : null;
    }

    private StateTree<E> branch(Reader<E> entry) {
        StateTree<E> next = new StateTree<>();

        next.entry = entry;
        this.branches.add(next);

        return next;
    }

    /**
     * @return the position where the tree ended, or -1 when it failed
     */
    private int read(List<E> elements, int position, Bag bag) {
        for (StateTree<E> next : this.branches) {
            int read = next.entry.read(elements, position, bag);

            if (read >= 0) {
                return next.read(elements, read, bag);
            }
        }

        return this.end ? position : -1;
    }

    private interface Reader<E> {
        /**
         * @return the position after what was read, or -1 when it does not match
         */
        int read(List<E> elements, int position, Bag bag);
    }

}
