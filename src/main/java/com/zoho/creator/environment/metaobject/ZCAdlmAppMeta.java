/*
 * A read-only view of one app across environments, as returned by EnvironmentAppsMetaImpl. It
 * gives the app's identity, creation time, label, icon settings and per-environment details, plus
 * a JSON form built for the requested environment keys.
 */
package com.zoho.creator.environment.metaobject;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This interface has methods to fetch application details that are shared across environments.
 *
 */
public interface ZCAdlmAppMeta {
	
	Long getAppId();
	
	String getAppLinkName();
	
	String getAppName();

	boolean isInstalledApp();

	boolean hasDevelopmentEnvironment();
	
	JSONObject getJSON(List<EnvironmentUtil.EnvironmentKeys> environmentKeys) throws JSONException, MetaException;
	
	Long getCreatedTime();
	
	EnvironmentAppDetails getAppDetails(Environment env);
	
	int getAppLabel();
	
	String getAppIconType();

	String getAppIconValue();

	String getAppIconTheme();
}
