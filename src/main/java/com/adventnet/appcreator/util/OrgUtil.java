/*
 * Static helpers that read and change an account's users, their memberships in applications, and
 * the profiles, roles, groups and report-sharing rows those memberships point to. Most lookups
 * build a SelectQuery over MyUsers joined to MyAppUsers, and then to Profiles, Roles or
 * WebApplication. They run it through an AppCreatorUtil persistence and read the first matching
 * row, or all of them. Methods that take sharedBy send their reads and writes to that account's
 * persistence and ZohoCreatorBeanST bean; the others use the current account's. Creation flows
 * such as populateDefaultTeamsAndRoles, addAppUser and addUsersToReport build rows in one data
 * object and persist them together, and getProfileId and getRoleId turn names into the ids those
 * writers store. Many readers log failures and return an empty or fallback value instead of
 * throwing.
 */
package com.adventnet.appcreator.util;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Hashtable;
import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.sharing.SharedApplicationsApi;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.Persistence;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApi;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApiImpl;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import java.util.HashMap;
import com.adventnet.ds.query.Range;
import com.adventnet.persistence.DataAccess;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.pricing.util.FeatureUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;
import org.json.JSONObject;
import com.adventnet.iam.IAMException;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.metaobject.ZCApplication;
import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import com.adventnet.ds.query.SortColumn;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authz.exception.PortalUserException;
import com.zoho.creator.authz.internal.manager.PortalUserManagerImpl;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.profiles.ZCPermission;
import java.net.InetAddress;
import org.apache.commons.lang.StringUtils;
import com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.FnBResponse;
import com.zoho.creator.authz.internal.functionbean.fnresponse.AppFnBResponse;
import com.zoho.creator.authz.internal.helper.UserFnBeanHelperImpl;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanAction;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanManager;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.SingleAppUsersSharingContext;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.chain.edit.processor.UsersProcessor;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.edit.action.ApplicationEditSupport;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import java.sql.SQLException;
import com.adventnet.iam.ServiceOrgMember;
import com.zoho.accounts.AccountsProto;

public class OrgUtil {

    private static final Logger LOGGER = Logger.getLogger(OrgUtil.class.getName());

    /**
     * Private, so the class cannot be instantiated; every member below is static.
     */
    private OrgUtil() {}

	/**
	 * Unmodifiable, so callers can read or test membership, but add or remove throws
	 * UnsupportedOperationException. Entries are plain strings and one carries a leading slash, so
	 * a whole-string membership test only succeeds for a path written the same way.
	 */
	public static final List<String> ORG_API_URLS = Collections.unmodifiableList(Arrays.asList(
            "TPICreateForm.do","getformsviewsforinternal.do","CreateOrg.do",
            "getfunctionslist.do","getfunctionargs.do","callfunction.do","functions.do",
            "TPICreateFunction.do","TPIInstallFunction.do","TPIAddAppUsers.do","TPIGetFormsOfApplication.do","TPIGetApplications.do",
			"TPIGetFormsOfApplication.do","TPIEditInfo.do","/createGalleryFunction.do"));

	/**
	 * Several pages appear twice, once bare and once under an appcreator/ prefix. A whole-string
	 * membership test treats those as different entries, so each written form has its own entry.
	 */
	public static final List<String> ORG_HOMEPAGE_URLS = Collections.unmodifiableList(Arrays.asList(
            "mobilehome.do","newhomepage.do","ShowOrgUsers.do","ShowOrgGroups.do","ajax_new_showRebrandingSettings.do","show_new_RestorePopUp.do","DownloadLogo.do","ajax_new_showRestoreSettings.do",
            "showBackupRestore.do", "show_new_BackupAppList.do", "checkbackup.do", "jsp/settings/downloadBackedupApp.jsp", "appcreator/jsp/settings/downloadBackedupApp.jsp", "delugeLogs.do","ajax_global_scheduler.do","ajax_global_functions.do", 
            "checkAppName.do", "createApp.do", "importds.do", "formsImportDataApi.do", "createApp", "copyApp.do", "show_new_addusers.do", "AddOrgUsers.do", "deleteOrgUsers.do","changelistofuserstatus.do","SaveAccountPermissions.do",
            "ajax_new_orgApps.do", "ajax_new_orgSharedApps.do", "logoutpage.jsp","CreatePortal.do", "CreatePortalAccount.do", "showCreateApp.do","ajax_customizeheaderorfooter.do", "checkUpgrade.do", 
            "ajax_new_changeUsrSettings.do", "ajax_new_customizeheaderorfooter.do", "validateScreenName.do", "NotifyUserOrNot.do",
            "importScript.do", "deleteLogo.do", "jsp/jsscript.jsp",
            "home/createapp/jsp/appgallery/salesmanagement.jsp",
            "home/createapp/jsp/appgallery/ordermanagement.jsp",
            "home/createapp/jsp/appgallery/employeemanagement.jsp",
            "home/createapp/jsp/appgallery/itassetmanagement.jsp",
            "home/createapp/jsp/appgallery/eventmanagement.jsp",
            "appcreator/jsp/jsscript.jsp",
            "appcreator/home/createapp/jsp/appgallery/salesmanagement.jsp",
            "appcreator/home/createapp/jsp/appgallery/ordermanagement.jsp",
            "appcreator/home/createapp/jsp/appgallery/employeemanagement.jsp",
            "appcreator/home/createapp/jsp/appgallery/itassetmanagement.jsp",
            "appcreator/home/createapp/jsp/appgallery/eventmanagement.jsp",
            "googledocresponse.jsp", "joinOrCreate.do", "platform/jsp/includes/uploadLogoFrm.jsp", "platform/jsp/includes/uploadLogo.jsp",
            "jsp/showapp.jsp", "jsp/loginSuccess.jsp", "jsp/showappaftersignup.jsp", "appcreator/jsp/showapp.jsp",
            "appcreator/jsp/showappaftersignup.jsp", "updateFeatureUsage.do", "validateUrl.do",
            "getBackupRestoreApi.do"));

	/**
	 * Every entry here also appears in ORG_HOMEPAGE_URLS. This list is therefore a subset of the
	 * home page paths, not an addition to them.
	 */
	public static final List<String> ORG_HOMEPAGE_ADMIN_URLS = Collections.unmodifiableList(Arrays.asList(
            "jsp/settings/downloadBackedupApp.jsp", 
            "appcreator/jsp/settings/downloadBackedupApp.jsp",
            "ajax_new_showRebrandingSettings.do", 
            "ajax_new_showRestoreSettings.do", 
            "showBackupRestore.do",
            "ajax_global_scheduler.do",
            "ajax_global_functions.do"));

	/**
	 * ajax_new_ManageOrgUsers.do is listed twice, which does not change a contains check, and it
	 * is absent from ORG_HOMEPAGE_URLS. The rest overlap with the home page list.
	 */
	public static final List<String> ORG_HOMEPAGE_MANAGEUSERS_URLS = Collections.unmodifiableList(Arrays.asList(
            "ajax_new_ManageOrgUsers.do", 
            "show_new_addusers.do", 
            "AddOrgUsers.do", 
            "deleteOrgUsers.do",
            "changelistofuserstatus.do",
            "SaveAccountPermissions.do",
            "ajax_new_showRebrandingSettings.do",
            "ajax_new_showRestoreSettings.do",
            "showBackupRestore.do",
            "ajax_new_ManageOrgUsers.do",
            "show_new_BackupAppList.do",
            "jsp/settings/downloadBackedupApp.jsp",
            "delugeLogs.do"));

	/**
	 * Mixes home page paths with TPICreateForm.do, which appears in ORG_API_URLS but not in
	 * ORG_HOMEPAGE_URLS.
	 */
	public static final List<String> ORG_HOMEPAGE_CREATEAPP_URLS = Collections.unmodifiableList(Arrays.asList(
            "checkAppName.do",
            "createApp.do",
            "createApp",
            "copyApp.do",
            "TPICreateForm.do",
            "importds.do",
            "showCreateApp.do"));

    /**
     * Collects USER_NAME for each member of the application whose joined profile is named
     * Administrator, following MyUsers to MyAppUsers to Profiles. On any failure it logs at INFO
     * and returns the names gathered so far, usually an empty list, so callers cannot tell an
     * empty result from an error.
     */
    public static List<String> getAdminUserNames(Long appId) {
        List<String> adminUserNames = new ArrayList<>();
        try {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            query.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1));
            Criteria cr = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
            cr = cr.and(new Criteria(new Column("Profiles", "NAME"), "Administrator", 0));
            query.setCriteria(cr);
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
            // Names are read from the MyUsers rows of the joined result, one entry per MyUsers row
            // held there.
            Iterator iter = dobj.getRows("MyUsers");
            while(iter.hasNext()) {
                Row row = (Row)iter.next();
                adminUserNames.add((String)row.get("USER_NAME"));
            }
        }
        catch(Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
        }
        return adminUserNames;
    }
    
    /**
     * Same query as getAdminUserNames, returning EMAIL_ID instead. The two lists come from
     * separate unsorted queries, so their positions are not guaranteed to line up.
     */
    public static List<String> getAdminEmailIds(Long appId) {
        List<String> adminEmailIds = new ArrayList<>();
        try {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            query.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1));
            Criteria cr = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
            cr = cr.and(new Criteria(new Column("Profiles", "NAME"), "Administrator", 0));
            query.setCriteria(cr);
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
            Iterator iter = dobj.getRows("MyUsers");
            while(iter.hasNext()) {
                Row row = (Row)iter.next();
                adminEmailIds.add((String)row.get("EMAIL_ID"));
            }
        }
        catch(Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
        }
        return adminEmailIds;
    }
    
    /**
     * Returns USER_NAME of the member with this ZUID in the application, or the empty string when
     * nothing matches or the query throws. With no match, getRow gives null and the get on it
     * fails into the catch.
     */
    public static String getLoginUserName(Long zuid, Long appId, boolean isPortal) {
        String userName = "";
        try {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            query.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1));
            Criteria cr = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
            cr = cr.and(ZCCriteria.get(new Column("MyUsers", "ZUID"), zuid, 0));
            // With isPortal the match is limited to profiles of TYPE 2, the profile type this
            // class pairs with portal users in isAppUserPresent and getProfileForUserName.
            if(isPortal){
                cr = cr.and(ZCCriteria.get(new Column("Profiles", "TYPE"), 2, 0));
            }
            query.setCriteria(cr);
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
            userName = (String)dobj.getRow("MyUsers").get("USER_NAME");           
        }
        catch(Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
        }
        return userName;
    }
    
    /**
     * Same lookup as getLoginUserName, returning EMAIL_ID. It falls back to the empty string on no
     * match or error.
     */
    public static String getLoginUserEmailId(Long zuid, Long appId, boolean isPortal) {
        String userEmail = "";
        try {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            query.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1));
            Criteria cr = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
            cr = cr.and(ZCCriteria.get(new Column("MyUsers", "ZUID"), zuid, 0));
            if(isPortal){
                cr = cr.and(ZCCriteria.get(new Column("Profiles", "TYPE"), 2, 0));
            }
            query.setCriteria(cr);
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
            userEmail = (String)dobj.getRow("MyUsers").get("EMAIL_ID");           
        }
        catch(Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
        }
        return userEmail;
    }
    

    /**
     * Unlike its neighbours it has no catch and no profile join. A ZUID with no membership in the
     * app therefore reaches the caller as an exception from reading a null row, while a member
     * without a number yields null.
     */
    public static String getLoginUserMobileNumber(Long zuid, Long appId, boolean isPortal) throws Exception {
        String mobileNumber = null;
        SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
        query.addSelectColumn(new Column("MyUsers", "USER_ID"));
        query.addSelectColumn(new Column("MyUsers", "MOBILE_NUMBER"));
        query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
        Criteria cr = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
        cr = cr.and(ZCCriteria.get(new Column("MyUsers", "ZUID"), zuid, 0));
        query.setCriteria(cr);
        DataObject dobj = AppCreatorUtil.getPersistence().get(query);
        Row userRow = dobj.getRow("MyUsers");
        mobileNumber = userRow.get("MOBILE_NUMBER") != null ? (String) userRow.get("MOBILE_NUMBER") : null;
        return mobileNumber;
    }
    
    /**
     * Joins Roles instead of Profiles and returns the role NAME of the first row. The empty string
     * means no membership or a failed read.
     */
    public static String getLoginUserRole(Long zuid, Long appId) {
        String role = "";
        try {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            query.addJoin(new Join("MyAppUsers", "Roles", new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"}, 1));
            Criteria cr = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
            cr = cr.and(new Criteria(new Column("MyUsers", "ZUID"), zuid, 0));
            query.setCriteria(cr);
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
            role = (String)dobj.getRow("Roles").get("NAME");           
        }
        catch(Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
        }
        return role;
    }  
    
    /**
     * Returns the profile NAME of the ZUID's membership in the app, optionally limited to TYPE 2
     * profiles for portal users. It falls back to the empty string on no match or error.
     */
    public static String getLoginUserProfile(Long zuid, Long appId,boolean isPortal) {
        String profile = "";
        try {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            query.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1));
            Criteria cr = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
            cr = cr.and(new Criteria(new Column("MyUsers", "ZUID"), zuid, 0));
            if(isPortal){
                cr = cr.and(ZCCriteria.get(new Column("Profiles", "TYPE"), 2, 0));
            }
            query.setCriteria(cr);
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
            profile = (String)dobj.getRow("Profiles").get("NAME");           
        }
        catch(Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
        }
        return profile;
    }   
    
    
    /**
     * Checks whether the login user has the given role or not.
     *
     * @param role  the given role
     * @param zuid  login user ZUID
     * @param appId application Id
     * @return true if user has given role else false
     * @throws Exception exception
     */
    public static Boolean isUserInRole(String role, Long zuid, Long appId) throws Exception {
        // The role is checked against the application's meta first, so an unknown role name fails
        // with a localized nosuchrole message rather than quietly answering false.
        ZCAppResource resource = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();
        if(resource.getRoleId(role) == null) {
            // The message locale comes from the request bound to the current thread, so this path
            // expects to run inside a request.
            HttpServletRequest request = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
            Locale locale = AppCreatorUtil.getLocale(request);
            throw new Exception(LiveUtil.getMessage(locale,"zc.share.errorMsg.nosuchrole",new String[]{role}));
        }
        SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
        query.addSelectColumn(new Column(null, "*"));
        query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
        query.addJoin(new Join("MyAppUsers", "Roles", new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"}, 1));
        Criteria cr = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
        cr = cr.and(new Criteria(new Column("MyUsers", "ZUID"), zuid, 0));
        cr = cr.and(new Criteria(new Column("Roles", "NAME"), role, 0, false));
        query.setCriteria(cr);
        DataObject dobj = AppCreatorUtil.getPersistence().get(query);
        // Any row at all means the user holds the role; the row contents are not inspected.
        if(dobj.isEmpty()) {
            return false;
        }
        return true;
    }
    
    /**
     * check whether the login user has the given profile or not.
     *
     * @param profile given profile
     * @param zuid    login user ZUID
     * @param appId   application Id
     * @return true if user has given profile else false
     * @throws Exception exception
     */
    public static Boolean isUserInProfile(String profile, Long zuid, Long appId) throws Exception {
        // Validates the profile name against the application's meta before querying, mirroring
        // isUserInRole, and throws the localized noprofile message for an unknown name.
        ZCAppResource resource = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();
        if(resource.getProfileEntity(profile) == null) {
            HttpServletRequest request = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
            Locale locale = AppCreatorUtil.getLocale(request);
            throw new Exception(LiveUtil.getMessage(locale,"zc.share.errorMsg.noprofile",new String[]{profile}));
        }
        SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
        query.addSelectColumn(new Column(null, "*"));
        query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
        query.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1));
        Criteria cr = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
        cr = cr.and(new Criteria(new Column("MyUsers", "ZUID"), zuid, 0));
        cr = cr.and(new Criteria(new Column("Profiles", "NAME"), profile, 0, false));
        query.setCriteria(cr);
        DataObject dobj = AppCreatorUtil.getPersistence().get(query);
        // An empty result means the user is not in that profile. The earlier check has already
        // ruled out a profile that does not exist.
        if(dobj.isEmpty()) {
            return false;
        }
        return true;
    }
    
    /**
     * Returns EMAIL_ID of the first MyUsers row the query yields, or the empty string when there
     * is none or the read throws.
     */
    public static String getEmailIdForUser(String userName, Long appId) {
        String userEmail = "";
        try {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            Criteria cr = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
            query.setCriteria(cr);
            query.setCriteria(new Criteria(new Column("MyUsers", "USER_NAME"), userName, 0, false));
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
            userEmail = (String)dobj.getRow("MyUsers").get("EMAIL_ID");   
            return userEmail; 
        }
        catch(Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
        }
        return userEmail;
    }

    /**
     * Gives the role of the given user
     * @param userName
     * @param appId
     * @return role
     * @throws Exception
     */
    public static String getRoleForUser(String userName, Long appId) throws Exception {
        String role = "";
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
        // The argument may be a user name or an email id. The user name lookup runs first, and the
        // email lookup runs only when it finds nothing.
        Long userId = accountUsers.getUserIdFromUserName(userName);
        if (userId == null) {
            userId = accountUsers.getUserIdFromEmailid(userName);
        }
        ZCAppResource resource = null;
        // The assignment inside the condition fetches the app resource only once a user id exists.
        // A name that resolves to no user, or to a user outside the application, falls through to
        // the localized nosuchuser exception.
        if (userId != null && (resource = mmb.getApplication(appId).getResource()).isUserPresent(userId)) {
            // The role id comes from the user's membership in the cached resource and is turned
            // into its display name there, without a database query.
            Long roleId = resource.getRoleId(userId);
            role = resource.getRoleName(roleId); 
            return role;
        }
        HttpServletRequest request = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
        Locale locale = AppCreatorUtil.getLocale(request);
        throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.nosuchuser", new String[]{userName}));
    }
    /**
     * Populates the administrator profile of the application
     *
     * @param appId Application ID
     * @param loginUserId The login user id
     * @throws DataAccessException data access exception
     */
    public static void populateAdministratorProfile(Long appId, Long loginUserId) throws DataAccessException {
        // Despite the name, the value is epoch milliseconds from System.currentTimeMillis. One
        // value fills both the created and modified times.
        Long currentTimeSec = System.currentTimeMillis();
        DataObject dataObject = new WritableDataObject();
        Row profileRow = new Row("Profiles");
        profileRow.set("APPLICATION_ID", appId);
        profileRow.set("NAME", "Administrator");
        profileRow.set("DESCRIPTION", "This profile will have all the permissions.");
        profileRow.set("CREATED_BY", loginUserId);
        profileRow.set("MODIFIED_BY", loginUserId);
        profileRow.set("STATUS", "Active");
        profileRow.set("PERMISSIONS", 1);
        profileRow.set("CREATED_DATETIME", currentTimeSec);
        profileRow.set("MODIFIED_DATETIME", currentTimeSec);
        profileRow.set("LINK_NAME","Administrator");
        dataObject.addRow(profileRow);
        // Writes the single Administrator profile row in its own add call, separately from
        // populateRootRole.
        AppCreatorUtil.getPersistence().add(dataObject);
    }

    /**
     * Populates the root role of the application
     *
     * @param appId Application ID
     * @param loginUserId The login user id
     * @throws DataAccessException data Access exception
     */
    public static void populateRootRole(Long appId, Long loginUserId) throws DataAccessException {
        // Same millisecond timestamp as populateAdministratorProfile, shared by the created and
        // modified columns.
        Long currentTimeSec = System.currentTimeMillis();
        DataObject dataObject = new WritableDataObject();
        Row roleRow = new Row("Roles");
        roleRow.set("APPLICATION_ID", appId);
        roleRow.set("NAME", "CEO");
        roleRow.set("LINK_NAME", "CEO");
        roleRow.set("DESCRIPTION", "User belonging to this role can access data of all other users.");
        roleRow.set("CREATED_BY", loginUserId);
        roleRow.set("MODIFIED_BY", loginUserId);
        // LEVEL is a string path. A root role holds "1", and the defaults in
        // populateDefaultTeamsAndRoles give each child its parent's level plus "|" and a position,
        // such as "1|1" for Manager under CEO.
        roleRow.set("LEVEL", "1");
        roleRow.set("CREATED_DATETIME", currentTimeSec);
        roleRow.set("MODIFIED_DATETIME", currentTimeSec);
        dataObject.addRow(roleRow);
        AppCreatorUtil.getPersistence().add(dataObject);
    }
    
    /**
     * Reads NAME from the first Profiles row of the result. It falls back to the empty string when
     * there is none or the query throws.
     */
    public static String getProfileForUser(String userName, Long appId) {
        String getProfile = "";
        try {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            query.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1));
            Criteria cr = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0,false);
            query.setCriteria(cr);
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
            getProfile = (String)dobj.getRow("Profiles").get("NAME"); 
            return getProfile;
        }
        catch(Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
        }
        return getProfile;
    }
    
    /**
     * Lists USER_NAME for each MyUsers row joined to a membership of the application. On failure
     * it logs at INFO and returns what was collected, often an empty list.
     */
    public static List<String> getAppUsers(Long appId) {
        List<String> appUsers = new ArrayList<>();
        try {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            Criteria cr = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
            query.setCriteria(cr);
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
            Iterator iter = dobj.getRows("MyUsers");
            while(iter.hasNext()) {
                Row row = (Row)iter.next();
                appUsers.add((String)row.get("USER_NAME"));
            }
        }
        catch(Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
        }
        return appUsers;
    }

    /**
     * This method will used to get the profileId of the user for the given application
     *
     * @param userName is the userName of the user
     * @param appId    is the appId
     */
    public static Long getProfileIdForUser(String userName, Long appId) {
        Long profileId = null;
        try {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            query.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1));
            Criteria cr = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0, false);
            // The user name is resolved to a USER_ID before the query runs. An unknown name
            // returns null at once.
            Long userId = AppCreatorAuthUtil.getUserID(userName);
            if (userId == null) {
                return profileId;
            }
            cr = cr.and(new Criteria(new Column("MyAppUsers", "USER_ID"), userId, 0, false));
            query.setCriteria(cr);
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
            Row profileRow = dobj.getRow("Profiles");
            // Null is also returned when the user has no membership row, and therefore no joined
            // profile, in the application.
            if (profileRow != null) {
                profileId = (Long) profileRow.get("PROFILE_ID");
            }
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
        }
        return profileId;
    }

    /**
     * This method will used to get the appRoles for the given application Id
     *
     * @param appId : the appId
     */
    public static List<String> getAppRoles(Long appId) {
        List<String> appRoles = new ArrayList<>();
        try {
            SelectQuery query = new SelectQueryImpl(new Table("Roles"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("Roles", "MyAppUsers", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
            query.setCriteria(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
            // Names come from the Roles rows in the result; a failure leaves the list empty or
            // partial.
            Iterator iter = dobj.getRows("Roles");
            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                appRoles.add((String) row.get("NAME"));
            }
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
        }
        return appRoles;
    }

    /**
     * This method will used to get the app profile Names for the given application Id
     *
     * @param appId : the appId
     */
    public static List<String> getAppProfiles(Long appId) {
        List<String> appProfiles = new ArrayList();
        try {
            SelectQuery query = new SelectQueryImpl(new Table("Profiles"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("Profiles", "MyAppUsers", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
            query.setCriteria(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
            // Names are read from the Profiles rows of the result; errors are logged at INFO and
            // give an empty or partial list.
            Iterator iter = dobj.getRows("Profiles");
            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                appProfiles.add((String) row.get("NAME"));
            }
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
        }
        return appProfiles;
    }

    /**
     * This method will used to get the app userEmailIds for the given application Id
     *
     * @param appId : the appId
     */
    public static List<String> getAppUserEmailIds(Long appId) {
        List<String> appUserEmails = new ArrayList();
        try {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            query.setCriteria(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
            // Email ids are taken from the MyUsers rows in the same way; errors are logged at
            // INFO.
            Iterator iter = dobj.getRows("MyUsers");
            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                appUserEmails.add((String) row.get("EMAIL_ID"));
            }
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
        }
        return appUserEmails;
    }

    /**
     * This method will be used to change the status of the selected users
     *
     * @param emailIdList
     * @param status
     */
    public static String changeSelectedOrgUsersStatus(List emailIdList, String status) {
        try {
            // The account's creator user id is needed only for the registry call below. When it is
            // null, the registry is left untouched while the database rows still change.
            Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getZohoSpaceId());
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column("MyUsers", "*"));
            // Only users whose email is in the list and whose ROLE is one of the eligible roles
            // are loaded. Other addresses in the list are skipped without notice.
            Criteria c = new Criteria(new Column("MyUsers", "EMAIL_ID"), AppCreatorUtil.getPrimitiveStringArray(emailIdList), 8);
            c = c.and(new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
            Persistence per = AppCreatorUtil.getPersistence();
            query.setCriteria(c);
            DataObject dobj = per.get(query);
            Iterator iter = dobj.getRows("MyUsers");
            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                Long userId = (Long) row.get("USER_ID");
                Integer role = (Integer) row.get("ROLE");
                Long zuid = (Long) row.get("ZUID");
                Long registryId = (Long) row.get("REGISTRY_ID");
                // Status is compared ignoring case. A value other than Active or InActive changes
                // no database column for the row.
                if (status.equalsIgnoreCase("Active")) {
                    row.set("STATUS", "Active");
                    // The STATUS text and the numeric USER_STATUS are kept in step, so a change to
                    // one here is always matched by the other.
                    row.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
                    row.set("MODIFIED_DATETIME", System.currentTimeMillis());
                    dobj.updateRow(row);
                    // The service org member is updated only when the current space has a service
                    // org; activation passes role 0 to it.
                    if(SpaceUtil.getCurrentServiceOrg() != null) {
                        SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(String.valueOf(row.get("ZUID")))), 0, String.valueOf(row.get("STATUS")));
                    }
                } else if (status.equalsIgnoreCase("InActive")) {
                    row.set("STATUS", "InActive");
                    row.set("USER_STATUS", User.ActivityStatus.INACTIVE.getIntStatus());
                    // Deactivation also drops the user back to the plain org user role, so a later
                    // activation does not bring back an earlier higher role.
                    row.set("ROLE", User.RoleInDB.ORG_USER.getIntValue());
                    row.set("MODIFIED_DATETIME", System.currentTimeMillis());
                    dobj.updateRow(row);
                    if(SpaceUtil.getCurrentServiceOrg() != null) {
                        SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(String.valueOf(row.get("ZUID")))), Integer.parseInt(String.valueOf(row.get("ROLE"))), String.valueOf(row.get("STATUS")));
                    }
                    // Ownership rows of the deactivated user are deleted at once, through a
                    // separate persistence call, before the batched user rows are written at the
                    // end.
                    Persistence delCritPers = AppCreatorUtil.getPersistence();
                    Criteria delCrit = new Criteria(new Column("Application_Owner", "USER_ID"), userId, 0);
                    delCritPers.delete(delCrit);
                }

                // The registry update runs per user inside the loop and uses the upper-cased
                // status as the enum name, so InActive becomes INACTIVE. It needs a positive ZUID,
                // a registry id and the creator user id.
                if (zuid != null && zuid > 0 && registryId != null && creatorUserId != null) {
                    RegistryAccessApiImpl.getInstance().updateUserStatus(new RegistryUser(creatorUserId, registryId, zuid), RegistryAccessApi.UserStatus.valueOf(status.toUpperCase()));
                }
            }
            // All edited rows are written in this one update. An exception anywhere, including in
            // a registry call, skips it and returns failure, but owner deletions and registry
            // changes already made stay in place.
            per.update(dobj);
            return "success";
        } catch (Exception changeSelectedUserStatusExp) {
            LOGGER.log(Level.SEVERE, "Exception", changeSelectedUserStatusExp);
            return "failure";
        }
    }

    /**
     * This method will be used to find whether the shared user is present in the MyUsers Table or not
     *
     * @param userEmail : user Email Id
     */
    public static boolean isOrgUser(String userEmail) {
        try {
            Criteria crit = new Criteria(new Column("MyUsers", "EMAIL_ID"), userEmail, 0);
            // Any MyUsers row with this email counts, whatever its status or role.
            DataObject dobj = AppCreatorUtil.getPersistence().get("MyUsers", crit);
            if (!dobj.isEmpty()) {
                return true;
            }
            return false;
        } catch (Exception ex) {
            // A failed lookup is reported as true, the same answer as a user found.
            LOGGER.log(Level.SEVERE, "Exception", ex);
            return true;
        }
    }

    /**
     * This method will be used to find whether the shared user is in Active state or not
     *
     * @param zuid
     * @param sharedBy
     */
    public static boolean isActiveUser(Long zuid, String sharedBy) {
        try {
            Criteria crit = new Criteria(new Column("MyUsers", "ZUID"), zuid, 0);
            crit = crit.and(new Criteria(new Column("MyUsers", "STATUS"), "Active", 0));
            // Reads through AppCreatorUtil.getCachedPer for the sharedBy account, so the check
            // runs against that account's users, not the current one's.
            DataObject dobj = AppCreatorUtil.getCachedPer(sharedBy).get("MyUsers", crit);
            if (!dobj.isEmpty()) {
                return true;
            }
            return false;
        } catch (Exception ex) {
            // A failed lookup counts as an active user.
            LOGGER.log(Level.SEVERE, "Exception", ex);
            return true;
        }
    }

    /**
     * to get application owner details of specific application by linkname
     */
    public static HashMap<String, String> getAppOwnerDetails(String appLinkName) {
        DataObject dataObject = null;
        HashMap<String, String> appOwnerDetails = new HashMap<>();
        try {
            // A null link name or the literal myfunctions skips the query and only logs, returning
            // an empty map.
            if(appLinkName != null && ! "myfunctions".equals(appLinkName)) {
                SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
                selectQuery.addSelectColumn(new Column(null, "*"));
                selectQuery.addJoin(new Join("MyUsers", "Application_Owner", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
                selectQuery.addJoin(new Join("Application_Owner", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
                selectQuery.setCriteria(new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0));
                // The owner is found through Application_Owner joined to WebApplication by
                // LINK_NAME, so one query resolves link name to owner user.
                dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
                if(dataObject != null && dataObject.containsTable("MyUsers") && dataObject.getRow("MyUsers") != null){
                    // Keys filled are emailId, zuid, userName, firstName, lastName and userId,
                    // with the numeric ids turned into strings.
                    appOwnerDetails.put("emailId", (String) dataObject.getRow("MyUsers").get("EMAIL_ID"));
                    appOwnerDetails.put("zuid", ((Long) dataObject.getRow("MyUsers").get("ZUID")).toString());
                    appOwnerDetails.put("userName", (String) dataObject.getRow("MyUsers").get("USER_NAME"));
                    appOwnerDetails.put("firstName", (String) dataObject.getRow("MyUsers").get("FIRST_NAME"));
                    appOwnerDetails.put("lastName", (String) dataObject.getRow("MyUsers").get("LAST_NAME"));
                    appOwnerDetails.put("userId", ((Long) dataObject.getRow("MyUsers").get("USER_ID")).toString());
                }
                else {
                    LOGGER.log(Level.SEVERE, "getAppOwnerDetails dataObject is null for appLinkName - " + appLinkName);
                }
            }
            else{
                LOGGER.log(Level.SEVERE, "getAppOwnerDetails with appLinkName - " + appLinkName);
            }
        }catch(Exception e){
            LOGGER.log(Level.SEVERE,"Exception",e);
        }
        return appOwnerDetails;
    }

    /**
     * Same lookup keyed by application id directly on Application_Owner. It fills emailId, zuid,
     * userName and userId but not the first and last names that the link name form adds.
     */
    public static HashMap<String,String> getAppOwnerDetails(Long appId) {
        HashMap<String, String> appOwnerDetails = new HashMap<>();
        try {
            if(appId != null) {
                SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
                selectQuery.addSelectColumn(new Column(null, "*"));
                selectQuery.addJoin(new Join("MyUsers", "Application_Owner", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
                selectQuery.setCriteria(new Criteria(new Column("Application_Owner", "APPLICATION_ID"), appId, 0));
                DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
                if(dobj != null && dobj.containsTable("MyUsers") && dobj.getRow("MyUsers") != null){
                    appOwnerDetails.put("emailId", (String) dobj.getRow("MyUsers").get("EMAIL_ID"));
                    appOwnerDetails.put("zuid", ((Long) dobj.getRow("MyUsers").get("ZUID")).toString());
                    appOwnerDetails.put("userName", (String) dobj.getRow("MyUsers").get("USER_NAME"));
                    appOwnerDetails.put("userId", ((Long) dobj.getRow("MyUsers").get("USER_ID")).toString());
                }
                else {
                    LOGGER.log(Level.SEVERE, "getAppOwnerDetails dataObject is null for appId - " + appId);
                }
            }
            else{
                LOGGER.log(Level.SEVERE, "getAppOwnerDetails with appId - " + appId);
            }
        }catch(Exception e){
            LOGGER.log(Level.SEVERE,"Exception",e);
        }
        return appOwnerDetails;
    }

    /**
     * This method will used to get the screen name of the given Organisation
     *
     * @param sharedBy : the portalOrg id
     */
    public static String getAccountLinkName(String sharedBy) throws NumberFormatException, Exception {
        String screenName = null;
        // sharedBy must be a numeric ZID string; a non-numeric value throws NumberFormatException
        // to the caller. The result is null when the creator user or its ZID details are missing.
        Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(sharedBy));
        if (userId != null) {
            ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserId(userId);
            if (zidDetails != null) {
                screenName = zidDetails.getScreenName();
            }
        }
        return screenName;
    }

    /**
     * This method will be used to get count of profiles in Active state
     *
     * @param sharedBy : portalId in shared case
     * @param appId    : application Id
     * @param type     : type of the profile(user profile / portal profile)
     */
    public static int getActiveProfileCnt(String sharedBy, Long appId, Integer type) {
        int activeProfilesCnt = 0;
        try {
            ZCAppResource zcAppResource;
            // A null sharedBy reads the current account's application meta. Otherwise the
            // per-account ZohoCreatorBeanST bean is looked up by sharedBy and asked for the app.
            if (sharedBy == null) {
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                zcAppResource = mmb.getApplication(appId).getResource();
            } else {
                ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
                zcAppResource = zohoCreatorBean.getApplication(appId).getResource();
            }
            Iterator<Profiles> profiles = zcAppResource.getProfileEntities();
            while (profiles.hasNext()) {
                Profiles profile = profiles.next();
                // Both type and status must match. For example, two Active type 1 profiles plus
                // one with another status count as 2 for type 1.
                if (profile.getType().equals(type) && profile.getStatus().equals("Active")) {
                    activeProfilesCnt++;
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return activeProfilesCnt;
    }

    /**
     * This method logs when the profile limit is reached; it always returns false
     *
     * @param appId
     * @param type  : type of the profile(user profile / portal profile)
     */
    @Deprecated
    public static boolean isProfileExeeded(Long appId, Integer type) {
        try {
            MetaManagerBeanImpl.getInstance();
            // The plan number is read only for the log message below.
            int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
            int allowedPortalProfiles = 0;
            int currentProfileCount = getActiveProfileCnt(null, appId, type);
            if (type == 1) {
                Long maxprofiles =  ZCPlanMeta.getInstance().getMaxLimit(Limit.PROFILES);
                allowedPortalProfiles = maxprofiles.intValue();
            }
            if (type == 2) {
                Long maxprofiles =  ZCPlanMeta.getInstance().getMaxLimit(Limit.PORTAL_PROFILES);
                allowedPortalProfiles = maxprofiles.intValue();
            }
            // A limit of -1 is treated as unlimited. Reaching the limit only logs; the result does
            // not depend on it.
            if((allowedPortalProfiles != -1) && (currentProfileCount >= allowedPortalProfiles)) {
                LOGGER.log(Level.SEVERE, "Profile Limit Reached Exception | Scope Id : {0} Plan No : {1} Current Count : {2} Max Limit : {3}", new Object[]{AppCreatorUtil.getZohoSpaceId(), planNo, currentProfileCount, allowedPortalProfiles});
            }
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
        }
        return false;
    }

    /**
     * This method will be used to find whether the profile limit reached or not.
     * @param appId
     * @param type : type of the profile(user profile / portal profile)
     */
    public static boolean isProfileLimitExceeded(Long appId, Integer type) throws Exception{
        int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
        long currentProfileCount = getActiveProfileCnt(null, appId, type);
        // Type 1 reads the PROFILES limit, and every other type reads PORTAL_PROFILES.
        long maxProfileLimit = type == 1 ? ZCPlanMeta.getInstance().getMaxLimit(Limit.PROFILES) :  ZCPlanMeta.getInstance().getMaxLimit(Limit.PORTAL_PROFILES);
        // -1 means no limit. Otherwise, reaching the limit counts as exceeded: a limit of 5 with 5
        // active profiles returns true and logs the scope, plan and counts.
        if((maxProfileLimit != -1) && currentProfileCount >= maxProfileLimit) {
            LOGGER.log(Level.SEVERE, "Profile Limit Reached Exception | Scope Id : {0} Plan No : {1} Current Count : {2} Max Limit : {3}", new Object[]{AppCreatorUtil.getZohoSpaceId(), planNo, currentProfileCount, maxProfileLimit});
            return true;
        }
        return false;
    }

    /**
     * This method will be used to get totalCount of roles in an application
     *
     * @param appId
     */
    public static int getRolesCnt(String sharedBy, Long appId) {
        int activeRolesCnt = 0;
        try {
            ZCAppResource zcAppResource;
            if (sharedBy == null) {
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                zcAppResource = mmb.getApplication(appId).getResource();
            } else {
                ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
                zcAppResource = zohoCreatorBean.getResource(appId);
            }
            // Counts every role of the application whatever its state, taken from the meta's role
            // entity list. Errors are logged and give 0.
            activeRolesCnt = zcAppResource.getRoleEntitiesList().size();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return activeRolesCnt;
    }

    /**
     * This method will be used to find whether the role limit is reached or not
     *
     * @param appId
     */
    public static boolean isRolesExeeded(Long appId) {
        try {
            MetaManagerBeanImpl.getInstance();
            int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
            Long roleLimit = ZCPlanMeta.getInstance().getMaxLimit(Limit.ROLES);
            // A positive based-on count for the plan replaces the plan maximum. For example, a
            // plan maximum of 10 with a based-on count of 25 gives a limit of 25.
            long basedOnCount = PricingUtil.getBasedOnCount(planNo, Limit.ROLES.getLimitId());
            if (basedOnCount > 0) {
                roleLimit = basedOnCount;
            }
            int currentRolesCount = getRolesCnt(null, appId);
            // -1 means unlimited. With a limit of 25 and 25 roles it returns true; errors are
            // logged at INFO and answered false.
            if ((roleLimit != -1) && (currentRolesCount >= roleLimit)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
        }
        return false;
    }

    /**
     * This method will used to get the accountName of the given Organisation
     *
     * @param sharedBy : the portalOrg id
     */
    public static String getAccountName(String sharedBy) throws NumberFormatException, Exception {
        String accName = null;
        // Same resolution path as getAccountLinkName, returning the account name. A non-numeric
        // sharedBy throws NumberFormatException, and a missing user or ZID details give null.
        Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(sharedBy));
        if (userId != null) {
            ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserId(userId);
            if (zidDetails != null) {
                accName = zidDetails.getAccountName();
            }
        }
        return accName;
    }

    /**
     * To check the given domain name exists in the organization or not.
     * Returns true for exists
     */
    public static boolean isOrgDomainExist(String sharedBy, String domainName) throws DataAccessException {
        // Checks the sharedBy account's My_Domains table; a DataAccessException from the read goes
        // to the caller.
        Persistence pers = AppCreatorUtil.getPersistence(sharedBy);
        Criteria crit = new Criteria(new Column("My_Domains", "DOMAIN_NAME"), domainName, 0);
        DataObject dob = pers.get("My_Domains", crit);
        if(dob.size("My_Domains") > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * USER_ID of the account's super admin (the MyUsers row with role 1), or null when it cannot
     * be read.
     */
    public static Long getSuperAdminUserId() {
        try {
            Criteria crit = new Criteria(new Column("MyUsers", "ROLE"), "1", 0);
            // Takes the first role 1 row. With none, getRow returns null, the get on it throws
            // into the catch, and the method answers null.
            return (Long) AppCreatorUtil.getPersistence().get("MyUsers", crit).getRow("MyUsers").get("USER_ID");
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
        }
        return null;
    }

    /**
     * ZUID of the account's super admin, or null when it cannot be read.
     */
    public static Long getOrgOwnerZuid() {
        Long zuid = null;
        try {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
            selectQuery.addSelectColumn(new Column(null, "*"));
            selectQuery.setCriteria(new Criteria(new Column("MyUsers", "ROLE"), "1", 0));
            DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
            // Reads ZUID from the first role 1 row of the current account; an empty result ends in
            // the catch and gives null.
            zuid = (Long) dobj.getRow("MyUsers").get("ZUID");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return zuid;
    }

    /**
     * Email of the super admin of the given account (sharedBy), or null when it cannot be read.
     */
    public static String getOrgSuperAdminEmail(String sharedBy) {
        String email = null;
        try {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
            selectQuery.addSelectColumn(new Column(null, "*"));
            selectQuery.setCriteria(new Criteria(new Column("MyUsers", "ROLE"), "1", 0));
            // The sharedBy argument picks whose MyUsers table is searched for the role 1 user.
            DataObject dobj = AppCreatorUtil.getPersistence(sharedBy).get(selectQuery);
            email = (String) dobj.getRow("MyUsers").get("EMAIL_ID");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return email;
    }

    /**
     * Returns USER_NAME of the current account's role 1 user, or null when it cannot be read.
     */
    public static String getOrgSuperAdminScreenName() {
        String screenName = null;
        try {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
            selectQuery.addSelectColumn(new Column(null, "*"));
            selectQuery.setCriteria(new Criteria(new Column("MyUsers", "ROLE"), "1", 0));
            DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
            screenName = (String) dobj.getRow("MyUsers").get("USER_NAME");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return screenName;
    }

    /**
     * Despite its name, appOwner only selects whose persistence is read, and the result is that
     * account's role 1 user. Failures give 0L rather than the null that getSuperAdminUserId
     * returns.
     */
    public static Long getAppOwnerUserId(String appOwner) {
        try {
            Criteria crit = new Criteria(new Column("MyUsers", "ROLE"), "1", 0);
            return (Long) AppCreatorUtil.getPersistence(appOwner).get("MyUsers", crit).getRow("MyUsers").get("USER_ID");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
            return 0L;
        }
    }

    /**
     * Finds the MyUsers row whose EMAIL_ID matches DataModelConstants.APP_USER_EMAILID; 0L stands
     * for not found or failed.
     */
    public static Long getAppUserId() {
        try {
            Criteria crit = new Criteria(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.APP_USER_EMAILID, 0);
            Row row = AppCreatorUtil.getPersistence().get("MyUsers", crit).getRow("MyUsers");
            if (row != null) {
                return (Long) row.get("USER_ID");
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception", ex);
        }
        return 0L;
    }

    /**
     * Removes each application shared with each given non-Zoho email. An exception stops the
     * remaining addresses and is only logged, so earlier removals stay done.
     */
    public static void deleteOrgInvitedEmails(String[] EmailIds) {
        try {
            SharedApplicationsApi sharedApplicationsApi = SharedApplicationsApi.getInstance();
            for (String email : EmailIds) {
                for (Long appId : sharedApplicationsApi.getApplicationsForNonZohoUser(email)) {
                    sharedApplicationsApi.removeApplicationForNonZohoUser(email, appId);
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
    }

   /**
    * Gets the demo user's details
    *
    * @param startIndex Start record index
    * @param noOfRecords No. of records
    * @return List of the demo user's details
    * @throws Exception -- throw exception on trying to get the user details list
   */
   public static List<JSONObject> getDemoUserList(Integer startIndex, Integer noOfRecords) throws Exception {
      SelectQuery select = new SelectQueryImpl(new Table("MyUsers"));
      select.addSelectColumn(Column.getColumn("MyUsers", "*"));

      Criteria roleCri = new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
      // ZUID and EMAIL_ID are each tested against a fixed value with the same comparison code, and
      // both tests must pass alongside the role test.
      Criteria filterCri = ZCCriteria.get(new Column("MyUsers", "ZUID"), "-5", 10);
      filterCri = filterCri.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), "demouser_", 10));
      select.setCriteria(roleCri.and(filterCri));
      // Without both paging arguments the query uses a window starting at 1 with 200 rows.
      if(startIndex != null && noOfRecords != null) {
         select.setRange(new Range(startIndex, noOfRecords));
      }else{
         select.setRange(new Range(1, 200));
      }
      List<JSONObject> userList = new ArrayList<JSONObject>();
      LOGGER.log(Level.SEVERE, "getUserList :: List Query - ", select);
      // Read through the light persistence, so the rows come back as a plain data object to
      // iterate.
      DataObject userListDobj = AppCreatorUtil.getPersistenceLite().get(select);
      if (!userListDobj.isEmpty()){
         Iterator<Row> rows = userListDobj.getRows("MyUsers");
         while (rows.hasNext()){
            Row row = rows.next();
            String userId = row.get("USER_ID").toString();
            String userName = row.get("USER_NAME").toString();
            String emailId = row.get("EMAIL_ID").toString();
            JSONObject userJSON = new JSONObject();
            // Each JSON entry holds user_id, user_name and email_id, all as strings from toString
            // on the column values.
            userJSON.put("user_id", userId);
            userJSON.put("user_name", userName);
            userJSON.put("email_id", emailId);
            userList.add(userJSON);
         }
      }
      LOGGER.log(Level.SEVERE, "getUserList :: userList - ", userList);
      return userList;
   }

   /**
    * Returns all the App Users if the field has no system lookup values, else the users
    * that its lookup values resolve to. When the user restriction feature is enabled,
    * only user names of the allowed pattern are kept.
    * @param compId Component ID
    * @param applicationId Application ID
    * @return Map of user Id to user name, or to email id for the email id lookup template
    */
   public static Map<Long, String> getUserList(Long compId, Long applicationId) {
      PreparedStatement ps = null;
      ResultSet rs = null;
      Connection con = null;
      Map<Long, String> allUsers = new HashMap<Long, String>();
      try {
         Persistence pers = AppCreatorUtil.getPersistence();
         // The field's System_Lookup_Template row, when present, decides whether the map values
         // are email ids or user names.
         Criteria cr = new Criteria(new Column("System_Lookup_Template", "FORM_COMPONENT_ID"), compId, 0);
         DataObject templdob = pers.get("System_Lookup_Template", cr);
         Row tempRow = templdob.getRow("System_Lookup_Template");
         String lookupTemplate = null;
         if (tempRow != null) {
            lookupTemplate = (String) tempRow.get("TEMPLATE");
         }
         SelectQuery allUsersQuery = new SelectQueryImpl(new Table("System_Lookup_Values"));
         allUsersQuery.addSelectColumn(new Column(null, "*"));
         Criteria allUserCrit = new Criteria(new Column("System_Lookup_Values", "FORM_COMPONENT_ID"), compId, 0);
         allUsersQuery.setCriteria(allUserCrit);
         DataObject dob = pers.get(allUsersQuery);
         // The flag for feature 217 is read once and reused for every row in both branches below.
         boolean isUserRestricted = FeatureUtil.isFeatureEnabled(217);
         List<Column> myUsersColmList = new ArrayList<Column>();
         myUsersColmList.add(new Column("MyUsers", "USER_ID"));
         myUsersColmList.add(new Column("MyUsers", "USER_NAME"));
         myUsersColmList.add(new Column("MyUsers", "EMAIL_ID"));

         // No configured lookup values means every member of the application is a candidate.
         // Otherwise, only users reached through the lookup values are.
         if (dob.size("System_Lookup_Values") <= 0) {
            SelectQuery myAppUsersQuery = new SelectQueryImpl(new Table("MyAppUsers"));
            myAppUsersQuery.addSelectColumns(myUsersColmList);
            myAppUsersQuery.addJoin(new Join("MyAppUsers", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            Criteria cri = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), applicationId, 0);
            cri = cri.and(new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.PORTAL_RELATED_USER_ROLES, 9));
            cri = cri.and(new Criteria(new Column("MyUsers","EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(),9));
            myAppUsersQuery.setCriteria(cri);
            // Paging: the first window is Range(0, 200). After a full page of 200 rows, the next
            // window starts at 1 + 200 = 201, then 401, and a page with fewer than 200 rows ends
            // the loop. If the total is an exact multiple of 200, one more query returns no rows
            // before stopping.
            myAppUsersQuery.setRange(new Range(0, 200));

            int startIndex = 1;
            int counter = 0;
            boolean isSaturated = true;
            do {
               DataObject dobj = pers.get(myAppUsersQuery);
               Iterator<Row> usersItr = dobj.getRows("MyUsers");
               while (usersItr.hasNext()) {
                  Row myUserRow = usersItr.next();
                  Long userId = (Long) myUserRow.get("USER_ID");
                  String username = (String) myUserRow.get("USER_NAME");
                  String emailId = (String) myUserRow.get("EMAIL_ID");
                  // The email template check comes first. Email ids are returned even when the
                  // matching user names would fail the restriction pattern.
                  if ((lookupTemplate != null) && (lookupTemplate.equals(FieldEnums.SystemLookUpTemplate.EMAILID.getTemplateValue()))) {
                     allUsers.put(userId, emailId);
                  } else {
                     if (!isUserRestricted) {
                        allUsers.put(userId, username);
                     } else if ((username != null) && (username.matches("^[a-z0-9_.]+$"))) {
                     allUsers.put(userId, username);
                     }
                  }
                  // The counter counts rows read, not rows kept, so paging continues even when the
                  // restriction drops names.
                  counter++;
               }

               if (counter >= 200) {
                  startIndex += counter;
                  myAppUsersQuery.setRange(new Range(startIndex, 200));
               } else {
                  isSaturated = false;
               }
               counter = 0;
            } while (isSaturated);
         } else {
            // Two queries reach users from the lookup values: this one through the resource's
            // USER_ID, and the next through its ROLE_ID, which brings in members holding a role
            // the lookup value names.
            SelectQuery metaDataQuery1 = new SelectQueryImpl(new Table("System_Lookup_Values"));
            metaDataQuery1.addSelectColumns(myUsersColmList);
            metaDataQuery1.addJoin(new Join("System_Lookup_Values", "Unique_Resources", new String[]{"RESOURCE_ID"}, new String[]{"RESOURCE_ID"}, 1));
            metaDataQuery1.addJoin(new Join("Unique_Resources", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            metaDataQuery1.addJoin(new Join("MyAppUsers", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));

            //Fetch based on ROLE_ID
            SelectQuery metaDataQuery2 = new SelectQueryImpl(new Table("System_Lookup_Values"));
            metaDataQuery2.addSelectColumns(myUsersColmList);
            metaDataQuery2.addJoin(new Join("System_Lookup_Values", "Unique_Resources", new String[]{"RESOURCE_ID"}, new String[]{"RESOURCE_ID"}, 1));
            metaDataQuery2.addJoin(new Join("Unique_Resources", "MyAppUsers", new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"}, 1));
            metaDataQuery2.addJoin(new Join("MyAppUsers", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));

            Criteria metaDataFetchCrit = new Criteria(new Column("System_Lookup_Values", "FORM_COMPONENT_ID"), compId, 0);
            metaDataFetchCrit = metaDataFetchCrit.and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), applicationId, 0));
            metaDataFetchCrit = metaDataFetchCrit.and(new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.PORTAL_RELATED_USER_ROLES, 9));
            metaDataFetchCrit = metaDataFetchCrit.and(new Criteria(new Column("MyUsers","EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(),9));

            // Both queries share one criteria object. It ties the lookup values to this field and
            // the memberships to this application.
            metaDataQuery1.setCriteria(metaDataFetchCrit);
            metaDataQuery2.setCriteria(metaDataFetchCrit);
            metaDataQuery1.setRange(new Range(0, 200));
            metaDataQuery2.setRange(new Range(0, 200));

            // Both result sets go into the same map keyed by USER_ID, so a user found by both
            // queries appears once.
            List<SelectQuery> queryList = new ArrayList<SelectQuery>();
            queryList.add(metaDataQuery1);
            queryList.add(metaDataQuery2);

            for (SelectQuery userFetchQuery : queryList) {
               int startIndex = 1;
               int counter = 0;
               boolean isSaturated = true;
               do {
                  DataObject userFetchDobj = pers.get(userFetchQuery);
                  Iterator<Row> userFetchItr = userFetchDobj.getRows("MyUsers");
                  while (userFetchItr.hasNext()) {
                     Row myUserRow = userFetchItr.next();
                     Long userId = (Long) myUserRow.get("USER_ID");
                     String username = (String) myUserRow.get("USER_NAME");
                     String emailId = (String) myUserRow.get("EMAIL_ID");
                     // Rows without a USER_ID are skipped here, but they still count toward the
                     // 200-row page size.
                     if (userId != null) {
                        if (lookupTemplate != null && lookupTemplate.equals(FieldEnums.SystemLookUpTemplate.EMAILID.getTemplateValue())) {
                           allUsers.put(userId, emailId);
                        } else {
                           if (!isUserRestricted) {
                              allUsers.put(userId, username);
                           }else if ((username != null) && (username.matches("^[a-z0-9_.]+$"))) {
                              allUsers.put(userId, username);
                           }
                        }
                     }
                     counter++;
                  }

                  if (counter >= 200) {
                     startIndex += counter;
                     userFetchQuery.setRange(new Range(startIndex, 200));
                  } else {
                     isSaturated = false;
                  }
                  counter = 0;
               } while (isSaturated);
            }
         }
      }catch(Exception ex) {
         // Errors are logged and the users collected so far are returned.
         LOGGER.log(Level.SEVERE,"Exception",ex);
      }finally {
         try {
            if(rs != null) {
               rs.close();
            }
         }catch(Exception ex) {
            LOGGER.log(Level.FINEST,"Exception",ex);
         }

         try {
            if(ps != null)
               ps.close();
         }catch(Exception ex) {
            LOGGER.log(Level.FINEST,"Exception",ex);
         }
         try {
            if(con != null)
               con.close();
         }catch(Exception ex) {
            LOGGER.log(Level.FINEST,"Exception",ex);
         }
      }
      return allUsers;
   }

   public static void addOrUpdateOrgAppOwner(Long appId, Long userId) throws Exception {
      // Shortcut for the current account: a null sharedBy selects its persistence and account
      // kind.
      addOrUpdateOrgAppOwner(appId, userId, null);
   }


   /**
    * Sets the Application_Owner row for the application, or deletes it when userId is 0. In C6
    * accounts the given user is first added as an admin of the app, and the stored owner becomes
    * the account's role 1 user instead.
    */
   public static void addOrUpdateOrgAppOwner(Long appId, Long userId, String sharedBy) throws Exception {
      LOGGER.log(Level.INFO,"inside OrgUtil.java function -- addOrUpdateOrgAppOwner appId -- "+appId+ "userId -- "+ userId + "sharedBy -- "+ sharedBy);
      Criteria crit = new Criteria(new Column("Application_Owner", "APPLICATION_ID"), appId, 0);

      // Both the account kind and the persistence follow sharedBy, so the owner of an app in
      // another account is written to that account's tables.
      boolean isC6Account = (sharedBy != null) ? SpaceUtil.isC6Account(Long.valueOf(sharedBy)) : SpaceUtil.isC6Account();
      Persistence pers = (sharedBy != null) ? AppCreatorUtil.getPersistence(sharedBy) : AppCreatorUtil.getPersistence();
      // A userId of 0L means delete. userId must not be null, because the comparison unboxes it.
      if (userId != 0l) {
         // The app's created-by value takes the user passed in, before any C6 replacement below.
         ShareSettingsUtil.addOrUpdateCreatedByInWebApp(sharedBy,appId, userId);
         if (isC6Account) {
            ShareSettingsUtil.addAdminstoApp(appId,userId);
            Criteria cri = ZCCriteria.get(new Column("MyUsers", "ROLE"), Integer.valueOf(1), 0);
            DataObject superAdminObj = pers.get("MyUsers", cri);
            if (superAdminObj.containsTable("MyUsers")) {
               // When the account has no role 1 row, the given userId stays as the owner.
               Row myUsersRow = superAdminObj.getFirstRow("MyUsers");
               userId = (Long) myUsersRow.get("USER_ID");
            }
         }
         DataObject appOwnerDobj = pers.get("Application_Owner", crit);
         LOGGER.log(Level.INFO, "appOwnerDobj -- " + appOwnerDobj);
         Row appOwnerRow = null;
         // Updates the existing owner row in place, or else adds one. Either way, the single
         // update call below writes it.
         if (appOwnerDobj.containsTable("Application_Owner")) {
            appOwnerRow = appOwnerDobj.getRow("Application_Owner");
            appOwnerRow.set("USER_ID", userId);
            appOwnerDobj.updateRow(appOwnerRow);
         } else {
            appOwnerRow = new Row("Application_Owner");
            appOwnerRow.set("APPLICATION_ID", appId);
            appOwnerRow.set("USER_ID", userId);
            appOwnerDobj.addRow(appOwnerRow);
         }
         LOGGER.log(Level.INFO,"APPLICATION_OWNER entry log : isC6Account - {0}, appId - {1}  || userId - {2} || sharedBy - {3} || appOwnerRow - {4}",
         new Object[]{isC6Account,appId,userId,sharedBy,appOwnerRow});
         pers.update(appOwnerDobj);
         // The application's meta object read while it was made holds no owner.
         com.adventnet.appcreator.persistence.CCDIUtil.invalidate("CreatorMetaData");
      } else {
         if (sharedBy != null) {
            // Deletes the owner row in the persistence chosen by sharedBy, the same account the
            // add branch would have written to.
            AppCreatorUtil.getPersistence(sharedBy).delete(crit);
         } else {
            AppCreatorUtil.getPersistence().delete(crit);
         }
      }
   }

   public static void addAppUsers(Long appId) throws DataAccessException {
      SelectQuery selQry = null;
      Criteria c = null;
      DataObject myUsersDobj = null;
      Iterator iter1 = null;
      Row myUserRow = null;
      Row myAppUserRow = null;
      DataObject myUserDO = null;
      // Adds a MyAppUsers membership in the application for each Active account user whose
      // EMAIL_ID passes the ZC_EMAIL_IDS test. The user's MyUsers ROLE value is copied into
      // ROLE_ID and STATUS is set to Active.
      selQry = new SelectQueryImpl(new Table("MyUsers"));
      selQry.addSelectColumn(new Column(null, "*"));
      c = new Criteria(new Column("MyUsers", "STATUS"), "Active", 0);
      c = c.and(new Criteria(new Column("MyUsers", "EMAIL_ID"), AppCreatorUtil.getPrimitiveStringArray(DataModelConstants.ZC_EMAIL_IDS), 9));
      selQry.setCriteria(c);
      myUsersDobj = AppCreatorUtil.getPersistence().get(selQry);
      myUserDO = DataAccess.constructDataObject();
      for (iter1 = myUsersDobj.getRows("MyUsers"); iter1.hasNext();) {
         myUserRow = (Row) iter1.next();
         myAppUserRow = new Row("MyAppUsers");
         myAppUserRow.set("USER_ID", (Long) myUserRow.get("USER_ID"));
         myAppUserRow.set("APPLICATION_ID", appId);
         myAppUserRow.set("STATUS", "Active");
         myAppUserRow.set("ROLE_ID", (Integer) myUserRow.get("ROLE"));
         myUserDO.addRow(myAppUserRow);
      }
      // The new rows are written with update on a freshly constructed data object rather than with
      // add.
      AppCreatorUtil.getPersistence().update(myUserDO);
   }

   /**
    * Moves the application's role 1 membership to userId by rewriting that MyAppUsers row's
    * USER_ID. Nothing changes when the app has no such membership.
    */
   public static void changeAppAdmin(Long appId, Long userId) throws DataAccessException {
      Persistence persistence = AppCreatorUtil.getPersistence();
      SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
      selectQuery.addSelectColumn(new Column(null, "*"));
      String[] baseTableColumn = {"USER_ID"};
      String[] referencedTableColumn = {"USER_ID"};

      Join join = new Join("MyUsers", "MyAppUsers", baseTableColumn, referencedTableColumn, 2);
      selectQuery.addJoin(join);
      Criteria criteria = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
      criteria = criteria.and(new Criteria(new Column("MyUsers", "ROLE"), "1", 0));
      selectQuery.setCriteria(criteria);
      DataObject dobj = persistence.get(selectQuery);

      // Only the first membership row of the result is reassigned.
      Row myAppUserRow = dobj.getRow("MyAppUsers");
      if (myAppUserRow != null) {
         myAppUserRow.set("USER_ID", userId);
         dobj.updateRow(myAppUserRow);
         persistence.update(dobj);
      }
   }

   public static void deleteAppUser(String zoid, String[] emailIDs, Long appId) throws DataAccessException {
      // Resolves the email ids to USER_IDs, then removes those users' MyAppUsers rows for appId in
      // one delete.
      SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
      Criteria cri = new Criteria(new Column("MyUsers", "EMAIL_ID"), emailIDs, 8);
      query.setCriteria(cri);
      query.addSelectColumn(new Column("MyUsers", "*"));

      DataObject dobj = AppCreatorUtil.getPersistence().get(query);
      Iterator it = dobj.getRows("MyUsers");
      List<Long> userIDList = new ArrayList<Long>();
      while (it.hasNext()) {
         Row row = (Row) it.next();
         userIDList.add((Long) row.get("USER_ID"));
      }
      Criteria delCriteria = new Criteria(new Column("MyAppUsers", "USER_ID"), AppCreatorUtil.getPrimitiveLongArray(userIDList), 8);
      delCriteria = delCriteria.and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));
      AppCreatorUtil.getPersistence().delete(delCriteria);
   }

   public static List<String> getGroupMembers(Long groupId) {
      ArrayList<String> emailList = new ArrayList<String>();
      return emailList;
   }

   public static List<String> getGroupIds(String zuid, Long appId) {
      List<String> groupIdList = new ArrayList<String>();
      try {
         // The zuid string selects whose persistence is read, the same way sharedBy does
         // elsewhere.
         Persistence pers = AppCreatorUtil.getPersistence(zuid);
         SelectQuery selQry = new SelectQueryImpl(new Table("MyGroups"));
         selQry.addSelectColumn(new Column(null, "*"));
         Join join = new Join("MyGroups", "Zoho_Groups", new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 1);
         selQry.addJoin(join);
         // The Group_Applications join and its filter are added together, so a null appId lists
         // groups regardless of application.
         if (appId != null) {
            join = new Join("Zoho_Groups", "Group_Applications", new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 1);
            selQry.addJoin(join);
         }
         Criteria crit = new Criteria(new Column("MyGroups", "GROUP_ID"), 0L, 1);
         if (appId != null) {
            crit = crit.and(new Criteria(new Column("Group_Applications", "APPLICATION_ID"), appId, 0));
         }
         selQry.setCriteria(crit);
         DataObject dobj = pers.get(selQry);
         // The ids returned are the ZOHO_GROUP_ID values of the Zoho_Groups rows, turned into
         // strings. Errors give an empty or partial list.
         if (dobj.size("MyGroups") > 0) {
            String groupId = "";
            Iterator<Row> iter = dobj.getRows("Zoho_Groups");
            while (iter.hasNext()) {
               Row groupRow = iter.next();
               groupId = groupRow.get("ZOHO_GROUP_ID").toString();
               groupIdList.add(groupId);
            }
         }
      }catch(Exception ex) {
         LOGGER.log(Level.SEVERE, "Exception", ex);
      }
      return groupIdList;
   }

   public static void addUsersToReport(Long userId, Long appId) throws Exception {
      // Shortcut that targets the current account.
      addUsersToReport(userId, appId, null);
   }

  /**
   * Adds the given user to all reports of the application, granting all
   * permissions on each report. An appUserId of -102 stands for all users.
   *  @param appUserId the app user id, or -102 for all users
   *  @param appId
   *  @param sharedBy
   */
	public static void addUsersToReport(Long appUserId,Long appId, String sharedBy) throws Exception{
		// userId starts as the given id and is replaced below when the all-users marker -102 is
		// passed.
		Long userId = appUserId;
		Persistence pers = null;
		pers = (sharedBy == null)?AppCreatorUtil.getPersistence():AppCreatorUtil.getPersistence(sharedBy);
		DataObject dob =new WritableDataObject();
		List<AppCreator_Views> viewEntitiesList;
		if(sharedBy != null) {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
			viewEntitiesList = zohoCreatorBean.getViewEntitiesList(appId);
			// For -102 the id written is the one the sharedBy account maps to ZUID -102; any other
			// value is used as given.
			userId = (appUserId == -102L)?zohoCreatorBean.getUserIdFromZuid(-102L):appUserId;
		}
		else {
			viewEntitiesList = MetaManagerBeanImpl.getInstance().getApplication(appId).getViewEntitiesList();
			// In the current account the -102 marker resolves through
			// AppCreatorAuthUtil.getAppUserId instead.
			userId = (appUserId == -102L)?AppCreatorAuthUtil.getAppUserId():appUserId;
		}
		
		
		// The user's Unique_Resources row is reused when present. Otherwise a new one with TYPE 4
		// is written before the loop, because each Shared_Components row built below copies its
		// RESOURCE_ID.
		Criteria cri = ZCCriteria.get(new Column("Unique_Resources","USER_ID"), (userId),0);
		SelectQuery uniqResQuery = new SelectQueryImpl(new Table("Unique_Resources"));
		uniqResQuery.addSelectColumn(new Column("Unique_Resources","RESOURCE_ID"));
		uniqResQuery.addSelectColumn(new Column("Unique_Resources","USER_ID"));
		uniqResQuery.setCriteria(cri);
		DataObject uniqueResDobj = pers.get(uniqResQuery);
		Row sharedRow = uniqueResDobj.getRow("Unique_Resources");
		if (sharedRow == null) {
			sharedRow = new Row("Unique_Resources");
			sharedRow.set("USER_ID", userId);
			sharedRow.set("TYPE", 4);
			uniqueResDobj.addRow(sharedRow);
			pers.update(uniqueResDobj);
		}
		List<Long> viewIds = new ArrayList<Long>();
		// Report ids come from the application's view meta, not from the database.
		viewEntitiesList.forEach(view->viewIds.add(view.getViewId()));
		
		SelectQuery compSettingsQuery = new SelectQueryImpl(new Table("Component_Settings"));
		compSettingsQuery.addSelectColumn(new Column("Component_Settings","PAGE_COMPONENT_ID"));
		compSettingsQuery.addSelectColumn(new Column("Component_Settings","SETTINGS"));
		// Settings and shared-component rows for all reports are fetched up front, one query per
		// table, and matched per report in memory inside the loop.
		compSettingsQuery.setCriteria(ZCCriteria.get(new Column("Component_Settings", "PAGE_COMPONENT_ID"), viewIds.toArray(new Long[(viewIds).size()]),8));
		DataObject compSettingDobj = pers.get(compSettingsQuery);// view page settings
		
		SelectQuery shareCompQuery = new SelectQueryImpl(new Table("Shared_Components"));
		shareCompQuery.addSelectColumn(new Column("Shared_Components","RESOURCE_ID"));
		shareCompQuery.addSelectColumn(new Column("Shared_Components","PAGE_COMPONENT_ID"));
		Criteria sharedCompCri = ZCCriteria.get(new Column("Shared_Components", "PAGE_COMPONENT_ID"), viewIds.toArray(new Long[(viewIds).size()]),8);
		// The prefetch is limited to this user's resource, so a Shared_Components row found later
		// always belongs to this user.
		sharedCompCri = sharedCompCri.and(new Column("Shared_Components", "RESOURCE_ID"),sharedRow.get("RESOURCE_ID"),0);
		shareCompQuery.setCriteria(sharedCompCri);
		DataObject sharedCompDobj = pers.get(shareCompQuery); // shared Component details
		
		for (Long viewId : viewIds) {
			// granular settings of the report
			Row viewSettings = compSettingDobj.getRow("Component_Settings",ZCCriteria.get(new Column("Component_Settings", "PAGE_COMPONENT_ID"), (viewId), 0));
			Integer allPermissions = ((Integer)ProfileConstants.getActionsMap().get("all"));
			if (viewSettings == null) {
				viewSettings = new Row("Component_Settings");
				if(appUserId == -102L) {
					// The new settings grant every action from the ProfileConstants "all" entry,
					// ORed with ALLOW_ALL_USERS for the all-users marker. They are stored as a
					// lower-case hex string from Integer.toHexString, so a mask of 0x1ff would be
					// stored as "1ff".
					viewSettings.set("SETTINGS", Integer.toHexString((allPermissions | ProfileConstants.ALLOW_ALL_USERS)));
				}
				else {
					viewSettings.set("SETTINGS", Integer.toHexString(allPermissions));
				}
				viewSettings.set("PAGE_COMPONENT_ID", viewId);
				dob.addRow(viewSettings);
			} else {
				if(appUserId == -102L) {
					viewSettings.set("SETTINGS", Integer.toHexString((allPermissions | ProfileConstants.ALLOW_ALL_USERS)));
				}
				else {
					viewSettings.set("SETTINGS", Integer.toHexString(allPermissions));
				}
				
				// Existing settings are replaced, not merged. Narrower settings already on the
				// report give way to full permissions.
				dob.updateBlindly(viewSettings);
			}
			// sharedCompCri is reused for the per-report match on the prefetched rows.
			sharedCompCri = ZCCriteria.get(new Column("Shared_Components", "PAGE_COMPONENT_ID"), (viewId), 0);
			
			Row sharedComponentRow = sharedCompDobj.getRow("Shared_Components", sharedCompCri);
			if (sharedComponentRow == null) {	
				sharedComponentRow = new  Row("Shared_Components");
				sharedComponentRow.set("RESOURCE_ID", sharedRow.get("RESOURCE_ID"));
				sharedComponentRow.set("PAGE_COMPONENT_ID", viewId);
				dob.addRow(sharedComponentRow);
			} 
			Criteria userCompCri = (ZCCriteria.get(new Column("User_Components", "PAGE_COMPONENT_ID"), (viewId),
						0)).and(new Column("User_Components", "USER_ID"), userId,0); // adding only specified user to user components
			// User_Components is queried once per report, unlike the two prefetched tables.
			DataObject userCompDobj = pers.get("User_Components",userCompCri);
			if(userCompDobj.isEmpty()){	
				Row userRow = new Row("User_Components");
				userRow.set("PAGE_COMPONENT_ID", viewId);
				userRow.set("USER_ID", userId);
				dob.addRow(userRow);
			}
			if(appUserId == -102L) {
				// For the all-users marker, portal customers also receive each report. That call
				// writes its own row at once, separately from this batch.
				addPortalUsersForReport(viewId, sharedBy);
			}
		}
		// All collected settings, shared-component and user-component rows are written in this one
		// update.
		pers.update(dob);
	}
  
  public static void addAppUser(Long userId, Long appId, String appName, String roleName, String profileName, String status) throws DataAccessException,IAMException{
    // Shortcut for the current account: a null sharedBy selects the current persistence and meta.
    addAppUser(userId, appId, appName, roleName, profileName, status,null);
  }

  public static void addPortalUsersForReport(Long viewId) throws Exception {
      // Shortcut for the current account.
      addPortalUsersForReport(viewId, null);
      
  }
  
  public static void addPortalUsersForReport(Long viewId, String sharedBy) throws Exception {
      // Adds a User_Components row linking viewId to the user id looked up for ZUID -103, unless
      // that row already exists. The app customer row is ensured first.
      ClientPortalUtil.addAppCustomerRow(sharedBy);
      

      // The existence check uses read persistence, while the insert goes through the writable
      // persistence of the same account.
      Object o = (sharedBy != null)?AppCreatorUtil.getReadPersistence(sharedBy):AppCreatorUtil.getReadPersistence();
      Long userId = AppCreatorAuthUtil.getAppCustomerId();
      
      if(sharedBy != null) {
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
		userId = zohoCreatorBean.getUserIdFromZuid(-103L);
      }
      else {
          // The id from getAppCustomerId above is replaced in both branches by the id mapped to
          // ZUID -103.
          userId = ZCAccountUsers.getInstance().getUserIdFromZuid(-103L);
      }
      Criteria userCompCri = ZCCriteria.get(new Column("User_Components","USER_ID"), (userId),0);
      userCompCri = userCompCri.and(new  Column("User_Components","PAGE_COMPONENT_ID"), (viewId), 0);
      DataObject dataObject = ((ReadOnlyPersistence)o).get("User_Components", userCompCri);
      
      // The empty read result is reused as the container for the new row, so the add carries only
      // that row.
      if (dataObject.isEmpty()) {
          Row appCustomerRow = new Row("User_Components");
          appCustomerRow.set("PAGE_COMPONENT_ID", viewId);
          appCustomerRow.set("USER_ID", userId);
          dataObject.addRow(appCustomerRow);
          if(sharedBy != null) {
              AppCreatorUtil.getPersistence(sharedBy).add(dataObject);
          }
          else {
              AppCreatorUtil.getPersistence().add(dataObject);
          }
      }
  }

  public static void addAppUser(Long userId, Long appId, String appName, String roleName, String profileName, String status, String sharedBy) throws DataAccessException,IAMException{
      // Inserts a MyAppUsers row without looking for an existing membership; addOrUpdateMyAppUsers
      // is the upserting form.
      DataObject myAppUserDO = DataAccess.constructDataObject();
      Long profileId = getProfileId(profileName, appId, sharedBy);
      if(profileId == null)
        profileId = getFirstProfileId(appId, sharedBy);
      Long roleId = getRoleId(roleName, appId, sharedBy);
      if(roleId == null)
        roleId = getFirstRoleId(appId, sharedBy);
      Row myAppUserRow = new Row("MyAppUsers");
      myAppUserRow.set("USER_ID", userId);
      myAppUserRow.set("APPLICATION_ID", appId);
      myAppUserRow.set("STATUS", status);
      myAppUserRow.set("ROLE_ID", roleId);
      myAppUserRow.set("PROFILE_ID", profileId);
      myAppUserDO.addRow(myAppUserRow);
      if(sharedBy != null) {
          AppCreatorUtil.getPersistence(sharedBy).add(myAppUserDO);
      }
      else {
        AppCreatorUtil.getPersistence().add(myAppUserDO);
      }
  }
  /**
   * Adds a record for the user in the MYAPPUSERS table with the corresponding
   * profile and roleId, or updates the profile and roleId of the existing
   * record for the user in that application.
   * 
   * @param userId
   * @param appId
   * @param appName
   * @param roleName
   * @param profileName
   * @param status
   * @param sharedBy
   * @throws DataAccessException
   * @throws IAMException
   */
  public static void addOrUpdateMyAppUsers(Long userId, Long appId, String appName, String roleName, String profileName, String status,String sharedBy) throws DataAccessException, IAMException {
    Persistence persistence = null;
    if(sharedBy != null){
      persistence = AppCreatorUtil.getPersistence(sharedBy);
    }
    else{
      persistence = AppCreatorUtil.getPersistence();
    }    
    // Same name-to-id resolution and fallback as addAppUser, so an unknown name silently picks the
    // first profile or role.
    Long profileId = getProfileId(profileName, appId, sharedBy);
    if (profileId == null) {
      profileId = getFirstProfileId(appId, sharedBy);
    }
    Long roleId = getRoleId(roleName, appId, sharedBy);
    if (roleId == null) {
      roleId = getFirstRoleId(appId, sharedBy);
    }
    SelectQuery myAppUsersSelectQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
    myAppUsersSelectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"));
    Criteria userIdCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), (userId), 0);
    Criteria appIdCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), (appId), 0);
    Criteria myAppUsersCriteria = userIdCriteria.and(appIdCriteria);
    myAppUsersSelectQuery.setCriteria(myAppUsersCriteria);
    DataObject myAppUsersDataObject = persistence.get(myAppUsersSelectQuery);
    // A null or empty result means no membership yet, so a full row including status is inserted.
    if ((myAppUsersDataObject == null) || myAppUsersDataObject.isEmpty()) {
      DataObject myAppUserDO = DataAccess.constructDataObject();
      Row myAppUserRow = new Row("MyAppUsers");
      myAppUserRow.set("USER_ID", userId);
      myAppUserRow.set("APPLICATION_ID", appId);
      myAppUserRow.set("STATUS", status);
      myAppUserRow.set("ROLE_ID", roleId);
      myAppUserRow.set("PROFILE_ID", profileId);
      myAppUserDO.addRow(myAppUserRow);
      persistence.add(myAppUserDO);
    }
    else {
      // An existing membership keeps its STATUS, and only profile and role are replaced.
      // addOrUpdateAppUser, by contrast, also overwrites the status.
      Row myAppUsersRow = myAppUsersDataObject.getFirstRow("MyAppUsers");
      myAppUsersRow.set("PROFILE_ID", profileId);
      myAppUsersRow.set("ROLE_ID", roleId);
      myAppUsersDataObject.updateRow(myAppUsersRow);
      persistence.update(myAppUsersDataObject);
    }
  }
  /**
   * Returns the id of the first profile the application's meta yields, or null when the app has
   * none or the lookup throws. The order is whatever the meta iterator provides.
   */
  private static Long getFirstProfileId(Long appId, String sharedBy){
    try{
      Iterator<Profiles> profIter;
      if(sharedBy == null){
        profIter = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource().getProfileEntities();
      }
      else{
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
        profIter = zohoCreatorBean.getProfileEntities(appId);
      }
      if(!profIter.hasNext()){
        return null;
      }
      return profIter.next().getProfileId();
    }
    catch(Exception e){
      LOGGER.log(Level.SEVERE, "Exception while getting Top Profile for AppId "+appId+":::"+e.getMessage());
    }
    return null;
  }

  /**
   * Role counterpart of getFirstProfileId, with the same null results for an empty iterator or an
   * error.
   */
  private static Long getFirstRoleId(Long appId, String sharedBy){
    try{
      Iterator<Roles> rolesIter;
      if(sharedBy == null){
        rolesIter = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource().getRoleEntities();
      }
      else{
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
        rolesIter = zohoCreatorBean.getRoleEntities(appId);
      }
      if(!rolesIter.hasNext()){
        return null;
      }
      return rolesIter.next().getRoleId();
    }
    catch(Exception e){
      LOGGER.log(Level.SEVERE, "Exception while getting Top Role for AppId "+appId+":::"+e.getMessage());
    }
    return null;
  }

  /**
   * Returns the application's primary role from meta, or the root role from the sharedBy bean;
   * null when the lookup throws.
   */
  public static Roles getRootRoleEntity(Long appId, String sharedBy){
    try{
      if(sharedBy == null){
        return MetaManagerBeanImpl.getInstance().getApplication(appId).getResource().getPrimaryRole();
      }
      ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
      return zohoCreatorBean.getRootRoleEntity(appId);
    }
    catch(Exception e){
      LOGGER.log(Level.SEVERE, "Exception while getting Top role for AppId "+appId+":::"+e.getMessage());
    }
    return null;
  }
private static void addOrUpdateAppInfoProps(String sharedBy, Long appId, String[] propNames, String[] propValues) throws Exception{
    Persistence pers = null;
    if(sharedBy == null){
      pers = AppCreatorUtil.getPersistence();
    }
    else{
     pers = AppCreatorUtil.getPersistence(sharedBy);
    }
    Criteria criteria = new Criteria(new Column("APPLICATION_INFO_PROPERTIES","APP_ID"),appId,0);
    criteria = criteria.and(new Criteria(new Column("APPLICATION_INFO_PROPERTIES","PROP_NAME"),propNames,8));
    DataObject dobj = pers.get("APPLICATION_INFO_PROPERTIES",criteria);
    for(int i=0;i<propNames.length;i++){
      String propName = propNames[i];
      Row propsRow = dobj.getRow("APPLICATION_INFO_PROPERTIES",new Criteria(new Column("APPLICATION_INFO_PROPERTIES","PROP_NAME"),propName,0));
      if(propsRow == null){
        propsRow = new Row("APPLICATION_INFO_PROPERTIES");
        propsRow.set("APP_ID",appId);
        propsRow.set("PROP_NAME",propName);
        propsRow.set("PROP_VALUE",propValues[i]);
        dobj.addRow(propsRow);
      }
      else{
        propsRow.set("PROP_VALUE",propValues[i]);
        dobj.updateRow(propsRow);
      }
    }
    pers.update(dobj);
}
/**
 * Reports whether the new share module is on for the account. When it is, application property 520
 * is set to "true" for the app. Any error is logged and the flag as read so far is returned, which
 * is false if the lookup itself failed.
 */
public static boolean populateC5ShareAppEntries(Long appId,String sharedBy) throws DataAccessException{
    ZCAccount account = null;
    boolean isnewsharemodule = false;
    try{
    	if(sharedBy != null) {
    		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
    		isnewsharemodule = zohoCreatorBean.isNewShareModuleEnabled();
    	}
    	else {
    		isnewsharemodule = FeatureStatusUtil.isNewShareModuleEnabled(); 
    	}
      
      if(isnewsharemodule){
        if(sharedBy != null){
          ApplicationProperties.addOrUpdateAppProperty(Long.parseLong(sharedBy),appId,520,"true"); 
        }
        else{
        ApplicationProperties.addOrUpdateAppProperty(null,appId,520,"true");
        }
      }
    }
    catch(Exception e){
      LOGGER.log(Level.SEVERE,"Exception",e);
    }
    return isnewsharemodule;
  }
/**
   * @param appId
   * @param loginUserId
   * @throws DataAccessException
   */
  public static void populateDefaultTeamsAndRoles(Long appId,Long loginUserId) throws DataAccessException {
		// Shortcut with no JSON and the current account, so the fixed default profiles and roles
		// are created.
		populateDefaultTeamsAndRoles(appId,loginUserId, null);
  }
  
  public static void populateDefaultTeamsAndRoles(Long appId,Long loginUserId, String dataJSON) throws DataAccessException {
	  // Shortcut that keeps the given JSON and targets the current account.
	  populateDefaultTeamsAndRoles(appId,loginUserId, dataJSON, null);
  }

    /**
     * Creates the default profiles and roles of a new application, or those described by dataJSON,
     * in one data object written by one add. The share module flag and the predefined checks are
     * read first; if that read throws, every flag stays false and the User-profile defaults are
     * built. Afterwards, for space type 3 only, a default profile id and role id are stored as
     * application properties 1205 and 1206.
     */
    public static void populateDefaultTeamsAndRoles(Long appId,Long loginUserId,String dataJSON,String sharedBy) throws DataAccessException
    {
        ZCApplication zcapp = null;
        boolean isnewsharemodule = false;
        boolean hasPredefinedProfiles = false;
        boolean hasPredefinedRoles = false;
        ZCAppResource zcAppResource = null;
        ZohoCreatorBean zohoCreatorBean = null;
        try{
            // Besides returning the flag, this call also records property 520 on the app when the
            // new share module is on.
            isnewsharemodule = populateC5ShareAppEntries(appId,sharedBy);
            if(sharedBy != null){
                zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
                zcapp = zohoCreatorBean.getApplication(appId);
                hasPredefinedProfiles = zohoCreatorBean.hasPredefinedProfiles(appId);
                hasPredefinedRoles = zohoCreatorBean.hasPredefinedRoles(appId);
            }else{
                zcapp = MetaManagerBeanImpl.getInstance().getApplication(appId);
                zcAppResource = zcapp.getResource();
                // A missing app resource counts as having no predefined profiles or roles, so the
                // defaults are created.
                hasPredefinedProfiles = zcAppResource != null ? zcAppResource.hasPredefinedProfiles() : (Boolean.FALSE);
                hasPredefinedRoles = zcAppResource != null ? zcAppResource.hasPredefinedRoles() : (Boolean.FALSE);
            }
        }
        catch(Exception e){
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        DataObject dobj  = DataAccess.constructDataObject();
        Long currentTimeSec = System.currentTimeMillis();
        // A null dataJSON builds the fixed defaults. Any JSON replaces them and ignores the
        // predefined checks.
        if(dataJSON == null){
            if(!hasPredefinedProfiles){
                Row profileRow = new Row("Profiles");
                profileRow.set("APPLICATION_ID", appId);
                profileRow.set("NAME", "Administrator");
                profileRow.set("DESCRIPTION", "This profile will have all the permissions.");
                profileRow.set("CREATED_BY", loginUserId);
                profileRow.set("MODIFIED_BY", loginUserId);
                profileRow.set("STATUS", "Active");
                profileRow.set("PERMISSIONS", 1);
                profileRow.set("CREATED_DATETIME", currentTimeSec);
                profileRow.set("MODIFIED_DATETIME", currentTimeSec);
                profileRow.set("LINK_NAME", "Administrator");
                dobj.addRow(profileRow);

                // Developer is the TYPE 3 profile that isAppDeveloper and getOrgDeveloperEmail
                // search for.
                Row devProfileRow = new Row("Profiles");
                devProfileRow.set("APPLICATION_ID", appId);
                devProfileRow.set("NAME", "Developer");
                devProfileRow.set("DESCRIPTION", "Developer Profile");
                devProfileRow.set("CREATED_BY", loginUserId);
                devProfileRow.set("MODIFIED_BY", loginUserId);
                devProfileRow.set("STATUS", "Active");
                devProfileRow.set("TYPE", 3);
                devProfileRow.set("CREATED_DATETIME", currentTimeSec);
                devProfileRow.set("MODIFIED_DATETIME", currentTimeSec);
                devProfileRow.set("LINK_NAME", "Developer");                
                dobj.addRow(devProfileRow);
                
                // Without the new share module, the third profile is User with per-form
                // permissions. With it, Read, Write and the TYPE 2 Customer profile are created
                // instead.
                if(!isnewsharemodule){
                    Row profileRow3 = new Row("Profiles");
                    profileRow3.set("APPLICATION_ID", appId);
                    profileRow3.set("NAME", "User");
                    profileRow3.set("DESCRIPTION", "This profile only have add and view permission.");
                    profileRow3.set("CREATED_BY", loginUserId);
                    profileRow3.set("MODIFIED_BY", loginUserId);
                    profileRow3.set("PERMISSIONS",  Integer.toHexString(ProfileConstants.CUSTOM_PROFILE));
                    profileRow3.set("STATUS", "Active");
                    profileRow3.set("CREATED_DATETIME", currentTimeSec);
                    profileRow3.set("MODIFIED_DATETIME", currentTimeSec);                
                    profileRow3.set("LINK_NAME", "User");                        
                    dobj.addRow(profileRow3);
                    try{
                        List<Form> forms = zcapp.getFormEntitiesList();
                        // The 0x27 mask is ORed with the search and all-fields-visibility bits and
                        // stored as hex. Each form of the app gets a Profile_Components row
                        // carrying it.
                        Integer permission = 0x27 | ProfileConstants.SEARCH_RECORD | ProfileConstants.ALL_FIELDS_VISIBILITY;
                        for(Form form : forms){
                            Row profileCompRow = new Row("Profile_Components");
                            // PROFILE_ID is read from the User row before anything is persisted.
                            // Both rows sit in the same data object and are written by the single
                            // add below.
                            profileCompRow.set("PROFILE_ID", profileRow3.get("PROFILE_ID"));
                            profileCompRow.set("PERMISSIONS",  Integer.toHexString(permission));
                            profileCompRow.set("PAGE_COMPONENT_ID", form.getFormId());
                            dobj.addRow(profileCompRow);
                        }
                    }catch(Exception ex){
                        LOGGER.log(Level.SEVERE, "Exception", ex);
                    }
                }else{
                    profileRow = new Row("Profiles");
                    profileRow.set("APPLICATION_ID", appId);
                    profileRow.set("NAME", "Read");
                    profileRow.set("DESCRIPTION", "This profile will have read permission for all components");
                    profileRow.set("CREATED_BY", loginUserId);
                    profileRow.set("MODIFIED_BY", loginUserId);
                    profileRow.set("STATUS", "Active");
                    profileRow.set("PERMISSIONS", 1);
                    profileRow.set("CREATED_DATETIME", currentTimeSec);
                    profileRow.set("MODIFIED_DATETIME", currentTimeSec);
                    profileRow.set("LINK_NAME", "Read");
                    dobj.addRow(profileRow);

                    profileRow = new Row("Profiles");
                    profileRow.set("APPLICATION_ID", appId);
                    profileRow.set("NAME", "Write");
                    profileRow.set("DESCRIPTION", "This profile will have write permission for all components");
                    profileRow.set("CREATED_BY", loginUserId);
                    profileRow.set("MODIFIED_BY", loginUserId);
                    profileRow.set("STATUS", "Active");
                    profileRow.set("PERMISSIONS", 1);
                    profileRow.set("CREATED_DATETIME", currentTimeSec);
                    profileRow.set("MODIFIED_DATETIME", currentTimeSec);
                    profileRow.set("LINK_NAME", "Write");
                    dobj.addRow(profileRow);
 
                    profileRow = new Row("Profiles");
                    profileRow.set("APPLICATION_ID", appId);
                    profileRow.set("NAME", "Customer");
                    profileRow.set("DESCRIPTION", "This is the default profile having only add and view permission.");
                    profileRow.set("CREATED_BY", loginUserId);
                    profileRow.set("MODIFIED_BY", loginUserId);
                    profileRow.set("STATUS", "Active");
                    profileRow.set("PERMISSIONS", ProfileConstants.DEFAULT_PROFILE);
                    profileRow.set("TYPE", 2);
                    profileRow.set("CREATED_DATETIME", currentTimeSec);
                    profileRow.set("MODIFIED_DATETIME", currentTimeSec);
                    profileRow.set("LINK_NAME", "Customer");                    
                    dobj.addRow(profileRow);
                }
            }
            // CEO is created whenever roles are not predefined. Manager and Employee are chained
            // under it only without the new share module.
            if(!hasPredefinedRoles){
                Row roleRow = new Row("Roles");
                roleRow.set("APPLICATION_ID", appId);
                roleRow.set("NAME", "CEO");
                roleRow.set("LINK_NAME", "CEO");
                roleRow.set("DESCRIPTION", "User belonging to this role can access data of all other users.");
                roleRow.set("CREATED_BY", loginUserId);
                roleRow.set("MODIFIED_BY", loginUserId);
                roleRow.set("LEVEL", "1");
                roleRow.set("CREATED_DATETIME", currentTimeSec);
                roleRow.set("MODIFIED_DATETIME", currentTimeSec);
                dobj.addRow(roleRow);
                if(!isnewsharemodule){
                    Row roleRow2 = new Row("Roles");
                    roleRow2.set("APPLICATION_ID", appId);
                    roleRow2.set("NAME", "Manager");
                    roleRow2.set("DESCRIPTION", "Users belonging to this role cannot see admin role users data.");
                    roleRow2.set("CREATED_BY", loginUserId);
                    roleRow2.set("MODIFIED_BY", loginUserId);
                    // PARENT_ROLE_ID comes from the unsaved CEO row in the same data object, and
                    // LEVEL records the chain as "1", "1|1", "1|1|1".
                    roleRow2.set("PARENT_ROLE_ID", roleRow.get("ROLE_ID"));
                    roleRow2.set("LEVEL", "1|1");
                    roleRow2.set("CREATED_DATETIME", currentTimeSec);
                    roleRow2.set("MODIFIED_DATETIME", currentTimeSec);
                    dobj.addRow(roleRow2);
                    Row roleRow3 = new Row("Roles");
                    roleRow3.set("APPLICATION_ID", appId);
                    roleRow3.set("NAME", "Employee");
                    roleRow3.set("DESCRIPTION", "Reports to Manager");
                    roleRow3.set("CREATED_BY", loginUserId);
                    roleRow3.set("MODIFIED_BY", loginUserId);
                    roleRow3.set("PARENT_ROLE_ID", roleRow2.get("ROLE_ID"));
                    roleRow3.set("LEVEL", "1|1|1");
                    roleRow3.set("CREATED_DATETIME", currentTimeSec);
                    roleRow3.set("MODIFIED_DATETIME", currentTimeSec);
                    dobj.addRow(roleRow3);
                }
            }
        }else{
            try{
                JSONObject jsonObject = new JSONObject(dataJSON);
                Row row = null;
                JSONArray profileArray = new JSONArray(String.valueOf(jsonObject.get("profiles")));
                for(int i=0;i<profileArray.length();i++){
                    JSONObject jsonObj = profileArray.getJSONObject(i);
                    String name  = String.valueOf(jsonObj.get("name"));
                    String description  = String.valueOf(jsonObj.get("description"));
                    // Derive a link name from the profile name when it is not already a valid link name
                    String linkName=name;
                    // For example, "Sales Team" fails the pattern and becomes "salesteam": it is
                    // lower-cased, then every non-word character, spaces and dots included, is
                    // removed. "sales_1" already matches and is kept as it is.
                    if(!linkName.matches("^[a-z0-9_.]+$")){
                        linkName=linkName.toLowerCase().replaceAll("\\W","");
                    }
                    // JSON profiles get no STATUS, PERMISSIONS or TYPE here, unlike the fixed
                    // defaults above.
                    row = new Row("Profiles");
                    row.set("APPLICATION_ID",appId);
                    row.set("NAME",name);
                    row.set("LINK_NAME",linkName);
                    row.set("DESCRIPTION",description);
                    row.set("CREATED_BY", loginUserId);
                    row.set("MODIFIED_BY", loginUserId);
                    row.set("CREATED_DATETIME",currentTimeSec);
                    row.set("MODIFIED_DATETIME",currentTimeSec);
                    dobj.addRow(row);
                }
                JSONArray roleArray = new JSONArray(String.valueOf(jsonObject.get("roles")));
                for(int i=0;i<roleArray.length();i++){
                    JSONObject jsonObj = roleArray.getJSONObject(i);
                    String name  = String.valueOf(jsonObj.get("name"));
                    // Roles take their link name from the JSON as given, with no cleaning, unlike
                    // profiles.
                    String linkName  = String.valueOf(jsonObj.get("linkName"));
                    String description  = String.valueOf(jsonObj.get("description"));
                    String parentName  = String.valueOf(jsonObj.get("parentName"));
                    Row roleRow = new Row("Roles");
                    roleRow.set("APPLICATION_ID", appId);
                    roleRow.set("NAME", name);
                    roleRow.set("LINK_NAME", linkName);
                    roleRow.set("DESCRIPTION", description);
                    roleRow.set("CREATED_BY", loginUserId);
                    roleRow.set("MODIFIED_BY", loginUserId);
                    roleRow.set("CREATED_DATETIME", currentTimeSec);
                    roleRow.set("MODIFIED_DATETIME", currentTimeSec);

                    // The parent is looked up by LINK_NAME among roles already in this data
                    // object, so a parent must come earlier in the roles array. An unknown
                    // parentName makes the role a root with LEVEL "1".
                    Criteria criteria = new Criteria(new Column("Roles", "LINK_NAME"), parentName, 0);
                    criteria = criteria.and(new Criteria(new Column("Roles", "APPLICATION_ID"), appId, 0));
                    Row parentRow = dobj.getRow("Roles", criteria);
                    if(parentRow != null){
                        roleRow.set("PARENT_ROLE_ID", parentRow.get("ROLE_ID"));
                        Criteria roleCrit = new Criteria(new Column("Roles", "PARENT_ROLE_ID"), parentRow.get("ROLE_ID"), 0);
                        Iterator<Row> rows = dobj.getRows("Roles", roleCrit);
                        String parentLevel = (String)parentRow.get("LEVEL");
                        // Siblings are counted before the new row is added. With parent level "1"
                        // and two existing children, the new role gets "1|3".
                        Integer siblingsCount = IteratorUtils.toList(rows).size();
                        roleRow.set("LEVEL", parentLevel+"|"+(siblingsCount.intValue()+1));
                    }
                    else{
                        roleRow.set("LEVEL", "1");
                    }
                    dobj.addRow(roleRow);
                }
            }catch(Exception ex){
                // A JSON error stops the parsing, but the rows built before it are still added
                // below.
                LOGGER.log(Level.SEVERE, "Exception", ex);
            }
        }
        // The add runs outside the try blocks, so a DataAccessException here reaches the caller.
        if(sharedBy != null){
            AppCreatorUtil.getPersistence(sharedBy).add(dobj);
        }else{
            AppCreatorUtil.getPersistence().add(dobj);
        }
        try{
            // Space type 3 is the same type for which updateProfileForPlatformAccount refuses
            // share tasks. Errors in this whole block are only logged.
            int spaceType = sharedBy != null? SpaceUtil.getSpaceType(Long.valueOf(sharedBy)) : SpaceUtil.getSpaceType(AppCreatorUtil.getZohoSpaceId());
            if(spaceType == 3){
                if(isnewsharemodule){
                    // The Add & Read profile is written by a second, separate add, after the main
                    // batch.
                    DataObject dobjForProfilePersist = new WritableDataObject();
                    Row profileRow3 = new Row("Profiles");
                    profileRow3.set("APPLICATION_ID", appId);
                    profileRow3.set("NAME", "Add & Read");
                    profileRow3.set("DESCRIPTION", "This profile will have access and read permissions for all components");
                    profileRow3.set("CREATED_BY", loginUserId);
                    profileRow3.set("MODIFIED_BY", loginUserId);
                    profileRow3.set("STATUS", "Active");
                    profileRow3.set("PERMISSIONS",  ProfileConstants.DEFAULT_PROFILE);
                    profileRow3.set("CREATED_DATETIME", currentTimeSec);
                    profileRow3.set("MODIFIED_DATETIME", currentTimeSec);
                    profileRow3.set("LINK_NAME", "Add & Read");
                    dobjForProfilePersist.addRow(profileRow3);

                    if(sharedBy != null){
                        AppCreatorUtil.getPersistence(sharedBy).add(dobjForProfilePersist);
                    }else{
                        AppCreatorUtil.getPersistence().add(dobjForProfilePersist);
                    }
                    LOGGER.log(Level.INFO, "CONNECT_DEFAULT_VAL :: Profile ADD_READ is created");
                }
                // The resource is fetched again here, after the inserts, and searched by name for
                // the default profile and role.
                zcAppResource = (sharedBy != null ) ? zohoCreatorBean.getResource(appId) : zcapp.getResource();
                Profiles profile = null;
                Roles role = null;
                if(isnewsharemodule){
                    // With the new share module, Add & Read is preferred and Read is the fallback;
                    // otherwise User is used, each looked up as a type 1 profile. The role is CEO
                    // or Employee to match.
                    profile = zcAppResource.getProfileEntity("Add & Read", 1);
                    profile = profile != null ? profile : zcAppResource.getProfileEntity("Read", 1);
                }
                else{
                    profile = zcAppResource.getProfileEntity("User", 1);
                }
                role = isnewsharemodule ? zcAppResource.getRoleEntity("CEO") : zcAppResource.getRoleEntity("Employee");
                Long profileId = profile != null ? profile.getProfileId().longValue() : 0L;
                Long roleId = role != null ? role.getRoleId().longValue() : 0L;
                LOGGER.log(Level.SEVERE, "CONNECT_DEFAULT_VAL :: Profile_Id- {0}, Role_Id - {1} ",new Object[]{profileId, roleId});
                // Both ids must be found; if either is missing, neither property is written.
                if( profileId != 0 && roleId != 0 ){
                    ApplicationProperties.addOrUpdateAppProperty(sharedBy != null ? Long.valueOf(sharedBy) : AppCreatorUtil.getZohoSpaceId(), appId, 1205, String.valueOf(profileId));
                    ApplicationProperties.addOrUpdateAppProperty(sharedBy != null ? Long.valueOf(sharedBy) : AppCreatorUtil.getZohoSpaceId(), appId, 1206, String.valueOf(roleId));
                }
            }
        }
        catch(Exception ex){
            LOGGER.log(Level.SEVERE, "CONNECT_DEFAULT_VAL :: Exception - ", ex);
        }
    
    }

    public static Long getProfileId(String name, Long appId) {
        // Shortcut that reads the current account's Profiles table.
        return getProfileId(name, appId, null);
    }
    
    /**
     * Returns the PROFILE_ID of a profile with this NAME in the application, taking the first row
     * when several match. Null means none matched or the read failed, and the add and upsert
     * methods treat it as unknown.
     */
    public static Long getProfileId(String name, Long appId, String sharedBy){
        try {
            SelectQuery selQry = new SelectQueryImpl(new Table("Profiles"));
            selQry.addSelectColumn(new Column(null, "*"));
            Criteria c = new Criteria(new Column("Profiles", "NAME"), name, 0);
            c = c.and(new Criteria(new Column("Profiles", "APPLICATION_ID"), appId, 0));

            selQry.setCriteria(c);
            Persistence persistence;
            if(sharedBy != null){
                persistence = AppCreatorUtil.getPersistence(sharedBy);
            }else{
                persistence = AppCreatorUtil.getPersistence();
            }
            DataObject dob = persistence.get(selQry);
            Row row = dob.getRow("Profiles");
            if (dob.isEmpty()) {
                return null;
            }
            row = dob.getRow("Profiles");
            return (Long) row.get("PROFILE_ID");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
            return null;
        }
    }

    public static Long getRoleId(String name, Long appId) {
        return getRoleId(name, appId, null);
    }
    
    /**
     * Role counterpart of getProfileId, returning ROLE_ID or null under the same rules.
     */
    public static Long getRoleId(String name, Long appId, String sharedBy){
        try {
            SelectQuery selQry = new SelectQueryImpl(new Table("Roles"));
            selQry.addSelectColumn(new Column(null, "*"));
            Criteria c = new Criteria(new Column("Roles", "NAME"), name, 0);
            c = c.and(new Criteria(new Column("Roles", "APPLICATION_ID"), appId, 0));

            selQry.setCriteria(c);
            Persistence persistence;
            if(sharedBy != null){
                persistence = AppCreatorUtil.getPersistence(sharedBy);
            }else{
                persistence = AppCreatorUtil.getPersistence();
            }
            DataObject dob = persistence.get(selQry);
            Row row = dob.getRow("Roles");
            if (dob.isEmpty()) {
                return null;
            }
            row = dob.getRow("Roles");
            return (Long) row.get("ROLE_ID");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
            return null;
        }
    }


    /**
     * zuid is parsed inside the try, so a non-numeric value is logged and answered false. The
     * membership status is not part of the test.
     */
    public static boolean isAppUser(String zuid, String appLinkName) {
        boolean isAppUser = false;
        try {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            query.addJoin(new Join("MyAppUsers", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
            Criteria ct = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
            ct = ct.and(new Criteria(new Column("MyUsers", "ZUID"), Long.parseLong(zuid), 0));
            query.setCriteria(ct);
            DataObject dob = AppCreatorUtil.getPersistence().get(query);
            if (!dob.isEmpty()) {
                isAppUser = true;
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return isAppUser;
    }

    /**
     * Returns one map per Administrator member of the application, keyed EmailId, UserName and
     * UserId, with EMAIL_ID also tested against ZC_EMAIL_IDS. Errors give an empty or partial
     * list.
     */
    public static List<HashMap> getAdminList(Long appId) {
        List<HashMap> adminList = new ArrayList<HashMap>();
        try {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            query.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1));
            Criteria ct = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0)
                    .and(ZCCriteria.get(new Column("Profiles", "NAME"), "Administrator", 0))
                    .and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
            query.setCriteria(ct);
            DataObject dob = AppCreatorUtil.getPersistence().get(query);
            Iterator<Row> iterator = dob.getRows("MyUsers");
            while (iterator.hasNext()) {
                Row row = iterator.next();
                HashMap userMap = new HashMap();
                userMap.put("EmailId", (String) row.get("EMAIL_ID"));
                userMap.put("UserName", (String) row.get("USER_NAME"));
                userMap.put("UserId", (Long) row.get("USER_ID"));
                adminList.add(userMap);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return adminList;
    }

    /**
     * Returns profileName and status of the ZUID's membership in the app named by link name. A
     * missing row ends in the catch and leaves the map empty or partly filled.
     */
    public static HashMap<String, String> getAppUserMap(String zuid, String appLinkName) {
        HashMap<String, String> appUserMap = new HashMap<> ();
        try
        {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));

            query.addJoin(new Join("MyUsers","MyAppUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},1));
            query.addJoin(new Join("MyAppUsers","WebApplication",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1));
            query.addJoin(new Join("MyAppUsers","Profiles",new String[]{"PROFILE_ID"},new String[]{"PROFILE_ID"},1));
            Criteria ct = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
            ct = ct.and(new Criteria(new Column("MyUsers", "ZUID"), Long.parseLong(zuid), 0));
            query.setCriteria(ct);
            DataObject dob = AppCreatorUtil.getPersistence().get(query);
            appUserMap.put("profileName", (String)dob.getRow("Profiles").get("NAME"));
            appUserMap.put("status", (String)dob.getRow("MyAppUsers").get("STATUS"));
        }
        catch(Exception e)
        {
            LOGGER.log(java.util.logging.Level.SEVERE, "Exception", e);
        }
        return appUserMap;
    }

    public static boolean isAppAdmin(String zuid, String appLinkName) {
        // Builds the application filter from the link name and delegates to the criteria form.
        return isAppAdmin(zuid, new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0));
    }

    public static boolean isAppAdmin(String zuid, Long appId) {
        // Builds the application filter from the id and delegates to the criteria form.
        return isAppAdmin(zuid, new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0));
    }

    /**
     * True when the ZUID holds a profile named Administrator in the application and both the
     * membership and the account user are Active. The caller's criteria supplies the application
     * filter. Errors, including a non-numeric zuid, answer false.
     */
    public static boolean isAppAdmin(String zuid, Criteria ct) {
        boolean isAppAdmin = false;
        try
        {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));

            query.addJoin(new Join("MyUsers","MyAppUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},1));
            query.addJoin(new Join("MyAppUsers","WebApplication",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1));
            query.addJoin(new Join("MyAppUsers","Profiles",new String[]{"PROFILE_ID"},new String[]{"PROFILE_ID"},1));
            ct = ct.and(new Criteria(new Column("MyUsers", "ZUID"), Long.parseLong(zuid), 0));
            ct = ct.and(new Criteria(new Column("Profiles", "NAME"), "Administrator", 0));
            ct = ct.and(new Criteria(new Column("MyAppUsers", "STATUS"), "Active", 0));
            ct = ct.and(new Criteria(new Column("MyUsers", "STATUS"), "Active", 0));
            query.setCriteria(ct);
            DataObject dob = AppCreatorUtil.getPersistence().get(query);
            if (!dob.isEmpty())
            {
                isAppAdmin = true;
            }
        }
        catch(Exception e)
        {
            LOGGER.log(java.util.logging.Level.SEVERE, "Exception", e);
        }
        return isAppAdmin;
    }

    /**
     * Maps each USER_ID to its PERMISSIONS string across the whole User_Permissions table. A later
     * row for the same user replaces an earlier one.
     */
    public static HashMap<Long, String> getAllUserPermissions() {
        HashMap<Long, String> allUserPermissionsMap = new HashMap<Long, String>();
        try
        {
            SelectQuery selQry = new SelectQueryImpl(new Table("User_Permissions"));
            selQry.addSelectColumn(new Column(null, "*"));

            DataObject dob = AppCreatorUtil.getPersistence().get(selQry);
            for (java.util.Iterator iter = dob.getRows("User_Permissions"); iter.hasNext();)
            {
                Row row = (Row) iter.next();
                Long userId = (Long) row.get("USER_ID");
                String permissions = (String) row.get("PERMISSIONS");
                allUserPermissionsMap.put(userId, permissions);
            }
        }
        catch (Exception e)
        {
            LOGGER.log(java.util.logging.Level.SEVERE, "Exception", e);
        }
        return allUserPermissionsMap;
    }

    public static void removePermissions(Long profileId, List<Long> componentIdsList) throws DataAccessException
    {
        // Deletes the profile's Profile_Components rows for the listed component ids, in one
        // delete. Exceptions go to the caller.
        Criteria cr = new Criteria(new Column("Profile_Components", "PROFILE_ID"), profileId, 0);
        cr = cr.and(new Criteria(new Column("Profile_Components","PAGE_COMPONENT_ID"), componentIdsList.toArray(), 8));
        AppCreatorUtil.getPersistence().delete(cr);
    }
    public static boolean isAppDeveloper(String zuid, String appLinkName, String sharedBy) {
        // Link name form for an account chosen by sharedBy.
        return isAppDeveloper(zuid, new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0), sharedBy);
    }

    public static boolean isAppDeveloper(String zuid, String appLinkName) {
        return isAppDeveloper(zuid, new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0), null);
    }

    public static boolean isAppDeveloper(String zuid, Long appId) {
        return isAppDeveloper(zuid, new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0), null);
    }

    /**
     * A developer here is a member with a TYPE 3 profile, the type of the default Developer
     * profile, with both statuses Active. sharedBy picks the persistence, and errors are logged at
     * INFO and answered false.
     */
    public static boolean isAppDeveloper(String zuid, Criteria ct, String sharedBy) {
        boolean isAppDeveloper = false;
        try
        {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));

            query.addJoin(new Join("MyUsers","MyAppUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},1));
            query.addJoin(new Join("MyAppUsers","WebApplication",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1));
            query.addJoin(new Join("MyAppUsers","Profiles",new String[]{"PROFILE_ID"},new String[]{"PROFILE_ID"},1));
            ct = ct.and(new Criteria(new Column("MyUsers", "ZUID"), Long.parseLong(zuid), 0));
            ct = ct.and(new Criteria(new Column("Profiles", "TYPE"), Integer.valueOf(3), 0));
            ct = ct.and(new Criteria(new Column("MyAppUsers", "STATUS"), "Active", 0));
            ct = ct.and(new Criteria(new Column("MyUsers", "STATUS"), "Active", 0));
            query.setCriteria(ct);
            DataObject dob = sharedBy != null ? AppCreatorUtil.getPersistence(sharedBy).get(query) : AppCreatorUtil.getPersistence().get(query);
            if (!dob.isEmpty())
            {
                isAppDeveloper = true;
            }
        }
        catch(Exception e)
        {
            LOGGER.log(java.util.logging.Level.INFO, e.getMessage(), e);
        }
        return isAppDeveloper;
    }

    /**
     * Returns the email of the first Active TYPE 3 member of the application, or the empty string
     * when there is none or the query fails.
     */
    public static String getOrgDeveloperEmail(Long appId)
    {
        String emailId = "";
        try
        {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));

            query.addJoin(new Join("MyUsers","MyAppUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},1));
            query.addJoin(new Join("MyAppUsers","WebApplication",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1));
            query.addJoin(new Join("MyAppUsers","Profiles",new String[]{"PROFILE_ID"},new String[]{"PROFILE_ID"},1));
            Criteria ct = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0);
            ct = ct.and(new Criteria(new Column("Profiles", "TYPE"), Integer.valueOf(3), 0));
            ct = ct.and(new Criteria(new Column("MyAppUsers", "STATUS"), "Active", 0));
            ct = ct.and(new Criteria(new Column("MyUsers", "STATUS"), "Active", 0));
            query.setCriteria(ct);
            // Read through CreatorDataAccess as a data set, closed by try-with-resources after the
            // first row.
            try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
                if (zcDataSet.next())
                {
                    emailId = (String)zcDataSet.getValue("EMAIL_ID");
                }
            }
        }
        catch(Exception ex)
        {
            LOGGER.log(java.util.logging.Level.SEVERE, "Exception", ex);
        }
        return emailId;
    }

    /**
     * Expects a data object shaped like the result of getPublicViews, holding Sub_View,
     * Page_Component and User_Components rows. A view is listed when no User_Components row links
     * it to the public user. Each entry holds Id, Name and DisplayName.
     */
    public static List getPublicNonSharedViews(DataObject dobj) throws DataAccessException
    {
        List returnList = new ArrayList();
        Long publicUserId = AppCreatorAuthUtil.getPublicUserID();
        for(Iterator itr = dobj.getRows("Sub_View");itr.hasNext();)
        {
            Row svRow = (Row)itr.next();
            // getRow with a row argument follows the relation from the sub view to its
            // Page_Component inside the same data object, without a query.
            Row pageCompRow = dobj.getRow("Page_Component", svRow);
            Criteria criteria = new Criteria(new Column("User_Components","PAGE_COMPONENT_ID"), pageCompRow.get("PAGE_COMPONENT_ID"), 0);
            criteria = criteria.and(new Criteria(new Column("User_Components","USER_ID"), publicUserId, 0));
            Row userComponentsRow = dobj.getRow("User_Components", criteria);
            if(userComponentsRow == null)
            {
                HashMap viewDetailsMap = new HashMap();
                viewDetailsMap.put("Id",pageCompRow.get("PAGE_COMPONENT_ID"));
                viewDetailsMap.put("Name",pageCompRow.get("COMPONENT_NAME"));
                viewDetailsMap.put("DisplayName",pageCompRow.get("DISPLAY_NAME"));
                returnList.add(viewDetailsMap);
            }
        }
        return returnList;
    }

    /**
     * Mirror of getPublicNonSharedViews over the same data object: it lists the views that do have
     * a User_Components row for the public user.
     */
    public static List getPublicSharedViews(DataObject dobj) throws DataAccessException
    {
        List returnList = new ArrayList();
        Long publicUserId = AppCreatorAuthUtil.getPublicUserID();
        for(Iterator itr = dobj.getRows("Sub_View");itr.hasNext();)
        {
            Row svRow = (Row)itr.next();
            Row pageCompRow = dobj.getRow("Page_Component", svRow);
            Criteria criteria = new Criteria(new Column("User_Components","PAGE_COMPONENT_ID"), pageCompRow.get("PAGE_COMPONENT_ID"), 0);
            criteria = criteria.and(new Criteria(new Column("User_Components","USER_ID"), publicUserId, 0));
            Row userComponentsRow = dobj.getRow("User_Components", criteria);
            if(userComponentsRow != null)
            {
                HashMap viewDetailsMap = new HashMap();
                viewDetailsMap.put("Id",pageCompRow.get("PAGE_COMPONENT_ID"));
                viewDetailsMap.put("Name",pageCompRow.get("COMPONENT_NAME"));
                viewDetailsMap.put("DisplayName",pageCompRow.get("DISPLAY_NAME"));
                returnList.add(viewDetailsMap);
            }
        }
        return returnList;
    }

    /**
     * Loads the form's sub views with their page component and user component rows, ordered by the
     * page component sequence number. This is the shape the two public view filters read.
     */
    public static DataObject getPublicViews(Long formId) throws DataAccessException
    {
        new ArrayList<>();

        Table table = new Table("AppCreator_Views");

        SelectQueryImpl selectQuery = new SelectQueryImpl(table);

        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.addSortColumn(new SortColumn("Page_Component","SEQUENCE_NUMBER",true));

        String[] baseTableColumns = {"VIEW_ID"};
        String[] referencedTableColumns = {"VIEW_ID"};

        Join join = new Join("AppCreator_Views","Sub_View",baseTableColumns,referencedTableColumns,1);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"VIEW_ID"};
        referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};

        join = new Join("Sub_View","Page_Component",baseTableColumns,referencedTableColumns,1);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
        referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};

        join = new Join("Page_Component","User_Components", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);

        Criteria ct = new Criteria(new Column("Sub_View", "FORM_ID"), formId, 0);
        selectQuery.setCriteria(ct);

        return AppCreatorUtil.getCachedPer().get(selectQuery);

    }

    /**
     * Loads report views of the given forms with their User_Components rows, joining
     * User_Components twice: once on the view, and once, under the alias usercomponentsalias, on
     * the backing report. App owners get every sub view of the forms; other users get a filtered
     * set.
     */
    public static DataObject getComponents(List<Long> componentIdsList, Long userId, boolean isAppOwner) throws Exception
    {
        Table table = new Table("AppCreator_Views");

        SelectQueryImpl selectQuery = new SelectQueryImpl(table);

        selectQuery.addSelectColumn(new Column(null, "*"));

        String[] baseTableColumns = {"VIEW_ID"};
        String[] referencedTableColumns = {"VIEW_ID"};

        Join join = new Join("AppCreator_Views","Sub_View",baseTableColumns,referencedTableColumns,1);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"VIEW_ID"};
        referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};

        join = new Join("Sub_View","ZCComp_Vs_ReportsTable",baseTableColumns,referencedTableColumns,1);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"ZC_TABLE_ID"};
        referencedTableColumns = new String[]{"BASED_ON"};

        join = new Join("ZCComp_Vs_ReportsTable","AppCreator_Reports",baseTableColumns,referencedTableColumns,1);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"VIEW_ID"};
        referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};

        join = new Join("AppCreator_Views","User_Components", baseTableColumns, referencedTableColumns,1);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"ZC_REPORT_ID"};
        referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};

        // second join on User_Components, aliased so report-level permissions can be checked separately
        join = new Join("AppCreator_Reports","User_Components", baseTableColumns, referencedTableColumns,
                "AppCreator_Reports", "usercomponentsalias", 1);
        selectQuery.addJoin(join);

        if(!isAppOwner)
        {
            Criteria ct = new Criteria(new Column("User_Components","USER_ID"), userId, 0);
            ct = ct.or(new Criteria(new Column("usercomponentsalias","USER_ID"), userId, 0));
            // The app-wide grant is added unless the login ZUID is the string "-100".
            if(!AppCreatorUtil.getLoginUserZuid().equals("-100"))
            {
                // Portal users also match rows granted to the app customer id; other users match
                // rows granted to the app user id.
                if(ClientPortalUtil.isPortalUser(userId)){
                    ct = ct.or(new Criteria(new Column("User_Components","USER_ID"), AppCreatorAuthUtil.getAppCustomerId(), 0));
                    ct = ct.or(new Criteria(new Column("usercomponentsalias","USER_ID"), AppCreatorAuthUtil.getAppCustomerId(), 0));
                }
                else {
                    ct = ct.or(new Criteria(new Column("User_Components","USER_ID"), AppCreatorAuthUtil.getAppUserId(), 0));
                    ct = ct.or(new Criteria(new Column("usercomponentsalias","USER_ID"), AppCreatorAuthUtil.getAppUserId(), 0));
                }
            }

            // For non-owners, only sub views whose VIEW_ORDER is 1 are kept, and the user filter
            // is ANDed with the form filter.
            Criteria ct2 = new Criteria(new Column("Sub_View", "FORM_ID"), componentIdsList.toArray(), 8);
            ct2 = ct2.and(new Criteria(new Column("Sub_View", "VIEW_ORDER"), 1, 0));
            ct = ct.and(ct2);
            selectQuery.setCriteria(ct);
        }
        else {
            selectQuery.setCriteria(new Criteria(new Column("Sub_View", "FORM_ID"), componentIdsList.toArray(), 8));
        }

        // Read through the cached persistence; getPageDetailsForApp merges this result into its
        // copy of the app details.
        return AppCreatorUtil.getCachedPer().get(selectQuery);
    }
    
    public static Boolean isAppUserPresent(String appLinkName, String emailId, boolean isPortal) throws Exception
    {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            // Portal lookups may map one email to several user ids, and each one is tried. The org
            // lookup yields a single id wrapped in a list.
            List<Long> userIds = isPortal ? ZCAccountUsers.getInstance().getUserIdFromEmailidForPortal(emailId) : Arrays.asList(ZCAccountUsers.getInstance().getUserIdFromEmailid(emailId));
            if(userIds != null && !userIds.isEmpty()){
                ZCApplication zcApplication = mmb.getApplication(appLinkName);
                ZCAppResource zcAppResource = zcApplication.getResource();
                for (Long userId : userIds) {
                    // A user counts only when the app membership is active and the account user's
                    // status is Active.
                    if (zcAppResource.isUserActive(userId) && ("Active").equals(ZCAccountUsers.getInstance().getMyUserEntity(userId).getStatus())){
                        Long profileId = zcAppResource.getProfileId(userId);
                        Profiles profile = zcAppResource.getProfileEntity(profileId);
                        // The profile type must match the side asked for: TYPE 2 for portal, any
                        // other type for org users.
                        if((isPortal && profile.getType().intValue() == 2) || (!isPortal && profile.getType().intValue() != 2))
                            return true;
                    }
                }
            }
            return false;
    }
    
     /**
      * Same tests as isAppUserPresent, returning the matching profile instead of true, or null
      * when no id qualifies.
      */
     public static Profiles getAppUserProfile(String appLinkName, String emailId, boolean isPortal) throws Exception
    {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            List<Long> userIds = isPortal ? ZCAccountUsers.getInstance().getUserIdFromEmailidForPortal(emailId) : Arrays.asList(ZCAccountUsers.getInstance().getUserIdFromEmailid(emailId));
            if(userIds != null && !userIds.isEmpty()){
                ZCApplication zcApplication = mmb.getApplication(appLinkName);
                ZCAppResource zcAppResource = zcApplication.getResource();
                for (Long userId : userIds) {
                    if (zcAppResource.isUserActive(userId) && ("Active").equals(ZCAccountUsers.getInstance().getMyUserEntity(userId).getStatus())){
                        Long profileId = zcAppResource.getProfileId(userId);
                        Profiles profile = zcAppResource.getProfileEntity(profileId);
                        if((isPortal && profile.getType().intValue() == 2) || (!isPortal && profile.getType().intValue() != 2))
                            return profile;
                    }
                }
            }
            return null;
    }

    public static DataObject getAppDetails(String appLinkName, String emailId, boolean isPortal) throws MissingMetaObjectException, Exception
    {
        
        // Loads the application's layout only when isAppUserPresent accepts the email; otherwise,
        // or when nothing loads, an empty WritableDataObject is returned.
        if(isAppUserPresent(appLinkName, emailId, isPortal))
        {
            Table table = new Table("WebApplication");

            SelectQueryImpl  selectQuery = new SelectQueryImpl (table);

            selectQuery.addSelectColumn(new Column(null, "*"));
            // Tabs are ordered by their sequence, and components within them by theirs, which
            // fixes the page and component order in getPageDetailsForApp.
            selectQuery.addSortColumn(new SortColumn(new Column("Tab_Layout", "SEQUENCE_NUMBER"), true));
            selectQuery.addSortColumn(new SortColumn("Page_Component","SEQUENCE_NUMBER",true));

            String[] baseTableColumns = {"LAYOUT_ID"};
            String[] referencedTableColumns = {"LAYOUT_ID"};

            Join join = new Join("WebApplication","Layout",baseTableColumns,referencedTableColumns,2);
            selectQuery.addJoin(join);

            baseTableColumns = new String[]{"LAYOUT_ID"};
            referencedTableColumns = new String[]{"LAYOUT_ID"};

            join = new Join("Layout","Tab_Layout",baseTableColumns,referencedTableColumns,2);
            selectQuery.addJoin(join);

            baseTableColumns = new String[]{"PAGE_ID"};
            referencedTableColumns = new String[]{"PAGE_ID"};
            join = new Join("Tab_Layout","Application_Page",baseTableColumns,referencedTableColumns,2);
            selectQuery.addJoin(join);

            baseTableColumns = new String[]{"PAGE_ID"};
            referencedTableColumns = new String[]{"PAGE_ID"};
            join = new Join("Application_Page","Page_Component",baseTableColumns,referencedTableColumns,2);
            selectQuery.addJoin(join);

            baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
            referencedTableColumns = new String[]{"HTML_PAGE_ID"};
            // The form, HTML page, ZC page and workflow page joins are optional per component.
            // getPageCompDetailsForPage uses whichever row exists to decide the component type.
            join = new Join("Page_Component","Html_Page",baseTableColumns,referencedTableColumns,1);
            selectQuery.addJoin(join);
            
            baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
            referencedTableColumns = new String[]{"ZCPAGES_ID"};
            join = new Join("Page_Component","ZCPages",baseTableColumns,referencedTableColumns,1);
            selectQuery.addJoin(join);

            baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
            referencedTableColumns = new String[]{"WORKFLOW_PAGE_ID"};
            join = new Join("Page_Component","Workflow_Page",baseTableColumns,referencedTableColumns,1);
            selectQuery.addJoin(join);

            baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
            referencedTableColumns = new String[]{"FORM_ID"};
            join = new Join("Page_Component","Form",baseTableColumns,referencedTableColumns,1);
            selectQuery.addJoin(join);

            Criteria criteria = ZCCriteria.get(Column.getColumn("WebApplication", "LINK_NAME"), appLinkName, 0);
            selectQuery.setCriteria(criteria);
            DataObject appDetailsDo = AppCreatorUtil.getCachedPer().get(selectQuery);
            if(!appDetailsDo.isEmpty())
            {
                return appDetailsDo;
            }
        }
        return new WritableDataObject();
    }

  /**
   * Turns each tab layout row of appDetails, as built by getAppDetails, into a page map and
   * appends each page link name to pageLinkNames. With needCompDetails it also attaches the
   * visible components and fills the caller's compLinkNames across all pages.
   */
  public static List getPageDetailsForApp(Long loginUserId, Long profileId, DataObject appDetails, boolean needCompDetails, List pageLinkNames, List compLinkNames, List compLinkIDs, int secLevel, boolean isAppOwner) throws Exception {
    List pageDetails = new ArrayList();
    Iterator tabLytItr = appDetails.getRows("Tab_Layout");
    while (tabLytItr.hasNext()) {
      HashMap appPageMap = new HashMap();
      Row tabLayoutRow = (Row) tabLytItr.next();
      Row appPageRow = appDetails.getRow("Application_Page", tabLayoutRow);
      Long pageID = ((Long) appPageRow.get("PAGE_ID"));
      Long pageLinkID = ((Long) appPageRow.get("PAGE_LINK_ID"));
      String pageName = ((String) appPageRow.get("PAGE_NAME"));
      String pageDesc = ((String) appPageRow.get("DESCRIPTION"));
      String pageLinkName = ((String) appPageRow.get("PAGE_LINK_NAME"));
      Boolean isHidden = (Boolean) appPageRow.get("IS_HIDDEN");

      // Descriptions and names are tag-encoded. The page name first goes through rebranding with
      // the key "Section." plus the page id.
      pageDesc = AppCreatorUtil.encodeTags(pageDesc);
      appPageMap.put("pageName", AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("Section." + pageID.toString(), pageName)));
      appPageMap.put("pageDesc", pageDesc);
      appPageMap.put("isHidden", isHidden);
      appPageMap.put("pageLinkID", pageLinkID);
      appPageMap.put("pageLinkName", pageLinkName);
      appPageMap.put("pageID", pageID);
      pageLinkNames.add(pageLinkName);
      if (needCompDetails) {
        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();

        Row webAppRow = appDetails.getRow("WebApplication");
        Long appID = (Long) webAppRow.get("APPLICATION_ID");

        // Profile permissions and the permitted form list are rebuilt for each page, since this
        // block sits inside the page loop.
        ZCPermission zcprofileperm = mmbi.getApplication(appID).getResource().getProfilePermissions(profileId);
        List<Long> componentIds = new ArrayList<>();
        Iterator<Row> iter = appDetails.getRows("Form");
        while (iter.hasNext()) {
          Row row = iter.next();
          Long formId = (Long) row.get("FORM_ID");
          // Forms the profile cannot access drop out before getComponents, so their report views
          // are not fetched.
          if (!zcprofileperm.isPermitted(formId, ProfileConstants.ACCESS_RECORD)) {
            continue;
          }
          componentIds.add((Long) row.get("FORM_ID"));
        }
        DataObject newDobj = getComponents(componentIds, loginUserId, isAppOwner);
        // The fetched report rows are merged into a clone, so appDetails stays unchanged for the
        // next page.
        DataObject dataObject = (DataObject) appDetails.clone();
        dataObject.merge(newDobj);
        List pageCompLinkNames = new ArrayList();
        List pageCompDispNames = new ArrayList();
        List pageCompLinkIDs = new ArrayList();
        List pageCompTypes = new ArrayList();
        List pageCompIDs = new ArrayList();
        List pageCompDetails = getPageCompDetailsForPage(zcprofileperm, dataObject, pageID, compLinkNames, pageCompLinkNames, pageCompDispNames, pageCompTypes, pageCompLinkIDs, pageCompIDs, secLevel);
        appPageMap.put("pageComps", pageCompDetails);
        appPageMap.put("pageCompTypes", pageCompTypes);
        appPageMap.put("pageCompLinkIDs", pageCompLinkIDs);
        appPageMap.put("pageCompIDs", pageCompIDs);
        appPageMap.put("pageCompLinkNames", pageCompLinkNames);
        appPageMap.put("pageCompDispNames", pageCompDispNames);
        appPageMap.put("totalPageComps", pageCompDetails.size());
        // A page with no visible component is marked hidden even when IS_HIDDEN was false.
        if (pageCompDetails.size() == 0) {
          appPageMap.put("isHidden", true);
        }
      }
      pageDetails.add(appPageMap);
    }
    return pageDetails;
  }

  /**
   * Collects the page's components in row order. It skips those whose form, HTML page, ZC page or
   * workflow page lacks TAB_VISIBILITY, and those with no typed row. The passed-in lists are
   * appended in step, so index i in pageCompIDs, pageCompLinkNames, pageCompDispNames,
   * pageCompTypes and pageCompLinkIDs describes the same component.
   */
  public static List getPageCompDetailsForPage(ZCPermission zcprofileperm, DataObject appDetails, Long pageID, List compLinkNames, List pageCompLinkNames, List pageCompDispNames, List pageCompTypes, List pageCompLinkIDs, List pageCompIDs, int secLevel) throws Exception {
    List pageCompDetails = new ArrayList();
    Criteria pageCompCri = new Criteria(new Column("Page_Component", "PAGE_ID"), pageID, 0);
    Iterator pageCompItr = appDetails.getRows("Page_Component", pageCompCri);
    while (pageCompItr.hasNext()) {
      HashMap pageCompMap = new HashMap();
      Row pageCompRow = (Row) pageCompItr.next();
      Row formRow = appDetails.getRow("Form", pageCompRow);
      if (formRow != null && !zcprofileperm.isPermitted((Long) formRow.get("FORM_ID"), ProfileConstants.TAB_VISIBILITY)) {
        continue;
      }
      Row htmlPageRow = appDetails.getRow("Html_Page", pageCompRow);
      if (htmlPageRow != null && !zcprofileperm.isPermitted((Long) htmlPageRow.get("HTML_PAGE_ID"), ProfileConstants.TAB_VISIBILITY)) {
        continue;
      }
      Row newPageRow = appDetails.getRow("ZCPages", pageCompRow);
      if (newPageRow != null && !zcprofileperm.isPermitted((Long) newPageRow.get("ZCPAGES_ID"), ProfileConstants.TAB_VISIBILITY)) {
        continue;
      }
      Row workflowPageRow = appDetails.getRow("Workflow_Page", pageCompRow);
      if (workflowPageRow != null && !zcprofileperm.isPermitted((Long) workflowPageRow.get("WORKFLOW_PAGE_ID"), ProfileConstants.TAB_VISIBILITY)) {
        continue;
      }
      Row appViewRow = appDetails.getRow("AppCreator_Views", pageCompRow);
      Row appReportsRow = appDetails.getRow("AppCreator_Reports", pageCompRow);
      // Report views and reports are included without a TAB_VISIBILITY test here.
      if (formRow == null && appViewRow == null && htmlPageRow == null && newPageRow == null && appReportsRow == null && workflowPageRow == null) {
        continue;
      }
      String compTypeName = null;
      String compTypeLinkName = null;
      Long pageCompLinkID = null;
      Integer pageCompType = null;
      Long pageCompID = ((Long) pageCompRow.get("PAGE_COMPONENT_ID"));
      String pageCompName = ((String) pageCompRow.get("COMPONENT_NAME"));
      String pageCompDispName = ((String) pageCompRow.get("DISPLAY_NAME"));
      String pageCompDesc = ((String) pageCompRow.get("DESCRIPTION"));
      // At security level 1, descriptions and display names are tag-encoded; other levels keep the
      // raw text.
      if (secLevel == 1) {
        pageCompDesc = AppCreatorUtil.encodeTags(pageCompDesc);
      }
      pageCompMap.put("pageCompID", pageCompID);
      pageCompMap.put("pageCompName", pageCompName);
      pageCompMap.put("pageCompDesc", pageCompDesc);
      pageCompIDs.add(pageCompID);
      compLinkNames.add(pageCompName);
      pageCompLinkNames.add(pageCompName);
      // Type codes set below are 2 for a form, 3 for a report view, 4 for an HTML, workflow or ZC
      // page, and 5 for a report. The branches are tried in that order, so a form wins when
      // several rows exist.
      if (formRow != null) {
        compTypeName = "Form";
        compTypeLinkName = "form";
        pageCompType = 2;
        // Only forms and views carry a link id; pages and reports leave pageCompLinkID null.
        pageCompLinkID = ((Long) formRow.get("FORM_LINK_ID"));
        if (secLevel == 1) {
          pageCompDispName = AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("Form." + pageCompID.toString(), pageCompDispName));
        }
      } else if (appViewRow != null) {
        compTypeName = "View";
        compTypeLinkName = "view";
        pageCompType = 3;
        pageCompLinkID = ((Long) appViewRow.get("VIEW_LINK_ID"));
        if (secLevel == 1) {
          pageCompDispName = AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("Report." + pageCompID.toString(), pageCompDispName));
        }
      } else if (htmlPageRow != null || workflowPageRow != null) {
        compTypeName = "View";
        compTypeLinkName = "view";
        pageCompType = 4;
        if (secLevel == 1) {
          pageCompDispName = AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("Page." + pageCompID.toString(), pageCompDispName));
        }
      } else if (newPageRow != null) {
        compTypeName = "View";
        compTypeLinkName = "view";
        pageCompType = 4;
        if (secLevel == 1) {
          pageCompDispName = AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("Page." + pageCompID.toString(), pageCompDispName));
        }
      } else if (appReportsRow != null) {
        compTypeName = "Report";
        compTypeLinkName = "report";
        pageCompType = 5;
        // Reports also record their REPORT_TYPE under ZC_REPORT_TYPE.
        pageCompMap.put("ZC_REPORT_TYPE", appReportsRow.get("REPORT_TYPE"));
        if (secLevel == 1) {
          pageCompDispName = AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("Report." + pageCompID.toString(), pageCompDispName));
        }
      }
      // Quotes are replaced at every security level, after any encoding.
      pageCompDispName = AppCreatorUtil.replaceQuotes(pageCompDispName);
      pageCompMap.put("pageCompDispName", pageCompDispName);
      pageCompDispNames.add(pageCompDispName);
      pageCompTypes.add(pageCompType);
      pageCompLinkIDs.add(pageCompLinkID);
      pageCompMap.put("compTypeName", compTypeName);
      pageCompMap.put("compTypeLinkName", compTypeLinkName);
      pageCompMap.put("pageCompType", pageCompType);
      pageCompMap.put("pageCompLinkID", pageCompLinkID);
      pageCompDetails.add(pageCompDetails.size(), pageCompMap);
    }
    return pageCompDetails;
  }

  /**
   * False when the ZID has no creator user or no ZID details, or when the lookup throws; otherwise
   * the stored org flag.
   */
  public static boolean isOrgAccount(final Long sharedBy) {
    try {
      Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(sharedBy);
      if (userId == null) {
        return false;
      }
      ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserId(userId);
      if (zidDetails == null) {
        return false;
      }
      return zidDetails.getIsOrg();
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "EXCEPTION ISORGACCOUNT", e);
    }
    return false;
  }

  /**
   * Joins the non-blank entries, each trimmed, with the delimiter, and returns the empty string
   * for null or all-blank input. Example: {" a ", "", "b"} with "," builds "a,b," and the last
   * character is cut, giving "a,b".
   */
  public static String getArrayAsString(String[] inputArray, String delimiter) {
    if (inputArray == null) {
      return "";
    }

    StringBuilder retStrBuilder = new StringBuilder();
    for (int i = 0; i < inputArray.length; i++) {
      if (StringUtils.isNotBlank(inputArray[i])) {
        retStrBuilder.append(inputArray[i].trim()).append(delimiter);
      }
    }

    if (retStrBuilder.length() > 0) {
      return retStrBuilder.substring(0, retStrBuilder.length() - 1);
    }

    return "";
  }


  private static final ArrayList<String> lookup(String url) {
    ArrayList<String> ipAddresses = new ArrayList<String>();

    try {
      InetAddress[] addressesForURL = InetAddress.getAllByName(url);

      for (int index = 0; index < addressesForURL.length; index++) {
        ipAddresses.add(addressesForURL[index].getHostAddress());
      }
    } catch (Exception e) {
      ipAddresses.clear();
    }

    return ipAddresses;
  }
  /**
   * For each app in the owner map, which maps link name to owner user id, this marks every Active
   * membership other than the owner's as InActive with one bulk update per app. The map comes from
   * the sharedBy account's bean, or from the current account's production apps.
   */
  public static void disableAllAppUsers(String sharedBy) {
    try {
      Persistence persistence;
      Map<String, Long> appOwnersMap = null;
      if (sharedBy != null) {
        persistence = AppCreatorUtil.getPersistence(sharedBy);
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
        appOwnersMap = zohoCreatorBean.getAppOwnersMap();
      } else {
        persistence = AppCreatorUtil.getPersistence();
        ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
        appOwnersMap = account.getProductionAppsOwnerMap();
      }


      SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
      selectQuery.addSelectColumn(new Column(null, "*"));
      selectQuery.addJoin(new Join("WebApplication", "MyAppUsers", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));

      // One query loads applications joined with their memberships. It is used only to turn link
      // names into application ids.
      DataObject dobj = persistence.get(selectQuery);

      Iterator<String> iterator = appOwnersMap.keySet().iterator();
      while (iterator.hasNext()) {
        String appLinkName = iterator.next();
        Long userId = appOwnersMap.get(appLinkName);
        if (!dobj.isEmpty()) {
          Row row = dobj.getRow("WebApplication", new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0));
          Long appId = (Long) row.get("APPLICATION_ID");
          // every active user of the app except its owner
          Criteria updateCriteria = new Criteria(new Column("MyAppUsers", "USER_ID"), userId, 1);
          updateCriteria = updateCriteria.and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));
          updateCriteria = updateCriteria.and(new Criteria(new Column("MyAppUsers", "STATUS"), "Active", 0));

          UpdateQuery updateQuery = new UpdateQueryImpl("MyAppUsers");
          updateQuery.setCriteria(updateCriteria);

          // The update query changes rows in the database directly, without loading them first;
          // errors are logged and end the run.
          updateQuery.setUpdateColumn("STATUS", "InActive");
          persistence.update(updateQuery);
        }
      }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception", e);
    }
  }
  /**
   * Lists members of the application whose MyUsers ROLE is "6", keyed by USER_ID. Values are email
   * ids when the field's display template is the email template, user names otherwise.
   */
  public static Map<Long, String> getCustomerPortalUserList(Long compId, Long appId) {
    Map<Long, String> allUsers = new HashMap();
    PreparedStatement ps = null;
    ResultSet rs = null;
    Connection con = null;
    try {
      ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(compId);
      // The template comes from the form field meta, not from the System_Lookup_Template table
      // that getUserList reads.
      String lookupTemplate = formField.getSysDisplayTemplate();
      SelectQuery query1 = new SelectQueryImpl(new Table("MyUsers"));
      query1.addSelectColumn(new Column("MyUsers", "USER_ID"));
      query1.addSelectColumn(new Column("MyUsers", "USER_NAME"));
      query1.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
      query1.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
      Criteria cri = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
      cri = cri.and(new Criteria(new Column("MyUsers", "ROLE"), "6", 0));
      query1.setCriteria(cri);
      query1.setRange(new Range(0, 200));
      int startIndex = 1;
      int counter = 0;
      boolean isSaturated = true;
      // fetch in pages of 200 until a page comes back short
      do {
        DataObject dobj = AppCreatorUtil.getPersistence().get(query1);

        Iterator<Row> usersItr = dobj.getRows("MyUsers");
        while (usersItr.hasNext()) {
          Row myUserRow = usersItr.next();
          Long userId = (Long) myUserRow.get("USER_ID");
          String username = (String) myUserRow.get("USER_NAME");
          String emailId = (String) myUserRow.get("EMAIL_ID");
          // Unlike getUserList, no user name restriction pattern is applied here.
          if (lookupTemplate != null && lookupTemplate.equals(FieldEnums.SystemLookUpTemplate.EMAILID.getTemplateValue())) {
            allUsers.put(userId, emailId);
          } else {
            allUsers.put(userId, username);
          }
          counter++;
        }
        if (counter >= 200) {
          startIndex = startIndex + counter;
          query1.setRange(new Range(startIndex, 200));
        } else {
          isSaturated = false;
        }
        counter = 0;
      } while (isSaturated);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception", e);
    } finally {

      try {
        if (rs != null) {
          rs.close();
        }
      } catch (Exception ex) {
        LOGGER.log(Level.FINEST, "Exception", ex);
      }
      try {
        if (ps != null) {
          ps.close();
        }
      } catch (Exception ex) {
        LOGGER.log(Level.FINEST, "Exception", ex);
      }
      try {
        if (con != null) {
          con.close();
        }
      } catch (Exception ex) {
        LOGGER.log(Level.FINEST, "Exception", ex);
      }
    }
    return allUsers;
  }
  /**
   * Adds or re-profiles a portal user of the app, identified by an email or mobile login id, under
   * the named TYPE 2 profile. The login id is lower-cased, the profile must exist, and the change
   * runs in a new transaction. Failures caused by a PortalUserException become localized
   * ZohoCreatorException messages.
   */
  public static boolean changePortalUserProfile(String appLinkName, String loginId, String profileName, boolean sendMail) throws DataAccessException, Exception {
    HttpServletRequest request = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
    Locale locale = AppCreatorUtil.getLocale(request);

    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication zcApp = mmb.getApplication(appLinkName);
    final Long appId = zcApp.getApplicationId();
    final Profiles profile = zcApp.getResource().getProfileEntity(profileName, 2);
    loginId = loginId.toLowerCase();

    // An unknown portal profile name fails before any transaction starts.
    if (profile == null) {
      throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.noprofile", new String[]{profileName}));
    }

    try {
      final String loginIdentifier = loginId;
      // The supplier wraps checked failures in RuntimeException, so the catch below looks for the
      // original exception through getCause.
      return (Boolean) MangoBean.newBiter(TransactionType._REQUIRES_NEW).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) () -> {
        try {
          return PortalUserManagerImpl.getInstance(appId).addUserThroughDeluge(loginIdentifier, profile.getProfileId(), sendMail);
        } catch (Exception e) {
          LOGGER.log(Level.SEVERE, e.getMessage(), e);
          throw new RuntimeException(e);
        }
      }));
    } catch (Exception exception) {
      Throwable throwable = exception.getCause();
      if (throwable instanceof PortalUserException) {
        PortalUserException e = (PortalUserException) throwable;
        if (com.zoho.creator.authz.internal.chain.commons.Error.PortalUserErrorCode.DOMAIN_RESTRICTED.equals(e.getErrorCode())) {
          throw new ZohoCreatorException(AppCreatorUtil.getMessage(locale, "zc.settings.builder.customerportal.customerrestriction.executionerror"));
        }
        if (com.zoho.creator.authz.internal.chain.commons.Error.PortalUserErrorCode.INVALID_EMAIL_ID.equals(e.getErrorCode())) {
          throw new ZohoCreatorException(LiveUtil.getMessage(locale, "zc.share.errorMsg.invalidemail", new String[]{loginId}));
        }
        if (com.zoho.creator.authz.internal.chain.commons.Error.PortalUserErrorCode.INVALID_MOBILE_NUMBER.equals(e.getErrorCode())) {
          throw new ZohoCreatorException(LiveUtil.getMessage(locale, "zc.cp.new.validnumber", new String[]{loginId}));
        }
        // Other portal error codes keep the library's own message.
        throw new ZohoCreatorException(e.getMessage());
      }
      // Anything not caused by a PortalUserException is rethrown unchanged.
      throw exception;
    }
  }

    /**
     * Change the organisation user's profile in an application
     *
     * @param appLinkName
     * @param email - email id of the organisation user
     * @param profileName
     * @param sendMail
     * @return boolean
     * @throws Exception
     */
    public static boolean changeOrgUserProfile(String appLinkName, String email, String profileName, boolean sendMail) throws DataAccessException, Exception {
        HttpServletRequest request = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
        Locale locale = AppCreatorUtil.getLocale(request);
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        try {
            // Platform accounts take a separate path with its own checks.
            if (AuthUtil.isPlatform()) {
                return updateProfileForPlatformAccount(appLinkName, email, profileName, sendMail);
            }
            // Nested ternary: a false sendMail becomes true only on an on-premise install when the
            // email is not yet an account user. A true sendMail stays true.
            sendMail = !sendMail ? PropertiesUtil.ZCProperties.isOnPremiseVersion() && !zcAccountUsers.isUserPresent(email) ? Boolean.TRUE : sendMail : sendMail;
            ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
            Set<User> orgUsers = new HashSet<>();
            OrgUser.Builder orgUserBuilder = new OrgUser.Builder();
            orgUserBuilder.withEmail(email);

            // The account role for the user is decided by the helper from the email, not passed
            // in.
            orgUserBuilder.withRole(UserHelperImpl.getInstance().getUserRoleToBeAdded(email));

            orgUsers.add(orgUserBuilder.build());

            OrgUser.Creator.AppPrivilege appPrivilege = UserFnBeanHelperImpl.getInstance().getAppPrivelegeBuilder(zcApplication.getApplicationId(), profileName, "", Boolean.FALSE).build();

            SingleAppUsersSharingContext.Builder appUserSharing = new SingleAppUsersSharingContext.Builder();
            appUserSharing.setUsers(orgUsers);
            appUserSharing.setSendInvite(sendMail);
            appUserSharing.setApplicationId(zcApplication.getApplicationId());
            appUserSharing.setAppPrivilege(appPrivilege);

            SingleAppUsersSharingContext singleAppUsersSharingContext = appUserSharing.build(AuthFnBeanAction.CreatorUserSharingAction.DELUGE_USER_HANDLER);
            AuthFnBeanManager fnBeanManager = new AuthFnBeanManager(singleAppUsersSharingContext);
            // Runs the sharing chain synchronously, and the outcome is read back from the context
            // afterwards.
            fnBeanManager.executeUserSharing();

            AppFnBResponse authFnBResponse = singleAppUsersSharingContext.getFnBeanResponse();
            FnBResponse.Status status = authFnBResponse.getStatus();

            // Only a partial success is inspected, and only three per-user codes turn into
            // exceptions. Other codes, and statuses other than PARTIAL_SUCCESS, fall through to
            // return true.
            if (status.equals(FnBResponse.Status.PARTIAL_SUCCESS)) {
                Map<User, com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode> userErrorCodeMap = authFnBResponse.getUserErrorCodeMap();
                for (User user : userErrorCodeMap.keySet()) {
                    com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode errorCode = userErrorCodeMap.get(user);
                    if (errorCode.equals(com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode.SECONDARY_EMAIL_USER_ADDITION_RESTRICTED)) {

                        throw new ZohoCreatorException(AppCreatorUtil.getMessage(locale, "zc.settings.addingsecndrymailfailmsg") + "\n" + AppCreatorUtil.getMessage(locale, "zc.settings.sharingtosecndrymailsuggestmsg"));
                    } else if (errorCode.equals(com.zoho.creator.authz.internal.chain.commons.Error.GeneralAppUserErrorCode.DOMAIN_POLICY_VIOLATION)) {
                        String msgContent = AppCreatorUtil.getMessage(locale, "zc.settings.builder.domainrestriction.cantbeenabled") + " " + AppCreatorUtil.getMessage(locale, "zc.settings.builder.domainrestriction.statuschangecontact");
                        // The <br> tags in the combined message are removed so it reads as plain
                        // text.
                        msgContent = msgContent.replace("<br>", "");
                        throw new ZohoCreatorException(msgContent);
                    } else if (errorCode.equals(com.zoho.creator.authz.internal.chain.commons.Error.BundleOrgUserErrorCode.OPERATION_RESTRICTED_ON_INACTIVE_USER)) {
                        String errorMessage = ResourceBundle.getBundle("MessageResources", locale).getString("zc.c6.users.namepersonalisation.validations.inactiveuser");
                        throw new ZohoCreatorException(errorMessage);
                    }
                }
            }

            return Boolean.TRUE;
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            if (e instanceof UserException) {
                UserException userException = (UserException) e;
                LOGGER.log(Level.SEVERE, "User Exception Error Code :: {0}", userException.getErrorCode().toString());
                if (userException.getErrorCode().equals(com.zoho.creator.authz.internal.chain.commons.Error.GeneralErrorCode.PRIMARY_EMAIL_NOT_VERIFIED_FOR_LOGIN_USER)) {
                    throw new Exception(LiveUtil.getMessage(locale, "zc.script.executionfailedemailverification"));
                }
                else if (userException.getErrorCode().equals(com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode.USER_WITHOUT_SETUP_PERM_NOT_AUTHORIZED_TO_SHARE_APP_TO_NEW_USER)) {
                    throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.nosuchuser", new String[]{email}));
                }
                else if (userException.getErrorCode().equals(com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode.USER_LIMIT_REACHED)) {
                    throw new Exception("User Limit Reached");
                }
                else if (userException.getErrorCode().equals(com.zoho.creator.authz.internal.chain.commons.Error.GeneralErrorCode.SOMETHING_WENT_WRONG)) {
                    //Throw Generic Error Message For Unknown Reason
                    throw new Exception(com.zoho.creator.authz.internal.chain.commons.Error.GeneralErrorCode.SOMETHING_WENT_WRONG.toString());
                }
            }
            throw e;
        }
    }



    /**
     * The method handles the change profile function for a user in an application in Platform Account
     *
     * @param appLinkName
     * @param email
     * @param profileName should not be "Administrator" in a permission model application
     * @param sendMail
     * @return
     * @throws Exception
     */
    private static boolean updateProfileForPlatformAccount(String appLinkName, String email, String profileName, boolean sendMail) throws Exception
    {
        Long spaceId = AppCreatorUtil.getZohoSpaceId();
        // Space type 3 accounts are refused outright.
        if(SpaceUtil.getSpaceType(spaceId) == 3)
        {
        	throw new Exception("Share Tasks are not allowed in Connect Accounts");
        }
        HttpServletRequest request = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
        Locale locale = AppCreatorUtil.getLocale(request);
        // The owner's account must be confirmed, except for Bookings clients.
        if(!(AuthUtil.isAccountConfirmed(AppCreatorUtil.getOwnerZuid())) && !PlatformUtil.isBookingsClient(AppCreatorUtil.getZohoSpaceId())) {
            throw new Exception(LiveUtil.getMessage(locale, "zc.script.executionfailedemailverification"));
        }
        
        email = email.toLowerCase();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication zcApp = mmb.getApplication(appLinkName);
        Long appId = zcApp.getApplicationId();
        // Apps in share migration and accounts in the C5-to-C6 migration are refused with
        // localized messages.
        if(ShareMigrationUtil.isMigrationInitiated(appId)) {
            throw new Exception(LiveUtil.getMessage(locale, "zc.live.c5upgrade.error.details.text"));
        }
        if(com.zoho.creator.newmigration.util.MigrationUtil.isC5C6MigrationInProgress()) {
            throw new Exception(LiveUtil.getMessage(locale, "zc.c5.upgradetoc6.inprogress.desc1"));
        }
        
        Profiles profile = zcApp.getResource().getProfileEntity(profileName, 1);
        Application_Owner appOwner = zcApp.getResource().getApplicationOwner();
        // The checks throw in this order: invalid email, unknown profile, then Administrator in a
        // permission-model app.
        if(!Validation.isValidEmailAddress(email))
        {
            throw new Exception(LiveUtil.getMessage(locale,"zc.share.errorMsg.invalidemail",new String[]{email}));
        }
        if(profile == null)
        {
            throw new Exception(LiveUtil.getMessage(locale,"zc.share.errorMsg.noprofile", new String[]{profileName}));
        }
        if(zcApp.isPermissionModelApp()) {
            if("Administrator".equalsIgnoreCase(profileName)) {
                throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.assignadmin"));
            }
        }
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        ZCAppResource zcAppResource = zcApp.getResource();
        Long userIdToUpdate = zcAccountUsers.getUserIdFromEmailid(email);
        // In C6 accounts, IDE and stage apps return true without changes, demo emails are rejected
        // on production apps, and super admins and account administrators cannot be re-profiled.
        // Elsewhere the app's Administrators are protected instead, and developers are protected
        // in both cases.
        if (SpaceUtil.isC6Account(spaceId)) {
            if (EnvironmentUtil.isIdeApp(appId) || EnvironmentUtil.isStageApp(appId)) {
                LOGGER.log(Level.INFO, "Share Task Executed in Environment App - {0}", appId);
                return true;
            }
            if(EnvironmentUtil.isProductionApp(appId) && ShareSettingsUtil.isDemoUserEmail(email)) {
                LOGGER.log(Level.SEVERE, "OrgUtil Change Profile Production App - Demo User {0,e}", email);
                throw new Exception(LiveUtil.getMessage(locale,"zc.share.errorMsg.invalidemail",new String[]{email}));
            }
            if (zcAccountUsers.isSuperAdmin(email) || zcAccountUsers.isAccountAdministrator(email)) {
                LOGGER.log(Level.INFO, "OrgUtil Change Profile of {0,e} blocked", email);
                throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.reassignadmin"));
            }
        }
        else if(zcAppResource.isAdministrator(userIdToUpdate)) {
            LOGGER.log(Level.INFO, "OrgUtil Change Profile of {0,e} blocked", email);
            throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.reassignadmin"));
        }
        if(zcAppResource.isDeveloper(userIdToUpdate)) {
            LOGGER.log(Level.INFO, "OrgUtil Change Profile of {0,e} blocked", email);
            throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.reassigndeveloper"));
        }
        ZohoCreatorBean zcBeanNT = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorNT");

        Persistence pers = ZohoCreatorUtil.getPersistence();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Join j1 = new Join("MyAppUsers", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2);
        // Finds the email's membership in this app, also filtering on ROLE against SHARED_USER and
        // on USER_ID against the app owner's id.
        Criteria cri = ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), email, 0).and(ZCCriteria.get(new Column("MyUsers", "ROLE"), Integer.valueOf(ZCAccountUsers.UserRoles.SHARED_USER.getIntValue()), 6)).and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0)).and(ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), appOwner.getUserId(), 1));
        selectQuery.addJoin(j1);
        selectQuery.setCriteria(cri);
        DataObject dobj = pers.get(selectQuery);
        // An existing membership is re-profiled in place; otherwise the user is added with the
        // app's primary role.
        if (dobj.containsTable("MyAppUsers")) {
        	zcBeanNT.updateUserProfile(zcApp, profile, dobj);
        	return true;
        }
        else
        {
        	String roleName = zcApp.getResource().getPrimaryRole().getName();
             // Secondary email addresses are rejected before any add, with the addingsecndrymail
             // messages.
             List<String> secEmails = AuthUtil.getSecondaryEmails(new String[]{email});
             if(secEmails!=null && !secEmails.isEmpty()) {
                 throw new ZohoCreatorException(AppCreatorUtil.getMessage(locale, "zc.settings.addingsecndrymailfailmsg") + "\n" + AppCreatorUtil.getMessage(locale, "zc.settings.sharingtosecndrymailsuggestmsg"));
             }
             if(AuthUtil.isPlatform())
             {
                 // The display name passed is the part of the email before the @ sign.
                 ServiceCreatorUtils.addUser(email, email.substring(0, email.indexOf("@")), appId, roleName, profileName, ((HttpServletRequest) com.adventnet.iam.security.SecurityUtil.CURRENT_REQUEST.get()).getServerName());
                 return true;
             }
             UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.ADDFROMDELUGE);
             mainContext.setEmailIds(email);
             mainContext.setAppId(appId);
             mainContext.setProfileName(profileName);
             mainContext.setRoleName(roleName);
             mainContext.setProfileId(profile.getProfileId());
             BaseContext baseContext = new BaseContext();
             //setting the account's super admin as admin user
             ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
             String ownerEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
             Long scopeId = account.getZohoSpaceId();
             String screenName = SpaceUtil.getScreenNameFromZid(scopeId);
             BaseContext.ZCUser adminUser = baseContext.new ZCUser(scopeId, screenName, ownerEmail);
             baseContext.setAdminUser(adminUser);
             mainContext.setZCApplication(zcApp);
             mainContext.setBaseContext(baseContext);
             mainContext.setInvokedFromApp(true);
             mainContext.setCanSendInvitationMail(sendMail);
             mainContext.setRequest(com.adventnet.iam.security.SecurityUtil.getCurrentRequest());
             // The deluge add path receives the request, the invitation flag and the profile id
             // resolved above.
             zcBeanNT.addUserThroughDeluge(mainContext);

        }
        return true;
    }

    /**
     * The method handles the removal of an application user from an application
     *
     * @param appLinkName
     * @param emailId
     * @throws Exception
     */
    public static void removeUser(String appLinkName, String emailId) throws Exception
    {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(appLinkName);
        Long appId = app.getApplicationId();

        mmb.getAccount();
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

        HttpServletRequest request = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
        Locale locale = AppCreatorUtil.getLocale(request);

        Application_Owner appOwner = app.getResource().getApplicationOwner();
        Long appOwnerUserId = appOwner.getUserId();

        String appOwnerEmailid = zcAccountUsers.getEmailId(appOwnerUserId);
        // Guard order: invalid email, app owner, share migration, C5-to-C6 migration, then the
        // account-specific admin and developer checks.
        if ((emailId == null) || !Validation.isValidEmailAddress(emailId))
        {
            throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.invalidemail", new String[]{emailId}));
        }
        if (emailId.equals(appOwnerEmailid))
        {
            throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.appownercannotberemoved"));
        }

        if(ShareMigrationUtil.isMigrationInitiated(app.getApplicationId())) {
            throw new Exception(LiveUtil.getMessage(locale, "zc.live.c5upgrade.error.details.text"));
        }
        if(com.zoho.creator.newmigration.util.MigrationUtil.isC5C6MigrationInProgress()) {
            throw new Exception(LiveUtil.getMessage(locale, "zc.c5.upgradetoc6.inprogress.desc1"));
        }
        ZCAppResource zcAppResource = app.getResource();
        Long userIdToDelete = zcAccountUsers.getUserIdFromEmailid(emailId);
        Long spaceId = AppCreatorUtil.getZohoSpaceId();
        
        // Same account rules as updateProfileForPlatformAccount. C6 accounts skip IDE and stage
        // apps and protect super admins and account administrators, while others protect app
        // Administrators.
        if (SpaceUtil.isC6Account(spaceId)) {
            if (EnvironmentUtil.isIdeApp(appId) || EnvironmentUtil.isStageApp(appId)) {
                LOGGER.log(Level.INFO, "Share Task Executed in Environment App - {0}", appId);
                return;
            }
            if(EnvironmentUtil.isProductionApp(appId) && ShareSettingsUtil.isDemoUserEmail(emailId)) {
                LOGGER.log(Level.SEVERE, "OrgUtil removeUser Production App - Demo User {0,e}", emailId);
                throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.invalidemail", new String[]{emailId}));
            }
            if (zcAccountUsers.isSuperAdmin(emailId) ||  zcAccountUsers.isAccountAdministrator(emailId)) {
                LOGGER.log(Level.INFO, "OrgUtil removeUser for {0,e} blocked", emailId);
                throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.deleteadmin"));
            }
        }
        else if(zcAppResource.isAdministrator(userIdToDelete)) {
            LOGGER.log(Level.INFO, "OrgUtil removeUser for {0,e} blocked", emailId);
            throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.deleteadmin"));
        }
        if(zcAppResource.isDeveloper(userIdToDelete)) {
            LOGGER.log(Level.INFO, "OrgUtil removeUser for {0,e} blocked", emailId);
            throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.deletedeveloper"));
        }
        // Platform accounts delete through ServiceCreatorUtils and stop here.
        if(AuthUtil.isPlatform())
        {
            LOGGER.log(Level.SEVERE, "OrgUtil removeUser mailId {0} ", new Object[]{emailId});
            ServiceCreatorUtils.deleteUser(appLinkName, zcAccountUsers.getUserIdFromEmailid(emailId));
            return;
        }
        UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.DELETEAPPUSER);
        if (emailId != null)
        {
            mainContext.setEmailIds(emailId);
        }

        mainContext.setGroupIds(null);
        mainContext.setAppId(appId);
        mainContext.setInvokedFromApp(true);
        mainContext.setZCApplication(app);
        UsersProcessor processor = new UsersProcessor(mainContext);
        // processDeleteContext runs before process on the same processor, which reads the context
        // holding the email, app and null group ids.
        processor.processDeleteContext();
        processor.process();
    }

	/**
	 * Deletes a portal user of the app found by email or mobile number. Nothing happens when the
	 * app has no customer portal or no member matches with MyUsers ROLE 6. The login id must be a
	 * valid email or mobile number, and the app must not be in share migration.
	 */
	public static void removePortalUser(String appLinkName, String loginId) throws Exception {
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmbi.getApplication(appLinkName);
		if (!CreatorIAMUtil.isValidEmail(loginId) && !CreatorIAMUtil.isValidMobileNumber(loginId)) {
			HttpServletRequest request = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
			Locale locale = AppCreatorUtil.getLocale(request);
			throw new Exception(LiveUtil.getMessage(locale,"zc.share.errorMsg.invalidemail",new String[] {loginId}));
		}
		if (ShareMigrationUtil.isMigrationInitiated(app.getApplicationId())) {
			HttpServletRequest request = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
			Locale locale = AppCreatorUtil.getLocale(request);
			throw new Exception(LiveUtil.getMessage(locale,"zc.live.c5upgrade.error.details.text"));
		}
		Customer_Portals portalObj = app.getCustomerPortalEntity();
		if (portalObj != null) {
			// The MOBILE_PATTERN test decides whether the login id is compared with the mobile
			// column or the email column.
			Column loginIdColumn = PortalConstants.MOBILE_PATTERN.matcher(loginId).matches() 
					? PortalConstants.MOBILE_COLUMN : PortalConstants.EMAIL_COLUMN;
			SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
			selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
			selectQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, Join.INNER_JOIN));
		
			selectQuery.setCriteria(ZCCriteria.get(loginIdColumn,loginId,0)
					.and(ZCCriteria.get(new Column("MyUsers", "ROLE"),Integer.valueOf(6), 0))
					.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"),app.getApplicationId(), 0)));
			
			DataObject myUserObj = AppCreatorUtil.getPersistence().get(selectQuery);
			if (!myUserObj.isEmpty()) {
				Long userId = myUserObj.getFirstRow("MyUsers").getLong("USER_ID");
				// The delete runs in a new transaction through the portal user manager for this
				// app.
				MangoBean.newBiter(TransactionType._REQUIRES_NEW).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) ()->{
					try {
						return PortalUserManagerImpl.getInstance(app.getApplicationId()).deleteUserThroughDeluge(userId);
					} catch (Throwable thrown) {
						throw thrown;
					}
				}));
			}
		}
	}

    public static ActualData getAppList(String owner, String loginUser, int startIndex, int pgCount, String action, String owneremail, Hashtable sortVals, Locale locale, Boolean isSharedApps) {
        SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
        query.addSelectColumn(new Column(null, "*"));
        SortColumn sortCol = null;
        boolean boolIsAsc = true;
        if (sortVals != null) {
            // isasc goes through Boolean.valueOf, so any value other than "true", in any case,
            // sorts descending. A missing or "undefined" value keeps ascending.
            String isAsc = (String) sortVals.get("isasc");
            String sortby = (String) sortVals.get("sortby");
            if ((isAsc != null) && !(isAsc.equalsIgnoreCase("undefined"))) {
                boolIsAsc = Boolean.valueOf(isAsc);
            }

            if (boolIsAsc) {
                // sortby set to appName or createdDate picks the column. Without sortVals, the
                // list is newest first.
                if (sortby.equals("appName")) {
                    sortCol = new SortColumn("WebApplication", "APPLICATION_NAME", true);
                } else if (sortby.equals("createdDate")) {
                    sortCol = new SortColumn("WebApplication", "CREATION_DATE", true);
                }
            } else {
                if (sortby.equals("appName")) {
                    sortCol = new SortColumn("WebApplication", "APPLICATION_NAME", false);
                } else if (sortby.equals("createdDate")) {
                    sortCol = new SortColumn("WebApplication", "CREATION_DATE", false);
                }
            }
            query.addSortColumn(sortCol);
        } else {
            query.addSortColumn(new SortColumn("WebApplication", "CREATION_DATE", false));
        }
        query.addJoin(new Join("WebApplication", "MyAppUsers", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
        query.addJoin(new Join("MyAppUsers", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
        query.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1));
        Criteria cri = AppCreatorUtil.filterAllExcludableAppsCriteria();
        cri = cri.and(new Criteria(new Column("WebApplication", "APP_TYPE"), new Integer[]{Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(6)}, 9));
        cri = cri.and(new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(Long.parseLong(loginUser)), 0));
        // isSharedApps changes the comparison code used on the Administrator profile name, and
        // with it which memberships count.
        if (isSharedApps) {
            cri = cri.and(new Criteria(new Column("Profiles", "NAME"), "Administrator", 1));
        } else {
            cri = cri.and(new Criteria(new Column("Profiles", "NAME"), "Administrator", 0));
        }
        query.setCriteria(cri);
        // -1 for either paging argument loads every match.
        if (startIndex != -1 && pgCount != -1) {
            Range r = new Range(startIndex, pgCount);
            query.setRange(r);
        }
        List<List> appList = new ArrayList<>();
        try {
            DataObject dob = AppCreatorUtil.getCachedPer().get(query);
            Iterator iter = dob.getRows("WebApplication");
            while (iter.hasNext()) {
                // Row positions are fixed: id, name, description, formatted creation date, an
                // empty string, link name, owner, IS_PUBLIC, IS_SECURED, the localized "me" label,
                // status and app type.
                List rowList = new ArrayList();
                Row row = (Row) iter.next();
                int appType = (Integer) row.get("APP_TYPE");
                Long tempid = (Long) row.get("APPLICATION_ID");
                String tempname = row.get("APPLICATION_NAME").toString();
                rowList.add(tempid.toString());
                rowList.add(tempname);
                rowList.add(row.get("DESCRIPTION"));
                rowList.add(AppCreatorUtil.getFormattedDate((Timestamp) row.get("CREATION_DATE"), locale));
                rowList.add("");
                rowList.add(row.get("LINK_NAME").toString());
                rowList.add(owner);
                rowList.add(row.get("IS_PUBLIC"));
                rowList.add(row.get("IS_SECURED"));
                String createdBy = AppCreatorUtil.getMessage(locale, "zc.home.me");
                rowList.add(createdBy);
                rowList.add(row.get("STATUS"));
                rowList.add(appType);

                appList.add(rowList);
            }
        } catch (DataAccessException dae) {
            LOGGER.log(Level.SEVERE, "Exception", dae);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        // Errors leave the list empty or partial, and getActualList still receives it.
        return AppCreatorUtil.getActualList(appList, startIndex, action, -1);
    }

	/**
	 * Counts Group_Permission_Migration rows of the app whose profile TYPE is 1, 3 or 7.
	 * Connection and data set are closed by try-with-resources, and SQL or query errors give 0.
	 */
	public static int getGroupsCountPreviewC5(Long appId, String filterValue) {
		int groupCount = 0;
		LOGGER.log(Level.SEVERE, "getGroupsCountPreviewC5 :: appId - {0} & filterValue - {1}", new Object[] { appId, filterValue }); // No I18N
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Group_Permission_Migration"));
		selectQuery.addSelectColumn(Column.getColumn("Group_Permission_Migration", "GROUP_ID").count());
		selectQuery.addJoin(new Join("Group_Permission_Migration", "Profiles", new String[] { "PROFILE_ID" },new String[] { "PROFILE_ID" }, Join.INNER_JOIN));
		Criteria criteria = ZCCriteria.get(Column.getColumn("Group_Permission_Migration", "APPLICATION_ID"), appId,0);
		criteria = criteria.and(Column.getColumn("Profiles", "TYPE"), new int[] { 1, 3, 7 },8);
		selectQuery.setCriteria(criteria);
		LOGGER.log(Level.SEVERE, "getGroupsCountPreviewC5 :: Count Query - {0}", selectQuery); // No I18N
		try (Connection con = RelationalAPI.getInstance().getConnection(); DataSet ds = RelationalAPI.getInstance().executeQuery(selectQuery, con)) {
			if (ds.next()) {
				// The count is read from the first column of the single result row.
				groupCount = (int) ds.getValue(1);
				LOGGER.log(Level.SEVERE, "getGroupsCountPreviewC5 :: groupCount - {0}", groupCount); // No I18N
			}
		} catch (SQLException | QueryConstructionException e) {
			LOGGER.log(Level.SEVERE, "getGroupsCountPreviewC5 :: Problem with getting count from DB ", e); // No I18N
		}
		LOGGER.log(Level.SEVERE, "getGroupsCountPreviewC5 :: groupCount - {0}", groupCount); // No I18N
		return groupCount;
	}

	/**
	 * Counts User_Permission_Migration rows of the app for profiles of TYPE 1, 3 or 7, migration
	 * TYPE 5 or 7 and eligible MyUsers roles, with USER_ID also tested against the edit support
	 * user's id. Errors are logged and give 0.
	 */
	public static int getUserCountPreviewC5(Long appId, String filterValue) throws SQLException {

		DataSet ds = null;
		Connection con = null;

		int userCount = 0;
		Long editSupportUserId = ApplicationEditSupport.getEditSupportUserID(null);

		LOGGER.log(Level.SEVERE, "getUserCountPreviewC5 :: appId - {0} & filterValue - {1}", new Object[] { appId, filterValue }); // No I18N

		try {
			SelectQuery select = new SelectQueryImpl(new Table("User_Permission_Migration"));

			select.addSelectColumn(Column.getColumn("User_Permission_Migration", "USER_ID").count());

			select.addJoin(new Join("User_Permission_Migration", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, Join.INNER_JOIN));
			select.addJoin(new Join("User_Permission_Migration", "Profiles", new String[] { "PROFILE_ID" }, new String[] { "PROFILE_ID" },Join.INNER_JOIN));

			Criteria appCri = ZCCriteria.get(new Column("User_Permission_Migration", "APPLICATION_ID"), appId, 0).and(ZCCriteria.get(new Column("User_Permission_Migration", "USER_ID"), editSupportUserId, 1));

			appCri = appCri.and(ZCCriteria.get(new Column("Profiles", "TYPE"), new int[] { 1, 3, 7 },8));
			appCri = appCri.and(ZCCriteria.get(new Column("User_Permission_Migration", "TYPE"), new int[] { 5, 7 },8));

			Criteria roleCri = ZCCriteria.get(new Column("MyUsers", "ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES, 8);

			// An empty filterValue means no filter. A non-empty one is tested against USER_NAME or
			// EMAIL_ID. A null one throws inside the try and yields 0.
			if (filterValue.length() > 0) {

				Criteria filterCri = ZCCriteria.get(new Column("MyUsers", "USER_NAME"), filterValue,12);
				filterCri = filterCri.or(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), filterValue,12));
				select.setCriteria(appCri.and(roleCri).and(filterCri));

			} else {

				select.setCriteria(appCri.and(roleCri));
			}

			LOGGER.log(Level.SEVERE, "getUserCountPreviewC5 :: Count Query - {0}", select); // No I18N

			con = RelationalAPI.getInstance().getConnection();
			ds = RelationalAPI.getInstance().executeQuery(select, con);

			if (ds.next()) {

				userCount = (int) ds.getValue(1);

				LOGGER.log(Level.SEVERE, "getUserCountPreviewC5 :: userCount - {0}", userCount); // No I18N
			}

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "getUserCountPreviewC5 :: Problem with getting count from DB ", e); // No I18N
		} finally {
			// The data set and connection are closed in the finally block. A failure there
			// propagates as SQLException.
			if (ds != null) {
				ds.close();
			}
			if (con != null) {
				con.close();
			}
		}

		LOGGER.log(Level.SEVERE, "getUserCountPreviewC5 :: userCount - {0}", userCount); // No I18N

		return userCount;
	}

	/**
	 * Same count over current memberships: profile TYPE 1 or 3 for Creator 5 apps, and only TYPE 1
	 * otherwise.
	 */
	public static int getUserCount(Long appId, String filterValue) throws SQLException {

		DataSet ds = null;
		Connection con = null;

		int userCount = 0;
		Long editSupportUserId = ApplicationEditSupport.getEditSupportUserID(null);

		LOGGER.log(Level.SEVERE, "getUserCount :: appId - {0} & filterValue - {1}", new Object[] { appId, filterValue }); // No I18N

		try {
			SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));

			select.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID").count());

			select.addJoin(new Join("MyAppUsers", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, Join.INNER_JOIN));
			select.addJoin(new Join("MyAppUsers", "Profiles", new String[] { "PROFILE_ID" }, new String[] { "PROFILE_ID" }, Join.INNER_JOIN));

			Criteria appCri = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0).and(new Criteria(new Column("MyAppUsers", "USER_ID"), editSupportUserId, 1));

			if (ZohoCreatorUtil.isCreator5App(appId)) {
				appCri = appCri.and(new Criteria(new Column("Profiles", "TYPE"), new int[] { 1, 3 }, 8));
			} else {
				appCri = appCri.and(new Criteria(new Column("Profiles", "TYPE"), Integer.valueOf(1), 0));
			}

			Criteria roleCri = new Criteria(new Column("MyUsers", "ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES, 8);

			if (filterValue.length() > 0) {

				// Either column matching filterValue is enough, through the or between them.
				Criteria filterCri = new Criteria(new Column("MyUsers", "USER_NAME"), filterValue, 12, false);
				filterCri = filterCri.or(new Criteria(new Column("MyUsers", "EMAIL_ID"), filterValue, 12, false));
				select.setCriteria(appCri.and(roleCri).and(filterCri));

			} else {

				select.setCriteria(appCri.and(roleCri));
			}

			LOGGER.log(Level.SEVERE, "getUserCount :: Count Query - " + select);

			con = RelationalAPI.getInstance().getConnection();
			ds = RelationalAPI.getInstance().executeQuery(select, con);

			if (ds.next()) {

				userCount = (int) ds.getValue(1);

				LOGGER.log(Level.SEVERE, "getUserCount :: userCount - " + userCount);
			}

		} catch (Exception e) {

			LOGGER.log(Level.SEVERE, "getUserCount :: Problem with getting count from DB ", e);

		}
		finally {

			if (ds != null) {
				ds.close();
			}
			if (con != null) {
				con.close();
			}
		}

		LOGGER.log(Level.SEVERE, "getUserCount :: userCount - " + userCount);

		return userCount;

	}

	/**
	 * Returns USER_IDs of the app's members with TYPE 1 profiles and eligible roles, with EMAIL_ID
	 * tested against ZC_EMAIL_IDS and an optional name or email filter, in the given window. It
	 * has no catch: filterValue must not be null, and query errors reach the caller.
	 */
	public static List<Long> getUserList(Long appId, String filterValue, Integer startIndex, Integer noOfRecords) throws DataAccessException {

		LOGGER.log(Level.SEVERE, "getUserList :: appId - {0} & filterValue - {1} & startIndex - {2} & noOfRecords - {3}", new Object[] { appId, filterValue, startIndex, noOfRecords }); // No I18N

		SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));

		select.addSelectColumn(Column.getColumn("MyAppUsers", "*"));
		select.addSelectColumn(Column.getColumn("MyUsers", "*"));

		select.addJoin(new Join("MyAppUsers", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, Join.INNER_JOIN));
		select.addJoin(new Join("MyAppUsers", "Profiles", new String[] { "PROFILE_ID" }, new String[] { "PROFILE_ID" }, Join.INNER_JOIN));

		Criteria appCri = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);

		appCri = appCri.and(new Criteria(new Column("Profiles", "TYPE"), Integer.valueOf(1), 0));

		Criteria roleCri = new Criteria(new Column("MyUsers", "ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES, 8);
		Criteria emailCri = new Criteria(new Column("MyUsers", "EMAIL_ID"),DataModelConstants.ZC_EMAIL_IDS.toArray(), 9);

		if (filterValue.length() > 0) {

			Criteria filterCri = new Criteria(new Column("MyUsers", "USER_NAME"), filterValue, 12, false);
			filterCri = filterCri.or(new Criteria(new Column("MyUsers", "EMAIL_ID"), filterValue, 12, false));
			select.setCriteria(appCri.and(roleCri).and(filterCri).and(emailCri));

		} else {

			select.setCriteria(appCri.and(roleCri).and(emailCri));
		}

		select.setRange(new Range(startIndex, noOfRecords));

		List<Long> userList = new ArrayList<>();

		LOGGER.log(Level.SEVERE, "getUserList :: List Query - {0}", select); // No I18N

		DataObject userListDobj = AppCreatorUtil.getPersistenceLite().get(select);

		if (!userListDobj.isEmpty()) {

			Iterator<Row> rows = userListDobj.getRows("MyUsers");

			while (rows.hasNext()) {

				Row row = rows.next();

				// Ids are parsed back from the column's string form into Long.
				userList.add(Long.valueOf(row.get("USER_ID").toString()));

			}
		}

		LOGGER.log(Level.SEVERE, "getUserList :: userList - {0}", userList); // No I18N

		return userList;

	}

	public static List<String> getOrgProfiles(Long appId) throws DataAccessException, Exception {

		List<String> result = new ArrayList<String>();
		
		// Names come from the meta's user profile list, in its order.
		List<Profiles> profileList = MetaManagerBeanImpl.getInstance().
			getApplication(appId).getResource().getUserProfileEntitiesList();
		
		for(Profiles profile : profileList) {
			result.add(profile.getName());
		}
		return result;
	}

	public static List<String> getPortalProfiles(Long appId) throws DataAccessException, Exception {

		List<String> result = new ArrayList<String>();
		
		// Names come from the meta's customer profile list, in its order.
		List<Profiles> profileList = MetaManagerBeanImpl.getInstance().
			getApplication(appId).getResource().getCustomerProfileEntitiesList();
		
		for(Profiles profile : profileList) {
			result.add(profile.getName());
		}
		return result;
	}
	
	/**
	 * Fetches the email address of a user of the application.
	 * Checks if the user is a super admin/developer/shared_user of the application, or a portal user when isPortal is set.
	 */
	public static String getEmailIdForUserName(String userName, Long appId, boolean isPortal) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		// The lookup is by user name only, not by email.
		Long userId = ZCAccountUsers.getInstance().getUserIdFromUserName(userName);
		MyUsers myuser = ZCAccountUsers.getInstance().getMyUserEntity(userId);
		List<Integer> orgUserRoles = Arrays.asList(ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue(),ZCAccountUsers.UserRoles.DEVELOPER.getIntValue(),ZCAccountUsers.UserRoles.SHARED_USER.getIntValue());
		boolean isValidUser =false;
		if(mmb.getApplication(appId).getResource().isUserPresent(userId)) {
			// Portal mode requires the PORTAL_USER role, and the other mode one of super admin,
			// developer or shared user. A user outside the app gets the empty string.
			isValidUser = isPortal ? myuser.getRole() == ZCAccountUsers.UserRoles.PORTAL_USER.getIntValue():orgUserRoles.contains(myuser.getRole());
		}
		return isValidUser? myuser.getEmailId() : "";
	}

	/**
	 * Fetches the profile name of a user of the application.
	 * The user roles considered depend on whether the application is a production app and on isPortal.
	 */
	public static String getProfileForUserName(String userName, Long appId, boolean isPortal) throws Exception {
		// Outside production apps, the org roles are used even when isPortal is set. In production
		// apps, isPortal selects PORTAL_USER instead.
		int[] role = !EnvironmentUtil.isProductionApp(appId)?new int[] {ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue(), ZCAccountUsers.UserRoles.DEVELOPER.getIntValue(), ZCAccountUsers.UserRoles.SHARED_USER.getIntValue()}:isPortal?new int[] {ZCAccountUsers.UserRoles.PORTAL_USER.getIntValue()}:new int[] {ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue(), ZCAccountUsers.UserRoles.DEVELOPER.getIntValue(), ZCAccountUsers.UserRoles.SHARED_USER.getIntValue()};
		SelectQuery query = new SelectQueryImpl(new Table("Profiles"));
		query.addSelectColumn(new Column("Profiles", "*"));
		query.addJoin(new Join("Profiles", "MyAppUsers", new String[] {"PROFILE_ID"}, new String[] {"PROFILE_ID"}, Join.INNER_JOIN));
		query.addJoin(new Join("MyAppUsers", "MyUsers", new String[] {"USER_ID"}, new String[] {"USER_ID"}, Join.INNER_JOIN));
		Criteria criteria = new Criteria(new Column("MyUsers", "USER_NAME"), userName, 0);
		criteria = criteria.or(new Criteria(new Column("MyUsers", "EMAIL_ID"), userName, 0));
		// userName may be a user name or an email id. The STATUS column is tested against
		// "Deleted", and the membership must belong to appId.
		criteria = criteria.and(new Criteria(new Column("MyUsers", "ROLE"), role, 8)).and(new Criteria(new Column("MyUsers", "STATUS"), "Deleted", 1)).and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));
		// Portal mode wants a TYPE 2 profile, otherwise TYPE 1 or 3.
		criteria = isPortal? criteria.and(new Criteria(new Column("Profiles", "TYPE"), Integer.valueOf(2), 0)) : criteria.and(new Criteria(new Column("Profiles", "TYPE"), new int[] {1, 3}, 8));
		query.setCriteria(criteria);
		DataObject dao = MetaManagerBeanImpl.getPersistence().get(query);
		
		// The first Profiles row gives the name, and the empty string means nothing matched.
		if (!dao.isEmpty() && dao.size("Profiles") != -1) {
			return ((String) dao.getRow("Profiles").get("NAME"));
		}
		return "";
		
	}

	/**
	 * Migrates the Creator service org to an org when no conflicting users are found and it is not
	 * migrated yet. Returns true when already migrated and the migrateToOrg result otherwise.
	 * Returns false when conflicts exist, the service org is missing or a call throws.
	 */
	public static Boolean migrateToOrgForMDMIntegration(long zsoid, long adminZuid) {
		Boolean canEnableMDM = false;
		try {
			if (!isConflictUsersAvailable(zsoid, adminZuid)) {

				ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();

				ServiceOrg serviceOrg = serviceOrgApi
						.getServiceOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid);
				if (serviceOrg != null) {
					boolean isMigratedToOrg = serviceOrg.isMigratedToOrg();
					LOGGER.log(Level.SEVERE,
							"canEnableMDMIntegration :: isAlreadyMigratedToOrg - " + isMigratedToOrg);
					canEnableMDM = !isMigratedToOrg
							? serviceOrgApi.migrateToOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid,
									adminZuid)
							: true;
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.INFO, "Exception occured in canEnableMDMIntegration :: migrateToOrg - ", ex);
		}
		LOGGER.log(Level.SEVERE, "canEnableMDMIntegration :: canEnableMDM - " + canEnableMDM);
		return canEnableMDM;
	}

	/**
	 * Starts from true, so a missing admin user or a thrown error reports conflicts. A service org
	 * that already yields a zoid from getZoidFromIAM reports none. Otherwise, for admins passing
	 * the role and zoid test, IAM's list of conflicting users decides, and a non-empty list means
	 * true.
	 */
	public static boolean isConflictUsersAvailable(Long zsoid, Long adminZuid) {
		
		CreatorUser user = CreatorIAMUtil.getUserByZuid(adminZuid);
		boolean isConflictUsersAvailable = true;
		try {
			if (user != null) {
				if (getZoidFromIAM(zsoid).longValue() == -1L) {
					if (user.getZoid() != -1L && 2 == user.getUserRole() || 1 == user.getUserRole() || user.getZoid() == -1L) {
						ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
						List<Long> zuidList = serviceOrgApi.checkOrgMigrationConflictUsers(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid,
								adminZuid);
						LOGGER.log(Level.SEVERE,
								"isConflictUsersAvailable :: zuidList - " + (zuidList != null && !zuidList.isEmpty()));
						if (zuidList != null && !zuidList.isEmpty()) {
							isConflictUsersAvailable = true;
						} else {
							isConflictUsersAvailable = false;
						}
					}
				} else {
					isConflictUsersAvailable = false;
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.INFO, "Exception occured in checkOrgMigrationConflictUsers :: checkOrgMigrationConflictUsers - ",ex );
		}
		LOGGER.log(Level.SEVERE, "isConflictUsersAvailable :: " + isConflictUsersAvailable);
		return isConflictUsersAvailable;
	}

    /**
     * Returns the admin user's zoid only when the service org exists and is migrated to an org;
     * every other case, errors included, returns -1. A null zsoid is taken from the current
     * service org.
     */
    public static Long getZoidFromIAM(Long zsoid) {

        Long zoid = -1L;
        try {
            if (zsoid == null) {
                ServiceOrg org = SpaceUtil.getCurrentServiceOrg();
                zsoid = org != null ? Long.valueOf(org.getZSOID()) : null;
            }

            if (zsoid != null) {
                Long adminZuid = SpaceUtil.getAdminZuidForSpaceId(zsoid);
                ServiceOrg serviceOrg = IAMProxy.getInstance().getServiceOrgAPI().getServiceOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid.longValue());
                LOGGER.log(Level.SEVERE,"getZoidFromIAM :: isMigratedToOrg - "+(serviceOrg!=null && serviceOrg.isMigratedToOrg()));
                if(serviceOrg!=null && serviceOrg.isMigratedToOrg()) {
                    CreatorUser user = CreatorIAMUtil.getUserByZuid(adminZuid);
                    if (user != null) {
                        zoid = user.getZoid();
                    }
                }
            }
        }
        catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception occuren in getZoidFromIAM", e);
        }
        LOGGER.log(Level.SEVERE,"getZoidFromIAM :: "+ zoid);
        return zoid;
    }

    /**
     * Checks only when the admin is an org user with a zoid and user role 1 or 2. Then any service
     * org member whose zoid differs from the admin's means true, and a full pass with none means
     * false, which includes an empty member list.
     */
    public static boolean isConflictUsersAvailableInCreatorSOID(Long zsoid, Long adminZuid){
        try{
            CreatorUser creatorUser = CreatorIAMUtil.getUserByZuid(adminZuid);

            if(creatorUser != null) {
                Long zoid = creatorUser.getZoid();
                LOGGER.log(Level.SEVERE, "isConflictUsersAvailableInCreatorSOID :: Admin ZOID - " +zoid);
                //checking for other soid users is available in the current creator soid
                if(creatorUser.isOrgUser() && zoid.longValue() != -1L && (2 == creatorUser.getUserRole() || 1 == creatorUser.getUserRole())) {
                    Iterator<ServiceOrgMember> soidMembersIterator = IAMProxy.getInstance().getServiceOrgAPI().getMembersIterator(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid);
                    HashSet<String> zuidSet = new HashSet<>();
                    while (soidMembersIterator.hasNext()) {
                        ServiceOrgMember serviceOrgMember = soidMembersIterator.next();
                        zuidSet.add(String.valueOf(serviceOrgMember.getZUID()));
                        // Members are checked in batches: the set goes to IAM when it reaches 200
                        // zuids or the iterator runs out, then it is cleared. For 450 members that
                        // makes three calls, with 200, 200 and 50 zuids.
                        if (zuidSet.size() % 200 == 0 || !soidMembersIterator.hasNext()) {
                            List<CreatorUser> users = CreatorIAMUtil.getUsersByZuid(zuidSet);
                            if (users != null) {
                                for (int i = 0; i < users.size(); i++) {
                                    LOGGER.log(Level.SEVERE, "isConflictUsersAvailableInCreatorSOID :: User ZOID :: ", Long.valueOf(users.get(i).getZoid()));
                                    if (users.get(i).getZoid() != zoid.longValue()) {
                                        LOGGER.log(Level.SEVERE, "isConflictUsersAvailableInCreatorSOID :: true");
                                        return true;
                                    }
                                }
                            }
                            zuidSet = new HashSet<>();
                        }
                    }
                    LOGGER.log(Level.SEVERE, "isConflictUsersAvailableInCreatorSOID :: false");
                    return false;
                }
            }
        }catch(Exception ex){
            LOGGER.log(Level.INFO, "Exception occured in checkOrgMigrationConflictUsers :: checkOrgMigrationConflictUsers - ", ex);
        }
        LOGGER.log(Level.SEVERE, "isConflictUsersAvailableInCreatorSOID :: true");
        return true;      //For safety returns true when the check could not be made
    }
    public static Boolean canEnableMDM(long zsoid,long adminZuid) {
        // True when the conflict check finds none, or for one fixed zsoid whatever the check says.
        boolean canEnableMDM = !isConflictUsersAvailableInCreatorSOID(zsoid, adminZuid) || zsoid == 58575929L;
        LOGGER.log(Level.SEVERE,"canEnableMDM :: "+ canEnableMDM);
        return canEnableMDM;
    }

    /**
     * Creates the group in IAM first, then records it locally. The local records are a MyGroups
     * row, its Zoho_Groups mapping to the IAM group id, a shared workspace entry and, when
     * applicationId is given, a Group_Applications link. Local failures are only logged, so the
     * IAM group is returned even if the local rows were not written.
     */
    public static AccountsProto.Account.Group createGroup(Long applicationId, String name, String description,
    		String[] emailIdsList) throws DataAccessException {
    	AccountsProto.Account.Group group = com.adventnet.appcreator.util.CreatorIAMUtil.addGroup(name, description, emailIdsList);
        String groupId = group.getZgid();
        try {
            Persistence pers = AppCreatorUtil.getPersistence();
            SelectQuery myGroupQry = new SelectQueryImpl(new Table("MyGroups"));
            myGroupQry.addSelectColumn(new Column(null, "*"));  
            myGroupQry.addJoin(new Join("MyGroups", "Zoho_Groups",
                new String[] {
                    "GROUP_ID"
                }, new String[] {
                    "GROUP_ID"
                }, 1));
            Criteria groupCrit = new Criteria(new Column("Zoho_Groups", "ZOHO_GROUP_ID"), groupId, 0);
            myGroupQry.setCriteria(groupCrit);
            DataObject dob = pers.get(myGroupQry); 
            Long grpId = 0L;
            // A new MyGroups row is written straight away, before its GROUP_ID is read for the
            // mapping row below.
            if (dob.size("MyGroups") <= 0) {
                Row row = new Row("MyGroups");
                dob.addRow(row);
                pers.update(dob);
            }
            if (dob.size("Zoho_Groups") <= 0) {
                Row mygrp = dob.getRow("MyGroups");
                grpId = (Long) mygrp.get("GROUP_ID");
                Row row1 = new Row("Zoho_Groups");
                row1.set("GROUP_ID", grpId);
                row1.set("ZOHO_GROUP_ID", groupId);                 
                dob.addRow(row1);
                //adding group to sharing workspace
                SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
                // The workspace entry is keyed by the IAM group id parsed as a long and by the
                // current space id.
                sharedWorkSpaceApi.insertWorkspaceForGroup(Long.parseLong(groupId), AppCreatorUtil.getZohoSpaceId());
            }
            if (applicationId != null){
                Row grpApp = new Row("Group_Applications");
                grpApp.set("APPLICATION_ID", applicationId);
                grpApp.set("GROUP_ID", grpId);
                dob.addRow(grpApp);    
            }
            // This final update writes the mapping and application link rows added above.
            pers.update(dob);
        } catch (Exception ex) {
        	LOGGER.log(Level.SEVERE, "Exception", ex);
        }
        return group;
    }

    /**
     * Removes the Group_Applications link between the application and the local group mapped to
     * groupId. With a null applicationId, the group is first deleted in IAM. groupId is the Zoho
     * group id, matched as a string against ZOHO_GROUP_ID.
     */
    public static void deleteGroups(Long applicationId, Long groupId) {
        try {
            Persistence pers = AppCreatorUtil.getPersistence();
            String zgid = groupId.toString();
            if (applicationId == null) {
                //Delete db row in zohoiam
                com.adventnet.appcreator.util.CreatorIAMUtil.deleteGroup(zgid);
            }
            Criteria crit = new Criteria(new Column("Group_Applications", "APPLICATION_ID"), applicationId, 0);
            Row zohoGroupRow = pers.get("Zoho_Groups", new Criteria(new Column("Zoho_Groups", "ZOHO_GROUP_ID"), zgid, 0)).getRow("Zoho_Groups");
            crit = crit.and(new Criteria(new Column("Group_Applications", "GROUP_ID"), zohoGroupRow != null ? zohoGroupRow.get("GROUP_ID") : null, 0));
            pers.delete(crit);
        } catch (Exception ex) {
        	LOGGER.log(Level.SEVERE, "Exception", ex);
        }
    }

    /**
     * Upserts a membership for the eligible account user with this email and returns a status
     * string instead of throwing. The strings are "Invalid Email", "Invalid Profile Name",
     * "Invalid Role Name", "Added Successfully", and "Exception Occured" on any error. Unlike
     * addAppUser, there is no fallback to the first profile or role.
     */
    public static String addOrUpdateAppUser(String usermail, Long appId,String appName,String roleName,String profileName,String status, String sharedBy) throws DataAccessException,IAMException{
        try{
            String result = "";
            Persistence userPers = AppCreatorUtil.getPersistence(sharedBy);
            DataObject myAppUserDO = new WritableDataObject();
            Criteria cri = ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), usermail,0);
            cri = cri.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
            DataObject dob = userPers.get("MyUsers", cri);
            if(dob.isEmpty()){
                return "Invalid Email";
            }
            Long userId = (Long)dob.getRow("MyUsers").get("USER_ID");

            Long profileId = getProfileId(profileName, appId, sharedBy);
            if (profileId == null) {
                return "Invalid Profile Name";
            }

            Long roleId = getRoleId(roleName,  appId, sharedBy);
            if (roleId == null) {
                return "Invalid Role Name";
            }

            SelectQuery selq = new SelectQueryImpl(Table.getTable("MyAppUsers"));
            selq.addSelectColumn(new Column(null,"*"));
            Criteria cri2 = ZCCriteria.get(new Column("MyAppUsers","USER_ID"), userId,0);
            cri2 = cri2.and(ZCCriteria.get(new Column("MyAppUsers","APPLICATION_ID"), appId,0));
            selq.setCriteria(cri2);
            DataObject dobj = null;
            if(sharedBy != null) {
                dobj = AppCreatorUtil.getPersistence(sharedBy).get(selq);
            } else {
                dobj = AppCreatorUtil.getPersistence().get(selq);
            }
            if(dobj.isEmpty()){
                Row myAppUserRow = new Row("MyAppUsers");
                myAppUserRow.set("USER_ID",userId);
                myAppUserRow.set("APPLICATION_ID",appId);
                myAppUserRow.set("STATUS",status);
                myAppUserRow.set("ROLE_ID", roleId);
                myAppUserRow.set("PROFILE_ID",profileId);

                myAppUserDO.addRow(myAppUserRow);
                if(sharedBy != null) {
                    AppCreatorUtil.getPersistence(sharedBy).add(myAppUserDO);
                } else {
                    AppCreatorUtil.getPersistence().add(myAppUserDO);
                }
            }
            else {
                // An existing membership gets its status, role and profile overwritten.
                Row exRow = dobj.getFirstRow("MyAppUsers");
                exRow.set("STATUS", status);
                exRow.set("ROLE_ID", roleId);
                exRow.set("PROFILE_ID", profileId);
                dobj.updateRow(exRow);
                if(sharedBy != null) {
                    AppCreatorUtil.getPersistence(sharedBy).update(dobj);
                } else {
                    AppCreatorUtil.getPersistence().update(dobj);
                }
            }
            return "Added Successfully";
        } catch (Exception e){
            LOGGER.log(Level.SEVERE, "Exception occured in addOrUpdateAppUser", e);
        }
        return "Exception Occured";
    }


    /**
     * Older form of populateDefaultTeamsAndRoles with the same JSON handling. Its defaults lack
     * profile link names and the Developer and Customer profiles, and it has no space type 3 step.
     * Instead, when the current request's server name is in the domain.layout2 rebrand list, the
     * default profile and role ids are stored as properties 1205 and 1206 under the current
     * account's space id.
     */
    @Deprecated()
    public static void populateDefaultTeamsAndRolesForMigration(Long appId,Long loginUserId, String dataJSON, String sharedBy) throws DataAccessException {
        ZCApplication zcapp = null;
        boolean isnewsharemodule = false;
        boolean hasPredefinedProfiles = false;
        boolean hasPredefinedRoles = false;
        try {
            if (sharedBy != null) {
                ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
                isnewsharemodule = zohoCreatorBean.isNewShareModuleEnabled();
                zcapp = zohoCreatorBean.getApplication(appId);
                hasPredefinedProfiles = zohoCreatorBean.hasPredefinedProfiles(appId);
                hasPredefinedRoles = zohoCreatorBean.hasPredefinedRoles(appId);
            } else {
                isnewsharemodule = FeatureStatusUtil.isNewShareModuleEnabled();
                zcapp = MetaManagerBeanImpl.getInstance().getApplication(appId);
                ZCAppResource zcAppResource = zcapp.getResource();
                hasPredefinedProfiles = zcAppResource != null ? zcAppResource.hasPredefinedProfiles() : Boolean.FALSE;
                hasPredefinedRoles = zcAppResource != null ? zcAppResource.hasPredefinedRoles() : Boolean.FALSE;
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        DataObject dobj = DataAccess.constructDataObject();
        Long currentTimeSec = System.currentTimeMillis();
        if (dataJSON == null) {
            if (!hasPredefinedProfiles) {
                Row profileRow = new Row("Profiles");
                profileRow.set("APPLICATION_ID", appId);
                profileRow.set("NAME", "Administrator");
                profileRow.set("DESCRIPTION", "This profile will have all the permissions.");
                profileRow.set("CREATED_BY", loginUserId);
                profileRow.set("MODIFIED_BY", loginUserId);
                profileRow.set("STATUS", "Active");
                profileRow.set("PERMISSIONS", 1);
                profileRow.set("CREATED_DATETIME", currentTimeSec);
                profileRow.set("MODIFIED_DATETIME", currentTimeSec);
                dobj.addRow(profileRow);
                if (!isnewsharemodule) {
                    Row profileRow3 = new Row("Profiles");
                    profileRow3.set("APPLICATION_ID", appId);
                    profileRow3.set("NAME", "User");
                    profileRow3.set("DESCRIPTION", "This profile only have add and view permission.");
                    profileRow3.set("CREATED_BY", loginUserId);
                    profileRow3.set("MODIFIED_BY", loginUserId);
                    profileRow3.set("PERMISSIONS", Integer.toHexString(ProfileConstants.CUSTOM_PROFILE));
                    profileRow3.set("STATUS", "Active");
                    profileRow3.set("CREATED_DATETIME", currentTimeSec);
                    profileRow3.set("MODIFIED_DATETIME", currentTimeSec);
                    dobj.addRow(profileRow3);
                    try {
                        List<Form> forms = zcapp.getFormEntitiesList();
                        // Same permission mask as the User profile in
                        // populateDefaultTeamsAndRoles, one Profile_Components row per form.
                        Integer permission = 0x27
                                | ProfileConstants.SEARCH_RECORD | ProfileConstants.ALL_FIELDS_VISIBILITY;
                        for (Form form : forms) {
                            Row profileCompRow = new Row("Profile_Components");
                            profileCompRow.set("PROFILE_ID", profileRow3.get("PROFILE_ID"));
                            profileCompRow.set("PERMISSIONS", Integer.toHexString(permission));
                            profileCompRow.set("PAGE_COMPONENT_ID", form.getFormId());
                            dobj.addRow(profileCompRow);
                        }
                    } catch (Exception ex) {
                        LOGGER.log(Level.SEVERE, "Exception", ex);
                    }
                } else {
                    profileRow = new Row("Profiles");
                    profileRow.set("APPLICATION_ID", appId);
                    profileRow.set("NAME", "Read");
                    profileRow.set("DESCRIPTION", "This profile will have read permission for all components");
                    profileRow.set("CREATED_BY", loginUserId);
                    profileRow.set("MODIFIED_BY", loginUserId);
                    profileRow.set("STATUS", "Active");
                    profileRow.set("PERMISSIONS", 1);
                    profileRow.set("CREATED_DATETIME", currentTimeSec);
                    profileRow.set("MODIFIED_DATETIME", currentTimeSec);
                    dobj.addRow(profileRow);

                    profileRow = new Row("Profiles");
                    profileRow.set("APPLICATION_ID", appId);
                    profileRow.set("NAME", "Write");
                    profileRow.set("DESCRIPTION", "This profile will have write permission for all components");
                    profileRow.set("CREATED_BY", loginUserId);
                    profileRow.set("MODIFIED_BY", loginUserId);
                    profileRow.set("STATUS", "Active");
                    profileRow.set("PERMISSIONS", 1);
                    profileRow.set("CREATED_DATETIME", currentTimeSec);
                    profileRow.set("MODIFIED_DATETIME", currentTimeSec);
                    dobj.addRow(profileRow);
                }
            }
            if (!hasPredefinedRoles) {
                Row roleRow = new Row("Roles");
                roleRow.set("APPLICATION_ID", appId);
                roleRow.set("NAME", "CEO");
                roleRow.set("LINK_NAME", "CEO");
                roleRow.set("DESCRIPTION", "User belonging to this role can access data of all other users.");
                roleRow.set("CREATED_BY", loginUserId);
                roleRow.set("MODIFIED_BY", loginUserId);
                roleRow.set("LEVEL", "1");
                roleRow.set("CREATED_DATETIME", currentTimeSec);
                roleRow.set("MODIFIED_DATETIME", currentTimeSec);
                dobj.addRow(roleRow);
                if (!isnewsharemodule) {
                    Row roleRow2 = new Row("Roles");
                    roleRow2.set("APPLICATION_ID", appId);
                    roleRow2.set("NAME", "Manager");
                    roleRow2.set("DESCRIPTION", "Users belonging to this role cannot see admin role users data.");
                    roleRow2.set("CREATED_BY", loginUserId);
                    roleRow2.set("MODIFIED_BY", loginUserId);
                    roleRow2.set("PARENT_ROLE_ID", roleRow.get("ROLE_ID"));
                    roleRow2.set("LEVEL", "1|1");
                    roleRow2.set("CREATED_DATETIME", currentTimeSec);
                    roleRow2.set("MODIFIED_DATETIME", currentTimeSec);
                    dobj.addRow(roleRow2);

                    Row roleRow3 = new Row("Roles");
                    roleRow3.set("APPLICATION_ID", appId);
                    roleRow3.set("NAME", "Employee");
                    roleRow3.set("DESCRIPTION", "Reports to Manager");
                    roleRow3.set("CREATED_BY", loginUserId);
                    roleRow3.set("MODIFIED_BY", loginUserId);
                    roleRow3.set("PARENT_ROLE_ID", roleRow2.get("ROLE_ID"));
                    roleRow3.set("LEVEL", "1|1|1");
                    roleRow3.set("CREATED_DATETIME", currentTimeSec);
                    roleRow3.set("MODIFIED_DATETIME", currentTimeSec);
                    dobj.addRow(roleRow3);
                }
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(dataJSON);
                JSONArray profileArray = new JSONArray(String.valueOf(jsonObject.get("profiles")));
                for (int i = 0; i < profileArray.length(); i++) {
                    JSONObject jsonObj = profileArray.getJSONObject(i);
                    String name = String.valueOf(jsonObj.get("name"));
                    String description = String.valueOf(jsonObj.get("description"));
                    String linkName = name;
                    if (!linkName.matches("^[a-z0-9_.]+$")) {
                        linkName = linkName.toLowerCase().replaceAll("\\W", "");
                    }
                    Row profileRow = new Row("Profiles");
                    profileRow.set("APPLICATION_ID", appId);
                    profileRow.set("NAME", name);
                    profileRow.set("LINK_NAME", linkName);
                    profileRow.set("DESCRIPTION", description);
                    profileRow.set("CREATED_BY", loginUserId);
                    profileRow.set("MODIFIED_BY", loginUserId);
                    profileRow.set("CREATED_DATETIME", currentTimeSec);
                    profileRow.set("MODIFIED_DATETIME", currentTimeSec);
                    dobj.addRow(profileRow);
                }

                JSONArray roleArray = new JSONArray(String.valueOf(jsonObject.get("roles")));
                for (int i = 0; i < roleArray.length(); i++) {
                    JSONObject jsonObj = roleArray.getJSONObject(i);
                    String name = String.valueOf(jsonObj.get("name"));
                    String linkName = String.valueOf(jsonObj.get("linkName"));
                    String description = String.valueOf(jsonObj.get("description"));
                    String parentName = String.valueOf(jsonObj.get("parentName"));
                    Row roleRow = new Row("Roles");
                    roleRow.set("APPLICATION_ID", appId);
                    roleRow.set("NAME", name);
                    roleRow.set("LINK_NAME", linkName);
                    roleRow.set("DESCRIPTION", description);
                    roleRow.set("CREATED_BY", loginUserId);
                    roleRow.set("MODIFIED_BY", loginUserId);
                    roleRow.set("CREATED_DATETIME", currentTimeSec);
                    roleRow.set("MODIFIED_DATETIME", currentTimeSec);
                    Criteria criteria = ZCCriteria.get(new Column("Roles", "LINK_NAME"), parentName, 0);
                    criteria = criteria.and(ZCCriteria.get(new Column("Roles", "APPLICATION_ID"), appId, 0));
                    // The parent must already be in this data object, so parents come before their
                    // children in the JSON. The sibling count gives positions such as "1|2".
                    Row parentRow = dobj.getRow("Roles", criteria);
                    if (parentRow != null) {
                        roleRow.set("PARENT_ROLE_ID", parentRow.get("ROLE_ID"));
                        Iterator<Row> rows = dobj.getRows("Roles", ZCCriteria.get(new Column("Roles", "PARENT_ROLE_ID"),
                                parentRow.get("ROLE_ID"), 0));
                        String parentLevel = (String) parentRow.get("LEVEL");
                        Integer siblingsCount = IteratorUtils.toList(rows).size();
                        roleRow.set("LEVEL", parentLevel+"|"+(siblingsCount+1));
                    } else {
                        roleRow.set("LEVEL", "1");
                    }
                    dobj.addRow(roleRow);
                }
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Exception", ex);
            }
        }
        // The add sits outside the try blocks, so a DataAccessException reaches the caller.
        if (sharedBy != null) {
            AppCreatorUtil.getPersistence(sharedBy).add(dobj);
        } else {
            AppCreatorUtil.getPersistence().add(dobj);
        }

        // On the configured intranet domains, store the default profile and role ids as application properties
        try {
            String reqSerName = CreatorIAMUtil.getCurrentRequest()!= null ? CreatorIAMUtil.getCurrentRequest().getServerName() : null;
            String intranetdomainnames = BusinessUtil.getRebrandValForKey("domain.layout2");
            List<String> intranetdomainnameArrList = null;
            if (intranetdomainnames != null && reqSerName!= null) {
                // The server name must equal one of the comma-separated entries to take part.
                String[] intranetdomainnameStrList = intranetdomainnames.trim().split(",");
                intranetdomainnameArrList = Arrays.asList(intranetdomainnameStrList);

                LOGGER.log(Level.SEVERE, "CONNECT_DEFAULT_VAL :: CurrentServerName - {0}, DomainList - {1}", new Object[]{reqSerName, intranetdomainnameArrList.toString()});

                if (intranetdomainnameArrList.contains(reqSerName)) {
                    ZCAppResource zcresource = null;
                    Profiles profile = null;
                    Roles role = null;
                    if (sharedBy != null) {
                        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
                        // The share module flag is read again here to pick the defaults.
                        isnewsharemodule = zohoCreatorBean.isNewShareModuleEnabled();
                        zcresource = zohoCreatorBean.getResource(appId);
                    } else {
                        isnewsharemodule = FeatureStatusUtil.isNewShareModuleEnabled();
                        zcresource = zcapp.getResource();
                    }

                    // Read and CEO are used with the new share module, User and Employee without
                    // it. Both must be found for the properties to be written.
                    profile = isnewsharemodule ? zcresource.getProfileEntity("Read") : zcresource.getProfileEntity("User");
                    role = isnewsharemodule ? zcresource.getRoleEntity("CEO") : zcresource.getRoleEntity("Employee");

                    Long profileId = profile != null ? profile.getProfileId().longValue() : 0L;
                    Long roleId = role != null ? role.getRoleId().longValue() : 0L;

                    LOGGER.log(Level.SEVERE,"CONNECT_DEFAULT_VAL :: Profile_Id- {0}, Role_Id - {1} ", new Object[]{profileId, roleId});

                    if(profileId.longValue() != 0L && roleId.longValue() != 0L ){
                        ApplicationProperties.addOrUpdateAppProperty(AppCreatorUtil.getZohoSpaceId(), appId, 1205, String.valueOf(profileId));
                        ApplicationProperties.addOrUpdateAppProperty(AppCreatorUtil.getZohoSpaceId(), appId, 1206, String.valueOf(roleId));
                    }
                }
            }
        } catch(Exception ex){
            LOGGER.log(Level.SEVERE,"CONNECT_DEFAULT_VAL :: Exception - ",ex);
        }
    }
}
