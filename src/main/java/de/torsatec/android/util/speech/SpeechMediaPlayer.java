package de.torsatec.android.util.speech;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Media player of the online engine that plays a cache file and starts as soon as it is prepared.
 */
class SpeechMediaPlayer extends MediaPlayer implements MediaPlayer.OnPreparedListener {

	final OnlineTts engine;
	private String status = "idle";

	SpeechMediaPlayer(OnlineTts engine) {
		this.engine = engine;
	}

	String getStatus() {
		return status;
	}

	void setDataSource(CacheFile file) throws IOException {
		setDataSource(file.descriptor);
		// The player holds its own copy of the descriptor now.
		engine.closeCacheFile(file.name);
		status = "initialized";
	}

	/**
	 * @throws IllegalStateException when no data source was set or the player was released.
	 */
	void prepareAsyncAndStart() {
		if (!"initialized".equals(status)) {
			throw new IllegalStateException("Cannot prepare in state " + status);
		}
		setOnPreparedListener(this);
		status = "preparing";
		prepareAsync();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		status = "started";
		start();
	}

	void stopPlayback() {
		if ("started".equals(status)) {
			stop();
			status = "stopped";
		}
	}

	void releasePlayer() {
		if (!"released".equals(status)) {
			status = "released";
			release();
		}
	}
}
