package com.ixvino.android.tamtam.africa;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Lists the news items of the source that the intent's extras name.
 */
public class NewsItemsActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			NewsListFragment list = new NewsListFragment();
			list.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commit();
		}
	}
}
