/*
 * Stand-in for the StartApp ad SDK, which can't be had here: init reaches no ad server.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
	public static void init(Context context, String applicationId, boolean returnAds) {
	}
}
