/*
 * Decodes the image behind the intent's data URI into a full-screen ImageView. If the stream
 * cannot be opened, the failure is logged and the view stays empty.
 */
package com.ixvino.android.tamtamlib;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the picture at the intent's data URI, filling the screen.
 */
public class BasePictureViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView picture = new ImageView(this);
		// The stream is closed after decoding. Data that does not decode yields a null bitmap,
		// which also leaves the view blank.
		try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
			picture.setImageBitmap(BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			Log.w(getClass().getName(), "no picture at " + getIntent().getData(), e);
		}
		setContentView(picture);
	}
}
