package de.torsatec.android.resources;

import de.torsatec.android.R;

/**
 * Frames of the start button's animations: w* while working, l* while speaking.
 */
public final class DIALOG_LOADING {
    public static final int w1 = R.drawable.startbutton_working_w1;
    public static final int w3 = R.drawable.startbutton_working_w3;
    public static final int w5 = R.drawable.startbutton_working_w5;
    public static final int w7 = R.drawable.startbutton_working_w7;
    public static final int w9 = R.drawable.startbutton_working_w9;
    public static final int w11 = R.drawable.startbutton_working_w11;
    public static final int l1 = R.drawable.startbutton_speaking_l1;
    public static final int l3 = R.drawable.startbutton_speaking_l3;
    public static final int l6 = R.drawable.startbutton_speaking_l6;
    public static final int l9 = R.drawable.startbutton_speaking_l9;
}
