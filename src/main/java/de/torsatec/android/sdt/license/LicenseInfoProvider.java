package de.torsatec.android.sdt.license;

/**
 * Interface für Lizenz Info Provider
 * 
 */
public interface LicenseInfoProvider {

    /**
     * Gibt den Namen der App zurück
     * 
     */
    String getAppName();

    /**
     * Gibt den PitKey zurück
     * 
     */
    String getPitKey();

}
