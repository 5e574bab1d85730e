/*
 * Converts texts to speech by requesting MP3 audio from a REST speech service, saving each
 * response as a private app file named from a hash of the request URL, and handing that file's
 * descriptor to a media player. speak filters the utterances, posts all of them to the main looper
 * in a RestartRunnable, and passes the remaining ones to a PreloadTask. The voice comes from two
 * static tables keyed by locale, with the gender appended. Cache streams are kept open by file
 * name so their descriptors stay usable until closeCacheFile. stop, reset and freeResources
 * release the player, cancel the background tasks and delete preloaded files.
 */
package de.torsatec.android.util.speech;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.webkit.URLUtil;

import de.torsatec.android.util.StringResources;
import de.torsatec.hash.HashUtil;
import de.torsatec.locales.LocaleCodes;
import de.torsatec.text.TextValidator;

import lombok.SneakyThrows;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * Speaks texts with an online text-to-speech service and caches the loaded audio files.
 */
public class OnlineTts implements Serializable{

    private static final long serialVersionUID = -2102430282566577232L;
	
    	
	/**
	 * Used for preferences, private file access, string resources and the main looper.
	 */
	final Context context;
	Locale locale;
	private Gender gender;
    /**
     * A Vector, so its own methods are synchronized. setTexts replaces its contents but never
     * replaces the list itself.
     */
    final List texts;
    /**
     * Maps each utterance to an Integer count. It is changed only through synchronized methods and
     * is cleared at the start of every speak call.
     */
    private final Map utteranceCounts;
    private final int maxAttempts = 3;
	
	/**
	 * Keyed by Locale objects, so a lookup matches only an equal Locale. getVoiceName checks it
	 * last, after the string table.
	 */
	private static Map LOCALE_VOICES;
	/**
	 * Keyed by strings such as "de_AT" or "en". getVoiceName tries the language_country form
	 * first, then the bare language.
	 */
	private static Map LANGUAGE_VOICES;
	/**
	 * Inserted into every request URL, and hideApiKey masks it in log output.
	 */
	private static final String apiKey = "YOUR_ISPEECH_API_KEY";
	/** Preference key of the service address; tests and the start point it at this machine. */
	public static final String SERVICE_URL_KEY = "online_tts_service_url";
	/**
	 * Static, so each new instance overwrites it for all instances. buildUrl appends "apikey="
	 * directly after it, so the value must already end in a query separator.
	 */
	static String serviceUrl;
	
	/**
	 * Its values are cache file names; clearPreloadCache deletes the file behind each value and
	 * then empties the map.
	 */
	final Map preloadCache;
	/** By cache file name, the open stream that owns the descriptor handed out for it. */
	private final Map openCacheStreams = Collections.synchronizedMap(new HashMap());
	private TextToSpeech.OnUtteranceCompletedListener utteranceListener;
	/**
	 * Holds at most one task, because startPreload cancels the previous one before it creates a
	 * new one.
	 */
	private AsyncTask preloadTask;
	String pendingText;
	/**
	 * Cancelled and set to null by freeResources.
	 */
	SpeakTask loadTask;
	/**
	 * The current player. createMediaPlayer releases the previous one before replacing it.
	 */
	SpeechMediaPlayer mediaPlayer;
	private final int priority = 1;
	
	private static final String APP_LABEL = "OTTS";

	static{
		HashMap tmp = new HashMap();
		tmp.put(Locale.US, "usenglish");
		tmp.put(Locale.ENGLISH, "usenglish");
		tmp.put(Locale.UK, "ukenglish");
		tmp.put(Locale.CANADA, "caenglish");

		tmp.put(Locale.GERMAN, "eurgerman");
		tmp.put(Locale.GERMANY, "eurgerman");

		tmp.put(Locale.FRANCE, "eurfrench");
		tmp.put(Locale.FRENCH, "eurfrench");

		tmp.put(Locale.CANADA_FRENCH, "cafrench");
		tmp.put(Locale.ITALIAN, "euritalian");
		tmp.put(Locale.ITALY, "euritalian");

		// Map all spanish languages to euro spanisch
		tmp.put(LocaleCodes.SPAIN, "eurspanish");
		tmp.put(LocaleCodes.SPAIN_ALIAS, "eurspanish");
		tmp.put(LocaleCodes.ARGENTINA, "eurspanish");
		tmp.put(LocaleCodes.BOLIVIA, "eurspanish");
		tmp.put(LocaleCodes.COTE_DIVOIRE, "eurspanish");
		tmp.put(LocaleCodes.COLOMBIA, "eurspanish");
		tmp.put(LocaleCodes.COSTA_RICA, "eurspanish");
		tmp.put(LocaleCodes.DOMINICAN_REPUBLIC, "eurspanish");
		tmp.put(LocaleCodes.ECUADOR, "eurspanish");
		tmp.put(LocaleCodes.EL_SALVADOR, "eurspanish");
		tmp.put(LocaleCodes.GUATEMALA, "eurspanish");
		tmp.put(LocaleCodes.HONDURAS, "eurspanish");
		tmp.put(LocaleCodes.MEXICO, "eurspanish");
		tmp.put(LocaleCodes.NICARAGUA, "eurspanish");
		tmp.put(LocaleCodes.PANAMA, "eurspanish");
		tmp.put(LocaleCodes.PARAGUAY, "eurspanish");
		tmp.put(LocaleCodes.PERU, "eurspanish");
		tmp.put(LocaleCodes.PUERTO_RICO, "eurspanish");
		tmp.put(LocaleCodes.URUGUAY, "eurspanish");
		tmp.put(LocaleCodes.VENEZUELA, "eurspanish");

		// Map US spanish to US spanish
		tmp.put(LocaleCodes.UNITED_STATES, "usspanish");

		// The static field is assigned only after the map is fully filled.
		LOCALE_VOICES = tmp;
	};

	static{
		HashMap tmpLang = new HashMap();
		tmpLang.put("de", "eurgerman");
		tmpLang.put("de_DE", "eurgerman");
		tmpLang.put("de_LI", "eurgerman");
		tmpLang.put("de_AT", "eurgerman");
		tmpLang.put("de_CH", "eurgerman");

		tmpLang.put("en", "ukenglish");
		tmpLang.put("en_GB", "ukenglish");
		tmpLang.put("en_AU", "ukenglish");
		tmpLang.put("en_IN", "ukenglish");
		tmpLang.put("en_IE", "ukenglish");
		tmpLang.put("en_NZ", "ukenglish");
		tmpLang.put("en_SG", "ukenglish");
		tmpLang.put("en_ZA", "ukenglish");
		tmpLang.put("en_US", "usenglish");
		tmpLang.put("en_CA", "caenglish");

		tmpLang.put("it", "euritalian");
		tmpLang.put("it_IT", "euritalian");
		tmpLang.put("it_CH", "euritalian");

		tmpLang.put("es", "eurspanish");
		tmpLang.put("es_ES", "eurspanish");
		tmpLang.put("es_US", "usspanish");

		LANGUAGE_VOICES = tmpLang;
	};
	

    /**
     * <p>
     * Search approriated voice in list of voices LANGUAGE_VOICES and
     * LOCALE_VOICES
     * </p>
     */
	private static String getVoiceName(Locale locale, Gender gender) {

		// Lookup order: "language_country", Locale.toString(), bare language, then the Locale
		// table, with "eurgerman" as the last fallback. For example, Locale("de","AT") hits
		// "de_AT" and gives "eurgerman". Locale("fr","BE") misses all three string keys and the
		// Locale table, since Locale.FRENCH has no country, so it also ends up as "eurgerman".
		// gender must not be null, because its toString() is appended.
		String voice = null;

		if (voice == null) {
			// For a locale without a country this key ends in "_", such as "en_", which matches
			// nothing; the following lookups then catch the bare language.
			voice = (String) LANGUAGE_VOICES.get(locale.getLanguage() + "_" + locale.getCountry());
		}
		if (voice == null) {
			voice = (String) LANGUAGE_VOICES.get(locale.toString());
		}
		if (voice == null) {
			voice = (String) LANGUAGE_VOICES.get(locale.getLanguage());
		}
		if (voice == null) {
			voice = (String) LOCALE_VOICES.get(locale);
		}
		if (voice == null) {
			voice = "eurgerman";
		}

		return voice + gender.toString();

	}

	/**
	 * The result is also the cache key: buildCacheFileName hashes this URL, so changing any
	 * parameter here changes every cache file name and leaves older files unused.
	 */
	static String buildUrl(String text, Locale locale, Gender gender) {
		final String voice = getVoiceName(locale, gender);

    	StringBuilder sb = new StringBuilder();
    	sb.append(serviceUrl);
    	sb.append("apikey=").append(apiKey);
    	sb.append("&action=").append("convert");
    	sb.append("&format=").append("mp3");
    	sb.append("&deviceType=").append("android");
    	sb.append("&voice=").append(voice);
    	sb.append("&text=");
    	try {
            // If UTF-8 were unsupported the error is only logged, and the URL ends with an empty
            // "&text=".
            sb.append(URLEncoder.encode(text, "UTF-8"));
        }
        catch (UnsupportedEncodingException e) {
            if (Log.isLoggable(APP_LABEL, Log.ERROR)){
                Log.e(APP_LABEL, APP_LABEL, e);
            }
        }
    	return sb.toString();
	}

	// Hides the API key when a service URL is written to the log
	private static String hideApiKey(String url) {
		return url == null ? null : url.replace(apiKey, "***");
	}
	
	/**
	 * Constructor with field initialization
	 */
	public OnlineTts(Context context, Locale locale, List texts) {
		this.context = context;		
		// Read again on each construction; without a stored preference it falls back to the
		// built-in service address, which ends in "?".
		serviceUrl = PreferenceManager.getDefaultSharedPreferences(context).getString(SERVICE_URL_KEY, "http://api.ispeech.org/api/rest?");
		this.texts = new Vector();
		this.utteranceCounts = new HashMap();
		this.preloadCache = Collections.synchronizedMap(new HashMap());
		this.pendingText = null;
		this.loadTask = null;

		// Defaults are set before setTexts and setLocale, so a null locale argument still replaces
		// the default here, since setLocale does not check for null.
		this.gender = Gender.female;
		this.locale = Locale.getDefault();

		setTexts(texts);
		setLocale(locale);

	}

	public synchronized void setTexts(List texts) {
		// A null list leaves the current texts unchanged. Otherwise the elements are copied, so
		// later changes to the caller's list do not reach this instance.
		if (texts != null) {
			this.texts.clear();
			this.texts.addAll(texts);
		}
	}

	public Gender getGender() {
	    // Repairs a null set through setGender. Code that reads the field directly, such as
	    // buildCacheFileName, still sees null and concatenates it as "null".
	    if (gender == null){
	        gender = Gender.female;
	    }
	    return gender;
	}
	
	/**
	 * Change Male / Female
	 */
	public void setGender(Gender gender) {
		this.gender = gender;
	}
	
	/**
	 * Set the language for the speaker
	 */
	public void setLocale(Locale locale) {
		this.locale = locale;
	}

    /**
     * Runs the posting and the preload start on the calling thread. AsyncTask.execute in
     * startPreload is meant to be called from the main thread, so speak belongs there too.
     */
    public void speak(String[] utterances, int queueMode, HashMap params) {

        if (Log.isLoggable(APP_LABEL, Log.DEBUG)) {
            Log.d(APP_LABEL, "speak - ");
            if (utterances != null) {
                final int l = utterances.length;
                for (int i = 0; i < l; i++) {
                    Log.d(APP_LABEL, "speak - utterance: " + utterances[i]);
                }
            }
        }
        // Counts are reset before each new batch, so a repeated utterance from an earlier call
        // starts again at zero.
        clearUtteranceCounts();

        utterances = filterValidTexts(utterances);

        // The whole filtered array, including the first entry, is posted for playback. An empty
        // array is posted as well when nothing passes the filter.
        postSpeak(utterances, queueMode, params);

        String[] nextUtterances = null;
        // With three utterances, nextUtterances holds entries 1 and 2 and is preloaded. With zero
        // or one, no preload starts, and a running preload task is not cancelled here.
        if (utterances.length > 1){
            nextUtterances = new String[utterances.length - 1];
            System.arraycopy(utterances, 1, nextUtterances, 0, nextUtterances.length);
        }
        if (nextUtterances != null) {
            startPreload(nextUtterances);
        }
    }

    private synchronized void clearUtteranceCounts(){
        utteranceCounts.clear();
    }

    synchronized void removeUtteranceCount(String uttearnce){
        utteranceCounts.remove(uttearnce);
    }

	private synchronized int getUtteranceCount(String utterance) {
	    // Unknown utterances count as 0, so the first incrementUtteranceCount call returns 1.
	    return utteranceCounts.containsKey(utterance) ? ((Integer) utteranceCounts.get(utterance)).intValue() : 0;
	}

	/**
	 * Check if we can connect to the server
	 */
	public boolean isAvailable() {
        // Performs blocking network I/O on the calling thread, so it belongs on a background
        // thread. Any failure, including a wrong content type, makes it return false.
        boolean result = false;

        long t1 = System.currentTimeMillis();
        String contentType = null;
        long t2 = 0;
        try {
            // Requests a fixed test phrase from resources with the current locale and gender,
            // exactly as a real utterance would be requested.
            String url = buildUrl(context.getString(StringResources.online_tts_availability_test_string), locale, getGender());
            URL url2 = new URL(url);

            URLConnection urlConnection = url2.openConnection();
            urlConnection.connect();

            // The header is read before disconnecting. The response body is never read.
            contentType = urlConnection.getHeaderField("Content-Type");
            if (urlConnection instanceof HttpURLConnection) {
                ((HttpURLConnection) urlConnection).disconnect();
            }
            checkContentType(contentType);

            t2 = System.currentTimeMillis() - t1;
            // Counts as available only when the whole round trip takes at most 3000 ms. For
            // example, a correct audio/mpeg reply after 3200 ms still returns false.
            if (t2 <= 3000) {
                result = true;
            }
        }
        catch (Throwable e) {
            if (Log.isLoggable(APP_LABEL, Log.ERROR)) {
                Log.e(APP_LABEL, "isAvailable - Error connecting to server!", e);
            }
            t2 = System.currentTimeMillis() - t1;
        }
		if (Log.isLoggable(APP_LABEL, Log.DEBUG)) {
			Log.d(APP_LABEL, "isAvailable[" + result + "] content:" + contentType
					+ " response time: " + t2 + " ms");
		}
		return result;
	}

    /**
     * Builds prefix + gender + md5(url) + ".mp3". Because the current gender field is part of the
     * name, the name a caller computes matches an existing file only while the gender is the same
     * as when that file was written.
     */
    String buildCacheFileName(String url, String cacheFilePrefix) {
        if (cacheFilePrefix == null)
            cacheFilePrefix = "";
        try {
            String hash = (gender + HashUtil.md5(url));
            String cacheFileName = cacheFilePrefix + hash + ".mp3";
            return cacheFileName;
        }
        catch (NoSuchAlgorithmException e) {
            if (Log.isLoggable(APP_LABEL, Log.ERROR))
                Log.e(APP_LABEL, APP_LABEL, e);
        }
        catch (UnsupportedEncodingException e) {
            if (Log.isLoggable(APP_LABEL, Log.ERROR))
                Log.e(APP_LABEL, APP_LABEL, e);
        }
        String cacheFileName = cacheFilePrefix + gender + (url.replaceAll("\\W", "-")) + ".mp3";
        return cacheFileName;
    }

    /**
     * Returns null when the file is absent. Otherwise the caller owns the returned stream and must
     * close it or register it.
     */
    private synchronized FileInputStream openCachedFile(String cacheFileName) {
        if (Log.isLoggable(APP_LABEL, Log.DEBUG))
            Log.d(APP_LABEL, "cacheGetFileInputStream - cacheFileName:" + cacheFileName);
        FileInputStream returnValue = null;
        try {
            File aktFile = this.context.getFileStreamPath(cacheFileName);
            // File.length() is 0 both for a missing file and for an empty one. Empty files are
            // deleted here so they count as not cached.
            if (aktFile.length() == 0){
                aktFile.delete();
            }
            if (aktFile.exists()) {
                returnValue = this.context.openFileInput(cacheFileName);
            }
        }
        catch (FileNotFoundException e) {
            if (Log.isLoggable(APP_LABEL, Log.ERROR))
                Log.e(APP_LABEL, "cacheGetFileInputStream", e);
        }
        return returnValue;
    }
	
    @SneakyThrows
    private void checkContentType(String contentType) {
        // Requires an exact match, ignoring case only. For example, "audio/mpeg; charset=x" is
        // rejected.
        if (contentType == null || ("audio/mpeg".compareToIgnoreCase(contentType) != 0)) {
            throw new Exception("Content-Type is:" + contentType + " !!!! audio/mpeg was expected!!!");
        }
    }

    /**
     * Returns null on any throwable and then deletes the "TTS_" cache file for this URL.
     * oldCacheFileExist is passed on as invalidExists.
     */
    CacheFile loadAudioFile(String path, boolean oldCacheFileExist) {
        boolean success = false;
        CacheFile result = null;
        try {
            String cacheFileName = buildCacheFileName(path, "TTS_");
            result = createOrLoadCacheFile(path, cacheFileName, oldCacheFileExist);
            success = true;
        }
        catch (Throwable e) {
            if (Log.isLoggable("OTTS", Log.ERROR)){
                Log.e("OTTS", "OTTS", e);
            }
        }
        finally {
            if (success == false) {
                removeCacheFileByUrl(path);
            }
        }
        return result;
    }

    CacheFile createOrLoadCacheFile(String path, String cacheFileName, boolean invalidExists) {

        if (Log.isLoggable(APP_LABEL, Log.DEBUG)) {
            Log.d(APP_LABEL, "cacheCreateOrLoadExistingFile - cacheFileName:" + cacheFileName);
            Log.d(APP_LABEL, "cacheCreateOrLoadExistingFile - url:" + hideApiKey(path));
        }

        // get fd from cache
        FileDescriptor fd = getCacheFileDescriptor(cacheFileName, invalidExists);

        if (Log.isLoggable(APP_LABEL, Log.DEBUG)) {
            Log.d(APP_LABEL, "cacheCreateOrLoadExistingFile - cacheFileName:" + cacheFileName);
            Log.d(APP_LABEL, "Does not exist in cache or is invalid - fd:" + fd);
        }

        // A download happens when no descriptor was found, or when one was found but is invalid
        // and invalidExists is false. With invalidExists true, an existing file is never
        // downloaded again.
        boolean createFile = fd == null;
        if (!createFile && !invalidExists && !fd.valid()) {
            createFile = true;
        }

        if (createFile) {
            Log.d(APP_LABEL, "Load file from remote:" + cacheFileName + " url:" + hideApiKey(path));
            // If the download fails, fd keeps its earlier value, null or invalid, and is still put
            // into the returned CacheFile, so callers must check the descriptor.
            boolean valid = this.downloadToCache(path, cacheFileName);
            if (valid) {
                // The file is reopened after a successful download, and the new stream is
                // registered just like a cache hit.
                fd = getCacheFileDescriptor(cacheFileName, invalidExists);
            }
        }
        CacheFile ret = new CacheFile();

        ret.name = cacheFileName;
        ret.descriptor = fd;
        ret.url = path;
        ret.invalidExists = invalidExists;
        return ret;

    }

    /**
     * The loop runs a single pass (fileCount < 1). So `continue` ends it and the method falls
     * through to return null, and exceptions caught inside it also lead to null.
     */
    @SneakyThrows
    private FileDescriptor getCacheFileDescriptor(String cacheFileName, boolean invalidExists) {
        if (Log.isLoggable(APP_LABEL, Log.DEBUG))
            Log.d(APP_LABEL, "cacheGetFileDescriptor - cacheFileName:" + cacheFileName);
        for (int fileCount = 0; fileCount < 1; fileCount++) {
            FileInputStream stream = null;
            try {
                stream = openCachedFile(cacheFileName);
                if (stream != null) {
                    if (Log.isLoggable(APP_LABEL, Log.DEBUG)) {
                        File datei = this.context.getFileStreamPath(cacheFileName);
                        Log.d(APP_LABEL,
                                "cacheGetFileDescriptor - Cache Datei gefunden:"
                                        + (datei != null ? datei.getAbsolutePath() : null));
                    }
                    FileDescriptor fd = stream.getFD();
                    // With invalidExists false, an invalid descriptor is treated like a missing
                    // file and the method returns null.
                    if (!(invalidExists) && !(fd.valid())) {
                        if (Log.isLoggable(APP_LABEL, Log.DEBUG)) {
                            File datei = this.context.getFileStreamPath(cacheFileName);
                            Log.d(APP_LABEL,
                                    "cacheGetFileDescriptor - Filedescriptor invalid for :"
                                            + (datei != null ? datei.getAbsolutePath() : null));
                        }
                        continue;
                    }
                    // Any stream already registered under this name is closed first, so at most
                    // one open stream per name is kept in openCacheStreams.
                    if (!invalidExists) {
                        // The stream stays reachable, so it is not closed under the caller.
                        closeCacheFile(cacheFileName);
                        openCacheStreams.put(cacheFileName, stream);
                    }
                    return fd;
                } else {
                    Log.d(APP_LABEL, "cacheGetFileDescriptor - Cache file not found:"
                            + cacheFileName);
                    // Both branches for a missing file end with null, either directly or by
                    // leaving the loop.
                    if (invalidExists) {
                        return null;
                    }
                    break;
                }
            }
            catch (Throwable e) {
                Log.d(APP_LABEL, "cacheGetFileDescriptor Try:" + fileCount + " on file:"
                        + cacheFileName, e);
            }
            finally {
                // The stream is closed only when invalidExists is true. Otherwise it stays open so
                // the returned descriptor remains usable by the caller, until closeCacheFile.
                if (invalidExists) {
                    if (stream != null) {
                        try {
                            stream.close();
                        }
                        catch (Exception e) {
                            Log.d(APP_LABEL, "cacheGetFileDescriptor Try Close FileInputStream:" + fileCount + " on file:" +
                                     cacheFileName, e);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only network URLs, as judged by URLUtil, are fetched; any other path returns false without
     * touching the cache.
     */
    private boolean downloadToCache(String path, String cacheFileName) {
        boolean success = false;
        if (URLUtil.isNetworkUrl(path)) {
            try {
                URL url = new URL(path);
                URLConnection ucon = url.openConnection();
                ucon.connect();

                String contentType = ucon.getHeaderField("Content-Type");
                // The content type is checked before the body is read, so a reply that is not
                // audio/mpeg is never written to the cache file.
                checkContentType(contentType);

                InputStream stream = ucon.getInputStream();
                OutputStream tmpOut = null;
                try {
                    // MODE_PRIVATE overwrites any existing file with this name.
                    tmpOut = this.context.openFileOutput(cacheFileName,
                            Context.MODE_PRIVATE);
                    int readBytes = 0;
                    byte[] buffer = new byte[512];
                    while ((readBytes = stream.read(buffer)) != -1) {
                        tmpOut.write(buffer, 0, readBytes);
                    }
                }
                finally {
                    // The two streams are closed in separate try blocks, so a failure closing the
                    // input still lets the output be closed.
                    try {
                        stream.close();
                    }
                    catch (IOException e) {
                        if (Log.isLoggable(APP_LABEL, Log.ERROR))
                            Log.e(APP_LABEL, "cacheLoadFileFromRemote - stream.close()", e);
                    }
                    try {
                        if (tmpOut != null) {
                            tmpOut.close();
                        }
                    }
                    catch (IOException e) {
                        if (Log.isLoggable(APP_LABEL, Log.ERROR))
                            Log.e(APP_LABEL, "cacheLoadFileFromRemote - tmpOut.close()", e);
                    }
                }
                File tmpCatalogFile = this.context.getFileStreamPath(cacheFileName);
                if (Log.isLoggable(APP_LABEL, Log.DEBUG))
                    Log.d(APP_LABEL,
                            "cacheLoadFileFromRemote - File created[" + tmpCatalogFile.exists()
                                    + "]:" + tmpCatalogFile.getAbsolutePath());
                // Success requires a non-empty file. An empty result is deleted so it is not
                // treated as cached later.
                if (tmpCatalogFile.exists() && tmpCatalogFile.length() > 0) {
                    success = true;
                    if (Log.isLoggable(APP_LABEL, Log.DEBUG)) {
                        Log.d(APP_LABEL,
                                "cacheLoadFileFromRemote - file has been created. exists:"
                                        + tmpCatalogFile.exists() + " length:"
                                        + tmpCatalogFile.length());
                    }
                } else {
                    if (Log.isLoggable(APP_LABEL, Log.DEBUG)) {
                        Log.d(APP_LABEL,
                                "cacheLoadFileFromRemote - file has been not created. exists:"
                                        + tmpCatalogFile.exists() + " length:"
                                        + tmpCatalogFile.length());
                    }
                    if (tmpCatalogFile.exists()) {
                        tmpCatalogFile.delete();
                    }

                }
            }
            catch (Exception e) {
                if (Log.isLoggable(APP_LABEL, Log.ERROR))
                    Log.e(APP_LABEL, "cacheLoadFileFromRemote - cacheFileName:" + cacheFileName
                            + " path:" + hideApiKey(path), e);
            }
            finally {
                if (Log.isLoggable(APP_LABEL, Log.DEBUG))
                    Log.d(APP_LABEL, "cacheLoadFileFromRemote - cacheFileName:" + cacheFileName
                            + " path:" + hideApiKey(path));
            }
        }
        return success;
    }

    /**
     * Closes the stream behind the descriptor of the cache file, once the player has taken it.
     */
    synchronized void closeCacheFile(String cacheFileName) {
        FileInputStream stream = (FileInputStream) openCacheStreams.remove(cacheFileName);
        if (stream != null) {
            try {
                stream.close();
            }
            catch (IOException e) {
                Log.d(APP_LABEL, "closeCacheFile - " + cacheFileName, e);
            }
        }
    }

    /**
     * File.delete() returns false for a missing file too, so that case is logged as a warning
     * rather than thrown.
     */
    final void removeCacheFile(String cacheFileName) {
        try {
            File file = context.getFileStreamPath(cacheFileName);
            if (file.delete() != true) {
                if (Log.isLoggable(APP_LABEL, Log.WARN)){
                    Log.w(APP_LABEL, "cacheRemoveFileByName - file could not be deleted: "+file);
                }
            }
            else if (Log.isLoggable(APP_LABEL, Log.DEBUG)){
                Log.d(APP_LABEL, "cacheRemoveFileByName - file deleted: "+file);
            }
        }
        catch (Exception e) {
            if (Log.isLoggable(APP_LABEL, Log.ERROR))
                Log.e(APP_LABEL, "cacheRemoveFileByName", e);
        }
    }

    /**
     * Uses the same "TTS_" prefix as loadAudioFile, so it reaches the same file only while the
     * gender has not changed.
     */
    private void removeCacheFileByUrl(String url) {
        try {
            String cacheFileName = buildCacheFileName(url, "TTS_");
            removeCacheFile(cacheFileName);
        }
        catch (Exception e) {
            if (Log.isLoggable(APP_LABEL, Log.ERROR))
                Log.e(APP_LABEL, "cacheRemoveFileByUrl", e);
        }
    }

    /**
     * Posts to a Handler on the main looper, so RestartRunnable runs on the main thread whatever
     * thread calls this, and the method returns at once.
     */
    void postSpeak(String[] texts, int mode, HashMap params) {
        RestartRunnable r = new RestartRunnable(this, mode, params, texts);
        new Handler(this.context.getMainLooper()).post(r);

    }

    /**
     * Each call raises the count by one and returns the new value. For example, three calls for
     * the same utterance return 1, 2 and 3.
     */
    final synchronized int incrementUtteranceCount(String utterance) {
        int newCount = 1 + getUtteranceCount(utterance);
        utteranceCounts.put(utterance, newCount);
        return newCount;
    }

    /**
     * A null argument gives an empty array. Order is kept, and entries that
     * TextValidator.hasWordContent rejects are dropped.
     */
    private String[] filterValidTexts(String... utterances) {
        List filteredUtterances = new ArrayList();
        if (utterances != null) {
            int l = utterances.length;
            for (int i = 0; i < l; i++) {
                String utterance = utterances[i];
                if (TextValidator.hasWordContent(utterance)) {
                    filteredUtterances.add(utterance);
                }
            }
        }
        return (String[]) filteredUtterances.toArray(new String[filteredUtterances.size()]);
    }

    private void startPreload(String... nextUtterances) {
        if (preloadTask != null) {
            // cancel(true) may interrupt the running preload before the new one starts, so only
            // the latest batch is preloaded.
            preloadTask.cancel(true);
        }
        preloadTask = new PreloadTask(this, nextUtterances);
        preloadTask.execute(nextUtterances);
    }

    final TextToSpeech.OnUtteranceCompletedListener getUtteranceListener(){
        // Created lazily and without synchronization. setUtteranceListener(null) makes the next
        // call create a fresh default listener.
        if (utteranceListener == null){
            this.utteranceListener = new UtteranceListener(this);
        }
        return this.utteranceListener;
    }

    final SpeechMediaPlayer createMediaPlayer(){
        // The previous player is stopped and released first, so only one player holds native
        // resources at a time.
        stopAndRelease(mediaPlayer);
        this.mediaPlayer = new SpeechMediaPlayer(this);
        // Both listeners receive this instance, so player events can reach its state.
        mediaPlayer.setOnInfoListener(new MediaInfoListener(this));
        mediaPlayer.setOnErrorListener(new MediaErrorListener(this));
        return this.mediaPlayer;
    }

    void stopAndRelease(MediaPlayer player){
        if (player != null) {
            try {
                // Stop and release each run in their own try block, so a player in a state where
                // stop throws is still released.
                if (player.isPlaying()) {
                    player.stop();
                }
            }
            catch (Throwable e) {
                Log.d(APP_LABEL, "mediaPlayerStopReleaseFreeMemory - STOP", e);
            }
            try {
                // A SpeechMediaPlayer is freed through its own releasePlayer rather than
                // release().
                if (player instanceof SpeechMediaPlayer) {
                    ((SpeechMediaPlayer)player).releasePlayer();
                }
                else {
                    player.release();
                }
            }
            catch (Throwable e) {
                Log.d(APP_LABEL, "mediaPlayerStopReleaseFreeMemory - RELEASE", e);
            }
        }
    }

    public void stop() {
        freeResources();
    }

    /**
     * Stops the media player and cancels the running tasks.
     */
    private void freeResources() {
        // The mediaPlayer field keeps its reference after releasePlayer, so later calls such as
        // reset's stopAndRelease still reach that object.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stopPlayback();
            }
            catch (Exception e) {
                if (Log.isLoggable(APP_LABEL, Log.ERROR)) {
                    Log.e(APP_LABEL, "freeAll - Stop or kill media player", e);
                }
            }finally {
                mediaPlayer.releasePlayer();
            }
        }
        // Both task fields are set to null in finally blocks, so they are cleared even when cancel
        // throws.
        if (loadTask != null) {
            try {
                loadTask.cancel(true);
            }
            catch (Exception e) {
                if (Log.isLoggable(APP_LABEL, Log.ERROR)) {
                    Log.e(APP_LABEL, "freeAll - Cancel load and speak task", e);
                }
            }finally{
                loadTask = null;
            }
        }
        if (preloadTask != null) {
            try {
                preloadTask.cancel(true);                
            }
            catch (Exception e) {
                if (Log.isLoggable(APP_LABEL, Log.ERROR))
                    Log.e(APP_LABEL, "freeAll - Cancel preloading temp cache task", e);
            }finally {
                preloadTask = null;
            }
        }

    }

    /**
     * Order: stop playback and the tasks, release the player, then delete the preloaded files and
     * empty the map.
     */
    public void reset() {
        stop();
        stopAndRelease(mediaPlayer);
        clearPreloadCache();
    }

    private synchronized void clearPreloadCache() {

        if (preloadTask != null) {
            try {
                preloadTask.cancel(true);
            }
            catch (Exception e) {
                if (Log.isLoggable(APP_LABEL, Log.ERROR))
                    Log.d(APP_LABEL, "clearPreloadCache - Cancel preload temp cache task");
            }
        }

        // Each entry is deleted in its own try block, so one failed deletion does not stop the
        // rest, and the map is always cleared afterwards.
        File tmpCatalogFile = null;
        try {
            if (preloadCache != null && !preloadCache.isEmpty()) {
                for (Iterator it = preloadCache.entrySet().iterator(); it.hasNext();) {
                    Map.Entry entry = (Map.Entry) it.next();
                    try {
                        String cacheFileName = (String) entry.getValue();
                        tmpCatalogFile = this.context.getFileStreamPath(cacheFileName);
                        if (tmpCatalogFile != null) {
                            boolean deleted = tmpCatalogFile.delete();
                            if (Log.isLoggable(APP_LABEL, Log.DEBUG)) {
                                Log.d(APP_LABEL, "Deleting file [" + (deleted ? "OK" : "FAILED")
                                        + "] " + cacheFileName);
                            }
                        } else {
                            if (Log.isLoggable(APP_LABEL, Log.DEBUG)) {
                                Log.d(APP_LABEL, "File allready doesn't exists? " + cacheFileName);
                            }
                        }
                    }
                    catch (Exception e) {
                        if (Log.isLoggable(APP_LABEL, Log.ERROR)) {
                            Log.e(APP_LABEL, APP_LABEL, e);
                        }
                    }
                }
            }

        }
        catch (Exception e) {
            if (Log.isLoggable(APP_LABEL, Log.ERROR)) {
                Log.e(APP_LABEL, APP_LABEL, e);
            }
        }
        try {
            preloadCache.clear();
        }
        catch (Exception e) {
            if (Log.isLoggable(APP_LABEL, Log.ERROR))
                Log.e(APP_LABEL, "clearPreloadCache - clear map", e);
        }
    }

	public void setUtteranceListener(TextToSpeech.OnUtteranceCompletedListener utteranceListener) {
        // Only at VERBOSE level: it builds and catches an exception purely to log the caller's
        // stack trace along with the player status. It does not change what is stored.
        if (Log.isLoggable(APP_LABEL, Log.VERBOSE)) {
            try {
                Exception ex = new Exception("Status " +
                        (mediaPlayer != null ? mediaPlayer.getStatus() : "NULL") + " Instance :" +
                        utteranceListener);
                throw ex;
            }
            catch (Exception e) {
                Log.v(APP_LABEL, " - Calling History Stack - ", e);
            }
        }
        this.utteranceListener = utteranceListener;
	}

}
