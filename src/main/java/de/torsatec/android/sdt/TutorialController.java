/*
 * Runs the first-start tutorial. If the tutorial_passed preference is false, it raises the music
 * volume and starts TutorialActivity with request code 6556. onTutorialResult marks the tutorial
 * as passed when that request returns RESULT_OK. Until that happens, startTutorialIfNeeded
 * launches the tutorial again on every call.
 */
package de.torsatec.android.sdt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import de.torsatec.android.util.prefs.PreferenceStore;
import de.torsatec.sdt.ad.R;

public class TutorialController {

    private final Activity activity;
    private final MainPresenter controller;

    public TutorialController(Activity activity, MainPresenter controller) {
        this.activity = activity;
        this.controller = controller;
    }

    boolean startTutorialIfNeeded() {
        boolean passed = this.controller.settings.getBooleanResource(R.string.tutorial_passed, false);

        if (!passed) {
            ensureAudibleVolume();

            launchTutorial();
        }

        // True when the tutorial had not been passed and a launch was attempted.
        return !passed;
    }

    private void ensureAudibleVolume() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int cur = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Target is the integer half of the maximum. With a maximum of 15 the target is 7, so a
        // current level of 3 is raised to 7 and a level of 10 is left alone.
        int wanted = max / 2;
        
        if (wanted > cur) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, wanted, AudioManager.FLAG_SHOW_UI);
        }
    }

    void launchTutorial() {
        startTutorialActivity(this.activity, 6556);
    }

    public static boolean startTutorialActivity(Activity activity, int requestCode) {
        boolean result = false;
        try {
            final Intent intent = new Intent();
            intent.setClass(activity, TutorialActivity.class);

            activity.startActivityForResult(intent, requestCode);
            result = true;
        } catch (Throwable t) {
            if (Log.isLoggable("VSDT_TUTH", Log.ERROR)) {
                Log.e("VSDT_TUTH", "Fehler beim Starten des Tutorial!", t);
            }
        }
        return result;
    }

    /**
     * Returns false for other request codes so the caller can route them elsewhere. For 6556, any
     * result counts as handled.
     */
    boolean onTutorialResult(int requestCode, int resultCode, Intent data) {
        boolean handled = true;

        switch (requestCode) {
        case 6556:
            if (resultCode == Activity.RESULT_OK) {
                PreferenceStore editor = this.controller.settings;
                editor.setBooleanResource(R.string.tutorial_passed, true);
                editor.commit();
            }
            break;

        default:
            handled = false;
            break;
        }

        return handled;
    }
}
