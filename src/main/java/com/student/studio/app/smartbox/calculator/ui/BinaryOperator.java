package com.student.studio.app.smartbox.calculator.ui;

/**
 * Operators understood by the parser. The text of each is the symbol the parser reads back, so
 * NEGATION shows as "-" like SUBTRACT and the parser tells them apart by what comes before.
 */
public enum BinaryOperator implements Token {
    ADD("+", 1, Associativity.LEFT),
    SUBTRACT("-", 1, Associativity.LEFT),
    MULTIPLY("*", 2, Associativity.LEFT),
    DIVIDE("/", 2, Associativity.LEFT),
    POWER("^", 3, Associativity.RIGHT),
    /**
     * Unary minus. It binds tighter than POWER, so a negative number typed or shown as "-2" stays
     * one operand: "-2^2" is 4 and "2^-2" is 0.25.
     */
    NEGATION("-", 4, Associativity.RIGHT);

    /**
     * How operators of equal precedence group: LEFT gives (a-b)-c, RIGHT gives a^(b^c).
     */
    public enum Associativity { LEFT, RIGHT }

    private final String symbol;
    /**
     * Higher binds tighter.
     */
    public final int precedence;
    public final Associativity associativity;

    BinaryOperator(String symbol, int precedence, Associativity associativity) {
        this.symbol = symbol;
        this.precedence = precedence;
        this.associativity = associativity;
    }

    @Override
    public final String toString() {
        return symbol;
    }
}
