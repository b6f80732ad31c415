// Stand-in for the Appnext ad SDK's interstitial: no ad network is here, so no ad ever loads.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.util.Log;

import com.appnext.core.callbacks.OnAdError;

public class Interstitial {
	public Interstitial(Context context, String placementId) {
	}

	/**
	 * Loads nothing, unlike Appnext's, so isAdLoaded stays false.
	 */
	public void loadAd() {
	}

	public boolean isAdLoaded() {
		return false;
	}

	public void showAd() {
		Log.i("Interstitial", "showAd: an Appnext interstitial would show here");
	}

	public void setOnAdErrorCallback(OnAdError callback) {
	}
}
