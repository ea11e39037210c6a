/*
 * Converts a mass between kilograms, grams, pounds, ounces and milligrams under the
 * ConversionStrategy contract, following the same pattern as the volume converter. Both unit
 * labels are compared with string resources read through the UnitConverter singleton's application
 * context, so they must equal the localized resource text, and the singleton must have a context
 * before any call. Each ordered pair of the five units has its own branch with a fixed factor.
 * Equal labels return the input unchanged, and any other input returns 0.0.
 */
package com.student.studio.app.smartbox.unitconvert;

import com.student.studio.app.smarttoolbox.R;

/**
 * The Class WeightConverter.
 */
public final class WeightConverter implements ConversionStrategy{

	/**
	 * Checks run in order and stop at the first match. value is a double, so 250 g to kg gives 250
	 * / 1000 = 0.25 with no integer truncation. A null oldUnit throws NullPointerException at the
	 * first equals call.
	 */
	@Override
	public final double convert(final String oldUnit,final String convUnit,double value) 
	{
	
		if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitkg)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitgm)))
		{
			value = value * 1000;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitgm)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitkg)))
		{
			value = value / 1000;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitkg)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitlb)))
		{
			// Example: 5 kg gives 5 * 2.2046 = 11.023 lb.
			value = value * 2.2046;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitlb)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitkg)))
		{
			// This factor and 2.2046 above are rounded independently, so 1 lb to kg and back gives
			// 0.454 * 2.2046 = 1.0008884, not exactly 1.
			value = value * 0.454;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitkg)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitounce)))
		{
			value = value * 35.27396;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitounce)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitkg)))
		{
			value = value * 0.02835;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitkg)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitmg)))
		{
			// A kilogram is 1000 g of 1000 mg each, so 0.5 kg gives 500000 mg.
			value = value*1000000;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitmg)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitkg)))
		{
			value = value/1000000;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitgm)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitlb)))
		{
			value = value*0.0022;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitlb)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitgm)))
		{
			value = value * 453.6;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitgm)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitmg)))
		{
			value = value * 1000;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitmg)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitgm)))
		{
			value = value / 1000;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitgm)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitounce)))
		{
			value = value*0.03527;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitounce)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitgm)))
		{
			value = value * 28.34952;
		}	
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitlb)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitmg)))
		{
			// Example: 2 lb gives 907184.74 mg.
			value = value * 453592.37;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitmg)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitlb)))
		{
			value = value / 453592.37;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitounce)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitmg)))
		{
			value = value * 28349.52313;
		}	
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitmg)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitounce)))
		{
			// With this divisor, 28349 mg gives exactly 1 ounce.
			value = value / 28349;
		}	
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitlb)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitounce)))
		{
			// A pound is 16 ounces, so 2 lb gives 32 oz.
			value = value * 16;
		}	
	
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitounce)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.weightunitlb)))
		{
			value = value / 16;
		}	
		else if (oldUnit.equals(convUnit))
		{
			// Reached only when no pair matched, so two identical labels, known or not, return
			// value unchanged.
			value = value;
		}
		
		else	{
			// Unsupported unit pair
			value = 0.0;
		}
		// Unmatched labels reach here as 0.0, the same result a zero input gives.
		return value;
	}
}
