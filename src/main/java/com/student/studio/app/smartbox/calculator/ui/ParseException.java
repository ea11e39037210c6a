package com.student.studio.app.smartbox.calculator.ui;

/**
 * An exception that is thrown whenever the input is not properly formatted.
 */
public final class ParseException extends Exception {
    /**
     * Thrown by Parser and Instruction when the text cannot be turned into steps.
     */
    public ParseException() {
        super();
    }

    public ParseException(final String message) {
        super(message);
    }
}
