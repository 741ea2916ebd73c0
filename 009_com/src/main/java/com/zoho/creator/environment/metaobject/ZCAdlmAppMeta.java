/*
 * Declares read access to an application's ID, names, icon values, label number and creation time,
 * its details per environment, and a JSON rendering limited to the keys a caller requests.
 */
package com.zoho.creator.environment.metaobject;

import com.zoho.creator.edit.util.EnvironmentUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public interface ZCAdlmAppMeta {

	Long getAppId();

	String getAppLinkName();

	String getAppName();

	boolean isInstalledApp();

	boolean hasDevelopmentEnvironment();

	JSONObject getJSON(List<EnvironmentUtil.EnvironmentKeys> keys)throws JSONException;

	Long getCreatedTime();

	EnvironmentAppDetails getAppDetails(Environment environment);

	int getAppLabel();
	
	String getAppIconType();
	
	String getAppIconName();
	
	String getAppIconTheme();

}
