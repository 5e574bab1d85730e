package de.torsatec.android.util.result;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Receives what a {@link ResultReader} found in an intent.
 */
public interface ResultListener {

    /** A list of results, e.g. the recognizer's alternatives. */
    public void onResult(ArrayList list);

    /** A single text. */
    public void onResult(String data);

    /** A data URI. */
    public void onResult(Uri data);
}
