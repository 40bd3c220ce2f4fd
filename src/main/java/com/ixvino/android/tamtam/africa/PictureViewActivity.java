/*
 * Uses the base picture viewer as is, adding no members.
 */
package com.ixvino.android.tamtam.africa;

import com.ixvino.android.tamtamlib.BasePictureViewActivity;

public class PictureViewActivity extends BasePictureViewActivity {
	
	
}
