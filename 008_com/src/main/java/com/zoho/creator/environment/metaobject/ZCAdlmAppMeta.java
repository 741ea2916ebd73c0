/*
 * Read-only view of one application's metadata: its id, names and creation time, whether it has a
 * development environment, per-environment details, icon fields and a label number, plus a JSON
 * rendering limited to the requested keys.
 */
package com.zoho.creator.environment.metaobject;

import com.zoho.creator.edit.util.EnvironmentUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public interface ZCAdlmAppMeta 
{

	Long getAppId();
	String getAppName();
	String getAppLinkName();
	boolean isInstalledApp();
	boolean hasDevelopmentEnvironment();
	JSONObject getJSON(List<EnvironmentUtil.EnvironmentKeys> keys) throws JSONException;
	Long getCreatedTime();
	EnvironmentAppDetails getAppDetails(Environment env);
	int getAppLabel();
	String getAppIconType();
	String getAppIconValue();
	String getAppIconTheme();
}
