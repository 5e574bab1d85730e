package de.torsatec.android.util.result;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Receives what a {@link ResultReader} finds in an intent, one call per kind of result.
 */
public interface ResultListener {

    void onResult(ArrayList list);

    void onResult(String data);

    void onResult(Uri data);
}
