package de.torsatec.android.util.inet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells a {@link ConnectivityListener} of each connectivity change it receives
 * ({@link ConnectivityManager#CONNECTIVITY_ACTION}), and answers whether the device is online.
 */
public class InternetBroadcastReceiver extends BroadcastReceiver {

    private final ConnectivityListener listener;

    public InternetBroadcastReceiver(ConnectivityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = getNetworkInfo(context);
        listener.onConnectivityChanged(isConnected(context), info != null ? info.getTypeName() : null);
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    /**
     * @return true if the active network is connected.
     */
    @SuppressWarnings("deprecation")
    public static boolean isConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * @return true if the active network is connected and available for data.
     */
    @SuppressWarnings("deprecation")
    public static boolean isInternetAvailable(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected() && info.isAvailable();
    }

    /**
     * @return true if the active network is connected or connecting.
     */
    @SuppressWarnings("deprecation")
    public static boolean isConnectionAvailable(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnectedOrConnecting();
    }
}
