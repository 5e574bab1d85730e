package de.torsatec.android.util.result;

import android.app.SearchManager;
import android.content.Intent;
import android.speech.RecognizerIntent;

import java.util.ArrayList;

/**
 * Reads the result that an intent carries and hands it to a {@link ResultListener}: the
 * recognizer's result list, else a text (shared text or search query), else the data URI.
 */
public class ResultReader {

    public ResultReader(Intent intent, ResultListener listener) {
        if (intent == null) {
            return;
        }
        ArrayList<String> list = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (text == null) {
            text = intent.getStringExtra(SearchManager.QUERY);
        }
        if (list != null) {
            listener.onResult(list);
        } else if (text != null) {
            listener.onResult(text);
        } else if (intent.getData() != null) {
            listener.onResult(intent.getData());
        }
    }
}
