package com.norletra.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad service's banner, which cannot be had here: a plain grey strip saying "Ad"
 * in the place the banner takes. No ads are fetched or shown.
 */
public class AdBanner extends TextView {

	public AdBanner(Context context) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.LTGRAY);
		setBackgroundColor(Color.DKGRAY);
		setVisibility(View.INVISIBLE);
	}

	/**
	 * Places the banner at the bottom of a RelativeLayout, height pixels tall.
	 */
	public void attach(ViewGroup parent, int height) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		parent.addView(this, params);
	}

	public void show(Animation animation) {
		setVisibility(View.VISIBLE);
		if (animation != null)
			startAnimation(animation);
	}
}
