package dev.dralaria.parser;

/**
 * The kind of a Token. A caller's enum of token kinds implements it.
 */
public interface TokenType {
}
