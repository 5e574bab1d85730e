/*
 * Drives the status banner and the demo toggle on the main screen. refreshStatus reads the
 * presenter's flags, builds a message from string resources, and passes it to showStatus.
 * showStatus inflates the banner from its ViewStub when it is first needed and slides it in or
 * out. setDemoVisible inflates the toggle lazily in the same way. Both views are kept in fields
 * because a ViewStub can be inflated only once.
 */
package de.torsatec.android.sdt;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.ToggleButton;

import de.torsatec.android.util.pausing.GoogleAppChecker;
import de.torsatec.sdt.ad.R;

public class StatusController {

    private final FragmentActivity activity;
    private final MainPresenter controller;

    /**
     * Stays null until the banner is first enabled; from then on it holds the inflated view.
     */
    private TextView statusText = null;
    private ToggleButton demoToggle;

    public StatusController(FragmentActivity activity, MainPresenter controller) {
        this.activity = activity;
        this.controller = controller;
    }

    void showStatus(boolean enable, String hint1) {
        // Inflation happens only when the banner is to be shown, so disabling it never creates the
        // view.
        if (statusText == null && enable) {
            statusText = (TextView) ((ViewStub) activity
                    .findViewById(R.id.viewstub_main_body_top_status_bar))
                    .inflate();

            if (statusText != null) {
                statusText.setOnClickListener(this.controller.appHolder);
            }
        }
        if (statusText != null) {
            boolean visible = statusText.getVisibility() == View.VISIBLE;
            if (!enable) {
                if (visible) {
                    // Hiding starts the push-up animation and then sets the view to GONE.
                    Animation a = this.controller.animations.getPushUpOutAnimation(statusText);
                    statusText.startAnimation(a);
                    statusText.setVisibility(View.GONE);
                }
            } else {
                // A null hint keeps the previous text.
                if (hint1 != null) {
                    statusText.setText(hint1);
                }

                // A banner that is already visible only gets new text and does not replay the
                // push-down animation.
                if (!visible) {
                    statusText.setVisibility(View.VISIBLE);
                    Animation a = this.controller.animations
                            .getPushDownInAnimation(statusText);
                    statusText.startAnimation(a);
                }
            }
        }
    }

    private void setDemoVisible(boolean enable) {
        if (demoToggle == null && enable) {
            demoToggle = (ToggleButton) ((ViewStub) activity.findViewById(R.id.viewstub_demo_toggle_button)).inflate();
            demoToggle.setVisibility(View.GONE);

            if (demoToggle != null) {
                demoToggle.setOnCheckedChangeListener(controller.appHolder);
            }
        }
        if (demoToggle != null) {
            // Visibility is set only when it actually changes.
            if (demoToggle.getVisibility() != (enable ? View.VISIBLE : View.GONE)) {
                demoToggle.setVisibility(enable ? View.VISIBLE : View.GONE);
            }
        }
    }

    void refreshStatus() {
        // The voice button state is computed from the flags as they are now; the
        // calendar-permission flag is refreshed only on the next line.
        boolean voiceButtonActive = (controller.settingsHolder.flags.online || controller.settingsHolder.flags.hasCalendarPermission)
                && controller.settingsHolder.flags.speechAvailable;
        controller.setButtonActive(voiceButtonActive);
        controller.settingsHolder.flags.hasCalendarPermission = GoogleAppChecker.isGoogleNowUsable(activity);

        // The banner shows when speech is unavailable, or when the device is neither online nor
        // has calendar permission. For example, speech available, offline and permission true
        // gives no banner.
        boolean showStatus = !controller.settingsHolder.flags.speechAvailable
                || (!controller.settingsHolder.flags.online && !controller.settingsHolder.flags.hasCalendarPermission);
        boolean isDemoMode = controller.settingsHolder.flags.isReady();

        // Lines are joined with newlines and then trimmed, so the final newline is dropped. If
        // nothing is appended, the text is empty.
        StringBuilder sb = new StringBuilder();

        if (isDemoMode) {
            sb.append(activity.getText(R.string.main_screen_status_text_demo));
            sb.append("\n");
            if (!controller.settingsHolder.flags.speechAvailable || !controller.settingsHolder.flags.online) {
                sb.append(activity.getText(R.string.main_screen_status_text_reason));
                sb.append("\n");
            }
        }

        if (!controller.settingsHolder.flags.speechAvailable) {
            sb.append(activity.getText(R.string.main_screen_status_text_no_voice_recognition));
            sb.append("\n");
        }

        if (!controller.settingsHolder.flags.online) {
            sb.append(activity.getText(R.string.main_screen_status_text_no_internet));
            sb.append("\n");
        }

        String text = sb.toString().trim();
        showStatus(showStatus, text);

        setDemoVisible(isDemoMode);

        // This final call decides the button state: inactive in demo mode and active otherwise,
        // replacing the value set at the top.
        controller.setButtonActive(isDemoMode ? false : true);
    }

}
