/*
 * Turns player info events into debug log lines. Each known event code is mapped to the name of
 * the matching MediaPlayer constant, and any other code is shown as its raw number.
 */
package de.torsatec.android.util.speech;

import android.media.MediaPlayer;
import android.util.Log;

class MediaInfoListener implements MediaPlayer.OnInfoListener {
    final OnlineTts engine;

    MediaInfoListener(OnlineTts engine) {
        this.engine = engine;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        String whatText = null;
        // Only the log text depends on this mapping; no event changes playback or engine state.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                whatText = "MEDIA_INFO_UNKNOWN";
                break;

            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                whatText = "MEDIA_INFO_VIDEO_TRACK_LAGGING";
                break;

            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                whatText = "MEDIA_INFO_VIDEO_RENDERING_START";
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                whatText = "MEDIA_INFO_BUFFERING_START";
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                whatText = "MEDIA_INFO_BUFFERING_END";
                break;

            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                whatText = "MEDIA_INFO_BAD_INTERLEAVING";
                break;

            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                whatText = "MEDIA_INFO_NOT_SEEKABLE";
                break;

            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                whatText = "MEDIA_INFO_METADATA_UPDATE";
                break;


            case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                whatText = "MEDIA_INFO_UNSUPPORTED_SUBTITLE";
                break;

            case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                whatText = "MEDIA_INFO_SUBTITLE_TIMED_OUT";
                break;
            // Codes without a case keep their number, so an event with what equal to 999 logs as
            // UNKNOWN WHAT:999.
            default:
                whatText = "UNKNOWN WHAT:" + what;
        }

        // Unlike the error listener, these lines are written without an isLoggable check.
        Log.d("OTTS", "------------------------------------------");
        Log.d("OTTS", "INFO MediaPlayer:" + whatText + " - " + extra);
        Log.d("OTTS", "------------------------------------------");
        // Returning false tells MediaPlayer that the info event was not handled here.
        return false;
    }
}
