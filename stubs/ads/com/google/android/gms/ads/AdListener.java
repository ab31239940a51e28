/*
 * Stand-in for the Google Mobile Ads listener, which can't be had here. The stand-in ads load only
 * when a test calls onAdLoaded(), as the ad server would.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
