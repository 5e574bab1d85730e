package de.torsatec.android.util.inet;

/**
 * A listener for informing clients of connectivity state changes.
 *
 */
public interface ConnectivityListener {
    /**
     * The connectivity state of the device has changed.
     *
     * @param connected true if the device has an active connection
     * @param string additional information about the change
     */
    public void onConnectivityChanged(boolean connected, String string);
}
