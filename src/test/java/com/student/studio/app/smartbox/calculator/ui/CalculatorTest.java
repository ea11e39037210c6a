/*
 * Tests the calculator at three levels: button clicks on the activity, read back through the
 * output and mode views; engine keys pressed directly, to check the input text they build; and
 * RpnEvaluator on expression strings for precedence, negation, number type and errors. press
 * builds the activity lazily on first use, so each test starts on a fresh screen and its later
 * presses carry on the same state.
 */
package com.student.studio.app.smartbox.calculator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.widget.TextView;

import com.student.studio.app.smarttoolbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

	private CalculatorActivity activity;

	/** Clicks the calculator buttons by id, as the layout's onClick does. */
	private void press(int... ids) {
		if (activity == null) {
			activity = Robolectric.setupActivity(CalculatorActivity.class);
		}
		for (int id : ids) {
			activity.findViewById(id).performClick();
		}
	}

	private String output() {
		return ((TextView) activity.findViewById(R.id.outputView)).getText().toString();
	}

	private String mode() {
		return ((TextView) activity.findViewById(R.id.modeView)).getText().toString();
	}

	/**
	 * Compares results as doubles; ParseException comes from the evaluator on malformed text.
	 */
	private static double eval(String expr) throws ParseException {
		return new RpnEvaluator(expr).evaluate().doubleValue();
	}

	@Test
	public void keysEditAndEvaluate() {
		// 1, 2, dot, 5 and then the sign key give -12.5. Two right arrows then remove the "5" and
		// the ".".
		press(R.id.one, R.id.two, R.id.dot, R.id.five, R.id.plusMinus);
		assertEquals("-12.5", output());
		press(R.id.right_arrow, R.id.right_arrow);
		assertEquals("-12", output());
		// AC clears everything; 2+3*4 gives 14 because * binds before +.
		press(R.id.ac, R.id.two, R.id.plus, R.id.three, R.id.multiply, R.id.four, R.id.equals);
		assertEquals("14", output());
		// x² acts on the previous result: 14² = 196, and the square root brings back 14.
		press(R.id.x_squared, R.id.equals);
		assertEquals("196", output());
		press(R.id.sqrt_x, R.id.equals);
		assertEquals("14", output());
		// 2^3^2 is 2^9 = 512; 512/8 = 64; and 64 − (1) = 63.
		press(R.id.two, R.id.y_to_power_of_x, R.id.three, R.id.y_to_power_of_x, R.id.two, R.id.divide,
				R.id.eight, R.id.minus, R.id.left_parenthesis, R.id.one, R.id.right_parenthesis, R.id.equals);
		assertEquals("63", output());
		// The first equals only closes the open parenthesis and shows the completed expression;
		// the second one evaluates it, ln(1) = 0.
		press(R.id.ce_c, R.id.ln, R.id.one, R.id.equals);
		assertEquals("ln(1)", output());
		press(R.id.equals);
		assertEquals("0", output());
	}

	@Test
	public void storeRecallAndMemoryMode() {
		// 7 is stored into memory 3, the screen is cleared, and recalling 3 brings back 7.
		press(R.id.seven, R.id.sto, R.id.three, R.id.ac, R.id.rcl, R.id.three);
		assertEquals("7", output());
		// Second then 0 opens memory mode at M0. The mode view shows "M0 = " until digits are
		// typed, then "M0".
		press(R.id.second, R.id.zero);
		assertEquals("M0 = ", mode());
		press(R.id.four, R.id.two);
		assertEquals("M0", mode());
		// Enter stores 42 in M0; three up arrows step to M3, which holds the 7 stored earlier.
		press(R.id.enter, R.id.up_arrow, R.id.up_arrow, R.id.up_arrow);
		assertEquals("M3 = ", mode());
		assertEquals("7", output());
		press(R.id.down_arrow, R.id.down_arrow, R.id.down_arrow);
		assertEquals("42", output());
		// From M0 one more down arrow wraps around to M9, and CE/C leaves memory mode.
		press(R.id.down_arrow);
		assertEquals("M9 = ", mode());
		press(R.id.ce_c);
		assertEquals("", mode());
	}

	@Test
	public void errorShowsUntilClear() {
		// Division by zero shows Error, and later keys keep showing it until CE/C; digits then
		// start fresh.
		press(R.id.one, R.id.divide, R.id.zero, R.id.equals);
		assertEquals("Error", output());
		press(R.id.five, R.id.plus, R.id.equals);
		assertEquals("Error", output());
		press(R.id.ce_c, R.id.five);
		assertEquals("5", output());
		// ln of a negated 1 also ends in Error, and AC empties the output.
		press(R.id.ac, R.id.ln, R.id.one, R.id.plusMinus, R.id.equals, R.id.equals);
		assertEquals("Error", output());
		press(R.id.ac);
		assertEquals("", output());
	}

	@Test
	public void precedenceAndAssociativity() throws ParseException {
		// Subtraction and division group left to right (10−4−3 = 3, 8/4/2 = 1), powers group right
		// to left (2^9 = 512), and ^ binds before + (3+16 = 19).
		assertEquals(14, eval("2+3*4"), 0);
		assertEquals(20, eval("(2+3)*4"), 0);
		assertEquals(3, eval("10-4-3"), 0);
		assertEquals(1, eval("8/4/2"), 0);
		assertEquals(512, eval("2^3^2"), 0);
		assertEquals(19, eval("3+2^4"), 0);
	}

	@Test
	public void negation() throws ParseException {
		// A minus at the start or after an operator is a negation. -2^2 gives 4, so negation binds
		// before ^ here, while 2^-2 = 0.25.
		assertEquals(-6, eval("2*-3"), 0);
		// Read as 2 − (−3) + (−6) = −1.
		assertEquals(-1, eval("2--3+-6"), 0);
		assertEquals(0.25, eval("2^-2"), 0);
		assertEquals(4, eval("-2^2"), 0);
		assertEquals(-5, eval("-(2+3)"), 0);
		assertEquals(4, eval("(2+3)-1"), 0);
	}

	@Test
	public void implicitMultiplyAndParenCompletion() {
		// The engine is driven without the activity to check its input text. A digit after ")", a
		// "(" after a digit, and sqrt after a digit each insert "*". The third close press is
		// dropped because only two groups were open.
		CalculatorEngine engine = new CalculatorEngine(RuntimeEnvironment.getApplication());
		engine.openParenKey.press();
		engine.pressDigit(2);
		engine.closeParenKey.press();
		engine.pressDigit(3);
		engine.openParenKey.press();
		engine.pressDigit(4);
		engine.sqrtKey.press();
		engine.pressDigit(9);
		engine.closeParenKey.press();
		engine.closeParenKey.press();
		engine.closeParenKey.press();
		assertEquals("(2)*3*(4*sqrt(9))", engine.input.getDisplayText());

		// With two groups left open, the first equals appends the missing closes; the second
		// evaluates to 5.
		engine.allClearKey.press();
		engine.openParenKey.press();
		engine.openParenKey.press();
		engine.pressDigit(2);
		engine.addKey.press();
		engine.pressDigit(3);
		engine.equalsKey.press();
		assertEquals("((2+3))", engine.input.getDisplayText());
		engine.equalsKey.press();
		assertEquals("5", engine.input.getDisplayText());
	}

	@Test
	public void divisionFallsBackToDouble() throws ParseException {
		// 1/4 has an exact decimal and prints as 0.25. 1/3 has none, yet still equals the double
		// 1/3.
		assertEquals("0.25", new RpnEvaluator("1/4").evaluate().toPlainString());
		assertEquals(1.0 / 3.0, eval("1/3"), 0);
	}

	@Test
	public void errorPaths() throws ParseException {
		// Malformed text must throw ParseException: unbalanced parentheses, a letter or unknown
		// sign, empty input, two dots.
		for (String bad : new String[] { "(2+3", "2+3)", "2e3", "2#3", "", "1.2.3" }) {
			try {
				eval(bad);
				fail(bad);
			} catch (ParseException expected) {
			}
		}
		// Maths failures and a dangling operator need only throw some RuntimeException.
		for (String bad : new String[] { "1/0", "ln(-1)", "2+" }) {
			try {
				eval(bad);
				fail(bad);
			} catch (RuntimeException expected) {
			}
		}
	}
}
