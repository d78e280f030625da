/*
 * Checks StateTree parsing through three registered trees over tokens built from strings.
 * Assignment expects let, a NAME, = and a Sum. Sum is a NUMBER, optionally followed by + and
 * another Sum. SumOrPair tries a Sum first and two arbitrary tokens second. Each test parses from
 * a tree's root node and inspects the returned Bag, or expects null when the input does not match
 * through its last token. The constructor registers all three trees and runs init for each test
 * instance.
 */
package dev.dralaria.parser.state;

import dev.dralaria.parser.Bag;
import dev.dralaria.parser.Token;
import dev.dralaria.parser.TokenType;
import dev.dralaria.parser.state.utils.StateTreeUtils;
import dev.dralaria.parser.tree.SyntaxTree;
import dev.dralaria.parser.tree.SyntaxTreeRegistery;
import dev.dralaria.parser.visitor.Visitor;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class StateTreeTest {

    enum Kind implements TokenType {
        NAME, NUMBER, SYMBOL
    }

    /**
     * let NAME = SUM
     */
    static class Assignment extends SyntaxTree<Token> {

        Assignment(SyntaxTreeRegistery<Token> registery) {
            super(registery);
        }

        @Override
        public void init() {
            this.current = new StateTree<>();
            this.current.then(Visitor.token().named("let"::equals))
                    .then(Visitor.token().type(Kind.NAME::equals), StateTreeUtils.group("name"))
                    .then(Visitor.token().named("="::equals))
                    .redirect(this.registery.getTree(Sum.class), StateTreeUtils.group_redirect("sum"))
                    .end();
        }
    }

    /**
     * NUMBER, optionally followed by + and a sum again
     */
    static class Sum extends SyntaxTree<Token> {

        Sum(SyntaxTreeRegistery<Token> registery) {
            super(registery);
        }

        @Override
        public void init() {
            this.current = new StateTree<>();
            this.current.then(Visitor.token().type(Kind.NUMBER::equals), StateTreeUtils.group())
                    .end()
                    .then(Visitor.token().named("+"::equals), StateTreeUtils.group())
                    .redirect(this.registery.getTree(Sum.class), StateTreeUtils.group_redirect())
                    .end();
        }
    }

    /**
     * A sum, or else any two tokens
     */
    static class SumOrPair extends SyntaxTree<Token> {

        SumOrPair(SyntaxTreeRegistery<Token> registery) {
            super(registery);
        }

        @Override
        public void init() {
            this.current = new StateTree<>();
            // Both branches hang off the same root, so the redirect is tried first and the pair
            // branch is tried only when the redirect reads nothing valid.
            this.current.redirect(this.registery.getTree(Sum.class), StateTreeUtils.group_redirect("sum")).end();
            this.current.then(Visitor.token(), StateTreeUtils.group("pair")).then(Visitor.token(), StateTreeUtils.group("pair")).end();
        }
    }

    private SyntaxTreeRegistery<Token> registery = new SyntaxTreeRegistery<>();

    StateTreeTest() {
        this.registery.register(new Assignment(this.registery));
        this.registery.register(new Sum(this.registery));
        this.registery.register(new SumOrPair(this.registery));
        this.registery.init();
    }

    private List<Token> tokens(String... values) {
        List<Token> tokens = new ArrayList<>();

        for (int i = 0; i < values.length; i++) {
            // Digits are tested before word characters because \w also matches digits.
            Kind kind = values[i].matches("[0-9]+") ? Kind.NUMBER : values[i].matches("\\w+") ? Kind.NAME : Kind.SYMBOL;

            tokens.add(new Token(values[i], kind, 1, i + 1));
        }

        return tokens;
    }

    /**
     * The type witness makes getNode give a tree over Token, so parse accepts the token list.
     */
    private Bag parse(Class<? extends SyntaxTree<?>> tree, List<Token> tokens) {
        return this.registery.<SyntaxTree<Token>>getTree(tree).getNode().parse(tokens);
    }

    @Test
    void parsesBranchesAndRedirects() {
        List<Token> tokens = this.tokens("let", "x", "=", "1");
        Bag bag = this.parse(Assignment.class, tokens);

        // The group keeps a list even for a single read, and group_redirect stores the Sum's whole
        // value list as one entry, which is why the result is a list inside a list.
        assertEquals(Collections.singletonList(tokens.get(1)), bag.get("name"));
        assertEquals(Collections.singletonList(Collections.singletonList(tokens.get(3))), bag.get("sum"));
    }

    @Test
    void groupsEachReadIntoOneListAndEachRedirectAsOneEntry() {
        List<Token> tokens = this.tokens("1", "+", "2", "+", "3");
        Bag bag = this.parse(Sum.class, tokens);

        // Each nested Sum becomes one entry in its parent's list: 1 and + sit at the top, and 2, +
        // and the list holding 3 sit one level down.
        List<Object> inner = Arrays.asList(tokens.get(2), tokens.get(3), Collections.singletonList(tokens.get(4)));

        assertEquals(Arrays.asList(tokens.get(0), tokens.get(1), inner), bag.get());
    }

    @Test
    void failsOnWrongMissingOrExtraToken() {
        // In order, the input fails because 1 is a NUMBER where a NAME is needed, because no Sum
        // follows =, because the trailing + has no Sum after it, and because the tree stops after
        // 1 and leaves 2 unread.
        assertNull(this.parse(Assignment.class, this.tokens("let", "1", "=", "1")));
        assertNull(this.parse(Assignment.class, this.tokens("let", "x", "=")));
        assertNull(this.parse(Assignment.class, this.tokens("let", "x", "=", "1", "+")));
        assertNull(this.parse(Assignment.class, this.tokens("let", "x", "=", "1", "2")));
    }

    @Test
    void failedRedirectLeavesBagUntouchedAndTheFirstMatchIsKept() {
        // Sum reads 1 and +, then finds no Sum after +, so the redirect fails as a whole. Its
        // local bag is dropped, and the pair branch reads both tokens instead.
        List<Token> tokens = this.tokens("1", "+");
        Bag bag = this.parse(SumOrPair.class, tokens);

        assertNull(bag.get("sum"));
        assertNull(bag.get());
        assertEquals(tokens, bag.get("pair"));
        // Here the redirect matches 1 and ends, so the pair branch is never tried. The parse then
        // stops at position 1 of 2 and returns null.
        assertNull(this.parse(SumOrPair.class, this.tokens("1", "2")));
    }

}
