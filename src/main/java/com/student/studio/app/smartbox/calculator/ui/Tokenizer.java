package com.student.studio.app.smartbox.calculator.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a mathematical expression (supplied as a {@code String}) into {@code Token}s.
 */
public final class Tokenizer {

    private final Map<String, Function> functions = new HashMap<>();
    private final Map<String, Variable> variables = new HashMap<>();

    final String input;
    final NumberType type;

    private int end;

    int position;
    char current;
    Token lastToken;

    /**
     * Creates a new {@code Tokenizer} for a specified input.
     *
     * @param input The input to be tokenized
     * @param type  The type of numbers this expression is running. Used,
     *              at this phase of parsing, to determine if a decimal point
     *              present ins used to create a floating point or a decimal.
     */
    public Tokenizer(final String input, final NumberType type) {
        // Trimmed and lowercased here, so function names match in any case and positions index
        // this copy, not the caller's string.
        this.input = input.trim().toLowerCase();
        this.type = type;
        for (final Function function : Function.values()) {
            functions.put(function.name().toLowerCase(), function);
        }
        this.position = 0;
        // For empty input end is -1, and current starts at the end marker.
        this.end = this.input.length() - 1;
        readCurrent();
    }

    private void readCurrent() {
        if (position <= end) {
            current = input.charAt(position);
        } else {
            // (char) -1 is the end marker that Parser checks for.
            current = (char) -1;
        }
    }

    final void advance() {
        position++;
        readCurrent();
    }

    /**
     * Called with current on a letter. The first character is always consumed, then letters only,
     * so "x2" yields x before 2.
     */
    final Token nextToken() {
        final int start = position;
        do {
            advance();
        } while (Character.isLetter(current));
        final String string = input.substring(start, position);
        Token token = functions.get(string);
        // Unknown names become Variables, cached so that repeated names return the same instance.
        if (token == null) {
            token = variables.get(string);
            if (token == null) {
                token = new Variable(string);
                variables.put(string, (Variable) token);
            }
        }
        return token;
    }
}
