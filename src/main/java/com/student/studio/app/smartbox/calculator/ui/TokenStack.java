package com.student.studio.app.smartbox.calculator.ui;

import java.util.Stack;

/**
 * A stack of tokens with some convenience methods.
 */
final public class TokenStack {

    final Stack<Token> tokens = new Stack<Token>();

    final boolean hasTokens() {
        return ! tokens.isEmpty();
    }

    /**
     * Like pop, this throws EmptyStackException when no tokens are held, so check hasTokens first.
     */
    final Token peek() {
        return tokens.peek();
    }

    final void push(Token token) {
        tokens.push(token);
    }

    final Token pop() {
        return tokens.pop();
    }

    final boolean topIsTextNumber() {
        return ! tokens.isEmpty() && tokens.peek() instanceof TextNumber;
    }

    @Override
    public final String toString() {
        // Tokens are joined with no separator between them.
        final StringBuilder sb = new StringBuilder();
        for (Token token : tokens) {
            sb.append(token.toString());
        }
        return sb.toString();
    }

    /**
     * Sets the input, replacing anything that may be already in.
     *
     * @param input The input to set.
     */
    public final void setInput(String input) {
        // Afterwards the stack holds exactly one TextNumber with the given text.
        tokens.clear();
        tokens.add(new TextNumber(input));
    }
}
