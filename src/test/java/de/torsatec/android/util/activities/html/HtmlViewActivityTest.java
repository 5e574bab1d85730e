package de.torsatec.android.util.activities.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HtmlViewActivityTest {

    @Test
    public void reportsThePressedOkButton() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlViewActivity.class)
                .putExtra("de.torsatec.sdt.htmlview.EXTRAS_TITLE_INT_ID_OR_STRING", "Licence")
                .putExtra("de.torsatec.sdt.htmlview.EXTRAS_CONTENT_INT_ID_OR_STRING", "<p>Text</p>")
                .putExtra("de.torsatec.sdt.htmlview.EXTRAS_BOOL_OK_BUTTON", true);
        HtmlViewActivity activity = Robolectric.buildActivity(HtmlViewActivity.class, intent).setup().get();

        Button ok = activity.findViewById(HtmlViewActivity.okButtonId);
        assertEquals(View.VISIBLE, ok.getVisibility());
        assertEquals(View.GONE, activity.findViewById(HtmlViewActivity.closeButtonId).getVisibility());
        ok.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(HtmlViewActivity.okButtonId, shadowOf(activity).getResultIntent()
                .getExtras().get("de.torsatec.sdt.htmlview.EXTRAS_RESULT_PRESSED_BUTTON_ID"));
    }
}
