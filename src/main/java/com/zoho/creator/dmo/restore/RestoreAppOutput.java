/*
 * Holds the outcome of an app restore (old and new app ids, a record count, an admin-user flag and
 * per-form auto-number state) and converts it to and from org.json objects. The JSON constructor
 * and toJson use the same KEY_ constants, so an object written by toJson can be read back. The
 * optional values are written only when non-null, and the constructor reads them only when
 * present. Auto-number state is nested as an array of forms, each holding an array of
 * component/value pairs.
 */
package com.zoho.creator.dmo.restore;

import com.zoho.creator.cpa.clib.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class RestoreAppOutput {
	
	public static final String KEY_NEW_APP_ID = "NEW_APP_ID";
	public static final String KEY_OLD_APP_ID = "OLD_APP_ID";
	public static final String KEY_NO_OF_RECORDS = "NO_OF_RECORDS";
	public static final String KEY_IS_ZOHO_ADMIN_USER_ID = "IS_ZOHO_ADMIN_USER_ID";
	public static final String KEY_AUTO_NUMBER_FIELDS = "AUTO_NUMBER_FIELDS";
	public static final String KEY_FORM_COMPONENT_ID = "FORM_COMPONENT_ID";
	public static final String KEY_LAST_WRITTEN_VALUE = "LAST_WRITTEN_VALUE";
	public static final String KEY_FORM_ID = "FORM_ID"; 
	public static final String KEY_FORM_FIELDS = "FORM_FIELDS";
	
	private Long newAppId;
	private Long oldAppId;
	/**
	 * Starts at zero, but the JSON constructor always overwrites it.
	 */
	private Long noOfRecords = 0L;
	/**
	 * Maps a form id to its (form component id, last written value) pairs, in the order they were
	 * read.
	 */
	private Map<Long, List<Pair<Long,Long>>> autoNumberFieldsMap = new HashMap<Long, List<Pair<Long,Long>>>();
	private Boolean hasZohoAdminUserId;
	
	public RestoreAppOutput(){
		
	}
	
	/**
	 * NO_OF_RECORDS is the only required key: getLong throws JSONException when it is absent,
	 * while the other top-level keys are checked with has() first.
	 */
	public RestoreAppOutput(JSONObject jsonObject){
		if(jsonObject.has(KEY_OLD_APP_ID)){
			this.oldAppId = jsonObject.getLong(KEY_OLD_APP_ID);			
		}
		if(jsonObject.has(KEY_NEW_APP_ID)){
			this.newAppId = jsonObject.getLong(KEY_NEW_APP_ID);			
		}
		if(jsonObject.has(KEY_IS_ZOHO_ADMIN_USER_ID)){
			this.hasZohoAdminUserId = jsonObject.getBoolean(KEY_IS_ZOHO_ADMIN_USER_ID);
		}
		this.noOfRecords = jsonObject.getLong(KEY_NO_OF_RECORDS);
		if(jsonObject.has(KEY_AUTO_NUMBER_FIELDS)){
			JSONArray autoNumberFields = jsonObject.getJSONArray(KEY_AUTO_NUMBER_FIELDS);
			for(int index=0;index<autoNumberFields.length();index++){
				JSONObject formObj = autoNumberFields.getJSONObject(index);
				List<Pair<Long, Long>> autoNumberFieldsVsValues = new ArrayList<Pair<Long, Long>>();
				// Inside each form, FORM_FIELDS, FORM_ID and every component's two values are
				// required, so one incomplete entry makes the whole constructor throw.
				JSONArray formFields = formObj.getJSONArray(KEY_FORM_FIELDS);
				for(int index1=0;index1<formFields.length();index1++){
					JSONObject formComponentObj = formFields.getJSONObject(index1);
					autoNumberFieldsVsValues.add(new Pair<Long, Long>(formComponentObj.getLong(KEY_FORM_COMPONENT_ID), formComponentObj.getLong(KEY_LAST_WRITTEN_VALUE)));
				}
				// If two array entries share a FORM_ID, the later one replaces the earlier.
				this.autoNumberFieldsMap.put(formObj.getLong(KEY_FORM_ID), autoNumberFieldsVsValues);
			}
		}
	}
	
	public Long getNewAppId() {
		return newAppId;
	}
	public void setNewAppId(Long newAppId) {
		this.newAppId = newAppId;
	}
	public Long getOldAppId() {
		return oldAppId;
	}
	public void setOldAppId(Long oldAppId) {
		this.oldAppId = oldAppId;
	}
	public Long getNoOfRecords() {
		return noOfRecords;
	}
	public void setNoOfRecords(Long noOfRecords) {
		this.noOfRecords = noOfRecords;
	}
	/**
	 * Returns the live map rather than a copy, so changes made through it appear in later toJson
	 * output.
	 */
	public Map<Long, List<Pair<Long,Long>>> getAutoNumberFieldsMap() {
		return autoNumberFieldsMap;
	}

	/**
	 * The map must not be null, because toJson iterates over its entries.
	 */
	public void setAutoNumberFieldsMap(Map<Long, List<Pair<Long,Long>>> autoNumberFieldsMap) {
		this.autoNumberFieldsMap = autoNumberFieldsMap;
	}
	
	public Boolean getHasZohoAdminUserId() {
		return hasZohoAdminUserId;
	}
	
	public void setHasZohoAdminUserId(Boolean hasZohoAdminUserId) {
		this.hasZohoAdminUserId = hasZohoAdminUserId;
	}

	@Override
	public String toString(){
		return toJson().toString();
	}
	
	public JSONObject toJson(){
		JSONObject restoreAppOutputObj = new JSONObject();
		if(Objects.nonNull(oldAppId)){
			restoreAppOutputObj.put(KEY_OLD_APP_ID, oldAppId);
		}
		if(Objects.nonNull(newAppId)){
			restoreAppOutputObj.put(KEY_NEW_APP_ID, newAppId);
		}
		if(Objects.nonNull(hasZohoAdminUserId)){
			restoreAppOutputObj.put(KEY_IS_ZOHO_ADMIN_USER_ID, hasZohoAdminUserId);
		}
		restoreAppOutputObj.put(KEY_NO_OF_RECORDS, noOfRecords);		
		JSONArray autoNumberFields = new JSONArray();
		for (Map.Entry<Long, List<Pair<Long, Long>>> entry : autoNumberFieldsMap.entrySet()) {
			JSONArray formFields = new JSONArray();
			for (Pair<Long, Long> componentIdVsLastWrittenValue : entry.getValue()) {
				JSONObject formComponentObj = new JSONObject();
				formComponentObj.put(KEY_FORM_COMPONENT_ID, componentIdVsLastWrittenValue.getLeft());
				formComponentObj.put(KEY_LAST_WRITTEN_VALUE, componentIdVsLastWrittenValue.getRight());
				formFields.put(formComponentObj);
			}
			// A form with no pairs is left out, so a round trip drops it: for example, form 7
			// mapped to an empty list has no entry in the JSON.
			if (formFields.length() > 0) {
				JSONObject formObj = new JSONObject();
				formObj.put(KEY_FORM_ID, entry.getKey());
				formObj.put(KEY_FORM_FIELDS, formFields);
				autoNumberFields.put(formObj);
			}
		}
		// AUTO_NUMBER_FIELDS is omitted when no form has pairs, which the constructor tolerates
		// through its has() check.
		if (autoNumberFields.length() > 0) {
			restoreAppOutputObj.put(KEY_AUTO_NUMBER_FIELDS, autoNumberFields);
		}
		return restoreAppOutputObj;
	}
}
