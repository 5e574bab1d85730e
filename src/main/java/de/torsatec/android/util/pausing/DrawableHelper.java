package de.torsatec.android.util.pausing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import java.lang.reflect.Method;

public class DrawableHelper {

	public static Drawable tint(Drawable d, int color) {
		// mutate() keeps the filter from reaching other drawables that share this drawable's
		// constant state; the caller gets that same mutated instance back.
		Drawable myDrawable = d.mutate();

		// created but never applied
		ColorFilter f = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);

		// The multiply is opaque black, so every source colour is cleared and the add term fills
		// each pixel with the given colour, while alpha is left as it was.
		ColorFilter b = new LightingColorFilter(Color.parseColor("#FF000000"), color);
		myDrawable.setColorFilter(b);

		return myDrawable;
	}

	/**
	 * @param iconDrawable
	 * @param iconSize
	 */
	public static Drawable scale(Context context, Drawable iconDrawable, float iconSize) {
		// Only BitmapDrawable input works; any other Drawable makes this cast throw
		// ClassCastException.
		BitmapDrawable _temp = ((BitmapDrawable) iconDrawable);
		Bitmap bitmap = _temp.getBitmap();
		// Scaled width comes from the intrinsic width and scaled height from the intrinsic height,
		// so a 40x20 bitmap at 1.5 comes out 60x30. The int cast truncates, and a product under 1
		// makes createScaledBitmap throw.
		return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, (int) (_temp.getIntrinsicWidth() * iconSize),
				(int) (_temp.getIntrinsicHeight() * iconSize), false));
	}

	@SuppressWarnings("deprecation")
	public static void setViewBackground(View view, Drawable image) {

		// Before JELLY_BEAN only setBackgroundDrawable is called. From JELLY_BEAN on,
		// setBackground is reached through reflection, and any failure is printed and swallowed,
		// so the background may stay unchanged.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackgroundDrawable(image);
		} else {
			try {
				Method m = View.class.getDeclaredMethod("setBackground",
						new Class[]{Drawable.class});
				try {
					m.invoke(view, new Object[]{image});
				} catch (Throwable e) {
					e.printStackTrace();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
