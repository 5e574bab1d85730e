package de.torsatec.android.util.view.fav;

/**
 * Told by a {@link FavBottomBar} whenever it shows or hides, so views that belong to the bar can
 * follow it.
 */
public interface BottomBarCallback {

    void setHintsShown(boolean shown);

    void animateBottomBar(boolean visible);
}
