/*
 * Creates the calendar chooser state for an activity, then applies the widget theme to that
 * activity, and returns the chooser state to the caller.
 */
package de.torsatec.android.sdt.widget.theme;

import android.app.Activity;

import de.torsatec.android.sdt.calendar.CalendarAppChooser;
import de.torsatec.android.util.pausing.ItemPair;

public class ThemeLoader {

    
    public static ItemPair applyThemeAndLoad(final Activity activity) {
        
        ItemPair cacheIntent = CalendarAppChooser.createChooserState(activity);
        ThemeSwitcher.applyTheme(activity);
        
        return cacheIntent;
        
    }
    
}
