/*
 * Converts a volume amount between litres, millilitres, cubic metres, cubic centimetres, cubic
 * millimetres and cubic feet under the ConversionStrategy contract. The caller passes source and
 * target unit labels, and each is compared with a string resource read through the UnitConverter
 * singleton's application context, so the labels must match the resource text for the active
 * locale. The first branch whose pair matches scales the value by a fixed factor and that result
 * is returned. Pairs that match no branch fall through to an equality check and then to 0.0. The
 * singleton must already hold an application context before convert is called, since every
 * comparison reaches the resources through it.
 */
package com.student.studio.app.smartbox.unitconvert;

import com.student.studio.app.smarttoolbox.R;

/**
 * Holds no state, so one instance can serve any number of calls, and each result depends only on
 * the arguments and the current resource strings.
 */
public final class VolumeConverter implements ConversionStrategy{

	/**
	 * Branches are tested top to bottom and the first match wins. Each ordered pair of the six
	 * units has a branch, with cubic centimetres and millilitres sharing one for both directions.
	 * value is a double, so the integer literals below divide without truncation: 500 ml to litres
	 * gives 500 / 1000 = 0.5. A null oldUnit throws NullPointerException at the first equals call.
	 */
	@Override
	public final double convert(final String oldUnit,final String convUnit,double value) 
	{
		if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitlitres)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitmillilitres)))
		{
			// Example: 2.5 litres becomes 2500 millilitres.
			value = value * 1000;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitmillilitres)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitlitres)))
		{
			value = value / 1000;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitlitres)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubicm)))
		{
			// A litre is a thousandth of a cubic metre, so 750 litres gives 0.75.
			value = value * 0.001;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubicm)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitlitres)))
		{
			value = value * 1000;
		}
		
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitlitres)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubiccm)))
		{
			// A litre holds 1000 cubic centimetres, the same factor as the millilitre branch.
			value = value * 1000;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubiccm)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitlitres)))
		{
			value = value * 0.001;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitlitres)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubicmm)))
		{
			value = value * 1000000;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubicmm)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitlitres)))
		{
			value = value / 1000000;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitlitres)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubicfeet)))
		{
			// The litre to cubic foot factor here and the reverse factor below are rounded
			// separately, so converting there and back need not return the exact starting value.
			value = value * 0.03531;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubicfeet)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitlitres)))
		{
			// Example: 3 cubic feet gives 3 * 28.31685 = 84.95055 litres.
			value = value * 28.31685;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubicm)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubiccm)))
		{
			// Written as 100 cubed because a metre is 100 centimetres, so 2 cubic metres gives
			// 2,000,000.
			value = value * 100 * 100 * 100;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubiccm)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubicm)))
		{
			value = value / 1000000;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubicm)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubicmm)))
		{
			// value is multiplied first, so every step is double arithmetic and 2 cubic metres
			// becomes 2,000,000,000.
			value = value * 1000 * 1000 * 1000;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubicmm)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubicm)))
		{
			// The divisor fits in an int, and dividing the double value by it yields a double: 5e9
			// cubic millimetres gives 5 cubic metres.
			value = value / 1000000000;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubicm)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitmillilitres)))
		{
			value = value*1000000;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitmillilitres)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubicm)))
		{
			value = value/1000000;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubicm)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubicfeet)))
		{
			value = value*35.31467;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubicfeet)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubicm)))
		{
			// Uses the same factor as the branch above as a divisor, so this pair round-trips up
			// to floating-point rounding.
			value = value/35.31467;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubiccm)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubicmm)))
		{
			value = value * 1000;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubicmm)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubiccm)))
		{
			value = value/1000;
		}
		else if((oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubiccm)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitmillilitres))) ||
				(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitmillilitres)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubiccm))))
		{
			// A cubic centimetre and a millilitre are the same volume, so both directions return
			// value unchanged.
			value = value;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubiccm)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubicfeet)))
		{
			// 28316.84659 cubic centimetres make one cubic foot, and the millilitre to cubic foot
			// branches below reuse this factor.
			value = value / 28316.84659;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubicfeet)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubiccm)))
		{
			value = value * 28316.84659;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubicmm)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitmillilitres)))
		{
			value = value * 0.001;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitmillilitres)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubicmm)))
		{
			value = value * 1000;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubicmm)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubicfeet)))
		{
			// Example: 28316846.592 cubic millimetres gives exactly 1 cubic foot.
			value = value / 28316846.592d;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubicfeet)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubicmm)))
		{
			value =  value * 28316846.592d;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubicfeet)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitmillilitres)))
		{
			value =  value * 28316.84659;
		}
		else if(oldUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitmillilitres)) && convUnit.equals(UnitConverter.getInstance().getApplicationContext().getResources().getString(R.string.volumeunitcubicfeet)))
		{
			value = value / 28316.84659;
		}
		else if (oldUnit.equals(convUnit))
		{
			// This same-unit check runs only after every pair, and it compares the two arguments
			// directly rather than against the resources, so any two equal labels, even unknown
			// ones, return value unchanged.
			value = value;
		}
		else	{
			// Unsupported unit pair
			value = 0.0;
		}
		// A result of 0.0 comes both from an unmatched pair and from a zero input, so the return
		// value alone does not tell them apart.
		return value;
	}

}
