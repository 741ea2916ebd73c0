/*
 * Holds an organisation's identity, owner, logo flag, optional location and a properties array. It
 * renders two JSON views: a complete one that includes the logo flag and location, and a basic one
 * with only the four identity fields. A location is attached either as an object or parsed from
 * JSON, and the location accessors depend on whether it was set.
 */
package com.zoho.creator.iengine.dto.directory;

import com.zoho.creator.iengine.dto.ZCBeanSupport;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrganizationBean extends ZCBeanSupport {
	private static final Logger LOGGER = Logger.getLogger(OrganizationBean.class.getName());
	private String emailId;
	private String displayName;
	private Location location;
	private String ownerZuid;
	private String orgId;
	private boolean logoExists = false;
	/**
	 * Starts as an empty array and is replaced, not merged, by the setter. Neither JSON view
	 * includes it.
	 */
	private JSONArray propertiesJSONArray = new JSONArray();

	public String getEmailId() {
		return this.emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public String getOwnerZuid() {
		return this.ownerZuid;
	}

	public void setOwnerZuid(String ownerZuid) {
		this.ownerZuid = ownerZuid;
	}

	public String getOrgId() {
		return this.orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public boolean isLogoExists() {
		return this.logoExists;
	}

	public void setLogoExists(boolean logoExists) {
		this.logoExists = logoExists;
	}

	/**
	 * Parses the location through the Location constructor, which may throw JSONException. The
	 * previous location is replaced only if parsing succeeds.
	 */
	public void setLocation(JSONObject locationJSON) throws JSONException {
		this.location = new Location(locationJSON);
	}

	public boolean hasDisplayName() {
		return displayName != null;
	}
	public boolean hasLocation() {
		return location != null;
	}

	/**
	 * Not null-safe: with no location set this throws NullPointerException, so callers check
	 * hasLocation first.
	 */
	public JSONObject getLocationJSON() {
		return this.location.getCompleteJSON();
	}

	public void setPropertiesJSONArray(JSONArray propertiesJSONArray) {
		this.propertiesJSONArray = propertiesJSONArray;
	}

	public JSONArray getPropertiesJSONArray() {
		return this.propertiesJSONArray;
	}

	/**
	 * "locations" is put last, so if no location is set the NullPointerException it raises is
	 * caught and logged. The returned object still carries the other five keys. Null string fields
	 * are left out, because org.json drops a key whose value is null.
	 */
	public JSONObject getCompleteJSON() {
		JSONObject orgJSON = new JSONObject();
		try {
			orgJSON.put("org_id", this.orgId);
			orgJSON.put("email_id", this.emailId);
			orgJSON.put("display_name", this.displayName);
			orgJSON.put("owner_zuid", this.ownerZuid);
			orgJSON.put("logo_exists", this.logoExists);
			orgJSON.put("locations", this.location.getCompleteJSON());
		} catch (Exception e) {
			LOGGER.log(
					Level.SEVERE,
					"Exception occured while constructing Org JSON ", e);
			}
		return orgJSON;
	}

	/**
	 * Omits logo_exists and locations, so it works when no location is set.
	 */
	public JSONObject getBasicJSON() {
		JSONObject orgJSON = new JSONObject();
		try {
			orgJSON.put("org_id", this.orgId);
			orgJSON.put("email_id", this.emailId);
			orgJSON.put("display_name", this.displayName);
			orgJSON.put("owner_zuid", this.ownerZuid);
		} catch (Exception e) {
			logger.log(Level.SEVERE,
					"Exception occured while constructing Org JSON ", e);
		}
		return orgJSON;
	}

	/**
	 * Unlike getLocationJSON, this returns null instead of throwing when no location is set.
	 */
	public String getLocationName() {
		if (location != null) {
			return location.getName();
		}
		return null;
	}
}
