package com.ixvino.android.tamtam.africa;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * A screen that shows the layout its subclass hands in.
 */
public class BaseDrawerMenuActivity extends FragmentActivity {

	private final int layoutId;

	public BaseDrawerMenuActivity(int layoutId) {
		this.layoutId = layoutId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
	}
}
