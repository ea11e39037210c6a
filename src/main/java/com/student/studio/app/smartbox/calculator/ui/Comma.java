package com.student.studio.app.smartbox.calculator.ui;

/**
 * A comma function argument.
 */
public enum Comma implements Token {
    /**
     * Separates function arguments; the parser flushes operators back to the open parenthesis when
     * it sees one.
     */
    COMMA;

    @Override
    public final String toString() {
        return ",";
    }
}
