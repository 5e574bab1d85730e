/*
 * This activity shows an ad above a save screen. setupContent applies the theme, disables the save
 * button, starts a countdown from counterStart and loads the ad into the top ad view. The ad
 * controller follows pause, resume and destroy, and the countdown is cancelled on destroy. The
 * cancel and save buttons finish the activity as cancelled or OK.
 */
package de.torsatec.android.sdt.widget;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.torsatec.android.sdt.widget.theme.ThemeLoader;
import de.torsatec.android.util.lifecycle.AdViewController;
import de.torsatec.sdt.ad.R;

public class WidgetSDTAdActivity extends WidgetBaseActivity implements View.OnClickListener {
	private static final String LOG_TAG = "WSDTADA";

	Button saveButton;
	TextView counterView;

	private CountdownTask counterTask;
	/**
	 * The start value passed to the countdown task; it is static, so every instance shares it.
	 */
	static int counterStart = 5;

	private AdViewController adHelper;

	/**
	 * The controller is created lazily on first use, so setupContent and every lifecycle method
	 * use the same instance.
	 */
	private AdViewController getAdHelper() {
		if (adHelper == null)
			adHelper = new AdViewController(null, this, adViewId());
		return adHelper;

	}

	private int adViewId() {
		return R.id.adViewTop;
	}

	@Override
	protected void setupContent(final Bundle bundle) {
		ThemeLoader.applyThemeAndLoad(this);

		setContentView(R.layout.widget_ad_save_activity_layout);

		counterView = (TextView)this.findViewById(R.id.widget_ad_save_counter);
		saveButton = (Button)this.findViewById(R.id.widget_ad_save_save);
		saveButton.setEnabled(false);

		startCounter(counterStart);

		getAdHelper().loadAdsView();
	}

	@Override
	protected void onPause() {
		getAdHelper().pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getAdHelper().resume();
	}

	@Override
	protected void onDestroy() {
		stopCounter();
		getAdHelper().destroy();
		super.onDestroy();
	}

	void startCounter(Integer counterStart) {
		// Any running countdown is cancelled before a new one starts, so one activity never runs
		// two tasks. The lock is the LOG_TAG string constant, which every instance shares.
		stopCounter();
		synchronized (LOG_TAG) {
			counterTask = new CountdownTask(this);
			counterTask.execute(counterStart);
		}
	}

	/**
	 * A failure to cancel is only logged, and the field is cleared in every case.
	 */
	private void stopCounter() {
		try {
			if (counterTask != null) {
				counterTask.cancel(true);
			}
		} catch (Exception e) {
			if (Log.isLoggable(LOG_TAG, Log.ERROR))
				Log.e(LOG_TAG, "stopCounterTask - ", e);
		}
		counterTask = null;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.widget_ad_save_cancel) {
			finishCancelled();
		} else if (v.getId() == R.id.widget_ad_save_save) {
			finishOk();
		}
	}

}
