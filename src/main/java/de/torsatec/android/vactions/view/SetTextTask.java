/*
 * Runnable that stores a text when built and writes it into the view's statusText when run.
 */
package de.torsatec.android.vactions.view;

class SetTextTask implements Runnable {
	final NStartButtonBaseView view;
	final String text;

	SetTextTask(NStartButtonBaseView view, String text) {
		super();
		this.view = view;
		this.text = text;
	}

	@Override
	public void run() {
		view.statusText.setText(text);
	}
}
