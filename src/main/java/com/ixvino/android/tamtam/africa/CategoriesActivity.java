/*
 * Reads the categories table once when the screen is created and shows every name in a plain
 * one-line list, sorted by name.
 */
package com.ixvino.android.tamtam.africa;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.SimpleCursorAdapter;

import com.ixvino.android.tamtam.africa.contentprovider.TamTamContentProvider;

/**
 * Lists the category names.
 */
public class CategoriesActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cursor has to carry _id for the adapter. Flags 0 register no content observer, so
		// the list does not change by itself after this.
		setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1,
				getContentResolver().query(TamTamContentProvider.CONTENT_URI_CATEGORIES,
						new String[] { "_id", "name" }, null, null, "name"),
				new String[] { "name" }, new int[] { android.R.id.text1 }, 0));
	}
}
