package com.ixvino.android.tamtam.africa;

import androidx.fragment.app.Fragment;

/**
 * The type of WebViewActivity's unused details field.
 */
public class NewsDetailsFragment extends Fragment {
}
