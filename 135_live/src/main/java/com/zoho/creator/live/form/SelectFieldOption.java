/*
 * Represents the option list offered for a selectable form field and serialises it as one JSON
 * record. Subclasses supply the data array, the count and the saturation flag, and getRecord asks
 * for them in that order. The static factories choose the concrete subclass (lookup, inline,
 * external, integration or user-field), so callers only ever handle this abstract type.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class SelectFieldOption {

	/**
	 * The field is package-private, so code in this package, such as the subclasses, can read the
	 * field the options belong to.
	 */
	ZCFormField field;
	/**
	 * It stays null unless a subclass assigns it.
	 */
	protected String optionsDigest = null;
	
	public SelectFieldOption (ZCFormField field) {
		this.field = field;
	}

	public JSONObject getRecord () throws Exception {
		JSONObject record = new JSONObject();
		record.put("data", getData());
		record.put("count", getCount());
		record.put("isSaturated", isSaturated());
		// A null digest leaves the key out entirely instead of writing a JSON null.
		if(optionsDigest != null) {
			record.put("optionsDigest", optionsDigest);
		}
		return record;
	}
	
	abstract protected JSONArray getData () throws Exception;

	abstract protected int getCount ();
	
	abstract protected boolean isSaturated ();
	
	public static SelectFieldOption getLookupRecord (ZCFormField field, String searchVal, int noOfRecords, Hashtable datatable) {
		return new LookupRecord (field,  searchVal, noOfRecords, datatable);
	}
	
	/**
	 * Works like the four-argument factory, but also forwards the mobile flag to the lookup
	 * constructor.
	 */
	public static SelectFieldOption getLookupRecord (ZCFormField field, String searchVal, int noOfRecords, Hashtable datatable, boolean isMobile) {
		return new LookupRecord (field,  searchVal, noOfRecords, datatable, isMobile);
	}
	
	public static SelectFieldOption getInlineFieldOption (ZCFormField field, String searchVal, int noOfRecords) {
		return new InlineFieldOption(field, searchVal, noOfRecords);
	}
	
	public static SelectFieldOption getExternalRecord (ZCFormField field, int serType, int modType) {
		return new ExternalRecord (field, serType, modType);
	}
	
	/**
	 * This factory takes its search values as a JSON array rather than a single string. It is also
	 * declared to throw Exception, so callers must handle it.
	 */
	public static SelectFieldOption getIntegrationRecord (ZCFormField field, JSONArray searchValues, int noOfRecsInCache) throws Exception {
		return new IntegrationRecord (field, searchValues, noOfRecsInCache);
	}
	
	/**
	 * Extends the three-argument external factory with a search term and a cache size.
	 */
	public static SelectFieldOption getExternalRecord (ZCFormField field, int serType, int modType, String searchTerm, int noOfRecsInCache) {
		return new ExternalRecord (field, serType, modType, searchTerm, noOfRecsInCache);
	}
	
	public static SelectFieldOption getUserFieldRecord (ZCFormField field, String searchTerm, int noOfRecords) {
		return new UserFieldRecord (field, searchTerm, noOfRecords);
	}
}
