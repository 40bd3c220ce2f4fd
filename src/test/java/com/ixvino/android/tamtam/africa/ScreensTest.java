/*
 * Robolectric tests that build the app's secondary screens, drive their views, and assert what
 * each screen shows or which intents it starts. Each test builds an activity with setup(), which
 * creates, starts and resumes it, then reads its views or the shadow's record of started
 * activities. The sharedText helper unwraps a chooser intent to the text it shares. The list
 * screens get their rows through TestRows, which writes through the content provider before the
 * activity starts, so the screen's first query sees them.
 */
package com.ixvino.android.tamtam.africa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixvino.android.tamtam.africa.contentprovider.TamTamContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * The Robolectric application context, used to resolve preference key strings and to build
	 * intents.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Fails unless the intent is a chooser, then returns EXTRA_TEXT of the intent wrapped in its
	 * EXTRA_INTENT, which is the text the user would share.
	 */
	private static String sharedText(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void settingsShowsItsThreePreferences() {
		PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		// The test expects the preference fragment to fill android.R.id.content.
		PreferenceScreen screen = ((PreferenceFragment) activity.getFragmentManager()
				.findFragmentById(android.R.id.content)).getPreferenceScreen();
		assertEquals(3, screen.getPreferenceCount());
		for (int key : new int[] { R.string.pref_key_auto_update, R.string.pref_key_videos_delete_old_items,
				R.string.pref_key_old_items_days }) {
			// findPreference returns null for an unknown key, so a missing preference fails here
			// with an exception rather than a mismatch.
			assertEquals(context.getString(key), screen.findPreference(context.getString(key)).getKey());
		}
	}

	@Test
	public void webViewKeepsTheUrlCaseSharesOpensAndGoesBack() {
		// The extra carries an http URL but an https one is expected, so the scheme must be
		// rewritten while the case of "Watch" and "AbC" is kept.
		String https = "https://example.com/Watch?v=AbC";
		Intent intent = new Intent(context, WebViewActivity.class).putExtra("com.ixvino.android.tamtam/key._targetUrl",
				"http://example.com/Watch?v=AbC");
		ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
		assertEquals(https, shadowOf(controller.get().<WebView>findViewById(R.id.webView)).getLastLoadedUrl());
		// recreate() rebuilds the activity from the same intent, so the URL must load again after
		// a configuration change.
		WebViewActivity activity = controller.recreate().get();
		assertEquals(https, shadowOf(activity.<WebView>findViewById(R.id.webView)).getLastLoadedUrl());

		activity.findViewById(R.id.btn_web_view_share).performClick();
		assertEquals(https, sharedText(shadowOf(activity).getNextStartedActivity()));
		activity.findViewById(R.id.btn_web_view_web).performClick();
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(https, browser.getDataString());
		// The back button must finish the screen with RESULT_OK, not merely close it.
		activity.findViewById(R.id.btn_web_back).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

		// Without the URL extra the web view loads nothing.
		WebViewActivity empty = Robolectric.buildActivity(WebViewActivity.class).setup().get();
		assertNull(shadowOf(empty.<WebView>findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void pictureViewShowsItsPicture() {
		// The path is relative to the directory the tests run in.
		Intent intent = new Intent(context, PictureViewActivity.class)
				.setData(Uri.fromFile(new File("src/main/assets/rss.png")));
		PictureViewActivity activity = Robolectric.buildActivity(PictureViewActivity.class, intent).setup().get();
		// The picture is expected as the first child of the content frame.
		ImageView picture = (ImageView) activity.<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
		// Checks the drawable's intrinsic width, 48, so the file from the intent's data was
		// decoded and is not an empty image.
		assertEquals(48, picture.getDrawable().getIntrinsicWidth());
	}

	@Test
	public void contactUsSharesOnlyAMessage() {
		ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
		// An empty message starts nothing.
		activity.findViewById(R.id.contact_send).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.<EditText>findViewById(R.id.contact_message).setText("Hello");
		activity.findViewById(R.id.contact_send).performClick();
		assertEquals("Hello", sharedText(shadowOf(activity).getNextStartedActivity()));
	}

	@Test
	public void categoriesAndVideoSourcesListWhatTheProviderHolds() {
		TestRows.insert(TamTamContentProvider.CONTENT_URI_CATEGORIES, "name", "Sport");
		TestRows.insert(TamTamContentProvider.CONTENT_URI_CATEGORIES, "name", "Politics");
		TestRows.insert(TamTamContentProvider.CONTENT_URI_VIDEO_SOURCES, "name", "Channel");
		CategoriesActivity categories = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
		// Sport was inserted before Politics, yet Politics comes first, so categories are listed
		// by name rather than by insertion.
		assertEquals(Arrays.asList("Politics", "Sport"), TestRows.shown(categories.getListAdapter(), "name"));
		VideosSourceItemsGridActivity sources = Robolectric.buildActivity(VideosSourceItemsGridActivity.class).setup().get();
		assertEquals(Arrays.asList("Channel"),
				TestRows.shown(sources.<GridView>findViewById(R.id.sources_gridview).getAdapter(), "name"));
	}
}
