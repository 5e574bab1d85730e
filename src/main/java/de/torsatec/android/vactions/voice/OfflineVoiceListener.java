/*
 * Positive-button handler of the offline voice dialog; the installed flag captured when the dialog
 * was built selects the action, and the dialog is dismissed afterwards.
 */
package de.torsatec.android.vactions.voice;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import de.torsatec.android.resources.StringIds;
import de.torsatec.android.util.pausing.IntentUtils;
import de.torsatec.android.util.pausing.ToastUtils;

class OfflineVoiceListener implements DialogInterface.OnClickListener {

    final OfflineVoiceDialogFactory owner;
    final Boolean installed;

    OfflineVoiceListener(OfflineVoiceDialogFactory owner, Boolean installed) {
        this.owner = owner;
        this.installed = installed;
    }

    public void onClick(DialogInterface dialog, int which) {

        // Null or true opens the store details page, built by formatting a fixed package name into
        // a URL string resource; false starts the language pack install intent and shows a long
        // toast at the bottom.
        if (installed == null || installed) {
            String marketUrl = String.format(owner.activity.getString(StringIds.market_details_url), "com.google.android.googlequicksearchbox");
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse(marketUrl));
            owner.activity.startActivity(marketIntent);
        } else {
            Intent intent = IntentUtils.createLanguagePackInstallIntent();
            owner.activity.startActivity(intent);

            ToastUtils.showLongResAtBottom(owner.activity, StringIds.voicerec_offline_toast);
        }
        dialog.dismiss();
    }
}
