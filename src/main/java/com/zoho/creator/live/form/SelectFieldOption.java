/*
 * Base for the option sources of select fields. A subclass supplies the options, their count and a
 * saturation flag, and getRecord wraps them into one JSON object. Static factories build the
 * subclass for lookup, inline, external, integration and user fields and return it as this base
 * type, so callers only need getRecord.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class SelectFieldOption {
	ZCFormField field;
	/**
	 * Stays null unless a subclass sets it; only a non-null digest adds an optionsDigest key to
	 * getRecord's output.
	 */
	protected String optionsDigest = null; 
	public SelectFieldOption(ZCFormField field)
	{
		this.field = field;
	}
	
	
	/**
	 * Builds {"data", "count", "isSaturated"} on every call, invoking getData, getCount and
	 * isSaturated in that order.
	 */
	public JSONObject getRecord() throws Exception
	{
		JSONObject recordsJSON=new JSONObject();
		recordsJSON.put("data",getData());
		recordsJSON.put("count", getCount());
		recordsJSON.put("isSaturated", isSaturated());
		if(optionsDigest != null)
		{
			recordsJSON.put("optionsDigest", optionsDigest);
		}
		return recordsJSON;
	}
	protected abstract JSONArray getData() throws Exception;
	protected abstract int getCount();
	protected abstract boolean isSaturated();
	
	public static SelectFieldOption getLookupRecord(ZCFormField field, String searchVal, int noOfRecords, Hashtable dataTable)
	{
		SelectFieldOption lookupRecord = new LookupRecord(field, searchVal, noOfRecords, dataTable);
		return lookupRecord;
	}
	
	public static SelectFieldOption getInlineFieldOption(ZCFormField field, String searchVal, int noOfRecords)
	{
		SelectFieldOption inlineOptions = new InlineFieldOption(field, searchVal, noOfRecords);
		return inlineOptions;
	}
	
	public static SelectFieldOption getExternalRecord(ZCFormField field,int serType,int modType)
	{
		SelectFieldOption extRecied = new ExternalRecord(field,serType,modType);
		return extRecied;
	}
	
	public static SelectFieldOption getIntegrationRecord(ZCFormField field, JSONArray searchValues, int noOfRecsInCache) throws Exception 
	{
		SelectFieldOption intRecied = new IntegrationRecord(field, searchValues, noOfRecsInCache);
		return intRecied;
	}
	
	/**
	 * Same as the factory above, but also passes a search text and a cache record count to
	 * ExternalRecord.
	 */
	public static SelectFieldOption getExternalRecord(ZCFormField field,int serType,int modType, String searchText,int noOfRecsInCache)
	{
		SelectFieldOption externalRecord = new ExternalRecord(field, serType, modType, searchText, noOfRecsInCache);
		return externalRecord;
	}
	
	public static SelectFieldOption getUserFieldRecord(ZCFormField field, String searchTerm, int noOfRecords)
	{
		SelectFieldOption userField = new UserFieldRecord(field, searchTerm, noOfRecords);
		return userField;
	}
}
