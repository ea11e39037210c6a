package com.student.studio.app.smartbox.unitconvert;

import com.student.studio.app.smarttoolbox.R;

/**
 * Converts between degrees Celsius and Fahrenheit.
 */
public final class TemperatureConverter implements ConversionStrategy {

	/**
	 * F = C × 9/5 + 32, so 100 °C gives 212 °F and -40 is the same on both scales. Identical
	 * units pass through, and any other label yields 0.
	 */
	@Override
	public final double convert(String fromUnit, String toUnit, double valToConvert) {
		double convertedVal = 0;

		// Temperature spinner index = 0
		String celsius = UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.temperatureunitc);
		String fahrenheit = UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.temperatureunitf);

		if (fromUnit.equals(celsius) && toUnit.equals(fahrenheit))
			convertedVal = valToConvert * 9.0 / 5.0 + 32.0;
		else if (fromUnit.equals(fahrenheit) && toUnit.equals(celsius))
			convertedVal = (valToConvert - 32.0) * 5.0 / 9.0;
		else if (fromUnit.equals(toUnit))
			convertedVal = valToConvert;

		return convertedVal;
	}
}
