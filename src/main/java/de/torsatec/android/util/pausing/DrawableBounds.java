/*
 * Scales a drawable's bounds by one factor, so its aspect ratio is kept.
 */
package de.torsatec.android.util.pausing;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawableBounds {

	public static Drawable fitBounds(Drawable d, int width, int height) {

		int imgWidth = d.getIntrinsicWidth();
		int imgHeight = d.getIntrinsicHeight();

		float extraWidth = Math.abs(imgWidth - width);
		float extraHeight = Math.abs(imgHeight - height);

		float factor;
		// The side further from its target sets the factor: a 100x50 image for 200x60 differs by
		// 100 versus 10, so factor 2 gives 200x100.
		if ((extraWidth - extraHeight) > 0) {
			factor = width / (float) imgWidth;
		} else {
			factor = height / (float) imgHeight;
		}
		d.setBounds(new Rect(0, 0, (int) (imgWidth * factor), (int) (imgHeight * factor)));

		return d;
	}

}
