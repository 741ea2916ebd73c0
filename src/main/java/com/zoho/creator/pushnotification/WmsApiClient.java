package com.zoho.creator.pushnotification;

/**
 * WmsApi creates its implementation reflectively, so a subclass needs a no-argument constructor.
 */
abstract class WmsApiClient {
	
	public abstract String getJSURL(String jsFileName) ;
	
	public abstract String getCSSURL(String cssFileName) ;
	
}
