/*
 * Loads the audio for a batch of texts on a background thread ahead of playback. For each
 * non-blank text it builds the engine's request URL, derives a cache file name and asks the engine
 * to create or load that file. Unless the text is in the engine's texts collection, it records the
 * URL-to-file-name pair in the engine's preload map, which SpeakTask checks before loading audio
 * itself. Files that come back with a descriptor are collected and published after each success,
 * and a failure removes the cache file. Cancellation is checked between steps and returns whatever
 * was collected so far.
 */
package de.torsatec.android.util.speech;

import android.os.AsyncTask;
import android.os.Process;
import android.util.Log;

import de.torsatec.android.util.pausing.ToastUtils;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;

/**
 * The urls field only sizes the progress log; the texts to load arrive as the execute arguments.
 */
class PreloadTask extends AsyncTask<String, CacheFile, CacheFile[]> {
    final OnlineTts engine;

    final String[] urls;

    PreloadTask(OnlineTts engine, String[] urls) {
        super();
        this.engine = engine;
        this.urls = urls;
    }

    @Override
    protected CacheFile[] doInBackground(String... texts) {
        if (Log.isLoggable("OTTS", Log.DEBUG)) {
            Log.d("OTTS", "PreloadTask - doInBackground - Temp-Cache creation started");
        }
        Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);

        // Holds the files that came back with a non-null descriptor, in text order; it is both the
        // progress payload and the result.
        List<CacheFile> fileDescriptors = new ArrayList<CacheFile>();
        for (int i = 0; i < texts.length; ++i) {
            // Each cancellation check returns the partial list, so onCancelled receives the files
            // created before the stop.
            if (isCancelled()) {
                return fileDescriptors.toArray(new CacheFile[fileDescriptors.size()]);
            }
            String text = texts[i];
            if (isCancelled()) {
                return fileDescriptors.toArray(new CacheFile[fileDescriptors.size()]);
            }

            // Null, empty or whitespace-only texts get no URL or cache entry, but they still take
            // the pause below.
            if (text != null && text.trim().length() > 0) {
                if (isCancelled()) {
                    return fileDescriptors.toArray(new CacheFile[fileDescriptors.size()]);
                }
                String url = OnlineTts.buildUrl(text, engine.locale, engine.getGender());

                if (isCancelled()) {
                    return fileDescriptors.toArray(new CacheFile[fileDescriptors.size()]);
                }
                // The cache file name is built from the URL with the TTS_ prefix.
                String cacheFileName = engine.buildCacheFileName(url, "TTS_");

                if (isCancelled()) {
                    return fileDescriptors.toArray(new CacheFile[fileDescriptors.size()]);
                }
                FileDescriptor fd = null;
                CacheFile newCacheFile = null;
                try {
                    // The true flag is passed for preloading, while SpeakTask calls the same
                    // method with false for a file found in the preload map. Any throwable is
                    // logged and leaves fd null.
                    newCacheFile = engine.createOrLoadCacheFile(url, cacheFileName, true);
                    fd = newCacheFile != null ? newCacheFile.descriptor : null;
                } catch (Throwable ex) {
                    if (Log.isLoggable("OTTS", Log.ERROR)) {
                        Log.e("OTTS", "PreloadTask - doInBackground - Temp-Cache create filedescriptor error:", ex);
                    }
                }

                if (isCancelled()) {
                    return fileDescriptors.toArray(new CacheFile[fileDescriptors.size()]);
                }
                // A null descriptor, whether from a null result or an exception, counts as a
                // failed preload.
                if (fd != null) {
                    // Texts in the engine's texts collection are only logged as permanent cache
                    // and get no preload map entry. All other texts are mapped from URL to cache
                    // file name so SpeakTask can find them.
                    if (!engine.texts.contains(text)) {
                        engine.preloadCache.put(url, cacheFileName);

                        if (Log.isLoggable("OTTS", Log.VERBOSE)) {
                            Log.v("OTTS", "PreloadTask - doInBackground - Temp-Cache file:" + cacheFileName + " url:" + url + " added to temp cache map.");
                        }
                    } else {
                        if (Log.isLoggable("OTTS", Log.VERBOSE)) {
                            Log.v("OTTS", "PreloadTask - doInBackground - Temp-Cache file:" + cacheFileName + " url:" + url + " added to permanent cache.");
                        }
                    }
                    if (newCacheFile != null) {
                        fileDescriptors.add(newCacheFile);
                    }
                    // Progress carries a snapshot of every file collected so far, not just the new
                    // one, so the log shows a running count such as 2/5.
                    publishProgress(fileDescriptors.toArray(new CacheFile[fileDescriptors.size()]));
                } else {
                    if (Log.isLoggable("OTTS", Log.VERBOSE)) {
                        Log.v("OTTS", "PreloadTask - doInBackground - Temp-Cache file:" + cacheFileName + " url:" + url + " not created.");
                    }

                    // The cache file for a failed preload is removed by name before the loop moves
                    // on.
                    engine.removeCacheFile(cacheFileName);

                    if (Log.isLoggable("OTTS", Log.VERBOSE)) {
                        Log.v("OTTS", "PreloadTask - doInBackground - Temp-Cache file:" + cacheFileName + " url:" + url + " removed cache map.");
                    }
                }
                if (isCancelled()) {
                    return fileDescriptors.toArray(new CacheFile[fileDescriptors.size()]);
                }

            }
            // The 50 ms pause between texts is taken for blank texts too; an interruption is
            // printed and the loop continues.
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return fileDescriptors.toArray(new CacheFile[fileDescriptors.size()]);
    }

    @Override
    protected void onProgressUpdate(CacheFile... fileDescriptors) {
        logProgress(fileDescriptors);

    }


    @Override
    protected void onCancelled(CacheFile[] fileDescriptors) {
        logCancelled(fileDescriptors);
    }

    @Override
    protected void onPostExecute(CacheFile[] fileDescriptors) {
        logPostExecute(fileDescriptors);

    }

    protected void logProgress(CacheFile... fileDescriptors) {
        // The denominator is the length of the constructor's urls, or 0 when it is null; the
        // numerator is the number of files collected so far.
        int size = (urls != null) ? urls.length : 0;
        int createdCount = (fileDescriptors != null) ? fileDescriptors.length : 0;
        if (Log.isLoggable("OTTS", Log.DEBUG)) {
            Log.d("OTTS", "PreloadTask - onProgressUpdate - Temp-Cache created " + createdCount + "/" + size);
        }

        // At verbose level, each collected cache name is listed on its own line.
        if (Log.isLoggable("OTTS", Log.VERBOSE) && fileDescriptors != null) {
            StringBuilder sb = new StringBuilder();
            StringBuilder sb2 = new StringBuilder();
            sb.append("PreloadTask - onProgressUpdate - Temp-Cache created " + createdCount + "/" + size);
            for (CacheFile cachefd : fileDescriptors) {
                sb2.append("\n");
                sb2.append("cache:" + cachefd.name);
            }
            sb.append(sb2.toString());

            Log.v("OTTS", sb2.toString().trim());

            if (Boolean.FALSE.toString().compareTo(Boolean.TRUE.toString()) == 0) {
                ToastUtils.showLongAtBottom(engine.context, "DEBUG: " + sb.toString());
            }
        }
    }


    /**
     * Receives the partial list that was collected before cancellation.
     */
    protected void logCancelled(CacheFile[] fileDescriptors) {
        if (Log.isLoggable("OTTS", Log.DEBUG)) {
            Log.d("OTTS", "PreloadTask - onCancelled - Temp-Cache creation cancelled");
        }

        if (Log.isLoggable("OTTS", Log.VERBOSE) && fileDescriptors != null) {
            for (CacheFile fileDescriptor : fileDescriptors) {
                Log.v("OTTS", "PreloadTask - onCancelled - Temp-Cache file added cacheName: " + fileDescriptor.name + " url:" + fileDescriptor);
            }
        }
    }

    /**
     * Receives the full list of files collected for the batch.
     */
    protected void logPostExecute(CacheFile[] fileDescriptors) {
        if (Log.isLoggable("OTTS", Log.DEBUG)) {
            Log.d("OTTS", "PreloadTask - onPostExecute - Temp-Cache creation succeeded");
        }

        if (Log.isLoggable("OTTS", Log.VERBOSE) && fileDescriptors != null) {
            for (CacheFile fileDescriptor : fileDescriptors) {
                Log.v("OTTS", "PreloadTask - onPostExecute - Temp-Cache file added cacheName: " + fileDescriptor.name + " url:" + fileDescriptor);
            }
        }
    }
}
