package com.student.studio.app.smartbox.unitconvert;

import com.student.studio.app.smarttoolbox.R;

/**
 * Converts among watts, mechanical horsepower and kilowatts. All six ordered pairs are listed,
 * identical units pass through, and any other label yields 0.
 */
public final class PowerConverter implements ConversionStrategy {

	/**
	 * Based on 1 hp = 745.69987158227 W (550 ft·lbf/s), so 2 hp gives about 1.4914 kW.
	 */
	@Override
	public final double convert(String fromUnit, String toUnit, double valToConvert) {
		double convertedVal = 0;

		// Power spinner index = 3
		String watts = UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.powerunitwatts);
		String horsepower = UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.powerunithorseposer);
		String kilowatts = UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.powerunitkilowatts);

		if (fromUnit.equals(watts) && toUnit.equals(horsepower))
			convertedVal = valToConvert / 745.69987158227;
		else if (fromUnit.equals(horsepower) && toUnit.equals(watts))
			convertedVal = valToConvert * 745.69987158227;
		else if (fromUnit.equals(watts) && toUnit.equals(kilowatts))
			convertedVal = valToConvert / 1000.0;
		else if (fromUnit.equals(kilowatts) && toUnit.equals(watts))
			convertedVal = valToConvert * 1000.0;
		else if (fromUnit.equals(horsepower) && toUnit.equals(kilowatts))
			convertedVal = valToConvert * 0.74569987158227;
		else if (fromUnit.equals(kilowatts) && toUnit.equals(horsepower))
			convertedVal = valToConvert / 0.74569987158227;
		else if (fromUnit.equals(toUnit))
			convertedVal = valToConvert;

		return convertedVal;
	}
}
