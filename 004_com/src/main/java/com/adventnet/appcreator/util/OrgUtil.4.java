package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMException;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.accounts.AccountsProto;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OrgUtil {
	
	private static final Logger LOGGER = Logger.getLogger(OrgUtil.class.getName());    
    
    /**
     * Copies each active MyUsers row whose EMAIL_ID is in DataModelConstants.ZC_EMAIL_IDS into
     * MyAppUsers for appId, keeping the user's ROLE as ROLE_ID.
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
            myAppUserRow.set("ROLE_ID", (Integer) myUserRow.get("ROLE"));
            myUserDO.addRow(myAppUserRow);
        }
        // All rows go in one update. When no user matches, an empty DataObject is passed.
        AppCreatorUtil.getPersistence().update(myUserDO);
    }    

    /**
     * Reassigns the first matching MyAppUsers row of the application to userId. When no row
     * matches, nothing is written.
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
     * Looks up the users with these email ids, then deletes their MyAppUsers rows by USER_ID.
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
        // An empty userIDList gives an empty array for this criteria.
        Criteria delCriteria = new Criteria(new Column("MyAppUsers", "USER_ID"), AppCreatorUtil.getPrimitiveLongArray(userIDList), 8);
        AppCreatorUtil.getPersistence().delete(delCriteria);
    }

    public static AccountsProto.Account.Group createGroup(Long applicationId, String name, String description,
    		String[] emailIdsList) throws DataAccessException {
    	// The IAM group is created first. Failures in the local steps below are only logged, so
    	// the IAM group is returned even when no local rows were written.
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
            // The empty MyGroups row is stored immediately so that its GROUP_ID can be read below
            // for the Zoho_Groups mapping.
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
                // groupId must be numeric text. Otherwise parseLong throws, and the exception is
                // logged by the catch below.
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
     * Returns the IAM group ids as text. The list is empty when nothing matches or when any
     * exception occurs.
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
            }
            Criteria crit = new Criteria(new Column("MyGroups", "GROUP_ID"), 0L, 1);
            selQry.setCriteria(crit);
            DataObject dobj = pers.get(selQry);
            if(dobj.size("MyGroups") > 0) {
                String groupId = "";
                Iterator<Row> iter = dobj.getRows("Zoho_Groups");
                while(iter.hasNext()) {
                    Row groupRow = iter.next();
                    // ZOHO_GROUP_ID must be non-null. toString would throw, and the list built so
                    // far would be returned.
                    groupId = groupRow.get("ZOHO_GROUP_ID").toString();
                    groupIdList.add(groupId);
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception", ex);
        }
        return groupIdList;
    }
    
    public static void deleteGroups(Long applicationId, Long groupId) {
        try {
            Persistence pers = AppCreatorUtil.getPersistence();
            String zgid = groupId.toString();
            // The IAM group is deleted only when no application is given.
            if (applicationId == null) {
                //Delete db row in zohoiam
                CreatorIAMUtil.deleteGroup(zgid);
            }
            Criteria crit = new Criteria(new Column("Group_Applications", "APPLICATION_ID"), applicationId, 0);
            pers.delete(crit);
        } catch (Exception ex) {
        	LOGGER.log(Level.SEVERE, "Exception", ex);
        }
    }

    public static void updateGroups(String groupId, HashMap groupMap, String members) {
        try {
            String groupName = (String) groupMap.get("groupName");
            String desc = (String) groupMap.get("desc");
            // members must not be null, or split throws before IAM is called and the failure is
            // only logged. For example, "a@x,b@x" gives two emails, and "" gives one empty string.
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

    public static Long createRole(Long appId, String roleName, Long parentRoleId, String description, Long userId) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Roles"));
        query.addSelectColumn(new Column(null, "*"));
        Criteria ct = new Criteria(new Column("Roles", "PARENT_ROLE_ID"), parentRoleId, 0);
        ct = ct.or(new Criteria(new Column("Roles", "ROLE_ID"), parentRoleId, 0));
        query.setCriteria(ct);
        DataObject dob = AppCreatorUtil.getPersistence().get(query);
        // parentRoleId must name an existing role. roleRow is used without a null check.
        Row roleRow = dob.getRow("Roles", new Criteria(new Column("Roles", "ROLE_ID"),parentRoleId, 0));
        String parentLevel = (String)roleRow.get("LEVEL");
        int size = dob.size("Roles");
        // The size counts the parent itself plus its direct children, because the query matched
        // either ROLE_ID or PARENT_ROLE_ID. For example, parent LEVEL "1" with two children gives
        // "1|3".
        String level = parentLevel + "|" + size;
        DataObject dobj = DataAccess.constructDataObject();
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
        // ROLE_ID is never set here, so it is read back from the row after add has stored it.
        return (Long) row.get("ROLE_ID");
    }

    public static void addUsersToReport(Long userId, Long appId) throws Exception {
        addUsersToReport(userId, appId, null);
    }

    /**
     * Grants the user full access to every view of the application. A null sharedBy uses the
     * default persistence and application metadata, otherwise the sharer's.
     */
    public static void addUsersToReport(Long appUserId, Long appId, String sharedBy) throws Exception {
        Long userId = appUserId;
        Persistence pers = sharedBy == null ? AppCreatorUtil.getPersistence() : AppCreatorUtil.getPersistence(sharedBy);
        DataObject dob = new WritableDataObject();
        List<AppCreator_Views> viewEntitiesList;
        if(sharedBy != null) {
            ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
            viewEntitiesList = zohoCreatorBean.getViewEntitiesList(appId);
            // appUserId is compared with -102 before it is replaced, and every later -102 check in
            // this method reads appUserId, not the resolved userId.
            userId = appUserId == -102 ? zohoCreatorBean.getUserIdFromZuid(Long.valueOf(-102)) : appUserId;
        } else {
            viewEntitiesList = MetaManagerBeanImpl.getInstance().getApplication(appId).getViewEntitiesList();
            userId = appUserId == -102 ? AppCreatorAuthUtil.getAppUserId() : appUserId;
        }
        Criteria uniqResCri = ZCCriteria.get(new Column("Unique_Resources", "USER_ID"), userId, 0);
        SelectQuery uniqResQuery = new SelectQueryImpl(new Table("Unique_Resources"));
        uniqResQuery.addSelectColumn(new Column("Unique_Resources", "RESOURCE_ID"));
        uniqResQuery.addSelectColumn(new Column("Unique_Resources", "USER_ID"));
        uniqResQuery.setCriteria(uniqResCri);
        DataObject uniqueResDobj = pers.get(uniqResQuery);
        Row sharedRow = uniqueResDobj.getRow("Unique_Resources");
        // RESOURCE_ID is never set here. This row is stored at once so the RESOURCE_ID read below
        // for Shared_Components comes from a stored row.
        if (sharedRow == null) {
            sharedRow = new Row("Unique_Resources");
            sharedRow.set("USER_ID", userId);
            sharedRow.set("TYPE", 4);           
            uniqueResDobj.addRow(sharedRow);
            pers.update(uniqueResDobj);
        }
        List<Long> viewIds=new ArrayList<>();
        viewEntitiesList.forEach(view -> viewIds.add(view.getViewId()));
        SelectQuery compSettingsQuery = new SelectQueryImpl(new Table("Component_Settings"));
        compSettingsQuery.addSelectColumn(new Column("Component_Settings", "PAGE_COMPONENT_ID"));
        compSettingsQuery.addSelectColumn(new Column("Component_Settings", "SETTINGS"));
        compSettingsQuery.setCriteria(ZCCriteria.get(new Column("Component_Settings", "PAGE_COMPONENT_ID"),viewIds.toArray(new Long[viewIds.size()]),8));
        DataObject compSettingDobj =pers.get(compSettingsQuery);

        SelectQuery shareCompQuery=new SelectQueryImpl(new Table("Shared_Components"));
        shareCompQuery.addSelectColumn(new Column("Shared_Components","RESOURCE_ID"));
        shareCompQuery.addSelectColumn(new Column("Shared_Components","PAGE_COMPONENT_ID"));
        Criteria sharedCompCri=ZCCriteria.get(new Column("Shared_Components", "PAGE_COMPONENT_ID"),viewIds.toArray(new Long[viewIds.size()]),8);
        sharedCompCri = sharedCompCri.and(new Column("Shared_Components", "RESOURCE_ID"),sharedRow.get("RESOURCE_ID"),0);
        shareCompQuery.setCriteria(sharedCompCri);
        DataObject sharedCompDobj = pers.get(shareCompQuery);

        // allPermissions comes from the "all" entry of the actions map and must be non-null, or
        // unboxing it throws.
        for (Long viewId : viewIds) {
            Row viewSettings = compSettingDobj.getRow("Component_Settings", ZCCriteria.get(new Column("Component_Settings", "PAGE_COMPONENT_ID"), viewId, 0));
            Integer allPermissions=(Integer) ProfileConstants.getActionsMap().get("all");
            if (viewSettings == null) {
                viewSettings = new Row("Component_Settings");
                if(appUserId == -102) {
                    // SETTINGS is stored as lowercase hex text. For example, a combined mask of
                    // 255 is stored as "ff".
                    viewSettings.set("SETTINGS", Integer.toHexString(allPermissions | ProfileConstants.ALLOW_ALL_USERS));
                } else {
                    viewSettings.set("SETTINGS", Integer.toHexString(allPermissions));
                }
                viewSettings.set("PAGE_COMPONENT_ID",viewId);
                dob.addRow(viewSettings);
            } else {
                // An existing SETTINGS value is replaced, not merged, so any narrower permissions
                // saved earlier for this view are lost.
                if(appUserId == -102) {
                    viewSettings.set("SETTINGS",Integer.toHexString(allPermissions | ProfileConstants.ALLOW_ALL_USERS));
                } else {
                    viewSettings.set("SETTINGS",Integer.toHexString(allPermissions));
                }
                dob.updateRow(viewSettings);
            }
            sharedCompCri=ZCCriteria.get(new Column("Shared_Components", "PAGE_COMPONENT_ID"),viewId,0);
            // sharedCompDobj was already limited to this user's RESOURCE_ID, so matching on the
            // view id alone finds this user's share.
            Row sharedComponentRow = sharedCompDobj.getRow("Shared_Components",sharedCompCri);
            if(sharedComponentRow==null) {
                sharedComponentRow=new Row("Shared_Components");
                sharedComponentRow.set("RESOURCE_ID",sharedRow.get("RESOURCE_ID"));  
                sharedComponentRow.set("PAGE_COMPONENT_ID",viewId);
                dob.addRow(sharedComponentRow);
            }
            Criteria userCompCri=ZCCriteria.get(new Column("User_Components", "PAGE_COMPONENT_ID"),viewId,0).and(new Column("User_Components", "USER_ID"),userId,0);
            // This is one query per view. The new rows collected in dob are not visible to it
            // until the final update.
            DataObject userCompDobj = pers.get("User_Components",userCompCri);
            if (userCompDobj.isEmpty()) {
                Row userRow = new Row("User_Components");
                userRow.set("PAGE_COMPONENT_ID", viewId);
                userRow.set("USER_ID", userId);
                dob.addRow(userRow);
            }
            if(appUserId == -102) {
                addPortalUsersForReport(viewId,sharedBy);
            }
        }
        // All new and changed Component_Settings, Shared_Components and User_Components rows are
        // written together in this single update.
        pers.update(dob);
    }

    public static void addAppUser(Long userId, Long appId, String appName, String roleName, String profileName, String status)
        throws DataAccessException, IAMException 
    {
        addAppUser(userId, appId, appName, roleName, profileName, status, null);
    }    
     
    public static void addPortalUsersForReport(Long viewId) throws Exception {
        addPortalUsersForReport(viewId, null);
    }

    /**
     * The insert happens only when this user has no User_Components row for the view, so repeated
     * calls add nothing.
     */
    public static void addPortalUsersForReport(Long viewId, String sharedBy) throws Exception {
        // The app customer row is ensured first, before the User_Components lookup for the
        // customer user.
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
        // The lookup goes through read-only persistence, so the new row is written with the
        // writable persistence of the same owner.
        DataObject dataObject = readOnlyPers.get("User_Components",userCompCri);
        if(dataObject.isEmpty()) {
            Row appCustomerRow = new Row("User_Components");
            appCustomerRow.set("PAGE_COMPONENT_ID",viewId);
            appCustomerRow.set("USER_ID",userId);
            dataObject.addRow(appCustomerRow);
            if(sharedBy != null) {
                AppCreatorUtil.getPersistence(sharedBy).add(dataObject);
            } else {
                AppCreatorUtil.getPersistence().add(dataObject);
            }
        }
    }
    
    /**
     * An unknown profile or role name falls back to the application's first one. The row is added,
     * not updated, so this expects no existing MyAppUsers row for the user and application.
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
        if (sharedBy != null) {
            AppCreatorUtil.getPersistence(sharedBy).add(myAppUserDO);
        } else {
            AppCreatorUtil.getPersistence().add(myAppUserDO);
        }
    }

    /**
     * Returns the first profile in iteration order. Returns null when the application has none or
     * when any exception occurs, and the exception is only logged.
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

}
