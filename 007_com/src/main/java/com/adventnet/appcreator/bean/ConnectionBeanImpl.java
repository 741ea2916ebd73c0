package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.meta.AIServiceAccountProperty;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.Connections.BetaConnectionService;
import com.zoho.creator.iengine.constants.Connections.SystemService;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.integrator.analytics.DatabaseIntegrator;
import com.zoho.creator.iengine.integrator.analytics.FieldIntegrator;
import com.zoho.creator.iengine.integrator.analytics.TableIntegrator;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.util.AuthorizationUtil;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * <p>
 * This class is used for connection specific operations to integrate
 * between the services
 * </p>
 */
public class ConnectionBeanImpl implements ConnectionBean {

	/**
	 * Shared logger for this class. Logger.getLogger returns this same instance for the same name,
	 * so the direct calls in createIfNotExist and disableBetaConnection write to it too.
	 */
	private static final Logger LOGGER = Logger.getLogger(ConnectionBeanImpl.class.getName());

	/**
	 * To fetch ZLabs connection details
	 *
	 * @return
	 */
	public JSONObject getZlabsConnectionProperties() {
		// Never returns null. Both "no ZLabs connection" and "lookup failed" give an empty
		// JSONObject, so callers cannot tell the two apart.
		try {
			ZCConnection zcConnection = ZCConnection.getInstance(SystemService.ZLABS);
			if (zcConnection != null) {
				return zcConnection.getAuthDetails();
			}

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "#ConnectionBeanImpl :: [ML-ALERT] -|- [ML-AUTHENTICATION-ALERT] : : : "
					+ "Exception while generating Connection Properties for ZLabs : : : "+e.getMessage(), e);
		}
		return new JSONObject();
	}

	/**
	 * To fetch the OAuth access token for ZLabs
	 *
	 * @return
	 */
	@Override
	public String getZLabsOAuthAccessToken() {
		// Stays null when there is no ZLabs connection or the lookup throws, so callers must
		// null-check.
		String accessToken = null;
		try {
			ZCConnection systemConnection = ZCConnection.getInstance(SystemService.ZLABS);
			accessToken = systemConnection != null ? systemConnection.getAuthKey() : accessToken;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "#ConnectionBeanImpl :: [ML-ALERT] -|- [ML-CONNECTION-ALERT] : : : "
					+ "Exception while generating OAuth Token for ZLabs : : : "+e.getMessage(), e);
		}
		return accessToken;
	}

	/**
	 * To fetch super admin zuid
	 *
	 * @return
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 * @throws Exception
	 */
	public Long getSuperAdminZuid() throws DataAccessException, MissingMetaObjectException, Exception {
		return ZCAccountUsers.getInstance().getSuperAdminZuid();
	}

	/**
	 * To fetch the auth details for the given connection name
	 *
	 * @param connectionName
	 * @return
	 */
	public JSONObject getConnection(String connectionName) {
		// Starts as an empty object. If no connection has this name or getAuthDetails throws, the
		// exception is caught and logged, and this empty object is returned.
		JSONObject authInfo = new JSONObject();

		try {
			authInfo = ZCConnection.getInstance(connectionName).getAuthDetails();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "#ConnectionBeanImpl :: CRMV2 || AUTH-TOKEN || EXCEPTION WHILE FETCHING AUTH TOKEN {0}", e);
		}

		return authInfo;
	}

	/**
	 * To fetch connection for the given connectionId
	 *
	 * @param connectionId
	 * @return
	 * @throws Exception
	 */
	@Override
	public ZCConnection getConnection(Long connectionId) throws Exception {
		// Unlike the name-based overload, lookup failures here propagate to the caller.
		return ZCConnection.getInstance (connectionId);
	}

	/**
	 * To fetch connector for the given connectionId
	 *
	 * @param connectionId
	 * @return
	 * @throws Exception
	 */
	@Override
	public ZCConnector getConnector(Long connectionId) throws Exception {
		// The result of getInstance is dereferenced without a null check. Any exception from the
		// lookup or from getConnector reaches the caller.
		return (ZCConnection.getInstance(connectionId)).getConnector();
	}

	/**
	 * Authorizes the given connection and populates its auth info
	 *
	 * @param connectionInfo
	 * @throws Exception
	 */
	@Override
	public boolean populateAuthInfo(ConnectionInfo connectionInfo) throws Exception {
		// Returns whatever the authorization reports; this method adds no handling of its own.
		return ConnectionOperationUtil.authorizeConnection(connectionInfo);
	}

	/**
	 * Creates the connection if it does not already exist. Errors are logged.
	 * @param connectionInfo
	 */
	public void createConnection(ConnectionInfo connectionInfo) {
		try {
			// Failures are logged and swallowed, so the caller gets no signal that creation
			// failed.
			ConnectionUtil.createIfNotExist(connectionInfo);
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "#ConnectionBeanImpl :: Error while creating connections {0}", ex);
		}
	}

	/**
	 * To get the Copy database key
	 * @param zrDBID
	 * @param copyDBKeyConfigMap
	 * @return
	 * @throws Exception
	 */
	@Override
	public String getCopyDBkey(Long zrDBID, Map copyDBKeyConfigMap) throws Exception {
		return DatabaseIntegrator.getInstance().getCopyDBkey(zrDBID,copyDBKeyConfigMap);
	}

	/**
	 * To Copy Database for the given zrDBID
	 * @param zrDBID
	 * @param zrDBName
	 * @param copyDBKey
	 * @param copyDBConfigMap
	 * @return
	 * @throws Exception
	 */
	@Override
	public HashMap copyDatabase(Long zrDBID, String zrDBName, String copyDBKey, Map copyDBConfigMap) throws Exception {
		return DatabaseIntegrator.getInstance().copyDatabase(zrDBID, zrDBName, copyDBKey,copyDBConfigMap);
	}

	/**
	 * To copyDatabase without a copy database key
	 * @param zrDBID
	 * @param zrDBName
	 * @param copyDBConfigMap
	 * @return
	 * @throws Exception
	 */
	public HashMap copyDatabase(Long zrDBID, String zrDBName, Map copyDBConfigMap) throws Exception {
		return DatabaseIntegrator.getInstance().copyDatabase(zrDBID, zrDBName,copyDBConfigMap);
	}

	/**
	 * To Delete column
	 * @param zrDBID
	 * @param zrReportParentID
	 * @param columnName
	 * @param configMap
	 * @return
	 * @throws Exception
	 */
	public List deleteColumn(Long zrDBID, Long zrReportParentID, String columnName, Map configMap) throws Exception {
		// The reports column ID is looked up by name first. Both the name and the resolved ID are
		// then passed to the delete.
		String columnID = ReportsClient.getZohoReportsColumnID(columnName, zrReportParentID);
		return FieldIntegrator.getInstance().deleteColumn(zrReportParentID, columnName,configMap, zrDBID, columnID);
	}

	/**
	 * To delete table or view
	 * @param zrTableID
	 * @param config
	 * @throws Exception
	 */
	public void deleteTblorView(Long zrTableID, Map config) throws Exception {
		TableIntegrator.getInstance().deleteTblorView(zrTableID, config);
	}

	@Override
	public String getAnalyticsOrgID(Long zrDBID) throws Exception {
		return DatabaseIntegrator.getInstance().getOrgID(zrDBID);
	}

	public void deleteAnalyticsOrg() throws Exception {
		DatabaseIntegrator.getInstance().deleteOrg();
	}

	public void updateAdminForSystemOrg(Long newAdminuid) throws Exception {
		DatabaseIntegrator.getInstance().changeOwner(newAdminuid);
	}

	public JSONObject getWorkspaceDetailsPublicAPI(Long zrDBID) throws Exception {
		return DatabaseIntegrator.getInstance().getWorkspaceDetailsPublicAPI(zrDBID);
	}

	/**
	 * To get the auth modified time.
	 *
	 * @param authId
	 * @return authmodifiedtime.
	 * @throws Exception
	 *
	 * @see com.zoho.creator.ipaas.util.AuthorizationUtil#getAuthModifiedTime(Long)
	 */
	@Override
	public Long getAuthModifiedTime(Long authId) throws Exception {
		return AuthorizationUtil.getAuthModifiedTime(authId);
	}

	/**
	 * This method is responsible for returning the connection auth id of a given user
	 *
	 * @param connectionEnvId
	 * @param userId
	 * @return connection auth Id
	 * @throws Exception
	 * @see com.zoho.creator.ipaas.util.AuthorizationUtil#getAuthorizationId(Long,  Long)
	 */
	@Override
	public Long getAuthorizationId(Long connectionEnvId, Long userId) throws Exception
	{
		return AuthorizationUtil.getAuthorizationId(connectionEnvId, userId);
	}

	/**
	 * Migrate user connections for the given connection info
	 *
	 * @param connectionInfo
	 * @throws Exception
	 */
	public void migrateConnection(ConnectionInfo connectionInfo) throws Exception {
		ZCUserConnectionProcessor.getInstance().migrateConnector(connectionInfo);
	}

	/**
	 * Creates data source sync schedules if not exists for the given connection id
	 *
	 * @param connectionId
	 * @throws Exception
	 */
	@Override
	public void checkAndCreateDatasourceSchedule(Long connectionId) throws Exception {
		ModuleUtil.checkAndCreateDatasourceSchedule(connectionId);
	}

	/**
	 * Creates the beta connection service
	 *
	 * @param betaConnectionService
	 * @throws Exception
	 */
	public void createIfNotExist(BetaConnectionService betaConnectionService) throws Exception {
		// The throws clause is declared, but every exception from creation is caught and logged
		// here.
		try {
			ConnectionUtil.createIfNotExist(betaConnectionService.getSystemService());
		}
		catch(Exception e){
			Logger.getLogger(ConnectionBeanImpl.class.getName()).log(Level.SEVERE,
					"ConnectionBeanImpl:: Error occurred while generating the beta connection :: ", e);
		}
	}
	/**
	 * Disables the beta connection service
	 *
	 * @param betaConnectionService
	 * @throws Exception
	 */
    public void disableBetaConnection(BetaConnectionService betaConnectionService) throws Exception {
        // Every failure is logged and swallowed. This includes a missing system connection for the
        // beta service, where the null from getInstance fails on first use.
        try{
        	ConnectionInfo connectionInfo= new ConnectionInfo();
            ZCConnection connection = ZCConnection.getInstance(betaConnectionService.getSystemService());
            connectionInfo.setConnector(connection.getConnector());
            connectionInfo.setConnectionId(connection.getConnectionId());
            connectionInfo.setCreatedBy(connection.getCreatedBy());
            // Only the connector, connection ID, creator and this target status are set; the
            // processor gets no other fields.
            connectionInfo.setConnectionStatus(ZCConnection.ConnectionStatus.SYSTEM_DISABLED);
        	ZCUserConnectionProcessor.getInstance().toggleConnectionStatus(connectionInfo);
        }
        catch(Exception e){
            Logger.getLogger(ConnectionBeanImpl.class.getName()).log(Level.SEVERE,
                    "ConnectionBeanImpl:: Error occurred while disabling the beta connection :: ", e);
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
		// Defaults to false. Each branch sets it to true only when all of its checks pass.
		boolean isAIAppCreationAllowed = false;
		// On-premise the active AI service must exist and its connection must report connected
		// before feature properties are read.
		if (ZohoCreatorUtil.IS_ONPREMISE) {
			AIService activeAIService = AIConnectionUtil.getActiveAIService();
			if (activeAIService != null) {
				SystemService activeAISystemService = activeAIService.getSystemService();
				ZCConnection activeAIConnection = ZCConnection.getInstance(activeAISystemService);
				if (activeAIConnection != null && activeAIConnection.isConnected()) {
					JSONObject featureProperties = AIConnectionUtil.getFeatureProperties(AIConnectionUtil.getFeaturePropertyForService(activeAIService.getServiceId()));
					// Null or empty feature properties leave the result false. optBoolean also
					// gives false when the CREATE_APP key is absent.
					if (featureProperties != null && featureProperties.length() > 0) {
						isAIAppCreationAllowed = featureProperties.optBoolean(AIServiceAccountProperty.PROPERTY.CREATE_APP.getFeatureId().toString());
					}
				}
			}
		} else if (SystemIntegrationUtil.isSystemIntegrationEnabled(SystemService.PLATFORM_AI)) {
			AIService activeAIService = AIConnectionUtil.getActiveAIService();
			if (activeAIService != null) {
				SystemService activeAISystemService = activeAIService.getSystemService();
				ZCConnection activeAIConnection = ZCConnection.getInstance(activeAISystemService);
				// Equivalent to "service is ZIA or connection is connected". A ZIA connection only
				// has to exist, while any other service must also be connected.
				if (activeAIConnection != null && ((activeAISystemService == SystemService.ZIA) || (activeAISystemService != SystemService.ZIA && activeAIConnection.isConnected()))) {
					JSONObject featureProperties = AIConnectionUtil.getFeatureProperties(AIConnectionUtil.getFeaturePropertyForService(activeAIService.getServiceId()));
					if (featureProperties != null && featureProperties.length() > 0) {
						isAIAppCreationAllowed = featureProperties.optBoolean(AIServiceAccountProperty.PROPERTY.CREATE_APP.getFeatureId().toString());
					}
				}
			}
		} else {
			// Without the PLATFORM_AI integration, both the PLATFORM_AI and ZIA connectors must be
			// enabled.
			isAIAppCreationAllowed = SystemIntegrationUtil.isSystemServiceConnectorEnabled(SystemService.PLATFORM_AI) && SystemIntegrationUtil.isSystemServiceConnectorEnabled(SystemService.ZIA);
		}
		return isAIAppCreationAllowed;
	}

	/**
	 * Check if platform org is present or not
	 *
	 * @return boolean
	 */
	public boolean isPlatformOrgCreated() throws Exception {
		// This is the same check that selects the cloud branch of isAIAppCreationAllowed.
		return SystemIntegrationUtil.isSystemIntegrationEnabled(SystemService.PLATFORM_AI);
	}

        @Override
        public JSONObject getActiveAIConnectionConfig() throws Exception {
                return AIConnectionUtil.getActiveAIConfigurations();
        }
}
