/*
 * Returns a usable access token for one connection authorization row, and refreshes and stores it
 * when it has expired. The row's AUTH_INFO JSON, EXPIRY_TIME and ISSUED_AT are read into a
 * ConnectionAuthInfo, then wrapped with the connection's connector and configuration in a
 * ConnectionInfo, and AuthFactory supplies an AuthMode that judges expiry. An expired token leads
 * to a locked re-read and a second expiry check, so a caller that waited on the lock reuses a
 * token another caller already stored. After a refresh the auth info is encrypted and written
 * back; otherwise the stored token is decrypted and its accessToken value is returned.
 */
package com.zoho.creator.ipaas.processor.connection.bean;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.iengine.auth.AuthFactory;
import com.zoho.creator.iengine.auth.AuthMode;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.DataAccessUtil;
import com.zoho.creator.ipaas.util.Util;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Holds no state apart from the static logger, so any coordination between concurrent refresh
 * calls comes only from the database row lock taken below.
 */
public class ZCConnectionAuthBeanImpl implements ZCConnectionAuthBean {

	private static final Logger LOGGER = Logger.getLogger(ZCConnectionAuthBeanImpl.class.getName());
	
	@Override
	public String refreshAuthInfo(Long authorizationId, ZCConnection connection, JSONObject configParams) throws Exception{
		try {
			LOGGER.log(Level.SEVERE, "ZCConnectionAuthBeanImpl :: Refresh initiated for authorizationId :: {0}", authorizationId);
			String accessToken = null;
			JSONObject authInfo = null;
			ZCConnector connector = connection.getConnector();
	
	        // The first read of the authorization row takes no lock and is keyed on
	        // AUTHORIZATION_ID, the same key used by the locked re-read and the update.
	        SelectQuery creatorConnectionAuthQry = new SelectQueryImpl(new Table("Creator_Connection_Authorization"));
	        creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "AUTHORIZATION_ID"));
	        creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "AUTH_INFO"));
	        creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "EXPIRY_TIME"));
	        creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "ISSUED_AT"));
	
	        creatorConnectionAuthQry.setCriteria(ZCCriteria.get(new Column("Creator_Connection_Authorization", "AUTHORIZATION_ID"), authorizationId, 0));
	
	        ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
	        // Try-with-resources closes the data set before the expiry check. If no row matches,
	        // authInfo stays null and connectionAuthInfo is left empty.
	        try (CloseableDataSet creatorConnectionAuthdataSet = DataAccessUtil.getDataSet(creatorConnectionAuthQry)) {
	            if (creatorConnectionAuthdataSet.next()) {
	                authInfo = new JSONObject((String) creatorConnectionAuthdataSet.getValue("AUTH_INFO"));
	                connectionAuthInfo.setAuthInfo(authInfo);
	                // EXPIRY_TIME and ISSUED_AT may be null in the row, and each is set on
	                // connectionAuthInfo only when present.
	                if (creatorConnectionAuthdataSet.getValue("EXPIRY_TIME") != null) {
	                    Long expiryTime = (Long) creatorConnectionAuthdataSet.getValue("EXPIRY_TIME");
	                    connectionAuthInfo.setExpiryTime(expiryTime);
	                }
	                if (creatorConnectionAuthdataSet.getValue("ISSUED_AT") != null) {
	                    Long issuedAt = (Long) creatorConnectionAuthdataSet.getValue("ISSUED_AT");
	                    connectionAuthInfo.setIssuedAt(issuedAt);
	                }
	            }
	        }
            
	    	ConnectionInfo connectionInfo = new ConnectionInfo();
            connectionInfo.setConnector(connector);
            connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
            // configParams is optional, and null leaves the config params of the ConnectionInfo
            // unset.
            if (configParams != null) {
                connectionInfo.setConfigParams(configParams);
            }
            connectionInfo.setConfigurationInfo(connection.getConfigurationInfo());
            // This first expiry check runs without a lock, so several callers can enter the
            // expired branch at the same time.
            AuthMode authMode = AuthFactory.getInstance(connectionInfo);
            
        	if(authMode.isExpired()) {
        		// Re-read the row with a lock so that only one thread refreshes the token
    			creatorConnectionAuthQry = new SelectQueryImpl(new Table("Creator_Connection_Authorization"));
    			creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "AUTHORIZATION_ID"));
    			creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "AUTH_INFO"));
    			creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "EXPIRY_TIME"));
    			creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "ISSUED_AT"));
		        creatorConnectionAuthQry.setCriteria(ZCCriteria.get(new Column("Creator_Connection_Authorization", "AUTHORIZATION_ID"), authorizationId, 0));
		        creatorConnectionAuthQry.setLock(true);
		        // State from the unlocked read is discarded, so the decision below uses only what
		        // was read while holding the lock.
		        authInfo = null;
		        connectionAuthInfo = new ConnectionAuthInfo();
		        try (CloseableDataSet creatorConnectionAuthdataSet = DataAccessUtil.getDataSet(creatorConnectionAuthQry)) {
		            if (creatorConnectionAuthdataSet.next()) {
		                authInfo = new JSONObject((String) creatorConnectionAuthdataSet.getValue("AUTH_INFO"));
		                connectionAuthInfo.setAuthInfo(authInfo);
		                if (creatorConnectionAuthdataSet.getValue("EXPIRY_TIME") != null) {
		                    Long expiryTime = (Long) creatorConnectionAuthdataSet.getValue("EXPIRY_TIME");
		                    connectionAuthInfo.setExpiryTime(expiryTime);
		                }
		                if (creatorConnectionAuthdataSet.getValue("ISSUED_AT") != null) {
		                    Long issuedAt = (Long) creatorConnectionAuthdataSet.getValue("ISSUED_AT");
		                    connectionAuthInfo.setIssuedAt(issuedAt);
		                }
		            }
		        }
		        // Unlike the first read, the stored auth info is decrypted before the AuthMode is
		        // built, and this ConnectionInfo also carries the connection id.
		        ConnectionUtil.decryptAuthInfo(authInfo);
				connectionInfo = new ConnectionInfo();
                connectionInfo.setConnectionId(connection.getConnectionId());
	            connectionInfo.setConnector(connector); 
	            connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
	            if (configParams != null) {
	                connectionInfo.setConfigParams(configParams);
	            }
	            connectionInfo.setConfigurationInfo(connection.getConfigurationInfo());
	            authMode = AuthFactory.getInstance(connectionInfo);
	            
	            // This is the second check under the lock. If the token is still expired, this
	            // caller refreshes it; if not, another caller stored a new token while this one
	            // waited.
	            if(authMode.isExpired()) {
	            	// getAuthKey is called only here, inside the locked and still-expired branch.
	            	accessToken = authMode.getAuthKey();
		        	// The auth info is read back from connectionInfo after getAuthKey, so the
		        	// values encrypted and stored come from the object the AuthMode was given.
		        	connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
		        	authInfo = connectionAuthInfo.getAuthInfo();
		        	// Auth info that is missing or empty is not written back. The failure is only
		        	// logged, and the returned token is whatever getAuthKey gave.
		        	if(authInfo != null && authInfo.length() > 0) {
		        		// encryptAuthInfo works on authInfo in place, since its result is not
		        		// used, and it runs before the JSON is serialised into AUTH_INFO.
		        		ConnectionUtil.encryptAuthInfo(authInfo);
		    			UpdateQuery updateQuery = new UpdateQueryImpl("Creator_Connection_Authorization");
		    	        updateQuery.setCriteria(ZCCriteria.get(new Column("Creator_Connection_Authorization", "AUTHORIZATION_ID"), authorizationId, 0));
		    	        updateQuery.setUpdateColumn("AUTH_INFO", authInfo.toString());
		    	        // ISSUED_AT and EXPIRY_TIME are updated only when the auth info holds
		    	        // them, so a null value never overwrites a stored column.
		    	        if(connectionAuthInfo.getIssuedAt() != null) {
		    	        	updateQuery.setUpdateColumn("ISSUED_AT", connectionAuthInfo.getIssuedAt());		    	        	
		    	        }
		    	        if(connectionAuthInfo.getExpiryTime() != null)	{
		    	        	updateQuery.setUpdateColumn("EXPIRY_TIME", connectionAuthInfo.getExpiryTime());    	        		   	        		
		    	        }
		    	        Util.getUserMetaInstance().getPersistenceLite().update(updateQuery);
		    	        LOGGER.log(Level.SEVERE, "ZCConnectionAuthBeanImpl :: Token Updated for authorizationId in Creator_Connection_Authorization :: {0}", authorizationId);
		        	} else {
		        		LOGGER.log(Level.SEVERE, "ZCConnectionAuthBeanImpl :: Error in refreshing token for authorizationId :: {0}", authorizationId);	        		
		        	}	            	            	
				} else {
					// Another caller has already refreshed the token. The freshly read, decrypted
					// token is returned without calling getAuthKey.
					authInfo = connectionInfo.getConnectionAuthInfo().getAuthInfo();
					if(authInfo.has("accessToken")) {
						accessToken = authInfo.optString("accessToken");
					}
					LOGGER.log(Level.SEVERE, "ZCConnectionAuthBeanImpl :: Concurrent access :: thread waited for lock for authorizationId :: {0}", authorizationId);
				}
			} else {
				// The token was not expired on the first read. The stored JSON is decrypted here
				// and its accessToken is returned, with no lock taken and nothing written.
				ConnectionUtil.decryptAuthInfo(connectionInfo.getConnectionAuthInfo().getAuthInfo());
				authInfo = connectionInfo.getConnectionAuthInfo().getAuthInfo();
				if(authInfo.has("accessToken")) {
					accessToken = authInfo.optString("accessToken");
				}
	            LOGGER.log(Level.SEVERE, "ZCConnectionAuthBeanImpl :: only concurrent access for authorizationId :: {0}", authorizationId);
			}
			return accessToken;
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in updating connection for authorizationId :: {0} :: {1}", new Object[]{authorizationId, e});
        	throw e;
		}
    }
}
