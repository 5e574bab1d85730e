/*
 * A ListView that sets itself non-clickable after the base constructor runs in each of its three
 * constructors, so every inflation path ends non-clickable; setSelection only hands the position
 * to ListView.
 */
package de.torsatec.android.sdt.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewNoMove extends ListView {
	public ListViewNoMove(Context context) {
		super(context);
		this.setClickable(false);
	}

	public ListViewNoMove(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setClickable(false);
	}

	public ListViewNoMove(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setClickable(false);
	}

	@Override
	public void setSelection(int position) {
		super.setSelection(position);
	}
}
