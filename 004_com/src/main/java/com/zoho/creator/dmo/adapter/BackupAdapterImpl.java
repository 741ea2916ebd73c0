/*
 * Collects the data a Creator application backup draws on: record counts, Zoho cloud files,
 * widgets, profiles, roles, role hierarchies, sharing rules, restricted visibility, owner, app
 * users, shared users, account users and the app script JSON. Most list-returning methods build a
 * query in a private helper, open it as a ZCDataSet inside try-with-resources, and copy each row's
 * columns by position into a new DTO. Role ids and user ids are resolved to names through
 * ZCAppResource and ZCAccountUsers along the way. Profiles are built in three passes over one
 * shared LinkedHashMap, and each pass depends on the entries made by the pass before it. The class
 * has no fields, so calls share no state.
 */
package com.zoho.creator.dmo.adapter;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.DataSource;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.options.SelectQueryOptions;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.BRUnitTestUtil;
import com.zoho.creator.dmo.util.AccountBackupRestoreConstants;
import com.zoho.creator.dmo.util.AccountUserDetails;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppOwnerDetails;
import com.zoho.creator.dmo.util.AppUserDetails;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.Profile;
import com.zoho.creator.dmo.util.ProfileComponent;
import com.zoho.creator.dmo.util.ProfileComponentC4Form;
import com.zoho.creator.dmo.util.ProfileComponentC5Form;
import com.zoho.creator.dmo.util.ProfileComponentC5Report;
import com.zoho.creator.dmo.util.ProfileComponentForm;
import com.zoho.creator.dmo.util.ProfileComponentPage;
import com.zoho.creator.dmo.util.ProfileField;
import com.zoho.creator.dmo.util.RestrictVisibility;
import com.zoho.creator.dmo.util.Role;
import com.zoho.creator.dmo.util.RoleHierarchy;
import com.zoho.creator.dmo.util.SharedDetail;
import com.zoho.creator.dmo.util.SharingRule;
import com.zoho.creator.dmo.util.UniqueResource;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.zohocloud.ZCloudRepositoryIntegrator;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.creator.metaobject.ZCSharedComponent;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.PackageUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * Implements BackupAdapter for ZCApplication by combining metadata lookups through CPAImplUtil.MMB
 * with direct queries through CreatorDataAccess.
 */
public class BackupAdapterImpl implements BackupAdapter<ZCApplication> {

    /**
     * Returns a new instance on each call rather than a shared one. Because the class has no
     * fields, callers may keep the instance or discard it as they like.
     */
    public static BackupAdapter getInstance(){

        return new BackupAdapterImpl();
    }

    /**
     * Sums row counts over the app's forms, counting only forms whose type maps to FORM_IN_ZC. For
     * example, three forms with 10, 7 and 5 rows, where the middle form has another type, give 15.
     */
    @Override
    public Long getAppRecordsCount(Long appId) throws Exception {

        Long recordsCount = 0L;

        // The application object is fetched once from the metadata manager, and its form entities
        // drive the loop.
        ZCApplication zcApp = (ZCApplication) CPAImplUtil.MMB.getApplication(appId);     
        for (Form form : zcApp.getFormEntitiesList()) {
            if (ZCDBForm.FormType.fromValue(form.getFormType()).equals(ZCDBForm.FormType.FORM_IN_ZC)) {
                // getFormRecordsCount returns an Integer, which is unboxed and added onto the Long
                // total, so the sum of all tables is kept as a long.
                recordsCount += getFormRecordsCount(form.getTableName());
            }
        }

        return recordsCount;
    }

    /**
     * Downloads the app's cloud repository, keyed by the application id as a string. A 400 status
     * yields null, so callers must treat null as "no cloud data". Any other status returns the
     * response stream as it is.
     */
    @Override
    public InputStream getZohoCloudData(Long applicationId) throws Exception {

        HttpClientResponse httpClientResponse = ZCloudRepositoryIntegrator.getInstance().downloadRepository(applicationId.toString());

        if (httpClientResponse.getStatusCode() == 400){
            return null;
        }

        return httpClientResponse.getResponseStream();
    }

    /**
     * hasWidgets, getWidgetsSize and backupWidgets delegate straight to WidgetsUtil. backupWidgets
     * writes into the caller's ZipOutputStream, and this class never closes that stream.
     */
    @Override
    public boolean hasWidgets(Long appId) throws Exception {
        return WidgetsUtil.hasWidgets(appId);
    }

    @Override
    public Long getWidgetsSize(Long appId) throws Exception {
        return WidgetsUtil.getAppWidgetsSize(appId);
    }

    @Override
    public void backupWidgets(Long appId, ZipOutputStream zipOutputStream) throws Exception {
        WidgetsUtil.exportWidgetsForBackup(appId, zipOutputStream);
    }

    /**
     * Builds the profiles in three ordered passes over one map. The LinkedHashMap keeps the
     * PROFILE_ID-ascending order of the first query. The component and field passes use the map's
     * key set to restrict their queries, so they must run after fillProfilesData. Fields must come
     * after components so that an existing form component is reused rather than created again.
     */
    @Override
    public List<Profile> getProfiles(Long appId, boolean isC5App) throws Exception {

        Map<Long, Profile> profileIdVsProfile = new LinkedHashMap<>();
        fillProfilesData(profileIdVsProfile, appId);
        fillProfileComponentsData(profileIdVsProfile, appId, isC5App);
        fillProfileFieldsData(profileIdVsProfile, appId);

        // The returned list is a new ArrayList copied from the map values, so later changes to the
        // list do not touch the map.
        return new ArrayList<>(profileIdVsProfile.values());
    }

    @Override
    public List<Role> getRoles(Long appId) throws Exception {

        List<Role> roles = new ArrayList<>();

        // The data set is closed by try-with-resources even when a cast or read below throws.
        // Columns arrive in query order: 1 is the role name, 2 the parent role name from the
        // self-join, 3 the peer-sharing flag, and 4 the description.
        try (ZCDataSet zcDataSet = getRolesTableDataSet(appId)) {
            while (zcDataSet.next()) {

                Role role = new Role();
                role.setRoleName((String) zcDataSet.getValue(1));
                Object object = zcDataSet.getValue(2);
                // When column 2 is null, an empty string is stored instead, so setParentRoleName
                // never receives null.
                String parentRoleName = "";
                if (object != null){
                    parentRoleName = (String) object;
                }
                role.setParentRoleName(parentRoleName);
                // Column 3 is cast straight to Boolean, so a null value stays null in the Role.
                role.setShareDataWithPeers((Boolean) zcDataSet.getValue(3));

                ByteArrayInputStream byteArrayInputStream = (ByteArrayInputStream) zcDataSet.getValue(4);
                // A role description may be null, and then it is left unset.
                if (byteArrayInputStream != null) {
                    // For a ByteArrayInputStream, available() is the count of unread bytes, so one
                    // read takes the whole description. The bytes are decoded with the platform
                    // default charset.
                    int n = byteArrayInputStream.available();
                    byte[] bytes = new byte[n];
                    byteArrayInputStream.read(bytes, 0, n);
                    role.setDescription(new String(bytes)); // get the "description" field of "Roles" table, stored
                    // as clob
                }

                roles.add(role);
            }
        }

        return roles;
    }

    /**
     * Builds one RoleHierarchy per Component_Settings row of the given forms. Column 2 holds the
     * SETTINGS value as a hexadecimal string.
     */
    @Override
    public List<RoleHierarchy> getRoleHierarchies(List<Long> formIds) throws Exception {

        List<RoleHierarchy> roleHierarchies = new ArrayList<>();

        try (ZCDataSet zcDataSet = getRoleHierarchiesDataSet(formIds)) {
            while (zcDataSet.next()) {

                RoleHierarchy roleHierarchy = new RoleHierarchy();
                roleHierarchy.setFormName((String) zcDataSet.getValue(1));
                String dbValue = (String) zcDataSet.getValue(2); 
                // The settings string is parsed in base 16, so "1A" gives 26, and the same int is
                // handed to both setters. parseInt throws NumberFormatException on null or non-hex
                // text, which ends the whole read.
                int dbValueInt = Integer.parseInt(dbValue, 16);
                roleHierarchy.setDefaultAccessTypeDBValue(dbValueInt);
                roleHierarchy.setRoleHierarchyStatusDBValue(dbValueInt);
                // Column 3 is the label of the form field that the row's RECORD_OWNER column
                // points to.
                roleHierarchy.setRecordOwnerLabelName((String) zcDataSet.getValue(3));

                roleHierarchies.add(roleHierarchy);
            }
        }

        return roleHierarchies;
    }

    /**
     * Maps each sharing rule of the given forms to a SharingRule holding a source and a target
     * UniqueResource. isData chooses which rules are read; see getSharingRulesTableDataSet.
     */
    @Override
    public List<SharingRule> getSharingRules(List<Long> formIds, Long appId, boolean isData) throws Exception {

        List<SharingRule> sharingRules = new ArrayList<>();
        try (ZCDataSet zcDataSet = getSharingRulesTableDataSet(formIds, isData)) {

            // The resource and account-user lookups are fetched once before the loop and reused
            // for every row.
            ZCAppResource zcAppResource = (ZCAppResource) CPAImplUtil.MMB.getResource(appId);
            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

            while (zcDataSet.next()) {

                SharingRule sharingRule = new SharingRule();
                sharingRule.setRuleName((String) zcDataSet.getValue(1));
                sharingRule.setPageCompName((String) zcDataSet.getValue(2));

                // Columns 3 to 5 describe the sharing source: resource type, role id and user id.
                // A null role id leaves the role name null.
                UniqueResource fromUniqueResource = new UniqueResource();
                fromUniqueResource.setTypeDBValue((Integer) zcDataSet.getValue(3));
                Long roleId = (Long) zcDataSet.getValue(4); 
                Long userId = (Long) zcDataSet.getValue(5); 
                String roleName;
                if (roleId == null) {
                    roleName = null;
                } else {
                    roleName = zcAppResource.getRoleName(roleId);
                }
                // A null user id makes getUserInfoFromUserId return null, so a source may carry a
                // role, a user, both or neither.
                String userInfo = getUserInfoFromUserId(zcAccountUsers, userId);
                fromUniqueResource.setRoleName(roleName);
                fromUniqueResource.setUserInfo(userInfo);
                sharingRule.setFromUniqueResource(fromUniqueResource);

                // Columns 6 to 8 give the same three values for the sharing target. They are
                // resolved the same way, reusing the roleId, userId, roleName and userInfo
                // variables.
                UniqueResource toUniqueResource = new UniqueResource();
                toUniqueResource.setTypeDBValue((Integer) zcDataSet.getValue(6));
                roleId = (Long) zcDataSet.getValue(7); 
                userId = (Long) zcDataSet.getValue(8); 
                if (roleId == null) {
                    roleName = null;
                } else {
                    roleName = zcAppResource.getRoleName(roleId);
                }
                userInfo = getUserInfoFromUserId(zcAccountUsers, userId);
                toUniqueResource.setRoleName(roleName);
                toUniqueResource.setUserInfo(userInfo);
                sharingRule.setToUniqueResource(toUniqueResource);

                // Columns 9 to 11 are the permission type string, the status code and the
                // superiors-allowed flag, copied without conversion.
                sharingRule.setPermissionsTypeDBValue((String) zcDataSet.getValue(9));
                sharingRule.setStatus((Integer) zcDataSet.getValue(10));
                sharingRule.setSuperiorsAllowed((Boolean) zcDataSet.getValue(11));

                sharingRules.add(sharingRule);
            }
        }

        return sharingRules;
    }

    /**
     * Builds one RestrictVisibility per report page component. The data set can return several
     * rows per component, and these are merged into one object keyed by PAGE_COMPONENT_ID. Because
     * the map is a HashMap, the returned list has no defined order.
     */
    public List<RestrictVisibility> getRestrictVisibilities(List<Long> reportPageCompIds, Long appId, boolean isData)
            throws Exception {

        Map<Long, RestrictVisibility> pageCompIdVsRestrictVisibility = new HashMap<>();
        try (ZCDataSet zcDataSet = getRestrictVisibilitiesDataSet(reportPageCompIds, isData)) {

            ZCAppResource zcAppResource = (ZCAppResource) CPAImplUtil.MMB.getResource(appId);
            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

            while (zcDataSet.next()) {

                Long pageCompId = (Long) zcDataSet.getValue(1);
                // Column 3 is read on every row, but it is only used when a component is seen for
                // the first time.
                RestrictVisibility restrictVisibility = pageCompIdVsRestrictVisibility.get(pageCompId);
                String dbValue = (String) zcDataSet.getValue(3);
                // Only the first row for a component sets its name, permissions and visibility
                // type. Later rows for the same id skip this block and only add unique resources.
                if (restrictVisibility == null) {
                    restrictVisibility = new RestrictVisibility();
                    pageCompIdVsRestrictVisibility.put(pageCompId, restrictVisibility);
                    restrictVisibility.setPageCompName((String) zcDataSet.getValue(2));
                    restrictVisibility.setPermissionsDBValue(dbValue);
                    // The user id for the fixed zuid -103 is looked up each time a new component
                    // is seen. getRestrictVisibilityType then checks whether that user has a
                    // User_Components row for the page.
                    Long customerUserId = zcAccountUsers.getUserIdFromZuid(-103L);
                    restrictVisibility.setVisibilityTypeDBValue(getRestrictVisibilityType(pageCompId, customerUserId));
                }

                Long roleId = (Long) zcDataSet.getValue(5); 
                Long userId = (Long) zcDataSet.getValue(6);
                if (roleId == null && userId == null) { 
                    // If both are null, the page is kept in the map but gets no
                    // unique resource. This covers pages whose visibility is
                    // restricted without any roles or users selected.
                    continue;
                }

                // Column 4 gives the resource type. A null role id yields a null role name and a
                // null user id a null userInfo, but the check above ensures at least one of the
                // two is set here.
                UniqueResource uniqueResource = new UniqueResource();
                uniqueResource.setTypeDBValue((Integer) zcDataSet.getValue(4));
                String roleName, userInfo;
                if (roleId == null) {
                    roleName = null;
                } else {
                    roleName = zcAppResource.getRoleName(roleId);
                }
                userInfo = getUserInfoFromUserId(zcAccountUsers, userId);
                uniqueResource.setRoleName(roleName);
                uniqueResource.setUserInfo(userInfo);
                restrictVisibility.addUniqueResource(uniqueResource);
            }
        }

        // No rows give an empty list. Components whose rows carried no role or user still appear,
        // with no unique resources.
        return new ArrayList<>(pageCompIdVsRestrictVisibility.values());
    }

    /**
     * Resolves the owner's user id through the app's resource metadata, then reads that user's
     * zuid and email from the MyUsers entity.
     */
    @Override
    public AppOwnerDetails getAppOwnerDetails(Long appId) throws Exception {

        Application_Owner application_Owner = CPAImplUtil.MMB.getResource(appId).getApplicationOwner();
        Long appOwnerUserId = application_Owner.getUserId();
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        MyUsers myUsers = zcAccountUsers.getMyUserEntity(appOwnerUserId);

        return new AppOwnerDetails(myUsers.getZuid(), myUsers.getEmailId());
    }

    /**
     * Lists the app's users with their profile and role names resolved through ZCAppResource. Rows
     * arrive sorted by MyUsers.USER_ID ascending, and that order is kept.
     */
    @Override
    public List<AppUserDetails> getAppUserDetails(Long appId) throws Exception {

        List<AppUserDetails> appUserDetails = new ArrayList<>();

        // The resource is fetched before the data set is opened and is reused for every row's
        // profile and role lookup.
        ZCAppResource zcAppResource = (ZCAppResource) CPAImplUtil.MMB.getResource(appId);
        try (ZCDataSet zcDataSet = getAppUserDetailsDataSet(appId)) {
            while (zcDataSet.next()) {

                AppUserDetails appUserDetail = new AppUserDetails();
                appUserDetail.setEmailId((String) zcDataSet.getValue(1));
                appUserDetail.setFirstName((String) zcDataSet.getValue(2));
                appUserDetail.setLastName((String) zcDataSet.getValue(3));
                appUserDetail.setUserType(BackupRestoreUtil.getUserType((Integer) zcDataSet.getValue(4)));
                appUserDetail.setStatus((String) zcDataSet.getValue(5));
                // Column 6 is a profile id and column 7 a role id. Both are turned into names
                // through the cached resource rather than joined in the query.
                appUserDetail.setProfileName(zcAppResource.getProfileEntity((Long) zcDataSet.getValue(6)).getName());
                appUserDetail.setRoleName(zcAppResource.getRoleName((Long) zcDataSet.getValue(7)));
                // Users whose confirmation status is INVITED get zuid 0 instead of the stored
                // ZUID. For example, an invited row with a stored ZUID of 123 is emitted with 0.
                // The toString call requires column 9 to be non-null.
                if (zcDataSet.getValue(9).toString().equals("INVITED")) {
                    appUserDetail.setZuid(0L);
                } else {
                    appUserDetail.setZuid((Long) zcDataSet.getValue(8)); 
                }
                // The test-account filter runs after the object is built, so the profile and role
                // lookups above still happen for the rows that are skipped.
                if (BRUnitTestUtil.isTestAccount()) {   
                    if (appUserDetail.getUserType().equals("P")) {
                        continue; 
                        // in test accounts, app users with user type == "P" are skipped
                    }
                }

                appUserDetails.add(appUserDetail);
            }
        }

        return appUserDetails;
    }

    /**
     * Lists the users that the given pages' components are shared with, one SharedDetail per row.
     * The query sets no sort order, so rows keep whatever order the database returns.
     */
    @Override
    public List<SharedDetail> getSharedDetails(List<Long> pageIds) throws Exception {

        List<SharedDetail> sharedDetails = new ArrayList<>();
        // Columns 1 to 5 are email, first name, last name, component name and ZUID, in the order
        // getSharedDetailsDataSet selects them.
        try (ZCDataSet zcDataSet = getSharedDetailsDataSet(pageIds)) {
            while (zcDataSet.next()) {

                SharedDetail sharedDetail = new SharedDetail();
                sharedDetail.setEmailId((String) zcDataSet.getValue(1));
                sharedDetail.setFirstName((String) zcDataSet.getValue(2));
                sharedDetail.setLastName((String) zcDataSet.getValue(3));
                sharedDetail.setPageComponentName((String) zcDataSet.getValue(4));
                sharedDetail.setZuid((Long) zcDataSet.getValue(5));

                sharedDetails.add(sharedDetail);
            }
        }

        return sharedDetails;
    }

    /**
     * Reads one batch of account users. The query caps the batch at
     * ACCOUNT_USERS_DATA_READ_FETCH_LIMIT rows sorted by USER_ID ascending and filters USER_ID
     * against lastFetchUserId.
     */
    @Override
    public List<AccountUserDetails> getAccountUsersDetails(Long lastFetchUserId) throws Exception {

        List<AccountUserDetails> accountUsersDetails = new ArrayList<>();
        // Columns are read here by name, unlike the positional reads elsewhere in this class.
        try (ZCDataSet zcDataSet = getAccountUsersDetailsDataSet(lastFetchUserId)) {
            while (zcDataSet.next()) {

                AccountUserDetails accountUserDetails = new AccountUserDetails();
                accountUserDetails.setUserId((Long) zcDataSet.getValue("USER_ID"));
                accountUserDetails.setEmailId((String) zcDataSet.getValue("EMAIL_ID"));
                accountUserDetails.setFirstName((String) zcDataSet.getValue("FIRST_NAME"));
                accountUserDetails.setLastName((String) zcDataSet.getValue("LAST_NAME"));
                accountUserDetails.setStatus((String) zcDataSet.getValue("STATUS"));
                // As in getAppUserDetails, an INVITED confirmation status replaces the ZUID with
                // 0, and the status value must be non-null for toString.
                if (zcDataSet.getValue("CONFIRMATION_STATUS").toString().equals("INVITED")) {
                    accountUserDetails.setZuid(0L);
                } else {
                    accountUserDetails.setZuid((Long) zcDataSet.getValue("ZUID"));
                }
                // PERMISSIONS comes from the joined User_Permissions table and may be null. The
                // string is only set when it is present, so a user without permissions keeps the
                // DTO's default.
                if (Objects.nonNull(zcDataSet.getValue("PERMISSIONS"))) {
                    accountUserDetails.setUserPermissionsHexString((String) zcDataSet.getValue("PERMISSIONS"));
                }

                accountUsersDetails.add(accountUserDetails);
            }
        }

        return accountUsersDetails;
    }

    @Override
    public Document getManagedComponentsDoc(ZCApplication zcApp) throws Exception {
        return PackageUtil.constructAppMetaXML(zcApp);
    }

    /**
     * Forwards the config id, key and backup id unchanged, together with the fixed arguments null
     * and 3.
     */
    @Override
    public void updateReportsMapping(Long zcDbConfigId, String privateKey, Long backupId) throws Exception {

        AppScriptUtil.updateReportsMappingTableinPublicDB(zcDbConfigId, privateKey, backupId, null, 3);
    }

    /**
     * Produces JSON with three kinds of keys. "ds" holds the generated app script and
     * MODIFICATION_DATE the web application's modification time. PRIVATE_KEY and ZC_DBCONFIG_ID
     * are added only when the bean returned both.
     */
    @Override
    public JSONObject getAppDSJson(ZCApplication zcApp, boolean isDuplicateApp, AppBackupRestoreEnums.RequestSource requestSource) throws Exception {

        // The no-transaction bean is looked up by name on every call.
        ZohoCreatorBean zcNoTransactionBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorNoTransaction");

        // The last flag is true for every request source except NON_EDISCOVERY. isDuplicateApp is
        // forwarded unchanged, and the owner zuid is passed as a string.
        HashMap<?, ?> returnMap = zcNoTransactionBean.getApplicationString(zcApp.getApplicationId(), false, AppCreatorUtil.getOwnerZuid().toString(), true, true, isDuplicateApp, !requestSource.equals(AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY));
        JSONObject appDetailsJSON = new JSONObject();

        appDetailsJSON.put("ds", (String) returnMap.get("genAppScript"));
        // A new formatter is built on each call. The pattern renders day, abbreviated month name,
        // four-digit year and 24-hour time, using the JVM default locale and time zone.
        DateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        appDetailsJSON.put("MODIFICATION_DATE", df.format(zcApp.getWebApplicationEntity().getModificationDate()));

        // The two keys go together: if either value is missing, neither is written, so consumers
        // see both keys or neither.
        if ((returnMap.get("ZC_DBCONFIG_ID") != null) && (returnMap.get("PRIVATE_KEY") != null)){
            appDetailsJSON.put("PRIVATE_KEY", (String) returnMap.get("PRIVATE_KEY"));
            appDetailsJSON.put("ZC_DBCONFIG_ID", (Long) returnMap.get("ZC_DBCONFIG_ID"));
        }

        return appDetailsJSON;
    }

    /**
     * Runs COUNT(*) on the form's table and returns the count, or 0 when no row comes back.
     */
    private Integer getFormRecordsCount(String tableName) throws Exception {

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
        selectQuery.addSelectColumn(new Column(null, "*").count());

        // On-premise installs read from the master data source and all others from the slave data
        // source. The data set is closed on both return paths.
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery, 
                new SelectQueryOptions()
                .setDataSource(PropertiesUtil.ZCProperties.isOnPremiseVersion() ? DataSource._MASTER : DataSource._SLAVE))) {
            // The count is cast straight to Integer, so the driver must return column 1 as that
            // type.
            if (zcDataSet.next()) {
                return (Integer) zcDataSet.getValue(1);
            }
            return 0;
        }
    }

    /**
     * Fills the map with one Profile per row for the app, keyed by PROFILE_ID. A duplicate id
     * would overwrite the earlier entry, keeping the last row.
     */
    private void fillProfilesData(Map<Long, Profile> profileIdVsProfile, Long appId) throws Exception {

        try (ZCDataSet zcDataSet = getProfilesTableDataSet(appId)) {
            while (zcDataSet.next()) {

                Long profileId = (Long) zcDataSet.getValue(1);
                Profile profile = new Profile();
                profile.setProfileName((String) zcDataSet.getValue(2));

                // The description is read the same way as role descriptions: the whole
                // ByteArrayInputStream in one read, and left unset when the value is null.
                ByteArrayInputStream byteArrayInputStream = (ByteArrayInputStream) zcDataSet.getValue(3);
                if (byteArrayInputStream != null) {
                    int n = byteArrayInputStream.available();
                    byte[] bytes = new byte[n];
                    byteArrayInputStream.read(bytes, 0, n);
                    profile.setDescription(new String(bytes));
                }

                profile.setType((Integer) zcDataSet.getValue(4));
                profile.setPermissionsDBValue((String) zcDataSet.getValue(5));
                profile.setStatus((String) zcDataSet.getValue(6));

                // Insertion follows the query's PROFILE_ID sort, and the LinkedHashMap preserves
                // that order for getProfiles.
                profileIdVsProfile.put(profileId, profile);
            }
        }
    }

    /**
     * Adds a ProfileComponent to a profile for each Profile_Components row. The subclass is chosen
     * from the page component type held in the app metadata, not from the query.
     */
    private void fillProfileComponentsData(Map<Long, Profile> profileIdVsProfile, Long appId, boolean isC5App) throws Exception {

        // The map's key set restricts the query, so this pass must run after fillProfilesData has
        // loaded the profiles.
        try (ZCDataSet zcDataSet = getProfileComponentsTableDataSet(profileIdVsProfile.keySet())) {

            ZCApplication zcApplication = (ZCApplication) CPAImplUtil.MMB.getApplication(appId);

            while (zcDataSet.next()) {
                Long profileId = (Long) zcDataSet.getValue(1);
                Profile profile = profileIdVsProfile.get(profileId);
                Long pageCompId = (Long) zcDataSet.getValue(2);
                ProfileComponent<?> profileComponent = null;
                Object o;
                // Type 2 gives ProfileComponentC5Form or ProfileComponentC4Form, depending on
                // isC5App. Type 4 gives ProfileComponentPage, and types 3 and 5 give
                // ProfileComponentC5Report. Any other type throws DataValidationException, which
                // ends the whole profile read.
                int pageCompType = zcApplication.getPageComponentType(pageCompId);
                switch (pageCompType) {
                    case 2: {
                        if (isC5App) {
                            o = new ProfileComponentC5Form();
                        } else {
                            o = new ProfileComponentC4Form();
                        }
                        break;
                    }
                    case 4: {
                        o = new ProfileComponentPage();
                        break;
                    }
                    case 3:
                    case 5: {
                        if (zcApplication.getSharedAnalyticsReport(pageCompId) != null) {
                            // Shared embedded analytics reports are skipped
                            continue;
                        }
                        o = new ProfileComponentC5Report();
                        break;
                    }
                    default: {
                        throw new DataValidationException("Invalid Page Component Type: " + pageCompType);
                    }
                }

                // Each branch that reaches this line has assigned a ProfileComponent subclass.
                // addProfileComponent keys it by pageCompId so the field pass can find it later.
                profileComponent = (ProfileComponent<?>) o;
                profileComponent.setPageCompName((String) zcDataSet.getValue(3));
                profileComponent.setPermissionsDBValue((String) zcDataSet.getValue(4));
                profile.addProfileComponent(pageCompId, profileComponent);
            }
        }
    }

    /**
     * Attaches each Profile_Fields row to its profile's form component. When the components pass
     * added no component for that page id, one is created here.
     */
    private void fillProfileFieldsData(Map<Long, Profile> profileIdVsProfile, Long appId) throws Exception {

        try (ZCDataSet zcDataSet = getProfileFieldsTableDataSet(profileIdVsProfile.keySet())) {

            while (zcDataSet.next()) {

                Long profileId = (Long) zcDataSet.getValue(1);
                Profile profile = profileIdVsProfile.get(profileId);
                Long pageCompId = (Long) zcDataSet.getValue(2);
                ProfileField profileField = new ProfileField();
                String pageCompName = (String) zcDataSet.getValue(3);
                Long formCompId = (Long) zcDataSet.getValue(4);
                String formCompName = (String) zcDataSet.getValue(5);
                // The field's metadata is fetched to find its parent group. For a field inside a
                // group, the stored name is the group label and the field label joined by
                // combineWithDot; otherwise it is the label alone.
                ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);

                ZCFormField parentField = zcFormField.getParentGroupField();
                if (parentField != null) {
                    formCompName = BackupRestoreUtil.combineWithDot(parentField.getLabelName(), formCompName);
                }
                profileField.setFormCompName(formCompName);
                profileField.setPermissionsDBValue((String) zcDataSet.getValue(6));

                ProfileComponentForm profileComponent = null;
                // A missing component is created here only for pages of type 2, which the
                // exception message treats as forms. Any other type throws
                // DataValidationException.
                Object o = profile.getProfileComponent(pageCompId);
                if (o == null) {
                    ZCApplication zcApplication = (ZCApplication) CPAImplUtil.MMB.getApplication(appId);

                    if (zcApplication.getPageComponentType(pageCompId) != 2) {
                        throw new DataValidationException("To have entry in Profile_Fields, page component should"
                                + " be a form");
                    }

                    // Unlike the components pass, which uses the isC5App argument, this branch
                    // chooses the C5 or C4 class through ZohoCreatorUtil.isCreator5App.
                    if (ZohoCreatorUtil.isCreator5App(zcApplication)) {
                        o = new ProfileComponentC5Form();
                    } else {
                        o = new ProfileComponentC4Form();
                    }

                    ((ProfileComponent<?>) o).setPageCompName(pageCompName);
                    profile.addProfileComponent(pageCompId, (ProfileComponent<?>) o);
                }
                // The component stored for this page id must be a ProfileComponentForm for this
                // cast to succeed. Fields are added in the order the rows are read.
                profileComponent = (ProfileComponentForm) o;

                profileComponent.addProfileField(profileField);
            }
        }
    }

    /**
     * Selects the app's profiles sorted by PROFILE_ID ascending. Columns 1 to 6 match the
     * positional reads in fillProfilesData.
     */
    private ZCDataSet getProfilesTableDataSet(Long appId) throws Exception {

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Profiles"));

        selectQuery.addSelectColumn(Column.getColumn("Profiles", "PROFILE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Profiles", "NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Profiles", "DESCRIPTION"));
        selectQuery.addSelectColumn(Column.getColumn("Profiles", "TYPE"));
        selectQuery.addSelectColumn(Column.getColumn("Profiles", "PERMISSIONS"));
        selectQuery.addSelectColumn(Column.getColumn("Profiles", "STATUS"));

        Criteria criteria = ZCCriteria.get(Column.getColumn("Profiles", "APPLICATION_ID"), appId, 0);
        selectQuery.setCriteria(criteria);

        SortColumn sortColumn = new SortColumn(Column.getColumn("Profiles", "PROFILE_ID"), true);
        selectQuery.addSortColumn(sortColumn);

        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }

    /**
     * Joins Page_Component to get each component's name. Columns 1 to 4 match
     * fillProfileComponentsData, and the id set is turned into an array sized to the set for the
     * criteria.
     */
    private ZCDataSet getProfileComponentsTableDataSet(Set<Long> profileIds) throws Exception {

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Profile_Components"));

        selectQuery.addSelectColumn(Column.getColumn("Profile_Components", "PROFILE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Profile_Components", "PAGE_COMPONENT_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Page_Component", "COMPONENT_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Profile_Components", "PERMISSIONS"));

        Join join = new Join("Profile_Components", "Page_Component", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2);
        selectQuery.addJoin(join);

        int n = profileIds.size();
        Criteria criteria = ZCCriteria.get(Column.getColumn("Profile_Components", "PROFILE_ID"), profileIds.toArray(new Long[n]), 8);
        selectQuery.setCriteria(criteria);

        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }

    /**
     * Joins Page_Component for the page name and Form_Component for the field's id and label.
     * Columns 1 to 6 match fillProfileFieldsData.
     */
    private ZCDataSet getProfileFieldsTableDataSet(Set<Long> profileIds) throws Exception {

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Profile_Fields"));

        selectQuery.addSelectColumn(Column.getColumn("Profile_Fields", "PROFILE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Profile_Fields", "PAGE_COMPONENT_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Page_Component", "COMPONENT_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Form_Component", "LABEL_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Profile_Fields", "PERMISSIONS"));

        Join join = new Join("Profile_Fields", "Page_Component", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2);
        selectQuery.addJoin(join);

        join = new Join("Profile_Fields", "Form_Component", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2);
        selectQuery.addJoin(join);

        int n = profileIds.size();
        Criteria criteria = ZCCriteria.get(Column.getColumn("Profile_Fields", "PROFILE_ID"), profileIds.toArray(new Long[n]),
                8);
        selectQuery.setCriteria(criteria);

        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }

    /**
     * Self-joins Roles: the base alias holds each role and the ref alias holds its parent, matched
     * from PARENT_ROLE_ID to ROLE_ID, so column 2 is the parent's name.
     */
    private ZCDataSet getRolesTableDataSet(Long appId) throws Exception {

        String rolesTableAliasBase = "Roles_base";
        String rolesTableAliasRef = "Roles_ref";
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Roles", rolesTableAliasBase));

        selectQuery.addSelectColumn(Column.getColumn(rolesTableAliasBase, "NAME"));
        selectQuery.addSelectColumn(Column.getColumn(rolesTableAliasRef, "NAME"));
        selectQuery.addSelectColumn(Column.getColumn(rolesTableAliasBase, "ISPEERROLEDSENABLED"));
        selectQuery.addSelectColumn(Column.getColumn(rolesTableAliasBase, "DESCRIPTION"));

        Join join = new Join("Roles", "Roles", new String[] { "PARENT_ROLE_ID" }, new String[] { "ROLE_ID" }, rolesTableAliasBase,
                rolesTableAliasRef, 1);
        selectQuery.addJoin(join);

        Criteria criteria = ZCCriteria.get(Column.getColumn(rolesTableAliasBase, "APPLICATION_ID"), appId, 0);
        selectQuery.setCriteria(criteria);

        // Sorted by LEVEL ascending, so getRoles returns roles in that order.
        SortColumn sortColumn = new SortColumn(Column.getColumn(rolesTableAliasBase, "LEVEL"), true);
        selectQuery.addSortColumn(sortColumn);

        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }

    /**
     * Reads the settings of the given forms. It joins Page_Component for the form name and
     * Form_Component, through RECORD_OWNER, for the owner field's label.
     */
    private ZCDataSet getRoleHierarchiesDataSet(List<Long> formIds) throws Exception {

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Component_Settings"));
        selectQuery.addSelectColumn(Column.getColumn("Page_Component", "COMPONENT_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Component_Settings", "SETTINGS"));
        selectQuery.addSelectColumn(Column.getColumn("Form_Component", "LABEL_NAME"));

        Join join = new Join("Component_Settings", "Page_Component", new String[] { "PAGE_COMPONENT_ID" },
                new String[] { "PAGE_COMPONENT_ID" }, 2);
        selectQuery.addJoin(join);

        join = new Join("Component_Settings", "Form_Component", new String[] { "RECORD_OWNER" },
                new String[] { "FORM_COMPONENT_ID" }, 2);
        selectQuery.addJoin(join);

        // formIds.toArray() yields an Object array, which is passed as the list of criteria
        // values.
        Criteria criteria = ZCCriteria.get(Column.getColumn("Component_Settings", "PAGE_COMPONENT_ID"), formIds.toArray(),
                8);
        selectQuery.setCriteria(criteria);

        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }

    /**
     * Joins Unique_Resources twice under two aliases, once on SHARE_FROM_ID and once on
     * SHARE_TO_ID, so each row carries both ends of a rule. Columns 1 to 11 match getSharingRules.
     */
    private ZCDataSet getSharingRulesTableDataSet(List<Long> formIds, boolean isData) throws Exception {

        String uniqueResourcesFrom = "Unique_Resources_From";
        String uniqueResourcesTo = "Unique_Resources_To";
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Sharing_Rules"));

        selectQuery.addSelectColumn(Column.getColumn("Sharing_Rules", "RULE_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Page_Component", "COMPONENT_NAME"));
        selectQuery.addSelectColumn(Column.getColumn(uniqueResourcesFrom, "TYPE"));
        selectQuery.addSelectColumn(Column.getColumn(uniqueResourcesFrom, "ROLE_ID"));
        selectQuery.addSelectColumn(Column.getColumn(uniqueResourcesFrom, "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn(uniqueResourcesTo, "TYPE"));
        selectQuery.addSelectColumn(Column.getColumn(uniqueResourcesTo, "ROLE_ID"));
        selectQuery.addSelectColumn(Column.getColumn(uniqueResourcesTo, "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Sharing_Rules", "PERMISSION_TYPE"));
        selectQuery.addSelectColumn(Column.getColumn("Sharing_Rules", "STATUS"));
        selectQuery.addSelectColumn(Column.getColumn("Sharing_Rules", "ISSUPERIORSALLOWED"));

        Join join = new Join("Sharing_Rules", "Page_Component", new String[] { "PAGE_COMPONENT_ID" },
                new String[] { "PAGE_COMPONENT_ID" }, 2);
        selectQuery.addJoin(join);

        join = new Join("Sharing_Rules", "Unique_Resources", new String[] { "SHARE_FROM_ID" }, new String[] {
                "RESOURCE_ID" }, "Sharing_Rules", uniqueResourcesFrom, 2);
        selectQuery.addJoin(join);

        join = new Join("Sharing_Rules", "Unique_Resources", new String[] { "SHARE_TO_ID" }, new String[] {
                "RESOURCE_ID" }, "Sharing_Rules", uniqueResourcesTo, 2);
        selectQuery.addJoin(join);

        // With isData, fetch sharing rules that involve a user; otherwise only those without users
        Criteria pageCompCriteria = ZCCriteria.get(Column.getColumn("Sharing_Rules", "PAGE_COMPONENT_ID"), formIds.toArray(), 8);
        // Each end's USER_ID is compared against null; the two comparisons are combined with "and"
        // on the next line.
        Criteria fromCriteria = ZCCriteria.get(Column.getColumn(uniqueResourcesFrom, "USER_ID"), null, 0);
        Criteria toCriteria = ZCCriteria.get(Column.getColumn(uniqueResourcesTo, "USER_ID"), null, 0);
        // nonUserCriteria matches rules where both ends have no user. Its negation keeps rules
        // where at least one end has a user, so the two isData settings never return the same
        // rule.
        Criteria nonUserCriteria = fromCriteria.and(toCriteria);
        Criteria criteria = null;
        if (isData){
            criteria = pageCompCriteria.and(nonUserCriteria.negate());
        } else {
            criteria = pageCompCriteria.and(nonUserCriteria);
        }
        
        selectQuery.setCriteria(criteria);

        // Sorted by SHARING_RULE_ID ascending, so rules come back in id order.
        SortColumn sortColumn = new SortColumn(Column.getColumn("Sharing_Rules", "SHARING_RULE_ID"), true);
        selectQuery.addSortColumn(sortColumn);

        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }

    /**
     * Turns a user id into a type and email pair joined by combineWithColon, or returns null when
     * the id is null.
     */
    private String getUserInfoFromUserId(ZCAccountUsers zcAccountUsers, Long userId) throws DataAccessException {

        if (userId != null) {

            MyUsers myUsers = zcAccountUsers.getMyUserEntity(userId);
            String userType = BackupRestoreUtil.getUserType(myUsers.getRole());
            String userEmail = myUsers.getEmailId();
            // In test accounts, a user of type P is reported as type Z with the account's super
            // admin email in place of the user's own.
            if (BRUnitTestUtil.isTestAccount() && userType == "P") {
                userType = "Z";
                userEmail = zcAccountUsers.getSuperAdminEmail();
            }
            return BackupRestoreUtil.combineWithColon(userType, userEmail);
        }
        return null;
    }

    /**
     * Reads settings rows for the given report components, with their shared resources joined
     * through Shared_Components and Unique_Resources. A component can produce several rows, which
     * getRestrictVisibilities merges.
     */
    private ZCDataSet getRestrictVisibilitiesDataSet(List<Long> reportPageCompIds, boolean isData) throws Exception {

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Component_Settings"));
        selectQuery.addSelectColumn(Column.getColumn("Component_Settings", "PAGE_COMPONENT_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Page_Component", "COMPONENT_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Component_Settings", "SETTINGS"));
        selectQuery.addSelectColumn(Column.getColumn("Unique_Resources", "TYPE"));
        selectQuery.addSelectColumn(Column.getColumn("Unique_Resources", "ROLE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Unique_Resources", "USER_ID"));

        Join join = new Join("Component_Settings", "Page_Component", new String[] { "PAGE_COMPONENT_ID" },
                new String[] { "PAGE_COMPONENT_ID" }, 2);
        selectQuery.addJoin(join);

        // Shared_Components links a component's settings to its RESOURCE_ID, which in turn selects
        // the Unique_Resources row of the role or user.
        join = new Join("Component_Settings", "Shared_Components", new String[] { "PAGE_COMPONENT_ID" }, new String[] {
                "PAGE_COMPONENT_ID" }, 1);
        selectQuery.addJoin(join);

        join = new Join("Shared_Components", "Unique_Resources", new String[] { "RESOURCE_ID" }, new String[] {
                "RESOURCE_ID" }, 1);
        selectQuery.addJoin(join);

        // With isData, fetch restrict visibilities that involve a user; otherwise only those without users
        Criteria pageCompCriteria = ZCCriteria.get(Column.getColumn("Component_Settings", "PAGE_COMPONENT_ID"), reportPageCompIds.toArray(), 8);
        // The null check applies to Unique_Resources.USER_ID only. A row naming just a role
        // therefore counts as non-user here, and a row naming a user counts as user data.
        Criteria nonUserCriteria = ZCCriteria.get(Column.getColumn("Unique_Resources", "USER_ID"), null, 0);
        Criteria criteria = null;
        if (isData){
            criteria = pageCompCriteria.and(nonUserCriteria.negate());
        } else {
            criteria = pageCompCriteria.and(nonUserCriteria);
        }
        selectQuery.setCriteria(criteria);

        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }

    /**
     * Returns 1 when the component is shared to all. Otherwise it returns 2 when exactly one id is
     * selected, that id belongs to the current user, and the given customer user has no
     * User_Components row for the page; it returns 3 in every other case. For example, a component
     * restricted only to the current user gives 2, and adding one more user gives 3.
     */
    private int getRestrictVisibilityType(long pageCompId, Long customerUserId) throws Exception {

        MetaManagerBean metaManagerBean = (MetaManagerBean) MetaManagerBeanImpl.getInstance();
        ZCSharedComponent zcSharedComponent = (ZCSharedComponent) metaManagerBean.getComponent(pageCompId, false);
        Integer restrictVisibilityType = null;
        if (zcSharedComponent.getIsSharedToAll()) {
            restrictVisibilityType = 1;
        } else {
            boolean isSharedToCustomers = false;
            // The query already filters on customerUserId, so any returned row marks the page as
            // shared to that user.
            try (ZCDataSet zcDataSet = getUserComponentsTableDataSet(pageCompId, customerUserId)) {
                while (zcDataSet.next()) {
                    if (Objects.equals((Long) zcDataSet.getValue(1), customerUserId)) {
                        isSharedToCustomers = true;
                    }
                }
            }
            // The current user's zuid is converted to a user id through AppCreatorAuthUtil before
            // it is checked against the selected user ids.
            if (zcSharedComponent.getSelectedIdsSize() == 1 && (zcSharedComponent.getSelectedUserIds()).contains(AppCreatorAuthUtil.getUserID("" + CreatorIAMUtil.getCurrentUser().getZUID())) && isSharedToCustomers == false) {
                restrictVisibilityType = 2;
            } else {
                restrictVisibilityType = 3;
            }
        }
        return restrictVisibilityType;
    }

    /**
     * Selects the USER_ID of User_Components rows that match both the page and the given user.
     * getRestrictVisibilityType only checks whether such a row exists.
     */
    private ZCDataSet getUserComponentsTableDataSet(long pageCompId, long customerUserId) throws Exception {

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("User_Components"));
        selectQuery.addSelectColumn(Column.getColumn("User_Components", "USER_ID"));
        Criteria criteria = ZCCriteria.get(Column.getColumn("User_Components", "PAGE_COMPONENT_ID"), pageCompId, 0);
        Criteria customerUserCriteria = ZCCriteria.get(Column.getColumn("User_Components", "USER_ID"), customerUserId, 0);
        criteria = criteria.and(customerUserCriteria);
        selectQuery.setCriteria(criteria);
        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }

    /**
     * Lists the app's MyAppUsers rows joined to MyUsers on USER_ID and sorted by USER_ID
     * ascending, excluding one fixed support email address. Columns 1 to 9 match
     * getAppUserDetails.
     */
    private ZCDataSet getAppUserDetailsDataSet(Long appId) throws Exception {

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));

        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "FIRST_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "LAST_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ROLE"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "STATUS"));
        selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "PROFILE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "ROLE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"));

        Join join = new Join("MyAppUsers", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2);
        selectQuery.addJoin(join);

        Column userIdColumn = Column.getColumn("MyUsers", "USER_ID");
        SortColumn sortColumn = new SortColumn(userIdColumn, true);
        selectQuery.addSortColumn(sortColumn);

        Criteria appIdCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), appId, 0);
        Criteria notEditSupportEmailCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "EMAIL_ID"), "edit@support.example", 
                1);
        Criteria criteria = appIdCriteria.and(notEditSupportEmailCriteria);
        selectQuery.setCriteria(criteria);

        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }

    /**
     * Filters MyUsers on ROLE against the values 4 and 1, on STATUS against Deleted, and on
     * USER_ID against lastFetchUserId, all combined with "and".
     */
    private ZCDataSet getAccountUsersDetailsDataSet(Long lastFetchUserId) throws Exception {

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));

        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "FIRST_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "LAST_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "STATUS"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"));
        // PERMISSIONS comes from User_Permissions joined on USER_ID. getAccountUsersDetails copies
        // it only when it is non-null.
        selectQuery.addSelectColumn(Column.getColumn("User_Permissions", "PERMISSIONS"));

        selectQuery.addJoin(new Join("MyUsers", "User_Permissions", new String[] {"USER_ID"}, new String[] {"USER_ID"}, 1));

        Column userIdColumn = Column.getColumn("MyUsers", "USER_ID");
        SortColumn sortColumn = new SortColumn(userIdColumn, true);
        selectQuery.addSortColumn(sortColumn);

        // Range(1, limit) caps a single call at ACCOUNT_USERS_DATA_READ_FETCH_LIMIT rows. With the
        // ascending sort, the last row holds the largest USER_ID in the batch.
        selectQuery.setRange(new Range(1, AccountBackupRestoreConstants.ACCOUNT_USERS_DATA_READ_FETCH_LIMIT));

        Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), new Integer[] {4, 1}, 
                8);
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Deleted", 1));
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "USER_ID"), lastFetchUserId, 5));

        selectQuery.setCriteria(criteria);

        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }

    /**
     * Lists users with My_Shared_Components entries on components of the given pages, matched
     * through Page_Component.PAGE_ID.
     */
    private ZCDataSet getSharedDetailsDataSet(List<Long> pageIds) throws Exception {

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("My_Shared_Components"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "FIRST_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "LAST_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Page_Component", "COMPONENT_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));

        Join join = new Join("My_Shared_Components", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" },
                2);
        selectQuery.addJoin(join);

        join = new Join("My_Shared_Components", "Page_Component", new String[] { "PAGE_COMPONENT_ID" },
                new String[] { "PAGE_COMPONENT_ID" }, 2);
        selectQuery.addJoin(join);

        Criteria pageIdCriteria = ZCCriteria.get(Column.getColumn("Page_Component", "PAGE_ID"), pageIds.toArray(),
                8);
        // ROLE is compared against the string "6", and the email against the same fixed support
        // address that getAppUserDetailsDataSet uses.
        Criteria notPortalUserCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), "6",
                1);
        Criteria notEditSupportEmailCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "EMAIL_ID"), "edit@support.example", 
                1);
        // The page, role and email conditions are combined with "and", so a row must satisfy all
        // three.
        selectQuery.setCriteria(pageIdCriteria.and(notPortalUserCriteria).and(notEditSupportEmailCriteria));

        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }
}
