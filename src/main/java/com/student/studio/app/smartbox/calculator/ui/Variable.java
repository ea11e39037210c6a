package com.student.studio.app.smartbox.calculator.ui;

/**
 * A token representing a variable (string value, chosen by the user).
 */
public final class Variable implements Token {

    /**
     * The current value of this variable. Initially {@code 0}
     */
    public float value;

    /**
     * The name of this variable.
     */
    public final String name;

    /**
     * Tokenizer keeps one instance per name, so every occurrence of a name shares it.
     */
    public Variable(String name) {
        this.name = name;
    }

    @Override
    public final String toString() {
        // Produces, for example, "x=0.0" for a variable x whose value was never set.
        return new StringBuilder(String.valueOf(this.name)).append("=").append(value).toString();
    }
}
