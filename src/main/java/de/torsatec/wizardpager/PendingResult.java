/*
 * Mutable record of one started request: the page, the listener and the request code.
 */
package de.torsatec.wizardpager;

import de.torsatec.wizardpager.wizard.model.Page;

class PendingResult {
    Page action;
    ResultListener callback;
    int requestCode = -1;
}
