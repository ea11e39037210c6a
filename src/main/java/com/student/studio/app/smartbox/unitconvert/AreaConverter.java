/*
 * Converts an area value between square kilometres, square miles, square metres, square
 * centimetres, square millimetres and square yards. Each unit is identified by its display string,
 * fetched from the app resources through the UnitConverter activity's static instance, so the
 * strings passed in must be the same resource strings that activity puts in its from and to
 * dropdowns. The method walks a chain of else-if tests, one for each of the 30 ordered pairs of
 * distinct units, and multiplies or divides by a fixed factor. Equal unit strings return the input
 * unchanged, even if they are not area units. Any other pair returns 0.
 */
package com.student.studio.app.smartbox.unitconvert;

import com.student.studio.app.smarttoolbox.R;

/**
 * Holds no fields, so the new instance UnitConverter creates on each category selection shares no
 * state with earlier ones.
 */
public final class AreaConverter implements ConversionStrategy
{

/**
 * Every test fetches both unit names again through UnitConverter.getInstance(), so the call needs
 * that activity's onCreate to have run. Before then getInstance() returns null and the lookup
 * throws NullPointerException; a null fromUnit throws the same way. The branches test different
 * pairs, so their order only changes how many lookups run, and equal units are tested last, after
 * all 30 pair tests fail. Most reverse pairs divide by the forward factor, e.g. square metres to
 * square miles divides by 2,589,975.2356. Some use their own constant instead, such as
 * 0.3861006769 for square kilometres to square miles.
 */
@Override
public final double convert(String fromUnit, String toUnit, double valToConvert)
{
    // Stays 0 unless a branch assigns it, so a pair with no branch, such as a square unit with a
    // volume unit, returns 0.0. Worked: 2 square miles to square kilometres is 2 × 2.5899752356 =
    // 5.1799504712, and 3 square kilometres to square metres is 3 × 1000 × 1000 = 3,000,000. The
    // mile factors are built from 160,934 centimetres or 1,609,340 millimetres per mile, so 1
    // square mile is 160,934 × 160,934 ≈ 2.59 × 10^10 square centimetres. It is also 1760 × 1760 =
    // 3,097,600 square yards, the number the reverse branch divides by.
    double convertedVal = 0;

        // Area spinner index = 6
        // Convert from miles square to kilo meters square
        if ((fromUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqmiles))) && (toUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqkm))))
            convertedVal = valToConvert * 2.589975235600e0;
        else if ((fromUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqkm))) && (toUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqmiles))))
            convertedVal = valToConvert * 0.3861006769e0;
        else if ((fromUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqmiles))) && (toUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqm))))
            convertedVal = valToConvert * 2.589975235600E6;
        else if ((fromUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqm))) && (toUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqmiles))))
            convertedVal = valToConvert / 2.589975235600e6;
        else if ((fromUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqmiles))) && (toUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqcm))))
            convertedVal = valToConvert * 1.609340e5 * 1.609340e5;
        else if ((fromUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqcm))) && (toUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqmiles))))
            convertedVal = valToConvert / (1.609340e5 * 1.609340e5);
        else if ((fromUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqmiles))) && (toUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqmm))))
            convertedVal = valToConvert * 1.609340e6 * 1.609340e6;
        else if ((fromUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqmm))) && (toUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqmiles))))
            convertedVal = valToConvert / (1.609340e6 * 1.609340e6);
        else if ((fromUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqmiles))) && (toUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqyard))))
            convertedVal = valToConvert * 1760.0 * 1760.0;	// miles square to yards square
        else if ((fromUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqyard))) && (toUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqmiles))))
            convertedVal = valToConvert / 3.09760e+6;	// yards square to miles square
        else if ((fromUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqkm))) && (toUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqm))))
            convertedVal = valToConvert * 1000.0 * 1000.0; // km^2 to m^2
        else if ((fromUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqm))) && (toUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqkm))))
            convertedVal = valToConvert / 1000000.0;	// m^2 to km^2
        else if ((fromUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqkm))) && (toUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqcm))))
            convertedVal = valToConvert * 1.00e5 * 1.00e5; // km^2 to cm^2
        else if ((fromUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqcm))) && (toUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqkm))))
            convertedVal = valToConvert / (1.00e5 * 1.00e5);	// cm^2 to km^2
        else if ((fromUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqkm))) && (toUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqmm))))
            convertedVal = valToConvert * 1000000.0 * 1000000.0;	// km^2 to mm^2
        else if ((fromUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqmm))) && (toUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqkm))))
            convertedVal = valToConvert / (1000000.0 * 1000000.0);		// mm^2 to km^2
        else if ((fromUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqkm))) && (toUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqyard))))
            convertedVal = valToConvert * 1195990.04993689000;	// 1.19599004993689 million
        else if ((fromUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqyard))) && (toUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqkm))))
            convertedVal = valToConvert / 1195990.04993689000;
        else if ((fromUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqm))) && (toUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqcm))))
            convertedVal = valToConvert * 100.0 * 100.0; // meters square to centi meter square
        else if ((fromUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqcm))) && (toUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqm))))
            convertedVal = valToConvert / 10000.0; // centimeter square to meter square
        else if ((fromUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqm))) && (toUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqmm))))
            convertedVal = valToConvert * 1000.0 * 1000.0;
        else if ((fromUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqmm))) && (toUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqm))))
            convertedVal = valToConvert / 1000000.0;
        else if ((fromUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqm))) && (toUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqyard))))
            convertedVal = valToConvert * 1.19598283210000000;

        else if ((fromUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqyard))) && (toUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqm))))
            convertedVal = valToConvert / 1.19598283210000000;
        else if ((fromUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqcm))) && (toUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqmm))))
            convertedVal = valToConvert * 10.0 * 10.0; // centimeter square to millimeter square
        else if ((fromUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqmm))) && (toUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqcm))))
            convertedVal = valToConvert / 100.0; // millimeter square to centimeter square
        else if ((fromUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqcm))) && (toUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqyard))))
            convertedVal = valToConvert * 0.00011968360000;
        else if ((fromUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqyard))) && (toUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqcm))))
            convertedVal = valToConvert / 0.00011968360000;
        else if ((fromUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqmm))) && (toUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqyard))))
            convertedVal = valToConvert * 0.000001196836;
        else if ((fromUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqyard))) && (toUnit.equals( UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.areaunitsqmm))))
            convertedVal = valToConvert / 0.000001196836;
        else if (fromUnit.equals(toUnit)) // The "from" and "to" units for conversions are same, no need for any conversion stuff
            convertedVal = valToConvert;

    // No rounding or range check is applied: negative input gives a negative area and NaN stays
    // NaN. A large factor can overflow: 1e300 square kilometres to square millimetres multiplies
    // to 1e306 and then 1e312, past the double range, so the result is Infinity.
    return convertedVal;
}

}
