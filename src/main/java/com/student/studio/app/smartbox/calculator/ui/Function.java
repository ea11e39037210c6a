/*
 * Function tokens for the parser; each prints as its lowercase constant name, e.g. "sqrt".
 */
package com.student.studio.app.smartbox.calculator.ui;

/**
 * Functions understood by the parser.
 */
public enum Function implements Token {
    POW, ABS, SIN, COS, TAN, LN, SQRT;

    @Override
    public final String toString() {
        return name().toLowerCase();
    }
}
