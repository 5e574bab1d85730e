package de.torsatec.android.util.speech;

/**
 * Voice of the online speech engine. The lower-case name is stored in the preferences and appended
 * to the voice and cache file names.
 */
public enum Gender {
	female, male;

	/**
	 * @return the gender with that name, or female for null or an unknown name.
	 */
	public static Gender fromString(String name) {
		for (Gender g : values()) {
			if (g.name().equalsIgnoreCase(name)) {
				return g;
			}
		}
		return female;
	}

	/**
	 * Same as {@link #fromString(String)}, for values read from a preference.
	 */
	public static Gender fromValue(String value) {
		return fromString(value);
	}
}
