/*
 * Robolectric tests of the news sources grid over two seeded sources, each with one news item.
 * Tapping a source opens a list of only its items, deleting from the context menu drops a source,
 * and the add button leads to a form whose save needs both a name and a url.
 */
package com.ixvino.android.tamtam.africa;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.ListFragment;

import com.ixvino.android.tamtam.africa.contentprovider.TamTamContentProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NewsSourcesGridActivityTest {

	/**
	 * The real id of Weekly, read from its insert URI, so the test does not assume its value.
	 */
	private long secondSourceId;

	@Before
	public void addSources() {
		TestRows.insert(TamTamContentProvider.CONTENT_URI_NEWS_SOURCES, "name", "Daily");
		secondSourceId = ContentUris.parseId(TestRows.insert(TamTamContentProvider.CONTENT_URI_NEWS_SOURCES, "name", "Weekly"));
		// The literal 1 is the first source's id only while the sources table starts empty.
		TestRows.insert(TamTamContentProvider.CONTENT_URI_NEWS, "title", "From daily", "link", "d", "source_id", "1");
		TestRows.insert(TamTamContentProvider.CONTENT_URI_NEWS, "title", "From weekly", "link", "w", "source_id",
				String.valueOf(secondSourceId));
	}

	private NewsSourcesGridActivity grid() {
		return Robolectric.buildActivity(NewsSourcesGridActivity.class).setup().get();
	}

	@Test
	public void tapOnASourceListsOnlyItsNews() {
		NewsSourcesGridActivity activity = grid();
		GridView gridView = activity.findViewById(R.id.sources_gridview);
		assertEquals(Arrays.asList("Daily", "Weekly"), TestRows.shown(gridView.getAdapter(), "name"));

		// Taps the second cell, Weekly; the grid lists names in insert order.
		gridView.performItemClick(null, 1, gridView.getAdapter().getItemId(1));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(secondSourceId, intent.getLongExtra("com.ixvino.android.tamtam/_currentSourceId", 0));
		// NewsItemsActivity hands these extras to its list as arguments. The single expected title
		// therefore needs the extras to carry the source mode flag as well as this id; without the
		// flag, both items would show as plain news.
		NewsItemsActivity items = Robolectric.buildActivity(NewsItemsActivity.class, intent).setup().get();
		shadowOf(getMainLooper()).idle();
		ListFragment list = (ListFragment) items.getSupportFragmentManager().getFragments().get(0);
		assertEquals(Arrays.asList("From weekly"), TestRows.shown(list.getListAdapter(), "title"));
	}

	@Test
	public void deleteFromTheContextMenuRemovesTheSource() {
		NewsSourcesGridActivity activity = grid();
		GridView gridView = activity.findViewById(R.id.sources_gridview);
		final AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, 0,
				gridView.getAdapter().getItemId(0));
		// Context item 3 is selected for the first cell, Daily.
		activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(3) {
			@Override
			public AdapterView.AdapterContextMenuInfo getMenuInfo() {
				return info;
			}
		});
		// The same adapter is read again, so the grid must refresh its cursor after the delete.
		assertEquals(Arrays.asList("Weekly"), TestRows.shown(gridView.getAdapter(), "name"));
	}

	@Test
	public void addSourceOpensTheFormThatStoresASource() {
		NewsSourcesGridActivity activity = grid();
		shadowOf(activity).clickMenuItem(R.id.add_source_button);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsSourceEditActivity.class.getName(), intent.getComponent().getClassName());

		NewsSourceEditActivity form = Robolectric.buildActivity(NewsSourceEditActivity.class, intent).setup().get();
		((EditText) form.findViewById(R.id.source_name)).setText("Monthly");
		// Only the name is filled, so save stores nothing and a new grid still shows two sources.
		form.findViewById(R.id.source_save).performClick();
		assertEquals(2, grid().<GridView>findViewById(R.id.sources_gridview).getCount());
		((EditText) form.findViewById(R.id.source_url)).setText("http://localhost/feed");
		form.findViewById(R.id.source_save).performClick();
		// With the url filled in, the form finishes with RESULT_OK and the new source appears last
		// in the grid.
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		assertEquals(Arrays.asList("Daily", "Weekly", "Monthly"),
				TestRows.shown(grid().<GridView>findViewById(R.id.sources_gridview).getAdapter(), "name"));
	}
}
