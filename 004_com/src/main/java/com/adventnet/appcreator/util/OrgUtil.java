/*
 * Static helpers for one account's users, applications, profiles, roles and groups, built almost
 * entirely on select queries over MyUsers, MyAppUsers, Profiles, Roles and related tables, plus
 * page allow-lists, portal and workspace signup, domain verification and service-org migration
 * checks. Most methods accept an optional sharedBy id: when it is null they use the current
 * scope's persistence or MetaManagerBeanImpl, otherwise the persistence or per-account bean looked
 * up for that id. Write paths collect rows in one DataObject and persist them with a single add or
 * update, and later rows in that object copy ids read from rows added earlier. Many readers catch
 * every exception, log it and return an empty or default value, so a caller cannot tell a miss
 * from a failure.
 */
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
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.sharing.SharedApplicationsApi;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Persistence;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.util.Config;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.zcpi.pricing.meta.LimitDetails;
import com.zoho.zcpi.pricing.meta.PlanConfig;
import java.util.HashMap;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.collaboration.Collaboration;
import com.adventnet.ds.query.Range;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.chain.edit.context.UsersPermissionContext;
import com.zoho.creator.chain.edit.processor.SetAccountPermissionsProcessor;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.pricing.meta.v1.ZCV1PlanMeta;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.signup.exception.OrgNotFoundException;
import com.zoho.creator.signup.implementation.OtherServiceSignupImpl;
import com.zoho.creator.signup.interfaces.OtherServiceSignupBean;
import com.zoho.creator.signup.util.Service;
import com.zoho.creator.signup.util.SignupInfo;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;
import org.json.JSONObject;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.accounts.AccountsProto;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import com.adventnet.ds.query.SortColumn;
import java.sql.Timestamp;
import java.util.Hashtable;
import org.json.JSONException;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.profiles.ZCPermission;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.OrgAPI;
import com.adventnet.iam.OrgDomain;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URI;
import org.apache.commons.lang.StringUtils;
import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.QueryConstructionException;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.chain.edit.processor.AddAppUsersProcessor;
import com.zoho.creator.chain.edit.processor.UsersProcessor;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import java.sql.SQLException;
import java.util.Optional;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.iam.ServiceOrgMember;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.edit.action.ApplicationEditSupport;
import com.zoho.creator.entitymodel.appcreator.MyUsers;

/**
 * Holds the URL allow-lists for the organisation pages and a set of helpers
 * that look up application users, their roles and profiles, and their
 * contact details.
 */
public class OrgUtil {

    /**
     * Private so the class is used only through its static members.
     */
    private OrgUtil() {
        super();
    }

    /**
     * Shared by every method; most failures are logged here rather than thrown to the caller.
     */
    private static final Logger LOGGER = Logger.getLogger(OrgUtil.class.getName());

    /**
     * Each list is wrapped by Collections.unmodifiableList, so add or remove calls throw
     * UnsupportedOperationException; entries are compared exactly as written, including the one
     * with a leading slash.
     */
    public static final List<String> ORG_API_URLS = Collections.unmodifiableList(
        (List<String>) Arrays.asList("TPICreateForm.do", "createFormFromExternal.do", "getformsviewsforinternal.do",
                 "CreateOrg.do", "getfunctionslist.do", "getfunctionargs.do", "callfunction.do", "functions.do",
                 "TPICreateFunction.do", "TPIInstallFunction.do", "TPIAddAppUsers.do","TPIGetFormsOfApplication.do",
                 "TPIGetApplications.do", "TPIGetFormsOfApplication.do", "TPIEditInfo.do", "/createGalleryFunction.do"));

    /**
     * Several pages appear twice, once plain and once under an appcreator/ prefix, because every
     * entry is a literal string and nothing here adds or strips prefixes.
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
     * Every entry here also appears in ORG_HOMEPAGE_URLS; this list picks out that smaller group
     * of settings, backup and global scheduler or function pages.
     */
    public static final List<String> ORG_HOMEPAGE_ADMIN_URLS = Collections.unmodifiableList(
        (List<String>) Arrays.asList("jsp/settings/downloadBackedupApp.jsp", "appcreator/jsp/settings/downloadBackedupApp.jsp",
                 "ajax_new_showRebrandingSettings.do", "ajax_new_showRestoreSettings.do", "showBackupRestore.do",
                 "ajax_global_scheduler.do", "ajax_global_functions.do"));

    /**
     * Overlaps ORG_HOMEPAGE_URLS for the user-management pages but also holds
     * ajax_new_ManageOrgUsers.do, which the homepage list does not contain.
     */
    public static final List<String> ORG_HOMEPAGE_MANAGEUSERS_URLS = Collections.unmodifiableList(
        (List<String>) Arrays.asList("ajax_new_ManageOrgUsers.do", "show_new_addusers.do", "AddOrgUsers.do", "deleteOrgUsers.do",
                 "changelistofuserstatus.do", "SaveAccountPermissions.do", "ajax_new_showRebrandingSettings.do",
                 "ajax_new_showRestoreSettings.do", "showBackupRestore.do", "ajax_new_ManageOrgUsers.do", "show_new_BackupAppList.do",
                 "jsp/settings/downloadBackedupApp.jsp", "delugeLogs.do"));

    /**
     * All entries but TPICreateForm.do are in ORG_HOMEPAGE_URLS; TPICreateForm.do comes from
     * ORG_API_URLS.
     */
    public static final List<String> ORG_HOMEPAGE_CREATEAPP_URLS = Collections.unmodifiableList((List<String>) Arrays.asList(
        "checkAppName.do", "createApp.do", "createApp", "copyApp.do", "TPICreateForm.do", "importds.do", "showCreateApp.do"));

    /**
     * Only the appcreator/-prefixed forms of the three usage-limit pages are listed; the
     * unprefixed forms in ORG_HOMEPAGE_URLS are not.
     */
    public static final List<String> ORG_HOMEPAGE_SUBSCRIPTION_URLS = Collections.unmodifiableList(
        (List<String>) Arrays.asList("appcreator/jsp/newhomepage/usagelimit/addonlimit.jsp",
        "appcreator/jsp/newhomepage/usagelimit/schedulelimit.jsp", "appcreator/jsp/newhomepage/usagelimit/delugestmtlimit.jsp"));

    /**
     * Collects USER_NAME of every user joined through MyAppUsers to a profile named exactly
     * Administrator in appId. A failed query is logged and the empty list is returned, so "no
     * admins" and "lookup failed" look the same to the caller.
     */
    public static List<String> getAdminUserNames(Long appId) {
        List<String> adminUserNames = new ArrayList<>();
        try {
            SelectQuery query =  new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            // Joining MyAppUsers and then Profiles on PROFILE_ID lets the criteria filter on
            // Profiles.NAME; only the MyUsers rows of the result are read afterwards.
            query.addJoin(new Join("MyUsers","MyAppUsers",new String[] {"USER_ID"}, new String[] {"USER_ID"}, 1));
            query.addJoin(new Join("MyAppUsers","Profiles",new String[] {"PROFILE_ID"}, new String[] {"PROFILE_ID"}, 1));
            Criteria cr = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
            cr = cr.and(new Criteria(new Column("Profiles", "NAME"), "Administrator", 0));
            query.setCriteria(cr);
            // Always the current scope's persistence; there is no variant taking sharedBy.
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
            Iterator iter = dobj.getRows("MyUsers");
            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                adminUserNames.add((String) row.get("USER_NAME"));
            }
        }
        catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
        }
        return adminUserNames;
    }

    /**
     * Returns USER_ID of the MyUsers row whose ROLE is "1" in the current scope. The whole lookup
     * sits inside the try, so a missing row or a failed query both end in the catch and give null.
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
     * Same Administrator query as getAdminUserNames, but collects EMAIL_ID; the two lists come
     * from separate queries, so they are not guaranteed to line up index by index.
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
     * Finds the user with this ZUID among appId's users and returns USER_NAME. A query failure or
     * a missing row lands in the catch, so the result is then the empty string rather than null.
     */
    public static String getLoginUserName(Long zuid, Long appId, boolean isPortal) {
        String userName = "";
        try {
            SelectQuery query =  new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers","MyAppUsers",new String[] {"USER_ID"}, new String[] {"USER_ID"}, 1));
            Criteria cr = ZCCriteria.get((new Column("MyAppUsers", "APPLICATION_ID")), appId, 0);
            cr = cr.and(ZCCriteria.get(new Column("MyUsers","ZUID"), zuid, 0));
            if(isPortal){
                // With isPortal only MyUsers rows whose ROLE is "6" can match; without it any role
                // matches.
                cr = cr.and(ZCCriteria.get(new Column("MyUsers","ROLE"), "6", 0));
            }
            query.setCriteria(cr);
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
            // Only the first MyUsers row of the result is read; with several matches the one
            // returned follows the DataObject's order.
            userName = (String) dobj.getRow("MyUsers").get("USER_NAME");

        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
        }
        return userName;
    }

    /**
     * Same lookup as getLoginUserName returning EMAIL_ID, with the same ROLE "6" narrowing for
     * isPortal and the same empty-string default.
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
     * Joins through MyAppUsers.ROLE_ID to Roles and returns the first Roles NAME for this ZUID in
     * appId; no portal narrowing is applied, and failures give the empty string.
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
     * Returns the Profiles NAME linked to this ZUID's MyAppUsers row in appId, with optional ROLE
     * "6" narrowing; failures give the empty string.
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
     * Checks whether the ZUID is linked to the named role in appId. The role name is first checked
     * against the app's cached resource and an unknown role throws a localized "no such role"
     * error, so false means the role exists but the user does not hold it.
     */
    public static Boolean isUserInRole(String role, Long zuid, Long appId) throws Exception {

    	ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(appId);
    	if(resource.getRoleId(role) == null) {
    		HttpServletRequest request = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
    		Locale locale = AppCreatorUtil.getLocale(request);
    		// The message is localized with the current request's locale and takes the role name
    		// as its only argument.
    		throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.nosuchrole", new String[] {role}));
    	}
        SelectQuery query =  new SelectQueryImpl(new Table("MyUsers"));
        query.addSelectColumn(new Column(null, "*"));
        query.addJoin(new Join("MyUsers","MyAppUsers",new String[] {"USER_ID"}, new String[] {"USER_ID"}, 1));
        query.addJoin(new Join("MyAppUsers","Roles",new String[] {"ROLE_ID"}, new String[] {"ROLE_ID"}, 1));
        Criteria cr = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
        cr = cr.and(new Criteria(new Column("MyUsers","ZUID"), zuid, 0));
        // The final false argument makes this comparison case-insensitive, so "Manager" and
        // "manager" match the same stored role name.
        cr = cr.and(new Criteria(new Column("Roles","NAME"), role, 0, false));
        query.setCriteria(cr);
        DataObject dobj = AppCreatorUtil.getPersistence().get(query);
        // An empty DataObject means no MyAppUsers row ties this ZUID to the role in appId.
        if(dobj.isEmpty()) {
        	return false;
        }
        return true;
    }

    /**
     * Profile counterpart of isUserInRole: an unknown profile name throws a localized "no profile"
     * error before querying, and the profile name itself is matched case-insensitively.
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
     * Email of the app user whose USER_NAME matches case-insensitively; the empty string on a miss
     * or any error.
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
     * Resolves userName first as a user name and, failing that, as an email id, then reads the
     * role name from the cached app resource rather than by a query. Throws a localized "no such
     * user" error when neither lookup gives an id or the id is not among appId's users.
     */
    public static String getRoleForUser(String userName, Long appId) throws Exception  {
        String role = "";
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
        Long userId = accountUsers.getUserIdFromUserName(userName);
        if(userId == null){
        	userId = accountUsers.getUserIdFromEmailid(userName);
        }
        // Both the presence test and the role lookup read the same cached resource of appId.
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
     * Profile NAME of the app user whose USER_NAME matches case-insensitively; the empty string on
     * a miss or error.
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
     * USER_NAME of every user linked to appId through MyAppUsers, with no status or role filter,
     * so inactive users are included.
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
     * Resolves userName to an id through AppCreatorAuthUtil and then reads that user's PROFILE_ID
     * in appId. Returns null when the name has no id, when no Profiles row comes back, or when the
     * query fails.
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
            if(userId == null){
            	return profileId;
            }
            // Filtering on MyAppUsers.USER_ID directly avoids a second name comparison once the id
            // is known.
            cr = cr.and(new Criteria(new Column("MyAppUsers", "USER_ID"), userId, 0, false));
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

    /**
     * Lists NAME of Roles rows for appId, reached by joining Roles to MyAppUsers on
     * APPLICATION_ID. Because the filter is on MyAppUsers.APPLICATION_ID, roles are listed only
     * when the app has at least one MyAppUsers row.
     */
    public static List<String> getAppRoles(Long appId) {
        List<String> appRoles = new ArrayList<>();
        try {
            SelectQuery query = new SelectQueryImpl(new Table("Roles"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("Roles", "MyAppUsers", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
            query.setCriteria(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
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
     * Same shape as getAppRoles for Profiles: names are found through the MyAppUsers rows of
     * appId, and failures give an empty list.
     */
    public static List<String> getAppProfiles(Long appId) {
        List<String> appProfiles = new ArrayList<>();
        try {
            SelectQuery query = new SelectQueryImpl(new Table("Profiles"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("Profiles", "MyAppUsers", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
            query.setCriteria(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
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
     * EMAIL_ID of every user linked to appId, with no status filter; errors give an empty list.
     */
    public static List<String> getAppUserEmailIds(Long appId) {
        List<String> appUserEmails = new ArrayList<>();
        try {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            query.setCriteria(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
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
     * Sets the status of the listed users who have an eligible role. "Active" reactivates them;
     * "InActive" also sets ROLE to "4" and removes their Application_Owner rows. Returns "success"
     * once the status changes are written and "failure" on any exception.
     */
    public static String changeSelectedOrgUsersStatus(List emailIdList, String status) {
        try {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column("MyUsers", "*"));
            // Comparator 8 matches EMAIL_ID against any of the given addresses (IN), and the
            // second criterion keeps only roles listed in ELIGIBLE_USER_ROLES.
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
                // The status argument is compared ignoring case, but the stored value is always
                // "Active" or "InActive"; any other status leaves every row unchanged and still
                // returns "success".
                if (status.equalsIgnoreCase("Active")) {
                    row.set("STATUS", "Active");
                    dobj.updateRow(row);
                    // The service-org member record is synced only when a current service org
                    // exists; this branch passes 0 as the role argument.
                    if (SpaceUtil.getCurrentServiceOrg() != null) {
                        SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(String.valueOf(row.get("ZUID"))), 0, String.valueOf(row.get("STATUS")));
                    }
                } else if (status.equalsIgnoreCase("InActive")) {
                    row.set("STATUS", "InActive");
                    // Deactivation also sets ROLE to "4"; the service-org sync just below reads
                    // that new ROLE back from the row.
                    row.set("ROLE", "4");
                    dobj.updateRow(row);
                    if (SpaceUtil.getCurrentServiceOrg() != null) {
                        SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(String.valueOf(row.get("ZUID"))), Integer.parseInt(String.valueOf(row.get("ROLE"))), String.valueOf(row.get("STATUS")));
                    }
                    // Application_Owner rows for this user are deleted at once through a separate
                    // persistence call, while the status changes are written only by per.update
                    // after the loop.
                    Persistence delCritPers = AppCreatorUtil.getPersistence();
                    Criteria delCrit = new Criteria(new Column("Application_Owner", "USER_ID"), userId, 0);
                    delCritPers.delete(delCrit);
                }
            }
            // One update writes every row changed in the loop.
            per.update(dobj);
            return "success";
        } catch (Exception changeSelectedUserStatusExp) {
            LOGGER.log(Level.SEVERE, "Exception", changeSelectedUserStatusExp);
            return "failure";
        }
    }

    /**
     * True when any MyUsers row has exactly this email; a query error also returns true, so a
     * failed lookup is treated as membership.
     */
    public static boolean isOrgUser(String userEmail) {
        try {
            Criteria crit = new Criteria(new Column("MyUsers", "EMAIL_ID"), userEmail, 0);
            DataObject dobj = AppCreatorUtil.getPersistence().get("MyUsers", crit);
            if (!dobj.isEmpty()) {
                return true;
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception", ex);
            return true;
        }
        return false;
    }

    /**
     * Looks in sharedBy's cached persistence for a MyUsers row with this ZUID and STATUS "Active";
     * errors also return true.
     */
    public static boolean isActiveUser(Long zuid, String sharedBy) {
        try {
            Criteria crit = new Criteria(new Column("MyUsers", "ZUID"), zuid, 0);
            crit = crit.and(new Criteria(new Column("MyUsers", "STATUS"), "Active", 0));
            DataObject dobj = AppCreatorUtil.getCachedPer(sharedBy).get("MyUsers", crit);
            if (!dobj.isEmpty()) {
                return true;
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception", ex);
            return true;
        }
        return false;
    }

    /**
     * Finds the owner of the app with this link name by joining MyUsers to Application_Owner and
     * WebApplication, and fills the keys emailId, zuid, userName and userId, ids as decimal
     * strings. A null link name or the literal "myfunctions" is only logged, and every miss or
     * failure returns the map empty, never null.
     */
    public static HashMap<String, String> getAppOwnerDetails(String appLinkName) {
        HashMap<String, String> appOwnerDetails = new HashMap<>();
        DataObject dataObject;
        try {
            if (appLinkName != null && !"myfunctions".equals(appLinkName)) {
                SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
                selectQuery.addSelectColumn(new Column(null, "*"));
                selectQuery.addJoin(new Join("MyUsers", "Application_Owner", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
                selectQuery.addJoin(new Join("Application_Owner", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
                selectQuery.setCriteria(new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0));
                // Reads through the cached persistence of the current scope.
                dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
                // containsTable plus the row check keep the field reads off an empty result; the
                // first row's fields fill the map.
                if (dataObject != null && dataObject.containsTable("MyUsers") && dataObject.getRow("MyUsers") != null) {
                    appOwnerDetails.put("emailId", (String) dataObject.getRow("MyUsers").get("EMAIL_ID"));
                    appOwnerDetails.put("zuid", ((Long) dataObject.getRow("MyUsers").get("ZUID")).toString());
                    appOwnerDetails.put("userName", (String) dataObject.getRow("MyUsers").get("USER_NAME"));
                    appOwnerDetails.put("userId", ((Long) dataObject.getRow("MyUsers").get("USER_ID")).toString());
                } else {
                    LOGGER.log(Level.SEVERE, "getAppOwnerDetails dataObject is null for appLinkName - " + appLinkName);
                }
            } else {
                LOGGER.log(Level.SEVERE, "getAppOwnerDetails with appLinkName - " + appLinkName);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return appOwnerDetails;
    }

    /**
     * Same result shape as the link-name overload, but filters Application_Owner.APPLICATION_ID
     * directly, so WebApplication is not joined; a null appId is only logged.
     */
    public static HashMap<String, String> getAppOwnerDetails(Long appId) {
        HashMap<String, String> appOwnerDetails = new HashMap<>();
        DataObject dataObject;
        try {
            if (appId != null) {
                SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
                selectQuery.addSelectColumn(new Column(null, "*"));
                selectQuery.addJoin(new Join("MyUsers", "Application_Owner", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
                selectQuery.setCriteria(new Criteria(new Column("Application_Owner", "APPLICATION_ID"), appId, 0));
                dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
                if (dataObject != null && dataObject.containsTable("MyUsers") && dataObject.getRow("MyUsers") != null) {
                    appOwnerDetails.put("emailId", (String) dataObject.getRow("MyUsers").get("EMAIL_ID"));
                    appOwnerDetails.put("zuid", ((Long) dataObject.getRow("MyUsers").get("ZUID")).toString());
                    appOwnerDetails.put("userName", (String) dataObject.getRow("MyUsers").get("USER_NAME"));
                    appOwnerDetails.put("userId", ((Long) dataObject.getRow("MyUsers").get("USER_ID")).toString());
                } else {
                    LOGGER.log(Level.SEVERE, "getAppOwnerDetails dataObject is null for appId - " + appId);
                }
            } else {
                LOGGER.log(Level.SEVERE, "getAppOwnerDetails with appId - " + appId);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return appOwnerDetails;
    }

    /**
     * ZUID of the MyUsers row with ROLE "1" in the current scope; null when there is none or the
     * query fails.
     */
    public static Long getOrgOwnerZuid() {
        Long zuid = null;
        try {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
            selectQuery.addSelectColumn(new Column(null, "*"));
            selectQuery.setCriteria(new Criteria(new Column("MyUsers", "ROLE"), "1", 0));
            DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
            zuid = (Long) dobj.getRow("MyUsers").get("ZUID");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return zuid;
    }

    /**
     * Parses sharedBy as a numeric id, maps it to a creator user id and then to ZID details, and
     * returns the screen name, or null when either step finds nothing. A non-numeric sharedBy
     * throws NumberFormatException to the caller.
     */
    public static String getAccountLinkName(String sharedBy) throws NumberFormatException, Exception {
        String screenName = null;
        Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(sharedBy));
        if (userId != null) {
            ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserID(userId);
            if (zidDetails != null) {
                screenName = zidDetails.getScreenName();
            }
        }
        return screenName;
    }

    /**
     * Counts the app's profile entities whose TYPE equals type and whose STATUS is "Active", using
     * MetaManagerBeanImpl for a null sharedBy and the per-account bean otherwise. Errors are
     * logged and the count reached so far is returned.
     */
    public static int getActiveProfileCnt(String sharedBy, Long appId, Integer type) {
        int activeProfilesCnt = 0;
        try {
            ZCAppResource zcAppResource;
            if (sharedBy == null) {
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                zcAppResource = mmb.getResource(appId);
            } else {
                // The per-account bean is looked up by name with sharedBy as the key, so the
                // resource comes from that account rather than the current one.
                ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
                zcAppResource = zohoCreatorBean.getResource(appId);
            }
            Iterator<Profiles> profiles = zcAppResource.getProfileEntities();
            while (profiles.hasNext()) {
                Profiles profile = profiles.next();
                // TYPE is compared with equals, so a null type argument never matches any profile.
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
     * Decides whether appId already holds as many active profiles of the given type as the plan
     * allows; false means another may be added. Type 1 takes its allowance from the plan's
     * PROFILES maximum, type 2 from the portal profile count of the account's space, and both also
     * read the plan's limit entry, where a positive basedOncount replaces maxCount. Any exception
     * returns false.
     */
    public static boolean isProfileExeeded(Long appId, Integer type) {
        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCAccount account = mmb.getAccount();
            int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
            PlanConfig planObj = Config.getPlanDetails(planNo);
            int allowedPortalProfiles = 0;
            int currentProfileCount = getActiveProfileCnt(null, appId, type);
            if (type == 1) {
                Long maxprofiles = (ZCPlanMeta.getInstance().getMaxLimit(Limit.PROFILES));
                allowedPortalProfiles = maxprofiles.intValue();
            }
            if (type == 2) {
                // The portal profile count arrives as a string and is parsed here; a non-numeric
                // value lands in the catch and gives false.
                allowedPortalProfiles = Integer.parseInt(ClientPortalUtil.getPortalProfileCount(String.valueOf(account.getZohoSpaceId())));
            }
            // Type 1 reads the PROFILES limit entry; every other type reads the PORTAL_PROFILES
            // entry.
            LimitDetails limitDetails = type == 1 ? (LimitDetails) planObj.getLimits().get(Integer.valueOf(Limit.PROFILES.getLimitId())) : (LimitDetails) planObj.getLimits().get(Integer.valueOf(Limit.PORTAL_PROFILES.getLimitId()));
            Long profileLimit = limitDetails.getMaxCount();
            if (limitDetails.getBasedOncount() > 0) {
                profileLimit = limitDetails.getBasedOncount();
            }
            // -1 means unlimited; otherwise the larger of the two limits applies
            profileLimit = allowedPortalProfiles != -1 && profileLimit != -1 ? ((allowedPortalProfiles > profileLimit) ? allowedPortalProfiles : profileLimit) : -1;
            // Type 1 limits get one extra slot. Example: allowance 5 and plan limit 3 give the
            // larger value 5, raised to 6; with 5 active profiles 5 < 6 returns false, with 6 it
            // returns true. For type 2 the same numbers stop at 5.
            profileLimit = type == 1 && profileLimit != -1 ? profileLimit + 1 : profileLimit;
            // A finite limit with a count at or above it falls through to return true.
            if (profileLimit == -1 || currentProfileCount < profileLimit) {
                return false;
            }
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
            return false;
        }
        return true;
    }

    /**
     * Counts every role entity of the app, with no status filter; 0 on error, which also reads as
     * "no roles yet".
     */
    public static int getRolesCnt(String sharedBy, Long appId) {
        int activeRolesCnt = 0;
        try {
            ZCAppResource zcAppResource;
            if (sharedBy == null) {
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                zcAppResource = mmb.getResource(appId);
            } else {
                ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
                zcAppResource = zohoCreatorBean.getResource(appId);
            }
            // Size of the resource's role list, for the current scope or for sharedBy's bean.
            activeRolesCnt = zcAppResource.getRoleEntitiesList().size();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return activeRolesCnt;
    }

    /**
     * Compares getRolesCnt for the current scope with the plan's ROLES limit, where a positive
     * basedOncount replaces maxCount and -1 makes the method return false. Example: limit 10 with
     * 9 roles returns false and with 10 returns true. Errors return false.
     */
    public static boolean isRolesExeeded(Long appId) {
        try {
            MetaManagerBeanImpl.getInstance();
            int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
            PlanConfig planObj = Config.getPlanDetails(planNo);
            LimitDetails limitDetails = (LimitDetails) planObj.getLimits().get(Limit.ROLES.getLimitId());
            Long roleLimit = limitDetails.getMaxCount();
            if (limitDetails.getBasedOncount() > 0) {
                roleLimit = limitDetails.getBasedOncount();
            }
            int currentRolesCount = getRolesCnt(null, appId);
            if (roleLimit == -1 || currentRolesCount < roleLimit) {
                return false;
            }
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
            return false;
        }
        return true;
    }

    /**
     * Same path as getAccountLinkName but returns the account name from the ZID details; null when
     * either lookup is empty, and a non-numeric sharedBy throws.
     */
    public static String getAccountName(String sharedBy) throws NumberFormatException, Exception {
        String accName = null;
        Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(sharedBy));
        if (userId != null) {
            ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserID(userId);
            if (zidDetails != null) {
                accName = zidDetails.getAccountName();
            }
        }
        return accName;
    }

    /**
     * EMAIL_ID of the ROLE "1" user in the current scope; null when absent or on error.
     */
    public static String getOrgSuperAdminEmail() {
        String email = null;
        try {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
            selectQuery.addSelectColumn(new Column(null, "*"));
            selectQuery.setCriteria(new Criteria(new Column("MyUsers", "ROLE"), "1", 0));
            DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
            email = (String) dobj.getRow("MyUsers").get("EMAIL_ID");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return email;
    }

    /**
     * True when sharedBy's My_Domains table has at least one row whose DOMAIN_NAME equals
     * domainName; query errors reach the caller as DataAccessException.
     */
    public static boolean isOrgDomainExist(String sharedBy, String domainName) throws DataAccessException {
        Persistence pers = AppCreatorUtil.getPersistence(sharedBy);
        Criteria crit = new Criteria(new Column("My_Domains", "DOMAIN_NAME"), domainName, 0);
        DataObject dob = pers.get("My_Domains", crit);
        if (dob.size("My_Domains") > 0) {
            return true;
        }
        return false;
    }

    /**
     * Same as the no-argument form but reads sharedBy's persistence.
     */
    public static String getOrgSuperAdminEmail(String sharedBy) {
        String email = null;
        try {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
            selectQuery.addSelectColumn(new Column(null, "*"));
            selectQuery.setCriteria(new Criteria(new Column("MyUsers", "ROLE"), "1", 0));
            DataObject dobj = AppCreatorUtil.getPersistence(sharedBy).get(selectQuery);
            email = (String) dobj.getRow("MyUsers").get("EMAIL_ID");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return email;
    }

    /**
     * USER_NAME of the ROLE "1" user in the current scope; null when absent or on error.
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
     * Uses appOwner only to select the account's persistence, and returns the USER_ID of that
     * account's ROLE "1" user. Failures return 0L, not null, so callers test for 0.
     */
    public static Long getAppOwnerUserId(String appOwner) {
        try {
            Criteria crit = new Criteria(new Column("MyUsers", "ROLE"), "1", 0);
            return (Long) AppCreatorUtil.getPersistence(appOwner).get("MyUsers", crit).getRow("MyUsers").get("USER_ID");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return 0L;
    }

    /**
     * USER_ID of the MyUsers row whose email is DataModelConstants.APP_USER_EMAILID; 0L when the
     * row is missing or the query fails.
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
     * For each email, removes every application recorded for it as a non-account user. A single
     * try wraps the whole loop, so the first failure is logged and the remaining emails and apps
     * are skipped.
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
     * Pages through MyUsers rows with an eligible ROLE whose ZUID and EMAIL_ID match the patterns
     * "-5" and "demouser_" under comparator 10, and returns each as a JSON object with user_id,
     * user_name and email_id strings.
     */
    public static List<JSONObject> getDemoUserList(Integer startIndex, Integer noOfRecords) throws Exception {
        SelectQuery select = new SelectQueryImpl(new Table("MyUsers"));
        select.addSelectColumn(Column.getColumn("MyUsers", "*"));
        Criteria roleCri = new Criteria(new Column("MyUsers", "ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES, 8);
        Criteria filterCri = ZCCriteria.get(new Column("MyUsers", "ZUID"),"-5",10).and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), "demouser_", 10));
        select.setCriteria(roleCri.and(filterCri));
        // Paging applies only when both arguments are given; otherwise the range starts at 1 and
        // holds at most 200 rows.
        if(startIndex != null && noOfRecords != null) {
            select.setRange(new Range(startIndex, noOfRecords));
        } else {
            select.setRange(new Range(1, 200));
        }
        List<JSONObject> userList = new ArrayList<JSONObject>();
        LOGGER.log(Level.SEVERE, "getUserList :: List Query - ", select);
        // Reads through the lite persistence; query errors are not caught and reach the caller.
        DataObject userListDobj = AppCreatorUtil.getPersistenceLite().get(select);
        if(!userListDobj.isEmpty()) {
            Iterator<Row> rows = userListDobj.getRows("MyUsers");
            while(rows.hasNext()) {
                Row row = rows.next();
                // toString on each field throws for a null column value, and that exception also
                // reaches the caller.
                String userId = row.get("USER_ID").toString();
                String userName = row.get("USER_NAME").toString();
                String emailId = row.get("EMAIL_ID").toString();
                JSONObject userJSON = new JSONObject();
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
     * Builds the id-to-label map for a user lookup field. The field's System_Lookup_Template
     * decides whether labels are emails ("$2") or user names, and its System_Lookup_Values rows
     * decide the source: none means every eligible app user, some means only users reached through
     * the selected resources. At most 200 users are fetched in either branch, and errors leave
     * whatever was already collected.
     */
    public static Map<Long, String> getUserList(Long compId,Long applicationId) {
        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection con = null;
        Map<Long, String> allUsers = new HashMap<Long, String>();
        try {
            Persistence pers = AppCreatorUtil.getPersistence();
            Criteria cr = new Criteria(new Column("System_Lookup_Template", "FORM_COMPONENT_ID"), compId, 0);
            DataObject templdob = pers.get ("System_Lookup_Template", cr);
            Row tempRow = templdob.getRow("System_Lookup_Template");
            String lookupTemplate = null;
            if(tempRow != null) {
                lookupTemplate = (String)tempRow.get("TEMPLATE");
            }
            SelectQuery allUsersQuery = new SelectQueryImpl(new Table("System_Lookup_Values"));
            allUsersQuery.addSelectColumn(new Column(null,"*"));
            Criteria allUserCrit = new Criteria((new Column("System_Lookup_Values", "FORM_COMPONENT_ID")), compId, 0);
            allUsersQuery.setCriteria(allUserCrit);
            DataObject dob = pers.get(allUsersQuery);
            // With feature 217 enabled, name labels are kept only for names made of lowercase
            // letters, digits, "_" and "."; email labels are never filtered.
            boolean isUserRestricted = FeatureUtil.isFeatureEnabled(217);
            List<Column> myUsersColmList = new ArrayList<>();
            myUsersColmList.add(new Column("MyUsers", "USER_ID"));
            myUsersColmList.add(new Column("MyUsers", "USER_NAME"));
            myUsersColmList.add(new Column("MyUsers", "EMAIL_ID"));
            // No stored lookup values: every app user whose ROLE is outside
            // PORTAL_RELATED_USER_ROLES and whose email is outside ZC_EMAIL_IDS (comparator 9, NOT
            // IN) is offered.
            if(dob.size("System_Lookup_Values") <= 0) {
                SelectQuery myAppUsersQuery = new SelectQueryImpl(new Table("MyAppUsers"));
                myAppUsersQuery.addSelectColumns(myUsersColmList);
                myAppUsersQuery.addJoin(new Join("MyAppUsers","MyUsers",new String[] {"USER_ID"},new String[] { "USER_ID" } , 1 ));
                Criteria cri = new Criteria(new Column("MyAppUsers","APPLICATION_ID"),applicationId,0);
                cri = cri.and(new Criteria(new Column("MyUsers","ROLE"), DataModelConstants.PORTAL_RELATED_USER_ROLES, 9));
                cri = cri.and(new Criteria(new Column("MyUsers","EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
                myAppUsersQuery.setCriteria(cri);
                myAppUsersQuery.setRange(new Range(0,200));
                DataObject dobj = pers.get(myAppUsersQuery);
                Iterator<Row> usersItr = dobj.getRows("MyUsers");
                while(usersItr.hasNext()) {
                    Row myUserRow = usersItr.next();
                    Long userId = (Long) myUserRow.get("USER_ID");
                    String username = (String) myUserRow.get("USER_NAME");
                    String emailId = (String) myUserRow.get("EMAIL_ID");
                    // "$2" selects email labels; a null or any other template gives name labels.
                    if(lookupTemplate != null && lookupTemplate.equals("$2")) {
                        allUsers.put(userId,emailId);
                    }
                    else {
                        if(!isUserRestricted) {
                            allUsers.put(userId, username);
                        } else {
                            if(username != null && username.matches("^[a-z0-9_.]+$")) {
                                allUsers.put(userId, username);
                            }
                        }
                    }
                }
            }
            else {
                // Query 1 follows Unique_Resources by USER_ID, reaching resources that name a
                // user; query 2 follows them by ROLE_ID, reaching every app user who holds a named
                // role.
                SelectQuery metaDataQuery1 = new SelectQueryImpl(new Table("System_Lookup_Values"));
                metaDataQuery1.addSelectColumns(myUsersColmList);
                metaDataQuery1.addJoin(new Join("System_Lookup_Values","Unique_Resources",new String[] {"RESOURCE_ID"},new String[] { "RESOURCE_ID" } , 1 ));
                metaDataQuery1.addJoin(new Join("Unique_Resources","MyAppUsers",new String[] {"USER_ID"},new String[] { "USER_ID" } , 1 ));
                metaDataQuery1.addJoin(new Join("MyAppUsers","MyUsers",new String[] {"USER_ID"},new String[] { "USER_ID" } , 1 ));
                SelectQuery metaDataQuery2 = new SelectQueryImpl(new Table("System_Lookup_Values"));
                metaDataQuery2.addSelectColumns(myUsersColmList);
                metaDataQuery2.addJoin(new Join("System_Lookup_Values","Unique_Resources",new String[] {"RESOURCE_ID"},new String[] { "RESOURCE_ID" } , 1 ));
                metaDataQuery2.addJoin(new Join("Unique_Resources","MyAppUsers",new String[] {"ROLE_ID"},new String[] { "ROLE_ID" } , 1 ));
                metaDataQuery2.addJoin(new Join("MyAppUsers","MyUsers",new String[] {"USER_ID"},new String[] { "USER_ID" } , 1 ));
                Criteria metaDataFetchCrit = new Criteria(new Column("System_Lookup_Values","FORM_COMPONENT_ID"),compId,0);
                metaDataFetchCrit = metaDataFetchCrit.and(new Criteria(new Column("MyAppUsers","APPLICATION_ID"),applicationId,0));
                metaDataFetchCrit = metaDataFetchCrit.and(new Criteria(new Column("MyUsers","ROLE"), DataModelConstants.PORTAL_RELATED_USER_ROLES, 9));
                metaDataFetchCrit = metaDataFetchCrit.and(new Criteria(new Column("MyUsers","EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
                metaDataQuery1.setCriteria(metaDataFetchCrit);
                // Both queries share one criteria object, so the component, app, role and email
                // filters are identical for the two paths.
                metaDataQuery2.setCriteria(metaDataFetchCrit);
                List<SelectQuery> queryList =  new ArrayList<SelectQuery>();
                queryList.add(metaDataQuery1);queryList.add(metaDataQuery2);
                Integer count = 0;
                for(SelectQuery userFetchQuery : queryList) {
                    // count carries rows already read, so the second query fetches only what
                    // remains of 200. Example: query 1 returns 150 rows, count becomes 150 and
                    // query 2 runs with Range(0, 50).
                    if(count <= 200) {
                        userFetchQuery.setRange(new Range(0,200-count));
                        DataObject userFetchDobj = pers.get(userFetchQuery);
                        Iterator<Row> userFetchItr = userFetchDobj.getRows("MyUsers");
                        while(userFetchItr.hasNext()) {
                            Row myUserRow = userFetchItr.next();
                            Long userId = (Long) myUserRow.get("USER_ID");
                            String username = (String) myUserRow.get("USER_NAME");
                            String emailId = (String) myUserRow.get("EMAIL_ID");
                            // A resource row that reaches no user through the joins gives a null
                            // USER_ID and is skipped.
                            if(userId != null) {
                                if(lookupTemplate != null && lookupTemplate.equals("$2")) {
                                    allUsers.put(userId,emailId);
                                }
                                else {
                                    if(!isUserRestricted) {
                                        allUsers.put(userId,username);
                                    } else {
                                        if(username != null && username.matches("^[a-z0-9_.]+$")) {
                                            allUsers.put(userId,username);
                                        }
                                    }
                                }
                            }
                        }
                        // count grows by rows fetched, not by map entries, so a user returned by
                        // both queries uses two of the 200 but is stored once.
                        count = count + userFetchDobj.size("MyUsers");
                    }
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception", ex);
        } finally {
            try {
                if(rs != null) {
                    rs.close();
                }
            } catch (Exception ex) {
                LOGGER.log(Level.FINEST, "Exception", ex);
            }
            try {
                if(ps != null) {
                    ps.close();
                }
            } catch (Exception ex) {
                LOGGER.log(Level.FINEST, "Exception", ex);
            }
            try {
                if(con != null) {
                    con.close();
                }
            } catch (Exception ex) {
                LOGGER.log(Level.FINEST, "Exception", ex);
            }
        }
        return allUsers;
    }

    /**
     * Runs the signup flow for Service.CONNECT from the zaaid, emailId and linkName request
     * parameters, with zaaid as the signup target. Returns "Portal Created" on success; any
     * exception is logged and "Error Occured" is returned.
     */
    public static String createPortalForZohoIntanet(HttpServletRequest request){

        LOGGER.log(Level.INFO,"Creating portal for Zoho Connect");
        String zaaid = request.getParameter("zaaid");
        String emailId = request.getParameter("emailId");
        String linkName = request.getParameter("linkName");
        try {
            SignupInfo signupInfo = new SignupInfo(Service.CONNECT);
            signupInfo.setAdminEmail(emailId);
            signupInfo.setOrganizationName(linkName);
            OtherServiceSignupBean osbean = new OtherServiceSignupImpl();
            osbean.doSignup(signupInfo,zaaid);
            // Read after doSignup, so the request carries the organization name as it stands once
            // signup has finished.
            request.setAttribute("linkName",signupInfo.getOrganizationName());
            return "Portal Created";
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception while createPortalForZohoIntranet ",e);
            return "Error Occured";
        }
    }

    /**
     * Signs the current user up for Service.SITES with the user's primary email as admin and "ZS_"
     * plus the sharedBy parameter as organization name, so sharedBy "42" gives "ZS_42". Unlike the
     * other portal helpers it sets no request attribute.
     */
    public static String createPortalForSites(HttpServletRequest request){

        LOGGER.log(Level.INFO,"Creating portal for Zoho SITES");
        String sharedBy = request.getParameter("sharedBy");
        // The user is fetched outside the try, but its email is read inside it, so a missing user
        // ends in the catch and "Error Occured".
        CreatorUser loginUser = CreatorIAMUtil.getCurrentUser();
        String spaceOwnerScreenName = "ZS_"+sharedBy;
        try {
            SignupInfo signupInfo = new SignupInfo(Service.SITES);
            signupInfo.setAdminEmail(loginUser.getPrimaryEmail());
            signupInfo.setOrganizationName(spaceOwnerScreenName);
            OtherServiceSignupBean osbean = new OtherServiceSignupImpl();
            osbean.doSignup(signupInfo,sharedBy);
            return "Portal Created";
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception while createPortalForZohoIntranet ",e);
            return "Error Occured";
        }
    }

    /**
     * Same signup flow for Service.SDPOD with appid as the target. An OrgNotFoundException returns
     * "Org Not Found" without logging, kept apart from other failures, which are logged and return
     * "Error Occured".
     */
    public static String createPortalForSDPOD(HttpServletRequest request){

        LOGGER.log(Level.INFO,"Creating portal for SDPOD");
        String appid = request.getParameter("appid");
        String emailId = request.getParameter("emailId");
        String linkName = request.getParameter("linkName");
        try {
            SignupInfo signupInfo = new SignupInfo(Service.SDPOD);
            signupInfo.setAdminEmail(emailId);
            signupInfo.setOrganizationName(linkName);
            OtherServiceSignupBean osbean = new OtherServiceSignupImpl();
            osbean.doSignup(signupInfo,appid);
            request.setAttribute("linkName",signupInfo.getOrganizationName());
            return "Portal Created";
        } catch (OrgNotFoundException e) {
            return "Org Not Found";
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception while createPortalForSDPOD ",e);
            return "Error Occured";
        }
    }

    /**
     * Delegates with no source service.
     */
    public static boolean createOrg(String zoid, String loginUser, String plan)
    {
        return createOrg(zoid, loginUser, plan, null);
    }

    /**
     * Delegates with token type 0.
     */
    public static boolean createOrg(String zoid, String loginUser, String plan, String fromService)
    {
        return createOrg(zoid, loginUser, plan, fromService, 0);
    }

    /**
     * Sets up the data space for zoid only when it does not exist yet, and returns true only when
     * this call did the setup; an existing space, an unresolved user or any exception gives false.
     * The steps run in order: resolve the user, create the workspace and user database, make sure
     * a ZC_Account row exists, then run the signup steps in user scope.
     */
    public static boolean createOrg(String zoid, String loginUser, String plan, String fromService, int tokenType)
    {
        boolean success = false;

        try {
            Collaboration c = (Collaboration) BeanUtil.lookup("CollaborationBean");
            if(!c.dataSpaceExists(zoid))
            {
                // The logged-in user is preferred; loginUser is parsed as a ZUID only when there
                // is none, and a non-numeric value ends in the outer catch.
                CreatorUser user = CreatorIAMUtil.getCurrentUser();
                if(user == null)
                {
                    IAMProxy.getInstance();
                    user = CreatorUser.getUserByZuid(Long.parseLong(loginUser));
                }
                if (user != null) {
                    String emailId = user.getPrimaryEmail();
                    String userName = user.getLoginName();
                    // An invalid login name is replaced by a generated one before the workspace is
                    // created, because that name is passed on to the workspace setup.
                    if (!CreatorIAMUtil.isValidUserName(user)) {
                        userName = CreatorIAMUtil.generateUserName(user);
                    }
                    AppCreatorUtil.createWorkSpaceAndHandleUserDB(c, zoid, null, user, userName, true, true);

                    try
                    {
                        // Failures while seeding ZC_Account are logged here and do not stop the
                        // signup steps below.
                        SelectQuery zcAccConfigQuery = new SelectQueryImpl(new Table("ZC_Account"));
                        zcAccConfigQuery.addSelectColumn(new Column(null, "*"));
                        DataObject dob = AppCreatorUtil.getPersistence(zoid).get(zcAccConfigQuery);
                        Row zcAccountRow = dob.getRow("ZC_Account");
                        // A blank row is added only when the table has none, so repeated calls
                        // keep a single row.
                        if(zcAccountRow == null) {
                            zcAccountRow = new Row("ZC_Account");
                            dob.addRow(zcAccountRow);
                            AppCreatorUtil.getPersistence(zoid).update(dob);
                        }
                    }
                    catch(Exception e)
                    {
                        LOGGER.log(Level.SEVERE, "Exception", e);
                    }
                    // The signup steps use the PERSONAL_EDITION plan id together with zoid and the
                    // user's primary email.
                    int planNo = ZCV1PlanMeta.ZCV1PlanConfig.PERSONAL_EDITION.getCreatorPlanId();
                    ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(zoid);
                    zcBean.doSignupStuffInUserScope(planNo, zoid, emailId);
                    success = true;
                } else {
                    success = false;
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return success;
    }

    /**
     * Looks the user up by emailId and creates a workspace for them through
     * ZohoCreatorUtil.createWorkspace, returning its response string, or "failed" when anything
     * throws.
     */
    public static String createWorkspaceFromAdmin(HttpServletRequest request,String displayName,String portalName, String emailId, boolean isGUser){

        String response = "failed";

        try {
            CreatorUser user = CreatorUser.getUserByEmail(emailId);
            response = ZohoCreatorUtil.createWorkspace(request,user,isGUser,true);
            
        } catch(Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return response;
    }

    /**
     * Sets account permissions for the given comma-joined emails, running as the account's ROLE
     * "1" user. portalName may be a numeric id or a screen name; a known screen name is replaced
     * by its ZUID. Returns true when the permissions processor completes and false when it throws.
     */
    public static boolean managePermissionsFromAdmin(HttpServletRequest request,String portalName,String emails,String[] permission) throws IAMException {
        boolean success = false;
        String sharedBy = portalName;
        // Parsing only tests whether the value is numeric; the parsed number is discarded.
        try {
            Long.valueOf(Long.parseLong(sharedBy));
        } catch (NumberFormatException nfe) {
            Long sharedByLong = AppCreatorUtil.getZuidFromScreenName(sharedBy);
            if(sharedByLong != null){
                sharedBy = sharedByLong.toString();
            }
        }
        if (sharedBy == null)
            return false;
        // The ROLE "1" user of the resolved account is fetched so the account owner can be
        // identified by email.
        String adminEmail = getOrgSuperAdminEmail(sharedBy) ;
        CreatorUser user = CreatorUser.getUserByEmail(adminEmail);
        Long creUserId = Long.valueOf(user.getZUID());
        String creUser = user.getPrimaryEmail();
        String creDispName = user.getDisplayName();
        String sharedByDisp = portalName;
        UsersPermissionContext mainContext = new UsersPermissionContext();
        mainContext.setRequest(request);
        mainContext.setEmailIds(emails);
        // Permission bits: "1" -> 1, "2" -> 2, "3" -> 4
        Integer permissions = 0;
        for(int i = 0 ; i < permission.length; i++)
        {
            String perm = permission[i];
            if(perm.equals("1")){
                permissions |= 1;
            } else if(perm.equals("2")){
                permissions |= 2;
            } else if(perm.equals("3")){
                permissions |= 4;
            }
        }
        // Stored as lowercase hex of the bit set. Example: {"1","3"} gives 1|4 = 5, stored as "5";
        // all three give 7; unrecognised entries add nothing, so an empty array gives "0".
        mainContext.setPermissions(Integer.toHexString(permissions));
        SetAccountPermissionsProcessor processor = new SetAccountPermissionsProcessor(mainContext);
        try {
            // Processor failures are logged and turn into a false return.
            processor.process();
            success = true;
        } catch (Exception e) {
            success = false;
            LOGGER.log(Level.SEVERE,"Exception",e);
        }
        return success;
    }

    /**
     * Delegates with the current scope.
     */
    public static void addOrUpdateOrgAppOwner(Long appId, Long userId) throws Exception {
        addOrUpdateOrgAppOwner(appId, userId, null);
    }

    /**
     * Sets or clears the Application_Owner row for appId. A userId of 0 deletes the app's owner
     * rows; any other id first records the creator on the web application and, for C6 accounts,
     * adds the user as app admin and then stores the account's ROLE 1 user as owner instead.
     * userId must not be null, since it is unboxed in the 0 test.
     */
    public static void addOrUpdateOrgAppOwner(Long appId, Long userId, String sharedBy) throws Exception
    {
        LOGGER.log(Level.INFO, "inside OrgUtil.java function -- addOrUpdateOrgAppOwner appId -- " + appId + "userId -- " + userId + "sharedBy -- " + sharedBy);
        Criteria crit = new Criteria(new Column("Application_Owner", "APPLICATION_ID") , appId, 0);
        // When sharedBy is given it is parsed as a Long for the account check and also selects the
        // persistence used throughout.
        boolean isC6Account = sharedBy != null ? SpaceUtil.isC6Account(Long.valueOf(sharedBy)) :  SpaceUtil.isC6Account();
        Persistence pers = sharedBy != null ? AppCreatorUtil.getPersistence(sharedBy) :  AppCreatorUtil.getPersistence();
        if(userId != 0L)
        {
            ShareSettingsUtil.addOrUpdateCreatedByInWebApp(sharedBy, appId, userId);
            if(isC6Account)
            {
                ShareSettingsUtil.addAdminstoApp(appId, userId);
                // The owner is replaced only when a ROLE 1 user exists; otherwise the passed
                // userId stays.
                DataObject superAdminObj = pers.get("MyUsers", ZCCriteria.get(new Column("MyUsers", "ROLE"), Integer.valueOf(1), 0));
                if (superAdminObj.containsTable("MyUsers")) {
                    userId = ((Long) (superAdminObj.getFirstRow("MyUsers").get("USER_ID")));
                }
            }
            DataObject appOwnerDobj = pers.get("Application_Owner", crit);
            LOGGER.log(Level.INFO, "appOwnerDobj -- " + appOwnerDobj);
            Row appOwnerRow = null;
            // An existing row is updated in place and a new one is added only when none exists, so
            // this path writes at most one owner row per app.
            if(appOwnerDobj.containsTable("Application_Owner"))
            {
                appOwnerRow = appOwnerDobj.getRow("Application_Owner");
                appOwnerRow.set("USER_ID", userId);
                appOwnerDobj.updateRow(appOwnerRow);
            }
            else
            {
                appOwnerRow = new Row("Application_Owner");
                appOwnerRow.set("APPLICATION_ID", appId);
                appOwnerRow.set("USER_ID", userId);
                appOwnerDobj.addRow(appOwnerRow);
            }
            LOGGER.log(Level.INFO, "APPLICATION_OWNER entry log : isC6Account - {0}, appId - {1}  || userId - {2} || sharedBy - {3} || appOwnerRow - {4}", new Object[]{isC6Account, appId, userId, sharedBy, appOwnerRow});
            // One update writes the new or changed owner row.
            pers.update(appOwnerDobj);
        }
        else
        {
            // The delete path removes every Application_Owner row of appId in the chosen account.
            if(sharedBy != null)
            {
                AppCreatorUtil.getPersistence(sharedBy).delete(crit);
            }
            else
            {
                AppCreatorUtil.getPersistence().delete(crit);
            }
        }
    }

    /**
     * Links appId to every Active MyUsers row whose email is outside ZC_EMAIL_IDS, copying
     * MyUsers.ROLE into MyAppUsers.ROLE_ID and marking each link Active. All rows are written in
     * one update, and existing MyAppUsers rows for the app are not read first.
     */
    public static void addAppUsers(Long appId) throws DataAccessException {
        SelectQuery selQry = new SelectQueryImpl(new Table("MyUsers"));
        selQry.addSelectColumn(new Column(null, "*"));
        Criteria c = new Criteria(new Column("MyUsers", "STATUS"), "Active", 0);
        c = c.and(new Criteria(new Column("MyUsers", "EMAIL_ID"), AppCreatorUtil.getPrimitiveStringArray(DataModelConstants.ZC_EMAIL_IDS), 9));
        selQry.setCriteria(c);
        DataObject myUsersDobj = AppCreatorUtil.getPersistence().get(selQry);
        Row myUserRow = null;
        DataObject myUserDO = DataAccess.constructDataObject();
        Iterator iter1 = myUsersDobj.getRows("MyUsers");
        while (iter1.hasNext()) {
            myUserRow = (Row) iter1.next();
            Row myAppUserRow = new Row("MyAppUsers");
            myAppUserRow.set("USER_ID", (Long) myUserRow.get("USER_ID"));
            myAppUserRow.set("APPLICATION_ID", appId);
            myAppUserRow.set("STATUS", "Active");
            // ROLE is cast to Integer, so the column value must be an Integer for each copied row.
            myAppUserRow.set("ROLE_ID", (Integer) myUserRow.get("ROLE"));
            myUserDO.addRow(myAppUserRow);
        }
        AppCreatorUtil.getPersistence().update(myUserDO);
    }    

    /**
     * Repoints the MyAppUsers link of the app's ROLE "1" user to userId; nothing happens when no
     * such link exists, and only the first matching row is changed.
     */
    public static void changeAppAdmin(Long appId, Long userId) throws DataAccessException {
        Persistence persistence = AppCreatorUtil.getPersistence();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        String baseTableColumn[] = {
            "USER_ID"
        };
        String referencedTableColumn[] = {
            "USER_ID"
        };
        Join join = new Join("MyUsers", "MyAppUsers", baseTableColumn, referencedTableColumn, 2);
        selectQuery.addJoin(join);
        Criteria criteria = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
        criteria = criteria.and(new Criteria(new Column("MyUsers", "ROLE"), "1", 0));
        selectQuery.setCriteria(criteria);
        DataObject dobj = persistence.get(selectQuery);
        Row myAppUserRow = dobj.getRow("MyAppUsers");
        if (myAppUserRow != null) {
            myAppUserRow.set("USER_ID", userId);
            dobj.updateRow(myAppUserRow);
            persistence.update(dobj);
        }
    }

    /**
     * Finds USER_IDs for the given emails (IN match) and deletes their MyAppUsers rows for appId
     * only, leaving MyUsers rows and other apps untouched. Both steps use the current scope's
     * persistence.
     */
    public static void deleteAppUser(String zoid, String emailIDs[], Long appId) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
        Criteria cri = new Criteria(new Column("MyUsers", "EMAIL_ID"), emailIDs, 8);
        query.setCriteria(cri);
        query.addSelectColumn(new Column("MyUsers", "*"));
        DataObject dobj = AppCreatorUtil.getPersistence().get(query);
        Iterator it = dobj.getRows("MyUsers");
        List<Long> userIDList = new ArrayList<>();
        while (it.hasNext()) {
            Row row = (Row) it.next();
            userIDList.add((Long) row.get("USER_ID"));
        }
        // The collected ids become a primitive long array for the IN criterion on
        // MyAppUsers.USER_ID.
        Criteria delCriteria = new Criteria(new Column("MyAppUsers", "USER_ID"), AppCreatorUtil.getPrimitiveLongArray(userIDList), 8);
        delCriteria = delCriteria.and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));
        AppCreatorUtil.getPersistence().delete(delCriteria);
    }

    /**
     * Creates the group in IAM first, outside the try, so an IAM failure reaches the caller before
     * anything local is written. It then makes sure a local MyGroups row and its mapping to the
     * IAM group id exist, registers the group for the workspace when the mapping is new, and links
     * it to applicationId when one is given. Local failures are only logged; the IAM group is
     * returned either way.
     */
    public static AccountsProto.Account.Group createGroup(Long applicationId, String name, String description,
    		String[] emailIdsList) throws DataAccessException {
    	AccountsProto.Account.Group group = CreatorIAMUtil.addGroup(name, description, emailIdsList);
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
            // A new MyGroups row is persisted right away so its generated GROUP_ID can be read for
            // the mapping row below.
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
                // The IAM group id is parsed as a long here, so it must be numeric text.
                sharedWorkSpaceApi.insertWorkspaceForGroup(Long.parseLong(groupId), AppCreatorUtil.getZohoSpaceId());
            }
            if (applicationId != null){
                Row grpApp = new Row("Group_Applications");
                grpApp.set("APPLICATION_ID", applicationId);
                grpApp.set("GROUP_ID", grpId);
                dob.addRow(grpApp);    
            }
            pers.update(dob);
        } catch (Exception ex) {
        	LOGGER.log(Level.SEVERE, "Exception", ex);
        }
        return group;
    }

    public static List<String> getGroupMembers(Long groupId) {
        ArrayList<String> emailList = new ArrayList<>();
        return emailList;
    }

    /**
     * Returns the IAM group ids mapped to local groups in zuid's account, optionally only groups
     * linked to appId. GROUP_ID not equal to 0 (comparator 1) is the base criterion, and the
     * application join and filter are added together only when appId is given.
     */
    public static List<String> getGroupIds(String zuid, Long appId) {
        List<String> groupIdList = new ArrayList<>();
        try {
            Persistence pers = AppCreatorUtil.getPersistence(zuid);
            SelectQuery selQry = new SelectQueryImpl(new Table("MyGroups"));
            selQry.addSelectColumn(new Column(null, "*"));
            Join join = new Join("MyGroups", "Zoho_Groups", new String[]{"GROUP_ID"},
                new String[]{"GROUP_ID"}, 1);
            selQry.addJoin(join);
            if (appId != null ) {
                join = new Join("Zoho_Groups", "Group_Applications", new String[]{"GROUP_ID"},
                    new String[]{"GROUP_ID"}, 1);
                selQry.addJoin(join);
            }
            Criteria crit = new Criteria(new Column("MyGroups", "GROUP_ID"), 0L, 1);
            if (appId != null) {
                crit = crit.and(new Criteria(new Column("Group_Applications", "APPLICATION_ID"), appId, 0));
            }
            selQry.setCriteria(crit);
            DataObject dobj = pers.get(selQry);
            // Ids are read from the mapping rows and returned as strings; an empty MyGroups result
            // gives an empty list.
            if(dobj.size("MyGroups") > 0) {
                String groupId = "";
                Iterator<Row> iter = dobj.getRows("Zoho_Groups");
                while(iter.hasNext()) {
                    Row groupRow = iter.next();
                    groupId = groupRow.get("ZOHO_GROUP_ID").toString();
                    groupIdList.add(groupId);
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception", ex);
        }
        return groupIdList;
    }
    
    /**
     * groupId is the IAM group id; with a null applicationId the group is also deleted in IAM.
     * Afterwards Group_Applications rows matching applicationId and the local group mapped to
     * groupId are deleted, and any error is logged.
     */
    public static void deleteGroups(Long applicationId, Long groupId) {
        try {
            Persistence pers = AppCreatorUtil.getPersistence();
            String zgid = groupId.toString();
            if (applicationId == null) {
                //Delete db row in zohoiam
                CreatorIAMUtil.deleteGroup(zgid);
            }
            Criteria crit = new Criteria(new Column("Group_Applications", "APPLICATION_ID"), applicationId, 0);
            // The local GROUP_ID comes from the mapping row whose IAM id equals groupId as a
            // string.
            Row zohoGroupRow = pers.get("Zoho_Groups", new Criteria(new Column("Zoho_Groups", "ZOHO_GROUP_ID"), zgid, 0)).getRow("Zoho_Groups");
            crit = crit.and(new Criteria(new Column("Group_Applications", "GROUP_ID"), zohoGroupRow != null ? zohoGroupRow.get("GROUP_ID") : null, 0));
            pers.delete(crit);
        } catch (Exception ex) {
        	LOGGER.log(Level.SEVERE, "Exception", ex);
        }
    }

    /**
     * members is a comma-separated list of emails; it is sent to IAM together with the name and
     * description taken from groupMap keys "groupName" and "desc".
     */
    public static void updateGroups(String groupId, HashMap groupMap, String members) {
        try {
            String groupName = (String) groupMap.get("groupName");
            String desc = (String) groupMap.get("desc");
            String[] emails = members.split(",");
            //update in IAM db.
            CreatorIAMUtil.updateGroup(groupId, groupName, desc, emails);
            Persistence pers = AppCreatorUtil.getPersistence();
            //fetch details from app db.
            SelectQuery selQuery = new SelectQueryImpl(new Table("MyGroups"));
            selQuery.addSelectColumn(new Column(null, "*"));
            Join join = new Join("MyGroups", "Zoho_Groups", new String[]{"GROUP_ID"},
                new String[]{"GROUP_ID"}, 1);
            selQuery.addJoin(join);
            Criteria crit = new Criteria(new Column("Zoho_Groups", "ZOHO_GROUP_ID"), groupId, 0);
            selQuery.setCriteria(crit);
            DataObject dobj = pers.get(selQuery);
            pers.update(dobj);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception", ex);
        }
    }

    /**
     * Adds a child role under parentRoleId and returns its ROLE_ID. The new LEVEL is the parent's
     * LEVEL, "|" and the number of rows fetched, which are the parent itself and its existing
     * children. Example: a parent at "1|1" with two children fetches 3 rows, so the new role gets
     * "1|1|3". The parent must be among the fetched rows, or reading its LEVEL throws.
     */
    public static Long createRole(Long appId, String roleName, Long parentRoleId, String description, Long userId) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Roles"));
        query.addSelectColumn(new Column(null, "*"));
        Criteria ct = new Criteria(new Column("Roles", "PARENT_ROLE_ID"), parentRoleId, 0);
        ct = ct.or(new Criteria(new Column("Roles", "ROLE_ID"), parentRoleId, 0));
        query.setCriteria(ct);
        DataObject dob = AppCreatorUtil.getPersistence().get(query);
        // The parent row is picked out of the fetched rows in memory by its ROLE_ID.
        Row roleRow = dob.getRow("Roles", new Criteria(new Column("Roles", "ROLE_ID"),parentRoleId, 0));
        String parentLevel = (String)roleRow.get("LEVEL");
        int size = dob.size("Roles");
        String level = parentLevel + "|" + size;
        DataObject dobj = DataAccess.constructDataObject();
        // Created and modified times share one epoch-millisecond value.
        Long currentMillSec = System.currentTimeMillis();
        Row row = new Row("Roles");
        row.set("APPLICATION_ID", appId);
        row.set("NAME", roleName);
        row.set("DESCRIPTION", description);
        row.set("LEVEL", level);
        row.set("PARENT_ROLE_ID", parentRoleId);
        row.set("CREATED_BY", userId);
        row.set("MODIFIED_BY", userId);
        row.set("CREATED_DATETIME", currentMillSec);
        row.set("MODIFIED_DATETIME", currentMillSec);
        dobj.addRow(row);
        AppCreatorUtil.getPersistence().add(dobj);
        // ROLE_ID is read from the same row object after the add.
        return (Long) row.get("ROLE_ID");
    }

    /**
     * Delegates with the current scope.
     */
    public static void addUsersToReport(Long userId, Long appId) throws Exception {
        addUsersToReport(userId, appId, null);
    }

    /**
     * Grants one user access to every view of appId: makes sure the user has a Unique_Resources
     * row, then for each view writes Component_Settings, a Shared_Components link to that resource
     * and a User_Components row where one is missing. The Unique_Resources row is written first so
     * its RESOURCE_ID exists; all other changes go into one DataObject written at the end.
     */
    public static void addUsersToReport(Long appUserId, Long appId, String sharedBy) throws Exception {
        Long userId = appUserId;
        Persistence pers = sharedBy == null ? AppCreatorUtil.getPersistence() : AppCreatorUtil.getPersistence(sharedBy);
        DataObject dob = new WritableDataObject();
        List<AppCreator_Views> viewEntitiesList;
        if(sharedBy != null) {
            ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
            viewEntitiesList = zohoCreatorBean.getViewEntitiesList(appId);
            // The id -102 is replaced by the id resolved for ZUID -102 in sharedBy's bean; every
            // other id passes through unchanged.
            userId = appUserId == -102 ? zohoCreatorBean.getUserIdFromZuid(Long.valueOf(-102)) : appUserId;
        } else {
            viewEntitiesList = MetaManagerBeanImpl.getInstance().getApplication(appId).getViewEntitiesList();
            // Without sharedBy, -102 maps to AppCreatorAuthUtil.getAppUserId().
            userId = appUserId == -102 ? AppCreatorAuthUtil.getAppUserId() : appUserId;
        }
        Criteria uniqResCri = ZCCriteria.get(new Column("Unique_Resources", "USER_ID"), userId, 0);
        SelectQuery uniqResQuery = new SelectQueryImpl(new Table("Unique_Resources"));
        uniqResQuery.addSelectColumn(new Column("Unique_Resources", "RESOURCE_ID"));
        uniqResQuery.addSelectColumn(new Column("Unique_Resources", "USER_ID"));
        uniqResQuery.setCriteria(uniqResCri);
        DataObject uniqueResDobj = pers.get(uniqResQuery);
        Row sharedRow = uniqueResDobj.getRow("Unique_Resources");
        if (sharedRow == null) {
            sharedRow = new Row("Unique_Resources");
            sharedRow.set("USER_ID", userId);
            // New resource rows are created with TYPE 4.
            sharedRow.set("TYPE", 4);           
            uniqueResDobj.addRow(sharedRow);
            pers.update(uniqueResDobj);
        }
        List<Long> viewIds=new ArrayList<>();
        viewEntitiesList.forEach(view -> viewIds.add(view.getViewId()));
        SelectQuery compSettingsQuery = new SelectQueryImpl(new Table("Component_Settings"));
        compSettingsQuery.addSelectColumn(new Column("Component_Settings", "PAGE_COMPONENT_ID"));
        compSettingsQuery.addSelectColumn(new Column("Component_Settings", "SETTINGS"));
        // Comparator 8 (IN) loads settings for all view ids in one query, so the loop below reads
        // them from memory.
        compSettingsQuery.setCriteria(ZCCriteria.get(new Column("Component_Settings", "PAGE_COMPONENT_ID"),viewIds.toArray(new Long[viewIds.size()]),8));
        DataObject compSettingDobj =pers.get(compSettingsQuery);

        SelectQuery shareCompQuery=new SelectQueryImpl(new Table("Shared_Components"));
        shareCompQuery.addSelectColumn(new Column("Shared_Components","RESOURCE_ID"));
        shareCompQuery.addSelectColumn(new Column("Shared_Components","PAGE_COMPONENT_ID"));
        Criteria sharedCompCri=ZCCriteria.get(new Column("Shared_Components", "PAGE_COMPONENT_ID"),viewIds.toArray(new Long[viewIds.size()]),8);
        sharedCompCri = sharedCompCri.and(new Column("Shared_Components", "RESOURCE_ID"),sharedRow.get("RESOURCE_ID"),0);
        shareCompQuery.setCriteria(sharedCompCri);
        DataObject sharedCompDobj = pers.get(shareCompQuery);

        for (Long viewId : viewIds) {
            Row viewSettings = compSettingDobj.getRow("Component_Settings", ZCCriteria.get(new Column("Component_Settings", "PAGE_COMPONENT_ID"), viewId, 0));
            // The "all" entry of the actions map is the base permission set written for every
            // view.
            Integer allPermissions=(Integer) ProfileConstants.getActionsMap().get("all");
            if (viewSettings == null) {
                viewSettings = new Row("Component_Settings");
                if(appUserId == -102) {
                    // For -102 the stored SETTINGS also carry ProfileConstants.ALLOW_ALL_USERS;
                    // both forms are stored as lowercase hex of the bitwise OR.
                    viewSettings.set("SETTINGS", Integer.toHexString(allPermissions | ProfileConstants.ALLOW_ALL_USERS));
                } else {
                    viewSettings.set("SETTINGS", Integer.toHexString(allPermissions));
                }
                viewSettings.set("PAGE_COMPONENT_ID",viewId);
                dob.addRow(viewSettings);
            } else {
                if(appUserId == -102) {
                    viewSettings.set("SETTINGS",Integer.toHexString(allPermissions | ProfileConstants.ALLOW_ALL_USERS));
                } else {
                    viewSettings.set("SETTINGS",Integer.toHexString(allPermissions));
                }
                dob.updateRow(viewSettings);
            }
            // sharedCompCri is reused for the per-view in-memory lookup; the earlier value has
            // already served the query.
            sharedCompCri=ZCCriteria.get(new Column("Shared_Components", "PAGE_COMPONENT_ID"),viewId,0);
            Row sharedComponentRow = sharedCompDobj.getRow("Shared_Components",sharedCompCri);
            if(sharedComponentRow==null) {
                sharedComponentRow=new Row("Shared_Components");
                sharedComponentRow.set("RESOURCE_ID",sharedRow.get("RESOURCE_ID"));  
                sharedComponentRow.set("PAGE_COMPONENT_ID",viewId);
                dob.addRow(sharedComponentRow);
            }
            Criteria userCompCri=ZCCriteria.get(new Column("User_Components", "PAGE_COMPONENT_ID"),viewId,0).and(new Column("User_Components", "USER_ID"),userId,0);
            // User_Components is queried once per view rather than in bulk.
            DataObject userCompDobj = pers.get("User_Components",userCompCri);
            if (userCompDobj.isEmpty()) {
                Row userRow = new Row("User_Components");
                userRow.set("PAGE_COMPONENT_ID", viewId);
                userRow.set("USER_ID", userId);
                dob.addRow(userRow);
            }
            if(appUserId == -102) {
                // For -102 each view also gets a User_Components row for the portal customer user,
                // written at once by addPortalUsersForReport rather than with dob.
                addPortalUsersForReport(viewId,sharedBy);
            }
        }
        // One update writes all settings, shared-component links and user-component rows gathered
        // above.
        pers.update(dob);
    }

    /**
     * Delegates with the current scope.
     */
    public static void addAppUser(Long userId, Long appId, String appName, String roleName, String profileName, String status)
        throws DataAccessException, IAMException 
    {
        addAppUser(userId, appId, appName, roleName, profileName, status, null);
    }    
     
    /**
     * Delegates with the current scope.
     */
    public static void addPortalUsersForReport(Long viewId) throws Exception {
        addPortalUsersForReport(viewId, null);
    }

    /**
     * Makes sure the customer row exists, then adds a User_Components row tying viewId to the user
     * resolved for ZUID -103 unless one exists. The check reads through read-only persistence and
     * the insert goes through writable persistence, both for sharedBy's account when given.
     */
    public static void addPortalUsersForReport(Long viewId, String sharedBy) throws Exception {
        ClientPortalUtil.addAppCustomerRow(sharedBy);
        ReadOnlyPersistence readOnlyPers = sharedBy != null ? AppCreatorUtil.getReadPersistence(sharedBy) : AppCreatorUtil.getReadPersistence();
        Long userId = AppCreatorAuthUtil.getAppCustomerId();
        if(sharedBy != null) {
            ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
            userId = zohoCreatorBean.getUserIdFromZuid(-103L);
        } else {
            userId = ZCAccountUsers.getInstance().getUserIdFromZuid(-103L);
        }
        Criteria userCompCri=ZCCriteria.get(new Column("User_Components", "USER_ID"),userId,0);
        userCompCri=userCompCri.and(new Column("User_Components", "PAGE_COMPONENT_ID"),viewId,0);
        DataObject dataObject = readOnlyPers.get("User_Components",userCompCri);
        if(dataObject.isEmpty()) {
            Row appCustomerRow = new Row("User_Components");
            appCustomerRow.set("PAGE_COMPONENT_ID",viewId);
            appCustomerRow.set("USER_ID",userId);
            // The new row goes into the DataObject just read, which is empty in this branch, and
            // that object is then added through writable persistence.
            dataObject.addRow(appCustomerRow);
            if(sharedBy != null) {
                AppCreatorUtil.getPersistence(sharedBy).add(dataObject);
            } else {
                AppCreatorUtil.getPersistence().add(dataObject);
            }
        }
    }
    
    /**
     * Inserts one MyAppUsers row for userId in appId. An unknown profileName or roleName falls
     * back to the first profile or role of the app's cached resource, which is null when the app
     * has none; existing rows are not read before the insert.
     */
    public static void addAppUser(Long userId, Long appId, String appName, String roleName, String profileName, String status, String sharedBy)
        throws DataAccessException, IAMException 
    {
        Row myAppUserRow = null;
        DataObject myAppUserDO = DataAccess.constructDataObject();
        Long profileId = getProfileId(profileName, appId, sharedBy);
        if (profileId == null) {
            profileId = getFirstProfileId(appId, sharedBy);
        }
        Long roleId = getRoleId(roleName, appId, sharedBy);
        if (roleId == null) {
            roleId = getFirstRoleId(appId, sharedBy);
        }
        myAppUserRow = new Row("MyAppUsers");
        myAppUserRow.set("USER_ID", userId);
        myAppUserRow.set("APPLICATION_ID", appId);
        myAppUserRow.set("STATUS", status);
        myAppUserRow.set("ROLE_ID", roleId);
        myAppUserRow.set("PROFILE_ID", profileId);
        myAppUserDO.addRow(myAppUserRow);
        // sharedBy picks the account whose persistence receives the new row.
        if (sharedBy != null) {
            AppCreatorUtil.getPersistence(sharedBy).add(myAppUserDO);
        } else {
            AppCreatorUtil.getPersistence().add(myAppUserDO);
        }
    }

    /**
     * First profile entity in the resource's iteration order, or null when there is none or the
     * lookup fails; the failure is logged as a message without a stack trace.
     */
    private static Long getFirstProfileId(Long appId, String sharedBy) {
        try {
            Iterator<Profiles> profIter;
            if (sharedBy == null) {
                profIter = MetaManagerBeanImpl.getInstance().getResource(appId).getProfileEntities();
            } else {
                ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
                profIter = zohoCreatorBean.getProfileEntities(appId);
            }
            if (!profIter.hasNext()) {
                return null;
            }
            return profIter.next().getProfileId();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while getting Top Profile for AppId " + appId +":::"+ e.getMessage());
        }
        return null;
    }

	/**
	 * First role entity in the resource's iteration order, or null when there is none or the
	 * lookup fails.
	 */
	private static Long getFirstRoleId(Long appId , String sharedBy) {
		try {
			Iterator<Roles> rolesIter;
			if (sharedBy == null) {
				rolesIter = MetaManagerBeanImpl.getInstance().getResource(appId).getRoleEntities();
			} else {
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
				rolesIter = zohoCreatorBean.getRoleEntities(appId);
			}
			if (rolesIter.hasNext()) {
				Roles role = rolesIter.next();
				return role.getRoleId();
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting Top Role for AppId "+appId+":::"+e.getMessage());
		}
		return null;
	}
	/**
	 * Returns the role at LEVEL "1"; through sharedBy's bean that bean's own root-role lookup is
	 * used. Null on error.
	 */
	public static Roles getRootRoleEntity(Long appId , String sharedBy){
		try {
			if (sharedBy == null) {
				return MetaManagerBeanImpl.getInstance().getResource(appId).getRoleEntityByLevel("1");
			} else {
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
				return zohoCreatorBean.getRootRoleEntity(appId);
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting Top role for AppId "+appId+":::"+e.getMessage());
		}
		return null;
	}
	
	/**
	 * propNames and propValues are parallel arrays, so value i belongs to name i and propValues
	 * must be at least as long as propNames. Existing rows for all names are loaded with one IN
	 * query, then each name is updated or inserted, and everything is written by one update.
	 */
	private static void addOrUpdateAppInfoProps(String sharedBy, Long appId, String[] propNames, String[] propValues) throws Exception{
		Persistence pers = null;
		if (sharedBy == null) {
			pers = AppCreatorUtil.getPersistence();
		} else {
			pers = AppCreatorUtil.getPersistence(sharedBy);
		}
		Criteria criteria = new Criteria( new Column("APPLICATION_INFO_PROPERTIES", "APP_ID"),appId,0);
		criteria = criteria.and( new Criteria( new Column("APPLICATION_INFO_PROPERTIES", "PROP_NAME"),propNames,8));
		DataObject dobj = pers.get("APPLICATION_INFO_PROPERTIES", criteria);

		for(int i=0;i<propNames.length;i++){
			String propName = propNames[i];
			// Each name's row is found in the loaded set in memory, with no extra query per name.
			Row propsRow = dobj.getRow("APPLICATION_INFO_PROPERTIES", new Criteria( new Column("APPLICATION_INFO_PROPERTIES", "PROP_NAME"),propName,0));
			if(propsRow == null){
				propsRow = new Row("APPLICATION_INFO_PROPERTIES");
				propsRow.set("APP_ID", appId);
				propsRow.set("PROP_NAME", propName);
				propsRow.set("PROP_VALUE", propValues[i]);
				dobj.addRow(propsRow);
			}
			else{
				propsRow.set("PROP_VALUE", propValues[i]);
				dobj.updateRow(propsRow);
			}
		}
		pers.update(dobj);
	}

	/**
	 * Reads whether the new share module is enabled for the account and, when it is, stores app
	 * property 520 as "true" for appId. Returns the flag; when the property write fails the error
	 * is logged and true is still returned, and when the flag lookup fails false is returned.
	 */
	public static boolean populateC5ShareAppEntries(Long appId, String sharedBy) throws DataAccessException {
		ZCAccount account = null;
		boolean isnewsharemodule = false;
		try {
			if (sharedBy != null) {
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
				isnewsharemodule = zohoCreatorBean.isNewShareModuleEnabled();
			} else {
				isnewsharemodule = FeatureStatusUtil.isNewShareModuleEnabled();
			}
			if (isnewsharemodule) {
				if(sharedBy != null) {
					// sharedBy is parsed as a Long for the property owner; the current-scope path
					// passes null.
					ApplicationProperties.addOrUpdateAppProperty(Long.parseLong(sharedBy), appId, 520, "true");
				} else {
					ApplicationProperties.addOrUpdateAppProperty(null, appId, 520, "true");
				}
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"Exception",e);
		}
		return isnewsharemodule;
	}
	
	/**
	 * Delegates with no JSON definition.
	 */
	public static void populateDefaultTeamsAndRoles( Long appId , Long loginUserId) throws DataAccessException {
		populateDefaultTeamsAndRoles( appId, loginUserId, null);
	}

	/**
	 * Delegates with the current scope.
	 */
	public static void populateDefaultTeamsAndRoles( Long appId , Long loginUserId, String dataJSON) throws DataAccessException {
		populateDefaultTeamsAndRoles( appId, loginUserId, dataJSON, null);
	}
	
	/**
	 * Seeds profiles and roles for a new app in one add. Without dataJSON it adds the built-in
	 * set, skipping profiles or roles the app already has predefined; with dataJSON it adds
	 * exactly the profiles and roles listed there. For space type 3 it then adds extra profiles
	 * and records a default profile and role as app properties.
	 */
	public static void populateDefaultTeamsAndRoles( Long appId , Long loginUserId, String dataJSON, String sharedBy) throws DataAccessException {
		ZCApplication zcapp = null;
		boolean isnewsharemodule = false;
		boolean hasPredefinedProfiles = false;
		boolean hasPredefinedRoles = false;
		ZCAppResource zcAppResource = null;
		ZohoCreatorBean zohoCreatorBean = null;
		try {
			// Also writes property 520 when the module is on; the returned flag chooses which
			// built-in set is seeded.
			isnewsharemodule = populateC5ShareAppEntries(appId, sharedBy);
			if (sharedBy != null) {
				zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
				zcapp = zohoCreatorBean.getApplication(appId);
				hasPredefinedProfiles = zohoCreatorBean.hasPredefinedProfiles(appId);
				hasPredefinedRoles = zohoCreatorBean.hasPredefinedRoles(appId);
			} else {
				zcapp = MetaManagerBeanImpl.getInstance().getApplication(appId);
				zcAppResource = MetaManagerBeanImpl.getInstance().getResource(appId);
				// A missing resource counts as having no predefined profiles or roles, so the
				// built-in set is added.
				hasPredefinedProfiles = zcAppResource != null ? zcAppResource.hasPredefinedProfiles(): Boolean.FALSE;
				hasPredefinedRoles =  zcAppResource != null ? zcAppResource.hasPredefinedRoles(): Boolean.FALSE;
			}
		}
		catch(Exception e) {
			// Lookup failures are logged and leave the flags false, so the full built-in set is
			// still seeded below.
			LOGGER.log(Level.SEVERE,"Exception",e);
		}
		DataObject dobj = DataAccess.constructDataObject();
		// One timestamp is used for every created and modified time written here.
		Long currentTimeSec = System.currentTimeMillis();
		if(dataJSON == null){
			if ( !hasPredefinedProfiles ) {
				Row profileRow = new Row( "Profiles" );
				profileRow.set("APPLICATION_ID", appId );
				profileRow.set("NAME", "Administrator");
				profileRow.set("DESCRIPTION", "This profile will have all the permissions.");
				profileRow.set("CREATED_BY",loginUserId);
				profileRow.set("MODIFIED_BY",loginUserId);
				profileRow.set("STATUS","Active");
				profileRow.set("PERMISSIONS", Integer.valueOf(1));
				profileRow.set("CREATED_DATETIME", currentTimeSec );
				profileRow.set("MODIFIED_DATETIME", currentTimeSec );
				profileRow.set("LINK_NAME", "Administrator");
				dobj.addRow( profileRow );

				// Without the new share module: Administrator plus a User profile with per-form
				// Profile_Components rows. With it: Administrator, Read, Write and a Customer
				// profile with TYPE 2.
				if (!isnewsharemodule) {
					Row profileRow3 = new Row( "Profiles" );
					profileRow3.set("APPLICATION_ID", appId );
					profileRow3.set("NAME", "User");
					profileRow3.set("DESCRIPTION", "This profile only have add and view permission.");
					profileRow3.set("CREATED_BY",loginUserId);
					profileRow3.set("MODIFIED_BY",loginUserId);
					profileRow3.set("PERMISSIONS", java.lang.Integer.toHexString( ProfileConstants.CUSTOM_PROFILE ) );
					profileRow3.set("STATUS","Active");
					profileRow3.set("CREATED_DATETIME", currentTimeSec );
					profileRow3.set("MODIFIED_DATETIME", currentTimeSec );
					profileRow3.set("LINK_NAME", "User");
					dobj.addRow( profileRow3 );

					try{
						List<Form> forms = zcapp.getFormEntitiesList();
						// Each form of the app gets 0x27 combined with SEARCH_RECORD and
						// ALL_FIELDS_VISIBILITY, stored as hex.
						Integer permission = 0x27 | ProfileConstants.SEARCH_RECORD | ProfileConstants.ALL_FIELDS_VISIBILITY;
						for(Form form : forms){
							Row profileCompRow = new Row("Profile_Components");
							// PROFILE_ID is copied from the User row before persistence, tying
							// each component row to that new profile within the same DataObject.
							profileCompRow.set("PROFILE_ID",profileRow3.get("PROFILE_ID"));
							profileCompRow.set("PERMISSIONS",java.lang.Integer.toHexString(permission));
							profileCompRow.set("PAGE_COMPONENT_ID",form.getFormId());
							dobj.addRow( profileCompRow );
						}
					}catch(Exception ex){
						LOGGER.log(Level.SEVERE,"Exception",ex);
					}
				}
				else {
					profileRow = new Row( "Profiles" );
					profileRow.set("APPLICATION_ID", appId );
					profileRow.set("NAME", "Read");
					profileRow.set("DESCRIPTION", "This profile will have read permission for all components");
					profileRow.set("CREATED_BY",loginUserId);
					profileRow.set("MODIFIED_BY",loginUserId);
					profileRow.set("STATUS","Active");
					profileRow.set("PERMISSIONS", Integer.valueOf(1));
					profileRow.set("CREATED_DATETIME", currentTimeSec );
					profileRow.set("MODIFIED_DATETIME", currentTimeSec );
					profileRow.set("LINK_NAME", "Read");
					dobj.addRow( profileRow );
					
					profileRow = new Row( "Profiles" );
					profileRow.set("APPLICATION_ID", appId );
					profileRow.set("NAME", "Write");
					profileRow.set("DESCRIPTION", "This profile will have write permission for all components");
					profileRow.set("CREATED_BY",loginUserId);
					profileRow.set("MODIFIED_BY",loginUserId);
					profileRow.set("STATUS","Active");
					profileRow.set("PERMISSIONS", Integer.valueOf(1));
					profileRow.set("CREATED_DATETIME", currentTimeSec );
					profileRow.set("MODIFIED_DATETIME", currentTimeSec );
					profileRow.set("LINK_NAME", "Write");
					dobj.addRow( profileRow );
					
					profileRow = new Row( "Profiles" );
					profileRow.set("APPLICATION_ID", appId );
					profileRow.set("NAME", "Customer");
					profileRow.set("DESCRIPTION", "This is the default profile having only add and view permission.");
					profileRow.set("CREATED_BY",loginUserId);
					profileRow.set("MODIFIED_BY",loginUserId);
					profileRow.set("STATUS","Active");
					profileRow.set("PERMISSIONS", ProfileConstants.DEFAULT_PROFILE);
					profileRow.set("TYPE", 2);
					profileRow.set("CREATED_DATETIME", currentTimeSec );
					profileRow.set("MODIFIED_DATETIME", currentTimeSec );
					profileRow.set("LINK_NAME", "Customer");
					dobj.addRow( profileRow );
				}
			}
			// CEO is the root at LEVEL "1"; without the new share module, Manager ("1|1") and
			// Employee ("1|1|1") form a chain under it, each PARENT_ROLE_ID copied from the row
			// above.
			if ( !hasPredefinedRoles ) {
				Row roleRow = new Row( "Roles" );
				roleRow.set("APPLICATION_ID", appId );
				roleRow.set("NAME", "CEO");
				roleRow.set("LINK_NAME", "CEO");
				roleRow.set("DESCRIPTION", "User belonging to this role can access data of all other users.");
				roleRow.set("CREATED_BY",loginUserId);
				roleRow.set("MODIFIED_BY",loginUserId);
				roleRow.set("LEVEL","1");
				roleRow.set("CREATED_DATETIME", currentTimeSec );
				roleRow.set("MODIFIED_DATETIME", currentTimeSec );
				dobj.addRow( roleRow );
				
				if (!isnewsharemodule) {
					Row roleRow2 = new Row( "Roles" );
					roleRow2.set("APPLICATION_ID", appId );
					roleRow2.set("NAME", "Manager");
					roleRow2.set("DESCRIPTION", "Users belonging to this role cannot see admin role users data.");
					roleRow2.set("CREATED_BY",loginUserId);
					roleRow2.set("MODIFIED_BY",loginUserId);
					roleRow2.set("PARENT_ROLE_ID",roleRow.get("ROLE_ID"));
					roleRow2.set("LEVEL","1|1");
					roleRow2.set("CREATED_DATETIME", currentTimeSec );
					roleRow2.set("MODIFIED_DATETIME", currentTimeSec );
					dobj.addRow( roleRow2 );
					
					Row roleRow3 = new Row( "Roles" );
					roleRow3.set("APPLICATION_ID", appId );
					roleRow3.set("NAME", "Employee");
					roleRow3.set("DESCRIPTION", "Reports to Manager");
					roleRow3.set("CREATED_BY",loginUserId);
					roleRow3.set("MODIFIED_BY",loginUserId);
					roleRow3.set("PARENT_ROLE_ID",roleRow2.get("ROLE_ID"));
					roleRow3.set("LEVEL","1|1|1");
					roleRow3.set("CREATED_DATETIME", currentTimeSec );
					roleRow3.set("MODIFIED_DATETIME", currentTimeSec );
					dobj.addRow( roleRow3 );
				}
			}
		}else {
	         try{
	               // dataJSON must hold "profiles" and "roles" arrays; a parse error or missing
	               // key is logged, and rows added before the error are still saved below.
	               JSONObject jsonObject = new JSONObject(dataJSON);
	               JSONArray profileArray = new JSONArray(String.valueOf(jsonObject.get("profiles")));
	               for (int i = 0; i < profileArray.length(); i++) {
	                  JSONObject jsonObj = profileArray.getJSONObject(i);
	                  String name = String.valueOf(jsonObj.get("name"));
					  String description = String.valueOf(jsonObj.get("description"));

					  String linkName= name;
					  // A name not made only of lowercase letters, digits, "_" and "." gets a link
					  // name that is lowercased with non-word characters removed. Example: "Sales
					  // Team" becomes "salesteam".
					  if(!linkName.matches("^[a-z0-9_.]+$")) {
                       	  linkName = linkName.toLowerCase().replaceAll("\\W", "");
					   }
		              Row profileRow = new Row( "Profiles" );
		              profileRow.set("APPLICATION_ID", appId );
		              profileRow.set("NAME", name); 
		              profileRow.set("LINK_NAME", linkName); 
		              profileRow.set("DESCRIPTION", description); 
		              profileRow.set("CREATED_BY",loginUserId);
		              profileRow.set("MODIFIED_BY",loginUserId);
		              profileRow.set("CREATED_DATETIME", currentTimeSec );
		              profileRow.set("MODIFIED_DATETIME", currentTimeSec );
		              dobj.addRow( profileRow );
	               }
	               JSONArray roleArray = new JSONArray(String.valueOf(jsonObject.get("roles")));
	               for (int i = 0; i < roleArray.length(); i++) {
		             JSONObject jsonObj = roleArray.getJSONObject(i);
		             String name = String.valueOf(jsonObj.get("name"));
		             // Role link names are taken from the JSON as given, with no cleanup.
		             String linkName = String.valueOf(jsonObj.get("linkName"));
		             String description = String.valueOf(jsonObj.get("description"));
		             String parentName = String.valueOf(jsonObj.get("parentName"));
		             
		             Row roleRow = new Row( "Roles" );
		             roleRow.set("APPLICATION_ID", appId );
		             roleRow.set("NAME", name);
		             roleRow.set("LINK_NAME", linkName);
		             roleRow.set("DESCRIPTION", description);
		             roleRow.set("CREATED_BY",loginUserId);
		             roleRow.set("MODIFIED_BY",loginUserId);
		             roleRow.set("CREATED_DATETIME", currentTimeSec );
		             roleRow.set("MODIFIED_DATETIME", currentTimeSec );
					 
					 
					 // The parent is looked for only among roles already added to this DataObject,
					 // so a parent must come earlier in the array; otherwise the role becomes a
					 // root at LEVEL "1".
					 Criteria criteria = new Criteria( new Column("Roles", "LINK_NAME"),parentName,0);
					 criteria = criteria.and( new Criteria( new Column("Roles", "APPLICATION_ID"),appId,0));
		             Row parentRow =dobj.getRow("Roles",criteria);

		             if (parentRow !=null) {
		            	 roleRow.set("PARENT_ROLE_ID",parentRow.get("ROLE_ID"));
		            	 Iterator<Row> rows = dobj.getRows("Roles", new Criteria( new Column("Roles", "PARENT_ROLE_ID"),parentRow.get("ROLE_ID"),0));
		            	 String parentLevel = (String)parentRow.get("LEVEL");
		                 Integer	siblingsCount = IteratorUtils.toList(rows).size();
		            	 // The level is the parent's level, "|" and the number of siblings already
		            	 // added plus one. Example: a parent at "1" with one child already added
		            	 // gives "1|2".
		            	 roleRow.set("LEVEL",parentLevel+"|"+(siblingsCount+1));
		             }else {
		            	 roleRow.set("LEVEL","1");
		              } 
		             dobj.addRow(roleRow);
	               }
	            }catch(Exception ex){
	            	LOGGER.log(Level.SEVERE,"Exception",ex);
	            }
		}
		// A single add writes every profile, component and role row built above.
		if(sharedBy != null) {
			AppCreatorUtil.getPersistence(sharedBy).add( dobj );
		}
		else {
			AppCreatorUtil.getPersistence().add( dobj );
		}
		try {
		// Failures from here on are logged; the rows above are already saved.
		int spaceType = sharedBy != null ? SpaceUtil.getSpaceType(Long.valueOf(sharedBy)) : SpaceUtil.getSpaceType(AppCreatorUtil.getZohoSpaceId());
		if (spaceType == 3) {
			if (isnewsharemodule) {
				// With the new share module, "Add & Read" and a TYPE 3 "Developer" profile are
				// saved by a second add.
				DataObject dobjForProfilePersist = new WritableDataObject(); 
				Row profileRow = new Row( "Profiles" );
				profileRow.set("APPLICATION_ID", appId );
				profileRow.set("NAME", "Add & Read");
				profileRow.set("DESCRIPTION", "This profile will have access and read permissions for all components");
				profileRow.set("CREATED_BY",loginUserId);
				profileRow.set("MODIFIED_BY",loginUserId);
				profileRow.set("STATUS","Active");
				profileRow.set("PERMISSIONS", ProfileConstants.DEFAULT_PROFILE);
				profileRow.set("CREATED_DATETIME", currentTimeSec );
				profileRow.set("MODIFIED_DATETIME", currentTimeSec );
				profileRow.set("LINK_NAME", "Add & Read");
				dobjForProfilePersist.addRow( profileRow );
				
				Row devProfileRow = new Row( "Profiles" );
				devProfileRow.set("APPLICATION_ID", appId );
				devProfileRow.set("NAME", "Developer");
				devProfileRow.set("DESCRIPTION","Developer Profile");
				devProfileRow.set("CREATED_BY",loginUserId);
				devProfileRow.set("MODIFIED_BY",loginUserId);
				devProfileRow.set("STATUS","Active");
				devProfileRow.set("TYPE",Integer.valueOf(3));
				devProfileRow.set("CREATED_DATETIME", currentTimeSec );
				devProfileRow.set("MODIFIED_DATETIME", currentTimeSec );
				devProfileRow.set("LINK_NAME", "Developer");
				dobjForProfilePersist.addRow( devProfileRow );
				if(sharedBy != null) {
					AppCreatorUtil.getPersistence(sharedBy).add( dobjForProfilePersist );
				}
				else {
					AppCreatorUtil.getPersistence().add( dobjForProfilePersist );
				}
				LOGGER.log(Level.INFO, "CONNECT_DEFAULT_VAL :: Profile ADD_READ is created");
			}
			// The resource is fetched after the adds so the profiles saved above can be found by
			// name.
			zcAppResource = sharedBy != null ? zohoCreatorBean.getResource(appId) : MetaManagerBeanImpl.getInstance().getResource(appId);
			Profiles profile = null;
			Roles role = null;
			if (isnewsharemodule) {
				// With the module, "Add & Read" of TYPE 1 is preferred with "Read" as fallback;
				// without it "User" is used. The role is CEO with the module and Employee without.
				profile = zcAppResource.getProfileEntity("Add & Read", 1);
				profile = profile != null ? profile : zcAppResource.getProfileEntity("Read",1);
			}
			else {
				profile = zcAppResource.getProfileEntity("User", 1);
			}
			role = isnewsharemodule ? zcAppResource.getRoleEntity("CEO") : zcAppResource.getRoleEntity("Employee");
			Long profileId = profile != null ? profile.getProfileId() : 0; 
			Long roleId = role != null ? role.getRoleId() : 0 ;
			LOGGER.log(Level.SEVERE, "CONNECT_DEFAULT_VAL :: Profile_Id- {0}, Role_Id - {1} ",new Object[] {profileId, roleId});
			// Properties 1205 (profile id) and 1206 (role id) are written only when both were
			// found, 0 standing for not found.
			if(profileId != 0 && roleId != 0) {
				ApplicationProperties.addOrUpdateAppProperty(sharedBy != null ? Long.valueOf(sharedBy) : AppCreatorUtil.getZohoSpaceId(), appId, 1205, String.valueOf(profileId));
				ApplicationProperties.addOrUpdateAppProperty(sharedBy != null ? Long.valueOf(sharedBy) : AppCreatorUtil.getZohoSpaceId(), appId, 1206, String.valueOf(roleId));
			}
		}
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "CONNECT_DEFAULT_VAL :: Exception - ", ex);
		}
	}
	
	
	/**
	 * Delegates with the current scope.
	 */
	public static Long getProfileId(String name, Long appId){
		return getProfileId(name,appId,null);
	}

    /**
     * Returns PROFILE_ID of the profile with this NAME in appId, taking the first row when several
     * match; null when there is none or the query fails.
     */
    public static Long getProfileId(String name, Long appId, String sharedBy) {
        try {
            SelectQuery selQry = new SelectQueryImpl(new Table("Profiles"));
            selQry.addSelectColumn(new Column(null, "*"));
            Criteria c = new Criteria(new Column("Profiles", "NAME"), name, 0);
            c = c.and(new Criteria(new Column("Profiles", "APPLICATION_ID"), appId, 0));
            selQry.setCriteria(c);
            Persistence persistence;
            if (sharedBy != null) {
                persistence = AppCreatorUtil.getPersistence(sharedBy);
            } else {
                persistence = AppCreatorUtil.getPersistence();
            }
            DataObject dob = persistence.get(selQry);
            Row row = dob.getRow("Profiles");
            // An empty result returns null before any field is read.
            if (dob.isEmpty()) {
                return null;
            }
            row = dob.getRow("Profiles");
            return (Long) row.get("PROFILE_ID");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return null;
    }

    /**
     * Delegates with the current scope.
     */
    public static Long getRoleId(String name, Long appId) {
        return getRoleId(name, appId, null);
    }

    /**
     * Role counterpart of getProfileId: ROLE_ID of the first role with this NAME in appId, or
     * null.
     */
    public static Long getRoleId(String name, Long appId, String sharedBy) {
        try {
            SelectQuery selQry = new SelectQueryImpl(new Table("Roles"));
            selQry.addSelectColumn(new Column(null, "*"));
            Criteria c = new Criteria(new Column("Roles", "NAME"), name, 0);
            c = c.and(new Criteria(new Column("Roles", "APPLICATION_ID"), appId, 0));
            selQry.setCriteria(c);
            Persistence persistence;
            if (sharedBy != null) {
                persistence = AppCreatorUtil.getPersistence(sharedBy);
            } else {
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
        }
        return null;
    }

    /**
     * Returns the MyAppUsers row linking userId to appId, read from zid's account when zid is
     * given; null when absent or on error.
     */
    public static Row getMyAppUserRow(Long zid, Long appId, Long userId) {
        try {
            SelectQuery query = new SelectQueryImpl(Table.getTable("MyAppUsers"));
            query.addSelectColumn(new Column(null, "*"));
            Criteria criteria1 = new Criteria(Column.getColumn("MyAppUsers", "APPLICATION_ID"), appId, 0);
            Criteria criteria2 = new Criteria(Column.getColumn("MyAppUsers", "USER_ID"), userId, 0);
            query.setCriteria(criteria1.and(criteria2));
            Persistence persistence;
            if (zid != null) {
                persistence = AppCreatorUtil.getPersistence(String.valueOf(zid));
            } else {
                persistence = AppCreatorUtil.getPersistence();
            }
            DataObject dob = persistence.get(query);
            if (dob.isEmpty()) {
                return null;
            }
            return dob.getRow("MyAppUsers");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ZO_MyAppUser_Exception :: ", e);
        }
        return null;
    }

    /**
     * True when the ZUID has a MyAppUsers row for the app with this link name, whatever its
     * status; a non-numeric zuid is caught and gives false.
     */
    public static boolean isAppUser(String zuid, String appLinkName) {
        boolean isAppUser = false;
        try {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            query.addJoin(new Join("MyAppUsers", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
            Criteria ct = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
            ct = ct.and(new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(Long.parseLong(zuid)), 0));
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
     * Each Administrator user of appId whose email is outside ZC_EMAIL_IDS, as a raw HashMap with
     * keys EmailId, UserName and UserId (a Long).
     */
    public static List<HashMap> getAdminList(Long appId) {
        List<HashMap> adminList = new ArrayList<>();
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
     * Profile name and MyAppUsers STATUS of this ZUID in the linked app, under keys profileName
     * and status. With no match the first read fails, the error is logged and the map stays empty.
     */
    public static HashMap<String, String> getAppUserMap(String zuid, String appLinkName) {
        HashMap<String, String> appUserMap = new HashMap<>();
        try {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            query.addJoin(new Join("MyAppUsers", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
            query.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1));
            Criteria ct = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
            ct = ct.and(new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(Long.parseLong(zuid)), 0));
            query.setCriteria(ct);
            DataObject dob = AppCreatorUtil.getPersistence().get(query);
            appUserMap.put("profileName", (String) dob.getRow("Profiles").get("NAME"));
            appUserMap.put("status", (String) dob.getRow("MyAppUsers").get("STATUS"));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return appUserMap;
    }


    /**
     * Wraps the link name in a WebApplication criterion for the shared check.
     */
    public static boolean isAppAdmin(String zuid, String appLinkName) {
        return isAppAdmin(zuid, new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0));
    }

    /**
     * Wraps the application id in a WebApplication criterion for the shared check.
     */
    public static boolean isAppAdmin(String zuid, Long appId) {
        return isAppAdmin(zuid, new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0));
    }

    /**
     * True only when the user's profile in the app is named Administrator and both the MyAppUsers
     * link and the MyUsers row are Active. The caller's criterion is combined with these by AND,
     * and errors give false.
     */
    public static boolean isAppAdmin(String zuid, Criteria ct) {
        boolean isAppAdmin = false;
        try {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            query.addJoin(new Join("MyAppUsers", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
            query.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1));
            ct = ct.and(new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(Long.parseLong(zuid)), 0));
            ct = ct.and(new Criteria(new Column("Profiles", "NAME"), "Administrator", 0));
            ct = ct.and(new Criteria(new Column("MyAppUsers", "STATUS"), "Active", 0));
            ct = ct.and(new Criteria(new Column("MyUsers", "STATUS"), "Active", 0));
            query.setCriteria(ct);
            DataObject dob = AppCreatorUtil.getPersistence().get(query);
            if (!dob.isEmpty()) {
                isAppAdmin = true;
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return isAppAdmin;
    }

    /**
     * Maps every User_Permissions USER_ID to its PERMISSIONS string; when a USER_ID appears twice
     * the last row read wins.
     */
    public static HashMap<Long, String> getAllUserPermissions() {
        HashMap<Long, String> allUserPermissionsMap = new HashMap<>();
        try {
            SelectQuery selQry = new SelectQueryImpl(new Table("User_Permissions"));
            selQry.addSelectColumn(new Column(null, "*"));
            DataObject dob = AppCreatorUtil.getPersistence().get(selQry);
            Iterator iter = dob.getRows("User_Permissions");
            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                Long userId = (Long) row.get("USER_ID");
                String permissions = (String) row.get("PERMISSIONS");
                allUserPermissionsMap.put(userId, permissions);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return allUserPermissionsMap;
    }

    
    /**
     * Lists apps in which loginUser holds the Administrator profile, or with isSharedApps the apps
     * where the profile is anything else. App types 3, 4 and 6 are excluded (comparator 9) along
     * with whatever filterAllExcludableAppsCriteria removes. Each app becomes a 12-entry list: id,
     * name, description, formatted creation date, an empty string, link name, owner, IS_PUBLIC,
     * IS_SECURED, the localized "me" label, STATUS and app type, which
     * AppCreatorUtil.getActualList shapes into the result.
     */
    public static ActualData getAppList(String owner, String loginUser, int startIndex, int pgCount, String action, String owneremail, Hashtable sortVals, Locale locale, Boolean isSharedApps) {
        SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
        query.addSelectColumn(new Column(null, "*"));
        SortColumn sortCol = null;
        boolean boolIsAsc = true;
        if (sortVals != null) {
            String isAsc = (String) sortVals.get("isasc");
            String sortby = (String) sortVals.get("sortby");
            // A missing or "undefined" isasc keeps ascending; otherwise Boolean.valueOf applies,
            // so any text other than "true" in any case sorts descending.
            if ((isAsc != null) && !(isAsc.equalsIgnoreCase("undefined"))) {
                boolIsAsc = Boolean.valueOf(isAsc);
            }

            // Only "appName" and "createdDate" select a column, and sortby must be present
            // whenever sortVals is given.
            if (boolIsAsc) {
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
            // Without sort values the newest app comes first.
            query.addSortColumn(new SortColumn("WebApplication", "CREATION_DATE", false));
        }
        query.addJoin(new Join("WebApplication", "MyAppUsers", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
        query.addJoin(new Join("MyAppUsers", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
        query.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1));
        Criteria cri = AppCreatorUtil.filterAllExcludableAppsCriteria();
        cri = cri.and(new Criteria(new Column("WebApplication", "APP_TYPE"), new Integer[]{Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(6)}, 9));
        // loginUser must be a numeric ZUID; a parse failure here is outside the try and reaches
        // the caller.
        cri = cri.and(new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(Long.parseLong(loginUser)), 0));
        if (isSharedApps) {
            // Comparator 1 (not equal) returns shared apps, comparator 0 (equal) the apps the user
            // administers.
            cri = cri.and(new Criteria(new Column("Profiles", "NAME"), "Administrator", 1));
        } else {
            cri = cri.and(new Criteria(new Column("Profiles", "NAME"), "Administrator", 0));
        }
        query.setCriteria(cri);
        // -1 for either paging value leaves the query unbounded.
        if (startIndex != -1 && pgCount != -1) {
            Range r = new Range(startIndex, pgCount);
            query.setRange(r);
        }
        List<List> appList = new ArrayList<>();
        try {
            DataObject dob = AppCreatorUtil.getCachedPer().get(query);
            Iterator iter = dob.getRows("WebApplication");
            while (iter.hasNext()) {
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
        return AppCreatorUtil.getActualList(appList, startIndex, action, -1);
    }

    /**
     * Deletes the profile's Profile_Components rows for the listed component ids (IN match), in
     * the current scope.
     */
    public static void removePermissions(Long profileId, List<Long> componentIdsList) throws DataAccessException {
        Criteria cr = new Criteria(new Column("Profile_Components", "PROFILE_ID"), profileId, 0);
        cr = cr.and(new Criteria(new Column("Profile_Components", "PAGE_COMPONENT_ID"), componentIdsList.toArray(), 8));
        AppCreatorUtil.getPersistence().delete(cr);
    }


    /**
     * ORs the bits mapped for each id in permissionArray and returns the result as lowercase hex,
     * skipping ids that contain "none". Every other id must be a key of getPermissionMap, or
     * unboxing its missing value throws NullPointerException. Example: two ids mapped to 1 and 4
     * give 5, returned as "5".
     */
    public static String getPermission(JSONArray permissionArray) throws JSONException {
        Map<String, Integer> permissionMap = ProfileConstants.getPermissionMap();
        Integer permission = 0;
        for (int i = 0; i < permissionArray.length(); i++) {
            String permissionId = String.valueOf(permissionArray.get(i));
            if (!permissionId.contains("none")) {
                permission = permission | permissionMap.get(permissionId);
            }
        }
        return Integer.toHexString(permission);
    }

    /**
     * Wraps the link name and passes sharedBy on.
     */
    public static boolean isAppDeveloper(String zuid, String appLinkName, String sharedBy) {
        return isAppDeveloper(zuid, new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0), sharedBy);
    }

    /**
     * Wraps the link name for the current scope.
     */
    public static boolean isAppDeveloper(String zuid, String appLinkName) {
        return isAppDeveloper(zuid, new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0), null);
    }

    /**
     * Wraps the application id for the current scope.
     */
    public static boolean isAppDeveloper(String zuid, Long appId) {
        return isAppDeveloper(zuid, new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0), null);
    }

    /**
     * Same shape as isAppAdmin, but the profile must have TYPE 3 rather than the Administrator
     * name, and sharedBy chooses the account. Errors are logged at INFO and give false.
     */
    public static boolean isAppDeveloper(String zuid, Criteria ct, String sharedBy) {
        boolean isAppDeveloper = false;
        try {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            query.addJoin(new Join("MyAppUsers", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
            query.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1));
            ct = ct.and(new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(Long.parseLong(zuid)), 0));
            ct = ct.and(new Criteria(new Column("Profiles", "TYPE"), Integer.valueOf(3), 0));
            ct = ct.and(new Criteria(new Column("MyAppUsers", "STATUS"), "Active", 0));
            ct = ct.and(new Criteria(new Column("MyUsers", "STATUS"), "Active", 0));
            query.setCriteria(ct);
            DataObject dob = sharedBy != null ? AppCreatorUtil.getPersistence(sharedBy).get(query) : AppCreatorUtil.getPersistence().get(query);
            if (!dob.isEmpty()) {
                isAppDeveloper = true;
            }
        } catch (Exception e) {
            LOGGER.log(Level.INFO, e.getMessage(), e);
        }
        return isAppDeveloper;
    }

    /**
     * USER_ID of the first active user holding a TYPE 3 profile through an active link in any app
     * of the current scope; null when none or on error.
     */
    public static Long getAppDeveloperId() {
        Long userId = null;
        try {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            query.addJoin(new Join("MyAppUsers", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
            query.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1));
            Criteria ct = new Criteria(new Column("Profiles", "TYPE"), Integer.valueOf(3), 0);
            ct = ct.and(new Criteria(new Column("MyAppUsers", "STATUS"), "Active", 0));
            ct = ct.and(new Criteria(new Column("MyUsers", "STATUS"), "Active", 0));
            query.setCriteria(ct);
            DataObject dob = AppCreatorUtil.getPersistence().get(query);
            if (!dob.isEmpty()) {
                Row row = dob.getRow("MyUsers");
                if (row != null) {
                    userId = (Long) row.get("USER_ID");
                }
            }
        } catch(Exception e){
            LOGGER.log(Level.INFO, e.getMessage(), e);
        }
        return userId;
    }

    /**
     * EMAIL_ID of the first active user holding a TYPE 3 profile in appId; the empty string when
     * none or on error.
     */
    public static String getOrgDeveloperEmail(Long appId)
    {
        String emailId = "";
        try
        {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            query.addJoin(new Join("MyAppUsers", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
            query.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1));
            Criteria ct = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0);
            ct = ct.and(new Criteria(new Column("Profiles", "TYPE"), Integer.valueOf(3), 0));
            ct = ct.and(new Criteria(new Column("MyAppUsers", "STATUS"), "Active", 0));
            ct = ct.and(new Criteria(new Column("MyUsers", "STATUS"), "Active", 0));
            query.setCriteria(ct);
            DataObject dob = AppCreatorUtil.getPersistence().get(query);
            if (!dob.isEmpty()) {
            	emailId = (String) dob.getRow("MyUsers").get("EMAIL_ID");
            }
        }
        catch(Exception ex)
        {
            LOGGER.log(Level.SEVERE, "Exception", ex);
        }
        return emailId;
    }

	/**
	 * Walks Sub_View rows of a DataObject such as getPublicViews returns and keeps views whose
	 * page component has no User_Components row for the public user, as maps with Id, Name and
	 * DisplayName. Matching happens in memory, so the DataObject must already hold those
	 * User_Components rows.
	 */
	public static List getPublicNonSharedViews(DataObject dobj) throws DataAccessException
	{
		List returnList = new ArrayList();
		Long publicUserId= AppCreatorAuthUtil.getPublicUserID();
		Iterator itr = dobj.getRows("Sub_View");
		while(itr.hasNext())
		{
			Row svRow = (Row)itr.next();
			// The Page_Component row tied to this Sub_View row is looked up within the same
			// DataObject.
			Row pageCompRow = dobj.getRow("Page_Component", svRow);
			Criteria criteria = new Criteria(new Column("User_Components", "PAGE_COMPONENT_ID"), pageCompRow.get("PAGE_COMPONENT_ID"), 0);
			criteria = criteria.and(new Criteria(new Column("User_Components", "USER_ID"),publicUserId, 0));
			Row userComponentsRow = dobj.getRow("User_Components", criteria);
			if(userComponentsRow== null)
			{
				HashMap viewDetailsMap = new HashMap();
				viewDetailsMap.put("Id", pageCompRow.get("PAGE_COMPONENT_ID"));
				viewDetailsMap.put("Name", pageCompRow.get("COMPONENT_NAME"));	
				viewDetailsMap.put("DisplayName", pageCompRow.get("DISPLAY_NAME"));
				returnList.add(viewDetailsMap);
			}
		}
		return returnList;	
	}
	
	/**
	 * Complement of getPublicNonSharedViews: keeps the views that do have a User_Components row
	 * for the public user, in the same map shape.
	 */
	public static List getPublicSharedViews(DataObject dobj) throws DataAccessException
	{
		List returnList = new ArrayList();
		Long publicUserId= AppCreatorAuthUtil.getPublicUserID();
		Iterator itr = dobj.getRows("Sub_View");
		while(itr.hasNext())
		{
			Row svRow = (Row)itr.next();
			Row pageCompRow = dobj.getRow("Page_Component", svRow);
			Criteria criteria = new Criteria(new Column("User_Components", "PAGE_COMPONENT_ID"), pageCompRow.get("PAGE_COMPONENT_ID"), 0);
			criteria = criteria.and(new Criteria(new Column("User_Components", "USER_ID"),publicUserId, 0));
			Row userComponentsRow = dobj.getRow("User_Components", criteria);
			if(userComponentsRow!= null)
			{
				HashMap viewDetailsMap = new HashMap();
				viewDetailsMap.put("Id", pageCompRow.get("PAGE_COMPONENT_ID"));
				viewDetailsMap.put("Name", pageCompRow.get("COMPONENT_NAME"));	
				viewDetailsMap.put("DisplayName", pageCompRow.get("DISPLAY_NAME"));
				returnList.add(viewDetailsMap);
			}
		}
		return returnList;	
	}
	
	/**
	 * Loads views of formId with their Sub_View, Page_Component and User_Components rows, ordered
	 * by component SEQUENCE_NUMBER, from the cached persistence. Sub_View.VIEW_ID is joined to
	 * Page_Component.PAGE_COMPONENT_ID, so a view's component carries the view's id.
	 */
	public static DataObject getPublicViews(Long formId) throws DataAccessException
	{
		List returnList = new ArrayList();
		Table table = new Table("AppCreator_Views");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addSortColumn(new SortColumn("Page_Component", "SEQUENCE_NUMBER", true));
		String[] baseTableColumns={"VIEW_ID"};
		String[] referencedTableColumns = { "VIEW_ID" };
		Join join = new Join("AppCreator_Views", "Sub_View", baseTableColumns, referencedTableColumns, 1);
		selectQuery.addJoin(join);
		baseTableColumns=new String[]{"VIEW_ID"};
		referencedTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		join = new Join("Sub_View", "Page_Component", 
				baseTableColumns,
				referencedTableColumns, 
				1);
		selectQuery.addJoin(join);
		baseTableColumns=new String[]{"PAGE_COMPONENT_ID"};
		referencedTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		join = new Join("Page_Component", "User_Components", 
				baseTableColumns, 
				referencedTableColumns, 
				1);
		selectQuery.addJoin(join);
		Criteria ct=new Criteria(new Column("Sub_View","FORM_ID"), formId, 0);
		selectQuery.setCriteria(ct);
		return AppCreatorUtil.getCachedPer().get(selectQuery);		
	}
	
	/**
	 * Loads views of the given forms with their report tables and the User_Components rows for
	 * both the view and, through the alias usercomponentsalias, its report. The app owner gets
	 * every view of those forms; others get only views with VIEW_ORDER 1 granted to userId or to
	 * the portal-customer or app-user id.
	 */
	public static DataObject getComponents(List<Long> componentIdsList,Long userId, boolean isAppOwner) throws Exception
	{
		Table table = new Table("AppCreator_Views");	

		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		String[] baseTableColumns={"VIEW_ID"};
		String[] referencedTableColumns = { "VIEW_ID" };
		Join join = new Join("AppCreator_Views", "Sub_View", baseTableColumns, referencedTableColumns, 1);
		selectQuery.addJoin(join);
		
		baseTableColumns=new String[]{"VIEW_ID"};
		referencedTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		join = new Join("Sub_View", "ZCComp_Vs_ReportsTable", 
				baseTableColumns,
				referencedTableColumns, 
				1);
		selectQuery.addJoin(join);
		
		baseTableColumns=new String[]{"ZC_TABLE_ID"};
		referencedTableColumns = new String[] { "BASED_ON" };
		join = new Join("ZCComp_Vs_ReportsTable", "AppCreator_Reports", 
				baseTableColumns,
				referencedTableColumns, 
				1);
		selectQuery.addJoin(join);
		
		baseTableColumns=new String[]{"VIEW_ID"};
		referencedTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		join = new Join("AppCreator_Views", "User_Components", 
				baseTableColumns,
				referencedTableColumns, 
				1);
		selectQuery.addJoin(join);

		baseTableColumns=new String[]{"ZC_REPORT_ID"};
		referencedTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		join = new Join("AppCreator_Reports", "User_Components", 
				baseTableColumns, 
				referencedTableColumns, 
				"AppCreator_Reports","usercomponentsalias",
				1);
		// The alias lets User_Components be joined a second time for reports without clashing with
		// the view join above.
		selectQuery.addJoin(join);

		if(isAppOwner==false)
		{
			Criteria ct=new Criteria(new Column("User_Components","USER_ID"), userId, 0);
			ct = ct.or(new Criteria(new Column("usercomponentsalias","USER_ID"), userId, 0));
			// When the logged-in ZUID is "-100", only userId's own grants count.
			if(!AppCreatorUtil.getLoginUserZuid().equals("-100"))
			{
				// Portal users also match grants made to the customer id; other users match grants
				// made to the app-user id.
				if(ClientPortalUtil.isPortalUser(userId))
				{
					//LOGGING USING CLIENT PORTAL
					ct = ct.or(new Criteria(new Column("User_Components","USER_ID"),AppCreatorAuthUtil.getAppCustomerId() , 0));
					ct = ct.or(new Criteria(new Column("usercomponentsalias","USER_ID"), AppCreatorAuthUtil.getAppCustomerId(), 0));
				}
				else
				{
					ct = ct.or(new Criteria(new Column("User_Components","USER_ID"),AppCreatorAuthUtil.getAppUserId() , 0));
					ct = ct.or(new Criteria(new Column("usercomponentsalias","USER_ID"), AppCreatorAuthUtil.getAppUserId(), 0));					
				}
			}			
			
		    Criteria ct2=new Criteria(new Column("Sub_View","FORM_ID") , componentIdsList.toArray() , 8);
		    ct2 = ct2.and(new Criteria(new Column("Sub_View","VIEW_ORDER"), 1, 0));
		    // The grant alternatives are ORed together first and then ANDed with the form and
		    // VIEW_ORDER conditions.
		    ct=ct.and(ct2);
			selectQuery.setCriteria(ct);
		}
		else
		{
			Criteria ct2 = new Criteria(new Column("Sub_View","FORM_ID") , componentIdsList.toArray() , 8);
			selectQuery.setCriteria(ct2);	
		}
		// Both branches read through the cached persistence of the current scope.
		return AppCreatorUtil.getCachedPer().get(selectQuery);
	}
	
	/**
	 * Loads the linked app's layout, tabs and pages and, for the public user and viewedByEmail,
	 * their profile components with form, HTML page and ZCPages rows. Sorted by tab and then
	 * component SEQUENCE_NUMBER, and read from owner's cached persistence.
	 */
	public static DataObject getSharedDetails(String appLinkName,String viewedByEmail, String owner) throws DataAccessException
	{
		Table table = new Table("WebApplication");	

		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		SortColumn sortCol = new SortColumn(new Column("Tab_Layout","SEQUENCE_NUMBER"),true);
		selectQuery.addSortColumn(sortCol);
		sortCol = new SortColumn("Page_Component", "SEQUENCE_NUMBER", true);
		selectQuery.addSortColumn(sortCol);
		
		String[] baseTableColumns={"LAYOUT_ID"};
		String[] referencedTableColumns = { "LAYOUT_ID" };
		Join join = new Join("WebApplication", "Layout", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);
		
		baseTableColumns=new String[]{"LAYOUT_ID"};
		referencedTableColumns = new String[] { "LAYOUT_ID" };
		join = new Join("Layout", "Tab_Layout", 
				            baseTableColumns,
					        referencedTableColumns, 
					        2);
		selectQuery.addJoin(join);

		baseTableColumns=new String[]{"PAGE_ID"};
		referencedTableColumns = new String[] { "PAGE_ID" };
		join = new Join("Tab_Layout", "Application_Page", 
				            baseTableColumns,
				                referencedTableColumns, 
				                    2);
		selectQuery.addJoin(join);
	
		baseTableColumns=new String[]{"APPLICATION_ID"};
		referencedTableColumns = new String[] { "APPLICATION_ID" };
		join = new Join("WebApplication", "MyAppUsers", 
				            baseTableColumns, 
				            	referencedTableColumns, 
				            		1);
		selectQuery.addJoin(join);
		
		baseTableColumns=new String[]{"USER_ID"};
		referencedTableColumns = new String[] { "USER_ID" };
		join = new Join("MyAppUsers", "MyUsers", 
				baseTableColumns, 
				referencedTableColumns, 
				1);
		selectQuery.addJoin(join);

		baseTableColumns=new String[]{"PROFILE_ID"};
		referencedTableColumns = new String[] { "PROFILE_ID" };
		join = new Join("MyAppUsers", "Profiles", 
				baseTableColumns, 
				referencedTableColumns, 
				1);
		selectQuery.addJoin(join);

		baseTableColumns=new String[]{"PROFILE_ID"};
		referencedTableColumns = new String[] { "PROFILE_ID" };
		join = new Join("Profiles", "Profile_Components", 
				            baseTableColumns, 
				            	referencedTableColumns, 
				            		1);
		selectQuery.addJoin(join);
	
		baseTableColumns=new String[]{"PAGE_COMPONENT_ID"};
		referencedTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		join = new Join("Profile_Components", "Page_Component", 
				baseTableColumns, 
				referencedTableColumns, 
				1);
		selectQuery.addJoin(join);

		baseTableColumns=new String[]{"PAGE_COMPONENT_ID"};
		referencedTableColumns = new String[] { "FORM_ID" };
		join = new Join("Page_Component", "Form",
				baseTableColumns, 
				referencedTableColumns, 
				1);
		selectQuery.addJoin(join);

		baseTableColumns=new String[]{"PAGE_COMPONENT_ID"};
		referencedTableColumns = new String[] { "HTML_PAGE_ID" };
		join = new Join("Page_Component", "Html_Page",
				baseTableColumns, 
				referencedTableColumns, 
				1);
		selectQuery.addJoin(join);

		baseTableColumns=new String[]{"PAGE_COMPONENT_ID"};
		referencedTableColumns = new String[] { "ZCPAGES_ID" };
		join = new Join("Page_Component", "ZCPages",
				baseTableColumns, 
				referencedTableColumns, 
				1);
		selectQuery.addJoin(join);
		
		
		Criteria ct = new Criteria(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.PUBLIC_USER_EMAILID, 0);
		// When the viewer is the public user only that email is matched; otherwise either email,
		// and the link-name filter applies to both alternatives.
		if(!viewedByEmail.equalsIgnoreCase(DataModelConstants.PUBLIC_USER_EMAILID))
		{
			ct = ct.or(new Criteria(new Column("MyUsers", "EMAIL_ID"), viewedByEmail, 0));
		}
    	ct=ct.and(new Criteria(new Column("WebApplication","LINK_NAME"), appLinkName, 0));
		selectQuery.setCriteria(ct);
		return AppCreatorUtil.getCachedPer(owner).get(selectQuery);
	}

	/**
	 * Checks whether the email belongs to an active user of the app whose profile
	 * matches the portal or non-portal kind asked for.
	 */
	public static Boolean isAppUserPresent(String appLinkName, String emailId, boolean isPortal) throws Exception
	{
		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		// Portal lookups may return several user ids for one email; the non-portal lookup is
		// wrapped in a one-element list.
		List<Long> userIds = isPortal ? ZCAccountUsers.getInstance().getUserIdFromEmailidForPortal(emailId) : Arrays.asList(new Long[]{ZCAccountUsers.getInstance().getUserIdFromEmailid(emailId)});
		if(userIds != null && !userIds.isEmpty()) {
			ZCApplication zcApplication = mmb.getApplication(appLinkName);
			ZCAppResource zcAppResource = mmb.getResource(zcApplication.getApplicationId());
			for(Long userId : userIds) {
				// A user counts only when active in the app and its MyUsers status is "Active";
				// the first id whose profile type fits ends the search.
				if (zcAppResource.isUserActive(userId) && "Active".equals(ZCAccountUsers.getInstance().getMyUserEntity(userId).getStatus())) {
					Long profileId = zcAppResource.getProfileId(userId);
					Profiles profile = zcAppResource.getProfileEntity(profileId);
					// Type 2 profiles qualify only for portal checks, and every other type only
					// for non-portal checks.
					if((isPortal && profile.getType() == 2) || (!isPortal && profile.getType() != 2)) {
						return true;	
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Get the profile of App user.
	 */
	public static Profiles getAppUserProfile(String appLinkName, String emailId, boolean isPortal) throws Exception
	{
		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		// Same search as isAppUserPresent, returning the matching profile instead of true, or null
		// when none fits.
		List<Long> userIds = isPortal ? ZCAccountUsers.getInstance().getUserIdFromEmailidForPortal(emailId) : Arrays.asList(new Long[]{ZCAccountUsers.getInstance().getUserIdFromEmailid(emailId)});
		if(userIds != null && !userIds.isEmpty()) {
			ZCApplication zcApplication = mmb.getApplication(appLinkName);
			ZCAppResource zcAppResource = mmb.getResource(zcApplication.getApplicationId());
			for(Long userId : userIds)
			{
				if (zcAppResource.isUserActive(userId) && "Active".equals(ZCAccountUsers.getInstance().getMyUserEntity(userId).getStatus())) 
				{
					Long profileId = zcAppResource.getProfileId(userId);
					Profiles profile = zcAppResource.getProfileEntity(profileId);
					if((isPortal && profile.getType() == 2) || (!isPortal && profile.getType() != 2))
					{
						return profile;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Loads the app's layout, tabs, pages and page components with their HTML page, ZCPages,
	 * workflow page and form rows, but only when isAppUserPresent accepts the email. Returns a new
	 * empty WritableDataObject rather than null when the user is not accepted or nothing is found.
	 */
	public static DataObject getAppDetails(String appLinkName, String emailId, boolean isPortal) throws MissingMetaObjectException, Exception
	{
		if (isAppUserPresent(appLinkName, emailId, isPortal)) 
		{
			Table table = new Table("WebApplication");

			SelectQueryImpl selectQuery = new SelectQueryImpl(table);
			selectQuery.addSelectColumn(new Column(null, "*"));

			// Results come sorted by tab sequence and then by component sequence within a tab.
			SortColumn sortCol = new SortColumn(new Column("Tab_Layout", "SEQUENCE_NUMBER"), true);
			selectQuery.addSortColumn(sortCol);
			sortCol = new SortColumn("Page_Component", "SEQUENCE_NUMBER", true);
			selectQuery.addSortColumn(sortCol);

			String[] baseTableColumns = { "LAYOUT_ID" };
			String[] referencedTableColumns = { "LAYOUT_ID" };
			Join join = new Join("WebApplication", "Layout", 
					baseTableColumns, 
					referencedTableColumns, 
					2);
			selectQuery.addJoin(join);

			baseTableColumns=new String[]{"LAYOUT_ID"};
			referencedTableColumns = new String[] { "LAYOUT_ID" };
			join = new Join("Layout", "Tab_Layout", 
							baseTableColumns,
							referencedTableColumns, 
							2);
			selectQuery.addJoin(join);

			baseTableColumns=new String[]{"PAGE_ID"};
			referencedTableColumns = new String[] { "PAGE_ID" };
			join = new Join("Tab_Layout", "Application_Page",
							baseTableColumns, 
							referencedTableColumns, 
							2);
			selectQuery.addJoin(join);

			baseTableColumns=new String[]{"PAGE_ID"};
			referencedTableColumns = new String[] { "PAGE_ID" };
			join = new Join("Application_Page", "Page_Component", 
							baseTableColumns, 
							referencedTableColumns, 
							2);
			selectQuery.addJoin(join);

			baseTableColumns=new String[]{"PAGE_COMPONENT_ID"};
			referencedTableColumns = new String[] { "HTML_PAGE_ID" };
			join = new Join("Page_Component", "Html_Page",
							baseTableColumns, 
							referencedTableColumns,
							1);
			selectQuery.addJoin(join);

			baseTableColumns=new String[]{"PAGE_COMPONENT_ID"};
			referencedTableColumns = new String[] { "ZCPAGES_ID" };
			join = new Join("Page_Component", "ZCPages",
							baseTableColumns, 
							referencedTableColumns, 
							1);
			selectQuery.addJoin(join);

			baseTableColumns=new String[]{"PAGE_COMPONENT_ID"};
			referencedTableColumns = new String[] { "WORKFLOW_PAGE_ID" };
			join = new Join("Page_Component", "Workflow_Page", 
							baseTableColumns, 
							referencedTableColumns, 
							1);
			selectQuery.addJoin(join);

			baseTableColumns=new String[]{"PAGE_COMPONENT_ID"};
			referencedTableColumns = new String[] { "FORM_ID" };
			join = new Join("Page_Component", "Form",
							baseTableColumns, 
							referencedTableColumns,
							1);
			selectQuery.addJoin(join);
			
			selectQuery.setCriteria(new Criteria(Column.getColumn("WebApplication","LINK_NAME"), appLinkName, 0));
			DataObject appDetailsDo = AppCreatorUtil.getCachedPer().get(selectQuery);
			if (!appDetailsDo.isEmpty()) 
			{
				return appDetailsDo;
			}
		}
		return new WritableDataObject();
	}
	
	/**
	 * Builds one map per tab page of appDetails with its display name (rebranded under
	 * "Section.<pageId>" and tag-encoded), encoded description, hidden flag and link data, and
	 * appends each page link name to pageLinkNames. With needCompDetails it also adds the
	 * components the profile may see, and a page left with none is marked hidden.
	 */
	public static List getPageDetailsForApp(Long loginUserId, Long profileId, DataObject appDetails, boolean needCompDetails, List pageLinkNames, List compLinkNames, List compLinkIDs, int secLevel, boolean isAppOwner) throws Exception 
	{
		List pageDetails = new ArrayList();
		Iterator tabLytItr = appDetails.getRows("Tab_Layout");
		while (tabLytItr.hasNext()) 
		{
			HashMap appPageMap = new HashMap();

			Row tabLayoutRow = (Row) tabLytItr.next();
			Row appPageRow = appDetails.getRow("Application_Page", tabLayoutRow);
			Long pageID = (Long) appPageRow.get("PAGE_ID");
			Long pageLinkID=(Long) appPageRow.get("PAGE_LINK_ID");
			String pageName = (String) appPageRow.get("PAGE_NAME");
			String pageDesc=(String)appPageRow.get("DESCRIPTION");
			String pageLinkName=(String)appPageRow.get("PAGE_LINK_NAME");
			Boolean isHidden=(Boolean)appPageRow.get("IS_HIDDEN");
			pageDesc = AppCreatorUtil.encodeTags(pageDesc);
				
			appPageMap.put("pageName", AppCreatorUtil.encodeTags( TranslationUtil.getRebrandValue("Section."+pageID.toString(), pageName)));
			appPageMap.put("pageDesc", pageDesc);
			appPageMap.put("isHidden", isHidden);
			appPageMap.put("pageLinkID", pageLinkID);	
			appPageMap.put("pageLinkName", pageLinkName);
			appPageMap.put("pageID", pageID);	
			
			pageLinkNames.add(pageLinkName);
                    
			if (needCompDetails) 
			{
				MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
				Row webAppRow = appDetails.getRow("WebApplication");
				Long appID = (Long) webAppRow.get("APPLICATION_ID");
                		// The profile's permissions for the app are read once per page here.
                		ZCPermission zcprofileperm = mmbi.getResource(appID).getProfilePermissions(profileId);
				List<Long> componentIds = new ArrayList<>();
                Iterator<Row> iter=appDetails.getRows("Form");
                while (iter.hasNext()) {
                    Row row=iter.next();
                    Long formId=(Long)row.get("FORM_ID");
                    // Forms without ACCESS_RECORD for the profile are dropped before views are
                    // fetched, so their views never appear.
                    if (!zcprofileperm.isPermitted(formId, ProfileConstants.ACCESS_RECORD)) {
                        continue;
                    }
                    componentIds.add((Long)row.get("FORM_ID"));
                }
                DataObject newDobj=getComponents(componentIds, loginUserId, isAppOwner);
				// Component rows are merged into a clone, leaving the caller's appDetails
				// unchanged.
				DataObject dataObject=(DataObject)appDetails.clone();
				dataObject.merge(newDobj);
				List pageCompLinkNames = new ArrayList();
				List pageCompDispNames = new ArrayList();
				List pageCompLinkIDs = new ArrayList();
				List pageCompTypes = new ArrayList();
				List pageCompIDs = new ArrayList();
				// The output lists are filled in step, so index i of each list describes the same
				// component.
				List pageCompDetails = getPageCompDetailsForPage(zcprofileperm, dataObject, pageID, compLinkNames, pageCompLinkNames, pageCompDispNames, pageCompTypes, pageCompLinkIDs, pageCompIDs, secLevel);

				appPageMap.put("pageComps", pageCompDetails);
				appPageMap.put("pageCompTypes", pageCompTypes);
				appPageMap.put("pageCompLinkIDs", pageCompLinkIDs);
				appPageMap.put("pageCompIDs", pageCompIDs);
				appPageMap.put("pageCompLinkNames", pageCompLinkNames);
				appPageMap.put("pageCompDispNames", pageCompDispNames);
				appPageMap.put("totalPageComps", pageCompDetails.size());
				// A page with no visible component is hidden even if IS_HIDDEN was false.
				if (pageCompDetails.size() == 0)
				{
					appPageMap.put("isHidden", true);
				}
			}
			pageDetails.add(appPageMap);
		}
		return pageDetails;
	}

    /**
     * Turns each Page_Component row of pageID into a map and appends to the parallel output lists,
     * after dropping forms, HTML pages, new pages and workflow pages that lack TAB_VISIBILITY. A
     * component backed by none of the six row kinds is skipped. Type codes are form 2, view 3,
     * HTML, workflow and new pages 4, report 5; only forms and views carry a link id.
     */
    public static List getPageCompDetailsForPage(ZCPermission zcprofileperm, DataObject appDetails, Long pageID, List compLinkNames, List pageCompLinkNames, List pageCompDispNames, List pageCompTypes, List pageCompLinkIDs, List pageCompIDs, int secLevel) throws Exception{
    	List pageCompDetails =new ArrayList();
		Criteria pageCompCri = new Criteria(new Column("Page_Component", "PAGE_ID"), pageID, 0);
		Iterator pageCompItr = appDetails.getRows("Page_Component", pageCompCri);
		while(pageCompItr.hasNext()){
			HashMap pageCompMap =new HashMap();
			Row pageCompRow = (Row)pageCompItr.next();
			Row formRow = appDetails.getRow("Form", pageCompRow);
			//Added permission check for form while opening 
			if(formRow!=null){
				if(!zcprofileperm.isPermitted((Long)formRow.get("FORM_ID"),ProfileConstants.TAB_VISIBILITY)){
					continue;
				}
			}
			Row htmlPageRow = appDetails.getRow("Html_Page", pageCompRow);
			//Added permission check for normal page while opening 
			if(htmlPageRow!=null){
				if(!zcprofileperm.isPermitted((Long)htmlPageRow.get("HTML_PAGE_ID"),ProfileConstants.TAB_VISIBILITY)){
					continue;
				}
			}
			Row newPageRow = appDetails.getRow("ZCPages", pageCompRow);
			//Added permission check for new page while opening 
			if(newPageRow!=null){
				if(!zcprofileperm.isPermitted((Long)newPageRow.get("ZCPAGES_ID"),ProfileConstants.TAB_VISIBILITY)){
					continue;
				}
			}
			Row workflowPageRow = appDetails.getRow("Workflow_Page", pageCompRow);
			//Added permission check for workflow page while opening 
			if(workflowPageRow!=null){
				if(!zcprofileperm.isPermitted((Long)workflowPageRow.get("WORKFLOW_PAGE_ID"),ProfileConstants.TAB_VISIBILITY)){
					continue;
				}
			}
			Row appViewRow = appDetails.getRow("AppCreator_Views", pageCompRow);
			Row appReportsRow = appDetails.getRow("AppCreator_Reports", pageCompRow);
			// When several kinds are present the first in this order sets the type: form, view,
			// HTML or workflow page, new page, report.
			if (formRow != null || appViewRow != null || htmlPageRow != null || newPageRow != null || appReportsRow != null || workflowPageRow != null) {
                                String compTypeName =null;
                                String compTypeLinkName=null;
                                Long pageCompLinkID=null;
                                Integer pageCompType=null;
				Long pageCompID = (Long)pageCompRow.get("PAGE_COMPONENT_ID");
				String pageCompName = (String)pageCompRow.get("COMPONENT_NAME");
                                String pageCompDispName = (String)pageCompRow.get("DISPLAY_NAME");
				String pageCompDesc = (String)pageCompRow.get("DESCRIPTION");
				// secLevel 1 turns on tag encoding and rebranded names; other levels keep the
				// stored text apart from quote replacement.
				if (secLevel == 1) {
                                    pageCompDesc = AppCreatorUtil.encodeTags(pageCompDesc);
                                }
				pageCompMap.put("pageCompID", pageCompID);
                                pageCompMap.put("pageCompName", pageCompName);
                                pageCompMap.put("pageCompDesc", pageCompDesc);
				pageCompIDs.add(pageCompID);
                                // compLinkNames is shared across pages and collects the name of
                                // every accepted component.
                                compLinkNames.add(pageCompName);
				pageCompLinkNames.add(pageCompName);
				if(formRow!=null){
					compTypeName = "Form";
                                        compTypeLinkName = "form";
                                        pageCompType=2;
					pageCompLinkID=(Long)formRow.get("FORM_LINK_ID");
					if (secLevel == 1) {
                                            pageCompDispName = AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("Form." + pageCompID.toString(), pageCompDispName));
                                        }
				}
				else if(appViewRow!=null){
					compTypeName = "View";
                                        compTypeLinkName = "view";
                                        pageCompType=3;
					pageCompLinkID=(Long)appViewRow.get("VIEW_LINK_ID");
					if(secLevel == 1)
					pageCompDispName = AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("Report." + pageCompID.toString(), pageCompDispName));
				}
				else if(htmlPageRow!=null || workflowPageRow!=null){
					compTypeName = "View";
                                        compTypeLinkName = "view";
                                        pageCompType=4;
					if (secLevel == 1) {
                                            pageCompDispName = AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("Page." + pageCompID.toString(), pageCompDispName));
                                        }
				}
				else if(newPageRow != null){	//Checking for a new normal page
					compTypeName = "View";
                                        compTypeLinkName = "view";
                                        pageCompType=4;
					if (secLevel == 1) {
                                            pageCompDispName = AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("Page." + pageCompID.toString(), pageCompDispName));
                                        }
				}
				else if(appReportsRow != null){
					compTypeName = "Report";
                                        compTypeLinkName = "report";
                                        pageCompType=5;
                                        // Reports also record their REPORT_TYPE in the map under
                                        // ZC_REPORT_TYPE.
                                        pageCompMap.put("ZC_REPORT_TYPE", appReportsRow.get("REPORT_TYPE"));
					if (secLevel == 1) {
                                            pageCompDispName = AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("Report." + pageCompID.toString(), pageCompDispName));
                                        }
				}
                                // Quote replacement runs for every accepted component, whatever
                                // secLevel is.
                                pageCompDispName = AppCreatorUtil.replaceQuotes(pageCompDispName);
				pageCompMap.put("pageCompDispName", pageCompDispName);
                                pageCompDispNames.add(pageCompDispName);
				pageCompTypes.add(pageCompType);
				pageCompLinkIDs.add(pageCompLinkID);
                                pageCompMap.put("compTypeName", compTypeName);
                                pageCompMap.put("compTypeLinkName", compTypeLinkName);
                                pageCompMap.put("pageCompType", pageCompType);
                                pageCompMap.put("pageCompLinkID", pageCompLinkID);
				pageCompDetails.add(pageCompMap);
                                
			}
		}
		return pageCompDetails;
	}
    
	/**
	 * True when sharedBy's ZID details are marked as an org; a missing user, missing details or
	 * any error give false.
	 */
	public static boolean isOrgAccount(Long sharedBy)
	{
		try
		{
			Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(sharedBy);
			if (userId == null)
			{
				return false;
			}
			ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserID(userId);
			if (zidDetails == null)
			{
				return false;
			}
			return zidDetails.getIsOrg();
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "EXCEPTION ISORGACCOUNT", e);
			return false;
		}
	}
	
	/**
	 * Joins the non-blank entries, each trimmed, with delimiter; null input or all-blank entries
	 * give the empty string. Example: {" a ", "", "b"} with "," gives "a,b".
	 */
	public static String getArrayAsString(String[] inputArray, String delimiter)
	{
		if (inputArray == null)
		{
			return "";
		}
		
		StringBuilder retStrBuilder = new StringBuilder();
		for (int i = 0; i < inputArray.length; ++i)
		{
			if(StringUtils.isNotBlank(inputArray[i]))
			{
				retStrBuilder.append(inputArray[i].trim()).append(delimiter);
			}
		}
		if (retStrBuilder.length() > 0)
		{
			// Every kept entry was followed by the delimiter, so dropping the last character
			// removes a trailing one-character delimiter.
			return retStrBuilder.substring(0, retStrBuilder.length() - 1);
		}
		
		return "";
	}
	
    public static String validateDomainByHTMLMethod(String domainName, HttpServletRequest request) throws Exception 
	{
		OrgAPI api = IAMProxy.getInstance().getOrgAPI();
		OrgDomain od = api.getOrgDomain(domainName);
		long ZUID = CreatorIAMUtil.getCurrentUser().getZUID();
		long ZOID = CreatorIAMUtil.getCurrentUser().getZOID();
		api.getOrg(ZOID);
		BufferedReader reader=null;
		HttpClientResponse httpResp = null;
		try 
		{
			// A domain unknown to IAM, or a null name, fails before any request is made.
			if (od == null || domainName == null)
			{
				return "hfailed2";
			}
			String url = new StringBuffer("http://www.").append(domainName).append("/zohoverify/verifyforzoho.html").toString();
			URI verifyUri = new URI(url);
			// The parsed URI must keep exactly the expected host and path, the default port, and
			// no user info, query or fragment; a domainName containing characters that would
			// change any of these is rejected without a request.
			if (!("www." + domainName).equalsIgnoreCase(verifyUri.getHost()) || verifyUri.getPort() != -1 || verifyUri.getRawUserInfo() != null || !"/zohoverify/verifyforzoho.html".equals(verifyUri.getRawPath()) || verifyUri.getRawQuery() != null || verifyUri.getRawFragment() != null)
			{
				return "hfailed2";
			}
			HttpClientFactory httpClient = HttpClientFactory.getInstance(url,HttpClientFactory.HttpMethod.GET);
			// Connect and socket timeouts are 60000 ms each.
			httpClient.setConnectionTimeOut(60000);
		    httpClient.setSocketTimeout(60000);
			httpResp = httpClient.execute();
			InputStream is = httpResp.getResponseStream();
			StringBuffer fileContent = new StringBuffer();
			reader = new BufferedReader(new InputStreamReader(is));
			String eachLine = null;
			int lines = 0;
			// only the first 10 lines of the verification file are checked
			while ((eachLine = reader.readLine()) != null) {
				fileContent.append(eachLine+'\n');
				lines++;
				if(lines>=10)
					break;
			}
			String codeToBeChecked = fileContent.toString();
			String verificationCode = od.getVerCode();
			
			// contains finds the code anywhere in the first lines, including mid-line.
			if(codeToBeChecked.contains(verificationCode)) 
			{
				// The verification is recorded under the current user's ZUID.
				api.updateDomainVerification(domainName, true, ZUID);
				return "hvalidated";
			}
			else
			{
				return "hfailed2";
			}
		} 
		catch (HttpClientException hce)
		{
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
			return "hfailed2";
		} 
		catch (Exception e) 
		{
			// Other exceptions, such as a malformed URI, return "hfailed2" without logging.
			return "hfailed2";
		} 
		finally 
		{
			// The response and the reader are both closed whichever branch returns.
			HttpClientFactory.closeResource(new Closeable[]{httpResp, reader});
		}
	}

	public static String validateDomainByCNAMEMethod(String domainName, HttpServletRequest request) throws Exception 
	{
		// Verifies domainName by DNS: "zb" plus the first eight characters of the domain's
		// verification code, a dot and domainName must resolve, and every resolved address must be
		// in the allowed list. Example: a code starting "ab12cd34" for domain "d" is looked up as
		// "zbab12cd34.d". Returns "cvalidated", "cfailed2" for no records, "cfailed3" for an
		// address outside the list, and "cfailed4" on any exception, such as an unknown domain or
		// a code shorter than eight characters.
		OrgAPI api = IAMProxy.getInstance().getOrgAPI();
		OrgDomain od = api.getOrgDomain(domainName);
		long ZUID = CreatorIAMUtil.getCurrentUser().getZUID();
		CreatorIAMUtil.getCurrentUser().getZOID();
		try 
		{
			ArrayList<String> validIPAddresses = new ArrayList<String>();
			validIPAddresses.add("203.0.113.10");				//list of Valid hosted servers ip address
			String cname = new StringBuffer("zb").append(od.getVerCode().substring(0, 8)).append('.').append(domainName).toString();
			// lookup returns an empty list when resolution fails, so resolution errors also end as
			// "cfailed2".
			ArrayList<String> ipAddresses = lookup(cname);

			if(ipAddresses == null || ipAddresses.size() < 1)		            // No DNS entry found for the given URL.
			{
				return "cfailed2";
			}
			else if(!validIPAddresses.containsAll(ipAddresses))                 // IP addresses doesn't match
			{
				return "cfailed3";
			}
			// The verification is recorded under the current user's ZUID.
			api.updateDomainVerification(domainName, true, ZUID);
			return "cvalidated";
		} 
		catch (Exception e)
		{
			return "cfailed4";
		}
	}
    
    /**
     * Resolves every address for the host name in text form; any failure gives an empty list,
     * never null.
     */
    private static final ArrayList<String> lookup(String url) 
	{
		ArrayList<String> ipAddresses = new ArrayList<String>();
		try
		{
			InetAddress addressesForURL[] = InetAddress.getAllByName(url);
			for(int index=0;index<addressesForURL.length;index++)
			{
				ipAddresses.add(addressesForURL[index].getHostAddress());
			}
		}
		catch(Exception exception)
		{
			ipAddresses.clear();
		}
		return ipAddresses;
	} 

    /**
     * For each app in the owners map, sets every Active MyAppUsers row of that app to InActive
     * except the owner's row. The apps come from sharedBy's bean or from the current account's
     * production apps, and one update query runs per app.
     */
    public static void disableAllAppUsers(String sharedBy) {
        try {
            Map<String, Long> appOwnersMap = null;
            Persistence persistence;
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
            // WebApplication rows joined to their users are loaded once and searched in memory by
            // link name.
            DataObject dobj = persistence.get(selectQuery);
            Iterator<String> iterator = appOwnersMap.keySet().iterator();
            while (iterator.hasNext()) {
                String appLinkName = iterator.next();
                Long userId = appOwnersMap.get(appLinkName);
                if (!dobj.isEmpty()) {
                    Row row = dobj.getRow("WebApplication", new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0));
                    // An owners-map entry with no matching link name leaves row null, and the
                    // resulting exception ends the whole loop in the catch.
                    Long appId = (Long) row.get("APPLICATION_ID");
                    // every active user of the app except its owner is set inactive
                    Criteria updateCriteria = new Criteria(new Column("MyAppUsers", "USER_ID"), userId, 1);
                    updateCriteria = updateCriteria.and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));
                    updateCriteria = updateCriteria.and(new Criteria(new Column("MyAppUsers", "STATUS"), "Active", 0));

                    UpdateQuery updateQuery = new UpdateQueryImpl("MyAppUsers");
                    updateQuery.setCriteria(updateCriteria);
                    updateQuery.setUpdateColumn("STATUS", "InActive");
                    // A bulk update query, so rows are changed in the database without being
                    // loaded.
                    persistence.update(updateQuery);
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
    }

    /**
     * Id-to-label map of up to 200 ROLE "6" users of appId. The field's system display template
     * "$2" gives email labels and anything else user names; errors leave the map with what was
     * read.
     */
    public static Map<Long, String> getCustomerPortalUserList(Long compId, Long appId) {
        Map<Long, String> allUsers = new HashMap<>();

        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection con = null;
        try {
            ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(compId);
            String lookupTemplate = formField.getSysDisplayTemplate();

            SelectQuery query1 = new SelectQueryImpl(new Table("MyUsers"));
            query1.addSelectColumn(new Column("MyUsers","USER_ID"));
            query1.addSelectColumn(new Column("MyUsers","USER_NAME"));
            query1.addSelectColumn(new Column("MyUsers","EMAIL_ID"));
            query1.addJoin(new Join("MyUsers","MyAppUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},1));
            Criteria cri = new Criteria(new Column("MyAppUsers","APPLICATION_ID"),appId,0);
            cri = cri.and(new Criteria(new Column("MyUsers","ROLE"),"6",0));
            query1.setCriteria(cri);
            query1.setRange(new Range(0, 200));

            DataObject dobj = AppCreatorUtil.getPersistence().get(query1);
            Iterator<Row> usersItr = dobj.getRows("MyUsers");

            while (usersItr.hasNext()) {
                Row myUserRow = usersItr.next();

                Long userId = (Long) myUserRow.get("USER_ID");
                String username = (String) myUserRow.get("USER_NAME");
                String emailId = (String) myUserRow.get("EMAIL_ID");

                if (lookupTemplate != null && lookupTemplate.equals("$2")) {
                    allUsers.put(userId, emailId);
                } else {
                    allUsers.put(userId, username);
                }
            }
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
     * Portal variant: the profile must have TYPE 2 and a missing user is signed up as a portal
     * user.
     */
    public static boolean changePortalUserProfile(String appLinkName,String email,String profileName,boolean sendMail) throws DataAccessException,Exception{
		return changeUserProfile(appLinkName, email, profileName, true, sendMail);
	}
	
	/**
	 * Org variant: the profile must have TYPE 1 and a missing user is added through the app-user
	 * flow.
	 */
	public static boolean changeOrgUserProfile(String appLinkName,String email,String profileName,boolean sendMail) throws DataAccessException,Exception{
		return changeUserProfile(appLinkName, email, profileName, false, sendMail);
	}

    private static boolean changeUserProfile(String appLinkName, String email, String profileName, boolean isPortalUser,boolean sendMail) throws DataAccessException, Exception {
			// Assigns profileName to email's MyAppUsers row in the app, or adds the user with that
			// profile when no row exists. Checks run before any write: space type 3 refused,
			// unconfirmed owner account refused unless the platform check allows it, migration in
			// progress, profile of the expected type, valid email, no Administrator for
			// permission-model apps, then admin, developer and on-premise rules. Returns true
			// after an update or add and false only when a portal signup does not report success.
			Long spaceId = AppCreatorUtil.getZohoSpaceId();
			if (SpaceUtil.getSpaceType(spaceId) == 3) {
				throw new Exception("Share Tasks are not allowed in Connect Accounts");
			}
			HttpServletRequest request = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
			Locale locale = AppCreatorUtil.getLocale(request);
			if(!AuthUtil.isAccountConfirmed(AppCreatorUtil.getOwnerZuid()) && !PlatformUtil.isBookingsClient(AppCreatorUtil.getZohoSpaceId())) {		
				throw new Exception(LiveUtil.getMessage(locale, "zc.script.executionfailedemailverification"));
			}
			// Lowercased before validation, so the checks and lookups that follow use the
			// lowercase form.
			email = email.toLowerCase();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	        ZCApplication zcApp = mmb.getApplication(appLinkName);
	        Long appId = zcApp.getApplicationId();
	        // An app with migration started is refused with a localized error before the profile
	        // is read.
	        if(com.zoho.creator.authorization.migration.MigrationUtil.isMigrationInitiated(appId)) {
	        	throw new Exception(LiveUtil.getMessage(locale, "zc.live.c5upgrade.error.details.text"));
            }
	        // 2 = portal user profile type, 1 = shared user profile type
	        int expectedProfileType = isPortalUser ? 2 : 1;

	        Profiles profile = mmb.getResource(appId).getProfileEntity(profileName, expectedProfileType);
	        Application_Owner appOwner = mmb.getResource(appId).getApplicationOwner();
	         
	        if (!Validation.isValidEmailAddress(email)) {
	               throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.invalidemail", new String[] { email }));
	        }
	        // A missing profile, or one of another type, ends with a localized "no profile" error.
	        if (profile == null || profile.getType().intValue() != expectedProfileType) {
	               throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.noprofile", new String[] { profileName }));
	        }
	        // Permission-model apps never get Administrator assigned through this path, compared
	        // ignoring case.
	        if (zcApp.isPermissionModelApp()) {
	        	if ("Administrator".equalsIgnoreCase(profileName)) {//No I18n
	        		throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.assignadmin"));
	        	}
	        }
	        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			ZCAppResource zcAppResource = mmb.getResource(appId);
			Long userIdToUpdate = zcAccountUsers.getUserIdFromEmailid(email);
			// In C6 accounts, IDE and stage apps return true without changes, demo emails are
			// refused for production apps, and super admins or account administrators cannot be
			// changed; elsewhere only the app's administrators are protected.
			if (SpaceUtil.isC6Account(spaceId)) {
				if (EnvironmentUtil.isIdeApp(appId) || EnvironmentUtil.isStageApp(appId)) {
					LOGGER.log(Level.INFO, "Share Task Executed in Environment App - {0}", appId);//No I18n
					return true;
				}
				if (EnvironmentUtil.isProductionApp(appId) && ShareSettingsUtil.isDemoUserEmail(email)) {
					LOGGER.log(Level.SEVERE, "OrgUtil Change Profile Production App - Demo User {0,e}", email);//No I18n
					throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.invalidemail", new String[] { email }));
				}
				if (zcAccountUsers.isSuperAdmin(email) || zcAccountUsers.isAccountAdministrator(email)) {
					LOGGER.log(Level.INFO, "OrgUtil Change Profile of {0,e} blocked", email);//No I18n
					throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.reassignadmin"));
				}
			} else if (zcAppResource.isAdministrator(userIdToUpdate)) {
				LOGGER.log(Level.INFO, "OrgUtil Change Profile of {0,e} blocked", email);//No I18n
				throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.reassignadmin"));
			}
	        // Developers of the app are protected in every account type.
	        if (zcAppResource.isDeveloper(userIdToUpdate)) {
	               LOGGER.log(Level.INFO, "OrgUtil Change Profile of {0,e} blocked", email);//No I18n
	               throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.reassigndeveloper"));
	        }

	        // On-premise, adding a new non-portal user needs setup permission or super-admin
	        // status for the logged-in user, and forces sendMail to true.
	        if (ZohoCreatorUtil.IS_ONPREMISE && ((!isPortalUser) && (!zcAccountUsers.isUserPresent(email)))) {
	            //For onpremise siteadmins are allowed to share app with new user from any App  
		          Long loginUserZuid = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
	          if (!zcAccountUsers.isSetupPermitted(zcAccountUsers.getUserIdFromZuid(loginUserZuid))) {
	        	if (!zcAccountUsers.isSuperAdmin(loginUserZuid, true)) {
		               throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.nosuchuser", new String[] { email }));
	        	}
	          }
	          sendMail =true;
	        }
	        
	         Persistence pers = ZohoCreatorUtil.getPersistence();
	         SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
	         selectQuery.addSelectColumn(new Column(null, "*"));

	         Join j1 = new Join("MyAppUsers","MyUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},2);
	         int userRole = isPortalUser ? ZCAccountUsers.UserRoles.PORTAL_USER.getIntValue() : ZCAccountUsers.UserRoles.SHARED_USER.getIntValue();
	         // Portal users must have exactly the PORTAL_USER role; others are compared with
	         // SHARED_USER under comparator 6.
	         int roleComparator = isPortalUser ? 0 : 6;
	         Criteria cri = new Criteria(new Column("MyUsers", "EMAIL_ID"), email, 0);
	         cri = cri.and(new Criteria(new Column("MyUsers", "ROLE"), userRole, roleComparator));
	         cri = cri.and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));
	         // The owner's own row is excluded, so the owner's profile is never changed here.
	         cri = cri.and(new Criteria(new Column("MyAppUsers", "USER_ID"), appOwner.getUserId(), 1));
	         selectQuery.addJoin(j1);
	         selectQuery.setCriteria(cri);

	         DataObject dobj = pers.get(selectQuery);
	         if(dobj.containsTable("MyAppUsers")) {
	        	 Row myAppUserRow = dobj.getRow("MyAppUsers");
	             myAppUserRow.set("PROFILE_ID", profile.getProfileId());
				 Long userId = (Long) myAppUserRow.get("USER_ID");
	             dobj.updateRow(myAppUserRow);
	             pers.update(dobj);
	             // When a non-portal user moves to a profile outside restrictedProfiles and is the
	             // portal signup notification recipient, that recipient setting is reset.
	             if(!isPortalUser && !ProfileConstants.restrictedProfiles.contains(profile.getName())) {
	            	 Long signupNotifRecipient = ClientPortalUtil.getPortalSignupNotifRecipient(appId);
		             if(signupNotifRecipient != null && signupNotifRecipient.equals(userId)) {
		            	 ClientPortalUtil.resetPortalSignupNotifRecipient(appId);
		             }
	             }
				// On the platform, a confirmed user (ACCEPTED and not Deleted) with an active
				// service account contact also has the service-org membership updated: role 102
				// for profiles named Administrator or Admin, 100 for any other.
				if (AuthUtil.isPlatform()) {
					Row myusersRow = dobj.getRow("MyUsers", myAppUserRow);
					LOGGER.log(Level.SEVERE,"Org Utill:::changeUserProfile::: myusersRow:::{0}",new Object[]{myusersRow});
					if (myusersRow != null) {
						ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",AuthUtil.getDeveloperScopeId().toString());
						ZCApplication developerApp = devSCBean.getApplication(appLinkName);
						ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
						ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
						Optional<Service_Account_Contact> serviceAccountContact = zcserviceClients.getServiceAccountContact(email);
						LOGGER.log(Level.SEVERE,"Org Utill:::changeUserProfile::: serviceAccountContact:::{0}",new Object[]{serviceAccountContact.toString()});
						if (serviceAccountContact.isPresent() && serviceAccountContact.get().getStatus() == 1) {
							String invitationStatus = (String) myusersRow.get("CONFIRMATION_STATUS");
							String userStatus = (String) myusersRow.get("STATUS");
							boolean isConfirmedUser = ("ACCEPTED".equals(invitationStatus))&& !"Deleted".equals(userStatus);//No I18n
							if (isConfirmedUser) {
								Long zuid = (Long) myusersRow.get("ZUID");
								int iam_sorg_role = !"Administrator".equalsIgnoreCase(profile.getName()) && !"Admin".equalsIgnoreCase(profile.getName()) ? 100 : 102;
								boolean zsoidMemberStatus = SpaceUtil.addOrUpdateServiceOrgMember(AuthUtil.getScopeId(), zuid,iam_sorg_role,userStatus);
								LOGGER.log(Level.SEVERE,"Org Utill:::changeUserProfile::: zsoidMemberStatus{0} ::: profile{1}::: zuid{2}",new Object[] { zsoidMemberStatus, profileName, zuid });
							}
						}
					}
				}
	             return true;
	         }
	         else {
	        	 // A portal user without a row is signed up with the email's local part as name;
	        	 // on "success" the new row's profile is then set to profileName.
	        	 if(isPortalUser) {
	        		 String resp = "";
					try {
						resp = ClientPortalUtil.signUpUser(email.substring(0, email.indexOf("@")), email, appLinkName, true, //No I18n
								com.adventnet.iam.security.SecurityUtil.getCurrentRequest(), sendMail);
					} catch (ZohoCreatorException ze) {
						 // Only the "#CustomerRestriction#" error is rethrown, as a localized
						 // message; other signup errors leave resp empty, so false is returned.
						 if (ze.getMessage().equals("#CustomerRestriction#")) {
							 throw new ZohoCreatorException(AppCreatorUtil.getMessage(locale,"zc.settings.builder.customerportal.customerrestriction.executionerror"));    
						 }
					}
	        		if("success".equals(resp)) {
	        			SelectQuery query = new SelectQueryImpl(new Table("MyUsers")); //No I18n
	            	   	query.addSelectColumn(new Column(null, "*")); //No I18n
	                	query.addJoin(MyAppUsers.getUserIdJoin(2));
	                	Criteria criteria = new Criteria(new Column("MyUsers", "EMAIL_ID"), email, 0); //No I18n
	                	criteria = criteria.and(new Criteria(new Column("MyUsers", "ROLE"), userRole, 0)); //No I18n
	                	criteria = criteria.and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0)); //No I18n
	                	query.setCriteria(criteria);
	                	DataObject dao = pers.get(query);
	                	Row row = dao.getRow("MyAppUsers"); //No I18n
	                	if(row != null) {
	                		row.set("PROFILE_ID", profile.getProfileId()); //No I18n
	            			dao.updateRow(row);
	            			pers.update(dao);
	                	}
	        		}
	        		return "success".equals(resp);//No I18n
	        	 }
	             // New non-portal users get the app's primary role, and emails known as secondary
	             // emails are refused.
	             String roleName = MetaManagerBeanImpl.getInstance().getResource(appId).getPrimaryRole().getName();
	             List<String> secEmails = AuthUtil.getSecondaryEmails(new String[] {email});
	             if(secEmails != null && !secEmails.isEmpty()) {
	            	 throw new ZohoCreatorException(AppCreatorUtil.getMessage(locale, "zc.settings.addingsecndrymailfailmsg") + "\n" + AppCreatorUtil.getMessage(locale, "zc.settings.sharingtosecndrymailsuggestmsg"));
	    		    }
				if (AuthUtil.isPlatform()) {
					// Platform accounts add the user through ServiceCreatorUtils using the current
					// request's server name.
					ServiceCreatorUtils.addUser(email, email.substring(0, email.indexOf("@")), appId, roleName, profileName, ((HttpServletRequest) com.adventnet.iam.security.SecurityUtil.CURRENT_REQUEST.get()).getServerName());
					return true;
				}else {
					// Otherwise the ADDFROMDELUGE flow runs with the account's super admin as
					// acting admin, and the first error it reports is thrown.
					UsersUpdateContext mainContext=new UsersUpdateContext(UsersUpdateContext.UserAction.ADDFROMDELUGE);
					mainContext.setEmailIds(email);
				    mainContext.setAppId(appId);
				    mainContext.setProfileName(profileName);
				    mainContext.setRoleName(roleName);
				    mainContext.setProfileId(profile.getProfileId());
			        BaseContext baseContext = new BaseContext();
			        ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
			        String ownerEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
				 	Long scopeId = account.getZohoSpaceId();
				 	String screenName = SpaceUtil.getScreenNameFromZid(scopeId);
			        BaseContext.ZCUser adminUser = baseContext.new ZCUser(scopeId,screenName,ownerEmail);
		       		baseContext.setAdminUser(adminUser);
		       		mainContext.setZCApplication(zcApp);
			        mainContext.setBaseContext(baseContext);
				    mainContext.setInvokedFromApp(true);
				    mainContext.setCanSendInvitationMail(sendMail);
				    mainContext.setRequest(com.adventnet.iam.security.SecurityUtil.getCurrentRequest());
				    AddAppUsersProcessor processor = new AddAppUsersProcessor(mainContext);
				    processor.processContextForDeluge(mainContext);
				    processor.process();
				    if (!mainContext.getErrors().isEmpty()) {
						throw new Exception((String) mainContext.getErrors().get(0));
					}
				    return true;
				}
	    }
	}
    

    /**
     * Removes the given user from Access Permissions of the given application
     * @param appLinkName Application Link Name
     * @param emailId Email id of the user
     * @throws Exception Generic exception
     */
	public static void removeUser(String appLinkName, String emailId) throws Exception {
    	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(appLinkName);
        Long appId = app.getApplicationId();
        mmb.getAccount();
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
    	   HttpServletRequest request = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
		   Locale locale = AppCreatorUtil.getLocale(request);
    	   Application_Owner appOwner = mmb.getResource(appId).getApplicationOwner();
    	   Long appOwnerUserId = appOwner.getUserId();
		   String appOwnerEmailid = zcAccountUsers.getEmailId(appOwnerUserId);
    	   // Checks run in order: valid email, not the app owner, no migration, C6 or
    	   // administrator rules, not a developer; only then is the user removed.
    	   if (emailId != null && Validation.isValidEmailAddress(emailId)) { 
    		   if (emailId.equals(appOwnerEmailid)) {
    	        	throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.appownercannotberemoved"));
    		   }	   
    		   if (com.zoho.creator.authorization.migration.MigrationUtil.isMigrationInitiated(app.getApplicationId())) {
               	throw new Exception(LiveUtil.getMessage(locale, "zc.live.c5upgrade.error.details.text"));
               }
    		   ZCAppResource zcAppResource = mmb.getResource(appId);
    		   Long userIdToDelete = zcAccountUsers.getUserIdFromEmailid(emailId);
    		   Long spaceId = AppCreatorUtil.getZohoSpaceId();
    		   if (SpaceUtil.isC6Account(spaceId)) {
    			  // In C6 accounts, IDE and stage apps return silently without removing anything.
    			  if(EnvironmentUtil.isIdeApp(appId) || EnvironmentUtil.isStageApp(appId)) {
      				  LOGGER.log(Level.INFO, "Share Task Executed in Environment App - {0}", appId);//No I18n
      				  return;
      			   }
    		      if(EnvironmentUtil.isProductionApp(appId) && ShareSettingsUtil.isDemoUserEmail(emailId)) {
    		    	  LOGGER.log(Level.SEVERE, "OrgUtil removeUser Production App - Demo User {0,e}", emailId);//No I18n
    		    	  throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.invalidemail", new String[] { emailId }));
    		      }
                  if (zcAccountUsers.isSuperAdmin(emailId) || zcAccountUsers.isAccountAdministrator(emailId)) {
                    LOGGER.log(Level.INFO, "OrgUtil removeUser for {0,e} blocked", emailId);//No I18n
                    throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.deleteadmin"));
                  }
    		      
    		   }else if (zcAppResource.isAdministrator(userIdToDelete)) {
                  LOGGER.log(Level.INFO, "OrgUtil removeUser for {0,e} blocked", emailId);//No I18n
                  throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.deleteadmin"));
                }
                if (zcAppResource.isDeveloper(userIdToDelete)) {
                     LOGGER.log(Level.INFO, "OrgUtil removeUser for {0,e} blocked", emailId);//No I18n
                     throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.deletedeveloper"));
                } 
    		   
				// Platform accounts delete by user id; others run the DELETEAPPUSER flow for the
				// email.
				if (AuthUtil.isPlatform()) {
					ServiceCreatorUtils.deleteUser(appLinkName, zcAccountUsers.getUserIdFromEmailid(emailId));
				} else {
					UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.DELETEAPPUSER);
					if (emailId != null) {
						mainContext.setEmailIds(emailId);
					}
					mainContext.setGroupIds(null);
					mainContext.setAppId(appId);
					mainContext.setInvokedFromApp(true);
					mainContext.setZCApplication(app);
					UsersProcessor processor = new UsersProcessor(mainContext);
					processor.processDeleteContext();
					processor.process();
				}
        } else {
        	// A null or invalid email ends here with a localized "invalid email" error.
        	throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.invalidemail", new String[] { emailId }));
        }
    }
    
    /**
     * Removes the given user from Client Login Permissions of the given application
     * @param appLinkName Application Link Name
     * @param emailId Email id of the user
     * @throws Exception Generic exception
     */
	public static void removePortalUser(String appLinkName, String emailId) throws Exception {
        // An invalid email is refused with a localized error before any lookup of the app.
        if (!Validation.isValidEmailAddress(emailId)) {
        	HttpServletRequest request = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
  		    Locale locale = AppCreatorUtil.getLocale(request);
        	throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.invalidemail", new String[] { emailId }));
        }
        // An app with migration started is refused before any deletion.
        if(com.zoho.creator.authorization.migration.MigrationUtil.isMigrationInitiated(MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId())) {
        	HttpServletRequest request = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
 		    Locale locale = AppCreatorUtil.getLocale(request);
        	throw new Exception(LiveUtil.getMessage(locale, "zc.live.c5upgrade.error.details.text"));
        }
		// Deletion is handed to ClientPortalUtil once both checks pass.
		ClientPortalUtil.deletePortalUsers(appLinkName, emailId);
	}
    
   	/**
   	 * Counts Group_Permission_Migration rows of appId joined to existing groups and to profiles of
   	 * TYPE 1, 3 or 7, reading the count from the first column of the single result row. The
   	 * try-with-resources closes the DataSet and connection, and SQL or query-construction errors
   	 * are logged and give 0.
   	 */
   	public static int getGroupsCountPreviewC5(Long appId, String filterValue) {
   	    int groupCount = 0;
   	    LOGGER.log(Level.SEVERE, "getGroupsCountPreviewC5 :: appId - {0} & filterValue - {1}", new Object[]{appId, filterValue});
   	    SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Group_Permission_Migration")); //No I18N
   	    selectQuery.addSelectColumn(Column.getColumn("Group_Permission_Migration", "GROUP_ID").count()); //No I18N
   	    selectQuery.addJoin(new Join("Group_Permission_Migration", "Groups", new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 2)); //No I18N
   	    selectQuery.addJoin(new Join("Group_Permission_Migration", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 2));
   	    Criteria criteria = ZCCriteria.get(Column.getColumn("Group_Permission_Migration", "APPLICATION_ID"), appId, 0); //No I18N
        // profile types 1, 3 and 7, matched with the IN comparator (8)
        criteria = criteria.and(
        			Column.getColumn("Profiles", "TYPE"),
        			new int[] {1, 3, 7},
        			8);
   	    selectQuery.setCriteria(criteria);
   	    LOGGER.log(Level.SEVERE, "getGroupsCountPreviewC5 :: Count Query - {0}", selectQuery);
   	    try (Connection con = RelationalAPI.getInstance().getConnection();
   	     		DataSet ds = RelationalAPI.getInstance().executeQuery(selectQuery, con)) {
   	    	if (ds.next()) {
   	    	   groupCount = (Integer) ds.getValue(1);
   	     	   LOGGER.log(Level.SEVERE, "getGroupsCountPreviewC5 :: groupCount - {0}", groupCount);
   	     }
   	    } catch (SQLException | QueryConstructionException e) {
   	     	LOGGER.log(Level.SEVERE, "getGroupsCountPreviewC5 :: Problem with getting count from DB ", e);
   	    }
   	    LOGGER.log(Level.SEVERE, "getGroupsCountPreviewC5 :: groupCount - {0}", groupCount);
   	    return groupCount;
   	}

    //This preview is only for C5
    public static int getUserCountPreviewC5(Long appId, String filterValue) throws SQLException
    {
        // Counts User_Permission_Migration rows for appId excluding the edit-support user, with
        // profile TYPE 1, 3 or 7, migration TYPE 5 or 7 and an eligible MyUsers ROLE. A non-empty
        // filterValue adds a match on user name or email, so filterValue must not be null.
        DataSet ds = null;
        Connection con = null;
        int userCount = 0;

        Long editSupportUserId = ApplicationEditSupport.getEditSupportUserID(null);

        LOGGER.log(Level.SEVERE, "getUserCountPreviewC5 :: appId - {0} & filterValue - {1}", new Object[]{appId, filterValue});

        try
        {
            SelectQuery select = new SelectQueryImpl(new Table("User_Permission_Migration"));
            select.addSelectColumn(Column.getColumn("User_Permission_Migration", "USER_ID").count());

            //users column will be used for the looking up with userName
            select.addJoin(new Join("User_Permission_Migration","MyUsers", new String[] {"USER_ID"},new String[] {"USER_ID"}, 2));
            select.addJoin(new Join("User_Permission_Migration","Profiles", new String[] {"PROFILE_ID"},new String[] {"PROFILE_ID"}, 2));

            Criteria appCri = ZCCriteria.get(new Column("User_Permission_Migration", "APPLICATION_ID"), appId, 0);
            // Comparator 1 leaves out the edit-support user's own rows.
            appCri = appCri.and(ZCCriteria.get(new Column("User_Permission_Migration", "USER_ID"), editSupportUserId, 1));
            appCri = appCri.and(ZCCriteria.get(new Column("Profiles", "TYPE"), new int[]{1, 3, 7}, 8));
            appCri = appCri.and(ZCCriteria.get(new Column("User_Permission_Migration", "TYPE"), new int[]{5, 7}, 8));

            Criteria roleCri = ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
            if(filterValue.length() > 0)
            {
                Criteria filterCri = ZCCriteria.get(new Column("MyUsers", "USER_NAME"), filterValue, 12);
                filterCri = filterCri.or(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), filterValue, 12));
                select.setCriteria(appCri.and(roleCri).and(filterCri));
            }
            else
            {
                select.setCriteria(appCri.and(roleCri));
            }
            LOGGER.log(Level.SEVERE, "getUserCountPreviewC5 :: Count Query - {0}", select);
            con = RelationalAPI.getInstance().getConnection();
            ds = RelationalAPI.getInstance().executeQuery(select, con);
            if(ds.next()) {
                userCount = (int)ds.getValue(1);
                LOGGER.log(Level.SEVERE, "getUserCountPreviewC5 :: userCount - {0}", userCount);
            }
        }
        catch(Exception e)
        {
            LOGGER.log(Level.SEVERE,"getUserCountPreviewC5 :: Problem with getting count from DB ",e);
        }
        finally
        {
            // The DataSet and connection are closed in finally; a close failure reaches the caller
            // as SQLException.
            if (ds != null) {
                ds.close();
            }
            if (con != null) {
                con.close();
            }
        }
        LOGGER.log(Level.SEVERE, "getUserCountPreviewC5 :: userCount - {0}", userCount);
        return(userCount);
    }

    /**
     * Counts the app's MyAppUsers rows excluding the edit-support user, with an eligible MyUsers
     * ROLE; Creator 5 apps accept profile TYPE 1 and 3, others only TYPE 1. A non-empty
     * filterValue adds a case-insensitive match on name or email.
     */
    public static int getUserCount(Long appId, String filterValue) throws SQLException
    {
        DataSet ds = null;
        Connection con = null;
        int userCount = 0;

        Long editSupportUserId = ApplicationEditSupport.getEditSupportUserID(null);

        LOGGER.log(Level.SEVERE, "getUserCount :: appId - {0} & filterValue - {1}", new Object[]{appId, filterValue});

        try
        {
            SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
            select.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID").count());
            
            //users column will be used for the looking up with userName
            select.addJoin(new Join("MyAppUsers","MyUsers", new String[]{"USER_ID"},new String[]{"USER_ID"}, 2));

            //profiles column will be used for constructing the criteria for profile type
            select.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"},new String[]{"PROFILE_ID"}, 2));

            Criteria appCri = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
            appCri = appCri.and(new Criteria(new Column("MyAppUsers", "USER_ID"), editSupportUserId, 1));
            // The type filter depends on whether the app is a Creator 5 app.
            if (ZohoCreatorUtil.isCreator5App(appId)) {
                appCri = appCri.and(new Criteria(new Column("Profiles", "TYPE"), new int[]{1, 3}, 8));
            } else {
                appCri = appCri.and(new Criteria(new Column("Profiles", "TYPE"), Integer.valueOf(1), 0));
            }

            Criteria roleCri = new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
            if(filterValue.length() > 0)
            {
                Criteria filterCri = new Criteria(new Column("MyUsers", "USER_NAME"), filterValue, 12, false);
                filterCri = filterCri.or(new Criteria(new Column("MyUsers", "EMAIL_ID"), filterValue, 12, false));
                select.setCriteria(appCri.and(roleCri).and(filterCri));
            }
            else
            {
                select.setCriteria(appCri.and(roleCri));            
            }
            LOGGER.log(Level.SEVERE, "getUserCount :: Count Query - "+select);
            con = RelationalAPI.getInstance().getConnection();
            ds = RelationalAPI.getInstance().executeQuery(select, con);
            if(ds.next()) {
                userCount = (int)ds.getValue(1);
                LOGGER.log(Level.SEVERE, "getUserCount :: userCount - "+userCount);
            }
        }
        catch(Exception e)
        {
            LOGGER.log(Level.SEVERE,"getUserCount :: Problem with getting count from DB ",e);
        }
        finally
        {
            // The DataSet and connection are closed in finally; a close failure reaches the caller
            // as SQLException.
            if (ds != null) {
                ds.close();
            }
            if (con != null) {
                con.close();
            }
        }
        LOGGER.log(Level.SEVERE, "getUserCount :: userCount - "+userCount);
        return(userCount);
    }

    /**
     * Returns USER_IDs of app users with a TYPE 1 profile, an eligible ROLE and an email outside
     * ZC_EMAIL_IDS, optionally filtered by name or email, for the page given by startIndex and
     * noOfRecords. Reads through the lite persistence, and query errors reach the caller as
     * DataAccessException.
     */
    public static List<Long> getUserList(Long appId, String filterValue, Integer startIndex, Integer noOfRecords) throws DataAccessException
    {
        LOGGER.log(Level.SEVERE, "getUserList :: appId - {0} & filterValue - {1} & startIndex - {2} & noOfRecords - {3}", new Object[]{appId, filterValue, startIndex, noOfRecords});

        SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
        select.addSelectColumn(Column.getColumn("MyAppUsers", "*"));
        select.addSelectColumn(Column.getColumn("MyUsers", "*"));
        select.addJoin(new Join("MyAppUsers","MyUsers", new String[] {"USER_ID"},new String[] {"USER_ID"}, 2));
        select.addJoin(new Join("MyAppUsers","Profiles", new String[] {"PROFILE_ID"},new String[] {"PROFILE_ID"}, 2));
        Criteria appCri = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
        appCri = appCri.and(new Criteria(new Column("Profiles", "TYPE"), Integer.valueOf(1), 0));
        Criteria roleCri = new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
        Criteria emailCri = new Criteria(new Column("MyUsers","EMAIL_ID"),DataModelConstants.ZC_EMAIL_IDS.toArray(),9);

        if(filterValue.length() > 0)
        {
            Criteria filterCri = new Criteria(new Column("MyUsers", "USER_NAME"), filterValue, 12, false);
            filterCri = filterCri.or(new Criteria(new Column("MyUsers", "EMAIL_ID"), filterValue, 12, false));
            select.setCriteria(appCri.and(roleCri).and(filterCri).and(emailCri));
        }
        else
        {
            select.setCriteria(appCri.and(roleCri).and(emailCri));
        }

        // Both paging arguments are required here; there is no default range.
        select.setRange(new Range(startIndex,noOfRecords));

        List<Long> userList = new ArrayList<>();
        LOGGER.log(Level.SEVERE, "getUserList :: List Query - ", select);
        DataObject userListDobj = AppCreatorUtil.getPersistenceLite().get(select);
        if(!userListDobj.isEmpty())
        {
            for (Iterator<Row> rows = userListDobj.getRows("MyUsers"); rows.hasNext();)
            {
                Row row = rows.next();
                // Each id is read as text and parsed back to a Long.
                String userId = row.get("USER_ID").toString();
                userList.add(Long.valueOf(userId));
            }
        }
        LOGGER.log(Level.SEVERE, "getUserList :: userList - ", userList);
        return(userList);
    }

    public static List<String> getOrgProfiles(Long appId) throws DataAccessException, Exception
    {
        List<String> result = new ArrayList<>();
        // Names of the resource's user profiles, in the order the resource lists them.
        List<Profiles> profileList = MetaManagerBeanImpl.getInstance().getResource(appId).getUserProfileEntitiesList();
        for (Profiles profile : profileList) {
            result.add(profile.getName());
        }

        return result;
    }

    public static List<String> getPortalProfiles(Long appId) throws DataAccessException, Exception
    {
        List<String> result = new ArrayList<>();
        // Names of the resource's customer profiles, in the order the resource lists them.
        List<Profiles> profileList = MetaManagerBeanImpl.getInstance().getResource(appId).getCustomerProfileEntitiesList();
        for (Profiles profile : profileList) {
            result.add(profile.getName());
        }

        return result;
    }

    /**
     * Returns the user's email only when the user is in the app and has the right role:
     * PORTAL_USER for portal lookups, otherwise SUPER_ADMIN, DEVELOPER or SHARED_USER. Every other
     * case gives the empty string.
     */
    public static String getEmailIdForUserName(String userName,Long appId,boolean isPortal) throws Exception {
        String mailId = "";
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        Long userId = ZCAccountUsers.getInstance().getUserIdFromUserName(userName);
        MyUsers myuser = ZCAccountUsers.getInstance().getMyUserEntity(userId);
        List<Integer> orgUserRoles = Arrays.asList(ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue(), ZCAccountUsers.UserRoles.DEVELOPER.getIntValue(), ZCAccountUsers.UserRoles.SHARED_USER.getIntValue());

        boolean isValidUser = false;
        if (mmb.getResource(appId).isUserPresent(userId)) {
            // Presence in the app is tested first; the role test runs only for present users.
            isValidUser = isPortal ? myuser.getRole().intValue() == ZCAccountUsers.UserRoles.PORTAL_USER.getIntValue() : orgUserRoles.contains(myuser.getRole());
        }

        mailId = isValidUser ? myuser.getEmailId(): "";
        return mailId;
    }

    /**
     * userName is matched against either USER_NAME or EMAIL_ID; the OR is built first, so the
     * role, non-Deleted status and app filters apply to both alternatives. Returns the first
     * matching profile NAME or the empty string.
     */
    public static String getProfileForUserName(String userName,Long appId,boolean isPortal) throws Exception
    {
        int type = isPortal ? 2 : 1;
        int[] role = isPortal ? new int[]{ZCAccountUsers.UserRoles.PORTAL_USER.getIntValue()} : new int[]{ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue(), ZCAccountUsers.UserRoles.DEVELOPER.getIntValue(), ZCAccountUsers.UserRoles.SHARED_USER.getIntValue()};

        SelectQuery query = new SelectQueryImpl(new Table("Profiles"));
        query.addSelectColumn(new Column("Profiles", "*"));
        query.addJoin(new Join("Profiles", "MyAppUsers",new String[] {"PROFILE_ID"},new String[] {"PROFILE_ID"},2));
        query.addJoin(new Join("MyAppUsers", "MyUsers",new String[] {"USER_ID"},new String[] {"USER_ID"},2));
        Criteria criteria = new Criteria(new Column("MyUsers", "USER_NAME"), userName, 0);
        criteria = criteria.or(new Criteria(new Column("MyUsers", "EMAIL_ID"), userName, 0));
        criteria = criteria.and(new Criteria(new Column("MyUsers", "ROLE"), role, 8)).and(new Criteria(new Column("MyUsers", "STATUS"), "Deleted", 1)).and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));
        query.setCriteria(criteria);
        DataObject dao = MetaManagerBeanImpl.getPersistence().get(query);
        if(dao.isEmpty() || dao.size("Profiles") == -1) {
            return "";
        }
        else
        {
            Row profileRow = dao.getRow("Profiles");
            String profileName =  (String)profileRow.get("NAME");
            return profileName;
        }
    }

    /**
     * Migrates the service org to an org only when isConflictUsersAvailable reports no conflict.
     * Returns true when it was already migrated or the migration call succeeds, and false on
     * conflicts, a missing service org or any exception.
     */
    public static Boolean migrateToOrgForMDMIntegration(long zsoid,long adminZuid) {
        Boolean canEnableMDM = false;

        try {
            if(!isConflictUsersAvailable(zsoid,adminZuid)){
                ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
                ServiceOrg  serviceOrg = serviceOrgApi.getServiceOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid);

                if (serviceOrg != null) {
                    boolean isMigratedToOrg = serviceOrg.isMigratedToOrg();
                    LOGGER.log(Level.SEVERE, "canEnableMDMIntegration :: isAlreadyMigratedToOrg - " + isMigratedToOrg);
                    //Should Migrate to Org Here
                    canEnableMDM = isMigratedToOrg ? true : serviceOrgApi.migrateToOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid,adminZuid);
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, "Exception occured in canEnableMDMIntegration :: migrateToOrg - ", ex);
        }
        LOGGER.log(Level.SEVERE, "canEnableMDMIntegration :: canEnableMDM - "+canEnableMDM);
        return canEnableMDM;
    }

    /*
            Checks whether migrating the service org to an accounts org would conflict with existing users.
            No conflict when the service org is already migrated; otherwise, for eligible admin users,
            IAM is asked for the conflicting users. Defaults to a conflict when the user is unknown or on error.
        */
    public static boolean isConflictUsersAvailable(Long zsoid,Long adminZuid){
        CreatorUser user = CreatorUser.getUserByZuid(adminZuid);
        boolean isConflictUsersAvailable = true;
        try {
            if(user != null) {
                // An org id from getZoidFromIAM means the service org is already migrated, so
                // there is no conflict.
                if(getZoidFromIAM(zsoid) != -1) {
                    isConflictUsersAvailable = false;
                }
                else if(user.getZOID() != -1L && 2 == user.getUserRole() || 1 == user.getUserRole() || user.getZOID() == -1) {
                    ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
                    // A non-empty list of conflicting ZUIDs from IAM means a conflict; an empty or
                    // null list means none.
                    List<Long> zuidList = serviceOrgApi.checkOrgMigrationConflictUsers(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid, adminZuid);
                    LOGGER.log(Level.SEVERE, "isConflictUsersAvailable :: zuidList - "+(zuidList != null && !zuidList.isEmpty()));
                    if (zuidList != null && !zuidList.isEmpty()) {
                        isConflictUsersAvailable = true;
                    } else {
                        isConflictUsersAvailable = false;
                    }
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, "Exception occured in checkOrgMigrationConflictUsers :: checkOrgMigrationConflictUsers - ", ex);
        }
        LOGGER.log(Level.SEVERE, "isConflictUsersAvailable :: "+isConflictUsersAvailable);
        return isConflictUsersAvailable;
    }

    /**
     * Returns the admin's ZOID for a service org already migrated to an org, or -1. A null zsoid
     * means the current service org; -1 also covers no current org, an unmigrated org, an unknown
     * admin and any error.
     */
    public static Long getZoidFromIAM(Long zsoid){
        Long zoid=-1L;
        try{
            if(zsoid == null){
                ServiceOrg serviceOrg = SpaceUtil.getCurrentServiceOrg();
                zsoid = serviceOrg!=null ? Long.valueOf(serviceOrg.getZSOID()) : null;
            }
            if(zsoid != null) {
                // The admin ZUID is looked up before the service org is read, and its ZOID is used
                // only when the org is migrated.
                Long adminZuid = SpaceUtil.getAdminZuidForSpaceId(zsoid);
                ServiceOrg serviceOrg = IAMProxy.getInstance().getServiceOrgAPI().getServiceOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid.longValue());
                LOGGER.log(Level.SEVERE, "getZoidFromIAM :: isMigratedToOrg - "+(serviceOrg != null && serviceOrg.isMigratedToOrg()));
                if (serviceOrg != null && serviceOrg.isMigratedToOrg()) {

                    CreatorUser user = CreatorUser.getUserByZuid(adminZuid);
                    if(user != null) {
                        zoid = user.getZOID();
                    }
                }
            }
        }catch(Exception e){
            LOGGER.log(Level.INFO,"Exception occuren in getZoidFromIAM",e);
        }
        LOGGER.log(Level.SEVERE, "getZoidFromIAM :: "+zoid);
        return zoid;
    }

    /**
     * Reports a conflict unless the admin is an org user with an org id and role 1 or 2 and every
     * member of the service org shares that ZOID. The first mismatch returns true at once; errors
     * and admins who do not qualify also give true.
     */
    public static boolean isConflictUsersAvailableInCreatorSOID(Long zsoid, Long adminZuid){
        CreatorUser user = CreatorUser.getUserByZuid(adminZuid);
        try {
            if(user != null) {
                Long zoid = user.getZOID();
                LOGGER.log(Level.SEVERE, "isConflictUsersAvailableInCreatorSOID :: Admin ZOID - "+zoid);
                if(user.getIsOrgUser() && zoid.longValue() != -1L && (2 == user.getUserRole() || 1 == user.getUserRole())) {
                    Iterator<ServiceOrgMember> soidMembersIterator = IAMProxy.getInstance().getServiceOrgAPI().getMembersIterator(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid);
                    List<Long> zuidList = new ArrayList<>();
                    while (soidMembersIterator.hasNext()) {
                        ServiceOrgMember serviceOrgMember = soidMembersIterator.next();
                        zuidList.add(Long.valueOf(serviceOrgMember.getZUID()));
                        // members are checked in batches of 200
                        if(zuidList.size() % 200 == 0 || !soidMembersIterator.hasNext()) {
                            Long[] zuidArray = zuidList.toArray(new Long[zuidList.size()]);
                            LOGGER.log(Level.SEVERE, "isConflictUsersAvailableInCreatorSOID :: zuidArray - "+zuidArray);
                            List<CreatorUser> users = CreatorUser.getUsers(zuidArray);
                            if(users != null) {
                                for(int i=0;i<users.size();i++){
                                    LOGGER.log(Level.SEVERE, "isConflictUsersAvailableInCreatorSOID :: User ZOID - "+users.get(i).getZOID());
                                    if(users.get(i).getZOID() != zoid.longValue()) {
                                        LOGGER.log(Level.SEVERE, "isConflictUsersAvailableInCreatorSOID :: true");
                                        return true;
                                    }
                                }
                            }
                            zuidList = new ArrayList<>();
                        }
                    }
                    LOGGER.log(Level.SEVERE, "isConflictUsersAvailableInCreatorSOID :: false");
                    return false;
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, "Exception occured in checkOrgMigrationConflictUsers :: checkOrgMigrationConflictUsers - ", ex);
        }
        LOGGER.log(Level.SEVERE, "isConflictUsersAvailableInCreatorSOID :: true");
        return true;
    }

    public static Boolean canEnableMDM(long zsoid,long adminZuid) {
        // True when no conflicting members were found or zsoid equals the single hard-coded id.
        boolean canEnableMDM = !isConflictUsersAvailableInCreatorSOID(zsoid,adminZuid) || zsoid == 58575929L;

        LOGGER.log(Level.SEVERE, "canEnableMDM :: "+canEnableMDM);
        return canEnableMDM;
    }

    /**
     * Links an eligible user found by email in sharedBy's account to appId with the named profile
     * and role, inserting a MyAppUsers row or updating status, role and profile of the existing
     * one. Returns "Invalid Email", "Invalid Profile Name" or "Invalid Role Name" before any write
     * when a lookup fails, "Added Successfully" after writing, and "Exception Occured" on any
     * error.
     */
    public static String addOrUpdateAppUser(String usermail,Long appId,String appName,String roleName,String profileName,String status,String sharedBy) throws DataAccessException,IAMException{
        try {
            String result = "";
            Persistence userPers = AppCreatorUtil.getPersistence(sharedBy);
            DataObject myAppUserDO = new WritableDataObject();
            Criteria cri = ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), usermail, 0);
            cri = cri.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
            DataObject dob = userPers.get("MyUsers", cri);
            if(dob.isEmpty()) {
                return "Invalid Email";
            } 
            // The first matching MyUsers row supplies the user id.
            Long userId = (Long)dob.getRow("MyUsers").get("USER_ID");
            
            // Profile and role names are matched exactly; unlike addAppUser there is no fallback
            // to the first profile or role.
            Long profileId = getProfileId(profileName, appId, sharedBy);
            if(profileId == null) {
                return "Invalid Profile Name";
            }
            
            Long roleId = getRoleId(roleName, appId, sharedBy);
            if(roleId == null) {
                return "Invalid Role Name";
            }
            
            SelectQuery selq = new SelectQueryImpl(Table.getTable("MyAppUsers"));
            selq.addSelectColumn(new Column(null, "*"));
            Criteria cri2 = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0);
            cri2 = cri2.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));
            selq.setCriteria(cri2);
            DataObject dobj = null;
            if(sharedBy != null) {
                dobj = AppCreatorUtil.getPersistence(sharedBy).get(selq);
            } else {
                dobj = AppCreatorUtil.getPersistence().get(selq);
            }
            // No existing link: a new row is added; otherwise the first existing row is updated in
            // place.
            if(dobj.isEmpty()) {
                Row myAppUserRow = new Row("MyAppUsers");
                myAppUserRow.set("USER_ID", userId);
                myAppUserRow.set("APPLICATION_ID", appId);
                myAppUserRow.set("STATUS", status);
                myAppUserRow.set("ROLE_ID", roleId);
                myAppUserRow.set("PROFILE_ID", profileId);
                myAppUserDO.addRow(myAppUserRow);
                if(sharedBy != null) {
                    AppCreatorUtil.getPersistence(sharedBy).add(myAppUserDO);
                } else {
                    AppCreatorUtil.getPersistence().add(myAppUserDO);
                }
            } else {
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
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occured in addOrUpdateAppUser", e);
        }
        return "Exception Occured";
    }
    
    /**
     * Like populateDefaultTeamsAndRoles but without property 520, LINK_NAME on the built-in
     * profiles, the Customer profile or the space-type step. After saving, when the current
     * request's server name is in the comma-separated "domain.layout2" rebrand value, the Read or
     * User profile id and the CEO or Employee role id are stored as app properties 1205 and 1206.
     */
    @Deprecated
    public static void populateDefaultTeamsAndRolesForMigration(Long appId, Long loginUserId, String dataJSON, String sharedBy) throws DataAccessException {
        ZCApplication zcapp = null;
        boolean isnewsharemodule = false;
        boolean hasPredefinedProfiles = false;
        boolean hasPredefinedRoles = false;
        try{
            if(sharedBy  != null) {
                ZohoCreatorBean zohoCreatorBean  = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
                isnewsharemodule = zohoCreatorBean.isNewShareModuleEnabled();
                zcapp = zohoCreatorBean.getApplication(appId);
                hasPredefinedProfiles = zohoCreatorBean.hasPredefinedProfiles(appId) ; 
                hasPredefinedRoles = zohoCreatorBean.hasPredefinedRoles(appId) ;
            }
            else {
                isnewsharemodule = FeatureStatusUtil.isNewShareModuleEnabled();
                zcapp = MetaManagerBeanImpl.getInstance().getApplication(appId);
                ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance().getResource(appId);
                hasPredefinedProfiles =zcAppResource!= null?zcAppResource.hasPredefinedProfiles():Boolean.FALSE;
                hasPredefinedRoles =zcAppResource!= null?zcAppResource.hasPredefinedRoles():Boolean.FALSE;
            }
        }
        catch(Exception e){
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        DataObject dobj = DataAccess.constructDataObject();
        Long currentTimeSec = System.currentTimeMillis();
        // Without dataJSON the built-in profiles and roles are seeded, skipping kinds the app
        // already has predefined.
        if (dataJSON == null) {
            if(!hasPredefinedProfiles){
                Row profileRow = new Row("Profiles");
                profileRow.set("APPLICATION_ID", appId);
                profileRow.set("NAME", "Administrator");
                profileRow.set("DESCRIPTION", "This profile will have all the permissions.");
                profileRow.set("CREATED_BY", loginUserId);
                profileRow.set("MODIFIED_BY", loginUserId);
                profileRow.set("STATUS", "Active");
                profileRow.set("PERMISSIONS", Integer.valueOf(1)); 
                profileRow.set("CREATED_DATETIME", currentTimeSec);
                profileRow.set("MODIFIED_DATETIME", currentTimeSec);
                dobj.addRow(profileRow);
                if(!isnewsharemodule){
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
                        // Each form gets 0x27 combined with SEARCH_RECORD and
                        // ALL_FIELDS_VISIBILITY, stored as hex, as in the non-deprecated method.
                        Integer permission = 0x27 | ProfileConstants.SEARCH_RECORD | ProfileConstants.ALL_FIELDS_VISIBILITY;
                        for(Form form : forms) {
                            Row profileCompRow = new Row("Profile_Components");
                            profileCompRow.set("PROFILE_ID", profileRow3.get("PROFILE_ID"));
                            profileCompRow.set("PERMISSIONS", Integer.toHexString(permission));
                            profileCompRow.set("PAGE_COMPONENT_ID", form.getFormId());
                            dobj.addRow(profileCompRow);
                        }
                    }catch(Exception ex){
                        LOGGER.log(Level.SEVERE, "Exception", ex);                   
                    }             
                }
                else {
                    profileRow =  new Row("Profiles");
                    profileRow.set("APPLICATION_ID",appId);
                    profileRow.set("NAME","Read");
                    profileRow.set("DESCRIPTION","This profile will have read permission for all components");
                    profileRow.set("CREATED_BY", loginUserId);
                    profileRow.set("MODIFIED_BY", loginUserId);
                    profileRow.set("STATUS", "Active");
                    profileRow.set("PERMISSIONS", Integer.valueOf(1)); 
                    profileRow.set("CREATED_DATETIME", currentTimeSec);
                    profileRow.set("MODIFIED_DATETIME", currentTimeSec);
                    dobj.addRow(profileRow);         

                    profileRow =  new Row("Profiles");
                    profileRow.set("APPLICATION_ID",appId);
                    profileRow.set("NAME","Write");
                    profileRow.set("DESCRIPTION","This profile will have write permission for all components");
                    profileRow.set("CREATED_BY", loginUserId);
                    profileRow.set("MODIFIED_BY", loginUserId);
                    profileRow.set("STATUS", "Active");
                    profileRow.set("PERMISSIONS", Integer.valueOf(1)); 
                    profileRow.set("CREATED_DATETIME", currentTimeSec);
                    profileRow.set("MODIFIED_DATETIME", currentTimeSec);
                    dobj.addRow(profileRow);        
                }
            }
            // CEO is the root at LEVEL "1", with Manager and Employee chained under it when the
            // new share module is off.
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
        }
        else {
            try {
                JSONObject jsonObject = new JSONObject(dataJSON);
                // Values become strings by concatenating with "", so a JSON null turns into the
                // text "null".
                JSONArray profileArray = new JSONArray(jsonObject.get("profiles") + "");
                for(int i = 0; i < profileArray.length(); i++) {
                    JSONObject jsonObj = profileArray.getJSONObject(i);
                    String name = jsonObj.get("name") + "";
                    String description = jsonObj.get("description") + "";
                    String linkName = name;
                    if(!linkName.matches("^[a-z0-9_.]+$")) {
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
                
                JSONArray roleArray = new JSONArray(jsonObject.get("roles") + "");
                for(int i = 0; i < roleArray.length(); i++) {
                    JSONObject jsonObj = roleArray.getJSONObject(i);
                    String name = jsonObj.get("name") + "";
                    String linkName = jsonObj.get("linkName") + "";
                    String description = jsonObj.get("description") + "";
                    String parentName = jsonObj.get("parentName") + "";
                    Row roleRow = new Row("Roles");
                    roleRow.set("APPLICATION_ID", appId);
                    roleRow.set("NAME", name);
                    roleRow.set("LINK_NAME", linkName);
                    roleRow.set("DESCRIPTION", description);
                    roleRow.set("CREATED_BY", loginUserId);
                    roleRow.set("MODIFIED_BY", loginUserId);
                    roleRow.set("CREATED_DATETIME", currentTimeSec);
                    roleRow.set("MODIFIED_DATETIME", currentTimeSec);
                    // The parent is searched only among roles already added to this DataObject, so
                    // parents must come earlier in the array.
                    Criteria criteria = ZCCriteria.get(new Column("Roles", "LINK_NAME"), parentName, 0);
                    criteria = criteria.and(ZCCriteria.get(new Column("Roles", "APPLICATION_ID"), appId, 0));
                    Row parentRow = dobj.getRow("Roles", criteria);
                    if(parentRow != null) {
                        roleRow.set("PARENT_ROLE_ID", parentRow.get("ROLE_ID"));
                        Iterator<Row> rows = dobj.getRows("Roles", ZCCriteria.get(new Column("Roles", "PARENT_ROLE_ID"), parentRow.get("ROLE_ID"), 0));
                        String parentLevel = (String)parentRow.get("LEVEL");
                        Integer siblingsCount = IteratorUtils.toList(rows).size();
                        // Example: a parent at "1" with one child already added gives "1|2".
                        roleRow.set("LEVEL", parentLevel + "|" + (siblingsCount + 1));
                    } else {
                        roleRow.set("LEVEL", "1");
                    }
                    dobj.addRow(roleRow);
                }
            }catch(Exception ex){
                LOGGER.log(Level.SEVERE, "Exception", ex);
            }
        }
        // A single add writes every row built above.
        if (sharedBy != null) {
            AppCreatorUtil.getPersistence(sharedBy).add(dobj);
        }
        else {
            AppCreatorUtil.getPersistence().add(dobj);
        }
        // Sets the application's default profile and role when the request comes from one of the configured domains
        try {
            String reqSerName = CreatorIAMUtil.getCurrentRequest() != null ? CreatorIAMUtil.getCurrentRequest().getServerName() : null;
            String intranetdomainnames = BusinessUtil.getRebrandValForKey("domain.layout2");
            List<String> intranetdomainnameArrList = null;
            if(intranetdomainnames != null && reqSerName != null) {
                // The whole string is trimmed before splitting on commas, so spaces around
                // individual names remain and the server name must match an entry exactly.
                String[] intranetdomainnameStrList = intranetdomainnames.trim().split(",");
                intranetdomainnameArrList = Arrays.asList(intranetdomainnameStrList);
                LOGGER.log(Level.SEVERE, "CONNECT_DEFAULT_VAL :: CurrentServerName - {0}, DomainList - {1}", new Object[]{reqSerName, intranetdomainnameArrList.toString()});
                if(intranetdomainnameArrList.contains(reqSerName)) {
                    ZCAppResource zcresource = null;
                    Profiles profile = null;
                    Roles role = null;
                    if(sharedBy  != null) {
                        ZohoCreatorBean zohoCreatorBean  = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
                        isnewsharemodule =zohoCreatorBean.isNewShareModuleEnabled();
                        zcresource = zohoCreatorBean.getResource(appId);
                    }
                    else {
                        isnewsharemodule = FeatureStatusUtil.isNewShareModuleEnabled();
                        zcresource = MetaManagerBeanImpl.getInstance().getResource(appId); 
                    }
                    // Profiles are looked up by name only here, without the type argument used in
                    // the non-deprecated method.
                    profile = isnewsharemodule ? zcresource.getProfileEntity("Read") : zcresource.getProfileEntity("User");
                    role = isnewsharemodule ? zcresource.getRoleEntity("CEO") : zcresource.getRoleEntity("Employee");
                    Long profileId = profile != null? profile.getProfileId().longValue() : 0L;
                    Long roleId = role != null? role.getRoleId().longValue() : 0L;
                    LOGGER.log(Level.SEVERE, "CONNECT_DEFAULT_VAL :: Profile_Id- {0}, Role_Id - {1} ", new Object[]{profileId, roleId});
                    // Both ids must be non-zero before either property is written.
                    if(profileId != 0L && roleId != 0L){
                        ApplicationProperties.addOrUpdateAppProperty(AppCreatorUtil.getZohoSpaceId(),appId, 1205, String.valueOf(profileId));
                        ApplicationProperties.addOrUpdateAppProperty(AppCreatorUtil.getZohoSpaceId(),appId, 1206, String.valueOf(roleId));
                    }
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "CONNECT_DEFAULT_VAL :: Exception - ", ex);
        }
    }
}
