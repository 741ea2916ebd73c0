/*
 * Reports the product version from CreatorOPConfJson and treats another version as compatible only
 * when its string is equal to it.
 */
package com.zoho.creator.onpremise.ha;

import com.adventnet.mfw.VersionHandler;
import com.zoho.creator.configuration.CreatorOPConfJson;

public class CreatorVersionHandler implements VersionHandler {
	
	@Override
	public String getCurrentVersion() {
		return CreatorOPConfJson.getInstance().getProductVersion();
	}
	public boolean isCompatible(String version) {
		String currentBuildNumber = CreatorOPConfJson.getInstance().getProductVersion();
		return (currentBuildNumber.equals(version));
	}
	
	@Override
	public long getCurrentBuildNumber() {
		// Drops the dots and parses what is left, so "5.2.1" gives 521.
		return Long.parseLong(CreatorOPConfJson.getInstance().getProductVersion().replace(".", ""));  
	}
}
