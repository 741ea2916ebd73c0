package com.zoho.creator.pushnotification;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

class WmsApiImpl extends WmsApiClient {
	
	private static Logger logger = Logger.getLogger(PushNotifierImpl.class.getName());
	
	/**
	 * Needed by the reflective newInstance call in WmsApi.
	 */
	public WmsApiImpl() {}
	
	public String getJSURL(String jsFileName) {
		return "";
	}
	

	public String getCSSURL(String cssFileName) {
		return "";
	}
	
	/**
	 * No messaging server runs beside this installation (the bar's script URLs above are empty
	 * too), so the message is logged and not delivered.
	 */
	public void sendCustomMessage(String zuid, JSONObject payload) {
		logger.log(Level.FINE, "No messaging server configured; custom message for {0} not pushed", zuid);
	}

}
