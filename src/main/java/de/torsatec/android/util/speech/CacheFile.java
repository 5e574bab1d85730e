package de.torsatec.android.util.speech;

import java.io.FileDescriptor;

/**
 * A spoken text stored in the app's files: the file name, an open descriptor on it, the service
 * URL it was loaded from, and whether an invalid old file was accepted.
 */
class CacheFile {
	String name;
	FileDescriptor descriptor;
	String url;
	boolean invalidExists;
}
