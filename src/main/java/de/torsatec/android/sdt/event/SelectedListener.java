/*
 * Serializable type that events hold as their selection listener; it declares no methods.
 */
package de.torsatec.android.sdt.event;

import java.io.Serializable;

interface SelectedListener extends Serializable {
}
