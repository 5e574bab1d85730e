/*
 * Package-private class with no members, so it holds no state or behaviour.
 */
package de.torsatec.android.util.activities.html;

class HtmlViewHelper {
}
