/*
 * Answers a tap on a dimmed audio row by showing the system volume panel for the music stream
 * without changing its level, through ADJUST_SAME with FLAG_SHOW_UI. Then it shows a long toast
 * with the no-audio notice.
 */
package de.torsatec.android.sdt;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import de.torsatec.android.util.pausing.ToastUtils;
import de.torsatec.sdt.ad.R;

class TtsOffClickListener implements View.OnClickListener {

	final DrawerAdapter adapter;

	TtsOffClickListener(DrawerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		final AudioManager aum = (AudioManager) adapter.owner.activity.
				                                                   getSystemService(Context.AUDIO_SERVICE);
		aum.adjustStreamVolume(AudioManager.STREAM_MUSIC, 
				AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);

		ToastUtils.showLongRes(adapter.context, R.string.drawer_no_audio);
	}
}
