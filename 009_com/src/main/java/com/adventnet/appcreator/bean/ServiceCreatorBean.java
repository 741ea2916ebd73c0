/*
 * Declares the operations a service-creator layer exposes: creating and importing services,
 * looking up services, applications and their per-entry metaobjects, publishing packages, running
 * signup, payment and plan handlers, and managing dataspaces, usage limits, schedules, plans,
 * APIs, portals and accounts. Only signatures appear here, so what each call stores or changes is
 * defined by the implementing class. Only isCommonDelugeForDevEnabled and deletePortalDomains
 * declare no checked exception; every other method declares Exception, so callers must handle it.
 */
package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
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
import com.zoho.creator.service.task.ServiceClientSignupTask;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.deluge.execute.Resultant;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

public interface ServiceCreatorBean {

    /**
     * createService returns one Long, while importService returns a map of String keys to Long
     * values; both take the same boolean flag and WorkflowBean, but createService identifies the
     * account by domain name and email and importService by user name.
     */
    Long createService(String appName, String domainName, String email, boolean TrailServiceApp, WorkflowBean creatorSignup) throws Exception;

    Map<String, Long> importService(String appName, String userName, boolean TrailServiceApp, WorkflowBean creatorSignup) throws Exception;

    /**
     * Since Exception is also declared, the narrower MissingMetaObjectException and
     * DataAccessException add nothing to what a caller must catch.
     */
    ZCService getService(Long serviceId) throws MissingMetaObjectException, DataAccessException, Exception;

    public ZCApplication getZCApplication(Long developmentAppId) throws Exception;

    /**
     * Besides getZCApplication's Long development app id, an application can also be reached by
     * its link name string.
     */
    public ZCApplication getApplication(String appLinkName) throws Exception;

    public void addDataspace(ServiceClientSignupTask.Variables variables) throws Exception;

    /**
     * Four consecutive Long parameters (serviceId, appId, zuid, packageId) mean that swapping two
     * of them still compiles, so argument order must be checked by hand.
     */
    public Long publishMarketPlacePackage(Long serviceId, Long appId, Long zuid, Long packageId, String packageName, String latestVersion, boolean appCreatorVersionPublish, Long environmentID) throws Exception;

    public void syncPublishToIde(String createAppOnInstallMdata, String packageName, Long appIDForDevelopmentApp, JSONObject publishJson) throws Exception;

    /**
     * Both sandbox lookups are keyed by the development app id; this one returns the raw
     * persistence Row, while getSandboxAppId returns only a Long.
     */
    public Row getSandboxRow(Long developmentAppId) throws Exception;

    public Long getSandboxAppId(Long developmentAppId) throws Exception;

    public Long getAppId(Long serviceId, ServiceCreatorUtils.ServiceType serviceType) throws Exception;

    public boolean isProductionApp(Long appID) throws Exception;

    public boolean isStageApp(Long appID) throws Exception;

    public boolean isIdeApp(Long appID) throws Exception;

    public void confirmAcceptInvitation(Long insertCollaboratorID, Long collaboratorID, Long appID, CreatorUser creatorUser, int status) throws Exception;

    /**
     * Has the same signature as ConnectionBean.getSuperAdminZuid.
     */
    public Long getSuperAdminZuid() throws DataAccessException, MissingMetaObjectException, Exception;

    /**
     * Hashtable rejects null keys and values with a NullPointerException, so entries put into
     * contextMap must be non-null; parameterValues is passed as a single String.
     */
    public Resultant executeServiceAppFunction(String functionName, String parameterValues, ZCApplication application, Hashtable<String, Object> contextMap) throws Exception;

    public void mapFreeDataspace(Long clientOwnerZuid, String appLinkname, String email, String dataSpaceDefault) throws MissingMetaObjectException, DataAccessException, Exception;

    /**
     * Overload taking the same Variables carrier as addDataspace instead of the separate owner
     * zuid, link name, email and default dataspace values of the form above.
     */
    public void mapFreeDataspace(ServiceClientSignupTask.Variables variables, boolean isNewUser) throws Exception;

    public void addOrUpdateUsageLimit(Map<String, Long> limits, String serviceLinkName) throws DataAccessException, Exception;

    public void runSignupHandler(Long zcServiceId, String appId, Long appairId, Long portalId, String portalName, Map<String, Object> signUpHandlerParams) throws Exception;

    /**
     * Has exactly the same parameter list as runSignupHandler, so calling the wrong one of the two
     * compiles without complaint.
     */
    public void runPlatformSignupHandler(Long zcServiceId, String appId, Long appairId, Long portalId, String portalName, Map<String, Object> signUpHandlerParams) throws Exception;

    public void runPaymentHandler(Long serviceID, Long appairId, Long portalId, String paymentHandler, JSONObject paymentDetails, JSONObject updateQuery, String oper) throws Exception;

    /**
     * requestVariablesMap is typed as a concrete HashMap, so a caller holding some other Map must
     * copy it into a HashMap first.
     */
    public void runPlanHandler(Long serviceID, Long appairId, Long planId, HashMap<String, Object> requestVariablesMap) throws Exception;

    public void initDataSpaceCreationSchedules(int accountCount, String appLinkname, Long owner, String email) throws Exception;

    public void changeEmailInConnectInvokeUrl(String oldEmail, String newEmail, String appLinkName, Long userZuid) throws Exception;

    /**
     * Reports its outcome as a String and declares no checked exception, unlike most methods here.
     */
    public String deletePortalDomains(String appLinkName);

    public String getSuperAdminEmail() throws DataAccessException, MissingMetaObjectException, Exception;

    public String getScreenName(String email) throws DataAccessException, MissingMetaObjectException, Exception;

    public void createPortal() throws Exception;

    public void addOrUpdateUsageProperties(Long portalId, Long zuid) throws Exception;

    /**
     * Overloaded by the trailing Integer; because it is boxed, a call that passes a literal null
     * third argument still binds to this three-argument form.
     */
    public void addOrUpdateUsageProperties(Long portalId, Long zuid, Integer oldValue) throws Exception;

    public void addOrUpdateUsagePropertiesForBookings(Long planId, Map<String, Long> convertToSARLimit) throws Exception;

    public boolean getTermsAndCondition() throws Exception;

    /**
     * duration and scheduledAt are plain strings, so any check on their format is left to the
     * implementation; the Long result has the same type that deleteSchedule takes.
     */
    public Long scheduleServiceTask(SystemScheduler scheduler, String duration, String scheduledAt, Long appId) throws Exception;

    public void deleteSchedule(Long scheduleId) throws Exception;

    public void changeOwner(Long appid, Long entryID, String email) throws Exception;

    public void updateServicePlan(ServicePlanInfo servicePlanInfo) throws Exception;

    /**
     * addServicePlan and updateServicePlan take the same ServicePlanInfo, so which of the two is
     * called decides between adding and updating.
     */
    public void addServicePlan(ServicePlanInfo servicePlanInfo) throws Exception;

    public int getUsedServiceAccountCount(Long serviceId) throws Exception;

    public int getFreeServiceAccountCount(Long serviceId) throws Exception;

    /**
     * The used, free and total account counts are separate calls that each return an int per
     * service id.
     */
    public int getTotalServiceAccountCount(Long serviceId) throws Exception;

    public boolean isCommonDelugeForDevEnabled();

    public JSONObject getBookingsSARData(String sarType) throws Exception;

    public Long createApi(Long appId, String apiName, Long userId, String apiUrl, String shareType, String apiRights) throws Exception;

    public void updateAPI(Long apiId, Long appId, String apiName, Long userId, String apiUrl, String shareType, String apiRights) throws Exception;

    public void deleteApi(Long apiId, Long appId) throws Exception;

    public void upgradeToProduction(String appLinkName, String appOwner, Long appId, Long appIdentifier, Long loggedInUserId, Long serviceId, String[] developmentAppVersions) throws Exception;

    /**
     * The allUsers flag is passed alongside a single zuid and email, so whether the single user is
     * ignored when it is true depends on the implementation.
     */
    public void deletePlatformAccount(Long appId, Long zuid, String userEmail, ZCService zcService, boolean allUsers) throws Exception;

    public void disableUserSchedules() throws Exception;

    public String cmnAppfileAction(String action, String linkName) throws Exception;

    public ZCServiceClients getZCServiceClients(Long entryId) throws Exception;

    public ZCServiceHandlers getZCServiceHandlers(Long entryId) throws Exception;

    public ZCServiceLive getZCServiceLive(Long entryId) throws Exception;

    public ZCServiceApproval getZCServiceApproval(Long entryId) throws Exception;

    public ZCServiceSettings getZCServiceSettings(Long entryId) throws Exception;

    public ZCServiceTemplates getZCServiceTemplates(Long entryId) throws Exception;

    public ZCServiceAPI getZCServiceAPI(Long entryId) throws Exception;

    /**
     * Each of the eight getters from getZCServiceClients down to this one takes a Long entryId and
     * returns a different metaobject type.
     */
    public ZCServicePlan getZCServicePlan(Long entryId) throws Exception;

    public void markBookingsUserAsActive(String email, Long zuid) throws Exception;

    public Long getLatestPublishedMajorVersion(Long appId, Long serviceID) throws Exception;

    /**
     * Takes a ZCPScriptInfo and returns a ZCPScriptOutPut, unlike executeServiceAppFunction, which
     * returns a deluge Resultant.
     */
    public ZCPScriptOutPut executeScriptForPlatform(ZCPScriptInfo zCPScriptInfo) throws Exception;

    public void addBookingsDataspace(String accountName, String owner) throws Exception;

    public String updateAccount(String organization, String domain, Long loggedInUserId) throws Exception;

}
