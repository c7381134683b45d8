/*
 * Converts dp values to whole pixels using the display density of the given context.
 */
package com.dralatec.pickerview;

import android.content.Context;

/**
 * dp / px conversion.
 */
public class DensityUtil {

	/**
	 * dp -> px, rounded
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
