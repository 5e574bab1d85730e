/*
 * Plays start and stop beeps through a SoundPool on the system stream, scaled to that stream's
 * current volume. The constructor loads both raw sounds, and SoundLoadListener marks them loaded
 * when a load completes; before that, and while disabled, play requests are dropped. enabled
 * starts false, so setEnabled(true) is needed before any beep plays.
 */
package de.torsatec.android.vactions.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import de.torsatec.android.resources.RawIds;
import de.torsatec.android.vactions.core.BeepPlayer;

import java.io.Serializable;

public class SoundFeedback implements BeepPlayer, Serializable {

    private static final long serialVersionUID = -8620164303190676423L;

    private final Context context;
    private final int streamType = AudioManager.STREAM_SYSTEM;
    private final boolean active = true;

    private int startBeepId = RawIds.start_beep;
    private int stopBeepId = RawIds.stop_beep;
    private SoundPool soundPool;
    boolean loaded;
    private final Handler handler;
    private boolean enabled;

    public SoundFeedback(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());

        initSoundPool(context);
    }

    private void initSoundPool(Context context) {
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
        // The sample ids returned by load replace the raw resource ids, and playSound compares
        // against these sample ids.
        startBeepId = soundPool.load(context, RawIds.start_beep, 1);
        stopBeepId = soundPool.load(context, RawIds.stop_beep, 1);
    }

    private void playSound(int resId, MediaPlayer.OnCompletionListener completionListener) {

        boolean toPlay = true;

        if (resId == startBeepId && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // the start beep is not played from API 16 on
            toPlay = false;
        }
        if (toPlay && active) {
            // get current volume
            AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int volume = manager.getStreamVolume(streamType);
            int maxVolume = manager.getStreamMaxVolume(streamType);
            // Example: stream volume 7 of a maximum of 15 plays both channels at about 0.47.
            float normalizedVolume = ((float) volume) / maxVolume;

            if (enabled) {
                // loaded is set by the first completed load of either sample, whatever its status.
                if (loaded) {
                    // Priority 1, no loop and normal playback rate.
                    soundPool.play(resId, normalizedVolume, normalizedVolume, 1, 0, 1.0f);
                }
            }
        }
    }

    @Override
    public void playStartBeep() {
        playSound(startBeepId, null);
    }

    @Override
    public void playStopBeep() {
        playSound(stopBeepId, null);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
