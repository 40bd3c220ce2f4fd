package com.ixvino.android.tamtam.africa;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ListAdapter;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes rows through the app's provider and reads a column of what a list or grid shows.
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

	public static List<String> shown(ListAdapter adapter, String column) {
		List<String> values = new ArrayList<>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Cursor cursor = (Cursor) adapter.getItem(i);
			values.add(cursor.getString(cursor.getColumnIndexOrThrow(column)));
		}
		return values;
	}
}
