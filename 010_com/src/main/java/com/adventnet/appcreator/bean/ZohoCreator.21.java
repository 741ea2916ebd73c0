package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.impl.AddRecordAction;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.recordaudit.RecordAuditUtil;
import com.adventnet.appcreator.util.ImportFormDataUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.entitymodel.appcreator.Client_Details;
import com.zoho.creator.entitymodel.appcreator.Extension_License_Subscriptions;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Properties;
import com.zoho.creator.entitymodel.appcreator.ZC_Feature_UsageMode;
import com.zoho.creator.iengine.integrator.analytics.DatabaseIntegrator;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Facade behind ZohoCreatorBean that holds no fields. Each method looks up the current account,
 * application, form, view or user through MetaManagerBeanImpl, ZCAccountUsers, ZCPlanMeta or a
 * util class on every call, so results reflect whatever those return at call time.
 */
public class ZohoCreator implements Initializable, ZohoCreatorBean {
    @Override
    public Extension_License_Subscriptions getSubscriptionForExtension(String extension_UUId) throws Exception {
        Extension_License_Subscriptions subscriptionEntity = MetaManagerBeanImpl.getInstance().getAccount().getSubscriptionForExtension(extension_UUId);
        return subscriptionEntity;
    }
    @Override
    public ZCTransactionDetails getZCTransacionDetails() throws Exception{
        ZCTransactionDetails ztd = MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails().getZCTransactionDetailsEntity();
        return ztd;
    }
    @Override
    public int getCustomersCount() throws DataAccessException, MissingMetaObjectException, Exception {
        // Counts through ClientPortalUtil's total user count, not through ZCAccountUsers.
        return ClientPortalUtil.getTotalUserCount();
    }
    @Override
    public boolean isSuperAdmin(String emailId) throws DataAccessException, MissingMetaObjectException, Exception {
        return ZCAccountUsers.getInstance().isSuperAdmin(emailId);
    }

    @Override
    public boolean isSuperAdmin(Long zuid) throws DataAccessException, MissingMetaObjectException, Exception
    {
        // Unlike the email overload, this one passes an extra true flag to
        // ZCAccountUsers.isSuperAdmin.
        return ZCAccountUsers.getInstance().isSuperAdmin(zuid,true);
    }

    @Override
    public Long getUserIdFromZuid(Long zuid) throws DataAccessException, MissingMetaObjectException, Exception {
        return ZCAccountUsers.getInstance().getUserIdFromZuid(zuid);
    }

    @Override
    public Long getUserIdFromEmailId(String emailId) throws DataAccessException, MissingMetaObjectException, Exception {
        return ZCAccountUsers.getInstance().getUserIdFromEmailid(emailId);
    }

    @Override
    public MyUsers getMyUserEntity(Long userId) throws MissingMetaObjectException, Exception {
        return ZCAccountUsers.getInstance().getMyUserEntity(userId);
    }

    @Override
    public ZCUsage_Properties getZCUsageProperty(String key) throws Exception {
        ZCUsage_Properties zcUsageProp = MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails().getZCUsageProperty(key);
        return zcUsageProp;
    }

    @Override
    public Iterator<Row> getActiveMyUsersIterator() throws DataAccessException {
        return TempUserDetailsUtil.getActiveMyUsersIterator();
    }

    @Override
    public Integer getActiveUsersCount() throws SQLException, QueryConstructionException {
        return TempUserDetailsUtil.getActiveUsersCount();
    }

    @Override
    public Iterator<Row> getInActiveMyUsersIterator() throws DataAccessException {
        return TempUserDetailsUtil.getInActiveMyUsersIterator();
    }

    @Override
    public boolean isSubscriptionPermitted(Long userId) throws DataAccessException, MissingMetaObjectException, Exception {
        return ZCAccountUsers.getInstance().isSubscriptionPermitted(userId);
    }
    @Override
    public boolean isSubscriptionPermitted(String emailId) throws DataAccessException, MissingMetaObjectException, Exception {
        return ZCAccountUsers.getInstance().isSubscriptionPermitted(emailId);
    }

    @Override
    public Iterator<ZC_Feature_UsageMode> getFeatureUsageMode() throws Exception {
        Iterator<ZC_Feature_UsageMode> itr = MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails().getFeatureUsageMode();
        return itr;
    }
    /**
     * Owners come from the production-apps owner map, so only production apps are covered.
     */
    @Override
    public Map<String,Long> getAppOwnersMap()throws Exception{
        return MetaManagerBeanImpl.getInstance().getAccount().getProductionAppsOwnerMap();
    }

    @Override
    public String getUserName(Long userId) throws DataAccessException, MissingMetaObjectException, Exception{
        return ZCAccountUsers.getInstance().getUserName(userId);
    }

    @Override
    public String getEmailFromZuid(Long zuid) throws DataAccessException, MissingMetaObjectException, Exception{
        return ZCAccountUsers.getInstance().getEmailFromZuid(zuid);
    }

    /**
     * Gives the same result as getUserIdFromEmailId, since both go to
     * ZCAccountUsers.getUserIdFromEmailid.
     */
    @Override
    public Long getUserIdForEmailId(String emailId) throws DataAccessException, MissingMetaObjectException, Exception{
        return ZCAccountUsers.getInstance().getUserIdFromEmailid(emailId);
    }
    /**
     * Returns the account's production apps. There is no separate filter for personal apps.
     */
    @Override
    public List<WebApplication> getPersonalApps() throws Exception{
        return MetaManagerBeanImpl.getInstance().getAccount().getProductionApps();
    }

    @Override
    public String getScreenName(String emailId) throws DataAccessException, MissingMetaObjectException, Exception {
        return ZCAccountUsers.getInstance().getScreenName(emailId);
    }

    @Override
    public boolean isUserActive(String emailId) throws DataAccessException, MissingMetaObjectException, Exception {
        return ZCAccountUsers.getInstance().isUserActive(emailId);
    }

    @Override
    public boolean isUserActive(Long zuid) throws DataAccessException, MissingMetaObjectException, Exception {
        return ZCAccountUsers.getInstance().isUserActive(zuid);
    }

    @Override
    public boolean isCustomerActive(Long zuid) throws DataAccessException, MissingMetaObjectException, Exception {
        return ZCAccountUsers.getInstance().isCustomerActive(zuid);
    }

    @Override
    public Map<Long, MyUsers> getUsers() throws DataAccessException, MissingMetaObjectException, Exception {
        // A fresh map is built on each call, so callers may change it without touching the source.
        Map<Long, MyUsers> userInfoMap = new HashMap<>();
        Iterator<MyUsers> allUsers = TempUserDetailsUtil.getAllUsers();
        for (; allUsers.hasNext();) {
            MyUsers myuser = allUsers.next();
            // Keyed by user id. If the iterator yields two users with the same id, the later one
            // replaces the earlier. With no users the result is an empty map.
            userInfoMap.put(myuser.getUserId(), myuser);
        }
        return userInfoMap;
    }

    @Override
    public String getEmailId(Long userId) throws DataAccessException, MissingMetaObjectException, Exception {
        return ZCAccountUsers.getInstance().getEmailId(userId);
    }

    @Override
    public Iterator<Row> getMyUsersIteratorFromApplicationId(Long applicationId) throws DataAccessException {
        return TempUserDetailsUtil.getMyUsersIteratorFromApplicationId(applicationId);
    }

    @Override
    public Integer getRoleFromZuid(Long zuid) throws DataAccessException, MissingMetaObjectException, Exception{
        return ZCAccountUsers.getInstance().getRoleFromZuid(zuid);
    }

    @Override
    public String getClientSubDomain() throws Exception{
        String clientSubDomain = MetaManagerBeanImpl.getInstance().getAccount().getClientSubDomain();
        return clientSubDomain;
    }

    @Override
    public List<MyUsers> getMyUserEntities(List<Long> userIds) throws DataAccessException, MissingMetaObjectException, Exception{
        return TempUserDetailsUtil.getMyUserEntityFromUserIds(userIds);
    }

    @Override
    public boolean isSetupPermitted(Long userId) throws DataAccessException, MissingMetaObjectException, Exception {
        return ZCAccountUsers.getInstance().isSetupPermitted(userId);
    }
    @Override
    public boolean isSetupPermitted(String emailId) throws DataAccessException, MissingMetaObjectException, Exception {
        return ZCAccountUsers.getInstance().isSetupPermitted(emailId);
    }

    @Override
    public boolean isCreateAppPermitted(String emailId) throws DataAccessException, MissingMetaObjectException, Exception {
        return ZCAccountUsers.getInstance().isCreateAppPermitted(emailId);
    }

    @Override
    public Integer getCurrentPlanNo() throws DataAccessException, MissingMetaObjectException, Exception {
        // Plan number from the current ZCPlanMeta instance. The feature checks below read from the
        // same source.
        return ZCPlanMeta.getInstance().getCurrentPlanNo();
    }

    @Override
    public Long getSuperAdminZuid() throws Exception{
        return ZCAccountUsers.getInstance().getSuperAdminZuid();
    }

    @Override
    public String getSuperAdminEmail() throws Exception{
        return ZCAccountUsers.getInstance().getSuperAdminEmail();
    }

    @Override
    public boolean isCustomerPortalEnabled() throws DataAccessException, MissingMetaObjectException, Exception {
        // True only when the current plan enables Feature.CUSTOMERPORTAL; translation and live
        // desk use the same check with their own constants.
        return ZCPlanMeta.getInstance().isFeatureEnabled(Feature.CUSTOMERPORTAL);
    }

    @Override
    public boolean isNewShareModuleEnabled() throws DataAccessException, MissingMetaObjectException, Exception {
        return FeatureStatusUtil.isNewShareModuleEnabled();
    }

    @Override
    public boolean isTranslationEnabled() throws DataAccessException, MissingMetaObjectException, Exception {
        return ZCPlanMeta.getInstance().isFeatureEnabled(Feature.MULTI_LANGUAGE);
    }

    @Override
    public boolean isLiveDeskIntegrationEnabled() throws DataAccessException, MissingMetaObjectException, Exception {
        return ZCPlanMeta.getInstance().isFeatureEnabled(Feature.LIVE_DESK);
    }

    @Override
    public boolean isChatEnabled() throws Exception {
        // Read from the account object rather than from the plan's feature list.
        return MetaManagerBeanImpl.getInstance().getAccount().isChatEnabled();
    }

    /**
     * This flag and the next are read from FeatureUtil by raw feature id. The other feature checks
     * go through ZCPlanMeta with Feature constants.
     */
    @Override
    public boolean isCustomerPortalNewPageBuilderEnabled() throws Exception {
        return FeatureUtil.isFeatureEnabled(223);
    }

    @Override
    public boolean canAccessNewPagesUsingDefaultPortalDomain() throws Exception {
        return FeatureUtil.isFeatureEnabled(224);
    }

    /**
     * Account-wide packages keyed by id. The overload taking an application id goes through
     * getClientApplication and returns an iterator instead.
     */
    @Override
    public Map<Long, Installed_Packages> getInstalledPackages() throws Exception {
        return MetaManagerBeanImpl.getInstance().getAccount().getInstalledPackages();
    }

    @Override
    public Iterator<Client_Details> getActiveClients() throws Exception {
        return MetaManagerBeanImpl.getInstance().getAccount().getActiveClients();
    }

    @Override
    public Boolean isFeatureUsageModePresent(Integer featureId) {
        // Reports whether FeatureUtil holds a usage-mode entry for the id.
        // getFeatureUsageMode(int) below reads the mode itself.
        return FeatureUtil.isEntryAvailable(featureId);
    }

    @Override
    public int getFeatureUsageMode(int featureId) {
        return FeatureUtil.getUsageMode(featureId);
    }

    @Override
    public Long getAccountId() {
        return MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
    }

    @Override
    public String getApplicationLinkName(Long applicationId) throws Exception {
        // Lookup by id. The String overloads below resolve the application by link name instead.
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getApplicationLinkName();
    }

    @Override
    public Long getApplicationId(String appLinkName) throws Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
    }

    @Override
    public Page_Component getPageComponentEntity(Long applicationId, String componentName) throws Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getPageComponentEntity(componentName);
    }

    @Override
    public Page_Component getPageComponentEntity(Long applicationId, Long pageComponentId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getPageComponentEntity(pageComponentId);
    }

    @Override
    public Page_Component getPageComponentEntity(String applicationLinkName, String componentName) throws Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationLinkName).getPageComponentEntity(componentName);
    }

    @Override
    public Map<String, Object> getAppDetailsMap(Long applicationId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getAppDetailsMap();
    }

    @Override
    public Map<String, Object> getAppDetailsMap(String appLinkName) throws Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getAppDetailsMap();
    }

    @Override
    public Application_Properties getApplicationProperty(Long applicationId, int property) throws Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getApplicationProperty(property);
    }

    @Override
    public List<Long> getFormIds(Long applicationId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getFormIds();
    }

    @Override
    public Iterator<Application_Properties> getAppPropEntities(Long applicationId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getAppPropEntities();
    }

    @Override
    public List<AppCreator_Views> getViewEntitiesList(Long applicationId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getViewEntitiesList();
    }

    @Override
    public String getApplicationName(Long applicationId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getApplicationName();
    }

    @Override
    public String getApplicationName(String applicationLinkName) throws Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationLinkName).getApplicationName();
    }

    @Override
    public Boolean getIsAppPublic(String appName) throws Exception{
        ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appName);
        // A null application gives Boolean.FALSE rather than null, so callers can unbox the result
        // directly. The other application lookups in this class call through without this check.
        return zcApplication != null ? zcApplication.getIsAppPublic() : Boolean.FALSE;
    }

    @Override
    public String getFormLinkName(Long formId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getForm(formId).getFormLinkName();
    }

    @Override
    public Iterator<Template_Config> getTemplates(Long formId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getForm(formId).getTemplates();
    }

    /**
     * Takes a form link id and resolves it via getFormFromLinkId. getFormDetailsMap below takes a
     * form id, so the two ids are not interchangeable.
     */
    @Override
    public Map<String, Object> getFormDetailsMapByFormLinkId(Long formLinkId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getFormFromLinkId(formLinkId).getFormDetailsMap();
    }

    @Override
    public Map<String, Object> getFormDetailsMap(Long formId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getForm(formId).getFormDetailsMap();
    }

    @Override
    public Map<String, Object> getBaseFormDetails(Long viewId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getView(viewId).getBaseFormDetails();
    }

    @Override
    public String getViewLinkName(Long viewId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getView(viewId).getViewLinkName();
    }

    // When the definition holds pivot reports, initializes the analytics integrator or refuses if pivots are not permitted.
    @Override
    public boolean populateConnectionForPivotReports(String appDefinition) throws Exception{
        // Lower-casing makes the keyword checks case-insensitive. A null definition throws
        // NullPointerException here before any permission check.
        String appDef = appDefinition.toLowerCase();
        // Both markers must appear: "reports configuration" and either "pivottable" or
        // "pivotchart". These are plain substring tests, so the words count wherever they occur in
        // the definition text, not only inside a report block.
        if(appDef.contains("reports configuration") && (appDef.contains("pivottable") || appDef.contains("pivotchart"))){
            // The permission check runs only for definitions that matched above, so definitions
            // without pivots never reach ReportBuilderUtil.
            if(ReportBuilderUtil.isCreatePivotPermitted())
            {
                // Called only for its side effect of setting up the analytics integrator; the
                // returned instance is discarded.
                DatabaseIntegrator.getInstance();
            }
            else
            {
                // False only when pivot content is present and pivots are not permitted.
                return false;
            }
        }
        // True both when no pivot content was found and when the integrator was set up.
        return true;
    }

    @Override
    public String getLabelName(Long formComponentId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getFormField(formComponentId).getLabelName();
    }

    /**
     * Walks field to form to application, so the field must belong to a form that belongs to an
     * application.
     */
    @Override
    public String getApplicationLinkNameFromFormField(Long formComponentId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getFormField(formComponentId).getForm().getApplication().getApplicationLinkName();
    }

    @Override
    public Map<String, Object> getZCFunctionMap(Long workflowId, Boolean isLink) throws Exception {
        return MetaManagerBeanImpl.getInstance().getFunction(workflowId, isLink).getZCFunctionMap();
    }

    @Override
    public boolean isFunctionExists(Long applicationId, String nameSpace, String functionName) throws Exception {
        // Functions are resolved per application, so the same namespace and name may exist in
        // another application.
        return MetaManagerBeanImpl.getInstance().getFunctionByAppID(applicationId).isFunctionExists(nameSpace, functionName);
    }

    @Override
    public Long addNewFunction(Long applicationId, String delugeScript, String description, CreatorRequest populateRequest) throws Exception {
        // The script and description go to the application's function holder along with the
        // request, and the new function's id is returned.
        return MetaManagerBeanImpl.getInstance().getFunctionByAppID(applicationId).addNewFunction(delugeScript, description, populateRequest);
    }

    @Override
    public boolean isDeveloper(Long applicationId, Long userId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource().isDeveloper(userId);
    }

    @Override
    public boolean isAdministrator(Long applicationId, Long userId) throws MissingMetaObjectException, Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource().isAdministrator(userId);
    }

    /**
     * Membership is checked with the resource's isUserPresent. The resource method named isAppUser
     * is used by isActiveAppUser below, not here.
     */
    @Override
    public boolean isAppUser(Long applicationId, Long userId) throws MissingMetaObjectException, Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource().isUserPresent(userId);
    }

    /**
     * Delegates to the resource's isAppUser, which is a different check from isUserPresent used in
     * isAppUser above.
     */
    @Override
    public boolean isActiveAppUser(Long applicationId, Long userId) throws MissingMetaObjectException, Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource().isAppUser(userId);
    }

    @Override
    public Map<String, Object> getResourceDetailsMap(Long applicationId, Long userId) throws MissingMetaObjectException, Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource().getResourceDetailsMap(userId);
    }

    @Override
    public Iterator<Profiles> getProfileEntities(Long applicationId) throws MissingMetaObjectException, Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource().getProfileEntities();
    }

    @Override
    public Profiles getProfileEntity(Long applicationId, Long profileId) throws MissingMetaObjectException, DataAccessException, Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource().getProfileEntity(profileId);
    }

    @Override
    public Boolean isUserInProfile(String profileName, Long zuid, Long applicationId ) throws Exception {
        return OrgUtil.isUserInProfile(profileName, zuid, applicationId);
    }

    @Override
    public boolean changeOrgUserProfile(String applicationLinkName, String userEmail, String newProfileName, boolean sendEmail) throws DataAccessException, Exception {
        return OrgUtil.changeOrgUserProfile(applicationLinkName, userEmail, newProfileName, sendEmail);
    }

    /**
     * The email is turned into a user id before deletion, so the user must already be known to
     * ZCAccountUsers.
     */
    @Override
    public void removeUser(String applicationLinkName, String userEmail) throws DataAccessException, Exception {
        // The email lookup runs before deleteUser, so a failed lookup stops the call before
        // anything is deleted.
        ServiceCreatorUtils.deleteUser(applicationLinkName, ZCAccountUsers.getInstance().getUserIdFromEmailid(userEmail));
    }

    @Override
    public Iterator<Roles> getRoleEntities(Long applicationId) throws MissingMetaObjectException, Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource().getRoleEntities();
    }

    @Override
    public Roles getRoleEntity(Long applicationId, Long roleId) throws MissingMetaObjectException, DataAccessException, Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource().getRoleEntity(roleId);
    }

    @Override
    public boolean hasPredefinedProfiles(Long applicationId) throws MissingMetaObjectException, DataAccessException, Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource().hasPredefinedProfiles();
    }

    @Override
    public boolean hasPredefinedRoles(Long applicationId) throws MissingMetaObjectException, DataAccessException, Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource().hasPredefinedRoles();
    }

    /**
     * The root role is whatever the resource reports as its primary role.
     */
    @Override
    public Roles getRootRoleEntity(Long applicationId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource().getPrimaryRole();
    }

    /**
     * Looks up through getClientApplication rather than getApplication, so it uses the client-side
     * application object.
     */
    @Override
    public Iterator<Installed_Packages> getInstalledPackages(Long applicationId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getClientApplication(applicationId).getInstalledPackages();
    }

    @Override
    public boolean hasSandboxApp(Long applicationId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getClientApplication(applicationId).hasSandboxApp();
    }
    @Override
    public void restoreAuditedRecords(ZCForm form, Long recordId) throws Exception {
        // Restores the given form's audited record by its record id through RecordAuditUtil.
        RecordAuditUtil.restoreRecords(form, recordId);
    }
    @Override
    public int getActualRecordCount() {
        // Total from RecordCountUtil as an int.
        return RecordCountUtil.getTotalRecordCount();
    }

    /**
     * The raw Hashtable and HashMap are passed unchanged to ImportFormDataUtil, which returns the
     * resulting Row.
     */
    @Override
    public Row importFormData(AddRecordAction addRecordAction, DataObject addRecordDO, DataObject genericTableDataDO, Hashtable workflowTempVars, HashMap idConfMap) throws Exception {
        return ImportFormDataUtil.importFormData(addRecordAction, addRecordDO, genericTableDataDO, workflowTempVars, idConfMap);
    }
}
