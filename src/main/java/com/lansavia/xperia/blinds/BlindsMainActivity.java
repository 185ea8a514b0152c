package com.lansavia.xperia.blinds;

import android.os.Bundle;

import com.velvavex.ads.AdCache;
import com.velvavex.ads.AdController;
import com.velvavex.support.ThemePreviewActivity;

public class BlindsMainActivity extends ThemePreviewActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skipped while the locker app is missing; load() then runs only while isLoaded() is
		// false.
		if (!isLockerAppMissing()) {
			AdController interstitialAd = AdCache.getAd(this, "ca-app-pub-0000000000000000/0000000000");
			if (!interstitialAd.isLoaded()) {
				interstitialAd.load();
			}
		}
	}
}
