package de.torsatec.android.util;

import de.torsatec.sdt.ad.R;

/**
 * Attribute sets of the views in util.view; the readers use the index order of these arrays.
 */
public final class StyleableResources {

	/** 0 textUndo, 1 textActionPerformed. */
	public static final int[] UndoBar = R.styleable.UndoBar;
}
