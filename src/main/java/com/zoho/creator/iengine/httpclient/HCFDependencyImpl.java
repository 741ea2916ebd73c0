/*
 * Answers the HTTP client's questions about response restrictions, proxy use, service name and
 * server properties by delegating to the client service from IEClientFactory. The factory is
 * consulted once, when an instance is created, and each method reads from the info objects
 * captured then.
 */
package com.zoho.creator.iengine.httpclient;

import com.zoho.creator.iengine.client.IEClientInfo;
import com.zoho.creator.iengine.client.IEClientServiceInfo;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.factory.IEClientFactory;

public class HCFDependencyImpl implements HCFClientDetailsProvider {
		
	/**
	 * Field initializers run in declaration order, so this must stay above the two fields that
	 * call it, which would otherwise hit a null reference.
	 */
	private IEClientServiceInterface clientService = IEClientFactory.getInstance();
	private IEClientServiceInfo clientServiceInfo = clientService.getClientServiceInfo();
	private IEClientInfo clientInfo = clientService.getClientInfo();
	
	@Override
	public boolean isResponseRestrictionRemovedEnabled() {
		return clientServiceInfo.isResponseRestrictionRemovedEnabled();
	}

	@Override
	public boolean isProxyEnabled() {
		return clientInfo.isProxyEnabled();
	}

	@Override
	public boolean isProxyAllowedForUrl(String url) {
		return clientInfo.IsProxyAllowedForUrl(url);
	}

	@Override
	public String getServiceName() {
		return clientInfo.getServiceName();
	}

	@Override
	public String getServerPropertyValue(String serverKey) {
		return clientInfo.getServerPropertyValue(serverKey);
	}
}
