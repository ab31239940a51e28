/*
 * Stand-in for the Google Mobile Ads interstitial, which can't be had here. It reaches no ad server,
 * so no ad loads of itself: isLoaded() stays false. A test may play the server's part by calling the
 * listener that it keeps; show() has nothing to show and only notes that it was asked.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	AdListener listener;
	boolean shown;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
		shown = true;
	}
}
