/*
 * Mutable holder for a stats object, a screens object, a funnels array and a funnel id. The fields
 * are package-private, so classes in the same package can read them without the getters, and
 * setters keep the passed references.
 */
package com.zoho.creator.iengine.dto.apptics;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppticsPlatformsInfo {
	
	JSONObject statsObject;
	JSONObject screensObject;
	JSONArray funnelsArray;
	String funnelId;

	/*
		Getters and Setters
	 */
	public JSONObject getStatsObject(){
		return statsObject;
	}

	public void setStatsObject(JSONObject obj){
		statsObject = obj;
	}

	public JSONObject getScreensObject(){
		return screensObject;
	}

	public void setScreensObject(JSONObject obj){
		screensObject = obj;
	}

	public JSONArray getFunnelsArray(){
		return funnelsArray;
	}

	public void setFunnelsArray(JSONArray obj){
		funnelsArray = obj;
	}

	public String getFunnelId(){
		return funnelId;
	}

	public void setFunnelId(String id){
		funnelId = id;
	}

	
}
