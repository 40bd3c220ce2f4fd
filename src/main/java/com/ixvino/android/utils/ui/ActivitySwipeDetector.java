/*
 * Touch listener that calls one of two empty hooks, which subclasses override, when the X position
 * moves between down and up by more than a minimum distance.
 */
package com.ixvino.android.utils.ui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a horizontal move between touch down and up that is longer than a minimum distance.
 */
public class ActivitySwipeDetector implements View.OnTouchListener {

	private static final int MIN_DISTANCE_DP = 100;

	private final float minDistance;
	private float downX;

	public ActivitySwipeDetector(Activity activity) {
		// On a screen of density 2, this is 200 pixels.
		minDistance = MIN_DISTANCE_DP * activity.getResources().getDisplayMetrics().density;
	}

	public void onRightToLeftSwipe() {
	}

	public void onLeftToRightSwipe() {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			return true;
		case MotionEvent.ACTION_UP:
			float deltaX = downX - event.getX();
			// Example with a 200 pixel minimum: down at 300 and up at 20 gives 280, a
			// right-to-left swipe. A move of exactly 200 is not enough.
			if (Math.abs(deltaX) > minDistance) {
				if (deltaX > 0) {
					onRightToLeftSwipe();
				} else {
					onLeftToRightSwipe();
				}
				return true;
			}
		}
		return false;
	}
}
