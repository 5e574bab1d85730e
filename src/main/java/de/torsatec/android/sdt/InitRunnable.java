/*
 * Deferred start-up sequence for MainPresenter, posted by initialize. It loads the display mode
 * and shortcuts, and starts the wizard only when startTutorialIfNeeded returns false. It then
 * starts voice input and the clipboard, refreshes calendar, title and list, and finishes with
 * autoStart.
 */
package de.torsatec.android.sdt;

class InitRunnable implements Runnable {
	final MainPresenter owner;
	
	InitRunnable(MainPresenter controller) {
		owner = controller;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		owner.adapter.loadDisplayMode();
		owner.startTour();
		// Tutorial bzw. Wizard bei Bedarf starten
		if (!owner.prompt.startTutorialIfNeeded()) {
			owner.toolbar.startWizardIfNeeded();
		}
		owner.ui.startVoiceRecognition();
		owner.gesture.showClipboard();
		owner.refreshCalendar();
		// Titel aktualisieren
		owner.uiHolder.updateTitleWithDate();
		// Update durchfuehren
		owner.refreshAll();
		owner.notifyChanged();
		owner.adapter.dismissHints();
		// Listanpassung sicherstellen
		owner.notifyChanged();
		owner.autoStart();
	}
}
