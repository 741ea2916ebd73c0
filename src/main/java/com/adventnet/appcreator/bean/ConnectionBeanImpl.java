/*
 * Implements ConnectionBean as a thin facade that forwards connection, authorization and
 * analytics-database requests to static utilities and singleton processors. Connections are looked
 * up through ZCConnection.getInstance by system service, name or id. Authorization writes build a
 * ConnectionInfo and hand it to ZCAuthorizationProcessor, and analytics calls go straight to the
 * Database, Field and Table integrators. The class holds no state besides its logger, so its
 * methods need no call order. Some methods catch every exception, log it at SEVERE and return an
 * empty or null result, while others let exceptions reach the caller.
 */
package com.adventnet.appcreator.bean;

import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.iengine.constants.Connections.SystemService;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.ai.meta.AIServiceAccountProperty;
import com.zoho.creator.ai.AIConnectionUtil;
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
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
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

import org.json.JSONObject;

public class ConnectionBeanImpl implements ConnectionBean {

    /**
     * Only the methods that swallow exceptions write to this logger; the rest propagate failures
     * instead.
     */
    private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(ConnectionBeanImpl.class.getName());
    /**
     * Returns the auth details of the ZLABS system connection, or an empty JSONObject when no such
     * connection exists or the lookup throws, so callers never get null back from it.
     */
    public JSONObject getZlabsConnectionProperties() 
    {
        JSONObject authJSON;
        try 
        {
            ZCConnection zlabsConnector = ZCConnection.getInstance(Connections.SystemService.ZLABS);
            // A null instance leaves execution to fall through to the empty result below.
            if (zlabsConnector != null) 
            {
                authJSON = zlabsConnector.getAuthDetails();
                return authJSON;
            }
        } 
        catch(Exception e)
        {
            LOGGER.log(Level.SEVERE,"#ConnectionBeanImpl :: [ML-ALERT] -|- [ML-AUTHENTICATION-ALERT] : : : Exception while generating Connection Properties for ZLabs : : : "+e.getMessage(),e);
        }


        return new JSONObject();
    }


    /**
     * This method is used to get Access Token of ZLabs Service's Connection
     */
    @Override
    public String getZLabsOAuthAccessToken(){

        // Stays null unless a ZLABS connection is found, so callers must treat null as both "no
        // connection" and "failure already logged".
        String accessToken = null;
        try {
            ZCConnection zlabsConnector = ZCConnection.getInstance(Connections.SystemService.ZLABS);
            accessToken=zlabsConnector!=null ? zlabsConnector.getAuthKey() : accessToken;
        } catch(Exception e){
            LOGGER.log(Level.SEVERE,"#ConnectionBeanImpl :: [ML-ALERT] -|- [ML-CONNECTION-ALERT] : : : Exception while generating OAuth Token for ZLabs : : : "+e.getMessage(),e);
        }

        return accessToken;

    }

    public Long getSuperAdminZuid() throws DataAccessException,MissingMetaObjectException,Exception
    {
        // Its checked exceptions pass straight to the caller.
        return ZCAccountUsers.getInstance().getSuperAdminZuid();
    }

    /**
     * Looks up a connection by name and returns its auth details; any exception during lookup or
     * reading is logged and the empty JSONObject created here is returned instead.
     */
    public JSONObject getConnection(String connectionName){

        JSONObject authJSON = new JSONObject();
        try
        {
            ZCConnection connection = ZCConnection.getInstance(connectionName);
            authJSON = connection.getAuthDetails();
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "#ConnectionBeanImpl :: CRMV2 || AUTH-TOKEN || EXCEPTION WHILE FETCHING AUTH TOKEN {0}", e);
        }
        return authJSON;

    }

    @Override
    public ZCConnection getConnection(Long connectionId) throws Exception
    {
        // Unlike the name-based overload, lookup failures propagate to the caller here.
        return ZCConnection.getInstance(connectionId);
    }

    @Override
    public ZCConnector getConnector(Long connectionId) throws Exception
    {
        // Chains the lookup and the connector read, so a failed lookup surfaces as an exception
        // from this method.
        return ZCConnection.getInstance(connectionId).getConnector();
    }

    @Override
    public boolean populateAuthInfo(ConnectionInfo connectionInfo) throws Exception
    {
        // Returns whatever ConnectionOperationUtil.authorizeConnection reports for the given info.
        return ConnectionOperationUtil.authorizeConnection(connectionInfo);
    }

    /**
     * Replaces the stored authorization of a named connection for the current environment and
     * logged-in user. Failures at any step are logged and not rethrown.
     */
    public void updateConnection(String connectionName, JSONObject authInfo) {
        try
        {
            ZCConnection zcConnection = ZCConnection.getInstance(connectionName);

            ConnectionInfo connectionInfo = new ConnectionInfo();
            ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
            // Read once and reused for both the auth lookup and the ConnectionInfo, so both refer
            // to the same environment.
            Long environmentId = EnvironmentUtil.getCurrentEnvironmentId(null);
            // Converts the login ZUID to the app's user id; that id, not the ZUID, keys the auth
            // lookup and is recorded as creator and owner.
            Long loggedInUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());

            // Selects which existing authorization the update targets, keyed by the environment
            // and user ids computed above.
            Long authId = zcConnection.getConnectionEnvironmentAuthId(environmentId,loggedInUserId);

            // The same authInfo JSON is stored on the auth record and again as the connection
            // details.
            connectionAuthInfo.setAuthInfo(authInfo);
            connectionAuthInfo.setCreatedBy(loggedInUserId);
            connectionAuthInfo.setAuthId(authId);
            connectionAuthInfo.setConnectorConfigId(zcConnection.getConnectorConfigId());

            connectionInfo.setOwner(loggedInUserId);
            connectionInfo.setConnectionId(zcConnection.getConnectionId());
            connectionInfo.setEnvironmentId(environmentId);
            connectionInfo.setConnectionDetails(authInfo);
            connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
            connectionInfo.setConnector(zcConnection.getConnector());

            // The processor is built from the populated info, so every setter above must run
            // before this call.
            ZCAuthorizationProcessor.getInstance(connectionInfo).updateAuthInfo();

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "#ConnectionBeanImpl :: CRMV2 || AUTH-TOKEN || EXCEPTION WHILE UPDATING AUTH TOKEN {0}", e);
        }
    }

    public void upsertAuthorization(ConnectionInfo connectionInfo) throws Exception
    {
        // Calls create on the authorization processor; exceptions propagate.
        ZCAuthorizationProcessor.getInstance(connectionInfo).create();
    }

    public void createConnection(ConnectionInfo connectionInfo)
    {
        try
        {
            // Any error is logged and swallowed, so callers cannot tell whether a connection was
            // created.
            ConnectionUtil.createIfNotExist(connectionInfo);
        } 
        catch (Exception ex)
        {
            LOGGER.log(Level.SEVERE, "#ConnectionBeanImpl :: Error while creating connections {0}", ex);
        }
    }

    @Override
    public String getCopyDBkey(Long orgID,Map userdetails) throws Exception
    {
        // Delegates to the DatabaseIntegrator singleton; exceptions propagate.
        return DatabaseIntegrator.getInstance().getCopyDBkey(orgID,userdetails);
    }

    @Override
    public HashMap copyDatabase(Long orgID,String name,String copyDBkey, Map userdetails) throws Exception
    {
        return DatabaseIntegrator.getInstance().copyDatabase(orgID,name,copyDBkey,userdetails);
    }

    public HashMap copyDatabase(Long orgId, String name, Map details) throws Exception {
        // Overload without a copy key, passing the details map to the integrator's three-argument
        // copyDatabase.
        return DatabaseIntegrator.getInstance().copyDatabase(orgId,name,details);
    }

    public List deleteColumn(Long workspaceId,Long reportid,String Columnname,Map config) throws Exception
    {
        // The column id is resolved from its name within the report first, because the field
        // integrator takes both the name and the id.
        String columnid = ReportsClient.getZohoReportsColumnID(Columnname, reportid);
        return FieldIntegrator.getInstance().deleteColumn(reportid,Columnname,config,workspaceId,columnid);
    }

    public void deleteTblorView(Long reportid,Map config) throws Exception
    {
        TableIntegrator.getInstance().deleteTblorView(reportid,null);
    }

    @Override
    public String getAnalyticsOrgID(Long zrDBID) throws Exception
    {
        // Maps an analytics database id to its organization id through the integrator.
        return DatabaseIntegrator.getInstance().getOrgID(zrDBID);
    }

    public void deleteAnalyticsOrg() throws Exception
    {
        DatabaseIntegrator.getInstance().deleteOrg();
    }

    public void updateAdminForSystemOrg(Long zuid)throws Exception
    {
        // Hands the given ZUID to the integrator's changeOwner for the analytics organization.
        DatabaseIntegrator.getInstance().changeOwner(zuid);
    }

    public JSONObject getWorkspaceDetailsPublicAPI(Long workspaceId) throws Exception
    {
        return DatabaseIntegrator.getInstance().getWorkspaceDetailsPublicAPI(workspaceId);
    }

    @Override
    public Long getAuthModifiedTime(Long authId) throws Exception
    {
        // The processor is obtained with an empty ConnectionInfo; the lookup itself receives only
        // authId.
        return ZCAuthorizationProcessor.getInstance(new ConnectionInfo()).getAuthModifiedTime(authId);
    }

    @Override
    public Long getAuthorizationId(Long connectionEnvId, Long userId) throws DataAccessException
    {
        // Same pattern as above: an empty ConnectionInfo for the processor, with the lookup keyed
        // by the environment-connection id and user id.
        return ZCAuthorizationProcessor.getInstance(new ConnectionInfo()).getAuthorizationId(connectionEnvId, userId);
    }
        
    public void migrateConnection(ConnectionInfo connectionInfo) throws Exception
    {
        ZCUserConnectionProcessor.getInstance().migrateConnector(connectionInfo);
    }

    @Override
    public void checkAndCreateDatasourceSchedule(Long connectionId) throws Exception {
        // Delegates to ModuleUtil with the connection id; exceptions propagate.
        ModuleUtil.checkAndCreateDatasourceSchedule(connectionId);
    }

	/**
	 * The throws clause is declared, but every exception from creating the beta service's system
	 * connection is caught and logged here.
	 */
	public void createIfNotExist(Connections.BetaConnectionService betaConnectionService) throws Exception {
		try {
			ConnectionUtil.createIfNotExist(betaConnectionService.getSystemService());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ConnectionBeanImpl:: Error occurred while generating the beta connection :: ", e);
		}
	}

	/**
	 * Marks the beta service's system connection as SYSTEM_DISABLED by copying its connector, id
	 * and creator into a fresh ConnectionInfo and passing it to the status toggle; a missing
	 * connection or failed toggle is only logged.
	 */
	public void disableBetaConnection(Connections.BetaConnectionService betaConnectionService) throws Exception {
		try {
			ConnectionInfo connectionInfo = new ConnectionInfo();
			ZCConnection conn = ZCConnection.getInstance(betaConnectionService.getSystemService());
			connectionInfo.setConnector(conn.getConnector());
			connectionInfo.setConnectionId(conn.getConnectionId());
			connectionInfo.setCreatedBy(conn.getCreatedBy());
			// The status set here is the target state handed to toggleConnectionStatus.
			connectionInfo.setConnectionStatus(ZCConnection.ConnectionStatus.SYSTEM_DISABLED);
			ZCUserConnectionProcessor.getInstance().toggleConnectionStatus(connectionInfo);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ConnectionBeanImpl:: Error occurred while disabling the beta connection :: ", e);
		}
	}

	/**
	 * Check if AI is enabled and whether the create app feature is allowed
	 *
	 * @return boolean
	 * @throws Exception
	 */
	@Override
	public boolean isAIAppCreationAllowed() throws Exception {
		// Starts false, and each branch can set it true only when all of its checks pass.
		// On-premise needs a connected active AI connection. With PLATFORM_AI integration enabled,
		// the same feature check runs but ZIA is exempt from the connected test. Otherwise both
		// connector flags decide.
		boolean isAIAppCreationAllowed = false;
		if (ZohoCreatorUtil.IS_ONPREMISE) {
			AIService activeAIService = AIConnectionUtil.getActiveAIService();
			if (activeAIService != null) {
				SystemService activeAISystemService = activeAIService.getSystemService();
				ZCConnection activeAIConnection = ZCConnection.getInstance(activeAISystemService);
				if (activeAIConnection != null && activeAIConnection.isConnected()) {
					// The feature properties come from the property mapped to the active service's
					// id; the CREATE_APP flag is then read below by the string form of its feature
					// id.
					JSONObject featureProperties = AIConnectionUtil.getFeatureProperties(AIConnectionUtil.getFeaturePropertyForService(activeAIService.getServiceId()));
					// Null or empty properties leave the result false.
					if (featureProperties != null && featureProperties.length() > 0) {
						// optBoolean yields false when the key is absent, so a service without the
						// flag denies creation.
						isAIAppCreationAllowed = featureProperties.optBoolean(AIServiceAccountProperty.PROPERTY.CREATE_APP.getFeatureId().toString());
					}
				}
			}
		} else if (SystemIntegrationUtil.isSystemIntegrationEnabled(SystemService.PLATFORM_AI)) {
			AIService activeAIService = AIConnectionUtil.getActiveAIService();
			if (activeAIService != null) {
				SystemService activeAISystemService = activeAIService.getSystemService();
				ZCConnection activeAIConnection = ZCConnection.getInstance(activeAISystemService);
				// For ZIA the connection only has to exist; any other service must also report
				// isConnected.
				if (activeAIConnection != null && ((activeAISystemService == SystemService.ZIA) || (activeAISystemService != SystemService.ZIA && activeAIConnection.isConnected()))) {
					JSONObject featureProperties = AIConnectionUtil.getFeatureProperties(AIConnectionUtil.getFeaturePropertyForService(activeAIService.getServiceId()));
					if (featureProperties != null && featureProperties.length() > 0) {
						isAIAppCreationAllowed = featureProperties.optBoolean(AIServiceAccountProperty.PROPERTY.CREATE_APP.getFeatureId().toString());
					}
				}
			}
		} else {
			// Without system integration the answer depends only on connector flags; for example,
			// PLATFORM_AI enabled but ZIA disabled yields false.
			isAIAppCreationAllowed = SystemIntegrationUtil.isSystemServiceConnectorEnabled(SystemService.PLATFORM_AI) && SystemIntegrationUtil.isSystemServiceConnectorEnabled(SystemService.ZIA);
		}
		return isAIAppCreationAllowed;
	}

	@Override
	public JSONObject getActiveAIConnectionConfig() throws Exception {
		// Returns the active AI configurations straight from AIConnectionUtil; exceptions
		// propagate.
		return AIConnectionUtil.getActiveAIConfigurations();
	}
}
