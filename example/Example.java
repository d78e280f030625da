/*
 * Turns the command-line arguments into tokens, one per argument, and parses them as a single
 * assignment using two syntax trees held in one registry. Assignment reads let, a NAME and =, then
 * hands the rest to Value through a redirect. Value reads one operand and may loop back into
 * itself after a +. Both trees are registered before registery.init() runs, because Assignment's
 * init looks Value up in the registry.
 */
import dev.dralaria.parser.Bag;
import dev.dralaria.parser.Token;
import dev.dralaria.parser.TokenType;
import dev.dralaria.parser.state.StateTree;
import dev.dralaria.parser.state.utils.StateTreeUtils;
import dev.dralaria.parser.tree.SyntaxTree;
import dev.dralaria.parser.tree.SyntaxTreeRegistery;
import dev.dralaria.parser.visitor.Visitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses its arguments as one assignment, such as: let x = 1 + y
 */
public class Example {

    enum Kind implements TokenType {
        NUMBER, NAME, SYMBOL
    }

    /**
     * let NAME = VALUE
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
                    .redirect(this.registery.getTree(Value.class), StateTreeUtils.group_redirect("value"))
                    .end();
        }
    }

    /**
     * NUMBER or NAME, optionally followed by + and a value again
     */
    static class Value extends SyntaxTree<Token> {

        Value(SyntaxTreeRegistery<Token> registery) {
            super(registery);
        }

        @Override
        public void init() {
            this.current = new StateTree<>();
            // Any NAME or NUMBER ends a valid value. A following + must be followed by a further
            // value, and no branch backs out of a matched +, so 1 + y parses but 1 + fails.
            this.current.then(Visitor.token().type(type -> type != Kind.SYMBOL), StateTreeUtils.group())
                    .end()
                    .then(Visitor.token().named("+"::equals), StateTreeUtils.group())
                    .redirect(this.registery.getTree(Value.class), StateTreeUtils.group_redirect())
                    .end();
        }
    }

    public static void main(String[] args) {
        List<Token> tokens = new ArrayList<>();

        for (int i = 0; i < args.length; i++) {
            // Digits are tested before word characters because \w also matches digits: 12 gives
            // NUMBER, x1 gives NAME and + gives SYMBOL.
            Kind kind = args[i].matches("[0-9]+") ? Kind.NUMBER : args[i].matches("\\w+") ? Kind.NAME : Kind.SYMBOL;

            tokens.add(new Token(args[i], kind, 1, i + 1));
        }

        SyntaxTreeRegistery<Token> registery = new SyntaxTreeRegistery<>();

        registery.register(new Assignment(registery));
        registery.register(new Value(registery));
        registery.init();

        Bag bag = registery.getTree(Assignment.class).getNode().parse(tokens);

        System.out.println(bag == null ? "The input does not parse as: let NAME = VALUE" : bag);
    }
}
