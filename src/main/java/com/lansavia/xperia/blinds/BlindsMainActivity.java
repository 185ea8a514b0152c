package com.lansavia.xperia.blinds;

import android.os.Bundle;

import com.velvavex.a.a.a.b;
import com.velvavex.a.a.a.c;
import com.velvavex.support.e;

public class BlindsMainActivity extends e {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skipped when the inherited a() is true; interstitialAd.a() then runs only while b() is
		// false.
		if (!a()) {
			b interstitialAd = c.a(this, "ca-app-pub-0000000000000000/0000000000");
			if (!interstitialAd.b()) {
				interstitialAd.a();
			}
		}
	}
}
