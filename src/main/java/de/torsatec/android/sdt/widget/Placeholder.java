/*
 * Empty package-private class with a no-argument constructor and no members.
 */
package de.torsatec.android.sdt.widget;

class Placeholder
{

	/**
	 * Empty.
	 */
	Placeholder()
	{

	}

}
