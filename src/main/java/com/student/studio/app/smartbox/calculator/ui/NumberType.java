package com.student.studio.app.smartbox.calculator.ui;

/**
 * The possible types of number used by {@link Expression}s.
 */
public enum NumberType {
    /**
     * Numbers are represented as {@code float}s.
     */
    FLOAT,

    /**
     * Numbers are represented as {@code double}s.
     */
    DOUBLE,

    /**
     * Numbers are represented as {@code BigDecimal}s.
     */
    BIG_DECIMAL
}
