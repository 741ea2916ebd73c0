/*
 * Declares the host-side service callbacks the engine calls for routing, connection checks, file
 * and cache access, environments, notifications, and platform account, user, domain and payment
 * operations. Only abstract methods are declared, so all behaviour, shared state and call order
 * live in an implementing class; callers reach an instance through
 * IEClientServiceInterface.getClientServiceInfo. Many methods declare throws Exception, so callers
 * must handle checked failures, while the rest can fail only with unchecked exceptions.
 */
package com.zoho.creator.iengine.client;

import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface IEClientServiceInfo {
	public boolean routeToIntegrator(String serviceName) throws Exception;
	public String getRedirectUrl(String serviceName);
	public boolean permitAuthKey(String authVal) throws Exception;
	public boolean isResponseRestrictionRemovedEnabled();
	/**
	 * serialId is a primitive int while orgId and capacityId are boxed, so only the last two can
	 * be null; the caller must cast the untyped Object result.
	 */
	public Object getTaskExecutionObj(int serialId, Long orgId,Integer capacityId);
	public long getPlanWorkflowLimit();
	public void validateEmailAddress(List<String> emailAddress);
	public boolean isPlatform();
	public String getIAMUrl();
	public boolean isOnPremiseVersion();
	public void sendPushMessage(List deviceTokens, String messageTitle, String alert, long orgId, String sound, Long assetId) throws Exception;
	public Map getFileContent(String fileId , String extension);
	/**
	 * Overloads getFileContent with an int appBucketType; both forms return a raw Map, so key and
	 * value types are not checked at compile time.
	 */
	public Map getFileContent(String fileId , String extension, int appBucketType);
	public boolean isProxyEnabledFor(String accountId);
	public String getSetupName();
	/**
	 * The get and put cache methods take unrelated parameters, mostly untyped Objects, so only the
	 * implementation decides how a stored entry is found again.
	 */
	public Object getFromCGCache(String key, Object expiryTime);
	public void putToCGCache(String zusroid, Object details, Object appName);
	public String getAdminZuid();
	public void updateFileCnt(String fileId , Long orgId) throws Exception;
	public void deleteFiles(String fileId, List<String> fileTypes);
	/**
	 * Returns a boxed Boolean; unboxing a null result into a boolean throws NullPointerException.
	 */
	public Boolean triggerCRMWF();
	public List<String> getTasksLinkName(Long orgId , String serviceName , boolean isFromDnd) throws Exception; 
	/**
	 * Overloaded on a String name and a Long id; a bare null argument fits both overloads and
	 * fails to compile without a cast.
	 */
	public boolean isConnectionAvailable(String serviceName);
	public boolean isConnectionAvailable(Long connId);
	public void writeIntegrationLog(Long connId,JSONObject connName) throws Exception;
	public String getCheckoutWebhookUrl(String orgId,String httpMethod) throws Exception;
	/**
	 * Returns a boxed Integer, while getFileContent takes a primitive int bucket type, so passing
	 * a null result there throws NullPointerException on unboxing.
	 */
	public Integer getAppBucketType();
	public List<String> getProxyValue(Long connId , String serviceNane) throws Exception;
	public boolean isProxyEnabled(Long connId , String serviceNane) throws Exception;
	public boolean isNotificationEnabled(Long connId, String serviceName) throws Exception;
	public Long createIfNotExist(ConnectionInfo connectionInfo,boolean isAutoTriggered) throws Exception;
	public Long getProductionEnvironmentId();
	public Long getProductionAppId(Long orgId) throws Exception;
	/**
	 * Overloaded on a primitive long and a String; a null argument can only match the String form.
	 */
	public Long getCurrentEnvironmentId(long appId);
	public Long getCurrentEnvironmentId(String env);
	public JSONObject getEnvironments() throws Exception;
	public boolean isConnectionAllowed(Long connectionId,Long orgId);
	public boolean isConnectionRefered(Long connId) throws Exception;
	public boolean isPaymentAllowed();
	public boolean isDatasourceAllowed(Long serviceId,Long connectionId);
	public void connectionStatusUpdatePostProcess(ZCConnection zcConnector,boolean isZFSuccess,String status) throws Exception;
	public void makeDefaultGateway(ZCConnection conn , String actionName) throws Exception;
	public Map<String, Object> getAdditionalHeaders(String serviceName);
	public List<Map<String, Object>> getPlatformPlanDetails(Long orgId,String accessType);

	//platform
	public List<Map<String, Object>> getPlatformFeatureDetails(Long orgId);

	public Map<String, Object> getPlatformCurrentAccountDetails(Long orgId);

	public List<Map<String, Object>> getPlatformCurrentAccountUserDetails(Long orgId,String filter);

	public Map<String, Object> addPlatformUser(Long orgId,Map<String, Object> reqMap);

	public List<Map<String, Object>> getPlatformCurrentAccountCustomerDetails(Long orgId);

	public Map<String, Object> addPlatformCustomer(Long orgId,Map<String, Object> reqMap);
	
	public String setCustomDomain(Long orgId , String domain);
	
	public String changePortalName(Long orgId,String portalName);
	
	public String removeCustomDomain(Long orgId);
	
	public String updateUsers(Long orgId , List<String> userInfo , String action);
	
	public String deleteUsers(Long orgId , List<String> userInfo);
	
	public String notifyUsers(Long orgId , String email , Map<String,Object> details);
  
	/**
	 * notifyUsers has a single-address String form and a List form; a bare null argument is
	 * ambiguous between them and needs a cast.
	 */
	public String notifyUsers(Long orgId , List<String> emails , Map<String,Object> details);	
	public  Map<String, String> createPaymentPage(Long orgId , Map<String,Object> payDetail);
    
	public Object getSubscription(Long orgId);

	public  List<Map<String, Object>> getPlatformWorkspaces(Long orgId,String zuid);

	public Map<String, Long> getallOrgs(Long zuid , Long OrgId);

	public String triggerEmail(Long orgId, String clientId , Map<String,Object> dataMap , String ihubEmailToken);
	
	public Map<String, String> getUserInfo(String requestItemHeader);
	
	/**
	 * is12HourTime is a boxed Boolean and may be passed as null; the second overload adds a raw
	 * List named login whose elements are unchecked.
	 */
	public String changeDateTime(Long orgId, String timeZone, String dateFormat, Boolean is12HourTime);
	
	public String changeDateTime(Long orgId, String timeZone, String dateFormat, Boolean is12HourTime,List login);
	
	public Map<String, String> getTransactionDetails(Long memberId);
	
	public Map<String, String> revokeConnection(String connectionId,String orgId);
	
	public String getServiceUrl(String serviceKey);
	
	public boolean isCRMSandbox (String orgId);
	
	public void toggleConnectionAccess(Long orgId,String connectionName, boolean isAccessEnabled) throws Exception ;
	
	public String getDefaultLogo();
	
	public String getStratusUrl(String documentId) throws Exception;
	
	public boolean upsertLogo(ConnectorInfo connectorInfo) throws Exception;

	public void deleteLogo(String connectorName) throws Exception;
}
