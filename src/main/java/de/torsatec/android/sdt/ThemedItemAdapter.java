/*
 * Array adapter that puts a step icon left of each row's label. Rows 0, 1 and 2 get the tap-mic,
 * speak-now and done icons, and later rows get none. Whether the context uses the standard new
 * theme is checked once, in the constructor, and picks the icon set. Bounds come from each
 * drawable's intrinsic size, because setCompoundDrawables needs bounds set to draw.
 */
package de.torsatec.android.sdt;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.torsatec.android.sdt.calendar.ThemeUtils;
import de.torsatec.sdt.ad.R;

import java.util.List;

class ThemedItemAdapter extends ItemArrayAdapter {
	final StartScreenController owner;
	boolean themed = false;
	
	public ThemedItemAdapter(StartScreenController controller, Context context, int resId, int textId, List objects) {
		super(context, resId, textId, objects);
		owner = controller;
		themed = R.style.ThemeStandardNew == ThemeUtils.getThemeResId(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		TextView tv = (TextView) v.findViewById(R.id.label);
		Drawable d = null;
		if (position == 0) {
			d = v.getContext().getResources().getDrawable(themed ? R.drawable.ic_start_tap_mic_s : R.drawable.ic_start_tap_mic_l_d);
		}
		else if (position == 1) {
			d = v.getContext().getResources().getDrawable(themed ? R.drawable.ic_start_speak_now_s : R.drawable.ic_start_speak_now_l_d);
		}
		else if (position == 2) {
			d = v.getContext().getResources().getDrawable(themed ? R.drawable.ic_start_done_s : R.drawable.ic_start_done_l_d);
		}
		if (d != null) {
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		}
		// Rows past 2 pass null, which also clears an icon left on a recycled row view.
		tv.setCompoundDrawables(d, null, null, null);
		return v;
	}
}
