package de.torsatec.android.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;

import de.torsatec.android.compat.sharedpreferences.SharedPreferencesCompat;

import java.util.Set;

/**
 * Typed preference access with chained setters. A preference can be overlaid, which means its
 * value comes from somewhere other than the stored preferences.
 */
public interface PreferenceStore
{
    // ---------------------------------------------------------------------------
    // The SharedPreferences part
    // ---------------------------------------------------------------------------
    
    /**
     * Start the chain for editing stuff.
     *  
     * @return self.
     */
    public PreferenceStore beginEdit();

    /** @see {@link android.content.SharedPreferences.Editor#putString(String, String)} */
    public PreferenceStore setString(String key, String str);

    /** @see {@link android.content.SharedPreferences.Editor#putBoolean(String, boolean)} */
    public PreferenceStore setBoolean(String key, boolean boolVal);

    /** @see {@link android.content.SharedPreferences.Editor#putInt(String, int)} */
    public PreferenceStore setInt(String key, int intVal);
    public PreferenceStore setLong(String key, long longVal);
    public PreferenceStore setFloat(String key, float floatVal);
    /**
     * Returns nothing, so unlike the other setters it cannot be chained.
     */
    public void setValue(String key, Object value);

    /**
     * The resource id names a string resource whose text is used as the preference key.
     */
    public PreferenceStore setStringResource(int resId, String value);
    public PreferenceStore setBooleanResource(int resId, boolean value);
    public PreferenceStore setLongResource(int resId, long value);
    public PreferenceStore removeResource(int resId);
    public PreferenceStore removeKey(String key);
    public PreferenceStore clearAll();

    public boolean getBooleanResource(int resId, boolean defVal);
    public String getStringResource(int resId, String defVal);

    /**
     * Determine whether overlays are ignored and every preference is accessed directly.
     */
    public boolean isForced();

    public void refresh();

    /**
     * Writes every change queued since beginEdit() in one step.
     */
    public boolean commit();
    public boolean contains(String key);
    public Context getContext();
    public SharedPreferencesCompat getCompat();

    public boolean getBoolean(String key, boolean defValue);
    public int getInt(String key, int defValue);
    public long getLong(String key, long defValue);
    public String getString(String key, String defValue);

    public boolean onPreferenceChange(Preference preference, Object newValue);

    /**
     * @return true in the full version, where no preference is restricted.
     */
    public boolean isFullVersion();

    /**
     * Overlays a preference with a value; a null value lifts the overlay's value.
     */
    public void putValue(String key, Object value);
    /**
     * Returns an Editor instead of a PreferenceStore, so a chain continued from here only has
     * Editor methods.
     */
    public SharedPreferences.Editor putStringSet(String key, Set<String> values);

    /*
     * The store is its own SharedPreferences.Editor: these write like the setters above, and
     * their commit() is the store's.
     */
    public SharedPreferences.Editor edit();
    public SharedPreferences.Editor putString(String key, String value);
    public SharedPreferences.Editor putBoolean(String key, boolean value);
    public SharedPreferences.Editor putInt(String key, int value);
    public SharedPreferences.Editor putLong(String key, long value);
    public SharedPreferences.Editor remove(String key);
}
