/*
 * Watches system settings for changes, and on each one reads the music stream volume and passes it
 * to the presenter's setModeLevel. registerObserver subscribes to all of Settings.System and
 * reports the current level once immediately. unregisterObserver removes the subscription.
 * lastVolume holds the last level seen and is used only to log whether the volume went up or down.
 */
package de.torsatec.android.sdt;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

public class VolumeObserver extends ContentObserver {

    Context context;
    int lastVolume;
    MainPresenter controller;

    public VolumeObserver(Context context, Handler handler, MainPresenter controller) {
        super(handler);
        this.context = context;
        this.controller = controller;

        // The starting level is read at construction, so the first change is compared against it.
        lastVolume = ((AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        checkVolumeChange();
    }

    static int currentVolume(Context context) {
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    void checkVolumeChange() {
        final int currentVol = currentVolume(this.context);
        
        int delta = (lastVolume - currentVol);
        if (delta > 0) {
            Log.d("SCO", "Decreased");
            
            // Decreased
            lastVolume = currentVol;
        } else if (delta < 0) {
            Log.d("SCO", "Increased");
            
            // Increased
            lastVolume = currentVol;
        }
        
        Log.d("SCO", "Volume:" + currentVol);
        
        // This runs on every notification, even when the volume is unchanged, because any system
        // setting change triggers onChange.
        this.controller.setModeLevel(currentVol);
    }

    void registerObserver() {
        ContentResolver contentResolver = this.context.getApplicationContext().getContentResolver();
        // The true flag also matches URIs below the settings root.
        contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, this);
        checkVolumeChange();
    }
    
	void unregisterObserver() {
		ContentResolver contentResolver = this.context.getApplicationContext().getContentResolver();
        contentResolver.unregisterContentObserver(this);
	}
}
