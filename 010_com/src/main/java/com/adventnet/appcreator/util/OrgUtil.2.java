package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.sharing.SharedApplicationsApi;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApi;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApiImpl;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helper methods that look up organisation users, profiles, roles, app owners and
 * plan limits, and that update users' status.
 */
public class OrgUtil {

    private static final Logger LOGGER = Logger.getLogger(OrgUtil.class.getName());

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
            Long userId = AppCreatorAuthUtil.getUserID(userName);
            if (userId != null) {
                cr = cr.and(new Criteria(new Column("MyAppUsers", "USER_ID"), userId, 0, false));
            }
            query.setCriteria(cr);
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
            Row profileRow = dobj.getRow("Profiles");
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
            Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getZohoSpaceId());
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column("MyUsers", "*"));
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
                if (status.equalsIgnoreCase("Active")) {
                    row.set("STATUS", "Active");
                    row.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
                    row.set("MODIFIED_DATETIME", System.currentTimeMillis());
                    dobj.updateRow(row);
                    if(SpaceUtil.getCurrentServiceOrg() != null) {
                        SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(String.valueOf(row.get("ZUID")))), 0, String.valueOf(row.get("STATUS")));
                    }
                } else if (status.equalsIgnoreCase("InActive")) {
                    row.set("STATUS", "InActive");
                    row.set("USER_STATUS", User.ActivityStatus.INACTIVE.getIntStatus());
                    row.set("ROLE", User.RoleInDB.ORG_USER.getIntValue());
                    row.set("MODIFIED_DATETIME", System.currentTimeMillis());
                    dobj.updateRow(row);
                    if(SpaceUtil.getCurrentServiceOrg() != null) {
                        SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(String.valueOf(row.get("ZUID")))), Integer.parseInt(String.valueOf(row.get("ROLE"))), String.valueOf(row.get("STATUS")));
                    }
                    Persistence delCritPers = AppCreatorUtil.getPersistence();
                    Criteria delCrit = new Criteria(new Column("Application_Owner", "USER_ID"), userId, 0);
                    delCritPers.delete(delCrit);
                }

                if (zuid != null && zuid > 0 && registryId != null && creatorUserId != null) {
                    RegistryAccessApiImpl.getInstance().updateUserStatus(new RegistryUser(creatorUserId, registryId, zuid), RegistryAccessApi.UserStatus.valueOf(status.toUpperCase()));
                }
            }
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
            DataObject dobj = AppCreatorUtil.getPersistence().get("MyUsers", crit);
            if (!dobj.isEmpty()) {
                return true;
            }
            return false;
        } catch (Exception ex) {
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
            DataObject dobj = AppCreatorUtil.getCachedPer(sharedBy).get("MyUsers", crit);
            if (!dobj.isEmpty()) {
                return true;
            }
            return false;
        } catch (Exception ex) {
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
            if(appLinkName != null && ! "myfunctions".equals(appLinkName)) {
                SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
                selectQuery.addSelectColumn(new Column(null, "*"));
                selectQuery.addJoin(new Join("MyUsers", "Application_Owner", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
                selectQuery.addJoin(new Join("Application_Owner", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
                selectQuery.setCriteria(new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0));
                dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
                if(dataObject != null && dataObject.containsTable("MyUsers") && dataObject.getRow("MyUsers") != null){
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
        long maxProfileLimit = type == 1 ? ZCPlanMeta.getInstance().getMaxLimit(Limit.PROFILES) :  ZCPlanMeta.getInstance().getMaxLimit(Limit.PORTAL_PROFILES);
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
            long basedOnCount = PricingUtil.getBasedOnCount(planNo, Limit.ROLES.getLimitId());
            if (basedOnCount > 0) {
                roleLimit = basedOnCount;
            }
            int currentRolesCount = getRolesCnt(null, appId);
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
        Persistence pers = AppCreatorUtil.getPersistence(sharedBy);
        Criteria crit = new Criteria(new Column("My_Domains", "DOMAIN_NAME"), domainName, 0);
        DataObject dob = pers.get("My_Domains", crit);
        if(dob.size("My_Domains") > 0) {
            return true;
        } else {
            return false;
        }
    }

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

    public static Long getAppOwnerUserId(String appOwner) {
        try {
            Criteria crit = new Criteria(new Column("MyUsers", "ROLE"), "1", 0);
            return (Long) AppCreatorUtil.getPersistence(appOwner).get("MyUsers", crit).getRow("MyUsers").get("USER_ID");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
            return 0L;
        }
    }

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

}
