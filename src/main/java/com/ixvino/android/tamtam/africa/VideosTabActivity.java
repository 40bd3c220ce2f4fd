/*
 * Shows the videos layout and, when the auto-update preference is on (the default), starts
 * retrieving the video sources' feeds into the videos table.
 */
package com.ixvino.android.tamtam.africa;

import android.os.Bundle;

import com.ixvino.android.tamtam.africa.contentprovider.TamTamContentProvider;

/**
 * The videos screen: the videos and selection tabs.
 */
public class VideosTabActivity extends BaseDrawerMenuActivity {

	public VideosTabActivity() {
		super(R.layout.videos_tab);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment with id videosTabHostFragment is looked up now and is told when the
		// retrieval ends.
		RssRetrieveTask.startIfAutoUpdate(this, TamTamContentProvider.CONTENT_URI_VIDEO_SOURCES,
				TamTamContentProvider.CONTENT_URI_VIDEOS, R.id.videosTabHostFragment);
	}
}
