/*
 * Exposes connection, account and analytics-integration operations through ConnectionBean, mostly
 * by handing each call to a singleton from the iengine or ipaas layers. Connections are resolved
 * through ZCConnection.getInstance by system service, name or id. The ZLabs lookups, the
 * name-based getConnection, updateConnection and createConnection catch every exception, log it at
 * SEVERE and return an empty JSONObject, null or nothing. The id-based lookups and the database,
 * column, table and org operations let exceptions reach the caller. No instance state is kept.
 */
package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.integrator.analytics.DatabaseIntegrator;
import com.zoho.creator.iengine.integrator.analytics.FieldIntegrator;
import com.zoho.creator.iengine.integrator.analytics.TableIntegrator;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ConnectionBeanImpl implements ConnectionBean {

	private static final Logger LOGGER = Logger.getLogger(ConnectionBeanImpl.class.getName());

	/**
	 * Falls back to an empty JSONObject both when no ZLabs system connection resolves and when the
	 * lookup or getAuthDetails throws; otherwise it returns whatever getAuthDetails gives.
	 */
	public JSONObject getZlabsConnectionProperties() {

		try {
			ZCConnection zcConnection = ZCConnection.getInstance(Connections.SystemService.ZLABS);
			if (zcConnection != null) {
				return zcConnection.getAuthDetails();
			}
		}

		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "#ConnectionBeanImpl :: [ML-ALERT] -|- [ML-AUTHENTICATION-ALERT] : : : Exception while generating Connection Properties for ZLabs : : : " + e.getMessage(), e);
		}

		return new JSONObject();
	}

	@Override
	public String getZLabsOAuthAccessToken() {

		String accessToken = null;

		try {

			final ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZLABS);

			// The token stays null if the ZLabs connection is absent or the lookup or getAuthKey
			// throws, so callers must handle a null token.
			accessToken = (systemConnection != null) ? systemConnection.getAuthKey() : accessToken;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "#ConnectionBeanImpl :: [ML-ALERT] -|- [ML-CONNECTION-ALERT] : : : Exception while generating OAuth Token for ZLabs : : : " + e.getMessage(), e);
		}

		return accessToken;
	}

	/**
	 * Unlike the ZLabs lookups, this declares its exceptions and does not catch them.
	 */
	public Long getSuperAdminZuid() throws DataAccessException, MissingMetaObjectException, Exception {

		return ZCAccountUsers.getInstance().getSuperAdminZuid();
	}

	@Override
    public JSONObject getConnection(String connectionName) {
        // Set up front so that any failure, including a NullPointerException from a null lookup
        // result, still returns an empty object.
        JSONObject authInfo=new JSONObject();
        try{
            authInfo=ZCConnection.getInstance(connectionName).getAuthDetails();
        } catch (Exception e){
            LOGGER.log(Level.SEVERE, "#ConnectionBeanImpl :: CRMV2 || AUTH-TOKEN || EXCEPTION WHILE FETCHING AUTH TOKEN {0}", e);
        }
        return authInfo;
    }

    @Override
    public ZCConnection getConnection(Long connectionId) throws Exception{
        return ZCConnection.getInstance(connectionId);
    }

    @Override
    public ZCConnector getConnector(Long connectionId) throws Exception{
        return ZCConnection.getInstance(connectionId).getConnector();
    }

    @Override
    public boolean populateAuthInfo(ConnectionInfo connectionInfo) throws Exception{
        return ConnectionOperationUtil.authorizeConnection(connectionInfo);
    }

    @Override
    public void updateConnection(String connectionName, JSONObject authInfo) {
        try {

        	final ZCConnection systemConnection = ZCConnection.getInstance(connectionName);
			        	
		    ConnectionInfo connectionInfo = new ConnectionInfo();
		    
		    ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
		    
		    
		    // The auth record is chosen by the current environment and the logged-in user's id.
		    // That same id becomes both the connection owner and the auth creator.
		    Long currentEnvironmentId  =  EnvironmentUtil.getCurrentEnvironmentId(null);
	        Long createdBy = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
	        // Fetched for this environment and user so that updateAuthInfo receives the id of the
	        // auth record tied to them.
	        Long authId = systemConnection.getConnectionEnvironmentAuthId(currentEnvironmentId, createdBy);
		    
		    connectionAuthInfo.setAuthInfo(authInfo);
	        connectionAuthInfo.setCreatedBy(createdBy);
	        connectionAuthInfo.setAuthId(authId);
	        connectionAuthInfo.setConnectorConfigId(systemConnection.getConnectorConfigId());

		    connectionInfo.setOwner(createdBy);  
		    connectionInfo.setConnectionId(systemConnection.getConnectionId());
		    connectionInfo.setEnvironmentId(currentEnvironmentId);
		    // The same authInfo object goes into both the connection details and the nested
		    // ConnectionAuthInfo.
		    connectionInfo.setConnectionDetails(authInfo);
	        connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
	        connectionInfo.setConnector(systemConnection.getConnector());
		    
	        // A failure at any earlier step skips this call and is only logged, so callers get no
	        // signal that the update did not happen.
	        ZCUserConnectionProcessor.getInstance().updateAuthInfo(connectionInfo);

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "#ConnectionBeanImpl :: CRMV2 || AUTH-TOKEN || EXCEPTION WHILE UPDATING AUTH TOKEN {0}", e);
        }
    }

    public void createConnection(ConnectionInfo connectionInfo) {
		try{
			// The existence check happens inside ConnectionUtil. Errors are logged, not thrown.
			ConnectionUtil.createIfNotExist(connectionInfo);
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "#ConnectionBeanImpl :: Error while creating connections {0}", ex);
		}
	}

    @Override
	public String getCopyDBkey(Long zrDBID, Map copyDBKeyConfigMap) throws Exception{
		return DatabaseIntegrator.getInstance().getCopyDBkey(zrDBID, copyDBKeyConfigMap);
	}

    @Override
	public HashMap copyDatabase(Long zrDBID,String zrDBName,String copydbkey, Map copyDBConfigMap) throws Exception{
		return DatabaseIntegrator.getInstance().copyDatabase(zrDBID, zrDBName, copydbkey, copyDBConfigMap);
	}
	
	/**
	 * Same delegation as the overload above, but without a copy key.
	 */
	public HashMap copyDatabase(Long zrDBID,String zrDBName, Map copyDBConfigMap) throws Exception{
		return DatabaseIntegrator.getInstance().copyDatabase(zrDBID, zrDBName, copyDBConfigMap);
	}
		
	public List deleteColumn(Long zrDBID,Long zrReportParentID,String columnName, Map configMap) throws Exception{
		// Resolves the column name to its column id under the given parent first, then passes both
		// the name and the id to deleteColumn.
		String columnID =  ReportsClient.getZohoReportsColumnID(columnName,zrReportParentID);
		return FieldIntegrator.getInstance().deleteColumn(zrReportParentID, columnName, configMap,zrDBID,columnID);
	}
	public void deleteTblorView(Long zrTableID, Map config) throws Exception{
		TableIntegrator.getInstance().deleteTblorView(zrTableID, config);
	}

	@Override
	public String getAnalyticsOrgID(Long zrDBID) throws Exception{
		return DatabaseIntegrator.getInstance().getOrgID(zrDBID);
	}
	
	/**
	 * Takes no database id. Which org is deleted is decided inside DatabaseIntegrator.
	 */
	public void deleteAnalyticsOrg() throws Exception{
		DatabaseIntegrator.getInstance().deleteOrg();
	}
	
}
