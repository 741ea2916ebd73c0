/*
 * Abstract base for validators: subclasses implement validate, while this class keeps the selected
 * patch list, an all-selected flag, a prevalidation JSON, and public map and result objects that
 * validate can fill.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.command.ValidatorContext;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public  abstract class Validator {
	
	public enum ValidateMode{APPVALIDATOR,SERVICEVALIDATOR}
	private JSONArray patchList;
	private boolean isAllSelected;
	/**
	 * Initialised per instance, so each new validator starts with its own empty map and result
	 * objects.
	 */
	public Map<String,JSONObject> map=new HashMap<String, JSONObject>();
	public JSONObject successResultSet=new JSONObject();
	public JSONObject failureResultSet=new JSONObject();
	public JSONObject result=new JSONObject();
	/**
	 * Starts as an empty object, so getPrevalidationJSON returns non-null until a caller sets
	 * null.
	 */
	private JSONObject prevalidationJSON=new JSONObject();
	
	public abstract JSONObject validate(ValidatorContext validatorContext) throws Exception;
	
	public void setIsAllSelected(boolean isAllSelected)
	{
		this.isAllSelected=isAllSelected;
	}
	public void setPatchList(JSONArray patchList)
	{
		// Stores the caller's array itself; later changes to that array show through getPatchList.
		this.patchList=patchList;
	}
	public boolean getIsAllSelected()
	{
		return this.isAllSelected;
	}
	public JSONArray getPatchList()
	{
		return this.patchList;
	}
	public void setPrevalidationJSON(JSONObject prevalidationJSON)
	{
		this.prevalidationJSON=prevalidationJSON;
	}
	public JSONObject getPrevalidationJSON()
	{
		return this.prevalidationJSON;
	}
}
