/*
 * Declares the operations one service-management component offers, as signatures only: creating
 * and importing services, reading per-service settings objects, setting up data spaces, publishing
 * apps, scheduling tasks, handling extensions, and many lookups whose names end in SCB. The types
 * link the calls. The ZCServiceClients returned by getZCServiceClients is the last argument of
 * every SCB lookup. ServiceClientSignupTask.Variables goes into addDataspace, mapFreeDataSpace and
 * mapEDiscoveryDataSpace. The Long from scheduleServiceTask has the type deleteSchedule accepts.
 * The interface shares no state, so any call order comes from the implementation.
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
import com.zoho.creator.service.deluge.dto.ZCPScriptInfo;
import com.zoho.creator.service.deluge.dto.ZCPScriptOutPut;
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

import org.json.JSONObject;

/**
 * Implementations must supply every method below, since none has a default body. Members written
 * without "public" are still public, because interface methods are implicitly public.
 */
public interface ServiceCreatorBean {

    /**
     * Returns a single Long. The same WorkflowBean type is also the only input to importService,
     * so a caller can use one workflow object for either path.
     */
    public Long createService(String serviceName, String linkName, String serviceMode, boolean isServicePublic, WorkflowBean workflowBean) throws Exception;

    /**
     * Returns a map from String keys to Long values rather than one id, so one import can report
     * more than one Long.
     */
    public Map<String, Long> importService(WorkflowBean workflowBean) throws Exception;

    public ZCService getService(Long serviceZoId) throws MissingMetaObjectException, DataAccessException, Exception;

    /**
     * This lookup takes a numeric id, and getApplication below takes a String. Both return the
     * same ZCApplication type, so callers holding either key get the same kind of object.
     */
    public ZCApplication getZCApplication(Long appId) throws Exception;

    public ZCApplication getApplication(String linkName) throws Exception;

    public void addDataspace(ServiceClientSignupTask.Variables variables) throws Exception ;

    /**
     * Takes seven positional identifiers and flags. Five of them are Long and can be swapped by
     * mistake without a compile error, so keep the argument order exactly as declared.
     */
    public Long publishMarketPlacePackage(Long appId, Long packageId, Long packageComponentId, Long versionId, String privacyMode, String userEmail, boolean isPublished, Long serviceId)throws Exception;

    public void syncPublishToIde(String appLinkName, String appOwner, Long appId, JSONObject pubPackageJSON) throws Exception;

    public Row getSandboxRow(Long appId) throws Exception;

    public Long getSandboxAppId(Long appId) throws Exception;

    /**
     * ServiceType is a nested type of ServiceCreatorUtils. Together with the environment id, it
     * picks the app, so one environment can yield a different Long for each type.
     */
    public Long getAppId(Long environmentId, ServiceCreatorUtils.ServiceType serviceType) throws Exception;

    /**
     * The three checks here and below each return a separate boolean for the same appId. The
     * signatures do not say the answers exclude one another, so do not infer one from another.
     */
    public boolean isProductionApp(Long appId) throws Exception;

    public boolean isStageApp(Long appId) throws Exception;

    public boolean isIdeApp(Long appId) throws Exception;

    public void confirmAcceptInvitation(Long serviceId,Long serviceAccountId,Long accountId,CreatorUser creatorUser,int accountType) throws Exception;

    public Long getSuperAdminZuid() throws DataAccessException, MissingMetaObjectException, Exception;

    /**
     * Declares no checked exception, unlike executeServiceAppFunction, so any failure must reach
     * the caller through the returned map or as an unchecked exception. The HashMap parameter
     * accepts null keys and values.
     */
    public HashMap<String, Object> callServiceAppFunction(Long appId, String functionName, String argumentName, String argumentValue, HashMap<String, Object> environmentDetails);

    /**
     * The Hashtable parameter throws NullPointerException on a null key or value, so callers must
     * drop nulls before filling it. For example, put("region", null) fails at the call site, not
     * inside this method. The final modifiers do not bind implementations, because parameter
     * finality is not part of a method signature.
     */
    public Resultant executeServiceAppFunction(final String appLinkName, final String functionName, ZCApplication app, Hashtable<String,Object> environmentDetails)throws Exception;

    /**
     * The boolean decides whether the implementation may install the app while mapping. The String
     * result is returned to the caller, not written into the Variables object by this signature.
     */
    public String mapFreeDataSpace(ServiceClientSignupTask.Variables variables, ServiceSpace serviceSpace, boolean shouldInstallApp) throws Exception;

    public String mapEDiscoveryDataSpace(ServiceClientSignupTask.Variables variables, ServiceOrgSpace serviceOrgSpace)throws Exception;

    /**
     * Here too, the final keywords constrain only this declaration. An implementing class may drop
     * them without changing the contract.
     */
    public void initDataSpaceCreationSchedules(final int spaceType, final String productType, final Long zuid, final String adminEmail)throws Exception;

    /**
     * ownerDetails is an Optional, so callers should pass Optional.empty() rather than null when
     * no owner contact is known.
     */
    public void updatePrimaryEmail(String serviceOwner, String linkName, ZCServiceClients serviceClients, Optional<Service_Account_Contact> ownerDetails, Service_Account currService, String primaryEmail, Long serviceId, String spaceName, String screenName, String currentAccount) throws Exception;

    /**
     * Declares no checked exception. The outcome is reported as a String, not thrown.
     */
    public String deletePortalDomains(String portalDomain);

    public String getSuperAdminEmail()throws DataAccessException, MissingMetaObjectException,Exception;

    public String getScreenName(String superAdminEmail) throws DataAccessException, MissingMetaObjectException,Exception;

    public String createPortal()  throws Exception;

    /**
     * Takes the SystemScheduler explicitly, so the caller chooses which scheduler runs the task.
     * The returned Long is what a caller keeps in order to call deleteSchedule later.
     */
    public Long scheduleServiceTask(SystemScheduler scheduler,String taskName, String type, Long triggerTime)throws Exception;

    public void deleteSchedule(Long scheduleId)throws Exception;

    public void changeOwner(Long serviceId, Long ownerZuid, String email) throws Exception;

    public void updateServicePlan(ServicePlanInfo servicePlanInfo)throws Exception;

    public void addServicePlan(ServicePlanInfo servicePlanInfo) throws Exception;

    /**
     * The counts here and below are ints. The overload that takes a Criteria narrows the total,
     * and the one without it takes only the service id.
     */
    public int getUsedServiceAccountCount(Long serviceId)throws Exception;

    public int getFreeServiceAccountCount(Long serviceId)throws Exception;

    public int getTotalServiceAccountCount(Long serviceId)throws Exception;

    public int getTotalServiceAccountCount(Long serviceId,Criteria criteria)throws Exception;

    /**
     * Takes an apiId and returns a Long. updateAPI and deleteApi then need both apiId and
     * apiRowId, so callers must keep the returned value alongside the id they passed in.
     */
    public Long createApi(Long apiId, String apiName, Long serviceId, String apiKey, String zoKey, String apiDesc) throws Exception;

    public void updateAPI(Long apiId, Long apiRowId, String apiName, Long serviceId, String apiKey, String zoKey, String apiDesc)throws Exception;

    void deleteApi(Long apiId, Long apiRowId) throws Exception;

    /**
     * types is an array, so one call can cover several kinds in a single upgrade. An empty array
     * is a legal value at compile time.
     */
    public void upgradeToProduction(String serviceName, String serviceLinkName,Long serviceId, Long accountId, Long accountZuid, Long actionId, String[] types) throws Exception;

    /**
     * Two booleans sit side by side, isUserService then notifyClientManager. Swapping them
     * compiles silently, so pass them in the declared order.
     */
    public void deletePlatformAccount(Long serviceId, Long accounts, String accountname,ZCService accountservice, boolean isUserService,boolean notifyClientManager) throws Exception;

    public void disableUserSchedules() throws Exception;

    /**
     * This getter and the ones below each return a typed settings object for one service id. The
     * ZCServiceClients returned here is the object the SCB lookups require.
     */
    public ZCServiceClients getZCServiceClients(Long serviceId) throws Exception;

    public ZCServiceHandlers getZCServiceHandlers(Long serviceId) throws Exception;

    public ZCServiceLive getZCServiceLive(Long serviceId) throws Exception;

    public ZCServiceApproval getZCServiceApproval(Long serviceId)throws Exception;

    public ZCServiceSettings getZCServiceSettings(Long serviceId) throws Exception;

    public ZCServiceTemplates getZCServiceTemplates(Long serviceId)throws Exception;

    public ZCServiceAPI getZCServiceAPI(Long serviceId)throws Exception;

    public ZCServicePlan getZCServicePlan(Long serviceId)throws Exception;

    public void markBookingsUserAsActive(String spaceName, Long superAdminZuId)throws Exception;

    /**
     * Returns a Long, matching the Long majorVersionNo parameter of publishToClient.
     * importCustomAppForClientFromAppVersionId takes a primitive long instead, so a null result
     * would throw NullPointerException when unboxed there.
     */
    public Long getLatestPublishedMajorVersion(Long zcAppId,Long serviceId) throws Exception;

    /**
     * Input and output are dedicated DTO types, so script arguments and results travel as objects,
     * not loose maps.
     */
    public ZCPScriptOutPut executeScriptForPlatform(ZCPScriptInfo zcpScriptInfo) throws Exception ;

    void publishToClient(String spaceName, Long developmentAppId, Long majorVersionNo, Long appAccountId, String ownerEmail,Long serviceOwnerID,String appLinkName)throws Exception;

    Long getEDiscoveryJobId() throws Exception;

    void handleEDiscoveryExport(EDiscoveryRequest eDiscoveryNotification) throws Exception;

    void handleEDiscoveryImport(EDiscoveryRequest eDiscoveryNotification) throws  Exception;

    /**
     * These Bookings calls all take the same two Strings, lnkName then bookingsorgspaceid. reserve
     * and add are separate methods, so a caller may need both.
     */
    void addBookingsDataspace(String lnkName, String bookingsorgspaceid) throws Exception;

    String updateAccount(String apiKey, String appLinkName, Long appAccountId) throws Exception;

    void reserveBookingsEDiscoveryDataSpace(String lnkName, String bookingsorgspaceid) throws Exception;

    void addBookingsEDiscoveryDataspace(String lnkName, String bookingsorgspaceid) throws Exception;

    /**
     * The two callbacks here and below take no arguments, so whatever they act on must come from
     * the implementation's own state.
     */
    void handleDcmImportCallback() throws Exception;

    void handleDcmDestCallback() throws Exception;

    /**
     * Takes a ready-built UpdateQuery, so the caller chooses the table change. The same goes for
     * the Criteria passed to deleteZCCustomDomainUrls.
     */
    void updateSpaceIdTable(UpdateQuery updateQuery) throws Exception;

    void deleteZCCustomDomainUrls(Criteria criteria) throws  Exception;

    public Iterator<Row> getZuidIterator(SelectQuery sQuery, String primaryzuid) throws Exception;

    public Row getMyUserRow(SelectQuery query) throws Exception;

    public void deleteClientPortalDomains(String domain) throws Exception;

    /**
     * Declares no checked exception, so callers cannot tell from the signature whether the update
     * failed.
     */
    void updateComponentModifiedTime(Long appId, PackageConstants.PackageComponentType componentType, Long componentId, PackageConstants.PackageComponentStatus packageComponentStatus);

    Long createExtensionBuilderWorkspace(Long appId, String devAppLinkName) throws Exception;

    void addSigmaWorkspace(Long sequenceId, String extensionERDId) throws  Exception;

    /**
     * Returns the DataObject for the created extension, with the UUID supplied by the caller, not
     * generated by the signature.
     */
    DataObject createExtension(Extension extensionRow, final String uuid) throws Exception;

    String createAndSyncExtensionVersion(Long appId, Long extensionId, String variationUUID, String appLinkName) throws Exception;

    /**
     * Returns Optional, so a missing UUID is expressed as an empty result, not null.
     */
    Optional<String> getExtensionUUID(Long extensionId) throws Exception;

    void mapLatestExtensionVersionToApps(Long appId, Long[] extensionIds) throws Exception;

    void installExtension(ExtensionInstallBean extInstallBean) throws Exception;

    void updateInstalledExtension(ExtensionInstallBean extInstallBean) throws Exception;

    void publishToVerticalClient(Long devAppId, String appLinkName) throws Exception;

    /**
     * Declares Throwable, so a caller must catch Throwable or declare it. A catch of Exception
     * alone does not compile around this call.
     */
    void importAppToVerticalClients(Long clientAppVersionId, Long clientZuid, String linkName, Long devAppId, Long appVerId) throws Throwable;

    void reserveVerticalClientSpace(String serviceLinkName, String appLinkName, String accountName, int spaceType) throws Exception;

    void verticalClientSignup(DataSpaceInfo dataSpaceInfo) throws Exception;

    Long getDevelopmentAppId(String linkName) throws Exception;

    /**
     * Takes both a from-version and a to-version as ints, so the implementation can move the
     * property up or down depending on their order.
     */
    void incrementOrDecrementAppProperty(String propName, Long devAppId, int upgradeFromVersion, int upgradeToVersion) throws Exception;

    Long getDeveloperAppId(Long prodAppId) throws Exception;

    /**
     * Returns the version as a String, while getLatestPublishedMajorVersion returns a Long.
     */
    String getLatestVersionNo(Long devAppId) throws Exception;
    /**
     * Get application installation progress data object
     * @param progressId of installation progress
     * @return installation progress data object
     * @throws Exception
     */
    DataObject getInstallationAppProgressDataObject(long progressId)  throws Exception;

    Environment getStageEnvironment() throws Exception;

    String getLatestVersionNoFromDeveloper(Long appId) throws Exception;

    String getProductionAppLinkName(String appLinkName) throws Exception;

    public Subscriptions getSubscriptionSCB(Long zaId, ZCServiceClients zcServiceClients) throws Exception ;

    public Iterator<Subscriptions> getSubscriptionEntitiesSCB(Long zaId, ZCServiceClients zcServiceClients) throws Exception ;

    /**
     * accountId is a String here, while most sibling lookups take a Long. This method and several
     * Optional-returning ones below declare no checked exception.
     */
    public List<Service_Account_Contact> getAllServiceAccountContactbyStatusSCB(String accountId, int status, ZCServiceClients zcServiceClients);

    public Optional<Service_Account_Contact> getServiceAccountContactbyStatusSCB(Long accountContactId, int status, ZCServiceClients zcServiceClients);

    public Optional<Service_Account_Contact> getServiceAccountContactSCB(Long accountId, Long contactId, ZCServiceClients zcServiceClients);

    public Optional<Service_Account_Contact> getServiceAccountContactbyEmailSCB(Long accountId, String email, ZCServiceClients zcServiceClients);

    /**
     * Overloads of getServiceAccountContactSCB are chosen by argument type. A call with
     * (accountId, 3) binds to this status version. A call with (accountId, 3L) binds to the (Long,
     * Long) version, because a long literal boxes to Long but does not narrow to int. A call with
     * (null, clients) picks the String version, since a primitive long cannot be null.
     */
    public Optional<Iterator<Service_Account_Contact>> getServiceAccountContactSCB(Long accountId, int status, ZCServiceClients zcServiceClients);

    public Optional<Service_Account_Contact> getActiveServiceAccountContactSCB(String email, ZCServiceClients zcServiceClients);

    public Account getAccountEntityByLinkNameSCB(String companyName, ZCServiceClients zcServiceClients) throws Exception;

    public Account getAccountEntitySCB(Long accountEntityId, ZCServiceClients zcServiceClients) throws Exception;

    public Account getAccountEntityByScopeZaidSCB(Long ownerZaid, ZCServiceClients zcServiceClients) throws Exception;

    public Iterator<Account> getAllAccountEntitiesSCB(Criteria criteria, ZCServiceClients zcServiceClients) throws Exception;

    public Iterator<Service_Account> getAllServiceAccountEntitiesSCB(Criteria criteria, ZCServiceClients zcServiceClients) throws Exception;

    public Service_Account getServiceAccountEntitySCB(Long serviceAccountEntityId, ZCServiceClients zcServiceClients) throws Exception;

    public Service_Account getServiceAccountEntityByScopeZaidSCB(Long accountZaid, ZCServiceClients zcServiceClients) throws Exception;

    public Optional<Service_Account_Contact> getServiceAccountContactSCB(long serviceAccountId, ZCServiceClients zcServiceClients) throws Exception;

    public Contact getContactEntitySCB(Long contactEntityId, String accountId, ZCServiceClients zcServiceClients) throws Exception;

    public Service_Account getFreeServiceAccountEntitySCB(ZCServiceClients zcServiceClients) throws Exception;

    public Service_Account getServiceAccountByAdminEmailSCB(String accountOwnerEmail, ZCServiceClients zcServiceClients) throws Exception;

    public Optional<Service_Account_Contact> getServiceAccountContactSCB(String contactEmail, ZCServiceClients zcServiceClients);

    public Service_Account getServiceAccountEntityByLinkNameSCB(String accountLinkName, ZCServiceClients zcServiceClients) throws Exception;

    public Service_Account getServiceAccountEntityByAccountIdSCB(Long accountId, ZCServiceClients zcServiceClients) throws Exception;

    /**
     * rootId is a primitive long, so a null Long passed here throws NullPointerException when
     * unboxed, before the implementation runs.
     */
    public Iterator<Service_Account> getServiceAccountEntitiesSCB(long rootId, int status, Criteria entityCriteria, int accountPlan, ZCServiceClients zcServiceClients)  throws Exception;

    /**
     * status is an Integer, not an int, so null is a legal argument at compile time.
     */
    public Optional<Service_Account_Contact> getServiceAccountContactByScopeandEmailSCB(Long scope_zaid, String email, Integer status,ZCServiceClients zcServiceClients) throws Exception;

    public Service_Contact getServiceContactEntitySCB(Long serviceAccountEntityId, Long contactEntityId, ZCServiceClients zcServiceClients) throws Exception;

    public Account getAccountEntityByAdminEmailSCB(String accountOwnerEmail, ZCServiceClients zcServiceClients) throws Exception;

    public Service_Contact getServiceContactEntitybyServiceContactIdSCB(Long serviceEntityId, ZCServiceClients zcServiceClients) throws Exception;

    public Contact getContactEntitybyContactIdSCB(Long contactEntityId, ZCServiceClients zcServiceClients) throws Exception;

    /**
     * Unlike the SCB lookups, this takes a serviceId instead of a ZCServiceClients, so the caller
     * does not need the clients object first.
     */
    public Service_Account getServiceAccountByScopeZaid( Long contactScopeZaId, Long serviceId )throws Exception;

    /**
     * allPlans is an Integer, so null is a legal argument at compile time, unlike the int status
     * parameters above.
     */
    public Iterator<Subscriptions> getSubscriptionEntries(Long ownerZAID, Integer allPlans) throws Exception;

    public void scheduleCustomAppPublishTaskForClient(long primaryZUId, long clientAppVersionId, String appLinkName) throws Exception;

    /**
     * Four of these parameters are primitive long, and developmentAppId alone is a Long. Boxed
     * values passed to the primitives must be non-null. The InstallationSource is also the type
     * getInstallationSource returns.
     */
    public void importCustomAppForClientFromAppVersionId(long clientAppVersionId, long clientZuid, String loginName, Long developmentAppId, long majorVersionNo, EnvironmentUtil.InstallationSource installationSource) throws Exception;

    public Row getDeploymentAppVersionRowFromVersionId(long clientAppVersionId) throws Exception;

    public void installAppInClientAccount(Long clientAccountId, Long devAppPrimaryZuId, Long accountId) throws Exception;

    /**
     * Takes a primitive long app id and returns an EnvironmentUtil.InstallationSource, the same
     * type the client import method accepts.
     */
    public EnvironmentUtil.InstallationSource getInstallationSource(long appId) throws Exception;

    public void processWorkspace(WorkspaceContext map) throws Exception;
}
