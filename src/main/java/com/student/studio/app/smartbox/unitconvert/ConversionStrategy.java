package com.student.studio.app.smartbox.unitconvert;

/**
 * One unit category of the converter. Units are the labels UnitConverter lists for the category.
 */
public interface ConversionStrategy {

	/**
	 * Converts value from one unit label to another. A pair the category does not list gives 0.
	 */
	double convert(String from, String to, double value);
}
