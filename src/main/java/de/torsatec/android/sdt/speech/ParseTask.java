/*
 * Parses input lines into ParsedEvents off the main thread while a horizontal progress dialog
 * counts finished lines. onPreExecute builds the dialog. doInBackground parses each input with the
 * shared AppointmentFormatter and publishes a growing snapshot, and onProgressUpdate moves the bar
 * to the snapshot length. onPostExecute or onCancelled closes the dialog before handing the result
 * to the base class. Dismissing or cancelling the dialog from outside cancels the task through the
 * two listeners. The inputs given to the constructor are the ones parsed; the arguments passed to
 * execute are not read.
 */
package de.torsatec.android.sdt.speech;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.util.Log;

import de.torsatec.android.util.task.AsyncTaskBase;
import de.torsatec.android.util.pausing.DialogHolder;
import de.torsatec.android.util.pausing.ThemeResolver;
import de.torsatec.locale.Appointment;
import de.torsatec.locale.AppointmentFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Background task that runs the given parser on the given input lines.
 *
 */
public class ParseTask extends AsyncTaskBase<String, ParsedEvent, ParsedEvent[]> {

    /**
     * Read when the dialog is built in onPreExecute and onProgressUpdate, so set it before
     * execute.
     */
    public boolean progressEnabled = true;
    public String progressMessage = "Work in progress...";

    private final Activity activity;
    private final int flags = 0;
    private final String[] inputs;
    private final AppointmentFormatter parser;
    /**
     * Stays null until setDialogVisible builds a dialog, and stays null while progress is
     * disabled.
     */
    private ProgressDialog progressDialog = null;

    public ParseTask(final Activity activity, final AppointmentFormatter parser, final String... inputs) {
        this.activity = activity;
        this.parser = parser;
        this.inputs = inputs;
    }

    @Override
    protected void onPreExecute() {
        Log.v("NAPT", "APT onPreExecute");

        createDialog();
        Log.v("NAPT", "APT onPreExecute end");
    }

    @Override
    protected ParsedEvent[] doInBackground(final String... v) {

        Log.v("NAPT", "APT doInBackground");

        // A null or empty input gives a null result without publishing any progress.
        if (inputs == null || inputs.length == 0) {
            return null;
        }
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
        System.currentTimeMillis();
        boolean notFired = false;
        Appointment parsed;
        String text;
        ParsedEvent current;
        final List<ParsedEvent> parsedList = new ArrayList<ParsedEvent>();
        int index = 0;
        for (String input : inputs) {
            index++;
            text = input;
            // Cancellation before a line is parsed returns null and discards earlier results. The
            // later checks break instead, so the lines parsed so far are still sorted, published
            // and returned.
            if (isCancelled()) {
                return null;
            }
            parsed = parser.parse(text, new Date());
            current = new ParsedEvent(index, parsed, text, parser);
            if (isCancelled()) {
                break;
            }
            parsedList.add(current);
            if (isCancelled()) {
                break;
            }
            notFired = true;
            // Each snapshot holds every event parsed so far; with three inputs the bar reads 1, 2,
            // 3.
            publishProgress(parsedList.toArray(new ParsedEvent[parsedList.size()]));
            if (isCancelled()) {
                break;
            }
        }
        // sort leaves the order unchanged, so events keep input order with indexes counted from 1.
        AppointmentParser.sort(parsedList);
        publishProgress(parsedList.toArray(new ParsedEvent[parsedList.size()]));
        // Set once at least one snapshot has been published; only then does the thread pause 100
        // ms before returning.
        if (notFired) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        final ParsedEvent[] result = parsedList.toArray(new ParsedEvent[parsedList.size()]);
        Log.v("NAPT", "APT doInBackground end");
        return result;
    }

    @Override
    protected void onProgressUpdate(final ParsedEvent... values) {
        Log.v("NAPT", "APT onProgressUpdate");
        // The dialog is rebuilt if it was never made and progress is still enabled; if progress is
        // disabled and no dialog exists, no progress is shown.
        if (progressDialog == null && progressEnabled) {
            createDialog();
        }
        // A null array counts as zero.
        final int numValues = values == null ? 0 : values.length;

        if (progressDialog != null) {
            progressDialog.setProgress(numValues);
        }
        Log.v("NAPT", "APT onProgressUpdate end");
    }

    @Override
    protected void onPostExecute(final ParsedEvent[] result) {
        Log.v("NAPT", "APT onPostExecute");
        // Passing false dismisses any existing dialog without building a new one.
        setDialogVisible(111, false);
        super.onPostExecute(result);
        Log.v("NAPT", "APT onPostExecute end");
    }

    @Override
    protected void onCancelled(final ParsedEvent[] result) {
        Log.v("NAPT", "APT onCancelled");
        setDialogVisible(111, false);
        super.onCancelled(result);
        Log.v("NAPT", "APT onCancelled end");
    }

    private void setDialogVisible(final int id, boolean visible) {
        // While the activity is finishing, the dialog is neither dismissed nor rebuilt.
        if (activity.isFinishing()) {
            return;
        }
        if (progressDialog != null) {
            // The task closes its own dialog without TaskDismissListener, which would cancel it.
            progressDialog.setOnDismissListener(null);
            progressDialog.dismiss();
        }
        // Every caller passes 111, so only visible and progressEnabled decide whether a new dialog
        // replaces the old one.
        if (visible && progressEnabled && 111 == id) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setIndeterminate(false);
            progressDialog.setTitle(progressMessage);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            DialogHolder.replaceDialog(progressDialog);

        }
    }

    private void createDialog() {
        setDialogVisible(111, true);
        if (progressDialog == null) {
            return;
        }
        // The maximum is the number of inputs, so a finished parse fills the bar.
        progressDialog.setMax(inputs.length);
        progressDialog.setOnDismissListener(new TaskDismissListener(this));
        progressDialog.setOnCancelListener(new TaskCancelListener(this));
        // Back presses and touches outside cancel the dialog, which in turn cancels the task
        // through TaskCancelListener.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);

        final int progressStyle = ThemeResolver.resolveResourceId(activity, android.R.attr.progressDrawable);
        // The theme's progress drawable is applied only when ThemeResolver reports it as above the
        // default.
        if (ThemeResolver.isAboveDefault(progressStyle)) {
            final Drawable progressDrawable = activity.getResources().getDrawable(progressStyle);

            progressDialog.setProgressDrawable(progressDrawable);
        }
    }
}
