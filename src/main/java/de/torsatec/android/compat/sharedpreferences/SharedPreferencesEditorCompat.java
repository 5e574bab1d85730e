package de.torsatec.android.compat.sharedpreferences;

import android.content.SharedPreferences;

import java.util.Set;

/**
 * Wraps a {@link SharedPreferences.Editor}; apply() falls back to commit() where the platform has no apply().
 */
public class SharedPreferencesEditorCompat implements SharedPreferences.Editor {

    private final SharedPreferences.Editor editor;

    public SharedPreferencesEditorCompat(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override
    public SharedPreferencesEditorCompat putString(String key, String value) {
        editor.putString(key, value);
        return this;
    }

    @Override
    public SharedPreferencesEditorCompat putStringSet(String key, Set<String> values) {
        editor.putStringSet(key, values);
        return this;
    }

    @Override
    public SharedPreferencesEditorCompat putInt(String key, int value) {
        editor.putInt(key, value);
        return this;
    }

    @Override
    public SharedPreferencesEditorCompat putLong(String key, long value) {
        editor.putLong(key, value);
        return this;
    }

    @Override
    public SharedPreferencesEditorCompat putFloat(String key, float value) {
        editor.putFloat(key, value);
        return this;
    }

    @Override
    public SharedPreferencesEditorCompat putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        return this;
    }

    @Override
    public SharedPreferencesEditorCompat remove(String key) {
        editor.remove(key);
        return this;
    }

    @Override
    public SharedPreferencesEditorCompat clear() {
        editor.clear();
        return this;
    }

    @Override
    public boolean commit() {
        return editor.commit();
    }

    @Override
    public void apply() {
        try {
            editor.apply();
        } catch (AbstractMethodError e) {
            editor.commit();
        }
    }
}
