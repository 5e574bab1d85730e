package de.torsatec.android.util.pausing;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

/**
 * Static helpers that read values out of theme and style resources. defaultValue is public and
 * mutable, and it is both the fallback result and the threshold used by isAboveDefault.
 */
public class ThemeResolver {

	public static int defaultValue = 0;

	/**
	 * Resolve a style directly from the theme or the default style
	 *
	 * @param defStyle     the default style ID
	 * @param theme        the theme ID
	 * @param defAttribute the resource attribute inside the theme
	 */
	public static TypedValue resolveStyleValue(Activity context, int defStyle, int theme, int defAttribute) {
		TypedValue result = null;
		TypedArray attributes;
		if (-1 < defStyle) {
			attributes = context.obtainStyledAttributes(defStyle, new int[]{theme});
		} else {
			attributes = context.obtainStyledAttributes(theme, new int[]{defAttribute});
		}

		try {
			for (int i = 0; i < attributes.length(); i++) {
				TypedValue tv = null;
				if (attributes.hasValue(i)) {
					tv = new TypedValue();
					attributes.getValue(i, tv);
					if (tv != null) {
						if (tv.type == TypedValue.TYPE_REFERENCE) {
							result = resolveStyleValue(context, -1, tv.resourceId, defAttribute);
						} else {
							result = tv;
						}
					}
				}
			}
		} finally {
			// recycle() in finally returns the TypedArray even when the recursion throws.
			attributes.recycle();
		}
		return result;
	}

	public static Integer resolveIntegerAttr(Activity context, int defStyle, int theme, int defAttribute) {
		Integer result = null; // not resolved yet
		TypedValue tv = resolveStyleValue(context, defStyle, theme, defAttribute);
		// A TYPE_STRING value gives its resourceId rather than the string, and a decimal or hex
		// integer value gives its data. Any other type gives null.
		if (tv != null) if (tv.type == TypedValue.TYPE_STRING) result = tv.resourceId;
		else if (tv.type == TypedValue.TYPE_INT_DEC || tv.type == TypedValue.TYPE_INT_HEX) result = tv.data;
		return result;
	}

	public static boolean isAboveDefault(int value) {
		return value > defaultValue;
	}

	/**
	 * The attribute is first resolved to a style resource, and that style is then asked for the
	 * same attribute. Returns defaultValue when the style does not set it.
	 */
	public static int resolveResourceId(Context context, int attr) {
		int result = defaultValue;
		TypedValue typedvalueattr = new TypedValue(); // Get styled defaults
		context.getTheme().resolveAttribute(attr, typedvalueattr, true);
		int[] attribute = new int[]{attr}; // Declare styleable value using
		// TypedArray
		TypedArray array = context.obtainStyledAttributes(typedvalueattr.resourceId, attribute);
		result = array.getResourceId(0, defaultValue); // Get styled >RESOURCEID<
		array.recycle();
		return result;
	}

	public static int resolveColor(Context context, int attr) {
		int result = defaultValue;
		TypedValue typedvalueattr = new TypedValue(); // Get styled defaults
		context.getTheme().resolveAttribute(attr, typedvalueattr, true);
		int[] attribute = new int[]{attr}; // Declare styleable value using
		// TypedArray
		TypedArray array = context.obtainStyledAttributes(typedvalueattr.resourceId, attribute);
		result = array.getColor(0, defaultValue); // Get styled >COLOR<
		array.recycle();
		return result;
	}

}
