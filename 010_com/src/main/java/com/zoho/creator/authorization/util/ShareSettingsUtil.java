package com.zoho.creator.authorization.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.userpermission.AppUserContext;
import com.zoho.creator.edit.userpermission.AppUserProcessor;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Profile_Components;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.application.AppComponentsMeta;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.Connection;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareSettingsUtil {

    private static final String IDLE_FOR = "Idle_For";

    private static final String ONCE_ACTIVE_IN = "Once_Active_In";

    private static final String USERNAME = "userName";

    private static final String EMAILID = "emailId";

    private static final String NAME = "name";

    private static final String ROLE = "role";

    private static final String ZUID = "zuid";

    private static final String USERID = "userId";

    private static final String STATUS = "status";

    private static final String ACCOUNT_USERS = "Account_Users";

    protected static Logger logger = Logger.getLogger(ShareSettingsUtil.class.getName());

    /**
     * Builds, per component id, the permission names a predefined profile holds, worked out from
     * the profile's name alone and not from its stored permissions. Returns null on any exception.
     */
    public static JSONObject getPreDefComponentsMeta(String appLinkName, Long profileId) {

        try {
            JSONObject permissionJSON = new JSONObject();
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication app = mmb.getApplication(appLinkName);
            ZCAppResource zcresource = app.getResource();
            Profiles profile = zcresource.getProfileEntity(profileId);
            String profileName = profile.getName();
            Iterator<Page_Component> comps = app.getPageComponents();
            while (comps.hasNext()) {
                Page_Component pageComp = comps.next();
                JSONArray permissionArray = new JSONArray();
                Long compId = pageComp.getPageComponentId();
                if (app.getAppComponentsDetails().isForm(compId)) {
                    boolean integrationForm = app.getAppComponentsDetails().isThirdPartyForm(compId);
                    // Any name other than "Read" gets ADD. "Add & Read" stops after ADD, and only
                    // "Write" goes on to IMPORT, EXPORT and MODIFY_ALL. A name outside these three
                    // therefore yields ADD and VIEW_ALL.
                    if (!profileName.equals("Read")) {
                        permissionArray.put("ADD");
                        if (!profileName.equals("Add & Read")) {
                            permissionArray.put("VIEW_ALL");
                        }
                        if (profileName.equals("Write")) {
                            // Stateless forms get none of the Write extras. Third-party forms keep
                            // MODIFY_ALL but not IMPORT and EXPORT.
                            if (!app.getAppComponentsDetails().isStatelessForm(compId)) {
                                if (!integrationForm) {
                                    permissionArray.put("IMPORT");
                                    permissionArray.put("EXPORT");
                                }
                                permissionArray.put("MODIFY_ALL");
                            }
                        }
                    }
                    else if (integrationForm && profileName.equals("Read")) {
                        permissionArray.put("VIEW_ALL");
                    }

                }
                else if (app.getAppComponentsDetails().isReport(compId) || app.getAppComponentsDetails().isView(compId)) {
                    // Reports and views always get VIEW. Under "Write" only views gain EDIT, and
                    // DELETE also needs isThirdPartyReport to be false for the component.
                    permissionArray.put("VIEW");
                    if (profileName.equals("Write")) {
                        if (!app.getAppComponentsDetails().isReport(compId)) {
                            permissionArray.put("EDIT");
                            if (!app.getAppComponentsDetails().isThirdPartyReport(compId)) {
                                permissionArray.put("DELETE");
                            }
                        }

                    }
                }
                else if (app.getAppComponentsDetails().isPage(compId)) {
                    permissionArray.put("TAB");

                }

                // Every page component gets a key, even when no branch applied and its array is
                // empty.
                permissionJSON.put(String.valueOf(compId), permissionArray);
            }
            return permissionJSON;
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return null;
        }

    }

    /**
     * Counts the users that match the given status type, search text and never-accessed flag.
     */
    public static int getUsersCnt(String filterValue, int type, boolean isNeverAccessed) throws Exception {
        int usersCnt = 0;
        Connection conn = null;
        DataSet dataSet = null;
        try {
            SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
            query.addSelectColumn(new Column("MyUsers", "USER_ID").count());
            Criteria criteria = ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(),
                9).and(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);

            // type picks the STATUS condition. Type 2 is type 3's condition plus an INVITED
            // confirmation status, and any unlisted value falls back to the same condition as 0.
            switch (type) {
                case 0:
                    criteria = criteria.and(new Column("MyUsers", "STATUS"), "Active", 0);
                    break;
                case 1:
                    criteria = criteria.and(new Column("MyUsers", "STATUS"), "InActive", 0);
                    break;
                case 2:
                    criteria = criteria.and(new Column("MyUsers", "STATUS"), "Deleted", 1)
                        .and(new Column("MyUsers", "CONFIRMATION_STATUS"), "INVITED", 0);
                    break;
                case 3:
                    criteria = criteria.and(new Column("MyUsers", "STATUS"), "Deleted", 1);
                    break;
                default:
                    criteria = criteria.and(new Column("MyUsers", "STATUS"), "Active", 0);
            }
            // Adds the same conditions as type 2 on top of whatever type chose.
            if (isNeverAccessed) {
                criteria = criteria.and(new Column("MyUsers", "CONFIRMATION_STATUS"), "INVITED", 0);
                criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Deleted", 1));
            }
            // An empty filter skips the search. A null filter throws here.
            if (filterValue.length() > 0) {
                Criteria searchCri = ZCCriteria.get(new Column("MyUsers", "USER_NAME"), filterValue, 12)
                    .or(new Column("MyUsers", "EMAIL_ID"), filterValue, 12)
                    .or(new Column("MyUsers", "NAME"), filterValue, 12);
                criteria = criteria.and(searchCri);
            }

            query.setCriteria(criteria);
            conn = RelationalAPI.getInstance().getConnection();
            dataSet = RelationalAPI.getInstance().executeQuery(query, conn);
            // With no row the count stays 0.
            if (dataSet.next()) {
                usersCnt = (Integer) dataSet.getValue(1);
            }
        }
        finally {
            // The DataSet is closed before the connection it reads from. Each close logs its own
            // failure instead of throwing, so the connection is still closed and an exception from
            // the query is not replaced.
            if (dataSet != null) {
                try {
                    dataSet.close();
                }
                catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception while closing DataSet ", e);
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                }
                catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception while closing Connection ", e);
                }
            }
        }

        return usersCnt;
    }

    /**
     * Applies no application filter and no never-accessed conditions.
     */
    public static DataObject getMyUsersListWithCriteria(int startIndex, int numOfRecords, String filterValue, int statusCri, boolean searchInFirstAndLastName)
        throws DataAccessException, IAMException {
        return getMyUsersListWithCriteria(startIndex, numOfRecords, filterValue, statusCri, searchInFirstAndLastName, null, false);
    }

    /**
     * Leaves out the never-accessed conditions.
     */
    public static DataObject getMyUsersListWithCriteria(int startIndex, int numOfRecords, String filterValue, int statusCri, boolean searchInFirstAndLastName,
        Long applicationId) throws DataAccessException, IAMException {
        return getMyUsersListWithCriteria(startIndex, numOfRecords, filterValue, statusCri, searchInFirstAndLastName, applicationId, false);
    }

    /**
     * Returns at most numOfRecords users, starting at startIndex. The status and search rules look
     * like getUsersCnt's but are not the same: this one requires a ZUID condition instead of
     * excluding ZC_EMAIL_IDS, and it matches name columns with a different comparison. A count
     * from there need not equal the rows paged here.
     */
    public static DataObject getMyUsersListWithCriteria(int startIndex, int numOfRecords, String filterValue, int statusCri, boolean searchInFirstAndLastName,
        Long applicationId, boolean isNeverAccessed) throws DataAccessException, IAMException {
        SelectQuery selQuery = new SelectQueryImpl(new Table("MyUsers"));
        selQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
        selQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
        selQuery.addSelectColumn(new Column("MyUsers", "ROLE"));
        selQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
        selQuery.addSelectColumn(new Column("MyUsers", "STATUS"));
        selQuery.addSelectColumn(new Column("MyUsers", "USER_NAME"));
        selQuery.addSelectColumn(new Column("MyUsers", "FIRST_NAME"));
        selQuery.addSelectColumn(new Column("MyUsers", "LAST_NAME"));
        selQuery.addSelectColumn(new Column("MyUsers", "NAME"));
        // A fixed order on USER_ID keeps consecutive ranges from overlapping or skipping rows
        // while the table is unchanged.
        SortColumn sortColumn = new SortColumn(new Column("MyUsers", "USER_ID"), true);
        selQuery.addSortColumn(sortColumn);
        selQuery.setRange(new Range(startIndex, numOfRecords));
        Criteria cri = ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 4).and(
            Column.getColumn("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
        switch (statusCri) {
            case 0:
                cri = cri.and(new Column("MyUsers", "STATUS"), "Active", 0);
                break;
            case 1:
                cri = cri.and(new Column("MyUsers", "STATUS"), "InActive", 0);
                break;
            case 2:
                cri = cri.and(new Column("MyUsers", "STATUS"), "Deleted", 1)
                    .and(new Column("MyUsers", "CONFIRMATION_STATUS"), "INVITED", 0);
                break;
            case 3:
                cri = cri.and(new Column("MyUsers", "STATUS"), "Deleted", 1);
                break;
            default:
                cri = cri.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Active", 0));
                break;
        }
        if (filterValue.length() > 0) {
            Criteria searchCri = ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), filterValue, 12);
            // searchInFirstAndLastName only adds FIRST_NAME. EMAIL_ID, USER_NAME and NAME are
            // searched either way.
            if (searchInFirstAndLastName) {
                searchCri = searchCri.or(ZCCriteria.get(new Column("MyUsers", "FIRST_NAME"), filterValue, 10))
                    .or(ZCCriteria.get(new Column("MyUsers", "USER_NAME"), filterValue, 10))
                    .or(ZCCriteria.get(new Column("MyUsers", "NAME"), filterValue, 10));
            }
            else {
                searchCri = searchCri.or(ZCCriteria.get(new Column("MyUsers", "USER_NAME"), filterValue, 10))
                    .or(ZCCriteria.get(new Column("MyUsers", "NAME"), filterValue, 10));
            }
            cri = cri.and(searchCri);
        }
        
        if(isNeverAccessed) {
            cri = cri.and(ZCCriteria.get(new Column("MyUsers", "CONFIRMATION_STATUS"), "INVITED", 0));
            cri = cri.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Deleted", 1));
        }
        
        // MyAppUsers is joined only when an application id is given, since only then does the
        // criteria refer to its APPLICATION_ID.
        if (applicationId != null) {
            Join myAppUsersJoin = new Join("MyUsers", "MyAppUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1);
            selQuery.addJoin(myAppUsersJoin);
            Criteria appIdCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), applicationId, 0);
            cri = cri.and(appIdCriteria);
        }

        selQuery.setCriteria(cri);
        DataObject dob = AppCreatorUtil.getReadPersistence().get(selQuery);
        return dob;
    }

    /**
     * Reads the permissions actually stored on the profile. Returns null on any exception.
     */
    public static JSONObject getComponentsMeta(Long profileId, String appLinkName) {

        try {
            JSONObject permissionJSON = new JSONObject();
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication app = mmb.getApplication(appLinkName);
            ZCAppResource zcresource = app.getResource();
            AppComponentsMeta reportDetails = app.getAppComponentsDetails();
            // Only components listed in the profile's permissions are visited, so the result can
            // hold fewer keys than getPreDefComponentsMeta gives for the same app.
            Iterator<Profile_Components> profileComponents = zcresource.getProfilePermissions(profileId).getProfileComponentEntities();
            while (profileComponents.hasNext()) {
                Long componentId = profileComponents.next().getPageComponentId();
                JSONArray permissionArray = new JSONArray();
                boolean isView = reportDetails.isView(componentId);
                boolean isReport = reportDetails.isReport(componentId);
                if (app.getAppComponentsDetails().isForm(componentId)) {

                    if (zcresource.getProfilePermissions(profileId).isPermitted(componentId, ProfileConstants.ADD_RECORD)) {
                        permissionArray.put("ADD");

                    }
                    if (zcresource.getProfilePermissions(profileId).isPermitted(componentId, ProfileConstants.IMPORT_RECORDS)) {
                        permissionArray.put("IMPORT");

                    }
                    if (zcresource.getProfilePermissions(profileId).isPermitted(componentId, ProfileConstants.EXPORT_RECORDS)) {
                        permissionArray.put("EXPORT");
                    }
                    if (zcresource.getProfilePermissions(profileId).isPermitted(componentId, ProfileConstants.VIEW_ALL_RECORD)) {
                        permissionArray.put("VIEW_ALL");
                    }
                    if (zcresource.getProfilePermissions(profileId).isPermitted(componentId, ProfileConstants.MODIFY_ALL_RECORD)) {

                        permissionArray.put("MODIFY_ALL");

                    }

                    if (zcresource.getProfilePermissions(profileId).isFieldPermissionExist(componentId)) {
                        permissionArray.put("FIELD_PERMISSION");
                    }

                    // Comment permissions are reported only while record comments are enabled for
                    // the app, whatever the profile holds. CREATE_NEW_REPORT likewise depends on
                    // shared analytics being enabled.
                    if (BusinessUtil.isRecordCommentsEnabled(app.getApplicationId())) {
                        if (zcresource.getProfilePermissions(profileId).isPermitted(componentId, ProfileConstants.READ_COMMENTS)) {
                            permissionArray.put("READ_COMM");
                        }
                        if (zcresource.getProfilePermissions(profileId).isPermitted(componentId, ProfileConstants.WRITE_COMMENTS)) {
                            permissionArray.put("WRITE_COMM");
                        }
                    }

                    if (BusinessUtil.isSharedAnalyticsEnabled(app.getApplicationId())) {
                        if (zcresource.getProfilePermissions(profileId).isPermitted(componentId, ProfileConstants.CREATE_NEW_REPORT)) {
                            permissionArray.put("CREATE_NEW_REPORT");
                        }
                    }
                }
                else {
                    if (isView || isReport) {
                        // Shared analytics reports are left out of the result
                        if ((isView && app.getView(componentId).isSharedAnalyticsReport())
                            || (isReport && app.getReport(componentId).isSharedAnalyticsReport())) {
                            continue;
                        }
                        if (zcresource.getProfilePermissions(profileId).isPermitted(componentId, ProfileConstants.ACCESS_RECORD)) {
                            permissionArray.put("VIEW");
                        }
                        // EDIT and DELETE are checked only for views, so reports never get them
                        // here.
                        if (reportDetails.isView(componentId)) {
                            if (zcresource.getProfilePermissions(profileId).isPermitted(componentId, ProfileConstants.EDIT_RECORD)) {
                                permissionArray.put("EDIT");
                            }
                            if (reportDetails.isView(componentId)) {
                                if (zcresource.getProfilePermissions(profileId).isPermitted(componentId, ProfileConstants.DELETE_RECORD)) {
                                    permissionArray.put("DELETE");
                                }
                            }
                        }
                    }
                    else if (reportDetails.isPage(componentId)) {

                        if (zcresource.getProfilePermissions(profileId).isPermitted(componentId, ProfileConstants.TAB_VISIBILITY)) {
                            permissionArray.put("TAB");
                        }
                    }
                }
                // Pages without TAB and components of any other kind still get a key with an empty
                // array.
                permissionJSON.put(String.valueOf(componentId), permissionArray);
            }
            return permissionJSON;
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return null;
        }
    }

    public static JSONObject getFieldPermObject(Long profileId, String appLinkName) {
        JSONObject fieldpermissionObj = new JSONObject();
        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication app = mmb.getApplication(appLinkName);
            ZCAppResource zcresource = app.getResource();
            Long formId = null;
            List<Form> forms = app.getFormEntitiesList();
            boolean isDownloadbleFieldAllowed = ZohoCreatorUtil.isDownloadbleFieldAllowed(app);
            for (Form form : forms) {
                formId = form.getFormId();
                // Forms without field permissions get no key in the result.
                if (zcresource.getProfilePermissions(profileId).isFieldPermissionExist(formId)) {
                    Collection<ZCFormField> formComponents = MetaManagerBeanImpl.getInstance().getFormFields(formId);
                    JSONObject fieldPermission = new JSONObject();
                    JSONArray visibilityArr = new JSONArray();
                    JSONArray readOnlyArr = new JSONArray();
                    JSONArray allowDownloadArr = new JSONArray();
                    for (ZCFormField formComponent : formComponents) {
                        Long formCompId = formComponent.getFormComponentId();
                        if (zcresource.getProfilePermissions(profileId).isFieldPermitted(formCompId, ProfileConstants.FIELD_VISIBILITY)) {
                            visibilityArr.put(String.valueOf(formCompId));
                        }
                        if (zcresource.getProfilePermissions(profileId).isFieldPermitted(formCompId, ProfileConstants.FIELD_READONLY)) {
                            readOnlyArr.put(String.valueOf(formCompId));
                        }
                        // A field counts as downloadable only when the app allows downloadable
                        // fields, the profile grants it and the field's type is in
                        // DOWNLOADABLE_FIELDS. The app check is made once, before the loop.
                        if (isDownloadbleFieldAllowed && zcresource.getProfilePermissions(profileId).isFieldPermitted(formCompId, ProfileConstants.FIELD_DOWNLOADABLE)
                            && DataModelConstants.DOWNLOADABLE_FIELDS.contains(formComponent.getComponentType().getIntValue())) {
                            allowDownloadArr.put(String.valueOf(formCompId));
                        }

                    }
                    fieldPermission.put("ALLOWDOWNLOAD_PERMISSION", allowDownloadArr);
                    // ALL_THREE is always written as an empty array.
                    fieldPermission.put("ALL_THREE", new JSONArray());
                    fieldPermission.put("READONLY_PERMISSION", readOnlyArr);
                    fieldPermission.put("VISIBILITY_PERMISSION", visibilityArr);
                    fieldpermissionObj.put(String.valueOf(formId), fieldPermission);
                }

            }
        }
        catch (Exception e) {
            // On failure this returns whatever forms were added before the exception, not null as
            // the other builders here do, so a caller cannot tell a partial result from a complete
            // one.
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return fieldpermissionObj;
    }

    public static String updateProfileName(String newProfileName, String oldProfileName, Long appId, int profileType) throws Exception {

        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCAppResource zcAppResource = mmb.getApplication(appId).getResource();

        // The clash check runs before the old profile is fetched and only looks within the same
        // profileType. Passing the current name as newProfileName therefore finds the profile
        // itself and returns "Profile already exists" instead of doing nothing.
        Profiles existingProf = zcAppResource.getProfileEntity(newProfileName, profileType);
        if (existingProf != null) {
            logger.log(Level.SEVERE,
                "UpdateProfileName :: Profile already exists oldProfileName : {0,e}, profileName : {1,e} , profileType : {2}, appId : {3}", new Object[] { oldProfileName,
                    newProfileName, profileType, appId });
            return "Profile already exists";
        }

        Profiles profile = zcAppResource.getProfileEntity(oldProfileName, profileType);
        if (profile != null) {
            logger.log(Level.SEVERE, "executing - updateProfileName for appId :: {0}, newProfileName :: {1}, oldProfileName :: {2}, profileType :: {3}", new Object[] { appId,
                newProfileName, oldProfileName, profileType });
            AppUserContext context = new AppUserContext(AppUserContext.UserAction.UPDATEPROFILE);
            context.setProfileName(newProfileName);
            context.setProfileId(profile.getProfileId());
            context.setAppId(appId);
            AppUserProcessor processor = new AppUserProcessor(context);
            processor.process();

            // An error message left on the context wins over "success". Callers tell the outcomes
            // apart only by these returned strings.
            if (context.getErrorMessage() != null) {
                return context.getErrorMessage();
            }
            else {
                return "success";
            }
        }
        else {
            logger.log(Level.SEVERE, "UpdateProfileName :: Profile is null oldProfileName : {0,e}, profileType : {1}, appId : {2}", new Object[] { oldProfileName, profileType,
                appId });
            return "error";
        }
    }

    /**
     * Unlike updateProfileName, roleName is not looked up before the rename.
     */
    public static String updateRoleName(String roleName, String oldName, Long appId) throws Exception {

        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCAppResource zcAppResource = mmb.getApplication(appId).getResource();

        Roles role = zcAppResource.getRoleEntity(oldName);
        if (role != null) {
            logger.log(Level.SEVERE, "executing - updateRoleName for appId :: {0}, newRoleName :: {1}, oldRoleName :: {2}", new Object[] { appId, roleName, oldName });
            AppUserContext context = new AppUserContext(AppUserContext.UserAction.UPDATEROLE);
            context.setRoleName(roleName);
            context.setRoleId(role.getRoleId());
            context.setAppId(appId);
            AppUserProcessor processor = new AppUserProcessor(context);
            processor.process();
            // As with profiles, the processor's error message takes precedence over "success".
            if (context.getErrorMessage() != null) {
                return context.getErrorMessage();
            }
            else {
                return "success";
            }

        }
        else {
            logger.log(Level.SEVERE, "updateRoleName :: Role is null - oldName : {0,e}, appId : {1}", new Object[] { oldName, appId });
            return "error";
        }
    }

}
