/*
 * Supplies the base size provider with pixel sizes for the default, type6 and type1 cases by
 * multiplying 76, 16 and 14 by the display density and truncating the result; for example, 76 at
 * density 1.5 gives 114.
 */
package com.lansavia.xperia.common;

import android.content.Context;

public class LockscreenDimensions extends com.velvavex.support.font.FontSizeProvider {
    @Override
    protected int getDefaultSize(Context context) {
        return (int) (76 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected int getSizeForType6(Context context) {
        return (int)(16 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected int getSizeForType1(Context context) {
        return (int)(14 * context.getResources().getDisplayMetrics().density);
    }
}
