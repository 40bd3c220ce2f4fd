package com.ixvino.android.xml;

/**
 * Told when a background task it started has finished.
 */
public interface AsyncTaskLauncher {

	void onPostExecute();
}
