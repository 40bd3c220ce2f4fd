/*
 * When both the name and the url are filled, inserts one row into the news sources table with the
 * blog checkbox as a flag, then reports RESULT_OK and closes the screen.
 */
package com.ixvino.android.tamtam.africa;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixvino.android.tamtam.africa.contentprovider.TamTamContentProvider;

/**
 * A form that stores a news source with a name and a url.
 */
public class NewsSourceEditActivity extends SubPageBaseDrawerMenuActivity {

	public NewsSourceEditActivity() {
		super(R.layout.news_source_edit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.source_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = ((EditText) findViewById(R.id.source_name)).getText().toString();
				String url = ((EditText) findViewById(R.id.source_url)).getText().toString();
				// Both fields are required; if either is blank, the form stays open and nothing is
				// stored.
				if (name.isEmpty() || url.isEmpty()) {
					return;
				}
				ContentValues values = new ContentValues();
				values.put("name", name);
				values.put("url", url);
				// Stored as 1 or 0 to match the is_blog column. is_active is left to its table
				// default of 1.
				values.put("is_blog", ((CheckBox) findViewById(R.id.source_is_blog)).isChecked() ? 1 : 0);
				getContentResolver().insert(TamTamContentProvider.CONTENT_URI_NEWS_SOURCES, values);
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
