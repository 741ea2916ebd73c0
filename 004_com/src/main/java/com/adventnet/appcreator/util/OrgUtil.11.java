package com.adventnet.appcreator.util;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMException;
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
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrgUtil {

    private static final Logger LOGGER = Logger.getLogger(OrgUtil.class.getName());
    
    /**
     * Adds the user to the application or updates their existing status, role and profile. The
     * outcome is reported as one of several fixed result strings instead of an exception. Callers
     * must match these strings exactly.
     */
    public static String addOrUpdateAppUser(String usermail,Long appId,String appName,String roleName,String profileName,String status,String sharedBy) throws DataAccessException,IAMException{
        try {
            String result = "";
            Persistence userPers = AppCreatorUtil.getPersistence(sharedBy);
            DataObject myAppUserDO = new WritableDataObject();
            Criteria cri = ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), usermail, 0);
            cri = cri.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
            DataObject dob = userPers.get("MyUsers", cri);
            // No matching MyUsers row under both criteria gives "Invalid Email", whether the
            // address is unknown or the role filter excludes it.
            if(dob.isEmpty()) {
                return "Invalid Email";
            } 
            Long userId = (Long)dob.getRow("MyUsers").get("USER_ID");
            
            // The profile is checked before the role, so when both names are wrong only "Invalid
            // Profile Name" is reported.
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
            }
            // When no MyAppUsers row exists for this user and application a new one is inserted.
            // Otherwise only the first matching row gets the new status, role and profile.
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
                }
            } else {
                Row exRow = dobj.getFirstRow("MyAppUsers");
                exRow.set("STATUS", status);
                exRow.set("ROLE_ID", roleId);
                exRow.set("PROFILE_ID", profileId);
                dobj.updateRow(exRow);
                if(sharedBy != null) {
                    AppCreatorUtil.getPersistence(sharedBy).update(dobj);
                }
            }
            return "Added Successfully";
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occured in addOrUpdateAppUser", e);
        }
        // Any exception above ends up here. Callers see this string instead of the declared
        // exceptions.
        return "Exception Occured";
    }
    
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
                // An application with no resource counts as having no predefined profiles or
                // roles, so the defaults are created.
                hasPredefinedProfiles =zcAppResource!= null?zcAppResource.hasPredefinedProfiles():Boolean.FALSE;
                hasPredefinedRoles =zcAppResource!= null?zcAppResource.hasPredefinedRoles():Boolean.FALSE;
            }
        }
        catch(Exception e){
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        DataObject dobj = DataAccess.constructDataObject();
        // This holds epoch milliseconds. The same value stamps every row made here, so all of them
        // share one creation and modification time.
        Long currentTimeSec = System.currentTimeMillis();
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
                        // If the lookup above failed, zcapp is null and this throws. The User
                        // profile is then saved without any component rows.
                        List<Form> forms = zcapp.getFormEntitiesList();
                        Integer permission = 0x27 | ProfileConstants.SEARCH_RECORD | ProfileConstants.ALL_FIELDS_VISIBILITY;
                        for(Form form : forms) {
                            Row profileCompRow = new Row("Profile_Components");
                            // Each component row is linked to the User profile row built above in
                            // this same data object. All of these rows are saved together by the
                            // single add at the end.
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
                    // The defaults form a chain CEO → Manager → Employee. Each LEVEL repeats the
                    // parent's LEVEL plus "|1" for the first child.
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
                // A missing "profiles" or "roles" key, or a malformed entry, throws into the catch
                // below. That stops the loop, but rows added before the failure are still saved
                // after it.
                JSONArray profileArray = new JSONArray(jsonObject.get("profiles") + "");
                for(int i = 0; i < profileArray.length(); i++) {
                    JSONObject jsonObj = profileArray.getJSONObject(i);
                    // Concatenating with "" turns a JSON null into the text "null" rather than
                    // leaving the column unset.
                    String name = jsonObj.get("name") + "";
                    String description = jsonObj.get("description") + "";
                    String linkName = name;
                    // Names already made only of lowercase letters, digits, '_' or '.' are kept as
                    // the link name. Any other name is lowercased and stripped of non-word
                    // characters, so '.' is dropped too: "Sales Team" becomes "salesteam" and
                    // "Ops.Lead" becomes "opslead".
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
                    // The parent is found by LINK_NAME only among rows already in this data
                    // object. A parent must therefore come earlier in the "roles" array. A parent
                    // listed later, or not listed at all, leaves the role at top level with LEVEL
                    // "1".
                    Criteria criteria = ZCCriteria.get(new Column("Roles", "LINK_NAME"), parentName, 0);
                    criteria = criteria.and(ZCCriteria.get(new Column("Roles", "APPLICATION_ID"), appId, 0));
                    Row parentRow = dobj.getRow("Roles", criteria);
                    if(parentRow != null) {
                        roleRow.set("PARENT_ROLE_ID", parentRow.get("ROLE_ID"));
                        // Siblings are counted before this row is added, so the new role takes the
                        // next position. For example, a parent with LEVEL "1" that already has two
                        // children gives "1|3".
                        Iterator<Row> rows = dobj.getRows("Roles", ZCCriteria.get(new Column("Roles", "PARENT_ROLE_ID"), parentRow.get("ROLE_ID"), 0));
                        String parentLevel = (String)parentRow.get("LEVEL");
                        Integer siblingsCount = IteratorUtils.toList(rows).size();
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
        // Rows go to the sharing user's persistence when sharedBy is given, otherwise to the
        // current one. The lookups at the top use the same split.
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
                // Only the whole string is trimmed, so each comma-separated entry must equal the
                // server name exactly, including any spaces around it.
                String[] intranetdomainnameStrList = intranetdomainnames.trim().split(",");
                intranetdomainnameArrList = Arrays.asList(intranetdomainnameStrList);
                LOGGER.log(Level.SEVERE, "CONNECT_DEFAULT_VAL :: CurrentServerName - {0}, DomainList - {1}", new Object[]{reqSerName, intranetdomainnameArrList.toString()});
                if(intranetdomainnameArrList.contains(reqSerName)) {
                    ZCAppResource zcresource = null;
                    Profiles profile = null;
                    Roles role = null;
                    if(sharedBy  != null) {
                        ZohoCreatorBean zohoCreatorBean  = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
                        // The share-module flag is read again here so the choice below uses the
                        // current setting.
                        isnewsharemodule =zohoCreatorBean.isNewShareModuleEnabled();
                        zcresource = zohoCreatorBean.getResource(appId);
                    }
                    else {
                        isnewsharemodule = FeatureStatusUtil.isNewShareModuleEnabled();
                        zcresource = MetaManagerBeanImpl.getInstance().getResource(appId); 
                    }
                    // These names must match the defaults created above: "Read" and "CEO" with the
                    // new share module, "User" and "Employee" otherwise.
                    profile = isnewsharemodule ? zcresource.getProfileEntity("Read") : zcresource.getProfileEntity("User");
                    role = isnewsharemodule ? zcresource.getRoleEntity("CEO") : zcresource.getRoleEntity("Employee");
                    // 0 stands for "not found". Both ids must be found before either property is
                    // written, so the two are never set apart.
                    Long profileId = profile != null? profile.getProfileId().longValue() : 0L;
                    Long roleId = role != null? role.getRoleId().longValue() : 0L;
                    LOGGER.log(Level.SEVERE, "CONNECT_DEFAULT_VAL :: Profile_Id- {0}, Role_Id - {1} ", new Object[]{profileId, roleId});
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
