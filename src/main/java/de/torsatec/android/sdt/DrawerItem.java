/*
 * Holds one drawer row's label, action and icon ids (-1 means unset) and its bound views.
 */
package de.torsatec.android.sdt;

import android.view.View;
import android.widget.TextView;

import java.io.Serializable;

class DrawerItem implements Serializable {

	private static final long serialVersionUID = -3697848673387929543L;

	int textResId = -1;
    int itemId = -1;
    int iconResId = -1;
	TextView textView;
    View view;
	
}
