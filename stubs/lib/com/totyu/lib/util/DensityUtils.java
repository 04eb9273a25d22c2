/* Stand-in for the totyu library's DensityUtils (outside code that no registry serves). */
package com.totyu.lib.util;

import android.content.Context;

public class DensityUtils {
	public static int dp2px(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
