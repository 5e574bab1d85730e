/*
 * Checks that ResultReader, given an intent and a listener at construction, passes a shared text
 * on to the listener and reports nothing for a plain MAIN intent.
 */
package de.torsatec.android.util.result;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultReaderTest {

    @Test
    public void handsTheStartTextOnAndIgnoresAPlainStart() {
        final List<Object> results = new ArrayList<Object>();
        // Every callback adds to one list, so the number and content of all calls show in a single
        // string.
        ResultListener listener = new ResultListener() {
            @Override
            public void onResult(ArrayList list) {
                results.add(list);
            }

            @Override
            public void onResult(String data) {
                results.add(data);
            }

            @Override
            public void onResult(Uri data) {
                results.add(data);
            }
        };
        new ResultReader(new Intent(Intent.ACTION_MAIN), listener);
        new ResultReader(new Intent().putExtra(Intent.EXTRA_TEXT, "Morgen 10 Uhr Zahnarzt"), listener);
        // One entry only: the MAIN intent caused no callback, and the text arrived unchanged
        // through a single callback.
        assertEquals("[Morgen 10 Uhr Zahnarzt]", results.toString());
    }
}
