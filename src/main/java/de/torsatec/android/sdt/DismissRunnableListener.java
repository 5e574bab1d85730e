/*
 * On dismissal, hides the location progress indicator and, when a follow-up runnable was given,
 * runs it on the activity's UI thread; a null runnable only hides the indicator.
 */
package de.torsatec.android.sdt;

import android.content.DialogInterface;

class DismissRunnableListener implements DialogInterface.OnDismissListener {

    final ActionDispatcher owner;
    final Runnable onDismissRunnable;

    DismissRunnableListener(ActionDispatcher owner, Runnable onDismissRunnable) {
        this.owner = owner;
        this.onDismissRunnable = onDismissRunnable;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.presenter.sdtHolder.showLocationsProgress(false);
        if (onDismissRunnable != null) {
            owner.activity.runOnUiThread(onDismissRunnable);
        }
    }

}
