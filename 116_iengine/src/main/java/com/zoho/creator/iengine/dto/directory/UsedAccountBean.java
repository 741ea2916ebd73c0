/*
 * Holds one account entry, made up of filter inputs plus the account's identity and migration
 * flag, and serialises only the identity part to JSON. Every string starts as empty and the flag
 * as false, so getCompleteJSON on a new bean yields four keys holding empty strings and false.
 */
package com.zoho.creator.iengine.dto.directory;

import com.zoho.creator.iengine.dto.ZCBeanSupport;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UsedAccountBean extends ZCBeanSupport
{
	private static Logger logger = Logger.getLogger(UsedAccountBean.class.getName());
	
	/**
	 * These are the keys written by getCompleteJSON; renaming one changes the JSON shape that
	 * consumers read.
	 */
	private static final String ZAAID = "zaaid";
	private static final String DISPLAY_NAME = "display_name";
	private static final String CAN_BE_MIGRATED = "can_be_migrated";
	private static final String APP_NAME = "app_name";
	
	/**
	 * The filter and include values are kept for the caller but never appear in getCompleteJSON
	 * output. These fields have no access modifier, so code in the same package can read or write
	 * them without going through the setters.
	 */
	String filter_accounttype = "";
	String filter_org_id = "";
	String include = "";
	String zaaid = "";
	String display_name = "";
	String app_name = "";
	boolean can_be_migrated = false;
	
	public UsedAccountBean()
	{
		
	}

	public String getFilterAccountType() {
		return filter_accounttype;
	}

	public void setFilterAccountType(String filter_accounttype) {
		this.filter_accounttype = filter_accounttype;
	}

	public String getFilter_org_id() {
		return filter_org_id;
	}

	public void setFilter_org_id(String filter_org_id) {
		this.filter_org_id = filter_org_id;
	}

	public String getInclude() {
		return include;
	}

	public void setInclude(String include) {
		this.include = include;
	}

	public String getZaaid() {
		return zaaid;
	}

	public void setZaaid(String zaaid) {
		this.zaaid = zaaid;
	}

	public String getDisplayName() {
		return display_name;
	}

	public void setDisplayName(String display_name) {
		this.display_name = display_name;
	}

	public String getAppName() {
		return app_name;
	}

	public void setAppName(String app_name) {
		this.app_name = app_name;
	}

	/**
	 * Uses a get prefix rather than is for the boolean, matching how the JSON builder below reads
	 * it.
	 */
	public boolean getCanBeMigrated() {
		return can_be_migrated;
	}

	public void setCanBeMigrated(boolean can_be_migrated) {
		this.can_be_migrated = can_be_migrated;
	}

	@Override
	public JSONObject getCompleteJSON() {		
		JSONObject resultJson=new JSONObject();
		try {
			
			resultJson.put(ZAAID, getZaaid());
			resultJson.put(DISPLAY_NAME, getDisplayName());
			resultJson.put(APP_NAME, getAppName());
			resultJson.put(CAN_BE_MIGRATED, getCanBeMigrated());
		
		} catch (JSONException ex) {
			logger.log(Level.SEVERE, "EXCEPTION OCCURED WHILE FILLING FLOW API INFO JSON", ex);
		}
		return resultJson;
	}

}
