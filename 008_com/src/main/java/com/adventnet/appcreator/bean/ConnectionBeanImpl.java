/*
 * Implements ConnectionBean as a thin delegating layer. Connection lookups and authorization go to
 * ZCConnection, the authorization and user-connection processors and the connection utilities.
 * Analytics database, table and column work goes to the integrator singletons. The class keeps no
 * state beyond its logger, so it needs no call order of its own. Some methods log exceptions at
 * SEVERE and return an empty or null result, while others pass exceptions to the caller.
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
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor;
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
	 * Returns the auth details of the ZLabs system connection. When no such connection exists or
	 * the lookup throws, an empty JSONObject comes back instead of null, so callers need no null
	 * check.
	 */
	public JSONObject getZlabsConnectionProperties() {
		try {
			ZCConnection zcConnection=ZCConnection.getInstance(Connections.SystemService.ZLABS);
			
			if(zcConnection!=null) {
				return zcConnection.getAuthDetails();
			}
		} catch (Exception e) {
			LOGGER.log(
					  Level.SEVERE,
					  "#ConnectionBeanImpl :: [ML-ALERT] -|- [ML-AUTHENTICATION-ALERT] : : : Exception while generating Connection Properties for ZLabs : : : "+e.getMessage(),
					  e);
		}
		return new JSONObject();
	}
	
	/**
	 * Unlike the properties method, this yields null rather than an empty value when the ZLabs
	 * connection is absent or the lookup fails.
	 */
	@Override
	public String getZLabsOAuthAccessToken(){
		String accessToken = null;
		try {
			ZCConnection systemConnection=ZCConnection.getInstance(Connections.SystemService.ZLABS);
			
			accessToken = systemConnection != null ? systemConnection.getAuthKey() : accessToken;
		} catch (Exception e) {
			LOGGER.log(
					  Level.SEVERE,
					  "#ConnectionBeanImpl :: [ML-ALERT] -|- [ML-CONNECTION-ALERT] : : : Exception while generating OAuth Token for ZLabs : : : "+e.getMessage(),
					  e);
		}
		return accessToken;
	}

	public Long getSuperAdminZuid() throws DataAccessException, MissingMetaObjectException, Exception {
		return ZCAccountUsers.getInstance().getSuperAdminZuid();
	}

	/**
	 * Looks up a connection by name and returns its auth details. If the lookup or the fetch
	 * throws, the exception is logged and the empty JSONObject created first is returned.
	 */
	public JSONObject getConnection(String connectionName) {
		JSONObject authInfo = new JSONObject();
        try {
        	authInfo = ZCConnection.getInstance(connectionName).getAuthDetails();
        } catch (Exception e) {
        	LOGGER.log(Level.SEVERE,"#ConnectionBeanImpl :: CRMV2 || AUTH-TOKEN || EXCEPTION WHILE FETCHING AUTH TOKEN {0}",
        			e);
        }
        return authInfo;
	}
	
	@Override
	public ZCConnection getConnection(Long connectionId) throws Exception {
		return ZCConnection.getInstance(connectionId);
	}
	
	@Override
	public ZCConnector getConnector(Long connectionId) throws Exception{
		return ZCConnection.getInstance(connectionId).getConnector();
	}

	@Override
	public boolean populateAuthInfo(ConnectionInfo connectionInfo) throws Exception {
		// The boolean from ConnectionOperationUtil.authorizeConnection is passed through
		// unchanged, and its exceptions propagate.
		return ConnectionOperationUtil.authorizeConnection(connectionInfo);
	}

	/**
	 * Rebuilds the connection and authorization records for a named connection around new auth
	 * data, then has the authorization processor persist them. Failures are logged and swallowed,
	 * so the caller cannot tell whether the update took effect.
	 */
	public void updateConnection(String connectionName, JSONObject authInfo) {
		try {
        	ZCConnection systemConnection = ZCConnection.getInstance(connectionName);
        	ConnectionInfo connectionInfo = new ConnectionInfo();
        	ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
        	// The environment and the login user's ID are resolved first because the existing
        	// authorization ID is looked up by that pair, and the update targets that
        	// authorization.
        	Long currentEnvironmentId=EnvironmentUtil.getCurrentEnvironmentId(null);
        	Long createdBy= AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
        	Long authId = systemConnection.getConnectionEnvironmentAuthId(currentEnvironmentId, createdBy);
        	// The same authInfo object is stored here as the authorization payload and below as
        	// the connection details.
        	connectionAuthInfo.setAuthInfo(authInfo);
        	connectionAuthInfo.setCreatedBy(createdBy);
        	connectionAuthInfo.setAuthId(authId);
        	connectionAuthInfo.setConnectorConfigId(systemConnection.getConnectorConfigId());
        	// The login user is used as both the connection owner and the authorization creator.
        	connectionInfo.setOwner(createdBy);
        	connectionInfo.setConnectionId(systemConnection.getConnectionId());
        	connectionInfo.setEnvironmentId(currentEnvironmentId);
        	connectionInfo.setConnectionDetails(authInfo);
        	connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
        	connectionInfo.setConnector(systemConnection.getConnector());
			ZCAuthorizationProcessor.getInstance(connectionInfo).updateAuthInfo();
        } catch (Exception e) {
			LOGGER.log(Level.SEVERE,"#ConnectionBeanImpl :: CRMV2 || AUTH-TOKEN || EXCEPTION WHILE UPDATING AUTH TOKEN {0}",
        			e);
		} 
	}
	
	/**
	 * Calls create on a processor built from the given info, and exceptions reach the caller.
	 */
	public void upsertAuthorization(ConnectionInfo connectionInfo) throws Exception {
		ZCAuthorizationProcessor.getInstance(connectionInfo).create();
	}
	
	/**
	 * Creation goes through createIfNotExist. Any error is logged and not rethrown, so a failed
	 * creation is silent to the caller.
	 */
	public void createConnection(ConnectionInfo connectionInfo) {
		try {
			ConnectionUtil.createIfNotExist(connectionInfo);
		} catch(Exception ex) {
			LOGGER.log(Level.SEVERE,"#ConnectionBeanImpl :: Error while creating connections {0}", ex);
		}
	}
	
	@Override
	public String getCopyDBkey(Long zrDBID, Map copyDBKeyConfigMap) throws Exception {
		
		return DatabaseIntegrator.getInstance().getCopyDBkey(zrDBID, copyDBKeyConfigMap);
	}
	
	@Override
	public HashMap copyDatabase(Long zrDBID, String zrDBName, String copydbkey, Map copyDBConfigMap) throws Exception{
		
		return DatabaseIntegrator.getInstance().copyDatabase(zrDBID, zrDBName,copydbkey,copyDBConfigMap);		
	}
	
	/**
	 * Variant without a copy key, delegating to the integrator's three-argument copyDatabase.
	 */
	public HashMap copyDatabase(Long zrDBID, String zrDBName,Map copyDBConfigMap) throws Exception{
		return DatabaseIntegrator.getInstance().copyDatabase(zrDBID, zrDBName,copyDBConfigMap);		
	}
	
	/**
	 * The Reports column ID is resolved from the column name and the parent report before
	 * deletion. Both the name and the ID are then passed to the integrator.
	 */
	public List deleteColumn(Long zrDBID, Long zrReportParentID, String columnName, Map configMap) throws Exception{
		String columnID =  ReportsClient.getZohoReportsColumnID(columnName,zrReportParentID);
		return FieldIntegrator.getInstance().deleteColumn(zrReportParentID,columnName,configMap,zrDBID,columnID);
	}       
	
	public void deleteTblorView(Long zrTableID, Map config) throws Exception {
		TableIntegrator.getInstance().deleteTblorView(zrTableID, config);
	}
	
	@Override
	public String getAnalyticsOrgID(Long zrDBID) throws Exception{
		
		return DatabaseIntegrator.getInstance().getOrgID(zrDBID);		
	}

	/**
	 * No ID is passed, so the integrator chooses which org to delete.
	 */
	public void deleteAnalyticsOrg() throws Exception {
		DatabaseIntegrator.getInstance().deleteOrg();
	}

	/**
	 * Hands the new admin's user ID to the integrator's changeOwner.
	 */
	public void updateAdminForSystemOrg(Long newAdminuid) throws Exception {
		DatabaseIntegrator.getInstance().changeOwner(newAdminuid);		
	}

	public JSONObject getWorkspaceDetailsPublicAPI(Long zrDBID) throws Exception {
		return DatabaseIntegrator.getInstance().getWorkspaceDetailsPublicAPI(zrDBID);
	}

	@Override
	public Long getAuthModifiedTime(Long authId) throws Exception {
		// The processor is obtained with an empty ConnectionInfo, and the lookup itself is keyed
		// only by authId.
		return ZCAuthorizationProcessor.getInstance(new ConnectionInfo()).getAuthModifiedTime(authId);
	}

	@Override
	public Long getAuthorizationId(Long connectionEnvId,Long userId) throws DataAccessException {
		// Same pattern as above, keyed by the connection environment ID and the user ID.
		return ZCAuthorizationProcessor.getInstance(new ConnectionInfo()).getAuthorizationId(connectionEnvId, userId);
	}

	/**
	 * Migration uses the user-connection processor singleton, which takes no ConnectionInfo at
	 * getInstance, unlike the authorization processor calls.
	 */
	public void migrateConnection(ConnectionInfo connectionInfo) throws Exception {
		ZCUserConnectionProcessor.getInstance().migrateConnector(connectionInfo);
	}

}
