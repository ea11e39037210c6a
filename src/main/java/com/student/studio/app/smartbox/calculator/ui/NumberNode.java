/*
 * Wraps one BigDecimal as an Operand, printed with BigDecimal's own toString.
 */
package com.student.studio.app.smartbox.calculator.ui;

import java.math.BigDecimal;

public final class NumberNode extends Operand {

	public final BigDecimal value;
	
	public NumberNode(BigDecimal value) {
		this.value = value;
	}
	
	@Override
	public final String toString() {
		return value.toString();
	}
}
