package com.zoho.creator.iengine.httpclient;

/**
 * Supplies client-specific details used by the HTTP client.
 */

public interface HCFClientDetailsProvider {
		
	/**
	 * Implemented by HCFDependencyImpl, backed by the engine client, and by HCFStandaloneImpl,
	 * which returns fixed values.
	 */
	public boolean isResponseRestrictionRemovedEnabled();
	
	public boolean isProxyEnabled();
	
	public boolean isProxyAllowedForUrl(String url);
	
	public String getServiceName();
	
	public String getServerPropertyValue(String serverKey);
}
