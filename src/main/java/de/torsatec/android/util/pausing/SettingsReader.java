package de.torsatec.android.util.pausing;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the system and secure settings of the device.
 */
public class SettingsReader {

	/**
	 * Queried directly through the settings content provider URIs.
	 */
	public final static Uri systemUri = Uri.parse("content://settings/system");
	public final static Uri secureUri = Uri.parse("content://settings/secure");

	private final Context context;

	public SettingsReader(Context context) {
		this.context = context;
	}

	/**
	 * Returns all system settings
	 * 
	 * Selection: <code>null</code><br/>
	 * SelectionArgs: <code>null</code><br/>
	 * sortOrder: <code>"name"</code><br/>
	 * 
	 * @return Map system settings
	 */
	public Map getSystemSettings() {
		Map map = new LinkedHashMap();

		try {
			// If the query fails, the empty map created above is returned.
			map = querySettings(systemUri, null);
		} catch (Exception e) {
			if (Log.isLoggable("GetSystemSettings", Log.ERROR))
				Log.e("GetSystemSettings", "getSystemSettings - ", e);
		}

		return map;
	}

	/**
	 * Returns all secure settings
	 * 
	 * Selection: <code>null</code><br/>
	 * SelectionArgs: <code>null</code><br/>
	 * sortOrder: <code>"name"</code><br/>
	 * 
	 * @return Map secure settings
	 */
	public Map getSecureSettings() {
		Map map = new LinkedHashMap();

		try {
			map = querySettings(secureUri, null);
		} catch (Exception e) {
			if (Log.isLoggable("GetSystemSettings", Log.ERROR))
				Log.e("GetSystemSettings", "getSystemSettings - ", e);
		}

		return map;
	}

	/**
	 * <p>
	 * Returns specific setting for the desired properties. You could place here
	 * selection and sort order criteria for the returned <code>Uri</code>.
	 * 
	 * Selection: <code>"name=?"</code><br/>
	 * SelectionArgs: <code>settings</code><br/>
	 * sortOrder: <code>"name"</code><br/>
	 * 
	 * @param uri system, secure, ordered ...
	 * @return Map entries
	 */
	private Map querySettings(Uri uri, String[] settings) {
		ContentResolver r = context.getContentResolver();

		return queryResolver(r, uri, settings);
	}

	/**
	 * Builds one "name=?" term per requested setting, joined with " or ". For example, two names
	 * give "name=? or name=?". A null settings array means no selection, so all rows are returned.
	 */
	private static Map queryResolver(ContentResolver r, Uri uri, String[] settings) {
		Map map = new LinkedHashMap();

		Cursor c = null;

		try {

			// A predicate in the selection statement.
			String w = null;

			if (settings != null) {
				StringBuilder builder = new StringBuilder();

				int e = 0;

				for (int i = 0; i < settings.length; i++) {
					if (e > 0) {
						builder.append(" or ");
					}

					builder.append("name=?");
					e++;
				}

				w = builder.toString();
			}

			// Anzeigesortierung
			String s = "name";

			// Welche Zeilen & Column sollen angezeigt werden
			String[] p = new String[] { "name", "value" };

			// A null cursor fails on moveToFirst. The catch then returns whatever map was built so
			// far, which is empty.
			c = r.query(uri, p, w, settings, s);

			/**
			 * Fetches the next row of values.
			 * 
			 * @return <code>true</code> if there was a next row,
			 *         <code>false</code> otherwise.
			 */
			if (c.moveToFirst()) {
				do {
					String key = c.getString(0);
					String value = c.getString(1);

					// Rows with an empty name are dropped. Null or empty values are stored as "".
					if (!TextUtils.isEmpty(key)) {
						if (TextUtils.isEmpty(value)) {
							value = "";
						}

						map.put(key, value);
					}
				} while (c.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return map;
	}

	/**
	 * format result for display
	 */
	private static String formatMap(Map map) {
		StringBuilder builder = new StringBuilder();

		for (Object e : map.entrySet()) {
			Map.Entry entry = (Map.Entry) e;

			builder
					.append((String) entry.getKey())
					.append(" = ")
					.append(String.valueOf(entry.getValue()))
					.append("\n");
		}

		return builder.toString();
	}

	/**
	 * Returns specific setting for the desired property. Search first system
	 * than secure settings.
	 * 
	 * @param property options
	 * @return result
	 */
	public String getSetting(String property) {
		String result;

		if (property == null) {
			result = "";
		} else {
			// search first for the system
			result = getSystemSetting(property);

			if (TextUtils.isEmpty(result)) {
				// search second for secure settings
				result = getSecureSetting(property);
			}
		}

		return result;
	}

	/**
	 * Returns specific setting for the desired property. Search for the system
	 * settings.
	 * 
	 * @param property options
	 * @return result
	 */
	public String getSystemSetting(String property) {
		String result;

		if (property == null) {
			result = "";
		} else {
			Map map = querySettings(systemUri, new String[] { property });

			// Null when the setting does not exist, but "" when the property is null.
			result = (String) map.get(property);
		}

		return result;
	}

	/**
	 * Returns specific setting for the desired property. Search for the secure
	 * settings.
	 * 
	 * @param property options
	 * @return result
	 */
	public String getSecureSetting(String property) {
		String result;

		if (property == null) {
			result = "";
		} else {

			Map map = querySettings(secureUri, new String[] { property });

			result = (String) map.get(property);
		}

		return result;
	}

	/**
	 * Checks the voice recognition service for the Google Voice service.
	 * 
	 * @return true if Google voice is on.
	 */
	public boolean isGoogleVoiceRecognition() {
		String property = "voice_recognition_service";
		boolean result = false;
		Map map = querySettings(secureUri, new String[] { property });

		String val = (String) map.get(property);
		// Trimmed and compared case-insensitively. Any value containing "GoogleRecognitionService"
		// also matches, which makes the two exact checks redundant.
		val = val != null ? val.trim() : "";

		if ("com.google.android.googlequicksearchbox/com.google.android.voicesearch.serviceapi.GoogleRecognitionService".compareToIgnoreCase(val) == 0) {
			result = true;
		} else if ("com.google.android.voicesearch/.GoogleRecognitionService".compareToIgnoreCase(val) == 0) {
			result = true;
		} else if (-1 != val.indexOf("GoogleRecognitionService")) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	@Override
	public String toString() {

		Map System = getSystemSettings();
		String systemUris = systemUri + "\n";

		Map secure = getSecureSettings();
		String secureUris = secureUri + "\n";

		StringBuilder systemAttributes = new StringBuilder()
				.append("####################################\n")
				.append(systemUris)
				.append("####################################\n")
				.append(formatMap(System))
				.append("####################################\n")
				.append(secureUris)
				.append("####################################\n")
				.append(formatMap(secure));

		return systemAttributes.toString();
	}
}
