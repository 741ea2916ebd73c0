/*
 * Holds static helpers that link users, workspaces (spaces) and IAM service orgs. Most lookups go
 * through PublicUserMetaManagerBean in two hops: a zid or screen name becomes a creator user id,
 * and the ZIDDetails for that id give a linked creator user id (space, admin or default workspace)
 * whose own ZIDDetails hold the answer. Writes to the public tables (Default_Workspace,
 * Zuid_Spaceid_Mapping, Spaceids, Creator_ScreenNames) are followed by cache invalidation, so
 * later lookups see the change. The service-org helpers turn Creator roles into IAM roles and push
 * role, status and deletion changes to ServiceOrgAPI, sending member notifications when the
 * current ZohoOneOrg allows them. The signup helpers pick a plan from the request's parameters and
 * URI and pass a SignupInfo to a signup bean.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.sharing.SharedApplicationsApi;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.DummyEntityResolver;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.iam.ServiceOrgDomain;
import com.adventnet.iam.ServiceOrgMember;
import com.adventnet.iam.ServiceOrgMemberPreference;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.google.common.base.Preconditions;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.applicationdetails.ApplicationDetailsApi;
import com.zoho.creator.authorization.exception.InvalidSpaceIdException;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthIntegUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.processor.MyAppUsersProcessorImpl;
import com.zoho.creator.authz.internal.processor.UserPermissionsProcessorImpl;
import com.zoho.creator.authz.processor.MyAppUsersProcessor;
import com.zoho.creator.authz.processor.UserPermissionsProcessor;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.sales.Lead;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.signup.implementation.CreatorSignupImpl;
import com.zoho.creator.signup.implementation.OtherServiceSignupImpl;
import com.zoho.creator.signup.interfaces.CreatorSignupBean;
import com.zoho.creator.signup.interfaces.OtherServiceSignupBean;
import com.zoho.creator.signup.util.Service;
import com.zoho.creator.signup.util.SignupInfo;
import com.zoho.creator.signup.util.SignupUtil;
import com.zoho.resource.ResourceException;
import com.zoho.zohoone.ZohoDirectoryUtil;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.io.File;
import java.net.URL;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilder;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Every member is static and no instance is built. Methods share state only through the
 * PublicUserMetaManagerBean caches, the public database tables and the IAM ServiceOrgAPI, so call
 * order matters mainly where a write must be followed by cache invalidation.
 */
public class SpaceUtil {

    private static Logger out = Logger.getLogger(SpaceUtil.class.getName());

    /**
     * These are string keys for maps and JSON objects. createLicenseObj writes the seven keys
     * LAST_PAY_DATE, NEXT_PAY_DATE, PROFILE_ID, PLAN_NO, STATUS, PLANPERIOD and USERCOUNT.
     */
    public static final String PLAN = "Plan";
    public static final String EMAIL = "Email";
    public static final String GAPPS_USER = "GappsUser";
    public static final String SPACE_NAME = "SpaceName";
    public static final String COMPANY_NAME = "CompanyName";
    public static final String SPACE_ID = "SpaceId";
    public static final String PROFILE_ID = "ProfileId";
    public static final String NEXT_PAY_DATE = "nextPayDate";
    public static final String TRAIL_END_DATE = "TrailEndDate";
    public static final String SIGNUP_DATE = "SignupDate";
    public static final String LEADSOURCE = "leadSource";
    public static final String MARKETINGLEADSOURCE = "marketingleadSource";
    public static final String ADDONDETAILS = "addondetails";
    public static final String ADDON_KEY_VS_STORE_ADDON_ID = "addonkeyVsstoreaddonid";
    public static final String LICENSEDETAILS = "licensedetails";
    public static final String LAST_PAY_DATE = "lastpaydate";
    public static final String PLAN_NO = "planno";
    public static final String STATUS = "status";
    public static final String PLANPERIOD = "planperiod";
    public static final String USERCOUNT = "usercount";
    public static final String MARKETING_FORM_FILLED = "is_marketing_form_filled";
    public static final String EVENT_NAME = "event_name";
    public static final String IS_COMPLIMENTARY_ACCESS = "is_complimentary_access";

    public static final String SHARED_BY_KEY = "sharedBy";

    /**
     * This is the reserved zuid text used for users without a workspace. isNoSpaceUser compares
     * against it, getDefaultWorkspace(String) maps the name "Public" to it, and isServiceOrgOwner
     * refuses -100 as an owner.
     */
    public static final String NO_SPACE_USER = "-100";
    public static final String NO_SPACE_USER_NAME = "Public";

    /**
     * These deprecated ints take their values from the Workspace enums when the class loads, so
     * comparisons with them follow the enum values rather than fixed numbers.
     */
    @Deprecated
    public static final int NO_SPACE = Workspace.ReservationStatus.DATASPACE_NOT_RESERVED.getIntValue();
    @Deprecated
    public static final int WORKSPACE_CREATED = Workspace.ReservationStatus.DATASPACE_RESERVED.getIntValue();
    /**
     * These are role codes. SOID_ORIGINAL_ROLE_BENCKMARK (100) is the threshold in
     * addOrUpdateServiceOrgMember: a role below 100 is recomputed from the user's super admin or
     * moderator standing, while a role of 100 or more is mapped as given.
     */
    @Deprecated
    public static final int SOID_SUPERADMIN = 2;
    @Deprecated
    public static final int SOID_ADMIN = 1;
    @Deprecated
    public static final int SOID_USER = 0;
    @Deprecated
    public static final int SOID_ORIGINAL_ROLE_BENCKMARK = 100;
    @Deprecated
    public static final int SOID_MODERATOR_ROLE = 101;
    @Deprecated
    public static final int SOID_ADMIN_ROLE = 102;
    /**
     * These account type numbers are compared with ZIDDetails.getType() and getSpaceType. Type 1
     * (CREATOR_ACCOUNT) is required before the default workspace, admin mapping and own-space
     * checks accept a space.
     */
    @Deprecated
    public static final int CREATOR_ACCOUNT = 1;
    @Deprecated
    public static final int CRM_HIDDEN_ACCOUNT = 2;
    @Deprecated
    public static final int CONNECT_HIDDEN_ACCOUNT = 3;
    @Deprecated
    public static final int SITES_HIDDEN_ACCOUNT = 4;
    @Deprecated
    public static final int SPOD_HIDDEN_ACCOUNT = 5;
    @Deprecated
    public static final int SUPPORT_HIDDEN_ACCOUNT = 6;
    public static final int CRM_PLATFORM_HIDDEN_ACCOUNT = 7;
    public static final int CREATOR_DEVELOPER_ACCOUNT = 8;
    @Deprecated
    public static final int CRM_SANDBOX_HIDDEN_ACCOUNT = 9;
    public static final int CREATOR_PLATFORM_CLIENT_ACCOUNT = 10;
    @Deprecated
    public static final int CREATOR_PLATFORM_JEEVES_ACCOUNT = 11;
    /**
     * Type 12 makes updateServcieOrgInfo use the BOOKINGS service org type. Types 8, 14, 15 and
     * 16, together with the campus type, are the types isStandAloneC6 accepts when the space is at
     * version 6.
     */
    public static final int CREATOR_PLATFORM_BOOKINGS_ACCOUNT = 12;
    public static final int SERVICE_CREATOR_DEVELOPER_ACCOUNT = 13;
    public static final int CREATOR_PLATFORM_EXTENSION_ACCOUNT = 14;
    public static final int CREATOR_SOLUTIONS_PAYROLL_CLIENT_ACCOUNT = 15;
    public static final int CREATOR_SOLUTIONS_PROCUREMENT_CLIENT_ACCOUNT = 16;
    public static final int CREATOR_DCM_MOCK_ACCOUNT = 17;

    public static final String BOOKINGS_CLUSTER_CATEGORY = "Platform";
    public static final String CREATOR_SOLUTIONS_CLUSTER_CATEGORY = "creatorsolutions";
    public static final String SOLUTION_CLIENTS_PLATFORM_CLUSTER_CATEGORY = "solutionclients";

    /**
     * These are Spaceids.ACCESS_STATUS values. insertZuidSpaceidMapping and removeMarkedForDeleted
     * write SPACE_ACTIVE, and delZuidSpaceidMapping writes SUPER_ADMIN_CHANGED.
     */
    @Deprecated
    public static final int SPACE_ACTIVE = Workspace.AccessStatus.ACTIVE.getIntValue();
    @Deprecated
    public static final int IAM_DELETED = Workspace.AccessStatus.IAM_CLOSED.getIntValue();
    @Deprecated
    public static final int SUPER_ADMIN_CHANGED = Workspace.AccessStatus.SUPER_ADMIN_CHANGED.getIntValue();
    /**
     * The literal codes 4 to 7 are checked directly: isClosedAccount and the similar checks treat
     * every status except SPACE_ACTIVE, DELETION_INITIATED (6) and SKIPPED_FROM_DELETION (7) as
     * closed, and isAccountMarkedInactiveForCleanup looks only for 5.
     */
    @Deprecated
    public static final int ADMIN_TOOL_ZSM_REMOVED = 4;
    @Deprecated
    public static final int INACTIVE_MARKED_FOR_DELETED = 5;
    @Deprecated
    public static final int DELETION_INITIATED = 6;
    @Deprecated
    public static final int SKIPPED_FROM_DELETION = 7;
    public static final List<String> SPACE_CREATION_URI = new ArrayList<>();
    public static final List<String> SKIP_URLS = new ArrayList<>();

    /**
     * isSpaceUnreservedURL uses matches(), so the whole request URI must fit a pattern. For
     * example, "/adminapi/v1/orgs/my-org_1/planinfo" matches, but
     * "/adminapi/v1/orgs/my.org/planinfo" and a form with a trailing slash do not.
     */
    private static final List<Pattern> SPACE_UNRESERVED_URL_PATTERNS = Arrays.asList(
            Pattern.compile("/adminapi/v1/orgs/([a-zA-Z0-9_-]+)/webapps"),
            Pattern.compile("/adminapi/v1/orgs/([a-zA-Z0-9_-]+)/services"),
            Pattern.compile("/adminapi/v1/orgs/([a-zA-Z0-9_-]+)/usedappaccounts"),
            Pattern.compile("/adminapi/v1/orgs/([a-zA-Z0-9_-]+)/planinfo"),
            Pattern.compile("/adminapi/v1/orgs/([a-zA-Z0-9_-]+)/userdetails"),
            Pattern.compile("/adminapi/v1/myworkspaces"),
            Pattern.compile("/adminapi/v1/orgs/([a-zA-Z0-9_-]+)/upgrade")
            );
    
	/**
	 * The double-brace initializer fills an anonymous ArrayList subclass, which is then wrapped as
	 * unmodifiable, so add or remove through this field throws UnsupportedOperationException.
	 */
	public static final List<String> C6_SIGNUP_URLS = Collections.unmodifiableList(new ArrayList<String>() {{ 
		add("/userhome/dashboard");
		add("/login.jsp");
		add("/");
		add("/userhome/installApp");
		add("/userhome/builderGalleryAppInstall");
		add("/userhome/signupSuccess");
		add("/showCreateApp.do");
		add("/home.do");
		add("/app/");
	}});

    /**
     * Version numbers are written to Spaceids.VERSION by updateCreatorVersion and compared with
     * ZIDDetails.getVersion() in isC6Account and isVersion6.
     */
    @Deprecated
    public enum Version {

        CREATOR_4(4),
        CREATOR_5(5),
        CREATOR_6(6);

        private int versionNumber;

        Version(int versionNumber) {
            this.versionNumber = versionNumber;
        }

        public int getVersionNumber() {
            return versionNumber;
        }

        /**
         * This is a linear scan over the three constants. An unknown number such as 7 throws
         * IllegalArgumentException instead of returning null.
         */
        public static Version fromValue(int versionNumber) {
            for (Version version : Version.values()) {
                if (version.versionNumber == versionNumber) {
                    return version;
                }
            }
            throw new IllegalArgumentException("Invalid Version");
        }
    }

    /**
     * This method checks if the current user is a no space user or not.
     *
     * @param sharedBy zuid of the admin sharing/inviting the current user
     * @return {@code true} if no space user
     */
    public static Boolean isNoSpaceUser(String sharedBy) {
        // The constant is the receiver of equals, so a null sharedBy returns false rather than
        // throwing.
        return NO_SPACE_USER.equals(sharedBy);
    }

    /**
     * This method checks if the given space is a standalone C6 account.
     *
     * @param spaceId
     * @return {@code true} if the space is a standalone C6 account; {@code false} otherwise or on any error
     */
    public static boolean isStandAloneC6(Long spaceId) {
        // getSpaceType runs first, so a space whose ZIDDetails or type is missing throws here, and
        // the catch turns that into false.
        try {
            int spaceType = SpaceUtil.getSpaceType(spaceId);
            // Because && binds tighter than ||, isVersion6 is required only for the account-type
            // group. The dev-setup clause and the on-premise clause each decide alone. For
            // example, an on-premise space with the C6 signup property returns true without a
            // version check.
            return (DataModelConstants.ZC_SETUPNAME.equals("dev") && !SignupUtil.isDevSetupCreateBundleEnabled() && isC6Account(spaceId))
                    || (ZohoCreatorUtil.IS_ONPREMISE && SignupUtil.isC6SignupPropertyEnabled(spaceId))
                    || (spaceType == CREATOR_DEVELOPER_ACCOUNT
                    || spaceType == CREATOR_SOLUTIONS_PAYROLL_CLIENT_ACCOUNT
                    || spaceType == CREATOR_SOLUTIONS_PROCUREMENT_CLIENT_ACCOUNT
                    || spaceType == CREATOR_PLATFORM_EXTENSION_ACCOUNT
                    || spaceType == Workspace.AccountType.CAMPUS.getIntValue()) && isVersion6(spaceId);
        } catch (Exception e) {
            out.log(Level.SEVERE, "Exception occurred while checking isStandAloneC6 - {0}", spaceId);
        }
        return false;
    }

    /**
     * To create a JSONObject from the given License Details.
     *
     * @param lastPay
     * @param nextPay
     * @param profileid
     * @param planNo
     * @param status
     * @param planperiod
     * @param userCount
     * @return License JSONObject
     */
    public static JSONObject createLicenseObj(Timestamp lastPay, Timestamp nextPay, String profileid, int planNo, String status, String planperiod, String userCount) throws JSONException {
        // Each argument is stored under its key. With org.json, putting a null value removes the
        // key, so a null argument leaves its key out of the result.
        JSONObject jsonObecj = new JSONObject();
        jsonObecj.put(LAST_PAY_DATE, lastPay);
        jsonObecj.put(NEXT_PAY_DATE, nextPay);
        jsonObecj.put(PROFILE_ID, profileid);
        jsonObecj.put(PLAN_NO, planNo);
        jsonObecj.put(STATUS, status);
        jsonObecj.put(PLANPERIOD, planperiod);
        jsonObecj.put(USERCOUNT, userCount);
        return jsonObecj;
    }

    /*
     * To Get The Admin Zuid from the given Space id
     */
    public static Long getAdminZuidForSpaceId(Long spaceId) throws Exception {
        // A spaceId gives its creator user id, whose ZIDDetails name the admin's creator user id
        // through getZuidCreatorUserId; the admin's ZIDDetails then give the zid returned. A
        // missing link at any hop gives null.
        PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();
        Long creatorUserId = pMbi.getCreatorUserIdByZid(spaceId);
        if (creatorUserId != null) {
            ZIDDetails zIDDetails = pMbi.getZIDDetailsByCreatorUserId(creatorUserId);
            if ((zIDDetails != null) && (zIDDetails.getZuidCreatorUserId() != null)) {
                ZIDDetails adminDetails = pMbi.getZIDDetailsByCreatorUserId(zIDDetails.getZuidCreatorUserId());
                if ((adminDetails != null) && (adminDetails.getZid() != null)) {
                    return adminDetails.getZid();
                }
            }
        }
        return null;
    }

    /**
     * This mirrors getAdminZuidForSpaceId in the other direction: the admin's ZIDDetails point
     * through getSpaceIdCreatorUserId to the space they own. The result is null when the zuid owns
     * no space.
     */
    public static Long getSpaceIdForAdminZuid(Long zuid) throws Exception {
        PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();
        Long creatorUserId = pMbi.getCreatorUserIdByZid(zuid);
        if (creatorUserId != null) {
            ZIDDetails zIDDetails = pMbi.getZIDDetailsByCreatorUserId(creatorUserId);
            if (zIDDetails != null && zIDDetails.getSpaceIdCreatorUserId() != null) {
                ZIDDetails spaceDetails = pMbi.getZIDDetailsByCreatorUserId(zIDDetails.getSpaceIdCreatorUserId());
                if ((spaceDetails != null) && (spaceDetails.getZid() != null)) {
                    return spaceDetails.getZid();
                }
            }
        }
        return null;
    }

    /*
     * Inserts the given creator workspace as the user's default workspace when no default workspace is set yet.
     */
    public static void insertDefaultWorkspace(Long zuid, String workSpaceName) throws Exception {
        // The method only inserts. When a default workspace already exists it leaves it alone, and
        // updateDefaultWorkspace is the way to change it.
        Long defaultWorkspaceId = SpaceUtil.getDefaultWorkspace(zuid);
        out.log(Level.SEVERE, "INSERT_DEFAULT_WORKSPACE :: zuid - {0} & workSpaceName - {1} & defaultWorkspaceId - {2}", new Object[]{zuid, workSpaceName, defaultWorkspaceId});
        if (defaultWorkspaceId == null) {
            PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
            // The screen name is resolved to a creator user id here and again for the row, so an
            // unknown name yields null details and the error branch.
            ZIDDetails zidDetails = pMmbi.getZIDDetailsByCreatorUserId(pMmbi.getCreatorUserIdByScreenName(workSpaceName));
            // Only spaces of type CREATOR_ACCOUNT may become a default workspace; other types are
            // just logged.
            if ((zidDetails != null) && (zidDetails.getType() == CREATOR_ACCOUNT)) {
                DataObject dataObject = new WritableDataObject();
                Long creator_User_surrogate_Key = pMmbi.getCreatorUserIdByZid(zuid);
                Row defaultWorkspace = new Row("Default_Workspace");
                defaultWorkspace.set("ZUID_CREATOR_USER_ID", creator_User_surrogate_Key);
                defaultWorkspace.set("SPACE_ID_CREATOR_USER_ID", pMmbi.getCreatorUserIdByScreenName(workSpaceName));
                dataObject.addRow(defaultWorkspace);
                PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().add(dataObject);
                // The user's cached ZCUsers and ZIDDetails still hold the old link, so both caches
                // are invalidated after the insert for getDefaultWorkspace to see the new row.
                pMmbi.invalidateZCUserForCreatorUserId(creator_User_surrogate_Key);
                pMmbi.invalidateZidDetailsForCreatorUserId(creator_User_surrogate_Key);
            } else {
                out.log(Level.SEVERE, "ERROR_INSERT_DEFAULT_WORKSPACE");
            }
        }
    }

    /*
     * Deletes the default workspace of the given user.
     */
    public static void delDefaultWorkspace(Long zuid) throws Exception {
        // This deletes the Default_Workspace rows keyed by the user's creator user id and then
        // drops the same two cached entries that insertDefaultWorkspace refreshes.
        PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
        Long creatorUserId = pMmbi.getCreatorUserIdByZid(zuid);
        PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().delete(ZCCriteria.get(new Column("Default_Workspace", "ZUID_CREATOR_USER_ID"), creatorUserId, 0));
        pMmbi.invalidateZCUserForCreatorUserId(creatorUserId);
        pMmbi.invalidateZidDetailsForCreatorUserId(creatorUserId);
    }

    /*
     * Updates the user's default workspace to the workspace with the given screen name.
     */
    public static void updateDefaultWorkspace(Long zuid, String screenName) throws Exception {
        // The screen name is turned into the space zid and then into that space's creator user id,
        // which is the value the row stores.
        Long spaceId = SpaceUtil.getZidFromScreenName(screenName);
        PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();
        Long zuid_creatorUserId = pMbi.getCreatorUserIdByZid(zuid);
        Long spaceid_creatorUserId = pMbi.getCreatorUserIdByZid(spaceId);

        // An UpdateQuery changes only existing rows, so a user without a Default_Workspace row
        // gets no row from this call.
        UpdateQueryImpl query = new UpdateQueryImpl("Default_Workspace");
        query.setCriteria(new Criteria(new Column("Default_Workspace", "ZUID_CREATOR_USER_ID"), zuid_creatorUserId, 0));
        query.setUpdateColumn("SPACE_ID_CREATOR_USER_ID", spaceid_creatorUserId);
        PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(query);
        pMbi.invalidateZCUserForCreatorUserId(zuid_creatorUserId);
        pMbi.invalidateZidDetailsForCreatorUserId(zuid_creatorUserId);
    }

    /**
     * The name "Public" stands for the no-space user -100. Any other text must parse as a long or
     * a NumberFormatException is thrown.
     */
    public static Long getDefaultWorkspace(String zuid) throws Exception {
        if (zuid.equals(SpaceUtil.NO_SPACE_USER_NAME)) {
            return getDefaultWorkspace(Long.parseLong(SpaceUtil.NO_SPACE_USER));
        }
        return getDefaultWorkspace(Long.parseLong(zuid));
    }

    /**
     * The method takes three hops: zuid to creator user id, that id's ZIDDetails to the default
     * workspace's creator user id, and that id's ZIDDetails to the workspace zid. It returns null
     * when any hop is missing.
     */
    public static Long getDefaultWorkspace(Long zuid) throws Exception {
        PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();
        Long creatorUserId = pMbi.getCreatorUserIdByZid(zuid);
        if (creatorUserId != null) {
            ZIDDetails zIDDetails = pMbi.getZIDDetailsByCreatorUserId(creatorUserId);
            if ((zIDDetails != null) && (zIDDetails.getDefaultWorkspaceCreatorUserId() != null)) {
                ZIDDetails defaultWorkspaceDetails = pMbi.getZIDDetailsByCreatorUserId(zIDDetails.getDefaultWorkspaceCreatorUserId());
                if ((defaultWorkspaceDetails != null) && (defaultWorkspaceDetails.getZid() != null)) {
                    return defaultWorkspaceDetails.getZid();
                }
            }
        }
        return null;
    }

    /**
     * Makes the given user the owner of the service org of the given scope and adds the user as its member.
     */
    public static void updateServcieOrgInfo(Long zuid, Long scopeId) throws Exception {
        // The org type is chosen from the scope's account type. The scope's ZIDDetails must exist,
        // because getType() is read without a null check.
        ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
        PublicUserMetaManagerBean publicMeta = PublicUserMetaManagerBeanImpl.getInstance();
        Long creatorUserId = publicMeta.getCreatorUserIdByZid(scopeId);
        ZIDDetails clientAdminZIDDetails = publicMeta.getZIDDetailsByCreatorUserId(creatorUserId);
        int accountType = AccountsConstants.ServiceOrgType.CREATOR.getType();
        if (clientAdminZIDDetails.getType() == CREATOR_PLATFORM_BOOKINGS_ACCOUNT) {
            accountType = AccountsConstants.ServiceOrgType.BOOKINGS.getType();
        }
        // Existence is checked first with the CREATOR type and then with the chosen type, so a
        // BOOKINGS org counts when either check finds it.
        if (isServiceOrgExists(scopeId) || serviceOrgApi.isServiceOrgExists(accountType, scopeId)) {
            serviceOrgApi.updateServiceOrgOwner(accountType, scopeId, zuid);
            // Role 1 is below the 100 threshold, so addOrUpdateServiceOrgMember recomputes it from
            // the user's standing: a super admin becomes ADMIN, a moderator becomes MODERATOR,
            // otherwise 1 maps to ADMIN.
            addOrUpdateServiceOrgMember(scopeId, zuid, 1, "Active");
        }
    }

    /**
     * Maps the given user as the admin of the given space and reactivates the space.
     */
    public static void insertZuidSpaceidMapping(Long zuid, Long scopeId) throws Exception {
        // Nothing happens when the user already owns a space; a user is mapped as admin of at most
        // one space here.
        Long ownSpaceid = getSpaceIdForAdminZuid(zuid);
        if (ownSpaceid == null) {
            // A Zuid_Spaceid_Mapping row ties the user's creator user id to the space's creator
            // user id under the current ZC account id.
            if (SpaceUtil.getSpaceType(scopeId) == CREATOR_ACCOUNT) {
                PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
                Long spaceIdCreatorUserId = pMmbi.getCreatorUserIdByZid(scopeId);
                Persistence pers = PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence();
                Long zcaidSurrogateKey = pMmbi.getZCAccountID();
                DataObject dataObject = new WritableDataObject();
                Long zuidCreatorUserId = pMmbi.getCreatorUserIdByZid(zuid);
                Row zuidSpaceIdMappingRow = new Row("Zuid_Spaceid_Mapping");
                zuidSpaceIdMappingRow.set("ZUID_CREATOR_USER_ID", zuidCreatorUserId);
                zuidSpaceIdMappingRow.set("SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId);
                zuidSpaceIdMappingRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
                dataObject.addRow(zuidSpaceIdMappingRow);
                pers.add(dataObject);

                // The same write reactivates the space row: the deletion mark is cleared, the
                // access status is set to active and the change time is stored in epoch
                // milliseconds.
                UpdateQuery updQuery = new UpdateQueryImpl("Spaceids");
                updQuery.setCriteria(ZCCriteria.get(new Column("Spaceids", "CREATOR_USER_ID"), spaceIdCreatorUserId, 0));
                updQuery.setUpdateColumn("IS_MARKED_FOR_DELETED", false);
                updQuery.setUpdateColumn("ACCESS_STATUS", SPACE_ACTIVE);
                updQuery.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
                pers.update(updQuery);

                // Both ids are cleared because the user's ZIDDetails gained a space link and the
                // space's ZIDDetails gained a new status.
                clearCache(zuid);
                clearCache(scopeId);
                out.log(Level.SEVERE, "INSERT_ZUID_SPACEID_MAPPING :: zuid - {0} & workSpaceName - {1}", new Object[]{zuid, scopeId});
            } else {
                out.log(Level.SEVERE, "ERROR_ZUID_SPACEID_MAPPING");
            }
            // This call sits outside the account-type check, so it runs for every user without an
            // own space, even when the mapping was skipped.
            updateServcieOrgInfo(zuid, scopeId);
        }
    }

    /**
     * Removes the admin mapping of the given user's own space and marks that space as deleted.
     */
    public static void delZuidSpaceidMapping(Long zuid) throws Exception {
        // This reverses insertZuidSpaceidMapping, and only for a CREATOR_ACCOUNT space the user
        // owns.
        Long ownSpaceid = getSpaceIdForAdminZuid(zuid);
        if (ownSpaceid != null) {
            if (SpaceUtil.getSpaceType(ownSpaceid) == CREATOR_ACCOUNT) {
                PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
                Persistence pers = PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence();
                Long zuidCreatorUserId = pMmbi.getCreatorUserIdByZid(zuid);
                pers.delete(ZCCriteria.get(new Column("Zuid_Spaceid_Mapping", "ZUID_CREATOR_USER_ID"), zuidCreatorUserId, 0));

                // The space is not deleted. It is marked for deletion with access status
                // SUPER_ADMIN_CHANGED, and isClosedAccount then reports it as closed.
                Long spaceCreatorUserId = pMmbi.getCreatorUserIdByZid(ownSpaceid);
                UpdateQuery updQuery = new UpdateQueryImpl("Spaceids");
                updQuery.setCriteria(ZCCriteria.get(new Column("Spaceids", "CREATOR_USER_ID"), spaceCreatorUserId, 0));
                updQuery.setUpdateColumn("IS_MARKED_FOR_DELETED", true);
                updQuery.setUpdateColumn("ACCESS_STATUS", SUPER_ADMIN_CHANGED);
                updQuery.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
                pers.update(updQuery);

                clearCache(zuid);
                clearCache(ownSpaceid);
                out.log(Level.SEVERE, "INSERT_ZUID_SPACEID_MAPPING :: zuid - {0} & workSpaceName - {1}", new Object[]{zuid, ownSpaceid});
            } else {
                out.log(Level.SEVERE, "ERROR_ZUID_SPACEID_MAPPING");
            }
        }
    }

    /**
     * The method returns the status stored on the user's own space. When the user, the space link
     * or the status is missing, it returns NO_SPACE, the not-reserved value.
     */
    public static Integer isWorkspaceCreated(Long zuid) throws Exception {
        PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();
        Long creatorUserId = pMbi.getCreatorUserIdByZid(zuid);
        if (creatorUserId != null) {
            ZIDDetails zIDDetails = pMbi.getZIDDetailsByCreatorUserId(creatorUserId);
            if ((zIDDetails != null) && (zIDDetails.getSpaceIdCreatorUserId() != null)) {
                ZIDDetails spaceDetails = pMbi.getZIDDetailsByCreatorUserId(zIDDetails.getSpaceIdCreatorUserId());
                if ((spaceDetails != null) && (spaceDetails.getStatus() != null)) {
                    return spaceDetails.getStatus();
                }
            }
        }
        return NO_SPACE;
    }

    /**
     * To Get The Screen Name of the given zuid.
     *
     * @param zid
     * @return Returns the Screen Name
     */
    public static String getScreenNameFromZid(String zid) throws Exception {
        if (StringUtils.isNotBlank(zid)) {
            return getScreenNameFromZid(Long.parseLong(zid));
        }
        return null;
    }

    /**
     * To Get The Screen Name of the given zuid.
     *
     * @param zid
     * @return Returns the Screen Name
     */
    public static String getScreenNameFromZid(Long zid) throws Exception {
        // The id -104 is answered from the rebrand key without any lookup. getZidFromScreenName
        // maps the same text back to -104.
        if (zid != null) {
            if (zid == -104) {
                return BusinessUtil.getRebrandValForKey("editSupportUserName");
            }
            PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();
            Long creatorUserId = pMbi.getCreatorUserIdByZid(zid);
            if (creatorUserId != null) {
                ZIDDetails zIDDetails = pMbi.getZIDDetailsByCreatorUserId(creatorUserId);
                return ((zIDDetails != null) && (zIDDetails.getScreenName() != null)) ? zIDDetails.getScreenName() : null;
            }
        }
        return null;
    }

    /**
     * A blank name returns null. The rebranded support name is checked before the database so it
     * never reaches the screen-name cache.
     */
    public static Long getZidFromScreenName(String screenName) throws Exception {
        if (StringUtils.isNotBlank(screenName)) {
            if (screenName.equals(BusinessUtil.getRebrandValForKey("editSupportUserName"))) {
                return -104L;
            }
            PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();
            Long creatorUserId = pMbi.getCreatorUserIdByScreenName(screenName);
            if (creatorUserId != null) {
                ZIDDetails zIDDetails = pMbi.getZIDDetailsByCreatorUserId(creatorUserId);
                return ((zIDDetails != null) && (zIDDetails.getZid() != null)) ? zIDDetails.getZid() : null;
            }
        }
        return null;
    }

    /**
     * urls.xml in the creator conf directory is parsed on every call, with no caching. Any parse
     * or I/O failure is logged and rethrown as a RuntimeException.
     */
    public static List<String> getUrls(String urlType) {
        try {
            List<String> urlList = new ArrayList<>();
            String url = ConfigUtil.getCreatorConfDir() + File.separator + "urls.xml";
            Element urlsElement = null;
            DocumentBuilder docBuilder = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
            // DummyEntityResolver is set as the builder's entity resolver before parsing, so
            // entity references in the file are handed to it instead of the builder's default
            // resolution.
            docBuilder.setEntityResolver(new DummyEntityResolver());
            urlsElement = docBuilder.parse(new File(url)).getDocumentElement();
            NodeList parentNode = urlsElement.getChildNodes();
            // Only direct children of the root are compared with urlType, and only their direct
            // "url" children are read. Text nodes and other elements are skipped, and a blank
            // urlType gives an empty list.
            for (int nodeCount = 0; nodeCount < parentNode.getLength(); nodeCount++) {
                Node childNode = parentNode.item(nodeCount);
                if (StringUtils.isNotBlank(urlType) && urlType.equals(childNode.getNodeName())) {
                    Element urlEl = (Element) childNode;
                    NodeList planNodeList = urlEl.getChildNodes();
                    for (int l = 0; l < planNodeList.getLength(); l++) {
                        Node planNode = planNodeList.item(l);
                        if ((!"url".equals(planNode.getNodeName()))) {
                            continue;
                        }
                        urlList.add(planNode.getTextContent());
                    }
                }
            }
            return urlList;
        } catch (Exception e) {
            out.log(Level.SEVERE, "Error", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * The result holds the apps shared to the user's zuid plus those shared to each of the user's
     * personal groups. The Set drops apps reached both ways, and a non-numeric zuid throws
     * NumberFormatException.
     */
    public static Set<Long> getSharedAppIds(String zuid, String emailId) throws NumberFormatException, Exception {
        Set<Long> sharedAppIds = new HashSet<>();
        SharedApplicationsApi sharedApplicationsApi = SharedApplicationsApi.getInstance();
        out.log(Level.SEVERE, "getSharedAppIds code usabaility check zuid={0}", new Object[]{zuid});
        sharedAppIds.addAll(sharedApplicationsApi.getApplicationsForZohoUser(Long.parseLong(zuid)));
        // Group ids are keys of the returned map and are queried exactly like a zuid.
        HashMap<Long, String> groupMap = ShareUtil.getPersonalGroups(Long.parseLong(zuid));
        for (Map.Entry<Long, String> item : groupMap.entrySet()) {
            String grpId = String.valueOf(item.getKey());
            sharedAppIds.addAll(sharedApplicationsApi.getApplicationsForZohoUser(Long.parseLong(grpId)));
        }
        return sharedAppIds;
    }

    /**
     * The result is true when at least one app is shared directly or through a personal group.
     */
    public static Boolean isSharedUser(String zuid, String emailId) throws NumberFormatException, Exception {
        return !getSharedAppIds(zuid, emailId).isEmpty();
    }

    /**
     * The set holds the ids of workspaces the email has been invited to. It is a new set, so
     * callers may change it.
     */
    public static Set<Long> getInvitedUsers(String email) throws Exception {
        Set<Long> invitedUsers = new HashSet<>();
        SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
        Set<Long> orgIds = sharedWorkSpacesFnBean.getInvitedUserWorkspaces(email);
        for (Long orgId : orgIds) {
            invitedUsers.add(orgId);
        }
        return invitedUsers;
    }

    /**
     * The result is true only for exactly one inviting workspace; zero or several give false.
     */
    public static Boolean isInvitedBySingleOrgUser(String email) throws Exception {
        if (getInvitedUsers(email).size() == 1) {
            return true;
        }
        return false;
    }

    /**
     * The method collects the owners of the user's shared apps that are orgs and decides from how
     * many there are.
     */
    public static Boolean isSharedOrInvitedFromSingleOrg(String zuid, String emailId) throws NumberFormatException, Exception {
        Set<Long> orgIds = new HashSet<>();
        Set<Long> sharedAppIds = getSharedAppIds(zuid, emailId);
        for (Long appId : sharedAppIds) {
            try {
                ApplicationDetailsApi appDetails = new ApplicationDetailsApi(appId);
                // The app owner's zid is read from the "ZID" entry as a String. A failure for one
                // app is logged and that app is skipped.
                Long ownerZuid = Long.parseLong((String) appDetails.getAppDetails().get("ZID"));
                ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(ownerZuid);
                if (zcUser != null && zcUser.getIsOrg()) {
                    orgIds.add(ownerZuid);
                }
            } catch (Exception e) {
                out.log(Level.SEVERE, e.getMessage(), e);
            }
        }
        // No org owners: the invitations alone decide. One owner: adding the invited workspaces
        // must keep the set at one, so org 11 plus an invite to 11 gives true while an invite to
        // 12 gives false. Two or more owners give false.
        if (orgIds.isEmpty()) {
            return isInvitedBySingleOrgUser(emailId);
        } else if (orgIds.size() == 1) {
            orgIds.addAll(getInvitedUsers(emailId));
            if (orgIds.size() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the signup for a user who has no plan record yet: it chooses a plan number and then
     * calls the cloud or the on-premise signup bean.
     */
    public static void doTrailUsersRealtedStuff(CreatorUser user, HttpServletRequest request) throws Exception {
        Boolean isPresent = false;
        // On premise isPresent stays false, so the signup path runs on every call there.
        if (!ZohoCreatorUtil.IS_ONPREMISE) {
            ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(user.getZuid());
            isPresent = zuidVsPlanNew.isPresent();
        }
        out.log(Level.SEVERE, "[SIGNUP - SpaceUtil] - zuid :: {0}, isPresent :: {1}, requestURI :: {2}", new Object[]{user.getZuid(), isPresent, request.getRequestURI()});
        if (!isPresent) {
            String service = BusinessUtil.getRebrandValForKey("servicename");
            String plan = null;
            ZCPlanMeta zcPlan = ZCPlanMeta.getInstance();
            Integer planNo = zcPlan.getFreePlan();
            CreatorPlan planObj = null;
            // For one rebranded service name the request is not read and planObj stays null, which
            // the check below turns into the free plan.
            if (!service.equals("baihui")) {
                plan = request.getParameter("plan");
                // The WORKAPP plan is honoured only with an appUniqueName listed in
                // WORKAPP_LINKNAMES; otherwise the plan text is dropped. A non-numeric plan
                // parameter throws NumberFormatException.
                if ((plan != null) && (!"".equals(plan)) && Integer.parseInt(plan) == CreatorPlan.WORKAPP.getPlanNo()) {
                    String appUniqueName = request.getParameter("appUniqueName");
                    if (appUniqueName == null || !DataModelConstants.WORKAPP_LINKNAMES.contains(appUniqueName)) {
                        plan = null;
                    }
                }
                int trialPlan = zcPlan.getDefaultTrial();
                // An explicit plan parameter wins. The listed entry URIs get the default trial,
                // and "/getallapps.do" gets it for the two named serviceName values.
                if ((plan != null) && (!"".equals(plan))) {
                    planNo = Integer.parseInt(request.getParameter("plan"));
                } else if ("/home.do".equals(request.getRequestURI()) || "/userhome/dashboard".equals(request.getRequestURI()) || "/platform/public/showAppInfo".equals(request.getRequestURI()) || "/platform/public/installConfirmation".equals(request.getRequestURI()) || "/userhome/installApp".equals(request.getRequestURI()) || "/install.do".equals(request.getRequestURI())) {
                    plan = trialPlan + "";
                    planNo = trialPlan;
                } else if ("/zcMarketing.do".equals(request.getRequestURI())) {
                    String signUpCampaign = request.getParameter("service");
                    if ((signUpCampaign != null) && "Sheet2App".equals(signUpCampaign)) {
                        planNo = trialPlan;
                    }
                } else if ("/getallapps.do".equals(request.getRequestURI())) {
                    String serviceName = request.getParameter("serviceName");
                    if ((serviceName != null) && ("ZohoSheet".equals(serviceName)
                            || "migrationTool".equals(serviceName))) {
                        plan = trialPlan + "";
                        planNo = trialPlan;
                    }
                }
                // An unknown plan number falls back to the default trial before the final check.
                planObj = CreatorPlan.getPlanDetails(planNo);
                if (planObj == null) {
                    plan = trialPlan + "";
                    planNo = trialPlan;
                    planObj = CreatorPlan.getPlanDetails(planNo);
                }
            }
            // Signup never grants a paid plan, and a trial from another pricing version is kept
            // only when it is a bundle plan; these cases and a null planObj all become the free
            // plan. For example, a paid plan number in the request ends as the free plan.
            if ((planObj == null) || (PricingUtil.isPaidPlan(planNo)) || (PricingUtil.isTrialPlan(planNo) && (!AccountProfile.getPricingVersion().equals(PricingUtil.getPlanVersion(planNo))) && (!AccountProfile.isBundlePlan(planNo)))) {
                planNo = zcPlan.getFreePlan();
                planObj = CreatorPlan.getPlanDetails(planNo);
            }
            out.log(Level.SEVERE, "[SIGNUP - SpaceUtil] FINAL planNo :: - " + planNo + " plan :: " + plan);

            // Tracking defaults to true unless a request attribute sets it, and is switched off by
            // skipMarketing=true or by a plan without a subscription link.
            boolean isZohoCRMTracking = request.getAttribute("isZohoCRMTracking") != null ? (boolean) request.getAttribute("isZohoCRMTracking") : true;
            String skipMarketing = request.getParameter("skipMarketing");
            if (Boolean.parseBoolean(skipMarketing)) {
                isZohoCRMTracking = false;
            }
            if (planObj != null && !PricingUtil.isSubscriptionLinkEnabled(planNo)) {
                isZohoCRMTracking = false;
            }
            // On cloud setups a CREATOR SignupInfo carries the plan, IP address and, when tracking
            // is on, a Lead. The lead includes ref_value only for the dashboard URI.
            if (!PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
                SignupInfo signupInfo = new SignupInfo(Service.CREATOR);
                signupInfo.setPlanNo(planNo);
                signupInfo.setRemoteIPAddress(request.getRemoteAddr());
                if (plan != null) {
                    signupInfo.setPlan(plan);
                }
                if (isZohoCRMTracking) {
                    signupInfo.setZohoCRMTracking(isZohoCRMTracking);
                    Lead lead = null;
                    if ("/userhome/dashboard".equals(request.getRequestURI()) && request.getParameter("ref_value") != null) {
                        lead = new Lead(user, planNo + "", plan, request.getParameter("zmc"), "", request.getParameter("ref_value"),request);
                    }else{
                        lead = new Lead(user, planNo + "", plan, request.getParameter("zmc"), "",request);
                    }
                    signupInfo.setZohoMarketingCampaign(request.getParameter("zmc"));
                    signupInfo.setLead(lead);
                }
                // The zmc value "c6betaaccess" marks the signup as C6 whatever the plan is.
                if((request.getParameter("zmc") != null) && request.getParameter("zmc").equals("c6betaaccess")){
                    signupInfo.setC6Signup(true);
                }
                CreatorSignupBean csbean = new CreatorSignupImpl();
                csbean.doSignup(signupInfo, user.getZuid());
            } else if (AppCreatorUtil.getZohoSpaceId() == null) {
                planNo = zcPlan.getCurrentPlanNo();
                plan = planNo.toString();
                SignupInfo signupInfo = new SignupInfo(Service.CREATOR_ON_PREMISE);
                signupInfo.setPlanNo(planNo);
                signupInfo.setRemoteIPAddress(request.getRemoteAddr());
                if (plan != null) {
                    signupInfo.setPlan(plan);
                }
                if(ZohoCreatorUtil.IS_C6_ENABLED_FOR_OP){
                    signupInfo.setC6Signup(true);
                }
                OtherServiceSignupBean osbean = new OtherServiceSignupImpl();
                osbean.doSignup(signupInfo, String.valueOf(user.getZuid()));
            }
        }
    }

    /**
     * Creates a ServiceOrg for the user when user signs up.
     *
     * @param user
     * @param portalName
     * @param displayName
     * @return Long
     */
    @Deprecated
    public static Long createServiceOrg(CreatorUser user, String portalName, String displayName) {
        return createServiceOrg(user, portalName, displayName, false);
    }

    /**
     * Creates a ServiceOrg for the user when user signs up.
     *
     * @param user
     * @param portalName
     * @param displayName
     * @param isdeveloperAccount
     * @return Long
     */
    @Deprecated
    public static Long createServiceOrg(CreatorUser user, String portalName, String displayName, boolean isdeveloperAccount) {
        // The method returns the zsoid of an owned creator org or of a newly created one. Any
        // failure is logged and the value reached so far is returned, which may be null.
        Long zsoid = null;
        try {
            IAMProxy proxy = IAMProxy.getInstance();
            ServiceOrgAPI serviceOrgApi = proxy.getServiceOrgAPI();
            Long zuid = user.getZuid();
            zsoid = isOwnerInCreatorServiceOrgs(user);
            out.log(Level.SEVERE, "createServiceOrg :: SERVICE_ORG_CREATION :: portalName - {0,e} by the User - {1,e} :: ZUID - {2} :: displayName - {3,e} :: isdeveloperAccount - {4}", new Object[]{portalName, user.getPrimaryEmail(), zuid, displayName, isdeveloperAccount});
            // An existing owned org is reused unless a developer account is requested, which
            // always gets a new org with the portal name as domain and the user as ADMIN member.
            if (zsoid == null || isdeveloperAccount) {
                out.log(Level.SEVERE, "createServiceOrg :: SERVICE_ORG_CREATION IN CREATOR");
                zsoid = serviceOrgApi.addServiceOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), displayName, zuid, null);
                ServiceOrgDomain serviceOrgDomain = new ServiceOrgDomain(portalName, true);
                serviceOrgApi.addDomain(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid, serviceOrgDomain);
                serviceOrgApi.addMember(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid, zuid, AppServiceMember.UserRole.ADMIN.getRoleInt());
            }
            // The ticket cache of the current request is cleared after the membership change.
            IAMUtil.clearTicketCache(IAMUtil.getCurrentRequest(), IAMProxy.getInstance().getCurrentServiceName());
        } catch (Exception e) {
            out.log(Level.SEVERE, "createServiceOrg :: Exception while creating the serviceOrg -- > {0,e} for the User --> {1,e} :: ZUID --> {2}", new Object[]{portalName, user.getPrimaryEmail(), user.getZuid()});
            out.log(Level.SEVERE, " EXCEPTION --> ", e);
        }
        return zsoid;
    }

    /**
     * Returns the current service org.
     *
     * @return ServiceOrg object
     */
    public static ServiceOrg getCurrentServiceOrg() {
        ServiceOrg currentServiceOrg = IAMUtil.getCurrentServiceOrg();
        return currentServiceOrg;
    }

    /**
     * Sets a portal/domain as the default portal for a user.
     *
     * @param zuid
     * @param portalName
     * @return {@code true} if the default portal was changed
     */
    public static boolean setAsDefaultPortal(Long zuid, String portalName) {
        boolean isChanged = false;
        Long zsoid = null;
        try {
            ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
            // An unknown portal leaves zsoid null, and that null is still passed to
            // setDefaultSoid.
            ServiceOrg creatorServiceOrg = getServiceOrgByDomainName(portalName);
            if (creatorServiceOrg != null) {
                zsoid = creatorServiceOrg.getZSOID();
            }
            ServiceOrgMemberPreference serviceOrgMemberPreference = null;
            if (portalName != null) {
                serviceOrgMemberPreference = new ServiceOrgMemberPreference(zuid, portalName);
            }
            // The returned flag comes from IAM. Exceptions are logged and give false.
            isChanged = serviceOrgApi.setDefaultSoid(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid, zuid);
            out.log(Level.INFO, "setAsDefaultPortal :: PortalName --> " + portalName + " is set as Default Portal for zsoid --> " + zsoid + " & ZUID --> " + zuid);
            IAMUtil.clearTicketCache(IAMUtil.getCurrentRequest(), IAMProxy.getInstance().getCurrentServiceName());
        } catch (Exception e) {
            out.log(Level.SEVERE, "setAsDefaultPortal :: Exception while marking a portal --> " + portalName + " as default to serviceorg in zsoid --> " + zsoid + " by ZUID --> " + zuid + " EXCEPTION --> " + e.getMessage(), e);
        }
        return isChanged;
    }

    /**
     * This method is to check if the current user is a creator account or not
     *
     * @param userObj
     * @param spaceId
     * @return {@code boolean}
     */
    public static boolean isCreatorAccount(CreatorUser userObj, Long spaceId) {
        // Look up the space type, picking the space to check in this order: the given spaceId,
        // else the user's own space, else the user's zuid itself. The result is true only for type
        // CREATOR_ACCOUNT, and any failure gives false.
        try {
            spaceId = (spaceId != null) ? spaceId : SpaceUtil.getSpaceIdForAdminZuid(userObj.getZuid());
            spaceId = (spaceId == null) ? userObj.getZuid() : spaceId;
            PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();
            ZIDDetails spaceDetails = pMbi.getZIDDetailsByCreatorUserId(pMbi.getCreatorUserIdByZid(spaceId));
            if ((spaceDetails != null) && (spaceDetails.getType() == CREATOR_ACCOUNT)) {
                return Boolean.TRUE;
            }
        } catch (Exception ex) {
            out.log(Level.SEVERE, "isCreatorAccount :: Exception while checking creatorAccount or not for {0,e}", new Object[]{userObj.getPrimaryEmail()});
            out.log(Level.SEVERE, " EXCEPTION --> ", ex);
        }
        return Boolean.FALSE;
    }

    /**
     * Checks whether the user is owner in any creator service org.
     *
     * @param user
     * @return the zsoid of the owned creator service org, or {@code null}
     */
    public static Long isOwnerInCreatorServiceOrgs(CreatorUser user) {
        // The method returns the first org in IAM's list that the user created, that is enabled,
        // and whose space is of type CREATOR_ACCOUNT. Failures are logged and give null.
        try {
            Long zuid = user.getZuid();
            ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
            List<ServiceOrg> allServiceOrgs = serviceOrgApi.getAllServiceOrgs(AccountsConstants.ServiceOrgType.CREATOR.getType(), zuid);
            out.log(Level.SEVERE, "isOwnerInCreatorServiceOrgs :: Checking whether user {0,e} is owner in any other creatorServiceOrg. allServiceOrgs - {1,e}", new Object[]{user.getPrimaryEmail(), allServiceOrgs});
            if (allServiceOrgs != null && allServiceOrgs.size() > 0) {
                PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();
                ZIDDetails spaceDetails = null;
                Long createdBy = null;
                for (ServiceOrg serviceOrg : allServiceOrgs) {
                    createdBy = serviceOrg.getCreatedBy();
                    if (zuid.equals(createdBy) && serviceOrg.isEnabled()) {
                        spaceDetails = pMbi.getZIDDetailsByCreatorUserId(pMbi.getCreatorUserIdByZid(serviceOrg.getZSOID()));
                        if ((spaceDetails != null) && spaceDetails.getType() == CREATOR_ACCOUNT) {
                            out.log(Level.SEVERE, "isOwnerInCreatorServiceOrgs :: RETURNS user " + user + " is owner in creatorServiceOrg --> " + serviceOrg.getZSOID() + ". created By ZUID --> " + createdBy);
                            return serviceOrg.getZSOID();
                        } else {
                            out.log(Level.SEVERE, "isOwnerInCreatorServiceOrgs :: NO_RETURNS user " + user + " is owner in creatorServiceOrg --> " + serviceOrg.getZSOID() + ". created By ZUID --> " + createdBy);
                        }
                    }
                }
            }
        } catch (Exception e) {
            out.log(Level.SEVERE, "isOwnerInCreatorServiceOrgs :: Exception while checking user {0,e} is owner in any one ServiceOrg.", new Object[]{user.getPrimaryEmail()});
            out.log(Level.SEVERE, " EXCEPTION --> ", e);
        }
        out.log(Level.SEVERE, "isOwnerInCreatorServiceOrgs :: RETURNING_NULL :: user {0,e} is not owner in any SOID.", new Object[]{user.getPrimaryEmail()});
        return null;
    }

    /**
     * Get's the serviceOrg by domain name.
     *
     * @param domainName
     * @return ServiceOrg {@code object}
     */
    public static ServiceOrg getServiceOrgByDomainName(String domainName) {
        return getServiceOrgByDomainName(domainName, -1);
    }

    /**
     * Get's the serviceOrg by domain name.
     *
     * @param domainName
     * @param orgType service org type, or -1 for the creator type
     * @return ServiceOrg {@code object}
     */
    public static ServiceOrg getServiceOrgByDomainName(String domainName, int orgType) {
        // An orgType of -1 selects the CREATOR org type, and any other value is used as given.
        // Failures are logged and give null.
        ServiceOrg serviceOrg = null;
        try {
            ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
            int serviceOrgType = AccountsConstants.ServiceOrgType.CREATOR.getType();
            if (orgType != -1) {
                serviceOrgType = orgType;
            }
            out.log(Level.INFO, "getServiceOrgByDomainName :: Getting ServiceOrg by PortalName --> " + domainName + " in ServiceOrg Type (CREATOR == 40) --> " + serviceOrgType);
            serviceOrg = serviceOrgApi.getServiceOrg(serviceOrgType, domainName);
        } catch (Exception e) {
            out.log(Level.SEVERE, "getServiceOrgByDomainName :: Exception while getting service org by domain name --> " + domainName + " in ServiceOrg Type (CREATOR == 40) --> " + orgType + " EXCEPTION --> " + e.getMessage(), e);
        }
        return serviceOrg;
    }

    /**
     * This method is to check if the current C5 user is a creator moderator or
     * not
     *
     * @param userId
     * @return {@code boolean}
     */
    public static boolean isC5Moderator(long userId) throws ZCLSQLException {
        // A userId of zero or below throws IllegalArgumentException. Otherwise the user counts as
        // a moderator when admin or developer in any app, or when allowed to set up or create
        // apps.
        Preconditions.checkArgument(userId > 0L);
        UserPermissionsProcessor userPermissionsProcessor = UserPermissionsProcessorImpl.getInstance();
        MyAppUsersProcessor myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();
        return myAppUsersProcessor.isAdminOrDeveloperInAnyApplication(userId)
                || userPermissionsProcessor.isSetupOrCreateAppAllowed(userId);
    }

    /**
     * This method is to check if the current C6 user is a creator moderator or
     * not
     *
     * @param userId
     * @param workSpaceId
     * @return {@code boolean}
     */
    public static boolean isC6Moderator(long userId, long workSpaceId) throws Exception {
        // Both ids must be positive. An administrator always counts. A developer of a
        // non-environment app counts only when the workspace allows dev user management and is a
        // ZohoOne-associated C6 account.
        Preconditions.checkArgument(userId > 0L && workSpaceId > 0L);
        AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
        UserPermissionsProcessor userPermissionsProcessor = UserPermissionsProcessorImpl.getInstance();
        return userPermissionsProcessor.isAdministrator(userId) || 
                (ZohoOneCreatorUtil.isV6ZODevUserManagementAllowed(workSpaceId) &&
                isZohoOneAssociatedC6Account(workSpaceId) && appUserHelper.isDeveloperInNonEnvApp(userId));
    }

    /**
     * This method is to check if the current user is a creator moderator or not
     *
     * @param workSpaceId
     * @param zuid
     * @return {@code boolean}
     */
    public static boolean isServiceOrgModerator(Long workSpaceId, Long zuid) {
        // Null, zero and reserved zuids return false without any lookup. Otherwise the zuid
        // becomes a userId through the workspace's ZohoCreatorBeanST, and errors give false.
        boolean isSoidModerator = Boolean.FALSE;
        out.log(Level.SEVERE, "isServiceOrgModerator :: zuid - {0} workSpaceId - {1}", new Object[]{zuid, workSpaceId});
        if (isvalidUserZuid(zuid)) {
            try {
                ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", String.valueOf(workSpaceId));
                long userId = zohoCreatorBean.getUserIdFromZuid(zuid);
                isSoidModerator = isServiceOrgModeratorByUserId(workSpaceId, userId);
            } catch (Exception e) {
                out.log(Level.SEVERE, "isServiceOrgModerator :: zuid - {0} workSpaceId - {1} errorMessage - {2}", new Object[]{zuid, workSpaceId, e.getMessage()});
            }
        }
        return isSoidModerator;
    }

    /**
     * The result is false for null, zero and any zuid in DataModelConstants.ZC_ZUIDS, and true for
     * everything else.
     */
    public static boolean isvalidUserZuid(Long zuid) {
        return (zuid == null || zuid == 0) || (DataModelConstants.ZC_ZUIDS.contains(zuid)) ? Boolean.FALSE : Boolean.TRUE;
    }

    /**
     * The org version picks the C6 or the C5 check, which runs through a MangoBean biter for the
     * workspace id. Any exception, including one from a missing CreatorOrg, is logged and gives
     * false.
     */
    public static boolean isServiceOrgModeratorByUserId(Long workSpaceId, Long userId) {
        boolean isSoidModerator = Boolean.FALSE;
        out.log(Level.SEVERE, "isServiceOrgModeratorByUserId :: userId - {0} workSpaceId - {1}", new Object[]{userId, workSpaceId});
        if (userId != null) {
            try {
                PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
                CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(workSpaceId);
                if (creatorOrg.getVersion().equals(OrgConstants.Version.CREATOR_6)) {
                    isSoidModerator = (boolean) MangoBean.newBiter(String.valueOf(workSpaceId)).bite(LuckyLambdas.rethrow(() -> isC6Moderator(userId, workSpaceId)));
                } else {
                    isSoidModerator = (boolean) MangoBean.newBiter(String.valueOf(workSpaceId)).bite(LuckyLambdas.rethrow(() -> isC5Moderator(userId)));
                }
            } catch (Exception e) {
                out.log(Level.SEVERE, "isServiceOrgModeratorByUserId :: Exception while checking isServiceOrgModeratorByUserId for workSpaceId " + workSpaceId + ". EXCEPTION --> " + e.getMessage(), e);
            }
        }
        return isSoidModerator;
    }

    /**
     * Returns the corresponding ZSOID Role for the userRole, or -1 if the
     * userRole has no matching ZSOID Role.
     *
     * @param userRole
     */
    public static int changeUserRoleToZsoidRole(int userRole) {
        // Codes 1 and 102 map to ADMIN; 2, 4, 8 and 100 map to NORMAL; 3 and 101 map to MODERATOR.
        // Any other code, such as 5, gives -1, which callers read as no role change.
        switch (userRole) {
            case 1:
            case SOID_ADMIN_ROLE:
                userRole = AppServiceMember.UserRole.ADMIN.getRoleInt();
                break;
            case 2:
            case 4:
            case 8:
            case SOID_ORIGINAL_ROLE_BENCKMARK:
                userRole = AppServiceMember.UserRole.NORMAL.getRoleInt();
                break;
            case 3:
            case SOID_MODERATOR_ROLE:
                userRole = AppServiceMember.UserRole.MODERATOR.getRoleInt();
                break;
            default:
                userRole = -1;
                break;
        }
        return userRole;
    }

    /**
     * Checks whether the serviceOrg exists or not.
     *
     * @param zsoid
     * @return boolean
     */
    public static boolean isServiceOrgExists(Long zsoid) {
        // Only IAMException is caught and turned into false. Other exceptions reach the caller.
        try {
            out.log(Level.INFO, "isServiceOrgExists :: Checking isServiceOrgExists for zsoid --> {0} in ServiceOrg Type (CREATOR == 40)", zsoid);
            return IAMProxy.getInstance().getServiceOrgAPI().isServiceOrgExists(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid);
        } catch (IAMException e) {
            out.log(Level.SEVERE, "isServiceOrgExists :: Exception while checking serviceOrg exists. zsoid --> " + zsoid + " EXCEPTION --> " + e.getMessage(), e);
        }
        return false;
    }

    /**
     * This does the same check against the ServiceOrgAPI of the given portal.
     */
    public static boolean isServiceOrgExistsforPlatform(String portalId, Long zsoid) {
        try {
            out.log(Level.INFO, "isServiceOrgExists :: Checking isServiceOrgExists for zsoid --> {0} in ServiceOrg Type (CREATOR == 40)", zsoid);
            return IAMProxy.getInstance().getServiceOrgAPI(portalId).isServiceOrgExists(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid);
        } catch (IAMException e) {
            out.log(Level.SEVERE, "isServiceOrgExists :: Exception while checking serviceOrg exists. zsoid --> " + zsoid + " EXCEPTION --> " + e.getMessage(), e);
        }
        return false;
    }
    
    /**
     * Checks whether the serviceOrg(bookings) exists or not.
     *
     * @param zsoid
     * @return boolean
     */
    public static boolean isServiceOrgExistsForBookings(Long zsoid) {
        // This checks with the BOOKINGS org type instead of CREATOR and also returns false on
        // IAMException.
        try {
            out.log(Level.INFO, "isServiceOrgExists :: Checking isServiceOrgExists for zsoid --> {0}", zsoid);
            return IAMProxy.getInstance().getServiceOrgAPI().isServiceOrgExists(AccountsConstants.ServiceOrgType.BOOKINGS.getType(), zsoid);
        } catch (IAMException e) {
            out.log(Level.SEVERE, "isServiceOrgExists :: Exception while checking serviceOrg exists for bookings. zsoid --> {0} EXCEPTION --> {1}", new Object[]{zsoid, e});
        }
        return false;
    }

    /**
     * Adds, updates or deletes a SOID Member in the Native ZSOID (Current ZSOID
     * "getCurrentServiceOrg()").
     *
     * @param zuid
     * @param userRole
     * @param userStatus
     * @return booleanVal
     */
    public static boolean addOrUpdateServiceOrgMember(Long zuid, int userRole, String userStatus) {
        return addOrUpdateServiceOrgMember(null, zuid, userRole, userStatus);
    }

    /**
     * Adds, updates or deletes a SOID Member based on @param zsoid.
     *
     * @param zsoid -- If zsoid is null then Native ZSOID Operation
     * @param zuid
     * @param userRole
     * @param userStatus
     * @return booleanVal
     */
    public static boolean addOrUpdateServiceOrgMember(Long zsoid, Long zuid, int userRole, String userStatus) {
        out.log(Level.SEVERE, "addOrUpdateServiceOrgMember :: " + (zsoid == null ? " Operation in Native ZSOID." : "Operation in ZSOID --> " + zsoid));
        // A null zsoid is replaced before the try block, so a failure to read the current org here
        // reaches the caller.
        zsoid = zsoid == null ? SpaceUtil.getCurrentServiceOrg().getZSOID() : zsoid;
        int orgType = AccountsConstants.ServiceOrgType.CREATOR.getType();
        boolean status = false;
        boolean active = true;
        try {
            // On platform servers the org type comes from the current org, or from the zsoid when
            // no current org is set; elsewhere it stays CREATOR.
            if (DataModelConstants.IS_PLATFORM_SERVER) {
                if (SpaceUtil.getCurrentServiceOrg() == null) {
                    out.log(Level.SEVERE, "Service Creator - currentServiceOrg is NULL for zsoid = {0}, zuid = {1}", new String[]{zsoid.toString(), zuid.toString()});
                    orgType = ServiceCreatorUtils.getServiceOrgTypeByZSOID(zsoid);
                } else {
                    orgType = SpaceUtil.getCurrentServiceOrg().getOrgType();
                }
            }
            Long[] zuids = {zuid};
            List<String> zuidList = List.of(zuid.toString());
            // The existing membership is read first, and whether that lookup returns anything
            // decides between adding and updating.
            List<ServiceOrgMember> serviceOrgMembers = IAMProxy.getInstance().getServiceOrgAPI().getMembers(orgType, zsoid.toString(), zuidList);
            ServiceOrgMember existingMember;
            active = userStatus == null && "".equals(userStatus) ? false : "Active".equals(userStatus);
            out.log(Level.INFO, "addOrUpdateServiceOrgMember :: userRole before update --> " + userRole);
            // Roles 5, 6 and 7, a null zuid and zuid 0 skip every IAM change, so the method
            // returns false.
            if ((userRole != 5) && (userRole != 6) && (userRole != 7) && (zuid != null) && (zuid != 0)) {
                ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", Long.toString(zsoid));
                // A role below 100 is replaced by admin or moderator standing when it applies, and
                // any role is then mapped. For example, role 4 for a plain user becomes NORMAL,
                // role 9 becomes -1, and role 101 becomes MODERATOR.
                userRole = userRole < SpaceUtil.SOID_ORIGINAL_ROLE_BENCKMARK ? SpaceUtil.changeUserRoleToZsoidRole(zohoCreatorBean.isSuperAdmin(zuid) ? SpaceUtil.SOID_ADMIN_ROLE : SpaceUtil.isServiceOrgModerator(zsoid, zuid) ? SpaceUtil.SOID_MODERATOR_ROLE : userRole) : SpaceUtil.changeUserRoleToZsoidRole(userRole);
                out.log(Level.INFO, "addOrUpdateServiceOrgMember :: userRole after update --> " + userRole);
                // A new member is added only for a valid zuid, and a -1 role is sent as 0.
                if ((serviceOrgMembers == null) || serviceOrgMembers.isEmpty()) {
                    if (isvalidUserZuid(zuid)) {
                        out.log(Level.SEVERE, "addOrUpdateServiceOrgMember :: Adding ServiceOrgMember for zsoid --> " + zsoid + " in ServiceOrg. ZUID --> " + zuid + " userRole --> " + (userRole != -1 ? userRole : 0));
                        status = IAMProxy.getInstance().getServiceOrgAPI().addMember(orgType, zsoid, zuid, userRole != -1 ? userRole : 0);
                    }
                    // A member added as InActive is added first and then deactivated, and the
                    // deactivation notice is sent.
                    if ("InActive".equals(userStatus)) {
                        out.log(Level.SEVERE, "addOrUpdateServiceOrgMember :: (Adding InActive User) Update ServiceOrgMember status for zsoid --> " + zsoid + " in ServiceOrg. ZUID --> " + zuid + " userStatus --> " + active);
                        status = IAMProxy.getInstance().getServiceOrgAPI().updateMembersStatus(orgType, zsoid, zuids, active);
                        notifyInActiveUsers(zsoid, zuids, active);
                    }
                    // New moderators are also added as cloud members. The update path removes the
                    // cloud membership when a role changes to anything else.
                    if (userRole == AppServiceMember.UserRole.MODERATOR.getRoleInt()) {
                        AuthIntegUtil.addZohoCloudMember(Arrays.asList(zuid));
                    }
                } else { // Update or delete the existing ServiceOrgMember
                    // Only the first member returned is compared, since the list was requested for
                    // this single zuid.
                    existingMember = serviceOrgMembers.get(0);
                    // The status "Deleted" removes the member whatever role was passed and sends
                    // the delete notice.
                    if ("Deleted".equals(userStatus)) {
                        out.log(Level.SEVERE, "addOrUpdateServiceOrgMember :: Deleting ServiceOrgMember from zsoid --> " + zsoid + " in ServiceOrg. ZUID --> " + zuid);
                        status = IAMProxy.getInstance().getServiceOrgAPI().deleteMember(orgType, zsoid, zuid);
                        AuthIntegUtil.removeZohoCloudMember(Arrays.asList(zuid));
                        notifyDeletedUsers(zsoid, zuids);
                    } else {
                        // The role is written only when the mapped role is real and differs from
                        // the stored one, so repeating a call with the same role makes no IAM
                        // call.
                        if ((userRole != -1) && (existingMember.getUserRole() != userRole)) {
                            out.log(Level.SEVERE, "addOrUpdateServiceOrgMember :: Updating ServiceOrgMember Role in zsoid --> " + zsoid + ". ZUID --> " + zuid + " ExistingRole --> " + existingMember.getUserRole() + " RoleToUpdate --> " + userRole);
                            status = IAMProxy.getInstance().getServiceOrgAPI().updateMembersRole(orgType, zsoid, zuids, userRole);
                            if (userRole == AppServiceMember.UserRole.MODERATOR.getRoleInt()) {
                                AuthIntegUtil.addZohoCloudMember(Arrays.asList(zuid));
                            } else {
                                AuthIntegUtil.removeZohoCloudMember(Arrays.asList(zuid));
                            }
                        }
                        // Any status other than the exact text "Active", including "InActive",
                        // counts as inactive. The status is written only when it differs from the
                        // member's current state.
                        if (userStatus != null && (existingMember.isActive() != active)) {
                            out.log(Level.SEVERE, "addOrUpdateServiceOrgMember :: Updating ServiceOrgMember Status in zsoid --> " + zsoid + ". ZUID --> " + zuid + " ExistingStatus --> " + existingMember.isActive() + " StatusToUpdate --> " + active);
                            status = IAMProxy.getInstance().getServiceOrgAPI().updateMembersStatus(orgType, zsoid, zuids, active);
                            notifyInActiveUsers(zsoid, zuids, active);
                        }
                    }
                }
            } else { // userRole 5, 6 or 7, or no valid zuid
                out.log(Level.SEVERE, "addOrUpdateServiceOrgMember :: Trying member operation in zsoid --> " + zsoid + ". ZUID --> " + zuid + " with userRole 5, 6 or 7!");
            }
        } catch (Exception e) {
            out.log(Level.SEVERE, "addOrUpdateServiceOrgMember :: Exception while adding/updating serviceOrg member. zsoid --> " + zsoid + " & zuid --> " + zuid + " EXCEPTION --> " + e.getMessage(), e);
        }
        return status;
    }

    /**
     * A notice is sent only on deactivation, and only when the current ZohoOneOrg allows it.
     * Failures are logged, not thrown, so the IAM change already made stands.
     */
    private static void notifyInActiveUsers(Long zsoid, Long zuids[], boolean active) {
        out.log(Level.INFO, "notifyInActiveUser :: ZSOID - {0}, ZUIDS - {1}, Status - {2} ", new Object[]{String.valueOf(zsoid), Arrays.toString(zuids), active});
        if (!active) {
            try {
                ZohoOneOrg zoOrg = ZohoOneUtil.getCurrentZohoOneOrg();
                if (zoOrg != null && zoOrg.canNotifyDeactivateMember()) {
                    JSONObject json = new JSONObject();
                    JSONArray zuidArray = new JSONArray();
                    for (int i = 0; i < zuids.length; i++) {
                        zuidArray.put(zuids[i]);
                    }
                    json.put("zuids", zuidArray);
                    // The body is {"zuids": [...]}, sent as a MEMBER_STATUS action with the DELETE
                    // operation.
                    ZohoOneAPIUtil.sendServiceNotification(zoOrg, zsoid,
                            "creator",
                            ZohoOneUtil.Action.MEMBER_STATUS.name(),
                            ZohoOneUtil.Operation.DELETE, json, null);
                }
            } catch (Exception ex) {
                out.log(Level.SEVERE, "notifyInActiveUser :: Exception - ", ex);
            }
        }
    }

    /**
     * The notice is sent as a MEMBER action with the DELETE operation. As with deactivation,
     * failures are only logged.
     */
    private static void notifyDeletedUsers(Long zsoid, Long zuids[]) {
        out.log(Level.INFO, "notifyDeletedUser :: ZSOID - {0}, ZUIDS - {1} ", new Object[]{String.valueOf(zsoid), Arrays.toString(zuids)});
        try {
            ZohoOneOrg zoOrg = ZohoOneUtil.getCurrentZohoOneOrg();
            if (zoOrg != null && zoOrg.canNotifyDeleteMember()) {
                JSONObject json = new JSONObject();
                JSONArray zuidArray = new JSONArray();
                for (int i = 0; i < zuids.length; i++) {
                    zuidArray.put(zuids[i]);
                }
                json.put("zuids", zuidArray);
                ZohoOneAPIUtil.sendServiceNotification(zoOrg, zsoid,
                        "creator",
                        ZohoOneUtil.Action.MEMBER.name(),
                        ZohoOneUtil.Operation.DELETE, json, null);
            }
        } catch (Exception ex) {
            out.log(Level.SEVERE, "notifyDeletedUser :: Exception - ", ex);
        }
    }

    /**
     * Add's serviceOrg Members.
     *
     * @param serviceOrgMembers
     * @return boolean
     */
    public static boolean addServiceOrgMembers(List<ServiceOrgMember> serviceOrgMembers) {
        // This always adds to the current org with the CREATOR type, without the platform-server
        // org type lookup the other member helpers do. A null list gives false.
        Long zsoid = SpaceUtil.getCurrentServiceOrg().getZSOID();
        int orgType = AccountsConstants.ServiceOrgType.CREATOR.getType();
        boolean status = false;
        try {
            if (serviceOrgMembers != null) {
                out.log(Level.INFO, "addServiceOrgMembers :: Adding ServiceOrgMembers for zsoid --> " + zsoid + " & serviceOrgMembers --> " + serviceOrgMembers);
                status = IAMProxy.getInstance().getServiceOrgAPI().addMembers(orgType, zsoid, serviceOrgMembers);
            }
        } catch (Exception e) {
            out.log(Level.SEVERE, "addServiceOrgMembers :: Exception while adding serviceOrg members. zsoid - " + zsoid + " & serviceOrgMembers --> " + serviceOrgMembers + " EXCEPTION --> " + e.getMessage(), e);
        }
        return status;
    }

    /**
     * Updates the status or role of, or deletes, the ServiceOrgMembers with the
     * given zuids in the Native ZSOID. Role updates are done one member at a
     * time through addOrUpdateServiceOrgMember().
     *
     * @param action
     * @param zuids
     * @param userRole
     * @param userStatus
     * @return booleanVal
     */
    public static boolean updateOrDeleteServiceOrgMembers(String action, Long[] zuids, int userRole, String userStatus) {
        return updateOrDeleteServiceOrgMembers(null, action, zuids, userRole, userStatus);
    }

    /**
     * Updates the status or role of, or deletes, the ServiceOrgMembers with the
     * given zuids based on @param zsoid. Role updates are done one member at a
     * time through addOrUpdateServiceOrgMember().
     *
     * @param zsoid -- If zsoid is null then Native ZSOID Operation
     * @param action
     * @param zuids
     * @param userRole
     * @param userStatus
     * @return booleanVal
     */
    public static boolean updateOrDeleteServiceOrgMembers(Long zsoid, String action, Long[] zuids, int userRole, String userStatus) {
        // The action "update" with a status changes every member's status at once. "update" with
        // only a nonzero role goes member by member through addOrUpdateServiceOrgMember. "delete"
        // removes them all. Any other action does nothing.
        out.log(Level.INFO, "updateOrDeleteServiceOrgMembers :: " + (zsoid == null ? " Operation in Native ZSOID." : "Operation in ZSOID --> " + zsoid));
        zsoid = zsoid == null ? SpaceUtil.getCurrentServiceOrg().getZSOID() : zsoid;
        int orgType = AccountsConstants.ServiceOrgType.CREATOR.getType();
        boolean status = false;
        boolean active = true;
        try {
            if (DataModelConstants.IS_PLATFORM_SERVER) {
                if (SpaceUtil.getCurrentServiceOrg() == null) {
                    out.log(Level.SEVERE, "Service Creator - currentServiceOrg is NULL for zsoid = {0}", zsoid.toString());
                    orgType = ServiceCreatorUtils.getServiceOrgTypeByZSOID(zsoid);
                } else {
                    orgType = SpaceUtil.getCurrentServiceOrg().getOrgType();
                }
            }
            // Every zuid is sent as text, and List.of makes the list unmodifiable.
            List<String> zuidList = List.of(Arrays.stream(zuids).map(String::valueOf).toArray(String[]::new));
            List<ServiceOrgMember> serviceOrgMembers = IAMProxy.getInstance().getServiceOrgAPI().getMembers(orgType, zsoid.toString(), zuidList);
            // The action runs whenever getMembers returns a list, even an empty one.
            if (serviceOrgMembers != null) {
                active = userStatus != null ? "Active".equals(userStatus) : false;
                // A null action throws inside the try, and that exception is logged and gives
                // false.
                switch (action) {
                    case "update": // Update the existing serviceOrgMember
                        if (userStatus != null) {
                            out.log(Level.INFO, "updateOrDeleteServiceOrgMembers :: Updating ServiceOrgMembers Status in zsoid --> " + zsoid + ". ZUIDs --> " + zuids + " StatusToUpdate --> " + active);
                            status = IAMProxy.getInstance().getServiceOrgAPI().updateMembersStatus(orgType, zsoid, zuids, active);
                            notifyInActiveUsers(zsoid, zuids, active);
                        } else if (userRole != 0) {
                            out.log(Level.INFO, "updateOrDeleteServiceOrgMembers :: Updating ServiceOrgMembers Roles in zsoid --> " + zsoid + ". CALL TO addOrUpdateServiceOrgMember & Iterate!");
                            // Each member's role is recomputed from that member's own standing,
                            // and the returned status is the result for the last zuid only.
                            for (Long id : zuids) {
                                status = SpaceUtil.addOrUpdateServiceOrgMember(zsoid, id, userRole, userStatus);
                            }
                        }
                        break;
                    case "delete": // Delete the serviceOrgMember from ZSOID
                        out.log(Level.INFO, "updateOrDeleteServiceOrgMembers :: Deleting ServiceOrgMembers in zsoid --> " + zsoid + ". ZUIDs --> " + zuids);
                        // Bulk deletion also removes the members' cloud membership and sends one
                        // delete notice for all of them.
                        status = IAMProxy.getInstance().getServiceOrgAPI().deleteMembers(orgType, zsoid, zuids);
                        AuthIntegUtil.removeZohoCloudMember(Arrays.asList(zuids));
                        notifyDeletedUsers(zsoid, zuids);
                        break;
                }
            }
        } catch (Exception e) {
            out.log(Level.SEVERE, "updateOrDeleteServiceOrgMembers :: Exception while updating/deleting serviceOrg members. zsoid - " + zsoid + " & zuids - " + zuids + " EXCEPTION --> " + e.getMessage(), e);
        }
        return status;
    }

    /**
     * This method checks whether the emailId is invited to any workspace that
     * has a service org.
     *
     * @param email
     * @return boolean
     */
    public static boolean isServiceOrgMember(String email) throws Exception {
        // The result is true as soon as one workspace the email was invited to has a CREATOR
        // service org. A null email gives false.
        out.log(Level.INFO, "isServiceOrgMember IN :: Checking whether an emailId --> {0,e} is a ServiceOrg member!", new Object[]{email});
        if (email != null) {
            SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
            Set<Long> workSpaceList = sharedWorkSpacesFnBean.getInvitedUserWorkspaces(email);
            out.log(Level.INFO, "isServiceOrgMember :: invitedUserCassObj :: columnMap --> {0,e}", new Object[]{workSpaceList});
            Iterator<String> iterator = workSpaceList.stream().map(num -> num.toString()).collect(Collectors.toList()).iterator();
            while (iterator.hasNext()) {
                String spaceId = iterator.next();
                out.log(Level.INFO, "isServiceOrgMember :: spaceId --> " + spaceId);
                if (isServiceOrgExists(Long.parseLong(spaceId))) {
                    out.log(Level.INFO, "isServiceOrgMember :: isServiceOrgExists --> returning TRUE!");
                    return true;
                }
            }
        }
        out.log(Level.INFO, "isServiceOrgMember :: isServiceOrgExists --> returning FALSE!");
        return false;
    }

    /**
     * This method will get the analytics information.
     *
     * @param req
     * @return An analytics information.
     */
    public static String getAnalyticsInfo(HttpServletRequest req) {
        try {
            String h;
            String cookievalue = "";
            // Only the first header named Cookie (matched without case) is read. Without it the
            // value stays empty and the method returns null.
            Enumeration headers = req.getHeaderNames();
            if (headers != null) {
                while (headers.hasMoreElements()) {
                    h = (String) headers.nextElement();
                    if (h.equalsIgnoreCase("Cookie")) {
                        cookievalue = req.getHeader(h);
                        break;
                    }
                }
            }
            if (cookievalue.indexOf("__utmz") == -1) {
                return null;
            }
            // Takes the text after the first "__utmz", drops the one character after it and stops
            // at the next ";" or at the end. Example: "a=1; __utmz=abc.def; b=2" gives "abc.def".
            String[] cookiestrlist = cookievalue.split("__utmz");
            int endIndex = cookiestrlist[1].indexOf(";") != -1 ? cookiestrlist[1].indexOf(";") : cookiestrlist[1].length();
            if (cookiestrlist[1].substring(1, endIndex).trim().equals("")) {
                return null;
            }
            return cookiestrlist[1].substring(1, endIndex).trim();
        } catch (Exception e) {
            out.log(Level.SEVERE, e.getMessage(), e);
        }
        return null;
    }

    /**
     * To clear the zid or screenname
     *
     * @param zid
     */
    public static void clearCache(Long zid) {
        // Five cached entries for the id are dropped. The ZIDDetails are read before being
        // invalidated last, because their domain and screen name name two of the other entries.
        // Errors are logged, not thrown.
        try {
            if (zid != null) {
                PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();
                Long creatorUserId = pMbi.getCreatorUserIdByZid(zid);
                if (creatorUserId != null) {
                    ZIDDetails zidDetails = pMbi.getZIDDetailsByCreatorUserId(creatorUserId);
                    if (zidDetails != null) {
                        pMbi.invalidateSpaceIdForGDomain(zidDetails.getDomainName());
                        pMbi.invalidateCreatorUserIdForZid(zid);
                        pMbi.invalidateCreatorUserIdForScreenName(zidDetails.getScreenName());
                        pMbi.invalidateZCUserForCreatorUserId(creatorUserId);
                        pMbi.invalidateZidDetailsForCreatorUserId(creatorUserId);
                    }
                }
            }
        } catch (Exception ex) {
            out.log(Level.SEVERE, "Exception :: {0}, clearCache for ZID :: {1}", new Object[]{ex, zid});
        }
    }

    /**
     * Converts the given scopeId to the admin zuid of the space for migrated
     * accounts; otherwise returns the scopeId unchanged.
     *
     * @param scopeId
     * @return 		The connect scope for the scopeId.
     */
    @Deprecated
    public static String zfsToConnect(String scopeId) {
        // A non-numeric scopeId throws inside the try and the scopeId is returned unchanged.
        String toConnect = scopeId;
        if (scopeId != null) {
            try {
                PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
                // Unknown scopes return the input unchanged. Migrated accounts are answered with
                // the space's admin zuid.
                ZIDDetails loginUser = pMmbi.getZIDDetailsByCreatorUserId(pMmbi.getCreatorUserIdByZid(Long.parseLong(scopeId)));
                if (loginUser == null) {
                    return toConnect;
                }
                out.log(Level.SEVERE, "SpaceUtil :: zfsToConnect :: scopeId - " + scopeId + " && isMigratedAccount - " + loginUser.getIsMigratedAccount() + " && returnValue - " + (loginUser.getIsMigratedAccount() ? SpaceUtil.getAdminZuidForSpaceId(Long.parseLong(scopeId)) : scopeId));
                return loginUser.getIsMigratedAccount() ? String.valueOf(SpaceUtil.getAdminZuidForSpaceId(Long.parseLong(scopeId))) : scopeId;
            } catch (Exception ex) {
                out.log(Level.SEVERE, "SpaceUtil_zfsToConnect :: Exception :: " + ex.getMessage(), ex);
            }
        }
        return toConnect;
    }

    /**
     * Only a scopeId that is an IAM user's zuid is converted. For a migrated account the user's
     * own space id is returned, and in every other case the input comes back.
     */
    public static String getPaymentScope(String scopeId) {
        String toConnect = scopeId;
        if (scopeId != null) {
            try {
                CreatorUser user = CreatorIAMUtil.getUserByZuid(Long.parseLong(scopeId));
                if (user == null) {
                    out.log(Level.SEVERE, "SpaceUtil :: paymentScope :: scopeId " + scopeId + " is not equal to ZUID! (IAM User Object is NULL)");
                    return toConnect;
                } else {
                    PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
                    // A user without an own space gets a null spaceId here, which the lookup below
                    // must handle.
                    Long spaceId = getSpaceIdForAdminZuid(Long.parseLong(scopeId));
                    ZIDDetails loginUser = pMmbi.getZIDDetailsByCreatorUserId(pMmbi.getCreatorUserIdByZid(spaceId));
                    if (loginUser == null) {
                        return toConnect;
                    }
                    out.log(Level.SEVERE, "SpaceUtil :: paymentScope :: scopeId - " + scopeId + " && isMigratedAccount - " + loginUser.getIsMigratedAccount() + " && returnValue - " + (loginUser.getIsMigratedAccount() ? String.valueOf(spaceId) : scopeId));
                    return loginUser.getIsMigratedAccount() ? String.valueOf(spaceId) : scopeId;
                }
            } catch (Exception ex) {
                out.log(Level.SEVERE, "SpaceUtil_paymentScope :: Exception :: " + ex.getMessage(), ex);
            }
        }
        return toConnect;
    }

    /**
     * This is the Long form of zfsToConnect: a migrated account maps to its admin zuid, anything
     * else to itself, and errors return the input.
     */
    public static Long scopeToConnect(Long scopeId) {
        Long toConnect = scopeId;
        if (scopeId != null) {
            try {
                PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
                ZIDDetails loginUser = pMmbi.getZIDDetailsByCreatorUserId(pMmbi.getCreatorUserIdByZid(scopeId));
                if (loginUser == null) {
                    return toConnect;
                }
                out.log(Level.SEVERE, "SpaceUtil :: scopeToConnect :: scopeId - " + scopeId + " && isMigratedAccount - " + loginUser.getIsMigratedAccount() + " && returnValue - " + (loginUser.getIsMigratedAccount() ? SpaceUtil.getAdminZuidForSpaceId(scopeId) : scopeId));
                return loginUser.getIsMigratedAccount() ? SpaceUtil.getAdminZuidForSpaceId(scopeId) : scopeId;
            } catch (Exception ex) {
                out.log(Level.SEVERE, "SpaceUtil_scopeToConnect :: Exception :: " + ex.getMessage(), ex);
            }
        }
        return toConnect;
    }

    /**
     * Adds or updates the company name in Creator and also updates the OrgName in Accounts ServiceOrg.
     * @param zsoid
     * @param companyName
     * @param portalName
     * @param addressJson
     * @param websiteURL
     * @param language
     * @param mobile
     * @param phone
     * @param fax
     * @param timezone
     * @return true if operations are successful and false if operations are unsuccessful.
     */
    public static boolean addOrUpdateAccountDetails(Long zsoid, String companyName, String portalName, JSONObject addressJson, String websiteURL,
            String language, String mobile, String phone, String fax, String timezone) {
        // Only companyName is written, to the UserSettings row found by the USER_ID criteria and
        // to the CREATOR service org name. A null zsoid or any failure is logged and gives false.
        try {
            Persistence pers = AppCreatorUtil.getPersistence(zsoid.toString());
            out.log(Level.SEVERE, "SpaceUtil :: addOrUpdateAccountDetails :: zsoid - " + zsoid + " & companyName - " + companyName);
            SelectQuery comapnyNameQuery = new SelectQueryImpl(new Table("UserSettings"));
            comapnyNameQuery.addSelectColumn(new Column("UserSettings", "*"));
            comapnyNameQuery.setCriteria(new Criteria(new Column("UserSettings", "USER_ID"), -1L, 1));
            DataObject companyDetailsDobj = pers.get(comapnyNameQuery);
            Row companyRow = companyDetailsDobj.getRow("UserSettings");
            boolean flag = false;
            // When no settings row exists, one is created and added; otherwise the found row is
            // updated. Both go out in the single update call that follows.
            if (companyRow == null) {
                flag = true;
                companyRow = new Row("UserSettings");
            }
            companyRow.set("COMPANY_NAME", companyName);
            if (flag) {
                companyDetailsDobj.addRow(companyRow);
            } else {
                companyDetailsDobj.updateRow(companyRow);
            }
            pers.update(companyDetailsDobj);
            // The org name is synced only when a CREATOR service org exists for the zsoid; without
            // one the method still returns true.
            if (isServiceOrgExists(zsoid)) {
                ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
                int accountType = AccountsConstants.ServiceOrgType.CREATOR.getType();
                ServiceOrg myServiceOrg = serviceOrgApi.getServiceOrg(accountType, zsoid);
                myServiceOrg.setOrgName(companyName);
                out.log(Level.SEVERE, "SpaceUtil :: addOrUpdateAccountDetails :: Updating OrgName in Creator Service Org (Accounts)");
                serviceOrgApi.updateServiceOrgInfo(accountType, zsoid, myServiceOrg);
            }
            out.log(Level.SEVERE, "SpaceUtil :: addOrUpdateAccountDetails :: returns TRUE!");
            return true;
        } catch (Exception ex) {
            out.log(Level.SEVERE, "SpaceUtil_addOrUpdateAccountDetails :: scopeId is set NULL!", ex);
            return false;
        }
    }

    /**
     * The image at logoURL is downloaded to a temp file, uploaded to the store under the space's
     * screen name, counted against the space's file usage and saved as LOGO in UserSettings. Any
     * failure gives false.
     */
    public static boolean updateLogo(Long zsoid, String logoURL) {
        try {
            Persistence pers = AppCreatorUtil.getPersistence(zsoid.toString());
            out.log(Level.SEVERE, "SpaceUtil :: updateLogo :: zsoid - " + zsoid + " & logoURL - " + logoURL);
            File myFile = File.createTempFile("ZohoOneUpload", ".jpeg");
            URL url = new URL(logoURL);
            String protocol = url.getProtocol();
            // The scheme is checked before downloading, so only http and https are fetched.
            // Others, such as file or ftp, throw IllegalArgumentException and give false.
            if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
                throw new IllegalArgumentException("Unsupported logo URL protocol - " + protocol);
            }
            FileUtils.copyURLToFile(url, myFile);
            List<String> logoList = new ArrayList<>();
            ZohoCreatorBean bean = AppCreatorUtil.getZohoCreatorBean(zsoid.toString());
            String uploadedFileName = bean.UploadFileToStore(getScreenNameFromZid(zsoid), myFile, "ZohoOneUpload.jpeg");
            FileUtils.deleteQuietly(myFile);
            out.log(Level.SEVERE, "SpaceUtil :: updateLogo :: uploadedFileName - " + uploadedFileName);
            logoList.add("/" + uploadedFileName);
            List<String> list = new ArrayList<>(1);
            list.add(logoList.get(0));
            // The file count is raised by the size of the single uploaded path ("/" plus the
            // stored name), which is measured for the space's admin zuid.
            BusinessUtil.increaseFileCountForProducation(zsoid.toString(), BusinessUtil.getFileSize(list, getAdminZuidForSpaceId(zsoid).toString(), zsoid), true);
            SelectQuery userSettingsQuery = new SelectQueryImpl(new Table("UserSettings"));
            userSettingsQuery.addSelectColumn(new Column("UserSettings", "*"));
            userSettingsQuery.setCriteria(new Criteria(new Column("UserSettings", "USER_ID"), "-1", 1));
            DataObject userSettingsdobj = pers.get(userSettingsQuery);
            Row logoRow = userSettingsdobj.getRow("UserSettings");
            boolean flag = false;
            // A new settings row also gets IMAGE_URL set to CREATORURL. An existing row keeps its
            // IMAGE_URL and only LOGO changes.
            if (logoRow == null) {
                flag = true;
                logoRow = new Row("UserSettings");
                logoRow.set("IMAGE_URL", DataModelConstants.CREATORURL);
            }
            logoRow.set("LOGO", uploadedFileName);
            if (flag) {
                userSettingsdobj.addRow(logoRow);
                out.log(Level.SEVERE, "SpaceUtil :: updateLogo :: Creating new row to add Logo - " + uploadedFileName);
            } else {
                userSettingsdobj.updateRow(logoRow);
                out.log(Level.SEVERE, "SpaceUtil :: updateLogo :: Updating existing Logo with - " + uploadedFileName);
            }
            pers.update(userSettingsdobj);
            out.log(Level.SEVERE, "SpaceUtil :: updateLogo :: returns TRUE!");
            return true;
        } catch (Exception ex) {
            out.log(Level.SEVERE, "SpaceUtil_updateLogo :: scopeId is set NULL!", ex);
            return false;
        }
    }

    /**
     * <p>
     * To remove spaceids marked for deletion
     *
     * @param scope
     * @throws java.lang.Exception
     */
    public static void removeMarkedForDeleted(Long scope) throws java.lang.Exception {
        // Nothing is written unless the scope's ZIDDetails carry the deletion mark. The reset
        // targets the Spaceids row named by getSpaceIdCreatorUserId.
        Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(scope);
        if (creatorUserId != null) {
            ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserId(creatorUserId);
            if (zidDetails != null && zidDetails.getIsMarkedForDeleted()) {
                UpdateQuery updateQuery = new UpdateQueryImpl("Spaceids");
                // The row is cleared of the mark and set active with the current epoch
                // milliseconds, and then the scope's caches are dropped.
                updateQuery.setCriteria(new Criteria(new Column("Spaceids", "CREATOR_USER_ID"), zidDetails.getSpaceIdCreatorUserId(), QueryConstants.EQUAL));
                updateQuery.setUpdateColumn("IS_MARKED_FOR_DELETED", false);
                updateQuery.setUpdateColumn("ACCESS_STATUS", SPACE_ACTIVE);
                updateQuery.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
                AppCreatorUtil.getPersistence("public").update(updateQuery);
                clearCache(scope);
            }
        }
    }

    /**
     * An unknown zid gives 0, which matches no account type constant. A known zid without details
     * or type throws.
     */
    public static int getSpaceType(Long spaceId) throws Exception {
        PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
        Long creatorUserId = pmmb.getCreatorUserIdByZid(spaceId);
        if (creatorUserId != null) {
            ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserId(creatorUserId);
            if (zidDetails != null) {
                Integer type = zidDetails.getType();
                if (type == null) {
                    throw new Exception("Invalid Space ID. Rows not found");
                }
                return type;
            } else {
                throw new Exception("Invalid Space ID. Rows not found");
            }
        } else {
            return 0;
        }
    }

    /**
     * The workspace (space) type of the given space id, as getSpaceType gives it; lookup failures
     * other than DataAccessException are rethrown unchecked.
     */
    public static int getWorkspaceType(Long spaceId) throws DataAccessException {
        // DataAccessException and unchecked exceptions pass through as they are, and any other
        // checked exception is wrapped in IllegalStateException.
        try {
            return getSpaceType(spaceId);
        } catch (DataAccessException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whether zuid created the CREATOR service org zsoid. Zero and the reserved ids -100 to -103
     * are never owners; an IAM failure is logged and answers false.
     */
    public static boolean isServiceOrgOwner(Long zsoid, Long zuid) {
        if ((zuid == 0L) || (zuid == -100L) || (zuid == -101L) || (zuid == -102L) || (zuid == -103L)) {
            return false;
        }
        try {
            ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
            ServiceOrg currentServiceOrg = serviceOrgApi.getServiceOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid.longValue());
            // Ownership means the org's creator equals the zuid. A missing org gives false.
            return currentServiceOrg != null && zuid.equals(currentServiceOrg.getCreatedBy());
        } catch (Exception e) {
            out.log(Level.SEVERE, "isServiceOrgOwner :: Exception while checking isServiceOrgOwner for zsoid " + zsoid + ". zuid - " + zuid, e);
        }
        return false;
    }

    /**
     * The no-argument forms check the space of the current request, as
     * AppCreatorUtil.getZohoSpaceId gives it.
     */
    public static boolean isConnectAccount() throws Exception {
        return isConnectAccount(AppCreatorUtil.getZohoSpaceId());
    }

    public static boolean isConnectAccount(Long spaceId) throws Exception {
        return (getSpaceType(spaceId) == CONNECT_HIDDEN_ACCOUNT);
    }

    public static boolean isCampusAccount() throws Exception {
        return isCampusAccount(AppCreatorUtil.getZohoSpaceId());
    }

    public static boolean isCampusAccount(Long spaceId) throws Exception {
        return (getSpaceType(spaceId) == Workspace.AccountType.CAMPUS.getIntValue());
    }

    /**
     * The org is closed only when a CREATOR org exists for the id; otherwise the result is false.
     */
    public static boolean closeServiceOrg(Long spaceId) throws Exception {
        boolean isUpdated = false;
        if (isServiceOrgExists(spaceId)) {
            ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
            isUpdated = serviceOrgApi.closeServiceOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId);
        }
        return isUpdated;
    }

    /**
     * The result can be true only when the logged-in user owns the space of the current request
     * and that space is closed by the isClosedAccount rule.
     */
    public static boolean isMarkedForDeleted() {
        try {
            PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
            Long zuid = AppCreatorUtil.getLoginUserZuid() != null ? Long.valueOf(AppCreatorUtil.getLoginUserZuid()) : null;
            Long creatorUserId = pmmb.getCreatorUserIdByZid(zuid);
            ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserId(creatorUserId);
            if (zidDetails == null || zidDetails.getSpaceIdCreatorUserId() == null) {
                return false;
            }
            ZIDDetails spaceIdDetails = pmmb.getZIDDetailsByCreatorUserId(zidDetails.getSpaceIdCreatorUserId());
            // Owning another space than the current one gives false, even if that other space is
            // closed.
            if (spaceIdDetails == null || !spaceIdDetails.getZid().equals(AppCreatorUtil.getZohoSpaceId())) {
                return false;
            }
            Integer accessStatus = spaceIdDetails.getAccessStatus();
            // For example, status 5 gives true, while 1, 6, 7 and null give false.
            return accessStatus != null ? (accessStatus != SPACE_ACTIVE && accessStatus != DELETION_INITIATED && accessStatus != SKIPPED_FROM_DELETION) : false;
        } catch (Exception e) {
            out.log(Level.SEVERE, "SpaceUtil_isMarkedForDelete", e);
        }
        return false;
    }

	/**
	 * This method will check whether deletion has been initiated for the current space id.
	 * @return {@code true} if deletion has been initiated for the current space id.
	 * */ 
	public static boolean isDeletionInitiated() {
        // Returns true only when the current space's access status equals DELETION_INITIATED; a
        // missing current space gives false.
        var spaceId = AppCreatorUtil.getZohoSpaceId();
		if (Objects.nonNull(spaceId)) {
			var publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl.getInstance();
 			try {
				var creatorUserId = publicUserMetaManagerBean.getCreatorUserIdByZid(spaceId);
				if (!Objects.nonNull(creatorUserId))	
					return false;
 				var zidDetails = publicUserMetaManagerBean.getZIDDetailsByCreatorUserId(creatorUserId);
				if (!Objects.nonNull(zidDetails) || !Objects.equals(zidDetails.getAccessStatus(), DELETION_INITIATED)) 
					return false;
 				return true;
			} catch (DataAccessException exception) {
				out.log(Level.SEVERE, "[ACCOUNT DELETION] : isDeletionInitiated - exception occurred for workspaceId :: {0}, {1}", new Object[]{spaceId, exception});
				// A database failure is rethrown unchecked instead of being read as false.
				throw new RuntimeException(exception.getMessage(), exception);
			}
		}
		return false;
    }
	
	/**
	 * This method will verify whether the scopeId is space id and its associated ZIDDetails#accessStatus is equals to DELETION_INITIATED.
	 * 
	 * @param scopeId - the space id / domain name for which user request is initiated.
	 * @return {@code true} if the scopeId #equals space id and its #ZIDDetails accessStatus equals DELETION_INITIATED. Otherwise {@code false}
	 * */
	public static Boolean isDeletionInitiated(Long scopeId) {
		try {
			 var  pummb = PublicUserMetaManagerBeanImpl.getInstance();
			var creatorUserId = pummb.getCreatorUserIdByZid(scopeId);
			if (creatorUserId != null) {
				var zidDetails = pummb.getZIDDetailsByCreatorUserId(creatorUserId);
				if (zidDetails != null) {
					var accessStatus = zidDetails.getAccessStatus();
					// The id must belong to a space as well as carry DELETION_INITIATED. Any
					// failure gives false.
					if (accessStatus != null && zidDetails.isSpaceId() && accessStatus.equals(DELETION_INITIATED))
						return Boolean.TRUE;
				}
			}
		} catch (Exception exception) {
			out.log(Level.SEVERE, "[ACCOUNT DELETION] - isDeletionInitiated - EXCEPTION :: {0}", exception);
		} 
		return Boolean.FALSE;
	}
		
    /**
     * The rule is the same as isMarkedForDeleted, but for any given space and without checking the
     * logged-in user. Missing details give false.
     */
    public static boolean isClosedAccount(Long spaceId) {
        try {
            PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
            Long spaceIdcreatorUserId = pmmb.getCreatorUserIdByZid(spaceId);
            ZIDDetails spaceIdDetails = pmmb.getZIDDetailsByCreatorUserId(spaceIdcreatorUserId);
            if (spaceIdDetails == null) {
                return false;
            }
            Integer accessStatus = spaceIdDetails.getAccessStatus();
            return accessStatus != null ? (accessStatus != SPACE_ACTIVE && accessStatus != DELETION_INITIATED && accessStatus != SKIPPED_FROM_DELETION) : false;
        } catch (Exception e) {
            out.log(Level.SEVERE, "SpaceUtil_isMarkedForDelete", e);
        }
        return false;
    }

    /**
     * Unlike isClosedAccount, a space without details counts as deleted. A null spaceId fails the
     * precondition inside the try and gives false.
     */
    public static boolean isClosedOrDeletedAccount(Long spaceId) {
        try {
            Preconditions.checkNotNull(spaceId);
            PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
            Long spaceIdcreatorUserId = pmmb.getCreatorUserIdByZid(spaceId);
            ZIDDetails spaceIdDetails = pmmb.getZIDDetailsByCreatorUserId(spaceIdcreatorUserId);
            if (spaceIdDetails == null) {
                return Boolean.TRUE;
            }
            Integer accessStatus = spaceIdDetails.getAccessStatus();
            return accessStatus != null ? (accessStatus != SPACE_ACTIVE && accessStatus != DELETION_INITIATED && accessStatus != SKIPPED_FROM_DELETION) : false;
        } catch (Exception e) {
            out.log(Level.SEVERE, "SpaceUtil_isMarkedForDelete", e);
        }
        return false;
    }

    public static boolean isWorkAppAccount() {
        return isWorkAppAccount(null);
    }

    /**
     * A null spaceId reads the plan of the current space. Failures give false.
     */
    public static boolean isWorkAppAccount(Long spaceId) {
        try {
            UpdatePlanBean updBean = spaceId == null ? UpdatePlanImpl.getInstance() : UpdatePlanImpl.getInstance(spaceId.toString());
            return updBean.isWorkAppEdition();
        } catch (Exception e) {
            out.log(Level.SEVERE, "Exception :: SpaceUtil_isWorkAppAccount - ", e);
        }
        return false;
    }

    /**
     * Redirection needs the default workspace to be a work app, and it must be the only workspace
     * the user belongs to.
     */
    public static boolean isWorkAppRedirectionAllowed(Long spaceId, Long zuid) {
        try {
            Long defaultWorkSpace = SpaceUtil.getDefaultWorkspace(zuid);
            SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
            Set<Long> spaceIds = sharedWorkSpacesFnBean.getWorkspacesForUser(zuid);
            if (!isWorkAppAccount(defaultWorkSpace) || spaceIds.size() != 1 || !spaceIds.contains(defaultWorkSpace)) {
                return false;
            }
            // Without a spaceId, a user whose own space differs from the default is refused. With
            // one, it must equal the default.
            if (spaceId == null) {
                Long ownSpace = getSpaceIdForAdminZuid(zuid);
                if (ownSpace != null && !ownSpace.equals(defaultWorkSpace)) {
                    return false;
                }
            } else if (!spaceId.equals(defaultWorkSpace)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            out.log(Level.SEVERE, "isWorkAppRedirectionAllowed", e);
        }
        return false;
    }

    /**
     * Says whether a space is a C6 account: on dev setups only the signup property counts, cloud
     * CREATOR_ACCOUNT spaces are judged from their ZohoOneOrg, and other spaces use the stored
     * version.
     */
    public static boolean isC6Account(Long spaceId) throws Exception {
        if(DataModelConstants.ZC_SETUPNAME.equals("dev")){
            return SignupUtil.isC6SignupPropertyEnabled(spaceId);
        }
        PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
        Long spaceIdCreatorUserId = pmmb.getCreatorUserIdByZid(spaceId);
        if(spaceIdCreatorUserId != null){
            ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);
            if (Objects.nonNull(zidDetails) && Objects.nonNull(zidDetails.getType())) {
                // With no ZohoOneOrg, or another account type, the cloud result is false even if
                // the stored version is 6.
                if (zidDetails.getType() == CREATOR_ACCOUNT
                        && !ZohoCreatorUtil.IS_ONPREMISE) {
                    ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId);
                    out.log(Level.INFO, "isC6Account {0}", zoOrg);
                    if (zoOrg != null) {
                        out.log(Level.INFO, "isC6Account Account Type {0}", zoOrg.getAccountType());
                        // CREATORPLUS accounts need a property named creator_version with value
                        // "c6". A property missing either key throws JSONException.
                        if (zoOrg.getAccountType() != null && zoOrg.getAccountType().equals("CREATORPLUS")) {
                            JSONArray propertiesArray = (JSONArray) zoOrg.getProperty("properties");
                            out.log(Level.INFO, "isC6Account Account Type Properties {0}", propertiesArray);
                            if (propertiesArray != null) {
                                for (int i = 0; i < propertiesArray.length(); i++) {
                                    JSONObject propertyJSON = propertiesArray.getJSONObject(i);
                                    if (propertyJSON.getString("prop_name").equals("creator_version") && propertyJSON.getString("prop_value").equals("c6")) {
                                        return true;
                                    }
                                }
                            }
                        } else if (zoOrg.getAccountType() != null && zoOrg.getAccountType().equals("ZOHOONE")) {
                            return SignupUtil.isC6SignupPropertyEnabled(spaceId);
                        }
                    }
                    return false;
                }
                // Reached for other account types or on premise: the space is C6 when its stored
                // version is 6.
                return zidDetails.getVersion() == SpaceUtil.Version.CREATOR_6.getVersionNumber();
            }
        }
        return false;
    }
    
    public static CreatorOrg getCurrentOrgFromCache(Long spaceId) throws Exception {
        return PublicUserMetaManagerBeanImpl.getInstance().getCurrentOrg(spaceId);
    }

    /**
     * Checks the space of the current request. Any failure is logged and gives false.
     */
    public static boolean isC6Account() {
        try {
            Long spaceId = AppCreatorUtil.getZohoSpaceId();
            return isC6Account(spaceId);
        } catch (Exception e) {
            out.log(Level.SEVERE, "isC6Account", e);
        }
        return false;
    }

    /**
     * The ZohoOneOrg must exist, have an account type and report isZohoOne, and the space must
     * have the C6 signup property.
     */
    public static boolean isZohoOneAssociatedC6Account(Long spaceId) throws Exception {
        ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId);
        out.log(Level.SEVERE, "isZohoOneAssociatedC6Account {0}", zoOrg);
        return zoOrg != null && zoOrg.getAccountType() != null && zoOrg.isZohoOne() && SignupUtil.isC6SignupPropertyEnabled(spaceId);
    }

    /**
     * Unlike isZohoOneAssociatedC6Account, this compares the account type text with "ZOHOONE" and
     * ignores the version.
     */
    public static boolean isZohoOneAssociatedAccount(long spaceId) throws Exception {
        ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId);
        return zoOrg != null && zoOrg.getAccountType() != null && zoOrg.getAccountType().equals("ZOHOONE");
    }

    /**
     * Either link is enough: a ZohoOneOrg or a directory account, both looked up with
     * OrgType.CREATOR.
     */
    public static boolean isBundleAssociatedAccount(long workSpaceId) throws Exception {
        ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.OrgType.CREATOR.getType(), workSpaceId);
        ZohoOneOrg directoryAccount = ZohoDirectoryUtil.getDirectoryAccount(AccountsConstants.OrgType.CREATOR.getType(), workSpaceId);
        return zoOrg != null || directoryAccount != null;
    }


    /**
     * The result is true only for a current space owned by the logged-in user whose access status
     * is exactly 5.
     */
    public static boolean isAccountMarkedInactiveForCleanup() {
        try {
            PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
            Long zuid = AppCreatorUtil.getLoginUserZuid() != null ? Long.valueOf(AppCreatorUtil.getLoginUserZuid()) : null;
            Long creatorUserId = pmmb.getCreatorUserIdByZid(zuid);
            ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserId(creatorUserId);
            if (zidDetails == null || zidDetails.getSpaceIdCreatorUserId() == null) {
                return false;
            }
            ZIDDetails spaceIdDetails = pmmb.getZIDDetailsByCreatorUserId(zidDetails.getSpaceIdCreatorUserId());
            if (spaceIdDetails == null || !spaceIdDetails.getZid().equals(AppCreatorUtil.getZohoSpaceId())) {
                return false;
            }
            return spaceIdDetails.getAccessStatus() != null ? (spaceIdDetails.getAccessStatus() == INACTIVE_MARKED_FOR_DELETED) : false;
        } catch (Exception e) {
            out.log(Level.SEVERE, "SpaceUtil INACTIVE_MARKED_FOR_DELETED", e);
        }
        return false;
    }

    /**
     * The IAM user found by the primary email must carry the same zuid. The user must also own no
     * space and have no default workspace.
     */
    public static boolean isEligibleToCreateNewAccount(CreatorUser user) throws Exception {
        CreatorUser cUser = CreatorIAMUtil.getUserByEmailId(user.getPrimaryEmail());
        if ((cUser == null) || (cUser.getZuid() != user.getZuid())) {
            return false;
        }
        Long zuid = user.getZuid();
        PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
        Long creatorUserId = pmmb.getCreatorUserIdByZid(zuid);
        ZIDDetails zidDetails = null;
        if (creatorUserId != null) {
            zidDetails = pmmb.getZIDDetailsByCreatorUserId(creatorUserId);
        }
        return ((zidDetails == null) || (zidDetails.getSpaceIdCreatorUserId() == null)) && getDefaultWorkspace(zuid) == null;
    }

    /**
     * This method will verify whether user is eligible for sign up or not and this is 
     * verified by using below condition 
     * User should not be having any workspace as an admin and not be part of any other workspace.
     * 
     * @param creatorUser CreatorUser object
     * @return {@code true} if user is eligible for sign up
     * @throws Exception
     */
    public static boolean isEligibleToSignup(CreatorUser creatorUser) throws Exception {
        Preconditions.checkNotNull(creatorUser);
        boolean hasOwnWorkspace = hasOwnWorkspace(creatorUser);
        return !hasOwnWorkspace && !isUserSharedWithWorkspace(creatorUser);
    }
    
    /**
     * Ownership is read from the space link on the user's ZIDDetails. An unknown zuid gives false.
     */
    public static boolean hasOwnWorkspace(CreatorUser creatorUser) throws Exception{
        Preconditions.checkNotNull(creatorUser);
        PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
        Long creatorUserId = pmmb.getCreatorUserIdByZid(creatorUser.getZuid());
        ZIDDetails zidDetails = null;
        if (creatorUserId != null) {
            zidDetails = pmmb.getZIDDetailsByCreatorUserId(creatorUserId);
        }
        boolean hasOwnWorkspace = (zidDetails != null) && (zidDetails.getSpaceIdCreatorUserId() != null);
        return hasOwnWorkspace;
    }
    
    /**
     * Either current membership in a workspace or a pending invitation to the primary email counts
     * as shared.
     */
    public static boolean isUserSharedWithWorkspace(CreatorUser creatorUser) throws Exception{
        SharedWorkspacesFnBean sharedWorkspacesFnBean = SharedWorkspacesFnBean.getInstance();
        Boolean isUserSharedWithAnyWorkspace = !sharedWorkspacesFnBean.getWorkspacesForUser(creatorUser.getZuid()).isEmpty() || !sharedWorkspacesFnBean.getInvitedUserWorkspaces(creatorUser.getPrimaryEmail()).isEmpty();
        return isUserSharedWithAnyWorkspace;
    }
    /**
     * The version is written to the space's Spaceids row and the caches are cleared so that
     * isVersion6 and isC6Account read the new value. An unknown space throws
     * InvalidSpaceIdException.
     */
    public static void updateCreatorVersion(Version version, Long spaceId) throws Exception
    {
    	UpdateQuery versionUpdateQuery;
    	Criteria creatorUserIdCriteria;
    	PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
    	Long creatorUserId = pmmb.getCreatorUserIdByZid(spaceId);
    	if(creatorUserId != null)	
    	{
    		versionUpdateQuery = new UpdateQueryImpl("Spaceids");
    		versionUpdateQuery.setUpdateColumn("VERSION", version.getVersionNumber());
    		creatorUserIdCriteria = ZCCriteria.get(Column.getColumn("Spaceids", "CREATOR_USER_ID"), creatorUserId, 0);		
    		versionUpdateQuery.setCriteria(creatorUserIdCriteria);		
    		PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(versionUpdateQuery);
    		clearCache(spaceId);
    	}
    	else
    	{
    		throw new InvalidSpaceIdException(spaceId);
    	}
    }
    
    /**
     * Only on-premise setups whose plan allows at least one developer qualify. Failures give
     * false.
     */
    public static boolean isOnPremiseDeveloperFeatureEnabled(){
        try{
            return ZohoCreatorUtil.IS_ONPREMISE && (int) ZCPlanMeta.getInstance().getMaxLimit(Limit.DEVELOPERS) > 0;
        }
        catch(Exception e){
            out.log(Level.SEVERE, "SpaceUtil Exception in  On Prem Developer Plan Check", e);
            return false;
        }
    }

    /**
     * Only GET requests qualify. getRequestURI excludes the query string, so "/webapps?x=1" still
     * matches its pattern.
     */
    public static boolean isSpaceUnreservedURL(HttpServletRequest request){
        String normalizedRequestURI = request.getRequestURI();
        if (request.getMethod().equals("GET")) {
            for (Pattern pattern : SPACE_UNRESERVED_URL_PATTERNS) {
                if (pattern.matcher(normalizedRequestURI).matches()) {
                    // A webapps request with filter_apps qualifies only when the value is
                    // "galleryApps"; other values give false because no other pattern matches that
                    // path.
                    if (normalizedRequestURI.endsWith("/webapps") && request.getParameter("filter_apps") != null) {
                        String filterAppsParamValue = request.getParameter("filter_apps");
                        if(filterAppsParamValue.equals("galleryApps")){
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Returns the org id of the space's ZohoOneOrg, or null when there is none.
     */
    public static Long getBundleOrgId(Long spaceId) throws Exception {
        ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId);
        return zoOrg != null ? zoOrg.getOrgId() : null;
    }

    /**
     * The lookup is limited to the current ZC account id as well as the screen name id.
     */
    public static String getScreenNameByScreenNameId(Long screenNameId) throws Exception {
        Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
        SelectQuery query = new SelectQueryImpl(new Table("Creator_ScreenNames"));
        query.addSelectColumn(new Column("Creator_ScreenNames", "SCREEN_NAME_ID"));
        query.addSelectColumn(new Column("Creator_ScreenNames", "SCREEN_NAME"));
        Criteria criteria = ZCCriteria.get(new Column("Creator_ScreenNames", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("Creator_ScreenNames", "SCREEN_NAME_ID"), screenNameId, 0));
        query.setCriteria(criteria);
        DataObject dataObject = PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().get(query);
        Row row = dataObject.getFirstRow("Creator_ScreenNames");
        return (String) row.getString("SCREEN_NAME");
    }
    /**
     * An unknown id or one that does not belong to a space throws "Invalid Space ID". Otherwise
     * the result is whether the stored version is 6.
     */
    public static Boolean isVersion6(Long spaceId) throws Exception{
        PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
        Long spaceIdCreatorUserId = pmmb.getCreatorUserIdByZid(spaceId);
        if(spaceIdCreatorUserId != null){
            ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);
            if(zidDetails.isSpaceId())
                return (zidDetails.getVersion() == Version.CREATOR_6.getVersionNumber());
            else
                throw new Exception("Invalid Space ID");
        }
        throw new Exception("Invalid Space ID");
    }

    /**
     * Returns false when no current space is set; otherwise it returns the flag on the space's
     * ZCUsers.
     */
    public static boolean isServiceCreatorClientAccount() throws Exception {
        boolean isCreatorServiceAccount = false;
        PublicUserMetaManagerBean pMMb = PublicUserMetaManagerBeanImpl.getInstance();
        Long spaceId = AppCreatorUtil.getZohoSpaceId();
        if(spaceId != null)
        {
            ZCUsers curUser = pMMb.getZCUsersBySpaceId(spaceId);
            isCreatorServiceAccount = curUser.isServiceCreatorClientAccount();
        }
        return isCreatorServiceAccount;
    }
    /**
     * Nothing is written when the zuid already has a creator user id, so repeated calls are
     * harmless.
     */
    public static void insertUserInPublicDB(CreatorUser user) throws DataAccessException, IllegalStateException, ResourceException, ZCLSQLException {
        DataObject dataObject = new WritableDataObject();
        PublicUserMetaManagerBean publicMetaBean = PublicUserMetaManagerBeanImpl.getInstance();
        Long zcAccountID = publicMetaBean.getZCAccountID();
        if (publicMetaBean.getCreatorUserIdByZid(user.getZuid()) == null) {
            String screenName = CreatorIAMUtil.generateUserName(user, true);
            Row creatorScreenNameRow = new Row("Creator_ScreenNames");
            creatorScreenNameRow.set("SCREEN_NAME", screenName);
            creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcAccountID);
            dataObject.addRow(creatorScreenNameRow);
            Row zuidRow = new Row("Creator_Zids");
            zuidRow.set("ZID", user.getZuid());
            // Each later row takes its key column from the row before it, and all three rows are
            // added with one add call.
            zuidRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
            zuidRow.set("ZC_ACCOUNT_ID", zcAccountID);
            dataObject.addRow(zuidRow);
            Row r = (new Row("Zuids"));
            r.set("CREATOR_USER_ID", zuidRow.get("CREATOR_USER_ID"));
            dataObject.addRow(r);
            PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().add(dataObject);
            // The zuid's cached creator user id is dropped so the next lookup finds the new rows.
            publicMetaBean.invalidateCreatorUserIdForZid(user.getZuid());
        }
    }

    /**
     * Reads the extension-developer flag from the ZCUsers found by screen name.
     */
    public static boolean isCreatorPlatformExtensionAccount(String spaceName) throws Exception {
        PublicUserMetaManagerBean pMMb = PublicUserMetaManagerBeanImpl.getInstance();
        ZCUsers user = pMMb.getZCUsersByScreenName(spaceName);
        return user.isCreatorExtensionDeveloperAccount();
    }

    /**
     * Configures a default workspace for a user who has none. The workspace id
     * given in the "zc_workspace_id" request attribute is tried first, then the
     * user's own workspace, then the workspaces shared with the user; the first
     * valid one is stored as the default workspace.
     *
     * @param loginUser CreatorUser
     * @param request HttpServletRequest
     * @return the configured workspace id, or {@code null} if none was configured
     * @throws Exception
     */
    public static Long configureDefaultWorkspaceFromSharedWorkspaces(CreatorUser loginUser, HttpServletRequest request) throws Exception {
        PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
        SharedWorkspacesFnBean sharedWorkspacesBean = SharedWorkspacesFnBean.getInstance();
        // The attribute is read through String.valueOf, so any value whose text is numeric works.
        // Non-numeric text throws NumberFormatException.
        Long workspaceId = Objects.isNull(request.getAttribute("zc_workspace_id")) ? null : Long.valueOf(Long.parseLong(String.valueOf(request.getAttribute("zc_workspace_id"))));
        // Users who already have a default workspace, and a null user, get null without any
        // change.
        if (Objects.nonNull(loginUser) && Objects.isNull(publicUserHelper.getDefaultWorkspace(loginUser.getZuid()))) {
            long zuid = loginUser.getZuid();
            if (checkAndConfigureDefaultWorkspaceIfValid(zuid, workspaceId)) {
                return workspaceId;
            }
            Long ownWorkSpaceId = publicUserHelper.getOwnWorkspaceId(zuid);
            if (checkAndConfigureDefaultWorkspaceIfValid(zuid, ownWorkSpaceId)) {
                return ownWorkSpaceId;
            }
            Set<Long> sharedWorkSpaceList = sharedWorkspacesBean.getWorkspacesForUser(zuid);
            // Shared workspaces are tried in the set's iteration order, and the first valid one
            // becomes the default.
            for (Long sharedWorkSpaceId : sharedWorkSpaceList) {
                if (checkAndConfigureDefaultWorkspaceIfValid(zuid, sharedWorkSpaceId)) {
                    return sharedWorkSpaceId;
                }
            }
        }
        return null;
    }

    /**
     * A workspace is valid when it exists, is of the CREATOR type and is active, and the user is
     * active and has accepted the invitation there.
     */
    private static boolean checkAndConfigureDefaultWorkspaceIfValid(Long zuid, Long workspaceId) throws Exception {
        PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
        if (Objects.nonNull(workspaceId)) {
            boolean isCreatorTypeAccount = publicUserHelper.getAccountType(workspaceId).equals(Workspace.AccountType.CREATOR);
            boolean isWorkspaceActive = publicUserHelper.isWorksSpaceActive(workspaceId);
            if (isCreatorTypeAccount && isWorkspaceActive) {
                // The user check runs through a MangoBean biter for the workspace id.
                // insertDefaultWorkspace then checks again that no default exists and that the
                // space type is CREATOR_ACCOUNT.
                if ((boolean) MangoBean.newBiter(String.valueOf(workspaceId)).bite(LuckyLambdas.rethrow(() -> isUserActiveAndAccepted(zuid)))) {
                    String screenName = getScreenNameFromZid(workspaceId);
                    insertDefaultWorkspace(zuid, screenName);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The zuid is resolved to a user id in ZCAccountUsers. A user with no id or no user entity
     * gives false.
     */
    private static boolean isUserActiveAndAccepted(long zuid) throws Exception {
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        Long userId = zcAccountUsers.getUserIdFromZuid(zuid);
        MyUsers myUsers = Objects.nonNull(userId) ? zcAccountUsers.getMyUserEntity(userId) : null;
        if (Objects.nonNull(myUsers)) {
            // Both the confirmation status and the activity status must match exactly. An invited
            // but unaccepted user, or a deactivated one, gives false.
            boolean isUserConfirmed = myUsers.getConfirmationStatus().equals(User.InvitationStatus.ACCEPTED.getValue());
            boolean isUserActive = myUsers.getStatus().equals(User.ActivityStatus.ACTIVE.getValue());
            if (isUserActive && isUserConfirmed) {
                return true;
            }
        }
        return false;
    }
}
