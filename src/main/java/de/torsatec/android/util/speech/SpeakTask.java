/*
 * Speaks the first text of a list. In the background it builds the request URL, takes the audio
 * from the preload cache or has the engine load it, and keeps the rest of the texts. On the main
 * thread it hands the file to the engine's player and starts it. The CompletionListener attached
 * before starting posts the remaining texts or reports completion, so a list is spoken one text
 * per task. A failed start reposts the whole list until the per-text retry count reaches three.
 */
package de.torsatec.android.util.speech;

import android.os.AsyncTask;
import android.os.Process;
import android.speech.tts.TextToSpeech.Engine;
import android.text.TextUtils;
import android.util.Log;

import de.torsatec.android.util.pausing.ToastUtils;

import java.io.FileDescriptor;
import java.util.HashMap;

class SpeakTask extends AsyncTask<String, Integer, SpeakResult> {
    /**
     * outer supplies the utterance listener, context and retry counts; engine supplies the player,
     * locale, caches and reposting.
     */
    final OnlineTts outer;
    final OnlineTts engine;
    final int mode;
    /**
     * The speak parameters are read for the utterance id and passed on whenever texts are
     * reposted.
     */
    final HashMap params;

    private String text = null;
    /**
     * text and texts are set only after doInBackground reads its input; startPlayback retries only
     * when both are set.
     */
    private String[] texts = null;

    public SpeakTask(OnlineTts outer, OnlineTts engine, int mode, HashMap params) {
        this.outer = outer;
        this.engine = engine;
        this.mode = mode;
        this.params = params;
    }

    @Override
    protected SpeakResult doInBackground(String... texts) {
        Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
        // This local shadows the params field. It is the result carried to onPostExecute, and an
        // early return leaves its URL and file unset.
        SpeakResult params = new SpeakResult(this);

        if (isCancelled() || (texts == null)) {
            return params;
        }
        try {
            String[] firstOfTexts = new String[]{texts[0]};
            String text = firstOfTexts[0];
            this.texts = texts;
            this.text = text;

            String[] remainingTexts = null;
            // A one-text list leaves remainingTexts null, which CompletionListener treats as the
            // last text.
            if (texts.length > 1) {
                // firstOfTexts always holds one element, so this array has texts.length - 1 slots.
                // For 4 texts it holds texts[1] to texts[3], and the first copy moves zero
                // elements.
                remainingTexts = new String[firstOfTexts.length - 1 + texts.length - 1];

                System.arraycopy(firstOfTexts, 1, remainingTexts, 0, firstOfTexts.length - 1);
                System.arraycopy(texts, 1, remainingTexts, firstOfTexts.length - 1, texts.length - 1);
            }
            params.remainingTexts = remainingTexts;


            if (!isCancelled()) {
                String url = OnlineTts.buildUrl(text, engine.locale, engine.getGender());
                params.url = url;
                if (!isCancelled()) {
                    CacheFile cacheFile = null;
                    // The loop makes a single pass. break leaves with a usable file; otherwise
                    // cacheFile ends up null.
                    for (int attempt = 0; attempt < 1; attempt++) {
                        // A URL found in the preload map is opened from its cache file with the
                        // false flag; otherwise the engine loads the audio for the URL.
                        String tmpCacheFileName = (String) engine.preloadCache.get(url);
                        if (tmpCacheFileName != null) {
                            cacheFile = engine.createOrLoadCacheFile(url, tmpCacheFileName, false);
                        } else {
                            cacheFile = engine.loadAudioFile(url, false);
                        }

                        if (cacheFile != null) {
                            // A file whose descriptor is null or no longer valid is discarded, so
                            // only a usable file reaches startPlayback.
                            if (cacheFile.descriptor != null && cacheFile.descriptor.valid()) {
                                if (Log.isLoggable("OTTS", Log.DEBUG)) {
                                    Log.d("OTTS", "SpeakTask - fileDescriptor is valid:" + cacheFile.name + " url:" + url);
                                }

                                break;
                            } else {
                                if (Log.isLoggable("OTTS", Log.DEBUG)) {
                                    Log.d("OTTS", "SpeakTask - fileDescriptor is invalid:" + cacheFile.name + " url:" + url);
                                }

                                cacheFile = null;

                            }
                        } else {
                            if (Log.isLoggable("OTTS", Log.DEBUG)) {
                                Log.d("OTTS", "SpeakTask - FileDescriptor is null for url:" + url);
                            }
                        }
                        if (isCancelled()) {
                            return params;
                        }
                    }

                    if (isCancelled()) {
                        return params;
                    }
                    params.cacheFile = cacheFile;
                }
            }
        } catch (Exception ex) {
            if (Log.isLoggable("OTTS", Log.ERROR)) {
                Log.e("OTTS","SpeakTask - doInBackground - ", ex);
            }
            // Completion is reported here only when no text could be read; once a text is known,
            // the failed playback retries it and reports completion itself.
            if (this.text == null) {
                outer.getUtteranceListener().onUtteranceCompleted(engine.pendingText);
            }
        }

        return params;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The player is created on the main thread before the background work starts, so
        // startPlayback can set its data source.
        engine.createMediaPlayer();

    }

    @Override
    protected void onPostExecute(SpeakResult params) {
        startPlayback(params);
    }

    protected void startPlayback(SpeakResult params) {
        try {
            String[] remainingTexts = null;
            // A missing result, URL, file or descriptor skips setting a data source, but the
            // listener is still attached and a start is still attempted.
            boolean exception = params == null || TextUtils.isEmpty(params.url) || params.cacheFile == null || params.cacheFile.descriptor ==null;
            if (!exception) {
                FileDescriptor desc = params.cacheFile.descriptor;
                String url = params.url;
                remainingTexts = params.remainingTexts;
                if (desc != null) {
                    engine.mediaPlayer.setDataSource(params.cacheFile);
                } else { // use url
                    engine.mediaPlayer.setDataSource(url);
                }
            }

            // When the result was incomplete, remainingTexts stays null here, so a finished clip
            // ends the utterance.
            engine.mediaPlayer.setOnCompletionListener(new CompletionListener(this, remainingTexts));

            try {

                engine.mediaPlayer.prepareAsyncAndStart();

            } catch (IllegalStateException ex) {
                if (Log.isLoggable("OTTS", Log.ERROR)) {
                    Log.e("OTTS", "SpeakTask - postExecute - prepareAsyncAndStart", ex);
                }

                // Each failure raises the count kept for this text. Counts 1 and 2 repost the
                // list; count 3 clears the count and throws, and the outer catch turns that into a
                // completion report.
                if (text != null && texts != null) {
                    int count = outer.incrementUtteranceCount(text);
                    boolean retry = count < 3;
                    String retryTxt = retry ? "prepareAsync failed, retry " + count + " ...\ntext:"+text :"prepareAsync failed, no retry left. max 3\ntext:"+text;
                    if (Log.isLoggable("OTTS", Log.DEBUG)) {
                        Log.d("OTTS", retryTxt);
                        ToastUtils.showLongAtBottom(outer.context, "DEBUG: "+ retryTxt);
                    }
                    if (!retry) {
                        outer.removeUtteranceCount(text);
                        throw new IllegalStateException("Max retries (3) reached", ex);
                    } else {
                        // The full list, including the text that failed, is posted again with the
                        // same mode and parameters.
                        engine.postSpeak(texts, mode, this.params);
                    }
                }

            }
        } catch (Throwable ex) {
            if (Log.isLoggable("OTTS", Log.ERROR)) {
                Log.e("OTTS", "SpeakTask - onPostExecute", ex);
            }

            // Any other failure, including running out of retries, ends the utterance: its id from
            // the parameters becomes the pending text and is reported as completed.
            String utteranceId = (this.params != null ? (String) this.params.get(Engine.KEY_PARAM_UTTERANCE_ID) : null);
            engine.pendingText = utteranceId;
            outer.getUtteranceListener().onUtteranceCompleted(utteranceId);
        }
    }


}
