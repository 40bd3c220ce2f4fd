/*
 * Robolectric tests of the home screen, started from the launcher intent over three seeded news
 * rows: a plain one, a stared one and a blog post. They check what each of the three tabs lists,
 * the search filter, swiping between tabs, the menu's target screens, and starring an item from
 * the context menu.
 */
package com.ixvino.android.tamtam.africa;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.fragment.app.FragmentTabHost;
import androidx.fragment.app.ListFragment;

import com.ixvino.android.tamtam.africa.contentprovider.TamTamContentProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

	private Intent launcher;
	private MainTabActivity activity;
	private FragmentTabHost tabHost;

	@Before
	public void startFromLauncher() {
		// Inserted in this order, so with newest-first sorting the news tab shows Lagos traffic
		// above Abuja market.
		TestRows.insert(TamTamContentProvider.CONTENT_URI_NEWS, "title", "Abuja market", "link", "a");
		TestRows.insert(TamTamContentProvider.CONTENT_URI_NEWS, "title", "Lagos traffic", "link", "l", "stared", "1");
		TestRows.insert(TamTamContentProvider.CONTENT_URI_NEWS, "title", "Blog post", "link", "b", "is_blog", "1");
		Context context = RuntimeEnvironment.getApplication();
		// Resolving the launcher intent checks that the manifest makes MainTabActivity the entry
		// point.
		launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		activity = Robolectric.buildActivity(MainTabActivity.class, launcher).setup().get();
		tabHost = activity.findViewById(android.R.id.tabhost);
	}

	@After
	public void backToFirstTab() {
		// The tab host keeps its current tab tag in a static field, which outlives the activity.
		tabHost.setCurrentTab(0);
	}

	private ListFragment currentList() {
		// Runs pending main-thread work, such as fragment transactions after a tab change, so the
		// tab's fragment is attached before it is looked up by the current tab tag.
		shadowOf(getMainLooper()).idle();
		return (ListFragment) activity.getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
	}

	private List<String> shownTitles() {
		return TestRows.shown(currentList().getListAdapter(), "title");
	}

	@Test
	public void launcherShowsNewsBlogPostsAndSelectionTabs() {
		assertEquals(MainTabActivity.class.getName(), launcher.getComponent().getClassName());
		assertEquals(3, tabHost.getTabWidget().getTabCount());
		// Tab 0 holds the non-blog news, tab 1 the blog post, and tab 2 only the stared rows.
		assertEquals(Arrays.asList("Lagos traffic", "Abuja market"), shownTitles());
		tabHost.setCurrentTab(1);
		assertEquals(Arrays.asList("Blog post"), shownTitles());
		tabHost.setCurrentTab(2);
		assertEquals(Arrays.asList("Lagos traffic"), shownTitles());
	}

	@Test
	public void searchFiltersFromThreeLettersAndClearBringsAllBack() {
		EditText search = activity.findViewById(R.id.search_input);
		search.setText("ab");
		// Two letters leave the list unfiltered: only Abuja market contains "ab", yet both news
		// titles remain.
		assertEquals(2, shownTitles().size());
		search.setText("abu");
		assertEquals(Arrays.asList("Abuja market"), shownTitles());
		activity.findViewById(R.id.clear_button).performClick();
		assertEquals(2, shownTitles().size());
	}

	private void swipe(float fromX, float toX) {
		View list = currentList().getView();
		View.OnTouchListener detector = shadowOf(list).getOnTouchListener();
		long now = SystemClock.uptimeMillis();
		// Both events share one timestamp and a Y of 100; only X differs.
		detector.onTouch(list, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		detector.onTouch(list, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void swipesOpenTheNextAndThePreviousTab() {
		tabHost.setCurrentTab(1);
		currentList();
		// A drag from 300 to 20 moves leftward and is expected to advance from the blog tab to the
		// selection tab; the reverse drag goes back.
		swipe(300, 20);
		assertEquals(2, tabHost.getCurrentTab());
		swipe(20, 300);
		assertEquals(1, tabHost.getCurrentTab());
	}

	@Test
	public void menuItemsStartTheirScreens() {
		Object[][] items = { { R.id.submit_source_button, NewsSourceEditActivity.class },
				{ R.id.manage_sources_button, NewsSourcesGridActivity.class },
				{ R.id.goto_categories_button, CategoriesActivity.class },
				{ R.id.goto_sources_button, NewsSourcesGridActivity.class },
				{ R.id.goto_videos_button, VideosTabActivity.class },
				{ R.id.menu_settings_button, PreferencesActivity.class },
				{ R.id.menu_contact_us, ContactUsActivity.class } };
		TestRows.assertMenuItemsStart(activity, items);
	}

	@Test
	public void addToMySelectionStarsTheItem() {
		// Position 1 of the news tab is Abuja market, the oldest non-blog row.
		long id = currentList().getListAdapter().getItemId(1);
		final AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, 1, id);
		activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(NewsTabHostFragment.ADD_TO_SELECTION_ID) {
			@Override
			public AdapterView.AdapterContextMenuInfo getMenuInfo() {
				return info;
			}
		});
		tabHost.setCurrentTab(2);
		// Both stared rows now appear, newest first.
		assertEquals(Arrays.asList("Lagos traffic", "Abuja market"), shownTitles());
	}
}
