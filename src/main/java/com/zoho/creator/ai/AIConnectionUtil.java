/*
 * Manages the API keys of AI service connections and which connection serves each AI feature,
 * along two storage paths. The connection path checks a key with the platform AI client and writes
 * it into a system connection in the production environment. It then stores the service's feature
 * bitmask on that connection and, expanded by updateProxyConfig, in the config params of the
 * platform AI connection, which getMappedAIConnection reads to resolve a feature. The account
 * path, from createPortalAndAddApiKey down, keeps portal, service and token rows in account meta
 * and sends keys through an AIServiceConnector. The active service is the first enabled AI
 * connection found by fetchActiveAIServiceConnection.
 */
package com.zoho.creator.ai;

import com.adventnet.appcreator.bean.ConnectionBean;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.ai.exception.AIException;
import com.zoho.creator.ai.meta.AIServiceAccountProperty;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServices;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.iengine.facade.AuthorizationProvider;
import com.zoho.creator.iengine.facade.IntegrationWriteHandler;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.integrator.platformai.PlatformAIClient;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.ai.connection.AIServiceConnector;
import com.zoho.creator.ai.connection.AIServiceConnectorImpl;
import com.zoho.creator.ai.connection.PlatformAIOrgConnector;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.ai.meta.AIServiceMetaWriter;
import com.zoho.creator.authorization.util.AuthUtil;

public class AIConnectionUtil
{
	/**
	 * Key under which the raw API key is stored in a connection's auth JSON and sent in connector
	 * payloads; getAPIKey reads it back from the auth details.
	 */
	public static final String API_KEY = "api_key";
	public static final String API_ERROR = "api_error";
	/**
	 * Payload key that tells the connector which stored token updateToken(Long, Long, String)
	 * replaces.
	 */
	public static final String TOKEN_ID = "token_id";
	private static final Logger LOGGER = Logger.getLogger(AIConnectionUtil.class.getName());
	
	public static String createPortal(AIService aiService) throws Exception
	{
		// The aiService argument is not used here; the call always goes to the two-argument
		// overload with OPENAI and a null key, which reaches the null-key branch of createToken.
		return createPortal(AIService.OPENAI, null);
	}
	
	/**
	 * Validates the API key and stores it in the connection of the AI service
	 * 
	 * @param apiKey API key of the AI service
	 * @return Connection Id
	 * @throws Exception
	 */
	public static String createPortal(AIService aiService, String apiKey) throws Exception
	{
		// A null connection id from createToken becomes the string "null" through String.valueOf,
		// not a null reference.
		return String.valueOf(createToken(apiKey, aiService));
	}
	
	/**
	 * Validates the API key and stores it in the system connection of the AI service
	 * 
	 * @param apiKey API Key 
	 * @return Connection ID
	 * @throws Exception
	 */
	public static Long createToken(String apiKey, AIService aiService) throws Exception
	{
		// A null apiKey skips validation entirely and only makes sure the platform AI system
		// connection exists, then returns null.
		Connections.SystemService systemService = aiService.getSystemService();
		if (apiKey != null)
		{
			JSONObject responseObj = PlatformAIClient.getInstance().validateToken(apiKey, systemService);
			
			// A response carrying the data key counts as a valid key; one with neither a data key
			// nor a non-empty error value falls through and returns null without throwing.
			if (responseObj.has(APIConstants.Common.DATA.getKey()))
			{
				ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);
				connectionInfo.setDisplayName(systemService.getServiceLinkName());
				connectionInfo.setLinkName(systemService.getConnectionLinkName());
				connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, systemService.getServiceLinkName()));
				
				// createIfNotExist reuses an existing system connection for this service, so a
				// repeat call writes the new key into the same connection id.
				Long connId = IEClientFactory.getInstance().getClientServiceInfo().createIfNotExist(connectionInfo, false);
				
				ZCConnection openAIConnection = ZCConnection.getInstance(connId);
				
				ConnectionAuthInfo connAuthInfo = new ConnectionAuthInfo();
				
				JSONObject authJson = new JSONObject();
				authJson.put(API_KEY, apiKey);
				
				connAuthInfo.setAuthInfo(authJson);
				// The connector config id has to come from the stored connection, since the
				// freshly built ConnectionInfo does not carry it.
				connAuthInfo.setConnectorConfigId(openAIConnection.getConnectorConfigId());
				
				connectionInfo.setConnectionAuthInfo(connAuthInfo);
				
				Long productionEnvId = EnvironmentUtil.getProductionEnvironmentId();
				
				connectionInfo.setEnvironmentId(productionEnvId);
				connectionInfo.setConnectionId(connId);
				connectionInfo.setConnector(openAIConnection.getConnector());
				
				AuthorizationProvider.getInstance().create(connectionInfo);
				
				// A connection whose partition id is still null gets the service's default feature
				// value first, so getFeaturePropertyForService on the next line finds a stored
				// value for the mask.
				if (openAIConnection.getPartitionId() == null) 
				{
					ZCUserConnectionProcessor.getInstance().updateFeatureProperty(AIServiceAccountProperty.Service_Default_Feature_Value.getInstance(aiService.getServiceId()).getFeatureValue().longValue(), openAIConnection.getConnectionId());
				}
				
				// Mirrors the feature mask into the platform AI connection so
				// getMappedAIConnection can route those features to this connection.
				updateAIFeatureProperty(aiService, getFeaturePropertyForService(aiService.getServiceId()).longValue());
				
				return connId;
			}
			else if (!StringUtils.isEmpty(responseObj.optString(APIConstants.Common.ERROR.getKey())))
			{
				// The error value is expected to be an object holding an api_error object whose
				// message is logged and thrown as AIException; the cast fails if the error value
				// is a plain string.
				throwAIException(((JSONObject)responseObj.get(APIConstants.Common.ERROR.getKey())).optJSONObject(API_ERROR).optString(APIConstants.Common.MESSAGE.getKey()));
			}
		}
		else
		{
			createAIConnection(Connections.SystemService.PLATFORM_AI_OP);
		}
		return null;
	}
	
	/*
	 * API key will be stored for the first time when open AI is being configured.
	 * For subsequent time, if the user intends to update API key, 
	 * it will be validated and updated.
	 */
	public static Long updateToken(String apiKey, String serviceLinkName) throws Exception
	{
		// Unlike createToken, the service comes from its link name, and the auth info is loaded
		// from the connection creator's authorization and reused, so the key is written under the
		// creator's user id.
		Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(serviceLinkName);
		JSONObject responseObj = PlatformAIClient.getInstance().validateToken(apiKey, systemService);
		
		if (responseObj.has(APIConstants.Common.DATA.getKey()))
		{
			ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);
			connectionInfo.setDisplayName(systemService.getServiceLinkName());
			connectionInfo.setLinkName(systemService.getConnectionLinkName());
			connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, systemService.getServiceLinkName()));
			
			Long connId = IEClientFactory.getInstance().getClientServiceInfo().createIfNotExist(connectionInfo, false);
			
			// Validation runs before this check, so a null key reaching validateToken depends on
			// that client's handling; with a null key only the connection is ensured and its id
			// returned.
			if (apiKey != null)
			{
				ZCConnection openAIConnection = ZCConnection.getInstance(connId);
				ConnectionAuthInfo connAuthInfo = openAIConnection.getUserAuthorization(openAIConnection.getCreatedBy());
				JSONObject authJson = new JSONObject();
				authJson.put(API_KEY, apiKey);
				
				connAuthInfo.setAuthInfo(authJson);
				connAuthInfo.setConnectorConfigId(openAIConnection.getConnectorConfigId());
				connectionInfo.setConnectionAuthInfo(connAuthInfo);
				connectionInfo.setConnectionId(connId);
				connectionInfo.setConnector(openAIConnection.getConnector());
				connectionInfo.setUserId(openAIConnection.getCreatedBy());
				
				Long productionEnvId = EnvironmentUtil.getProductionEnvironmentId();
				List<Long> envIds = new ArrayList<Long>();
				envIds.add(productionEnvId);
				// The key is attached to the production environment only, passed as a one-element
				// list rather than the single environment id used in createToken.
				connectionInfo.setEnvironmentIds(envIds);
				
				AuthorizationProvider.getInstance().create(connectionInfo);

				if (openAIConnection.getPartitionId() == null) 
				{
					// The default feature value here is looked up by the fixed service id 1, not
					// by the service behind serviceLinkName.
					ZCUserConnectionProcessor.getInstance().updateFeatureProperty(AIServiceAccountProperty.Service_Default_Feature_Value.getInstance(1).getFeatureValue().longValue(), openAIConnection.getConnectionId());
				}
			}
			return connId;
		}
		else if (!StringUtils.isEmpty(responseObj.optString(APIConstants.Common.ERROR.getKey())))
		{
			throwAIException(((JSONObject) responseObj.get(APIConstants.Common.ERROR.getKey())).optJSONObject(API_ERROR).optString(APIConstants.Common.MESSAGE.getKey()));
		}
		return null;
	}
	
	/**
	 * If user chooses to delete the current ai service, it will be 
	 * revoked from the system.
	 * @param serviceLinkName Active AI service
	 * @return true or false
	 */
	public static boolean deleteToken(String serviceLinkName) throws Exception
	{
		try
		{
			Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(serviceLinkName);
			// The connection is looked up by system service, and its authorization is removed from
			// every environment it is currently connected to.
			ZCConnection openAIConnection = ZCConnection.getInstance(systemService);
			
			ConnectionInfo connInfo = new ConnectionInfo();
			connInfo.setConnector(openAIConnection.getConnector());
			connInfo.setConnectionId(openAIConnection.getConnectionId());
			connInfo.setEnvironmentIds(openAIConnection.getConnectedEnvironmentIds());
			
			AuthorizationProvider.getInstance().delete(connInfo);
			
			return true;
		}
		catch (Exception e)
		{
			// Any failure, including a missing connection, is swallowed and reported as false, so
			// callers must check the return value.
			LOGGER.log(Level.SEVERE, "AIConnectionUtil :: Exception Updating API Key");
			return false;
		}
	}
	
	/**
	 * Keeps the first 3 and last 4 characters and puts one asterisk for each character between
	 * them; a 10-character key gives 3 visible, 3 asterisks, 4 visible. The input must be at least
	 * 7 characters for the two visible parts not to overlap, and shorter than 3 makes substring
	 * throw.
	 */
	private static String getMaskedApiKey(String input)
	{
		int unmaskedStartingLength = 3;
		int unmaskedEndingLength = 4;
		
		StringBuilder maskedStringBuilder = new StringBuilder(input.substring(0, unmaskedStartingLength));
		for (int index = 0; index < (input.length() - unmaskedStartingLength - unmaskedEndingLength); index++) 
		{
			maskedStringBuilder.append('*');
		}
		maskedStringBuilder.append(input.substring(input.length() - unmaskedEndingLength));
		return maskedStringBuilder.toString();
	}
	
	/**
	 * Fetches the masked API key of the AI service connection
	 * 
	 * @return an Array that contains the masked API_KEY, empty if the service is not connected
	 * @throws Exception
	 */
	public static JSONArray getAPIKey(String serviceLinkName) throws Exception
	{
		Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(serviceLinkName);
		ZCConnection aiConnection = ZCConnection.getInstance(systemService);
		
		// A connection that exists but is not connected is treated the same as no connection and
		// yields an empty array.
		if (aiConnection != null && aiConnection.isConnected()) 
		{
			String apiKey =  getMaskedApiKey(aiConnection.getAuthDetails().getString(API_KEY));
			
			JSONArray dataArr = new JSONArray();
			JSONObject dataObj = new JSONObject();
			dataObj.put(API_KEY, apiKey);
			dataArr.put(dataObj);
			
			return dataArr;
		}
		
		return new JSONArray();
	}
	
	/**
	 * Need to check the possibility to optimise db query by storing both 
	 * api key and feature property in same table.
	 */
	public static void updateAIFeatureProperty(AIService aiService, Long featurePropertyValue) throws Exception
	{
		Connections.SystemService systemService = aiService.getSystemService();
		// The service's connection must already exist, because its id is read without a null
		// check.
		Long connectionId = ZCConnection.getInstance(systemService).getConnectionId();
		
		// The mask is stored on the service connection first, then copied into the platform AI
		// connection's config so both stay in step.
		ZCUserConnectionProcessor.getInstance().updateFeatureProperty(featurePropertyValue, connectionId);
		updatePropertyConfiguration(featurePropertyValue, connectionId);
	}
	
	/**
	 * Function to update link the feature (AI) with specific 
	 * connection(azure, open, platform)
	 */
	public static void updatePropertyConfiguration(Long featurePropertyValue, Long proxiedConnId) throws Exception
	{
		ConnectionInfo connInfo = new ConnectionInfo();
		
		// createAIConnection only creates the platform AI connection when it is missing, so here
		// it normally returns the existing one whose config holds the feature routing.
		ZCConnection platformAIConnection = createAIConnection(Connections.SystemService.PLATFORM_AI_OP);
		
		Long connectionId = platformAIConnection.getConnectionId();
		connInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
		connInfo.setConnectionId(connectionId);
		connInfo.setOwner(IEClientFactory.getInstance().getClientInfo().getLoginUserId());
		connInfo.setConnector(platformAIConnection.getConnector());

		
		List<Long> proxiedConnIds = new ArrayList<Long>();
		proxiedConnIds.add(proxiedConnId);
		
		// Each enabled feature bit is mapped to the single proxied connection id.
		JSONObject updatedConfigParams = updateProxyConfig(featurePropertyValue, proxiedConnIds.toArray(new Long[proxiedConnIds.size()]));
		
		// A mask with no set bits, such as 0, yields an empty object, so the platform AI
		// connection is unlinked from the production environment instead of keeping stale routing.
		if (updatedConfigParams != null && updatedConfigParams.length() > 0) 
		{
			connInfo.setConfigParams(updatedConfigParams);
			IntegrationWriteHandler.getConnectionEnvironmentProvider(connInfo).upsert();
		}
		else
		{
			IntegrationWriteHandler.getConnectionEnvironmentProvider(connInfo).unlink();
		}
	}
		
	/**
	 * Turns a feature bitmask into an object keyed by one-based bit position, each key holding the
	 * same connection id array. Example: mask 5 is binary 101, so bit 0 gives key "1", bit 1 is
	 * skipped, bit 2 gives key "3"; zero or a negative mask returns an empty object.
	 */
	public static JSONObject updateProxyConfig(Long featurePropertyValue, Long[] proxyConnIds) 
	{
		JSONObject positions = new JSONObject();

        int position = 0;
        while (featurePropertyValue > 0) 
        {
            if ((featurePropertyValue & 1) == 1) 
            {
                // Keys are one-based, and getMappedAIConnection looks features up by this same
                // string form of the feature id.
                positions.put("" + (position + 1), proxyConnIds);
            }
            // The shift reassigns the local copy only, so the caller's value is left as it was.
            featurePropertyValue = featurePropertyValue >> 1;
            position++;
        }
		return positions;
	}
	
	/**
	 * Logs the AI service error and throws it as an AIException
	 */
	public static void throwAIException(String message) throws AIException
	{
		LOGGER.log(Level.SEVERE, "AI_SERVICE_ERROR:{0}", message);
		throw new AIException(message);
	}
	
	@Deprecated
	public static JSONObject getActiveAIConfigurations() throws Exception
	{
		// Kept as a public entry point that simply returns the private configuration builder's
		// result.
		return getAIConnectionConfigurations();
	}
	
	/*
	 * Builds the configuration of the active AI service connection
	 * */
	private static JSONObject getAIConnectionConfigurations() throws Exception
	{
		ZCConnection activeAIConnection = fetchActiveAIServiceConnection();
		JSONObject configurations = new JSONObject();
		
		// The service is reported as active only when its connection is enabled, as
		// fetchActiveAIServiceConnection requires, and also connected.
		if (activeAIConnection != null && activeAIConnection.isConnected())
		{
			String connectorLinkName = activeAIConnection.getConnector().getLinkName();
			// The connector's link name is used to resolve the system service, then the AI service
			// and its id reported to clients.
			Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(connectorLinkName);
			
			AIService aiService = AIService.getInstance(systemService);
			configurations.put("activeAIService", aiService.getServiceId());
			configurations.put("aiServiceName", activeAIConnection.getConnector().getDisplayName());
			
			// TODO move below attribute into an inner object
			configurations.put("hasToken", true);
			configurations.put("mode", 1);

			Integer featurePropertyvalue = getFeaturePropertyForService(aiService.getServiceId());
			configurations.put("features", getFeatureProperties(featurePropertyvalue));
		}
		else
		{
			// Zero marks that no AI service is active, and the features and token attributes are
			// then left out.
			configurations.put("activeAIService", 0);
		}
		return configurations;
	}
	
	public static JSONObject getFeatureProperties(Integer featureValue)
	{
		JSONObject features = new JSONObject();
		
		AIServiceAccountProperty featureProperty = new AIServiceAccountProperty(featureValue.intValue());
		// Each feature id in the list maps to whether its bit is set in the mask, keyed by the
		// id's string form.
		AIServiceAccountProperty.featuresList.forEach(featureId -> features.put(featureId.toString(), featureProperty.isFeatureEnabled(featureId)));

		return features;
	}
	
	/**
	 * Fetches the Account ID from the ZC_Account table
	 * @throws ZCLSQLException 
	 */
	public static Long getAccountId() throws ZCLSQLException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
		selectQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			// Reads the first column of the first row; the result is cast to Long.
			zcDataSet.next();
			return (Long) zcDataSet.getValue(1);
		}
	}
	
	
	public static AIService getActiveAIService() throws Exception
	{
		JSONObject aiServiceConfig = getActiveAIConfigurations();
		// optInt yields 0 when the key is absent, the same value written when no service is
		// active.
		Integer aiServiceId = aiServiceConfig.optInt("activeAIService");
		
		return AIService.getInstance(aiServiceId);
	}
		
	/**
	 * Activates the given AI service. Its connection is created if missing and enabled if disabled,
	 * and the connections of the other AI services are disabled.
	 * @param serviceLinkName
	 */
	public static void upsertActiveAIService(String serviceLinkName) throws Exception
	{
		Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(serviceLinkName);
		ZCConnection zcConnection = ZCConnection.getInstance(systemService);
		// A service with no connection yet gets a system connection created before it is enabled.
		if (zcConnection == null)
		{
			zcConnection = createAIConnection(systemService);
		}
		// Only a disabled connection is toggled; an enabled one is left as it is.
		if (zcConnection.getStatus().equals(ZCConnection.ConnectionStatus.DISABLED))
		{
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setConnectionId(zcConnection.getConnectionId());
			connectionInfo.setConnectionType(zcConnection.getType());
			connectionInfo.setConnectionStatus(ZCConnection.ConnectionStatus.ENABLED);
			ZCUserConnectionProcessor.getInstance().toggleConnectionStatus(connectionInfo);
		}
		// The chosen service is enabled before the others are disabled, and its feature mask is
		// reapplied afterwards so the platform AI routing points to it.
		ConnectionUtil.disableOtherAIServiceConnections(serviceLinkName);
		
		AIService aiService = AIService.getInstance(systemService);
		updateAIFeatureProperty(aiService, getFeaturePropertyForService(aiService.getServiceId()).longValue());
	}
	
	private static ZCConnection createAIConnection(Connections.SystemService systemService) throws Exception
	{
		ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);
		connectionInfo.setDisplayName(systemService.getServiceLinkName());
		connectionInfo.setLinkName(systemService.getConnectionLinkName());
		connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, systemService.getServiceLinkName()));
		connectionInfo.setConnectionType(ZCConnection.ConnectionType.SYSTEM);
		// Returns the id of an existing connection with this link name, or of a newly created one.
		Long connId = IEClientFactory.getInstance().getClientServiceInfo().createIfNotExist(connectionInfo, false);
		ZCConnection zcConnection = ZCConnection.getInstance(connId);
		return zcConnection;
	}
	
	public static Integer getFeaturePropertyForService(int serviceId) throws Exception 
	{
		Integer featureProperty = null;
		
		AIService aiService = AIService.getInstance(Integer.valueOf(serviceId));
		Connections.SystemService systemService = aiService.getSystemService();
		ZCConnection zcConnection = ZCConnection.getInstance(systemService);
		// The connection's partition id, when set, is read as the service's feature bitmask; a
		// missing connection or a null partition id falls back to the service default.
		featureProperty = (zcConnection != null && zcConnection.getPartitionId() != null) ? Integer.valueOf(zcConnection.getPartitionId().intValue()) : null;
		if (featureProperty == null) 
		{
			featureProperty = AIServiceAccountProperty.Service_Default_Feature_Value.getInstance(serviceId).getFeatureValue();
		}

		return featureProperty;
	}
	
	/**
	 * Returns the first enabled connection among the internal public connectors for integration
	 * context 11, in the order the service list returns them, or null if none is enabled.
	 */
	private static ZCConnection fetchActiveAIServiceConnection() throws Exception
	{
		List<ServiceInfo> serviceInfoList = null;
		
		// fetch all internal connectors that support for AI feature
		IntegrationContext.ContextVariant contextVariant = IntegrationContext.fromValue(11);
		serviceInfoList = ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC).fetchInternalConnectorsByContext(contextVariant);
		for (ServiceInfo serviceInfo : serviceInfoList) 
		{
			Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(serviceInfo.getServiceLinkName());
			ZCConnection aiConnection = ZCConnection.getInstance(systemService);
			if (aiConnection != null && aiConnection.isEnabled()) 
			{
				return aiConnection;
			}
		}
		return null;
	}
	
	/**
	 * Always returns false
	 * @throws Exception
	 */
	public static boolean checkAIConnectionExists() throws Exception
	{
		return false;
	}

	public static void updatePlatformAIOrgOwner(String newOwnerZuid)
	{
		//To Fix
	}
	/**
	 * Returns true if the workspace of the scope is created and its connection bean allows AI app creation.
	 * @throws Exception 
	 * 
	 */
	public static boolean isAIMobileAppCreationAllowed(Long scopeId) throws Exception
	{
		// Defaults to false, so a scope without a workspace never allows AI app creation.
		boolean isAIAppCreationAllowed = false;
		if (PublicUserHelperImpl.getInstance().isWorkspaceCreated(scopeId))
		{
			// The bean is looked up by the scope id in string form.
			ConnectionBean connectionBean = (ConnectionBean) BeanUtil.lookup("ConnectionBean",	"" + scopeId);
			isAIAppCreationAllowed = connectionBean.isAIAppCreationAllowed();
		}
		return isAIAppCreationAllowed;
	}
	
	
	public static boolean isPlatformOrgCreated(Long scopeId) {
		//To fix
		return false;
	}
	public static ZCConnection getMappedAIConnection(int featureId) throws Exception {
		try {
			ZCConnection platformAIConnection = ZCConnection.getInstance(Connections.SystemService.PLATFORM_AI_OP);
			if (platformAIConnection == null) {
				return null;
			}
			// Reads the feature-to-connection mapping stored in the platform AI connection's
			// config params, keyed by feature id as written by updateProxyConfig.
			JSONObject configParams = platformAIConnection.getConfigParams();
			JSONArray arr = configParams.optJSONArray(featureId + "");
			Long connectionId = null;
			if (arr != null && arr.length() > 0) {
				// Only the first connection id in a feature's array is used.
				connectionId = arr.getLong(0);
			}
			// Returns null when the platform AI connection is missing or the feature has no mapped
			// connection.
			return connectionId != null ? ZCConnection.getInstance(connectionId) : null;
		} catch (Exception e) {
			// Any exception on the way is replaced by a plain Exception carrying this fixed
			// message.
			throw new Exception("No connection mapped for the feature");
		}
	}

	public static Long getServiceOrgId(Long zuid) throws Exception {
		return SpaceUtil.getSpaceIdForAdminZuid(zuid);
	}

	public static Long getSuperAdminZuid() {
		return AuthUtil.getSuperAdminZuid();
	}

	public static Long createPortalAndAddApiKey(AIService aiService, String apiKey) throws Exception {

		Long accountId = getAccountId();
		AIServiceMeta aiServiceMeta = new AIServiceMeta(accountId);

		// The portal id is created only once per account; later calls reuse the stored one and
		// only add a token.
		Long portalId = aiServiceMeta.getPortalId();
		AIServiceMetaWriter aiServiceMetaWriter = new AIServiceMetaWriter(accountId);

		if (portalId == null) {
			portalId = createPortalAndSaveService(aiService);
		}
		// The portal id is set on the meta before createToken so the connector built from it
		// targets this portal.
		aiServiceMeta.setPortalId(portalId);
		Long tokenId = createToken(aiServiceMeta, apiKey);
		// The token is saved against the portal and the service currently active in the meta.
		aiServiceMetaWriter.saveToken(portalId, tokenId, aiServiceMeta.getActiveAIServiceId());

		return tokenId;
	}

	private static Long createPortal() throws Exception {
		PlatformAIOrgConnector platformAIOrgConnector = new PlatformAIOrgConnector();
		// Creates the organisation through PlatformAIOrgConnector and returns its id as the portal
		// id.
		return platformAIOrgConnector.createOrganisation();
	}

	private static Long createToken(AIServiceMeta aiServiceMeta, String apiKey) throws Exception {
		// The connector is built from the meta, so it uses the portal set on it by the caller.
		AIServiceConnector aiServiceConnector = new AIServiceConnectorImpl(aiServiceMeta);
		JSONObject data = new JSONObject();
		data.put(API_KEY, apiKey);
		return aiServiceConnector.addAPIKeyToken(data.toString());
	}

	public static Long createPortalAndSaveService(AIService aiService) throws Exception {
		AIServiceMetaWriter aiServiceMetaWriter = new AIServiceMetaWriter(getAccountId());

		Long portalId = createPortal();
		// The portal id is saved before the null check, so a null result is saved too, while the
		// service is saved and activated only for a non-null portal.
		aiServiceMetaWriter.savePortal(portalId);

		if (portalId != null) {
			saveAndActivateService(aiService);
		}
		return portalId;
	}

	public static void saveAndActivateService(AIService aiService) throws Exception {
		AIServiceMetaWriter aiServiceMetaWriter = new AIServiceMetaWriter(getAccountId());
		Long aiServiceId = aiServiceMetaWriter.getAIServiceId(aiService.getServiceId());

		// An existing service row is reused; a new one starts with the service's default feature
		// value.
		if (aiServiceId == null) {
			aiServiceId = aiServiceMetaWriter.saveService(aiService.getServiceId(),
					AIServiceAccountProperty.Service_Default_Feature_Value.getInstance(aiService.getServiceId()).getFeatureValue());
		}
		// Marks this service row as the account's active AI service, whether it was just saved or
		// already present.
		aiServiceMetaWriter.createOrUpdateActiveAIService(aiServiceId);
	}

	public static void updateToken(Long accountId, Long tokenId, String apiKey) throws Exception {

		AIServiceMeta aiServiceMeta = new AIServiceMeta(accountId);
		AIServiceConnector aiServiceConnector = new AIServiceConnectorImpl(aiServiceMeta);

		JSONObject data = new JSONObject();
		data.put(TOKEN_ID, tokenId);
		data.put(API_KEY, apiKey);

		// The connector receives the token id and the new key as one JSON string.
		aiServiceConnector.updateAPIKeyToken(data.toString());
	}

	public static boolean deleteToken(Long accountId, Long tokenId) throws Exception {

		AIServiceMeta aiServiceMeta = new AIServiceMeta(accountId);
		AIServiceConnector aiServiceConnector = new AIServiceConnectorImpl(aiServiceMeta);

		// Local meta rows are removed only after the connector reports a successful delete; on
		// false nothing local changes.
		if (aiServiceConnector.deleteAPIKeyToken()) {
			AIServiceMetaWriter aiServiceMetaWriter = new AIServiceMetaWriter(accountId);
			aiServiceMetaWriter.deleteToken(tokenId);
			// For OPENAI as active service, the tokens stored under its service id are also
			// removed, beyond the single token id.
			if (aiServiceMeta.getActiveAIService().equals(AIService.OPENAI)) {
				aiServiceMetaWriter.deleteTokenByService(AIService.OPENAI.getServiceId());
			}
			return true;
		}
		return false;
	}
}
