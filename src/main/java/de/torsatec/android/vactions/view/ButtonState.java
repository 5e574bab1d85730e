/*
 * The four states StartButtonAnimator.setState switches on; each picks a background and an
 * animation loop.
 */
package de.torsatec.android.vactions.view;

enum ButtonState {
	idle, working, speaking, listening
}
