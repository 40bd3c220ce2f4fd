/*
 * Shows every news source from the content provider as an icon grid under an ad banner, with a
 * back button that closes the screen and reports RESULT_OK. The nested fragment declared in the
 * layout queries the sources and binds them through ImageCursorAdapter. Tapping a cell opens
 * NewsItemsActivity filtered on that source. Long-pressing a cell offers a delete, which removes
 * the row and re-queries the grid.
 */
package com.ixvino.android.tamtam.africa;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.ixvino.android.tamtam.africa.contentprovider.TamTamContentProvider;
import com.ixvino.android.ui.ImageCursorAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An Activity that displays the news sources as an icon grid.
 */
public class NewsSourcesGridActivity extends BaseDrawerMenuActivity {

	/**
	 * Static, so one map lives as long as the class and is shared by every instance of the
	 * activity.
	 */
	protected static final Map<String, Bitmap> picsMap = new HashMap<>();

	private SourceGridFragment gridFragment;

	private static final int EDIT_ID = Menu.FIRST + 1;
	/**
	 * The nested fragment uses this id to add and recognise its delete item; the fragment can
	 * reach it because it is a static field of the outer class.
	 */
	private static final int DELETE_ID = Menu.FIRST + 2;

	public NewsSourcesGridActivity() {
		// The drawer base class receives the layout id; onCreate calls super first, so the ad
		// view, back button and fragment it looks up below must already exist by then.
		super(R.layout.sources_grid);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Google AdMob
		List<String> testDeviceIds = new ArrayList<>();
		testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
		RequestConfiguration configuration =
				new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
		// The configuration is set before the ad request is built, so it applies to this request.
		MobileAds.setRequestConfiguration(configuration);
		AdView adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		ImageButton backButton = this.findViewById(R.id.sources_grid_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}

		});

		FragmentManager fragmentManager = getSupportFragmentManager();
		// The fragment comes from the inflated layout, so it is found by its view id, not by a
		// tag.
		gridFragment = (SourceGridFragment) fragmentManager.findFragmentById(R.id.sourcesGridFragment);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.news_source_listmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.add_source_button:
			startActivity(new Intent(this, NewsSourceEditActivity.class));
			// The editor opens on top of this activity without finishing it; RESULT_OK is what the
			// caller gets when this screen closes later.
			setResult(RESULT_OK);
			return true;
		case R.id.news_sources_list_go_home_button:
			Intent homeIntent = new Intent(NewsSourcesGridActivity.this, MainTabActivity.class);
			startActivity(homeIntent);
			setResult(RESULT_OK);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public static class SourceGridFragment extends Fragment {

		private GridView mGridView;
		private ImageCursorAdapter adapter;
		private FragmentActivity hostActivity;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
			hostActivity = this.getActivity();
			return inflater.inflate(R.layout.sources_grid_fragment, parent, false);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			mGridView = view.findViewById(R.id.sources_gridview);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setHasOptionsMenu(true);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			hostActivity = this.getActivity();
			// fillData needs mGridView, which onViewCreated has set by the time onActivityCreated
			// runs.
			fillData();
			// The grid is registered only after fillData, so long-presses on it reach
			// onCreateContextMenu below.
			registerForContextMenu(mGridView);

		}

		private void fillData() {
			// Fields from the database (projection)
			String[] from = new String[] { "_id", "name", "is_active" };

			// Contruct query
			final String selection = "";

			Cursor cursor = getContext().getContentResolver().query(TamTamContentProvider.CONTENT_URI_NEWS_SOURCES,
					from, selection, null, null);
			// An empty result is closed and the method returns before any adapter is set, so the
			// grid keeps whatever adapter it had; a null cursor skips this check and reaches the
			// adapter.
			if (cursor != null) {
				if (!cursor.moveToFirst()) {
					cursor.close();
					return;
				}
			}
			// The cursor stays open here, because the adapter reads its rows while the grid is
			// shown.
			adapter = new ImageCursorAdapter(hostActivity, cursor, "_id",
					"name", "name", "rss.png");
			mGridView.setAdapter(adapter);

			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				/**
				 * Opens the news items of the selected source
				 */
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(hostActivity, NewsItemsActivity.class);
					intent.putExtra("vnd.android.cursor.item/news_item",
							Uri.parse(TamTamContentProvider.CONTENT_URI_NEWS + "/"));
					intent.putExtra("com.ixvino.android.tamtam/key.mode.source", true);
					// id is the adapter's item id for the tapped cell, passed on as the source to
					// filter by.
					intent.putExtra("com.ixvino.android.tamtam/_currentSourceId", id);
					// Source mode is switched on and category mode off with category id 0, so the
					// list is filtered by source only.
					intent.putExtra("/key.mode.category", false);
					intent.putExtra("com.ixvino.android.tamtam/_currentCatId", 0);
					startActivity(intent);
				}
			});
		}

		@Override
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			super.onCreateContextMenu(menu, v, menuInfo);
			menu.add(0, DELETE_ID, 0, R.string.menu_delete);

		}

		@Override
		public boolean onContextItemSelected(MenuItem item) {
			if (item.getItemId() != DELETE_ID) {
				return super.onContextItemSelected(item);
			}
			// The grid is an AdapterView, so the menu info is an AdapterContextMenuInfo; its id is
			// the item id of the long-pressed cell.
			long id = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).id;
			// The selection arguments bind the id as a string, so an id of 7 deletes the row
			// matching "_id=?" with {"7"}.
			hostActivity.getContentResolver().delete(TamTamContentProvider.CONTENT_URI_NEWS_SOURCES, "_id=?",
					new String[] { String.valueOf(id) });
			// fillData sets no adapter when no source is left, so the old one goes first.
			mGridView.setAdapter(null);
			// The grid is queried again, so it shows only the remaining sources.
			fillData();
			return true;
		}
	}
}
