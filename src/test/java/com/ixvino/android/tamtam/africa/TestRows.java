package com.ixvino.android.tamtam.africa;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ListAdapter;

import org.junit.Assert;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes rows through the app's provider, reads what a list or grid shows, and clicks menu items.
 */
public class TestRows {

	public static Uri insert(Uri uri, String... keysAndValues) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			values.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
	}

	public static List<String> titles(Uri uri) {
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[] { "title" },
				null, null, "_id");
		List<String> titles = new ArrayList<>();
		while (cursor.moveToNext()) {
			titles.add(cursor.getString(0));
		}
		cursor.close();
		return titles;
	}

	/**
	 * Clicks each menu item id of the pairs and checks that it starts the activity class paired with it.
	 */
	public static void assertMenuItemsStart(Activity activity, Object[][] items) {
		ShadowActivity shadow = Shadows.shadowOf(activity);
		for (Object[] item : items) {
			shadow.clickMenuItem((Integer) item[0]);
			Assert.assertEquals(((Class<?>) item[1]).getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		}
	}

	public static List<String> shown(ListAdapter adapter, String column) {
		List<String> values = new ArrayList<>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Cursor cursor = (Cursor) adapter.getItem(i);
			values.add(cursor.getString(cursor.getColumnIndexOrThrow(column)));
		}
		return values;
	}
}
