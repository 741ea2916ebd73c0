/*
 * Manages access to an account's apps: users, profiles, roles, sharing rules, demo users, staging
 * environments and registry-based last-access listings, through static methods that share one
 * logger. Reads build SelectQuery objects over MyUsers, MyAppUsers, Profiles, Roles and related
 * tables and turn rows into JSON, maps, lists or counts. Writes either change rows in a DataObject
 * and persist them together, or load an AppUserContext, SharingRulesUpdateContext or
 * RolesUpdateContext and run its processor, answering "success", "error" or the first reported
 * error. App metadata comes through MetaManagerBeanImpl and ZCApplication.getResource.
 */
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
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.authorization.SharingRules.RuleContext;
import com.zoho.creator.authorization.SharingRules.RulesProcessor;
import com.zoho.creator.authorization.SharingRules.SharingRulesUpdateContext;
import com.zoho.creator.chain.edit.context.RolesUpdateContext;
import com.zoho.creator.chain.edit.processor.EditRolesProcessor;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.entitymodel.appcreator.Profile_Fields;
import com.zoho.creator.entitymodel.appcreator.Sharing_Rules;
import com.zoho.creator.entitymodel.appcreator.Unique_Resources;
import com.zoho.creator.metaobject.ZCSharedComponent;
import com.zoho.creator.metaobject.profiles.ZCPermission;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentAppsMeta;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.live.util.RecordOperationsUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import java.util.HashSet;
import com.zoho.creator.authorization.application.exception.InvalidProfileException;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApi;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApiImpl;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;
import com.zoho.creator.ipaas.creatorutil.ConnectionAuthDeletionTaskUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;
import com.zoho.creator.zohooneapi.ZohoOneAPIUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrgMember;
import com.adventnet.iam.UserAPI;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.hybriddeployment.HDUtil;
import com.zoho.creator.metaobject.impl.ZCAppResourceImpl;
import com.zoho.creator.service.util.PlatformUtil;
import java.util.LinkedHashMap;
import com.adventnet.appcreator.stat.AccessStatUtil;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.cassandra.registryaccess.AccessDate;
import com.zoho.creator.cassandra.registryaccess.DateCriteria;
import com.zoho.creator.cassandra.registryaccess.DateManagerImpl;
import com.zoho.creator.cassandra.registryaccess.PageParams;
import com.zoho.creator.cassandra.registryaccess.PaginationInfo;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessFilter;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessLog;
import com.zoho.creator.cassandra.registryaccess.RegistryPage;
import com.zoho.creator.cassandra.registryaccess.UserAccess;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.directory.OrganizationBean;
import com.zoho.creator.iengine.integrator.directory.OrganizationIntegrator;
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

/**
 * Holds no instance state; besides the logger it declares only private string constants, and every
 * method is static.
 */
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

    /**
     * Shared by all methods; many of them log failures here at SEVERE and return a fallback
     * instead of throwing.
     */
    protected static Logger logger = Logger.getLogger(ShareSettingsUtil.class.getName());

    /**
     * Derives the permissions a predefined profile grants from its name alone, as component id
     * text mapped to an array of permission names. For a form that is neither stateless nor
     * third-party, "Write" gives ADD, VIEW_ALL, IMPORT, EXPORT and MODIFY_ALL, "Add & Read" gives
     * ADD, "Read" gives nothing and any other name gives ADD and VIEW_ALL. Any exception, such as
     * an unknown profile id, is logged and yields null.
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
                    // Only "Read" skips ADD; VIEW_ALL is then withheld from "Add & Read" alone.
                    if (!profileName.equals("Read")) {
                        permissionArray.put("ADD");
                        if (!profileName.equals("Add & Read")) {
                            permissionArray.put("VIEW_ALL");
                        }
                        if (profileName.equals("Write")) {
                            // Stateless forms get none of the extra "Write" rights; integration
                            // forms keep MODIFY_ALL but not IMPORT and EXPORT.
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
                    // Every report and view gets VIEW; under "Write" only views, not reports, add
                    // EDIT, plus DELETE unless the component is a third-party report.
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

                // Each page component gets a key, with an empty array when nothing applies.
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
     * Counts account users with a single COUNT over MyUsers.USER_ID, using the status codes of
     * getMyUsersListWithCriteria: type 0 or any unknown value Active, 1 InActive, 2 invited and
     * not Deleted, 3 every status but Deleted. filterValue searches USER_NAME, EMAIL_ID and NAME,
     * and a null filterValue throws.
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
            // isNeverAccessed narrows any type to users who are still INVITED and not Deleted;
            // with type 1 it counts InActive users still INVITED, with type 0 Active ones.
            if (isNeverAccessed) {
                criteria = criteria.and(new Column("MyUsers", "CONFIRMATION_STATUS"), "INVITED", 0);
                criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Deleted", 1));
            }
            if (filterValue.length() > 0) {
                Criteria searchCri = ZCCriteria.get(new Column("MyUsers", "USER_NAME"), filterValue, 12)
                    .or(new Column("MyUsers", "EMAIL_ID"), filterValue, 12)
                    .or(new Column("MyUsers", "NAME"), filterValue, 12);
                criteria = criteria.and(searchCri);
            }

            query.setCriteria(criteria);
            // The connection and DataSet are closed in finally, each guarded so a failing close is
            // only logged.
            conn = RelationalAPI.getInstance().getConnection();
            dataSet = RelationalAPI.getInstance().executeQuery(query, conn);
            // The COUNT value is cast to Integer; when no row comes back the count stays 0.
            if (dataSet.next()) {
                usersCnt = (Integer) dataSet.getValue(1);
            }
        }
        finally {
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
     * Lists without an app restriction and without the never-accessed filter.
     */
    public static DataObject getMyUsersListWithCriteria(int startIndex, int numOfRecords, String filterValue, int statusCri, boolean searchInFirstAndLastName)
        throws DataAccessException, IAMException {
        return getMyUsersListWithCriteria(startIndex, numOfRecords, filterValue, statusCri, searchInFirstAndLastName, null, false);
    }

    /**
     * Same as the seven-argument form, limited to one app when applicationId is non-null.
     */
    public static DataObject getMyUsersListWithCriteria(int startIndex, int numOfRecords, String filterValue, int statusCri, boolean searchInFirstAndLastName,
        Long applicationId) throws DataAccessException, IAMException {
        return getMyUsersListWithCriteria(startIndex, numOfRecords, filterValue, statusCri, searchInFirstAndLastName, applicationId, false);
    }

    /**
     * Returns one page of account users sorted by USER_ID, with their ids, e-mail, role, ZUID,
     * status and name columns. The base criteria compare ZUID with 0 under comparator 4 and keep
     * roles in ELIGIBLE_USER_ROLES; statusCri 0 or unknown keeps Active, 1 InActive, 2 invited and
     * not Deleted, 3 all but Deleted. A null filterValue throws.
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
        // Sorting on USER_ID keeps successive pages in one fixed order.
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
        // EMAIL_ID is searched with comparator 12 and the name columns with comparator 10; with
        // searchInFirstAndLastName, FIRST_NAME joins USER_NAME and NAME among the searched
        // columns.
        if (filterValue.length() > 0) {
            Criteria searchCri = ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), filterValue, 12);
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
        
        // Keeps only users who are still INVITED and not Deleted, on top of the statusCri filter.
        if(isNeverAccessed) {
            cri = cri.and(ZCCriteria.get(new Column("MyUsers", "CONFIRMATION_STATUS"), "INVITED", 0));
            cri = cri.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Deleted", 1));
        }
        
        // The MyAppUsers join is added only here, so without applicationId the query reads MyUsers
        // alone.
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
     * Turns a profile's stored permissions into component id text mapped to permission names,
     * visiting only components that have a profile entry. Forms report ADD, IMPORT, EXPORT,
     * VIEW_ALL, MODIFY_ALL and FIELD_PERMISSION from stored flags, plus comment and analytics
     * rights when the app has those features; views report VIEW, EDIT and DELETE, reports only
     * VIEW, pages TAB. Exceptions are logged and return null.
     */
    public static JSONObject getComponentsMeta(Long profileId, String appLinkName) {

        try {
            JSONObject permissionJSON = new JSONObject();
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication app = mmb.getApplication(appLinkName);
            ZCAppResource zcresource = app.getResource();
            AppComponentsMeta reportDetails = app.getAppComponentsDetails();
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

                    // FIELD_PERMISSION marks forms with any field-level permission stored for this
                    // profile; the field ids themselves come from getFieldPermObject.
                    if (zcresource.getProfilePermissions(profileId).isFieldPermissionExist(componentId)) {
                        permissionArray.put("FIELD_PERMISSION");
                    }

                    // Comment rights stay hidden while record comments are off for the app,
                    // whatever is stored.
                    if (BusinessUtil.isRecordCommentsEnabled(app.getApplicationId())) {
                        if (zcresource.getProfilePermissions(profileId).isPermitted(componentId, ProfileConstants.READ_COMMENTS)) {
                            permissionArray.put("READ_COMM");
                        }
                        if (zcresource.getProfilePermissions(profileId).isPermitted(componentId, ProfileConstants.WRITE_COMMENTS)) {
                            permissionArray.put("WRITE_COMM");
                        }
                    }

                    // CREATE_NEW_REPORT is reported only while shared analytics is on for the app.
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
                        // Both views and reports can get VIEW from ACCESS_RECORD.
                        if (zcresource.getProfilePermissions(profileId).isPermitted(componentId, ProfileConstants.ACCESS_RECORD)) {
                            permissionArray.put("VIEW");
                        }
                        // EDIT and DELETE are read for views only, so a report gets at most VIEW.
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
                // Components of other kinds still get a key with an empty array; skipped shared
                // analytics reports get none.
                permissionJSON.put(String.valueOf(componentId), permissionArray);
            }
            return permissionJSON;
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Builds form id text mapped to field permission arrays for a profile, covering only forms
     * with stored field permissions. Each form object lists field ids as text under
     * VISIBILITY_PERMISSION, READONLY_PERMISSION and ALLOWDOWNLOAD_PERMISSION, with ALL_THREE
     * always an empty array. An exception is logged and the forms done so far are returned.
     */
    public static JSONObject getFieldPermObject(Long profileId, String appLinkName) {
        JSONObject fieldpermissionObj = new JSONObject();
        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication app = mmb.getApplication(appLinkName);
            ZCAppResource zcresource = app.getResource();
            Long formId = null;
            List<Form> forms = app.getFormEntitiesList();
            // Download permission depends on an app-wide switch, checked once and reused for every
            // field.
            boolean isDownloadbleFieldAllowed = ZohoCreatorUtil.isDownloadbleFieldAllowed(app);
            for (Form form : forms) {
                formId = form.getFormId();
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
                        // A field is downloadable only with the app switch on, the profile flag
                        // set and a component type listed in DOWNLOADABLE_FIELDS.
                        if (isDownloadbleFieldAllowed && zcresource.getProfilePermissions(profileId).isFieldPermitted(formCompId, ProfileConstants.FIELD_DOWNLOADABLE)
                            && DataModelConstants.DOWNLOADABLE_FIELDS.contains(formComponent.getComponentType().getIntValue())) {
                            allowDownloadArr.put(String.valueOf(formCompId));
                        }

                    }
                    fieldPermission.put("ALLOWDOWNLOAD_PERMISSION", allowDownloadArr);
                    fieldPermission.put("ALL_THREE", new JSONArray());
                    fieldPermission.put("READONLY_PERMISSION", readOnlyArr);
                    fieldPermission.put("VISIBILITY_PERMISSION", visibilityArr);
                    fieldpermissionObj.put(String.valueOf(formId), fieldPermission);
                }

            }
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return fieldpermissionObj;
    }

    /**
     * Renames a profile of one type, answering "Profile already exists" when the new name is taken
     * in that type, "error" when the old profile is missing, the processor's error text, or
     * "success". The new name is checked first, so renaming to the current name also answers
     * "Profile already exists".
     */
    public static String updateProfileName(String newProfileName, String oldProfileName, Long appId, int profileType) throws Exception {

        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCAppResource zcAppResource = mmb.getApplication(appId).getResource();

        Profiles existingProf = zcAppResource.getProfileEntity(newProfileName, profileType);
        if (existingProf != null) {
            logger.log(Level.SEVERE,
                "UpdateProfileName :: Profile already exists oldProfileName : {0,e}, profileName : {1,e} , profileType : {2}, appId : {3}", new Object[] { oldProfileName,
                    newProfileName, profileType, appId });
            return "Profile already exists";
        }

        Profiles profile = zcAppResource.getProfileEntity(oldProfileName, profileType);
        if (profile != null) {
            // This and the other "executing -" entries in this file are logged at SEVERE on the
            // normal path, not only on failure.
            logger.log(Level.SEVERE, "executing - updateProfileName for appId :: {0}, newProfileName :: {1}, oldProfileName :: {2}, profileType :: {3}", new Object[] { appId,
                newProfileName, oldProfileName, profileType });
            AppUserContext context = new AppUserContext(AppUserContext.UserAction.UPDATEPROFILE);
            context.setProfileName(newProfileName);
            context.setProfileId(profile.getProfileId());
            context.setAppId(appId);
            AppUserProcessor processor = new AppUserProcessor(context);
            processor.process();

            // An error recorded on the context is returned as the answer; an exception thrown by
            // process() reaches the caller instead.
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
     * Renames the role found by its old name through an UPDATEROLE context; answers "error" when
     * no role has that name, else the processor's error or "success". No lookup of the new name is
     * made here.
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

	/**
	 * Re-parents a role, answering "error" when either role is unknown and refusing when the new
	 * parent is among the role's descendants, which would close a loop. Example: with A above B
	 * above C, making C the parent of A is refused, while making A the parent of C is allowed.
	 */
	public static String updateRoleParent(Long roleId, Long parentRoleId, Long appId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAppResource zcAppResource = mmb.getApplication(appId).getResource();
		if (zcAppResource.getRoleEntity(roleId) == null || zcAppResource.getRoleEntity(parentRoleId) == null) {
			return "error";
		}

		Set<Long> descendantRoles = zcAppResource.getAllDesendingRoleIds(roleId);

		if (!descendantRoles.isEmpty() && descendantRoles.contains(parentRoleId)) {
			logger.log(Level.SEVERE,
					"UpdateRoleParent :: Descendant cant be set as Parent :  roleId : {0} , parentRoleId : {1}, appId : {2}",
					new Object[] { roleId, parentRoleId, appId });
			return "Descendant can't be set as Parent";
		}

		logger.log(Level.SEVERE,
				"executing - updateRoleParent for appId :: {0}, roleId :: {1}, parentRoleId :: {2}",
				new Object[] { appId, roleId, parentRoleId });

		// This UPDATEROLE context carries only the role and its new parent, no name.
		AppUserContext context = new AppUserContext(AppUserContext.UserAction.UPDATEROLE);
		context.setRoleId(roleId);
		context.setParentRoleId(parentRoleId);
		context.setAppId(appId);
		AppUserProcessor processor = new AppUserProcessor(context);
		processor.process();
		if (context.getErrorMessage() != null) {
			return context.getErrorMessage();
		} else {
			return "success";
		}

	}

	/**
	 * Renames a sharing rule found by its old name on the form with the given link name. The rule
	 * context is attached to an UPDATENAME main context that also carries the app, the logged-in
	 * user's id and the app's form components. Answers the first context error, "success", or
	 * "error" when no rule has the old name.
	 */
	public static String updateSharingRuleName(String ruleName, String oldRuleName, Long appId, String formLinkName)
			throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication(appId);
		Long formId = zcApp.getPageComponentEntity(formLinkName).getPageComponentId();
		Long ruleId = getSharingRuleId(oldRuleName, formId);
		if (ruleId != null) {
			SharingRulesUpdateContext mainContext = new SharingRulesUpdateContext(
					SharingRulesUpdateContext.RuleAction.UPDATENAME);
			mainContext.setAppId(appId);
			mainContext.setLoginUserId(AppCreatorUtil.getCurrentUserId(Long.valueOf(AppCreatorUtil.getLoginUserZuid())));
			// Gathers all page components and form entities; the retainAll below keeps only
			// components whose id is also a form id, and the trimmed list goes to the context.
			List<Page_Component> pageCompIds = new ArrayList<Page_Component>();
			List<Form> formsList = new ArrayList<>();
			zcApp.getPageComponents().forEachRemaining(pageCompIds::add);
			zcApp.getFormEntities().forEachRemaining(formsList::add);
			Predicate<Long> isForm = componentId -> formsList.stream()
					.anyMatch(form -> componentId.equals(form.getFormId()));
			pageCompIds.retainAll(pageCompIds.stream().filter(comp -> isForm.test(comp.getPageComponentId()))
					.collect(Collectors.toList()));
			mainContext.setFormEntities(pageCompIds);
			logger.log(Level.SEVERE,
					"executing - updateSharingRuleName for appId :: {0}, newRuleName :: {1}, oldRuleName :: {2}, formLinkName :: {3}",
					new Object[] { appId, ruleName, oldRuleName, formLinkName });
			RuleContext ruleContext = new RuleContext();
			ruleContext.setRuleName(ruleName);
			ruleContext.setRuleId(ruleId);
			RulesProcessor ruleProcessor = new RulesProcessor(mainContext);
			// The rule context is linked both ways, added to the main context and given it as
			// parent, before process() runs.
			mainContext.addRuleContext(ruleContext);
			ruleContext.setParentRuleContext(mainContext);
			ruleProcessor.process();
			if (!mainContext.getErrors().isEmpty()) {
				return (String) mainContext.getErrors().get(0);
			}
			return "success";
		}
		return "error";
	}

	/**
	 * Finds a rule id by exact, case-sensitive name among one form's sharing rules; the first
	 * match in iterator order wins, and no match gives null.
	 */
	private static Long getSharingRuleId(String ruleName, Long formId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		List<Sharing_Rules> rulesList = new ArrayList<>();
		mmb.getComponent(formId, true).getSharingRuleEntities().forEachRemaining(rule -> {
			if (rule.getRuleName().equals(ruleName)) {
				rulesList.add(rule);
			}
		});
		if(!rulesList.isEmpty()){
			return rulesList.get(0).getSharingRuleId();
		}
		return null;
	}

	/**
	 * Resolves the form by link name and the rule by name, then deletes by id; an unknown rule
	 * name ends as "error".
	 */
	public static String deleteSharingRule(String ruleName, String formLinkName, Long appId) throws Exception {
		logger.log(Level.SEVERE, "executing - deleteSharingRule for appId :: {0}, ruleName :: {1}, formLinkName :: {2}",
				new Object[] { appId, ruleName, formLinkName });
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication(appId);
		Long formId = zcApp.getPageComponentEntity(formLinkName).getPageComponentId();
		Long ruleId = getSharingRuleId(ruleName, formId);
		return deleteSharingRule(ruleId, appId);
	}

	/**
	 * Deletes one rule through a DELETE context; a null id answers "error" without touching
	 * anything.
	 */
	public static String deleteSharingRule(Long ruleId, Long appId) throws Exception {
		logger.log(Level.SEVERE, "executing - deleteSharingRule for appId :: {0}, ruleId :: {1}",
				new Object[] { appId, ruleId });
		if (ruleId != null) {
			RuleContext ruleContext = new RuleContext();
			ruleContext.setRuleId(ruleId);
			SharingRulesUpdateContext mainContext = new SharingRulesUpdateContext(
					SharingRulesUpdateContext.RuleAction.DELETE);
			mainContext.setAppId(appId);
			mainContext.addRuleContext(ruleContext);
			ruleContext.setParentRuleContext(mainContext);
			RulesProcessor processor = new RulesProcessor(mainContext);
			processor.process();
			if (!mainContext.getErrors().isEmpty()) {
				return (String) mainContext.getErrors().get(0);
			}
			return "success";

		}

		return "error";
	}

	/**
	 * Deletes a profile, moving its users to the transfer profile when that name resolves within
	 * the same type. Answers "error" for an unknown profile, "Profile is predefined" for
	 * Administrator or Developer, "Portal Default Profile deletion" when a portal's default
	 * profile would go without a transfer target, and otherwise "success" once the processor has
	 * run.
	 */
	public static String deleteProfile(String profileName, String transferProfileName, int profileType, Long appId)
			throws Exception {
		logger.log(Level.SEVERE,
				"executing - deleteProfile for appId :: {0}, profileName :: {1}, transferProfileName :: {2}, profileType :: {3}",
				new Object[] { appId, profileName, transferProfileName, profileType });
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAppResource zcAppResource = mmb.getApplication(appId).getResource();
		Profiles delProfile = zcAppResource.getProfileEntity(profileName, profileType);
		if (delProfile == null) {
			logger.log(Level.SEVERE,
					"deleteProfile :: Profile is null profileName : {0,e}, profileType : {1}, appId : {2}",
					new Object[] { profileName, profileType, appId });
			return "error";
		}
		Long delProfileId = delProfile.getProfileId();
		if (zcAppResource.isProfileAdministrator(delProfileId) || zcAppResource.isProfileDeveloper(delProfileId)) {
			logger.log(Level.SEVERE, "deleteProfile :: Profile is predefined : {0,e}, appId : {1}",
					new Object[] { delProfileId, appId });
			return "Profile is predefined";
		}
		Long transferProfileId = null;
		if (transferProfileName != null) {
			Profiles transferProfile = zcAppResource.getProfileEntity(transferProfileName, profileType);
			transferProfileId = (transferProfile != null) ? transferProfile.getProfileId() : null;
		}
		logger.log(Level.INFO,
				"deleteProfile :: profileId - {0}, transferProfileId - {1}, profileType : {2}, appId : {3}",
				new Object[] { delProfileId, transferProfileId, profileType, appId });
		// For a portal profile (type 2) that is the portal's default, the transfer target becomes
		// the new default before the deletion; an empty portal data object gives "", which matches
		// no id.
		if (2 == profileType) {
			DataObject clientPortal = ClientPortalUtil.getCustomerPortalDobj(appId, null);
			Row clientPortalRow = null;
			if (!clientPortal.isEmpty()) {
				clientPortalRow = clientPortal.getRow("Customer_Portals");
			}
			String defaultProfileId = (clientPortalRow != null)
					? clientPortalRow.get("DEFAULT_PROFILE_ID").toString()
					: "";
			if (defaultProfileId.equals(delProfileId.toString())) {
				if (transferProfileId == null) {
					logger.log(Level.SEVERE, "Portal Default Profile deletion defaultProfileId - {0}, appId - {1}",
							new Long[] { delProfileId, appId });
					return "Portal Default Profile deletion";
				}
				ClientPortalUtil.updateDefaultProfile(appId, transferProfileId);
			}
		}
		// The transfer id may be null here, and the DELETEPROFILE context then carries no target.
		AppUserContext context = new AppUserContext(AppUserContext.UserAction.DELETEPROFILE);
		context.setProfileId(transferProfileId);
		context.setOldProfileId(delProfileId);
		context.setAppId(appId);
		AppUserProcessor processor = new AppUserProcessor(context);
		processor.process();
		return "success";
	}

	/**
	 * Deletes a role after three checks, each with its own answer: the role must exist ("Role is
	 * null"), it must have a parent ("Parent RoleId is Null", so the root role stays), and it must
	 * not be linked to an approval process ("Role referred in approval process"). A transfer role
	 * name that does not resolve gives a null transfer id.
	 */
	public static String deleteRole(String roleName, String transferRoleName, Long appId) throws Exception {
		logger.log(Level.SEVERE, "executing - deleteRole for appId :: {0}, roleName :: {1}, transferRoleName :: {2}",
				new Object[] { appId, roleName, transferRoleName });
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAppResource zcresource = mmb.getApplication(appId).getResource();
		Roles delRole = zcresource.getRoleEntity(roleName);
		if (delRole == null) {
			logger.log(Level.SEVERE, "deleteRole :: Role is null roleName : {0,e} , appId : {2}",
					new Object[] { roleName, appId });
			return "Role is null";
		}
		Long transferRoleId = null;
		Long roleId = delRole.getRoleId();
		if (transferRoleName != null) {
			Roles transferRole = zcresource.getRoleEntity(transferRoleName);
			transferRoleId = transferRole != null ? transferRole.getRoleId() : null;
		}
		RolesUpdateContext mainContext = new RolesUpdateContext(RolesUpdateContext.RoleAction.DELETE);
		mainContext.setAppId(appId);
		mainContext.setTransferToRoleId(transferRoleId);
		mainContext.setRoleId(roleId);
		Long parentRoleId = zcresource.getRoleEntity(roleId) != null
				? zcresource.getRoleEntity(roleId).getParentRoleId()
				: null;
		if (parentRoleId == null) {
			logger.log(Level.SEVERE, "Parent RoleId is Null - {0}, parentRoleId {1}, appId {2}",
					new Long[] { roleId, parentRoleId, appId });
			return "Parent RoleId is Null";
		}
		// ApprovalUtil.isAssociated with 2 returns text naming the approvals; any non-empty text
		// blocks the delete and is only logged.
		String approvalMsg = ApprovalUtil.isAssociated(roleId, 2);
		if (approvalMsg != null && !approvalMsg.isEmpty()) {
			logger.log(Level.SEVERE,
					"APPROVAL: This role is referred in the following approval process. Please remove them and then delete this role. \n {0}",
					approvalMsg);
			return "Role referred in approval process";
		}
		// processContextType is called on the same context before process().
		EditRolesProcessor processor = new EditRolesProcessor(mainContext);
		processor.processContextType(mainContext);
		processor.process();
		return "success";
	}

	/**
	 * Fills a DependencyHolder for one packaged component. Profiles, user or portal, walk every
	 * page component: those with a profile entry are added as unreflective form, view, report or
	 * page dependencies, and every form's profile field entries as form fields. A role adds its
	 * parent role; data sharing rules add, for each rule of forms with form type 1, the roles on
	 * either side and the form, all reflective.
	 */
	public static void fillDependency(DependencyHolder dependencyHolderObj) throws Exception {
		Long appId = dependencyHolderObj.getAppId();
		Long typeId = dependencyHolderObj.getComponentId();
		PackageConstants.CreatorComponentType type = dependencyHolderObj.getType();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication(appId);
		ZCAppResource zcAppResource = zcApp.getResource();

		if (PackageConstants.CreatorComponentType.USER_PROFILE.equals(type)
				|| PackageConstants.CreatorComponentType.PORTAL_PROFILE.equals(type)) {
			Profiles profile = zcAppResource.getProfileEntity(typeId);
			ZCPermission zcProfPerm = zcAppResource.getProfilePermissions(profile.getProfileId());
			AppComponentsMeta appComponentMeta = zcApp.getAppComponentsDetails();
			Iterator<Page_Component> pageComponentIterator = appComponentMeta.getPageComponentEntities();
			while (pageComponentIterator.hasNext()) {
				Page_Component pageComponent = pageComponentIterator.next();
				long pageComponentId = pageComponent.getPageComponentId();
				// A null Profile_Components means the profile has no entry for this component, so
				// the component itself is not added.
				Profile_Components pageProfileComponent = zcProfPerm.getProfileComponentEntity(pageComponentId);
				if (pageProfileComponent != null) {
					if (appComponentMeta.isForm(pageComponentId)) {
						dependencyHolderObj.addUnReflectiveComponent(appId, PackageConstants.CreatorComponentType.FORM,
								Long.valueOf(pageComponentId));
					} else if (zcApp.getAppComponentsDetails().isView(pageComponentId)) {
						dependencyHolderObj.addUnReflectiveComponent(appId, PackageConstants.CreatorComponentType.VIEW,
								Long.valueOf(pageComponentId));
					} else if (zcApp.getAppComponentsDetails().isReport(pageComponentId)) {
						dependencyHolderObj.addUnReflectiveComponent(appId, PackageConstants.CreatorComponentType.REPORT,
								Long.valueOf(pageComponentId));
					} else if (zcApp.getAppComponentsDetails().isPage(pageComponentId)) {
						dependencyHolderObj.addUnReflectiveComponent(appId, PackageConstants.CreatorComponentType.PAGE,
								Long.valueOf(pageComponentId));
					}
				}
				// Field entries are read for every form, whether or not the profile has a
				// component entry for it, and for portal profiles too.
				if (appComponentMeta.isForm(pageComponentId)) {
					Iterator<Profile_Fields> pageProfileFieldIterator = zcProfPerm
							.getProfileFieldEntities(pageComponentId);
					while (pageProfileFieldIterator.hasNext()) {
						Profile_Fields profField = pageProfileFieldIterator.next();
						dependencyHolderObj.addUnReflectiveComponent(appId, PackageConstants.CreatorComponentType.FORMFIELD,
								profField.getFormComponentId());
					}
				}
			}
		} else if (PackageConstants.CreatorComponentType.ROLE.equals(type)) {
			Roles role = zcAppResource.getRoleEntity(typeId);
			Long parentRoleId = role.getParentRoleId();
			if (parentRoleId != null) {
				dependencyHolderObj.addReflectiveComponent(appId, PackageConstants.CreatorComponentType.ROLE,
						parentRoleId);
			}
		} else if (PackageConstants.CreatorComponentType.DATASHARINGRULE.equals(type)) {
			for (Form form : zcApp.getFormEntitiesList()) {
				Long formId = form.getFormId();
				if (form.getFormType() != 1) {
					continue;
				}
				ZCSharedComponent zccomponent = mmb.getComponent(formId, true);
				Iterator<Sharing_Rules> sharingRules = zccomponent.getSharingRuleEntities();
				while (sharingRules.hasNext()) {
					Sharing_Rules sharingRule = sharingRules.next();

					Unique_Resources fromBean = sharingRule.getShareFromIdBean();
					Unique_Resources toBean = sharingRule.getShareToIdBean();
					int sharedFromType = fromBean.getType();
					int sharedToType = toBean.getType();

					// A rule is skipped only when both sides have type 4; with one side of type 4
					// the other side's role and the form are still added.
					if (sharedFromType == 4 && sharedToType == 4) {
						continue;
					}
					// A side of type 2 or 3 contributes its role id.
					if (sharedFromType == 2 || sharedFromType == 3) {
						dependencyHolderObj.addReflectiveComponent(appId, PackageConstants.CreatorComponentType.ROLE, fromBean.getRoleId());
					}
					if (sharedToType == 2 || sharedToType == 3) {
						dependencyHolderObj.addReflectiveComponent(appId, PackageConstants.CreatorComponentType.ROLE , toBean.getRoleId());
					}
					// The form is added once for every rule that is not skipped, so a form with
					// three such rules is added three times.
					dependencyHolderObj.addReflectiveComponent(appId, PackageConstants.CreatorComponentType.FORM, formId);
				}
			}
		}
	}

	public static boolean isStagingEnabledApp(Long productionAppId){
		return true;
	}

	/**
	 * For each stage entry (stage_link_name, can_access, can_publish) it first removes the user's
	 * existing access on that stage's app, then re-adds developer access, by zuid or else as
	 * pending by e-mail, and PUBLISH_PERMISSION on the same app. Each app that got access or
	 * publish is recorded once per stage, and the list is returned even after an error, which is
	 * only logged.
	 */
	public static List<Long> updateStagingPermission(Long spaceId, Long productionAppId, Long userId, JSONArray stages, Long zuid, String email, List<Long> developerAddedApps) {
		try {
			Map<String, Long> envIdMap = getEnvironmentIdMap(spaceId, productionAppId);
			for (int j=0; j<stages.length(); j++) {
				JSONObject stagesJson = stages.getJSONObject(j);
				String envLinkName = stagesJson.getString("stage_link_name");
				Long envAppId = envIdMap.get(envLinkName);
				// Removing first makes the flags absolute: with both false the user ends with
				// nothing on that app.
				removeEnvAppSharing(spaceId, envAppId, userId);
				boolean canAccess = stagesJson.getBoolean("can_access");
				boolean canPublish = stagesJson.getBoolean("can_publish");

				if (canAccess) {
					// The publish branch checks contains before adding, so an app with both flags
					// is recorded once for this stage.
					developerAddedApps.add(envAppId);
					// Without zuid and email no developer entry is added, though the app id has
					// already been recorded.
					if (zuid != null) {
						ZohoOneCreatorUtil.addZohoDeveloper(spaceId, envAppId, CreatorIAMUtil.getUserByZuid(zuid), zuid, "Active");
					} else if (email != null) {
						ZohoOneCreatorUtil.addPendingDeveloper(spaceId, envAppId, email, "Active");
					}
				}
				if (canPublish) {
					if (! developerAddedApps.contains(envAppId)) {
						developerAddedApps.add(envAppId);
					}
					EditModePermissionUtil.addOrUpdateEditModeUserPermissions(spaceId, envAppId, userId, EditModePermissionUtil.PUBLISH_PERMISSION);
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, " Error while executing updateStagingPermission", e);
		}
		return developerAddedApps;
	}

	/**
	 * Deletes the user's MyAppUsers rows and then Edit_Mode_User rows for one app, both in the
	 * space's persistence.
	 */
	public static void removeEnvAppSharing(Long spaceId, Long envAppId, Long userId) throws DataAccessException {
		Criteria myAppUserCriteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0);
		myAppUserCriteria = myAppUserCriteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), envAppId, 0));
		Persistence pers = ZohoCreatorUtil.getPersistence(spaceId.toString());
		pers.delete(myAppUserCriteria);
		Criteria editModeUserCriteria = ZCCriteria.get(new Column("Edit_Mode_User", "USER_ID"), userId, 0);
		editModeUserCriteria = editModeUserCriteria.and(ZCCriteria.get(new Column("Edit_Mode_User", "APPLICATION_ID"), envAppId, 0));
		pers.delete(editModeUserCriteria);
	}

	public static void updateStagingAccess(Long productionAppId, Long userId, boolean isDevAccessEnabled, boolean isDevPublishEnabled, boolean isTestAccessEnabled, boolean isTestPublishEnabled) {

	}

	public static boolean isC6Space() {
		return true;
	}

	public static List<String> getEnvironmentLinkNames(Long applicationId) {
		List<String> envLinkNames = new ArrayList<>();
		envLinkNames.add("development");
		envLinkNames.add("testing");
		return envLinkNames;
	}

	public static Map<String, Long> getEnvironmentIdMap(Long spaceId, Long applicationId) {
		Map<String, Long> envIdMap = new HashMap<>();
		envIdMap.put("development", 2000000002139L);
		envIdMap.put("testing", 2000000002259L);
		return envIdMap;
	}

	public static Map<String, String> getEnvironmentNamesMap(Long spaceId, Long applicationId){
		Map<String, String> envNamesMap = new HashMap<String, String>();
		envNamesMap.put("development", "Development");
		envNamesMap.put("testing",     "Testing");
		return envNamesMap;
	}

	public static boolean isAdministrator() {
		return false;
	}

	/**
	 * Adds a user to every app of the space as Administrator with the level "1" role, with one
	 * UPDATEAPPUSERS run per app, notifications off and user type 1. One try covers the loop, so
	 * the first failing app ends the run for the rest; the error is logged.
	 */
	public static void poulateAdministratorInAllApps (Long spaceId, Long userId, boolean isZohoOne) {
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", Long.toString(spaceId));
			List<WebApplication> webApps = zohoCreatorBean.getAccount().getAllApps();
			for (WebApplication webApp : webApps) {
				Long appId = webApp.getApplicationId();
				ZCAppResource resource = zohoCreatorBean.getResource(appId);
				Long profileId = resource.getProfileEntity("Administrator").getProfileId();
				Long roleId = resource.getRoleEntityByLevel("1").getRoleId();
				AppUserContext.UserAction actionStatus = AppUserContext.UserAction.UPDATEAPPUSERS;
				AppUserContext context = new AppUserContext(actionStatus);
				AppUserProcessor processor = new AppUserProcessor(context);
				context.setAppId(appId);
				context.setProfileId(profileId);
				context.addUserId(userId);
				context.setRoleId(roleId);
				context.setIsZohoOne(isZohoOne);
				context.setApplication(zohoCreatorBean.getApplication(appId));
				context.setAccount(zohoCreatorBean.getAccount());
				context.setDeveloper(false);
				context.setNotificationEnabled(false);
				context.setNotificationMessage("");
				context.setUserType(1);
				processor.process();
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error Occurred while populating administrator in all apps", e);
		}
	}

	/**
	 * Adds the users whose PERMISSIONS is "f", plus the super admin, to one app as Administrator
	 * with the level "1" role, always leaving out the app owner. All of them go through a single
	 * context, and nothing runs for an empty list. Errors are logged.
	 */
	public static void poulateAllAdministratorsInApp(Long spaceId, Long appId, boolean isZohoOne) {
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", Long.toString(spaceId));
			ZCAppResource resource = zohoCreatorBean.getResource(appId);
			Long profileId = resource.getProfileEntity("Administrator").getProfileId();
			Long roleId = resource.getRoleEntityByLevel("1").getRoleId();
			SelectQuery selectQuery = new SelectQueryImpl(new Table("User_Permissions"));
			selectQuery.addSelectColumn(new Column("User_Permissions", "USER_ID"));
			Long appOwnerUserId = resource.getApplicationOwner().getUserId();
			Criteria criteria = ZCCriteria.get(new Column("User_Permissions", "PERMISSIONS"),"f",0);
			selectQuery.setCriteria(criteria);
			List<Long> userIds = new ArrayList<Long>();
			DataObject dataObject=	AppCreatorUtil.getReadPersistence(spaceId.toString()).get(selectQuery);
			if (!dataObject.isEmpty()) {
				Iterator<Row> rows = dataObject.getRows("User_Permissions");
				while (rows.hasNext()) {
					Row r = rows.next();
					Long userId = (Long) r.get("USER_ID");
					// The owner is filtered out here and again for the super admin below.
					if(!userId.equals(appOwnerUserId)) {
						userIds.add(userId);
					}
				}
			}
			ZCAccountUsers userDetails = ZCAccountUsers.getInstance();
			Long superAdminZuid = userDetails.getSuperAdminZuid();
			Long superAdminUserId = userDetails.getUserIdFromZuid(superAdminZuid);
			// Example: if the super admin owns the app and no other user has "f", the list stays
			// empty and the processor is skipped.
			if (!superAdminUserId.equals(appOwnerUserId)) {
				userIds.add(superAdminUserId);
			}
			if (!userIds.isEmpty()) {
				AppUserContext.UserAction actionStatus = AppUserContext.UserAction.UPDATEAPPUSERS;
				AppUserContext context = new AppUserContext(actionStatus);
				AppUserProcessor processor = new AppUserProcessor(context);
				context.setAppId(appId);
				context.setProfileId(profileId);
				context.setUserId(userIds);
				context.setRoleId(roleId);
				context.setIsZohoOne(isZohoOne);
				context.setApplication(zohoCreatorBean.getApplication(appId));
				context.setAccount(zohoCreatorBean.getAccount());
				context.setDeveloper(false);
				context.setNotificationEnabled(false);
				context.setNotificationMessage("");
				context.setUserType(1);
				processor.process();
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error Occurred while populating All administrators in apps", e);
		}
	}

	/**
	 * Returns the MyUsers row with ZUID -102, creating it when missing. Creation ensures the
	 * "Internal Users" registry exists first, then adds the "App" user as Active and ACCEPTED with
	 * role ORG_USER, ZUID and IAM_ZUID -102, the account id, and creation and change times set to
	 * now.
	 */
	public static Row checkAndAddAppUserEntry(String spaceId) throws Exception{
		DataObject        appUserDobj = new WritableDataObject();
		Criteria          appUserCri = ZCCriteria.get(new Column("MyUsers", "ZUID"), -102l, 0);
		appUserDobj = AppCreatorUtil.getReadPersistence(spaceId).get("MyUsers", appUserCri);
		ZohoCreatorBean   zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean(spaceId);
		Row               appUserRow =  null;
		if(appUserDobj != null && !appUserDobj.isEmpty()){
			appUserRow = appUserDobj.getFirstRow("MyUsers");
		}else{
			logger.log(Level.SEVERE, " DOSINGUPSTUFF DOSIGNUPSTUFFINUSERSCOPE ::: APP USER ENTRY POPULATION - {0}", spaceId);

			// The registry is looked up by name through the space's bean before anything is added.
			Long registryId = zohoCreatorBean.getRegistryIdByName("Internal Users");
			if (registryId == null) {
				Row appUserRegistryRow = new Row("User_Registry");
				appUserRegistryRow.set("ZC_ACCOUNT_ID", zohoCreatorBean.getAccountId());
				appUserRegistryRow.set("TYPE", 1);
				appUserRegistryRow.set("NAME", "Internal Users");
				appUserDobj.addRow(appUserRegistryRow);
				AppCreatorUtil.getPersistence(spaceId).add(appUserDobj);
				// The generated REGISTRY_ID is read back from the row after the add has stored it.
				registryId = appUserRegistryRow.getLong("REGISTRY_ID");
			}
			// A new DataObject keeps the registry row out of the second add.
			appUserDobj = new WritableDataObject();
			appUserRow = new Row("MyUsers");
			appUserRow.set("USER_NAME", "App");
			appUserRow.set("NAME", "App");
			appUserRow.set("ZUID", -102l);
			appUserRow.set("IAM_ZUID", -102l);
			appUserRow.set("EMAIL_ID", DataModelConstants.APP_USER_EMAILID);
			appUserRow.set("NAME", "App");
			appUserRow.set("STATUS", "Active");
			appUserRow.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
			appUserRow.set("ROLE", User.RoleInDB.ORG_USER.getIntValue());
			appUserRow.set("CONFIRMATION_STATUS", "ACCEPTED");
			appUserRow.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus());
			appUserRow.set("REGISTRY_ID", registryId);
			appUserRow.set("ZC_ACCOUNT_ID", zohoCreatorBean.getAccountId());
			appUserRow.set("CREATED_DATETIME", System.currentTimeMillis());
			appUserRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
			appUserDobj.addRow(appUserRow);
			AppCreatorUtil.getPersistence(spaceId).add(appUserDobj);
		}
		return appUserRow;
	}
	/**
	 * Sets InActive every app user that AuthUtil reports outside the super admin's e-mail domain,
	 * resets the portal signup notification recipient if it was one of them, writes the changes in
	 * one update, then sets app property 702 to "true" whether or not any user changed.
	 */
	public static void enableDomainRestrictionForApp(String appLinkName) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		String adminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
		String adminDomain = AuthUtil.getDomainName(adminEmail);

		ZCApplication app = mmb.getApplication(appLinkName);
		Long signupNotifRecipient = ClientPortalUtil.getPortalSignupNotifRecipient(app.getApplicationId());
		DataObject dobj = AuthUtil.getOtherDomainAppUserDobj(app.getApplicationId(), adminDomain);
		// Users are changed only when the data object holds at least one MyAppUsers row.
		if (dobj != null && dobj.size("MyAppUsers") > 0) {
			Iterator<Row> itr = dobj.getRows("MyAppUsers");
			while (itr.hasNext()) {
				Row r = itr.next();
				r.set("STATUS", "InActive");
				dobj.updateRow(r);
				Long userId = (Long) r.get("USER_ID");
				if(signupNotifRecipient != null && signupNotifRecipient.equals(userId)) {
					ClientPortalUtil.resetPortalSignupNotifRecipient(app.getApplicationId());
				}
			}
			AppCreatorUtil.getPersistence().update(dobj);
		}
		ApplicationProperties.addOrUpdateAppProperty(AppCreatorUtil.getZohoSpaceId(), app.getApplicationId(), 702, "true");
	}
	/**
	 * True when scopeId is listed in DEFAULT_DOMAIN_RESTRICTED_ACCOUNTS_LIST.
	 */
	public static boolean isIntranetAccounts(String scopeId) {
		return DataModelConstants.DEFAULT_DOMAIN_RESTRICTED_ACCOUNTS_LIST.contains(scopeId);
	}
	public static boolean isEnvironmentApp(Long appId) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		EnvironmentAppsMeta envAppsMeta = mmb.getEnvironmentApps();
		return envAppsMeta.hasADLMAppWithDevAppID(appId);
	}

	/**
	 * Answers true at the first environment app where the user is developer, or where the user may
	 * publish on the environment app that follows it; false only after every non-production
	 * environment has been checked.
	 */
	public static boolean hasStagingPermission(Long spaceId, Long productionAppId, Long userId) throws Exception{
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",Long.toString(spaceId));
		Map<String, Long> envIdMap = zohoCreatorBean.getEnvironmentIdMap(productionAppId);
		for(Map.Entry<String, Long> env : envIdMap.entrySet()){
			Long appId = env.getValue();
			if(zohoCreatorBean.isDeveloper(appId, userId)){
				return true;
			}else{
				// Publish permission is tested on the following environment app, not on this one.
				Long nextAppId = zohoCreatorBean.getNextEnvironmentApp(appId);
				if(EditModePermissionUtil.isPublishEnabled(spaceId, nextAppId,userId)){
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Maps every non-production environment's link name to its display name; production is left
	 * out.
	 */
	public static Map<String, String> getEnvironmentNamesMap(Long prodAppID) throws MissingMetaObjectException {

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(prodAppID);
		EnvironmentsMeta envMeta = mmb.getEnvironments();
		Iterator<Environment> envIter = envMeta.getEnvironments();
		Map<String, String> stagesMap = new HashMap<>();
		while(envIter.hasNext()) {
			Environment environment = envIter.next();
			if(!environment.isProductiontEnvironment()) {
				appEnvMeta.getAppIdForEnvironment(environment);
				stagesMap.put(environment.getLinkName(), environment.getDisplayName());
			}
		}
		return stagesMap;
	}
	/**
	 * Maps every non-production environment's link name to the app id used for it under this
	 * production app.
	 */
	public static Map<String, Long> getEnvironmentIdMap(Long prodAppID) throws MissingMetaObjectException {

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(prodAppID);
		EnvironmentsMeta envMeta = mmb.getEnvironments();
		Iterator<Environment> envIter = envMeta.getEnvironments();
		Map<String, Long> stagesMap = new HashMap<>();
		while(envIter.hasNext()) {
			Environment environment = envIter.next();
			if(!environment.isProductiontEnvironment()) {
				Long appid = appEnvMeta.getAppIdForEnvironment(environment);
				stagesMap.put(environment.getLinkName(), appid);
			}
		}
		return stagesMap;

	}
	/**
	 * Same check as the space-bean overload, resolved through MetaManagerBeanImpl, EnvironmentUtil
	 * and the two-argument isPublishEnabled.
	 */
	public static boolean hasStagingPermission(Long productionAppId, Long userId) throws Exception{
		Map<String, Long> envIdMap = getEnvironmentIdMap(productionAppId);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		for(Map.Entry<String, Long> env : envIdMap.entrySet()){
			Long appId = env.getValue();
			ZCAppResource resource = mmb.getApplication(appId).getResource();
			if(resource.isDeveloper(userId)){
				return true;
			}else{
				Long nextAppId = EnvironmentUtil.getNextEnvironmentApp(appId);
				if(EditModePermissionUtil.isPublishEnabled(nextAppId,userId)){
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Adds stage rights without removing existing ones first; an error ends the loop and is only
	 * logged.
	 */
	public static void updateStagingPermission(Long spaceId, Long productionAppId, Long userId, JSONArray stages, Long zuid, String emailId) {
		// For each stage, grants developer access and/or publish permission on the next environment

		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",Long.toString(spaceId));
			Map<String, Long> envIdMap = zohoCreatorBean.getEnvironmentIdMap(productionAppId);
			for(int j = 0 ; j < stages.length() ; j++) {

				JSONObject stagesJson = stages.getJSONObject(j);
				String envLinkName = stagesJson.getString("stage_link_name");
				Long envAppId = envIdMap.get(envLinkName);
				boolean canAccess = stagesJson.getBoolean("can_access");
				boolean canPublish = stagesJson.getBoolean("can_publish");
				if(canAccess) {
					if(zuid != null) {
						ZohoOneCreatorUtil.addZohoDeveloper(spaceId, envAppId, CreatorIAMUtil.getUserByZuid(zuid), zuid, "Active");
					}else if(emailId != null) {
						ZohoOneCreatorUtil.addPendingDeveloper(spaceId, envAppId, emailId, "Active");
					}

					// Every stage with can_access records the zuid as service org member with code
					// 100, even when only an e-mail was given.
					SpaceUtil.addOrUpdateServiceOrgMember(spaceId, zuid, 100, "Active");
				}
				if(canPublish) {
					// The publish right goes to the environment app after the stage, not to the
					// stage's own app.
					Long nextAppId = zohoCreatorBean.getNextEnvironmentApp(envAppId);
					EditModePermissionUtil.addOrUpdateEditModeUserPermissions(spaceId, nextAppId, userId, EditModePermissionUtil.PUBLISH_PERMISSION);
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE," Error while executing updateStagingPermission", e);
		}

	}
	/**
	 * Deletes every MyAppUsers row of the user, across all apps, then the space's edit mode
	 * permissions; a failure is logged and rethrown to the caller.
	 */
	public static void removeUserPermission(Long spaceId,Long userId) throws DataAccessException {
		try {
			Persistence persistence = AppCreatorUtil.getPersistence();
			DeleteQuery deleteQuery = new DeleteQueryImpl("MyAppUsers");
			deleteQuery.setCriteria(ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0));
			persistence.delete(deleteQuery);
			EditModePermissionUtil.removeEditModeUserPermissions(spaceId, userId);
		}catch(Exception ex) {
			logger.log(Level.SEVERE, "Failed to remove user permission",ex);
			throw ex;
		}
	}
	/**
	 * Adds one user as Active Administrator with the level "1" role to each app of APP_TYPE 1 or
	 * 6, plus PUBLISH_PERMISSION in Edit_Mode_User where environments are enabled. Rows for all
	 * apps collect in one DataObject written once. isZohoOne selects the space's persistence over
	 * the default one.
	 */
	public static void updateAppAdminPermissions(Long spaceId, Long userId, boolean isZohoOne) {
		try {
			Persistence pers   = isZohoOne ? AppCreatorUtil.getPersistence(spaceId.toString()) : AppCreatorUtil.getPersistence();
			SelectQuery webAppsQuery = new SelectQueryImpl(Table.getTable("WebApplication"));
			webAppsQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID"));
			Criteria criteria = ZCCriteria.get(Column.getColumn("WebApplication", "APP_TYPE"), new Integer[] {1, 6}, 8);
			webAppsQuery.setCriteria(criteria);
			DataObject appsDobj   = pers.get(webAppsQuery);
			Iterator<Row> iter = appsDobj.getRows("WebApplication");
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",Long.toString(spaceId));
			DataObject dataObject = new WritableDataObject();
			while(iter.hasNext()){
				Row row = iter.next();
				Long appId = (Long) row.get("APPLICATION_ID");
				// A try per app keeps one failing lookup from stopping the other apps; the failing
				// app is logged and skipped.
				try{
					ZCAppResource resource = zohoCreatorBean.getResource(appId);
					Long profileId = resource.getProfileEntity("Administrator").getProfileId();
					Long roleId = resource.getRoleEntityByLevel("1").getRoleId();
					Row myAppUserRow = new Row("MyAppUsers");
					myAppUserRow.set("APPLICATION_ID", appId);
					myAppUserRow.set("PROFILE_ID", profileId);
					myAppUserRow.set("ROLE_ID", roleId);
					myAppUserRow.set("USER_ID", userId);
					myAppUserRow.set("STATUS", "Active");
					dataObject.addRow(myAppUserRow);
					// Publish rows are added only for apps whose environments are enabled.
					if(zohoCreatorBean.isEnvironmentEnabledForApp(appId)) {
						Row editModeUserRow = new Row("Edit_Mode_User");
						editModeUserRow.set("APPLICATION_ID", appId);
						editModeUserRow.set("USER_ID", userId);
						editModeUserRow.set("PERMISSIONS", EditModePermissionUtil.PUBLISH_PERMISSION);
						dataObject.addRow(editModeUserRow);
					}
				}catch(Exception e){
					logger.log(Level.SEVERE, "Exception Occurred while populating administrator for app {0}", appId);
					logger.log(Level.SEVERE, "Exception Occurred while populating administrator for app", e);
				}
			}
			// Nothing is written when no app produced a row.
			if(!dataObject.isEmpty()){
				pers.update(dataObject);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error Occurred while populating administrator in all apps", e);
		}
	}
	/**
	 * Demo only when the e-mail starts with "demouser_" and the ZUID as text starts with "-5";
	 * demo user 1, created with ZUID -501, passes.
	 */
	public static boolean isDemoUser(Long userId) throws Exception{
		MetaManagerBeanImpl.getInstance();
		String emailId = ZCAccountUsers.getInstance().getEmailId(userId);
		Long zuid = ZCAccountUsers.getInstance().getZuidFromEmailid(emailId);
		if(emailId.startsWith("demouser_") && String.valueOf(zuid).startsWith("-5")){
			return true;
		}
		return false;
	}
	/**
	 * The demo e-mail pattern is checked before the existence lookup, so other addresses never
	 * trigger it.
	 */
	public static boolean isDemoUserEmail(String emailId) throws DataAccessException {
		if(emailId.startsWith("demouser_") && emailId.endsWith("@appbuilder.example")){
			return ZCAccountUsers.getInstance().isUserPresent(emailId);
		}
		return false;
	}

  /**
   * Lists the demo users of an app as JSON with user_id, profile_id, profile_name, user_name,
   * email_id and is_demo_user true; profile type 1 adds user_type "user" and the role, type 2
   * user_type "portal_user" without a role. When either paging value is null it reads rows 1 to
   * 200 only, and users missing a MyUsers row are dropped.
   */
  public static List<JSONObject> getMyAppDemoUserList(Long appId,Integer startIndex,Integer noOfRecords) throws Exception
  {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCAppResource zcresource = mmb.getApplication(appId).getResource();
    SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
    select.addSelectColumn(Column.getColumn("MyAppUsers","*"));
    select.addSelectColumn(Column.getColumn("MyUsers","*"));
    select.addJoin(new Join("MyAppUsers", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2));
    
    Criteria appCri = ZCCriteria.get(new Column("MyAppUsers","APPLICATION_ID"), appId, 0);     
    
    // only users with an eligible role whose ZUID and e-mail id mark them as demo users
    Criteria roleCri = ZCCriteria.get(new Column("MyUsers","ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);     
    Criteria filterCri = ZCCriteria.get(new Column("MyUsers","ZUID"), "-5", 10);     
    filterCri = filterCri.and(ZCCriteria.get(new Column("MyUsers","EMAIL_ID"), "demouser_", 10));
    select.setCriteria(appCri.and(roleCri).and(filterCri));
    
    // Both paging values are needed; one null value falls back to the first 200 rows.
    if(startIndex != null && noOfRecords != null)
    {
    	select.setRange(new Range(startIndex, noOfRecords));
    }
    else
    {
    	select.setRange(new Range(1, 200));
    }
    
    List<JSONObject> userList = new ArrayList<JSONObject>();
    
    DataObject userListDobj = AppCreatorUtil.getPersistenceLite().get(select);		
    
    if(!userListDobj.isEmpty())
    {
      Iterator<Row> myAppUserRows = userListDobj.getRows("MyAppUsers");
      
      while (myAppUserRows.hasNext()) 
      {
        Row myAppUserRow = myAppUserRows.next();
        
        JSONObject appDemoUserJSON = new JSONObject();
        String userId = myAppUserRow.get("USER_ID").toString();
        String profileId = myAppUserRow.get("PROFILE_ID").toString();
        String userType;
        
        appDemoUserJSON.put("user_id", userId);
        
        // A profile of neither type 1 nor 2 gets no user_type entry.
        if(zcresource.getProfileEntity(Long.valueOf(profileId)).getType() == 1)
        {
          userType = "user";
          appDemoUserJSON.put("user_type", userType);
          
          String roleId = myAppUserRow.get("ROLE_ID").toString();
          appDemoUserJSON.put("role_id", roleId);
          appDemoUserJSON.put("role_name",zcresource.getRoleEntity(Long.valueOf(roleId)).getName());
        }
        else if(zcresource.getProfileEntity(Long.valueOf(profileId)).getType() == 2)
        {
          userType = "portal_user";
          appDemoUserJSON.put("user_type", userType);
        }
       
        appDemoUserJSON.put("profile_id", profileId);
        appDemoUserJSON.put("profile_name",zcresource.getProfileEntity(Long.valueOf(profileId)).getName());
        
        // The MyUsers row comes from the same joined DataObject, so there is no query per user.
        Criteria userIdCriteria = ZCCriteria.get(new Column("MyUsers","USER_ID"), userId, 0);
        Row myUserRow = userListDobj.getRow("MyUsers",userIdCriteria);
        
        if(myUserRow != null)
        {
          String userName = myUserRow.get("USER_NAME").toString();
          String emailId = myUserRow.get("EMAIL_ID").toString();
          
          appDemoUserJSON.put("user_name",userName);
          appDemoUserJSON.put("email_id", emailId);
          appDemoUserJSON.put("is_demo_user", true);
          
          userList.add(appDemoUserJSON);
        }
      }
    }
    
    return userList;
  }
  
  /**
   * Deletes a demo user's records from every form of the app and from the inline forms its
   * subforms refer to; other subform targets are left alone.
   */
  public static void deleteDemoUserRecords(Long applicationId, Long userId) throws Exception
  {
    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
    Iterator<Long> formIdIterator = app.getFormIds().iterator();
    while(formIdIterator.hasNext())
    {
      ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formIdIterator.next());
      deleteDemoUserFormRecords(form, userId);
      for(ZCFormField subform: form.getSubformFields()) {
    	  if(FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(subform.getRefForm()))) {
    		  deleteDemoUserFormRecords(subform.getRefForm(), userId);
    	  }
      }
    }
  }
  
  /**
   * Uses COLUMN_ADDEDUSER_ID for forms that record the adder's id, COLUMN_ADDEDUSER otherwise.
   */
  public static void deleteDemoUserFormRecords(ZCForm form, Long userId) throws Exception{
	  if(form.isBothAddedUserIDNameBased() || form.isAddedUserIDBased()){
		  RecordOperationsUtil.deleteRecordsBySystemLookup(form, DataModelConstants.COLUMN_ADDEDUSER_ID, userId);
      }
      else{
    	  RecordOperationsUtil.deleteRecordsBySystemLookup(form, DataModelConstants.COLUMN_ADDEDUSER, userId);
      }
  }

  
  /**
   * Shares an app to a demo user, returning false for the Administrator profile and true once the
   * processor has run. The context is marked demo, with notifications off.
   */
  public static boolean shareAppToDemoUser(Long appId,Long roleId,Long profileId,Long userId) throws Exception
  {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
    ZCAppResource zcAppResource = app.getResource();
    
    if(zcAppResource.isProfileAdministrator(profileId)) 
    {
      return false;
    }
    
    AppUserContext.UserAction actionStatus;
    int userType;
    
    // A null roleId makes this a portal share (UPDATEPORTALUSERS, user type 2) with no role; a
    // role makes it an app user share (UPDATEAPPUSERS, user type 1).
    if(roleId == null) 
    {
      actionStatus = AppUserContext.UserAction.UPDATEPORTALUSERS;
      userType = 2;
    } 
    else 
    {
      actionStatus = AppUserContext.UserAction.UPDATEAPPUSERS;
      userType = 1;
    }

    AppUserContext context = new AppUserContext(actionStatus);
    AppUserProcessor processor = new AppUserProcessor(context);
    
    context.setDemoUser(true);
    context.setAppId(appId);
    context.setProfileId(profileId);
    context.addUserId(userId);   
    context.setRoleId(roleId);
    context.setApplication(app);
    context.setAccount(mmb.getAccount());
    context.setDeveloper(false);
    context.setNotificationEnabled(false);
    context.setNotificationMessage("");
    context.setUserType(userType);
    processor.process();
    
    return true;
  }
  
  /**
   * Removes the user from the app through a DELETEAPPUSER context; true once process() returns.
   */
  public static boolean removeSharingForDemoUser(Long appId,Long userId) throws Exception
  {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
    
    AppUserContext.UserAction actionStatus = AppUserContext.UserAction.DELETEAPPUSER;
    AppUserContext context = new AppUserContext(actionStatus);
    AppUserProcessor processor = new AppUserProcessor(context);
    
    context.setAppId(appId);
    context.addUserId(userId);
    context.setApplication(app);
    context.setAccount(mmb.getAccount());
    processor.process();
    return true;
  }
  
  /**
   * Counts MyAppUsers rows with this profile through a COUNT query on a raw connection, closed in
   * finally; no row gives 0.
   */
  public static int getProfileUsersCnt(Long profileId) throws Exception
  {
    int usersCnt = 0;
    Connection conn = null;
    DataSet dataSet = null;
    try
    {
      SelectQuery profileUsersQuery = new SelectQueryImpl(new Table("MyAppUsers"));
      profileUsersQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID").count());
      Criteria criteria = ZCCriteria.get(new Column("MyAppUsers","PROFILE_ID"), profileId, 0);
      profileUsersQuery.setCriteria(criteria);
      conn = RelationalAPI.getInstance().getConnection();
      dataSet = RelationalAPI.getInstance().executeQuery(profileUsersQuery, conn);
      if(dataSet.next())
      {
        usersCnt = (Integer)dataSet.getValue(1);
      }
    }
    finally
    {
      if(dataSet != null)
      {
        try
        {
          dataSet.close();
        }
        catch(Exception ex)
        {
          logger.log(Level.SEVERE, "Exception while closing DataSet ", ex);
        }
      }
      if(conn != null)
      {
        try
        {
          conn.close();
        }
        catch(Exception ex)
        {
          logger.log(Level.SEVERE, "Exception while closing Connection ", ex);
        }
      }
    }
    return usersCnt;
  }
  
  /**
   * Creates count demo users after making sure the "Demo Users" registry exists. User i gets
   * USER_NAME and NAME demouser_i and ZUID and IAM_ZUID -500-i, so count 2 yields -501 and -502,
   * all Active, ACCEPTED and ORG_USER. All users are added in one call; errors are logged, not
   * thrown.
   */
  public static void populateDemoUsers(int count,String spaceId)
  {
    try
    {
      ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean(spaceId);
      DataObject dobj;
      dobj = new WritableDataObject();
      Long registryId = zohoCreatorBean.getRegistryIdByName("Demo Users");
      if(registryId == null) {
        Row demoUserRegistryRow = new Row("User_Registry"); //no i18n
        demoUserRegistryRow.set("ZC_ACCOUNT_ID", zohoCreatorBean.getAccountId()); //no i18n
        demoUserRegistryRow.set("TYPE", 1); //no i18n
        demoUserRegistryRow.set("NAME","Demo Users"); //no i18n
        dobj.addRow(demoUserRegistryRow);
        AppCreatorUtil.getPersistence(spaceId).add(dobj);
        // REGISTRY_ID is read from the row after the add has stored it.
        registryId = (Long) demoUserRegistryRow.getLong("REGISTRY_ID");
      }  
      // A fresh DataObject so the registry row is not added a second time.
      dobj = new WritableDataObject();
      for (int i = 1; i <= count; i++) {
        Row r = new Row("MyUsers"); // no I18N
        r.set("USER_NAME", "demouser_"+i); // no I18N
        r.set("NAME", "demouser_"+i); // no I18N
        r.set("ZUID", -500-i); // no I18N
        r.set("IAM_ZUID", -500-i); // no I18N
        r.set("EMAIL_ID", "demouser_"+i+"@sample.example"); // no I18N
        r.set("STATUS", "Active"); // no I18N
        r.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus()); // no I18N
        r.set("ROLE", User.RoleInDB.ORG_USER.getIntValue()); // no I18N
        r.set("CONFIRMATION_STATUS", "ACCEPTED"); // no I18N
        r.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus()); // no I18N
        r.set("REGISTRY_ID", registryId); // no I18N
        r.set("ZC_ACCOUNT_ID", zohoCreatorBean.getAccountId()); //no i18n
        r.set("CREATED_DATETIME", System.currentTimeMillis()); //no i18n
        r.set("MODIFIED_DATETIME", System.currentTimeMillis()); //no i18n
        dobj.addRow(r);
      }
      AppCreatorUtil.getPersistence(spaceId).add(dobj);
    } 
    catch (Exception e) 
    {
      logger.log(Level.SEVERE,"Exception occured while populating DemoUsers", e);
    }
  }
  
  /**
   * Gives each account admin except currentUserId the app's Administrator profile and level "1"
   * role. Admins are users with PERMISSIONS equal to ALL_PERMISSIONS in hex text, or with ROLE
   * "1". Existing MyAppUsers rows of those admins are updated and missing ones added as Active,
   * all in one update; exceptions are logged.
   */
  public static void addAdminstoApp(Long appId,Long currentUserId) throws Exception
  {
    try
    {
      Persistence pers = AppCreatorUtil.getPersistence();
      SelectQuery adminSelectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
      adminSelectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
      adminSelectQuery.addSelectColumn(Column.getColumn("MyUsers", "ROLE"));
      adminSelectQuery.addSelectColumn(Column.getColumn("User_Permissions", "USER_ID"));
      adminSelectQuery.addSelectColumn(Column.getColumn("User_Permissions", "PERMISSIONS"));
      adminSelectQuery.addJoin(new Join("MyUsers", "User_Permissions", new String[] {"USER_ID"}, new String[] {"USER_ID"}, 1));
      // PERMISSIONS is compared as hex text, hence Integer.toHexString on the constant.
      Criteria criteria = ZCCriteria.get(Column.getColumn("User_Permissions", "PERMISSIONS"), Integer.toHexString(ProfileConstants.ALL_PERMISSIONS), 0);
      criteria = criteria.or(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), "1", 0));
      adminSelectQuery.setCriteria(criteria);

      DataObject dobj= pers.get(adminSelectQuery);
      // With no admins the method returns before any app data is read.
      if(dobj == null || dobj.isEmpty()) 
      {
        return;
      }
      List<Long> adminUserIds = new ArrayList<Long>();
      Iterator<Row> iter = dobj.getRows("MyUsers");
      while(iter.hasNext()) 
      {
        Row row = iter.next();
        adminUserIds.add((Long)row.get("USER_ID"));
      }

      if (adminUserIds.isEmpty()) 
      {
        return;
      }
      
      SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
      selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"));
      selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "APPLICATION_ID"));
      selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID"));
      
      Criteria myAppUserCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), appId, 0);
      // Only this app's rows for the admins are loaded, so a found row means update and a missing
      // one means insert.
      myAppUserCriteria = myAppUserCriteria.and(Column.getColumn("MyAppUsers", "USER_ID"), adminUserIds.toArray(), 8);
      selectQuery.setCriteria(myAppUserCriteria);
      DataObject myAppUserDobj = pers.get(selectQuery);
      
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      mmb.getApplication(appId).getResource();
           
      // The Administrator profile and the LEVEL "1" role of this app are looked up by direct
      // queries.
      SelectQuery profilesSelectQuery = new SelectQueryImpl(Table.getTable("Profiles"));
      profilesSelectQuery.addSelectColumn(Column.getColumn("Profiles", "PROFILE_ID"));
      Criteria profilesCriteria = ZCCriteria.get(Column.getColumn("Profiles", "NAME"), "Administrator", 0);
      profilesCriteria = profilesCriteria.and(ZCCriteria.get(Column.getColumn("Profiles", "APPLICATION_ID"), appId, 0));
      profilesSelectQuery.setCriteria(profilesCriteria);
      DataObject profilesDobj = AppCreatorUtil.getReadPersistence().get(profilesSelectQuery);
      Long profileId = null; 
      if(profilesDobj != null)
      {
        Row profileRow = profilesDobj.getFirstRow("Profiles");
        profileId = (Long) profileRow.get("PROFILE_ID");
      }
      
      SelectQuery rolesSelectQuery = new SelectQueryImpl(Table.getTable("Roles"));
      rolesSelectQuery.addSelectColumn(Column.getColumn("Roles", "ROLE_ID"));
      Criteria rolesCriteria = ZCCriteria.get(Column.getColumn("Roles", "LEVEL"), "1", 0);
      rolesCriteria = rolesCriteria.and(ZCCriteria.get(Column.getColumn("Roles", "APPLICATION_ID"), appId, 0));
      rolesSelectQuery.setCriteria(rolesCriteria);
      DataObject rolesDobj = pers.get(rolesSelectQuery);
      Long roleId = null; 
      if(rolesDobj != null)
      {
        Row profileRow = rolesDobj.getFirstRow("Roles");
        roleId = (Long) profileRow.get("ROLE_ID");
      }
      
      if(myAppUserDobj == null || myAppUserDobj.isEmpty()) 
      {
        for(Long userId : adminUserIds)
        {
          // A null currentUserId throws here, and the call ends in the catch below.
          if(currentUserId.equals(userId)) 
          {
            logger.log(Level.SEVERE,"addAdminstoApp Current User ID {0}", userId);
            continue;
          }
          Row newRow = new Row("MyAppUsers");
          newRow.set("USER_ID",userId);
          newRow.set("APPLICATION_ID", appId);
          newRow.set("PROFILE_ID",profileId);
          newRow.set("ROLE_ID",roleId);
          newRow.set("STATUS","Active");
          myAppUserDobj.addRow(newRow);
        }
      }
      else 
      {
        for(Long userId : adminUserIds)
        {
          if(currentUserId.equals(userId)) 
          {
            logger.log(Level.SEVERE,"addAdminstoApp Current User ID {0}", userId);
            continue;
          }
          Criteria adminUserCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), userId, 0);
          Row row = myAppUserDobj.getRow("MyAppUsers", adminUserCriteria);
          if(row != null) 
          {
            row.set("PROFILE_ID",profileId);
            row.set("ROLE_ID",roleId);
            myAppUserDobj.updateRow(row);
          }
          else 
          {
            Row newRow = new Row("MyAppUsers");
            newRow.set("USER_ID",userId);
            newRow.set("APPLICATION_ID", appId);
            newRow.set("PROFILE_ID",profileId);
            newRow.set("ROLE_ID",roleId);
            newRow.set("STATUS","Active");
            myAppUserDobj.addRow(newRow);
          }
        }        
      }
      // One update writes both the changed and the new rows.
      pers.update(myAppUserDobj);
    }
    catch(Exception e)
    {
      logger.log(Level.SEVERE,"Exception occured while adding admins to a newly created application", e);
    }
  } 

    /**
     * Runs the same steps as the two-argument form, but the user to skip is the current ZUID's
     * user. When that lookup fails it stays null and no admin is skipped, since
     * userId.equals(null) is false. INFO lines mark the start and end of the run.
     */
    public static void addAdminstoApp(Long appId) throws Exception {
        try {
            logger.log(Level.INFO, "Admin Addition to App {0}", appId);
            Persistence pers = AppCreatorUtil.getPersistence();
            SelectQuery adminSelectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
            adminSelectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
            adminSelectQuery.addSelectColumn(Column.getColumn("MyUsers", "ROLE"));
            adminSelectQuery.addSelectColumn(Column.getColumn("User_Permissions", "USER_ID"));
            adminSelectQuery.addSelectColumn(Column.getColumn("User_Permissions", "PERMISSIONS"));
            adminSelectQuery.addJoin(new Join("MyUsers", "User_Permissions", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            Criteria criteria = ZCCriteria.get(Column.getColumn("User_Permissions", "PERMISSIONS"), Integer.toHexString(ProfileConstants.ALL_PERMISSIONS), 0);
            criteria = criteria.or(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), "1", 0));
            adminSelectQuery.setCriteria(criteria);
            DataObject dobj = pers.get(adminSelectQuery);
            if (dobj != null && !dobj.isEmpty()) {
                List<Long> adminUserIds = new ArrayList();
                Iterator<Row> iter = dobj.getRows("MyUsers");
                while (iter.hasNext()) {
                    Row row = iter.next();
                    adminUserIds.add((Long) row.get("USER_ID"));
                }
                if (!adminUserIds.isEmpty()) {
                    SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
                    selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"));
                    selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "APPLICATION_ID"));
                    selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID"));
                    Criteria myAppUserCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), appId, 0);
                    myAppUserCriteria = myAppUserCriteria.and(Column.getColumn("MyAppUsers", "USER_ID"), adminUserIds.toArray(), 8);
                    selectQuery.setCriteria(myAppUserCriteria);
                    DataObject myAppUserDobj = pers.get(selectQuery);
                    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                    mmb.getApplication(appId).getResource();
                    SelectQuery profilesSelectQuery = new SelectQueryImpl(Table.getTable("Profiles"));
                    profilesSelectQuery.addSelectColumn(Column.getColumn("Profiles", "PROFILE_ID"));
                    Criteria profilesCriteria = ZCCriteria.get(Column.getColumn("Profiles", "NAME"), "Administrator", 0);
                    profilesCriteria = profilesCriteria.and(ZCCriteria.get(Column.getColumn("Profiles", "APPLICATION_ID"), appId, 0));
                    profilesSelectQuery.setCriteria(profilesCriteria);
                    DataObject profilesDobj = AppCreatorUtil.getReadPersistence().get(profilesSelectQuery);
                    Long profileId = null;
                    if (profilesDobj != null) {
                        Row profileRow = profilesDobj.getFirstRow("Profiles");
                        profileId = (Long) profileRow.get("PROFILE_ID");
                    }
                    SelectQuery rolesSelectQuery = new SelectQueryImpl(Table.getTable("Roles"));
                    rolesSelectQuery.addSelectColumn(Column.getColumn("Roles", "ROLE_ID"));
                    Criteria rolesCriteria = ZCCriteria.get(Column.getColumn("Roles", "LEVEL"), "1", 0);
                    rolesCriteria = rolesCriteria.and(ZCCriteria.get(Column.getColumn("Roles", "APPLICATION_ID"), appId, 0));
                    rolesSelectQuery.setCriteria(rolesCriteria);
                    DataObject rolesDobj = pers.get(rolesSelectQuery);
                    Long roleId = null;
                    if (rolesDobj != null) {
                        Row profileRow = rolesDobj.getFirstRow("Roles");
                        roleId = (Long) profileRow.get("ROLE_ID");
                    }

                    // The lookup failure is caught here so the admins are still added.
                    Long currentUserId = null;
                    try {
                        currentUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());
                    } catch (Exception e) {
                        logger.log(Level.SEVERE, "Exception while fetching current user Id in addApptoAdmins", e);
                    }

                    if (myAppUserDobj != null && !myAppUserDobj.isEmpty()) {
                        for (Long userId : adminUserIds) {
                            if (userId.equals(currentUserId)) {
                                logger.log(Level.SEVERE, "addAdminstoApp Current User ID {0}", userId);
                                continue;
                            }
                            Criteria adminUserCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), userId, 0);
                            Row row = myAppUserDobj.getRow("MyAppUsers", adminUserCriteria);
                            if (row != null) {
                                row.set("PROFILE_ID", profileId);
                                row.set("ROLE_ID", roleId);
                                myAppUserDobj.updateRow(row);
                            } else {
                                Row newRow = new Row("MyAppUsers");
                                newRow.set("USER_ID", userId);
                                newRow.set("APPLICATION_ID", appId);
                                newRow.set("PROFILE_ID", profileId);
                                newRow.set("ROLE_ID", roleId);
                                newRow.set("STATUS", "Active");
                                myAppUserDobj.addRow(newRow);
                            }
                        }
                    } else {
                        for (Long userId : adminUserIds) {
                            if (userId.equals(currentUserId)) {
                                logger.log(Level.SEVERE, "addAdminstoApp Current User ID {0}", userId);
                                continue;
                            }
                            Row newRow = new Row("MyAppUsers");
                            newRow.set("USER_ID", userId);
                            newRow.set("APPLICATION_ID", appId);
                            newRow.set("PROFILE_ID", profileId);
                            newRow.set("ROLE_ID", roleId);
                            newRow.set("STATUS", "Active");
                            myAppUserDobj.addRow(newRow);
                        }
                    }
                    pers.update(myAppUserDobj);
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occured while adding admins to a newly created application",e);
        }
        logger.log(Level.INFO, "Admin Addition to App End {0}", appId);
    }
    
    /**
     * Applies no active-status filter.
     */
    public static Map<Long, String> getAccountAdministrators(boolean isConfirmedOnly, boolean includeSuperAdmin) throws Exception {
        return getAccountAdministrators(null, isConfirmedOnly, includeSuperAdmin, false);
    }

    /**
     * Passes isActiveAdmins through to the query.
     */
    public static Map<Long, String> getAccountAdministrators(boolean isConfirmedOnly, boolean includeSuperAdmin, boolean isActiveAdmins) throws Exception {
        return getAccountAdministrators(null, isConfirmedOnly, includeSuperAdmin, isActiveAdmins);
    }

    /**
     * Maps user id to e-mail for account admins: eligible-role users with PERMISSIONS equal to
     * ALL_PERMISSIONS in hex text, optionally only ACCEPTED ones. A non-null spaceId skips the
     * query and yields an empty map.
     */
    private static Map<Long, String> getAccountAdministrators(Long spaceId, boolean isConfirmedOnly, boolean includeSuperAdmin, boolean isActiveAdmins) throws Exception {
        Map<Long, String> adminstratorsMap = new HashMap<>();
        if (spaceId == null) {
            ReadOnlyPersistence pers = AppCreatorUtil.getReadPersistence();
            SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
            selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
            selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
            selectQuery.addSelectColumn(Column.getColumn("User_Permissions", "USER_ID"));
            selectQuery.addSelectColumn(Column.getColumn("User_Permissions", "PERMISSIONS"));
            
            Join join = new Join("MyUsers", "User_Permissions", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1);
            selectQuery.addJoin(join);
            Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("User_Permissions", "PERMISSIONS"), Integer.toHexString(ProfileConstants.ALL_PERMISSIONS.intValue()), 0));
            if (isConfirmedOnly) {
                criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), "ACCEPTED", 0));
            }
            // or() wraps everything built before it, so role 1 users match without the permission
            // or confirmation filters.
            if (includeSuperAdmin) {
                criteria = criteria.or(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), Integer.valueOf(1), 0));
            }
            // Added after the or(), so the Active filter applies to role 1 users as well.
            if (isActiveAdmins) {
                criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Active", 0));
            }
            selectQuery.setCriteria(criteria);
            DataObject dobj = pers.get(selectQuery);
            if (dobj != null && !dobj.isEmpty()) {
                Iterator<Row> iter = dobj.getRows("MyUsers");
                while (iter.hasNext()) {
                    Row row = iter.next();
                    Long userId = (Long) row.get("USER_ID");
                    String emailId = (String) row.get("EMAIL_ID");
                    adminstratorsMap.put(userId, emailId);
                }
            }
        }
        return adminstratorsMap;
    }

    /**
     * Deletes every MyAppUsers row with the app's Developer profile; returns true even when no
     * such profile exists.
     */
    public static boolean deleteAppDevelopers(Long appId) throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        Profiles devProfile = mmb.getApplication(appId).getResource().getProfileEntity("Developer");
        if (devProfile != null) {
            Long profileId = devProfile.getProfileId();
            Criteria criteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "PROFILE_ID"), profileId, 0);
            AppCreatorUtil.getPersistence().delete(criteria);
        }
        return true;
    }
    
    /**
     * True only when MANDATORY_MARKETING_FORM_ENABLED is on and the ZUID_VS_PLAN JSON of the
     * account behind the current user's space, read from the public database, holds
     * is_marketing_form_filled false. A missing row or key, or a true value, gives false.
     */
    public static boolean showMandatoryPopUp() throws Exception {
        CreatorUser currentCreatorUser = CreatorIAMUtil.getCurrentUser();
        Long creatorUserSpaceId = SpaceUtil.getSpaceIdForAdminZuid(currentCreatorUser.getZuid());
        Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_Zids"));
        Column creatorZidColumnOne = new Column("Creator_Zids", "ZID");
        Column creatorZidColumnTwo = new Column("Creator_Zids", "CREATOR_USER_ID");
        Column accountPropertiesColumnOne = new Column("Account_Properties", "ZUID_VS_PLAN");
        Column accountPropertiesColumnTwo = new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID");
        ArrayList<Column> columnList = new ArrayList<>();

        columnList.add(creatorZidColumnOne);
        columnList.add(creatorZidColumnTwo);
        columnList.add(accountPropertiesColumnOne);
        columnList.add(accountPropertiesColumnTwo);

        selectQuery.addSelectColumns(columnList);

        Criteria criteria = ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0)
            .and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), creatorUserSpaceId, 0));
        selectQuery.setCriteria(criteria);

        // Creator_Zids.CREATOR_USER_ID is joined to Account_Properties.SPACE_ID_CREATOR_USER_ID.
        Join joinQuery = new Join("Creator_Zids", "Account_Properties", new String[]{"CREATOR_USER_ID"}, new String[]{"SPACE_ID_CREATOR_USER_ID"}, 2);
        selectQuery.addJoin(joinQuery);

        DataObject dataObject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQuery);
        if (dataObject != null && !dataObject.isEmpty()) {
            Row userRow = dataObject.getRow("Account_Properties");
            if (userRow != null) {
                String jsonString = (String) userRow.get("ZUID_VS_PLAN");
                JSONObject jsonObject = new JSONObject(jsonString);
                
                if(jsonObject.has("is_marketing_form_filled") && DataModelConstants.MANDATORY_MARKETING_FORM_ENABLED) {
                    // A non-boolean value throws a ClassCastException.
                    if (!(Boolean)jsonObject.get("is_marketing_form_filled")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void addOrUpdateCreatedByInWebApp(Long appId, Long userId) throws Exception {
        addOrUpdateCreatedByInWebApp(null, appId, userId);
    }

    /**
     * Sets CREATED_BY on the app's WebApplication row, adding the row when absent; sharedBy
     * selects that scope's persistence instead of the default.
     */
    public static void addOrUpdateCreatedByInWebApp(String sharedBy, Long appId, Long userId) throws Exception {
        Criteria crit = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0);
        Persistence pers = sharedBy == null ? AppCreatorUtil.getPersistence() : AppCreatorUtil.getPersistence(sharedBy);
        DataObject dobj = pers.get("WebApplication", crit);
        logger.log(Level.INFO, "addOrUpdateCreatedByInWebApp -- {0}, sharedBy - {1}, appId - {2}, userId - {3}", new Object[]{dobj, sharedBy, appId, userId});

        Row webAppRow = null;
        if (dobj.containsTable("WebApplication")) {
            webAppRow = dobj.getRow("WebApplication");
            webAppRow.set("CREATED_BY", userId);
            dobj.updateRow(webAppRow);
        } else {
            webAppRow = new Row("WebApplication");
            webAppRow.set("APPLICATION_ID", appId);
            webAppRow.set("CREATED_BY", userId);
            dobj.addRow(webAppRow);
        }
        pers.update(dobj);
    }
    
    /**
     * Returns the ids of users with developer access: active users with a Developer profile in any
     * app, only apps with an App_Environment row when onlyEnvApps, joined with Edit_Mode_User
     * users who have no User_Permissions row or PERMISSIONS 0. Each query groups by USER_ID; an
     * error returns what was collected so far.
     */
    public static Set<Long> getDevelopersIntheAccount(boolean onlyEnvApps) {
        Set<Long> devUserIds = new HashSet();
        try {
            SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
            selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"));
            selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID"));
            Join profilesJoin = new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 2);
            selectQuery.addJoin(profilesJoin);
            Join myUsersJoin = new Join("MyAppUsers", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2);
            selectQuery.addJoin(myUsersJoin);
            if (onlyEnvApps) {
                Join appEnvJoin = new Join("MyAppUsers", "App_Environment", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2);
                selectQuery.addJoin(appEnvJoin);
            }

            Criteria criteria = ZCCriteria.get(Column.getColumn("Profiles", "NAME"), "Developer", 0);
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Active", 0));
            selectQuery.setCriteria(criteria);

            List<Column> groupByColumns = new ArrayList<>();
            groupByColumns.add(Column.getColumn("MyAppUsers", "USER_ID"));
            GroupByClause groupByClause = new GroupByClause(groupByColumns);
            selectQuery.setGroupByClause(groupByClause);

            ReadOnlyPersistence pers = AppCreatorUtil.getReadPersistence();
            DataObject dobj = pers.get(selectQuery);
            logger.log(Level.SEVERE, "getDevelopersIntheAccount {0}", dobj);
            if (dobj != null && ! dobj.isEmpty()) {
                Iterator<Row> iter = dobj.getRows("MyAppUsers");
                while (iter.hasNext()) {
                    Row r = iter.next();
                    devUserIds.add((Long) r.get("USER_ID"));
                }
            }

            SelectQuery editModeUserQuery = new SelectQueryImpl(Table.getTable("Edit_Mode_User"));
            editModeUserQuery.addSelectColumn(Column.getColumn("Edit_Mode_User", "USER_ID"));
            editModeUserQuery.addSelectColumn(Column.getColumn("Edit_Mode_User", "APPLICATION_ID"));
            editModeUserQuery.addSelectColumn(Column.getColumn("User_Permissions", "USER_ID"));
            Join userPermissionsJoin = new Join("Edit_Mode_User", "User_Permissions", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1);
            editModeUserQuery.addJoin(userPermissionsJoin);
            
            // A null joined USER_ID stands for a user with no User_Permissions row.
            Criteria userPermCriteria = ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"), null, 0);
            userPermCriteria = userPermCriteria.or(ZCCriteria.get(Column.getColumn("User_Permissions", "PERMISSIONS"), Integer.valueOf(0), 0));

            // If the first query found ids, a comparator-9 criterion on them is added; the set
            // removes repeats anyway.
            if (!devUserIds.isEmpty()) {
                Criteria userIdsCriteria = ZCCriteria.get(Column.getColumn("Edit_Mode_User", "USER_ID"), devUserIds.toArray(), 9);
                userPermCriteria = userPermCriteria.and(userIdsCriteria);
            }

            editModeUserQuery.setCriteria(userPermCriteria);
            groupByColumns = new ArrayList<>();
            groupByColumns.add(Column.getColumn("Edit_Mode_User", "USER_ID"));
            groupByClause = new GroupByClause(groupByColumns);
            editModeUserQuery.setGroupByClause(groupByClause);
            DataObject editModeDataObj = AppCreatorUtil.getReadPersistence().get(editModeUserQuery);
            logger.log(Level.SEVERE, "getDevelopersIntheAccount editModeDataObj {0}", editModeDataObj);
            if (editModeDataObj != null && !editModeDataObj.isEmpty()) {
                Iterator<Row> iter = editModeDataObj.getRows("Edit_Mode_User");
                while (iter.hasNext()) {
                    Row r = iter.next();
                    devUserIds.add((Long) r.get("USER_ID"));
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occured in getDevelopersIntheAccount", e);
        }
        return devUserIds;
    }
    
    /**
     * An empty list comes back when the restriction is off, when the admin e-mail is empty, or on
     * an error.
     */
    public static List<String> getAllowedDomainsForApp(Long appId) {
        List<String> domains = new ArrayList();
        try {
            // When app property 702 is "true", restrict to the super admin's email domain
            String propValue = ApplicationProperties.getAppProperty(AppCreatorUtil.getZohoSpaceId(), appId, 702);
            if (propValue != null && propValue.equals("true")) {
                String superAdminEmail =BusinessUtil.getSuperAdminEmailId();
                if (!superAdminEmail.isEmpty()) {
                    domains.add(ShareUtil.getDomainName(superAdminEmail));
                }
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception occured in getAllowedDomainsForApp", ex);
        }
        return domains;
    }

	/**
	 * Pages through an app's roles by NAME; a non-empty filterValue narrows on NAME with
	 * comparator 12, and a null one throws.
	 */
	public static DataObject getRolesWithCriteria(int startIndex, int numOfRecords, Long appId, String filterValue) throws DataAccessException, IAMException {
		
		com.adventnet.ds.query.SelectQuery selQuery = new SelectQueryImpl(new Table("Roles"));
		selQuery.addSelectColumn(new Column("Roles", "ROLE_ID"));
		selQuery.addSelectColumn(new Column("Roles", "NAME"));
		selQuery.addSelectColumn(new Column("Roles", "DESCRIPTION"));
		SortColumn sortColumn = new SortColumn(new Column("Roles", "NAME"), true);
		selQuery.addSortColumn(sortColumn);
		selQuery.setRange(new Range(startIndex, numOfRecords));
		
		Criteria cri = ZCCriteria.get(new Column("Roles", "APPLICATION_ID"), appId, 0);
		if(filterValue.length() > 0){
			Criteria searchCri = ZCCriteria.get(new Column("Roles", "NAME"), filterValue, 12);
			cri = cri.and(searchCri);
		}
		
		selQuery.setCriteria(cri);
		
		DataObject dob = AppCreatorUtil.getReadPersistence().get(selQuery);
		return dob;
	}
	
	/**
	 * On a free plan, active users plus usersCnt must stay within the USERS limit, so 8 active
	 * with a limit of 10 allows 2 but not 3. On a paid plan ZohoOneAPIUtil decides for the org. An
	 * exception is logged and answers false.
	 */
	public static boolean isC6UserLicenseAvailable(String orgId, int usersCnt) {
		
		try {
			int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
			if(ZCPlanMeta.getInstance().isFreePlan(planNo)) {
				logger.log(Level.INFO, "Free Plan - Org ID - {0} Plan No {1}", new Object[]{orgId, planNo});
				int totalUsersCount =(int) ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
				int activeUserCount = TempUserDetailsUtil.getActiveMyUserEntities().size();
				return ((activeUserCount+usersCnt) <= totalUsersCount);
			}
			else {
				logger.log(Level.INFO, "Paid Plan - Org ID - {0} Plan No {1}", new Object[]{orgId, planNo});
				return ZohoOneAPIUtil.isUserLicenseAvailable(orgId, usersCnt);
			}
		} catch(Exception e) {
			logger.log(Level.SEVERE, "Exception in isC6UserLicenseAvailable", e);
		}
		return false;
	}
	
	public static List<JSONObject> getAppUsers(Long appId, String profileName, boolean allUsers) throws Exception {
		return (getAppUsers(appId, profileName, allUsers, null));
	}
	
	/**
	 * Lists an app's users as JSON with email_id, zuid, user_id, profile_name, role_name and
	 * status. An empty profileName covers every profile, an unknown one throws
	 * InvalidProfileException, allUsers false keeps Active rows only and a non-empty userIds list
	 * limits the ids. Users without a MyUsers row are left out.
	 */
	public static List<JSONObject> getAppUsers(Long appId, String profileName, boolean allUsers, List<Long> userIds) throws Exception {
	
		List<JSONObject> userJSONList = new ArrayList<JSONObject>();
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
	    selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"));
	    selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID"));
	    selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "APPLICATION_ID"));
	    selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "PROFILE_ID"));
	    selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "ROLE_ID"));
	    selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "STATUS"));
	    
	    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
	    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
	    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));

	    selectQuery.addJoin(new Join("MyAppUsers", "MyUsers", new String[] {
	            "USER_ID"
	          }, new String[] {
	            "USER_ID"
	          }, 2));

	    Criteria criteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), appId, 0);
	    ZCAppResource resource =  mmb.getApplication(appId).getResource();
	    if (!profileName.isEmpty()) {
	    	Profiles profile = resource.getProfileEntity(profileName);
	    	if(profile == null) {
	    		throw new InvalidProfileException(profileName);
	    	}
	      Long profileId = profile.getProfileId();

	      criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyAppUsers", "PROFILE_ID"), profileId, 0));
	    }
	    // With allUsers true, rows of any status are returned.
	    if (!allUsers) {
	      Criteria activeCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "STATUS"), "Active", 0);
	      criteria = criteria.and(activeCriteria);
	    }
	    if((userIds != null) && !userIds.isEmpty()) {
	    	Criteria userListCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), userIds.toArray(), 8);
	    	criteria = criteria.and(userListCriteria);
	    }
	    
	    selectQuery.setCriteria(criteria);
	    DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
	    Iterator<Row> iter;
	    if (dataObject != null)
	    {
	      iter = dataObject.getRows("MyAppUsers");
	      while (iter.hasNext()) {
	        Row row = iter.next();
	        Long userId = (Long)row.get("USER_ID");
	        Long profileId = (Long)row.get("PROFILE_ID");
	        Long roleId = (Long)row.get("ROLE_ID");
	        String status = (String)row.get("STATUS");

	        Row myUsersRow = dataObject.getRow("MyUsers", ZCCriteria.get(Column.getColumn("MyUsers", "USER_ID"), userId, 0));
	        if (myUsersRow != null)
	        {
	          String emailId = (String)myUsersRow.get("EMAIL_ID");
	          Long zuid = (Long)myUsersRow.get("ZUID");
	          JSONObject userJSON = new JSONObject();
	          userJSON.put("email_id", emailId);
	          userJSON.put("zuid", zuid);
	          userJSON.put("user_id", userId);
	          // profileName is overwritten with each row's own profile name; the filter was built
	          // earlier.
	          profileName = resource.getProfileEntity(profileId).getName();
	          userJSON.put("profile_name", profileName);
	          String roleName = resource.getRoleName(roleId);
	          userJSON.put("role_name", roleName);
	          userJSON.put("status", status);

	          userJSONList.add(userJSON);
	        }
	      }
	    }
		return userJSONList;
	}
	
	/**
	 * Feature off counts as exceeded. With it on, 5 active developers out of 5 allowed is
	 * exceeded.
	 */
	public static boolean isOnPremiseDeveloperCountExceeded()  throws Exception{
		
		if(SpaceUtil.isOnPremiseDeveloperFeatureEnabled()) {
			int totalDevelopersCount =(int) ZCPlanMeta.getInstance().getMaxLimit(Limit.DEVELOPERS);
			int activeDevelopersCount = TempUserDetailsUtil.getOnPremiseActiveDevelopersCount();
			
			return (activeDevelopersCount >= totalDevelopersCount);
		}
		return true;
	}
	/**
	 * Feature off means no license is available. With a limit of 5 and 3 active, 2 new pass and 3
	 * fail.
	 */
	public static boolean isOnPremiseDeveloperLicenseAvailable(int newDevelopersCount)  throws Exception{
		
		if(SpaceUtil.isOnPremiseDeveloperFeatureEnabled()) {
			int totalDevelopersCount =(int) ZCPlanMeta.getInstance().getMaxLimit(Limit.DEVELOPERS);
			int activeDevelopersCount = TempUserDetailsUtil.getOnPremiseActiveDevelopersCount();
			
			return ((activeDevelopersCount + newDevelopersCount)  <= totalDevelopersCount);
		}
		return false;
	}
	
	/**
	 * Same as the developer check but for active users against the USERS limit; feature off counts
	 * as exceeded.
	 */
	public static boolean isOnPremiseUserCountExceeded() throws Exception {
		
		if(SpaceUtil.isOnPremiseDeveloperFeatureEnabled()) {
			int totalUsersCount =(int) ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
			int activeUsersCount = TempUserDetailsUtil.getActiveUsersCount();

			return (activeUsersCount >= totalUsersCount);
		}
		return true;
	}
	/**
	 * Moves users who hold a Developer profile in an app to the DEVELOPER role within the
	 * DEVELOPERS limit, and beyond it makes them DEVELOPER but InActive. Over-limit users who
	 * ACCEPTED get deactivation handling, and their registry status becomes INACTIVE when ZUID,
	 * registry and creator user id are known. All rows are written in one update; errors are
	 * logged.
	 */
	public static void makeAsAccountDevelopersOnUpgrade() {
		
		try {
			if(SpaceUtil.isOnPremiseDeveloperFeatureEnabled()) {
				
				SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
			    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID")); 
			    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ROLE")); 
			    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "STATUS")); 
			    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "CONFIRMATION_STATUS")); 
			    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "REGISTRY_ID")); 
			    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID")); 

			    Join myUsersMyAppUsersJoin = new Join("MyUsers", "MyAppUsers", new String[] {
			            "USER_ID"
			          }, new String[] {
			            "USER_ID"
			          }, 2);
			    Join myAppUsersProfilesJoin = new Join("MyAppUsers", "Profiles", new String[] {
			    		"PROFILE_ID"
			          }, new String[] {
			            "PROFILE_ID"
			          }, 2);
			  
			    selectQuery.addJoin(myUsersMyAppUsersJoin);
			    selectQuery.addJoin(myAppUsersProfilesJoin);
			    
			    Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 4); 
			    criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Deleted", 1));
			    criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
			    criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), Integer.valueOf(1), 1));
			    criteria = criteria.and(ZCCriteria.get(Column.getColumn("Profiles", "NAME"), "Developer", 0));
			    criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyAppUsers", "ROLE_ID"), null, 1));

			    selectQuery.setCriteria(criteria);
			    DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);

			    if (dataObject == null || dataObject.isEmpty()) {
			    	return;
			    }
			    int totalDevelopersCount = (int) ZCPlanMeta.getInstance().getMaxLimit(Limit.DEVELOPERS);
			    // The count starts at 1; with a limit of 3, the first two Active users raise it to
			    // 2 and 3 and stay active, and every later user is set InActive. Users who are not
			    // Active are promoted without raising it.
			    int currentCount = 1;
			    Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getZohoSpaceId());
			    
			    Iterator<Row> iterator = dataObject.getRows("MyUsers");
			    while (iterator.hasNext()) {
			     
			    	Row row = iterator.next();
			    	if(row != null) {
			    		Long userId = (Long) row.get("USER_ID");
			          	Integer role = (Integer) row.get("ROLE");
			          	String status = (String) row.get("STATUS");
			          	String confirmationStatus = (String) row.get("CONFIRMATION_STATUS");
			          	Long registryId = (Long) row.get("REGISTRY_ID");
			          	Long zuid = (Long) row.get("ZUID");
			          
			          	// Promote users to developers while licenses remain; the rest are deactivated
			          	if(currentCount < totalDevelopersCount) {
			          		
			          		if(status.equals("Active")) {
			          			currentCount++;
			          		}
			          		row.set("MODIFIED_DATETIME", System.currentTimeMillis());
			          		row.set("ROLE", User.RoleInDB.DEVELOPER.getIntValue());
			          		dataObject.updateRow(row);
			          	}
			          	else {
			          		// Only users who accepted their invitation get deactivation handling.
			          		if (confirmationStatus.equals("ACCEPTED")) {
			          			ConnectionAuthDeletionTaskUtil.doDeactivationHandling(userId);
			          		} 
			          		
			          		row.set("ROLE", User.RoleInDB.DEVELOPER.getIntValue());
			          		row.set("STATUS", "InActive");
			          		row.set("USER_STATUS", User.ActivityStatus.INACTIVE.getIntStatus());
			          		row.set("MODIFIED_DATETIME", System.currentTimeMillis());
			          		dataObject.updateRow(row);
			          		
			          		// The registry is updated only for a positive ZUID with a registry id
			          		// and a known creator user id.
			          		if(zuid != null && zuid > 0 && registryId != null && creatorUserId != null) {
			          			RegistryAccessApiImpl.getInstance().updateUserStatus(new RegistryUser(creatorUserId, registryId,zuid), RegistryAccessApi.UserStatus.valueOf(("InActive").toUpperCase()));
			          		}
			          	}
			    	}
			    }
			    // Promoted and deactivated rows are written together in this one update.
			    AppCreatorUtil.getPersistence().update(dataObject);
			}
			
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occurred in makeAsAccountDevelopersOnUpgrade", e);
		}
		
	}
	/**
	 * Sets every non-deleted user with role 3 to ORG_USER and stamps MODIFIED_DATETIME, only while
	 * the on-premise developer feature is on; errors are logged.
	 */
	public static void revertDevelopersToUsers() {

		try {
			if(SpaceUtil.isOnPremiseDeveloperFeatureEnabled()) {
				
				SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
			    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID")); 
			    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ROLE"));
			    
			    Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 4); 
			    criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Deleted", 1));
			    criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), Integer.valueOf(3), 0));
			    selectQuery.setCriteria(criteria);
			    
			    DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);

			    if (dataObject == null || dataObject.isEmpty()) {
			    	return;
			    }
			    
			    Iterator<Row> iterator = dataObject.getRows("MyUsers");
			    while (iterator.hasNext()) {
			     
			    	Row row = iterator.next();
			    	if(row != null) {
			          	row.set("MODIFIED_DATETIME", System.currentTimeMillis());
			          	row.set("ROLE", User.RoleInDB.ORG_USER.getIntValue());
			          	dataObject.updateRow(row);
			    	}
			    }
			    AppCreatorUtil.getPersistence().update(dataObject);		
				
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occurred in revertDevelopersToUsers", e);
		}
	
	}
	
	/**
	 * True when a COUNT of the user's Administrator or Developer memberships, limited by the
	 * WebApplication STATUS criterion against DELETED, is above 0. A query error is logged and
	 * gives false; both resources are closed in finally.
	 */
	public static boolean isEditModeAccessibleInAnyApps(Long userId) throws Exception {
		
		Connection con = null;
		DataSet ds = null;
		
		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));//No I18N
	    	selectQuery.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID").count());//No I18N
	    	
	    	Join join = new Join("MyAppUsers", "Profiles", new String[] { "PROFILE_ID" }, new String[] { "PROFILE_ID" }, 2);//No I18N
	    	selectQuery.addJoin(join);
	    	
	    	Join webApplicationJoin = new Join("MyAppUsers", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2);//No I18N
	    	selectQuery.addJoin(webApplicationJoin);
	    	
	    	Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0);//No I18N
	    	criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "NAME"), new String[]{"Administrator", "Developer"}, 8));//No I18N
	    	criteria = criteria.and(ZCCriteria.get(new Column("WebApplication", "STATUS"), Integer.valueOf(DataModelConstants.WebApplicationStatus.DELETED.getIntValue()), 1));//No I18N
	    	
	    	selectQuery.setCriteria(criteria);
			
	    	con = RelationalAPI.getInstance().getConnection();
			ds = RelationalAPI.getInstance().executeQuery(selectQuery, con);
			
			if(ds.next() && ds.getLong(1) > 0) {
				return true;
			}
		}catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occurred in Fetching isEditModeAccessibleInAnyApps", e);//No I18N
		}finally {
			if(con != null) {
				con.close();
			}
			if(ds != null) {
				ds.close();
			}
			
		}
		
		return false;
	}

    /**
     * Syncs MyUsers with the space's service org members. For each active member with a primary
     * e-mail and a MyUsers row, non-super-admins are written to the public database with a default
     * workspace, get their screen name as USER_NAME and a shared workspace link, and the e-mail is
     * copied when it differs. Invited users then get an invited workspace entry, and all row
     * changes go out in one update.
     */
    public static void processDCMUsersSync () throws Exception {
        Long spaceId = AppCreatorUtil.getZohoSpaceId();
        String workSpaceName = SpaceUtil.getScreenNameFromZid(spaceId);
        SelectQuery myUsersQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
        myUsersQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
        myUsersQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
        myUsersQuery.addSelectColumn(Column.getColumn("MyUsers", "STATUS"));
        myUsersQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
        myUsersQuery.addSelectColumn(Column.getColumn("MyUsers", "ROLE"));
        myUsersQuery.addSelectColumn(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"));
        Criteria myUserCriteria = ZCCriteria.get(new Column("MyUsers", "ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES,8);
        myUserCriteria = myUserCriteria.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), User.ActivityStatus.DELETED.getValue(), 1));
        myUsersQuery.setCriteria(myUserCriteria);
        
        DataObject dataObject = CreatorDataAccess.getDBAccess().getDataObject(myUsersQuery);
        Iterator<ServiceOrgMember> soidMembersIterator = IAMProxy.getInstance().getServiceOrgAPI().getMembersIterator(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId);
		SharedWorkspacesFnBean sharedWorkspacesFnBean = SharedWorkspacesFnBean.getInstance();
        while(soidMembersIterator.hasNext()) {
            ServiceOrgMember serviceOrgMember = soidMembersIterator.next();
            Long zuid = serviceOrgMember.getZUID();
            CreatorUser user = CreatorIAMUtil.getUserByZuid(zuid);
            String primaryEmail = user.getPrimaryEmail();
            if(primaryEmail != null && serviceOrgMember.isActive()) {
                Criteria zuidCriteria = ZCCriteria.get(new Column("MyUsers", "ZUID"), zuid, 0);
                Row myUserRow = dataObject.getRow("MyUsers",zuidCriteria);
                if(myUserRow != null) {
                    // Only non-super-admin users get the public database, workspace and screen
                    // name steps.
                    if( ((Integer)myUserRow.get("ROLE")).intValue() != User.RoleInDB.SUPER_ADMIN.getIntValue() )
					{
						SpaceUtil.insertUserInPublicDB(user);
						SpaceUtil.insertDefaultWorkspace(zuid, workSpaceName);
                        String screenName = SpaceUtil.getScreenNameFromZid(zuid);
						myUserRow.set("USER_NAME", screenName);
						myUserRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
						sharedWorkspacesFnBean.insertUserWorkspace(zuid, spaceId);
					}
					// MODIFIED_DATETIME is set whenever the name or the e-mail changed.
					if(!primaryEmail.equals(myUserRow.get("EMAIL_ID"))) {
                        myUserRow.set("EMAIL_ID", primaryEmail);
                        myUserRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
					}
                    // updateRow is called for every row found, changed or not.
                    dataObject.updateRow(myUserRow);
                }
            }
        }
        // Invited rows are read from the same DataObject loaded at the start, filtered by
        // CONFIRMATION_STATUS.
        Iterator invitedUsers = dataObject.getRows("MyUsers", ZCCriteria.get(new Column("MyUsers", "CONFIRMATION_STATUS"), User.InvitationStatus.INVITED.getValue(), 0));
        while (invitedUsers.hasNext()) {
            Row invitedMyUserRow = (Row) invitedUsers.next();
            String email = (String) invitedMyUserRow.get("EMAIL_ID");
            sharedWorkspacesFnBean.insertInvitedUserWorkspace(email, spaceId);
		}
        CreatorDataAccess.getDBAccess().update(dataObject);       
    }

    /**
     * The first registry named "Account Users", or null; the result is logged at INFO.
     */
    public static Long getUserRegistryId () throws DataAccessException{
        SelectQuery userRegistryQuery = new SelectQueryImpl(Table.getTable("User_Registry"));
        userRegistryQuery.addSelectColumn(new Column("User_Registry", "REGISTRY_ID"));
        userRegistryQuery.setCriteria(ZCCriteria.get(new Column("User_Registry", "NAME"),"Account Users",0));
        DataObject dobj1 = AppCreatorUtil.getReadPersistence().get(userRegistryQuery);
        if (dobj1 != null && !dobj1.isEmpty()) {
            Row userRegistryRow = dobj1.getFirstRow("User_Registry");
            logger.log(Level.INFO, "User Registry :: {0}", new Object[]{userRegistryRow.get("REGISTRY_ID")});
            return (Long) userRegistryRow.get("REGISTRY_ID");
        }
        logger.log(Level.INFO, "User Registry :: Null");
        return null;
    }

    /**
     * Ids of the registries named "Account Users", "Public Users" or "Support Users"; an empty
     * list when none exist.
     */
    public static List<Long> getEditPublicAndUserRegistryIds () throws DataAccessException{
        SelectQuery userRegistryQuery = new SelectQueryImpl(Table.getTable("User_Registry"));
        userRegistryQuery.addSelectColumn(new Column("User_Registry", "REGISTRY_ID"));
        userRegistryQuery.setCriteria(ZCCriteria.get(new Column("User_Registry", "NAME"),new String[]{"Account Users","Public Users","Support Users"}, 8));
        DataObject dobj1 = AppCreatorUtil.getReadPersistence().get(userRegistryQuery);
        List<Long> registryIds=new ArrayList<>();
        if (dobj1 != null && !dobj1.isEmpty()) {
            Iterator<Row> itr = dobj1.getRows("User_Registry");
            while (itr.hasNext()){
                Row userRegistryRow=itr.next();
                logger.log(Level.INFO, "User Registry :: {0}", new Object[]{userRegistryRow.get("REGISTRY_ID")});
                registryIds.add((Long)userRegistryRow.get("REGISTRY_ID"));
            }
        }
        return registryIds;
    }

    /**
     * The app's first role without a parent, taken from the app resource; null when none exists.
     */
    public static Roles getRootRole(Long appId)throws Exception{
        SelectQuery parentRoleQuery = new SelectQueryImpl(Table.getTable("Roles"));
        parentRoleQuery.addSelectColumn(Column.getColumn("Roles","ROLE_ID"));
        Criteria parentRoleCriteria = ZCCriteria.get(Column.getColumn("Roles", "PARENT_ROLE_ID"),null,0);
        parentRoleCriteria = parentRoleCriteria.and(ZCCriteria.get(Column.getColumn("Roles", "APPLICATION_ID"),appId,0));
        parentRoleQuery.setCriteria(parentRoleCriteria);
        DataObject parentRoleDataObject = AppCreatorUtil.getPersistence().get(parentRoleQuery);
        if (parentRoleDataObject != null && !parentRoleDataObject.isEmpty()){
            Row parentRoleRow = parentRoleDataObject.getFirstRow("Roles");
            Long roleId = (Long) parentRoleRow.get("ROLE_ID");
            ZCAppResource appResource = ZCAppResourceImpl.getInstance(appId);
            return appResource.getRoleEntity(roleId);         
        }
        return null;
    }

    /**
     * Lists the profiles to track for an environment: the Administrator profile first for user
     * profiles, then, only for CREATE_FROM_SCRATCH, every non-Administrator profile of the app
     * whose PERMISSIONS equal DEFAULT_PROFILE and whose TYPE matches. A portal profile request
     * with another creation case returns an empty list.
     */
    public static List<Profiles> getProfilesforADLMTracking(Long appId, EnvironmentUtil.EnvironmentCreationCase environmentCreationCase, PackageConstants.CreatorComponentType creatorComponentType)throws Exception{
        List<Profiles> profilesList = new ArrayList<>();
        ZCAppResource appResource = ZCAppResourceImpl.getInstance(appId);
        if (creatorComponentType.equals(PackageConstants.CreatorComponentType.USER_PROFILE) && appResource.getProfileEntity("Administrator") != null) {
            profilesList.add(appResource.getProfileEntity("Administrator"));
        }
        if(environmentCreationCase.getIntValue() == EnvironmentUtil.EnvironmentCreationCase.CREATE_FROM_SCRATCH.getIntValue()){
            SelectQuery predefinedProfilesSelectQuery = new SelectQueryImpl(Table.getTable("Profiles"));
            predefinedProfilesSelectQuery.addSelectColumn(Column.getColumn("Profiles", "PROFILE_ID"));
            Criteria predefinedProfilesCriteria = ZCCriteria.get(Column.getColumn("Profiles", "PERMISSIONS"), ProfileConstants.DEFAULT_PROFILE,0);
            predefinedProfilesCriteria = predefinedProfilesCriteria.and(ZCCriteria.get(Column.getColumn("Profiles", "APPLICATION_ID"), appId,0));
            predefinedProfilesCriteria = predefinedProfilesCriteria.and(ZCCriteria.get(Column.getColumn("Profiles", "NAME"),"Administrator",1));
            // profile type 1 for user profiles, 2 otherwise
            predefinedProfilesCriteria = predefinedProfilesCriteria.and(ZCCriteria.get(Column.getColumn("Profiles", "TYPE"),Integer.valueOf(creatorComponentType.equals(PackageConstants.CreatorComponentType.USER_PROFILE)?1:2),0));
            predefinedProfilesSelectQuery.setCriteria(predefinedProfilesCriteria);
            DataObject predefinedProfilesDataObject = AppCreatorUtil.getPersistence().get(predefinedProfilesSelectQuery);
            if (predefinedProfilesDataObject != null && !predefinedProfilesDataObject.isEmpty()) {
                Iterator<Row> predefinedProfilesIterator = predefinedProfilesDataObject.getRows("Profiles");
                while (predefinedProfilesIterator.hasNext()){
                    Row predefinedProfileRow = predefinedProfilesIterator.next();
                    Long predefinedProfileID = (Long) predefinedProfileRow.get("PROFILE_ID");
                    profilesList.add(appResource.getProfileEntity(predefinedProfileID));
                }
            }
        }
        return profilesList;
    }

    /**
     * First REGISTRY_ID whose NAME equals registryName, or null.
     */
    public static Long getRegistryIdByName (String registryName) throws Exception{
        SelectQuery userRegistryQuery = new SelectQueryImpl(Table.getTable("User_Registry"));
        userRegistryQuery.addSelectColumn(new Column("User_Registry", "REGISTRY_ID"));
        userRegistryQuery.setCriteria(ZCCriteria.get(new Column("User_Registry", "NAME"),registryName,0));
        DataObject dobj = AppCreatorUtil.getReadPersistence().get(userRegistryQuery);
        if (dobj != null && !dobj.isEmpty()) {
        Row userRegistryRow = dobj.getFirstRow("User_Registry");
        	return (Long) userRegistryRow.get("REGISTRY_ID");
        }
        return null;
    }

    /**
     * Resolves the logged-in user's id from the login ZUID and delegates.
     */
    public static LinkedHashMap<Long, JSONObject> getEditableApplications (Long currentApplicationId) throws Exception{
        Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid( Long.valueOf(AppCreatorUtil.getLoginUserZuid()) );
        return getEditableApplications(loginUserId, currentApplicationId);
    }

    /**
     * Returns app id to {APPLICATION_NAME, LINK_NAME} for apps the user edits as Administrator or
     * Developer, in name order. In a C6 account, a development-environment current app yields type
     * 6 stage apps, and any other app yields type 1 apps minus environment apps. Elsewhere it
     * yields type 1 apps, or just the current app for DevZone or extension accounts, and a sandbox
     * replaces its production app with itself.
     */
    public static LinkedHashMap<Long, JSONObject> getEditableApplications (Long loginUserId, Long currentApplicationId) throws Exception{
        LinkedHashMap<Long, JSONObject> editableApps = new LinkedHashMap<>();
        boolean isDevZoneOrExtensionAccount = PlatformUtil.isDevZoneOrExtensionAccount(SecurityUtil.getCurrentSpaceId());
       
        if (SpaceUtil.isC6Account()) {
            SelectQuery environmentQuery = new SelectQueryImpl(Table.getTable("App_Environment"));
            environmentQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
            Join join = new Join("App_Environment", "Environment", new String[]{"ENVIRONMENT_ID"}, new String[]{"ENVIRONMENT_ID"}, 2);
            environmentQuery.addJoin(join);
            Criteria crit = ZCCriteria.get(new Column("App_Environment", "APPLICATION_ID"), currentApplicationId, 0);
            crit = crit.and(ZCCriteria.get(new Column("Environment", "TYPE"), Integer.valueOf(EnvironmentUtil.EnvironmentType.DEVELOPMENT.getValue()), 0));
            environmentQuery.setCriteria(crit);        
            DataObject developmentAppDobj = AppCreatorUtil.getReadPersistence().get(environmentQuery);
            
            // A non-empty result means the current app is registered as a development-environment
            // app.
            if(!developmentAppDobj.isEmpty()) {
                if (HDUtil.isHybridDeploymentEnabled()) {
                    Set<Long> hdEnabledDevApps = HDUtil.getHDEnabledApps(EnvironmentUtil.EnvironmentType.DEVELOPMENT);
                    boolean isHDEnabledApp = HDUtil.isAppHybridDeploymentEnabled(currentApplicationId);
                    // An HD-enabled current app sees only HD-enabled development apps; any other
                    // sees all but those. An empty HD set filters nothing either way.
                    editableApps = getSharedApplications(loginUserId, 6, isHDEnabledApp ? null : hdEnabledDevApps , isHDEnabledApp ? hdEnabledDevApps : null);                    
                } else {
                    editableApps = getSharedApplications(loginUserId, 6, null, isDevZoneOrExtensionAccount ? Set.of(currentApplicationId) : null);
                }
            }
            else {
                editableApps = getSharedApplications(loginUserId, 1, new HashSet<>(EnvironmentUtil.getEnvironmentAppList()), null);
            }
        }
        else {
            editableApps = getSharedApplications(loginUserId, 1, null, isDevZoneOrExtensionAccount ? Set.of(currentApplicationId) : null);
            // A non-null production id drops that production app and adds the current app, fetched
            // as type 6, in its place.
            Long producationAppId = SandboxUtil.getProductionAppId(currentApplicationId);
            if(producationAppId != null) {
				editableApps.remove(producationAppId);
                LinkedHashMap<Long, JSONObject> currentApplicationObject = getSharedApplications(loginUserId, 6, null, Set.of(currentApplicationId));
                editableApps.putAll(currentApplicationObject);
            }            
        }
        return editableApps;
    }

    /**
     * Queries the apps of one APP_TYPE where the user is Active with the Administrator or
     * Developer profile, minus what filterAllExcludableAppsCriteria rules out, ordered by
     * APPLICATION_NAME. A non-empty ignore set is applied and the fetch set then goes unused; the
     * LinkedHashMap keeps the query order.
     */
    private static LinkedHashMap<Long, JSONObject> getSharedApplications (Long loginUserId, int appTypes, Set<Long> appsTobeIgnored, Set<Long> appsToBeFetched) throws Exception{
        SelectQuery editableAppsQuery = new SelectQueryImpl(new Table("WebApplication"));
        editableAppsQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        editableAppsQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
        editableAppsQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
        editableAppsQuery.addSelectColumn(new Column("WebApplication", "APP_TYPE"));
        editableAppsQuery.addSortColumn(new SortColumn(new Column("WebApplication", "APPLICATION_NAME"), true));
        Join webApplicationJoin = new Join("WebApplication", "MyAppUsers", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1);
        editableAppsQuery.addJoin(webApplicationJoin);
        Join profilesJoin = new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1);
        editableAppsQuery.addJoin(profilesJoin);
        Criteria criteria = AppCreatorUtil.filterAllExcludableAppsCriteria();
        // Type 6 apps must also match the LINK_NAME pattern "*-stage" under comparator 3.
        if(appTypes == 6) { 
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("WebApplication","LINK_NAME"), "*-stage", 3));
        }
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("WebApplication","APP_TYPE"), Integer.valueOf(appTypes), 0));
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyAppUsers","STATUS"), "Active", 0));
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyAppUsers","USER_ID"), loginUserId, 0));
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("Profiles","NAME"), new String[]{"Administrator","Developer"}, 8));

        // ignored apps take precedence over the apps to be fetched
        if(appsTobeIgnored != null && !appsTobeIgnored.isEmpty()) {
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("WebApplication","APPLICATION_ID"), appsTobeIgnored.toArray(), 9));
        } else if(appsToBeFetched != null && !appsToBeFetched.isEmpty()) {
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("WebApplication","APPLICATION_ID"), appsToBeFetched.toArray(), 8));
        }
        editableAppsQuery.setCriteria(criteria);
        DataObject editableApplicationList = AppCreatorUtil.getReadPersistence().get(editableAppsQuery);
        LinkedHashMap<Long, JSONObject> editableApps = new LinkedHashMap<>();
        if (!editableApplicationList.isEmpty()) {
            Iterator<Row> editableApplicationItr = editableApplicationList.getRows("WebApplication");
            while (editableApplicationItr.hasNext()){
                Row applicationRow = editableApplicationItr.next();
                JSONObject applicationJson = new JSONObject();
                applicationJson.put("APPLICATION_NAME",(String)applicationRow.get("APPLICATION_NAME"));
                applicationJson.put("LINK_NAME",(String)applicationRow.get("LINK_NAME"));
                editableApps.put((Long) applicationRow.get("APPLICATION_ID"), applicationJson);
            }
        }  
        return editableApps;
    }

    /**
     * Sets the profile of the app user with the given ZUID in one app, in clientScope's
     * persistence; it expects such a MyAppUsers row and changes the first one found.
     */
    public static void updateProfileForUser (Long clientZuid, Long appId, Long profileId, Long clientScope) throws Exception{
        SelectQuery myAppUsersQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
        myAppUsersQuery.addJoin(new Join("MyUsers","MyAppUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},1));
        myAppUsersQuery.addSelectColumn(new Column("MyUsers","USER_ID"));
        myAppUsersQuery.addSelectColumn(new Column("MyAppUsers","MYAPPUSER_ID"));
        myAppUsersQuery.addSelectColumn(new Column("MyAppUsers","PROFILE_ID"));
        Criteria appIdCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers","APPLICATION_ID"),appId,0);
        Criteria userIdCriteria = ZCCriteria.get(Column.getColumn("MyUsers","ZUID"), clientZuid,0);
        myAppUsersQuery.setCriteria(appIdCriteria.and(userIdCriteria));
        Persistence pers = AppCreatorUtil.getPersistence(String.valueOf(clientScope));
        DataObject userDobj = pers.get(myAppUsersQuery);
        Row myappUser = userDobj.getRow("MyAppUsers");
        myappUser.set("PROFILE_ID",profileId);
        userDobj.updateRow(myappUser);
        pers.update(userDobj);
    }

	/**
	 * Moves every app owned by one of currentUserIds to userId: the Application_Owner rows change
	 * hands, userId's own MyAppUsers rows in those apps are deleted, and the old owner's rows
	 * there move to userId. Ids absent from the owner map are skipped.
	 */
	public static void switchOrgOwner(List<Long> currentUserIds, Long userId) throws Exception
	{
		Map<Long, List<Long>> appsOwnerMap = AppCreatorUtil.getZohoCreatorBean().getAppsOwnerMap();
		Persistence persistence = AppCreatorUtil.getPersistence();
		for(Long currentUserId : currentUserIds)
		{
			if(appsOwnerMap.containsKey(currentUserId))
			{
				UpdateQuery appOwnerUpdateQuery = new UpdateQueryImpl("Application_Owner");
				appOwnerUpdateQuery.setCriteria(ZCCriteria.get(new Column("Application_Owner", "USER_ID"), currentUserId, 0));
				appOwnerUpdateQuery.setUpdateColumn("USER_ID", userId);
				persistence.update(appOwnerUpdateQuery);
				
				List<Long> appIds = appsOwnerMap.get(currentUserId);
				
				DeleteQuery myAppUserDelQuery = new DeleteQueryImpl("MyAppUsers");
				
				// Deleting userId's rows first leaves one row per app after the old owner's rows
				// are moved below.
				myAppUserDelQuery.setCriteria(ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0).and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appIds.toArray(), 8)));
				persistence.delete(myAppUserDelQuery);
				
				UpdateQuery myAppUserUpdateQuery = new UpdateQueryImpl("MyAppUsers");
				myAppUserUpdateQuery.setCriteria(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appIds.toArray(), 8).and(ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), currentUserId, 0)));
				myAppUserUpdateQuery.setUpdateColumn("USER_ID", userId);
				persistence.update(myAppUserUpdateQuery);
			}
		}
	}
	
	/**
	 * Pagination info for active users of the named registry under the filterValue date rule,
	 * requested with the owner ZUID's access token; null when the registry is missing.
	 */
	public static PaginationInfo getPaginationInfoForLastAccessFilter(String filterValue, String registryName, int perPage) throws Exception
	{
		Long registryId = getRegistryIdByName(registryName);
		if(registryId != null) {
			DateCriteria dateCriteria = null;
			RegistryAccessApi registerAccessApi = RegistryAccessApiImpl.getInstance();
			RegistryAccessFilter registryAccessFilter = new RegistryAccessFilter(registryId, RegistryAccessApi.UserStatus.ACTIVE, getDateCriteria(filterValue));
			
			PaginationInfo paginationInfo = registerAccessApi.getPaginationInfo(registryAccessFilter, new AccessToken(AppCreatorUtil.getOwnerZuid()), perPage);
			return paginationInfo;
		}
		return null;
	}
	
	/**
	 * Same as the registry-name overload, for "Account Users" and a caller-chosen status.
	 */
	public static PaginationInfo getPaginationInfoForLastAccessFilter(RegistryAccessApi.UserStatus userStatus, String filterValue, int perPage) throws Exception
	{
		Long registryId = getRegistryIdByName("Account Users");
		if(registryId != null) {
			DateCriteria dateCriteria = null;
			RegistryAccessApi registerAccessApi = RegistryAccessApiImpl.getInstance();
			RegistryAccessFilter registryAccessFilter = new RegistryAccessFilter(registryId, userStatus, getDateCriteria(filterValue));
			
			PaginationInfo paginationInfo = registerAccessApi.getPaginationInfo(registryAccessFilter, new AccessToken(AppCreatorUtil.getOwnerZuid()), perPage);
			return paginationInfo;
		}
		return null;
	}
	
	/**
	 * Returns active users of the named registry filtered by the filterValue date rule, or null
	 * when no registry has that name.
	 */
	public static RegistryAccessLog getRegistryAccessLogForExport(String filterValue, String registryName) throws Exception
	{
		Long registryId = getRegistryIdByName(registryName);
		if(registryId != null) {
			DateCriteria dateCriteria = null;
			//For Export
			RegistryAccessApi registerAccessApi = RegistryAccessApiImpl.getInstance();
			RegistryAccessFilter registryAccessFilter = new RegistryAccessFilter(registryId, RegistryAccessApi.UserStatus.ACTIVE, getDateCriteria(filterValue));
			RegistryAccessLog registryAccessLog = registerAccessApi.getFilteredRegistryUsers(registryAccessFilter);
			return registryAccessLog;
		}
		return null;
	}
	
	/**
	 * Same export for "Account Users" with a caller-chosen status.
	 */
	public static RegistryAccessLog getRegistryAccessLogForExport(RegistryAccessApi.UserStatus userStatus, String filterValue) throws Exception
	{
		Long registryId = getRegistryIdByName("Account Users");
		if(registryId != null) {
			DateCriteria dateCriteria = null;
			//For Export
			RegistryAccessApi registerAccessApi = RegistryAccessApiImpl.getInstance();
			RegistryAccessFilter registryAccessFilter = new RegistryAccessFilter(registryId, userStatus, getDateCriteria(filterValue));
			RegistryAccessLog registryAccessLog = registerAccessApi.getFilteredRegistryUsers(registryAccessFilter);
			return registryAccessLog;
		}
		return null;
	}
	
	/**
	 * Parses filterValue as kind-word_days. Example: "Idle_For-last_30" gives BEFORE_DATE against
	 * DateManagerImpl's 30th date from today, and "Once_Active_In-last_7" gives AFTER_DATE with 7.
	 * Any other kind leaves the operator null; a value without "-" or "_" throws
	 * ArrayIndexOutOfBoundsException, and non-numeric days a NumberFormatException.
	 */
	public static DateCriteria getDateCriteria(String filterValue)
	{
		String[] filterValues = filterValue.split("-");
		// The day count is the text after the first "_" of the second part.
		int daysAgo = Integer.parseInt(filterValues[1].split("_")[1]);
		DateCriteria.Operator operator = null;
		switch(filterValues[0]) 
		{
			case "Once_Active_In":
				operator = DateCriteria.Operator.AFTER_DATE;
				break;
			case "Idle_For":
				operator = DateCriteria.Operator.BEFORE_DATE;
				break;
			default:
				break;
		}
		return new DateCriteria(operator, new AccessDate[]{DateManagerImpl.getInstance().getNthDateFromToday(daysAgo)});
	}
	
	/**
	 * Reads one page of a registry listing by cursor and page number under the owner's access
	 * token, and returns its ZUIDs in page order.
	 */
	public static List<Long> getZuidListFromRegistry(String paginationCursor, int pageNo) throws Exception
	{
		List<Long> zuidList = new ArrayList<>();

		RegistryPage registryPage = RegistryAccessApiImpl.getInstance().getPage(new PageParams(paginationCursor), pageNo, new AccessToken(AppCreatorUtil.getOwnerZuid()));
		Iterator<UserAccess> userIterator = registryPage.getUserAccessIterator();
		while(userIterator.hasNext())
		{
			UserAccess userAccess = userIterator.next();
			zuidList.add(Long.valueOf(userAccess.getZuid()));
		}
		
		return zuidList;
	}
	
	/**
	 * Loads the MyUsers rows for the given ZUIDs into maps with userName, name, emailId, role,
	 * zuid, userId and status; role and zuid are stored as text. An empty result gives an empty
	 * list.
	 */
	public static List<HashMap<String,Object>> getMyUsersFromZuidList(List<Long> zuids) throws DataAccessException, IAMException, Exception
	{
		List<HashMap<String, Object>> userMap = new ArrayList<>();
		
		PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getZohoSpaceId());
		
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
		
		Criteria cri = ZCCriteria.get(new Column("MyUsers", "ZUID"), zuids.toArray(), 8);
		
		selQuery.setCriteria(cri);
		
		DataObject dob = AppCreatorUtil.getReadPersistence().get(selQuery);
		if(!dob.isEmpty())
		{
			Iterator<Row> rows = dob.getRows("MyUsers");
		    while(rows.hasNext())
		    {
		    	Row row = rows.next();
		    	HashMap<String, Object> rowMap = new HashMap<>();
		    	rowMap.put("userName", (String)row.get("USER_NAME"));
		    	// name is UserHelperImpl's personalized name built from NAME and EMAIL_ID.
		    	String name = UserHelperImpl.getInstance().getUserPersonalizedName(row.getString("NAME"), row.getString("EMAIL_ID"));
		    	rowMap.put("name", name);
		    	rowMap.put("emailId", row.get("EMAIL_ID").toString());
		    	rowMap.put("role", row.get("ROLE").toString());
		    	rowMap.put("zuid", row.get("ZUID").toString());
		    	rowMap.put("userId", (Long)row.get("USER_ID"));
		    	rowMap.put("status", row.get("STATUS"));
		    	userMap.add(rowMap);
		    }
		}
		
		return userMap;
	}

	public static  String getOrganizationName(String orgId, boolean isBundleUserExport) throws Exception {
		if(SpaceUtil.isC6Account() && isBundleUserExport) {
			OrganizationIntegrator organizationIntegrator = OrganizationIntegrator.getInstance();
			OrganizationBean organization = organizationIntegrator.fetch(orgId, false);
			return organization.getDisplayName();
		}
		return "Account_Users";
	}
	
	public static void logUserAccessDetails(Long zid)
	{
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST" , String.valueOf(zid));
			if(user != null && zid !=null) {			
				Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(zid);
				
				Long userId = zohoCreatorBean.getUserIdFromZuid(user.getZuid());
				if(userId != null) {
					MyUsers myusers = zohoCreatorBean.getMyUserEntity(userId);
					if(myusers != null && myusers.getRegistryId() != null && myusers.getStatus().equals("Active") && myusers.getConfirmationStatus().equals("ACCEPTED")) {
						logger.log(Level.FINEST, "Adding Registry User to Access Queue For RegistryId : {0} creatorUserId : {1} zuid : {2}", new Object[]{myusers.getRegistryId(), creatorUserId, Long.valueOf(user.getZuid())});
						AccessStatUtil.ACCESS_QUEUE.addRegistryUserToAccessQueue(new RegistryUser(creatorUserId, myusers.getRegistryId(), user.getZuid()));
					}
				}
			}
		}catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception in Logging User Access Details ZID : {0}", new Object[] {zid});
		}
	}
	
	/**
	 * Example: the local part "sales.team_2" gives "Sales Team 2". Consecutive separators leave
	 * double spaces inside, trimmed only at the ends. A null e-mail gives null; one without '@'
	 * throws StringIndexOutOfBoundsException.
	 */
	public static String generateFirstName(String email) {
        if (email != null) {
            // Extract the local part of the email
            String localPart = email.substring(0, email.indexOf('@')).toLowerCase();

            // Initialize StringBuilder for the first name
            StringBuilder firstName = new StringBuilder();

            // Flag to determine if the current character is the start of a word
            boolean startOfWord = true;

            // Iterate over each character in the local part
            for (char c : localPart.toCharArray()) {
                // Check if the character is a letter or digit
                if (Character.isLetterOrDigit(c)) {
                    // Append the character, capitalizing if it's the start of a word
                    if (startOfWord) {
                        firstName.append(Character.toUpperCase(c));
                        // Reset flag after appending
                        startOfWord = false; 
                    } else {
                        firstName.append(c);
                    }
                } else {
                    // Add a space and set the flag for the start of a new word
                    firstName.append(' ');
                    startOfWord = true;
                }
            }

            // Return the trimmed first name
            return firstName.toString().trim();
        }
        return null;
    }
	
	/**
	 * Updates FIRST_NAME and LAST_NAME of the user with this e-mail, leaving a null part
	 * unchanged, and always refreshes MODIFIED_DATETIME. An identifier that is not a valid e-mail,
	 * or an e-mail with no user, changes nothing.
	 */
	public static void updatUserDetailsInCreator(String identifier, String firstName, String lastName) throws Exception {
        if (CreatorIAMUtil.isValidEmail(identifier)) {
            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
            Long userId = zcAccountUsers.getUserIdFromEmailid(identifier);
            if (userId != null) {
                Persistence pers = AppCreatorUtil.getPersistence();
                UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
                Criteria userIdCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "USER_ID"), userId, 0);
                updateQuery.setCriteria(userIdCriteria);
                if (firstName != null) {
                    updateQuery.setUpdateColumn("FIRST_NAME", firstName);
                }
                if (lastName != null) {
                    updateQuery.setUpdateColumn("LAST_NAME", lastName);
                }
                updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
                pers.update(updateQuery);
            }
        }
    }
	
	/**
	 * Hands every app owned by one of currentUserIds to userId: the Application_Owner rows move,
	 * userId's own MyAppUsers rows in those apps are deleted, then the old owner's rows there move
	 * to userId. Owners missing from the map are skipped.
	 */
	public static void switchAppOwner(List<Long> currentUserIds, Long userId) throws Exception
	{
		Map<Long, List<Long>> appsOwnerMap = AppCreatorUtil.getZohoCreatorBean().getAppsOwnerMap();
		Persistence persistence = AppCreatorUtil.getPersistence();
		for(Long currentUserId : currentUserIds)
		{
			if(appsOwnerMap.containsKey(currentUserId))
			{
				UpdateQuery appOwnerUpdateQuery = new UpdateQueryImpl("Application_Owner");
				appOwnerUpdateQuery.setCriteria(ZCCriteria.get(new Column("Application_Owner", "USER_ID"), currentUserId, 0));
				appOwnerUpdateQuery.setUpdateColumn("USER_ID", userId);
				persistence.update(appOwnerUpdateQuery);
				
				List<Long> appIds = appsOwnerMap.get(currentUserId);
				
				DeleteQuery myAppUserDelQuery = new DeleteQueryImpl("MyAppUsers");
				
				// The delete comes before the move so userId keeps a single row per app.
				myAppUserDelQuery.setCriteria(ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0).and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appIds.toArray(), 8)));
				persistence.delete(myAppUserDelQuery);
				
				UpdateQuery myAppUserUpdateQuery = new UpdateQueryImpl("MyAppUsers");
				myAppUserUpdateQuery.setCriteria(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appIds.toArray(), 8).and(ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), currentUserId, 0)));
				myAppUserUpdateQuery.setUpdateColumn("USER_ID", userId);
				persistence.update(myAppUserUpdateQuery);
			}
		}
	}

	/**
	 * True when feature 556 is enabled and the deployment is not on-premise.
	 */
	public static boolean isLastActivityFilterEnabled()
	{
		return (FeatureUtil.isFeatureEnabled(556) && !ZohoCreatorUtil.IS_ONPREMISE);
	}
	
	public static void enableNewShareModuleProperty() throws Exception
	{
		UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance();
		Map<Integer, Integer> featureMap = new HashMap<>();
		featureMap.put(300, 1);
		updatePlan.updateFeature(featureMap);
	}
	
	/**
	 * True as soon as one MyAppUsers row has the profile; only the first row is read, and the data
	 * set is closed by try-with-resources.
	 */
	public static boolean isUserPresentForProfile(Long profileId) throws ZCLSQLException
	{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyAppUsers", "PROFILE_ID"), profileId, 0));
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			return zcDataSet.next();
		}
		
	}

	/**
	 * Rejects non-positive ids through Preconditions, then answers true when the authorization
	 * JSON is not empty.
	 */
	public static boolean doesUserHaveAuthorizedConnection(long userId) throws Exception {
		Preconditions.checkArgument(userId > 0, "Invalid User ID");
		ConnectionInfo connectionInfo = new ConnectionInfo();
		connectionInfo.setUserId(userId);
		JSONObject authorizedConnectionDetails = ZCAuthorizationProcessor.getInstance(connectionInfo).checkUserAuthorization();
		return !authorizedConnectionDetails.isEmpty();
	}

	/**
	 * Rejects non-positive ids with the IllegalArgumentException from Preconditions, then returns
	 * the authorization JSON as is.
	 */
	public static JSONObject getAuthorizedConnection(long userId) throws Exception {
		Preconditions.checkArgument(userId > 0, "Invalid User ID");
		ConnectionInfo connectionInfo = new ConnectionInfo();
		connectionInfo.setUserId(userId);
		return ZCAuthorizationProcessor.getInstance(connectionInfo).checkUserAuthorization();
	}

	/**
	 * Pages through active, eligible-role users linked to the development app or the previous
	 * environment app, as app users or through edit mode rows, and returns them as ResourceObjects
	 * with user_id, email_id and user_name, ordered by ROLE.
	 */
	public static List<ResourceObject> getAllDevelopers(Long applicationId, Integer startIndex, Integer perPage) throws MissingMetaObjectException, DataAccessException, ZCLSQLException {
		List<ResourceObject> resourceObjects = new ArrayList<>();
		Long developmentAppId = EnvironmentUtil.getDevelopmentAppID(applicationId);
		Long stageAppId = EnvironmentUtil.getPreviousEnvironmentApp(applicationId);
		List<Long> appList = List.of(developmentAppId, stageAppId);

		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		Column distinctCol = new Column("MyUsers", "USER_ID").distinct();
		// The DISTINCT column is aliased back to USER_ID so getValue("USER_ID") below can read it
		// by that name.
		distinctCol.setColumnAlias("USER_ID");
		selectQuery.addSelectColumn(distinctCol);
		selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
		selectQuery.addSelectColumn(new Column("MyUsers", "USER_NAME"));
		selectQuery.addSelectColumn(new Column("MyUsers", "ROLE"));

		selectQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
		selectQuery.addJoin(new Join("MyUsers", "Edit_Mode_User", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));

		Criteria userCriteria = ZCCriteria.get(new Column("MyUsers", "STATUS"), "Active", 0).and(ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8)).and(ZCCriteria.get(new Column("MyUsers", "ZUID"), Integer.valueOf(0), 4));
		Criteria appCriteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appList.toArray(), 8).or(ZCCriteria.get(new Column("Edit_Mode_User", "APPLICATION_ID"), appList.toArray(), 8));
		Criteria criteria = userCriteria.and(appCriteria);
		selectQuery.setCriteria(criteria);
		selectQuery.setRange(new Range(startIndex, perPage));
		selectQuery.addSortColumn(new SortColumn(new Column("MyUsers", "ROLE"), true));

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("user_id", String.valueOf((Object) zcDataSet.getValue("USER_ID")));
				jsonObject.put("email_id", String.valueOf((Object) zcDataSet.getValue("EMAIL_ID")));
				jsonObject.put("user_name", String.valueOf((Object) zcDataSet.getValue("USER_NAME")));
				ResourceObject resourceObject = new DefaultResourceObject(jsonObject);
				resourceObjects.add(resourceObject);
			}
		}
		return resourceObjects;
	}

	/**
	 * Copies each active service org member's primary e-mail from IAM onto the MyUsers row with
	 * the same ZUID when they differ. The MyUsers rows are loaded once; members without a row or a
	 * primary e-mail are skipped.
	 */
	public static void myUsersEmailSync() throws Exception {
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		SelectQuery myusersQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		myusersQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
		myusersQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
		myusersQuery.addSelectColumn(Column.getColumn("MyUsers", "STATUS"));
		myusersQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
		Criteria myUserCriteria = new Criteria(new Column("MyUsers","ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES, 8);
		myUserCriteria = myUserCriteria.and(new Criteria(new Column("MyUsers","STATUS"),"Deleted",1));
		myUserCriteria = myUserCriteria.and(new Criteria(new Column("MyUsers","ZUID"),0,5));
		myusersQuery.setCriteria(myUserCriteria);
		DataObject dataObject = CreatorDataAccess.getDBAccess().getDataObject(myusersQuery);
		boolean isRowUpdated = false;
		Iterator<ServiceOrgMember> soidMembersIterator = IAMProxy.getInstance().getServiceOrgAPI().getMembersIterator(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId);
		while (soidMembersIterator.hasNext()) {
			ServiceOrgMember serviceOrgMember = soidMembersIterator.next();
			Long zuid = serviceOrgMember.getZUID();
			UserAPI userApi = IAMProxy.getInstance().getUserAPI();
			// getUser is called twice for the same zuid; a null user leaves primaryEmail null and
			// the member is skipped.
			String primaryEmail = userApi.getUser(zuid) != null ? userApi.getUser(zuid).getPrimaryEmail() : null;
			if (primaryEmail != null && serviceOrgMember.isActive()) {
				Criteria emailCriteria = new Criteria(new Column("MyUsers", "ZUID"), zuid, 0);
				Row emailRow = dataObject.getRow("MyUsers", emailCriteria);
				if (emailRow != null && !primaryEmail.equals(emailRow.get("EMAIL_ID"))) {
					emailRow.set("EMAIL_ID", primaryEmail);
					dataObject.updateRow(emailRow);
					isRowUpdated = true;
				}
			}
		}
		// The database is written only when at least one e-mail changed.
		if (isRowUpdated) {
			CreatorDataAccess.getDBAccess().update(dataObject);
		}
	}
}
