package com.adventnet.appcreator.util;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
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

/**
 * Holds the URL allow-lists for the organisation pages and a set of helpers
 * that look up application users, their roles and profiles, and their
 * contact details.
 */
public class OrgUtil {

    private OrgUtil() {
        super();
    }

    private static final Logger LOGGER = Logger.getLogger(OrgUtil.class.getName());

    /**
     * Entries are matched exactly as written, so a page reachable under two paths needs both forms
     * listed. The list is unmodifiable, and any change to it must be made here.
     */
    public static final List<String> ORG_API_URLS = Collections.unmodifiableList(
        (List<String>) Arrays.asList("TPICreateForm.do", "createFormFromExternal.do", "getformsviewsforinternal.do",
                 "CreateOrg.do", "getfunctionslist.do", "getfunctionargs.do", "callfunction.do", "functions.do",
                 "TPICreateFunction.do", "TPIInstallFunction.do", "TPIAddAppUsers.do","TPIGetFormsOfApplication.do",
                 "TPIGetApplications.do", "TPIGetFormsOfApplication.do", "TPIEditInfo.do", "/createGalleryFunction.do"));

    /**
     * Many pages appear twice, once bare and once under "appcreator/", because the request path
     * can take either form.
     */
    public static final List<String> ORG_HOMEPAGE_URLS = Collections.unmodifiableList(
        (List<String>) Arrays.asList("mobilehome.do", "newhomepage.do", "ShowOrgUsers.do", "ShowOrgGroups.do",
                 "ajax_new_showRebrandingSettings.do", "show_new_RestorePopUp.do", "DownloadLogo.do",
                 "ajax_new_showRestoreSettings.do", "showBackupRestore.do", "show_new_BackupAppList.do", "checkbackup.do",
                 "jsp/newhomepage/usagelimit/addonlimit.jsp", "jsp/newhomepage/usagelimit/schedulelimit.jsp",
                 "jsp/newhomepage/usagelimit/delugestmtlimit.jsp", "jsp/settings/downloadBackedupApp.jsp",
                 "appcreator/jsp/newhomepage/usagelimit/addonlimit.jsp",
                 "appcreator/jsp/newhomepage/usagelimit/schedulelimit.jsp",
                 "appcreator/jsp/newhomepage/usagelimit/delugestmtlimit.jsp",
                 "appcreator/jsp/settings/downloadBackedupApp.jsp", "delugeLogs.do", "ajax_global_scheduler.do",
                 "ajax_global_functions.do", "checkAppName.do", "createApp.do", "importds.do", "importData.do",
                 "formsImportDataApi.do", "createApp", "copyApp.do", "show_new_addusers.do", "AddOrgUsers.do",
                 "deleteOrgUsers.do", "changelistofuserstatus.do", "SaveAccountPermissions.do", "ajax_new_orgApps.do",
                 "ajax_new_orgSharedApps.do", "logoutpage.jsp", "CreatePortal.do", "CreatePortalAccount.do",
                 "showCreateApp.do", "ajax_customizeheaderorfooter.do", "checkUpgrade.do",
                 "ajax_new_changeUsrSettings.do", "ajax_new_customizeheaderorfooter.do", "validateScreenName.do",
                 "NotifyUserOrNot.do", "featureUpdate.do", "importScript.do", "deleteLogo.do", "showMyPortals.do",
                 "jsp/jsscript.jsp", "home/createapp/jsp/appgallery/salesmanagement.jsp",
                 "home/createapp/jsp/appgallery/ordermanagement.jsp",
                 "home/createapp/jsp/appgallery/employeemanagement.jsp",
                 "home/createapp/jsp/appgallery/itassetmanagement.jsp",
                 "home/createapp/jsp/appgallery/eventmanagement.jsp", "appcreator/jsp/jsscript.jsp",
                 "appcreator/home/createapp/jsp/appgallery/salesmanagement.jsp",
                 "appcreator/home/createapp/jsp/appgallery/ordermanagement.jsp",
                 "appcreator/home/createapp/jsp/appgallery/employeemanagement.jsp",
                 "appcreator/home/createapp/jsp/appgallery/itassetmanagement.jsp",
                 "appcreator/home/createapp/jsp/appgallery/eventmanagement.jsp", "googledocresponse.jsp",
                 "makeDefaultPortal.do", "joinOrCreate.do", "userDetails.jsp", "serviceOrgMigrationDataLoader.jsp",
                 "platform/jsp/includes/uploadLogoFrm.jsp", "platform/jsp/includes/uploadLogo.jsp", "jsp/showhomepage.jsp",
                 "jsp/showapp.jsp", "jsp/loginSuccess.jsp", "jsp/showappaftersignup.jsp", "appcreator/jsp/showhomepage.jsp",
                 "appcreator/jsp/showapp.jsp", "appcreator/jsp/showappaftersignup.jsp", "updateFeatureUsage.do",
                 "validateUrl.do", "getBackupRestoreApi.do"));

    /**
     * Every entry here is also in ORG_HOMEPAGE_URLS. A new admin page added here alone is not in
     * that wider list.
     */
    public static final List<String> ORG_HOMEPAGE_ADMIN_URLS = Collections.unmodifiableList(
        (List<String>) Arrays.asList("jsp/settings/downloadBackedupApp.jsp", "appcreator/jsp/settings/downloadBackedupApp.jsp",
                 "ajax_new_showRebrandingSettings.do", "ajax_new_showRestoreSettings.do", "showBackupRestore.do",
                 "ajax_global_scheduler.do", "ajax_global_functions.do"));

    /**
     * Unlike the admin list, this one holds entries that are not in ORG_HOMEPAGE_URLS, such as
     * "ajax_new_ManageOrgUsers.do".
     */
    public static final List<String> ORG_HOMEPAGE_MANAGEUSERS_URLS = Collections.unmodifiableList(
        (List<String>) Arrays.asList("ajax_new_ManageOrgUsers.do", "show_new_addusers.do", "AddOrgUsers.do", "deleteOrgUsers.do",
                 "changelistofuserstatus.do", "SaveAccountPermissions.do", "ajax_new_showRebrandingSettings.do",
                 "ajax_new_showRestoreSettings.do", "showBackupRestore.do", "ajax_new_ManageOrgUsers.do", "show_new_BackupAppList.do",
                 "jsp/settings/downloadBackedupApp.jsp", "delugeLogs.do"));

    /**
     * "TPICreateForm.do" is listed here and in ORG_API_URLS, but not in ORG_HOMEPAGE_URLS.
     */
    public static final List<String> ORG_HOMEPAGE_CREATEAPP_URLS = Collections.unmodifiableList((List<String>) Arrays.asList(
        "checkAppName.do", "createApp.do", "createApp", "copyApp.do", "TPICreateForm.do", "importds.do", "showCreateApp.do"));

    /**
     * Only the "appcreator/"-prefixed forms are listed, although ORG_HOMEPAGE_URLS holds the bare
     * forms as well.
     */
    public static final List<String> ORG_HOMEPAGE_SUBSCRIPTION_URLS = Collections.unmodifiableList(
        (List<String>) Arrays.asList("appcreator/jsp/newhomepage/usagelimit/addonlimit.jsp",
        "appcreator/jsp/newhomepage/usagelimit/schedulelimit.jsp", "appcreator/jsp/newhomepage/usagelimit/delugestmtlimit.jsp"));

    /**
     * Returns the USER_NAME of every user of the app whose profile is named exactly
     * "Administrator". No admins, or any failure, gives an empty list, never null.
     */
    public static List<String> getAdminUserNames(Long appId) {
        List<String> adminUserNames = new ArrayList<>();
        try {
            SelectQuery query =  new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers","MyAppUsers",new String[] {"USER_ID"}, new String[] {"USER_ID"}, 1));
            query.addJoin(new Join("MyAppUsers","Profiles",new String[] {"PROFILE_ID"}, new String[] {"PROFILE_ID"}, 1));
            Criteria cr = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
            // The profile is found by its display name, not its id, so renaming the profile would
            // drop these users.
            cr = cr.and(new Criteria(new Column("Profiles", "NAME"), "Administrator", 0));
            query.setCriteria(cr);
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
            Iterator iter = dobj.getRows("MyUsers");
            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                adminUserNames.add((String) row.get("USER_NAME"));
            }
        }
        catch (Exception e) {
            // Failures are only logged at INFO, so callers cannot tell an error from an app
            // without admins.
            LOGGER.log(Level.INFO, "Exception", e);
        }
        return adminUserNames;
    }

    /**
     * Reads USER_ID from the MyUsers row with ROLE "1". If several rows match, only the one getRow
     * returns is used. Any exception is logged and null is returned.
     */
    public static Long getSuperAdminUserId() {
        try {
            Criteria crit = new Criteria(new Column("MyUsers", "ROLE"), "1", 0);
            Long userId = (Long)AppCreatorUtil.getPersistence().get("MyUsers", crit).getRow("MyUsers").get("USER_ID");
            return userId;
        }
        catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
        }
        return null;
    }


    /**
     * Runs the same query as getAdminUserNames but collects EMAIL_ID, so both must change together
     * to stay consistent. Returns an empty list on failure.
     */
    public static List<String> getAdminEmailIds(Long appId) {
        List<String> adminEmailIds = new ArrayList<>();
        try {
            SelectQuery query =  new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers","MyAppUsers",new String[] {"USER_ID"}, new String[] {"USER_ID"}, 1));
            query.addJoin(new Join("MyAppUsers","Profiles",new String[] {"PROFILE_ID"}, new String[] {"PROFILE_ID"}, 1));
            Criteria cr = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
            cr = cr.and(new Criteria(new Column("Profiles", "NAME"), "Administrator", 0));
            query.setCriteria(cr);
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
            Iterator iter = dobj.getRows("MyUsers");
            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                adminEmailIds.add((String) row.get("EMAIL_ID"));
            }
        }
        catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
        }
        return adminEmailIds;
    }

    /**
     * Looks up the USER_NAME of the app user with this zuid. Returns "" when the lookup fails, for
     * example when no row matches.
     */
    public static String getLoginUserName(Long zuid, Long appId, boolean isPortal) {
        String userName = "";
        try {
            SelectQuery query =  new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers","MyAppUsers",new String[] {"USER_ID"}, new String[] {"USER_ID"}, 1));
            Criteria cr = ZCCriteria.get((new Column("MyAppUsers", "APPLICATION_ID")), appId, 0);
            cr = cr.and(ZCCriteria.get(new Column("MyUsers","ZUID"), zuid, 0));
            // With isPortal the match is narrowed to MyUsers rows whose ROLE is "6". Without it,
            // any ROLE matches.
            if(isPortal){
                cr = cr.and(ZCCriteria.get(new Column("MyUsers","ROLE"), "6", 0));
            }
            query.setCriteria(cr);
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
            // Only one MyUsers row is read even if the zuid has several rows for the app.
            userName = (String) dobj.getRow("MyUsers").get("USER_NAME");

        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
        }
        return userName;
    }

    /**
     * Same query as getLoginUserName, reading EMAIL_ID instead. Returns "" when the lookup fails.
     */
    public static String getLoginUserEmailId(Long zuid, Long appId, boolean isPortal) {
        String userEmail = "";
        try {
            SelectQuery query =  new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers","MyAppUsers",new String[] {"USER_ID"}, new String[] {"USER_ID"}, 1));
            Criteria cr = ZCCriteria.get((new Column("MyAppUsers", "APPLICATION_ID")), appId, 0);
            cr = cr.and(ZCCriteria.get(new Column("MyUsers","ZUID"), zuid, 0));
            if(isPortal){
                cr = cr.and(ZCCriteria.get(new Column("MyUsers","ROLE"), "6", 0));
            }
            query.setCriteria(cr);
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
            userEmail = (String) dobj.getRow("MyUsers").get("EMAIL_ID");
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
        }
        return userEmail;
    }

    /**
     * Returns the Roles NAME for this zuid in the app, or "" on failure. Unlike its siblings it
     * takes no isPortal flag, so it never filters on ROLE.
     */
    public static String getLoginUserRole(Long zuid, Long appId) {
        String role = "";
        try {
            SelectQuery query =  new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers","MyAppUsers",new String[] {"USER_ID"}, new String[] {"USER_ID"}, 1));
            query.addJoin(new Join("MyAppUsers","Roles",new String[] {"ROLE_ID"}, new String[] {"ROLE_ID"}, 1));
            Criteria cr = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
            cr = cr.and(new Criteria(new Column("MyUsers","ZUID"), zuid, 0));
            query.setCriteria(cr);
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
            role = (String) dobj.getRow("Roles").get("NAME");
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
        }
        return role;
    }

    /**
     * Returns the Profiles NAME for this zuid in the app, or "" on failure. isPortal adds the same
     * ROLE "6" filter as the other login lookups.
     */
    public static String getLoginUserProfile(Long zuid, Long appId, boolean isPortal) {
        String profile = "";
        try {
            SelectQuery query =  new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers","MyAppUsers",new String[] {"USER_ID"}, new String[] {"USER_ID"}, 1));
            query.addJoin(new Join("MyAppUsers","Profiles",new String[] {"PROFILE_ID"}, new String[] {"PROFILE_ID"}, 1));
            Criteria cr = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
            cr = cr.and(new Criteria(new Column("MyUsers","ZUID"), zuid, 0));
            if(isPortal){
                cr = cr.and(ZCCriteria.get(new Column("MyUsers","ROLE"), "6", 0));
            }
            query.setCriteria(cr);
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
            profile = (String) dobj.getRow("Profiles").get("NAME");
            
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
        }
        return profile;
    }

    /**
     * Checks the role name against the app's metadata first. An unknown role throws a localized
     * error, while a known role the user lacks returns false. This lets callers tell the two cases
     * apart.
     */
    public static Boolean isUserInRole(String role, Long zuid, Long appId) throws Exception {

    	ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(appId);
    	if(resource.getRoleId(role) == null) {
    		// The message language comes from the request currently being served.
    		HttpServletRequest request = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
    		Locale locale = AppCreatorUtil.getLocale(request);
    		throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.nosuchrole", new String[] {role}));
    	}
        SelectQuery query =  new SelectQueryImpl(new Table("MyUsers"));
        query.addSelectColumn(new Column(null, "*"));
        query.addJoin(new Join("MyUsers","MyAppUsers",new String[] {"USER_ID"}, new String[] {"USER_ID"}, 1));
        query.addJoin(new Join("MyAppUsers","Roles",new String[] {"ROLE_ID"}, new String[] {"ROLE_ID"}, 1));
        Criteria cr = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
        cr = cr.and(new Criteria(new Column("MyUsers","ZUID"), zuid, 0));
        // The role is matched by name here, using the four-argument Criteria form, while the
        // metadata check above goes by getRoleId.
        cr = cr.and(new Criteria(new Column("Roles","NAME"), role, 0, false));
        query.setCriteria(cr);
        DataObject dobj = AppCreatorUtil.getPersistence().get(query);
        // Any matching row means the user holds the role. The result is never null.
        if(dobj.isEmpty()) {
        	return false;
        }
        return true;
    }

    /**
     * Same contract as isUserInRole, applied to profiles. An unknown profile throws, and a known
     * profile the user lacks returns false.
     */
    public static Boolean isUserInProfile(String profile, Long zuid, Long appId) throws Exception {

    	ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(appId);
    	if(resource.getProfileEntity(profile) == null) {
    		HttpServletRequest request = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
    		Locale locale = AppCreatorUtil.getLocale(request);
    		throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.noprofile", new String[] {profile}));
    	}
        SelectQuery query =  new SelectQueryImpl(new Table("MyUsers"));
        query.addSelectColumn(new Column(null, "*"));
        query.addJoin(new Join("MyUsers","MyAppUsers",new String[] {"USER_ID"}, new String[] {"USER_ID"}, 1));
        query.addJoin(new Join("MyAppUsers","Profiles",new String[] {"PROFILE_ID"}, new String[] {"PROFILE_ID"}, 1));
        Criteria cr = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
        cr = cr.and(new Criteria(new Column("MyUsers","ZUID"), zuid, 0));
        cr = cr.and(new Criteria(new Column("Profiles","NAME"), profile, 0, false));
        query.setCriteria(cr);
        DataObject dobj = AppCreatorUtil.getPersistence().get(query);
        if(dobj.isEmpty()) {
        	return false;
        }
        return true;
    }
    /**
     * Finds the EMAIL_ID of the app user with this USER_NAME. Returns "" when the lookup fails.
     */
    public static String getEmailIdForUser(String userName, Long appId) {
        String userEmail = "";
        try {
            SelectQuery query =  new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers","MyAppUsers",new String[] {"USER_ID"}, new String[] {"USER_ID"}, 1));
            Criteria cr = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
            cr = cr.and(new Criteria(new Column("MyUsers","USER_NAME"), userName, 0, false));
            query.setCriteria(cr);
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
            userEmail = (String) dobj.getRow("MyUsers").get("EMAIL_ID");

        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
        }
        return userEmail;
    }

    /**
     * Unlike the query-based lookups, this one throws instead of returning "". It throws when the
     * name resolves to no user id, or when that user is not part of the app.
     */
    public static String getRoleForUser(String userName, Long appId) throws Exception  {
        String role = "";
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
        // The argument is tried first as a user name, then as an email id, so either form is
        // accepted.
        Long userId = accountUsers.getUserIdFromUserName(userName);
        if(userId == null){
        	userId = accountUsers.getUserIdFromEmailid(userName);
        }
        // Presence in the app is checked through the app's metadata, not through MyAppUsers rows.
        if(userId != null && mmb.getResource(appId).isUserPresent(userId)) {
        	ZCAppResource resource = mmb.getResource(appId);
        	Long roleId = resource.getRoleId(userId);
        	role = resource.getRoleName(roleId);
        	return role;
        }
        else {
        	HttpServletRequest request = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
        	Locale locale = AppCreatorUtil.getLocale(request);
        	throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.nosuchuser", new String[] {userName}));
        }

    }

    /**
     * Returns the Profiles NAME for the app user with this USER_NAME, or "" on failure.
     */
    public static String getProfileForUser(String userName, Long appId) {
        String getProfile = "";
        try {
            SelectQuery query =  new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers","MyAppUsers",new String[] {"USER_ID"}, new String[] {"USER_ID"}, 1));
            query.addJoin(new Join("MyAppUsers","Profiles",new String[] {"PROFILE_ID"}, new String[] {"PROFILE_ID"}, 1));
            Criteria cr = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0, false);
            cr = cr.and(new Criteria(new Column("MyUsers","USER_NAME"), userName, 0, false));
            query.setCriteria(cr);
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
            getProfile = (String) dobj.getRow("Profiles").get("NAME");
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
        }
        return getProfile;
    }
    
    /**
     * Returns the USER_NAME of every user in the app, whatever their profile or role. Returns an
     * empty list on failure.
     */
    public static List<String> getAppUsers(Long appId) {
        List<String> appUsers = new ArrayList<>();
        try {
            SelectQuery query =  new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers","MyAppUsers",new String[] {"USER_ID"}, new String[] {"USER_ID"}, 1));
            query.setCriteria( new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
            Iterator iter = dobj.getRows("MyUsers");
            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                appUsers.add((String) row.get("USER_NAME"));
            }
        }
        catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
        }
        return appUsers;
    }

    /**
     * Resolves the user name to an id before querying and returns the PROFILE_ID. Returns null
     * when no Profiles row is found or the lookup fails.
     */
    public static Long getProfileIdForUser(String userName, Long appId) {
        Long profileId = null;
        try {
            SelectQuery query =  new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers","MyAppUsers",new String[] {"USER_ID"}, new String[] {"USER_ID"}, 1));
            query.addJoin(new Join("MyAppUsers","Profiles",new String[] {"PROFILE_ID"}, new String[] {"PROFILE_ID"}, 1));
            Criteria cr = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0, false); 
            Long userId = AppCreatorAuthUtil.getUserID(userName);
            if(userId != null){
            	cr = cr.and(new Criteria(new Column("MyAppUsers", "USER_ID"), userId, 0, false));
            }
            query.setCriteria(cr);
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
            Row profileRow = dobj.getRow("Profiles");
            if(profileRow != null)
                profileId = (Long) profileRow.get("PROFILE_ID");
            
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
        }
        return profileId;
    }
}
