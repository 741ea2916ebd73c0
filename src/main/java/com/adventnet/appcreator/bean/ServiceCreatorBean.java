/*
 * Declares the service-side contract as one interface with only abstract methods: application,
 * account, plan, API, schedule, data-space, extension, vertical-client, e-discovery and usage
 * operations, plus a large block of entity lookups. Every method whose name ends in SCB takes a
 * ZCServiceClients as its last parameter, and those lookups return an entity, an Iterator, a List
 * or an Optional. Most methods declare throws Exception, but some declare nothing, some only
 * DataAccessException or ServiceCreatorException, and one declares Throwable, which decides what a
 * caller must catch. Several names are overloaded and are told apart only by parameter count or
 * parameter types.
 */
package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.accounts.ediscovery.agent.LegalRequest;
import com.zoho.creator.authorization.signup.WorkspaceContext;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Contact;
import com.zoho.creator.entitymodel.appcreator.Extension;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.entitymodel.appcreator.Service_Contact;
import com.zoho.creator.entitymodel.appcreator.Subscriptions;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.extension.install.bean.ExtensionInstallBean;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceAPI;
import com.zoho.creator.platform.metaobject.ZCServiceApproval;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServiceHandlers;
import com.zoho.creator.platform.metaobject.ZCServiceLive;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.platform.metaobject.ZCServiceSettings;
import com.zoho.creator.platform.metaobject.ZCServiceTemplates;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.deluge.dto.ZCPHelperScriptInfo;
import com.zoho.creator.service.deluge.dto.ZCPScriptInfo;
import com.zoho.creator.service.deluge.dto.ZCPScriptOutPut;
import com.zoho.creator.service.pricing.ServicePlanInfo;
import com.zoho.creator.service.space.ServiceOrgSpace;
import com.zoho.creator.service.space.ServiceSpace;
import com.zoho.creator.service.task.ServiceClientSignupTask;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.verticals.space.DataSpaceInfo;
import com.zoho.deluge.execute.Resultant;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.json.JSONObject;
import java.util.HashMap;
import com.zoho.creator.service.exception.ServiceCreatorException;

/**
 * An implementation must supply every method below, since none has a default body.
 */
public interface ServiceCreatorBean {

	Long createService(String name,String description,String linkName,boolean favorite,WorkflowBean workflowBean) throws Exception;

	Map<String,Long> importService(String appLinkName,String description, boolean favorite,WorkflowBean workflowBean) throws Exception;

	/**
	 * MissingMetaObjectException and DataAccessException are listed beside Exception, but
	 * Exception already covers them, so catching Exception is enough at call sites.
	 */
	ZCService getService(Long accountId) throws MissingMetaObjectException, DataAccessException, Exception;

	ZCApplication getZCApplication(Long developerAppId) throws Exception;

	ZCApplication getApplication(String appLinkName) throws Exception;

	void addDataspace(ServiceClientSignupTask.Variables variables) throws Exception;

	Long publishMarketPlacePackage(Long accountId,Long serviceId,Long zuid,Long appId, String packageName,String linkName,boolean publicToOrg, Long versionId) throws Exception;

	void syncPublishToIde(String appName,String packageName,Long zuid,JSONObject jsonObject) throws Exception;

	Row getSandboxRow(Long stageAppId) throws Exception;

	Long getSandboxAppId(Long stageAppId) throws Exception;
	
	/**
	 * The app is picked by a service id together with a ServiceCreatorUtils.ServiceType value.
	 */
	Long getAppId(Long serviceId,ServiceCreatorUtils.ServiceType serviceType) throws Exception;

	boolean isProductionApp(Long appId) throws Exception;

	boolean isStageApp(Long appId) throws Exception;

	boolean isIdeApp(Long appId) throws Exception;

	void confirmAcceptInvitation(Long invId,Long zcAccInvIv,Long accountId,CreatorUser creatorUser, int planVersion) throws Exception;

	/**
	 * The throws clause already includes Exception, so the two narrower exceptions add no extra
	 * catch duty for callers.
	 */
	Long getSuperAdminZuid() throws DataAccessException, MissingMetaObjectException, Exception;

	Resultant executeServiceAppFunction(String funcName,String linkName,ZCApplication zcApplication,Hashtable<String,Object> args) throws Exception;

	String mapFreeDataSpace(ServiceClientSignupTask.Variables variables, ServiceSpace serviceSpace, boolean isInteractive) throws Exception;

	String mapEDiscoveryDataSpace(ServiceClientSignupTask.Variables variables, ServiceOrgSpace serviceOrgSpace) throws Exception;

	void initDataSpaceCreationSchedules(int iterator, String email, Long zuid, String pattern) throws Exception;

	void updatePrimaryEmailForServiceClient(Long userId, String previousEmailID, String emailID, String accountName) throws Exception;

	/**
	 * Declares no checked exception and returns a String, so call sites need no try block for it.
	 */
	String deletePortalDomains(String emailID);

	String getSuperAdminEmail() throws DataAccessException, MissingMetaObjectException, Exception;

	String getScreenName(String emailID) throws DataAccessException, MissingMetaObjectException, Exception;

	String createPortal() throws Exception;

	Long scheduleServiceTask(SystemScheduler scheduler,String appName, String userName, Long cronIntervalInMillis) throws Exception;

	void deleteSchedule(Long cronTime) throws Exception;

	void changeOwner(Long serviceId,Long zuid,String templateName) throws Exception;

	void updateServicePlan(ServicePlanInfo servicePlanInfo) throws Exception;

	void addServicePlan(ServicePlanInfo servicePlanInfo) throws Exception;

	/**
	 * The used, free and total counts are all keyed by plan id and return a primitive int, so an
	 * implementation cannot return null.
	 */
	int getUsedServiceAccountCount(Long planId) throws Exception;
	
	int getFreeServiceAccountCount(Long planId) throws Exception;

	int getTotalServiceAccountCount(Long planId) throws Exception;

	/**
	 * This overload narrows the total count with a caller-supplied Criteria; the one-argument form
	 * takes no scope.
	 */
	int getTotalServiceAccountCount(Long planId, Criteria scopeCriteria) throws Exception;
	
	Long createApi(Long accountId,String name,Long appId,String linkName,String type,String description) throws Exception;

	void updateAPI(Long apiId,Long accountId,String name,Long appId,String linkName,String type, String description) throws Exception;

	void deleteApi(Long accountId,Long apiId) throws Exception;

	void upgradeToProduction(String linkName,String versionNo,Long stageAppId,Long zuid,Long serviceId, Long majorVersion,String[] typesToClient) throws Exception;

	/**
	 * The two boolean flags come after the ZCService; swapping them would still compile, so
	 * argument order must be checked by hand.
	 */
	void deletePlatformAccount(Long serviceId,Long contactId,String linkName,ZCService zcService,boolean sastaDeployment,boolean overrideCheck) throws Exception;

	void disableUserSchedules() throws Exception;

	ZCServiceClients getZCServiceClients(Long accountId) throws Exception;

	ZCServiceHandlers getZCServiceHandlers(Long accountId) throws Exception;
	
	ZCServiceLive getZCServiceLive(Long accountId) throws Exception;

	ZCServiceApproval getZCServiceApproval(Long accountId) throws Exception;

	ZCServiceSettings getZCServiceSettings(Long accountId) throws Exception;

	ZCServiceTemplates getZCServiceTemplates(Long accountId) throws Exception;
	
	ZCServiceAPI getZCServiceAPI(Long accountId) throws Exception;
	
	ZCServicePlan getZCServicePlan(Long accountId) throws Exception;

	void markBookingsUserAsActive(String emailId,Long zuid) throws Exception;
	
	Long getLatestPublishedMajorVersion(Long serviceId,Long zuid) throws Exception;

	ZCPScriptOutPut executeScriptForPlatform(ZCPScriptInfo scriptInfo) throws Exception;

	void publishToClient(String zsAppLinkName,Long appId,Long zuid,Long environmentId,String packageName,Long versionId, String clientData) throws Exception;
	
	Long getEDiscoveryJobId () throws Exception;

	void handleEDiscoveryExport(EDiscoveryRequest request) throws Exception;

	void handleEDiscoveryLegalExport(LegalRequest request, String appLinkName) throws Exception;
	
	void handleEDiscoveryImport(EDiscoveryRequest request) throws Exception;

	void addBookingsDataspace(String linkName, String clientLinkName) throws Exception;

	String updateAccount(String accountName,String emailId,Long zuid) throws Exception;

	void reserveBookingsEDiscoveryDataSpace(String linkName, String clientLinkName) throws Exception;

	void addBookingsEDiscoveryDataspace(String linkName, String clientLinkName) throws Exception;

	/**
	 * Overloaded: this no-argument form and the one taking an EDiscoveryRequest are separate
	 * abstract methods that an implementation must both provide.
	 */
	void handleDcmImportCallback() throws Exception;

	void handleDcmImportCallback(EDiscoveryRequest request) throws Exception;

	void handleDcmDestCallback() throws Exception;

	void updateSpaceIdTable(UpdateQuery spaceIdTableUpdate) throws Exception;

	void deleteZCCustomDomainUrls(Criteria columnCriteria) throws Exception;

	/**
	 * The second argument is a bare String next to the query, so its meaning rests wholly on the
	 * implementation.
	 */
	Iterator<Row> getZuidIterator(SelectQuery selectQuery, String string) throws Exception;

	Row getMyUserRow(SelectQuery selectQuery) throws Exception;

	void deleteClientPortalDomains(String linkName) throws Exception;

	/**
	 * Declares no checked exception, unlike its neighbours, and takes a module type and a status
	 * from PackageConstants enums.
	 */
	void updateComponentModifiedTime(Long zuId, PackageConstants.PackageComponentType moduleName, Long applicationId, PackageConstants.PackageComponentStatus status);

	Long createExtensionBuilderWorkspace(Long userId, String workspaceName) throws Exception;

	void addSigmaWorkspace(Long componentId, String linkName) throws Exception;

	DataObject createExtension(Extension extensionRow, String ownerEmailId) throws Exception;

	String createAndSyncExtensionVersion(Long extensionId, Long zuid, String versionNo, String deployId) throws Exception;

	/**
	 * Returns Optional<String>, so an absent UUID shows as an empty Optional and not as null.
	 */
	Optional<String> getExtensionUUID(Long extensionId) throws Exception;

	void installExtension(ExtensionInstallBean extensionInstallBean) throws Exception;

	void updateInstalledExtension(ExtensionInstallBean extensionInstallBean) throws Exception;

	void publishToVerticalClient(Long appId, String name) throws Exception;
	
	/**
	 * Declares throws Throwable, so a caller must catch or declare Throwable, not just Exception.
	 */
	void importAppToVerticalClients(Long zrId, Long appId, String string, Long stageEnvId, Long versionNo) throws Throwable;

	void reserveVerticalClientSpace(String linkName, String verticalPackageName, String verticalName,int verticalId) throws Exception;
	
	void verticalClientSignup(DataSpaceInfo dataSpaceInfo) throws Exception;

	Long getDevelopmentAppId(String appName) throws Exception;

	void updateFreeDataSpaceToBeCreated(Long serviceId,Long zuId,int customInputInt) throws Exception;

	Long getDeveloperAppId(Long serviceId) throws Exception;

	String getLatestVersionNo(Long accountId) throws Exception;

	/**
	 * Takes a primitive long package id, so a null id fails with NullPointerException at unboxing
	 * on the caller's side.
	 */
	DataObject getInstallationAppProgressDataObject(long packageId) throws Exception;
	
	Environment getStageEnvironment() throws Exception;

	String getLatestVersionNoFromDeveloper(Long serviceId) throws Exception;

	String getProductionAppLinkName(String appLinkName) throws Exception;
	
	Subscriptions getSubscriptionSCB(Long subscriptionId,ZCServiceClients zcServiceClients) throws Exception;

	Iterator<Subscriptions> getSubscriptionEntitiesSCB(Long zcServiceClientId, ZCServiceClients zcServiceClients)	throws Exception;
	
	/**
	 * Returns a List and declares no checked exception, like the Optional-returning contact
	 * lookups that follow, except the one taking a primitive long.
	 */
	List<Service_Account_Contact> getAllServiceAccountContactbyStatusSCB(String serviceId, int status,ZCServiceClients zcServiceClients);

	Optional<Service_Account_Contact> getServiceAccountContactbyStatusSCB(Long accountId, int status,
			ZCServiceClients zcServiceClients);

	/**
	 * Overload resolution: with a Long second argument the contact-id form is chosen, while an int
	 * second argument selects the status form that returns Optional<Iterator>.
	 */
	Optional<Service_Account_Contact> getServiceAccountContactSCB(Long accountId, Long contactId,
			ZCServiceClients zcServiceClients);

	Optional<Service_Account_Contact> getServiceAccountContactbyEmailSCB(Long accountId, String adminEmail,
			ZCServiceClients zcServiceClients);

	Optional<Iterator<Service_Account_Contact>> getServiceAccountContactSCB(Long accountId, int status,
			ZCServiceClients zcServiceClients);

	Optional<Service_Account_Contact> getActiveServiceAccountContactSCB(String zuid, ZCServiceClients zcServiceClients);

	Account getAccountEntityByLinkNameSCB(String rowValue, ZCServiceClients zcServiceClients) throws Exception;

	Account getAccountEntitySCB(Long entityId, ZCServiceClients zcServiceClients) throws Exception;

	Account getAccountEntityByScopeZaidSCB(Long entityId, ZCServiceClients zcServiceClients) throws Exception;

	Iterator<Account> getAllAccountEntitiesSCB(Criteria criteria, ZCServiceClients zcServiceClients) throws Exception;

	Iterator<Service_Account> getAllServiceAccountEntitiesSCB(Criteria criteria, ZCServiceClients zcServiceClients)	throws Exception;

	Service_Account getServiceAccountEntitySCB(Long entityId, ZCServiceClients zcServiceClients) throws Exception;

	Service_Account getServiceAccountEntityByScopeZaidSCB(Long entityId, ZCServiceClients zcServiceClients) throws Exception;

	/**
	 * The only Optional-returning contact lookup that declares throws Exception; it is chosen when
	 * the first argument is a number and there is no second key.
	 */
	Optional<Service_Account_Contact> getServiceAccountContactSCB(long entityId, ZCServiceClients zcServiceClients) throws Exception;

	Contact getContactEntitySCB(Long entityId, String contactEmail, ZCServiceClients zcServiceClients) throws Exception;

	Service_Account getFreeServiceAccountEntitySCB(ZCServiceClients zcServiceClients) throws Exception;

	Service_Account getServiceAccountByAdminEmailSCB(String adminEmail, ZCServiceClients zcServiceClients) throws Exception;

	/**
	 * The String-keyed overload; a String first argument picks this one over the numeric forms.
	 */
	Optional<Service_Account_Contact> getServiceAccountContactSCB(String zuid, ZCServiceClients zcServiceClients);

	Service_Account getServiceAccountEntityByLinkNameSCB(String rowValue, ZCServiceClients zcServiceClients) throws Exception;

	Service_Account getServiceAccountEntityByAccountIdSCB(Long entityId, ZCServiceClients zcServiceClients) throws Exception;

	/**
	 * Account id, status and batch size are primitives here, so they cannot be null, while
	 * Criteria can be.
	 */
	Iterator<Service_Account> getServiceAccountEntitiesSCB(long accountId, int status, Criteria criteria, int batch, ZCServiceClients zcServiceClients) throws Exception;

	Optional<Service_Account_Contact> getServiceAccountContactByScopeandEmailSCB(Long accountId, String zuid,Integer status, ZCServiceClients zcServiceClients) throws Exception;

	Service_Contact getServiceContactEntitySCB(Long accountId, Long entityId, ZCServiceClients zcServiceClients) throws Exception;

	Account getAccountEntityByAdminEmailSCB(String accountAdminEmail, ZCServiceClients zcServiceClients) throws Exception;

	/**
	 * Not an SCB lookup: it takes a zaid and a service id and no ZCServiceClients.
	 */
	Service_Account getServiceAccountByScopeZaid(Long accountZaid,Long serviceId) throws Exception;

	Iterator<Subscriptions> getSubscriptionEntries(Long accountId, Integer queryType) throws Exception;

	/**
	 * Returns a primitive long id, so an implementation cannot report an absent client with null.
	 */
	long createCustomAppClient(String accountName, long adminZuid) throws Exception;

	void publishCustomAppToClient(long appId, long adminZuid, String linkName) throws Exception;

	void scheduleCustomAppPublishTaskForClient(long appId, long adminZuid, String linkName) throws Exception;

	/**
	 * EnvironmentUtil here is the com.zoho.creator.edit.util class imported by this file; this
	 * four-argument overload is told apart from the three-argument one by count alone.
	 */
	public void scheduleCustomAppPublishTaskForClient(long serviceId, long appId, String appLinkName, EnvironmentUtil.EnvironmentType environment) throws Exception;

	@Deprecated
	void importCustomAppForClient(long appId,long adminZuid, String linkName, long stageEnvId, long versionNo)	throws Exception;

	void importCustomAppForClientFromAppVersionId(long appId, long adminZuid, String linkName, Long stageEnvId,
			long versionNo, EnvironmentUtil.InstallationSource installationSource) throws Exception;

	/**
	 * Declares only DataAccessException; the Set holds Long ids, so the lookup is a batch over
	 * several apps at once.
	 */
	DataObject getInstalledApplicationsDetailByDeveloperAppIds(Set<Long> sandboxAppIds)	throws DataAccessException;

	Row getDeploymentAppVersionRowFromVersionId(long versionId) throws Exception;

	void installAppInClientAccount(Long versionNo, Long zuid) throws Exception;

	/**
	 * The two installAppInClientAccount overloads differ in count: two Long arguments, or four
	 * with an EnvironmentUtil.EnvironmentType.
	 */
	public void installAppInClientAccount(Long serviceID, Long appID, Long sandboxId, EnvironmentUtil.EnvironmentType environment) throws Exception;

	EnvironmentUtil.InstallationSource getInstallationSource(long packageId) throws Exception;

	void processWorkspace(WorkspaceContext workspacecontext) throws Exception;

	/**
	 * Declares no checked exception and returns a HashMap keyed by String; formData is passed as a
	 * Map of String to Object.
	 */
	public HashMap<String, Object> callServiceAppFunction(Long serviceId, String appOwner, String appLinkName, String reportLinkName, Map<String, Object> formData);
	public void updatePrimaryEmail(String oldEmail, String newEmail, ZCServiceClients sClients, Optional<Service_Account_Contact> serAccCon, Service_Account serviceAccount, String clientZuid, Long clientId, String portalName, String oldScreenName, String newScreenName) throws Exception;
	/**
	 * Callers must handle DataAccessException and ServiceCreatorException, the only two checked
	 * exceptions declared.
	 */
	public void reserveAccountForSpace(long clientId, String serviceZuid, String requestSource) throws DataAccessException, ServiceCreatorException;
	/**
	 * The parameters mix a Long appId with two int values, appGroupId and appId1, so argument
	 * order decides which id goes where.
	 */
	public void incrementOrDecrementAppProperty(String appOwner, Long appId, int appGroupId, int appId1) throws Exception;
	public long createSolutionClientSpace(String solutionZuid, String clientAppName, String clientName) throws Exception;
	public void addOrUpdateUsageProperties(Long portalId, Long zuid) throws Exception;
	/**
	 * This overload adds a nullable Integer oldValue; the two-argument form takes none.
	 */
	public void addOrUpdateUsageProperties(Long portalId, Long zuid, Integer oldValue) throws Exception;
	/**
	 * Returns a primitive boolean and declares no checked exception.
	 */
	public boolean isCommonDelugeForDevEnabled();
	/**
	 * DataAccessException is listed alongside Exception, so only Exception matters to callers;
	 * limits map String keys to Long values.
	 */
	public void addOrUpdateUsageLimit(Map<String, Long> limits, String serviceLinkName) throws DataAccessException, Exception;
	public Row getInstalledApplicationRowByDeveloperAppId(long developerAppId) throws DataAccessException;
	public void mapLatestExtensionVersionToApps(Long extensionId, Long[] appIds) throws Exception;
	public void runSignupHandler(Long appId, String sharedBy, Long loginUserZuid, Long workflowId, String customerEmail, Map<String, Object> customerInfo) throws Exception;
	public void addOrUpdateUsagePropertiesForBookings(Long clientspaceId, Map<String, Long> limitMap) throws Exception;
	/**
	 * Old and new plan details are passed as separate JSONObject values beside a String status.
	 */
	public void runPaymentHandler(Long clientZuid, Long clientZaid, Long clientApplicationId, String adminEmail, JSONObject oldPlanDetails, JSONObject newPlanDetails, String status) throws Exception;
	public boolean getTermsAndCondition() throws Exception;
	/**
	 * Takes a ZCPHelperScriptInfo and returns the same ZCPScriptOutPut type as
	 * executeScriptForPlatform.
	 */
	public ZCPScriptOutPut executeHelperScript(ZCPHelperScriptInfo helperScriptInfo) throws Exception;
}
