/*
 * Opens the market details page of the voice search package on click. It builds a view intent from
 * the market URL and hands it to the host's startIntentPage, along with this listener's label,
 * page and result listener, so the host can route the activity's result back.
 */
package de.torsatec.android.sdt.wizard;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import de.torsatec.sdt.ad.R;
import de.torsatec.wizardpager.ActivityResultListener;
import de.torsatec.wizardpager.wizard.model.page.LinkPage;

/**
 * Klick-Listener für den Markt Link auf der Page {@link LinkPage}.
 */
class VoiceSearchMarketClickListener implements View.OnClickListener {
	final ConfigWizardBase host;
	final String label;
	final LinkPage page;
	final ActivityResultListener resultListener;
	
	VoiceSearchMarketClickListener(
			final ConfigWizardBase host,
			final String label,
			final LinkPage page,
			final ActivityResultListener resultListener) {
		this.host = host;
		this.label = label;
		this.page = page;
		this.resultListener = resultListener;
	}
	
	@Override
	public void onClick(final View v) {
		// Voicesearch Market Seite öffnen
		final String marketUrl = String.format(
				this.host.context.getString(R.string.market_details_url),
				"com.google.android.voicesearch");
		// The market_details_url resource is a format string with the package name filled in, so
		// it needs one string placeholder or the package is left out of the URL.
		final Intent marketInstallIntent = new Intent(Intent.ACTION_VIEW);
		marketInstallIntent.setData(Uri.parse(marketUrl));
		// Request code 2003 is also used by the settings click listener.
		this.host.startIntentPage(
				marketInstallIntent,
				2003,
				this.label,
				this.page,
				this.resultListener);
	}
}
