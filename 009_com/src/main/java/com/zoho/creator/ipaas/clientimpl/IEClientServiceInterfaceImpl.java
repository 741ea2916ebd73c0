/*
 * Factory that gives the integration engine its client hooks. Each getter builds a new
 * implementation instance on every call, so separate calls share no instance state.
 */
package com.zoho.creator.ipaas.clientimpl;

import com.zoho.creator.iengine.client.IEClientAccountsInfo;
import com.zoho.creator.iengine.client.IEClientProperties;
import com.zoho.creator.iengine.client.IEClientServiceInfo;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.client.IEClientUserInfo;

public class IEClientServiceInterfaceImpl implements IEClientServiceInterface {
	
	public IEClientUserInfo getClientUserInfo() {
		
		return new IEClientUserInfoImpl();
	}

	@Override
	public IEClientServiceInfo getClientServiceInfo() {
		
		return new IEClientServiceInfoImpl();
	}

	@Override
	public IEClientProperties getClientProperties() {
		
		return new IEClientPropertiesImpl();
	}
	
	/**
	 * Accounts info keeps only a static logger, so building a fresh instance per call holds no
	 * per-user state.
	 */
	public IEClientAccountsInfo getClientAccountsInfo() {
		
		return new IEClientAccountsInfoImpl();
	}
}
