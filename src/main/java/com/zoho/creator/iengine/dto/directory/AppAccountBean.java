/*
 * Mutable holder for an app account's identifiers and names, filled through setters and read back
 * through getters. Its one derived output, getCreateResponseJSON, builds a two-key JSON object
 * from zaaid and appName. A flag for dev-setup bundle callbacks is carried alongside.
 */
package com.zoho.creator.iengine.dto.directory;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AppAccountBean 
{
	/**
	 * Used only by getCreateResponseJSON to report a failed JSON build.
	 */
	private static Logger logger = Logger.getLogger(AppAccountBean.class.getName());
	
	/**
	 * JSON key names for the create response, in lower snake case, unlike the field names.
	 */
	private static final String ZAAID = "zaaid";
    private static final String APP_NAME = "app_name";
	private String appAccountId;
	private String adminZuid;
	private String zaaid;
	private String appName;
	private String displayName;
	private String zuid;
	private String zarid;
	private String orgId;
	/**
	 * A primitive, so it is false until setDevSetupBundleCallbackEnabled is called.
	 */
	private boolean isDevSetupBundleCallbackEnabled;
	
	public String getAppAccountId()
	{
		return appAccountId;
	}
	public void setAppAccountId(String appAccountId) 
	{
		this.appAccountId = appAccountId;
	}
	public String getAdminZuid()
	{
		return adminZuid;
	}
	public void setAdminZuid(String adminZuid) 
	{
		this.adminZuid = adminZuid;
	}
	public String getZaaid()
	{
		return zaaid;
	}
	public void setZaaid(String zaaid)
	{
		this.zaaid = zaaid;
	}
	public String getAppName() 
	{
		return appName;
	}
	public void setAppName(String appName) 
	{
		this.appName = appName;
	}
	public String getDisplayName()
	{
		return displayName;
	}
	public void setDisplayName(String displayName) 
	{
		this.displayName = displayName;
	}
	public String getZuid() 
	{
		return zuid;
	}
	public void setZuid(String zuid) 
	{
		this.zuid = zuid;
	}
	public String getZarid() 
	{
		return zarid;
	}
	public void setZarid(String zarid) 
	{
		this.zarid = zarid;
	}
	public String getOrgId()
	{
		return orgId;
	}
	public void setOrgId(String orgId)
	{
		this.orgId = orgId;
	}
	/**
	 * Builds a new object on each call; with org.json, put with a null value removes the key, so
	 * an unset zaaid or appName is left out rather than written as null.
	 */
	public JSONObject getCreateResponseJSON()
	{
		JSONObject resultJson = new JSONObject();
        try
        {
            resultJson.put(ZAAID, getZaaid());
            resultJson.put(APP_NAME, getAppName());
        }
        catch(JSONException ex)
        {
            logger.log(Level.SEVERE, "EXCEPTION OCCURED WHILE GETTING JSON", ex);
        }
        return resultJson;
	}

	public boolean isDevSetupBundleCallbackEnabled()
	{
		return isDevSetupBundleCallbackEnabled;
	}

	public void setDevSetupBundleCallbackEnabled(boolean devSetupBundleCallbackEnabled)
	{
		isDevSetupBundleCallbackEnabled = devSetupBundleCallbackEnabled;
	}
}
