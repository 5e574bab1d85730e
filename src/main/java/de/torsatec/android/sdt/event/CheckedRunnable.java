/*
 * Carries the checked state captured when the all-day switch changed and, when run, passes it to
 * onToggled of the owning dialog's listener.
 */
package de.torsatec.android.sdt.event;

class CheckedRunnable implements Runnable {
    
    final ToggleChangeListener listener;
    final boolean checked;
    
    CheckedRunnable(ToggleChangeListener listener, boolean checked) {
        this.listener = listener;
        this.checked = checked;
    }
    
    @Override
    public void run() {
        listener.owner.listener.onToggled(checked);
    }
}
