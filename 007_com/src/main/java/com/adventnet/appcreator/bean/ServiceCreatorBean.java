/*
 * Declares, with no method bodies, what a service-creator bean implementation must supply:
 * creating and importing services, resolving applications and sandbox rows, mapping and reserving
 * data spaces, publishing and installing apps and extensions, scheduling tasks, and a family of
 * lookups suffixed SCB that each take a ZCServiceClients argument. As an interface it holds no
 * instance state, so anything shared between calls lives in the implementation or in the objects
 * passed in. The signatures impose no call order, so any sequencing comes from the implementation.
 * Most methods declare throws Exception, so callers must catch or propagate that checked base
 * type.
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
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.pricing.ServicePlanInfo;
import com.zoho.creator.service.space.ServiceOrgSpace;
import com.zoho.creator.service.space.ServiceSpace;
import com.zoho.creator.service.task.ServiceClientSignupTask;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.verticals.space.DataSpaceInfo;
import com.zoho.deluge.execute.Resultant;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * Every method is abstract with no default body, so adding a signature forces a matching
 * implementation in each implementing class, and changing a parameter type breaks implementers and
 * callers at compile time.
 */
public interface ServiceCreatorBean {
	/**
	 * The result is a boxed Long, so a caller that unboxes it into a long gets a
	 * NullPointerException if an implementation returns null.
	 */
	public Long createService(String serviceName, String serviceDisplayName, String serviceDescription, boolean createDefaultServiceApp, WorkflowBean wbean) throws Exception;

	public Map<String, Long> importService(WorkflowBean wbean) throws Exception;

	/**
	 * Naming MissingMetaObjectException and DataAccessException next to Exception narrows nothing:
	 * callers still handle Exception, and any catch for the specific types must come before the
	 * catch for Exception or the code will not compile.
	 */
	public ZCService getService(Long serviceID) throws MissingMetaObjectException, DataAccessException, Exception;

	public ZCApplication getZCApplication(Long appId) throws Exception;

	public ZCApplication getApplication(String appName) throws Exception;

	public void addDataspace(ServiceClientSignupTask.Variables variable) throws Exception;

	/**
	 * Five Long parameters sit next to each other, so swapping appId, serviceId, clientId,
	 * portalId or defaultPrivilegeId compiles silently and only shows up at runtime.
	 */
	public Long publishMarketPlacePackage(Long appId, Long serviceId, Long clientId, Long portalId,
			String portalName, String adminList, boolean replaceFormulas, Long defaultPrivilegeId) throws Exception;

	public void syncPublishToIde(String sourceAppDomain, String sourceAppOwner, Long sandboxId, JSONObject ideAppDetails) throws Exception;

	public Row getSandboxRow(Long sandboxId) throws Exception;

	public Long getSandboxAppId(Long workspaceId) throws Exception;

	/**
	 * The enum parameter limits the second argument to ServiceCreatorUtils.ServiceType constants,
	 * but sandboxId itself may still be passed as null.
	 */
	public Long getAppId(Long sandboxId, ServiceCreatorUtils.ServiceType type) throws Exception;

	/**
	 * These checks return a primitive boolean, so an implementation cannot answer null; a lookup
	 * failure has to surface as an exception.
	 */
	public boolean isProductionApp(Long appId) throws Exception;

	public boolean isStageApp(Long appId) throws Exception;
	
	public boolean isIdeApp(Long appId) throws Exception;

	public void confirmAcceptInvitation(Long serviceId, Long entityId, Long acceptedUserId, CreatorUser granter, int statusId) throws Exception;

	public Long getSuperAdminZuid() throws DataAccessException, MissingMetaObjectException, Exception;

	/**
	 * No checked exceptions are declared, so an implementation must report failures through the
	 * returned HashMap or through unchecked exceptions, and callers are not forced by the compiler
	 * to handle any error.
	 */
	public HashMap<String, Object> callServiceAppFunction(Long serviceId, String appOwner, String appLinkName, String reportLinkName, Map<String, Object> formData);

	/**
	 * The context is a Hashtable, which throws NullPointerException when a null key or null value
	 * is put, so callers must leave out absent entries instead of storing nulls.
	 */
	public Resultant executeServiceAppFunction(String serviceOwner, String appLinkName, ZCApplication sourceApp, Hashtable<String, Object> context) throws Exception;

	public String mapFreeDataSpace(ServiceClientSignupTask.Variables var, ServiceSpace serviceSpace, boolean isFreeSpace) throws Exception;

	public String mapEDiscoveryDataSpace(ServiceClientSignupTask.Variables var, ServiceOrgSpace serviceOrgSpace) throws Exception;

	public void initDataSpaceCreationSchedules(int noOfFreeDataSpace, String superAdminZuid, Long serviceId, String existingAppLinkName) throws Exception;

	/**
	 * Old and new email, then old and new screen name, are adjacent Strings of the same type, so
	 * passing them in the wrong order still compiles.
	 */
	public void updatePrimaryEmail(String oldEmail, String newEmail, ZCServiceClients sClients, Optional<Service_Account_Contact> serAccCon, Service_Account serviceAccount, String clientZuid, Long clientId, String portalName, String oldScreenName, String newScreenName) throws Exception;

	public String deletePortalDomains(String portalName);

	public String getSuperAdminEmail() throws DataAccessException, MissingMetaObjectException, Exception;

	public String getScreenName(String superAdminZuid) throws DataAccessException, MissingMetaObjectException, Exception;

	public String createPortal() throws Exception;

	/**
	 * This method carries no public modifier, but interface methods are implicitly public and
	 * abstract, so its visibility matches the others.
	 */
	Long scheduleServiceTask(SystemScheduler systemScheduler, String scheduleName, String handler, Long serviceId) throws Exception;

	public void deleteSchedule(Long scheduleId) throws Exception;

	public void changeOwner(Long serviceID, Long serviceOwnerId, String email) throws Exception;	

	public void updateServicePlan(ServicePlanInfo servicePlanInfo) throws Exception;

	public void addServicePlan(ServicePlanInfo servicePlanInfo) throws Exception;

	/**
	 * The count is a primitive int, so there is no null result for a missing account; a failure
	 * must be thrown.
	 */
	public int getUsedServiceAccountCount(Long serviceAccountId) throws Exception;

	public int getFreeServiceAccountCount(Long serviceId) throws Exception;

	/**
	 * Overloaded with the next method; a call without a Criteria binds here, and passing a null
	 * Criteria binds to the two-argument version.
	 */
	public int getTotalServiceAccountCount(Long serviceId) throws Exception;

	public int getTotalServiceAccountCount(Long serviceId, Criteria criteria) throws Exception;

	public Long createApi(Long appId, String env, Long serviceId, String devAppOwner, String devAppLinkName, String apiLinkName) throws Exception;

	public void updateAPI(Long apiId, Long appId, String env, Long serviceId, String devAppOwner, String devAppLinkName, String apiLinkName) throws Exception;

	public void deleteApi(Long serviceId, Long apiId) throws Exception;

	/**
	 * zuids is an array, so callers pass new String[0] rather than nothing when there are no ids;
	 * a null array is accepted by the compiler.
	 */
	public void upgradeToProduction(String devAppLinkName, String portalName, Long serviceId, Long appId, Long sandboxId, Long serAccountId, String[] zuids) throws Exception;

	public void deletePlatformAccount(Long serviceId, Long planId, String oldPlatformAppOwner, ZCService compService, boolean toDelSerSpaces, boolean toCancelSub) throws Exception;

	public void disableUserSchedules() throws Exception;

	public ZCServiceClients getZCServiceClients(Long serviceId) throws Exception;

	public ZCServiceHandlers getZCServiceHandlers(Long serviceId) throws Exception;

	public ZCServiceLive getZCServiceLive(Long serviceId) throws Exception;

	public ZCServiceApproval getZCServiceApproval(Long serviceId) throws Exception;

	public ZCServiceSettings getZCServiceSettings(Long serviceId) throws Exception;

	public ZCServiceTemplates getZCServiceTemplates(Long serviceId) throws Exception;

	public ZCServiceAPI getZCServiceAPI(Long serviceId) throws Exception;

	public ZCServicePlan getZCServicePlan(Long serviceId) throws Exception;

	public void markBookingsUserAsActive(String clientScreenName, Long clientId) throws Exception;

	public Long getLatestPublishedMajorVersion(Long appId, Long serviceId) throws Exception;

	public ZCPScriptOutPut executeScriptForPlatform(ZCPScriptInfo scriptInfo) throws Exception;

	public void publishToClient(String devAppOwner, Long sandboxId, Long appId, Long serviceId, String portalName, Long utilityPortalId, String clientName) throws Exception;

	public void scheduleSolutionDeletion(String devAppOwner, String portalName, Long serviceId) throws Exception;

	public JSONObject getBookingsSEODetails(String zuid, HttpServletRequest request, String methodName, String portalName);

	public ZCPScriptOutPut executeHelperScript(ZCPHelperScriptInfo helperScriptInfo) throws Exception;

	public String updateAccount(String serviceZuid, String requestSource, Long clientId) throws Exception;

	/**
	 * clientId is a primitive long, so a caller holding a null Long gets a NullPointerException
	 * during unboxing before any implementation code runs. Only DataAccessException and
	 * ServiceCreatorException are declared, so callers need not catch Exception here.
	 */
	public void reserveAccountForSpace(long clientId, String serviceZuid, String requestSource) throws DataAccessException, ServiceCreatorException;

	public void reserveBookingsEDiscoveryDataSpace(String serviceZuid, String portalName) throws Exception;

	public void addBookingsEDiscoveryDataspace(String zuid, String spaceName) throws Exception;

	public void handleDcmImportCallback(EDiscoveryRequest ediscoverRequest) throws Exception;

	public void handleDcmDestCallback() throws Exception;

	public void updateSpaceIdTable(UpdateQuery UQ) throws Exception;

	public void deleteZCCustomDomainUrls(Criteria deleteCriteria) throws Exception;

	/**
	 * The iterator is returned directly, so the caller consumes rows one at a time and the
	 * interface does not promise that it can be restarted.
	 */
	public Iterator<Row> getZuidIterator(SelectQuery zuidSelectQuery, String criteria) throws Exception;

	public Row getMyUserRow(SelectQuery zuidSelectQuery) throws Exception;

	public void deleteClientPortalDomains(String portalName) throws Exception;

	/**
	 * Declares no exceptions and returns nothing, so a caller cannot tell from the signature
	 * whether the update took place.
	 */
	public void updateComponentModifiedTime(Long workspaceId, PackageConstants.PackageComponentType compType, Long appId, PackageConstants.PackageComponentStatus zs_deleted);

	public Long createExtensionBuilderWorkspace(Long workspaceId, String loginName) throws Exception;

	public DataObject createExtension(Extension extension, String zuid) throws Exception;

	public String createAndSyncExtensionVersion(Long extnVersionId, Long extnId, String release_notes, String zuid) throws Exception;

	public Optional<String> getExtensionUUID(Long extnId) throws Exception;

	public void addSigmaWorkspace(Long workspaceId, String loginName) throws Exception;

	public void mapLatestExtensionVersionToApps(Long extensionID, Long[] appIds) throws Exception;

	public void installExtension(ExtensionInstallBean extnInstallBean) throws Exception;

	public void updateInstalledExtension(ExtensionInstallBean extnInstallBean) throws Exception;

	public void publishToVerticalClient(Long devAppId, String serviceZuid) throws Exception;

	/**
	 * Declaring Throwable means callers must catch or rethrow Throwable, which also takes in
	 * Errors, not only Exceptions.
	 */
	public void importAppToVerticalClients(Long targetComponentId, Long sourceComponentId, String serviceZuid, Long subPortalId, Long instalationId) throws Throwable;

	/**
	 * subPortalId is an int here but a Long in importAppToVerticalClients, so a Long value must be
	 * converted explicitly, for example with intValue(), which silently truncates values beyond
	 * the int range.
	 */
	public void reserveVerticalClientSpace(String serviceZuid, String clientAppName, String clientName, int subPortalId) throws Exception;

	public long createSolutionClientSpace(String solutionZuid, String clientAppName, String clientName) throws Exception;

	public void verticalClientSignup(DataSpaceInfo spaceInfo) throws Exception;

	public Long getDevelopmentAppId(String appOwner) throws Exception;

	public void incrementOrDecrementAppProperty(String appOwner, Long appId, int appGroupId, int appId1) throws Exception;

	public Long getDeveloperAppId(Long devAppId) throws Exception;

	public String getLatestVersionNo(Long appId) throws Exception;

	public DataObject getInstallationAppProgressDataObject(long instalationId) throws Exception;

	public Environment getStageEnvironment() throws Exception;

	public String getLatestVersionNoFromDeveloper(Long appId) throws Exception;

	public String getProductionAppLinkName(String devAppOwner) throws Exception;

	public Subscriptions getSubscriptionSCB(Long id, ZCServiceClients serviceClient) throws Exception;

	public Iterator<Subscriptions> getSubscriptionEntitiesSCB(Long id, ZCServiceClients serviceClient) throws Exception;

	/**
	 * Returns a plain List and declares no checked exceptions, unlike the Account and
	 * Service_Account lookups below, which throw Exception.
	 */
	public List<Service_Account_Contact> getAllServiceAccountContactbyStatusSCB(String criteriaField, int criteriaValue, ZCServiceClients serviceClient);

	/**
	 * Absence is expressed through Optional, so callers test isPresent() or use orElse instead of
	 * checking for null.
	 */
	public Optional<Service_Account_Contact> getServiceAccountContactbyStatusSCB(Long id, int status, ZCServiceClients serviceClient);

	public Optional<Service_Account_Contact> getServiceAccountContactSCB(Long id, Long contactId, ZCServiceClients serviceClient);

	public Optional<Service_Account_Contact> getServiceAccountContactbyEmailSCB(Long id, String email, ZCServiceClients serviceClient);

	/**
	 * Overload resolution picks among the (Long, Long) and (Long, int) variants by the static type
	 * of the second argument: an int such as status 1 selects this variant, which returns an
	 * Optional iterator, while a long or Long contact id boxes to Long and selects the
	 * single-result variant above.
	 */
	public Optional<Iterator<Service_Account_Contact>> getServiceAccountContactSCB(Long id, int status, ZCServiceClients serviceClient);

	public Optional<Service_Account_Contact> getActiveServiceAccountContactSCB(String zuid, ZCServiceClients serviceClient);

	public Account getAccountEntityByLinkNameSCB(String linkName, ZCServiceClients serviceClient) throws Exception;

	public Account getAccountEntitySCB(Long id, ZCServiceClients serviceClient) throws Exception ;

	public Account getAccountEntityByScopeZaidSCB(Long scopeZaid, ZCServiceClients serviceClient) throws Exception;

	public Iterator<Account> getAllAccountEntitiesSCB(Criteria criteria, ZCServiceClients serviceClient) throws Exception;

	public Iterator<Service_Account> getAllServiceAccountEntitiesSCB(Criteria criteria, ZCServiceClients serviceClient) throws Exception;

	public Service_Account getServiceAccountEntitySCB(Long serviceAccountId, ZCServiceClients serviceClient) throws Exception;

	public Service_Account getServiceAccountEntityByScopeZaidSCB(Long scopeZaid, ZCServiceClients serviceClient) throws Exception ;

	/**
	 * Overloaded with the String variant further down: a null first argument cannot be a long, so
	 * it binds to the String version, while a Long object is unboxed and binds here, throwing
	 * NullPointerException if it is null.
	 */
	public Optional<Service_Account_Contact> getServiceAccountContactSCB(long id, ZCServiceClients serviceClient)
			throws Exception;

	public Contact getContactEntitySCB(Long contactId, String email, ZCServiceClients serviceClient) throws Exception ;

	/**
	 * Takes no id or criteria, so which account counts as free is decided entirely by the
	 * implementation.
	 */
	public Service_Account getFreeServiceAccountEntitySCB(ZCServiceClients serviceClient) throws Exception;

	public Service_Account getServiceAccountByAdminEmailSCB(String adminEmail, ZCServiceClients serviceClient) throws Exception;

	public Optional<Service_Account_Contact> getServiceAccountContactSCB(String criteriaField, ZCServiceClients serviceClient);
	
	public Service_Account getServiceAccountEntityByLinkNameSCB(String linkName, ZCServiceClients serviceClient) throws Exception;
	
	public Service_Account getServiceAccountEntityByAccountIdSCB(Long accountId, ZCServiceClients serviceClient) throws Exception;

	/**
	 * The primitive long, int and offset parameters cannot be null, so callers with boxed values
	 * must supply defaults before the call.
	 */
	public Iterator<Service_Account> getServiceAccountEntitiesSCB(long id, int status, Criteria criteria,
			int offset, ZCServiceClients serviceClient) throws Exception;

	/**
	 * offset and limit are both ints and sit next to each other, so reversing them compiles but
	 * pages the results differently.
	 */
	public Iterator<Service_Account> getUsedServiceAccountEntitiesSCB( int offset, int limit, Criteria criteria,
			ZCServiceClients serviceClient) throws Exception;

	/**
	 * status is a boxed Integer, so callers can pass null here, unlike the primitive status
	 * parameters of the other lookups.
	 */
	public Optional<Service_Account_Contact> getServiceAccountContactByScopeandEmailSCB(Long scopeZaid,
			String email, Integer status, ZCServiceClients serviceClient) throws Exception ;
	
	public Service_Contact getServiceContactEntitySCB(Long serviceAccountId, Long contactId, ZCServiceClients serviceClient) throws Exception ;
	
	public Account getAccountEntityByAdminEmailSCB(String adminEmail, ZCServiceClients serviceClient) throws Exception;
	
	public Service_Contact getServiceContactEntitybyServiceContactIdSCB(Long serviceContactId, ZCServiceClients serviceClient) throws Exception ;
	
	public Contact getContactEntitybyContactIdSCB(Long contactId, ZCServiceClients serviceClient) throws Exception;
	
	/**
	 * Unlike the SCB lookups, this one takes a serviceId instead of a ZCServiceClients instance.
	 */
	public Service_Account getServiceAccountByScopeZaid(Long scopeZaid, Long serviceId) throws Exception;

	public Iterator<Subscriptions> getSubscriptionEntries(Long serviceId, Integer status) throws Exception;

	/**
	 * serviceId and appId are primitive longs, so a null Long argument fails at unboxing in the
	 * caller.
	 */
	public void scheduleCustomAppPublishTaskForClient(long serviceId, long appId, String appLinkName, EnvironmentUtil.EnvironmentType environment) throws Exception;

	/**
	 * serviceAccountId is the only boxed Long in this list; the other ids are primitive longs and
	 * cannot carry null.
	 */
	public void importCustomAppForClientFromAppVersionId(long appVersionId, long serviceID, String serviceOwner, Long serviceAccountId, long clientId, EnvironmentUtil.InstallationSource installatonSource) throws Exception;

	public Row getDeploymentAppVersionRowFromVersionId(long appVersionID) throws Exception;

	public void installAppInClientAccount(Long serviceID, Long appID, Long sandboxId, EnvironmentUtil.EnvironmentType environment) throws Exception;

	/**
	 * The appVersionId is a primitive long, matching the version-id parameters of the two methods
	 * above it.
	 */
	public EnvironmentUtil.InstallationSource getInstallationSource(long appVersionId) throws Exception;
	
	/**
	 * All input arrives through a single WorkspaceContext, so adding data for this operation means
	 * changing that context type rather than this signature.
	 */
	public void processWorkspace(WorkspaceContext ctx) throws Exception;
}
