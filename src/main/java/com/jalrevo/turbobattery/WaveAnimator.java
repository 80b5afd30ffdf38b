/*
 * Animates a WaveView. The target level is stored first with setWaterLevel, then startAnimation
 * runs an endless wave shift together with a one-off change from the view's current level to that
 * target. ObjectAnimator finds setWaveShiftRatio and setWaterLevelRatio by their property names.
 */
package com.jalrevo.turbobattery;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.gelitenight.waveview.library.WaveView;

public class WaveAnimator {

	private WaveView waveView;
	private float waterLevel;

	public WaveAnimator(WaveView waveView) {
		this.waveView = waveView;
	}

	public void setWaterLevel(float waterLevel) {
		this.waterLevel = waterLevel;
	}

	// the wave moves on while the water rises or falls to its level
	public void startAnimation() {
		waveView.setShowWave(true);

		// The shift runs from 0 to 1, one wavelength per second; because the sine repeats every
		// wavelength, restarting at 0 causes no jump.
		ObjectAnimator waveShift = ObjectAnimator.ofFloat(waveView,
				"waveShiftRatio", 0f, 1f);
		waveShift.setRepeatCount(ValueAnimator.INFINITE);
		waveShift.setDuration(1000);
		waveShift.setInterpolator(new LinearInterpolator());

		ObjectAnimator level = ObjectAnimator.ofFloat(waveView,
				"waterLevelRatio", waveView.getWaterLevelRatio(), waterLevel);
		level.setDuration(1000);
		level.setInterpolator(new DecelerateInterpolator());

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(waveShift, level);
		animatorSet.start();
	}
}
