package de.torsatec.android.util;

import de.torsatec.sdt.ad.R;

/**
 * Attribute sets of the layouts in util.layout; the readers use the index order of these arrays.
 */
public final class Styleable {

	/** 0 horizontalSpacing, 1 verticalSpacing, 2 orientation, 3 debugDraw. */
	public static final int[] FlowLayout = R.styleable.FlowLayout;
	/** 0 layout_newLine, 1 layout_horizontalSpacing, 2 layout_verticalSpacing. */
	public static final int[] FlowLayout_LayoutParams = R.styleable.FlowLayout_LayoutParams;
}
