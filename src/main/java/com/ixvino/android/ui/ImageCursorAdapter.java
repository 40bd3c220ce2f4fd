/*
 * Adapts a cursor to cells built in code. newView makes a vertical layout holding an ImageView and
 * then a TextView, and bindView fills both from the current row, loading the picture from the
 * app's assets.
 */
package com.ixvino.android.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows each row as a picture over a text. The picture is the asset named after the image
 * column's value with ".png" appended, else the default image asset.
 */
public class ImageCursorAdapter extends CursorAdapter {

	private final String textColumn;
	private final String imageColumn;
	private final String defaultImage;

	public ImageCursorAdapter(Context context, Cursor cursor, String idColumn, String textColumn, String imageColumn,
			String defaultImage) {
		super(context, cursor, 0);
		this.textColumn = textColumn;
		this.imageColumn = imageColumn;
		this.defaultImage = defaultImage;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// bindView finds the image at child 0 and the text at child 1, so this order must not
		// change.
		LinearLayout cell = new LinearLayout(context);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.addView(new ImageView(context));
		cell.addView(new TextView(context));
		return cell;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewGroup cell = (ViewGroup) view;
		((TextView) cell.getChildAt(1)).setText(cursor.getString(cursor.getColumnIndexOrThrow(textColumn)));
		ImageView picture = (ImageView) cell.getChildAt(0);
		// Cleared first so that a recycled cell shows no stale picture if loading fails.
		picture.setImageDrawable(null);
		try (InputStream in = openImage(context, cursor.getString(cursor.getColumnIndexOrThrow(imageColumn)) + ".png")) {
			picture.setImageBitmap(BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			Log.w(getClass().getName(), "no picture for " + defaultImage, e);
		}
	}

	/**
	 * Tries the named asset, then the default one. If both are missing, the second IOException
	 * reaches the catch in bindView.
	 */
	private InputStream openImage(Context context, String image) throws IOException {
		try {
			return context.getAssets().open(image);
		} catch (IOException e) {
			return context.getAssets().open(defaultImage);
		}
	}
}
