/*
 * Splash screen. It starts loading an interstitial ad and shows a text in an asset font. After 5
 * seconds it launches MainActivity, finishes itself and shows the ad if the ad has loaded by then.
 * Back ends the whole process at once.
 */
package com.welratec.keyboards;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class LpageDdkhla extends Activity{

	public InterstitialAd interstitialAd;
	public Handler handler;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Loading starts before super.onCreate, so the ad gets the full 5 seconds to arrive.
		interstitialAd= new InterstitialAd(LpageDdkhla.this);
		interstitialAd.setAdUnitId(getString(R.string.interstitial_id2));

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitialAd.loadAd(adRequest);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.lpage_lowla_nachat);

		TextView textView = findViewById(R.id.textView1);
	    // Loaded from the assets folder; createFromAsset throws if the font file is not there.
	    Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fontstyle/rob.ttf");
	    textView.setTypeface(myTypeface);
		handler=new Handler();
		handler.postDelayed(new Runnable() {
            @Override
            public void run() {
				startActivity(new Intent(getApplicationContext(), MainActivity.class));
				finish();
				// Shown after finish(), so the ad appears over MainActivity. If the ad is not
				// ready, the chance is skipped and never retried.
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				} else {
					Log.d("TAG", "The interstitial wasn't loaded yet.");
				}
            }
		}, 5000);
	}

	@Override
	public void onDestroy() {
		// A splash closed or recreated within the 5 s drops its pending launch.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		finish();
		// Ends the process right after finish, which also discards the pending launch of
		// MainActivity.
		System.exit(0);
	}
}
