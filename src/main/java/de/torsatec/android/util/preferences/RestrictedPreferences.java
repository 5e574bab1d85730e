package de.torsatec.android.util.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import de.torsatec.android.util.prefs.PrefsEditorBase;

/**
 * A preference store whose restricted keys are locked to fixed values: the overlay of
 * {@link PrefsEditorBase} is the set of restricted keys that a subclass names.
 */
public abstract class RestrictedPreferences extends PrefsEditorBase {

    private static final long serialVersionUID = -2361526417010592147L;

    public RestrictedPreferences(Context context) {
        super(context);
    }

    /** @return true if the key is restricted. */
    protected abstract boolean hasKey(String key);

    /** @return the value a restricted key is locked to. */
    protected abstract Object getValue(String key);

    /** Called when the user tries to change a restricted key. */
    protected abstract void onClicked();

    /** Shows the locked value of a restricted key. */
    protected abstract void refreshPreference(Context context, String key);

    public abstract void refreshAll();

    @Override
    protected boolean isOverlaid(String name) {
        return hasKey(name);
    }

    @Override
    protected Object loadOverlay(String name) {
        return getValue(name);
    }

    @Override
    protected void notifyChanged(Context context, String key) {
        refreshPreference(context, key);
    }

    @Override
    protected void resetOverlay() {
        onClicked();
    }

    /** Nothing is restricted in the full version. */
    @Override
    public boolean isForced() {
        return isFullVersion();
    }

    @Override
    public void refresh() {
        refreshAll();
    }

    /**
     * Writes a Boolean, String, Integer, Long or Float under its own type; like the other setters
     * it leaves a restricted key alone.
     */
    @Override
    public void setValue(String key, Object value) {
        if (value instanceof Boolean) {
            writeBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            writeString(key, (String) value);
        } else if (value instanceof Integer) {
            writeInt(key, (Integer) value);
        } else if (value instanceof Long) {
            writeLong(key, (Long) value);
        } else if (value instanceof Float) {
            writeFloat(key, (Float) value);
        }
    }

    /*
     * The put and remove methods below write to the stored preferences even for a restricted key,
     * so that its locked value is stored.
     */
    public SharedPreferences.Editor put(String key, boolean value) {
        return editCompat().putBoolean(key, value);
    }

    public SharedPreferences.Editor put(String key, String value) {
        return editCompat().putString(key, value);
    }

    public SharedPreferences.Editor put(String key, int value) {
        return editCompat().putInt(key, value);
    }

    public SharedPreferences.Editor put(String key, long value) {
        return editCompat().putLong(key, value);
    }

    public SharedPreferences.Editor put(String key, float value) {
        return editCompat().putFloat(key, value);
    }

    public SharedPreferences.Editor removeValue(String key) {
        return editCompat().remove(key);
    }
}
