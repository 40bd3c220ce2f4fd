package com.ixvino.android.tamtam.africa;

import android.os.Bundle;

import com.ixvino.android.tamtam.africa.contentprovider.TamTamContentProvider;

/**
 * The home screen: the search bar over the news, blog posts and selection tabs.
 */
public class MainTabActivity extends BaseDrawerMenuActivity {

	public MainTabActivity() {
		super(R.layout.main_tab);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RssRetrieveTask.startIfAutoUpdate(this, TamTamContentProvider.CONTENT_URI_NEWS_SOURCES,
				TamTamContentProvider.CONTENT_URI_NEWS, R.id.newsTabHostFragment);
	}
}
