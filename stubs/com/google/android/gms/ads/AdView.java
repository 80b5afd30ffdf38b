// Stand-in for AdMob's AdView: an empty FrameLayout; loading an ad shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// loads an ad: none comes
	public void loadAd(AdRequest request) {
	}
}
