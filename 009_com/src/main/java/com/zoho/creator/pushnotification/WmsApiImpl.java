package com.zoho.creator.pushnotification;

import java.util.logging.Logger;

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

}
