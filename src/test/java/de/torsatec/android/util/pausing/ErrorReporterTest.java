/*
 * Tests ErrorReporter on a Robolectric activity. Reports are written as .stacktrace files into the
 * activity's files directory, both by an explicit reportError and, once getInstance has run, by a
 * thread that dies with an uncaught exception. The second test then shows the pending report in a
 * dialog, presses its positive button, and checks that a mail chooser is started and the report
 * file is gone. pendingReports counts those files.
 */
package de.torsatec.android.util.pausing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import de.torsatec.sdt.ad.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ErrorReporterTest {

    private static int pendingReports(Activity activity) {
        // Counts the file names with the report suffix, which is the number of reports not yet
        // sent.
        return activity.getFilesDir().list((dir, name) -> name.endsWith(".stacktrace")).length;
    }

    @Test
    public void aReportListsEachCauseOnceBelowItsHeader() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An exception with one cause: the report should name the outer exception once and put the
        // cause after a "cause : " header.
        ErrorReporter.getInstance(activity).reportError("boom", new IllegalStateException("boom", new IOException("disk")));
        File[] reports = activity.getFilesDir().listFiles((dir, name) -> name.endsWith(".stacktrace"));
        String report = new String(Files.readAllBytes(reports[0].toPath()));
        // Equal first and last indices mean the outer exception's text is not repeated in the
        // report.
        assertEquals(report.indexOf("IllegalStateException: boom"), report.lastIndexOf("IllegalStateException: boom"));
        assertTrue(report.indexOf("cause : ") < report.lastIndexOf("IOException: disk"));
    }

    @Test
    public void offersTheReportOfACrashOnTheNextStartAndSendsItByMail() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ErrorReporter reporter = ErrorReporter.getInstance(activity);
        // The thread dies with an uncaught exception, and join waits for it, so the report file is
        // written before the count is taken.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        crashing.join();
        assertEquals(1, pendingReports(activity));

        reporter.showPendingReportsForActivity(activity);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(R.id.apputils_scrollable_dialog_text);
        assertTrue(text.getText().toString().contains("IllegalStateException: boom"));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the work posted by the click run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + activity.getString(R.string.errorreporter_email), mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith(activity.getString(R.string.errorreporter_subject_prefix)));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("IllegalStateException: boom"));
        // Sending removes the report file, so the same report is not offered again on the next
        // start.
        assertEquals(0, pendingReports(activity));
    }
}
