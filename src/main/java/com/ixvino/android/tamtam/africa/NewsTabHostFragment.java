/*
 * Hosts three tabs that each show a NewsListFragment, configured by two flags for news, blog posts
 * or the user's selection, above an ad banner and a search box. currentTabTag and
 * currentCursorPosition are static, so they outlive any one instance of this fragment. Search
 * input, the clear button and the end of an async task all reach the list of the current tab,
 * which is looked up by tag in the fragment manager. Horizontal swipes on that list step to the
 * neighbouring tab. The search box and clear button are found in the host activity's layout in
 * onActivityCreated, so this fragment must be attached to an activity that contains them.
 */
package com.ixvino.android.tamtam.africa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.ixvino.android.AndroidUtils;
import com.ixvino.android.utils.ui.ActivitySwipeDetector;
import com.ixvino.android.xml.AsyncTaskLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * As the AsyncTaskLauncher, it forwards onPostExecute to the list fragment of the current tab.
 */
public class NewsTabHostFragment extends Fragment implements AsyncTaskLauncher {

	protected static final Map<String, Bitmap> picsMap = new HashMap<>();

	private static final String NEWS_FRAGMENT_TAG = "com.ixvino.android.tamtam.africa.fragment.tag.news";
	private static final String BLOGS_FRAGMENT_TAG = "com.ixvino.android.tamtam.africa.fragment.tag.blogs";
	private static final String STARED_FRAGMENT_TAG = "com.ixvino.android.tamtam.africa.fragment.tag.stared";

	/**
	 * Starts at the news tab, which is added first. The tab-change listener compares against it,
	 * and every lookup of the current list uses it.
	 */
	private static String currentTabTag = NEWS_FRAGMENT_TAG;

	private TextView mSearchText;
	private ImageButton mClearButton;

	private FragmentTabHost mTabHost;
	private FragmentActivity hostActivity;

	protected static final boolean INVERT_SORTING = false;
	protected boolean hasTabs = true;
	// Current cursor position of the displayed list
	private static int currentCursorPosition = 0;

	/**
	 * Attached as the touch listener of the current tab's list view, so swipes there switch tabs.
	 */
	private MyActivitySwipeDetector swipeDetector;

	// Context menu ID
	protected static final int EDIT_ID = Menu.FIRST + 1;
	protected static final int DELETE_ID = Menu.FIRST + 2;
	/**
	 * Each id is an offset from Menu.FIRST, which keeps the five context menu ids distinct.
	 */
	protected static final int ADD_TO_SELECTION_ID = Menu.FIRST + 3;
	protected static final int MARK_AS_UNREAD_ID = Menu.FIRST + 4;
	protected static final int MARK_AS_READ_ID = Menu.FIRST + 5;

	private static final int TABHOST_RELATIVE_HEIGHT_PORTRAIT = 15;
	private static final int TABHOST_RELATIVE_HEIGHT_LANDSCAPE = 10;

	/**
	 * Null until a lookup by currentTabTag succeeds; several methods below retry the lookup while
	 * it is still null.
	 */
	private NewsListFragment currentListFrag = null;

	public NewsTabHostFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		hostActivity = this.getActivity();
		View v = inflater.inflate(R.layout.news_list_tabbed_fragment, container, false);

		// Google AdMob
		List<String> testDeviceIds = new ArrayList<>();
		testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
		RequestConfiguration configuration =
				new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
		MobileAds.setRequestConfiguration(configuration);
		AdView adView = v.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		swipeDetector = new MyActivitySwipeDetector(hostActivity);

		mTabHost = v.findViewById(android.R.id.tabhost);
		// The tabs' fragments go into newstabcontent through this fragment's own fragment manager,
		// which is why findFragmentByTag on getFragmentManager() finds them later.
		mTabHost.setup(hostActivity, getFragmentManager(), R.id.newstabcontent);

		/**
		 * applying the default preference values
		 */
		initializePreferences();

		if (savedInstanceState == null) {
			// Without saved state, the fragment's arguments are read instead.
			savedInstanceState = getArguments();
		}

		// The bundle is read only while the static position is still 0, so a non-zero position
		// kept from earlier takes priority. A missing key reads as 0.
		if (savedInstanceState != null && currentCursorPosition == 0) {
			currentCursorPosition = savedInstanceState
					.getInt("com.ixvino.android.tamtam.africa/_currentCursorPos");
		}

		TabHost.TabSpec tabSpec1 = mTabHost.newTabSpec(NEWS_FRAGMENT_TAG)
				.setIndicator(getString(R.string.news_items));
		Bundle Tab1Bundle = new Bundle();
		// Each tab has its own bundle holding the two mode flags. With both flags false, this
		// first tab shows the plain news items.
		Tab1Bundle.putBoolean("com.ixvino.android.tamtam/key.mode.blogs", false);
		Tab1Bundle.putBoolean("com.ixvino.android.tamtam/key.mode.stared", false);
		mTabHost.addTab(tabSpec1, NewsListFragment.class, Tab1Bundle);

		Bundle Tab2Bundle = new Bundle();
		// Blogs on and the selection off marks the second tab.
		Tab2Bundle.putBoolean("com.ixvino.android.tamtam/key.mode.blogs", true);
		Tab2Bundle.putBoolean("com.ixvino.android.tamtam/key.mode.stared", false);
		mTabHost.addTab(mTabHost.newTabSpec(BLOGS_FRAGMENT_TAG)
				.setIndicator(getString(R.string.blog_posts)), NewsListFragment.class, Tab2Bundle);

		Bundle Tab3Bundle = new Bundle();
		// Selection on and blogs off marks the third tab.
		Tab3Bundle.putBoolean("com.ixvino.android.tamtam/key.mode.stared", true);
		Tab3Bundle.putBoolean("com.ixvino.android.tamtam/key.mode.blogs", false);
		mTabHost.addTab(mTabHost.newTabSpec(STARED_FRAGMENT_TAG)
				.setIndicator(getString(R.string.my_selection)), NewsListFragment.class, Tab3Bundle);

		/**
		 * On tab change, attach the swipe detector to the list of the newly
		 * selected tab
		 */
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// A tab id equal to the stored tag is ignored, so reselecting the current tab
				// changes nothing.
				if (!currentTabTag.equals(tabId)) {
					currentTabTag = tabId;

					// The tab host adds the new tab's fragment in a transaction. Running pending
					// transactions first makes that fragment findable by its tag in the next line.
					getFragmentManager().executePendingTransactions();

					currentListFrag = (NewsListFragment) getFragmentManager().findFragmentByTag(currentTabTag);

					if (currentListFrag != null) {
						View tabView = currentListFrag.getView();
						if (tabView != null) {
							// The listener goes on the fragment's root view, which is null if the
							// fragment has no view yet.
							tabView.setOnTouchListener(swipeDetector);
						}
					} else {
						Log.w(this.getClass().getName(), "currentListFrag is NULL");
					}
				}
			}
		});

		for (int i = 0; i < mTabHost.getTabWidget().getTabCount(); i++) {
			// Every tab indicator gets the same height, computed for the current context.
			mTabHost.getTabWidget().getChildAt(i).getLayoutParams().height = AndroidUtils
					.computeTabHeight(this.getContext());
		}
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The fragment instance is kept across configuration changes instead of being created
		// again.
		setRetainInstance(true);
		hostActivity = this.getActivity();

		currentListFrag = (NewsListFragment) getFragmentManager().findFragmentByTag(currentTabTag);

		// Handling for free textual search
		mSearchText = hostActivity.findViewById(R.id.search_input);
		// searchTextWatcher is a field initialiser, so it already exists when the fragment is
		// constructed and is non-null here.
		mSearchText.addTextChangedListener(searchTextWatcher);

		mClearButton = hostActivity.findViewById(R.id.clear_button);
		mClearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged with "". Once a search has run,
				// previousStr is non-empty, so the empty search still reaches the list and resets
				// it.
				mSearchText.setText("");
				hostActivity.setResult(Activity.RESULT_OK);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		Intent intent;
		// Each case opens another screen on top and sets RESULT_OK on the host activity;
		// manage_sources and goto_sources both open the sources grid.
		switch (item.getItemId()) {
		case R.id.submit_source_button:
			intent = new Intent(hostActivity, NewsSourceEditActivity.class);
			startActivity(intent);
			hostActivity.setResult(Activity.RESULT_OK);
			return true;
		case R.id.manage_sources_button:
			intent = new Intent(hostActivity, NewsSourcesGridActivity.class);
			startActivity(intent);
			hostActivity.setResult(Activity.RESULT_OK);
			return true;
		case R.id.goto_categories_button:
			intent = new Intent(hostActivity, CategoriesActivity.class);
			startActivity(intent);
			hostActivity.setResult(Activity.RESULT_OK);
			return true;
		case R.id.goto_sources_button:
			intent = new Intent(hostActivity, NewsSourcesGridActivity.class);
			startActivity(intent);
			hostActivity.setResult(Activity.RESULT_OK);
			return true;
		case R.id.goto_videos_button:
			intent = new Intent(hostActivity, VideosTabActivity.class);
			startActivity(intent);
			hostActivity.setResult(Activity.RESULT_OK);
			return true;
		case R.id.menu_settings_button:
			intent = new Intent(hostActivity, PreferencesActivity.class);
			startActivity(intent);
			hostActivity.setResult(Activity.RESULT_OK);
			return true;
		case R.id.menu_contact_us:
			intent = new Intent(hostActivity, ContactUsActivity.class);
			startActivity(intent);
			hostActivity.setResult(Activity.RESULT_OK);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedState) {
		super.onSaveInstanceState(savedState);

	}

	private void initializePreferences() {
		// With readAgain false, the XML defaults are applied only on the first call for the app.
		PreferenceManager.setDefaultValues(hostActivity, R.xml.main_prefs_screen, false);
	}

	// Looks at what has been entered and either restarts the search or
	// reverts back to the original search
	private TextWatcher searchTextWatcher = new TextWatcher() {

		// Remembers the last text that was passed on, so shortening a search can still update the
		// list.
		String previousStr = "";

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence content, int start, int before, int count) {
			String searchStr = content.toString();

			// Short input is ignored only while no search is running. Typing "ab" does nothing;
			// "abc" searches. Deleting back to "ab" still searches because previousStr is "abc".
			// Reaching "" stores "", so short input is ignored again.
			if (searchStr.length() < 3 && previousStr.equals("")) {
				return;
			}
			previousStr = searchStr;
			if (currentListFrag == null) {
				currentListFrag = (NewsListFragment) getFragmentManager().findFragmentByTag(currentTabTag);
			}
			if (currentListFrag != null) {
				currentListFrag.setSearchInput(searchStr);
				currentListFrag.refreshData();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	};

	@Override
	public void onPostExecute() {
		// With no fragment manager, the fragment is not attached, and the call is dropped.
		FragmentManager fr = getFragmentManager();
		if (fr != null) {
			if (currentListFrag == null) {
				currentListFrag = (NewsListFragment) getFragmentManager().findFragmentByTag(currentTabTag);
			}
			if (currentListFrag != null) {
				currentListFrag.onPostExecute();
			}
		}
	}

	private void openNextTab() {
		int currentTab = mTabHost.getCurrentTab();
		// Tabs are indexed 0 to 2, so a swipe on the last tab does nothing.
		if (currentTab >= 2) {
			return;
		}
		mTabHost.setCurrentTab(currentTab + 1);
	}

	private void openPreviousTab() {
		int currentTab = mTabHost.getCurrentTab();
		if (currentTab <= 0) {
			return;
		}
		mTabHost.setCurrentTab(currentTab - 1);
	}

	public NewsListFragment getNewsListFragment() {
		// May be null if no tab fragment has been found yet.
		return currentListFrag;
	}

	/**
	 * Being an inner class, it calls the tab methods of the enclosing fragment.
	 */
	class MyActivitySwipeDetector extends ActivitySwipeDetector {
		public MyActivitySwipeDetector(Activity activity) {
			super(activity);
		}

		@Override
		public void onRightToLeftSwipe() {
			super.onRightToLeftSwipe();
			// A right-to-left swipe goes to the next tab, for example from 1 to 2.
			openNextTab();
		}

		@Override
		public void onLeftToRightSwipe() {
			super.onLeftToRightSwipe();
			openPreviousTab();
		}
	}

}
