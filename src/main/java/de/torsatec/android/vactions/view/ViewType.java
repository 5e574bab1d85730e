/*
 * Three public view type constants, spelled in lowercase as written.
 */
package de.torsatec.android.vactions.view;

public enum ViewType {
	togglebutton, button, demo
}
