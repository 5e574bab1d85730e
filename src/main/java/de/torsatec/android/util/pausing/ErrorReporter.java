/*
 * Collects crash reports for an Android app. A single instance installs itself as the default
 * uncaught-exception handler. On an uncaught exception or a reportError call, it builds a text
 * report of build and device data, the stack trace with its causes, and all default shared
 * preferences, then writes it as a private .stacktrace file. showPendingReports and
 * showPendingReportsForActivity set the report directory from the context's files directory and
 * read up to six saved files. For an Activity context they then show a non-cancellable dialog
 * whose buttons delete the files, keep them, or delete them and open an e-mail chooser with their
 * text. The listing, reading and deleting methods build paths from reportDir, which only the two
 * show methods set, so one of them must run before those.
 */
package de.torsatec.android.util.pausing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import de.torsatec.android.util.StringResources;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class ErrorReporter implements Thread.UncaughtExceptionHandler {
	/**
	 * Handler that was installed before this one; uncaughtException passes each exception on to it
	 * after the report is saved.
	 */
	private final Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Created on the first getInstance call and reused by every later call.
	 */
	private static ErrorReporter instance;
	/**
	 * Replaced on every getInstance call, so reports use the context of the most recent caller.
	 */
	private Context context;

	// Preface tags
	private String reportDir;
	/**
	 * These build and device values are refilled by loadBuildInfo for each report; if the package
	 * lookup fails they keep their previous values, null or 0 at first.
	 */
	private String versionName;
	private String packageName;
	private String phoneModel;
	private String androidVersion;
	private String board;
	private String brand;
	private String deviceName;
	private String display;
	private String fingerprint;
	private String host;
	private String buildId;
	private String deviceModel;
	private String product;
	private String tags;
	/**
	 * Taken from Build.TIME and printed as a raw number.
	 */
	private long buildTime;
	private String buildType;
	private String buildUser;
	private int versionCode;

	/**
	 * Creating the instance installs it as the process-wide default handler and keeps the prior
	 * one to chain to; the constructor is private, so only getInstance does this.
	 */
	private ErrorReporter() {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * Every call stores the given context, which later reports read through getContext.
	 */
	public static ErrorReporter getInstance(Context context) {
		if (instance == null) {
			instance = new ErrorReporter();
		}
		instance.context = context;
		return instance;
	}

	private Context getContext() {
		return this.context;
	}

	/**
	 * Report layout: a header with the current date, an INFO block from buildDeviceInfo, an
	 * optional MSG block, a STACK block with the top trace, an optional cause block and a CONF
	 * block of preferences. The text is logged at debug level and then written by
	 * saveReportToFile.
	 */
	private void buildReport(String exceptionMsg, Throwable e) {
		final Context ctx = getContext();

		// Without a context, neither the device data, the preferences nor the files directory can
		// be reached, so no report is made.
		if (ctx == null)
			return;

		final StringBuilder reportBuilder = new StringBuilder();

		Date now = new Date();

		reportBuilder.append("****  Report  **** \n\n");
		reportBuilder.append("DATE " + now.toString() + "\n");
		reportBuilder.append("\n");
		reportBuilder.append("INFO");
		reportBuilder.append("\n");
		reportBuilder.append("===================== \n");
		reportBuilder.append("\n");
		reportBuilder.append(buildDeviceInfo(ctx));
		reportBuilder.append("\n");

		// The MSG block is left out when the message is null or empty, e.g. for an exception
		// created without a message.
		if (!TextUtils.isEmpty(exceptionMsg)) {
			reportBuilder.append("MSG\n");
			reportBuilder.append("--------------------- \n");
			reportBuilder.append(exceptionMsg);
			reportBuilder.append("\n");
			reportBuilder.append("--------------------- \n");
		}

		// Stack
		reportBuilder.append("STACK\n");
		reportBuilder.append("===================== \n");
		// The same writer is reused for the cause chain below, which is why its buffer is reset
		// there.
		final StringWriter result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		e.printStackTrace(printWriter);
		reportBuilder.append(result.toString());
		reportBuilder.append("\n");

		// printStackTrace already prints each cause, and each cause printed below again includes
		// its own deeper causes.
		Throwable cause = e.getCause();

		final StringBuilder causeBuilder = new StringBuilder();

		int n = 0;

		// The buffer is cleared before each pass, so only the new cause is appended. The counter
		// caps the walk after 20 causes so that a cyclic cause chain cannot loop forever.
		while (cause != null) {
			result.getBuffer().setLength(0);
			cause.printStackTrace(printWriter);
			causeBuilder.append(result.toString());

			cause = cause.getCause();

			// With 3 causes n ends at 3 and no marker is added; after the 21st printed cause n
			// becomes 21, so the marker is appended and the loop stops.
			if (++n > 20) {
				causeBuilder.append("- stop after 20th cause -");
				break;
			}
		}

		// Closing the PrintWriter also closes the StringWriter, whose text has already been copied
		// out.
		printWriter.close();

		// n counts the printed causes, so the cause block appears only if the exception had at
		// least one cause.
		if (n > 0) {
			reportBuilder.append("cause : \n");
			reportBuilder.append("--------------------- \n");
			reportBuilder.append(causeBuilder.toString());
		}

		reportBuilder.append("\n");

		// conf
		reportBuilder.append("CONF\n");
		reportBuilder.append("===================== \n");
		reportBuilder.append(dumpPreferences(ctx));
		reportBuilder.append("\n\n");
		reportBuilder.append("**** Report ***");

		String report = reportBuilder.toString();

		// With debug logging on for the tag, the report is logged here and once more in
		// saveReportToFile.
		if (Log.isLoggable("ER", Log.DEBUG))
			Log.d("ER", report);

		saveReportToFile(ctx, report);
	}

	/**
	 * For exceptions the caller handled: saves the report, then at once shows all pending reports,
	 * including this one, using the context stored by getInstance.
	 */
	public void reportError(String exceptionMsg, Throwable exception) {
		buildReport(exceptionMsg, exception);
		showPendingReports(getContext());
	}

	/**
	 * Nicht abzufangende Exceptions Protokollieren und an den default Handler
	 * weiterreichen
	 * 
	 * @see java.lang.Thread.UncaughtExceptionHandler#uncaughtException(java.lang.Thread,
	 *      java.lang.Throwable)
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		// The report is saved before chaining, since the prior handler may end the process.
		buildReport(exception.getMessage(), exception);

		defaultHandler.uncaughtException(thread, exception);
	}

	/**
	 * Totaler Speicherplatz dem App zur Verfügung steht, unabhaegig davon,
	 * wieviel Speicher schon verwendet wird.
	 * 
	 * @return Total internal storage size in bytes.
	 */
	private long getTotalStorageBytes() {
		final StatFs stat = new StatFs(Environment.getDataDirectory().getPath());

		// Example: 4096-byte blocks times 1,000,000 blocks gives 4,096,000,000 bytes.
		long blockSize = getBlockSize(stat);
		long blockCount = getBlockCount(stat);

		// The product is a long, so large partitions do not overflow int; a failed getter returns
		// 0 and makes the result 0.
		return blockSize * blockCount;
	}

	/**
	 * Speicherplatz, der dem App zur Verf&uuml;gung steht (wird aus
	 * Blockgr&ouml;&szlig;e und Anzahl freier Bl&ouml;cke errechnet).
	 * 
	 * @return Available storage in bytes
	 */
	private long getStorageBytes() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());

		long blockSize = getBlockSize(stat);
		// From API 18 the long getter is used; older releases only have the int getter, so the
		// name is chosen at runtime and called reflectively.
		String method = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? "getAvailableBlocksLong" : "getAvailableBlocks";
		long blockCount = invokeLongGetter(method, stat);

		return blockSize * blockCount;
	}

	/**
	 * number of total blocks on the filesystem
	 */
	private long getBlockCount(StatFs stat) {
		String method = "getBlockCount";
		// Appends Long on API 18 and above, e.g. getBlockCount becomes getBlockCountLong.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			method += "Long";
		}
		return invokeLongGetter(method, stat);
	}

	/**
	 * size of a block, in bytes <br />
	 * <br />
	 * available blocks * this Size = Storage available (bytes) <br />
	 * <br />
	 * blocks * this Size = Total Storage (bytes)
	 */
	private long getBlockSize(StatFs stat) {
		String method = "getBlockSize";
		// Same version switch as getBlockCount: getBlockSize becomes getBlockSizeLong from API 18.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			method += "Long";
		}
		return invokeLongGetter(method, stat);
	}

	/**
	 * Helper to get the result from StatFs by method name
	 * 
	 * @param name Name of method to invoke
	 * @param stat StatFs instance (for the invoked object)
	 * @return Result of calling <code>StatFs#name()</code>
	 */
	private long invokeLongGetter(String name, StatFs stat) {
		// Any failure, such as a missing method, an access error or a parse error, is printed, and
		// the method returns this 0.
		long retval = 0;
		@SuppressWarnings("rawtypes")
		Class cText = stat.getClass();
		try {
			// A null parameter-type array means a method that takes no arguments.
			Method mthd = cText.getMethod(name, (Class<?>[]) null);
			Object obj = mthd.invoke(stat, (Object[]) null);
			// Going through the string form converts an Integer or a Long alike, e.g. Integer 4096
			// becomes 4096L.
			retval = Long.valueOf(String.valueOf(obj));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return retval;
	}

	/**
	 * load build info from package
	 */
	private void loadBuildInfo(Context ctx) {
		// If the package lookup throws, none of the fields below are updated, including the Build
		// values that do not depend on it.
		PackageManager pm = ctx.getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(ctx.getPackageName(), 0);
			versionCode = pi.versionCode;
			versionName = pi.versionName;
			packageName = pi.packageName;

			// system
			phoneModel = android.os.Build.MODEL;
			androidVersion = android.os.Build.VERSION.RELEASE;
			board = android.os.Build.BOARD;
			brand = android.os.Build.BRAND;
			deviceName = android.os.Build.DEVICE;
			display = android.os.Build.DISPLAY;
			fingerprint = android.os.Build.FINGERPRINT;
			host = android.os.Build.HOST;
			buildId = android.os.Build.ID;
			deviceModel = android.os.Build.MODEL;
			product = android.os.Build.PRODUCT;
			tags = android.os.Build.TAGS;
			buildTime = android.os.Build.TIME;
			buildType = android.os.Build.TYPE;
			buildUser = android.os.Build.USER;
		} catch (Throwable e) {
			if (Log.isLoggable("ER", Log.ERROR))
				Log.e("ER", "ER", e);
		}
	}

	/**
	 * build device info
	 * 
	 * @return device info as string
	 */
	private String buildDeviceInfo(Context ctx) {
		// load attributes
		loadBuildInfo(ctx);

		// Each value becomes one "Label : value" line; null fields print as "null", and FilePath
		// shows reportDir, which stays null until a show method has run.
		String version = "Version : " + versionName;
		String code = "Code : " + versionCode;
		String pName = "Package : " + packageName;
		String filePath = "FilePath : " + reportDir;

		String phone = "Phone Model : " + phoneModel;
		String android = "Android Version : " + androidVersion;
		String board = "Board : " + this.board;
		String brand = "Brand : " + this.brand;
		String device = "Device : " + deviceName;
		String display = "Display : " + this.display;
		String fingerprint = "Finger Print : " + this.fingerprint;
		String host = "Host : " + this.host;
		String id = "ID : " + buildId;
		String model = "Model : " + deviceModel;
		String product = "Product : " + this.product;
		String tags = "Tags : " + this.tags;
		String time = "Time : " + buildTime;
		String type = "Type : " + buildType;
		String user = "User : " + buildUser;
		// Locale.getDefault prints in the form language_COUNTRY, e.g. de_DE.
		String locale = "Locale : " + Locale.getDefault();

		// storage
		String totalInternalMemory = "T.I.M. : " + getTotalStorageBytes();
		String availableInternalMemory = "A.I.M : " + getStorageBytes();

		String deviceInfo = version + "\n" + code + "\n" + pName + "\n"
				+ filePath + "\n" +
				phone + "\n" + android + "\n" + board + "\n" + brand + "\n"
				+ device + "\n" + display + "\n" + fingerprint + "\n" + host
				+ "\n" + id + "\n" + model + "\n" + product + "\n" + tags + "\n"
				+ time + "\n" + type +
				"\n" + user + "\n" + locale + "\n"
				+ totalInternalMemory + "\n" + availableInternalMemory + "\n";

		return deviceInfo;
	}

	/**
	 * All pref. of the default
	 */
	public static String dumpPreferences(Context context) {
		// Lists every entry of the default shared preferences as key=value lines in HashMap order,
		// so the order can differ between reports.
		StringBuilder builder = new StringBuilder();

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);

		Map<String, String> map = new HashMap<String, String>();
		// The cast is unchecked. Non-String values such as booleans or ints are stored as they are
		// and only turned into text by String.valueOf below, e.g. true becomes "true".
		map.putAll((Map<? extends String, ? extends String>) sharedPreferences.getAll());

		for (String key : map.keySet()) {
			builder.append(key).append("=")
					.append(String.valueOf(map.get(key)))
					.append("\n");

		}

		return builder.toString();
	}

	/**
	 * the crash report will be saved to a file in the app's files directory
	 * 
	 * @param content crash report content
	 */
	private void saveReportToFile(Context ctx, String content) {
		if (Log.isLoggable("ER", Log.DEBUG))
			Log.d("ER", content);

		try {
			// The millisecond timestamp plus a random number from 0 to 99998 gives a name like
			// stack-<millis>-<n>.stacktrace, so two reports in the same millisecond rarely
			// collide.
			Random generator = new Random();
			int random = generator.nextInt(99999);
			String timestamp = String.valueOf(System.currentTimeMillis());
			String filename = "stack-" + timestamp + "-" + random
					+ ".stacktrace";

			// MODE_PRIVATE writes into the app's files directory, the same place the show methods
			// later list from, and replaces a file of the same name.
			FileOutputStream trace = ctx.openFileOutput(filename,
					Context.MODE_PRIVATE);

			// getBytes encodes with the platform default charset.
			trace.write(content.getBytes());
			trace.close();

			if (Log.isLoggable("ER", Log.DEBUG))
				Log.d("ER", "saveAsFile:" + ctx.getFilesDir() + "/" + filename);

		} catch (Exception e) {
			// Write failures are only logged, so the caller gets no signal that the report was not
			// stored.
			if (Log.isLoggable("ER", Log.ERROR))
				Log.e("ER", "ER", e);
		}
	}

	/**
	 * @return .stacktrace files if exists else NULL
	 */
	private String[] getStackTraceFiles() {
		// Creating the directory first lets the listing work on a fresh install where it does not
		// yet exist.
		File dir = new File(reportDir + "/");
		// make sure we have a dir
		dir.mkdir();

		// only files that end with .stacktrace will be listed
		return dir.list(new StacktraceFilter(this));
	}

	/**
	 * Has any stack traces
	 * 
	 * @return true if any otherwise false
	 */
	private boolean hasStackTraces() {
		// True once at least one .stacktrace file is in reportDir.
		return getStackTraceFiles().length > 0;
	}

	/**
	 * show pending reports
	 */
	public void showPendingReports(Context ctx) {
		// Sets reportDir, then shows the dialog with the error text if any reports are saved;
		// every failure is logged, not thrown.
		try {
			// get context
			reportDir = ctx.getFilesDir().getAbsolutePath();

			if (hasStackTraces()) {
				showCrashDialog(ctx, readStackTraces(),
						ctx.getString(StringResources.errorreporter_app_error_dialog_text));
			}
		} catch (Throwable e) {
			if (Log.isLoggable("ER", Log.ERROR))
				Log.e("ER", "ER", e);
		}
	}

	/**
	 * show pending reports
	 */
	public void showPendingReportsForActivity(Activity ctx) {
		// Same as showPendingReports but with the crashed-app text; because the argument is an
		// Activity, showCrashDialog always tries to build the dialog.
		try {
			// get context
			reportDir = ctx.getFilesDir().getAbsolutePath();

			if (hasStackTraces()) {
				showCrashDialog(ctx, readStackTraces(),
						ctx.getString(StringResources.errorreporter_app_crashed_dialog_text));
			}
		} catch (Throwable e) {
			if (Log.isLoggable("ER", Log.ERROR))
				Log.e("ER", "ER", e);
		}
	}

	/**
	 * Collect all stacktrace files and add
	 * 
	 * @return a String with all crash reports
	 * @throws IOException
	 */
	private String readStackTraces() throws IOException {
		StringBuilder builder = new StringBuilder();
		String reportFileName = null;
		String filePath = null;
		BufferedReader reader = null;

		// get stacktraces
		String result[] = getStackTraceFiles();

		// i is raised after the check, so files 0 to 5 pass and at most six reports are read,
		// numbered 1) to 6); the dialog buttons still delete any later files.
		int i = 0;

		for (String str : result) {
			if (i++ <= 5) {
				builder.append(String.valueOf(i) + ") \n");
				builder.append("=====================\n ");

				reportFileName = str;
				filePath = reportDir + "/" + reportFileName;
				// An IOException here propagates to the show method, which logs it and shows no
				// dialog.
				reader = new BufferedReader(new FileReader(filePath));
				String line = null;

				while ((line = reader.readLine()) != null) {
					builder.append(line)
							.append("\n");
				}

				reader.close();
			}
		}

		return builder.toString();
	}

	/**
	 * Delete all stored stacktraces
	 */
	final void deleteStackTraces() {
		// Removes every .stacktrace file in reportDir, including those beyond the six that were
		// shown.
		String result[] = getStackTraceFiles();

		for (String str : result) {
			new File(reportDir + "/" + str).delete();
		}
	}

	/**
	 * Send crash-report via mail
	 */
	void sendReportByEmail(Context ctx, String stackRaces) {
		String body = "\n\n" + stackRaces + "\n\n";
		try {
			// ACTION_SENDTO with a mailto: URI targets mail apps; the recipient comes from a
			// string resource and is also put in EXTRA_EMAIL.
			Intent emailIntent = new Intent(
					Intent.ACTION_SENDTO);
			emailIntent.setType("message/rfc822");

			String to = ctx.getString(StringResources.errorreporter_email);

			emailIntent.setData(Uri.parse("mailto:" + to));
			emailIntent.putExtra(Intent.EXTRA_SUBJECT,
					ctx.getString(StringResources.errorreporter_subject_prefix) + " " +
							ctx.getString(StringResources.app_name));
			emailIntent.putExtra(
					Intent.EXTRA_EMAIL, new String[] { to });
			emailIntent.putExtra(Intent.EXTRA_TEXT, body);

			ctx.startActivity(Intent.createChooser(emailIntent,
					ctx.getString(StringResources.errorreporter_intentchooser_title)));
		} catch (Throwable e) {
			if (Log.isLoggable("ER", Log.ERROR))
				Log.e("ER", "ER", e);
		}
	}

	/**
	 * show crash report dialog
	 * 
	 * @param stackTraces stack-stce 4 display
	 */
	private void showCrashDialog(Context ctx, String stackTraces, String text) {
		// Only an Activity can host the dialog; for any other context nothing is shown and the
		// files stay.
		if (ctx instanceof Activity) {
			Activity activity = (Activity) ctx;

			// CR and LF characters are each replaced by <br> inside <pre>, so a CRLF pair becomes
			// two breaks. The dialog is not cancellable, so the user must choose: delete the
			// files, keep them for the next prompt, or delete them and mail the text.
			@SuppressWarnings("deprecation")
			AlertDialog crashDialog = DialogUtils
					.createScrollableBuilder(
							ctx,
							text + "<pre>"
									+ stackTraces.replaceAll("[\r\n]", "<br>")
									+ "</pre>",
							ctx.getString(StringResources.errorreporter_app_crashed_dialog_title))
					.setCancelable(false)
					.setNegativeButton(
							StringResources.errorreporter_app_crashed_dialog_submit_not,
							new ClearReportsClickListener(this))
					.setNeutralButton(
							StringResources.errorreporter_app_crashed_dialog_submit_later,
							new DismissClickListener(this))
					.setPositiveButton(
							StringResources.errorreporter_app_crashed_dialog_submit,
							new SubmitClickListener(this, ctx, stackTraces))
					.create();

			// The dialog is skipped while the activity is finishing; otherwise it is shown, and a
			// failure to show it is logged.
			if (!activity.isFinishing()) {
				try {
					crashDialog.show();
				} catch (Throwable e) {
					if (Log.isLoggable("ER", Log.ERROR))
						Log.e("ER", "showCrashDialog - ", e);
				}
			} else {
				if (Log.isLoggable("ER", Log.VERBOSE))
					Log.v("ER",
							"showCrashDialog - could not show up crash report dialog, because activity is shutting down!");
			}
		}
	}
}
