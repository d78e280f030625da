/*
 * Matches a single Token against optional predicates on the whole token, its value, its type, its
 * line number and its character number, set through chained builder methods. visit checks them in
 * that order and treats an unset predicate as passing. Full success returns a bag whose computed
 * value is the token, and the first failing predicate returns an empty bag.
 */
package dev.dralaria.parser.visitor;

import dev.dralaria.parser.Token;
import dev.dralaria.parser.TokenType;

import java.util.function.Predicate;

public class TokenVisitor extends Visitor<Token> {

    private Predicate<Token> token;
    private Predicate<String> name;
    private Predicate<TokenType> type;
    private Predicate<Integer> line;
    private Predicate<Integer> character;

    private boolean propagate;

    /**
     * propagate is only reported through canPropagate; visit does not read it.
     */
    public TokenVisitor(boolean propagate) {
        this.propagate = propagate;
    }

    @Override
    public boolean canVisit(Class<?> type) {
        // True for Token and its supertypes, including Object, but false for a subclass of Token,
        // because the check runs from the given type toward Token.
        return type.isAssignableFrom(Token.class);
    }

    @Override
    public boolean canPropagate() {
        return this.propagate;
    }

    /**
     * Each setter replaces any earlier predicate of its kind, so calling named twice keeps only
     * the second.
     */
    public TokenVisitor named(Predicate<String> predicate) {
        this.name = predicate;
        return this;
    }

    public TokenVisitor type(Predicate<TokenType> predicate) {
        this.type = predicate;
        return this;
    }

    public TokenVisitor line(Predicate<Integer> predicate) {
        this.line = predicate;
        return this;
    }

    public TokenVisitor character(Predicate<Integer> predicate) {
        this.character = predicate;
        return this;
    }

    public TokenVisitor validate(Predicate<Token> predicate) {
        this.token = predicate;
        return this;
    }

    @Override
    public VisitorBag visit(Token element) {
        VisitorBag bag = new VisitorBag();

        if (!(this.token == null || this.token.test(element)))
            return bag;

        if (!(this.name == null || this.name.test(element.getValue())))
            return bag;

        if (!(this.type == null || this.type.test((TokenType) element.getType())))
            return bag;

        if (!(this.line == null || this.line.test(element.getLineNumber())))
            return bag;

        if (!(this.character == null || this.character.test(element.getCharacterNumber())))
            return bag;

        bag.compute(element);

        return bag;
    }

}
