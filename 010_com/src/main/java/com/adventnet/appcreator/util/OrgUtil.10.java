package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgMember;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers for org-migration checks on a Creator service org and for setting up application
 * users, profiles and roles.
 */
public class OrgUtil {

    private static final Logger LOGGER = Logger.getLogger(OrgUtil.class.getName());

    /**
     * Returns the ZOID of the space admin, or -1 when no space id can be resolved, the service org
     * is not migrated to an org, the admin user is not found, or any call throws. A null zsoid
     * falls back to the current service org.
     */
    public static Long getZoidFromIAM(Long zsoid) {

        Long zoid = -1L;
        try {
            if (zsoid == null) {
                ServiceOrg org = SpaceUtil.getCurrentServiceOrg();
                zsoid = org != null ? Long.valueOf(org.getZSOID()) : null;
            }

            // zsoid is still null here when there is no current service org, and -1 is returned.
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
                        // Members are looked up in batches of at most 200 ZUIDs. The set is
                        // emptied after each lookup, so a size that is a multiple of 200 always
                        // means a full batch. For 450 members the lookups cover 200, 200 and 50
                        // ZUIDs. With no members at all, no lookup is made and the method returns
                        // false.
                        if (zuidSet.size() % 200 == 0 || !soidMembersIterator.hasNext()) {
                            List<CreatorUser> users = CreatorIAMUtil.getUsersByZuid(zuidSet);
                            if (users != null) {
                                for (int i = 0; i < users.size(); i++) {
                                    LOGGER.log(Level.SEVERE, "isConflictUsersAvailableInCreatorSOID :: User ZOID :: ", Long.valueOf(users.get(i).getZoid()));
                                    // Any member whose ZOID differs from the admin's ZOID counts
                                    // as a conflict, and the method returns at the first one
                                    // without checking later batches.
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
        // Reached when the admin user is not found, fails the role/org check above, or any lookup
        // throws.
        LOGGER.log(Level.SEVERE, "isConflictUsersAvailableInCreatorSOID :: true");
        return true;      //For safety returns true when the check could not be made
    }
    public static Boolean canEnableMDM(long zsoid,long adminZuid) {
        // MDM can be enabled when no conflicting users exist. The one fixed zsoid compared here is
        // always allowed.
        boolean canEnableMDM = !isConflictUsersAvailableInCreatorSOID(zsoid, adminZuid) || zsoid == 58575929L;
        LOGGER.log(Level.SEVERE,"canEnableMDM :: "+ canEnableMDM);
        return canEnableMDM;
    }

    /**
     * Reports the outcome as a string instead of throwing. Every exception inside is caught, so
     * the declared exceptions never escape. Checks run in order: email, profile name, role name,
     * and the first failure is returned.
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
            }
            // No row for this user and application yet, so insert one. Otherwise the existing
            // row's status, role and profile are overwritten.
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
                }
            }
            else {
                Row exRow = dobj.getFirstRow("MyAppUsers");
                exRow.set("STATUS", status);
                exRow.set("ROLE_ID", roleId);
                exRow.set("PROFILE_ID", profileId);
                dobj.updateRow(exRow);
                if(sharedBy != null) {
                    AppCreatorUtil.getPersistence(sharedBy).update(dobj);
                }
            }
            // Returned for both the insert and the update path.
            return "Added Successfully";
        } catch (Exception e){
            LOGGER.log(Level.SEVERE, "Exception occured in addOrUpdateAppUser", e);
        }
        // Reached only after an exception has been logged.
        return "Exception Occured";
    }


    /**
     * Builds default profiles and roles for an application when dataJSON is null. Otherwise it
     * builds them from the "profiles" and "roles" arrays in dataJSON. Rows are collected in one
     * data object and persisted together.
     */
    @Deprecated()
    public static void populateDefaultTeamsAndRolesForMigration(Long appId,Long loginUserId, String dataJSON, String sharedBy) throws DataAccessException {
        ZCApplication zcapp = null;
        boolean isnewsharemodule = false;
        boolean hasPredefinedProfiles = false;
        boolean hasPredefinedRoles = false;
        // If any lookup here throws, it is only logged. Both predefined flags then stay false, so
        // the defaults below are still created.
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
        // Holds epoch milliseconds. Every row in this batch shares the same created and modified
        // time.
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
                    // This profile's permissions are stored as a hex string, while the
                    // Administrator profile uses the integer 1.
                    profileRow3.set("PERMISSIONS", Integer.toHexString(ProfileConstants.CUSTOM_PROFILE));
                    profileRow3.set("STATUS", "Active");
                    profileRow3.set("CREATED_DATETIME", currentTimeSec);
                    profileRow3.set("MODIFIED_DATETIME", currentTimeSec);
                    dobj.addRow(profileRow3);
                    try {
                        List<Form> forms = zcapp.getFormEntitiesList();
                        // The mask is stored as a hex string on one Profile_Components row per
                        // form of the application.
                        Integer permission = 0x27
                                | ProfileConstants.SEARCH_RECORD | ProfileConstants.ALL_FIELDS_VISIBILITY;
                        for (Form form : forms) {
                            Row profileCompRow = new Row("Profile_Components");
                            // Each component row takes PROFILE_ID from the User profile row in
                            // this same data object, so that row must be created first.
                            profileCompRow.set("PROFILE_ID", profileRow3.get("PROFILE_ID"));
                            profileCompRow.set("PERMISSIONS", Integer.toHexString(permission));
                            profileCompRow.set("PAGE_COMPONENT_ID", form.getFormId());
                            dobj.addRow(profileCompRow);
                        }
                    } catch (Exception ex) {
                        LOGGER.log(Level.SEVERE, "Exception", ex);
                    }
                } else {
                    // Under the new share module, Read and Write profiles are created in place of
                    // User. The variable is reused because the Administrator row is already added.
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
                // LEVEL records the path from the top role. "1" is the top, "1|1" its child, and
                // "1|1|1" the next level down.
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
                    // Manager reports to CEO and Employee to Manager. Each child takes ROLE_ID
                    // from its parent row in this same data object.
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
                    // A name already made of lowercase letters, digits, '_' or '.' is kept as the
                    // link name. Otherwise it is lowercased and every non-word character is
                    // removed, dots included. "Sales Team" becomes "salesteam" and "Ops.Lead"
                    // becomes "opslead".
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
                    // The parent is searched only among rows already added to this data object by
                    // this call, by LINK_NAME. A parent must therefore appear earlier in the roles
                    // array than its children. A role whose parent is not found becomes a
                    // top-level role with LEVEL "1".
                    Criteria criteria = ZCCriteria.get(new Column("Roles", "LINK_NAME"), parentName, 0);
                    criteria = criteria.and(ZCCriteria.get(new Column("Roles", "APPLICATION_ID"), appId, 0));
                    Row parentRow = dobj.getRow("Roles", criteria);
                    if (parentRow != null) {
                        roleRow.set("PARENT_ROLE_ID", parentRow.get("ROLE_ID"));
                        Iterator<Row> rows = dobj.getRows("Roles", ZCCriteria.get(new Column("Roles", "PARENT_ROLE_ID"),
                                parentRow.get("ROLE_ID"), 0));
                        String parentLevel = (String) parentRow.get("LEVEL");
                        // LEVEL is the parent's LEVEL plus the 1-based position among the parent's
                        // children added so far. A parent at "1|2" that already has two children
                        // gives "1|2|3".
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
        // Everything collected above is added in one call, whichever branch built it.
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
                // Only the whole value is trimmed, and entries are matched against the server name
                // exactly as split. A space after a comma stays part of the next entry.
                String[] intranetdomainnameStrList = intranetdomainnames.trim().split(",");
                intranetdomainnameArrList = Arrays.asList(intranetdomainnameStrList);

                LOGGER.log(Level.SEVERE, "CONNECT_DEFAULT_VAL :: CurrentServerName - {0}, DomainList - {1}", new Object[]{reqSerName, intranetdomainnameArrList.toString()});

                if (intranetdomainnameArrList.contains(reqSerName)) {
                    ZCAppResource zcresource = null;
                    Profiles profile = null;
                    Roles role = null;
                    if (sharedBy != null) {
                        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
                        isnewsharemodule = zohoCreatorBean.isNewShareModuleEnabled();
                        zcresource = zohoCreatorBean.getResource(appId);
                    } else {
                        isnewsharemodule = FeatureStatusUtil.isNewShareModuleEnabled();
                        zcresource = zcapp.getResource();
                    }

                    // These names match the defaults created above: Read and CEO under the new
                    // share module, User and Employee otherwise.
                    profile = isnewsharemodule ? zcresource.getProfileEntity("Read") : zcresource.getProfileEntity("User");
                    role = isnewsharemodule ? zcresource.getRoleEntity("CEO") : zcresource.getRoleEntity("Employee");

                    Long profileId = profile != null ? profile.getProfileId().longValue() : 0L;
                    Long roleId = role != null ? role.getRoleId().longValue() : 0L;

                    LOGGER.log(Level.SEVERE,"CONNECT_DEFAULT_VAL :: Profile_Id- {0}, Role_Id - {1} ", new Object[]{profileId, roleId});

                    // 0 marks a profile or role that was not found. Both must exist before either
                    // property is written. 1205 takes the profile id and 1206 the role id.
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
