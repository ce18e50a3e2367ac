/*
 * Sets up the full-screen game screen: it creates a DrawView, inflates the ad layout, and stacks
 * the game view, a bottom image 53 dp high and a bottom banner ad in one RelativeLayout, then
 * registers itself with the StopWatch. DrawView calls pause when its pause icon is touched.
 */
package com.brinono.milkthecowfree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class GameActivity extends Activity {

	DrawView drawView;
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to come before setContentView, which Android enforces with an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		drawView = new DrawView(this);

		setContentView(R.layout.ad);

		adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");

		ImageView xmas = new ImageView(this);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.xmasbutton);
		xmas.setBackgroundDrawable(new BitmapDrawable(bitmap));

		RelativeLayout ad = (RelativeLayout) findViewById(R.id.layout_ad);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		LayoutParams layoutParamsXmas = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParamsXmas.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParamsXmas.height = (int) (getResources().getDisplayMetrics().density * 53);

		// Views added later are drawn over earlier ones, so the image and the banner sit on top of
		// the game view's bottom edge.
		ad.addView(drawView);
		ad.addView(xmas, layoutParamsXmas);
		ad.addView(adView, layoutParams);
		adView.loadAd(new AdRequest());

		StopWatch.getInstance().setActivity(this);
	}

	public void pause() {
		// The isPause guard means repeated touches on the icon, such as several move events, open
		// only one pause screen until the flag is cleared.
		if (!StopWatch.getInstance().isPause()) {
			StopWatch.getInstance().setPause(true);
			StopWatch.getInstance().pause();
			startActivity(new Intent(this, GamePauseActivit.class));
		}
	}

}
