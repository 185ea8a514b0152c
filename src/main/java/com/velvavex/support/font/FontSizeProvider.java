/*
 * Maps a numeric text type to an integer size through one overridable method per type. Type 0
 * gives 30 and types 1 to 6 give 15.
 */
package com.velvavex.support.font;

import android.content.Context;

public class FontSizeProvider {
	
	/**
	 * Any type other than 0 to 6 falls through the switch and returns 0.
	 */
	public int getFontSize(Context context, int type) {
		int fontSize = 0;
		
		switch (type) {
		case 1:
			fontSize = getSizeForType1(context);
			break;
					
		case 2:
			fontSize = getSizeForType2(context);
			break;

		case 3:
			fontSize = getSizeForType3(context);
			break;

		case 4:
			fontSize = getSizeForType4(context);
			break;
				
		case 5:
			fontSize = getSizeForType5(context);
			break;
		
		case 6:
			fontSize = getSizeForType6(context);
			break;
		
		case 0:
			fontSize = getDefaultSize(context);
			break;
		}
		
		return fontSize;
	}
	
	/**
	 * The base values ignore the context. Subclasses can override each hook to compute a size from
	 * it.
	 */
	protected int getDefaultSize(Context context) {
		return 30;
	}
	
	protected int getSizeForType1(Context context) {
		return 15;
	}

	protected int getSizeForType2(Context context) {
		return 15;
	}

	protected int getSizeForType3(Context context) {
		return 15;
	}

	protected int getSizeForType4(Context context) {
		return 15;
	}

	protected int getSizeForType5(Context context) {
		return 15;
	}

	protected int getSizeForType6(Context context) {
		return 15;
	}
	
}
