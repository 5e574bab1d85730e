/*
 * Turns an android.location.Address into space-separated text, and removes that address's parts
 * from free text. formatAddress appends each non-blank part in a fixed order and skips exact
 * repeats. removeAddressParts deletes the first case-insensitive, whole-word match of each part
 * and handles the admin area last. Both methods are static and keep no state. For a null address,
 * formatAddress returns an empty string and removeAddressParts returns the text unchanged.
 */
package de.torsatec.android.sdt.calendar;

import android.location.Address;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AddressFormatter {
    /**
     * Parts go in the order country, admin area, postal code, locality, feature name,
     * thoroughfare, sub-thoroughfare, each followed by one space, so a non-empty result always
     * ends in a space. With isCurrentLocation true only the admin area is kept. Example: country
     * Germany, admin Bavaria, postal 12345, locality Springfield, feature 7, thoroughfare Main
     * Street, sub 7 gives "Germany Bavaria 12345 Springfield 7 Main Street ", because the second
     * "7" is already listed.
     */
    public static String formatAddress(final Address address, final boolean isCurrentLocation)
    {
        final StringBuilder addressStringBuilder = new StringBuilder();

        if (null != address) {

            // Holds the exact texts already written. The check is case-sensitive and uses the
            // untrimmed value, so "Bavaria" and "bavaria" would both appear.
            final List<String> appendedStrings = new ArrayList<String>();

            if (!isCurrentLocation) {
                // A null, empty or whitespace-only value is skipped, as for every part below, but
                // a kept value is appended untrimmed.
                if (address.getCountryName() != null && address.getCountryName().trim().length() > 0) {
                    if (!appendedStrings.contains(address.getCountryName())) {
                        appendedStrings.add(address.getCountryName());
                        addressStringBuilder.append(address.getCountryName());
                        addressStringBuilder.append(" ");
                    }
                }
            }

            if (address.getAdminArea() != null && address.getAdminArea().trim().length() > 0) {
                if (!appendedStrings.contains(address.getAdminArea())) {
                    appendedStrings.add(address.getAdminArea());
                    addressStringBuilder.append(address.getAdminArea());
                    addressStringBuilder.append(" ");
                }
            }

            if (!isCurrentLocation) {
                if (address.getPostalCode() != null && address.getPostalCode().trim().length() > 0) {
                    if (!appendedStrings.contains(address.getPostalCode())) {
                        appendedStrings.add(address.getPostalCode());
                        addressStringBuilder.append(address.getPostalCode());
                        addressStringBuilder.append(" ");
                    }
                }
            }

            if (!isCurrentLocation) {
                if (address.getLocality() != null && address.getLocality().trim().length() > 0) {
                    if (!appendedStrings.contains(address.getLocality())) {
                        appendedStrings.add(address.getLocality());
                        addressStringBuilder.append(address.getLocality());
                        addressStringBuilder.append(" ");
                    }
                }
            }

            if (!isCurrentLocation) {
                if (address.getFeatureName() != null && address.getFeatureName().trim().length() > 0) {
                    if (!appendedStrings.contains(address.getFeatureName())) {
                        appendedStrings.add(address.getFeatureName());
                        addressStringBuilder.append(address.getFeatureName());
                        addressStringBuilder.append(" ");
                    }
                }
            }

            if (!isCurrentLocation) {
                if (address.getThoroughfare() != null && address.getThoroughfare().trim().length() > 0) {
                    if (!appendedStrings.contains(address.getThoroughfare())) {
                        appendedStrings.add(address.getThoroughfare());
                        addressStringBuilder.append(address.getThoroughfare());
                        addressStringBuilder.append(" ");

                    }
                }
            }

            if (!isCurrentLocation) {
                if (address.getSubThoroughfare() != null
                        && address.getSubThoroughfare().trim().length() > 0) {
                    if (!appendedStrings.contains(address.getSubThoroughfare())) {
                        appendedStrings.add(address.getSubThoroughfare());

                        addressStringBuilder.append(address.getSubThoroughfare());
                        addressStringBuilder.append(" ");
                    }
                }
            }
        }

        return addressStringBuilder.toString();
    }

    /**
     * Each step trims the text first and then removes only the first match. Pattern.quote makes
     * the part literal and (?i) ignores case. The result is not trimmed at the end and may keep
     * inner double spaces. A null address or null text returns the text unchanged. Example:
     * "Meeting Main Street 7 Springfield" with locality Springfield, thoroughfare Main Street and
     * sub-thoroughfare 7 becomes "Meeting  " after three removals.
     */
    public static String removeAddressParts(String TerminDescrVerwertet,
                                    final Address address)
    {
        if (null != address && null != TerminDescrVerwertet) {

            if (address.getPostalCode() != null
                    && address.getPostalCode().trim().length() > 0) {
                TerminDescrVerwertet = TerminDescrVerwertet
                        .trim()
                        .replaceFirst(
                                "(?i)\\b" + Pattern.quote(address.getPostalCode()) + "\\b", "");
            }

            if (address.getLocality() != null
                    && address.getLocality().trim().length() > 0) {
                TerminDescrVerwertet = TerminDescrVerwertet
                        .trim()
                        .replaceFirst(
                                "(?i)\\b" + Pattern.quote(address.getLocality()) + "\\b", "");

            }

            if (address.getFeatureName() != null
                    && address.getFeatureName().trim().length() > 0) {
                TerminDescrVerwertet = TerminDescrVerwertet
                        .trim()
                        .replaceFirst(
                                "(?i)\\b" + Pattern.quote(address.getFeatureName()) + "\\b",
                                "");
                // Straßennamen quasi
                String[] words = address.getFeatureName().split(
                        "[^\\w\u00dc\u00fc\u00c4\u00e4\u00d6\u00f6\u00df-]");
                // After the whole name, its single words are removed too, so a name that is only
                // partly present still loses its pieces. Words are cut at anything other than
                // letters, digits, underscore, German umlauts, ß and hyphen, so "Old Mill-Road"
                // yields "Old" and "Mill-Road". The umlauts are listed because Java's \w is
                // ASCII-only. The lookarounds use the same class, so "Mill" alone is not cut out
                // of "Mill-Road". Unlike the steps above, this loop does not trim.
                if (null != words) {
                    for (String word : words) {
                        TerminDescrVerwertet = TerminDescrVerwertet
                                .replaceFirst("(?i)(?<![\\w\u00dc\u00fc\u00c4\u00e4\u00d6\u00f6\u00df-])"
                                        + Pattern.quote(word)
                                        + "(?![\\w\u00dc\u00fc\u00c4\u00e4\u00d6\u00f6\u00df-])", "");
                    }

                }
            }

            if (address.getThoroughfare() != null
                    && address.getThoroughfare().trim().length() > 0) {
                TerminDescrVerwertet = TerminDescrVerwertet
                        .trim()
                        .replaceFirst(
                                "(?i)\\b" + Pattern.quote(address.getThoroughfare()) + "\\b",
                                "");
                // Straßennamen quasi
                String[] words = address.getThoroughfare().split(
                        "[^\\w\u00dc\u00fc\u00c4\u00e4\u00d6\u00f6\u00df-]");
                // Same word-by-word removal for the thoroughfare; words that already went with the
                // whole name simply find no match.
                if (null != words) {
                    for (String word : words) {
                        TerminDescrVerwertet = TerminDescrVerwertet
                                .replaceFirst("(?i)(?<![\\w\u00dc\u00fc\u00c4\u00e4\u00d6\u00f6\u00df-])"
                                        + Pattern.quote(word)
                                        + "(?![\\w\u00dc\u00fc\u00c4\u00e4\u00d6\u00f6\u00df-])", "");
                    }
                }
            }

            if (address.getSubThoroughfare() != null
                    && address.getSubThoroughfare().trim().length() > 0) {
                TerminDescrVerwertet = TerminDescrVerwertet
                        .trim()
                        .replaceFirst(
                                "(?i)\\b" + Pattern.quote(address.getSubThoroughfare())
                                        + "\\b", "");
            }

            // Den AdminArea-Text nur entfernen, wenn mehr als 12 Zeichen übrig bleiben
            if (TerminDescrVerwertet.trim().length() > 12) {
                // The length is measured after all other removals but before this one. For
                // example, 13 remaining characters allow the admin area to be removed, 12 do not.
                // In the "Meeting" example above, an admin area would stay.
                if (address.getAdminArea() != null
                        && address.getAdminArea().trim().length() > 0) {
                    TerminDescrVerwertet = TerminDescrVerwertet
                            .trim()
                            .replaceFirst(
                                    "(?i)\\b" + Pattern.quote(address.getAdminArea()) + "\\b",
                                    "");
                }

            }
        }

        // Returned untrimmed; createEventEditorIntent trims it before comparing it with the
        // location.
        return TerminDescrVerwertet;
    }
}
