package com.student.studio.app.smartbox.calculator.ui;

import java.math.BigDecimal;
import java.util.List;

/**
 * Holds an expression compiled into Instructions, one per token, in the postfix order the Parser
 * returns.
 */
public abstract class Expression {
    protected final Instruction[] steps;

    Expression(final String input, final NumberType type) throws ParseException {
        // The same type goes to the parser and to every Instruction, because Instruction casts
        // operands according to it.
        final List<Token> parsed = new Parser(input, type).parse();
        steps = new Instruction[parsed.size()];
        int position = 0;
        for (final Token token : parsed) {
            steps[position] = new Instruction(token, type);
            position++;
        }
    }

    /**
     * Stores one instruction in a mathematical expression (such as a function, a number,
     * an arithmetical operation, a variable).
     */
    static final class Instruction {
        /**
         * The empty instruction.
         */
        static final Instruction EMPTY = new Instruction();

        /**
         * The "neutral" instruction with no function. Private constructor, accessible
         * only by the static constant {@link #EMPTY}.
         */
        private Instruction() {
            // Only EMPTY uses kind 0; all other fields keep their defaults.
            kind = 0;
        }

        /**
         * The value of the float number if this is a {@code Float} number,
         * or uninitialized if it isn't.
         */
        float floatValue;

        /**
         * The value of the double number if this is a {@code Double} number,
         * or uninitialized if it isn't.
         */
        double doubleValue;

        /**
         * The value of the big decimal number if this is a {@code BigDecimal} number,
         * or uninitialized if it isn't.
         */
        BigDecimal decimalValue;

        /**
         * The opcode for a function or operator.
         * Uninitialized for other types.
         */
        int opcode;

        /**
         * The name of the variable if this is a {@code Variable}, or null otherwise.
         */
        String name;

        Instruction(final Token token, final NumberType type) throws ParseException {
            if (token instanceof Variable) {
                kind = 1;
                name = ((Variable) token).name;
            } else if (token instanceof Operand) {
                kind = 2;
                // Only the field matching type is filled; the other two value fields stay at their
                // defaults.
                switch (type) {
                    case DOUBLE:
                        doubleValue = ((DoubleValue) token).value;
                        break;
                    case BIG_DECIMAL:
                        decimalValue = ((NumberNode) token).value;
                        break;
                    default:
                        floatValue = ((FloatValue) token).value;
                        break;
                }
            } else if (token instanceof BinaryOperator) {
                kind = 3;
                // Operator opcodes: ADD 0, SUBTRACT 1, MULTIPLY 2, DIVIDE 3, POWER 4, NEGATION 5.
                switch ((BinaryOperator) token) {
                    case ADD:
                        opcode = 0;
                        break;
                    case DIVIDE:
                        opcode = 3;
                        break;
                    case MULTIPLY:
                        opcode = 2;
                        break;
                    case NEGATION:
                        opcode = 5;
                        break;
                    case POWER:
                        opcode = 4;
                        break;
                    case SUBTRACT:
                        opcode = 1;
                        break;
                }
            } else if (!(token instanceof Function)) {
                // Parentheses, commas and END never reach the parser output, so any other token
                // here is rejected.
                throw new ParseException("Unexpected token " + token);
            } else {
                kind = 4;
                // Function opcodes overlap with operator ones (4 is POW here and POWER above), so
                // kind must be checked before opcode.
                switch ((Function) token) {
                    case ABS:
                        opcode = 0;
                        break;
                    case POW:
                        opcode = 4;
                        break;
                    case SIN:
                        opcode = 1;
                        break;
                    case COS:
                        opcode = 2;
                        break;
                    case TAN:
                        opcode = 3;
                        break;
                    case LN:
                        opcode = 5;
                        break;
                    case SQRT:
                        opcode = 6;
                        break;
                }
            }
        }

        /**
         * The kind of instruction this is: {@code 0} for the empty instruction,
         * {@code 1} for a variable, {@code 2} for a number, {@code 3} for an operator
         * and {@code 4} for a function.
         */
        final int kind;
    }
}
