package com.lansavia.xperia.blinds;

import android.os.Bundle;

import com.velvavex.ads.AdCache;
import com.velvavex.ads.AdController;
import com.velvavex.support.ThemeSettingsActivity;

public class BlindsSettingsActivity extends ThemeSettingsActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs on every creation; exactly one of show() or load() is called, chosen by isLoaded().
		AdController interstitialAd = AdCache.getAd(this, "ca-app-pub-0000000000000000/0000000000");
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			interstitialAd.load();
		}
	}
}
