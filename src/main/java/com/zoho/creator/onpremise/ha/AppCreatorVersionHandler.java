package com.zoho.creator.onpremise.ha;

import com.adventnet.mfw.VersionHandler;
import com.zoho.creator.home.action.HomePage;

public class AppCreatorVersionHandler implements VersionHandler{
 	/**
 	 * Return the current version of product
 	 * @return
 	 */
	public String getCurrentVersion(){
		return HomePage.getVersion();
	}
 	/**
 	 * returns true if the version passed in the input is compatible with the current version of the product
 	 * @param version
 	 * @return
 	 */
    public boolean isCompatible(String version){
		String currentBuildNumber = HomePage.getVersion();
		return currentBuildNumber.equals(version);
	}
	/**
	 * Returns the current build number of the product 
	 * @return
	 */
	public long getCurrentBuildNumber(){
		return Long.parseLong(HomePage.getVersion().replace(".", ""));
	}

}
