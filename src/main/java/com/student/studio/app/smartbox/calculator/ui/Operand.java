package com.student.studio.app.smartbox.calculator.ui;

/**
 * An abstract class for tokens that act as numeric operands.
 * <p/>Subclasses are:
 * <ul>
 * <li>{@link NumberNode}: A {@code BigDecimal} number</li>
 * <li>{@link DoubleValue}: A {@code double} number</li>
 * <li>{@link FloatValue}: A {@code float} number</li>
 * <li>{@link TextNumber}: A number being typed by the user</li>
 * </ul>
 */
public abstract class Operand implements Token {
}
