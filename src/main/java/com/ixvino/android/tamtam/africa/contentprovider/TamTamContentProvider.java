/*
 * Backs five SQLite tables with a content provider. query, insert, update and delete pass straight
 * to the database and take the table name from the URI's last path segment. The database is
 * created on first access with two source tables and two item tables that share a schema, plus a
 * categories table.
 */
package com.ixvino.android.tamtam.africa.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Serves the app's tables; the last path segment of a URI names its table.
 */
public class TamTamContentProvider extends ContentProvider {

	public static final String AUTHORITY = "com.ixvino.android.tamtam.africa.contentprovider";

	/**
	 * Each URI's last segment equals a table name created in DatabaseHelper.onCreate.
	 */
	public static final Uri CONTENT_URI_NEWS_SOURCES = Uri.parse("content://" + AUTHORITY + "/news_sources");
	public static final Uri CONTENT_URI_NEWS = Uri.parse("content://" + AUTHORITY + "/news");
	public static final Uri CONTENT_URI_VIDEO_SOURCES = Uri.parse("content://" + AUTHORITY + "/video_sources");
	public static final Uri CONTENT_URI_VIDEOS = Uri.parse("content://" + AUTHORITY + "/videos");
	public static final Uri CONTENT_URI_CATEGORIES = Uri.parse("content://" + AUTHORITY + "/categories");

	/**
	 * Set in onCreate; the database file is opened lazily by the first getReadableDatabase or
	 * getWritableDatabase call.
	 */
	private SQLiteOpenHelper database;

	@Override
	public boolean onCreate() {
		database = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Example: CONTENT_URI_NEWS gives the table "news"; no group by or having clause is used.
		return database.getReadableDatabase().query(uri.getLastPathSegment(), projection, selection, selectionArgs,
				null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * An item whose link is already stored is ignored.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// When the link already exists, the row is skipped and insertWithOnConflict returns -1, so
		// the returned URI ends in /-1 rather than in the existing row's id.
		long id = database.getWritableDatabase().insertWithOnConflict(uri.getLastPathSegment(), null, values,
				SQLiteDatabase.CONFLICT_IGNORE);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return database.getWritableDatabase().delete(uri.getLastPathSegment(), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return database.getWritableDatabase().update(uri.getLastPathSegment(), values, selection, selectionArgs);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		private static final String SOURCE_COLUMNS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, url TEXT,"
				+ " is_active INTEGER DEFAULT 1, is_blog INTEGER DEFAULT 0)";
		/**
		 * link UNIQUE drives the duplicate check. SQLite lets a UNIQUE column hold several NULLs,
		 * so items without a link are never treated as repeats. modified_dt defaults to the insert
		 * time.
		 */
		private static final String ITEM_COLUMNS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, source_id INTEGER,"
				+ " title TEXT, link TEXT UNIQUE, is_blog INTEGER DEFAULT 0, stared INTEGER DEFAULT 0,"
				+ " deleted INTEGER DEFAULT 0, modified_dt TIMESTAMP DEFAULT CURRENT_TIMESTAMP)";

		DatabaseHelper(Context context) {
			super(context, "tamtam.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			for (String table : new String[] { "news_sources", "video_sources" }) {
				db.execSQL("CREATE TABLE " + table + SOURCE_COLUMNS);
			}
			for (String table : new String[] { "news", "videos" }) {
				db.execSQL("CREATE TABLE " + table + ITEM_COLUMNS);
			}
			db.execSQL("CREATE TABLE categories (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
