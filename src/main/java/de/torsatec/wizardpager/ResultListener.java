package de.torsatec.wizardpager;

import android.content.Intent;

import de.torsatec.wizardpager.wizard.model.Page;

/**
 * Interface für einen Verbraucher eines startActivityForResult Befehls
 */
public interface ResultListener {
    /**
     * action is the page given to startForResult. result is null when the launch itself failed.
     */
    public abstract void onStepResult(Page action, int requestCode, int resultCode, Intent result);
}
