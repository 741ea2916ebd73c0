/*
 * Resolves the ISC ticket used as a connection's auth key. getAuthKey reuses a ticket already held
 * in the connection's auth info or connection details, or else generates one from the connector's
 * permission scopes and writes it into both. revokeAuthKey revokes that stored ticket and empties
 * both, so the next getAuthKey call generates a fresh one. Both methods read and mutate the same
 * ConnectionInfo passed to the constructor.
 */
package com.zoho.creator.iengine.auth;

import com.zoho.creator.iengine.client.IEClientAccountsInfo;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.permission.ZCIntegServicePermission;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

class ISCTicket implements AuthMode{

    private ConnectionInfo connectionInfo;
    private ZCConnector connector;
    /**
     * Fetched from the factory once per instance and used both to generate and to revoke tickets.
     */
    private IEClientAccountsInfo clientAccountInfo = IEClientFactory.getInstance().getClientAccountsInfo();
    private static final Logger LOGGER = Logger.getLogger(ISCTicket.class.getName());

    public ISCTicket(ConnectionInfo connectionInfo){
        this.connectionInfo = connectionInfo;
        // The connector is captured at construction, so a connector set on connectionInfo later is
        // not seen here.
        this.connector = connectionInfo.getConnector();
    }

    @Override
    public String getAuthKey() throws Exception {
        String authKey = "";
        // With no connector the method returns the empty string and leaves connectionInfo
        // untouched.
        if(connector != null){
            String apiLinkName = connector.getApiLinkName();
            ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo() != null ? connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
            // Non-empty auth info wins; an empty JSONObject such as {} counts as absent and falls
            // back to the connection details.
            JSONObject authInfo = connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0 ? connectionAuthInfo.getAuthInfo() : connectionInfo.getConnectionDetails();
            boolean isAuthAvailable = authInfo != null && authInfo.length() > 0;
            if(!isAuthAvailable){
                authInfo = new JSONObject();
                List<ServiceScopeInfo> serviceScopeList = null;
                ZCIntegServicePermission serviceVersionPermission = connector.getPermissions();
                if(serviceVersionPermission != null){
                    serviceScopeList = serviceVersionPermission.getScopes();
                }
                // When there are no permissions or no scopes, authKey stays empty but is still
                // stored below along with the ticket type and admin ZUID.
                if(serviceScopeList != null){
                    //A single scope and several scopes use different ticket generation methods.
                    if(serviceScopeList.size() == 1){
                        // Only the single-scope call passes the connector's API link name; the
                        // multi-scope call below does not.
                        String iscScope = serviceScopeList.get(0).getValue();
                        authKey = clientAccountInfo.generateISCTicket(apiLinkName, iscScope, "Creator integration with other Products");
                        LOGGER.log(Level.SEVERE, "AuthMode :: ISCTicket Populated");
                    }
                    else {
                        // Scopes are copied in list order, e.g. two scopes fill indexes 0 and 1.
                        String[] scopes = new String[serviceScopeList.size()];
                        int i = 0;
                        for(ServiceScopeInfo scopeInfo : serviceScopeList){
                            scopes[i++] = scopeInfo.getValue();
                        }
                        authKey = clientAccountInfo.generateISCTicket(scopes, "Creator integration with other Products");
                        LOGGER.log(Level.SEVERE, "AuthMode :: ISCTicket Populated");
                    }
                }
                authInfo.put("ticket", authKey);
                authInfo.put("ticketType", AuthType.Internal.ISC_TICKET.getValue());
                authInfo.put("adminUserZUID", IEClientFactory.getInstance().getClientUserInfo().getCurrentUserZUID());
                // Generated details are saved on the connection so later calls take the reuse
                // branch.
                connectionInfo.setConnectionDetails(authInfo);
            }
            else {
                // optString yields the empty string when the stored info has no "ticket" key.
                authKey = (String) authInfo.optString("ticket");  
            }
            // Both branches write the key and info back, creating the ConnectionAuthInfo on the
            // connection if it had none.
            connectionAuthInfo.setAuthKey(authKey);
            connectionAuthInfo.setAuthInfo(authInfo);
            connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
        }
        return authKey;
    }

    @Override
    public void revokeAuthKey() throws Exception {
        LOGGER.log(Level.SEVERE, "ISCTicket :: Revoking iscticket");
        ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo() != null ? connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
        JSONObject authInfo = connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0 ? connectionAuthInfo.getAuthInfo() : connectionInfo.getConnectionDetails();
        // Without a stored "ticket" key nothing is revoked or cleared.
        if(authInfo != null && authInfo.has("ticket")){
            String iscTicket = authInfo.optString("ticket");
            clientAccountInfo.revokeIAMToken(iscTicket);     
            connectionAuthInfo.setAuthKey("");
            connectionAuthInfo.setAuthInfo(new JSONObject());
            connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
            // Clearing the details as well as the auth info forces getAuthKey to generate a new
            // ticket next time.
            connectionInfo.setConnectionDetails(new JSONObject());
        }    
    }

    @Override
    public boolean isExpired() throws Exception {
        // Tickets are never reported as expired, so only revokeAuthKey replaces one.
        return false;
    }

}
