/*
 * Final class with no members, so it supplies no constants.
 */
package de.torsatec.android.util;

public final class AttrResources {
}
