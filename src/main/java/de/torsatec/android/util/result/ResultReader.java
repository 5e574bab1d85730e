package de.torsatec.android.util.result;

import android.content.Intent;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Reads the results an intent carries and hands each one to the listener when it is built: a text
 * ({@link Intent#EXTRA_TEXT}), a list of recognized texts ({@link RecognizerIntent#EXTRA_RESULTS})
 * and a data or stream uri.
 */
public class ResultReader {

    public ResultReader(final Intent intent, final ResultListener listener) {
        if (intent == null || listener == null) {
            return;
        }
        final String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (!TextUtils.isEmpty(text)) {
            listener.onResult(text);
        }
        final ArrayList<String> list = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        if (list != null && !list.isEmpty()) {
            listener.onResult(list);
        }
        Uri uri = intent.getData();
        if (uri == null) {
            uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        }
        if (uri != null) {
            listener.onResult(uri);
        }
    }
}
