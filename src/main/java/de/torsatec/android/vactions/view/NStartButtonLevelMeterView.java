/*
 * Draws the last few audio levels as concentric translucent circles. setLevel appends a sample,
 * trims the list to the newest three and invalidates. onDraw paints each sample as a filled
 * circle, plus an outline for large ones. The level is used directly as a radius in pixels, capped
 * at the view's maximum radius.
 */
package de.torsatec.android.vactions.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import de.torsatec.android.R;

import java.util.ArrayList;
import java.util.List;

public class NStartButtonLevelMeterView extends View {

	private Paint paint = new Paint(1);
	private float level;
	private int maxSamples = 3;
	private List samples = new ArrayList();
	
	public NStartButtonLevelMeterView(Context context) {
		super(context);
	}

	public NStartButtonLevelMeterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NStartButtonLevelMeterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int centerX = getWidth() / 2;
		int centerY = getHeight() / 2;
		// The maximum radius is 0.4 of the width, so a 100-pixel view gives centerX 50, radius 40
		// and an outline threshold of 20.
		float radius = (centerX * 2.0F) / 2.5F;
		int r = getContext().getResources().getColor(R.color.white);

		Float[] samplesArray = (Float[]) samples.toArray(new Float[samples.size()]);
		
		float averageRadius = radius / 2.0F;
		int maxAlpha = 150;
		int strokeAlpha = 220;
		
		for (Float sample : samplesArray) {
			
			float rawRadius = sample;
			
			float renderRadius = rawRadius <  radius ? rawRadius : radius;
			
			// Alphas are divided again on each pass, so later samples fade: with three samples the
			// fill alpha goes 50, 16, 5 and the stroke alpha 73, 24, 8.
			maxAlpha = maxAlpha / samplesArray.length;
			strokeAlpha = strokeAlpha / samplesArray.length;
			
			paint.setColor(r);
			paint.setAntiAlias(true);
			paint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
			paint.setAlpha(maxAlpha);
			canvas.drawCircle(centerX, centerY, renderRadius, paint);
			
			paint.setColor(r);
			paint.setAntiAlias(true);
			paint.setStyle(android.graphics.Paint.Style.STROKE);
			paint.setAlpha(strokeAlpha);
			paint.setStrokeWidth((4.5F));
			paint.setStrokeWidth(2.5F);
			
			if (renderRadius > averageRadius)
				canvas.drawCircle(centerX, centerY, renderRadius, paint);
		}
	}
	
	public void setLevel(float levels) {
		this.level = levels;
		
		addSample(this.level);
		
		invalidate();
	}

	private void addSample(float sample) {
		this.samples.add(sample);
		
		int samplesSize = this.samples.size();
		
		if (samplesSize > this.maxSamples) {
			// Keeps only the newest maxSamples entries: with four entries, removes is 1 and
			// indices 1 to 3 are copied into a new list.
			int removes = samplesSize - this.maxSamples;

			try {
				List samples = new ArrayList();
				for (int i = removes; i < samplesSize; i++) {
					samples.add(this.samples.get(i));
				}

				this.samples = samples;
			} catch (Throwable t) {
				t.printStackTrace();
				this.samples = new ArrayList();
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		
		// Measures a square from the width spec and ignores the height.
		setMeasuredDimension(w, w);
		setMinimumHeight(w);
		setMinimumHeight(h);
	}

}
