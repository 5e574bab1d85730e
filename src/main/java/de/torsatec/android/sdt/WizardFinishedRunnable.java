/*
 * Posted after the wizard output is saved: it asks the presenter to update widgets and then
 * applies the theme to the wizard's activity.
 */
package de.torsatec.android.sdt;

import de.torsatec.android.sdt.calendar.ThemeUtils;

class WizardFinishedRunnable implements Runnable {

    final WizardController wizard;

    WizardFinishedRunnable(WizardController wizard) {
        this.wizard = wizard;
    }

    @Override
    public void run() {
        this.wizard.controller.sendWidgetUpdate();
        ThemeUtils.applyTheme(this.wizard.activity);
    }

}
