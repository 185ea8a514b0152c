/*
 * Maps between list positions, stored integer values, internal names and display names of
 * instruments, using three parallel arrays from resources. Every lookup first calls loadArrays,
 * which fills the static arrays once and keeps them for the life of the process. Out-of-range
 * positions and unknown values fall back to the public default fields instead of throwing.
 */
package com.lansavia.xperia.blinds.sound;

import android.content.Context;
import android.content.res.Resources;

import com.lansavia.xperia.blinds.R;

public class Instruments {
	private static int[] instrumentValues;
	
	public static String defaultName = "Unknown Instrument";
	public static String defaultDisplayName = defaultName;
	public static int defaultValue = -1;
	public static int notFoundIndex = -1;
	private static String[] instrumentNames;
	private static String[] instrumentDisplayNames;

	public static String getName(Context context, int position) {
		loadArrays(context);
		
		return position >= 0 && position < instrumentNames.length ? instrumentNames[position] : defaultName;
	}
	
	/**
	 * Returns a copy, so callers such as the dialog cannot change the cached array.
	 */
	public static String[] getDisplayNames(Context context) {
		loadArrays(context);
		
		int length = instrumentDisplayNames.length;
		String[] array = new String[length];
		System.arraycopy(instrumentDisplayNames, 0, array, 0, length);
		
		return array;
	}
	
	public static String getDisplayName(Context context, int position) {
		loadArrays(context);
		
		return position >= 0 && position < instrumentDisplayNames.length ? instrumentDisplayNames[position] : defaultDisplayName;
	}

	/**
	 * Loads only while instrumentNames is null. It throws UnknownError if any array is missing or
	 * the three lengths differ, because positions must line up across all three arrays. It returns
	 * true whenever it does not throw.
	 */
	private static boolean loadArrays(Context context) {
		if(instrumentNames == null)
		{
			Resources res = context.getResources();
			instrumentNames = res.getStringArray(R.array.instrument_names);
			instrumentDisplayNames = res.getStringArray(R.array.instrument_display_names);
			instrumentValues = res.getIntArray(R.array.instrument_values);
			
			if(instrumentNames == null || instrumentDisplayNames == null ||
					instrumentValues == null || instrumentNames.length != instrumentValues.length
					|| instrumentNames.length != instrumentDisplayNames.length)
				throw new UnknownError("Names and values loading failed or have different entries count!");
		}
		
		return true;
	}

	public static int getValue(Context context, int position) {
		loadArrays(context);		
		
		return position >= 0 && position < instrumentValues.length ? instrumentValues[position] : defaultValue;
	}

	public static String getNameForValue(Context context, int value) {
		loadArrays(context);
		
		int index = indexOfValue(context, value);
		
		return  index < 0 ? defaultName : instrumentNames[index];
	}
	
	public static String getDisplayNameForValue(Context context, int value) {
		loadArrays(context);
		
		int index = indexOfValue(context, value);
		
		// An unknown value yields defaultName, not defaultDisplayName.
		return  index < 0 ? defaultName : instrumentDisplayNames[index];
	}
	
	/**
	 * Linear search that returns the first position holding value, or notFoundIndex (-1) if there
	 * is none. For example, values {10, 20, 30} and 20 give 1.
	 */
	public static int indexOfValue(Context context, int value) {
		loadArrays(context);
		
		int foundIndex = notFoundIndex;
		
		if(instrumentValues != null)
			for(int index = 0, length = instrumentValues.length; index < length; index++) {
				if(value == instrumentValues[index]) {
					foundIndex = index;
					break;
				}
			}
		
		return foundIndex;
	}
	
}
