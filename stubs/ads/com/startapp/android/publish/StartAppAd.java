/*
 * Stand-in for the StartApp ad, which can't be had here. It reaches no ad server, so no ad loads
 * and back shows none.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
	public StartAppAd(Context context) {
	}

	public void loadAd() {
	}

	public void onBackPressed() {
	}
}
