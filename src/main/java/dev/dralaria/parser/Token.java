/*
 * Holds one element for the parser: its text, its kind, and its line and character number. The
 * constructor fixes all four and the getters read them back. Visitors test the value, type, line
 * and character.
 */
package dev.dralaria.parser;

public class Token {

    private String value;

    /**
     * Kept as Object; TokenVisitor casts it to TokenType when it tests the type.
     */
    private Object type;

    private int lineNumber;

    /**
     * Where tokens are built from separate strings, this is the 1-based index of the token, not a
     * column.
     */
    private int characterNumber;

    public Token(String value, Object type, int lineNumber, int characterNumber) {
        this.value = value;
        this.type = type;
        this.lineNumber = lineNumber;
        this.characterNumber = characterNumber;
    }

    @Override
    public String toString() {
        return "[Token value:" + value + ", type:" + type + ", line:" + lineNumber + ", character:" + characterNumber + "]";
    }

    public String getValue() {
        return this.value;
    }

    public Object getType() {
        return this.type;
    }

    public int getLineNumber() {
        return this.lineNumber;
    }

    public int getCharacterNumber() {
        return this.characterNumber;
    }

}
