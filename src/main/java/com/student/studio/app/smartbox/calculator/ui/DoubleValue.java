package com.student.studio.app.smartbox.calculator.ui;

/**
 * Operand holding a double; the parser creates it only when the NumberType is DOUBLE.
 */
public final class DoubleValue extends Operand {
    public final double value;

    /**
     * Creates a new {@code DoubleValue} by specifying its actual value.
     *
     * @param value The value this node should represent.
     */
    public DoubleValue(double value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return String.valueOf(value);
    }
}
