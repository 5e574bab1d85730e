/*
 * Restricts settings when the app is not the full version, using a static registry of locked keys,
 * forced values and decorated titles. The constructor fixes fullVersion once through the static
 * LicenseChecker. initDefaults then runs the PreferenceMigrator and, once per process and only for
 * the restricted build, fills the registry with premium reminder times and feature switches.
 * refreshAll and putValue push each locked value into storage and onto the matching Preference
 * through applyPreference, which appends the full-version marker to its title. handleTap counts
 * taps, shows a toast and, on every fifth tap, the upgrade dialog.
 */
package de.torsatec.android.sdt.speech;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.Html;
import android.text.Spanned;

import de.torsatec.android.util.pausing.DialogHolder;
import de.torsatec.android.util.pausing.DialogUtils;
import de.torsatec.android.util.pausing.ToastUtils;
import de.torsatec.android.util.preferences.LicenseChecker;
import de.torsatec.android.util.preferences.RestrictedPreferences;
import de.torsatec.sdt.ad.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FullVersionPreferences extends RestrictedPreferences
{

    private final static long serialVersionUID = 4922719093394728815L;

	/**
	 * Shared by all instances; counts taps since the last upgrade dialog and is reset to 0 when it
	 * reaches 5.
	 */
	static int clickCount;

	private static LicenseChecker licenseChecker;

	/**
	 * Locked keys for the restricted build, read by hasKey and refreshAll. Being static, the
	 * contents last for the whole process.
	 */
	protected final static List<String> keys = new ArrayList<String>();
    protected final static List<Integer> keyResIds = new ArrayList<Integer>();
	/**
	 * Forced value per locked key. A key in keys with no entry here reads as null, and
	 * applyPreference then removes its stored value.
	 */
	protected final static Map<String, Object> values = new HashMap<String, Object>();

	/**
	 * Cache of decorated titles, so a key's marker is normally added only once; keys in
	 * premiumKeys bypass this cache.
	 */
	protected final static Map<String, Spanned> titles = new HashMap<String, Spanned>();

	protected final static List<String> premiumKeys = new ArrayList<String>();

	/**
	 * Guards initDefaults, so migration and registry filling happen once per process rather than
	 * once per instance.
	 */
	private static boolean initialized;

	private final boolean fullVersion;

	static
	{
		// Installs the package-name check before any constructor can call checkLicense.
		FullVersionPreferences.setChecker(new PackageNameChecker());
	}

	public FullVersionPreferences(Context context)
	{
		super(context);
		// Must be set before initDefaults, which reads it through isFullVersion.
		fullVersion = FullVersionPreferences.checkLicense(context);
		setUp();
		initDefaults(context);
	}

	private void initDefaults(Context context)
	{
		if (!initialized)
		{
            // Migration runs for both builds and before the registry is filled.
            new PreferenceMigrator(this).migrate();
			if (!isFullVersion())
			{
				Resources res = context.getResources();
				String btnName = res.getString(R.string.verwende_auto_erinnerungen_zeiten_key_prfx);
				// Each default time i becomes key prefix plus i with the i-th value. With three
				// values this gives prefix0, prefix1 and prefix2, all also listed as premium keys.
				int[] premiumBtnTimes = res.getIntArray(R.array.verwende_auto_erinnerungenzeiten_standard_values);
				for (int i = 0; i < premiumBtnTimes.length; i++)
				{
					String key = btnName + i;
					FullVersionPreferences.keys.add(key);
					FullVersionPreferences.values.put(key, premiumBtnTimes[i]);
					premiumKeys.add(key);
				}
                // Locked without a value entry, so applying it removes the stored setting.
                FullVersionPreferences.keys.add(res.getString(R.string.verwende_kalender_app_key));

                keyResIds.add(R.string.verwende_auto_erinnerungen_zeiten_key);
                keyResIds.add(R.string.verwende_kalender_gesch_liste_key);
                keyResIds.add(R.string.verwende_kalender_gesch_key);
                keyResIds.add(R.string.menu_einstellungen_theme_dialog_key);
                String value = null;
                for (Integer keyResId: keyResIds)
                {
                    // Each of the four keys is locked. All but the list and theme keys are forced
                    // to false; those two get no value and are removed on apply.
                    value = (String) context.getText(keyResId);
                    FullVersionPreferences.keys.add(value);
                    // Listen- und Theme-Einstellung erhalten keinen Standardwert
                    if (!(keyResId.intValue() == R.string.verwende_kalender_gesch_liste_key 
                            || keyResId.intValue() == R.string.menu_einstellungen_theme_dialog_key))
                        FullVersionPreferences.values.put(value, false);
                }
			}
			initialized = true;
		}
	}

    public static String getPackageName(Context context)
    {
        return PackageNameChecker.getPackageName(context);
    }

	@Override
	public boolean isFullVersion()
	{
		return fullVersion;
	}

	@Override
	protected boolean hasKey(String key)
	{
		return FullVersionPreferences.keys.contains(key);
	}

	@Override
	protected Object getValue(String key)
	{
		return FullVersionPreferences.values.get(key);
	}

	@Override
	protected void onClicked()
	{
		this.handleTap();
	}

	@Override
	protected void refreshPreference(Context context, String key)
	{
		applyPreference(context, key);
	}

	@Override
	public void refreshAll()
	{
		// Applies keys in insertion order. applyPreference does nothing unless the context is a
		// PreferenceActivity.
		Iterator<String> iterator = FullVersionPreferences.keys.iterator();
		while (iterator.hasNext())
		{
			refreshPreference(getContext(), iterator.next());
		}
	}

	public static void setChecker(LicenseChecker licenseCheckerParam)
	{
		FullVersionPreferences.licenseChecker = licenseCheckerParam;
	}

	public static boolean checkLicense(Context context)
	{
		// Returns false when no checker is set or when the checker throws, so failures fall back
		// to the restricted build.
		boolean check = false;
		if (null != FullVersionPreferences.licenseChecker)
		{
			try
			{
				check = FullVersionPreferences.licenseChecker.isInstalled(context);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return check;
	}

	private void setUp()
	{
	}

	@Override
	public void putValue(String key, Object newValue)
	{
		// Only the restricted build records overrides; in the full version this call has no
		// effect. A null value drops the forced value, so the following apply removes the stored
		// key.
		if (!fullVersion)
		{
			FullVersionPreferences.keys.add(key);
			if (null == newValue)
			{
				FullVersionPreferences.values.remove(key);
			}
			else
			{
				FullVersionPreferences.values.put(key, newValue);
			}
			refreshPreference(getContext(), key);
		}
	}

	@SuppressWarnings("deprecation")
    private void applyPreference(Context context, String key)
	{
		// Outside a PreferenceActivity, neither the stored value nor the title is changed.
		if (context instanceof PreferenceActivity)
		{
			PreferenceActivity prefereceActivity = (PreferenceActivity) context;
			Object newValue = FullVersionPreferences.values.get(key);

			// findPreference returns null for keys that are not on the current screen, and the
			// instanceof checks then skip them.
			Preference pref = prefereceActivity.getPreferenceScreen().findPreference(key);
			if (pref instanceof Preference)
			{
				Preference editValuePreference = (Preference) pref;
				editValuePreference.setDefaultValue(newValue);

				if (editValuePreference instanceof CheckBoxPreference)
				{
					((CheckBoxPreference) editValuePreference).setChecked(false);
				}

				// Writes the forced value with the put overload matching its boxed type; other
				// types, such as sets, are not written. A null value removes the key instead.
				if (null != newValue)
				{
					if (newValue instanceof Boolean)
					{
						put(key, ((Boolean) newValue).booleanValue()).commit();
					}
					else if (newValue instanceof String)
					{
						put(key, (String) newValue).commit();
					}
					else if (newValue instanceof Integer)
					{
						put(key, ((Integer) newValue).intValue()).commit();
					}
					else if (newValue instanceof Long)
					{
						put(key, ((Long) newValue).longValue()).commit();
					}
					else if (newValue instanceof Float)
					{
						put(key, ((Float) newValue).floatValue()).commit();
					}
				}
				else
				{
					removeValue(key).commit();
				}

				// The marker is appended on a key's first apply, while premium keys are rebuilt
				// from the current title every time.
				if (!titles.containsKey(key) || premiumKeys.contains(key))
				{
					Spanned fromHtml = Html.fromHtml(editValuePreference.getTitle() + (String) context.getText(R.string.fullversion_indicator));
					titles.put(key, fromHtml);
				}

				editValuePreference.setTitle(FullVersionPreferences.titles.get(key));

			}
			else if (pref instanceof PreferenceScreen)
			{
				PreferenceScreen preferences = (PreferenceScreen) pref;
				preferences.setDefaultValue(newValue);
				if (!titles.containsKey(key) || premiumKeys.contains(key))
				{
					Spanned fromHtml = Html.fromHtml(preferences.getTitle() + (String) context.getText(R.string.fullversion_indicator));
					titles.put(key, fromHtml);
				}
				preferences.setTitle(FullVersionPreferences.titles.get(key));
			}
		}
	}

	private void handleTap()
	{
		// Starting from 0, taps one to four show the toast. The fifth tap resets the count to 0
		// and opens the dialog.
		FullVersionPreferences.clickCount++;
		if (FullVersionPreferences.clickCount < 5)
		{
			ToastUtils.showShort(getContext(), Html.fromHtml(getContext().getString(R.string.app_fullversion_toast_text)));
		}
		else
		{
			FullVersionPreferences.clickCount = 0;
            showUpgradeDialog();
		}
	}

	public void showUpgradeDialog()
	{
		AlertDialog.Builder builder = DialogUtils.createScrollableBuilder(getContext(), getContext().getString(R.string.app_fullversion_dialog_text), getContext()
				.getString(R.string.app_fullversion_dialog_title));

		// The positive button goes to the store through UpgradeClickListener, and the negative
		// button just dismisses.
		builder.setPositiveButton(R.string.app_fullversion_dialog_button_playstore, new UpgradeClickListener(this));
		builder.setNegativeButton(R.string.app_fullversion_dialog_button_close, new DismissClickListener(this));

		DialogHolder.showDialog(builder);
	}
}
