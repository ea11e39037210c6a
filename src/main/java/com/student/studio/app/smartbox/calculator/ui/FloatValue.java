package com.student.studio.app.smartbox.calculator.ui;

/**
 * Operand holding a float; the parser creates it when the NumberType is FLOAT.
 */
public final class FloatValue extends Operand {
    public final float value;

    /**
     * Creates a new {@code FloatValue} by specifying its actual value.
     *
     * @param value The value this node should represent.
     */
    public FloatValue(float value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return String.valueOf(value);
    }
}
