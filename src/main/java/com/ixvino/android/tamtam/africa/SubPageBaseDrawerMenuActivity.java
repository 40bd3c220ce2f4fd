package com.ixvino.android.tamtam.africa;

/**
 * A screen below the home screen.
 */
public class SubPageBaseDrawerMenuActivity extends BaseDrawerMenuActivity {

	public SubPageBaseDrawerMenuActivity(int layoutId) {
		super(layoutId);
	}
}
