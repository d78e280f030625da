/*
 * Pairs a tree's base class with its usage class, both SyntaxTree subclasses.
 */
package dev.dralaria.parser.tree;

public interface TreeType {
    public Class<? extends SyntaxTree<?>> getBaseType();

    public Class<? extends SyntaxTree<?>> getUsageType();
}
