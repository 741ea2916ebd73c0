/*
 * Groups the five host callback interfaces so the engine fetches each one through a single
 * accessor object.
 */
package com.zoho.creator.iengine.client;

public interface IEClientServiceInterface {
	public IEClientUserInfo getClientUserInfo();
	public IEClientServiceInfo getClientServiceInfo();
	public IEClientProperties getClientProperties();
	public IEClientAccountsInfo getClientAccountsInfo();
	public IEClientInfo getClientInfo();
}
