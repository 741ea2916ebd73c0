/*
 * Manages the SYSTEM connection behind each platform AI service. A key is validated through
 * PlatformAIClient, a connection is created or reused, the key is stored as that connection's
 * authorization in the production environment, and a default feature value is recorded on it. The
 * read side returns a masked key, and it finds the active service by taking the first enabled
 * connection among the public internal connectors. It then reports that service's configuration
 * with per-feature flags. Feature values are resolved from the connection's partition id first,
 * then the account's AIServiceMeta, then the service default.
 */
package com.zoho.creator.ai;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.ai.exception.AIException;
import com.zoho.creator.ai.meta.AIServiceAccountProperty;
import com.zoho.creator.ai.meta.AIServiceMeta;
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

public class AIConnectionUtil {

    /**
     * Key of the secret inside a connection's auth JSON, and also the key of the masked value
     * returned by getAPIKey.
     */
    public static final String API_KEY = "api_key";
    /**
     * Nested key inside the validation response's error object that holds the message object.
     */
    public static final String API_ERROR = "api_error";
    public static final String TOKEN_ID = "token_id";
    private static final Logger LOGGER = Logger.getLogger(AIConnectionUtil.class.getName());

    /**
     * Passes a null key, so a successful validation only ensures the connection exists and stores
     * no authorization.
     */
    public static String createPortal(AIService aiService) throws Exception {
        return createPortal(aiService, null, false);
    }

    /**
     * Returns the connection id as text; because String.valueOf receives a null Long when
     * createToken returns null, the result is then the string "null".
     */
    public static String createPortal(AIService aiService, String apiKey, boolean isTokenAvailable) throws Exception {
        return String.valueOf(createToken(apiKey, aiService));
    }

    /**
     * A response carrying the data key counts as a valid key and yields the connection id. A
     * non-empty error entry makes it throw an AIException carrying error.api_error.message. A
     * response with neither returns null.
     */
    public static Long createToken(String apiKey, AIService aiService) throws Exception {
        Connections.SystemService systemService = aiService.getSystemService();
        JSONObject responseObj = PlatformAIClient.getInstance().validateToken(apiKey, systemService);
        if (responseObj.has(APIConstants.Common.DATA.getKey())) {
            ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);
            connectionInfo.setDisplayName(systemService.getServiceLinkName());
            connectionInfo.setLinkName(systemService.getConnectionLinkName());
            connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, systemService.getServiceLinkName()));
            // Returns the id of the service's connection, creating it first when it does not
            // exist, so repeated calls reuse one connection.
            Long connId = IEClientFactory.getInstance().getClientServiceInfo().createIfNotExist(connectionInfo, false);
            if (apiKey != null) {
                ZCConnection openAIConnection = ZCConnection.getInstance(connId);
                // A fresh authorization record is built here, whereas updateToken edits the one
                // already held by the connection's creator.
                ConnectionAuthInfo connAuthInfo = new ConnectionAuthInfo();
                JSONObject authJson = new JSONObject();
                authJson.put("api_key", apiKey);
                connAuthInfo.setAuthInfo(authJson);
                connAuthInfo.setConnectorConfigId(openAIConnection.getConnectorConfigId());
                connectionInfo.setConnectionAuthInfo(connAuthInfo);
                // The authorization is bound to the production environment only.
                Long productionEnvId = EnvironmentUtil.getProductionEnvironmentId();
                connectionInfo.setEnvironmentId(productionEnvId);
                connectionInfo.setConnectionId(connId);
                connectionInfo.setConnector(openAIConnection.getConnector());
                AuthorizationProvider.getInstance().create(connectionInfo);
                // Seeds this service's default feature value only when the connection has no
                // partition id yet, since getFeaturePropertyForService reads a present partition
                // id before any default.
                if(openAIConnection.getPartitionId()==null) {
                    ZCUserConnectionProcessor.getInstance().updateFeatureProperty(AIServiceAccountProperty.Service_Default_Feature_Value.getInstance(aiService.getServiceId()).getFeatureValue().longValue(), openAIConnection.getConnectionId());
                }
            }
            return connId;
        } else if (!StringUtils.isEmpty(responseObj.optString(APIConstants.Common.ERROR.getKey()))) {
            throwAIException((((JSONObject) responseObj.get(APIConstants.Common.ERROR.getKey())).optJSONObject(API_ERROR)).optString(APIConstants.Common.MESSAGE.getKey()));
        }
        return null;
    }

    /**
     * Same validation and result rules as createToken, but the service comes from its link name.
     * It rewrites the creator's existing authorization, with the user id set to the creator and
     * the environment given as a one-element list.
     */
    public static Long updateToken(String apiKey, String serviceLinkName) throws Exception {
        Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(serviceLinkName);
        JSONObject responseObj = PlatformAIClient.getInstance().validateToken(apiKey, systemService);
        if (responseObj.has(APIConstants.Common.DATA.getKey())) {
            ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);
            connectionInfo.setDisplayName(systemService.getServiceLinkName());
            connectionInfo.setLinkName(systemService.getConnectionLinkName());
            connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, systemService.getServiceLinkName()));
            Long connId = IEClientFactory.getInstance().getClientServiceInfo().createIfNotExist(connectionInfo, false);
            if (apiKey != null) {
                ZCConnection openAIConnection = ZCConnection.getInstance(connId);
                ConnectionAuthInfo connAuthInfo = openAIConnection.getUserAuthorization(openAIConnection.getCreatedBy());
                JSONObject authJson = new JSONObject();
                authJson.put("api_key", apiKey);
                connAuthInfo.setAuthInfo(authJson);
                connAuthInfo.setConnectorConfigId(openAIConnection.getConnectorConfigId());
                connectionInfo.setConnectionAuthInfo(connAuthInfo);
                connectionInfo.setConnectionId(connId);
                connectionInfo.setConnector(openAIConnection.getConnector());
                connectionInfo.setUserId(openAIConnection.getCreatedBy());
                Long productionEnvId = EnvironmentUtil.getProductionEnvironmentId();
                List<Long> envIds = new ArrayList<Long>();
                envIds.add(productionEnvId);
                connectionInfo.setEnvironmentIds(envIds);
                AuthorizationProvider.getInstance().create(connectionInfo);
                if(openAIConnection.getPartitionId()==null) {
                    // Here the default is looked up for service id 1, not for the service resolved
                    // from the link name.
                    ZCUserConnectionProcessor.getInstance().updateFeatureProperty(AIServiceAccountProperty.Service_Default_Feature_Value.getInstance(1).getFeatureValue().longValue(), openAIConnection.getConnectionId());
                }
            }
            return connId;
        } else if (!StringUtils.isEmpty(responseObj.optString(APIConstants.Common.ERROR.getKey()))) {
            throwAIException((((JSONObject) responseObj.get(APIConstants.Common.ERROR.getKey())).optJSONObject(API_ERROR)).optString(APIConstants.Common.MESSAGE.getKey()));
        }
        return null;
    }

    /**
     * Deletes the authorization in every environment the connection is connected to. Any
     * exception, including a failed lookup, is logged and turned into a false result instead of
     * propagating.
     */
    public static boolean deleteToken(String serviceLinkName) throws Exception {
        try {
            Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(serviceLinkName);
            ZCConnection openAIConnection = ZCConnection.getInstance(systemService);
            ConnectionInfo connInfo = new ConnectionInfo();
            connInfo.setConnector(openAIConnection.getConnector());
            connInfo.setConnectionId(openAIConnection.getConnectionId());
            connInfo.setEnvironmentIds(openAIConnection.getConnectedEnvironmentIds());
            AuthorizationProvider.getInstance().delete(connInfo);
            return true;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "AIConnectionUtil :: Exception Updating API Key", e);
            return false;
        }
    }

    /**
     * Keeps the first 3 and last 4 characters and stars everything between. For example,
     * "abcdefghijkl" (12 chars) gets 12-3-4 = 5 stars and becomes "abc*****ijkl". Inputs shorter
     * than 4 characters make substring throw StringIndexOutOfBoundsException, and inputs of 7 or
     * fewer get no stars.
     */
    private static String getMaskedApiKey(String input) {
        int unmaskedStartingLength = 3;
        int unmaskedEndingLength = 4;
        StringBuilder maskedStringBuilder = new StringBuilder(input.substring(0, unmaskedStartingLength));
        for (int index = 0; index < input.length() - unmaskedStartingLength - unmaskedEndingLength; index++) {
            maskedStringBuilder.append('*');
        }
        maskedStringBuilder.append(input.substring(input.length() - unmaskedEndingLength));
        return maskedStringBuilder.toString();
    }

    /**
     * Yields an empty array when the service has no connection or it is not connected. Otherwise
     * it yields a one-element array whose single object holds the masked key.
     */
    public static JSONArray getAPIKey(String serviceLinkName) throws Exception {
        Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(serviceLinkName);
        ZCConnection aiConnection = ZCConnection.getInstance(systemService);
        if (aiConnection == null || !aiConnection.isConnected()) {
            return new JSONArray();
        }
        String apiKey = getMaskedApiKey(aiConnection.getAuthDetails().getString(API_KEY));
        JSONArray dataArr = new JSONArray();
        JSONObject dataObj = new JSONObject();
        dataObj.put(API_KEY, apiKey);
        dataArr.put(dataObj);
        return dataArr;
    }

    /**
     * Overwrites the feature property stored for the service's existing connection with the given
     * value.
     */
    public static void updateAIFeatureProperty(Long accountId, AIService aiService, Long featurePropertyValue) throws Exception {
        Connections.SystemService systemService = aiService.getSystemService();
        ZCConnection openAIConnection = ZCConnection.getInstance(systemService);
        ZCUserConnectionProcessor.getInstance().updateFeatureProperty(featurePropertyValue, openAIConnection.getConnectionId());
    }

    public static void updatePlatformAIOrgOwner(String newOwnerZuid) {
    }

    /**
     * Logs at SEVERE before throwing, so every validation failure reported this way leaves a log
     * entry.
     */
    public static void throwAIException(String message) throws AIException {
        LOGGER.log(Level.SEVERE, "AI_SERVICE_ERROR:{0}", message);
        throw new AIException(message);
    }

    public static JSONObject getActiveAIConfigurations() throws Exception {
        return getAIConnectionConfigurations();
    }

    /**
     * activeAIService is 0 when the first enabled connection found is missing or not connected.
     * The scan does not continue to later services in that case. Otherwise the result carries the
     * service id, the connector display name, hasToken true, mode 1, and the feature flags.
     */
    private static JSONObject getAIConnectionConfigurations() throws Exception {
        ZCConnection activeAIConnection = fetchActiveAIServiceConnection();
        JSONObject configurations = new JSONObject();
        if (activeAIConnection != null && activeAIConnection.isConnected()) {
            String connectorLinkName = activeAIConnection.getConnector().getLinkName();
            // Account-level meta, used only as the fallback when the connection carries no
            // partition id.
            AIServiceMeta aiServiceMeta = AIServiceMeta.getInstance(getAccountId());
            // The connector's link name is treated as a service link name to map the connection
            // back to its AIService.
            Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(connectorLinkName);
            AIService aiService = AIService.getInstance(systemService);
            configurations.put("activeAIService", aiService.getServiceId());
            configurations.put("aiServiceName", activeAIConnection.getConnector().getDisplayName());
            configurations.put("hasToken", true);
            configurations.put("mode", 1);
            Integer featurePropertyvalue = getFeaturePropertyForService(aiServiceMeta, aiService.getServiceId());
            configurations.put("features", getFeatureProperties(featurePropertyvalue));
        } else {
            configurations.put("activeAIService", 0);
        }
        return configurations;
    }

    /**
     * One boolean per id in featuresList, keyed by the id's string form, is decided by an
     * AIServiceAccountProperty built from the integer. A null featureValue throws
     * NullPointerException at intValue.
     */
    public static JSONObject getFeatureProperties(Integer featureValue) {
        JSONObject features = new JSONObject();
        AIServiceAccountProperty featureProperty = new AIServiceAccountProperty(featureValue.intValue());
        AIServiceAccountProperty.featuresList.forEach((featureId) -> {
            features.put(featureId.toString(),
                    featureProperty.isFeatureEnabled(featureId));
        });
        return features;
    }

    /**
     * Reads ZC_ACCOUNT_ID from the first row returned for ZC_Account. The try-with-resources block
     * closes the data set even when the read fails.
     */
    public static Long getAccountId() throws ZCLSQLException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
        selectQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            zcDataSet.next();
            return (Long) zcDataSet.getValue(1);
        }
    }

    /**
     * optInt returns 0 when no service is active, and that 0 is passed unchanged to
     * AIService.getInstance.
     */
    public static AIService getActiveAIService() throws Exception {
        JSONObject aiServiceConfig = AIConnectionUtil.getActiveAIConfigurations();
        Integer aiServiceId = aiServiceConfig.optInt("activeAIService");
        return AIService.getInstance(aiServiceId);
    }

    /**
     * The order is to ensure the connection exists, enable it if it is DISABLED, and only then
     * disable the other AI service connections. Because of this order, the chosen service is
     * enabled before the rest are switched off.
     */
    public static void upsertActiveAIService(String serviceLinkName) throws Exception {
        Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(serviceLinkName);
        ZCConnection zcConnection = ZCConnection.getInstance(systemService);
        if (zcConnection == null) {
            zcConnection = createAIConnection(systemService);
        }
        if (zcConnection.getStatus().equals(ZCConnection.ConnectionStatus.DISABLED)) {
            ConnectionInfo connectionInfo = new ConnectionInfo();
            connectionInfo.setConnectionId(zcConnection.getConnectionId());
            connectionInfo.setConnectionType(zcConnection.getType());
            connectionInfo.setConnectionStatus(ZCConnection.ConnectionStatus.ENABLED);
            ZCUserConnectionProcessor.getInstance().toggleConnectionStatus(connectionInfo);
        }
        ConnectionUtil.disableOtherAIServiceConnections(serviceLinkName);
    }

    /**
     * Creates or reuses the service's SYSTEM connection without storing any key, mirroring the
     * first half of createToken.
     */
    private static ZCConnection createAIConnection(Connections.SystemService systemService) throws Exception {
        ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);
        connectionInfo.setDisplayName(systemService.getServiceLinkName());
        connectionInfo.setLinkName(systemService.getConnectionLinkName());
        connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, systemService.getServiceLinkName()));
        connectionInfo.setConnectionType(ZCConnection.ConnectionType.SYSTEM);
        Long connId = IEClientFactory.getInstance().getClientServiceInfo().createIfNotExist(connectionInfo, false);
        return ZCConnection.getInstance(connId);
    }

    public static boolean checkAIConnectionExists() throws Exception {
        return false;
    }

    /**
     * Precedence is the connection's partition id, then the meta value, then the service default.
     * For example, a connection with partition id 5 yields 5. With no connection or no partition
     * id, a non-null meta value wins, and otherwise the default value for that service id is used.
     */
    public static Integer getFeaturePropertyForService(AIServiceMeta aiServiceMeta, int serviceId) throws Exception {
        Integer featureProperty = null;
        AIService aiService = AIService.getInstance(Integer.valueOf(serviceId));
        Connections.SystemService systemService = aiService.getSystemService();
        ZCConnection zcConnection = ZCConnection.getInstance(systemService);
        featureProperty = (zcConnection != null && zcConnection.getPartitionId() != null) ? zcConnection.getPartitionId().intValue() : null;
        if (featureProperty == null) {
            featureProperty = aiServiceMeta.getFeaturePropertyForService(serviceId) != null ? aiServiceMeta.getFeaturePropertyForService(serviceId) : AIServiceAccountProperty.Service_Default_Feature_Value.getInstance(Integer.valueOf(serviceId)).getFeatureValue();
        }
        return featureProperty;
    }

    /**
     * Walks the connectors returned for this context in list order and returns the first
     * connection that exists and is enabled. An empty list, or a list with no enabled connection,
     * gives null.
     */
    private static ZCConnection fetchActiveAIServiceConnection() throws Exception {
        List<ServiceInfo> serviceInfoList = null;
        IntegrationContext.ContextVariant contextVariant = IntegrationContext.fromValue(11);
        serviceInfoList = ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC).fetchInternalConnectorsByContext(contextVariant);
        for (ServiceInfo serviceInfo : serviceInfoList) {
            Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(serviceInfo.getServiceLinkName());
            ZCConnection aiConnection = ZCConnection.getInstance(systemService);
            if (aiConnection != null && aiConnection.isEnabled()) {
                return aiConnection;
            }
        }
        return null;
    }
}
