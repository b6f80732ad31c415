// Stand-in for the StartApp ad SDK's start-up: no ad network is here to initialise.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
	/**
	 * Ignores its arguments, unlike StartApp's init.
	 */
	public static void init(Context context, String appId, boolean returnAds) {
	}
}
