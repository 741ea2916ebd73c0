/*
 * Auth mode that returns the accounts client's current ticket on each call; nothing is stored, so
 * it never reports expiry and revocation does nothing.
 */
package com.zoho.creator.iengine.auth;

import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;

class UserTicket implements AuthMode {

    private ZCIntegServiceVersion serviceVersion;
    private ConnectionInfo connectionInfo;

    public UserTicket(ConnectionInfo connectionInfo) {
        this.connectionInfo = connectionInfo;
        this.serviceVersion = connectionInfo.getConnector();
    }

    @Override
    public String getAuthKey() throws Exception {
    	// Fetched fresh from the client factory on every call instead of being cached on the
    	// connection.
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
