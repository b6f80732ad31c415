// Stand-in for the StartApp ad SDK: no ad network is here; each call that would show an ad logs it.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class StartAppAd {
	public StartAppAd(Context context) {
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState) {
		Log.i("StartAppAd", "showSplash: a StartApp splash ad would show here");
	}

	/**
	 * Only logs, where StartApp shows an ad; tests count these.
	 */
	public void showAd() {
		Log.i("StartAppAd", "showAd: a StartApp ad would show here");
	}

	public void loadAd() {
	}

	public void onBackPressed() {
		Log.i("StartAppAd", "onBackPressed: a StartApp exit ad would show here");
	}
}
