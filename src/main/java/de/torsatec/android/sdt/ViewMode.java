/*
 * Two display modes, each with a label that toString returns. fromString matches either the label
 * or the constant name, ignoring case, so "liste" and "LISTVIEW" both give ListView. Empty, null
 * or unknown input falls back to ViewPager.
 */
package de.torsatec.android.sdt;

import android.text.TextUtils;

public enum ViewMode {
    ListView("Liste"), 
    ViewPager("Pager");
    
    public final String label;
    
    private ViewMode(final String label) {
        this.label = label;
    }
    
    @Override
    public String toString() {
        return this.label;
    }
    
    /**
     * Returns false for null instead of throwing.
     */
    public boolean matches(final ViewMode other) {
        return other != null && this.compareTo(other) == 0;
    }
    
    public static ViewMode fromString(final String value) {
        ViewMode result = ViewPager;
        if (!TextUtils.isEmpty((CharSequence)value)) {
            for (final ViewMode v : values()) {
                final String s = v.toString();
                if (s.compareToIgnoreCase(value) != 0) {
                    if (v.name().compareToIgnoreCase(value) == 0) {
                        return v;
                    }
                    continue;
                }
                else {
                    return v;
                }
            }
        }
        return result;
    }
}
