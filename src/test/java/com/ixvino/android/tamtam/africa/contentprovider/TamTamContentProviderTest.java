package com.ixvino.android.tamtam.africa.contentprovider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TamTamContentProviderTest {

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	private void insertVideo(String link, String modified, int stared) {
		ContentValues values = new ContentValues();
		values.put("title", link);
		values.put("link", link);
		values.put("modified_dt", modified);
		values.put("stared", stared);
		resolver.insert(TamTamContentProvider.CONTENT_URI_VIDEOS, values);
	}

	@Test
	public void softDeleteMarksOnlyOldUnstaredVideosAndLinksStayUnique() {
		insertVideo("old", "2000-01-01 00:00:00", 0);
		insertVideo("old", "2000-01-01 00:00:00", 0);
		insertVideo("old-stared", "2000-01-01 00:00:00", 1);
		ContentValues newVideo = new ContentValues();
		newVideo.put("link", "new");
		resolver.insert(TamTamContentProvider.CONTENT_URI_VIDEOS, newVideo);

		// The update that VideosTabHostFragment.deleteOldItems runs, with 30 days.
		ContentValues deleted = new ContentValues();
		deleted.put("deleted", 1);
		assertEquals(1, resolver.update(TamTamContentProvider.CONTENT_URI_VIDEOS, deleted,
				"deleted=0 AND stared=0 AND ( julianday('now') - julianday(modified_dt) >= 30 )", null));

		Cursor cursor = resolver.query(TamTamContentProvider.CONTENT_URI_VIDEOS, new String[] { "link", "deleted" },
				"", null, "link");
		StringBuilder rows = new StringBuilder();
		while (cursor.moveToNext()) {
			rows.append(cursor.getString(0)).append('=').append(cursor.getInt(1)).append(' ');
		}
		assertEquals("new=0 old=1 old-stared=0 ", rows.toString());
	}
}
