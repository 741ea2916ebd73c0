/*
 * Holds the application JSON, the status JSON, and the form details keyed by string, all for one
 * application context.
 */
package com.zoho.creator.ds.aiservice;

import com.zoho.creator.edit.form.detailsholder.FormDetails;

import java.util.HashMap;

import org.json.JSONObject;

public class JSONApplicationContext 
{
	/**
	 * All three fields start out empty rather than null, so the getters return objects unless a
	 * setter is given null.
	 */
	private JSONObject applicationDSJSON = new JSONObject();
	private JSONObject applicationStatusJSON = new JSONObject();
	private HashMap<String,FormDetails> formContextObj = new HashMap<>();
	
	public void setApplicationDSJSON(JSONObject applicationDSJSON) {
		this.applicationDSJSON = applicationDSJSON;
	}
	public void setApplicationStatusJSON(JSONObject applicationStatusJSON) {
		this.applicationStatusJSON = applicationStatusJSON;
	}
	
	public JSONObject getApplicationDSJSON() {
		return applicationDSJSON;
	}
	
	public JSONObject getApplicationStatusJSON() {
		return applicationStatusJSON;
	}
	
	/**
	 * Returns the live map, so whatever a caller puts into it is shared by every holder of this
	 * context.
	 */
	public HashMap<String,FormDetails> getFormContextObj() {
		return formContextObj;
	}
}
