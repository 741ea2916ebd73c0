package com.zoho.creator.pushnotification;

import org.json.JSONObject;

/**
 * WmsApi creates its implementation reflectively, so a subclass needs a no-argument constructor.
 */
abstract class WmsApiClient {
	
	public abstract String getJSURL(String jsFileName) ;
	
	public abstract String getCSSURL(String cssFileName) ;
	
	/**
	 * Pushes a custom message (the payload JSON) to the user with this zuid.
	 */
	public abstract void sendCustomMessage(String zuid, JSONObject payload) throws Exception;
	
}
