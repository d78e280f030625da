/*
 * Abstract visitor over elements of type T that reports success through a VisitorBag; allToken and
 * token build TokenVisitor instances differing only in the propagate flag.
 */
package dev.dralaria.parser.visitor;

import java.util.Collection;

public abstract class Visitor<T> {

    public static TokenVisitor allToken() {
        return new TokenVisitor(true);
    }

    public static TokenVisitor token() {
        return new TokenVisitor(false);
    }

    public abstract boolean canVisit(Class<?> type);

    public abstract boolean canPropagate();

    public abstract VisitorBag visit(T element);

    /**
     * Visits every element, merging only validated results into bag, and returns true if at least
     * one validated; an empty collection returns false and leaves bag untouched.
     */
    protected <E> boolean validates(VisitorBag bag, Collection<? extends E> list, Visitor<E> visitor) {
        boolean validateOne = false;

        for (E element : list) {
            VisitorBag result = visitor.visit(element);

            if (result.isValidated()) {
                validateOne = true;

                bag.merge(result);
            }
        }

        return validateOne;
    }

}
