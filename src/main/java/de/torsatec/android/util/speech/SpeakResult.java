package de.torsatec.android.util.speech;

/**
 * What a SpeakTask found for its first text: the service URL, the cache file to play and the texts
 * still to speak.
 */
class SpeakResult {
	final SpeakTask task;
	String[] remainingTexts;
	String url;
	CacheFile cacheFile;

	SpeakResult(SpeakTask task) {
		this.task = task;
	}
}
