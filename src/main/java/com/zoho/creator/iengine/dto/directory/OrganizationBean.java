/*
 * Holds an organisation's id, contact email, display name, owner, linked account ids, logo flag,
 * location and a properties array, and renders two JSON views of them. getBasicJSON writes the
 * four identity fields; getCompleteJSON adds the logo flag and the location's own JSON. The
 * analytics and flow ids and the properties array are kept on the bean but written by neither
 * view. The location can be set directly or built from JSON, and the has methods and
 * getLocationName let callers check for missing values first.
 */
package com.zoho.creator.iengine.dto.directory;

import com.zoho.creator.iengine.dto.ZCBeanSupport;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrganizationBean extends ZCBeanSupport
{
	
	private static final Logger LOGGER = Logger.getLogger(OrganizationBean.class.getName());
	
	private String emailId;
	private String displayName;
	private Location location;
	private String ownerZuid;
	private String analyticsZaaid;
	private String flowZaaid;
	private String orgId;
	private boolean logoExists = false;
	/**
	 * Starts as an empty array, so its getter returns non-null unless null is passed to the
	 * setter.
	 */
	private JSONArray propertiesJSONArray = new JSONArray();
	
	public String getEmailId()
	{
		return this.emailId;
	}

	public void setEmailId(String emailId)
	{
		this.emailId = emailId;
	}

	public String getDisplayName()
	{
		return this.displayName;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public void setLocation(Location location)
	{
		this.location = location;
	}

	public String getOwnerZuid()
	{
		return this.ownerZuid;
	}

	public void setOwnerZuid(String ownerZuid)
	{
		this.ownerZuid = ownerZuid;
	}

	public String getAnalyticsZaaid()
	{
		return this.analyticsZaaid;
	}

	public void setAnalyticsZaaid(String analyticsZaaid)
	{
		this.analyticsZaaid = analyticsZaaid;
	}

	public String getFlowZaaid()
	{
		return this.flowZaaid;
	}

	public void setFlowZaaid(String flowZaaid)
	{
		this.flowZaaid = flowZaaid;
	}

	public String getOrgId()
	{
		return this.orgId;
	}

	public void setOrgId(String orgId)
	{
		this.orgId = orgId;
	}

	public boolean isLogoExists()
	{
		return this.logoExists;
	}

	public void setLogoExists(boolean logoExists)
	{
		this.logoExists = logoExists;
	}
	
	/**
	 * Builds a fresh Location from the JSON, replacing any earlier one. A JSONException from that
	 * constructor propagates to the caller and, because the assignment never runs, leaves the
	 * previous location in place.
	 */
	public void setLocation(JSONObject locationJSON)throws JSONException
	{
		this.location = new Location(locationJSON);
	}
	
	public boolean hasDisplayName()
	{
		return displayName != null;
	}
	
	public boolean hasLocation()
	{
		return location != null;
	}
	
	public boolean hasOwnerZuid()
	{
		return ownerZuid != null;
	}
	
	/**
	 * Calls straight through to the location, so a location must be set first; hasLocation reports
	 * whether one is.
	 */
	public JSONObject getLocationJSON()
	{
		return this.location.getCompleteJSON();
	}
	
	public void setPropertiesJSONArray(JSONArray propertiesJSONArray)
	{
		this.propertiesJSONArray = propertiesJSONArray;
	}
	
	public JSONArray getPropertiesJSONArray()
	{
		return this.propertiesJSONArray;
	}
	
	public JSONObject getCompleteJSON()
	{
		JSONObject orgJSON = new JSONObject();
		try
		{
			orgJSON.put("org_id", this.orgId);
			orgJSON.put("email_id", this.emailId);
			orgJSON.put("display_name", this.displayName);
			orgJSON.put("owner_zuid", this.ownerZuid);
			orgJSON.put("logo_exists", logoExists);
			// This key is written last, so when location is null the resulting exception is caught
			// below and the returned object still holds the five keys written before it.
			orgJSON.put("locations", this.location.getCompleteJSON());
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception occured while constructing Org JSON ", e);
		}
		return orgJSON;
	}
	
	public JSONObject getBasicJSON()
	{
		// Leaves out the logo flag and location, so it does not depend on a location being set.
		JSONObject orgJSON = new JSONObject();
		try
		{
			orgJSON.put("org_id", this.orgId);
			orgJSON.put("email_id", this.emailId);
			orgJSON.put("display_name", this.displayName);
			orgJSON.put("owner_zuid", this.ownerZuid);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, "Exception occured while constructing Org JSON ", e);
		}
		return orgJSON;
	}
	
	public String getLocationName()
	{
		// Returns null when no location is set, so it is usable on any instance.
		if(this.location != null)
		{
			return this.location.getName();
		}
		return null;
	}
	
}
