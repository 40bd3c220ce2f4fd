/*
 * refreshData builds an SQL selection from the fragment arguments plus the optional search text,
 * then swaps a fresh cursor into the adapter, ordered by descending row id. A tap starts
 * WebViewActivity with the row's link. The single context menu entry sets stared to 1 on the
 * pressed row. Subclasses point the list at another table and filter by overriding itemsUri and
 * selection.
 */
package com.ixvino.android.tamtam.africa;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.ListFragment;

import com.ixvino.android.tamtam.africa.contentprovider.TamTamContentProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the titles of a source's items, of the stared items, or of the news or the blog posts,
 * newest first and filtered by the search input. A tap opens the item's link.
 */
public class NewsListFragment extends ListFragment {

	private String searchInput = "";
	private SimpleCursorAdapter adapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter starts with no cursor and refreshData supplies the first one, so refreshData
		// must run after this assignment.
		adapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_1, null,
				new String[] { "title" }, new int[] { android.R.id.text1 }, 0);
		setListAdapter(adapter);
		refreshData();
		registerForContextMenu(getListView());
	}

	/**
	 * Only stores the text; the list changes on the next refreshData call.
	 */
	public void setSearchInput(String searchInput) {
		this.searchInput = searchInput;
	}

	public void refreshData() {
		List<String> args = new ArrayList<>();
		String selection = selection(getArguments(), args);
		if (!searchInput.isEmpty()) {
			// Example: with no mode flags and the input "abu", the selection becomes "is_blog=0
			// AND title LIKE ?" with the single argument "%abu%". A % or _ typed by the user acts
			// as a wildcard.
			selection += " AND title LIKE ?";
			args.add("%" + searchInput + "%");
		}
		// changeCursor closes the previous cursor.
		adapter.changeCursor(getActivity().getContentResolver().query(itemsUri(),
				new String[] { "_id", "title", "link" }, selection, args.toArray(new String[0]), "_id DESC"));
	}

	public void onPostExecute() {
		refreshData();
	}

	protected Uri itemsUri() {
		return TamTamContentProvider.CONTENT_URI_NEWS;
	}

	/**
	 * The selection of the rows to list for the given fragment arguments; its values go into args.
	 */
	protected String selection(Bundle arguments, List<String> args) {
		// Source mode wins over stared mode, which wins over the blogs flag; with none set, only
		// non-blog items show. Arguments must be set, and a missing source id reads as 0.
		if (arguments.getBoolean("com.ixvino.android.tamtam/key.mode.source")) {
			args.add(String.valueOf(arguments.getLong("com.ixvino.android.tamtam/_currentSourceId")));
			return "source_id=?";
		}
		if (arguments.getBoolean("com.ixvino.android.tamtam/key.mode.stared")) {
			return "stared=1";
		}
		return arguments.getBoolean("com.ixvino.android.tamtam/key.mode.blogs") ? "is_blog=1" : "is_blog=0";
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Cursor cursor = (Cursor) adapter.getItem(position);
		Intent intent = new Intent(getActivity(), WebViewActivity.class);
		intent.putExtra("com.ixvino.android.tamtam/key._targetUrl",
				cursor.getString(cursor.getColumnIndexOrThrow("link")));
		startActivity(intent);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, NewsTabHostFragment.ADD_TO_SELECTION_ID, 0, R.string.add_to_selection);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() != NewsTabHostFragment.ADD_TO_SELECTION_ID) {
			return super.onContextItemSelected(item);
		}
		ContentValues values = new ContentValues();
		values.put("stared", 1);
		// The adapter's item ids come from the _id column, so this is the row to update.
		long id = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).id;
		// The shown list is not requeried here.
		getActivity().getContentResolver().update(itemsUri(), values, "_id=?", new String[] { String.valueOf(id) });
		return true;
	}
}
