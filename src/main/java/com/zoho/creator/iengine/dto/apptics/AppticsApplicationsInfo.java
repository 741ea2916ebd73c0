/*
 * Mutable holder pairing an application id with a JSON object. Setters store the given reference,
 * so caller and holder share the same JSONObject.
 */
package com.zoho.creator.iengine.dto.apptics;

import org.json.JSONObject;

public class AppticsApplicationsInfo {
	private Long applicationId;
	private JSONObject applicationsObject;

	/*
		Getters and Setters
	 */
	public Long getApplicationId(){
		return applicationId;
	}

	public void setApplicationId(Long id){
		applicationId = id;
	}

	public JSONObject getApplicationsObject(){
		return applicationsObject;
	}

	public void setApplicationsObject(JSONObject obj){
		applicationsObject = obj;
	}
}
