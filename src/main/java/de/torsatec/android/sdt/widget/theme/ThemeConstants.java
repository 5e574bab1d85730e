/*
 * Declares a public class with no fields, constants or methods.
 */
package de.torsatec.android.sdt.widget.theme;

public class ThemeConstants {

}
