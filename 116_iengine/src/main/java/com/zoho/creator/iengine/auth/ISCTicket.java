/*
 * Supplies an AuthMode that gets an ISC ticket for a connection and keeps it on that connection.
 * getAuthKey reuses the "ticket" already held in the connection's auth info or, failing that, its
 * connection details. If neither holds anything, it asks the client accounts info for a new ticket
 * built from the connector's permission scopes and saves it. revokeAuthKey reads the ticket from
 * the same two sources, in the same order, and revokes it. isExpired always returns false.
 */
package com.zoho.creator.iengine.auth;

import com.zoho.creator.iengine.client.IEClientAccountsInfo;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.permission.ZCIntegServicePermission;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

class ISCTicket implements AuthMode {
	private static final Logger LOGGER = Logger.getLogger(ISCTicket.class.getName());

	private ZCIntegServiceVersion serviceVersion;
	private ConnectionInfo connectionInfo;
	/**
	 * Filled from the factory when each instance is built, not on each call.
	 */
	private IEClientAccountsInfo clientAccountInfo = IEClientFactory.getInstance().getClientAccountsInfo();
	public ISCTicket(ConnectionInfo connectionInfo) {
		this.connectionInfo = connectionInfo;
		this.serviceVersion = connectionInfo.getConnector();
	}

	@Override
	public String getAuthKey() throws Exception {
		String authKey = "";
		// Without a connector nothing is read or stored and the empty key is returned.
		if (this.serviceVersion != null) {
			String apiLinkName = this.serviceVersion.getApiLinkName();
			ConnectionAuthInfo connectionAuthInfo = this.connectionInfo.getConnectionAuthInfo() != null ? this.connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
			// Non-empty auth info wins; connection details are the fallback and may still be null
			// or empty.
			JSONObject authInfo = connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0 ? connectionAuthInfo.getAuthInfo() : this.connectionInfo.getConnectionDetails();
			boolean isAuthAvailable = authInfo != null && authInfo.length() > 0;
			if(!isAuthAvailable) {
				authInfo = new JSONObject();
				List<ServiceScopeInfo> serviceScopeList = null;
				ZCIntegServicePermission serviceVersionPermission = this.serviceVersion.getPermissions();
				if(serviceVersionPermission != null) {
					serviceScopeList = serviceVersionPermission.getScopes();
				}
				if(serviceScopeList != null) {
					// One scope uses the overload that also takes the API link name. Any other
					// count, including zero, passes an array of scope values without it.
					if(serviceScopeList.size() == 1) {
						String iscScope = serviceScopeList.get(0).getValue();
						authKey = this.clientAccountInfo.generateISCTicket(apiLinkName, iscScope, "Creator integration with other Products");
						LOGGER.log(Level.SEVERE, "AuthMode :: ISCTicket Populated");
					}
					else {
						String[] scopes = new String[serviceScopeList.size()];
						int i = 0;
						for (ServiceScopeInfo scopeInfo : serviceScopeList) {
							scopes[i++] = scopeInfo.getValue();
						}
						authKey = this.clientAccountInfo.generateISCTicket(scopes, "Creator integration with other Products");
						LOGGER.log(Level.SEVERE, "AuthMode :: ISCTicket Populated");
					}
				}
				// With no scope list the empty key is still stored as the ticket.
				authInfo.put("ticket", authKey);
				authInfo.put("ticketType", AuthType.Internal.ISC_TICKET.getValue());
				authInfo.put("adminUserZUID", IEClientFactory.getInstance().getClientUserInfo().getCurrentUserZUID());
				this.connectionInfo.setConnectionDetails(authInfo);
			}
			else {
				// optString gives an empty string when the stored info has no "ticket" key.
				authKey = authInfo.optString("ticket");
			}
			// Writing the info back lets later calls take the reuse branch instead of asking for a
			// new ticket.
			connectionAuthInfo.setAuthKey(authKey);
			connectionAuthInfo.setAuthInfo(authInfo);
			this.connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
		}
		return authKey;
	}

	@Override
	public void revokeAuthKey() throws Exception {
		LOGGER.log(Level.SEVERE, "ISCTicket :: Revoking iscticket");
		ConnectionAuthInfo connectionAuthInfo = this.connectionInfo.getConnectionAuthInfo() != null ? this.connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
		JSONObject authInfo = connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0 ? connectionAuthInfo.getAuthInfo() : this.connectionInfo.getConnectionDetails();
		// Only revokes when a "ticket" key exists; otherwise nothing happens.
		if (authInfo != null && authInfo.has("ticket")) {
			String iscTicket = authInfo.optString("ticket");
			this.clientAccountInfo.revokeIAMToken(iscTicket);
		}
	}

	@Override
	public boolean isExpired() throws Exception {
		return false;
	}
}
