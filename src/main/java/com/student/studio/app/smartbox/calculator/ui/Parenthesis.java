/*
 * Open and close bracket tokens, printing as "(" and ")" respectively.
 */
package com.student.studio.app.smartbox.calculator.ui;

/**
 * Parenthesis of both kinds.
 */
public enum Parenthesis implements Token {
    OPEN, CLOSE;

    @Override
    public final String toString() {
        return equals(OPEN) ? "(" : ")";
    }
}
