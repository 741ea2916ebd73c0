/*
 * Gives fixed answers for running without a client service: no restriction removal, no proxy,
 * every URL allowed, and empty strings for names and properties.
 */
package com.zoho.creator.iengine.httpclient;

public class HCFStandaloneImpl implements HCFClientDetailsProvider {
		
	@Override
	public boolean isResponseRestrictionRemovedEnabled() {
		return false;
	}

	@Override
	public boolean isProxyEnabled() {
		return false;
	}

	@Override
	public boolean isProxyAllowedForUrl(String url) {
		return true;
	}

	@Override
	public String getServiceName() {
		return "";
	}

	@Override
	public String getServerPropertyValue(String serverKey) {
		return "";
	}
}
