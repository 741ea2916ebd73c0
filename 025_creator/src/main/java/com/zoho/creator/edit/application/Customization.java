/*
 * Passes an application's customization map to AppScriptUtil.populateCustomization, skipping the
 * call when the map is null.
 */
package com.zoho.creator.edit.application;

import com.adventnet.appcreator.util.AppScriptUtil;

import java.util.Hashtable;

public class Customization 
{
	
	public static void addAppCustomization(Long appID, Hashtable<String, Object> appInfo) throws Exception
	{
		if(appInfo != null && appInfo.size() >=0) 	
		{
			AppScriptUtil.populateCustomization(appID, appInfo);
		}
	}
}
