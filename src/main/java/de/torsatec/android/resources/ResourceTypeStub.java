/*
 * Empty final class with no members; it cannot be subclassed.
 */
package de.torsatec.android.resources;

public final class ResourceTypeStub
{
}
