package com.ixvino.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.preference.PreferenceManager;

/**
 * Helpers for tab sizes, the default shared preferences and the browser.
 */
public class AndroidUtils {

	/**
	 * A fifteenth of the screen height in portrait, a tenth in landscape.
	 */
	public static int computeTabHeight(Context context) {
		boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		return context.getResources().getDisplayMetrics().heightPixels / (landscape ? 10 : 15);
	}

	private static SharedPreferences preferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static void saveBooleanPreference(Context context, String key, boolean value) {
		preferences(context).edit().putBoolean(key, value).apply();
	}

	public static boolean retrieveBooleanPreference(Context context, int keyResId, boolean defaultValue) {
		return preferences(context).getBoolean(context.getString(keyResId), defaultValue);
	}

	/**
	 * Returns null when the preference is unset.
	 */
	public static String retrieveStringPreference(Context context, int keyResId) {
		return preferences(context).getString(context.getString(keyResId), null);
	}

	public static void openBrowser(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
