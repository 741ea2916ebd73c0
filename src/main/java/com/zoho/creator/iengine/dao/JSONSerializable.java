/*
 * Contract for objects that return an org.json JSONObject in basic and complete forms.
 */
package com.zoho.creator.iengine.dao;

import org.json.JSONObject;

public interface JSONSerializable {
	
	public JSONObject getBasicJSON();
	public JSONObject getCompleteJSON();
}
