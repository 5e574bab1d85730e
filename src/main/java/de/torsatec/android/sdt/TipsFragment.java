/*
 * Assembles the tips HTML from a string array and hands it to HtmlContentFragment through the
 * CONTENT_KEY argument.
 */
package de.torsatec.android.sdt;

import android.content.Context;
import android.os.Bundle;

import de.torsatec.sdt.ad.R;

/**
 * Ein Fragment für die Tipps.
 */
public class TipsFragment extends HtmlContentFragment {
	
    public static TipsFragment newInstance(Context context) {
		StringBuilder builder = new StringBuilder();
		String[] tipps = context.getResources().getStringArray(R.array.info_tipps);
		int len = tipps.length;
		builder.append("${APP_THEME}"); //$NON-NLS-1$
		// Each tip yields an h2 header and a paragraph; an empty array yields only the leading
		// ${APP_THEME} marker.
		for (int i = 0; i < len; i++) {
			// Kopf
			builder.append("<h2>"); //$NON-NLS-1$
			// Headers are numbered from one, so the first tip's header is formatted with 1.
			builder.append(context.getResources().getString(R.string.info_tipps_tip_header, i + 1));
			builder.append("</h2>"); //$NON-NLS-1$
			
			// Inhalt
			builder.append("<p>"); //$NON-NLS-1$
			builder.append(tipps[i]);
			builder.append("</p>"); //$NON-NLS-1$
		}
		String contentText = builder.toString();

        Bundle args = new Bundle();
        args.putString("CONTENT_KEY", contentText); //$NON-NLS-1$
        TipsFragment f = new TipsFragment();
        f.setArguments(args);

        return f;
    }
}
