package com.ixvino.android.tamtam.africa;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import com.ixvino.android.AndroidUtils;
import com.ixvino.android.xml.AsyncTaskLauncher;

/**
 * Retrieves the feeds of a sources table into an items table in the background, then tells its
 * launcher.
 */
public class RssRetrieveTask extends AsyncTask<Void, Void, Void> {

	private final Context context;
	private final Uri sourcesUri;
	private final Uri itemsUri;
	private final AsyncTaskLauncher launcher;

	public RssRetrieveTask(Context context, Uri sourcesUri, Uri itemsUri, AsyncTaskLauncher launcher) {
		this.context = context.getApplicationContext();
		this.sourcesUri = sourcesUri;
		this.itemsUri = itemsUri;
		this.launcher = launcher;
	}

	/**
	 * Starts a task when the auto-update setting is on, with the activity's fragment of the given
	 * id as launcher.
	 */
	static void startIfAutoUpdate(FragmentActivity activity, Uri sourcesUri, Uri itemsUri, int launcherId) {
		if (AndroidUtils.retrieveBooleanPreference(activity, R.string.pref_key_auto_update, true)) {
			new RssRetrieveTask(activity, sourcesUri, itemsUri,
					(AsyncTaskLauncher) activity.getSupportFragmentManager().findFragmentById(launcherId)).execute();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		RssRetrieveService.retrieve(context, sourcesUri, itemsUri);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		launcher.onPostExecute();
	}
}
