/*
 * Wraps the context's default SharedPreferences and serves as its own SharedPreferences.Editor and
 * PreferenceStore, with subclasses deciding through isOverlaid and loadOverlay which keys take a
 * fixed overlay value. Reads go through isDirect: an overlaid key is read from loadOverlay,
 * converted via its string form, and reported absent by contains, while a direct key is read from
 * storage. Put and set calls on overlaid keys are dropped; all other writes collect in one lazily
 * created editor until commit or apply. isForced makes every key direct, and preference edits of
 * overlaid keys are refused after calling resetOverlay.
 */
package de.torsatec.android.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.Log;

import de.torsatec.android.compat.sharedpreferences.SharedPreferencesCompat;
import de.torsatec.android.compat.sharedpreferences.SharedPreferencesEditorCompat;

import java.io.Serializable;
import java.util.Set;

/**
 * <p>Implementation of an {@link SharedPreferences.Editor} on top of
 * {@link android.preference.PreferenceManager#getDefaultSharedPreferences(Context)} which supports
 * <b>overlaid</b> preferences: an overlaid preference is read from the overlay and cannot be
 * written or changed by the user.</p>
 */
public abstract class PrefsEditorBase extends SharedPreferencesCompat 
	implements SharedPreferences.Editor, SharedPreferences.OnSharedPreferenceChangeListener,
		Preference.OnPreferenceChangeListener, PreferenceStore, Serializable {

	private static final long serialVersionUID = 4605547021637230025L;
	/**
	 * Created on the first write by getEditor and kept for all later writes; null until then.
	 */
	private SharedPreferencesEditorCompat editor;
	private final Context context;
	
    /**
     * The wrapped preferences are always the context's default ones.
     */
    public PrefsEditorBase(Context context) {
    	super(PreferenceManager.getDefaultSharedPreferences(context));
    	this.context = context;
    }
    
    /**
     * Retrieve the context object used for initialization.
     * @return the context.
     */
    @Override
	public Context getContext() {
		return context;
	}
    
    /**
     * @return self.
     */
    @Override
    public SharedPreferencesCompat getCompat() {
    	return this;
    }
    
    // ---------------------------------------------------------------------------
    // overlay check part
    // ---------------------------------------------------------------------------
    
    /**
     * Check if a preference can be directly accessed because no overlay has been set for it.
     * @param name the name of the preference.
     * @return true if overlays are ignored or there is no overlay set.
     */
    public boolean isDirect(String name) {
        // isForced wins over any overlay, so in forced mode every key reads from and writes to
        // storage.
        return isForced() || ! isOverlaid(name);
    }



    // ---------------------------------------------------------------------------
    // The SharedPreferences part
    // ---------------------------------------------------------------------------
    
    //
    // read methods
    //
	
	/** @see {@link android.content.SharedPreferences#getBoolean(String, boolean)} 
	 * 
	 * @param resId a string resource that is resolved.
	 * */
	@Override
	public boolean getBooleanResource(int resId, boolean defVal) {
		// The resource id is resolved to its key string first, then read with the overlay rules of
		// getBoolean.
		return getBoolean(context.getString(resId), defVal);
	}
    
	/** @see {@link android.content.SharedPreferences#getString(String, String)} 
	 * @param resId a string resource that is resolved.
	 * */
    @Override
    public String getStringResource(int resId, String defVal) {
        return getString(context.getString(resId), defVal);
    }
    
    /** @see {@link android.content.SharedPreferences#contains(String)} */
    @Override
    public boolean contains(String key) { 
        // An overlaid key is reported as absent even when a value is stored for it.
        return ! isDirect(key) ? false : super.contains(key);
    };

    /** @see {@link android.content.SharedPreferences#getBoolean(String, boolean)} */
    @Override
    public boolean getBoolean(String key, boolean defValue) {
        boolean result;
        if (! isDirect(key)) {
            // Boolean.valueOf yields true only for the text "true" in any case, so an overlay of
            // null, "yes" or 1 reads as false, and so does a failing loadOverlay; defValue is not
            // used for overlaid keys.
            result = false;
            try {
                result = Boolean.valueOf(String.valueOf(loadOverlay(key)));
            } catch (Exception ex) {
                // Logged only when the VI tag is loggable at ERROR level.
                if (Log.isLoggable("VI", Log.ERROR)) Log.e("VI", "getBoolean", ex);
            }
        } else {
            result = super.getBoolean(key, defValue);
        }
        return result;
    }
    
    /** @see {@link android.content.SharedPreferences#getString(String, String)} */
    @Override
    public String getString(String key, String defValue) {
        // A null overlay value comes back as the text "null", and exceptions from loadOverlay are
        // not caught here.
        return ! isDirect(key) ? String.valueOf(loadOverlay(key)) : super.getString(key, defValue);
    }

    /** @see {@link android.content.SharedPreferences#getInt(String, int)} */
    @Override
    public int getInt(String key, int defValue) {
        int result = defValue;
        if (! isDirect(key)) {
            try {
                // An overlay of 42 reads as 42; non-numeric text, or null turned into "null",
                // throws NumberFormatException and leaves defValue.
                result = Integer.valueOf(String.valueOf(loadOverlay(key)));
            } catch (Exception ex) {
                if (Log.isLoggable("VI", Log.ERROR)) Log.e("VI", "getInt", ex);
            }
        } else {
            result = super.getInt(key, defValue);
        }
        return result;
    }
    
    /** @see {@link android.content.SharedPreferences#getLong(String, long)} */
    @Override
    public long getLong(String key, long defValue) {
        long result = defValue;
        if (! isDirect(key)) {
            try {
                // Same conversion as getInt, for long values.
                result = Long.valueOf(String.valueOf(loadOverlay(key)));
            } catch (Exception ex) {
                if (Log.isLoggable("VI", Log.ERROR)) Log.e("VI", "getLong", ex);
            }
        } else {
            result = super.getLong(key, defValue);
        }
        return result;
    }
    
    /**
     * Notifies about changes of overlaid preferences.
     * @see {@link android.preference.PreferenceManager}
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only stored changes to overlaid keys reach notifyChanged; changes to direct keys are
        // ignored here.
        if (! isDirect(key)) {
            notifyChanged(context, key);
        }
    }
    
    /**
     * Subclass hooks: isOverlaid picks the overlaid keys, loadOverlay supplies their values,
     * notifyChanged reacts to stored changes of them and resetOverlay runs when a preference edit
     * of one is refused.
     */
    protected abstract void notifyChanged(final Context context, final String key);
    protected abstract boolean isOverlaid(String name);
    protected abstract Object loadOverlay(String name);
    protected abstract void resetOverlay();
    
    //
    // write methods
    //
    
	@Override
	public PreferenceStore setStringResource(int resId, String value) {
		// Resource variants resolve the id to a key string and share the overlay check of the
		// write methods.
		return writeString(context.getString(resId), value);
	}

	@Override
	public PreferenceStore setBooleanResource(int resId, boolean value) {
		return writeBoolean(context.getString(resId), value);
	}

	@Override
	public PreferenceStore setLongResource(int resId, long value) {
		return writeLong(context.getString(resId), value);
	}

	@Override
	public PreferenceStore removeResource(int resId) {
		return removeResource2(resId);
	}
    
	@Override
	public PreferenceStore setString(String key, String value) {
		return writeString(key, value);
	}

	@Override
	public PreferenceStore setBoolean(String key, boolean value) {
		return writeBoolean(key, value);
	}

	@Override
	public PreferenceStore setFloat(String key, float value) {
		return writeFloat(key, value);
	}

	@Override
	public PreferenceStore setInt(String key, int value) {
		return writeInt(key, value);
	}

	@Override
	public PreferenceStore setLong(String key, long value) {
		return writeLong(key, value);
	}
	
    @Override
    public PreferenceStore removeKey(String key) {
		return removeKey2(key);
	}
    
    public PrefsEditorBase writeString(String key, String value) {
        // A write to an overlaid key is dropped without error; a direct value reaches storage only
        // after commit or apply.
        if (isDirect(key)) {
            getEditor().putString(key, value);
        }
        return this;
    }

    public PrefsEditorBase writeBoolean(String key, boolean value) {
        if (isDirect(key)) getEditor().putBoolean(key, value);
        return this;
    }

    public PrefsEditorBase writeFloat(String key, float value) {
        if (isDirect(key)) getEditor().putFloat(key, value);
        return this;
    }

    public PrefsEditorBase writeInt(String key, int value) {
        if (isDirect(key)) getEditor().putInt(key, value);
        return this;
    }

    public PrefsEditorBase writeLong(String key, long value) {
        if (isDirect(key)) getEditor().putLong(key, value);
        return this;
    }

    public PrefsEditorBase removeResource2(int resId) {
        return removeKey2(context.getString(resId));
    }
    
    public PrefsEditorBase removeKey2(String key) {
        // Removal has no isDirect check, so it reaches the editor for overlaid keys too.
        getEditor().remove(key);
        return this;
    }
    
    
    @Override
    public PreferenceStore beginEdit() {
    	// Starts nothing itself: the editor is created lazily by the first write.
    	return self();
    }
    
    public PrefsEditorBase self() {
    	return this;
    }
    
    private SharedPreferencesEditorCompat getEditor() {
        // One editor serves every write before a commit, and the same instance is kept afterwards.
        if (editor == null) {
            editor = editCompat();
        }
        return editor;
    }

    // ---------------------------------------------------------------------------
    @Override
	public SharedPreferences.Editor edit() { return self(); }
    /**
     * Follows the same overlay rule as the other put methods.
     */
    @Override
	public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
		if (isDirect(key)) {
			getEditor().putStringSet(key, values);
        }
        return this;
	}
    @Override
	public SharedPreferences.Editor putBoolean(String key, boolean value) { return writeBoolean(key, value); };
	@Override
	public SharedPreferences.Editor putFloat(String key, float value) { return writeFloat(key, value); };
	@Override
	public SharedPreferences.Editor putInt(String key, int value) { return writeInt(key, value); };
	@Override
	public SharedPreferences.Editor putLong(String key, long value) { return writeLong(key, value); };
	@Override
	public SharedPreferences.Editor putString(String key, String value) { return writeString(key, value); };
    @Override
	public SharedPreferences.Editor remove(String key) { return removeKey2(key); };
    @Override
	public PreferenceStore clearAll() { return clearAll2(); };
    /**
     * Clearing also bypasses the overlay check and, once committed, removes every stored key.
     */
    public PrefsEditorBase clearAll2() { getEditor().clear(); return this; }
	/**
	 * commit and apply create the editor if no write has happened yet, then flush the pending
	 * changes.
	 */
	@Override
	public boolean commit() { return getEditor().commit(); }
	@Override
	public void apply() { getEditor().apply(); }
    @Override
	public SharedPreferences.Editor clear() { return clearAll2(); }
    
    
    @Override
    public boolean onPreferenceChange(Preference preference, final Object newValue) {
    	boolean result = true;
        // Returning false makes the Preference framework discard the user's change; resetOverlay
        // runs before that.
        if (!isDirect(preference.getKey())) {
            // overlaid preferences must not be changed
            resetOverlay();
            result = false;
        }
        
        return result;		
	}
}
