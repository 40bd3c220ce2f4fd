package com.ixvino.android.tamtam.africa;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.util.Xml;

import com.ixvino.android.tamtam.africa.contentprovider.TamTamContentProvider;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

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
	 * Runs on the worker thread: retrieves the news and the videos of the active sources.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		retrieve(this, TamTamContentProvider.CONTENT_URI_NEWS_SOURCES, TamTamContentProvider.CONTENT_URI_NEWS);
		retrieve(this, TamTamContentProvider.CONTENT_URI_VIDEO_SOURCES, TamTamContentProvider.CONTENT_URI_VIDEOS);
	}

	/**
	 * Reads the RSS 2.0 feed of each active source of sourcesUri and inserts its items into
	 * itemsUri. A source that fails to load or parse is logged and skipped.
	 */
	static void retrieve(Context context, Uri sourcesUri, Uri itemsUri) {
		ContentResolver resolver = context.getContentResolver();
		Cursor sources = resolver.query(sourcesUri, new String[] { "_id", "url", "is_blog" }, "is_active=1", null, null);
		while (sources.moveToNext()) {
			List<ContentValues> items = new ArrayList<>();
			try (InputStream in = new URL(sources.getString(1)).openStream()) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, null);
				ContentValues item = null;
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					String tag = parser.getName();
					if (event == XmlPullParser.START_TAG && "item".equals(tag)) {
						item = new ContentValues();
						item.put("source_id", sources.getLong(0));
						item.put("is_blog", sources.getInt(2));
						items.add(item);
					} else if (event == XmlPullParser.END_TAG && "item".equals(tag)) {
						item = null;
					} else if (event == XmlPullParser.START_TAG && item != null
							&& ("title".equals(tag) || "link".equals(tag))) {
						item.put(tag, parser.nextText());
					}
				}
			} catch (IOException | XmlPullParserException e) {
				Log.w("RssRetrieveService", "skipped the feed " + sources.getString(1), e);
				continue;
			}
			for (ContentValues item : items) {
				resolver.insert(itemsUri, item);
			}
		}
		sources.close();
	}

}
