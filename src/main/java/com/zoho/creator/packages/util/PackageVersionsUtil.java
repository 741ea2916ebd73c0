/*
 * Derives the next minor version from a dotted version string, and tests whether a version's minor
 * part is above zero.
 */
package com.zoho.creator.packages.util;

public class PackageVersionsUtil 
{
	
	public static String predictNextProductionEnvVersion(String latestVersion)
	{
		String nextProductionEnvVers = "";
		if(latestVersion.contains("."))
		{
			//0.0 or 1.0
			String[] versionStrSplit = latestVersion.split("\\.");
			// Parts after the second are dropped, so 1.4.9 gives 1.5.
			nextProductionEnvVers = versionStrSplit[0] + "."+ (Long.parseLong(versionStrSplit[1])+1);//0.1 or 1.1
		}
		else
		{
			// A bare major such as 3 gives 3.1.
			nextProductionEnvVers = Long.parseLong(latestVersion) + ".1";
		}
		return nextProductionEnvVers;
	}
	
	public static boolean isProductionEnvVersion(String latestVersion)
	{
		boolean isProductionEnvVersion = false;
		if(latestVersion.contains("."))
		{
			String[] versionStrSplit = latestVersion.split("\\.");
			// 2.0 gives false and 2.3 gives true.
			if(Long.parseLong(versionStrSplit[1]) > 0 )//1.1 or 2.2
			{
				isProductionEnvVersion = true;
			}
		}
		return isProductionEnvVersion;
	}
}
