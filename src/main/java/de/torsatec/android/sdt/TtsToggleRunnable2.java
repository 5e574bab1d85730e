/*
 * Flips the tutorial's sound toggle on the UI thread, then rebuilds the drawer items so the audio
 * row follows it.
 */
package de.torsatec.android.sdt;

class TtsToggleRunnable2 implements Runnable {
	
	final DrawerItemClickListener listener;

	TtsToggleRunnable2(DrawerItemClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		listener.owner.controller.tutorial.soundToggle.setChecked(!listener.owner.controller.tutorial.soundToggle.isChecked());
		listener.owner.populateDrawerItems();
	}
}
