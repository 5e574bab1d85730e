/*
 * Load callback of the beep SoundPool; every completion marks the owner as loaded, whatever the
 * sample or status.
 */
package de.torsatec.android.vactions.voice;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    final SoundFeedback owner;

    SoundLoadListener(SoundFeedback owner) {
        this.owner = owner;
    }

    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        owner.loaded = true;

    }
}
