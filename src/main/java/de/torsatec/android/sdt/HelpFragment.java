/*
 * Builds a help fragment whose argument bundle carries the HTML help text from resources, under
 * the CONTENT_KEY key that HtmlContentFragment reads.
 */
package de.torsatec.android.sdt;

import android.content.Context;
import android.os.Bundle;

import de.torsatec.sdt.ad.R;

/**
 * Ein Fragment für die Hilfe.
 */
public class HelpFragment extends HtmlContentFragment  {
    public static HelpFragment newInstance(Context context) {
        String contentText = context.getString(R.string.help_dialog_text_html);
        Bundle args = new Bundle();
		args.putString("CONTENT_KEY", contentText); //$NON-NLS-1$
        HelpFragment f = new HelpFragment();
        f.setArguments(args);

        return f;
    }
}
