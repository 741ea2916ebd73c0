/*
 * Static front for WMS calls: the static block loads WmsApiImpl by reflection, and each method
 * forwards to that one instance. If loading fails the error is logged and the instance stays null,
 * so every later call throws NullPointerException.
 */
package com.zoho.creator.pushnotification;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class WmsApi {
	
	  private static final Logger LOGGER = Logger.getLogger(WmsApi.class.getSimpleName());
	  private static WmsApiClient wmsApiInstance = null;

	static {
		try {
			// Class.newInstance needs the public no-argument constructor that WmsApiImpl declares.
			wmsApiInstance = (WmsApiClient) Class.forName("com.zoho.creator.pushnotification.WmsApiImpl").newInstance();
			LOGGER.severe("Intialized WMS instance ");
		}
		catch (Exception e) {
			LOGGER.severe("Exception while initializing WMS instance ");
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}


	}
	public static final String WMSBAR_JS = "wmsbar.js";
	public static final String WMSBAR_CSS = "wmsbar.css";
	public static final String WMSLITEAPI_JS = "wmsliteapi.js";

	
	public static String getJSURL(String jsFileName) {
		return wmsApiInstance.getJSURL(jsFileName);
	}
	
	public static String getCSSURL(String cssFileName) {
		return wmsApiInstance.getCSSURL(cssFileName);
	}
	
	public static void sendCustomMessage(String zuid, JSONObject payload) throws Exception {
		wmsApiInstance.sendCustomMessage(zuid, payload);
	}
}
