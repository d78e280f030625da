/*
 * Combinators that wrap existing visitors in new anonymous Visitor instances: and, or, not, key,
 * value/collect and count. Success travels through the VisitorBag's computed value, where a bag
 * with none means failure, and each combinator passes it through, merges several bags or replaces
 * it. For and and or, canVisit is true when any child accepts the type and canPropagate is always
 * true; the single-child wrappers forward both questions to their child.
 */
package dev.dralaria.parser.visitor;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

public class Operator {

    // AND Between Branches

    @SafeVarargs
    public static <E> Visitor<E> and(Visitor<E>... visitors) {
        return new Visitor<E>() {
            @Override
            public VisitorBag visit(E element) {
                VisitorBag bag = new VisitorBag();
                Set<Object> set = new HashSet<>();

                // Only children that accept the element's runtime class take part; the others are
                // skipped, so if no child accepts the class the bag stays empty and unvalidated.
                for (Visitor<E> visitor : visitors) {
                    if (visitor.canVisit(element.getClass())) {
                        VisitorBag vbag = visitor.visit(element);

                        // One accepting child that fails makes the whole result an empty,
                        // unvalidated bag, dropping what was merged so far.
                        if (!vbag.isValidated()) {
                            return new VisitorBag();
                        }

                        bag.merge(vbag);

                        set.add(vbag.computed());
                    }
                }

                // Distinct computed values are gathered in a set and computed one after another,
                // so the bag keeps whichever the HashSet yields last; if every child computed the
                // same token, the set holds one entry and that token is the result.
                for (Object obj : set) {
                    bag.compute(obj);
                }

                return bag;
            }

            @Override
            public boolean canVisit(Class<?> type) {
                for (Visitor<E> visitor : visitors) {
                    if (visitor.canVisit(type)) {
                        return true;
                    }
                }

                return false;
            }

            @Override
            public boolean canPropagate() {
                return true;
            }
        };
    }

    // OR Between Branches

    @SafeVarargs
    public static <E> Visitor<E> or(Visitor<E>... visitors) {
        return new Visitor<E>() {
            @Override
            public VisitorBag visit(E element) {
                VisitorBag bag = new VisitorBag();

                // Children are tried in order without a canVisit check; the first validated one
                // supplies both its collected elements and its computed value, and later children
                // are not visited. If none validates, the bag stays empty.
                for (Visitor<E> visitor : visitors) {
                    VisitorBag vbag = visitor.visit(element);

                    if (!vbag.isValidated()) {
                        continue;
                    }

                    bag.merge(vbag);

                    bag.compute(vbag.computed());
                    break;
                }

                return bag;
            }

            @Override
            public boolean canVisit(Class<?> type) {
                for (Visitor<E> visitor : visitors) {
                    if (visitor.canVisit(type)) {
                        return true;
                    }
                }

                return false;
            }

            @Override
            public boolean canPropagate() {
                return true;
            }
        };
    }

    // NOT

    public static <E> Visitor<E> not(Visitor<E> visitor) {
        return new Visitor<E>() {
            @Override
            public VisitorBag visit(E element) {
                // Validation is inverted: a validated child gives an empty bag, and a failing one
                // gives a bag whose computed value is the element itself with nothing collected.
                if (visitor.visit(element).isValidated()) {
                    return new VisitorBag();
                }

                VisitorBag bag = new VisitorBag();

                bag.compute(element);

                return bag;
            }

            @Override
            public boolean canVisit(Class<?> type) {
                return visitor.canVisit(type);
            }

            @Override
            public boolean canPropagate() {
                return visitor.canPropagate();
            }
        };
    }

    // KEY Branch

    public static <E> Visitor<E> key(Visitor<E> visitor) {
        return new Visitor<E>() {
            @Override
            public VisitorBag visit(E element) {
                // Whatever the child collected becomes a single Pair keyed by the visited element,
                // for reading through toMap or toMapValues; pair leaves computed as it was, so
                // validation is unchanged.
                return visitor.visit(element).pair(element);
            }

            @Override
            public boolean canVisit(Class<?> type) {
                return visitor.canVisit(type);
            }

            @Override
            public boolean canPropagate() {
                return visitor.canPropagate();
            }
        };
    }

    // VALUE Branch

    public static <E> Visitor<E> value(Visitor<E> visitor) {
        return collect(visitor);
    }

    // COLLECT Branch

    public static <E> Visitor<E> collect(Visitor<E> visitor) {
        return new Visitor<E>() {
            @Override
            public VisitorBag visit(E element) {
                // A validated child's computed value is appended to its collected list, turning a
                // matched element into data for toList or a pair's values.
                return visitor.visit(element).collect();
            }

            @Override
            public boolean canVisit(Class<?> type) {
                return visitor.canVisit(type);
            }

            @Override
            public boolean canPropagate() {
                return visitor.canPropagate();
            }
        };
    }

    public static <E> Visitor<E> count(Visitor<E> visitor, Predicate<Integer> validator) {
        return new Visitor<E>() {
            @Override
            public VisitorBag visit(E element) {
                VisitorBag visited = visitor.visit(element);

                // The validator sees the number of collected entries: with size -> size >= 2, a
                // bag holding three collected tokens passes through and one holding one is
                // rejected, and an unvalidated child fails before the validator runs.
                return visited.isValidated() && validator.test(visited.toList().size()) ? visited : new VisitorBag();
            }

            @Override
            public boolean canVisit(Class<?> type) {
                return visitor.canVisit(type);
            }

            @Override
            public boolean canPropagate() {
                return visitor.canPropagate();
            }
        };
    }
}
