/*
 * Sends a shared appointment by email or by SMS, depending on the chosen dialog item. It
 * configures the intent passed in and opens a chooser for it.
 */
package de.torsatec.android.sdt;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.regex.Matcher;

import de.torsatec.sdt.ad.R;

class ShareClickListener2 implements DialogInterface.OnClickListener {
    final EventActionHandler screen;
    final Intent intent;
    final String chooserTitle;
    final Uri uri;
    final String text;

    ShareClickListener2(EventActionHandler screen, Intent intent, String chooserTitle, Uri uri, String text) {
        this.screen = screen;
        this.intent = intent;
        this.chooserTitle = chooserTitle;
        this.uri = uri;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) { // Via Email verschicken
            // Email-App wählen
            intent.setType("text/html");
            // Started for a result with request code 5555, so the answer comes back to the
            // activity's onActivityResult with that code.
            screen.activity.startActivityForResult(Intent.createChooser(intent, chooserTitle), 5555);
            dialog.dismiss();
        } else if (which == 1) {// Via SMS verschicken
            // Item 1 sets the type to text/plain and fills EXTRA_SUBJECT from a resource template
            // whose URI, text and app-name placeholders are replaced. uri and text must be
            // non-null on this path.
            intent.setType("text/plain");

            // replaceAll treats the replacement as a regex replacement, so the URI and text are
            // quoted to be inserted literally.
            final String subject = screen.activity.getString(R.string.send_appointment_to_subject_sms)
                    .replaceAll("\\$\\{APPOINTMENT_URI_TXT_URL_ENCODED\\}", Matcher.quoteReplacement(uri.toString()))
                    .replaceAll("\\$\\{APPOINTMENT_TEXT\\}", Matcher.quoteReplacement(text))
                    .replaceAll("\\$\\{APP_NAME\\}", Matcher.quoteReplacement(screen.activity.getString(R.string.app_name)));

            intent.putExtra(Intent.EXTRA_SUBJECT, subject);

            screen.activity.startActivity(Intent.createChooser(intent, chooserTitle));
            dialog.dismiss();
        }
        // Any other index only dismisses the dialog.
        dialog.dismiss();
    }
}
