/*
 * Static helpers for account spaces, their users and their service orgs. Most lookups run the same
 * chain through the public user meta bean: a zid or screen name resolves to a creator user id,
 * that id resolves to a ZIDDetails row, and a link column in that row leads to a second ZIDDetails
 * row. The writers change the Default_Workspace, Zuid_Spaceid_Mapping and Spaceids tables in the
 * "Public" persistence, then invalidate the meta bean caches so the next lookup sees the new rows.
 * A second group wraps the IAM service org API to create orgs, check owners and moderators, and
 * add, update or delete members, turning creator roles into org roles. The rest picks a signup
 * plan from the request, answers account status and version questions, and keeps the role, account
 * type and access status constants used throughout.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.sharing.SharedApplicationsApi;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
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
import com.zoho.accounts.Accounts;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.applicationdetails.ApplicationDetailsApi;
import com.zoho.creator.authorization.exception.InvalidSpaceIdException;
import com.zoho.creator.authorization.util.AuthIntegUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.pricing.util.Config;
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
import com.zoho.resource.URI;
import com.zoho.zcpi.pricing.meta.PlanConfig;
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

public class SpaceUtil
{
    /**
     * One logger for every helper here; many methods log and swallow exceptions, so this log is
     * often the only trace of a failed lookup.
     */
    private static Logger out = Logger.getLogger(SpaceUtil.class.getName()); 
    
    /**
     * Key names for account and license JSON. createLicenseObj writes literal keys whose text
     * equals LAST_PAY_DATE, NEXT_PAY_DATE, PROFILE_ID, PLAN_NO, STATUS, PLANPERIOD and USERCOUNT,
     * so a rename here must be matched there.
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
    public static final String LEADSOURCE    = "leadSource";
    public static final String MARKETINGLEADSOURCE    = "marketingleadSource";
    public static final String ADDONDETAILS = "addondetails";
    public static final String LICENSEDETAILS = "licensedetails";
    public static final String LAST_PAY_DATE = "lastpaydate";
    public static final String PLAN_NO = "planno";
    public static final String STATUS = "status";
    public static final String PLANPERIOD = "planperiod";
	public static final String USERCOUNT = "usercount";
    public static final String MARKETING_FORM_FILLED = "is_marketing_form_filled";
    public static final String SHARED_BY_KEY = "sharedBy";

    /**
     * The public placeholder user is kept as the string "-100". getDefaultWorkspace(String) turns
     * NO_SPACE_USER_NAME into this value, and both isServiceOrgOwner overloads reject -100 as a
     * zuid.
     */
    public static final String NO_SPACE_USER            = "-100";
    public static final String NO_SPACE_USER_NAME       = "Public";

    /**
     * Anchored to the whole string and allows only lower-case letters, digits, underscore and dot:
     * "my.app_1" matches, "My-App" does not. Length is checked apart from the pattern, against
     * SCREENNAME_MIN_LENGTH.
     */
    public static final String SCREENNAME_REGEX = "^[a-z0-9_.]+$";
    public static final int SCREENNAME_MIN_LENGTH = 6;

    /**
     * Plain string equality, so a null sharedBy gives false and only the exact text "-100" gives
     * true; " -100" with a space does not match.
     */
    public static Boolean isNoSpaceUser(String sharedBy) {
        return SpaceUtil.NO_SPACE_USER.equals(sharedBy);
    }
    
    /**
     * Two routes lead to true: a "dev" setup whose space passes isC6Account, or a space of type 8
     * (CREATOR_DEVELOPER_ACCOUNT) whose version is 6. An unknown id makes getSpaceType return 0,
     * so the second clause stops before isVersion6. Any exception, such as the "Invalid Space ID"
     * ones thrown below, is logged and gives false.
     */
    public static boolean isStandAloneC6(Long spaceId) {
    	try {
    		return (DataModelConstants.ZC_SETUPNAME.equals("dev") && isC6Account(spaceId)) || (getSpaceType(spaceId)==8 && isVersion6(spaceId));
    	}
    	catch(Exception e) {
    		out.log(Level.SEVERE,"Exception occurred while checking isStandAloneC6 - {0}",spaceId);
    		return false;
    	}
    }

    
    /**
     * Builds the license JSON from the payment fields. With org.json, putting a null value removes
     * the key instead of storing null, so a missing timestamp or profile id leaves that key out of
     * the result.
     */
    public static JSONObject createLicenseObj( Timestamp lastPay, Timestamp nextPay, String profileid, int planNo, String status , String planperiod, String userCount) throws JSONException{
        JSONObject jsonObecj = new JSONObject();
        jsonObecj.put("lastpaydate", lastPay);
        jsonObecj.put("nextPayDate", nextPay);
        jsonObecj.put("ProfileId", profileid);
        jsonObecj.put("planno", planNo);
        jsonObecj.put("status", status);
        jsonObecj.put("planperiod", planperiod);
		jsonObecj.put("usercount",userCount);
        return jsonObecj;
    }

    // Returns admin user ID for the given space id
    public static Long getAdminZuidForSpaceId(Long spaceId) throws Exception
    {
        // Goes from space to admin. The space zid resolves to a creator user id and its
        // ZIDDetails, whose ZuidCreatorUserId points at the admin's row, and that row's zid is
        // returned. A missing link at any step gives null rather than an exception.
        // getSpaceIdForAdminZuid is the reverse walk.
        PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();

        Long creatorUserId = pMbi.getCreatorUserIdByZid(spaceId);

        if(creatorUserId != null)
        {
            ZIDDetails zIDDetails = pMbi.getZIDDetailsByCreatorUserID(creatorUserId);
            if(zIDDetails != null && zIDDetails.getZuidCreatorUserId() != null)
            {
                ZIDDetails adminDetails = pMbi.getZIDDetailsByCreatorUserID(zIDDetails.getZuidCreatorUserId());
                if(adminDetails != null && adminDetails.getZid() != null)
                {
                    return adminDetails.getZid();
                }
            }
        }
        return null;
    }

    // Returns space id for the given admin zuid
    public static Long getSpaceIdForAdminZuid(Long zuid) throws Exception
    {
        // Mirror of getAdminZuidForSpaceId. The user's details row links to the space through
        // SpaceIdCreatorUserId, and the space row's zid is returned. Null means the user owns no
        // space, which insertZuidSpaceidMapping and delZuidSpaceidMapping use as their guard.
        PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();

        Long creatorUserId = pMbi.getCreatorUserIdByZid(zuid);

        if(creatorUserId != null)
        {
            ZIDDetails zIDDetails = pMbi.getZIDDetailsByCreatorUserID(creatorUserId);
            if(zIDDetails != null && zIDDetails.getSpaceIdCreatorUserId() != null)
            {
                ZIDDetails spaceDetails = pMbi.getZIDDetailsByCreatorUserID(zIDDetails.getSpaceIdCreatorUserId());
                if(spaceDetails != null && spaceDetails.getZid() != null)
                {
                    return spaceDetails.getZid();
                }
            }
        }
        return null;
    }

    // Inserts the given workspace id for the given user id if it is not present already
    public static void insertDefaultWorkspace(Long zuid, String workSpaceName) throws Exception
    {
        // Does nothing when the user already has a default workspace; updateDefaultWorkspace is
        // the path that changes an existing one. The lookup result is logged before the check.
        Long defaultWorkspaceId = getDefaultWorkspace(zuid);
        out.log(Level.SEVERE,"INSERT_DEFAULT_WORKSPACE :: zuid - {0} & workSpaceName - {1} & defaultWorkspaceId - {2}",new Object[] {zuid,workSpaceName,defaultWorkspaceId});
        if(defaultWorkspaceId == null)
        {
            PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();

            // The workspace is found by screen name. The same screen name lookup runs again when
            // the row is built, so both calls must resolve to the same creator user id.
            ZIDDetails zidDetails = pMmbi.getZIDDetailsByCreatorUserID(pMmbi.getCreatorUserIdByScreenName(workSpaceName));

            // Only a target whose type is 1 (CREATOR_ACCOUNT) is linked. Any other type, or an
            // unknown screen name, writes nothing and only logs the error tag.
            if(zidDetails != null && zidDetails.getType().intValue() == 1) 
            {
                DataObject dataObject = new WritableDataObject();

                // Logged In User
                Long creator_User_surrogate_Key = pMmbi.getCreatorUserIdByZid(zuid);

                // The row stores creator user ids, which are surrogate keys, not zids.
                // getDefaultWorkspace later turns DefaultWorkspaceCreatorUserId back into a zid
                // through ZIDDetails.
                Row defaultWorkspace = new Row("Default_Workspace");
                defaultWorkspace.set("ZUID_CREATOR_USER_ID", creator_User_surrogate_Key);
                defaultWorkspace.set("SPACE_ID_CREATOR_USER_ID",pMmbi.getCreatorUserIdByScreenName(workSpaceName));

                dataObject.addRow(defaultWorkspace);

                // The row is written first and the user's ZCUser and ZIDDetails caches are cleared
                // after it, so a following getDefaultWorkspace reads the new link instead of the
                // cached empty one.
                AppCreatorUtil.getPersistence("Public").add(dataObject);

                // Clearing Cache
                pMmbi.invalidate_ZCUser_attr_CreatorUserId_Cache(creator_User_surrogate_Key);
                pMmbi.invalidate_ZidDetails_attr_CreatorUserId_Cache(creator_User_surrogate_Key);
            }
            else
            {
                out.log(Level.SEVERE,"ERROR_INSERT_DEFAULT_WORKSPACE");
            }
        }
    }

    // Deletes the default workspace id for the given admin ID
    public static void delDefaultWorkspace(Long zuid) throws Exception
    {

        PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();

        // Removes every Default_Workspace row for this user's creator user id, then clears the
        // same two caches that insertDefaultWorkspace clears, so the removal is seen at once.
        Long creatorUserId = pMmbi.getCreatorUserIdByZid(zuid);

        AppCreatorUtil.getPersistence("Public").delete(
            ZCCriteria.get(new Column("Default_Workspace", "ZUID_CREATOR_USER_ID"), creatorUserId, 0)
        );

        // Clearing Cache
        pMmbi.invalidate_ZCUser_attr_CreatorUserId_Cache(creatorUserId);
        pMmbi.invalidate_ZidDetails_attr_CreatorUserId_Cache(creatorUserId);
    }

    // Updates default workspace for the given admin ID
    public static void updateDefaultWorkspace(Long zuid, String screenName) throws Exception   
    {
        PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();

        // Both ids are surrogate keys. The screen name goes through getZidFromScreenName and then
        // back to a creator user id, so the support screen name maps to -104 and is resolved from
        // that zid.
        Long zuid_creatorUserId = pMbi.getCreatorUserIdByZid(zuid);
        Long spaceid_creatorUserId = pMbi.getCreatorUserIdByZid(getZidFromScreenName(screenName));    

        // Only SPACE_ID_CREATOR_USER_ID is set, on rows matching this user. No row is built here,
        // so a user without a default workspace must go through insertDefaultWorkspace.
        UpdateQueryImpl query = new UpdateQueryImpl("Default_Workspace");
        query.setCriteria(new Criteria(new Column("Default_Workspace","ZUID_CREATOR_USER_ID"), zuid_creatorUserId, 0));
        query.setUpdateColumn("SPACE_ID_CREATOR_USER_ID",spaceid_creatorUserId);
        AppCreatorUtil.getPersistence("Public").update(query);

        // Clearing Cache
        pMbi.invalidate_ZCUser_attr_CreatorUserId_Cache(zuid_creatorUserId);
        pMbi.invalidate_ZidDetails_attr_CreatorUserId_Cache(zuid_creatorUserId);
    }

    // Returns default workspace id for the given user ID
    public static Long getDefaultWorkspace(String zuid) throws Exception
    {
        // The literal NO_SPACE_USER_NAME ("Public") becomes the -100 placeholder id. Any other
        // text must parse as a long or a NumberFormatException is thrown, and a null zuid cannot
        // reach this equals call.
        if(zuid.equals(SpaceUtil.NO_SPACE_USER_NAME))
        {
            return getDefaultWorkspace(Long.valueOf(Long.parseLong(SpaceUtil.NO_SPACE_USER)));
        }
        else 
        {
            return getDefaultWorkspace(Long.valueOf(Long.parseLong(zuid)));
        }
    }

   // Returns default workspace id for the given admin ID
    public static Long getDefaultWorkspace(Long zuid) throws Exception
    {

        // Same two-step walk as getAdminZuidForSpaceId, but through DefaultWorkspaceCreatorUserId.
        // A missing user, details row or link gives null, which insertDefaultWorkspace and
        // isEligibleToCreateNewAccount read as "no default workspace".
        PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();
        Long creatorUserId = pMbi.getCreatorUserIdByZid(zuid);
        if(creatorUserId != null)
        {
            ZIDDetails zIDDetails = pMbi.getZIDDetailsByCreatorUserID(creatorUserId);
            if(zIDDetails != null && zIDDetails.getDefaultWorkspaceCreatorUserId() != null)
            {
                ZIDDetails defaultWorkspaceDetails = pMbi.getZIDDetailsByCreatorUserID(zIDDetails.getDefaultWorkspaceCreatorUserId());
                if(defaultWorkspaceDetails != null && defaultWorkspaceDetails.getZid() != null)
                {
                    return defaultWorkspaceDetails.getZid();
                }
            }
        }
        return null;
    }

    public static void updateServcieOrgInfo(Long zuid,Long scopeId) throws Exception{
        ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
        PublicUserMetaManagerBean publicMeta = PublicUserMetaManagerBeanImpl.getInstance();

        // The scope id must already have a details row; its type picks which kind of service org
        // the owner change is sent to.
        Long creatorUserId = publicMeta.getCreatorUserIdByZid(scopeId); 
        ZIDDetails clientAdminZIDDetails = publicMeta.getZIDDetailsByCreatorUserID(creatorUserId);

        int accountType = AccountsConstants.ServiceOrgType.CREATOR.getType();
        // Type 12 (CREATOR_PLATFORM_BOOKINGS_ACCOUNT) uses the bookings org type and every other
        // type uses the creator org type.
        if(clientAdminZIDDetails.getType().intValue() == 12){
            accountType = AccountsConstants.ServiceOrgType.BOOKINGS.getType();
        }   

        // The first check always looks for a creator-type org and the second looks for the chosen
        // type, so a bookings space passes if either org exists.
        if(isServiceOrgExists(scopeId) || serviceOrgApi.isServiceOrgExists(accountType, scopeId)){
            // After the owner change the new owner is added or updated as an active member. Role 1
            // is below SOID_ORIGINAL_ROLE_BENCKMARK, so the member path first runs the owner and
            // moderator checks and maps the result; a plain role 1 maps to org role 2.
            serviceOrgApi.updateServiceOrgOwner(accountType,scopeId,zuid);
            addOrUpdateServiceOrgMember(scopeId,zuid, 1 , "Active");
        }
    }

  // Inserts the given space id for the given admin ID if it is not present already
    public static void insertZuidSpaceidMapping(Long zuid,Long scopeId) throws Exception
    {
        // Acts only when the user owns no space yet. The service org update at the end sits inside
        // this guard but outside the type check, so it runs even when the target was not type 1
        // and no mapping row was written.
        Long ownSpaceid = getSpaceIdForAdminZuid(zuid);

        if(ownSpaceid == null)
        {
            // Only a type 1 (CREATOR_ACCOUNT) space can be mapped; getSpaceType returns 0 for an
            // unknown id, which also falls to the error log.
            if(getSpaceType(scopeId)==1) 
            {
                PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
                Long spaceIdCreatorUserId = pMmbi.getCreatorUserIdByZid(scopeId);

                Persistence pers = AppCreatorUtil.getPersistence("Public");
                // The account id of the meta bean is stored with the mapping row, the same value
                // getScreenNameByScreenNameId uses to filter Creator_ScreenNames.
                Long zcaidSurrogateKey = pMmbi.getZCAccountID();

                DataObject dataObject = new WritableDataObject();

                // Logged In User
                Long zuidCreatorUserId = pMmbi.getCreatorUserIdByZid(zuid);

                Row zuidSpaceIdMappingRow = new Row("Zuid_Spaceid_Mapping");
                zuidSpaceIdMappingRow.set("ZUID_CREATOR_USER_ID", zuidCreatorUserId);
                zuidSpaceIdMappingRow.set("SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId);
                zuidSpaceIdMappingRow.set("ZC_ACCOUNT_ID",zcaidSurrogateKey);

                dataObject.addRow(zuidSpaceIdMappingRow);

                // Adds the mapping and marks the space account as active again
                pers.add(dataObject);
                // Undoes what delZuidSpaceidMapping sets on the space: IS_MARKED_FOR_DELETED back
                // to false and ACCESS_STATUS to SPACE_ACTIVE (1), stamped with the current epoch
                // milliseconds.
                UpdateQuery updQuery = new UpdateQueryImpl("Spaceids");
                updQuery.setCriteria(ZCCriteria.get(new Column("Spaceids", "CREATOR_USER_ID"), spaceIdCreatorUserId, 0));
                updQuery.setUpdateColumn("IS_MARKED_FOR_DELETED",Boolean.FALSE);
                updQuery.setUpdateColumn("ACCESS_STATUS",SPACE_ACTIVE);
                updQuery.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
                pers.update(updQuery);
                // Clearing Cache
                clearCache(zuid);
                clearCache(scopeId);

                out.log(Level.SEVERE,"INSERT_ZUID_SPACEID_MAPPING :: zuid - {0} & workSpaceName - {1}",new Object[]{zuid,scopeId});
            }
            else
            {
                out.log(Level.SEVERE,"ERROR_ZUID_SPACEID_MAPPING");
            }
            updateServcieOrgInfo(zuid,scopeId); //updating Service Org info
        }
    }

    //Deletes the mapping between admin id and workspace id
    public static void delZuidSpaceidMapping(Long zuid) throws Exception 
    {
        // Acts only when the user owns a space, and only a type 1 space is unlinked; other types
        // just log the error tag.
        Long ownSpaceid = getSpaceIdForAdminZuid(zuid);

        if(ownSpaceid != null)
        {
            if(getSpaceType(ownSpaceid)==1) 
            {
                PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
                Persistence pers = AppCreatorUtil.getPersistence("Public");

                // Logged In User
                Long zuidCreatorUserId = pMmbi.getCreatorUserIdByZid(zuid);

                // The mapping row is removed by the user's creator user id. The space id was
                // resolved before this delete, so the space's own row can still be found and
                // marked below.
                pers.delete(
                    ZCCriteria.get(new Column("Zuid_Spaceid_Mapping", "ZUID_CREATOR_USER_ID"), zuidCreatorUserId, 0)
                );

                /*
                 * Marking the corresponding workspace as marked for deleted
                 */

                Long spaceCreatorUserId = pMmbi.getCreatorUserIdByZid(ownSpaceid);
                // Marks the former space as deleted with ACCESS_STATUS SUPER_ADMIN_CHANGED (3).
                // insertZuidSpaceidMapping and removeMarkedForDeleted set it back to SPACE_ACTIVE.
                UpdateQuery updQuery = new UpdateQueryImpl("Spaceids");
                updQuery.setCriteria(ZCCriteria.get(new Column("Spaceids", "CREATOR_USER_ID"), spaceCreatorUserId, 0));
                updQuery.setUpdateColumn("IS_MARKED_FOR_DELETED", Boolean.TRUE);
                updQuery.setUpdateColumn("ACCESS_STATUS", SUPER_ADMIN_CHANGED);
                updQuery.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
                pers.update(updQuery);

                // Clearing Cache
                clearCache(zuid);
                clearCache(ownSpaceid);

                out.log(Level.SEVERE,"INSERT_ZUID_SPACEID_MAPPING :: zuid - {0} & workSpaceName - {1}",new Object[]{zuid,ownSpaceid});

            }
            else
            {
                out.log(Level.SEVERE,"ERROR_ZUID_SPACEID_MAPPING");
            }
        }
    }

    // Returns the status of the workspace of the given user id (0 if not present).
    public static Integer isWorkspaceCreated(Long zuid) throws Exception
    {
        // Follows the user to their own space and returns that space row's status. A missing user,
        // link, row or status gives NO_SPACE (0) instead, so callers can compare the result with
        // WORKSPACE_CREATED without a null check.
        PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();

        Long creatorUserId = pMbi.getCreatorUserIdByZid(zuid);

        if(creatorUserId != null)
        {
            ZIDDetails zIDDetails = pMbi.getZIDDetailsByCreatorUserID(creatorUserId);
            if(zIDDetails != null && zIDDetails.getSpaceIdCreatorUserId() != null)
            {
                ZIDDetails spaceDetails = pMbi.getZIDDetailsByCreatorUserID(zIDDetails.getSpaceIdCreatorUserId());
                if(spaceDetails != null && spaceDetails.getStatus() != null)
                {
                    return spaceDetails.getStatus();
                }
            }
        }

        return NO_SPACE;
    }

    // Returns screen name for the given ID from ScreenNames table
    public static String getScreenNameFromZid(String zid) throws Exception
    {
        // A blank or null string gives null; any other text must be a long or a
        // NumberFormatException reaches the caller.
        if(StringUtils.isNotBlank(zid))
        {
            return getScreenNameFromZid(Long.valueOf(Long.parseLong(zid)));
        }

        return null;
    }

    // Returns screen name for the given ID from ScreenNames table
    public static String getScreenNameFromZid(Long zid) throws Exception
    {
        if(zid != null)
        {
            // -104 does not go through the tables: it maps to the rebranded support user name.
            // getZidFromScreenName maps that name back to -104, so the pair round-trips.
            if(zid.longValue()==-104L) 
            {
                return BusinessUtil.getRebrandValForKey("editSupportUserName");
            }

            PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();

            Long creatorUserId = pMbi.getCreatorUserIdByZid(zid);

            // An unknown zid or a details row without a screen name both give null.
            if(creatorUserId != null)
            {
                ZIDDetails zIDDetails = pMbi.getZIDDetailsByCreatorUserID(creatorUserId);

                return (zIDDetails != null && zIDDetails.getScreenName() != null) ? zIDDetails.getScreenName() : null;
            }
        }
        return null;
    }

    // Returns ID for the given screen name from ScreenNames table
    public static Long getZidFromScreenName(String screenName) throws Exception
    {
        if(StringUtils.isNotBlank(screenName))
        {
            // Checked before the table lookup, so the support name always resolves to -104 even if
            // a stored screen name had the same text.
            if(screenName.equals(BusinessUtil.getRebrandValForKey("editSupportUserName"))) 
            {
                return -104L;
            }            

            PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();

            // Screen name to creator user id to details, then the zid from that row; any gap gives
            // null.
            Long creatorUserId = pMbi.getCreatorUserIdByScreenName(screenName);

            if(creatorUserId != null)
            {
                ZIDDetails zIDDetails = pMbi.getZIDDetailsByCreatorUserID(creatorUserId);

                return (zIDDetails != null && zIDDetails.getZid() != null) ? zIDDetails.getZid() : null;
            }
        }
        return null;
    }

    public static List<String> getUrls(String urlType)
    {
    	try
    	{
    		List<String> urlList = new ArrayList<String>();
    		// Reads urls.xml from the creator config directory, using the security util's document
    		// builder with a DummyEntityResolver set as its entity resolver.
    		String url = ConfigUtil.getCreatorConfDir()+File.separator+"urls.xml";
			Element urlsElement = null;
			DocumentBuilder docBuilder = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
			docBuilder.setEntityResolver(new DummyEntityResolver());
			urlsElement = docBuilder.parse(new File(url)).getDocumentElement();
			NodeList parentNode = urlsElement.getChildNodes();
			// Only direct children of the root whose tag equals urlType are read, and each one's
			// "url" children add their text. With a root holding a signup element that has two url
			// children "a" and "b", getUrls("signup") returns [a, b]. Matching sections are
			// concatenated in document order. A blank urlType matches nothing and returns an empty
			// list.
			for (int nodeCount = 0; nodeCount < parentNode.getLength(); nodeCount++)
            {
				Node childNode = parentNode.item(nodeCount);
				if (StringUtils.isNotBlank(urlType) && urlType.equals(childNode.getNodeName()))
                {
                    Element urlEl = (Element)childNode;
                    NodeList planNodeList = urlEl.getChildNodes();
                    for (int nodes = 0; nodes < planNodeList.getLength(); nodes++)
                    {
                        Node planNode = planNodeList.item(nodes);

                        if ("url".equals(planNode.getNodeName()))
                        {
                            urlList.add(planNode.getTextContent());
                        }
                    }
                }

            }
    		return urlList;
    	}
    	catch(Exception e)
       	{
           // Any parse or IO failure is logged and rethrown unchecked, so callers see a
           // RuntimeException instead of an empty list.
           out.log(Level.SEVERE, "Error", e);
       	    throw new RuntimeException(e);
       	}
    }
    
    // Returns Set of app ids shared with the given user and the user's personal groups
    public static Set<Long> getSharedAppIds(String zuid,String emailId) throws NumberFormatException, Exception {
        // Collects app ids shared with the user directly and with each of the user's personal
        // groups, whose ids are passed to the same per-user API. The set removes duplicates when
        // an app reaches the user both ways. zuid must be numeric or Long.parseLong throws.
        Set<Long> sharedAppIds = new HashSet<Long>();
        SharedApplicationsApi sharedApplicationsApi = SharedApplicationsApi.getInstance();

        // Logged In User
        out.log(Level.SEVERE,"getSharedAppIds code usabaility check zuid={0}",new Object[]{zuid});
        sharedAppIds.addAll(sharedApplicationsApi.getApplicationsForZohoUser(Long.parseLong(zuid)));
        HashMap<Long, String> groupMap = ShareUtil.getPersonalGroups(Long.parseLong(zuid));
        for (Map.Entry<Long, String> item : groupMap.entrySet()) {
            String grpId = String.valueOf(item.getKey());
            sharedAppIds.addAll(sharedApplicationsApi.getApplicationsForZohoUser(Long.parseLong(grpId)));

        }
        
        return sharedAppIds;
    }
    
    public static Boolean isSharedUser(String zuid,String emailId) throws NumberFormatException, Exception {
        // True when at least one app reaches the user directly or through a personal group.
        return !SpaceUtil.getSharedAppIds(zuid,emailId).isEmpty();
    }
    
    public static Set<Long> getInvitedUsers(String email) throws Exception {
        
        // Despite the name, the set holds the workspace ids that this email was invited to as a
        // user without an account, as returned by getWorkspacesForNonZohoUser.
        Set<Long> invitedUsers = new HashSet<Long>();
        SharedWorkspacesApi sharedWorkSpaceApi=SharedWorkspacesApi.getInstance();
        for (Long orgId : sharedWorkSpaceApi.getWorkspacesForNonZohoUser(email)) {
            invitedUsers.add(orgId);
        }
        return invitedUsers;
    }
    
    public static Boolean isInvitedBySingleOrgUser(String email) throws Exception {
        // True only for exactly one inviting workspace; zero or two or more give false.
        if(SpaceUtil.getInvitedUsers(email).size() == 1) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public static Boolean isSharedOrInvitedFromSingleOrg(String zuid,String emailId) throws NumberFormatException, Exception {
        Set<Long> orgIds = new HashSet<Long>();
        
        Set<Long> sharedAppIds = SpaceUtil.getSharedAppIds(zuid,emailId);
        // Each shared app's owner zid is read from the app details, and only owners whose ZCUsers
        // row is an org are kept. A failure on one app is logged and that app is skipped, so it
        // cannot stop the check.
        for(Long appId : sharedAppIds){
            try {
                ApplicationDetailsApi appDetails = new ApplicationDetailsApi(appId);
                Long ownerZuid = Long.parseLong((String) appDetails.getAppDetails().get("ZID"));
                ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(ownerZuid);
                if(zcUser != null && zcUser.getIsOrg()){
                    orgIds.add(ownerZuid);
                }
            }
            catch(Exception e) {
                out.log(Level.SEVERE, e.getMessage(), e);
            }
        }
        // No org owner among the shares falls back to the invitation check alone.
        if(orgIds.isEmpty()) {
            return isInvitedBySingleOrgUser(emailId);            
        }
        else if(orgIds.size() == 1) {
            // With one owner, the invited workspace ids are merged in and the answer stays true
            // only if the set still holds one id. Owner 500 with invitations {500} gives {500},
            // true; invitations {600} give {500, 600}, false. Two or more owners give false at
            // once.
            orgIds.addAll(getInvitedUsers(emailId));
            if(orgIds.size() == 1)
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
    
    public static void doTrailUsersRealtedStuff( CreatorUser user,HttpServletRequest request) throws Exception{

        // On on-premise builds the plan lookup is skipped and isPresent stays false, so signup
        // always runs there; in the cloud it runs only for users with no plan row yet.
        Boolean isPresent = false;

        if(!ZohoCreatorUtil.IS_ONPREMISE){
            ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(Long.valueOf(user.getZUID()));
            isPresent = zuidVsPlanNew.isPresent();
        }

        out.log(Level.SEVERE, "[SIGNUP - SpaceUtil] - zuId :: " + user.getZUID() + " isPresent :: " + isPresent  + " requestURI :: - "+request.getRequestURI());

        if(isPresent == false) {
            Boolean isGUser = GAppsIntegrationUtil.isGAppsUser();
            // Only the exact text "true" sets the flag; any other value or a missing parameter
            // gives false. isGAppsUserAdmin takes the same value and is what lets the trial branch
            // below fire.
            boolean isGAppsUser = (request.getParameter("isGAppsUser") != null ? "true".equals(request.getParameter("isGAppsUser")) : false);
            boolean isGAppsUserAdmin = isGAppsUser;
            out.log(Level.SEVERE, "[SIGNUP - SpaceUtil] - isGUser :: {0} isGAppsUser :: {1}  isGdrive {2}", new Object[]{isGUser,isGAppsUser,request.getParameter("isgdrive")});
            String service = BusinessUtil.getRebrandValForKey("servicename");
            String plan = null;
            ZCPlanMeta zcPlan = ZCPlanMeta.getInstance();
            // Starts from the free plan. When the rebranded service name is "baihui" the whole
            // plan branch is skipped, planObj stays null and the guard below keeps the free plan.
            Integer planNo = zcPlan.getFreePlan();
            PlanConfig planObj = null;
            if(!service.equals("baihui")) {
                 plan = (String)request.getParameter("plan");
                 // A WORKAPP plan number is kept only with an appUniqueName listed in
                 // WORKAPP_LINKNAMES; otherwise plan is cleared and the URI rules decide. A
                 // non-numeric plan parameter throws NumberFormatException out of this method.
                 if(plan != null && !"".equals(plan) && Integer.parseInt(plan) == CreatorPlan.WORKAPP.getPlanNo()) {
                    String appUniqueName = (String) request.getParameter("appUniqueName");
                    if(appUniqueName == null || !DataModelConstants.WORKAPP_LINKNAMES.contains(appUniqueName)) {
                    	plan = null;
                    }
                }
                int trialPlan = zcPlan.getDefaultTrial();

                // Order of choice: an explicit plan parameter wins, then the listed landing URIs
                // or a GApps admin get the default trial, then the marketing and getallapps cases.
                // On /zcMarketing.do with service Sheet2App only planNo becomes the trial and plan
                // stays null, so no plan string reaches SignupInfo.
                if(plan != null && !"".equals(plan)) {
                   planNo = Integer.parseInt(request.getParameter("plan"));
                }
                else if("/home.do".equals(request.getRequestURI())
                      || "/userhome/dashboard".equals(request.getRequestURI())
                      || "/platform/public/showAppInfo".equals(request.getRequestURI()) 
                      || "/platform/public/installConfirmation".equals(request.getRequestURI())
                      || "/userhome/installApp".equals(request.getRequestURI())
                      || "/install.do".equals(request.getRequestURI())
                      || isGAppsUserAdmin) {
                    
                    plan = trialPlan+"";
                    planNo = trialPlan;
                }
                else if("/zcMarketing.do".equals(request.getRequestURI()))
                {
                	String signUpCampaign = request.getParameter("service");
                	if(signUpCampaign!=null && "Sheet2App".equals(signUpCampaign)) {
                		planNo = trialPlan;
                	}	
                }
                else if("/getallapps.do".equals(request.getRequestURI()))
                {
                	String serviceName = request.getParameter("serviceName");
                	if(serviceName!=null && ("ZohoSheet".equals(serviceName) || "migrationTool".equals(serviceName)) ) {
                		plan = trialPlan+"";
                		planNo = trialPlan;                		
                	}	
                }
                
                // A plan number with no config, such as a stale number in the request, is replaced
                // by the default trial before the final guard.
                planObj = Config.getPlanDetails(planNo);
                if(planObj == null) {
                    plan = trialPlan+"";
                    planNo = trialPlan;
                    planObj = Config.getPlanDetails(planNo);
                }
            }
            // The final guard allows only a configured free or trial plan. It falls back to free
            // when there is no config, when the plan is paid, or when a trial belongs to another
            // pricing version and is not a bundle plan. A request with a paid plan number
            // therefore signs up on the free plan.
            if(planObj == null || planObj.isPaidPlan() || (planObj.isTrialPlan() && !AccountProfile.getPricingVersion().equals(planObj.getVersion()) && !AccountProfile.isBundlePlan(planNo))) {
                planNo = zcPlan.getFreePlan();
                planObj = Config.getPlanDetails(planNo);
            }

            out.log(Level.SEVERE, "[SIGNUP - SpaceUtil] FINAL planNo :: - "+planNo+" plan :: "+plan);
            // Lead tracking defaults to true unless the request attribute says otherwise. It is
            // turned off by skipMarketing=true or by a plan whose subscription link is disabled,
            // and when off no Lead is built.
            boolean isZohoCRMTracking = (request.getAttribute("isZohoCRMTracking") != null ? (Boolean)request.getAttribute("isZohoCRMTracking"):true);
            String skipMarketing  = request.getParameter("skipMarketing");
			if(Boolean.parseBoolean(skipMarketing)) {
				isZohoCRMTracking = false;
			}
    
            if(planObj != null && !planObj.isSubscriptionLinkEnabled()) {
                isZohoCRMTracking = false;
            }        			
			
		if(!PropertiesUtil.ZCProperties.isOnPremiseVersion())
		{
	       	 	// The cloud signup carries the final planNo, the merged GApps flag, the client IP
	       	 	// and, when one was chosen, the plan string. plan can differ from planNo when only
	       	 	// planNo was moved to the trial or free plan.
	       	 	SignupInfo signupInfo = new SignupInfo(Service.CREATOR);
	      		signupInfo.setPlanNo(planNo);
	      		signupInfo.setGAppsUser(isGUser || isGAppsUserAdmin);
                signupInfo.setRemoteIPAddress(request.getRemoteAddr());
	
    	   		if(plan != null) {
       				signupInfo.setPlan(plan);
        		}
	        	if(isZohoCRMTracking) {
    	    		signupInfo.setZohoCRMTracking(isZohoCRMTracking);
    	    		Lead lead = null;	  
    	    		// On the dashboard a ref_value parameter selects the Lead constructor that
    	    		// also takes that value; every other tracked signup uses the shorter one. The
    	    		// same zmc value is stored as the marketing campaign.
    	    		if("/userhome/dashboard".equals(request.getRequestURI()) && request.getParameter("ref_value") != null) 
    	    		{
    	    			lead = new Lead(user,planNo+"",plan,request.getParameter("zmc"),"",request.getParameter("ref_value"),request);
    	    		}
    	    		else 
    	    		{
    	    			lead = new Lead(user,planNo+"",plan,request.getParameter("zmc"),"",request);
    	    		}
    	    		signupInfo.setZohoMarketingCampaign(request.getParameter("zmc"));
        			signupInfo.setLead(lead);
    		}   
            // The campaign code "c6betaaccess" marks the signup as a C6 signup in addition to any
            // lead tracking.
            if(request.getParameter("zmc") != null && request.getParameter("zmc").equals("c6betaaccess"))
            {
                signupInfo.setC6Signup(true);
            } 

        		CreatorSignupBean csbean = new CreatorSignupImpl();

    	    	csbean.doSignup(signupInfo, user.getZUID());
		}
		else
		{
            // On-premise signup runs only while no space id is set in the current context, and it
            // always uses the installed plan, overriding the plan chosen above.
            if(AppCreatorUtil.getZohoSpaceId() == null)
		    {
			    // Assigned the current onpremise plan
			    planNo = zcPlan.getCurrentPlanNo();
				plan = planNo.toString();

			    SignupInfo signupInfo = new SignupInfo(Service.CREATOR_ON_PREMISE);
			    signupInfo.setPlanNo(planNo);
			    signupInfo.setGAppsUser(isGUser || isGAppsUserAdmin);
                signupInfo.setRemoteIPAddress(request.getRemoteAddr());
                if(plan != null) 
                {
                    signupInfo.setPlan(plan);
                }

                OtherServiceSignupBean osbean = new OtherServiceSignupImpl();
		    	osbean.doSignup(signupInfo, String.valueOf(user.getZUID()));			
		    }
		}
        }
    }

    @Deprecated
    public static Long createServiceOrg(CreatorUser user,String portalName,String displayName){
        // Kept for old callers; it is the non-developer form of the overload below.
        return createServiceOrg(user, portalName, displayName, false);
    }

    @Deprecated
    public static Long createServiceOrg(CreatorUser user,String portalName,String displayName, boolean isdeveloperAccount){
        // Returns the id of an enabled type 1 org the user already owns, or a new one. A developer
        // account always gets a new org.
        Long zsoid = null;
        try {
                IAMProxy proxy = IAMProxy.getInstance();
                ServiceOrgAPI serviceOrgApi = proxy.getServiceOrgAPI();
                Long zuid = user.getZUID();
                zsoid = isOwnerInCreatorServiceOrgs(user);

                out.log(Level.SEVERE, "createServiceOrg :: SERVICE_ORG_CREATION :: portalName - {0,e} by the User - {1,e} :: ZUID - {2} :: displayName - {3,e} :: isdeveloperAccount - {4}", 
                new Object[]{portalName, user.getPrimaryEmail(), zuid, displayName, isdeveloperAccount});

                if(zsoid == null || isdeveloperAccount) 
                {
                    out.log(Level.SEVERE,"createServiceOrg :: SERVICE_ORG_CREATION IN CREATOR");
                    // A new org gets the portal name as a domain and the creator as a member with
                    // role 2, the value of SOID_SUPERADMIN. The ticket cache is cleared afterwards
                    // so the current request sees the new org.
                    zsoid = serviceOrgApi.addServiceOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), displayName, zuid, null);
                    ServiceOrgDomain serviceOrgDomain = new ServiceOrgDomain(portalName, true);
                    serviceOrgApi.addDomain(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid, serviceOrgDomain);
                    serviceOrgApi.addMember(AccountsConstants.ServiceOrgType.CREATOR.getType(),Long.valueOf(zsoid.longValue()),Long.valueOf(zuid.longValue()),2);
                }

                IAMUtil.clearTicketCache(IAMUtil.getCurrentRequest(), IAMProxy.getInstance().getCurrentServiceName()); 
        } 
        catch (Exception e) 
        {
            // Errors are logged and not thrown; the method then returns whatever zsoid it had
            // reached, which may be an existing org or null.
            out.log(Level.SEVERE, "createServiceOrg :: Exception while creating the serviceOrg -- > {0,e} for the User --> {1,e} :: ZUID --> {2}", 
            new Object[]{portalName, user.getPrimaryEmail(),user.getZUID()});
            out.log(Level.SEVERE," EXCEPTION --> ",e);        
        }

        return zsoid;
    }

    public static ServiceOrg getCurrentServiceOrg(){
        // Thin wrapper kept so the member helpers below can read the request's current service org
        // in one place.
        ServiceOrg currentServiceOrg = IAMUtil.getCurrentServiceOrg();
        return currentServiceOrg;
    }

    public static boolean setAsDefaultPortal(Long zuid,String portalName) {
        boolean isChanged = false;
        Long zsoid = null;
        try 
        {
            ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
            // The portal name is resolved to a creator-type org. When none is found zsoid stays
            // null and null is passed to setDefaultSoid.
            ServiceOrg creatorServiceOrg = getServiceOrgByDomainName(portalName);
            if(creatorServiceOrg != null)
            {
                zsoid = creatorServiceOrg.getZSOID();    
            }
            ServiceOrgMemberPreference serviceOrgMemberPreference = null;
            if(portalName !=null )
            {
                serviceOrgMemberPreference = new ServiceOrgMemberPreference(zuid,portalName);
            }
            // The result is whatever setDefaultSoid returns; any exception is logged and gives
            // false.
            isChanged = serviceOrgApi.setDefaultSoid(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid, zuid);
            out.log(Level.INFO,"setAsDefaultPortal :: PortalName --> "+portalName+" is set as Default Portal for zsoid --> "+zsoid+" & ZUID --> "+zuid);

           IAMUtil.clearTicketCache(IAMUtil.getCurrentRequest(), IAMProxy.getInstance().getCurrentServiceName());

        } 
        catch (Exception e) 
        {
            out.log(Level.SEVERE,"setAsDefaultPortal :: Exception while marking a portal --> "+portalName+" as default to serviceorg in zsoid --> "+zsoid+" by ZUID --> "+zuid+" EXCEPTION --> "+e.getMessage(), e);       
        }

        return isChanged;
    }
 
    public static boolean isCreatorAccount(CreatorUser userObj, Long spaceId) {
        try 
        {
            // Falls back in order: the given space, then the user's own space, then the user's
            // zuid itself. True only when that id has a details row of type 1 (CREATOR_ACCOUNT).
            spaceId = spaceId != null ? spaceId : SpaceUtil.getSpaceIdForAdminZuid(Long.valueOf(userObj.getZUID()));
            spaceId = spaceId != null ? spaceId : userObj.getZUID();

            PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();
            ZIDDetails spaceDetails = pMbi.getZIDDetailsByCreatorUserID(pMbi.getCreatorUserIdByZid(spaceId));
            if(spaceDetails != null && spaceDetails.getType().intValue() == 1)
            {
                return Boolean.TRUE;
            }
        }
        catch (Exception ex)
        {
            out.log(Level.SEVERE,"isCreatorAccount :: Exception while checking creatorAccount or not for {0,e}",new Object[]{userObj.getPrimaryEmail()});
            out.log(Level.SEVERE," EXCEPTION --> ",ex); 
        }
        return Boolean.FALSE;
    }

    public static Long isOwnerInCreatorServiceOrgs(CreatorUser user) {
        try 
        {
            Long zuid =  user.getZUID();
            ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
            // Scans every creator-type org the user belongs to and returns the first one that is
            // enabled, created by this user and backed by a type 1 space, so the list order
            // decides between several. Orgs that fail the type check are logged and skipped.
            List<ServiceOrg> allServiceOrgs =  serviceOrgApi.getAllServiceOrgs(AccountsConstants.ServiceOrgType.CREATOR.getType(), zuid);
            out.log(Level.SEVERE,"isOwnerInCreatorServiceOrgs :: Checking whether user {0,e} is owner in any other creatorServiceOrg. allServiceOrgs - {1,e}",
            new Object[]{user.getPrimaryEmail(),allServiceOrgs});
        
           if(allServiceOrgs != null && allServiceOrgs.size() > 0) 
           {
                PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();
                ZIDDetails spaceDetails = null;
                Long createdBy = null;
                for(ServiceOrg  serviceOrg : allServiceOrgs) 
                {
                    createdBy = serviceOrg.getCreatedBy();
                    if(zuid.equals(createdBy) && serviceOrg.isEnabled()) 
                    {
                        spaceDetails = pMbi.getZIDDetailsByCreatorUserID(pMbi.getCreatorUserIdByZid(serviceOrg.getZSOID()));
                        if(spaceDetails != null && spaceDetails.getType().intValue() == 1)
                        {
							out.log(Level.SEVERE,"isOwnerInCreatorServiceOrgs :: RETURNS user "+user+" is owner in creatorServiceOrg --> "+serviceOrg.getZSOID()+". created By ZUID --> "+createdBy);
                            return serviceOrg.getZSOID();
                        }
                        else {
							out.log(Level.SEVERE,"isOwnerInCreatorServiceOrgs :: NO_RETURNS user "+user+" is owner in creatorServiceOrg --> "+serviceOrg.getZSOID()+". created By ZUID --> "+createdBy);  
						}
                    }    
                }
            }    
        }
        catch (Exception e) 
        {
            out.log(Level.SEVERE,"isOwnerInCreatorServiceOrgs :: Exception while checking user {0,e} is owner in any one ServiceOrg.",new Object[]{user.getPrimaryEmail()});
            out.log(Level.SEVERE," EXCEPTION --> ",e); 
        }    

        // Reached when nothing matched or when an exception was caught; both give null.
        out.log(Level.SEVERE,"isOwnerInCreatorServiceOrgs :: RETURNING_NULL :: user {0,e} is not owner in any SOID.",new Object[]{user.getPrimaryEmail()});
        return null;
    }

    public static ServiceOrg getServiceOrgByDomainName(String domainName) {
        // Uses -1 to mean "the creator org type" in the overload below.
        return getServiceOrgByDomainName(domainName, -1);
    }

    public static ServiceOrg getServiceOrgByDomainName(String domainName, int orgType) {
        ServiceOrg serviceOrg = null;
        try {
          ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
          int serviceOrgType = AccountsConstants.ServiceOrgType.CREATOR.getType();
          // Any value other than -1 replaces the creator type. Lookup failures are logged and give
          // null.
          if(orgType != -1) {
            serviceOrgType = orgType;
          }
          out.log(Level.INFO,"getServiceOrgByDomainName :: Getting ServiceOrg by PortalName --> "+domainName+" in ServiceOrg Type (CREATOR == 40) --> "+serviceOrgType);
          serviceOrg = serviceOrgApi.getServiceOrg(serviceOrgType, domainName);  
        } 
        catch (Exception e) 
        {
            out.log(Level.SEVERE,"getServiceOrgByDomainName :: Exception while getting service org by domain name --> "+domainName+" in ServiceOrg Type (CREATOR == 40) --> "+orgType+" EXCEPTION --> "+e.getMessage(),e);
        }
        return serviceOrg;       
    }

    public static boolean isServiceOrgOwner(Long zsoid,Long zuid) {
        out.log(Level.INFO,"isServiceOrgOwner :: Checking whether zuid --> "+zuid+" isServiceOrgOwner in ServiceOrg --> "+zsoid);

        // 0 and -100 through -103 can never be owners and return false without calling IAM.
        // Ownership means the org's createdBy equals zuid, checked only on the creator org type.
        if((zuid == 0L) || (zuid == -100L) || (zuid == -101L) || (zuid == -102L) || (zuid == -103L)) {
            return false;    
        }

        try {
          ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
          ServiceOrg currentServiceOrg = serviceOrgApi.getServiceOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid.longValue()); 
          if(currentServiceOrg == null)
          {
            return false;
          }  
          Long createdBy = currentServiceOrg.getCreatedBy();
          if(!zuid.equals(createdBy)) {
            return false;
          }
          out.log(Level.INFO,"isServiceOrgOwner :: zuid --> "+zuid+" is a isServiceOrgOwner in ServiceOrg :: "+zsoid);

          return true;
        } 
        catch (Exception e) 
        {
            out.log(Level.SEVERE,"isServiceOrgOwner :: Exception while checking isServiceOrgOwner for zsoid "+zsoid+". zuid - "+zuid+" EXCEPTION --> "+e.getMessage(), e);
        }

      return false;     
    }
    
    public static boolean isServiceOrgOwner(Long zsoid,Long zuid,AccountsConstants.ServiceOrgType serviceOrgType) {
        try {

            // Same rejected ids and the same createdBy rule as above, but against the given org
            // type.
            if((zuid == 0L) || (zuid == -100L) || (zuid == -101L) || (zuid == -102L) || (zuid == -103L)) {
                return false;    
            }

          ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
          ServiceOrg serviceOrg = serviceOrgApi.getServiceOrg(serviceOrgType.getType(), zsoid.longValue()); 
          return serviceOrg != null && zuid.equals(serviceOrg.getCreatedBy());
        } 
        catch (Exception e) 
        {
            out.log(Level.SEVERE, "exception checking isServiceOrgOwner for zsoid "+zsoid+". zuid - "+zuid, e);
        }

      return false;     
    }

    public static boolean isSoidModerator(Long zsoid,Long zuid, boolean changeType,boolean checkPermission) {
        out.log(Level.SEVERE,"isSoidModerator :: Checking whether zuid --> "+zuid+" isSoidModerator in ServiceOrg --> "+zsoid);
        // Ids rejected by isvalidUserZuid give false without any query.
        if(isvalidUserZuid(zuid)) {
            try{
                Persistence pers = AppCreatorUtil.getPersistence(zsoid.toString());
                String[] profiles = { "Administrator","Developer"};

                // Counts the active app-user rows of this active user whose profile is
                // Administrator or Developer, read from the org's own persistence.
                SelectQuery query = new SelectQueryImpl(new Table("MyAppUsers"));
                query.addSelectColumn(new Column("MyAppUsers", "*"));
                Join j = new Join("MyAppUsers", "MyUsers", new String[] {"USER_ID"}, new String[] {"USER_ID"}, 1);
                query.addJoin(j);
                j = new Join("MyAppUsers", "Profiles", new String[] {"PROFILE_ID"}, new String[] { "PROFILE_ID" }, 1);
                query.addJoin(j);
                Criteria crit = new Criteria(new Column("MyUsers", "ZUID"), zuid, 0);
                crit = crit.and(new Criteria(new Column("MyUsers", "STATUS"), "Active", 0));
                crit = crit.and(new Criteria(new Column("Profiles", "NAME"), profiles, 8));
                crit = crit.and(new Criteria(new Column("MyAppUsers", "STATUS"), "Active", 0));
                query.setCriteria(crit);

                DataObject dobj = pers.get(query);
                Iterator<Row> iterator = dobj.getRows("MyAppUsers");
                int count = 0;
                while (iterator.hasNext()) {
                    iterator.next();
                    count++;
                }

                // Two or more such rows always make the user a moderator; exactly one counts only
                // when changeType is true.
                if(count > 1 || (count == 1 && changeType)) {
                    out.log(Level.SEVERE,"isSoidModerator :: zuid --> "+zuid+" is a SoidModerator (Admin/Dev) in ServiceOrg :: "+zsoid);
                    return true;    
                }

                // Checking for PERMISSIONS
                query = new SelectQueryImpl(new Table("MyUsers"));
                query.addSelectColumn(new Column("User_Permissions", "*"));
                j = new Join("MyUsers", "User_Permissions", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1);
                query.addJoin(j);
                Criteria permissioncrit = new Criteria(new Column("MyUsers", "ZUID"), zuid, 0);
                permissioncrit = permissioncrit.and(new Criteria(new Column("MyUsers", "STATUS"), "Active", 0));
                query.setCriteria(permissioncrit);
                dobj = pers.get(query);

                if (dobj.containsTable("User_Permissions") && dobj.getFirstRow("User_Permissions") != null) 
                {
                    String permissions = (String)dobj.getFirstRow("User_Permissions").get("PERMISSIONS");

                    if(((Integer.parseInt(permissions, 16)) & 2) == 2
                        ||  ((Integer.parseInt(permissions, 16)) & 1) == 1)
                    {
                        if(checkPermission) {
                            out.log(Level.SEVERE,"isSoidModerator :: zuid --> "+zuid+" is a SoidModerator (ACCOUNT_SETUP Permission) in ServiceOrg :: "+zsoid);
                            return true;
                        }                        
                    }
                }
            }            
            catch(Exception e) {
                out.log(Level.SEVERE,"isSoidModerator :: Exception while checking isSoidModerator for zsoid "+zsoid+". zuid - "+zuid+" EXCEPTION --> "+e.getMessage(),e);
			}
        }

        return false;    
    }

    public static boolean isvalidUserZuid(Long zuid){
        // Null, 0 and any id in DataModelConstants.ZC_ZUIDS are not real users.
        return ( zuid != null && zuid != 0L && !DataModelConstants.ZC_ZUIDS.contains(zuid));
    }
    
    private static boolean isModeratorPermission(String permissions) {
        // The string is hex; "3" passes on both bits and "8" on neither. Non-hex text throws
        // NumberFormatException, which the caller catches and turns into false.
        int permissionValue = Integer.parseInt(permissions, 16);
        return (permissionValue & 1)  == 1 || 
            (permissionValue & 2) == 2;
    }
    
    public static boolean isSoidModeratorByUserId(Long zsoid,Long userId, boolean changeType,boolean checkPermission) {
        
        out.log(Level.SEVERE,"isSoidModeratorByUserId :: Checking whether userId --> "+userId+" isSoidModeratorByUserId in ServiceOrg --> "+zsoid);
        // Same rules as isSoidModerator but matched on MyUsers.USER_ID. Only null is rejected
        // here, with no ZC_ZUIDS check.
        if (userId != null) {
            try{
                Persistence pers = AppCreatorUtil.getPersistence(zsoid.toString());
                String[] profiles = { "Administrator","Developer"};

                SelectQuery query = new SelectQueryImpl(new Table("MyAppUsers"));
                query.addSelectColumn(new Column("MyAppUsers", "*"));
                Join j = new Join("MyAppUsers", "MyUsers", new String[] {"USER_ID"}, new String[] {"USER_ID"}, 1);
                query.addJoin(j);
                j = new Join("MyAppUsers", "Profiles", new String[] {"PROFILE_ID"}, new String[] { "PROFILE_ID" }, 1);
                query.addJoin(j);
                Criteria crit = new Criteria(new Column("MyUsers", "USER_ID"), userId, 0);
                crit = crit.and(new Criteria(new Column("MyUsers", "STATUS"), "Active", 0));
                crit = crit.and(new Criteria(new Column("Profiles", "NAME"), profiles, 8));
                crit = crit.and(new Criteria(new Column("MyAppUsers", "STATUS"), "Active", 0));
                query.setCriteria(crit);

                DataObject dobj = pers.get(query);
                Iterator<Row> iterator = dobj.getRows("MyAppUsers");
                int count = 0;
                while (iterator.hasNext()) {
                    iterator.next();
                    count++;
                }

                if(count > 1 || (count == 1 && changeType)) {
                    out.log(Level.SEVERE,"isSoidModeratorByUserId :: userId --> "+userId+" is a SoidModerator (Admin/Dev) in ServiceOrg :: "+zsoid);
                    return true;
                }

                // Checking for PERMISSIONS
                query = new SelectQueryImpl(new Table("MyUsers"));
                query.addSelectColumn(new Column("User_Permissions", "*"));
                j = new Join("MyUsers", "User_Permissions", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1);
                query.addJoin(j);
                Criteria permissioncrit = new Criteria(new Column("MyUsers", "USER_ID"), userId, 0);
                permissioncrit = permissioncrit.and(new Criteria(new Column("MyUsers", "STATUS"), "Active", 0));
                query.setCriteria(permissioncrit);
                dobj = pers.get(query);

                if (dobj.containsTable("User_Permissions") && dobj.getFirstRow("User_Permissions") != null) 
                {
                    String permissions = (String)dobj.getFirstRow("User_Permissions").get("PERMISSIONS");

                    if(isModeratorPermission(permissions))
                    {
                        if(checkPermission) {
                            out.log(Level.SEVERE,"isSoidModeratorByUserId :: userId --> "+userId+" is a SoidModerator (ACCOUNT_SETUP Permission) in ServiceOrg :: "+zsoid);
                            return true;
                        }                        
                    }
                }
            }            
            catch(Exception e) {
                out.log(Level.SEVERE,"isSoidModeratorByUserId :: Exception while checking isSoidModeratorByUserId for zsoid "+zsoid+". EXCEPTION --> "+e.getMessage(),e);
			}
        }

        return false;    
    }

    // Maps a creator user role to the corresponding service org role
    public static int changeUserRoleToZsoidRole(int userRole){
        // Ids below 100 are creator roles and 100 to 102 are the markers used in
        // addOrUpdateServiceOrgMember. 101 (SOID_MODERATOR_ROLE) and 3 map to 1 (SOID_ADMIN); 102
        // (SOID_ADMIN_ROLE) and 1 map to 2 (SOID_SUPERADMIN); 100, 2, 4 and 8 map to 0
        // (SOID_USER); anything else gives -1, which callers treat as "leave the role".
        switch (userRole) {
            
            case 101:
            case 3:
            userRole = 1;
            break;

            case 102:
            case 1:
            userRole = 2;
            break; 

            case 100:
            case 2:
            case 4:
            case 8:
            userRole = 0;
            break;                       

            default:
            userRole = -1;
            break;
        }
        return userRole;
    }

    public static boolean isServiceOrgExists(Long zsoid) {
    	try {
            out.log(Level.INFO,"isServiceOrgExists :: Checking isServiceOrgExists for zsoid --> "+zsoid+" in ServiceOrg Type (CREATOR == 40)");
            // Checks the creator org type only. An IAMException is logged and gives false; other
            // exceptions are not caught here.
            return  IAMProxy.getInstance().getServiceOrgAPI().isServiceOrgExists(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid);   
          } 
          catch (IAMException e) 
          {
              out.log(Level.SEVERE,"isServiceOrgExists :: Exception while checking serviceOrg exists. zsoid --> "+zsoid+" EXCEPTION --> "+e.getMessage(),e);
          }    		    

          return false;        
    } 

    public static boolean addOrUpdateServiceOrgMember(Long zuid,int userRole,String userStatus) {
        // A null zsoid makes the full overload use the current request's service org.
        return addOrUpdateServiceOrgMember(null, zuid, userRole, userStatus);
    }
    
    public static boolean addOrUpdateServiceOrgMember(Long zuid,int userRole,String userStatus,boolean changeType,boolean checkPermission) {
        return addOrUpdateServiceOrgMember(null, zuid, userRole, userStatus, changeType,checkPermission);
    }

    public static boolean addOrUpdateServiceOrgMember(Long zsoid,Long zuid,int userRole,String userStatus) {
        // Passes true for both changeType and checkPermission, so one Admin or Developer row, or a
        // moderator permission bit, is enough to count as moderator.
        return addOrUpdateServiceOrgMember(zsoid, zuid, userRole, userStatus, true,true);
    }
    
    public static boolean addOrUpdateServiceOrgMember(Long zsoid,Long zuid,int userRole,String userStatus,boolean changeType,boolean checkPermission) {
        out.log(Level.SEVERE,"addOrUpdateServiceOrgMember :: "+(zsoid == null ? " Operation in Native ZSOID." : "Operation in ZSOID --> "+zsoid));

       // A null zsoid is replaced by the current request's service org id, so on this path a
       // current org is needed.
       zsoid = zsoid == null ? SpaceUtil.getCurrentServiceOrg().getZSOID() : zsoid.longValue();
       int orgType = AccountsConstants.ServiceOrgType.CREATOR.getType();

       boolean status = false;
       boolean active = true;
       try{
            // Only platform servers change the org type: they take the current org's type, or look
            // it up by zsoid when there is no current org. Other servers always use the creator
            // type.
            if (DataModelConstants.IS_PLATFORM_SERVER) 
            {
                if(SpaceUtil.getCurrentServiceOrg() == null)
                {
                    out.log(Level.SEVERE,"Service Creator - currentServiceOrg is NULL for zsoid = {0}, zuid = {1}", 
                    new String[] {zsoid.toString(), zuid.toString()});
                    orgType = ServiceCreatorUtils.getServiceOrgTypeByZSOID(zsoid);
                }
                else
                {
                    orgType = SpaceUtil.getCurrentServiceOrg().getOrgType();
                }
            }
            // The one-element array is reused for every bulk API call below, so getMembers returns
            // at most this member.
            Long[] zuids = { zuid };
            List<ServiceOrgMember> serviceOrgMembers = IAMProxy.getInstance().getServiceOrgAPI().getMembers(orgType, zsoid, zuids);

            // Only the text "Active" gives true; null, "InActive", "Deleted" and any other value
            // give false.
            active = userStatus == null && "".equals(userStatus) ? false : "Active".equals(userStatus);

            out.log(Level.INFO, "addOrUpdateServiceOrgMember :: userRole before update --> "+userRole);
            // Roles 5, 6 and 7 and a null or 0 zuid skip all member work and only log.
            if(userRole != 5 && userRole != 6 && userRole != 7 && zuid != null && zuid != 0L) {
                    // Roles below 100 are re-derived first: the org owner becomes 102 and a
                    // moderator becomes 101, else the role is kept; the result is then mapped.
                    // Role 3 for a plain member gives 1; the same call for the owner gives 102 and
                    // then 2. Roles of 100 and up are mapped directly.
                    userRole = userRole < SpaceUtil.SOID_ORIGINAL_ROLE_BENCKMARK ? 
                    changeUserRoleToZsoidRole(isServiceOrgOwner(zsoid,zuid) ? SpaceUtil.SOID_ADMIN_ROLE : (isSoidModerator(zsoid,zuid,changeType,checkPermission) ? SpaceUtil.SOID_MODERATOR_ROLE : userRole)) : changeUserRoleToZsoidRole(userRole);
                    out.log(Level.INFO, "addOrUpdateServiceOrgMember :: userRole after update --> "+userRole);

                    if(serviceOrgMembers != null && !serviceOrgMembers.isEmpty()) {
                        ServiceOrgMember existingMember = serviceOrgMembers.get(0);
                        // An existing member with status "Deleted" is removed from the org and
                        // from the cloud member list, and a delete notification is sent; the role
                        // and status are not changed before that.
                        if("Deleted".equals(userStatus)) {
                            out.log(Level.SEVERE,"addOrUpdateServiceOrgMember :: Deleting ServiceOrgMember from zsoid --> "+zsoid+" in ServiceOrg. ZUID --> "+zuid);
                            status = IAMProxy.getInstance().getServiceOrgAPI().deleteMember(orgType, zsoid, zuid);
                            AuthIntegUtil.removeZohoCloudMember(Arrays.asList(new Long[]{zuid}));
                            notifyDeletedUsers(zsoid, zuids);
                        }
                        else {
                            // The role is updated only when it mapped to a valid value that
                            // differs from the stored one. Role 1 (SOID_ADMIN) adds the member to
                            // the cloud member list and any other role removes them.
                            if(userRole != -1 && existingMember.getUserRole() != userRole) {
                                out.log(Level.SEVERE,"addOrUpdateServiceOrgMember :: Updating ServiceOrgMember Role in zsoid --> "+zsoid+". ZUID --> "+zuid+" ExistingRole --> "+existingMember.getUserRole()+" RoleToUpdate --> "+userRole);
                                status = IAMProxy.getInstance().getServiceOrgAPI().updateMembersRole(orgType, zsoid, zuids, userRole);
                                if(userRole == 1) {
                                    AuthIntegUtil.addZohoCloudMember(Arrays.asList(new Long[]{zuid}));
                                }
                                else{
                                    AuthIntegUtil.removeZohoCloudMember(Arrays.asList(new Long[]{zuid}));
                                }
                            }
                            // Status changes only when a status was given and differs from the
                            // stored flag. status keeps the result of the last IAM call, so when
                            // both change it reflects the status update.
                            if(userStatus != null && existingMember.isActive() != active) {
                                out.log(Level.SEVERE,"addOrUpdateServiceOrgMember :: Updating ServiceOrgMember Status in zsoid --> "+zsoid+". ZUID --> "+zuid+" ExistingStatus --> "+existingMember.isActive()+" StatusToUpdate --> "+active);
                                status = IAMProxy.getInstance().getServiceOrgAPI().updateMembersStatus(orgType, zsoid, zuids, active);
                                notifyInActiveUsers(zsoid, zuids, active);
                            }
                        }
                    }
                    else {
                        // A new member is added only for a real zuid, and an unmapped role of -1
                        // is stored as 0.
                        if(isvalidUserZuid(zuid)) {
                            out.log(Level.SEVERE,"addOrUpdateServiceOrgMember :: Adding ServiceOrgMember for zsoid --> "+zsoid+" in ServiceOrg. ZUID --> "+zuid+" userRole --> "+(userRole != -1 ? userRole : "0"));
                            status = IAMProxy.getInstance().getServiceOrgAPI().addMember(orgType, zsoid, zuid, userRole != -1 ? userRole : 0);                            
                        }

                        // An "InActive" user is added first and then switched off, so the
                        // deactivation notice is sent for the new member too.
                        if("InActive".equals(userStatus)) {
                            out.log(Level.SEVERE,"addOrUpdateServiceOrgMember :: (Adding InActive User) Update ServiceOrgMember status for zsoid --> "+zsoid+" in ServiceOrg. ZUID --> "+zuid+" userStatus --> "+active);
                            status = IAMProxy.getInstance().getServiceOrgAPI().updateMembersStatus(orgType, zsoid, zuids, active);
                            notifyInActiveUsers(zsoid, zuids, active);
                        }

                        if(userRole == 1) {
                            AuthIntegUtil.addZohoCloudMember(Arrays.asList(new Long[]{zuid}));
                        }
                    }
            }
            else {
                out.log(Level.SEVERE,"addOrUpdateServiceOrgMember :: Trying member operation in zsoid --> "+zsoid+". ZUID --> "+zuid+" with userRole 5, 6 or 7!");
            }
        } 
        catch (Exception e) 
        {
            out.log(Level.SEVERE,"addOrUpdateServiceOrgMember :: Exception while adding/updating serviceOrg member. zsoid --> "+zsoid+" & zuid --> "+zuid+" EXCEPTION --> "+e.getMessage(), e);
        }    

        // False also when nothing needed changing, since status is set only by an IAM call.
        return status;
    }

	private static void notifyInActiveUsers(Long zsoid, Long[] zuids,boolean active){
		out.log(Level.INFO, "notifyInActiveUser :: ZSOID - {0}, ZUIDS - {1}, Status - {2} ", new Object[]{String.valueOf(zsoid), Arrays.toString(zuids), active});
		// Only deactivation is reported, and only when the current bundle org allows member
		// deactivation notices. The payload is {"zuids":[...]} sent as a MEMBER_STATUS action with
		// the DELETE operation. Failures are logged and never reach the member update.
		if(!active){
			try{
				ZohoOneOrg zoOrg = ZohoOneUtil.getCurrentZohoOneOrg();
				if(zoOrg != null && zoOrg.canNotifyDeactivateMember() ){
					JSONObject json = new JSONObject();
					JSONArray zuidArray = new JSONArray();
					for(int i = 0 ,l = zuids.length ; i<l ; i++ ){
						zuidArray.put(zuids[i]);
					}
					json.put("zuids", zuidArray);
					ZohoOneAPIUtil.sendServiceNotification(zoOrg, zsoid, "creator", ZohoOneUtil.Action.MEMBER_STATUS.name(), ZohoOneUtil.Operation.DELETE, json, null);
				}
			}
			catch(Exception ex){
				out.log(Level.SEVERE, "notifyInActiveUser :: Exception - ", ex);
			}
		}
	}

	private static void notifyDeletedUsers(Long zsoid, Long[] zuids){
		out.log(Level.INFO, "notifyDeletedUser :: ZSOID - {0}, ZUIDS - {1} ", new Object[]{String.valueOf(zsoid), Arrays.toString(zuids)});
		try{
			ZohoOneOrg zoOrg = ZohoOneUtil.getCurrentZohoOneOrg();
			// Sent only when the current bundle org allows delete notices, as a MEMBER action with
			// the DELETE operation and the same zuids payload. Failures are logged and swallowed.
			if(zoOrg != null && zoOrg.canNotifyDeleteMember()){
				JSONObject json = new JSONObject();
				JSONArray zuidArray = new JSONArray();
				for( int i = 0 ,l = zuids.length ; i<l ; i++ ){
					zuidArray.put(zuids[i]);
				}
				json.put("zuids", zuidArray);
				ZohoOneAPIUtil.sendServiceNotification(zoOrg, zsoid, "creator", ZohoOneUtil.Action.MEMBER.name(), ZohoOneUtil.Operation.DELETE, json, null);
			}
		}
		catch(Exception ex){
			out.log(Level.SEVERE, "notifyDeletedUser :: Exception - ", ex);
		}
	}

    public static boolean addServiceOrgMembers(List<ServiceOrgMember> serviceOrgMembers) {
       // Always the current org and the creator org type. A null list or a failed call gives
       // false.
       Long zsoid = SpaceUtil.getCurrentServiceOrg().getZSOID();
       int orgType = AccountsConstants.ServiceOrgType.CREATOR.getType();

       boolean status = false;
       try{
            if(serviceOrgMembers != null) {
                out.log(Level.INFO,"addServiceOrgMembers :: Adding ServiceOrgMembers for zsoid --> "+zsoid+" & serviceOrgMembers --> "+serviceOrgMembers);
                status =IAMProxy.getInstance().getServiceOrgAPI().addMembers(orgType, zsoid, serviceOrgMembers);
            }      
        } 
        catch (Exception e) 
        {
            out.log(Level.SEVERE,"addServiceOrgMembers :: Exception while adding serviceOrg members. zsoid - "+zsoid+" & serviceOrgMembers --> "+serviceOrgMembers+" EXCEPTION --> "+e.getMessage(), e);
        }    

        return status;
    }

    public static boolean updateOrDeleteServiceOrgMembers(String action,Long[] zuids,int userRole,String userStatus) {
       return updateOrDeleteServiceOrgMembers(null, action, zuids, userRole, userStatus)  ;
    }

    public static boolean updateOrDeleteServiceOrgMembers(Long zsoid, String action,Long[] zuids,int userRole,String userStatus) {
       out.log(Level.INFO,"updateOrDeleteServiceOrgMembers :: "+(zsoid == null ? " Operation in Native ZSOID." : "Operation in ZSOID --> "+zsoid));
       // Same zsoid default and platform server org type rule as addOrUpdateServiceOrgMember.
       zsoid = zsoid == null ? SpaceUtil.getCurrentServiceOrg().getZSOID() : zsoid.longValue();
       
       int orgType = AccountsConstants.ServiceOrgType.CREATOR.getType();
       boolean status = false;
       boolean active = true;

       try{
            if (DataModelConstants.IS_PLATFORM_SERVER) 
            {
                if(SpaceUtil.getCurrentServiceOrg() == null)
                {
                    out.log(Level.SEVERE,"Service Creator - currentServiceOrg is NULL for zsoid = {0}", zsoid.toString());
                    orgType = ServiceCreatorUtils.getServiceOrgTypeByZSOID(zsoid);
                }
                else
                {
                    orgType = SpaceUtil.getCurrentServiceOrg().getOrgType();
                }
            }
            List<ServiceOrgMember> serviceOrgMembers = IAMProxy.getInstance().getServiceOrgAPI().getMembers(orgType, zsoid, zuids); 

            if(serviceOrgMembers != null) {
                // "Active" gives true and any other status, including null, gives false.
                active = userStatus != null ? "Active".equals(userStatus) : false;

                switch(action)
                {
                    case "update" :

                    // When a status is given only the status is changed, for all zuids at once,
                    // and userRole is ignored.
                    if(userStatus != null) 
                    {
                        out.log(Level.INFO,"updateOrDeleteServiceOrgMembers :: Updating ServiceOrgMembers Status in zsoid --> "+zsoid+". ZUIDs --> "+zuids+" StatusToUpdate --> "+active);
                        status = IAMProxy.getInstance().getServiceOrgAPI().updateMembersStatus(orgType, zsoid, zuids, active); 
                        notifyInActiveUsers(zsoid, zuids, active);
                        break;
                    }

                    // Role 0 means no role change. Other roles go through the single-member path
                    // one zuid at a time. That path is called with the same zsoid, and status ends
                    // up as the result for the last zuid.
                    if(userRole != 0) 
                    {
                        out.log(Level.INFO,"updateOrDeleteServiceOrgMembers :: Updating ServiceOrgMembers Roles in zsoid --> "+zsoid+". CALL TO addOrUpdateServiceOrgMember & Iterate!");
                        for(Long id : zuids) {
                            status = addOrUpdateServiceOrgMember(zsoid, id, userRole, userStatus);
                        }
                    }
                    
                    break;

                    // Deletes all zuids in one call, removes them from the cloud member list and
                    // sends one delete notice for the batch. Any other action string, or a null
                    // member list, changes nothing and returns false.
                    case "delete" : 
                    out.log(Level.INFO,"updateOrDeleteServiceOrgMembers :: Deleting ServiceOrgMembers in zsoid --> "+zsoid+". ZUIDs --> "+zuids);
                    status = IAMProxy.getInstance().getServiceOrgAPI().deleteMembers(orgType, zsoid, zuids);
                    AuthIntegUtil.removeZohoCloudMember(Arrays.asList(zuids));
                    notifyDeletedUsers(zsoid, zuids);
                    break;

                    default:
                    break;

                }
                  
            }      
        }
        catch (Exception e)
        {
            out.log(Level.SEVERE,"updateOrDeleteServiceOrgMembers :: Exception while updating/deleting serviceOrg members. zsoid - "+zsoid+" & zuids - "+zuids+" EXCEPTION --> "+e.getMessage(), e);
        }    

        return status;
    }
    public static boolean isServiceOrgMember(String email) throws Exception {

       out.log(Level.INFO,"isServiceOrgMember IN :: Checking whether an emailId --> {0,e} is a ServiceOrg member!",new Object[]{email});

        // A null email is logged and gives false without any lookup.
        if(email !=null)
        {
            SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
            Set<Long> workSpaceList = sharedWorkSpaceApi.getWorkspacesForNonZohoUser(email);
            
           out.log(Level.INFO,"isServiceOrgMember :: invitedUserCassObj :: columnMap --> {0,e}",new Object[]{workSpaceList});    

            // The workspace ids are turned into strings and parsed back one by one; the answer is
            // true as soon as one of them has a creator-type service org.
            Iterator<String> iterator = 
            workSpaceList.stream()
            .map(num -> num.toString())
            .collect(Collectors.toList())
            .iterator();

            while (iterator.hasNext()) 
            {
                String spaceId = iterator.next();
                out.log(Level.INFO,"isServiceOrgMember :: spaceId --> "+spaceId);
                if(isServiceOrgExists(Long.parseLong(spaceId)))
                {
                    out.log(Level.INFO,"isServiceOrgMember :: isServiceOrgExists --> returning TRUE!");    
                    return true;
                }
            }
        }
       out.log(Level.INFO,"isServiceOrgMember :: isServiceOrgExists --> returning FALSE!");
        return false;
    }
    public static HashSet<Long> getOrgAdminsInCreator(String zaid) throws DataAccessException, Exception 
    {
        HashSet<Long> zuids = new HashSet<Long>();
        HashSet<Long> creatorUsers = new HashSet<Long>();
        // A failed admin lookup gives null and an empty set is returned. Otherwise an admin is
        // kept if they have a valid ZCUsers row or, failing that, a default workspace.
        zuids = getOrgAdminIds(zaid);
        if(zuids == null)
        {
            return creatorUsers;
        }
        for(Long adminZuid : zuids)
        {
            ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(adminZuid);
            if(zcUser != null && zcUser.isObjectValid()) 
            {
                creatorUsers.add(adminZuid);
            }
            else if(getDefaultWorkspace(adminZuid) != null)
            {
                creatorUsers.add(adminZuid);
            }
        }
        return creatorUsers;
    }
    
    // Gets the IDs of the admins of the org for the given zaid
    private static HashSet<Long> getOrgAdminIds(String zaid)
    {
        // Collects the zuid of each admin user; null passes a failed lookup on to the caller.
        AccountsProto.Account.User[] admins = getOrgAdmins(zaid);
        if(admins != null)
        {
            HashSet<Long> zuids = new HashSet<Long>();
            for (AccountsProto.Account.User admin : admins) {
                zuids.add(new Long(admin.getZuid()));
            }
            return zuids;
        }
        return null;
    }
    
    // Gets the admins of the org for the given zaid
    private static AccountsProto.Account.User[] getOrgAdmins(String zaid)
    {
        // Filters the account's users to those whose USER_ROLE is 2 or 1, fetched through the user
        // email sub-resource.
        com.zoho.resource.Criteria c = new com.zoho.resource.Criteria(Accounts.RESOURCE.USER.USER_ROLE, com.zoho.resource.Criteria.Comparator.IN, new Object[]{ Integer.valueOf(2), Integer.valueOf(1)});
 
        URI uURI = Accounts.getUserURI(zaid).addSubResource(Accounts.RESOURCE.USEREMAIL.table()).getQueryString().setCriteria(c).build();  
        
        try {
            // Any failure of the GETS call is logged and gives null.
            AccountsProto.Account.User[] u = (AccountsProto.Account.User[]) uURI.GETS();
            return u;
        }
        catch (Exception e) {
            out.log(Level.SEVERE, "Problem while querying org admin list", e);
        }
        return null;
    }
    
    public static String getAnalyticsInfo(HttpServletRequest req)
    {
        try {
                String cookievalue = "";
                // Takes the first header whose name equals "Cookie" ignoring case; with none, the
                // empty string leads to null below.
                Enumeration headers = req.getHeaderNames();

                if (headers != null) 
                {
                    while (headers.hasMoreElements())
                    {
                        String h = (String) headers.nextElement();
                        if (h.equalsIgnoreCase("Cookie"))
                        {
                            cookievalue = req.getHeader(h);
                            break;
                        }
                    }
                }

                if (cookievalue.indexOf("__utmz") == -1)
                {
                    return null;
                 }

                // The piece after the first "__utmz" is cut at its first ";", and substring(1,
                // ...) skips the "=" sign. For "a=1; __utmz=abc.def; b=2" the piece is "=abc.def;
                // b=2", endIndex is 8 and the result is "abc.def". An empty value gives null.
                String[] cookiestrlist = cookievalue.split("__utmz");
                int endIndex = cookiestrlist[1].indexOf(";") != -1 ? cookiestrlist[1].indexOf(";") : cookiestrlist[1].length();
                if (cookiestrlist[1].substring(1, endIndex).trim().equals(""))
                {
                    return null;
                }
                else
                {
                    return cookiestrlist[1].substring(1, endIndex).trim();
                }
        }
        catch(Exception e) 
        {
            // A cookie that ends right at "__utmz" splits into a single piece, so cookiestrlist[1]
            // throws; that and any other error is logged here and null is returned.
            out.log(Level.SEVERE, e.getMessage(), e);
        }

        return null;
    }


    public static void clearCache(Long zid)
    {
        try
        {
            if(zid != null)
            {
                PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();

                // The details row must be read before invalidating, since the cache keys come from
                // it: domain name, screen name id, zid, screen name and creator user id. An
                // unknown zid clears nothing, and exceptions are logged only.
                Long creatorUserId = pMbi.getCreatorUserIdByZid(zid);
                if(creatorUserId != null) 
                {
                    ZIDDetails zidDetails = pMbi.getZIDDetailsByCreatorUserID(creatorUserId);
                    if(zidDetails != null)
                    {
                        // Clearing Cache
                        pMbi.invalidate_CreatorUserId_attr_DomainName_Cache(zidDetails.getDomainName());
                        pMbi.invalidate_CreatorUserId_attr_ScreenNameId_Cache(zidDetails.getScreenNameId());
                        pMbi.invalidate_CreatorUserId_attr_Zid_Cache(zid);
                        pMbi.invalidate_ScreenNameId_attr_ScreenName_Cache(zidDetails.getScreenName());
                        pMbi.invalidate_ZCUser_attr_CreatorUserId_Cache(creatorUserId);
                        pMbi.invalidate_ZidDetails_attr_CreatorUserId_Cache(creatorUserId);
                    }
                }
            }
        }
        catch(Exception ex)
        {
            out.log(Level.SEVERE,"Exception :: {0}, clearCache for ZID :: {1}",new Object[]{ex,zid});
        }
    }
    
    @Deprecated
    public static String zfsToConnect(String scopeId){
        // For a migrated space the space id is swapped for its admin zuid as a string; otherwise,
        // and on any lookup or parse error, the input comes back unchanged. When the admin lookup
        // finds none, String.valueOf gives the text "null".
        String toConnect = scopeId;
        if(scopeId != null) {
            try
            {
                PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();

                ZIDDetails loginUser = pMmbi.getZIDDetailsByCreatorUserID(pMmbi.getCreatorUserIdByZid(Long.parseLong(scopeId)));
                if(loginUser == null) 
                {
                    return toConnect;
                }

                out.log(Level.SEVERE,"SpaceUtil :: zfsToConnect :: scopeId - "+scopeId+" && isMigratedAccount - "+loginUser.getIsMigratedAccount()+" && returnValue - "+(loginUser.getIsMigratedAccount() ? String.valueOf(SpaceUtil.getAdminZuidForSpaceId(Long.valueOf(Long.parseLong(scopeId)))) : scopeId));
                toConnect = loginUser.getIsMigratedAccount() ? String.valueOf(SpaceUtil.getAdminZuidForSpaceId(Long.valueOf(Long.parseLong(scopeId)))) : scopeId;
            }
            catch(Exception ex) 
            {
                out.log(Level.SEVERE,"SpaceUtil_zfsToConnect :: Exception :: "+ex.getMessage(),ex);
            }
        }

        return toConnect;
    }

    public static String getPaymentScope(String scopeId){
        String toConnect = scopeId;
        if(scopeId != null) {
            try
            {
                // Here the scope is a user zuid. When no such user exists the input is returned as
                // is.
                CreatorUser user = com.adventnet.appcreator.user.CreatorUser.getUserByZuid(Long.parseLong(scopeId));
                if(user == null) {
                    out.log(Level.SEVERE,"SpaceUtil :: paymentScope :: scopeId "+scopeId+" is not equal to ZUID! (IAM User Object is NULL)");
                    return toConnect;
                }

                PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();

                // The user's own space decides: a migrated space returns its space id, otherwise
                // the zuid is kept. Any error returns the input.
                Long spaceId = SpaceUtil.getSpaceIdForAdminZuid(Long.parseLong(scopeId));

                ZIDDetails loginUser = pMmbi.getZIDDetailsByCreatorUserID(pMmbi.getCreatorUserIdByZid(spaceId));
                if(loginUser == null) 
                {
                    return toConnect;
                }

                out.log(Level.SEVERE,"SpaceUtil :: paymentScope :: scopeId - "+scopeId+" && isMigratedAccount - "+loginUser.getIsMigratedAccount()+" && returnValue - "+(loginUser.getIsMigratedAccount() ? String.valueOf(spaceId) : scopeId));
                toConnect = loginUser.getIsMigratedAccount() ? String.valueOf(spaceId) : scopeId;
            }
            catch(Exception ex) 
            {
                out.log(Level.SEVERE,"SpaceUtil_paymentScope :: Exception :: "+ex.getMessage(),ex);
            }
        }

        return toConnect;
    }
    
    public static Long scopeToConnect(Long scopeId){
        // Long form of zfsToConnect: a migrated space maps to its admin zuid, which is null when
        // the admin link is missing; errors return the input.
        Long toConnect = scopeId;
        if(scopeId != null) {
            try
            {
                PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
                ZIDDetails loginUser = pMmbi.getZIDDetailsByCreatorUserID(pMmbi.getCreatorUserIdByZid(scopeId));
                if(loginUser == null) 
                {
                    return toConnect;
                }

                out.log(Level.SEVERE,"SpaceUtil :: scopeToConnect :: scopeId - "+scopeId+" && isMigratedAccount - "+loginUser.getIsMigratedAccount()+" && returnValue - "+(loginUser.getIsMigratedAccount() ? getAdminZuidForSpaceId(scopeId) : scopeId));
                toConnect = loginUser.getIsMigratedAccount() ? getAdminZuidForSpaceId(scopeId) : scopeId;
            }
            catch(Exception ex) 
            {
                out.log(Level.SEVERE,"SpaceUtil_scopeToConnect :: Exception :: "+ex.getMessage(),ex);
            }
        }

        return toConnect;
    }
    
    public static boolean addOrUpdateAccountDetails(Long zsoid, String companyName, String portalName, JSONObject addressJson, String websiteURL, String language, String mobile, String phone, String fax, String timezone) 
    {
        try
        {
            // Of the given fields only companyName is written, in the org's own persistence.
            Persistence pers = AppCreatorUtil.getPersistence(zsoid.toString());

            out.log(Level.SEVERE,"SpaceUtil :: addOrUpdateAccountDetails :: zsoid - "+zsoid+" & companyName - "+companyName);

            //Retrieve Existing Company Name from UserSettings table
            SelectQuery comapnyNameQuery = new SelectQueryImpl(new Table("UserSettings"));
            comapnyNameQuery.addSelectColumn(new Column("UserSettings", "*"));
            comapnyNameQuery.setCriteria(new Criteria(new Column("UserSettings", "USER_ID"), Long.valueOf(-1L), 1));
            DataObject companyDetailsDobj = pers.get(comapnyNameQuery);

            Row companyRow = companyDetailsDobj.getRow("UserSettings");

            boolean flag = false;
            if(companyRow == null)
            {
                flag = true;
                companyRow = new Row("UserSettings");
            }

            companyRow.set("COMPANY_NAME",companyName);

            if(flag) 
            {
                companyDetailsDobj.addRow(companyRow);
            }
            else
            {
                companyDetailsDobj.updateRow(companyRow);
            }

            pers.update(companyDetailsDobj);

            // When a creator-type org exists its name is set to the same company name. True is
            // returned after the database write even when there is no org.
            if(isServiceOrgExists(zsoid))
            {
                ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
                int accountType = AccountsConstants.ServiceOrgType.CREATOR.getType();
                ServiceOrg myServiceOrg = serviceOrgApi.getServiceOrg(accountType, zsoid.longValue());
                myServiceOrg.setOrgName(companyName);

                out.log(Level.SEVERE,"SpaceUtil :: addOrUpdateAccountDetails :: Updating OrgName in Creator Service Org (Accounts)");
                serviceOrgApi.updateServiceOrgInfo(accountType, zsoid, myServiceOrg);
            }

            out.log(Level.SEVERE,"SpaceUtil :: addOrUpdateAccountDetails :: returns TRUE!");
            return true;
        }
        catch(Exception ex) 
        {
            out.log(Level.SEVERE,"SpaceUtil_addOrUpdateAccountDetails :: scopeId is set NULL!",ex);
        }

        return false;
    }

    public static boolean updateLogo(Long zsoid, String logoURL)
    {
        try
        {
			Persistence pers = AppCreatorUtil.getPersistence(zsoid.toString());

			out.log(Level.SEVERE,"SpaceUtil :: updateLogo :: zsoid - "+zsoid+" & logoURL - "+logoURL);

			// The logo is downloaded into a temp .jpeg and uploaded to the file store under the
			// space's screen name; the temp file is deleted after the upload returns.
			File myFile = File.createTempFile("ZohoOneUpload", ".jpeg");
			URL url = new URL(logoURL);
            FileUtils.copyURLToFile(url, myFile);

			List<String> logoList = new ArrayList<String>();

			// Creating in ZC
            ZohoCreatorBean bean = AppCreatorUtil.getZohoCreatorBean(zsoid.toString());
			String uploadedFileName = bean.UploadFileToStore(SpaceUtil.getScreenNameFromZid(zsoid),myFile, "ZohoOneUpload.jpeg");
			FileUtils.deleteQuietly(myFile);

            out.log(Level.SEVERE,"SpaceUtil :: updateLogo :: uploadedFileName - "+uploadedFileName);

            logoList.add("/"+uploadedFileName);
            List<String> list = new ArrayList<String>(1);
			list.add(logoList.get(0));

            // The uploaded file's size is added to the space's file count, with the admin zuid
            // passed to the size lookup.
            BusinessUtil.increaseFileCountForProducation(zsoid.toString(),BusinessUtil.getFileSize(list, getAdminZuidForSpaceId(zsoid).toString(), zsoid),true);
	
			//Retrieve the existing settings row from UserSettings table
			SelectQuery userSettingsQuery = new SelectQueryImpl(new Table("UserSettings"));
			userSettingsQuery.addSelectColumn(new Column("UserSettings", "*"));
			userSettingsQuery.setCriteria(new Criteria(new Column("UserSettings", "USER_ID"), "-1",1));
			DataObject userSettingsdobj = pers.get(userSettingsQuery);

			Row logoRow = userSettingsdobj.getRow("UserSettings");

			boolean flag = false;

			// A new settings row also gets IMAGE_URL set to CREATORURL; an existing row only has
			// LOGO replaced with the uploaded name.
			if(logoRow == null)
			{
				flag = true;
				logoRow = new Row("UserSettings");
				logoRow.set("IMAGE_URL", DataModelConstants.CREATORURL);
			}
	
			logoRow.set("LOGO",uploadedFileName);

            if(flag)
            {
                userSettingsdobj.addRow(logoRow);
                out.log(Level.SEVERE,"SpaceUtil :: updateLogo :: Creating new row to add Logo - "+uploadedFileName);
            }
            else
            {
                userSettingsdobj.updateRow(logoRow);
                out.log(Level.SEVERE,"SpaceUtil :: updateLogo :: Updating existing Logo with - "+uploadedFileName);
            }

			pers.update(userSettingsdobj);

			out.log(Level.SEVERE,"SpaceUtil :: updateLogo :: returns TRUE!");

			return true;
        }
        catch(Exception ex) 
        {
            out.log(Level.SEVERE,"SpaceUtil_updateLogo :: scopeId is set NULL!",ex);
        }

		return false;
    }

    public static void removeMarkedForDeleted(Long scope) throws Exception
    {
        // Acts only when the scope's details row is marked for deletion.
        Long creatorUserId = com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl
                                        .getInstance()
                                        .getCreatorUserIdByZid(scope);
                            
        if(creatorUserId != null)
        {
            ZIDDetails zidDetails = com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl
                                        .getInstance()
                                        .getZIDDetailsByCreatorUserID(creatorUserId);
            if(zidDetails != null && zidDetails.getIsMarkedForDeleted())
            {
                // The row changed is the space linked from the scope's details through
                // SpaceIdCreatorUserId, and it returns to SPACE_ACTIVE (1) with the current
                // timestamp.
                UpdateQuery updateQuery = new UpdateQueryImpl("Spaceids");
                updateQuery.setCriteria(new Criteria(new Column("Spaceids",
                                                                "CREATOR_USER_ID"),
                                                                zidDetails.getSpaceIdCreatorUserId(),
                                                                0
                                                                )
                                        );
                updateQuery.setUpdateColumn("IS_MARKED_FOR_DELETED",
                                            false
                                            );
                updateQuery.setUpdateColumn("ACCESS_STATUS", SPACE_ACTIVE);
                updateQuery.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
                AppCreatorUtil.getPersistence("public").update(updateQuery);

                SpaceUtil.clearCache(scope);
            }
        }
    }
    public static int getSpaceType(Long spaceId) throws Exception
    {
        PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
        // Returns 0 when the id has no creator user id, so unknown ids never match a real type. A
        // known id whose details row or type is missing throws instead.
        Long creatorUserId = pmmb.getCreatorUserIdByZid(spaceId);
        if(creatorUserId != null)
        {
            ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserID(creatorUserId);
            if(zidDetails != null)
            {
                Integer type = zidDetails.getType();
                if(type != null)
                     return type;
                else
                    throw new Exception("Invalid Space ID. Rows not found");
            }
            else
                throw new Exception("Invalid Space ID. Rows not found");
        }

        return 0;
    }

    public static boolean isConnectAccount() throws Exception
    {
        return isConnectAccount(AppCreatorUtil.getZohoSpaceId());
    }

    public static boolean isConnectAccount(Long spaceId) throws Exception
    {
        // Type 3 is CONNECT_HIDDEN_ACCOUNT. An unknown id gets 0 from getSpaceType and so gives
        // false.
        return getSpaceType(spaceId) == 3;
    }

    public static boolean closeServiceOrg(Long spaceId) throws Exception
    {
        boolean isUpdated = false;
        // Closes only a creator-type org; false when none exists.
        if(isServiceOrgExists(spaceId))
        {
            ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
            isUpdated = serviceOrgApi.closeServiceOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId);
        }
        return isUpdated;
    }
    
    public static boolean isMarkedForDeleted() 
 	{
 		try
 		{
 			PublicUserMetaManagerBean pmmb = com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl.getInstance();
 	
 			// Checks the logged-in user's own space, and only when it is the space of the current
 			// context; otherwise false.
 			Long zuid = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
 	
 			Long creatorUserId = pmmb.getCreatorUserIdByZid(zuid);
 	
 			ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserID(creatorUserId);
 	
 			if(zidDetails == null || zidDetails.getSpaceIdCreatorUserId() == null)
 			{
 				return false;
 			}
 	
 			// Getting the space details of the login user
 			ZIDDetails spaceIdDetails = pmmb.getZIDDetailsByCreatorUserID(zidDetails.getSpaceIdCreatorUserId());
 	
 			if(spaceIdDetails == null || !spaceIdDetails.getZid().equals(AppCreatorUtil.getZohoSpaceId()))
 			{
 				return false;
 			}
 			Integer accessStatus = spaceIdDetails.getAccessStatus();
 			// Any non-null access status other than SPACE_ACTIVE (1), DELETION_INITIATED (6) or
 			// SKIPPED_FROM_DELETION (7) counts as marked, so SUPER_ADMIN_CHANGED (3) or
 			// INACTIVE_MARKED_FOR_DELETED (5) give true. A null status gives false.
 			return accessStatus != null ? !(accessStatus == SPACE_ACTIVE || (accessStatus == DELETION_INITIATED) || (accessStatus == SKIPPED_FROM_DELETION)) : false;
 		}
 		catch(Exception e)
 		{
 			out.log(Level.SEVERE, "SpaceUtil_isMarkedForDelete", e);
 			return false;
 		}
 	}

     /**
	 * Checks whether the current space's deletion is initiated.
	 * @return {@link Boolean}
	 */
    public static  Boolean isDeletionInitiated()
	{
		// Follows the logged-in user to their own space, with no check against the current
		// context's space. True only for a real space row whose status is DELETION_INITIATED (6);
		// every other case, and any exception, gives false.
		try
		{
			PublicUserMetaManagerBean pummb = PublicUserMetaManagerBeanImpl.getInstance();
			Long zuid = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
			Long creatorUserId = pummb.getCreatorUserIdByZid(zuid);
			if(creatorUserId != null)
			{
				// getting login user details
				ZIDDetails zidDetails = pummb.getZIDDetailsByCreatorUserID(creatorUserId);
				// getting space details
				Long spaceIdCreatorUserId = zidDetails.getSpaceIdCreatorUserId();
				if(zidDetails != null && (spaceIdCreatorUserId != null))
				{
					ZIDDetails spaceIdDetails = pummb.getZIDDetailsByCreatorUserID(spaceIdCreatorUserId);
					Integer accessStatus = spaceIdDetails.getAccessStatus();
					if(spaceIdDetails != null && accessStatus != null)
					{
						if(spaceIdDetails.isSpaceId() && accessStatus.equals(DELETION_INITIATED))
						{
							return Boolean.TRUE;
						}
					}
				}
			}
		}
		catch(Exception exception)
		{
			out.log(Level.SEVERE, "[ACCOUNT DELETION] - isDeletionInitiated - EXCEPTION :: {0}", exception);
		}
		return Boolean.FALSE;
	}
    
    
    public static boolean isClosedAccount(Long spaceId) 
    {
    		try
    		{
    			PublicUserMetaManagerBean pmmb = com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl.getInstance();
    			// Same status rule as isMarkedForDeleted but for the given space, with no login
    			// user or current space check.
    			Long spaceIdcreatorUserId = pmmb.getCreatorUserIdByZid(spaceId);
    			ZIDDetails spaceIdDetails = pmmb.getZIDDetailsByCreatorUserID(spaceIdcreatorUserId);
    			if(spaceIdDetails == null)
    			{
    				return false;
    			}
    			Integer accessStatus = spaceIdDetails.getAccessStatus();
    			return accessStatus != null ? !(accessStatus == SPACE_ACTIVE || (accessStatus == DELETION_INITIATED) || (accessStatus == SKIPPED_FROM_DELETION)) : false;
    		}
    		catch(Exception e)
    		{
    			out.log(Level.SEVERE, "SpaceUtil_isMarkedForDelete", e);
    			return false;
    		}
    }
    

    public static boolean isWorkAppAccount()
    {
        // null makes isWorkAppAccount use the plan bean of the current context.
        return isWorkAppAccount(null);
    }
    
    public static boolean isWorkAppAccount(Long spaceId)
    {
        try
        {
            // A null spaceId means the current context; otherwise the plan bean of that space.
            // Errors give false.
            UpdatePlanBean updBean = spaceId == null ? UpdatePlanImpl.getInstance() : UpdatePlanImpl.getInstance(spaceId.toString());            
            return updBean.isWorkAppEdition();
        }
        catch(Exception e)
        {
            out.log(Level.SEVERE, "Exception :: SpaceUtil_isWorkAppAccount - ",e);
        }
        return false;
    }
    
    public static boolean isWorkAppRedirectionAllowed(Long spaceId, Long zuid)
    {
        try
        {            
            // Allowed only when the user's default workspace is a WorkApp edition and it is the
            // only workspace shared with the user.
            Long defaultWorkSpace = getDefaultWorkspace(zuid);
            SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
            Set<Long> spaceIds = sharedWorkSpaceApi.getWorkspacesForZohoUser(zuid);      
                        
            if(SpaceUtil.isWorkAppAccount(defaultWorkSpace) && spaceIds.size() == 1 && spaceIds.contains(defaultWorkSpace))
            {
                // With no target space, redirect unless the user owns a different space. With a
                // target, only the default workspace itself qualifies. For default 10 and shared
                // {10}: owning 20 gives false, owning nothing gives true, and target 10 gives
                // true.
                if(spaceId == null)
                {
                    Long ownSpace = SpaceUtil.getSpaceIdForAdminZuid(zuid);
                    if(ownSpace != null && !ownSpace.equals(defaultWorkSpace))
                    {
                        return false;
                    }
                    return true;
                }
                else
                {
                    if(spaceId.equals(defaultWorkSpace))
                    {
                        return true;
                    }
                }
            }
        }
        catch(Exception e)
        {    
            out.log(Level.SEVERE, "isWorkAppRedirectionAllowed", e);
        }
        return false;
    }

    public static boolean isC6Account(Long spaceId) throws Exception
    {
		// On-premise builds never count as C6; "dev" setups only check the signup property.
		if(ZohoCreatorUtil.IS_ONPREMISE)
		{
			return false;
		}
		if(DataModelConstants.ZC_SETUPNAME.equals("dev"))
		{
			return SignupUtil.isC6SignupPropertyEnabled(spaceId);
		}
		else
		{
	        PublicUserMetaManagerBean pmmb = com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl.getInstance();
	        Long spaceIdCreatorUserId = pmmb.getCreatorUserIdByZid(spaceId);
	        if(spaceIdCreatorUserId != null)
	        {    		
				ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserID(spaceIdCreatorUserId);    		
				if(zidDetails == null || zidDetails.getType() == null)
		        {
		            return false;
		        }            
				
				// A type 1 space is decided by its bundle org: CREATORPLUS needs a property with
				// prop_name creator_version and prop_value c6, and ZOHOONE uses the signup
				// property. A type 8 space uses isVersion6, and other types give false.
				if(zidDetails.getType().intValue() == 1)
				{
	        		ZohoOneOrg zoOrg =  ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(),spaceId);
	        		out.log(Level.INFO, "isC6Account {0}", zoOrg);
	    		
	    			if(zoOrg != null )
	    			{
	    				out.log(Level.INFO, "isC6Account Account Type {0}", zoOrg.getAccountType());
	    				if( zoOrg.getAccountType() != null && zoOrg.getAccountType().equals("CREATORPLUS"))
	    				{
	    					JSONArray propertiesArray = (JSONArray)zoOrg.getProperty("properties");
	    					
	    					out.log(Level.INFO, "isC6Account Account Type Properties {0}", propertiesArray);
	    					
	    					if(propertiesArray != null)
	    					{
	        					for(int i=0;i< propertiesArray.length();i++)
	        					{
	        						JSONObject propertyJSON = propertiesArray.getJSONObject(i);
	        						// getString throws when a property lacks either key, and the
	        						// exception reaches the caller.
	        						if(propertyJSON.getString("prop_name").equals("creator_version") && propertyJSON.getString("prop_value").equals("c6"))
	        						{
	        							return true;
	        						}
	        					}
	    					}
	    					
	    				}
	    				else if( zoOrg.getAccountType() != null && zoOrg.getAccountType().equals("ZOHOONE") )
	    				{
	    					return SignupUtil.isC6SignupPropertyEnabled(spaceId);
	    				}
	    			}	    	
				}
				else if(zidDetails.getType() != null && zidDetails.getType().intValue() == 8)
				{
					return isVersion6( spaceId);
				}
            }
			return false;    	    	
		}
    }

    public static boolean isC6MigrationEnabled(Long spaceId)
    {
    	try
    	{
    		// Looks up the space's creator bean; true only when usage mode 536 is present and set
    		// to 1. Any failure gives false.
    		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", String.valueOf(spaceId));
			if(!zohoCreatorBean.isFeatureUsageModePresent(536))
			{
				return false;
			}
			int usageMode = zohoCreatorBean.getUsageMode(536);
			return (usageMode == 1);
    		
    	}
    	catch(Exception e)
    	{
    		out.log(Level.SEVERE, "Exception occurred while checking isC6MigrationEnabled {0}",spaceId);
    		return false;
    	}
    }

    public static boolean isC6Account() 
    {
        try
        {
            // Uses the current context's space; exceptions are logged and give false.
            Long spaceId = AppCreatorUtil.getZohoSpaceId();
            return isC6Account(spaceId);
        }
        catch(Exception e)
        {
            out.log(Level.SEVERE, "isC6Account", e);
        }
        return false;
    }
    
    public static boolean isZohoOneAssociatedC6Account( Long spaceId ) throws Exception{
    	// True only for an org with a ZOHOONE account type whose space also has the C6 signup
    	// property.
    	ZohoOneOrg zoOrg =  ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(),spaceId);
		out.log(Level.SEVERE, "isZohoOneAssociatedC6Account {0}", zoOrg);
		return zoOrg != null && zoOrg.getAccountType() != null && zoOrg.getAccountType().equals("ZOHOONE") && SignupUtil.isC6SignupPropertyEnabled(spaceId);
    }

    public static boolean isAccountMarkedInactiveForCleanup()
 	{
 	   try
 	   {
 		   // Same login user and current space guards as isMarkedForDeleted, but true only for
 		   // INACTIVE_MARKED_FOR_DELETED (5).
 		   PublicUserMetaManagerBean pmmb = com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl.getInstance();

           Long zuid = Long.valueOf(AppCreatorUtil.getLoginUserZuid());

           Long creatorUserId = pmmb.getCreatorUserIdByZid(zuid);

           ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserID(creatorUserId);

           if(zidDetails == null || zidDetails.getSpaceIdCreatorUserId() == null) 
           {
               return false;
           }

           // Getting the space details of the login user
           ZIDDetails spaceIdDetails = pmmb.getZIDDetailsByCreatorUserID(zidDetails.getSpaceIdCreatorUserId());

           if(spaceIdDetails == null || !spaceIdDetails.getZid().equals(AppCreatorUtil.getZohoSpaceId())) 
           {
               return false;
           }

           return spaceIdDetails.getAccessStatus() != null ? (spaceIdDetails.getAccessStatus().intValue() == INACTIVE_MARKED_FOR_DELETED) : false;
 	   
 	   }
 	   catch(Exception e)
 	   {
 		  out.log(Level.SEVERE, "SpaceUtil INACTIVE_MARKED_FOR_DELETED", e);
 		  return false;
 	   }
 	}

    public static boolean isEligibleToCreateNewAccount(CreatorUser user) throws Exception
    {
        // The email must resolve to the same user as the one given; otherwise false.
        CreatorUser cUser = CreatorUser.getUserByEmail(user.getPrimaryEmail());
        if(cUser != null && cUser.getZUID() == user.getZUID())
        {
            Long zuid = user.getZUID();
            PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
            Long creatorUserId = pmmb.getCreatorUserIdByZid(zuid);
            ZIDDetails zidDetails = null;
            if(creatorUserId != null)
            {
                zidDetails = pmmb.getZIDDetailsByCreatorUserID(creatorUserId);
            }

            // Eligible only when the user owns no space (no details row or no space link) and has
            // no default workspace.
            return (((zidDetails == null) || (zidDetails.getSpaceIdCreatorUserId() == null)) && getDefaultWorkspace(zuid) == null);
        }
        return false;
    }
    
    /**
     * The number stored in the Spaceids VERSION column; isVersion6 compares against CREATOR_6.
     */
    public static enum Version{
    	
    	CREATOR_4(4),
    	CREATOR_5(5),
    	CREATOR_6(6);
    	
    	private int versionNumber;
    	
    	private Version(int versionNumber)
    	{
    		this.versionNumber = versionNumber;    		
    	}    	
    	public int getVersionNumber()
    	{
    		return versionNumber;
    	}
    }

    public static void updateCreatorVersion(Version version,Long spaceId) throws Exception
    {
        Persistence pers = AppCreatorUtil.getPersistence("Public");
        PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
        
        // An unknown space throws InvalidSpaceIdException instead of updating nothing.
        Long creatorUserId = pmmb.getCreatorUserIdByZid(spaceId);
        if(creatorUserId != null)
        {
        	UpdateQuery versionUpdateQuery = new UpdateQueryImpl("Spaceids");
        	versionUpdateQuery.setUpdateColumn("VERSION", version.getVersionNumber());
            Criteria creatorUserIdCriteria = ZCCriteria.get(Column.getColumn("Spaceids","CREATOR_USER_ID"),creatorUserId,0);            
            versionUpdateQuery.setCriteria(creatorUserIdCriteria);
			pers.update(versionUpdateQuery);
        }
        else
        {
        	throw new InvalidSpaceIdException(spaceId);
        }
    }
    
    public static boolean isOnPremiseDeveloperFeatureEnabled()
	{
       	try{
			// True only on on-premise builds whose plan allows more than zero developers; errors
			// give false.
			return ZohoCreatorUtil.IS_ONPREMISE && (int)ZCPlanMeta.getInstance().getMaxLimit(Limit.DEVELOPERS)>0;
       }
       catch(Exception e)
       {
    	   out.log(Level.SEVERE,"SpaceUtil Exception in  On Prem Developer Plan Check",e);
    	   return false;
       }
	}

	/**
	 * Admin API paths matched against the whole request URI; each ([0-9]+) is the numeric org id,
	 * so "/adminapi/v1/orgs/abc/planinfo" does not match.
	 */
	private static final List<Pattern> SPACE_UNRESERVED_URL_PATTERNS = Arrays.asList(
        Pattern.compile("/adminapi/v1/orgs/([0-9]+)/webapps"),
        Pattern.compile("/adminapi/v1/orgs/([0-9]+)/services"),
        Pattern.compile("/adminapi/v1/orgs/([0-9]+)/usedappaccounts"),
        Pattern.compile("/adminapi/v1/orgs/([0-9]+)/planinfo"),
        Pattern.compile("/adminapi/v1/orgs/([0-9]+)/userdetails"),
        Pattern.compile("/adminapi/v1/myworkspaces"),
        Pattern.compile("/adminapi/v1/orgs/([0-9]+)/upgrade")     
	);

    public static boolean isSpaceUnreservedURL(final HttpServletRequest request)
	{
        String normalizedRequestURI = request.getRequestURI();
        // Only GET requests qualify. The webapps path counts only with filter_apps=galleryApps:
        // "/adminapi/v1/orgs/5/webapps" with filter_apps=all gives false, the same path with no
        // filter_apps gives true, and the query string never takes part in the match.
        if(request.getMethod().equals("GET"))
        {
            for(Pattern pattern : SPACE_UNRESERVED_URL_PATTERNS)
            {
                if(pattern.matcher(normalizedRequestURI).matches())
                {
                    if(normalizedRequestURI.endsWith("/webapps") && request.getParameter("filter_apps") != null)
                    {
                        String filterAppsParamValue = request.getParameter("filter_apps");
                        if(filterAppsParamValue.equals("galleryApps"))
                        {
                            return true;   
                        }
                        continue;
                    }
                    return true;
                }
            }
        }
        return false;
	}
	
	public static Long getBundleOrgId(Long spaceId) throws Exception
	{
		// Returns the bundle org id for the space's creator org, or null when the space has none.
		ZohoOneOrg zoOrg =  ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(),spaceId);
		return zoOrg != null ? Long.valueOf(zoOrg.getOrgId()) : null;
	}
	
    public static String getScreenNameByScreenNameId(final Long screenNameId) throws Exception
    {
        // Reads from the public read persistence, filtered by the meta bean's account id and the
        // screen name id, and takes the first row's SCREEN_NAME.
        Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
        
        SelectQuery query = new SelectQueryImpl(new Table("Creator_ScreenNames"));

        query.addSelectColumn(new Column("Creator_ScreenNames", "SCREEN_NAME_ID"));
        query.addSelectColumn(new Column("Creator_ScreenNames", "SCREEN_NAME"));
        Criteria criteria = ZCCriteria.get(new Column("Creator_ScreenNames","ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("Creator_ScreenNames","SCREEN_NAME_ID"), screenNameId, 0));
        query.setCriteria(criteria);

        DataObject dataObject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(query);
        Row row = dataObject.getFirstRow("Creator_ScreenNames");
        return (String)row.getString("SCREEN_NAME");
    }
	
	public static Boolean isVersion6(Long spaceId ) throws Exception
	{
		// On-premise builds always give false. An unknown id, or an id whose details row is not a
		// space, throws "Invalid Space ID".
		if(ZohoCreatorUtil.IS_ONPREMISE)
		{
			return false;
		}
		PublicUserMetaManagerBean pmmb = com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl.getInstance();
        Long spaceIdCreatorUserId = pmmb.getCreatorUserIdByZid(spaceId);
        if(spaceIdCreatorUserId != null)
        {
        	ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserID(spaceIdCreatorUserId);
        	if(zidDetails.isSpaceId())
        	{
        		return zidDetails.getVersion().intValue() == Version.CREATOR_6.getVersionNumber();
        	}
        	else
        	{
        		throw new Exception("Invalid Space ID");
        	}
        }
        else
        {
        	throw new Exception("Invalid Space ID"); 
        }  
	}
	

	public static final List<String> REDIRECT_URLS= new ArrayList<>();
	public static final List<String> SPACE_CREATION_URI = new ArrayList<>();
	public static final List<String> SKIP_URLS = new ArrayList<>();
	/**
	 * Returned by isWorkspaceCreated when the user has no space or no status.
	 */
	public static final int NO_SPACE = 0;
    public static final int WORKSPACE_CREATED = 1;
	/**
	 * Org roles produced by changeUserRoleToZsoidRole; role 1 is the one that adds a member to the
	 * cloud member list.
	 */
	public static final int SOID_SUPERADMIN = 2;
	public static final int SOID_ADMIN = 1;
	public static final int SOID_USER = 0; 	
	/**
	 * Roles below this value are creator roles that addOrUpdateServiceOrgMember re-derives from
	 * ownership and moderator checks. 101 and 102 are the markers that check produces, mapped to
	 * SOID_ADMIN and SOID_SUPERADMIN.
	 */
	public static final int SOID_ORIGINAL_ROLE_BENCKMARK = 100;	
	public static final int SOID_MODERATOR_ROLE = 101;
	public static final int SOID_ADMIN_ROLE = 102;

	/**
	 * Values compared with ZIDDetails.getType(): 1 in the creator account checks, 3 in
	 * isConnectAccount, 8 in the version 6 checks and 12 in updateServcieOrgInfo.
	 */
	public static final int CREATOR_ACCOUNT = 1;
	public static final int CRM_HIDDEN_ACCOUNT = 2;
	public static final int CONNECT_HIDDEN_ACCOUNT = 3;
	public static final int SITES_HIDDEN_ACCOUNT = 4;
	public static final int SPOD_HIDDEN_ACCOUNT = 5;
	public static final int SUPPORT_HIDDEN_ACCOUNT = 6;
	public static final int CRM_PLATFORM_HIDDEN_ACCOUNT = 7;
	public static final int CREATOR_DEVELOPER_ACCOUNT = 8;
	public static final int CRM_SANDBOX_HIDDEN_ACCOUNT = 9;
	public static final int CREATOR_PLATFORM_CLIENT_ACCOUNT = 10;
	public static final int CREATOR_PLATFORM_JEEVES_ACCOUNT = 11;
	public static final int CREATOR_PLATFORM_BOOKINGS_ACCOUNT = 12;
	public static final int SERVICE_CREATOR_DEVELOPER_ACCOUNT = 13;
	public static final int CREATOR_PLATFORM_EXTENSION_ACCOUNT = 14;

	public static final String CREATOR_PLATFORM_CLUSTER_CATEGORY = "Platform";
	public static final String SOLUTION_CLIENTS_PLATFORM_CLUSTER_CATEGORY = "solutionclients";

    /**
     * Values written to and read from Spaceids.ACCESS_STATUS. Statuses 1, 6 and 7 are not treated
     * as marked for deletion, and 5 alone drives isAccountMarkedInactiveForCleanup.
     */
    public static final int SPACE_ACTIVE = 1;
    public static final int IAM_DELETED = 2;
    public static final int SUPER_ADMIN_CHANGED = 3;
    public static final int ADMIN_TOOL_ZSM_REMOVED = 4;
    public static final int INACTIVE_MARKED_FOR_DELETED = 5;
    public static final int DELETION_INITIATED = 6;
    public static final int SKIPPED_FROM_DELETION = 7;
}
