/*
 * Wraps a context's display metrics for the screen width and dip-to-pixel conversion.
 */
package com.welderen.frame.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具类
 */
public class DemenUtil {

	private DisplayMetrics mMetrics;

	private DemenUtil(Context context) {
		mMetrics = context.getResources().getDisplayMetrics();
	}

	public static DemenUtil from(Context context) {
		return new DemenUtil(context);
	}

	/** 屏幕宽度，单位px */
	public int getWidthPx() {
		return mMetrics.widthPixels;
	}

	/** dip转px */
	public int dipToPx(int dip) {
		// Adding 0.5 rounds to nearest: 15 dip at density 1.5 is 22.5, giving 23.
		return (int) (dip * mMetrics.density + 0.5f);
	}
}
