/*
 * Checks that a registry runs each tree's init only once, whether the tree is first fetched
 * through getTree or first set up by registery.init(). Counted counts its init calls. Other
 * subclasses it so that the registry holds two classes. Fetching Counted before init already
 * builds its node, and it returns the Counted instance rather than its subclass. The later init
 * and lookups leave both counts at one.
 */
package dev.dralaria.parser.tree;

import dev.dralaria.parser.state.StateTree;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

class SyntaxTreeRegisteryTest {

    static class Counted extends SyntaxTree<String> {

        int inits;

        Counted(SyntaxTreeRegistery<String> registery) {
            super(registery);
        }

        @Override
        public void init() {
            // Each call adds one, so any second init would show as a count of 2.
            this.inits++;
            this.current = new StateTree<>();
        }
    }

    static class Other extends Counted {

        Other(SyntaxTreeRegistery<String> registery) {
            super(registery);
        }
    }

    @Test
    void initRunsOnceWhetherLookupOrInitComesFirst() {
        SyntaxTreeRegistery<String> registery = new SyntaxTreeRegistery<>();
        Counted counted = new Counted(registery);
        Other other = new Other(registery);

        registery.register(counted);
        registery.register(other);

        Counted found = registery.getTree(Counted.class);

        assertSame(counted, found);
        assertNotNull(found.getNode());
        assertEquals(1, counted.inits);

        registery.init();
        registery.getTree(Other.class);
        registery.getTree(Counted.class);

        assertEquals(1, counted.inits);
        assertEquals(1, other.inits);
    }

}
