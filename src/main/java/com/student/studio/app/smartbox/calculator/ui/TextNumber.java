package com.student.studio.app.smartbox.calculator.ui;

/**
 * A temporary token, containing a number that the user is in the
 * process of typing.
 */
final class TextNumber extends Operand {

    /**
     * Holds the typed text as entered; it is not checked to be a valid number.
     */
    final StringBuilder buffer;

    TextNumber() {
        buffer = new StringBuilder();
    }

    TextNumber(String string) {
        buffer = new StringBuilder(string);
    }

    /**
     * Checks if the number already contains a decimal point
     * and adds one if none.
     */
    final void addDecimalPoint() {
        // At most one point is kept; on an empty buffer the text becomes ".".
        if (buffer.indexOf(".") == -1) buffer.append(".");
    }

    /**
     * Adds ("-") to the front of a number if it is not there;
     * removes it otherwise.
     */
    final void toggleSign() {
        // On an empty buffer this inserts the sign, leaving "-".
        if (buffer.length() > 0 && buffer.charAt(0) == '-') buffer.deleteCharAt(0);
        else buffer.insert(0, '-');
    }

    final void appendDigit(int digit) {
        // Appends the int's decimal text with no range check, e.g. 12 adds "12".
        buffer.append(digit);
    }

    /**
     * Removes the rightmost digit (if any) from the number.
     */
    final void backspace() {
        final int length = buffer.length();
        if (length > 0) {
            buffer.deleteCharAt(length - 1);
        }
    }

    /**
     * Checks if the temporary buffer is empty.
     *
     * @return {@code true} if and only if the buffer is at {@code length == 0},
     * {@code false} otherwise.
     */
    final boolean isEmpty() {
        return buffer.length() == 0;
    }

    @Override
    public final String toString() {
        return buffer.toString();
    }
}
