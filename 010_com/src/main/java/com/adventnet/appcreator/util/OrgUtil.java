package com.adventnet.appcreator.util;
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
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class OrgUtil {

    private static final Logger LOGGER = Logger.getLogger(OrgUtil.class.getName());

    /**
     * Static helpers only; the class is not meant to be instantiated.
     */
    private OrgUtil() {}

	/**
	 * The list is unmodifiable, so add or remove calls throw UnsupportedOperationException.
	 * Changing the set means editing this literal.
	 */
	public static final List<String> ORG_API_URLS = Collections.unmodifiableList(Arrays.asList(
            "TPICreateForm.do","getformsviewsforinternal.do","CreateOrg.do",
            "getfunctionslist.do","getfunctionargs.do","callfunction.do","functions.do",
            "TPICreateFunction.do","TPIInstallFunction.do","TPIAddAppUsers.do","TPIGetFormsOfApplication.do","TPIGetApplications.do",
			"TPIGetFormsOfApplication.do","TPIEditInfo.do","/createGalleryFunction.do"));

	/**
	 * Several JSPs appear both with and without the appcreator/ prefix. Keep both forms when
	 * adding or removing such a page.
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
	 * Every entry here also appears in ORG_HOMEPAGE_URLS. Adding a page here alone does not put it
	 * in the general homepage list.
	 */
	public static final List<String> ORG_HOMEPAGE_ADMIN_URLS = Collections.unmodifiableList(Arrays.asList(
            "jsp/settings/downloadBackedupApp.jsp", 
            "appcreator/jsp/settings/downloadBackedupApp.jsp",
            "ajax_new_showRebrandingSettings.do", 
            "ajax_new_showRestoreSettings.do", 
            "showBackupRestore.do",
            "ajax_global_scheduler.do",
            "ajax_global_functions.do"));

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

	public static final List<String> ORG_HOMEPAGE_CREATEAPP_URLS = Collections.unmodifiableList(Arrays.asList(
            "checkAppName.do",
            "createApp.do",
            "createApp",
            "copyApp.do",
            "TPICreateForm.do",
            "importds.do",
            "showCreateApp.do"));

    /**
     * Administrators are users whose profile in this application is named "Administrator", the
     * same name populateAdministratorProfile writes. Returns an empty list when there are none or
     * when the query fails.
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
     * Uses the same admin selection as getAdminUserNames but collects EMAIL_ID. The list is empty
     * on no match or on failure.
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
     * Returns "" instead of null when the user cannot be read, so callers cannot tell "not found"
     * apart from a query error.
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
            if(isPortal){
                // Only profiles whose TYPE is 2 match in portal mode, so a user who has no such
                // profile gets the empty-string default.
                cr = cr.and(ZCCriteria.get(new Column("Profiles", "TYPE"), 2, 0));
            }
            query.setCriteria(cr);
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
            // When no row matches, the failed read is caught and logged and the empty-string
            // default is returned. With several matching rows, only the one returned by getRow is
            // read.
            userName = (String)dobj.getRow("MyUsers").get("USER_NAME");           
        }
        catch(Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
        }
        return userName;
    }
    
    /**
     * Mirrors getLoginUserName but reads EMAIL_ID. The empty-string default has the same meaning.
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
     * This lookup does not catch anything, unlike its siblings. A failed query or a missing user
     * reaches the caller as an exception instead of a default value.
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
     * No portal filter applies here. The role is found through MyAppUsers.ROLE_ID.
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
            // Returns the Roles row's NAME. A user with no matching row yields the empty default
            // after the failure is logged.
            role = (String)dobj.getRow("Roles").get("NAME");           
        }
        catch(Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
        }
        return role;
    }  
    
    /**
     * With isPortal set, only profiles of TYPE 2 are considered. The result is the profile NAME,
     * or "" on failure.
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
            // The profile name comes from the Profiles row, so if the query or the read fails the
            // caller receives an empty string rather than an exception.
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
        ZCAppResource resource = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();
        // An unknown role name throws a localized error rather than returning false. Callers can
        // rely on false meaning the role exists but the user does not hold it.
        if(resource.getRoleId(role) == null) {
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
        // Any matching row means the user holds the role. The result is never null.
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
        ZCAppResource resource = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();
        // An unknown profile throws a localized error, so false always means the profile exists
        // but is not assigned to this user.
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
        // Membership is decided only by whether the joined query returned rows.
        if(dobj.isEmpty()) {
            return false;
        }
        return true;
    }
    
    /**
     * Returns "" when the user cannot be read. The exception is logged at INFO level and not
     * rethrown.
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
        Long userId = accountUsers.getUserIdFromUserName(userName);
        // The argument is tried first as a user name and then as an email id, so either form
        // identifies the user.
        if (userId == null) {
            userId = accountUsers.getUserIdFromEmailid(userName);
        }
        ZCAppResource resource = null;
        // The short-circuit means the application is loaded only when a user id was found. The
        // assignment inside the condition keeps the resource for the role lookup below.
        if (userId != null && (resource = mmb.getApplication(appId).getResource()).isUserPresent(userId)) {
            Long roleId = resource.getRoleId(userId);
            role = resource.getRoleName(roleId); 
            return role;
        }
        // This is reached both when no user id is found and when the user is not part of this
        // application. Both cases throw the same localized "no such user" message.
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
        // Holds epoch milliseconds. The same value goes into both the created and modified
        // columns, so the two match on a new row.
        Long currentTimeSec = System.currentTimeMillis();
        DataObject dataObject = new WritableDataObject();
        Row profileRow = new Row("Profiles");
        profileRow.set("APPLICATION_ID", appId);
        // The NAME and LINK_NAME "Administrator" are what the admin lookups in this class match
        // on, so they must stay in step.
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
        // Nothing checks for an existing Administrator row first. Each call adds a new row, and
        // errors propagate as DataAccessException.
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
        // Holds epoch milliseconds, shared by the created and modified columns.
        Long currentTimeSec = System.currentTimeMillis();
        DataObject dataObject = new WritableDataObject();
        Row roleRow = new Row("Roles");
        roleRow.set("APPLICATION_ID", appId);
        roleRow.set("NAME", "CEO");
        roleRow.set("LINK_NAME", "CEO");
        roleRow.set("DESCRIPTION", "User belonging to this role can access data of all other users.");
        roleRow.set("CREATED_BY", loginUserId);
        roleRow.set("MODIFIED_BY", loginUserId);
        // LEVEL is stored as the string "1", not as a number.
        roleRow.set("LEVEL", "1");
        roleRow.set("CREATED_DATETIME", currentTimeSec);
        roleRow.set("MODIFIED_DATETIME", currentTimeSec);
        dataObject.addRow(roleRow);
        // The insert is not guarded against an existing CEO row, and a DataAccessException reaches
        // the caller.
        AppCreatorUtil.getPersistence().add(dataObject);
    }
    
    /**
     * Returns "" if the query fails or yields no profile row.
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
     * Lists USER_NAME for every user linked to the application. The list is empty if there are
     * none or the query fails.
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

}
