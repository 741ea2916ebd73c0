package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.sharing.SharedApplicationsApi;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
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
import com.zoho.accounts.AccountsConstants.ServiceOrgType;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.applicationdetails.ApplicationDetailsApi;
import com.zoho.creator.authorization.exception.InvalidSpaceIdException;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthIntegUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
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
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.io.File;
import java.net.URL;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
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
import java.util.regex.Matcher;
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
 *
 * This class provides the utility methods for Space related operations
 */
public class SpaceUtil {

    /**
     * Shared by every static method; many methods log routine traces at SEVERE, so lowering the
     * level filter hides most of this class's output.
     */
    private static Logger out = Logger.getLogger(SpaceUtil.class.getName());

    public static final String PLAN = "Plan";
    public static final String EMAIL = "Email";
    public static final String GAPPS_USER = "GappsUser";
    /**
     * This String represents space name
     */
    public static final String SPACE_NAME = "SpaceName";
    /**
     * This String represents company name
     */
    public static final String COMPANY_NAME = "CompanyName";
    /**
     * This String represents space ID
     */
    public static final String SPACE_ID = "SpaceId";
    /**
     * This String represents the Profile ID
     */
    public static final String PROFILE_ID = "ProfileId";
    /**
     * This String represents the Next Payment Date
     */
    public static final String NEXT_PAY_DATE = "nextPayDate";
    /**
     * This String represents Trial End date
     */
    public static final String TRAIL_END_DATE = "TrailEndDate";
    /**
     * This String represents the Signup date
     */
    public static final String SIGNUP_DATE = "SignupDate";
    /**
     * This String represents the leadsource
     */
    public static final String LEADSOURCE = "leadSource";
    /**
     * This String represents the marketing leadsource
     */
    public static final String MARKETINGLEADSOURCE = "marketingleadSource";
    /**
     * This String represents the Addon details
     */
    public static final String ADDONDETAILS = "addondetails";
    /**
     * This String represents the Addon keys vs store addon id
     */
    public static final String ADDON_KEY_VS_STORE_ADDON_ID = "addonkeyVsstoreaddonid";
    /**
     * This String represents the License details
     */
    public static final String LICENSEDETAILS = "licensedetails";
    
    /**
     * This String represents the last paid date
     */
    public static final String LAST_PAY_DATE = "lastpaydate";
    /**
     * This String represents the Plan no
     */
    public static final String PLAN_NO = "planno";
    /**
     * This String represents the status
     */
    public static final String STATUS = "status";
    /**
     * This String represents the plan period
     */
    public static final String PLANPERIOD = "planperiod";
     /**
     * This String represents the usercount
     */
    public static final String USERCOUNT = "usercount";
    public static final String MARKETING_FORM_FILLED = "is_marketing_form_filled";
    public static final String EVENT_NAME = "event_name";
    public static final String SHARED_BY_KEY = "sharedBy";
    /**
     * Sentinel zid for the public user who has no space; getDefaultWorkspace(String) maps the name
     * "Public" onto this value before parsing, and isNoSpaceUser compares against the same
     * literal.
     */
    public static final String NO_SPACE_USER = "-100";
    public static final String NO_SPACE_USER_NAME = "Public";

    /**
     * Anchored, so the whole screen name may contain only lowercase letters, digits, underscore
     * and dot; "ab.c_1" matches while "Ab" does not, and the minimum length below is a separate
     * rule this pattern does not check.
     */
    public static final String SCREENNAME_REGEX = "^[a-z0-9_.]+$";
    public static final int SCREENNAME_MIN_LENGTH = 6;

    /**
     * The literal is the receiver of equals, so a null sharedBy returns false instead of throwing.
     */
    public static Boolean isNoSpaceUser(String sharedBy) {
        return "-100".equals(sharedBy);
    }

    /**
     * Reservation codes come from the Workspace enum; isWorkspaceCreated returns NO_SPACE whenever
     * any link in its lookup chain is missing.
     */
    @Deprecated
    public static final int NO_SPACE = Workspace.ReservationStatus.WORKSPACE_NOT_RESERVED.getIntValue();
    @Deprecated
    public static final int WORKSPACE_CREATED = Workspace.ReservationStatus.WORKSPACE_RESERVED.getIntValue();

    /**
     * Role codes below SOID_ORIGINAL_ROLE_BENCKMARK (100) are treated as local user roles that
     * addOrUpdateServiceOrgMember recomputes from ownership and moderator checks, while 101 and
     * 102 are already service-org roles mapped directly by changeUserRoleToZsoidRole.
     */
    @Deprecated
    public static final int SOID_SUPERADMIN = 2;
    @Deprecated
    public static final int SOID_ADMIN = 1;
    @Deprecated
    public static final int SOID_USER = 0;
    @Deprecated
    public static final int SOID_ORIGINAL_ROLE_BENCKMARK=100;
    @Deprecated
    public static final int SOID_MODERATOR_ROLE = 101;
    @Deprecated
    public static final int SOID_ADMIN_ROLE = 102;

    /**
     * Public, static and mutable, so any contents are shared by every thread and every caller;
     * concurrent writers need their own coordination because ArrayList is not synchronized.
     */
    public static final List<String> REDIRECT_URLS = new ArrayList<>();
    public static final List<String> SPACE_CREATION_URI = new ArrayList<>();
    public static final List<String> SKIP_URLS = new ArrayList<>();

    /**
     * List of Patterns to Bypass space context and redirection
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
     * Account-type codes compared against ZIDDetails.getType(); insertZuidSpaceidMapping and
     * delZuidSpaceidMapping compare against the literal 1, the same value as CREATOR_ACCOUNT.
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
    public static final int CREATOR_PLATFORM_BOOKINGS_ACCOUNT = 12;
    public static final int SERVICE_CREATOR_DEVELOPER_ACCOUNT = 13;
    public static final int CREATOR_PLATFORM_EXTENSION_ACCOUNT=14;
    public static final int CREATOR_SOLUTIONS_PAYROLL_CLIENT_ACCOUNT = 15;
    public static final int CREATOR_SOLUTIONS_PROCUREMENT_CLIENT_ACCOUNT = 16;
    public static final int CREATOR_DCM_MOCK_ACCOUNT = 17;

    public static final String BOOKINGS_CLUSTER_CATEGORY = "Platform";
    public static final String CREATOR_SOLUTIONS_CLUSTER_CATEGORY = "creatorsolutions";
    public static final String SOLUTION_CLIENTS_PLATFORM_CLUSTER_CATEGORY = "solutionclients";

    /**
     * Access-status codes stored in Spaceids.ACCESS_STATUS; the first three come from the
     * Workspace enum and 4 to 7 are literals. isMarkedForDeleted and isClosedAccount treat every
     * status except SPACE_ACTIVE, DELETION_INITIATED and SKIPPED_FROM_DELETION as closed, and
     * addOrUpdateServiceOrgMember refuses role values equal to the last three codes.
     */
    @Deprecated
    public static final int SPACE_ACTIVE = Workspace.AccessStatus.ACTIVE.getIntValue();
    @Deprecated
    public static final int IAM_DELETED = Workspace.AccessStatus.IAM_CLOSED.getIntValue();
    @Deprecated
    public static final int SUPER_ADMIN_CHANGED = Workspace.AccessStatus.SUPER_ADMIN_CHANGED.getIntValue();
    @Deprecated
    public static final int ADMIN_TOOL_ZSM_REMOVED = 4;
    @Deprecated
    public static final int INACTIVE_MARKED_FOR_DELETED = 5;
    @Deprecated
    public static final int DELETION_INITIATED = 6;
    @Deprecated
    public static final int SKIPPED_FROM_DELETION = 7;

    /**
     * Version numbers as stored in the Spaceids VERSION column; updateCreatorVersion writes
     * getVersionNumber, and isC6Account and isVersion6 compare the stored value with CREATOR_6.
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
            return this.versionNumber;
        }

        /**
         * Linear scan over the three constants; any unlisted number, such as 3 or 7, throws
         * IllegalArgumentException instead of returning null.
         */
        public static Version fromValue(int versionNumber) {
            for (Version version : values()) {
                if (version.versionNumber == versionNumber) {
                    return version;
                }
            }
            throw new IllegalArgumentException("Invalid Version");
        }
    }

    /**
     * Returns true when any of three conditions holds: a dev setup whose space passes isC6Account;
     * an on-premise install with C6 enabled; or a space whose type is one of the five listed and
     * whose version is 6. getSpaceType runs first, so a space whose row lacks a type throws and
     * lands in the catch, returning false even on an on-premise install where the second condition
     * alone would have been true; an unknown zid gives type 0, which fails only the third
     * condition.
     */
    public static boolean isStandAloneC6(Long spaceId) {
        try {
            int spaceType = getSpaceType(spaceId);
            return ( DataModelConstants.ZC_SETUPNAME.equals("dev") && isC6Account(spaceId) ) || (ZohoCreatorUtil.IS_ONPREMISE && ZohoCreatorUtil.IS_C6_ENABLED_FOR_OP) || ( (spaceType == CREATOR_DEVELOPER_ACCOUNT || spaceType == CREATOR_SOLUTIONS_PAYROLL_CLIENT_ACCOUNT || spaceType == CREATOR_SOLUTIONS_PROCUREMENT_CLIENT_ACCOUNT || spaceType == CREATOR_PLATFORM_EXTENSION_ACCOUNT || spaceType == Workspace.AccountType.CAMPUS_HIDDEN.getIntValue()) && isVersion6(spaceId) ) ;
        }
        catch (Exception e) {
            out.log(Level.SEVERE, "Exception occurred while checking isStandAloneC6 - {0}", spaceId);
        }
        return false;
    }

    /**
     * Builds the license JSON under the shared key constants; with org.json a null Timestamp or
     * String passed to put leaves that key absent, so readers must handle missing keys as well as
     * values.
     */
    public static JSONObject createLicenseObj(Timestamp lastPay, Timestamp nextPay, String profileid, int planNo, String status, String planperiod,String userCount) throws JSONException {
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

    /**
     * @param spaceId the space Id
     * @return long the admin zuid for the given Space Id
     * @throws Exception 
     */
    public static Long getAdminZuidForSpaceId(Long spaceId) throws Exception {
        PublicUserMetaManagerBean pMbi= PublicUserMetaManagerBeanImpl.getInstance();
        Long creatorUserId=pMbi.getCreatorUserIdByZid(spaceId);
        if(creatorUserId!=null){
            ZIDDetails zIDDetails=pMbi.getZIDDetailsByCreatorUserId(creatorUserId);
            if(zIDDetails!=null && zIDDetails.getZuidCreatorUserId()!=null){
                ZIDDetails adminDetails=pMbi.getZIDDetailsByCreatorUserId(zIDDetails.getZuidCreatorUserId());
                if(adminDetails!=null && adminDetails.getZid()!=null){
                    return adminDetails.getZid();
                }
            }
        }
        return null;
    }
    /**
     * @param zuid the admin zuid
     * @return long the space Id for the given admin zuid
     * @throws Exception 
     */
    public static Long getSpaceIdForAdminZuid(Long zuid) throws Exception {
        PublicUserMetaManagerBean pMbi= PublicUserMetaManagerBeanImpl.getInstance();
        Long creatorUserId=pMbi.getCreatorUserIdByZid(zuid);
        if(creatorUserId!=null){
            ZIDDetails zIDDetails=pMbi.getZIDDetailsByCreatorUserId(creatorUserId);
            if(zIDDetails!=null && zIDDetails.getSpaceIdCreatorUserId()!=null){
                ZIDDetails spaceDetails=pMbi.getZIDDetailsByCreatorUserId(zIDDetails.getSpaceIdCreatorUserId());
                if(spaceDetails!=null && spaceDetails.getZid()!=null){
                    return spaceDetails.getZid();
                }
            }
        }
        return null;
    }
    /**
     * @param zuid the user zuid
     * @param workSpaceName the workspace screen name
     * @throws Exception 
     */
    public static void insertDefaultWorkspace(Long zuid, String workSpaceName) throws Exception {
        Long defaultWorkspaceId = getDefaultWorkspace(zuid);
        out.log(Level.SEVERE,"INSERT_DEFAULT_WORKSPACE :: zuid - {0} & workSpaceName - {1} & defaultWorkspaceId - {2}", new Object[]{zuid, workSpaceName, defaultWorkspaceId});
        if (defaultWorkspaceId == null) {
            PublicUserMetaManagerBean pMmbi=PublicUserMetaManagerBeanImpl.getInstance();
            ZIDDetails zidDetails=pMmbi.getZIDDetailsByCreatorUserId(pMmbi.getCreatorUserIdByScreenName(workSpaceName));
            if (zidDetails != null && zidDetails.getType()==CREATOR_ACCOUNT) {
                DataObject dataObject = new WritableDataObject();
                Long creator_User_surrogate_Key =pMmbi.getCreatorUserIdByZid(zuid);
                Row defaultWorkspace = new Row("Default_Workspace");
                defaultWorkspace.set("ZUID_CREATOR_USER_ID", creator_User_surrogate_Key);
                // The screen name is resolved again here rather than reusing the earlier lookup;
                // both calls must return the same id for the row to point at the checked
                // workspace.
                defaultWorkspace.set("SPACE_ID_CREATOR_USER_ID",pMmbi.getCreatorUserIdByScreenName(workSpaceName));
                dataObject.addRow(defaultWorkspace);
                AppCreatorUtil.getPersistence("Public").add(dataObject);
                pMmbi.invalidateZCUserForCreatorUserId(creator_User_surrogate_Key);
                pMmbi.invalidateZidDetailsForCreatorUserId(creator_User_surrogate_Key);
            } else {
                out.log(Level.SEVERE,"ERROR_INSERT_DEFAULT_WORKSPACE");
            }
        }
    }

    /**
     * @param zuid the zuid of the user
     * @throws Exception 
     */
    public static void delDefaultWorkspace(Long zuid) throws java.lang.Exception {
        PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
        Long creatorUserId=pMmbi.getCreatorUserIdByZid(zuid);
        AppCreatorUtil.getPersistence("Public").delete(ZCCriteria.get(new Column("Default_Workspace", "ZUID_CREATOR_USER_ID"), creatorUserId,0));
        pMmbi.invalidateZCUserForCreatorUserId(creatorUserId);
        pMmbi.invalidateZidDetailsForCreatorUserId(creatorUserId);
    }

    /**
     * @param zuid the zuid of the user
     * @param screenName the screen name of the user
     * @throws Exception 
     */
    public static void updateDefaultWorkspace(Long zuid, String screenName) throws java.lang.Exception {
        PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();
        Long zuid_creatorUserId=pMbi.getCreatorUserIdByZid(zuid);
        Long spaceid_creatorUserId=pMbi.getCreatorUserIdByZid(getZidFromScreenName(screenName));
        UpdateQueryImpl query = new UpdateQueryImpl("Default_Workspace");
        query.setCriteria(new Criteria(new Column("Default_Workspace", "ZUID_CREATOR_USER_ID"), zuid_creatorUserId, QueryConstants.EQUAL));
        query.setUpdateColumn("SPACE_ID_CREATOR_USER_ID", spaceid_creatorUserId);
        AppCreatorUtil.getPersistence("Public").update(query);
        pMbi.invalidateZCUserForCreatorUserId(zuid_creatorUserId);
        pMbi.invalidateZidDetailsForCreatorUserId(zuid_creatorUserId);
    }

    /**
     * @param zuid the zuid of the user
     * @return long the default space Id
     * @throws Exception 
     */
    public static Long getDefaultWorkspace(String zuid) throws Exception{
        if (zuid.equals(NO_SPACE_USER_NAME)) {
            return getDefaultWorkspace(Long.parseLong(NO_SPACE_USER));
        }
        return getDefaultWorkspace(Long.parseLong(zuid));
    }
    /**
     * @param zuid the zuid of the user
     * @return long the default space Id
     * @throws Exception 
     */
    public static Long getDefaultWorkspace(Long zuid) throws Exception {
        PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();
        Long creatorUserId=pMbi.getCreatorUserIdByZid(zuid);
        if(creatorUserId!=null){
            ZIDDetails zIDDetails=pMbi.getZIDDetailsByCreatorUserId(creatorUserId);
            if(zIDDetails!=null && zIDDetails.getDefaultWorkspaceCreatorUserId()!=null){
                ZIDDetails defaultWorkspaceDetails=pMbi.getZIDDetailsByCreatorUserId(zIDDetails.getDefaultWorkspaceCreatorUserId());
                if(defaultWorkspaceDetails!=null && defaultWorkspaceDetails.getZid()!=null){
                    return defaultWorkspaceDetails.getZid();
                }
            }
        }
        return null;
    }

    /**
     * @param zuid the admin zuid
     * @param scopeId the spaceid
     * @throws Exception 
     */
    public static void updateServcieOrgInfo(Long zuid, Long scopeId)
            throws java.lang.Exception {
        ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
        PublicUserMetaManagerBean publicMeta = PublicUserMetaManagerBeanImpl.getInstance();
        Long creatorUserId = publicMeta.getCreatorUserIdByZid(scopeId);
        ZIDDetails clientAdminZIDDetails = publicMeta.getZIDDetailsByCreatorUserId(creatorUserId);
        int accountType = ServiceOrgType.CREATOR.getType();
        if (clientAdminZIDDetails.getType() == CREATOR_PLATFORM_BOOKINGS_ACCOUNT) {
            accountType = ServiceOrgType.BOOKINGS.getType();
        }
        if (isServiceOrgExists(scopeId) || serviceOrgApi.isServiceOrgExists(accountType, scopeId)) {
            serviceOrgApi.updateServiceOrgOwner(accountType, scopeId, zuid);
            addOrUpdateServiceOrgMember(scopeId, zuid, SpaceUtil.SOID_ADMIN, "Active");
        }
    }

    /**
     * @param zuid the admin zuid
     * @param scopeId the spaceid
     * @throws Exception 
     */
    public static void insertZuidSpaceidMapping(Long zuid, Long scopeId) throws Exception {
        Long ownSpaceid = getSpaceIdForAdminZuid(zuid);
        if (ownSpaceid == null) {
            if (getSpaceType(scopeId) == 1) {
                PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
                Long spaceIdCreatorUserId = pMmbi.getCreatorUserIdByZid(scopeId);
                Persistence pers = AppCreatorUtil.getPersistence("Public");
                Long zcaidSurrogateKey=pMmbi.getZCAccountID();
                DataObject dataObject = new WritableDataObject();
                Long zuidCreatorUserId =pMmbi.getCreatorUserIdByZid(zuid);
                Row zuidSpaceIdMappingRow = new Row("Zuid_Spaceid_Mapping");
                zuidSpaceIdMappingRow.set("ZUID_CREATOR_USER_ID", zuidCreatorUserId);
                zuidSpaceIdMappingRow.set("SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId);
                zuidSpaceIdMappingRow.set("ZC_ACCOUNT_ID",zcaidSurrogateKey);
                dataObject.addRow(zuidSpaceIdMappingRow);
                pers.add(dataObject);
                UpdateQuery updQuery = new UpdateQueryImpl("Spaceids");
                updQuery.setCriteria(ZCCriteria.get(new Column("Spaceids", "CREATOR_USER_ID"), spaceIdCreatorUserId, QueryConstants.EQUAL));
                updQuery.setUpdateColumn("IS_MARKED_FOR_DELETED", Boolean.FALSE);
                updQuery.setUpdateColumn("ACCESS_STATUS", SPACE_ACTIVE);
                updQuery.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
                pers.update(updQuery);
                // Both caches are cleared after both writes, so getSpaceIdForAdminZuid and status
                // checks for either id read the new mapping and status.
                clearCache(zuid);
                clearCache(scopeId);
                out.log(Level.SEVERE,"INSERT_ZUID_SPACEID_MAPPING :: zuid - {0} & workSpaceName - {1}", new Object[]{zuid, scopeId});
            }
            else {
                out.log(Level.SEVERE,"ERROR_ZUID_SPACEID_MAPPING");
            }
            updateServcieOrgInfo(zuid, scopeId);
        }
    }
    /**
     * @param zuid the admin zuid
     * @throws Exception 
     */
    public static void delZuidSpaceidMapping(Long zuid) throws Exception {
        Long ownSpaceid = getSpaceIdForAdminZuid(zuid);
        if (ownSpaceid != null) {
            if (getSpaceType(ownSpaceid) == 1) {
                PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
                Persistence pers = AppCreatorUtil.getPersistence("Public");
                Long zuidCreatorUserId = pMmbi.getCreatorUserIdByZid(zuid);
                pers.delete(ZCCriteria.get(new Column("Zuid_Spaceid_Mapping", "ZUID_CREATOR_USER_ID"),zuidCreatorUserId,QueryConstants.EQUAL));
                Long spaceCreatorUserId = pMmbi.getCreatorUserIdByZid(ownSpaceid);
                UpdateQuery updQuery = new UpdateQueryImpl("Spaceids");
                updQuery.setCriteria(ZCCriteria.get(new Column("Spaceids", "CREATOR_USER_ID"), spaceCreatorUserId, QueryConstants.EQUAL));
                updQuery.setUpdateColumn("IS_MARKED_FOR_DELETED", Boolean.TRUE);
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
     * Checks whether workspace is already created for the given zuid
     *
     * @param zuid
     * @return Integer
     * @throws Exception
     */
    public static Integer isWorkspaceCreated(Long zuid) throws Exception {
        PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();
        Long creatorUserId = pMbi.getCreatorUserIdByZid(zuid);
        if (creatorUserId != null) {
            ZIDDetails zIDDetails = pMbi.getZIDDetailsByCreatorUserId(creatorUserId);
            if (zIDDetails != null && zIDDetails.getSpaceIdCreatorUserId() != null) {
                ZIDDetails spaceDetails = pMbi.getZIDDetailsByCreatorUserId(zIDDetails.getSpaceIdCreatorUserId());
                if (spaceDetails != null && spaceDetails.getStatus() != null) {
                    return spaceDetails.getStatus();
                }
            }
        }
        return NO_SPACE;
    }

    /**
     * Method to get screenname from zid
     *
     * @param zid
     * @return
     * @throws Exception
     */
    public static String getScreenNameFromZid(String zid) throws Exception {
        if (StringUtils.isNotBlank(zid)) {
            return getScreenNameFromZid(Long.parseLong(zid));
        }
        return null;
    }

    /**
     * Method to get screenname from zid
     *
     * @param zid
     * @return
     * @throws Exception
     */
    public static String getScreenNameFromZid(Long zid) throws Exception {
        if (zid != null) {
            if (zid == -104L) {
                return BusinessUtil.getRebrandValForKey("editSupportUserName");
            }
            PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();
            Long creatorUserId = pMbi.getCreatorUserIdByZid(zid);
            if (creatorUserId != null) {
                ZIDDetails zIDDetails = pMbi.getZIDDetailsByCreatorUserId(creatorUserId);
                return (zIDDetails != null && zIDDetails.getScreenName() != null) ? zIDDetails.getScreenName() : null;
            }
        }
        return null;
    }

    /**
     * Method to get zid from screenname
     *
     * @param screenName
     * @return
     * @throws Exception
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
                return (zIDDetails != null && zIDDetails.getZid() != null) ? zIDDetails.getZid() : null;
            }
        }
        return null;
    }

    /**
     * This Method will read the urls.xml data from the urls file
     *
     * @param urlType
     * @return List
     */
    public static List<String> getUrls(String urlType) {
        try {
            List<String> urlList = new ArrayList<String>();
            String url = ConfigUtil.getCreatorConfDir() + File.separator + "urls.xml";
            Element urlsElement = null;

            DocumentBuilder docBuilder = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
            docBuilder.setEntityResolver(new DummyEntityResolver());
            urlsElement = docBuilder.parse(new File(url)).getDocumentElement();
            NodeList parentNode = urlsElement.getChildNodes();
            for (int nodeCount = 0; nodeCount < parentNode.getLength(); nodeCount++) {
                Node childNode = parentNode.item(nodeCount);
                if (StringUtils.isNotBlank(urlType) && urlType.equals(childNode.getNodeName())) {
                    Element urlEl = (Element) childNode;
                    NodeList planNodeList = urlEl.getChildNodes();
                    for (int nodes = 0; nodes < planNodeList.getLength(); nodes++) {
                        Node planNode = planNodeList.item(nodes);
                        if ("url".equals(planNode.getNodeName())) {
                            urlList.add(planNode.getTextContent());
                        }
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
     * This function will return the sharedApplication by the given zuid as a Set<Long>
     *
     * @param zuid
     * @param emailId
     * @return Set
     * @throws NumberFormatException
     * @throws Exception
     */
    public static Set<Long> getSharedAppIds(String zuid, String emailId) throws NumberFormatException, Exception{
        Set<Long> sharedAppIds = new HashSet<Long>();
        SharedApplicationsApi sharedApplicationsApi = SharedApplicationsApi.getInstance();
        out.log(Level.SEVERE,"getSharedAppIds code usabaility check zuid={0}",new Object[] {zuid});
        sharedAppIds.addAll(sharedApplicationsApi.getApplicationsForZohoUser(Long.parseLong(zuid)));
        HashMap<Long, String> groupMap = ShareUtil.getPersonalGroups(Long.parseLong(zuid));
        for (Map.Entry<Long, String> item : groupMap.entrySet()) {
            String grpId = String.valueOf(item.getKey());
            // Each group id is turned into a String and parsed back, giving the same long as the
            // map key.
            sharedAppIds.addAll(sharedApplicationsApi.getApplicationsForZohoUser(Long.parseLong(grpId)));
        }
        return sharedAppIds;
    }
    
    public static Boolean isSharedUser(String zuid,String  emailId) throws NumberFormatException, Exception {
        return !getSharedAppIds(zuid, emailId).isEmpty();
    }
    /**
     * @param email the user's mail id
     * @return Set
     * @throws Exception 
     */
    public static Set<Long> getInvitedUsers(String email) throws Exception {
        Set<Long> invitedUsers = new HashSet<Long>();
        SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
        for (Long orgId : sharedWorkSpaceApi.getWorkspacesForNonZohoUser(email)) {
            invitedUsers.add(orgId);
        }
        return invitedUsers;
    }

    /**
     * This function will return whether the user is invited by single org or not.
     *
     * @param email
     * @return Boolean
     * @throws Exception
     */
    public static Boolean isInvitedBySingleOrgUser(String email) throws Exception {
        if (getInvitedUsers(email).size() == 1) {
            return true;
        }
        return false;
    }

    /**
     * This function will return whether the user is shared or invited by single org or not.
     *
     * @param zuid
     * @param emailId
     * @return Boolean
     * @throws NumberFormatException
     * @throws Exception
     */
    public static Boolean isSharedOrInvitedFromSingleOrg(String zuid, String emailId) throws NumberFormatException, Exception{
        Set<Long> orgIds = new HashSet<Long>();
        Set<Long> sharedAppIds = getSharedAppIds(zuid, emailId);
        for (Long appId : sharedAppIds) {
            try {
                ApplicationDetailsApi appDetails = new ApplicationDetailsApi(appId);
                Long ownerZuid = Long.parseLong((String) appDetails.getAppDetails().get("ZID"));
                ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(ownerZuid);
                if (zcUser != null && zcUser.getIsOrg()) {
                    orgIds.add(ownerZuid);
                }
            }
            catch (Exception e) {
                out.log(Level.SEVERE, e.getMessage(), e);
            }
        }
        if (orgIds.isEmpty()) {
            //No apps shared by any org
            return SpaceUtil.isInvitedBySingleOrgUser(emailId);
        }
        else if (orgIds.size() == 1) {
            //User has apps shared only by one org. Check if he is also invited in any other org
            orgIds.addAll(SpaceUtil.getInvitedUsers(emailId));
            if (orgIds.size() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs first-visit signup for a user with no plan record: picks a plan number from the
     * request, forces it back to the free plan when it is unknown, paid or an off-version trial,
     * decides on lead tracking, then signs up through the cloud signup bean, or on an on-premise
     * install without a current space through the other-service bean. On an on-premise install the
     * plan-record check is skipped and isPresent stays false, so the signup path is always taken.
     */
    public static void doTrailUsersRealtedStuff(CreatorUser user, HttpServletRequest request) throws Exception {
        Boolean isPresent = false;
        if(!ZohoCreatorUtil.IS_ONPREMISE){
            ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(user.getZuid());
            isPresent = zuidVsPlanNew.isPresent();
        }
        out.log(Level.SEVERE, "[SIGNUP - SpaceUtil] - zuid :: {0}, isPresent :: {1}, requestURI :: {2}", new Object[]{user.getZuid(), isPresent, request.getRequestURI()});
        if (!isPresent) {
            // For the "baihui" rebrand none of the request-based selection runs, planObj stays
            // null, and the guard below sets the free plan.
            String service = BusinessUtil.getRebrandValForKey("servicename");
            String plan = null;
            ZCPlanMeta zcPlan = ZCPlanMeta.getInstance();
            Integer planNo = zcPlan.getFreePlan();
            CreatorPlan planObj = null;
            if(!service.equals("baihui")){
                plan = request.getParameter("plan");
                // A request for the WORKAPP plan is honoured only with an appUniqueName from
                // DataModelConstants.WORKAPP_LINKNAMES; otherwise the plan is cleared and the
                // URI-based defaults below apply. A non-numeric plan parameter throws
                // NumberFormatException here, which is not caught in this method.
                if(plan!=null && !"".equals(plan) && Integer.parseInt(plan)==CreatorPlan.WORKAPP.getPlanNo()){
                    String appUniqueName = request.getParameter("appUniqueName");
                    if(appUniqueName==null || !DataModelConstants.WORKAPP_LINKNAMES.contains(appUniqueName)){
                        plan=null;
                    }
                }
                int trialPlan = zcPlan.getDefaultTrial();
                if (plan != null && !"".equals(plan)) {
                    planNo = Integer.parseInt(request.getParameter("plan"));
                } else {
                    // Visits to the listed home, dashboard and install URIs without a plan
                    // parameter get the default trial plan, and the plan string is set too so it
                    // is passed on to SignupInfo.
                    if (("/home.do".equals(request.getRequestURI())) || "/userhome/dashboard".equals(request.getRequestURI()) || "/platform/public/showAppInfo".equals(request.getRequestURI()) || "/platform/public/installConfirmation".equals(request.getRequestURI()) || "/userhome/installApp".equals(request.getRequestURI()) || "/install.do".equals(request.getRequestURI())) {
                        plan = trialPlan + "";
                        planNo = trialPlan;
                    } else if ("/zcMarketing.do".equals(request.getRequestURI())) {
                        String signUpCampaign = request.getParameter("service");
                        if (signUpCampaign != null && "Sheet2App".equals(signUpCampaign)) { //only this campaign gets the trial plan from the marketing url
                            planNo = trialPlan;
                        }
                    } else if ("/getallapps.do".equals(request.getRequestURI())) {
                        String serviceName = request.getParameter("serviceName");
                        if (serviceName != null && ("ZohoSheet".equals(serviceName) || "migrationTool".equals(serviceName))) { //if it comes from migrations part.
                            plan = trialPlan + "";
                            planNo = trialPlan;
                        }
                    }
                }
                // An unrecognised plan number, such as a stale value in the plan parameter, falls
                // back to the default trial plan before the final guard runs.
                planObj = CreatorPlan.getPlanDetails(planNo);
                if(planObj == null){
                    // Unknown plan, fall back to the default trial plan
                    plan = trialPlan + "";
                    planNo = trialPlan;
                    planObj = CreatorPlan.getPlanDetails(planNo);
                }
            }
            // Example: a request carrying a paid plan number passes the selection above, but
            // isPaidPlan sends it to the free plan here, since signup never grants paid plans. The
            // plan string is not reset, so it may still hold the requested value while planNo is
            // the free plan.
            if( planObj == null || PricingUtil.isPaidPlan(planNo) || ( PricingUtil.isTrialPlan(planNo) && !AccountProfile.getPricingVersion().equals(PricingUtil.getPlanVersion(planNo)) && !AccountProfile.isBundlePlan(planNo)) ){// unknown, paid, or non-bundle trial plans of another pricing version fall back to the free plan
                planNo = zcPlan.getFreePlan();
                planObj = CreatorPlan.getPlanDetails(planNo);
            }
            out.log(Level.SEVERE,"[SIGNUP - SpaceUtil] FINAL planNo :: - "+planNo + " plan :: "+plan);
            // Lead tracking defaults to true when the request attribute is absent and is turned
            // off by skipMarketing=true or by a plan with no subscription link; only when it stays
            // on are the campaign and a Lead attached to the signup info.
            boolean isZohoCRMTracking = request.getAttribute("isZohoCRMTracking") != null ? (Boolean) request.getAttribute("isZohoCRMTracking") : true;
            String skipMarketing = request.getParameter("skipMarketing");
            if (Boolean.parseBoolean(skipMarketing) == true) {
                isZohoCRMTracking = false;
            }
            if(planObj != null && !PricingUtil.isSubscriptionLinkEnabled(planNo)){
//                 Avoid Zoho CRM tracking if the plan does not have subscription link
                    isZohoCRMTracking = false;
             }
            if(!PropertiesUtil.ZCProperties.isOnPremiseVersion()){
                SignupInfo signupInfo = new SignupInfo(Service.CREATOR);
                signupInfo.setPlanNo(planNo);
                signupInfo.setRemoteIPAddress(request.getRemoteAddr());

                if(plan != null){
                    signupInfo.setPlan(plan);
                }
                if (isZohoCRMTracking) {
                    signupInfo.setZohoCRMTracking(isZohoCRMTracking);
                    Lead lead = null;
                    // The dashboard URI with a ref_value parameter uses the Lead constructor that
                    // also records that reference; every other URI uses the shorter form.
                    if ("/userhome/dashboard".equals(request.getRequestURI()) && request.getParameter("ref_value") != null) {
                        lead = new Lead(user, planNo + "", plan, request.getParameter("zmc"), "", request.getParameter("ref_value"), request);
                    }
                    else {
                        lead = new Lead(user, planNo + "", plan, request.getParameter("zmc"), "", request);
                    }
                    signupInfo.setZohoMarketingCampaign(request.getParameter("zmc"));
                    signupInfo.setLead(lead);
                }
                // The zmc value "c6betaaccess" flags the signup as a C6 signup regardless of the
                // chosen plan.
                if(request.getParameter("zmc") != null && request.getParameter("zmc").equals("c6betaaccess")){
                    signupInfo.setC6Signup(true);
                }
                CreatorSignupBean csbean=new CreatorSignupImpl();
                csbean.doSignup(signupInfo, user.getZuid());
            }
            else if(AppCreatorUtil.getZohoSpaceId() == null){
                planNo = zcPlan.getCurrentPlanNo();
                plan = planNo.toString();
                SignupInfo signupInfo = new SignupInfo(Service.CREATOR_ON_PREMISE);
                signupInfo.setPlanNo(planNo);
                signupInfo.setRemoteIPAddress(request.getRemoteAddr());
                if(plan != null){
                    signupInfo.setPlan(plan);
                }
                if(ZohoCreatorUtil.IS_C6_ENABLED_FOR_OP){
                    signupInfo.setC6Signup(true);
                }
                OtherServiceSignupBean osbean= new OtherServiceSignupImpl();
                osbean.doSignup(signupInfo, String.valueOf(user.getZuid()));
            }
        }
    }

    /**
     * This method will create the serviceOrg in Accounts Service,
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
     * This method will create the serviceOrg in Accounts Service,
     *
     * @param user
     * @param portalName
     * @param displayName
     * @param isdeveloperAccount
     * @return Long
     */
    @Deprecated
    public static Long createServiceOrg(CreatorUser user, String portalName, String displayName, boolean isdeveloperAccount) {

        // zsoid is used as the spaceId
        Long zsoid = null;
        try {
            IAMProxy proxy = IAMProxy.getInstance();
            ServiceOrgAPI serviceOrgApi = proxy.getServiceOrgAPI();
            Long zuid = user.getZuid();
            zsoid = isOwnerInCreatorServiceOrgs(user);
            out.log(Level.SEVERE, "createServiceOrg :: SERVICE_ORG_CREATION :: portalName - {0,e} by the User - {1,e} :: ZUID - {2} :: displayName - {3,e} :: isdeveloperAccount - {4}", new Object[]{portalName, user.getPrimaryEmail(), zuid, displayName, isdeveloperAccount});
            if (zsoid == null || (isdeveloperAccount == true)) {
                out.log(Level.SEVERE, "createServiceOrg :: SERVICE_ORG_CREATION IN CREATOR");
                zsoid = serviceOrgApi.addServiceOrg(ServiceOrgType.CREATOR.getType(), displayName, zuid, null);
                ServiceOrgDomain serviceOrgDomain = new ServiceOrgDomain(portalName, true);
                serviceOrgApi.addDomain(ServiceOrgType.CREATOR.getType(), zsoid, serviceOrgDomain);
                serviceOrgApi.addMember(ServiceOrgType.CREATOR.getType(), zsoid, zuid, AppServiceMember.UserRole.ADMIN.getRoleInt());
            }
            IAMUtil.clearTicketCache(IAMUtil.getCurrentRequest(), IAMProxy.getInstance().getCurrentServiceName());    //No I18N
        } catch (Exception e) {
            out.log(Level.SEVERE, "createServiceOrg :: Exception while creating the serviceOrg -- > {0,e} for the User --> {1,e} :: ZUID --> {2}", new Object[]{portalName, user.getPrimaryEmail(), user.getZuid()});
            out.log(Level.SEVERE, " EXCEPTION --> ", e);
        }
        return zsoid;
    }

    /**
     * Method to get the current ServiceOrg
     * 
     * @return
     */
    public static ServiceOrg getCurrentServiceOrg() {
        ServiceOrg currentServiceOrg = IAMUtil.getCurrentServiceOrg();
        return currentServiceOrg;
    }

    /**
     * This method will be for changing the Default Portal
     *
     * @param zuid
     * @param portalName
     * @return boolean
     */
    public static boolean setAsDefaultPortal(Long zuid, String portalName) {
        boolean isChanged = false;
        Long zsoid = null;
        try {
            ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
            ServiceOrg creatorServiceOrg = getServiceOrgByDomainName(portalName);
            if (creatorServiceOrg != null) {
                zsoid = creatorServiceOrg.getZSOID();
            }
            ServiceOrgMemberPreference serviceOrgMemberPreference = null;
            if (portalName != null) {
                serviceOrgMemberPreference = new ServiceOrgMemberPreference(zuid, portalName);
            }
            isChanged = serviceOrgApi.setDefaultSoid(ServiceOrgType.CREATOR.getType(), zsoid, zuid);
            out.log(Level.INFO, "setAsDefaultPortal :: PortalName --> " + portalName + " is set as Default Portal for zsoid --> " + zsoid + " & ZUID --> " + zuid);
            IAMUtil.clearTicketCache(IAMUtil.getCurrentRequest(), IAMProxy.getInstance().getCurrentServiceName());    //No I18N
        } catch (Exception e) {
            out.log(Level.SEVERE, "setAsDefaultPortal :: Exception while marking a portal --> " + portalName + " as default to serviceorg in zsoid --> " + zsoid + " by ZUID --> " + zuid + " EXCEPTION --> " + e.getMessage(), e);
        }
        return isChanged;
    }

    /**
     * This method will validates whether the given spaceId is Creator account or not
     *
     * @param userObj *MANDATORY
     * @param spaceId @NULLABLE
     * @return boolean
     */
    public static boolean isCreatorAccount(CreatorUser userObj, Long spaceId) {
        try {
            spaceId = ((spaceId != null) ? spaceId : getSpaceIdForAdminZuid(userObj.getZuid()));
            spaceId = (spaceId == null) ? userObj.getZuid() : spaceId;
            PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();
            ZIDDetails spaceDetails = pMbi.getZIDDetailsByCreatorUserId(pMbi.getCreatorUserIdByZid(spaceId));
            if (spaceDetails != null && spaceDetails.getType()==CREATOR_ACCOUNT) {
                return Boolean.TRUE;
            }
        } catch (Exception ex) {
            out.log(Level.SEVERE, "isCreatorAccount :: Exception while checking creatorAccount or not for {0,e}", new Object[]{userObj.getPrimaryEmail()});
            out.log(Level.SEVERE, " EXCEPTION --> ", ex);
        }
        return Boolean.FALSE;
    }

    /**
     * This method is for checking whether this user is owner in ServiceOrg which belongs to creatorServiceOrg
     *
     * @param user
     * @return Long
     */
    public static Long isOwnerInCreatorServiceOrgs(CreatorUser user) {
        try {
            Long zuid = user.getZuid();
            ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
            List<ServiceOrg> allServiceOrgs = serviceOrgApi.getAllServiceOrgs(ServiceOrgType.CREATOR.getType(), zuid);
            out.log(Level.SEVERE, "isOwnerInCreatorServiceOrgs :: Checking whether user {0,e} is owner in any other creatorServiceOrg. allServiceOrgs - {1,e}", new Object[]{user.getPrimaryEmail(), allServiceOrgs});
            if (allServiceOrgs != null && allServiceOrgs.size() > 0) {
                PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();
                ZIDDetails spaceDetails = null;
                Long createdBy = null;
                for (ServiceOrg serviceOrg : allServiceOrgs) {
                    createdBy = serviceOrg.getCreatedBy();
                    if (zuid.equals(createdBy) && serviceOrg.isEnabled()) {
                        spaceDetails = pMbi.getZIDDetailsByCreatorUserId(pMbi.getCreatorUserIdByZid(serviceOrg.getZSOID()));
                        if (spaceDetails != null && spaceDetails.getType()==CREATOR_ACCOUNT) {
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
     * This method is for getting serviceOrg by PortalName or DomainName
     *
     * @param portalName
     * @return ServiceOrg
     */
    public static ServiceOrg getServiceOrgByDomainName(String portalName) {
        return getServiceOrgByDomainName(portalName, -1);
    }

    /**
     * orgType -1 is the sentinel for the CREATOR type; any other value is used as given. A failed
     * lookup is logged and returns null, the same as an unknown domain.
     */
    public static ServiceOrg getServiceOrgByDomainName(String domainName, int orgType) {
        ServiceOrg serviceOrg = null;
        try {
            ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
            int serviceOrgType = ServiceOrgType.CREATOR.getType();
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
     * Method to check whether zuid is serviceOrgOwner in a portal or not
     *
     * @param zsoid
     * @param zuid
     * @return boolean
     */
    public static boolean isServiceOrgOwner(Long zsoid, Long zuid) {
        out.log(Level.INFO, "isServiceOrgOwner :: Checking whether zuid --> " + zuid + " isServiceOrgOwner in ServiceOrg --> " + zsoid);
        boolean isSoidAdmin = false;
        // Reserved ZUIDs are never service org owners
        if (zuid == 0 || zuid == -100 || zuid == -101 || zuid == -102 || zuid == -103) {
            return isSoidAdmin;
        }
        try {
            ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
            ServiceOrg currentServiceOrg = serviceOrgApi.getServiceOrg(ServiceOrgType.CREATOR.getType(), zsoid.longValue());
            if (currentServiceOrg == null) {
                return false;
            }
            Long createdBy = currentServiceOrg.getCreatedBy();
            if (!zuid.equals(createdBy)) {
                return isSoidAdmin;
            }
            isSoidAdmin = true;
            out.log(Level.INFO, "isServiceOrgOwner :: zuid --> " + zuid + " is a isServiceOrgOwner in ServiceOrg :: " + zsoid);
            return isSoidAdmin;
        } catch (Exception e) {
            out.log(Level.SEVERE, "isServiceOrgOwner :: Exception while checking isServiceOrgOwner for zsoid " + zsoid + ". zuid - " + zuid + " EXCEPTION --> " + e.getMessage(), e);
            return isSoidAdmin;
        }
    }

    /**
     * Method to check whether zuid is serviceOrgOwner in a portal or not
     *
     * @param zsoid
     * @param zuid
     * @param serviceOrgType
     * @return boolean
     */
    public static boolean isServiceOrgOwner(Long zsoid, Long zuid, ServiceOrgType serviceOrgType) {
        boolean isSoidAdmin = false;
        try {
            // Reserved ZUIDs are never service org owners
            if (zuid == 0 || zuid == -100 || zuid == -101 || zuid == -102 || zuid == -103) {
                return isSoidAdmin;
            }
            IAMProxy proxy = IAMProxy.getInstance();
            ServiceOrgAPI serviceOrgApi = proxy.getServiceOrgAPI();
            ServiceOrg serviceOrg = serviceOrgApi.getServiceOrg(serviceOrgType.getType(), zsoid.longValue());
            if ((serviceOrg != null) && zuid.equals(serviceOrg.getCreatedBy())) {
                isSoidAdmin = true;
            }
        } catch (Exception e) {
            out.log(Level.SEVERE, "exception checking isServiceOrgOwner for zsoid " + zsoid + ". zuid - " + zuid, e);
        }
        return isSoidAdmin;
    }

    /**
     * The method will validate the user is allowed to manage appshare or not
     *
     * @param zsoid
     * @param zuid
     * @param changeType
     * @param checkPermission
     * @return boolean
     */
    public static boolean isSoidModerator(Long zsoid, Long zuid, boolean changeType, boolean checkPermission) {
        out.log(Level.SEVERE, "isSoidModerator :: Checking whether zuid --> " + zuid + " isSoidModerator in ServiceOrg --> " + zsoid);
        if (isvalidUserZuid(zuid)) {
            try {
                Persistence pers = AppCreatorUtil.getPersistence(zsoid.toString());
                String[] profiles = new String[]{"Administrator", "Developer"};
                SelectQuery query = new SelectQueryImpl(new Table("MyAppUsers"));
                query.addSelectColumn(new Column("MyAppUsers", "*"));
                Join j = new Join("MyAppUsers", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1);
                query.addJoin(j);
                j = new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1);
                query.addJoin(j);
                Criteria crit = new Criteria(new Column("MyUsers", "ZUID"), zuid, QueryConstants.EQUAL);
                crit = crit.and(new Criteria(new Column("MyUsers", "STATUS"), "Active", QueryConstants.EQUAL));
                crit = crit.and(new Criteria(new Column("Profiles", "NAME"), profiles, QueryConstants.IN));
                crit = crit.and(new Criteria(new Column("MyAppUsers", "STATUS"), "Active", QueryConstants.EQUAL));
                query.setCriteria(crit);
                DataObject dobj = pers.get(query);
                Iterator<Row> iterator = dobj.getRows("MyAppUsers");
                // Counts the joined MyAppUsers rows; a user who is Administrator in two apps gives
                // 2 and passes, while a single Developer membership gives 1 and passes only with
                // changeType.
                int count = 0;
                while (iterator.hasNext()) {
                    iterator.next();
                    count++;
                }
                if (count > 1 || (count == 1 && changeType)) {
                    out.log(Level.SEVERE, "isSoidModerator :: zuid --> " + zuid + " is a SoidModerator (Admin/Dev) in ServiceOrg :: " + zsoid);
                    return true;
                }
                query = new SelectQueryImpl(new Table("MyUsers"));
                query.addSelectColumn(new Column("User_Permissions", "*"));
                j = new Join("MyUsers", "User_Permissions", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1);
                query.addJoin(j);
                Criteria permissioncrit = new Criteria(new Column("MyUsers", "ZUID"), zuid, QueryConstants.EQUAL);
                permissioncrit = permissioncrit.and(new Criteria(new Column("MyUsers", "STATUS"), "Active", QueryConstants.EQUAL));
                query.setCriteria(permissioncrit);
                dobj = pers.get(query);
                if (dobj.containsTable("User_Permissions") && dobj.getFirstRow("User_Permissions") != null) {
                    String permissions = (String) dobj.getFirstRow("User_Permissions").get("PERMISSIONS");
                    // PERMISSIONS is parsed as hex: "A" is 10, and 10 & 2 equals 2, so it
                    // qualifies, while "4" sets neither bit and falls through to false.
                    if (((Integer.parseInt(permissions, 16) & 2) == 2) || ((Integer.parseInt(permissions, 16) & 1) == 1)) {
                        if (checkPermission) {
                            out.log(Level.SEVERE, "isSoidModerator :: zuid --> " + zuid + " is a SoidModerator (ACCOUNT_SETUP Permission) in ServiceOrg :: " + zsoid);
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                out.log(Level.SEVERE, "isSoidModerator :: Exception while checking isSoidModerator for zsoid " + zsoid + ". zuid - " + zuid + " EXCEPTION --> " + e.getMessage(), e);
                return false;
            }
        }
        return false;
    }

    /**
     * Method to check whether zuid belongs to valid user or not
     *
     * @param zuid
     * @return boolean
     */
    public static boolean isvalidUserZuid(Long zuid) {
        // Valid means non-null, non-zero and not one of the reserved ids in
        // DataModelConstants.ZC_ZUIDS.
        return zuid != null && zuid != 0 && !DataModelConstants.ZC_ZUIDS.contains(zuid);
    }
    
    /**
     * Parses the hex mask and tests bits 1 and 2: "2" or "3" give true, "8" gives false; a non-hex
     * string throws NumberFormatException, which the caller catches and turns into false.
     */
    private static boolean isModeratorPermission(String permissions) {
        int permissionValue = Integer.parseInt(permissions, 16);
        return (permissionValue & 1) == 1 || (permissionValue & 2) == 2;
    }

    /**
     * The method will validate whether the given userID is allowed to manage appshare or not
     *
     * @param zsoid
     * @param userId
     * @param changeType
     * @param checkPermission
     * @return true if the user is Administrator or has sufficient appshare permissions
     */
    public static boolean isSoidModeratorByUserId(Long zsoid, Long userId, boolean changeType, boolean checkPermission) {
        out.log(Level.SEVERE, "isSoidModeratorByUserId :: Checking whether userId --> " + userId + " isSoidModeratorByUserId in ServiceOrg --> " + zsoid);
        if (userId != null) {
            try {
                Persistence pers = AppCreatorUtil.getPersistence(zsoid.toString());
                String[] profiles = new String[]{"Administrator", "Developer"};
                SelectQuery query = new SelectQueryImpl(new Table("MyAppUsers"));
                query.addSelectColumn(new Column("MyAppUsers", "*"));
                Join j = new Join("MyAppUsers", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1);
                query.addJoin(j);
                j = new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1);
                query.addJoin(j);
                Criteria crit = new Criteria(new Column("MyUsers", "USER_ID"), userId, QueryConstants.EQUAL);
                crit = crit.and(new Criteria(new Column("MyUsers", "STATUS"), "Active", QueryConstants.EQUAL));
                crit = crit.and(new Criteria(new Column("Profiles", "NAME"), profiles, QueryConstants.IN));
                crit = crit.and(new Criteria(new Column("MyAppUsers", "STATUS"), "Active", QueryConstants.EQUAL));
                query.setCriteria(crit);
                DataObject dobj = pers.get(query);
                Iterator<Row> iterator = dobj.getRows("MyAppUsers");
                int count = 0;
                while (iterator.hasNext()) {
                    iterator.next();
                    count++;
                }
                if (count > 1 || (count == 1 && changeType)) {
                    out.log(Level.SEVERE, "isSoidModeratorByUserId :: userId --> " + userId + " is a SoidModerator (Admin/Dev) in ServiceOrg :: " + zsoid);
                    return true;
                }
                query = new SelectQueryImpl(new Table("MyUsers"));
                query.addSelectColumn(new Column("User_Permissions", "*"));
                j = new Join("MyUsers", "User_Permissions", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1);
                query.addJoin(j);
                Criteria permissioncrit = new Criteria(new Column("MyUsers", "USER_ID"), userId, QueryConstants.EQUAL);
                permissioncrit = permissioncrit.and(new Criteria(new Column("MyUsers", "STATUS"), "Active", QueryConstants.EQUAL));
                query.setCriteria(permissioncrit);
                dobj = pers.get(query);
                if (dobj.containsTable("User_Permissions") && dobj.getFirstRow("User_Permissions") != null) {
                    String permissions = (String) dobj.getFirstRow("User_Permissions").get("PERMISSIONS");
                    if (isModeratorPermission(permissions)) {
                        if (checkPermission) {
                            out.log(Level.SEVERE, "isSoidModeratorByUserId :: userId --> " + userId + " is a SoidModerator (ACCOUNT_SETUP Permission) in ServiceOrg :: " + zsoid);
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                out.log(Level.SEVERE, "isSoidModeratorByUserId :: Exception while checking isSoidModeratorByUserId for zsoid " + zsoid + ". EXCEPTION --> " + e.getMessage(), e);
                return false;
            }
        }
        return false;
    }

    /**
     * This method will map the user role to the zsoid role
     *
     * @param userRole
     * @return int
     */
    public static int changeUserRoleToZsoidRole(int userRole) {

        switch (userRole) {
            case 1:
            case SpaceUtil.SOID_ADMIN_ROLE:
                userRole = AppServiceMember.UserRole.ADMIN.getRoleInt();
                break;
            case 2:
            case 4:
            case 8:
            case SpaceUtil.SOID_ORIGINAL_ROLE_BENCKMARK:
                userRole = AppServiceMember.UserRole.NORMAL.getRoleInt();
                break;
            case 3:
            case SpaceUtil.SOID_MODERATOR_ROLE:
                userRole = AppServiceMember.UserRole.MODERATOR.getRoleInt();
                break;
            default:
                userRole = -1;
                break;
        }
        return userRole;
    }

    /**
     * This method will check for an serviceOrg is exists or not
     * @param zsoid
     * @return boolean
     */
    public static boolean isServiceOrgExists(Long zsoid) {
        try {
            out.log(Level.INFO, "isServiceOrgExists :: Checking isServiceOrgExists for zsoid --> {0} in ServiceOrg Type (CREATOR == 40)", zsoid);
            return IAMProxy.getInstance().getServiceOrgAPI().isServiceOrgExists(ServiceOrgType.CREATOR.getType(), zsoid);
        } catch (IAMException e) {
            out.log(Level.SEVERE, "isServiceOrgExists :: Exception while checking serviceOrg exists. zsoid --> " + zsoid + " EXCEPTION --> " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * This method will check for a bookings serviceOrg is exists or not
     * @param zsoid
     * @return boolean
     */
    public static boolean isServiceOrgExistsForBookings(Long zsoid) {
        try {
            out.log(Level.INFO, "isServiceOrgExists :: Checking isServiceOrgExists for zsoid --> {0}", new Object[] {zsoid});
            return IAMProxy.getInstance().getServiceOrgAPI().isServiceOrgExists(ServiceOrgType.BOOKINGS.getType(), zsoid);
        } catch (IAMException e) {
            out.log(Level.SEVERE, "isServiceOrgExists :: Exception while checking serviceOrg exists for bookings. zsoid --> {0} EXCEPTION --> {1}", new Object[] {zsoid, e});
            return false;
        }
    }

    /**
     * This method will add or update the serviceOrg member in the current portal
     *
     * @param zuid
     * @param userRole
     * @param userStatus
     * @return boolean
     */
    public static boolean addOrUpdateServiceOrgMember(Long zuid, int userRole, String userStatus) {
        return addOrUpdateServiceOrgMember(null, zuid, userRole, userStatus);
    }

    /**
     * This method will add or update the serviceOrg member in the current portal
     *
     * @param zuid
     * @param userRole
     * @param userStatus
     * @param changeType
     * @param checkPermission
     * @return boolean
     */
    public static boolean addOrUpdateServiceOrgMember(Long zuid, int userRole, String userStatus, boolean changeType, boolean checkPermission) {
        return addOrUpdateServiceOrgMember(null, zuid, userRole, userStatus, changeType, checkPermission);
    }

    /**
     * This method will add or update the serviceOrg member in the given portal
     *
     * @param zsoid
     * @param zuid
     * @param userRole
     * @param userStatus
     * @return boolean
     */
    public static boolean addOrUpdateServiceOrgMember(Long zsoid, Long zuid, int userRole, String userStatus) {
        // Both changeType and checkPermission default to true, the widest moderator test in
        // isSoidModerator.
        return addOrUpdateServiceOrgMember(zsoid, zuid, userRole, userStatus,true,true);
    }

    /**
     * This method will add or update the serviceOrg member in the given portal
     *
     * @param zsoid
     * @param zuid
     * @param userRole
     * @param userStatus
     * @param changeType
     * @param checkPermission
     * @return boolean
     */
    public static boolean addOrUpdateServiceOrgMember(Long zsoid, Long zuid, int userRole, String userStatus, boolean changeType, boolean checkPermission) {
        out.log(Level.SEVERE, "addOrUpdateServiceOrgMember :: " + ( zsoid ==  null ?  " Operation in Native ZSOID." : "Operation in ZSOID --> " + zsoid ));
        zsoid = ( zsoid ==  null ? getCurrentServiceOrg().getZSOID() : zsoid );
        int orgType = ServiceOrgType.CREATOR.getType();
        boolean status = false;
        boolean active = true;
        try {
            if (DataModelConstants.IS_PLATFORM_SERVER) {
                if (getCurrentServiceOrg() == null) { // No I18N
                    out.log(Level.SEVERE, "Service Creator - currentServiceOrg is NULL for zsoid = {0}, zuid = {1}", new String[]{zsoid.toString(), zuid.toString()}); // No I18N
                    orgType = ServiceCreatorUtils.getServiceOrgTypeByZSOID(zsoid);
                }
                else {
                    orgType = getCurrentServiceOrg().getOrgType();
                }
            }
            Long[] zuids = new Long[]{zuid};
            List<ServiceOrgMember> serviceOrgMembers = IAMProxy.getInstance().getServiceOrgAPI().getMembers(orgType, zsoid.longValue(), zuids);
            // The net effect is that active is true only for the exact text "Active"; null,
            // "InActive" and "Deleted" all give false.
            active = (userStatus != null || !("").equals(userStatus)) ? "Active".equals(userStatus) : false;
            out.log(Level.INFO, "addOrUpdateServiceOrgMember :: userRole before update --> " + userRole);
            // Role values 5, 6 and 7 and a null or zero zuid skip every member operation and only
            // log.
            if (userRole != SpaceUtil.INACTIVE_MARKED_FOR_DELETED && userRole != SpaceUtil.DELETION_INITIATED && userRole != SpaceUtil.SKIPPED_FROM_DELETION && zuid != null && zuid != 0) {
                // Codes below 100 are recomputed: the org owner becomes 102 and thus ADMIN, a
                // moderator becomes 101 and thus MODERATOR, and anyone else keeps the given code.
                // For example, 2 for a plain user maps to NORMAL, while a passed 101 maps straight
                // to MODERATOR without any lookups.
                userRole = (userRole < 100) ? SpaceUtil.changeUserRoleToZsoidRole(isServiceOrgOwner(zsoid, zuid) ? SOID_ADMIN_ROLE : isSoidModerator(zsoid, zuid,changeType,checkPermission) ? SOID_MODERATOR_ROLE : userRole) : SpaceUtil.changeUserRoleToZsoidRole(userRole);
                out.log(Level.INFO, "addOrUpdateServiceOrgMember :: userRole after update --> " + userRole);
                if (serviceOrgMembers != null && !serviceOrgMembers.isEmpty()) {
                    ServiceOrgMember existingMember = serviceOrgMembers.get(0);
                    // Deletion removes the member in IAM, removes the cloud membership kept for
                    // moderators and sends the delete notification.
                    if ("Deleted".equals(userStatus)) {
                        out.log(Level.SEVERE, "addOrUpdateServiceOrgMember :: Deleting ServiceOrgMember from zsoid --> " + zsoid + " in ServiceOrg. ZUID --> " + zuid);
                        status = IAMProxy.getInstance().getServiceOrgAPI().deleteMember(orgType, zsoid, zuid);
                        AuthIntegUtil.removeZohoCloudMember(Arrays.asList(zuid));
                        notifyDeletedUsers(zsoid, zuids);
                    } else {
                        // -1 means the code had no mapping, so the existing role is kept;
                        // moderators are added to the cloud membership list and any other new role
                        // is removed from it, which keeps that list in step with the MODERATOR
                        // role.
                        if (userRole != -1 && existingMember.getUserRole() != userRole) {
                            out.log(Level.SEVERE, "addOrUpdateServiceOrgMember :: Updating ServiceOrgMember Role in zsoid --> " + zsoid + ". ZUID --> " + zuid + " ExistingRole --> " + existingMember.getUserRole() + " RoleToUpdate --> " + userRole);
                            status = IAMProxy.getInstance().getServiceOrgAPI().updateMembersRole(orgType, zsoid, zuids, userRole);
                            if (userRole == AppServiceMember.UserRole.MODERATOR.getRoleInt()) {
                                AuthIntegUtil.addZohoCloudMember(Arrays.asList(zuid));
                            } else {
                                AuthIntegUtil.removeZohoCloudMember(Arrays.asList(zuid));
                            }
                        }
                        // A null userStatus never changes status here, so role-only calls leave
                        // activation untouched.
                        if (userStatus != null && existingMember.isActive() != active) {
                            out.log(Level.SEVERE, "addOrUpdateServiceOrgMember :: Updating ServiceOrgMember Status in zsoid --> " + zsoid + ". ZUID --> " + zuid + " ExistingStatus --> " + existingMember.isActive() + " StatusToUpdate --> " + active);
                            status = IAMProxy.getInstance().getServiceOrgAPI().updateMembersStatus(orgType, zsoid, zuids, active);
                            notifyInActiveUsers(zsoid, zuids, active);
                        }
                    }
                } else {
                    // New members are added only for valid zuids; an unmapped role is added as 0.
                    // The "InActive" step and the moderator cloud-membership step below run even
                    // when the add was skipped.
                    if (isvalidUserZuid(zuid)) {
                        out.log(Level.SEVERE, "addOrUpdateServiceOrgMember :: Adding ServiceOrgMember for zsoid --> " + zsoid + " in ServiceOrg. ZUID --> " + zuid + " userRole --> " + (userRole != -1 ? userRole : "0"));
                        status = IAMProxy.getInstance().getServiceOrgAPI().addMember(orgType, zsoid, zuid, (userRole != -1 ? userRole : 0));
                    }
                    if ("InActive".equals(userStatus)) {
                        out.log(Level.SEVERE, "addOrUpdateServiceOrgMember :: (Adding InActive User) Update ServiceOrgMember status for zsoid --> " + zsoid + " in ServiceOrg. ZUID --> " + zuid + " userStatus --> " + active);
                        status = IAMProxy.getInstance().getServiceOrgAPI().updateMembersStatus(orgType, zsoid, zuids, active);
                        notifyInActiveUsers(zsoid, zuids, active);
                    }
                    if(userRole == AppServiceMember.UserRole.MODERATOR.getRoleInt()) {
                        AuthIntegUtil.addZohoCloudMember(Arrays.asList(zuid));
                    }
                }
            } else {
                out.log(Level.SEVERE, "addOrUpdateServiceOrgMember :: Trying member operation in zsoid --> " + zsoid + ". ZUID --> " + zuid + " with userRole 5, 6 or 7!");
            }
        } catch (Exception e) {
            out.log(Level.SEVERE, "addOrUpdateServiceOrgMember :: Exception while adding/updating serviceOrg member. zsoid --> " + zsoid + " & zuid --> " + zuid + " EXCEPTION --> " + e.getMessage(), e);
        }
        return status;
    }

    /**
     * Only deactivations are reported: when active is false and the current linked org exists and
     * allows it, the zuids are sent as a JSON array under "zuids" with the MEMBER_STATUS action
     * and the DELETE operation. Failures are logged and never reach the member update that called
     * this.
     */
    private static void notifyInActiveUsers (Long zsoid, Long[] zuids, boolean active) {
        out.log(Level.INFO, "notifyInActiveUser :: ZSOID - {0}, ZUIDS - {1}, Status - {2} ", new Object[]{String.valueOf(zsoid),Arrays.toString(zuids), active});
        if (! active) {
            try {
                ZohoOneOrg zoOrg = ZohoOneUtil.getCurrentZohoOneOrg();
                if (zoOrg != null && zoOrg.canNotifyDeactivateMember()) {
                    JSONObject json = new JSONObject();
                    JSONArray zuidArray = new JSONArray();
                    for (int i = 0; i < zuids.length; i++) {
                        zuidArray.put(zuids[i]);
                    }
                    json.put("zuids", zuidArray);
                    ZohoOneAPIUtil.sendServiceNotification(zoOrg, zsoid, "creator", ZohoOneUtil.Action.MEMBER_STATUS.name(), ZohoOneUtil.Operation.DELETE, json, null);
                }
            }
            catch (Exception ex) {
                out.log(Level.SEVERE, "notifyInActiveUser :: Exception - ", ex);
            }
        }
    }

    /**
     * Reports removals with the MEMBER action and the DELETE operation under the same org and
     * permission check; errors are logged only.
     */
    private static void notifyDeletedUsers (Long zsoid, Long[] zuids) {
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
                ZohoOneAPIUtil.sendServiceNotification(zoOrg, zsoid, "creator", ZohoOneUtil.Action.MEMBER.name(), ZohoOneUtil.Operation.DELETE, json, null);
            }
        }
        catch (Exception ex) {
            out.log(Level.SEVERE, "notifyDeletedUser :: Exception - ", ex);
        }
    }

    /**
     * This method will be used for adding the members to the serviceOrg
     *
     * @param serviceOrgMembers
     * @return boolean
     */
    public static boolean addServiceOrgMembers(List<ServiceOrgMember> serviceOrgMembers) {
        Long zsoid = getCurrentServiceOrg().getZSOID();
        int orgType = ServiceOrgType.CREATOR.getType();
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
     * A null zsoid makes the full overload use the current request's service org.
     */
    public static boolean updateOrDeleteServiceOrgMembers(String action, Long[] zuids, int userRole, String userStatus) {
        return updateOrDeleteServiceOrgMembers(null, action, zuids, userRole, userStatus);
    }

    /**
     * This method will update or delete the members of ServiceOrg through the role and status
     *
     * @param zsoid
     * @param action update or delete
     * @param zuids
     * @param userRole
     * @param userStatus
     * @return boolean
     */
    public static boolean updateOrDeleteServiceOrgMembers(Long zsoid, String action, Long[] zuids, int userRole, String userStatus) {
        out.log(Level.INFO, "updateOrDeleteServiceOrgMembers :: " + ( zsoid ==  null ?  " Operation in Native ZSOID." : "Operation in ZSOID --> " + zsoid ));
        zsoid = ( zsoid ==  null ? getCurrentServiceOrg().getZSOID() : zsoid );
        int orgType = ServiceOrgType.CREATOR.getType();
        boolean status = false;
        boolean active = true;
        try {
            if (DataModelConstants.IS_PLATFORM_SERVER) {
                if (getCurrentServiceOrg() == null) { // No I18N
                    out.log(Level.SEVERE, "Service Creator - currentServiceOrg is NULL for zsoid = {0}", zsoid.toString());
                    orgType = ServiceCreatorUtils.getServiceOrgTypeByZSOID(zsoid);
                }
                else {
                    orgType = getCurrentServiceOrg().getOrgType();
                }
            }
            List<ServiceOrgMember> serviceOrgMembers = IAMProxy.getInstance().getServiceOrgAPI().getMembers(orgType, zsoid.longValue(), zuids);
            if (serviceOrgMembers != null) {
                // As in addOrUpdateServiceOrgMember, only the exact text "Active" gives true.
                active = userStatus != null ? "Active".equals(userStatus) : false;
                switch (action) {
                    case "update":
                        if (userStatus != null) {
                            out.log(Level.INFO, "updateOrDeleteServiceOrgMembers :: Updating ServiceOrgMembers Status in zsoid --> " + zsoid + ". ZUIDs --> " + zuids + " StatusToUpdate --> " + active);
                            status = IAMProxy.getInstance().getServiceOrgAPI().updateMembersStatus(orgType, zsoid, zuids, active);
                            notifyInActiveUsers(zsoid, zuids, active);
                        } else if (userRole != 0) {
                            out.log(Level.INFO, "updateOrDeleteServiceOrgMembers :: Updating ServiceOrgMembers Roles in zsoid --> " + zsoid + ". CALL TO addOrUpdateServiceOrgMember & Iterate!");
                            for (Long id : zuids) {
                                // userStatus is null on this path, so each call changes the role
                                // only and never the status.
                                status = addOrUpdateServiceOrgMember(zsoid, id, userRole, userStatus);
                            }
                        }
                        break;
                    case "delete":
                        out.log(Level.INFO, "updateOrDeleteServiceOrgMembers :: Deleting ServiceOrgMembers in zsoid --> " + zsoid + ". ZUIDs --> " + zuids);
                        status = IAMProxy.getInstance().getServiceOrgAPI().deleteMembers(orgType, zsoid, zuids);
                        AuthIntegUtil.removeZohoCloudMember(Arrays.asList(zuids));
                        notifyDeletedUsers(zsoid, zuids);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            out.log(Level.SEVERE, "updateOrDeleteServiceOrgMembers :: Exception while updating/deleting serviceOrg members. zsoid - " + zsoid + " & zuids - " + zuids + " EXCEPTION --> " + e.getMessage(), e);
        }
        return status;
    }

    /**
     * This method will check whether an emailId is existing as user under any ServiceOrg of Creator or not
     *
     * @param email
     * @return boolean
     * @throws Exception
     */
    public static boolean isServiceOrgMember(String email) throws Exception {
        out.log(Level.INFO, "isServiceOrgMember IN :: Checking whether an emailId --> {0,e} is a ServiceOrg member!", new Object[]{email});
        if (email != null) {
            SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
            Set<Long> workSpaceList = sharedWorkSpaceApi.getWorkspacesForNonZohoUser(email);
            out.log(Level.INFO, "isServiceOrgMember :: invitedUserCassObj :: columnMap --> {0,e}", new Object[]{workSpaceList});
            for (String spaceId : workSpaceList.stream().map(num -> num.toString()).collect(Collectors.toList())) {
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
     * Finds the Cookie header by case-insensitive name and returns the text after the first
     * "__utmz" up to the next ";", dropping one character. For "a=1; __utmz=abc.def; b=2" the
     * segment after the split is "=abc.def; b=2" and the result is "abc.def". No such cookie or an
     * empty value give null, and a value with no following ";" makes substring throw, which is
     * logged and also gives null.
     */
    public static String getAnalyticsInfo(HttpServletRequest req) {
        try {
            String cookievalue = "";
            Enumeration headers = req.getHeaderNames();
            if (headers != null) {
                String h;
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
            String[] cookiestrlist = cookievalue.split("__utmz");
            if (cookiestrlist[1].substring(1, cookiestrlist[1].indexOf(";")).trim().equals("")) {
                return null;
            } else {
                return cookiestrlist[1].substring(1, cookiestrlist[1].indexOf(";")).trim();
            }
        } catch (Exception e) {
            out.log(Level.SEVERE, e.getMessage(), e);
        }
        return null;
    }

    /**
     * This method will clear cache
     * 
     * @param zid
     */
    public static void clearCache(Long zid) {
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
     * This function will return the admin zuid for the given space id if it is a migrated account.
     * @param scopeId
     * @return 
     */
    @Deprecated
    public static String zfsToConnect(String scopeId) {
        String toConnect = scopeId;
        if (scopeId != null) {
            try {
                PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
                ZIDDetails loginUser = pMmbi.getZIDDetailsByCreatorUserId(pMmbi.getCreatorUserIdByZid(Long.parseLong(scopeId)));
                if(loginUser==null){
                    return toConnect;
                }
                out.log(Level.SEVERE, "SpaceUtil :: zfsToConnect :: scopeId - " + scopeId + " && isMigratedAccount - " + loginUser.getIsMigratedAccount() + " && returnValue - " + ((loginUser.getIsMigratedAccount()) ? String.valueOf(SpaceUtil.getAdminZuidForSpaceId(Long.parseLong(scopeId))) : scopeId));
                return ((loginUser.getIsMigratedAccount()) ? String.valueOf(SpaceUtil.getAdminZuidForSpaceId(Long.parseLong(scopeId))) : scopeId);
            } catch (Exception ex) {
                out.log(Level.SEVERE, "SpaceUtil_zfsToConnect :: Exception :: " + ex.getMessage(), ex);
                return toConnect;
            }
        }
        return toConnect;
    }
    
    /**
     * Inverse direction of zfsToConnect: scopeId is treated as a user zuid, and when that user
     * exists and their own space is a migrated account the space id is returned as a String; an
     * unknown user, missing details or any error return scopeId unchanged.
     */
    public static String getPaymentScope(String scopeId){
        String toConnect = scopeId;
        if(scopeId != null){
            try {
                CreatorUser user = CreatorIAMUtil.getUserByZuid(Long.parseLong(scopeId));
                if(user == null){
                    out.log(Level.SEVERE, "SpaceUtil :: paymentScope :: scopeId " + scopeId + " is not equal to ZUID! (IAM User Object is NULL)");                    
                    return toConnect;
                }
                PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
                Long spaceId = getSpaceIdForAdminZuid(Long.parseLong(scopeId));
                ZIDDetails loginUser = pMmbi.getZIDDetailsByCreatorUserId(pMmbi.getCreatorUserIdByZid(spaceId));
                if(loginUser == null){
                    return toConnect;
                }       
                out.log(Level.SEVERE, "SpaceUtil :: paymentScope :: scopeId - " + scopeId + " && isMigratedAccount - " + loginUser.getIsMigratedAccount() + " && returnValue - " + ((loginUser.getIsMigratedAccount())?String.valueOf(spaceId):scopeId));    
                return ((loginUser.getIsMigratedAccount())?String.valueOf(spaceId):scopeId);
            } catch (Exception ex) {
                out.log(Level.SEVERE, "SpaceUtil_paymentScope :: Exception :: " + ex.getMessage(), ex);
                return toConnect;
            }
        }
        return toConnect;
    }
    
     /**
     * This function will return the admin zuid for the given space id if it is a migrated account.
     * @param scopeId
     * @return 
     */
    public static Long scopeToConnect(Long scopeId) {
        Long toConnect = scopeId;
        if (scopeId != null) {
            try{
                PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
                ZIDDetails loginUser = pMmbi.getZIDDetailsByCreatorUserId(pMmbi.getCreatorUserIdByZid(scopeId));
                if(loginUser==null){
                    return toConnect;
                }
                out.log(Level.SEVERE, "SpaceUtil :: scopeToConnect :: scopeId - " + scopeId + " && isMigratedAccount - " + loginUser.getIsMigratedAccount() + " && returnValue - " + ((loginUser.getIsMigratedAccount())?SpaceUtil.getAdminZuidForSpaceId(scopeId):scopeId));    
                return ((loginUser.getIsMigratedAccount())?SpaceUtil.getAdminZuidForSpaceId(scopeId):scopeId);
            } catch (Exception ex) {
                out.log(Level.SEVERE, "SpaceUtil_scopeToConnect :: Exception :: " + ex.getMessage(), ex);
                return toConnect;
            }
        }
        return toConnect;
    }
    
    /**
     * This method will add the company name in the USERSETTINGS table
     * @param zsoid
     * @param companyName
     * @return true
     */
       public static boolean addOrUpdateAccountDetails(Long zsoid, String companyName, String portalName, JSONObject addressJson, String websiteURL, String language, String mobile, String phone, String fax, String timezone) {
           
           // Takes the first UserSettings row whose USER_ID is not -1, or creates one, sets
           // COMPANY_NAME and writes it to the space's database; if a Creator service org exists
           // for zsoid its org name is then renamed to match. Any exception returns false, even
           // when the database write had already succeeded before the org rename failed.
           try {
           Persistence pers = AppCreatorUtil.getPersistence(zsoid.toString());
           out.log(Level.SEVERE, "SpaceUtil :: addOrUpdateAccountDetails :: zsoid - " + zsoid + " & companyName - " + companyName);
           SelectQuery comapnyNameQuery = new SelectQueryImpl(new Table("UserSettings"));
           comapnyNameQuery.addSelectColumn(new Column("UserSettings", "*"));
           comapnyNameQuery.setCriteria(new Criteria(new Column("UserSettings", "USER_ID"), -1L, QueryConstants.NOT_EQUAL));
           DataObject companyDetailsDobj = pers.get(comapnyNameQuery);
           Row companyRow = companyDetailsDobj.getRow("UserSettings");
           boolean flag = false;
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
           if (isServiceOrgExists(zsoid)) {
            ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
            int accountType = ServiceOrgType.CREATOR.getType();
            ServiceOrg myServiceOrg = serviceOrgApi.getServiceOrg(accountType, zsoid.longValue());
            myServiceOrg.setOrgName(companyName);
            out.log(Level.SEVERE, "SpaceUtil :: addOrUpdateAccountDetails :: Updating OrgName in Creator Service Org (Accounts)");
            serviceOrgApi.updateServiceOrgInfo(accountType, zsoid, myServiceOrg);
           }
           out.log(Level.SEVERE, "SpaceUtil :: addOrUpdateAccountDetails :: returns TRUE!");
           return true;
       }
       catch (Exception ex) {
           out.log(Level.SEVERE, "SpaceUtil_addOrUpdateAccountDetails :: scopeId is set NULL!", ex);
       }
           return false;
       }
       
       /**
        * Downloads the logo URL into a temp file, uploads it to the file store under the space's
        * screen name, deletes the temp file and adds the file's size to the space's file count,
        * charged against the admin zuid. The uploaded name is then stored as LOGO on the first
        * UserSettings row; a new row also gets IMAGE_URL set to the creator URL. Any failure is
        * logged and returns false.
        */
       public static boolean updateLogo(Long zsoid, String logoURL) {
           try {
               Persistence pers = AppCreatorUtil.getPersistence(zsoid.toString());
               out.log(Level.SEVERE, "SpaceUtil :: updateLogo :: zsoid - " + zsoid + " & logoURL - " + logoURL);
               File myFile = File.createTempFile("ZohoOneUpload", ".jpeg");
               URL url = new URL(logoURL);
               FileUtils.copyURLToFile(url, myFile);
               List<String> logoList = new ArrayList<>();
               ZohoCreatorBean bean = AppCreatorUtil.getZohoCreatorBean(zsoid.toString());
               String uploadedFileName = bean.UploadFileToStore(getScreenNameFromZid(zsoid), myFile, "ZohoOneUpload.jpeg");
               FileUtils.deleteQuietly(myFile);
               out.log(Level.SEVERE, "SpaceUtil :: updateLogo :: uploadedFileName - " + uploadedFileName);
               logoList.add("/" + uploadedFileName);
               List<String> list = new ArrayList<String>(1);
               list.add(logoList.get(0));
               BusinessUtil.increaseFileCountForProducation(zsoid.toString(), BusinessUtil.getFileSize(list, getAdminZuidForSpaceId(zsoid).toString(), zsoid), true);
               SelectQuery userSettingsQuery = new SelectQueryImpl(new Table("UserSettings"));
               userSettingsQuery.addSelectColumn(new Column("UserSettings", "*"));
               userSettingsQuery.setCriteria(new Criteria(new Column("UserSettings", "USER_ID"), "-1", QueryConstants.NOT_EQUAL));
               DataObject userSettingsdobj = pers.get(userSettingsQuery);
               Row logoRow = userSettingsdobj.getRow("UserSettings");
               boolean flag = false;
               if (logoRow == null) {
                   flag = true;
                   logoRow = new Row("UserSettings");
                   logoRow.set("IMAGE_URL", DataModelConstants.CREATORURL);
               }
               logoRow.set("LOGO", uploadedFileName);
               if(flag){
                   userSettingsdobj.addRow(logoRow);
                   out.log(Level.SEVERE, "SpaceUtil :: updateLogo :: Creating new row to add Logo - " + uploadedFileName);
               }
               else{
                   userSettingsdobj.updateRow(logoRow);
                   out.log(Level.SEVERE, "SpaceUtil :: updateLogo :: Updating existing Logo with - " + uploadedFileName);
               }
               pers.update(userSettingsdobj);
               out.log(Level.SEVERE, "SpaceUtil :: updateLogo :: returns TRUE!");
               return true;
           }
           catch (Exception ex) {
               out.log(Level.SEVERE, "SpaceUtil_updateLogo :: scopeId is set NULL!", ex);
           }
           return false;
       }

    /**
     * <p>
     * To remove spaceids marked for deletion
     *
     * @param scope
     * @throws java.lang.Exception
     */
    public static void removeMarkedForDeleted(Long scope) throws java.lang.Exception {
        Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(scope);
        if (creatorUserId != null) {
            ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserId(creatorUserId);
            if (zidDetails != null && zidDetails.getIsMarkedForDeleted()) {
                UpdateQuery updateQuery = new UpdateQueryImpl("Spaceids");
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
     * This function will return the space type for the given space id.
     * @param spaceId
     * @return
     * @throws java.lang.Exception
     */
    public static int getSpaceType(Long spaceId) throws java.lang.Exception {
        PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
        Long creatorUserId = pmmb.getCreatorUserIdByZid(spaceId);
        if (creatorUserId != null) {
            ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserId(creatorUserId);
            if (zidDetails != null) {
                Integer type = zidDetails.getType();
                if (type != null) {
                    return type;
                }
                throw new Exception("Invalid Space ID. Rows not found");
            }
            throw new Exception("Invalid Space ID. Rows not found");
        }
        return 0;
    }
     /**
     * This function will return whether the user is Connect user or not.
     * @return true or false
     * @throws java.lang.Exception
     */
    public static boolean isConnectAccount() throws java.lang.Exception {
        return isConnectAccount(AppCreatorUtil.getZohoSpaceId());
    }
    
     /**
     * This function will return whether the user is Connect user or not.
     * @param spaceId
     * @return true or false
     * @throws java.lang.Exception
     */
    public static boolean isConnectAccount(Long spaceId) throws java.lang.Exception {
        return (getSpaceType(spaceId) == SpaceUtil.CONNECT_HIDDEN_ACCOUNT);
    }

    /**
     * This method will close the serviceOrg from Accounts Service,
     *
     * @param spaceId
     * @return boolean
     */
    public static boolean closeServiceOrg(Long spaceId) throws java.lang.Exception {
        boolean isUpdated = false;
        if(isServiceOrgExists(spaceId)){
            ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
            isUpdated = serviceOrgApi.closeServiceOrg(ServiceOrgType.CREATOR.getType(), spaceId);
        }
        return isUpdated;
    }
    /**
     * Only checks the logged-in user's own space, and only while that space is the one bound to
     * the request; any other space, missing links or a null status give false. Otherwise every
     * status except SPACE_ACTIVE, DELETION_INITIATED and SKIPPED_FROM_DELETION returns true, so
     * SUPER_ADMIN_CHANGED and INACTIVE_MARKED_FOR_DELETED both count as marked.
     */
    public static boolean isMarkedForDeleted() {
        try {
            final PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
            final Long zuid = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
            Long creatorUserId = pmmb.getCreatorUserIdByZid(zuid);
            ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserId(creatorUserId);
            if (zidDetails == null || zidDetails.getSpaceIdCreatorUserId() == null) {
                return false;
            }
            ZIDDetails spaceIdDetails = pmmb.getZIDDetailsByCreatorUserId(zidDetails.getSpaceIdCreatorUserId());
            if (spaceIdDetails == null || !spaceIdDetails.getZid().equals(AppCreatorUtil.getZohoSpaceId())) {
                return false;
            }
            Integer accessStatus = spaceIdDetails.getAccessStatus();
            if (accessStatus != null) {
                return (accessStatus != SPACE_ACTIVE && accessStatus != DELETION_INITIATED && accessStatus != SKIPPED_FROM_DELETION);
            }
        } catch (Exception e) {
            out.log(Level.SEVERE, SpaceUtil.class.getSimpleName()+"_isMarkedForDelete", e);
        }
        return false;
    }

    /**
     * This function will return the deletion status for the current workspace
     *
     * @return true only when the access status is DELETION_INITIATED
     */
    public static boolean isDeletionInitiated() {
        final Long spaceId = AppCreatorUtil.getZohoSpaceId();
        if (Objects.nonNull(spaceId)) {
            final PublicUserMetaManagerBean publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl.getInstance();
            try {
                final Long creatorUserId = publicUserMetaManagerBean.getCreatorUserIdByZid(spaceId);
                if (Objects.nonNull(creatorUserId)) {
                    final ZIDDetails zidDetails = publicUserMetaManagerBean.getZIDDetailsByCreatorUserId(creatorUserId);
                    if (Objects.nonNull(zidDetails)) {
                        return Objects.equals(zidDetails.getAccessStatus(), DELETION_INITIATED);
                    }
                }
            } catch (DataAccessException exception) {
                out.log(Level.SEVERE, "[ACCOUNT DELETION] : isDeletionInitiated - exception occurred for workspaceId :: {0}, {1}", new Object[]{spaceId,exception});
                throw new RuntimeException(exception.getMessage(), exception);
            }
        }
        return false;
    }

     /**
     * This method will validate if the account has been initiated for deletion
     *
     * @param scopeId
     * @return Boolean
     */
    public static Boolean isDeletionInitiated(Long scopeId) {
        try {
            PublicUserMetaManagerBean pummb = PublicUserMetaManagerBeanImpl.getInstance();
            Long creatorUserId=pummb.getCreatorUserIdByZid(scopeId);
            if (creatorUserId != null) {
                ZIDDetails zidDetails = pummb.getZIDDetailsByCreatorUserId(creatorUserId);
                if (zidDetails != null) {
                    final Integer accessStatus = zidDetails.getAccessStatus();
                    if (accessStatus != null && zidDetails.isSpaceId() && accessStatus.equals(DELETION_INITIATED)) {
                            return Boolean.TRUE;
                        }
                    }
            }
        } catch (Exception exception) {
            out.log(Level.SEVERE, "[ACCOUNT DELETION] - isDeletionInitiated - EXCEPTION :: {0}", exception);
        }
        return Boolean.FALSE;
    }

    /**
     * This function will return whether this a closed account
     *
     * @param spaceId
     * @return Boolean
     */
    public static boolean isClosedAccount(Long spaceId)
    {
        try {
            PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
            Long spaceIdcreatorUserId = pmmb.getCreatorUserIdByZid(spaceId);
            ZIDDetails spaceIdDetails = pmmb.getZIDDetailsByCreatorUserId(spaceIdcreatorUserId);
            if(spaceIdDetails == null)
            {
                return false;
            }
            Integer accessStatus = spaceIdDetails.getAccessStatus();
            if(accessStatus != null)
            {
                return (accessStatus != SPACE_ACTIVE && accessStatus != DELETION_INITIATED && accessStatus != SKIPPED_FROM_DELETION);
            }
        }
        catch(Exception e)
        {
            out.log(Level.SEVERE, SpaceUtil.class.getSimpleName()+"_isMarkedForDelete", e);
        }
        return false;
    }

    /**
     * This method is used to check whether the account is a workapp account
     * @return
     */
    public static boolean isWorkAppAccount() {
        return isWorkAppAccount(null);
    }

    /**
     * A null spaceId uses the plan bean of the current context instead of a named space; errors
     * are logged and give false.
     */
    public static boolean isWorkAppAccount(Long spaceId) {
        try {
            UpdatePlanBean updBean = (spaceId == null) ? UpdatePlanImpl.getInstance() : UpdatePlanImpl.getInstance(spaceId.toString()) ;
            return (updBean.isWorkAppEdition());
        } catch (Exception e) {
            out.log(Level.SEVERE,"Exception :: SpaceUtil_isWorkAppAccount - ", e);
        }
        return false;
    }
    /**
     * Allowed only when the user's default workspace is a work-app edition and the user is shared
     * into exactly that one workspace. With a null spaceId the user must own no space or own the
     * default; otherwise spaceId must equal the default. For example, default 50 and shared {50}
     * give true for spaceId 50 and false for 60, while shared {50, 60} always gives false.
     */
    public static boolean isWorkAppRedirectionAllowed(Long spaceId , Long zuid){
        try {
            Long defaultWorkSpace = getDefaultWorkspace(zuid);
            SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
            Set<Long> spaceIds = sharedWorkSpaceApi.getWorkspacesForZohoUser(zuid);
            if (isWorkAppAccount(defaultWorkSpace) && spaceIds.size() == 1 && spaceIds.contains(defaultWorkSpace)) {
                if (spaceId == null) {
                    Long ownSpace = SpaceUtil.getSpaceIdForAdminZuid(zuid);
                    if (ownSpace == null || ownSpace.equals(defaultWorkSpace)) {
                        return true;
                    }
                    else {
                        return false;
                    }
                }
                if (spaceId.equals(defaultWorkSpace)) {
                    return true;
                }
            }
        }
        catch (Exception e) {
            out.log(Level.SEVERE, "isWorkAppRedirectionAllowed", e);
        }
        return false;
    }

    /**
     * On a dev setup the C6 signup property alone decides. Elsewhere a cloud CREATOR_ACCOUNT is
     * decided by its linked org: for the first account-type literal the properties array must hold
     * prop_name creator_version with prop_value c6, for the second the signup property decides,
     * and any other type or no org gives false. Other account types and on-premise installs
     * compare the stored version with CREATOR_6.
     */
    public static boolean isC6Account(Long spaceId) throws java.lang.Exception {
        if ( DataModelConstants.ZC_SETUPNAME.equals("dev") ) {
            return SignupUtil.isC6SignupPropertyEnabled(spaceId);
        }

        PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
        Long spaceIdCreatorUserId = pmmb.getCreatorUserIdByZid(spaceId);
        if (spaceIdCreatorUserId != null) {
            ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);
            if (Objects.nonNull(zidDetails) && Objects.nonNull(zidDetails.getType())) {
                if (zidDetails.getType() == CREATOR_ACCOUNT && !ZohoCreatorUtil.IS_ONPREMISE) {
                    ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(ServiceOrgType.CREATOR.getType(), spaceId);
                    out.log(Level.INFO, "isC6Account {0}", zoOrg);
                    if (zoOrg != null) {
                        out.log(Level.INFO, "isC6Account Account Type {0}", zoOrg.getAccountType());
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
                } else {
                    return zidDetails.getVersion() == SpaceUtil.Version.CREATOR_6.getVersionNumber();
                }
            }
        }
        return false;
    }

    /**
     * Delegates to the cached org lookup of the public meta bean; exceptions propagate.
     */
    public static CreatorOrg getCurrentOrgFromCache(Long spaceId) throws Exception {
        return PublicUserMetaManagerBeanImpl.getInstance().getCurrentOrg(spaceId);
    }

    /**
     * Reads usage mode 536 from the space's own bean; an absent mode gives false and only mode
     * value 1 gives true. Lookup errors are logged and give false.
     */
    public static boolean isC6MigrationEnabled(Long spaceId) {
        try {
            ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",String.valueOf(spaceId));
            if (!zohoCreatorBean.isFeatureUsageModePresent(536)) {
                return false;
            }
            int usageMode = zohoCreatorBean.getUsageMode(536);
            return (usageMode == 1);
        } catch (Exception e) {
            out.log(Level.SEVERE, "Exception occurred while checking isC6MigrationEnabled {0}", spaceId);
        }
        return false;
    }

    /**
     * No-argument form for the request's current space; any exception, including an unresolved
     * space, gives false.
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
     * Needs both the linked org's account-type literal and the C6 signup property; a missing org
     * gives false without checking the property.
     */
    public static boolean isZohoOneAssociatedC6Account(Long spaceId) throws java.lang.Exception {
        ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(ServiceOrgType.CREATOR.getType(), spaceId);
        out.log(Level.SEVERE, "isZohoOneAssociatedC6Account {0}", zoOrg);
        return (zoOrg != null && zoOrg.getAccountType() != null && zoOrg.getAccountType().equals("ZOHOONE") && SignupUtil.isC6SignupPropertyEnabled(spaceId));
    }
    
    /**
     * Same account-type check without the C6 signup property.
     */
    public static boolean isZohoOneAssociatedAccount(long spaceId) throws java.lang.Exception {
        ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(ServiceOrgType.CREATOR.getType(), spaceId);
        return (zoOrg != null && zoOrg.getAccountType() != null && zoOrg.getAccountType().equals("ZOHOONE"));
    }

    /**
     * <p>
     *    To check if the current account is marked inactive for cleanup
     * </p>
     * @return true if the account is marked for cleanup
     */
    public static boolean isAccountMarkedInactiveForCleanup() {
        try {
            final PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
            final Long zuid = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
            Long creatorUserId = pmmb.getCreatorUserIdByZid(zuid);
            ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserId(creatorUserId);
            if (zidDetails == null || zidDetails.getSpaceIdCreatorUserId() == null) {
                return false;
            }

            ZIDDetails spaceIdDetails = pmmb.getZIDDetailsByCreatorUserId(zidDetails.getSpaceIdCreatorUserId());
            if (spaceIdDetails == null || !spaceIdDetails.getZid().equals(AppCreatorUtil.getZohoSpaceId())) {
                return false;
            }
            return (spaceIdDetails.getAccessStatus() != null) ? spaceIdDetails.getAccessStatus() == INACTIVE_MARKED_FOR_DELETED : false;
        } catch (Exception e) {
            out.log(Level.SEVERE, SpaceUtil.class.getSimpleName()+" INACTIVE_MARKED_FOR_DELETED", e);
        }
        return false;
    }

    /**
     * First confirms that looking up the user's primary email yields a user with the same zuid;
     * otherwise false. Eligibility then requires that the user owns no space and has no default
     * workspace, so either link blocks a new account.
     */
    public static boolean isEligibleToCreateNewAccount(CreatorUser user) throws Exception {
        CreatorUser cUser = CreatorIAMUtil.getUserByEmailId(user.getPrimaryEmail());
        if(cUser != null && cUser.getZuid() == user.getZuid()){
            Long zuid = user.getZuid();
            PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
            Long creatorUserId = pmmb.getCreatorUserIdByZid(zuid);
            ZIDDetails zidDetails = null;
            if (creatorUserId != null) {
                zidDetails = pmmb.getZIDDetailsByCreatorUserId(creatorUserId);
            }
            return ((zidDetails == null || zidDetails.getSpaceIdCreatorUserId() == null) && getDefaultWorkspace(zuid) == null);
        }
        return false;
    }

    /**
     * Writes the version number onto the Spaceids row for the space and throws
     * InvalidSpaceIdException when the zid has no creator user id; cached entries are not
     * invalidated by this method.
     */
    public static void updateCreatorVersion(SpaceUtil.Version version, Long spaceId) throws java.lang.Exception {
        Persistence pers = AppCreatorUtil.getPersistence("Public");
        PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
        Long creatorUserId = pmmb.getCreatorUserIdByZid(spaceId);
        if (creatorUserId != null) {
            UpdateQuery versionUpdateQuery = new UpdateQueryImpl("Spaceids");
            versionUpdateQuery.setUpdateColumn("VERSION", version.getVersionNumber());
            Criteria creatorUserIdCriteria = ZCCriteria.get(Column.getColumn("Spaceids", "CREATOR_USER_ID"), creatorUserId, QueryConstants.EQUAL);
            versionUpdateQuery.setCriteria(creatorUserIdCriteria);
            pers.update(versionUpdateQuery);
        } else {
            throw new InvalidSpaceIdException(spaceId);
        }
    }
    /**
     * True only on an on-premise install whose plan allows more than zero developers; the limit is
     * cast to int before the comparison, and any exception gives false.
     */
    public static boolean isOnPremiseDeveloperFeatureEnabled() {

        try {
            return ZohoCreatorUtil.IS_ONPREMISE && ((int)ZCPlanMeta.getInstance().getMaxLimit(Limit.DEVELOPERS))>0;
        } catch (Exception e) {
            out.log(Level.SEVERE, "SpaceUtil Exception in  On Prem Developer Plan Check", e);
            return false;
        }

    }

    /**
     * Only GET requests qualify, and the URI must fully match one of the unreserved patterns. A
     * webapps URI with a filter_apps parameter qualifies only when the value is galleryApps;
     * without that parameter it qualifies outright. For example, GET
     * .../webapps?filter_apps=galleryApps gives true, filter_apps=mine gives false and plain
     * .../webapps gives true; the query string is not part of getRequestURI, so patterns see only
     * the path.
     */
    public static boolean isSpaceUnreservedURL(HttpServletRequest request){
        String normalizedRequestURI = request.getRequestURI();
        if(request.getMethod().equals("GET")) {
            for(Pattern pattern: SPACE_UNRESERVED_URL_PATTERNS) {
                Matcher matcher = pattern.matcher(normalizedRequestURI);
                if(matcher.matches()) {
                    if(normalizedRequestURI.endsWith("/webapps") && request.getParameter("filter_apps") != null) {
                        String filterAppsParamValue = request.getParameter("filter_apps");

                        if (filterAppsParamValue.equals("galleryApps")) {
                            return true;
                        }
                    }

                    else {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the linked org's id parsed as a Long, or null when the space has no linked org; a
     * non-numeric id throws NumberFormatException.
     */
    public static Long getBundleOrgId(Long spaceId) throws Exception {
            ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(ServiceOrgType.CREATOR.getType(), spaceId);
            return zoOrg != null ? Long.valueOf(zoOrg.getOrgId()) : null;
    }

    /**
     * Reads through the write persistence and restricts the match to the current account id, so
     * the same screen-name id in another account is never returned; the first matching row
     * supplies the name.
     */
    public static String getScreenNameByScreenNameId(Long screenNameId) throws java.lang.Exception {
        Long zcaidSurrogateKey=PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
        SelectQuery query = new SelectQueryImpl(new Table("Creator_ScreenNames"));
        query.addSelectColumn(new Column("Creator_ScreenNames", "SCREEN_NAME_ID"));
        query.addSelectColumn(new Column("Creator_ScreenNames", "SCREEN_NAME"));
        Criteria criteria = ZCCriteria.get(new Column("Creator_ScreenNames", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, QueryConstants.EQUAL);
        criteria = criteria.and(ZCCriteria.get(new Column("Creator_ScreenNames", "SCREEN_NAME_ID"), screenNameId, QueryConstants.EQUAL));
        query.setCriteria(criteria);
        DataObject dataObject = PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().get(query);
        Row row = dataObject.getFirstRow("Creator_ScreenNames");
        return row.getString("SCREEN_NAME");
    }

    /**
     * Unlike getSpaceType it throws for an unknown zid rather than returning a default, and it
     * also throws when the entry exists but is not a space id.
     */
    public static Boolean isVersion6(Long spaceId) throws Exception {
        PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
        Long spaceIdCreatorUserId = pmmb.getCreatorUserIdByZid(spaceId);
        if (spaceIdCreatorUserId != null) {
            ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);
            if (zidDetails.isSpaceId()) {
                return zidDetails.getVersion() == SpaceUtil.Version.CREATOR_6.getVersionNumber();
            } else {
            throw new Exception("Invalid Space ID");
            }
        } else {
        throw new Exception("Invalid Space ID");
        }
    }

    /**
     * Uses the space bound to the request and returns false when there is none; otherwise the
     * ZCUsers flag decides.
     */
    public static boolean isServiceCreatorClientAccount() throws java.lang.Exception {
        boolean isCreatorServiceAccount = false;
    	PublicUserMetaManagerBean pMMb = PublicUserMetaManagerBeanImpl.getInstance();
        Long spaceId = AppCreatorUtil.getZohoSpaceId();
        if(spaceId != null){
            ZCUsers curUser = pMMb.getZCUsersBySpaceId(spaceId);
            isCreatorServiceAccount = curUser.isServiceCreatorClientAccount();
        }
        return isCreatorServiceAccount;
    }
    
    /**
     * Looks the user up by screen name and reads the extension-developer flag from the returned
     * ZCUsers.
     */
    public static boolean isCreatorPlatformExtensionAccount(String spaceName) throws java.lang.Exception{
    	PublicUserMetaManagerBean pMMb = PublicUserMetaManagerBeanImpl.getInstance();
        ZCUsers user=pMMb.getZCUsersByScreenName(spaceName);
        return user.isCreatorExtensionDeveloperAccount();
    }

    /**
     * Creates the public-DB rows for a user who has none: a generated screen name row, a
     * Creator_Zids row linking the zuid to that screen name's id, and a Zuids row keyed by the new
     * creator user id. The key values are read from the unsaved rows and copied into the dependent
     * rows, so all three go in one DataObject and a single add. The zuid cache entry is
     * invalidated afterwards so the next lookup reads the new creator user id; a user who already
     * has one is left untouched.
     */
    public static void insertUserInPublicDB(CreatorUser user) throws DataAccessException, IllegalStateException, ResourceException, ZCLSQLException {
        Row r;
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
            zuidRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
            zuidRow.set("ZC_ACCOUNT_ID", zcAccountID);

            dataObject.addRow(zuidRow);

            r = new Row("Zuids");
            r.set("CREATOR_USER_ID", zuidRow.get("CREATOR_USER_ID"));

            dataObject.addRow(r);//No I18N

            PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().add(dataObject);
            publicMetaBean.invalidateCreatorUserIdForZid(user.getZuid());
        }
    }
}
