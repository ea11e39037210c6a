/*
 * Converts a length between seven units named by their display labels, looked up through the
 * resources of the UnitConverter singleton on each call, so that singleton must exist before
 * convert runs. The two arguments are compared with equals against those labels in one if/else
 * chain, and the first matching pair sets the result. A null fromUnit throws a
 * NullPointerException at the first comparison.
 */
package com.student.studio.app.smartbox.unitconvert;

import com.student.studio.app.smarttoolbox.R;

/**
 * Converts among miles, kilometres, metres, centimetres, millimetres, inches and feet. All 42
 * ordered pairs are listed, identical units pass through, and any other label yields 0.
 */
public final class LengthConverter implements ConversionStrategy {

	/**
	 * Exact factors: 1 inch = 2.54 cm, 1 foot = 12 inches = 0.3048 m, 1 mile = 5280 feet =
	 * 1609.344 m. Each reverse branch divides by its forward factor.
	 */
	@Override
	public final double convert(String fromUnit, String toUnit, double valToConvert) {
		// Stays 0 when no branch matches, so a caller cannot tell an unknown pair from a real
		// result of 0.
		double convertedVal = 0;

		// Length spinner index = 2
		String mile = UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.lengthunitmile);
		// The labels are read again on every call, so they follow the current locale, and the
		// caller must pass exactly the text the spinner shows for each unit.
		String km = UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.lengthunitkm);
		String m = UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.lengthunitm);
		String cm = UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.lengthunitcm);
		String mm = UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.lengthunitmm);
		String inch = UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.lengthunitinch);
		String feet = UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.lengthunitfeet);

		// Branches are grouped by source unit in the order mile, km, m, cm, mm, inch, feet. Within
		// each group the forward factors multiply and the reverse ones divide by the same
		// constant. For example, 3 miles to km gives 3 × 1.609344 = 4.828032, and 1 km to inches
		// gives 1 / 0.0000254 ≈ 39370.08. The equal-units check comes last and only matters when
		// both labels are the same, because every listed pair has two different units.
		if (fromUnit.equals(mile) && toUnit.equals(km))
			convertedVal = valToConvert * 1.609344;
		else if (fromUnit.equals(mile) && toUnit.equals(m))
			convertedVal = valToConvert * 1609.344;
		else if (fromUnit.equals(mile) && toUnit.equals(cm))
			convertedVal = valToConvert * 160934.4;
		else if (fromUnit.equals(mile) && toUnit.equals(mm))
			convertedVal = valToConvert * 1609344.0;
		else if (fromUnit.equals(mile) && toUnit.equals(inch))
			convertedVal = valToConvert * 63360.0;
		else if (fromUnit.equals(mile) && toUnit.equals(feet))
			convertedVal = valToConvert * 5280.0;
		else if (fromUnit.equals(km) && toUnit.equals(mile))
			convertedVal = valToConvert / 1.609344;
		else if (fromUnit.equals(km) && toUnit.equals(m))
			convertedVal = valToConvert * 1000.0;
		else if (fromUnit.equals(km) && toUnit.equals(cm))
			convertedVal = valToConvert * 100000.0;
		else if (fromUnit.equals(km) && toUnit.equals(mm))
			convertedVal = valToConvert * 1000000.0;
		else if (fromUnit.equals(km) && toUnit.equals(inch))
			convertedVal = valToConvert / 0.0000254;
		else if (fromUnit.equals(km) && toUnit.equals(feet))
			convertedVal = valToConvert / 0.0003048;
		else if (fromUnit.equals(m) && toUnit.equals(mile))
			convertedVal = valToConvert / 1609.344;
		else if (fromUnit.equals(m) && toUnit.equals(km))
			convertedVal = valToConvert / 1000.0;
		else if (fromUnit.equals(m) && toUnit.equals(cm))
			convertedVal = valToConvert * 100.0;
		else if (fromUnit.equals(m) && toUnit.equals(mm))
			convertedVal = valToConvert * 1000.0;
		else if (fromUnit.equals(m) && toUnit.equals(inch))
			convertedVal = valToConvert / 0.0254;
		else if (fromUnit.equals(m) && toUnit.equals(feet))
			convertedVal = valToConvert / 0.3048;
		else if (fromUnit.equals(cm) && toUnit.equals(mile))
			convertedVal = valToConvert / 160934.4;
		else if (fromUnit.equals(cm) && toUnit.equals(km))
			convertedVal = valToConvert / 100000.0;
		else if (fromUnit.equals(cm) && toUnit.equals(m))
			convertedVal = valToConvert / 100.0;
		else if (fromUnit.equals(cm) && toUnit.equals(mm))
			convertedVal = valToConvert * 10.0;
		else if (fromUnit.equals(cm) && toUnit.equals(inch))
			convertedVal = valToConvert / 2.54;
		else if (fromUnit.equals(cm) && toUnit.equals(feet))
			convertedVal = valToConvert / 30.48;
		else if (fromUnit.equals(mm) && toUnit.equals(mile))
			convertedVal = valToConvert / 1609344.0;
		else if (fromUnit.equals(mm) && toUnit.equals(km))
			convertedVal = valToConvert / 1000000.0;
		else if (fromUnit.equals(mm) && toUnit.equals(m))
			convertedVal = valToConvert / 1000.0;
		else if (fromUnit.equals(mm) && toUnit.equals(cm))
			convertedVal = valToConvert / 10.0;
		else if (fromUnit.equals(mm) && toUnit.equals(inch))
			convertedVal = valToConvert / 25.4;
		else if (fromUnit.equals(mm) && toUnit.equals(feet))
			convertedVal = valToConvert / 304.8;
		else if (fromUnit.equals(inch) && toUnit.equals(mile))
			convertedVal = valToConvert / 63360.0;
		else if (fromUnit.equals(inch) && toUnit.equals(km))
			convertedVal = valToConvert * 0.0000254;
		else if (fromUnit.equals(inch) && toUnit.equals(m))
			convertedVal = valToConvert * 0.0254;
		else if (fromUnit.equals(inch) && toUnit.equals(cm))
			convertedVal = valToConvert * 2.54;
		else if (fromUnit.equals(inch) && toUnit.equals(mm))
			convertedVal = valToConvert * 25.4;
		else if (fromUnit.equals(inch) && toUnit.equals(feet))
			convertedVal = valToConvert / 12.0;
		else if (fromUnit.equals(feet) && toUnit.equals(mile))
			convertedVal = valToConvert / 5280.0;
		else if (fromUnit.equals(feet) && toUnit.equals(km))
			convertedVal = valToConvert * 0.0003048;
		else if (fromUnit.equals(feet) && toUnit.equals(m))
			convertedVal = valToConvert * 0.3048;
		else if (fromUnit.equals(feet) && toUnit.equals(cm))
			convertedVal = valToConvert * 30.48;
		else if (fromUnit.equals(feet) && toUnit.equals(mm))
			convertedVal = valToConvert * 304.8;
		else if (fromUnit.equals(feet) && toUnit.equals(inch))
			convertedVal = valToConvert * 12.0;
		else if (fromUnit.equals(toUnit))
			convertedVal = valToConvert;

		// Any value that matched no branch, including a label from another category, comes back as
		// the 0 set above.
		return convertedVal;
	}
}
