/*
 * Returns an access token for a stored connection authorization and refreshes it when it has
 * expired. refreshAuthInfo reads the authorization row and wraps it, with the connector and config
 * parameters, in a ConnectionInfo. It then asks the auth mode built from that ConnectionInfo
 * whether the token has expired. If it has, the row is read again under a lock and checked again.
 * Only when the token is still expired is a new key taken from the auth mode and the encrypted
 * auth info and times written back. Otherwise the stored auth info is decrypted and its
 * accessToken is returned.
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
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.DataAccessUtil;
import com.zoho.creator.ipaas.util.Util;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ZCConnectionAuthBeanImpl implements ZCConnectionAuthBean {

	private static final Logger LOGGER = Logger.getLogger(ZCConnectionAuthBeanImpl.class.getName());
	
	@Override
	public String refreshAuthInfo(final Long authorizationId, ZCConnector connector, JSONObject configParams) throws Exception {
		try {
			LOGGER.log(Level.SEVERE,"ZCConnectionAuthBeanImpl :: Refresh initiated for authorizationId :: {0}",authorizationId);
			String accessToken = null;
			String cipherText = null;
			JSONObject authInfo = null;		
			
			SelectQuery creatorConnectionAuthQry=new SelectQueryImpl(new Table("Creator_Connection_Authorization"));
			creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "AUTHORIZATION_ID"));
			creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "AUTH_INFO"));
			creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "EXPIRY_TIME"));
			creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "ISSUED_AT"));
			creatorConnectionAuthQry.setCriteria(ZCCriteria.get(new Column("Creator_Connection_Authorization","AUTHORIZATION_ID"), authorizationId, 0));		
			
			ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
			// The dataset and its connection close when this block ends, so every read from the
			// row happens inside it.
			try(CloseableDataSet creatorConnectionAuthdataSet = DataAccessUtil.getDataSet(creatorConnectionAuthQry)) {
				if(creatorConnectionAuthdataSet.next()){
					cipherText=(String) creatorConnectionAuthdataSet.getValue("AUTH_INFO");
					// AUTH_INFO is parsed as JSON here but is decrypted only later, after the
					// expiry check.
					authInfo=new JSONObject(cipherText);
					connectionAuthInfo.setAuthInfo(authInfo);
					
					// EXPIRY_TIME and ISSUED_AT may be null, and a null column leaves the matching
					// field unset.
					if(creatorConnectionAuthdataSet.getValue("EXPIRY_TIME") != null) {
						Long expiryTime = (Long) creatorConnectionAuthdataSet.getValue("EXPIRY_TIME");
						connectionAuthInfo.setExpiryTime(expiryTime);
					}
					if(creatorConnectionAuthdataSet.getValue("ISSUED_AT") != null) {
						Long issuedAt = (Long)creatorConnectionAuthdataSet.getValue("ISSUED_AT");
						connectionAuthInfo.setIssuedAt(issuedAt);
					}			
				}
			}		
			
			ConnectionInfo connectionInfo = new ConnectionInfo();		
			connectionInfo.setConnector(connector);			
			connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
			if(configParams != null) {
				connectionInfo.setConfigParams(configParams);	
			}		
			// This first check uses a read made without a lock, so several threads can reach the
			// locked branch at the same time.
			AuthMode authMode = AuthFactory.getInstance(connectionInfo);
			if(authMode.isExpired()) {
				// Re-read the row under a lock so only one thread refreshes the token
				creatorConnectionAuthQry=new SelectQueryImpl(new Table("Creator_Connection_Authorization"));
				creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "AUTHORIZATION_ID"));
				creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "AUTH_INFO"));
				creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "EXPIRY_TIME"));
				creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "ISSUED_AT"));
				creatorConnectionAuthQry.setCriteria(ZCCriteria.get(new Column("Creator_Connection_Authorization","AUTHORIZATION_ID"), authorizationId, 0));		
				creatorConnectionAuthQry.setLock(true);
				authInfo = null;
				// A fresh ConnectionAuthInfo replaces the one from the first read, so no stale
				// expiry or issued time carries over.
				connectionAuthInfo = new ConnectionAuthInfo();
				try(CloseableDataSet creatorConnectionAuthdataSet = DataAccessUtil.getDataSet(creatorConnectionAuthQry)) {
					if(creatorConnectionAuthdataSet.next()){
						cipherText=(String) creatorConnectionAuthdataSet.getValue("AUTH_INFO");
						authInfo=new JSONObject(cipherText);
						connectionAuthInfo.setAuthInfo(authInfo);
						
						if(creatorConnectionAuthdataSet.getValue("EXPIRY_TIME") != null) {
							Long expiryTime = (Long) creatorConnectionAuthdataSet.getValue("EXPIRY_TIME");
							connectionAuthInfo.setExpiryTime(expiryTime);
						}
						
						if(creatorConnectionAuthdataSet.getValue("ISSUED_AT") != null) {
							Long issuedAt = (Long)creatorConnectionAuthdataSet.getValue("ISSUED_AT");
							connectionAuthInfo.setIssuedAt(issuedAt);
						}					
					}
				}		
				// Decryption comes before AuthFactory builds the second auth mode from this same
				// auth info.
				ConnectionUtil.decryptAuthInfo(authInfo);
				connectionInfo = new ConnectionInfo();
				connectionInfo.setConnector(connector);	
				connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
				if(configParams != null) {
					connectionInfo.setConfigParams(configParams);	
				}			
				authMode = AuthFactory.getInstance(connectionInfo);
				// If the token is still expired after the lock is taken, no other thread has
				// refreshed it, so this thread fetches a new key.
				if(authMode.isExpired()) {
					accessToken = authMode.getAuthKey();
					// The auth info is read back from connectionInfo after getAuthKey, so the
					// write uses whatever the auth mode now holds.
					connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
					authInfo = connectionAuthInfo.getAuthInfo();			
					if(authInfo != null && authInfo.length() > 0) {				
						// Auth info is encrypted before it is written, matching the decryption
						// applied after each read.
						ConnectionUtil.encryptAuthInfo(authInfo);				
						UpdateQuery updateQuery = new UpdateQueryImpl("Creator_Connection_Authorization");
						updateQuery.setCriteria(ZCCriteria.get(new Column("Creator_Connection_Authorization","AUTHORIZATION_ID"), authorizationId, 0));
						updateQuery.setUpdateColumn("AUTH_INFO", authInfo.toString());	
						// Issue and expiry times are written only when present; otherwise the
						// stored columns keep their old values.
						if(connectionAuthInfo.getIssuedAt() != null) {
							updateQuery.setUpdateColumn("ISSUED_AT", connectionAuthInfo.getIssuedAt());
						}					
						if(connectionAuthInfo.getExpiryTime() != null) {
							updateQuery.setUpdateColumn("EXPIRY_TIME", connectionAuthInfo.getExpiryTime());
						}					
						Util.getUserMetaInstance().getPersistenceLite().update(updateQuery);
						LOGGER.log(Level.SEVERE,"ZCConnectionAuthBeanImpl :: Token Updated for authorizationId in Creator_Connection_Authorization :: {0}",authorizationId);
					}
					else {
						// Empty or missing auth info is only logged, and the key from getAuthKey
						// is still returned.
						LOGGER.log(Level.SEVERE,"ZCConnectionAuthBeanImpl :: Error in refreshing token for authorizationId :: {0}",authorizationId);
					}
				}
				else {
					// Another thread refreshed the token while this one waited for the lock, so
					// the stored token is reused without a write.
					authInfo = connectionInfo.getConnectionAuthInfo().getAuthInfo();
					if(authInfo.has("accessToken")) {
						accessToken = authInfo.optString("accessToken");
					}
					LOGGER.log(Level.SEVERE,"ZCConnectionAuthBeanImpl :: Concurrent access :: thread waited for lock for authorizationId :: {0}",authorizationId);
				}
			}
			else {
				// The token has not expired, so it is taken from the decrypted first read and
				// nothing is written.
				ConnectionUtil.decryptAuthInfo(connectionInfo.getConnectionAuthInfo().getAuthInfo());
				authInfo = connectionInfo.getConnectionAuthInfo().getAuthInfo();
				if(authInfo.has("accessToken")) {
					accessToken = authInfo.optString("accessToken");
				}
				LOGGER.log(Level.SEVERE,"ZCConnectionAuthBeanImpl :: only concurrent access for authorizationId :: {0}",authorizationId);
			}
			// Null when the stored auth info has no accessToken key.
			return accessToken;
		}
		catch (Exception e) {
			// Any failure is logged with the authorization id and rethrown unchanged.
			LOGGER.log(Level.SEVERE,"Exception in updating connection for authorizationId :: {0} :: {1}",new Object[]{authorizationId, e});
			throw e;
		}
	}
}
