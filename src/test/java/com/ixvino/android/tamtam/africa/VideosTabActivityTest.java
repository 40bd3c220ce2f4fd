/*
 * Robolectric tests for the videos tab screen: they seed videos through the provider, start the
 * activity, and read the titles that the current tab's list fragment shows. start() builds the
 * activity and keeps its tab host. shownTitles() lets queued main-thread work finish before it
 * reads the adapter. Every test calls start(), because the @After method needs tabHost set.
 */
package com.ixvino.android.tamtam.africa;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentTabHost;
import androidx.fragment.app.ListFragment;

import com.ixvino.android.tamtam.africa.contentprovider.TamTamContentProvider;
import com.ixvino.android.xml.AsyncTaskLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideosTabActivityTest {

	private VideosTabActivity activity;
	private FragmentTabHost tabHost;

	private void start() {
		activity = Robolectric.buildActivity(VideosTabActivity.class).setup().get();
		tabHost = activity.findViewById(android.R.id.tabhost);
	}

	@After
	public void backToFirstTab() {
		// The tab host keeps its stared mode in a static field, which outlives the activity.
		tabHost.setCurrentTab(0);
	}

	private List<String> shownTitles() {
		// Runs queued main-thread work so the list holds its current query. TestRows.shown returns
		// an empty list for a null adapter.
		shadowOf(getMainLooper()).idle();
		// Each tab's list fragment is tagged with that tab's tag.
		ListFragment list = (ListFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(tabHost.getCurrentTabTag());
		return TestRows.shown(list.getListAdapter(), "title");
	}

	@Test
	public void videosTabListsUndeletedVideosAndSelectionTheStaredOnes() {
		TestRows.insert(TamTamContentProvider.CONTENT_URI_VIDEOS, "title", "Shown", "link", "s");
		TestRows.insert(TamTamContentProvider.CONTENT_URI_VIDEOS, "title", "Stared", "link", "t", "stared", "1");
		TestRows.insert(TamTamContentProvider.CONTENT_URI_VIDEOS, "title", "Deleted", "link", "d", "deleted", "1");
		start();
		// Deleted is hidden. The later insert, Stared, comes before Shown, and Late later heads
		// the list, so here the order is the reverse of insertion.
		assertEquals(Arrays.asList("Stared", "Shown"), shownTitles());
		// What a finished update task calls: the shown list queries again.
		TestRows.insert(TamTamContentProvider.CONTENT_URI_VIDEOS, "title", "Late", "link", "l");
		((AsyncTaskLauncher) activity.getSupportFragmentManager().findFragmentById(R.id.videosTabHostFragment))
				.onPostExecute();
		assertEquals(Arrays.asList("Late", "Stared", "Shown"), shownTitles());
		// The second tab is the selection, which lists only stared videos.
		tabHost.setCurrentTab(1);
		assertEquals(Arrays.asList("Stared"), shownTitles());
	}

	@Test
	public void openingHidesOldVideosOnlyWhenTheSettingIsOn() {
		// 40 days in milliseconds is 3,456,000,000, beyond int range, hence the 40L that keeps the
		// product a long.
		String fortyDaysAgo = new Timestamp(System.currentTimeMillis() - 40L * 24 * 3600 * 1000).toString();
		TestRows.insert(TamTamContentProvider.CONTENT_URI_VIDEOS, "title", "Old", "link", "o", "modified_dt", fortyDaysAgo);
		TestRows.insert(TamTamContentProvider.CONTENT_URI_VIDEOS, "title", "New", "link", "n");
		start();
		// With the setting at its default, the old video still shows.
		assertEquals(Arrays.asList("New", "Old"), shownTitles());

		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("pref_key_videos_delete_old_items", true).putString("pref_key_old_items_days", "30").commit();
		// A fresh activity is built because old videos are hidden when the screen opens.
		start();
		assertEquals(Arrays.asList("New"), shownTitles());
	}

	@Test
	public void menuItemsStartTheirScreens() {
		start();
		// Pairs of menu item id and the activity class it must start. Two items lead to the same
		// grid screen.
		Object[][] items = { { R.id.menu_settings_button, PreferencesActivity.class },
				{ R.id.goto_video_sources_button, VideosSourceItemsGridActivity.class },
				{ R.id.goto_categories_button, CategoriesActivity.class },
				{ R.id.view_videos_by_sources_button, VideosSourceItemsGridActivity.class },
				{ R.id.videos_list_go_home_button, MainTabActivity.class } };
		TestRows.assertMenuItemsStart(activity, items);
		// After the clicks the screen must also be finishing.
		assertTrue(activity.isFinishing());
	}
}
