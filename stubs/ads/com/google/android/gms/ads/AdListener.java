/*
 * Stand-in for the Google Mobile Ads listener, which can't be had here. The stand-in ads never load,
 * so none of these is called.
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
