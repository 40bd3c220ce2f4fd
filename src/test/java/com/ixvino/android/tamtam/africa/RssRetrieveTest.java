/*
 * Robolectric tests of feed retrieval over RSS files written to a temporary folder and read
 * through file URLs. They cover the home screen's automatic update, repeated runs storing each
 * link once, unreadable sources being skipped, and the service filling both item tables from
 * active sources only.
 */
package com.ixvino.android.tamtam.africa;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentTabHost;
import androidx.fragment.app.ListFragment;

import com.ixvino.android.tamtam.africa.contentprovider.TamTamContentProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RssRetrieveTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes an RSS 2.0 feed with an item per title, each linking to its title, and returns its URL.
	 */
	private String feed(String name, String... titles) throws Exception {
		// Titles are appended as they are, so they must contain no XML markup characters.
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>")
				.append(name).append("</title>");
		for (String title : titles) {
			xml.append("<item><title>").append(title).append("</title><link>http://localhost/").append(title)
					.append("</link></item>");
		}
		// The feed name is also the file name, so names must be distinct within one test.
		File file = folder.newFile(name);
		Files.write(file.toPath(), xml.append("</channel></rss>").toString().getBytes("UTF-8"));
		return file.toURI().toString();
	}

	private static void runTask(RssRetrieveTask task) throws Exception {
		// get waits for the background work. Idling the main looper then runs onPostExecute, which
		// is posted to the main thread.
		task.execute().get(10, TimeUnit.SECONDS);
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void homeScreenUpdateShowsEachFeedItemOnce() throws Exception {
		// These sources carry only a url, so they default to active non-blog news sources.
		TestRows.insert(TamTamContentProvider.CONTENT_URI_NEWS_SOURCES, "url", feed("one", "A1", "A2"));
		TestRows.insert(TamTamContentProvider.CONTENT_URI_NEWS_SOURCES, "url", feed("two", "B1"));
		MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// The task that the home screen started runs on this serial executor: wait for it.
		FutureTask<Void> afterIt = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(afterIt);
		afterIt.get(10, TimeUnit.SECONDS);
		shadowOf(getMainLooper()).idle();
		FragmentTabHost tabHost = activity.findViewById(android.R.id.tabhost);
		ListFragment news = (ListFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(tabHost.getCurrentTabTag());
		// B1, A2, A1 is newest first, matching items stored as A1, A2 and then B1.
		assertEquals(Arrays.asList("B1", "A2", "A1"), TestRows.shown(news.getListAdapter(), "title"));

		// A second run with a no-op launcher adds nothing, because every link is already stored
		// and the provider ignores repeated links.
		runTask(new RssRetrieveTask(activity, TamTamContentProvider.CONTENT_URI_NEWS_SOURCES,
				TamTamContentProvider.CONTENT_URI_NEWS, () -> { }));
		assertEquals(3, TestRows.titles(TamTamContentProvider.CONTENT_URI_NEWS).size());
	}

	@Test
	public void brokenFeedIsSkippedAndTheOthersLoad() throws Exception {
		File broken = folder.newFile("broken");
		// The file ends inside an element, so it is not well-formed XML, and its Lost item must
		// not be stored.
		Files.write(broken.toPath(), "<rss><channel><item><title>Lost</title><link>x".getBytes("UTF-8"));
		TestRows.insert(TamTamContentProvider.CONTENT_URI_NEWS_SOURCES, "url", broken.toURI().toString());
		// Points at a file that does not exist in the folder.
		TestRows.insert(TamTamContentProvider.CONTENT_URI_NEWS_SOURCES, "url", folder.getRoot().toURI() + "missing");
		TestRows.insert(TamTamContentProvider.CONTENT_URI_NEWS_SOURCES, "url", feed("good", "G1"));
		runTask(new RssRetrieveTask(RuntimeEnvironment.getApplication(), TamTamContentProvider.CONTENT_URI_NEWS_SOURCES,
				TamTamContentProvider.CONTENT_URI_NEWS, () -> { }));
		assertEquals(Arrays.asList("G1"), TestRows.titles(TamTamContentProvider.CONTENT_URI_NEWS));
	}

	@Test
	public void serviceFillsNewsAndVideosFromTheirActiveSources() throws Exception {
		TestRows.insert(TamTamContentProvider.CONTENT_URI_NEWS_SOURCES, "url", feed("news", "N1"));
		TestRows.insert(TamTamContentProvider.CONTENT_URI_VIDEO_SOURCES, "url", feed("videos", "V1"));
		// Marked inactive through is_active 0, so its Off item must not be loaded.
		TestRows.insert(TamTamContentProvider.CONTENT_URI_VIDEO_SOURCES, "url", feed("off", "Off"), "is_active", "0");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RssRetrieveService.class);
		// onHandleIntent is called directly on the created service, so the work runs on the test
		// thread.
		Robolectric.buildIntentService(RssRetrieveService.class, intent).create().get().onHandleIntent(intent);
		assertEquals(Arrays.asList("N1"), TestRows.titles(TamTamContentProvider.CONTENT_URI_NEWS));
		assertEquals(Arrays.asList("V1"), TestRows.titles(TamTamContentProvider.CONTENT_URI_VIDEOS));
	}
}
