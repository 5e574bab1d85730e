/*
 * Checks that a resumed BaseActivity hears of connectivity changes, and that
 * InternetBroadcastReceiver's static checks follow the active network. setNetwork replaces the
 * active network info on the shadow ConnectivityManager, broadcasts CONNECTIVITY_ACTION and runs
 * the main looper, so the receiver's work is delivered before the assertions. ConnectivityActivity
 * records each connected flag it receives, in order.
 */
package de.torsatec.android.util.inet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import de.torsatec.android.util.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class InternetBroadcastReceiverTest {

    /**
     * Minimal subclass: the pause, resume and click hooks are empty, and only the flag passed to
     * onConnectivityChanged is kept.
     */
    public static class ConnectivityActivity extends BaseActivity {
        final List<Boolean> changes = new ArrayList<Boolean>();

        @Override
        public void onConnectivityChanged(boolean connected, String info) {
            changes.add(connected);
        }

        @Override
        protected void onPauseInternal() {
        }

        @Override
        protected void onResumeInternal() {
        }

        @Override
        public void onClick(View v) {
        }
    }

    private static void setNetwork(Context context, NetworkInfo.State state) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A Wi-Fi network info marked available with the given state; the test switches between
        // offline and online by the state alone.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Without idling, the broadcast queued on the main looper would not have reached the
        // receiver or the activity yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tellsTheResumedActivityWhenTheDeviceGoesOfflineAndOnline() {
        ConnectivityActivity activity = Robolectric.buildActivity(ConnectivityActivity.class).setup().get();

        setNetwork(activity, NetworkInfo.State.DISCONNECTED);
        assertFalse(InternetBroadcastReceiver.isConnected(activity));
        assertFalse(InternetBroadcastReceiver.isInternetAvailable(activity));

        setNetwork(activity, NetworkInfo.State.CONNECTED);
        assertTrue(InternetBroadcastReceiver.isConnected(activity));
        assertTrue(InternetBroadcastReceiver.isConnectionAvailable(activity));

        // One callback per change, in order: offline first, then online. A repeated or missing
        // notification would change the list.
        assertEquals(List.of(false, true), activity.changes);
    }
}
