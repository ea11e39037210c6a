/*
 * Converts an infix expression string into a postfix token list by the shunting-yard method.
 * advanceToken pulls characters from a Tokenizer, builds numbers in the chosen NumberType,
 * classifies symbols and leaves each token in both tokenizer.lastToken and current. parse consumes
 * current one token at a time, sending operands to output and holding operators, functions and
 * open parentheses on a stack until their operands are complete. The constructor primes the first
 * token, so parse must be called after construction.
 */
package com.student.studio.app.smartbox.calculator.ui;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.List;
import java.util.Stack;

public final class Parser {
    private final List<Token> output = new ArrayList<Token>();
    /**
     * Holds functions, open parentheses and binary operators that are still waiting for the rest
     * of their operands.
     */
    private final Stack<Token> operators = new Stack<Token>();
    private final Tokenizer tokenizer;
    /**
     * The token just read; after each advanceToken it equals tokenizer.lastToken.
     */
    private Token current;

    Parser(String input, NumberType type) throws ParseException {
        tokenizer = new Tokenizer(input, type);
        // Primes current for parse; on empty or all-blank input this is END, so parse returns an
        // empty list.
        advanceToken();
    }

    final List<Token> parse() throws ParseException {
        while (current != Token.END) {
            // Operands and variables go straight to output, e.g. "2+3" yields 2 3 +.
            if (current instanceof Operand || current instanceof Variable) {
                output.add(current);
            } else if (current instanceof Function || current == Parenthesis.OPEN) {
                operators.push(current);
            } else if (current == Comma.COMMA) {
                try {
                    // A comma flushes the operators of the finished argument but leaves the OPEN
                    // on the stack, e.g. "pow(2,3)" yields 2 3 pow; with no OPEN below, peek on
                    // the empty stack throws.
                    popUntilOpen();
                } catch (EmptyStackException e) {
                    throw new ParseException("Misplaced comma or mis-matched parenthesis.");
                }
            } else if (current instanceof BinaryOperator) {
                final BinaryOperator o1 = (BinaryOperator) current;
                // The loop also stops at an OPEN or a function on top, so an operator never pops
                // past the group it sits in.
                while (!operators.isEmpty() && operators.peek() instanceof BinaryOperator) {
                    final BinaryOperator o2 = (BinaryOperator) operators.peek();
                    // Left-associative operators pop an equal or higher precedence operator;
                    // right-associative ones pop only a strictly higher one.
                    if ((o1.associativity == BinaryOperator.Associativity.LEFT && o1.precedence <= o2.precedence)
                            || (o1.associativity == BinaryOperator.Associativity.RIGHT && o1.precedence < o2.precedence)) {
                        moveOperatorToOutput();
                    } else {
                        break;
                    }
                }
                operators.push(current);
            } else if (current == Parenthesis.CLOSE) {
                try {
                    popUntilOpen();
                } catch (EmptyStackException e) {
                    throw new ParseException("Mis-matched parenthesis.");
                }
                // Discards the OPEN that popUntilOpen stopped at, so parentheses never reach
                // output.
                operators.pop();
                // If the group was a function's argument list, the function is emitted right after
                // its arguments, e.g. "sin(x)" yields x sin.
                if (!operators.isEmpty() && operators.peek() instanceof Function) {
                    moveOperatorToOutput();
                }
            }
            advanceToken();
        }

        // After END, leftover operators are drained; a parenthesis still here means an OPEN never
        // got its CLOSE.
        while (!operators.isEmpty()) {
            if (operators.peek() instanceof Parenthesis) {
                throw new ParseException("Mis-matched parenthesis.");
            }
            moveOperatorToOutput();
        }
        return output;
    }

    private void moveOperatorToOutput() {
        output.add(operators.pop());
    }

    /**
     * Relies on peek throwing EmptyStackException when no OPEN remains; both callers turn that
     * into a ParseException.
     */
    private void popUntilOpen() throws EmptyStackException {
        while (operators.peek() != Parenthesis.OPEN) {
            moveOperatorToOutput();
        }
    }

    /**
     * The loop repeats only after skipping whitespace; every other path leaves it with the new
     * token in tokenizer.lastToken.
     */
    private void advanceToken() throws ParseException {
        while (true) {
            Token next;
            // The tokenizer reports end of input as (char) -1.
            if (tokenizer.current == (char) -1) {
                next = Token.END;
            } else {
                if (Character.isWhitespace(tokenizer.current)) {
                    do {
                        tokenizer.advance();
                    } while (Character.isWhitespace(tokenizer.current));
                    // Goes back to examine the first non-blank character.
                    continue;
                }
                // Scans digits and dots, plus an optional exponent, e.g. "2.5e+3" passes '.', '5',
                // then at 'e' takes the sign and "3", and sets hasExponent.
                if (Character.isDigit(tokenizer.current)) {
                    final int begin = tokenizer.position;
                    boolean hasExponent = false;
                    do {
                        tokenizer.advance();
                        if (tokenizer.current == 'E' || tokenizer.current == 'e') {
                            tokenizer.advance();
                            if (tokenizer.current == '+' || tokenizer.current == '-') {
                                tokenizer.advance();
                            } else {
                                // The exponent must carry an explicit sign, so "2e3" is rejected
                                // here.
                                throw new ParseException("Invalid scientific number around " + tokenizer.input.substring(begin, tokenizer.position) + ": expected '+' or '-'");
                            }
                            while (Character.isDigit(tokenizer.current)) {
                                tokenizer.advance();
                            }
                            hasExponent = true;
                        }
                    } while (Character.isDigit(tokenizer.current) || tokenizer.current == '.');
                    try {
                        switch (tokenizer.type) {
                            case DOUBLE:
                                if (hasExponent) {
                                    final BigDecimal dec = new BigDecimal(tokenizer.input.substring(begin, tokenizer.position));
                                    // doubleValue() rounds to the nearest double, giving infinity
                                    // for values beyond the double range.
                                    tokenizer.lastToken = new DoubleValue(dec.doubleValue());
                                } else {
                                    final double d = Double.parseDouble(tokenizer.input.substring(begin, tokenizer.position));
                                    tokenizer.lastToken = new DoubleValue(d);
                                }
                                break;
                            case BIG_DECIMAL:
                                // Keeps the exact decimal digits, e.g. "0.1" stays exactly one
                                // tenth rather than the nearest binary fraction.
                                final BigDecimal bd = new BigDecimal(tokenizer.input.substring(begin, tokenizer.position));
                                tokenizer.lastToken = new NumberNode(bd);
                                break;
                            case FLOAT:
                            // Any type other than DOUBLE and BIG_DECIMAL is parsed as float.
                            default:
                                if (hasExponent) {
                                    final BigDecimal bigd = new BigDecimal(tokenizer.input.substring(begin, tokenizer.position));
                                    tokenizer.lastToken = new FloatValue(bigd.floatValue());
                                } else {
                                    final float f = Float.parseFloat(tokenizer.input.substring(begin, tokenizer.position));
                                    tokenizer.lastToken = new FloatValue(f);
                                }
                                break;
                        }
                    } catch (NumberFormatException e) {
                        // e.g. two decimal points, "1.2.3", or an exponent with no digits, "2e+"
                        throw new ParseException("Invalid number " + tokenizer.input.substring(begin, tokenizer.position));
                    }
                    // The number is already stored as the last token
                    break;
                }
                if (Character.isLetter(tokenizer.current)) {
                    // Letters give a Function for a known name; otherwise the tokenizer returns
                    // the same Variable instance each time that name recurs.
                    next = tokenizer.nextToken();
                } else {
                    char c = tokenizer.current;
                    // Advances past the symbol first, so the next call starts after it.
                    tokenizer.advance();
                    if (c == '+') {
                        next = BinaryOperator.ADD;
                    } else if (c == '-') {
                        // Minus is SUBTRACT only after a number, variable, function name or ")".
                        // Otherwise, as at the start or after an operator, it is NEGATION, e.g.
                        // "-2" or "3*-2".
                        if (tokenizer.lastToken instanceof Operand || tokenizer.lastToken instanceof Variable || tokenizer.lastToken instanceof Function
                                || tokenizer.lastToken == Parenthesis.CLOSE) {
                            next = BinaryOperator.SUBTRACT;
                        } else {
                            next = BinaryOperator.NEGATION;
                        }
                    } else if (c == '*') {
                        next = BinaryOperator.MULTIPLY;
                    } else if (c == '/') {
                        next = BinaryOperator.DIVIDE;
                    } else if (c == '^') {
                        next = BinaryOperator.POWER;
                    } else if (c == '(') {
                        next = Parenthesis.OPEN;
                    } else if (c == ')') {
                        next = Parenthesis.CLOSE;
                    } else if (c == ',') {
                        next = Comma.COMMA;
                    } else {
                        // Any other character, e.g. '%', aborts the whole parse.
                        throw new ParseException("tokenizeSymbol(): Could not recognize symbol " + c);
                    }
                }
            }
            // Kept as lastToken so the minus rule can inspect the previous token; numbers skip
            // this line because they were stored before the break.
            tokenizer.lastToken = next;
            break;
        }
        // Both the number path and the symbol path end here and copy the stored token into
        // current.
        current = tokenizer.lastToken;
    }
}
