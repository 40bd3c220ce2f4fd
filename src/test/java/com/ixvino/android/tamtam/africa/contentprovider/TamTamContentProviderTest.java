/*
 * Robolectric test that runs the soft-delete update through the real provider. It checks which
 * rows are marked deleted and that a repeated link leaves one row.
 */
package com.ixvino.android.tamtam.africa.contentprovider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.ixvino.android.tamtam.africa.TestRows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TamTamContentProviderTest {

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	@Test
	public void softDeleteMarksOnlyOldUnstaredVideosAndLinksStayUnique() {
		TestRows.insert(TamTamContentProvider.CONTENT_URI_VIDEOS, "link", "old", "modified_dt", "2000-01-01");
		// The same link again: the final listing holds a single "old" row, so the provider keeps
		// one row per link.
		TestRows.insert(TamTamContentProvider.CONTENT_URI_VIDEOS, "link", "old", "modified_dt", "2000-01-01");
		TestRows.insert(TamTamContentProvider.CONTENT_URI_VIDEOS, "link", "old-stared", "modified_dt", "2000-01-01", "stared", "1");
		TestRows.insert(TamTamContentProvider.CONTENT_URI_VIDEOS, "link", "new");

		// The update that VideosTabHostFragment.deleteOldItems runs, with 30 days.
		ContentValues deleted = new ContentValues();
		deleted.put("deleted", 1);
		// Exactly one row matches. The old-stared row fails stared=0, and "new" is not matched by
		// the age test.
		assertEquals(1, resolver.update(TamTamContentProvider.CONTENT_URI_VIDEOS, deleted,
				"deleted=0 AND stared=0 AND ( julianday('now') - julianday(modified_dt) >= 30 )", null));

		// The empty selection applies no filter, and rows marked deleted still come back through
		// this URI.
		Cursor cursor = resolver.query(TamTamContentProvider.CONTENT_URI_VIDEOS, new String[] { "link", "deleted" },
				"", null, "link");
		StringBuilder rows = new StringBuilder();
		while (cursor.moveToNext()) {
			rows.append(cursor.getString(0)).append('=').append(cursor.getInt(1)).append(' ');
		}
		// Rows are sorted by link, so "new" sorts before "old", which sorts before "old-stared".
		assertEquals("new=0 old=1 old-stared=0 ", rows.toString());
	}
}
