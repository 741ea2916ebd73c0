package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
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
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.util.Config;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.zcpi.pricing.meta.LimitDetails;
import com.zoho.zcpi.pricing.meta.PlanConfig;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Lookups and checks for organisation users, app roles, profiles, owners and domains.
 */
public class OrgUtil {

    private static final Logger LOGGER = Logger.getLogger(OrgUtil.class.getName());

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

    public static String changeSelectedOrgUsersStatus(List emailIdList, String status) {
        try {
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
                if (status.equalsIgnoreCase("Active")) {
                    row.set("STATUS", "Active");
                    dobj.updateRow(row);
                    if (SpaceUtil.getCurrentServiceOrg() != null) {
                        SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(String.valueOf(row.get("ZUID"))), 0, String.valueOf(row.get("STATUS")));
                    }
                } else if (status.equalsIgnoreCase("InActive")) {
                    row.set("STATUS", "InActive");
                    row.set("ROLE", "4");
                    dobj.updateRow(row);
                    if (SpaceUtil.getCurrentServiceOrg() != null) {
                        SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(String.valueOf(row.get("ZUID"))), Integer.parseInt(String.valueOf(row.get("ROLE"))), String.valueOf(row.get("STATUS")));
                    }
                    Persistence delCritPers = AppCreatorUtil.getPersistence();
                    Criteria delCrit = new Criteria(new Column("Application_Owner", "USER_ID"), userId, 0);
                    delCritPers.delete(delCrit);
                }
            }
            per.update(dobj);
            return "success";
        } catch (Exception changeSelectedUserStatusExp) {
            LOGGER.log(Level.SEVERE, "Exception", changeSelectedUserStatusExp);
            return "failure";
        }
    }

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
                dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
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

    public static int getActiveProfileCnt(String sharedBy, Long appId, Integer type) {
        int activeProfilesCnt = 0;
        try {
            ZCAppResource zcAppResource;
            if (sharedBy == null) {
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                zcAppResource = mmb.getResource(appId);
            } else {
                ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
                zcAppResource = zohoCreatorBean.getResource(appId);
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
                allowedPortalProfiles = Integer.parseInt(ClientPortalUtil.getPortalProfileCount(String.valueOf(account.getZohoSpaceId())));
            }
            LimitDetails limitDetails = type == 1 ? (LimitDetails) planObj.getLimits().get(Integer.valueOf(Limit.PROFILES.getLimitId())) : (LimitDetails) planObj.getLimits().get(Integer.valueOf(Limit.PORTAL_PROFILES.getLimitId()));
            Long profileLimit = limitDetails.getMaxCount();
            if (limitDetails.getBasedOncount() > 0) {
                profileLimit = limitDetails.getBasedOncount();
            }
            // -1 means unlimited; otherwise the larger of the two limits applies
            profileLimit = allowedPortalProfiles != -1 && profileLimit != -1 ? ((allowedPortalProfiles > profileLimit) ? allowedPortalProfiles : profileLimit) : -1;
            profileLimit = type == 1 && profileLimit != -1 ? profileLimit + 1 : profileLimit;
            if (profileLimit == -1 || currentProfileCount < profileLimit) {
                return false;
            }
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception", e);
            return false;
        }
        return true;
    }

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
            activeRolesCnt = zcAppResource.getRoleEntitiesList().size();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return activeRolesCnt;
    }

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

    public static boolean isOrgDomainExist(String sharedBy, String domainName) throws DataAccessException {
        Persistence pers = AppCreatorUtil.getPersistence(sharedBy);
        Criteria crit = new Criteria(new Column("My_Domains", "DOMAIN_NAME"), domainName, 0);
        DataObject dob = pers.get("My_Domains", crit);
        if (dob.size("My_Domains") > 0) {
            return true;
        }
        return false;
    }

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
        }
        return 0L;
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
