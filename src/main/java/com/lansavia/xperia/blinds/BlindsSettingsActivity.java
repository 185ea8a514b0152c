package com.lansavia.xperia.blinds;

import android.os.Bundle;

import com.velvavex.a.a.a.b;
import com.velvavex.a.a.a.c;
import com.velvavex.support.g;

public class BlindsSettingsActivity extends g {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs on every creation; exactly one of c() or a() is called, chosen by b().
		b interstitialAd = c.a(this, "ca-app-pub-0000000000000000/0000000000");
		if (interstitialAd.b()) {
			interstitialAd.c();
		} else {
			interstitialAd.a();
		}
	}
}
