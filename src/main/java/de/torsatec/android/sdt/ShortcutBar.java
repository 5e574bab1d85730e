/*
 * Wires up the main screen's shortcut buttons and clipboard bar. The constructor looks up the
 * views, routes settings, calendar and help clicks to the presenter's appHolder, and starts with
 * the clipboard bar hidden. refreshShortcuts later shows or hides each shortcut from the current
 * settings. Clipboard state lives in the bar view's tag, so showing, hiding and
 * hasClipboardContent agree through that one view.
 */
package de.torsatec.android.sdt;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import de.torsatec.sdt.ad.R;

public class ShortcutBar {

    private final Activity activity;
    private final MainPresenter controller;

    final ToggleButton soundToggle;
    final ImageButton calendarButton;
    final ImageButton settingsButton;
    final ImageButton helpButton;

    final View clipboardBar;
    final View clipboardOpenButton;

    public ShortcutBar(Activity activity, MainPresenter controller) {
        this.activity = activity;
        this.controller = controller;

        // The sound toggle gets its listener only in setSoundButton, not here.
        this.soundToggle = (ToggleButton)activity.findViewById(R.id.shortcuts_sound);
        this.settingsButton = (ImageButton) activity
                .findViewById(R.id.shortcuts_einstellungen);
        this.helpButton = (ImageButton) activity
                .findViewById(R.id.shortcuts_hilfe);
        this.calendarButton = (ImageButton) activity
                .findViewById(R.id.shortcuts_kalender);

        // Either of these views may be missing from the layout, which is why every clipboard
        // method checks for null.
        this.clipboardBar = activity.findViewById(R.id.bottom_bar_clipboard_bar);
        this.clipboardOpenButton = activity.findViewById(R.id.bottom_bar_clipboard_bar_button_open);

        this.settingsButton.setOnClickListener(controller.appHolder);
        this.calendarButton.setOnClickListener(controller.appHolder);
        this.helpButton.setOnClickListener(controller.appHolder);

        hideClipboardBar();
    }

    public void refreshShortcuts() {
        SettingsController settingsHolder = controller.settingsHolder;
        // Without a settings holder the buttons keep their current state, but the gesture overlay
        // is hidden in either case.
        if (settingsHolder != null) {
            setSoundButton(settingsHolder);

            calendarButton.setVisibility(settingsHolder.settings.quickAccessCalendar
                    ? View.VISIBLE : View.GONE);
            helpButton.setVisibility(settingsHolder.settings.quickAccessHelp ? View.VISIBLE
                    : View.GONE);
            settingsButton
                    .setVisibility(settingsHolder.settings.quickAccessSettings ? View.VISIBLE
                            : View.GONE);
        }
        controller.gesture.hide(null);
    }

    private void setSoundButton(SettingsController settingsHolder) {
        // The listener is detached while the checked state is copied from settings, so this
        // programmatic change is not reported back as a user toggle.
        this.soundToggle.setOnCheckedChangeListener(null);
        this.soundToggle.setChecked(settingsHolder.settings.textToSpeech);
        this.soundToggle.setOnCheckedChangeListener(this.controller.appHolder);
        this.soundToggle.setVisibility(settingsHolder.settings.quickAccessSound ? View.VISIBLE : View.GONE);
    }

    public void setClipboardOpenListener(View.OnClickListener listener) {
        if (this.clipboardOpenButton != null) {
            this.clipboardOpenButton.setOnClickListener(listener);
        }
    }

    public boolean hasClipboardContent() {
        // A null tag becomes the string "null", so a bar that was never shown, or has been hidden,
        // reports no content.
        return (this.clipboardBar != null && "clipboardContainsContent".compareTo(String.valueOf(this.clipboardBar.getTag())) == 0);
    }

    public void showClipboardBar() {
        if (this.clipboardBar != null) {
            this.clipboardBar.setVisibility(View.VISIBLE);
            this.clipboardBar.setTag("clipboardContainsContent");
        }
    }

    public void hideClipboardBar() {
        if (this.clipboardBar != null) {
            this.clipboardBar.setVisibility(View.GONE);
            this.clipboardBar.setTag(null);
        }
    }
}
