package de.torsatec.android.util.view.fav;

/**
 * Edge of the screen that a {@link FavBottomBar} leaves through when it hides.
 */
public enum BottomBarPosition {
    TOP, BOTTOM
}
