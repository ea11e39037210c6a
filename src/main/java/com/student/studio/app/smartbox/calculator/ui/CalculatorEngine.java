/*
 * Holds the calculator's key logic. Each key is an inner class whose press() checks the error
 * state, runs execute() against the shared InputBuffer, and then resets the pending STO/RCL
 * action. The buffer keeps a token expression and moves between DISPLAY, EDIT and ERROR. Keys that
 * start a number discard a displayed result, while operator-like keys extend it. Equals turns the
 * balanced text into a BigDecimal through RpnEvaluator and pushes the result on memory.values.
 * Memory mode maps a scrolling index onto memory.store, and inputPending tracks whether the buffer
 * differs from the loaded slot value.
 */
package com.student.studio.app.smartbox.calculator.ui;

import android.content.Context;
import android.util.Log;

import com.student.studio.app.smarttoolbox.R;

import java.math.BigDecimal;
import java.util.EnumMap;

public final class CalculatorEngine {
	
	enum DisplayState {	DISPLAY, EDIT, ERROR }
	
	enum SlotMode { NORMAL, MEMORY }
	
	final Context context;
	final InputBuffer input = new InputBuffer();
	final Memory memory = new Memory();
	
	// The memory slot type has 2 modes - normal and memory slot scrolling
	final EnumMap<SlotMode, MemorySlot> slots = new EnumMap<SlotMode, MemorySlot>(SlotMode.class);

	private final Key[] digitKeys = { new DigitKey(0), new DigitKey(1),
			new DigitKey(2), new DigitKey(3), new DigitKey(4), new DigitKey(5),
			new DigitKey(6), new DigitKey(7), new DigitKey(8), new DigitKey(9) };
	
	final Key addKey = new BinaryOperatorKey(BinaryOperator.ADD);
	final Key subtractKey = new BinaryOperatorKey(BinaryOperator.SUBTRACT);
	final Key multiplyKey = new BinaryOperatorKey(BinaryOperator.MULTIPLY);
	final Key divideKey = new BinaryOperatorKey(BinaryOperator.DIVIDE);
	final Key powerKey = new BinaryOperatorKey(BinaryOperator.POWER);
	final Key openParenKey = new ParenthesisKey(Parenthesis.OPEN);
	final Key closeParenKey = new ParenthesisKey(Parenthesis.CLOSE);
	final Key equalsKey = new EqualsKey();
	final Key sqrtKey = new FunctionKey(Function.SQRT);
	final Key squareKey = new SquareKey();
	final Key lnKey = new FunctionKey(Function.LN);
	final Key dotKey = new DecimalPointKey();
	final Key negateKey = new NegateKey();
	final Key backspaceKey = new BackspaceKey();
	final Key memoryKey = new MemorySelectKey(SlotMode.MEMORY);
	final Key allClearKey = new AllClearKey();
	final Key clearEntryKey = new ClearEntryKey();
	final Key storeKey = new StoreKey();
	final Key recallKey = new RecallKey();

	/**
	 * Set whenever the buffer is edited or loaded, and cleared by clearInput or after a slot load.
	 * ClearEntry reads it to choose between reloading the slot and leaving memory mode.
	 */
	boolean inputPending;
	/**
	 * STO or RCL sets this so the next digit key stores into, or recalls from, that numbered store
	 * instead of typing a digit.
	 */
	PendingAction pendingAction = PendingAction.DEFAULT;
	SlotMode mode = SlotMode.NORMAL; 
	
	public CalculatorEngine(Context context) {
		this.context = context;
		
		slots.put(SlotMode.NORMAL, new NullSlot());
		slots.put(SlotMode.MEMORY, new MemorySlots());
	}
	
	/**
	 * digitKeys is indexed by the digit, so values outside 0 to 9 throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public final void pressDigit(int digit) {
		digitKeys[digit].press();
	}

	enum PendingAction { DEFAULT, RECALL, STORE };

	/**
	 * Clears memory.values, the results pushed by equals. It runs even in the error state because
	 * runsInError is set.
	 */
	final class AllClearKey extends Key {
		@Override
		protected final void execute() {
			memory.values.clear();
			
			input.clearInput();
			// Also leaves memory mode and cancels STO/RCL, which puts the engine back in its
			// starting mode.
			mode = SlotMode.NORMAL;
			pendingAction = PendingAction.DEFAULT;
		}
		
		{ runsInError = true; }
	}
	
	final class BackspaceKey extends Key {
		@Override
		protected final void execute() {
			// beginEditing empties a displayed result first, so backspace on a result clears the
			// whole expression. In ERROR it does nothing.
			if (input.beginEditing()) {
				final TokenStack expr = input.expression;
				if (expr.hasTokens()) {
					if (expr.topIsTextNumber()) {
						final TextNumber number = (TextNumber) expr.peek();
						number.backspace();
						// Once the last character is gone, the empty number token is dropped so
						// the token before it becomes the top.
						if (number.isEmpty()) {
							expr.pop();
						}
					}
					else if (expr.peek() == Parenthesis.OPEN) {
						// A left paren preceded by a function belongs to it, so pop the function too
						expr.pop();
						if (!expr.tokens.isEmpty() && expr.tokens.peek() instanceof Function) {
							expr.pop();
						}
					}
					else {
						// Pop a single-character operator token
						expr.pop();
					}
				}
			}
		}
	}

	final class BinaryOperatorKey extends Key {
		
		final BinaryOperator operator;
		
		BinaryOperatorKey(BinaryOperator operator) {
			this.operator = operator;
		}
		
		@Override
		protected final void execute() {
			// ensureEditing keeps a displayed result, so after equals shows 8, pressing +
			// continues as 8 ADD.
			if (input.ensureEditing()) {
				final TokenStack expr = input.expression;
				if (expr.hasTokens()) {
					// Subtract is accepted after any token, including an operator or "(". Other
					// operators are ignored there, and every operator is ignored on an empty
					// expression. Example: tokens 2, ADD followed by × stay unchanged, but
					// followed by − become 2, ADD, SUBTRACT.
					if (operator == BinaryOperator.SUBTRACT || operator == BinaryOperator.NEGATION || 
							(!(expr.peek() instanceof BinaryOperator) && expr.peek() != Parenthesis.OPEN)) {
						expr.push(operator);
					}
				}
			}
		}
	}
	
	final class ClearEntryKey extends Key {
		@Override
		protected final void execute() {
			// In ERROR or normal mode CE empties the buffer. In memory mode an edited entry is
			// replaced by the slot value, and a CE with nothing pending leaves memory mode.
			if (input.state == DisplayState.ERROR || mode == SlotMode.NORMAL) {
				input.clearInput();
			}
			else if (inputPending) {
				input.setInput(slots.get(mode).load());
				inputPending = false;
			}
			else {
				mode = SlotMode.NORMAL;
			}
			pendingAction = PendingAction.DEFAULT;
		}
		
		{ runsInError = true; }
	}
	
	final class DecimalPointKey extends Key {
		@Override
		protected final void execute() {
			if (input.beginEditing()) {
				final TokenStack expr = input.expression;
				// Only affects a number being typed; after an operator or parenthesis the point is
				// ignored.
				if (expr.topIsTextNumber()) {
					((TextNumber) expr.peek()).addDecimalPoint();
				}
			}
		}
	}
	
	final class DigitKey extends Key {
		
		final int digit;
		
		DigitKey(int digit) {
			this.digit = digit;
		}
		
		@Override
		protected final void execute() {
			// Consumes a pending STO or RCL, and press() then resets pendingAction, so only one
			// digit is used. Example: STO then 3 saves the evaluated text in store 3.
			switch (pendingAction) {
				case DEFAULT:
					if (input.beginEditing()) {
						final TokenStack expr = input.expression;
						if (expr.topIsTextNumber()) {
							((TextNumber) expr.peek()).appendDigit(digit);
						}
						else {
							if (expr.hasTokens() && expr.peek() == Parenthesis.CLOSE) {
								// Insert a multiplication operator between ")" and a new number
								expr.push(BinaryOperator.MULTIPLY);
							}
							expr.push(new TextNumber(String.valueOf(digit)));
						}
					}
					break;
				case RECALL:
					input.setInput(memory.getStore(digit));
					break;
				case STORE:
					memory.setStore(digit, input.getEvaluatedText());
					break;
			}
		}
	}
	
	final class EqualsKey extends Key {
		@Override
		protected final void execute() {
			try {
				final String editedInput = input.getDisplayText();

				// getEvaluatedText may add parens and switches to DISPLAY, so an unbalanced entry
				// is only balanced and shown on the first press. Evaluation runs once the two
				// texts match; "(2+3" needs two presses.
				if (editedInput.length() > 0 && editedInput.equals(input.getEvaluatedText())) {
					final BigDecimal value = new RpnEvaluator(editedInput).evaluate();
					memory.values.push(value);
					// toPlainString avoids exponent notation, and setInput leaves DISPLAY state so
					// the next digit starts a new entry.
					input.setInput(value.toPlainString());
				}
			}
			catch (ParseException e) {
				Log.v("Calculator", e.toString(), e);
				// Parse failures and runtime exceptions leave the buffer in ERROR, which only AC
				// and CE can clear.
				input.state = DisplayState.ERROR;
			} catch (RuntimeException e) {
				Log.w("Calculator", e);
				input.state = DisplayState.ERROR;
			}
		}
	}
	
	final class FunctionKey extends Key {
		
		final Function function;
		
		FunctionKey(Function function) {
			this.function = function;
		}
		
		@Override
		protected final void execute() {
			// Read before ensureEditing changes the state. Only a displayed, non-empty result is
			// wrapped whole, so a shown 9 becomes the function applied to (9).
			final boolean includeParen = input.state == DisplayState.DISPLAY && !input.expression.tokens.isEmpty();

			if (input.ensureEditing()) {
				if (includeParen) {
					final StringBuilder builder = input.builder;
					builder.setLength(0);
					builder.append(function.toString() + Parenthesis.OPEN.toString());
					builder.append(input.expression.toString());
					builder.append(Parenthesis.CLOSE);
					// The wrapped text is parsed back into tokens, and the state stays EDIT from
					// ensureEditing.
					input.expression.setInput(builder.toString());
				}
				else {
					final TokenStack expr = input.expression;
					if (expr.hasTokens() && (expr.peek() == Parenthesis.CLOSE || expr.topIsTextNumber())) {
						// Insert a multiplication operator so we can get "#\sqrt(" or ")\sqrt("
						expr.push(BinaryOperator.MULTIPLY); 
					}
					// The function is always followed by its own "(", and BackspaceKey relies on
					// this pairing to remove both together.
					expr.push(function);
					expr.push(Parenthesis.OPEN);
				}
			}
		}
	}	

	final class MemorySelectKey extends Key {
		
		final SlotMode slotMode;
		
		MemorySelectKey(SlotMode slotMode) {
			this.slotMode = slotMode;
		}

		@Override
		protected final void execute() {
			mode = slotMode;
			
			input.setInput(slots.get(slotMode).load());
			// setInput set the flag, but the loaded value equals the slot, so it is cleared and
			// the mode label gains " = ".
			inputPending = false;
		}
	}
	
	final class NegateKey extends Key {
		@Override
		protected final void execute() {
			if (input.ensureEditing()) {
				final TokenStack expr = input.expression;
				if (expr.topIsTextNumber()) {
					((TextNumber) expr.peek()).toggleSign();
				}
			}
		}
	}
	
	final class ParenthesisKey extends Key {
		
		final Parenthesis paren;
		
		ParenthesisKey(Parenthesis paren) {
			this.paren = paren;
		}
		
		@Override
		protected final void execute() {
			if (input.beginEditing()) {
				final TokenStack expr = input.expression;
				// A close paren needs an operand or ")" before it, and more opens than closes.
				// Example: in "(2)" the balance is 0, so another ")" is dropped.
				if (paren == Parenthesis.CLOSE && expr.hasTokens() &&
						!(!expr.tokens.isEmpty() && expr.tokens.peek() instanceof BinaryOperator) &&
						expr.peek() != Parenthesis.OPEN) {
					int parenBalance = 0;
					for (Object token: expr.tokens) {
						if (token == Parenthesis.OPEN) {
							parenBalance++;
						}
						else if (token == Parenthesis.CLOSE) {
							parenBalance--;
						}
					}
					if (parenBalance <= 0) {
						// Disallow right paren with no matching left paren
						return;
					}
				}
				else if (paren != Parenthesis.OPEN) {
					// Disallow right paren except as described above
					return;
				}
				else if (expr.hasTokens() && (expr.peek() == Parenthesis.CLOSE || expr.topIsTextNumber())) {
					// Insert a multiplication operator so we can get "(#)(" or "#("
					expr.push(BinaryOperator.MULTIPLY);
				}

				expr.push(paren);
			}
		}
	}
	
	final class RecallKey extends Key {
		@Override
		protected final void execute() {
			// clearsPending is false, so this action survives until the next key press uses or
			// resets it.
			pendingAction = PendingAction.RECALL;
		}
		
		{ clearsPending = false; }
	}
	
	final class SquareKey extends Key {
		@Override
		protected final void execute() {
			if (input.ensureEditing()) {
				final TokenStack expr = input.expression;
				if (expr.hasTokens()) {
					// Appends POWER and the number 2, so 3 becomes 3 POWER 2. After an operator or
					// "(" it is ignored.
					if (!(expr.peek() instanceof BinaryOperator) && expr.peek() != Parenthesis.OPEN) {
						expr.push(BinaryOperator.POWER);
						expr.push(new TextNumber("2"));
					}
				}
			}
		}
	}
	
	final class StoreKey extends Key {
		@Override
		protected final void execute() {
			pendingAction = PendingAction.STORE;
		}
		
		{ clearsPending = false; }
	}
	
	final class InputBuffer {

		final TokenStack expression = new TokenStack();
		final StringBuilder builder = new StringBuilder();
		DisplayState state = DisplayState.DISPLAY;

		final boolean beginEditing() {
			// ERROR blocks all editing. Leaving DISPLAY discards the shown tokens so new input
			// replaces them.
			if (state == DisplayState.ERROR) {
				return false; 
			}
			else if (state == DisplayState.DISPLAY) {
				expression.tokens.clear();
				state = DisplayState.EDIT;
				inputPending = true;
			}
			return true;
		}

		/**
		 * Unlike beginEditing, this keeps the shown tokens so the key can extend a displayed
		 * result.
		 */
		final boolean ensureEditing() {
			if (state == DisplayState.ERROR) {
				return false; 
			}
			else if (state == DisplayState.DISPLAY) {
				state = DisplayState.EDIT;
				inputPending = true;
			}
			return true;
		}
		
		final void clearInput() {
			state = DisplayState.DISPLAY;
			expression.tokens.clear();
			inputPending = false;
		}

		/**
		 * Treats text as a fresh result: in DISPLAY state the next digit replaces it while
		 * operators extend it.
		 */
		final void setInput(String text) {
			state = DisplayState.DISPLAY;
			expression.setInput(text);
			inputPending = true;
		}
		
		final String getDisplayText() {
			return state == DisplayState.ERROR ? context.getString(R.string.error) : expression.toString();
		}

		/**
		 * Has side effects: it sets DISPLAY and may rewrite the tokens to balance parens, so the
		 * returned text is also what the buffer now holds.
		 */
		final String getEvaluatedText() {
			if (state != DisplayState.ERROR) {
				state = DisplayState.DISPLAY;

				final TokenStack expr = expression;

				// Count up parens to see if we have an imbalance, and if so, substitute
				// missing parens on the end.  Do not substitute missing parens if the expression
				// ends with a left paren or a binary operation.  Substitute missing left parens
				// at the beginning.
				int parenCount = 0;
				for (Object token: expr.tokens) {
					if (token == Parenthesis.OPEN) {
						parenCount++;
					}
					else if (token == Parenthesis.CLOSE) {
						parenCount--;
					}
				}
				// Example: "((2+3" has a count of 2 and ends in a number, so two closes are
				// appended. "2+3)" has a count of -1 and gets one open at the front.
				if (parenCount > 0) {
					if (!(expr.peek() == Parenthesis.OPEN || expr.peek() instanceof BinaryOperator)) {
						for (; parenCount > 0; --parenCount) {
							expr.push(Parenthesis.CLOSE);
						}
					}
				}
				else {
					for (; parenCount < 0; ++parenCount) {
						expr.tokens.insertElementAt(Parenthesis.OPEN, 0);
					}
				}				
				
				return expr.toString();
			}
			else {
				return context.getString(R.string.error);
			}
		}
	}
	
	/**
	 * Access to the memory slots shown in a given mode.
	 */
	abstract class MemorySlot {
		
		abstract String getLabel();
		
		abstract void next();

		abstract void previous();
		
		abstract String load();
		
		abstract void store(String value);
	}
	
	/**
	 * The NORMAL-mode slot has no label and no scrolling, loads an empty string and ignores
	 * stores.
	 */
	final class NullSlot extends MemorySlot {
		
		@Override
		final String getLabel() { return ""; }
		
		@Override
		final void next() {}

		@Override
		final void previous() {}
		
		@Override
		final String load() { return ""; }
		
		@Override
		final void store(String value) {}
	}

	/**
	 * Base for every key. In ERROR only keys with runsInError run, which are AC and CE. After a
	 * key runs, pendingAction returns to DEFAULT unless clearsPending is false.
	 */
	abstract class Key {
		
		boolean clearsPending = true;
		boolean runsInError = false;

		final void press() {
			if (runsInError || input.state != DisplayState.ERROR) {
				execute();
				if (clearsPending) {
					pendingAction = PendingAction.DEFAULT;
				}
			}
		}

		protected abstract void execute();
	}
	
	/**
	 * Memory-mode slot that reads and writes memory.store at a scroll index that wraps at both
	 * ends.
	 */
	final class MemorySlots extends MemorySlot {
		
		int index = 0;
		
		@Override
		final String getLabel() { return "M" + index; }
		
		@Override
		final void store(String value) {
			memory.setStore(index, value);
		}
		
		@Override
		final String load() {
			return memory.getStore(index);
		}
		
		@Override
		final void next() {
			index++;
			
			// Wraps from the last store back to 0, and previous wraps from 0 to the last, so index
			// stays inside the array.
			if (index > memory.store.length - 1) {
				index = 0;
			}
		}

		@Override
		final void previous() {
			index--;
			
			if (index < 0) {
				index = memory.store.length - 1;
			}
		}
	}
}
