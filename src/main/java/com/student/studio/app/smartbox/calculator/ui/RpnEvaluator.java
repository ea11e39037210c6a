/*
 * Evaluates an expression as a BigDecimal by running the inherited steps list in postfix order on
 * a fixed array stack. Values are pushed, and operators and functions pop their operands and push
 * one result. Add, subtract, multiply, negate and abs stay exact. Division uses doubles only when
 * exact division throws, and the remaining functions compute with doubles.
 */
package com.student.studio.app.smartbox.calculator.ui;

import java.math.BigDecimal;

public final class RpnEvaluator extends Expression {

	private final BigDecimal[] stack = new BigDecimal[4096];
	/**
	 * Index of the top entry, or -1 when the stack is empty; each push pre-increments it.
	 */
	private int topOfStack = -1;
	
	public RpnEvaluator(String expr) throws ParseException {
		super(expr, NumberType.BIG_DECIMAL);
	}

	public final BigDecimal evaluate() throws ParseException {
		// Example: steps 2, 3 and opcode 0 push 2 and 3, pop 3 as right and 2 as left, and push 5.
		for (Instruction step: steps) {
			switch (step.kind) {
				case 3: {
					// Binary operator
					if (step.opcode == 5) {
						// Compute negation immediately
						final BigDecimal right = stack[topOfStack--];
						stack[++topOfStack] = right.negate();
					}
					else {
						final BigDecimal right = stack[topOfStack--];
						final BigDecimal left = stack[topOfStack--];
						switch (step.opcode) {
							case 0:
								stack[++topOfStack] = left.add(right);
								break;
							case 1:
								stack[++topOfStack] = left.subtract(right);
								break;
							case 2:
								stack[++topOfStack] = left.multiply(right);
								break;
							case 3:
								try {
									// The index is advanced before divide runs, so if divide
									// throws, the catch fills the slot already reserved without
									// incrementing again.
									stack[++topOfStack] = left.divide(right);
								}
								catch (ArithmeticException divideException) {
									// Divide can throw exceptions since the result may not have a finite decimal presentation
									// In such case, simply treat it as doubles
									stack[topOfStack] = new BigDecimal(left.doubleValue()/right.doubleValue());
								}
								break;
							case 4:
								// new BigDecimal(double) keeps the double's full binary expansion
								// and throws NumberFormatException for NaN or infinite results.
								stack[++topOfStack] = new BigDecimal(Math.pow(left.doubleValue(), right.doubleValue()));
								break;
						}
					}
					break;
				}
				case 4: {
					// Function
					if (step.opcode == 4) {
						// Power takes two arguments
						final BigDecimal right = stack[topOfStack--];
						final BigDecimal left = stack[topOfStack--];
						stack[++topOfStack] = new BigDecimal(Math.pow(left.doubleValue(), right.doubleValue()));
					}
					else {
						final BigDecimal arg = stack[topOfStack--];
						switch (step.opcode) {
							case 0:
								stack[++topOfStack] = arg.abs();
								break;
							case 1:
								stack[++topOfStack] = new BigDecimal(Math.sin(arg.doubleValue()));
								break;
							case 2:
								stack[++topOfStack] = new BigDecimal(Math.cos(arg.doubleValue()));
								break;
							case 3:
								stack[++topOfStack] = new BigDecimal(Math.tan(arg.doubleValue()));
								break;
							case 5:
								stack[++topOfStack] = new BigDecimal(Math.log(arg.doubleValue()));
								break;
							case 6:
								stack[++topOfStack] = new BigDecimal(Math.sqrt(arg.doubleValue()));
								break;
						}
					}
					break;
				}
				case 1: {
					// Push value onto stack
					stack[++topOfStack] = step.decimalValue;
					break;
				}
				case 2: {
					// Push value onto stack
					stack[++topOfStack] = step.decimalValue;
					break;					
				}
			}
		}

		// Exactly one value must remain; otherwise the stack is reset and the expression is
		// rejected.
		if (topOfStack != 0) {
			topOfStack = -1;
			throw new ParseException("Error evaluating expression");
		} else {
			return stack[topOfStack--];
		}		
	}
}
