package de.torsatec.android.util;

import de.torsatec.sdt.ad.R;

/**
 * Drawable resource ids used by the utility classes.
 */
public final class DrawableResources {

	public static final int ic_launcher = R.drawable.ic_launcher;
}
