/*
 * Decides full-version status by comparing the running app's package name, ignoring case, with a
 * base name built piece by piece. Only a match with that base name gives true. The base name plus
 * an ad suffix, any other name and a null name all give false.
 */
package de.torsatec.android.sdt.speech;

import android.content.Context;
import android.util.Log;

import de.torsatec.android.util.preferences.LicenseChecker;

public class PackageNameChecker implements LicenseChecker
{

    private static String getBasePackage()
	{
		StringBuilder basePackage = new StringBuilder();
		basePackage.append("de");
		basePackage.append(".");
		basePackage.append("torsatec");
		basePackage.append(".");
		basePackage.append("sdt");

		return basePackage.toString();
	}

	private static String getAdPackage()
	{
		StringBuilder adPackage = new StringBuilder();
		adPackage.append(getBasePackage());
		adPackage.append(".");
		adPackage.append("ad");

		return adPackage.toString();
	}

	@Override
	public boolean isInstalled(Context context)
	{
		boolean check = false;

        String packageName = getPackageName(context);

		if (getBasePackage().equalsIgnoreCase(packageName))
		{
			check = true;
		}
		else if (getAdPackage().equalsIgnoreCase(packageName))
		{
			check = false;
		}

		return check;
	}

    /**
     * Retrieves the current Package name.
     * 
     * @param context
     *            Context
     * 
     * @return Name of the current package name
     */
    public static String getPackageName(Context context)
    {
        String packageName = null;
        try
        {
            // Reads the package info of the context's own package. On any exception it logs under
            // the VC tag if error logging is enabled and returns null.
            packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        }
        catch (Exception e)
        {
            if (Log.isLoggable("VC", Log.ERROR))
                Log.e("VC", "VC", e);
        }

        return packageName;
    }
}
