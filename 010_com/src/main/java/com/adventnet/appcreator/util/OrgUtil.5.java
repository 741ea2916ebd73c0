package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers for an application's profiles, roles and users, read and written through
 * AppCreatorUtil persistence.
 */
public class OrgUtil {
    private static final Logger LOGGER = Logger.getLogger(OrgUtil.class.getName());

    /**
     * Creates the default or JSON-given profiles and roles for an application. With dataJSON null
     * it builds the default set, skipping profiles or roles the application already predefines.
     * Otherwise it reads "profiles" (name, description) and "roles" (name, linkName, description,
     * parentName). A non-null sharedBy selects that space's bean and persistence.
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
            // This decides which default set is built. The new share module gets Read, Write and
            // Customer profiles and only the CEO role. Otherwise it gets User with per-form
            // components and the CEO, Manager, Employee chain. If this call throws, the flag stays
            // false.
            isnewsharemodule = populateC5ShareAppEntries(appId,sharedBy);
            if(sharedBy != null){
                zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
                zcapp = zohoCreatorBean.getApplication(appId);
                hasPredefinedProfiles = zohoCreatorBean.hasPredefinedProfiles(appId);
                hasPredefinedRoles = zohoCreatorBean.hasPredefinedRoles(appId);
            }else{
                zcapp = MetaManagerBeanImpl.getInstance().getApplication(appId);
                zcAppResource = zcapp.getResource();
                hasPredefinedProfiles = zcAppResource != null ? zcAppResource.hasPredefinedProfiles() : (Boolean.FALSE);
                hasPredefinedRoles = zcAppResource != null ? zcAppResource.hasPredefinedRoles() : (Boolean.FALSE);
            }
        }
        catch(Exception e){
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        // All rows from either branch go into this one data object and are persisted by a single
        // add below.
        DataObject dobj  = DataAccess.constructDataObject();
        // One timestamp for every row, so created and modified times match across the whole set.
        Long currentTimeSec = System.currentTimeMillis();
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
                        // Integer.toHexString writes the value in lowercase without a prefix, so a
                        // combined value of 0x1a7 would be stored as "1a7".
                        Integer permission = 0x27 | ProfileConstants.SEARCH_RECORD | ProfileConstants.ALL_FIELDS_VISIBILITY;
                        for(Form form : forms){
                            Row profileCompRow = new Row("Profile_Components");
                            // The User row's PROFILE_ID is read before anything is persisted, so
                            // each component row refers to a row held in the same data object. The
                            // User row must be added before these rows.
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
                    // Parent IDs come from unsaved rows in dobj, giving the chain CEO "1", Manager
                    // "1|1", Employee "1|1|1". The rows must be added in this order.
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
                // A missing "profiles" or "roles" key makes get throw, which is caught below after
                // any rows already added.
                JSONArray profileArray = new JSONArray(String.valueOf(jsonObject.get("profiles")));
                for(int i=0;i<profileArray.length();i++){
                    JSONObject jsonObj = profileArray.getJSONObject(i);
                    String name  = String.valueOf(jsonObj.get("name"));
                    String description  = String.valueOf(jsonObj.get("description"));
                    // Derive a link name from the profile name when it is not already a valid link name
                    String linkName=name;
                    // Names already made only of lowercase letters, digits, underscores and dots
                    // are used as they are. Others are lowercased and stripped of non-word
                    // characters, so "Sales Team" becomes "salesteam" and "Team.A" becomes
                    // "teama".
                    if(!linkName.matches("^[a-z0-9_.]+$")){
                        linkName=linkName.toLowerCase().replaceAll("\\W","");
                    }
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

                    // The parent is looked up only among roles already added to dobj in this call,
                    // so a parent must come earlier in the roles array than its children.
                    // Otherwise the role gets no parent and LEVEL "1".
                    Criteria criteria = new Criteria(new Column("Roles", "LINK_NAME"), parentName, 0);
                    criteria = criteria.and(new Criteria(new Column("Roles", "APPLICATION_ID"), appId, 0));
                    Row parentRow = dobj.getRow("Roles", criteria);
                    if(parentRow != null){
                        roleRow.set("PARENT_ROLE_ID", parentRow.get("ROLE_ID"));
                        // Siblings are counted before this row is added, so the new role takes the
                        // next position. Under a parent with LEVEL "1", the first child gets "1|1"
                        // and the second "1|2".
                        Criteria roleCrit = new Criteria(new Column("Roles", "PARENT_ROLE_ID"), parentRow.get("ROLE_ID"), 0);
                        Iterator<Row> rows = dobj.getRows("Roles", roleCrit);
                        String parentLevel = (String)parentRow.get("LEVEL");
                        Integer siblingsCount = IteratorUtils.toList(rows).size();
                        roleRow.set("LEVEL", parentLevel+"|"+(siblingsCount.intValue()+1));
                    }
                    else{
                        roleRow.set("LEVEL", "1");
                    }
                    dobj.addRow(roleRow);
                }
            }catch(Exception ex){
                LOGGER.log(Level.SEVERE, "Exception", ex);
            }
        }
        if(sharedBy != null){
            // sharedBy chooses which persistence receives the rows; null means the default one.
            AppCreatorUtil.getPersistence(sharedBy).add(dobj);
        }else{
            AppCreatorUtil.getPersistence().add(dobj);
        }
        // Runs only after the main add; any failure here is logged and leaves the rows already
        // persisted in place.
        try{
            // The space type comes from sharedBy when given, otherwise from the current space ID.
            int spaceType = sharedBy != null? SpaceUtil.getSpaceType(Long.valueOf(sharedBy)) : SpaceUtil.getSpaceType(AppCreatorUtil.getZohoSpaceId());
            if(spaceType == 3){
                if(isnewsharemodule){
                    // Kept in its own data object and added after the main one, only for spaces of
                    // type 3 using the new share module.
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
                // zohoCreatorBean is set only when sharedBy is non-null, which matches this
                // choice.
                zcAppResource = (sharedBy != null ) ? zohoCreatorBean.getResource(appId) : zcapp.getResource();
                Profiles profile = null;
                Roles role = null;
                if(isnewsharemodule){
                    profile = zcAppResource.getProfileEntity("Add & Read", 1);
                    // Falls back to the Read profile when no Add & Read profile is found.
                    profile = profile != null ? profile : zcAppResource.getProfileEntity("Read", 1);
                }
                else{
                    profile = zcAppResource.getProfileEntity("User", 1);
                }
                role = isnewsharemodule ? zcAppResource.getRoleEntity("CEO") : zcAppResource.getRoleEntity("Employee");
                // A missing profile or role becomes 0, and both app properties are written only
                // when both were found.
                Long profileId = profile != null ? profile.getProfileId().longValue() : 0L;
                Long roleId = role != null ? role.getRoleId().longValue() : 0L;
                LOGGER.log(Level.SEVERE, "CONNECT_DEFAULT_VAL :: Profile_Id- {0}, Role_Id - {1} ",new Object[]{profileId, roleId});
                if( profileId != 0 && roleId != 0 ){
                    // Properties 1205 and 1206 store the chosen profile and role IDs as strings.
                    ApplicationProperties.addOrUpdateAppProperty(AppCreatorUtil.getZohoSpaceId(), appId, 1205, String.valueOf(profileId));
                    ApplicationProperties.addOrUpdateAppProperty(AppCreatorUtil.getZohoSpaceId(), appId, 1206, String.valueOf(roleId));
                }
            }
        }
        catch(Exception ex){
            LOGGER.log(Level.SEVERE, "CONNECT_DEFAULT_VAL :: Exception - ", ex);
        }
    
    }

    /**
     * Looks the profile up through the default persistence.
     */
    public static Long getProfileId(String name, Long appId) {
        return getProfileId(name, appId, null);
    }
    
    /**
     * Returns the PROFILE_ID of a profile with this name in the application. Returns null when
     * none matches or the query fails. sharedBy picks the persistence, with null meaning the
     * default one.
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

    /**
     * Looks the role up through the default persistence.
     */
    public static Long getRoleId(String name, Long appId) {
        return getRoleId(name, appId, null);
    }
    
    /**
     * Returns the ROLE_ID of a role with this name in the application. Returns null when none
     * matches or the query fails. sharedBy picks the persistence, with null meaning the default
     * one.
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
     * True only when the user with this ZUID is linked to the application with this link name. A
     * null or non-numeric zuid makes parseLong throw, which is logged and gives false.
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
     * Lists users holding the Administrator profile in the application, filtered by email against
     * DataModelConstants.ZC_EMAIL_IDS. Each map has the keys EmailId, UserName and UserId. Returns
     * an empty list when nothing matches or the query fails.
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
    
    
}
