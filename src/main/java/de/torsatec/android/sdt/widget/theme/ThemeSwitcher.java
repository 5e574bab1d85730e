/*
 * Switches an activity to the translucent widget variant of its current app theme. A fixed map
 * from the three app styles to their widget styles is looked up with the theme id that ThemeUtils
 * reports.
 */
package de.torsatec.android.sdt.widget.theme;

import android.app.Activity;
import android.util.SparseIntArray;

import de.torsatec.android.sdt.calendar.ThemeUtils;
import de.torsatec.sdt.ad.R;

public class ThemeSwitcher {

    /**
     * Filled once in the static block. Keys are app theme styles and values are the matching
     * translucent widget styles.
     */
    private static final SparseIntArray themeMap = new SparseIntArray();
    static {
        themeMap.put(R.style.ThemeLightNew, R.style.WidgetThemeLightTranslucentNew);
        themeMap.put(R.style.ThemeDarkNew, R.style.WidgetThemeDarkTranslucentNew);
        themeMap.put(R.style.ThemeStandardNew, R.style.WidgetThemeStandardTranslucentNew);
    }
    
    public static void applyTheme(final Activity activity) {
        
        int theme = ThemeUtils.getThemeResId(activity);
        int widgetTheme = themeMap.get(theme);
        activity.setTheme(widgetTheme);
        
    }
    
}
