/*
 * Declares one int constant per animation name in a final class with no methods. Each field is a
 * compile-time constant, so javac copies its value into every class that reads it. A changed value
 * here takes effect in those classes only after they are recompiled as well.
 */
package de.torsatec.android.util;

public final class AnimResources {

	public static final int abc_fade_in = 0x7f040000;
	public static final int abc_fade_out = 0x7f040001;
	public static final int abc_slide_in_bottom = 0x7f040002;
	public static final int abc_slide_in_top = 0x7f040003;
	public static final int abc_slide_out_bottom = 0x7f040004;
	public static final int abc_slide_out_top = 0x7f040005;
	public static final int card_left_down_animation_out = 0x7f040006;
	public static final int card_left_up_animation = 0x7f040007;
	public static final int card_left_up_animation_out = 0x7f040008;
	public static final int card_right_up_animation = 0x7f040009;
	public static final int push_down_in = 0x7f04000a;
	public static final int push_down_out = 0x7f04000b;
	public static final int push_up_in = 0x7f04000c;
	public static final int push_up_out = 0x7f04000d;
	public static final int view_transition_in_left = 0x7f04000e;
	public static final int view_transition_in_right = 0x7f04000f;
	public static final int view_transition_out_left = 0x7f040010;
	public static final int view_transition_out_right = 0x7f040011;

}
