package com.student.studio.app.smartbox.unitconvert;

import com.student.studio.app.smarttoolbox.R;

/**
 * Converts among kilometres per hour, miles per hour, metres per second and feet per second. All
 * twelve ordered pairs are listed, identical units pass through, and any other label yields 0.
 */
public final class VelocityConverter implements ConversionStrategy {

	/**
	 * Exact factors: 1 mile = 1.609344 km, 1 foot = 0.3048 m, 1 m/s = 3.6 km/h, so 60 mph is
	 * 88 ft/s.
	 */
	@Override
	public final double convert(String fromUnit, String toUnit, double valToConvert) {
		double convertedVal = 0;

		// Velocity spinner index = 5
		String kmph = UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.velocityunitkmph);
		String mph = UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.velocityunitmilesperh);
		String mps = UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.velocityunitmeterpers);
		String fps = UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.velocityunitfeetpers);

		if (fromUnit.equals(kmph) && toUnit.equals(mph))
			convertedVal = valToConvert / 1.609344;
		else if (fromUnit.equals(mph) && toUnit.equals(kmph))
			convertedVal = valToConvert * 1.609344;
		else if (fromUnit.equals(kmph) && toUnit.equals(mps))
			convertedVal = valToConvert / 3.6;
		else if (fromUnit.equals(mps) && toUnit.equals(kmph))
			convertedVal = valToConvert * 3.6;
		else if (fromUnit.equals(kmph) && toUnit.equals(fps))
			convertedVal = valToConvert / (3.6 * 0.3048);	// 1 ft/s = 1.09728 km/h
		else if (fromUnit.equals(fps) && toUnit.equals(kmph))
			convertedVal = valToConvert * 3.6 * 0.3048;
		else if (fromUnit.equals(mph) && toUnit.equals(mps))
			convertedVal = valToConvert * 0.44704;	// 1609.344 m / 3600 s
		else if (fromUnit.equals(mps) && toUnit.equals(mph))
			convertedVal = valToConvert / 0.44704;
		else if (fromUnit.equals(mph) && toUnit.equals(fps))
			convertedVal = valToConvert * 5280.0 / 3600.0;
		else if (fromUnit.equals(fps) && toUnit.equals(mph))
			convertedVal = valToConvert * 3600.0 / 5280.0;
		else if (fromUnit.equals(mps) && toUnit.equals(fps))
			convertedVal = valToConvert / 0.3048;
		else if (fromUnit.equals(fps) && toUnit.equals(mps))
			convertedVal = valToConvert * 0.3048;
		else if (fromUnit.equals(toUnit))
			convertedVal = valToConvert;

		return convertedVal;
	}
}
