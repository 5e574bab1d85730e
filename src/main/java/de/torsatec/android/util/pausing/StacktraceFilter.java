/*
 * File name filter that accepts names ending in .stacktrace, the suffix the reporter gives each
 * saved crash report.
 */
package de.torsatec.android.util.pausing;

import java.io.File;
import java.io.FilenameFilter;

class StacktraceFilter implements FilenameFilter {

	final ErrorReporter reporter;

	StacktraceFilter(ErrorReporter errorReporter) {
		this.reporter = errorReporter;
	}

	public boolean accept(File dir, String name) {
		return name.endsWith(".stacktrace");
	}
}
