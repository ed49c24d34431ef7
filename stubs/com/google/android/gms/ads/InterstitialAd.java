// Plain stand-in for the mobile ad service's full-screen ad: no ad is ever served here, so every
// load tells the listener that it failed, and none is ever loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	/** The service's code for a request that found no ad. */
	private static final int NO_FILL = 3;
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		// Fails inside loadAd, unlike the service, which answers later.
		if (listener != null)
			listener.onAdFailedToLoad(NO_FILL);
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
