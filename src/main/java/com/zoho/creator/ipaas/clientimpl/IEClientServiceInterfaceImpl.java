/*
 * Factory that hands the integration engine its client-side implementations for user, service,
 * property, account and general info. Each getter constructs a new instance on every call and
 * caches nothing, so callers cannot rely on getting the same object twice.
 */
package com.zoho.creator.ipaas.clientimpl;

import com.zoho.creator.iengine.client.IEClientAccountsInfo;
import com.zoho.creator.iengine.client.IEClientInfo;
import com.zoho.creator.iengine.client.IEClientProperties;
import com.zoho.creator.iengine.client.IEClientServiceInfo;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.client.IEClientUserInfo;

public class IEClientServiceInterfaceImpl implements IEClientServiceInterface
{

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
