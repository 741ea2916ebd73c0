/*
 * Returns a usable access token for one stored connection authorization and refreshes it when it
 * has expired. The method first reads the Creator_Connection_Authorization row without a lock and
 * asks the AuthMode from AuthFactory whether the token has expired. If it has, the row is read
 * again under a lock, decrypted and checked a second time. Only a caller that still sees it
 * expired calls getAuthKey and writes the encrypted auth info, issue time and expiry back. Every
 * other path decrypts the stored auth info and returns its "accessToken" entry. The result is null
 * when that entry is absent.
 */
package com.zoho.creator.ipaas.processor.connection.bean;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.iengine.auth.AuthFactory;
import com.zoho.creator.iengine.auth.AuthMode;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.Util;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ZCConnectionAuthBeanImpl implements ZCConnectionAuthBean
{
	private static final Logger LOGGER = Logger.getLogger(ZCConnectionAuthBeanImpl.class.getName());
	
	@Override
	public String refreshAuthInfo(Long authorizationId, ZCConnector connector, JSONObject configParams) throws Exception
	{
		try 
		{
			LOGGER.log(Level.SEVERE, "ZCConnectionAuthBeanImpl :: Refresh initiated for authorizationId :: {0}", new Object[]{authorizationId});
			
			// Remains null unless a branch below finds a token.
			String accessToken = null;
			JSONObject authInfo = null;
			ConnectionAuthInfo connectionAuthInfo;
			ConnectionInfo connectionInfo;
			
			SelectQuery creatorConnectionAuthQry = new SelectQueryImpl(new Table("Creator_Connection_Authorization"));
			creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "AUTHORIZATION_ID"));
			creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "AUTH_INFO"));
			creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "EXPIRY_TIME"));
			creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "ISSUED_AT"));
			creatorConnectionAuthQry.setCriteria(ZCCriteria.get(new Column("Creator_Connection_Authorization", "AUTHORIZATION_ID"), authorizationId, 0));
			
			// When no row matches, this object keeps no auth info, expiry or issue time.
			connectionAuthInfo = new ConnectionAuthInfo();
			
			try(ZCDataSet creatorConnectionAuthdataSet = CreatorDataAccess.getDBAccess().getDataSet(creatorConnectionAuthQry)){
				
				if(creatorConnectionAuthdataSet.next()) 
				{
						// AUTH_INFO holds JSON text and is not decrypted at this point; decryption
						// happens only in the branch that reads tokens from it.
						authInfo = new JSONObject((String) creatorConnectionAuthdataSet.getValue("AUTH_INFO"));
						connectionAuthInfo.setAuthInfo(authInfo);
						// Null expiry or issue columns are skipped, so the object keeps its own
						// default for them.
						if (creatorConnectionAuthdataSet.getValue("EXPIRY_TIME") != null) 
						{
							Long expiryTime = (Long) creatorConnectionAuthdataSet.getValue("EXPIRY_TIME");
							connectionAuthInfo.setExpiryTime(expiryTime);
						}
						if (creatorConnectionAuthdataSet.getValue("ISSUED_AT") != null) 
						{
							Long issuedAt = (Long) creatorConnectionAuthdataSet.getValue("ISSUED_AT");
							connectionAuthInfo.setIssuedAt(issuedAt);
						}
				}
			}
			
			connectionInfo = new ConnectionInfo();
			connectionInfo.setConnector(connector);
			connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
			if (configParams != null) 
			 {
				connectionInfo.setConfigParams(configParams);
			 }
			
			// AuthFactory chooses the AuthMode for this connection, and its isExpired result
			// selects among the three paths below.
			AuthMode authMode = AuthFactory.getInstance(connectionInfo);
			
			if(authMode.isExpired())
			{
				// Re-read the row with a lock so that only one thread refreshes the token
				creatorConnectionAuthQry = new SelectQueryImpl(new Table("Creator_Connection_Authorization"));
				creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "AUTHORIZATION_ID"));
				creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "AUTH_INFO"));
				creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "EXPIRY_TIME"));
				creatorConnectionAuthQry.addSelectColumn(new Column("Creator_Connection_Authorization", "ISSUED_AT"));
				creatorConnectionAuthQry.setCriteria(ZCCriteria.get(new Column("Creator_Connection_Authorization", "AUTHORIZATION_ID"), authorizationId, 0));
				// With the lock, a second caller blocks here until the first has stored the new
				// token, and then it reads the refreshed row.
				creatorConnectionAuthQry.setLock(true);
				
				// Clears the values from the unlocked read so that nothing stale is carried into
				// the locked check.
				authInfo = null;
				connectionAuthInfo = new ConnectionAuthInfo();
				
				try(ZCDataSet creatorConnectionAuthdataSet = CreatorDataAccess.getDBAccess().getDataSet(creatorConnectionAuthQry)){
					
					if(creatorConnectionAuthdataSet.next())
					{
						authInfo = new JSONObject((String) creatorConnectionAuthdataSet.getValue("AUTH_INFO"));
						connectionAuthInfo.setAuthInfo(authInfo);
						if (creatorConnectionAuthdataSet.getValue("EXPIRY_TIME") != null) 
						{
							Long expiryTime = (Long) creatorConnectionAuthdataSet.getValue("EXPIRY_TIME");
							connectionAuthInfo.setExpiryTime(expiryTime);
						}
						if (creatorConnectionAuthdataSet.getValue("ISSUED_AT") != null) 
						{
							Long issuedAt = (Long) creatorConnectionAuthdataSet.getValue("ISSUED_AT");
							connectionAuthInfo.setIssuedAt(issuedAt);
						}
					}
				}
				
				// Decrypts the locked row's auth info before it goes into the new ConnectionInfo,
				// so the AuthMode below works with plain values.
				ConnectionUtil.decryptAuthInfo(authInfo);
				
				connectionInfo = new ConnectionInfo();
				connectionInfo.setConnector(connector);
				connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
				 if (configParams != null) 
			     {
					connectionInfo.setConfigParams(configParams);
				 }
				
				authMode = AuthFactory.getInstance(connectionInfo);
				
				// This is the second check of double-checked locking. If another caller refreshed
				// the token while this one waited, the row is no longer expired and the else
				// branch just reads the token.
				if(authMode.isExpired())
				{
					// The auth info is read back from connectionInfo after getAuthKey, so whatever
					// that object then holds is what gets persisted.
					accessToken = authMode.getAuthKey();
					connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
					authInfo = connectionAuthInfo.getAuthInfo();
					
					// Null or empty auth info is not written back, but the token from getAuthKey
					// is still returned.
					if(authInfo != null && authInfo.length() > 0)
					{
						// Encrypted before storage so the row stays in the form the reads above
						// decrypt.
						ConnectionUtil.encryptAuthInfo(authInfo);
						
						UpdateQuery updateQuery = new UpdateQueryImpl("Creator_Connection_Authorization");
						updateQuery.setCriteria(ZCCriteria.get(new Column("Creator_Connection_Authorization", "AUTHORIZATION_ID"), authorizationId, 0));
						
						updateQuery.setUpdateColumn("AUTH_INFO", authInfo.toString());
						
						// The issue time and expiry are updated only when known; otherwise the
						// columns keep their previous values.
						if(connectionAuthInfo.getIssuedAt() != null )
						{
							updateQuery.setUpdateColumn("ISSUED_AT", connectionAuthInfo.getIssuedAt());
						}
						if(connectionAuthInfo.getExpiryTime() != null )
						{
							updateQuery.setUpdateColumn("EXPIRY_TIME", connectionAuthInfo.getExpiryTime());
						}
						Util.getUserMetaInstance().getPersistenceLite().update(updateQuery);
						
						LOGGER.log(Level.SEVERE, "ZCConnectionAuthBeanImpl :: Token Updated for authorizationId in Creator_Connection_Authorization :: {0}", new Object[]{authorizationId});
					}
					else
					{
						LOGGER.log(Level.SEVERE, "ZCConnectionAuthBeanImpl :: Error in refreshing token for authorizationId :: {0}", new Object[]{authorizationId});
					}
				}
				else
				{
					// Another caller refreshed the token first, so it is taken from the freshly
					// locked and decrypted row.
					authInfo = connectionInfo.getConnectionAuthInfo().getAuthInfo();
					if (authInfo.has("accessToken")) 
					{
						accessToken = authInfo.optString("accessToken");
					}
					LOGGER.log(Level.SEVERE, "ZCConnectionAuthBeanImpl :: Concurrent access :: thread waited for lock for authorizationId :: {0}", new Object[]{authorizationId});
				}
			}
			else
			{
				// The token has not expired, so the unlocked row's auth info is decrypted here and
				// its stored token is reused.
				ConnectionUtil.decryptAuthInfo(connectionInfo.getConnectionAuthInfo().getAuthInfo());
				authInfo = connectionInfo.getConnectionAuthInfo().getAuthInfo();
				
				if (authInfo.has("accessToken")) 
				{
					accessToken = authInfo.optString("accessToken");
				}
				LOGGER.log(Level.SEVERE, "ZCConnectionAuthBeanImpl :: only concurrent access for authorizationId :: {0}", new Object[]{authorizationId});
			}			
			
			return accessToken;
		}
		catch (Exception e) 
		{
			// Logs the exception and rethrows it, so the caller sees the original failure.
			LOGGER.log(Level.SEVERE, "Exception in updating connection for authorizationId :: {0} :: {1}", new Object[]{authorizationId, e});
			throw e;
		}
	}
}
