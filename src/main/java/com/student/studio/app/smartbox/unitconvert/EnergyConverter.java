/*
 * Converts an energy value among calories, kilocalories and joules. The two unit strings, fetched
 * from resources through UnitConverter.getInstance(), are matched against six ordered pairs, each
 * with a fixed factor. Equal units return the input and any other pair returns 0.
 */
package com.student.studio.app.smartbox.unitconvert;

import com.student.studio.app.smarttoolbox.R;

public final class EnergyConverter implements ConversionStrategy {

	/**
	 * Each test re-reads the unit names through UnitConverter.getInstance(), so the activity must
	 * already have been created. The equal-units case is checked only after all six pairs fail.
	 */
	@Override
	public final double convert(String fromUnit, String toUnit,
			double valToConvert) {
		// Stays 0 unless a branch assigns it, so unlisted pairs return 0.0. Worked: 2500 calories
		// to kilocalories is 2500 / 1000 = 2.5, and 2 kilocalories to joules is 2 × 4186.8 =
		// 8373.6. 100 joules to calories is 100 × 0.23885 = 23.885, that factor being about 1 /
		// 4.1868.
		double convertedVal = 0;

		// Energy spinner index = 4

		if ((fromUnit
				.equals( UnitConverter
						.getInstance()
						.getApplicationContext()
						.getResources()
						.getString(R.string.energyunitcalories)))
				&& (toUnit
						.equals( UnitConverter
								.getInstance()
								.getApplicationContext()
								.getResources()
								.getString(R.string.energyunitkilocalories))))
			convertedVal = valToConvert / 1000.0;
		else if ((fromUnit
				.equals(UnitConverter
						.getInstance()
						.getApplicationContext()
						.getResources()
						.getString(R.string.energyunitkilocalories)))
				&& (toUnit
						.equals(UnitConverter
								.getInstance()
								.getApplicationContext()
								.getResources()
								.getString(R.string.energyunitcalories))))
			convertedVal = valToConvert * 1000.0;
		else if ((fromUnit
				.equals(UnitConverter
						.getInstance()
						.getApplicationContext()
						.getResources()
						.getString(R.string.energyunitcalories)))
				&& (toUnit
						.equals(UnitConverter
								.getInstance()
								.getApplicationContext()
								.getResources()
								.getString(R.string.energyunitjoules))))
			convertedVal = valToConvert * 4.1868d;
		else if ((fromUnit
				.equals( UnitConverter
						.getInstance()
						.getApplicationContext()
						.getResources()
						.getString(R.string.energyunitjoules)))
				&& (toUnit
						.equals( UnitConverter
								.getInstance()
								.getApplicationContext()
								.getResources()
								.getString(R.string.energyunitcalories))))
			convertedVal = valToConvert * 0.23885d;
		else if ((fromUnit
				.equals(UnitConverter
						.getInstance()
						.getApplicationContext()
						.getResources()
						.getString(R.string.energyunitkilocalories)))
				&& (toUnit
						.equals(UnitConverter
								.getInstance()
								.getApplicationContext()
								.getResources()
								.getString(R.string.energyunitjoules))))
			convertedVal = valToConvert * 4.1868e3;
		else if ((fromUnit
				.equals(UnitConverter
						.getInstance()
						.getApplicationContext()
						.getResources()
						.getString(R.string.energyunitjoules)))
				&& (toUnit
						.equals(UnitConverter
								.getInstance()
								.getApplicationContext()
								.getResources()
								.getString(R.string.energyunitkilocalories))))
			convertedVal = valToConvert / 4.1868e3;
		// The "from" and "to" units for conversions are same, no need for
		// any conversion stuff
		else if (fromUnit.equals(toUnit))
			convertedVal = valToConvert;

		// Returned unrounded; UnitConverter turns it into text with Double.toString.
		return convertedVal;
	}

}
