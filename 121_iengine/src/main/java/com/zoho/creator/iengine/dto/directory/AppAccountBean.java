/*
 * Carries the identifiers and names of one app account between callers. Apart from its getters and
 * setters it has one JSON builder, which exposes only zaaid and app_name as a creation response.
 */
package com.zoho.creator.iengine.dto.directory;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AppAccountBean {
	/**
	 * Used only to log failures while building the response JSON.
	 */
	private static Logger logger = Logger.getLogger(AppAccountBean.class.getName());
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

	public String getAppAccountId() {
		return appAccountId;
	}

	public void setAppAccountId(String appAccountId) {
		this.appAccountId = appAccountId;
	}

	public String getAdminZuid() {
		return adminZuid;
	}

	public void setAdminZuid(String adminZuid) {
		this.adminZuid = adminZuid;
	}

	public String getZaaid() {
		return zaaid;
	}

	public void setZaaid(String zaaid) {
		this.zaaid = zaaid;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getZuid() {
		return zuid;
	}

	public void setZuid(String zuid) {
		this.zuid = zuid;
	}

	public String getZarid() {
		return zarid;
	}

	public void setZarid(String zarid) {
		this.zarid = zarid;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	/**
	 * Builds the reply with two keys only; the other fields are not sent. With org.json, putting a
	 * null value removes the key, so an unset zaaid or app name is simply absent from the object.
	 */
	public JSONObject getCreateResponseJSON() {
		JSONObject resultJson = new JSONObject();
		try {
			resultJson.put(ZAAID, this.getZaaid());
			resultJson.put(APP_NAME, this.getAppName());
		} catch (JSONException ex) {
			logger.log(Level.SEVERE,
					"EXCEPTION OCCURED WHILE GETTING JSON",
					ex);
		}
		return resultJson;
	}
}
