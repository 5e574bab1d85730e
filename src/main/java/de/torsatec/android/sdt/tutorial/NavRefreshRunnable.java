/*
 * Runs TutorialManager.updateNavButtons when posted, letting callers refresh the buttons on the UI
 * thread.
 */
package de.torsatec.android.sdt.tutorial;

class NavRefreshRunnable implements Runnable
{
    final TutorialManager controller;

    NavRefreshRunnable( TutorialManager controller )
    {
        this.controller = controller;
    }

    @Override
    public void run()
    {
        controller.updateNavButtons();
    }
}
