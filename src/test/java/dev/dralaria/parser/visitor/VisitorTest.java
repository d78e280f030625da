package dev.dralaria.parser.visitor;

import dev.dralaria.parser.Token;
import dev.dralaria.parser.TokenType;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VisitorTest {

    enum Kind implements TokenType {
        NAME, NUMBER
    }

    private Token name = new Token("x", Kind.NAME, 2, 5);

    private Token number = new Token("1", Kind.NUMBER, 2, 7);

    private Visitor<Token> isName = Visitor.token().type(Kind.NAME::equals);

    private Visitor<Token> isNumber = Visitor.token().type(Kind.NUMBER::equals);

    @Test
    void tokenMatchesByEveryPredicate() {
        VisitorBag bag = Visitor.allToken().named("x"::equals).type(Kind.NAME::equals).line(line -> line == 2)
                .character(character -> character == 5).validate(token -> token == this.name).visit(this.name);

        assertTrue(bag.isValidated());
        assertSame(this.name, bag.computed());
        // A passing visit without collect computes the token but stores no element.
        assertFalse(bag.hasElement());
    }

    @Test
    void tokenFailsOnAnyPredicate() {
        // Each visitor differs from x in exactly one predicate, so each failure comes from that
        // predicate alone.
        for (TokenVisitor visitor : Arrays.asList(Visitor.token().named("y"::equals), Visitor.token().type(Kind.NUMBER::equals),
                Visitor.token().line(line -> line == 1), Visitor.token().character(character -> character == 1),
                Visitor.token().validate(token -> false))) {
            assertFalse(visitor.visit(this.name).isValidated());
        }
    }

    @Test
    void operatorsCombineAndGather() {
        VisitorBag both = Operator.and(Operator.collect(this.isName), Operator.value(Visitor.token().named("x"::equals))).visit(this.name);

        assertSame(this.name, both.computed());
        // The two sides together leave the token in the list twice, and toElement gives that same
        // token.
        assertEquals(Arrays.asList(this.name, this.name), both.toList());
        assertSame(this.name, both.toElement());

        assertSame(this.number, Operator.or(this.isName, this.isNumber).visit(this.number).computed());
        assertSame(this.name, Operator.not(this.isNumber).visit(this.name).computed());

        VisitorBag keyed = Operator.key(Operator.collect(this.isName)).visit(this.name);

        // Key over collect maps the token to itself, and toMapValues wraps the mapped value in a
        // one-entry list.
        assertEquals(Collections.singletonMap(this.name, this.name), keyed.toMap());
        assertEquals(Collections.singletonMap(this.name, Collections.singletonList(this.name)), keyed.toMapValues());

        VisitorBag keyedThenCollected = Operator.collect(Operator.key(this.isName)).visit(this.name);

        // Collect over key stores two entries, the second being the token.
        assertEquals(2, keyedThenCollected.toList().size());
        assertSame(this.name, keyedThenCollected.toList().get(1));

        // The count is 1 here only because collect stored the token; the same count without
        // collect fails further down.
        assertTrue(Operator.count(Operator.collect(this.isName), count -> count == 1).visit(this.name).isValidated());
    }

    @Test
    void combinationsFailWhereTheirRuleFails() {
        VisitorBag and = Operator.and(Operator.collect(this.isName), this.isNumber).visit(this.name);

        // A failing right side fails the whole and, and the element collected on the left is not
        // kept.
        assertFalse(and.isValidated());
        assertFalse(and.hasElement());
        assertFalse(Operator.or(this.isNumber, Visitor.token().named("y"::equals)).visit(this.name).isValidated());
        assertFalse(Operator.not(this.isName).visit(this.name).isValidated());
        assertFalse(Operator.collect(this.isNumber).visit(this.name).hasElement());
        assertFalse(Operator.count(this.isName, count -> count == 1).visit(this.name).isValidated());
    }

}
