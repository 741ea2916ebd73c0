/*
 * Contract for everything the integration engine asks of its hosting service: messages and i18n
 * lookups, persistence handles, caching, file handling, connection and connector metadata,
 * platform account and customer operations, permission checks, environments, system integrations
 * and logos. The interface fixes only signatures; callers reach an instance through
 * IEClientFactory.getInstance().getClientServiceInfo(), as AppComponent does. Many methods declare
 * throws Exception, so callers must handle or propagate checked failures.
 */
package com.zoho.creator.iengine.client;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Persistence;
import com.zoho.creator.deluge.services.connection.ConnectionInterface;
import com.zoho.creator.executionlimit.TaskDetails;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.exception.ResourceException;

import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IEClientServiceInfo
{
	public boolean routeToIntegrator(String srvName) throws Exception;
	public String getRedirectUrl(String callbackUrl);
	public boolean permitAuthKey(String authkey) throws Exception;
	public boolean IsProxyAllowedForUrl(String url);
	public boolean isResponseRestrictionRemovedEnabled();
	public String getServiceName();
	public TaskDetails getTaskExecutionObj(int tasktype, Long orgId ,Integer schedulerId);
	public long getPlanWorkflowLimit();
	public void validateEmailAddress(List<String> emailIDs);
	public boolean isPlatform();
	public String getIAMUrl();
	public boolean isOnPremiseVersion();	
	public void sendPushMessage(List userNames, String message, String payloadtitle, long ttl, String url, Long appId) throws Exception;
	public Map getFileContent(String fileid, String scope);
	/**
	 * There are two persistence handles, a public one and a user one, and callers choose the one
	 * that matches the data they read or write.
	 */
	public Persistence getPublicPersistence();
	public Persistence getUserPersistence();
	public boolean isProxyEnabledFor(String serviceName);
	/**
	 * The second overload adds an array of arguments for the message. Both overloads take the
	 * bundle name as their second parameter.
	 */
	public String getMessage(String Key, String bundle);
	public String getMessage(String Key, String bundle, String[] arguments);
	public String getSetupName();
	public DocumentBuilder getDocumentBuilder();
	public ConnectionInterface getConnectionMeta();
	/**
	 * Cache entries are addressed by a key together with a section object, and putToCGCache takes
	 * the same pair plus the value.
	 */
	public Object getFromCGCache(String cacheKey, Object cacheSection);
	public void putToCGCache(String cacheKey, Object cacheSection, Object object);
	/**
	 * Returns the admin zuid as a String, whereas IEClientUserInfo.getAdminZuid returns a Long.
	 */
	public String getAdminZuid();
	public void updateFileCnt(String fileIdString, Long userId) throws Exception;
	public void deleteFiles(String fileid, List<String> fileIds);
	public Boolean triggerCRMWF();
	public List<String> getTasksLinkName(Long applicationId, String appLinkName, boolean isWithParent) throws Exception;
	/**
	 * Maps a connection link name to its service link name. It declares only DataAccessException,
	 * so that is the one checked error callers must handle here.
	 */
	public String getServiceLinkName(String connectionLinkName) throws DataAccessException;
	public String getI18nValue(String key, String langName);
	/**
	 * The overloads look a connection up either by a text value or by its numeric id.
	 */
	public boolean isConnectionAvailable(String plainText);
	public boolean isConnectionAvailable(Long id);
	public void writeIntegrationLog(Long portalId, JSONObject requestMeta) throws Exception;
	public String getCheckoutWebhookUrl(String urlType, String appLinkName) throws Exception;
	public Integer getAppBucketType();
	public List<String> getProxyValue(Long portalId, String proxyKey) throws Exception;
	public boolean isProxyEnabled(Long portalId, String proxyKey) throws Exception;
	public boolean isNotificationEnabled(Long accountId, String keyname) throws Exception;
	public Long createIfNotExist(ConnectionInfo connectionInfo, boolean isSystemService) throws Exception;
	public Long getProductionEnvironmentId();
	public JSONObject getEnvironments() throws Exception;
	public String getLogoUrl(String serviceName);
	public boolean isConnectionAllowed(Long portalId, Long connectionId);
	public boolean isDatasourceAllowed(Long portalId, Long datasourceId);
	public String getScheme();
	Map<String, Object> getAdditionalHeaders(String serviceName);
	/**
	 * The platform operations from here through getTransactionDetails are mostly keyed by an
	 * account id, with some keyed by a product code, org id, zuid or transaction id. They return
	 * plain maps, lists, strings or Object rather than typed results, so callers read results by
	 * key.
	 */
	public List<Map<String,Object>> getPlatformPlanDetails(Long accountId, String customerId);
	public List<Map<String,Object>> getPlatformFeatureDetails(Long accountId);
	public Map<String,Object> getPlatformCurrentAccountDetails(Long accountId);
	public List<Map<String,Object>> getPlatformCurrentAccountUserDetails(Long accountId,String userId);
	public Map<String,Object> addPlatformUser(Long accountId, Map<String,Object> userDetails);
	public List<Map<String,Object>> getPlatformCurrentAccountCustomerDetails(Long accountId);
	public Map<String,Object> addPlatformCustomer(Long accountId, Map<String,Object> customerDetails);
	public String setCustomDomain(Long accountId, String customerDomainName);
	public String changePortalName(Long accountId, String changePortalName);
	public String removeCustomDomain(Long accountId);
	public String updateUsers(Long accountId, List<String> userDetails, String action);
	public String deleteUsers(Long accountId, List<String> userDetails);
	/**
	 * The two notifyUsers overloads differ in their second argument: one takes a notification
	 * code, the other a list of users. Both carry customer details as a map.
	 */
	public String notifyUsers(Long productcode, String notificationCode, Map<String,Object> customerDetails);
	public String notifyUsers(Long productcode, List<String> userDetails, Map<String,Object> customerDetails);
	public Map<String,String> createPaymentPage(Long accountId, Map<String,Object> pageDetails);
	public Object getSubscription(Long accountId);
	public List<Map<String,Object>> getPlatformWorkspaces(Long accountId,String zUserId);
	public Map<String, Long> getallOrgs(Long orgId, Long  zuid);
	public String triggerEmail(Long accountId, String notificationCode, Map<String,Object> customerDetails, String customerDomainName);
	public Map<String,String> getUserInfo(String zuid) ;
	/**
	 * The second overload adds a raw List of user details.
	 */
	public String changeDateTime(Long accountId, String domainNamedomain, String dateTime, Boolean isSandbox);
	public String changeDateTime(Long accountId, String domainNamedomain, String dateTime, Boolean isSandbox, List userDetails);
	public Map<String,String> getTransactionDetails(Long transactionId);
	public Map<String,String> revokeConnection(String connectionLinkName,String serviceName);
	/**
	 * One overload takes no arguments; the other takes an app link name, an identifier and a
	 * ResourceException.Resource kind.
	 */
	public boolean hasPermissionToAccessResource() throws Exception;
	public boolean hasPermissionToAccessResource(String appLinkName, Long identifer, ResourceException.Resource resource) throws Exception;
	/**
	 * The no-argument form returns a Long, so by type it can be null. The overload takes a
	 * connection id and declares throws Exception.
	 */
	public Long getAppId();
	public Long getAppId(Long connectionId) throws Exception;
	public void connectionStatusUpdatePostProcess(ZCConnection connection, boolean isEnable, String sharedBy) throws Exception;
	/**
	 * The system integration calls take the Connections.SystemService and
	 * Connections.SystemIntegration enums, so only services listed there can be passed. Results
	 * come back as org.json objects.
	 */
	public JSONObject fetchSystemIntegrationAuthParams(Connections.SystemService systemService) throws Exception;
	public JSONArray fetchAllSystemIntegration() throws Exception;
	public JSONObject fetchSystemIntegrationAuthParamOptions(Connections.SystemService systemService, String paramName, String filter_by) throws Exception;
	public boolean isSystemServiceFeatureEnabled(Connections.SystemService systemService);
	public boolean isPaymentAllowed();
	public JSONObject fetchSystemIntegration(Connections.SystemIntegration systemIntegration, boolean include_gateway_info, String appLinkName) throws Exception;
	public JSONObject configureSystemIntegration(Connections.SystemIntegration systemIntegration, JSONObject authParam, String appLinkName) throws Exception;
	public boolean enableDisableAppAccess(Connections.SystemService systemService, String appLinkName, boolean is_enable) throws Exception;
	public String getDefaultLogo();
	/**
	 * The overloads take the app either by numeric id, as a primitive long that cannot be null, or
	 * by link name.
	 */
	public Long getCurrentEnvironmentId(long appId);
	public Long getCurrentEnvironmentId(String appLinkName);
	public boolean isConnectedActionRefered(Long connectedActionId);
	/**
	 * The logo methods take either the connector (for upsert) or a logo key string.
	 */
	public boolean upsertLogo(ConnectorInfo connectorInfo) throws Exception;
	public void deleteLogo(String logoKey) throws Exception;
	public String getStratusUrl(String logoKey) throws Exception;
	public boolean isE2EEEnabled();
	public Map<String, String> getE2EEncryptionMap();

	/**
	 * The client configurations of that connector that the current application's connections use.
	 */
	public JSONArray getClientConfigIdsForApplication(String serviceLinkName) throws Exception;
	public List<Integer> getTypeFieldsExcludedForIntegrationField();
	public boolean isPivotReportAvailable();

	/**
	 * Names a connector's deluge name may not take as they are.
	 */
	public java.util.Set<String> getDelugeNameRestrictedKeywordsList();

	/**
	 * Takes the id of a deleted connection and declares throws Exception, like
	 * updateAppModifiedTime below.
	 */
	public void trackDeletedConnectionsInADLM(Long connectionId) throws Exception;
	public void updateAppModifiedTime(Long appId) throws Exception;
	public boolean isDeveloperZoneAccount() throws Exception;
	/**
	 * Takes the connection and an action name.
	 */
	public void makeDefaultGateway(ZCConnection conn , String actionName) throws Exception;

	/**
	 * The time (epoch millis) in the application's date format and time zone.
	 */
	public String getAppDateTime(Long appId, Long timestamp);
}
