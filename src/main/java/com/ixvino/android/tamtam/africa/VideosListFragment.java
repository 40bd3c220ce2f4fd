package com.ixvino.android.tamtam.africa;

import android.net.Uri;
import android.os.Bundle;

import com.ixvino.android.tamtam.africa.contentprovider.TamTamContentProvider;

import java.util.List;

/**
 * Lists the videos that are not deleted, or only the stared ones; taps and the context menu work
 * as in the news list, whose ADD_TO_SELECTION_ID equals VideosTabHostFragment.ADD_TO_SELECTION_ID.
 */
public class VideosListFragment extends NewsListFragment {

	@Override
	protected Uri itemsUri() {
		return TamTamContentProvider.CONTENT_URI_VIDEOS;
	}

	@Override
	protected String selection(Bundle arguments, List<String> args) {
		return arguments.getBoolean("com.ixvino.android.tamtam.africa/key.videos.mode.stared")
				? "deleted=0 AND stared=1" : "deleted=0";
	}
}
