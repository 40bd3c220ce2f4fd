/*
 * Queries the video sources table once on creation and fills a grid with one cell per source, in
 * table order.
 */
package com.ixvino.android.tamtam.africa;

import android.os.Bundle;
import android.widget.GridView;

import com.ixvino.android.tamtam.africa.contentprovider.TamTamContentProvider;
import com.ixvino.android.ui.ImageCursorAdapter;

/**
 * Shows the video sources as an icon grid.
 */
public class VideosSourceItemsGridActivity extends BaseDrawerMenuActivity {

	public VideosSourceItemsGridActivity() {
		super(R.layout.sources_grid_fragment);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GridView grid = findViewById(R.id.sources_gridview);
		// The name serves as both the text and the image key, so a source named Daily looks for
		// the asset Daily.png and falls back to rss.png.
		grid.setAdapter(new ImageCursorAdapter(this,
				getContentResolver().query(TamTamContentProvider.CONTENT_URI_VIDEO_SOURCES,
						new String[] { "_id", "name" }, null, null, null),
				"_id", "name", "name", "rss.png"));
	}
}
