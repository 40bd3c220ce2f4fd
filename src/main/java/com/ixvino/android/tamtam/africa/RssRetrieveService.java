package com.ixvino.android.tamtam.africa;

import android.app.IntentService;
import android.content.Intent;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class RssRetrieveService extends IntentService {

	public RssRetrieveService() {
		// The name passed to the superclass names the worker thread.
		super("com.ixvino.android.tamtam.africa/rss.retrieve._service");
	}

	/**
	 * Runs on the worker thread and ignores every incoming intent.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
	}

}
