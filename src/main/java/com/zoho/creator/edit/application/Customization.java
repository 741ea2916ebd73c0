/*
 * Passes an application's customization key-value map to AppScriptUtil.populateCustomization
 * whenever the map is non-null, propagating any exception.
 */
package com.zoho.creator.edit.application;

import com.adventnet.appcreator.util.AppScriptUtil;

import java.util.HashMap;

public class Customization {

	public static void addAppCustomization(Long appId, HashMap<String, String> map) throws Exception{
		if(map != null && map.size() >= 0){
			AppScriptUtil.populateCustomization(appId, map);
		}
		
	}

}
