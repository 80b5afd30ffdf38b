// Stand-in for the WaveView library's WaveView: a round view that draws water (a sine-wave topped shape) up to a
// level ratio, with a border; WaveAnimator animates its setters by property name.
package com.gelitenight.waveview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {

	private static final int WATER_COLOR = 0x8828a8e6;

	private final Paint waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path water = new Path();
	private final Path clip = new Path();

	private float waterLevelRatio = 0.5f;
	private float waveShiftRatio = 0f;
	private float amplitudeRatio = 0.05f;
	private boolean showWave = true;
	private int borderWidth = 0;

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		waterPaint.setStyle(Paint.Style.FILL);
		waterPaint.setColor(WATER_COLOR);
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	// border width (pixels) and colour
	public void a(int borderWidth, int borderColor) {
		this.borderWidth = borderWidth;
		borderPaint.setStrokeWidth(borderWidth);
		borderPaint.setColor(borderColor);
		invalidate();
	}

	// water level, 0 (empty) to 1 (full)
	public void setWaterLevelRatio(float ratio) {
		waterLevelRatio = ratio;
		invalidate();
	}

	public float getWaterLevelRatio() {
		return waterLevelRatio;
	}

	// horizontal shift of the wave, in wave lengths (the view's width)
	public void setWaveShiftRatio(float ratio) {
		waveShiftRatio = ratio;
		invalidate();
	}

	// height of the wave, as a share of the view's height
	public void setAmplitudeRatio(float ratio) {
		amplitudeRatio = ratio;
		invalidate();
	}

	// whether the water shows
	public void setShowWave(boolean show) {
		showWave = show;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		if (width <= 0 || height <= 0) {
			return;
		}
		float cx = width / 2f;
		float cy = height / 2f;
		float radius = Math.min(width, height) / 2f - borderWidth / 2f;
		if (showWave) {
			float level = height * (1f - waterLevelRatio);
			float amplitude = height * amplitudeRatio;
			water.reset();
			water.moveTo(0, height);
			for (int x = 0; x <= width; x++) {
				double angle = 2 * Math.PI * ((double) x / width + waveShiftRatio);
				water.lineTo(x, level + (float) (amplitude * Math.sin(angle)));
			}
			water.lineTo(width, height);
			water.close();
			clip.reset();
			clip.addCircle(cx, cy, Math.max(radius, 0), Path.Direction.CW);
			canvas.save();
			canvas.clipPath(clip);
			canvas.drawPath(water, waterPaint);
			canvas.restore();
		}
		if (borderWidth > 0) {
			canvas.drawCircle(cx, cy, radius, borderPaint);
		}
	}
}
