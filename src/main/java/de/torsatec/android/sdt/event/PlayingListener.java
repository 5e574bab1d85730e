/*
 * Serializable callback told when an event starts or stops playing.
 */
package de.torsatec.android.sdt.event;

import java.io.Serializable;

interface PlayingListener extends Serializable {
    void onPlayingStopped();
    void onPlayingStarted();
}
