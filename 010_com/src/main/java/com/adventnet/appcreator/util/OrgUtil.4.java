package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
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
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OrgUtil {
private static final Logger LOGGER = Logger.getLogger(OrgUtil.class.getName());

  /**
   * Adds the given user to all reports of the application, granting all
   * permissions on each report. An appUserId of -102 stands for all users.
   *  @param appUserId the app user id, or -102 for all users
   *  @param appId
   *  @param sharedBy
   */
	public static void addUsersToReport(Long appUserId,Long appId, String sharedBy) throws Exception{
		// userId starts as appUserId. When appUserId is -102 (all users), it is replaced by a
		// concrete id: zohoCreatorBean.getUserIdFromZuid(-102L) when sharedBy is set, otherwise
		// AppCreatorAuthUtil.getAppUserId(). Rows below use this resolved id, while the -102
		// checks use appUserId.
		Long userId = appUserId;
		Persistence pers = null;
		pers = (sharedBy == null)?AppCreatorUtil.getPersistence():AppCreatorUtil.getPersistence(sharedBy);
		DataObject dob =new WritableDataObject();
		List<AppCreator_Views> viewEntitiesList;
		if(sharedBy != null) {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
			viewEntitiesList = zohoCreatorBean.getViewEntitiesList(appId);
			userId = (appUserId == -102L)?zohoCreatorBean.getUserIdFromZuid(-102L):appUserId;
		}
		else {
			viewEntitiesList = MetaManagerBeanImpl.getInstance().getApplication(appId).getViewEntitiesList();
			userId = (appUserId == -102L)?AppCreatorAuthUtil.getAppUserId():appUserId;
		}
		
		
		Criteria cri = ZCCriteria.get(new Column("Unique_Resources","USER_ID"), (userId),0);
		SelectQuery uniqResQuery = new SelectQueryImpl(new Table("Unique_Resources"));
		uniqResQuery.addSelectColumn(new Column("Unique_Resources","RESOURCE_ID"));
		uniqResQuery.addSelectColumn(new Column("Unique_Resources","USER_ID"));
		uniqResQuery.setCriteria(cri);
		DataObject uniqueResDobj = pers.get(uniqResQuery);
		Row sharedRow = uniqueResDobj.getRow("Unique_Resources");
		// The Unique_Resources row is written at once, not batched into dob, because its
		// RESOURCE_ID is read further down. It is used in the Shared_Components criteria and in
		// each new Shared_Components row.
		if (sharedRow == null) {
			sharedRow = new Row("Unique_Resources");
			sharedRow.set("USER_ID", userId);
			sharedRow.set("TYPE", 4);
			uniqueResDobj.addRow(sharedRow);
			pers.update(uniqueResDobj);
		}
		List<Long> viewIds = new ArrayList<Long>();
		viewEntitiesList.forEach(view->viewIds.add(view.getViewId()));
		
		SelectQuery compSettingsQuery = new SelectQueryImpl(new Table("Component_Settings"));
		compSettingsQuery.addSelectColumn(new Column("Component_Settings","PAGE_COMPONENT_ID"));
		compSettingsQuery.addSelectColumn(new Column("Component_Settings","SETTINGS"));
		// Settings and shared-component rows for all views are fetched in one query each. Each
		// loop pass then picks its view's row from these in-memory data objects instead of
		// querying again.
		compSettingsQuery.setCriteria(ZCCriteria.get(new Column("Component_Settings", "PAGE_COMPONENT_ID"), viewIds.toArray(new Long[(viewIds).size()]),8));
		DataObject compSettingDobj = pers.get(compSettingsQuery);// view page settings
		
		SelectQuery shareCompQuery = new SelectQueryImpl(new Table("Shared_Components"));
		shareCompQuery.addSelectColumn(new Column("Shared_Components","RESOURCE_ID"));
		shareCompQuery.addSelectColumn(new Column("Shared_Components","PAGE_COMPONENT_ID"));
		Criteria sharedCompCri = ZCCriteria.get(new Column("Shared_Components", "PAGE_COMPONENT_ID"), viewIds.toArray(new Long[(viewIds).size()]),8);
		// Only this user's resource is matched, so looking up a row by PAGE_COMPONENT_ID alone in
		// the loop is enough.
		sharedCompCri = sharedCompCri.and(new Column("Shared_Components", "RESOURCE_ID"),sharedRow.get("RESOURCE_ID"),0);
		shareCompQuery.setCriteria(sharedCompCri);
		DataObject sharedCompDobj = pers.get(shareCompQuery); // shared Component details
		
		for (Long viewId : viewIds) {
			// granular settings of the report
			Row viewSettings = compSettingDobj.getRow("Component_Settings",ZCCriteria.get(new Column("Component_Settings", "PAGE_COMPONENT_ID"), (viewId), 0));
			// Existing SETTINGS are overwritten, not merged, so any earlier granular permissions
			// on the report are lost. The value is stored as a hex string, e.g.
			// Integer.toHexString(255) gives "ff".
			Integer allPermissions = ((Integer)ProfileConstants.getActionsMap().get("all"));
			if (viewSettings == null) {
				viewSettings = new Row("Component_Settings");
				// The all-users case also sets the ALLOW_ALL_USERS bit on top of all permissions.
				if(appUserId == -102L) {
					viewSettings.set("SETTINGS", Integer.toHexString((allPermissions | ProfileConstants.ALLOW_ALL_USERS)));
				}
				else {
					viewSettings.set("SETTINGS", Integer.toHexString(allPermissions));
				}
				viewSettings.set("PAGE_COMPONENT_ID", viewId);
				dob.addRow(viewSettings);
			} else {
				if(appUserId == -102L) {
					viewSettings.set("SETTINGS", Integer.toHexString((allPermissions | ProfileConstants.ALLOW_ALL_USERS)));
				}
				else {
					viewSettings.set("SETTINGS", Integer.toHexString(allPermissions));
				}
				
				dob.updateRow(viewSettings);
			}
			// sharedCompCri is reused here as a per-view filter over the rows already fetched, not
			// as a new database query.
			sharedCompCri = ZCCriteria.get(new Column("Shared_Components", "PAGE_COMPONENT_ID"), (viewId), 0);
			
			Row sharedComponentRow = sharedCompDobj.getRow("Shared_Components", sharedCompCri);
			if (sharedComponentRow == null) {	
				sharedComponentRow = new  Row("Shared_Components");
				sharedComponentRow.set("RESOURCE_ID", sharedRow.get("RESOURCE_ID"));
				sharedComponentRow.set("PAGE_COMPONENT_ID", viewId);
				dob.addRow(sharedComponentRow);
			} 
			// Unlike the lookups above, this one queries the database once per view.
			Criteria userCompCri = (ZCCriteria.get(new Column("User_Components", "PAGE_COMPONENT_ID"), (viewId),
						0)).and(new Column("User_Components", "USER_ID"), userId,0); // adding only specified user to user components
			DataObject userCompDobj = pers.get("User_Components",userCompCri);
			if(userCompDobj.isEmpty()){	
				Row userRow = new Row("User_Components");
				userRow.set("PAGE_COMPONENT_ID", viewId);
				userRow.set("USER_ID", userId);
				dob.addRow(userRow);
			}
			// For all users, the portal customer user is also added to each report. That helper
			// writes its row itself, so it is saved even if the final update below fails.
			if(appUserId == -102L) {
				addPortalUsersForReport(viewId, sharedBy);
			}
		}
		// All Component_Settings, Shared_Components and User_Components changes go out in this
		// single update. With no views, the loop does nothing and dob stays empty.
		pers.update(dob);
	}
  
  public static void addAppUser(Long userId, Long appId, String appName, String roleName, String profileName, String status) throws DataAccessException,IAMException{
    addAppUser(userId, appId, appName, roleName, profileName, status,null);
  }

  public static void addPortalUsersForReport(Long viewId) throws Exception {
      addPortalUsersForReport(viewId, null);
      
  }
  
  /**
   * Adds the app-customer user to one report's User_Components. It does nothing if that row
   * already exists, so repeated calls are harmless. The read goes through the read persistence and
   * the write through the writable one, both for the same account.
   */
  public static void addPortalUsersForReport(Long viewId, String sharedBy) throws Exception {
      ClientPortalUtil.addAppCustomerRow(sharedBy);
      

      Object o = (sharedBy != null)?AppCreatorUtil.getReadPersistence(sharedBy):AppCreatorUtil.getReadPersistence();
      Long userId = AppCreatorAuthUtil.getAppCustomerId();
      
      if(sharedBy != null) {
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
		userId = zohoCreatorBean.getUserIdFromZuid(-103L);
      }
      else {
          userId = ZCAccountUsers.getInstance().getUserIdFromZuid(-103L);
      }
      Criteria userCompCri = ZCCriteria.get(new Column("User_Components","USER_ID"), (userId),0);
      userCompCri = userCompCri.and(new  Column("User_Components","PAGE_COMPONENT_ID"), (viewId), 0);
      DataObject dataObject = ((ReadOnlyPersistence)o).get("User_Components", userCompCri);
      
      if (dataObject.isEmpty()) {
          Row appCustomerRow = new Row("User_Components");
          appCustomerRow.set("PAGE_COMPONENT_ID", viewId);
          appCustomerRow.set("USER_ID", userId);
          dataObject.addRow(appCustomerRow);
          if(sharedBy != null) {
              AppCreatorUtil.getPersistence(sharedBy).add(dataObject);
          }
          else {
              AppCreatorUtil.getPersistence().add(dataObject);
          }
      }
  }

  /**
   * This always inserts a new MyAppUsers row and never checks for an existing one;
   * addOrUpdateMyAppUsers does that check. Unknown profile or role names fall back to the first
   * entry. The id stays null if the application has none or the lookup fails.
   */
  public static void addAppUser(Long userId, Long appId, String appName, String roleName, String profileName, String status, String sharedBy) throws DataAccessException,IAMException{
      DataObject myAppUserDO = DataAccess.constructDataObject();
      Long profileId = getProfileId(profileName, appId, sharedBy);
      if(profileId == null)
        profileId = getFirstProfileId(appId, sharedBy);
      Long roleId = getRoleId(roleName, appId, sharedBy);
      if(roleId == null)
        roleId = getFirstRoleId(appId, sharedBy);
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
      else {
        AppCreatorUtil.getPersistence().add(myAppUserDO);
      }
  }
  /**
   * Adds a record for the user in the MYAPPUSERS table with the corresponding
   * profile and roleId, or updates the profile and roleId of the existing
   * record for the user in that application.
   * 
   * @param userId
   * @param appId
   * @param appName
   * @param roleName
   * @param profileName
   * @param status
   * @param sharedBy
   * @throws DataAccessException
   * @throws IAMException
   */
  public static void addOrUpdateMyAppUsers(Long userId, Long appId, String appName, String roleName, String profileName, String status,String sharedBy) throws DataAccessException, IAMException {
    Persistence persistence = null;
    if(sharedBy != null){
      persistence = AppCreatorUtil.getPersistence(sharedBy);
    }
    else{
      persistence = AppCreatorUtil.getPersistence();
    }    
    Long profileId = getProfileId(profileName, appId, sharedBy);
    if (profileId == null) {
      profileId = getFirstProfileId(appId, sharedBy);
    }
    Long roleId = getRoleId(roleName, appId, sharedBy);
    if (roleId == null) {
      roleId = getFirstRoleId(appId, sharedBy);
    }
    SelectQuery myAppUsersSelectQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
    myAppUsersSelectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"));
    Criteria userIdCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), (userId), 0);
    Criteria appIdCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), (appId), 0);
    Criteria myAppUsersCriteria = userIdCriteria.and(appIdCriteria);
    myAppUsersSelectQuery.setCriteria(myAppUsersCriteria);
    DataObject myAppUsersDataObject = persistence.get(myAppUsersSelectQuery);
    // A null or empty result means no row for this user and app, so one is inserted. Otherwise
    // only PROFILE_ID and ROLE_ID of the first matching row change, and STATUS keeps its stored
    // value.
    if ((myAppUsersDataObject == null) || myAppUsersDataObject.isEmpty()) {
      DataObject myAppUserDO = DataAccess.constructDataObject();
      Row myAppUserRow = new Row("MyAppUsers");
      myAppUserRow.set("USER_ID", userId);
      myAppUserRow.set("APPLICATION_ID", appId);
      myAppUserRow.set("STATUS", status);
      myAppUserRow.set("ROLE_ID", roleId);
      myAppUserRow.set("PROFILE_ID", profileId);
      myAppUserDO.addRow(myAppUserRow);
      persistence.add(myAppUserDO);
    }
    else {
      Row myAppUsersRow = myAppUsersDataObject.getFirstRow("MyAppUsers");
      myAppUsersRow.set("PROFILE_ID", profileId);
      myAppUsersRow.set("ROLE_ID", roleId);
      myAppUsersDataObject.updateRow(myAppUsersRow);
      persistence.update(myAppUsersDataObject);
    }
  }
  /**
   * Returns the first profile in iterator order. It returns null when there are none or on any
   * exception, which is logged and not rethrown.
   */
  private static Long getFirstProfileId(Long appId, String sharedBy){
    try{
      Iterator<Profiles> profIter;
      if(sharedBy == null){
        profIter = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource().getProfileEntities();
      }
      else{
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
        profIter = zohoCreatorBean.getProfileEntities(appId);
      }
      if(!profIter.hasNext()){
        return null;
      }
      return profIter.next().getProfileId();
    }
    catch(Exception e){
      LOGGER.log(Level.SEVERE, "Exception while getting Top Profile for AppId "+appId+":::"+e.getMessage());
    }
    return null;
  }

  /**
   * Same contract as getFirstProfileId, but for roles.
   */
  private static Long getFirstRoleId(Long appId, String sharedBy){
    try{
      Iterator<Roles> rolesIter;
      if(sharedBy == null){
        rolesIter = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource().getRoleEntities();
      }
      else{
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
        rolesIter = zohoCreatorBean.getRoleEntities(appId);
      }
      if(!rolesIter.hasNext()){
        return null;
      }
      return rolesIter.next().getRoleId();
    }
    catch(Exception e){
      LOGGER.log(Level.SEVERE, "Exception while getting Top Role for AppId "+appId+":::"+e.getMessage());
    }
    return null;
  }

  /**
   * Without sharedBy this returns the application's primary role. Any exception is logged and
   * gives null.
   */
  public static Roles getRootRoleEntity(Long appId, String sharedBy){
    try{
      if(sharedBy == null){
        return MetaManagerBeanImpl.getInstance().getApplication(appId).getResource().getPrimaryRole();
      }
      ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
      return zohoCreatorBean.getRootRoleEntity(appId);
    }
    catch(Exception e){
      LOGGER.log(Level.SEVERE, "Exception while getting Top role for AppId "+appId+":::"+e.getMessage());
    }
    return null;
  }
/**
 * propNames and propValues are parallel arrays, so propValues must be at least as long as
 * propNames. All named properties are fetched in one query, matched per name in memory, and
 * written back in one update.
 */
private static void addOrUpdateAppInfoProps(String sharedBy, Long appId, String[] propNames, String[] propValues) throws Exception{
    Persistence pers = null;
    if(sharedBy == null){
      pers = AppCreatorUtil.getPersistence();
    }
    else{
     pers = AppCreatorUtil.getPersistence(sharedBy);
    }
    Criteria criteria = new Criteria(new Column("APPLICATION_INFO_PROPERTIES","APP_ID"),appId,0);
    criteria = criteria.and(new Criteria(new Column("APPLICATION_INFO_PROPERTIES","PROP_NAME"),propNames,8));
    DataObject dobj = pers.get("APPLICATION_INFO_PROPERTIES",criteria);
    for(int i=0;i<propNames.length;i++){
      String propName = propNames[i];
      Row propsRow = dobj.getRow("APPLICATION_INFO_PROPERTIES",new Criteria(new Column("APPLICATION_INFO_PROPERTIES","PROP_NAME"),propName,0));
      if(propsRow == null){
        propsRow = new Row("APPLICATION_INFO_PROPERTIES");
        propsRow.set("APP_ID",appId);
        propsRow.set("PROP_NAME",propName);
        propsRow.set("PROP_VALUE",propValues[i]);
        dobj.addRow(propsRow);
      }
      else{
        propsRow.set("PROP_VALUE",propValues[i]);
        dobj.updateRow(propsRow);
      }
    }
    pers.update(dobj);
}
/**
 * Returns the new-share-module flag, whether or not the property write succeeded. Exceptions are
 * logged and swallowed. A non-numeric sharedBy fails in Long.parseLong after the flag is read, so
 * the method still returns true. A failure while reading the flag returns false.
 */
public static boolean populateC5ShareAppEntries(Long appId,String sharedBy) throws DataAccessException{
    ZCAccount account = null;
    boolean isnewsharemodule = false;
    try{
    	if(sharedBy != null) {
    		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
    		isnewsharemodule = zohoCreatorBean.isNewShareModuleEnabled();
    	}
    	else {
    		isnewsharemodule = FeatureStatusUtil.isNewShareModuleEnabled(); 
    	}
      
      if(isnewsharemodule){
        if(sharedBy != null){
          ApplicationProperties.addOrUpdateAppProperty(Long.parseLong(sharedBy),appId,520,"true"); 
        }
        else{
        ApplicationProperties.addOrUpdateAppProperty(null,appId,520,"true");
        }
      }
    }
    catch(Exception e){
      LOGGER.log(Level.SEVERE,"Exception",e);
    }
    return isnewsharemodule;
  }
/**
   * @param appId
   * @param loginUserId
   * @throws DataAccessException
   */
  public static void populateDefaultTeamsAndRoles(Long appId,Long loginUserId) throws DataAccessException {
		populateDefaultTeamsAndRoles(appId,loginUserId, null);
  }
  
  /**
   * Delegates with a null fourth argument.
   */
  public static void populateDefaultTeamsAndRoles(Long appId,Long loginUserId, String dataJSON) throws DataAccessException {
	  populateDefaultTeamsAndRoles(appId,loginUserId, dataJSON, null);
  }
}
