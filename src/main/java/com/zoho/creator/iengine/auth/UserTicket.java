/*
 * Uses the current user's session ticket directly as the auth key. getAuthKey asks the client
 * accounts service for the ticket on every call and caches nothing, isExpired always reports
 * false, and revokeAuthKey does nothing.
 */
package com.zoho.creator.iengine.auth;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;

class UserTicket implements AuthMode {
	private ZCConnector connector = null;
	private ConnectionInfo connectionInfo = null;

	public UserTicket(ConnectionInfo connectionInfo) {
		this.connectionInfo = connectionInfo;
		this.connector = connectionInfo.getConnector();
	}

	@Override
	public String getAuthKey() throws Exception {
		return IEClientFactory.getInstance().getClientAccountsInfo().getCurrentTicket();
	}

	@Override
	public void revokeAuthKey() throws Exception {

	}

	@Override
	public boolean isExpired() throws Exception {

		return false;
	}

}
