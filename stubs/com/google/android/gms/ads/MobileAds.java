package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads entry point, an ad service that is not rebuilt here.
 */
public class MobileAds {

	public static void setRequestConfiguration(RequestConfiguration configuration) {
	}
}
