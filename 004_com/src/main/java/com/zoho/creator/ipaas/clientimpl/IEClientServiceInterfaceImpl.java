/*
 * Acts as a factory that hands the integration engine the host's implementation of each client
 * interface it asks for. Each getter builds a new object on every call, so two calls never return
 * the same instance and callers share nothing through this class.
 */
package com.zoho.creator.ipaas.clientimpl;

import com.zoho.creator.iengine.client.IEClientAccountsInfo;
import com.zoho.creator.iengine.client.IEClientInfo;
import com.zoho.creator.iengine.client.IEClientProperties;
import com.zoho.creator.iengine.client.IEClientServiceInfo;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.client.IEClientUserInfo;

public class IEClientServiceInterfaceImpl implements IEClientServiceInterface{

	@Override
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

	@Override
	public IEClientAccountsInfo getClientAccountsInfo() {
		return new IEClientAccountsInfoImpl();
	}

	@Override
	public IEClientInfo getClientInfo() {
		return new IEClientInfoImpl();
	}

}
