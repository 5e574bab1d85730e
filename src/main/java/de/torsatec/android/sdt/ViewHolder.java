/*
 * Plain holder for a TextView label and an ImageButton.
 */
package de.torsatec.android.sdt;

import android.widget.ImageButton;
import android.widget.TextView;

class ViewHolder {
  TextView label;
  ImageButton button;

}
