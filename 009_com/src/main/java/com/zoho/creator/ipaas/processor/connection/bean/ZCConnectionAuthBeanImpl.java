/*
 * Returns a usable access token for one stored connection authorization, refreshing and persisting
 * it when the stored token has expired. The method reads the Creator_Connection_Authorization row
 * and wraps it, with the service version and any mandatory params, into a ConnectionInfo. It then
 * asks AuthFactory for an AuthMode to test expiry. On expiry it re-reads the row with a lock
 * requested and checks again, so a caller that finds the token already renewed by another caller
 * just reuses it. Otherwise it calls getAuthKey, re-encrypts the updated auth info and writes it
 * back.
 */
package com.zoho.creator.ipaas.processor.connection.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.iengine.auth.AuthFactory;
import com.zoho.creator.iengine.auth.AuthMode;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.util.ConnectionUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Holds no per-call state apart from the static logger: each call builds its own queries and
 * ConnectionInfo, so concurrent callers meet only at the database row.
 */
public class ZCConnectionAuthBeanImpl implements ZCConnectionAuthBean {
	private static final Logger LOGGER = Logger.getLogger(ZCConnectionAuthBeanImpl.class.getName());

	@Override
	public String refreshAuthInfo(Long authorizationId, ZCIntegServiceVersion serviceVersion, JSONObject mandatoryParams) throws Exception {
		try {
			LOGGER.log(Level.SEVERE, "ZCConnectionAuthBeanImpl :: Refresh initiated for authorizationId :: {0}", authorizationId);
			// Stays null, and null is returned, when the auth info used has no accessToken key in
			// the branches that reuse an existing token.
			String accessToken=null;
			JSONObject authInfo = null;
			// The first read takes no lock; it only decides whether a refresh is needed at all.
			SelectQuery creatorConnectionAuthQry = new SelectQueryImpl(new Table("Creator_Connection_Authorization"));
			creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "AUTHORIZATION_ID"));
	        creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "AUTH_INFO"));
	        creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "EXPIRY_TIME"));
	        creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "ISSUED_AT"));
	        creatorConnectionAuthQry.setCriteria(CDACriteria.get(new Column("Creator_Connection_Authorization", "AUTHORIZATION_ID"), authorizationId, 0));
	        ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
	        // Try-with-resources closes the data set before the expiry decision; if no row
	        // matches, connectionAuthInfo stays empty and AUTH_INFO is never parsed.
	        try(ZCDataSet creatorConnectionAuthdataSet = CreatorDataAccess.getZCDataSet(creatorConnectionAuthQry)) {
		        if(creatorConnectionAuthdataSet.next()) {
		        	// AUTH_INFO is a JSON string still in its stored, encrypted form here, since
		        	// decryptAuthInfo is only applied later in each branch.
		        	authInfo = new JSONObject((String) creatorConnectionAuthdataSet.getValue("AUTH_INFO"));
		        	connectionAuthInfo.setAuthInfo(authInfo);
			        // EXPIRY_TIME and ISSUED_AT are nullable; a null column leaves the matching
			        // setter uncalled rather than storing null.
			        if(creatorConnectionAuthdataSet.getValue("EXPIRY_TIME")!=null) {
			        	Long expiryTime = (Long) creatorConnectionAuthdataSet.getValue("EXPIRY_TIME");
			        	connectionAuthInfo.setExpiryTime(expiryTime);
			        }
			        if(creatorConnectionAuthdataSet.getValue("ISSUED_AT")!=null) {
			        	Long issuedAt = (Long) creatorConnectionAuthdataSet.getValue("ISSUED_AT");
			        	connectionAuthInfo.setIssuedAt(issuedAt);
			        }
		        }
	        }
	        ConnectionInfo connectionInfo = new ConnectionInfo();
	        connectionInfo.setConnector(serviceVersion);
	        connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
	        // Null mandatoryParams, as passed by the two-argument processor overload, leaves the
	        // ConnectionInfo default untouched.
	        if(mandatoryParams != null) {
	        	connectionInfo.setMandatoryParams(mandatoryParams);
	        }
	        // isExpired picks one of three outcomes: refresh and persist, reuse a token another
	        // caller renewed, or reuse the still valid token.
	        AuthMode authMode = AuthFactory.getInstance(connectionInfo);    
			if(authMode.isExpired()) {
				// Expired: the row is read again from scratch with a lock requested, because
				// another caller may have refreshed it since the first read; the fresh
				// ConnectionAuthInfo replaces the stale one.
				creatorConnectionAuthQry = new SelectQueryImpl(new Table("Creator_Connection_Authorization"));
				creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "AUTHORIZATION_ID"));
		        creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "AUTH_INFO"));
		        creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "EXPIRY_TIME"));
		        creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "ISSUED_AT"));
		        creatorConnectionAuthQry.setCriteria(CDACriteria.get(new Column("Creator_Connection_Authorization", "AUTHORIZATION_ID"), authorizationId, 0));
		        creatorConnectionAuthQry.setLock(true);
		        authInfo = null;
		        connectionAuthInfo = new ConnectionAuthInfo();
		        try(ZCDataSet creatorConnectionAuthdataSet = CreatorDataAccess.getZCDataSet(creatorConnectionAuthQry)) {
			        if(creatorConnectionAuthdataSet.next()) {
			        	authInfo = new JSONObject((String) creatorConnectionAuthdataSet.getValue("AUTH_INFO"));
			        	connectionAuthInfo.setAuthInfo(authInfo);
				        if(creatorConnectionAuthdataSet.getValue("EXPIRY_TIME")!=null) {
				        	Long expiryTime = (Long) creatorConnectionAuthdataSet.getValue("EXPIRY_TIME");
				        	connectionAuthInfo.setExpiryTime(expiryTime);
				        }
				        if(creatorConnectionAuthdataSet.getValue("ISSUED_AT")!=null) {
				        	Long issuedAt = (Long) creatorConnectionAuthdataSet.getValue("ISSUED_AT");
				        	connectionAuthInfo.setIssuedAt(issuedAt);
				        }
			        }
		        }
		        // Decrypted in place before the AuthMode is built, so the second expiry check and
		        // getAuthKey see plain values; it is encrypted again before being written back.
		        ConnectionUtil.decryptAuthInfo(authInfo);
				connectionInfo = new ConnectionInfo();
				connectionInfo.setConnector(serviceVersion);
				connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
				if(mandatoryParams != null) {
		        	connectionInfo.setMandatoryParams(mandatoryParams);
		        }
				authMode = AuthFactory.getInstance(connectionInfo);    
				// Still expired on the locked data means this caller performs the refresh itself.
				if(authMode.isExpired()) {
					accessToken = authMode.getAuthKey();
					// Auth info is read back from connectionInfo after getAuthKey, so whatever it
					// holds at that point is what gets persisted.
					connectionAuthInfo=connectionInfo.getConnectionAuthInfo();
					authInfo = connectionAuthInfo.getAuthInfo();
					// Empty or missing auth info counts as a failed refresh: nothing is written
					// and only an error is logged, though accessToken keeps what getAuthKey
					// returned.
					if(authInfo!=null && authInfo.length()>0) {
			            // Encrypts in place, so authInfo.toString() below stores the encrypted
			            // form, matching what the reads above expect to decrypt.
			            ConnectionUtil.encryptAuthInfo(authInfo);
			            UpdateQuery updateQuery = new UpdateQueryImpl("Creator_Connection_Authorization");
			            updateQuery.setCriteria(CDACriteria.get(new Column("Creator_Connection_Authorization", "AUTHORIZATION_ID"), authorizationId, 0));
			            updateQuery.setUpdateColumn("AUTH_INFO", authInfo.toString());
			            // Each timestamp is written only when present, so a null keeps the
			            // existing column value instead of clearing it.
			            if(connectionAuthInfo.getIssuedAt()!=null) {
			            	updateQuery.setUpdateColumn("ISSUED_AT", connectionAuthInfo.getIssuedAt());
			            }
			            if(connectionAuthInfo.getExpiryTime()!=null) {
			            	updateQuery.setUpdateColumn("EXPIRY_TIME", connectionAuthInfo.getExpiryTime());
			            }
			            AppCreatorUtil.getPersistenceLite().update(updateQuery);
			            LOGGER.log(Level.SEVERE, "ZCConnectionAuthBeanImpl :: Token Updated for authorizationId in Creator_Connection_Authorization :: {0}", authorizationId);								
					}else {
						LOGGER.log(Level.SEVERE, "ZCConnectionAuthBeanImpl :: Error in refreshing token for authorizationId :: {0}", authorizationId);
					}
				}else {
					// No longer expired after the locked re-read: another caller already
					// refreshed, so the token from the decrypted row is returned and nothing is
					// written.
					authInfo=connectionInfo.getConnectionAuthInfo().getAuthInfo();
					if(authInfo.has("accessToken")) {
						accessToken=authInfo.optString("accessToken");
					}
					LOGGER.log(Level.SEVERE, "ZCConnectionAuthBeanImpl :: Concurrent access :: thread waited for lock for authorizationId :: {0}", authorizationId);
				}
			}else {
				// Still valid on the first read: decrypt that copy and return its accessToken; no
				// lock is taken and nothing is written.
				ConnectionUtil.decryptAuthInfo(connectionInfo.getConnectionAuthInfo().getAuthInfo());
				authInfo=connectionInfo.getConnectionAuthInfo().getAuthInfo();
				if(authInfo.has("accessToken")) {
					accessToken=authInfo.optString("accessToken");
				}
				LOGGER.log(Level.SEVERE, "ZCConnectionAuthBeanImpl :: only concurrent access for authorizationId :: {0}", authorizationId);
			}
			return accessToken;
		}catch(Exception e) {
			// Logs the id with the exception and rethrows it, so callers still see the original
			// failure.
			LOGGER.log(Level.SEVERE, "Exception in updating connection for authorizationId :: {0} :: {1}", new Object[] { authorizationId, e });
			throw e;
		}
	}
}
