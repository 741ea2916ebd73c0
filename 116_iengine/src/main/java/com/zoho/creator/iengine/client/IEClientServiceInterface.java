/*
 * Hands out the four client views the engine calls: user, service, properties and accounts.
 */
package com.zoho.creator.iengine.client;

public interface IEClientServiceInterface
{

	public IEClientUserInfo getClientUserInfo();
	public IEClientServiceInfo getClientServiceInfo();
	public IEClientProperties getClientProperties();
	public IEClientAccountsInfo getClientAccountsInfo();
}
