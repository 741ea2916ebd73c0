package com.zoho.creator.authorization.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.userpermission.AppUserContext;
import com.zoho.creator.edit.userpermission.AppUserProcessor;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.live.util.RecordOperationsUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class ShareSettingsUtil {  
	
  protected static Logger logger=Logger.getLogger(ShareSettingsUtil.class.getName());
  
  /**
   * Lists the demo users shared to the app, with both ids and names resolved from the app's
   * profile and role entities. Only rows that also have a matching MyUsers row are returned.
   */
  public static List<JSONObject> getMyAppDemoUserList(Long appId,Integer startIndex,Integer noOfRecords) throws Exception
  {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCAppResource zcresource = mmb.getApplication(appId).getResource();
    SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
    select.addSelectColumn(Column.getColumn("MyAppUsers","*"));
    select.addSelectColumn(Column.getColumn("MyUsers","*"));
    select.addJoin(new Join("MyAppUsers", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2));
    
    Criteria appCri = ZCCriteria.get(new Column("MyAppUsers","APPLICATION_ID"), appId, 0);     
    
    // only users with an eligible role whose ZUID and e-mail id mark them as demo users
    Criteria roleCri = ZCCriteria.get(new Column("MyUsers","ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);     
    Criteria filterCri = ZCCriteria.get(new Column("MyUsers","ZUID"), "-5", 10);     
    filterCri = filterCri.and(ZCCriteria.get(new Column("MyUsers","EMAIL_ID"), "demouser_", 10));
    select.setCriteria(appCri.and(roleCri).and(filterCri));
    
    // Paging applies only when both values are given; otherwise the first 200 rows are read, so a
    // caller passing only one of them still gets the default page.
    if(startIndex != null && noOfRecords != null)
    {
    	select.setRange(new Range(startIndex, noOfRecords));
    }
    else
    {
    	select.setRange(new Range(1, 200));
    }
    
    List<JSONObject> userList = new ArrayList<JSONObject>();
    
    DataObject userListDobj = AppCreatorUtil.getPersistenceLite().get(select);		
    
    if(!userListDobj.isEmpty())
    {
      Iterator<Row> myAppUserRows = userListDobj.getRows("MyAppUsers");
      
      while (myAppUserRows.hasNext()) 
      {
        Row myAppUserRow = myAppUserRows.next();
        
        JSONObject appDemoUserJSON = new JSONObject();
        String userId = myAppUserRow.get("USER_ID").toString();
        String profileId = myAppUserRow.get("PROFILE_ID").toString();
        String userType;
        
        appDemoUserJSON.put("user_id", userId);
        
        // Profile type 1 is reported as "user" and is the only type that carries role_id and
        // role_name. Type 2 is "portal_user" with no role. Any other type gets no user_type at
        // all.
        if(zcresource.getProfileEntity(Long.valueOf(profileId)).getType() == 1)
        {
          userType = "user";
          appDemoUserJSON.put("user_type", userType);
          
          String roleId = myAppUserRow.get("ROLE_ID").toString();
          appDemoUserJSON.put("role_id", roleId);
          appDemoUserJSON.put("role_name",zcresource.getRoleEntity(Long.valueOf(roleId)).getName());
        }
        else if(zcresource.getProfileEntity(Long.valueOf(profileId)).getType() == 2)
        {
          userType = "portal_user";
          appDemoUserJSON.put("user_type", userType);
        }
       
        appDemoUserJSON.put("profile_id", profileId);
        appDemoUserJSON.put("profile_name",zcresource.getProfileEntity(Long.valueOf(profileId)).getName());
        
        Criteria userIdCriteria = ZCCriteria.get(new Column("MyUsers","USER_ID"), userId, 0);
        // The user's MyUsers row is found in the already joined result, with no second query. If
        // it is absent, the entry is dropped rather than returned half filled.
        Row myUserRow = userListDobj.getRow("MyUsers",userIdCriteria);
        
        if(myUserRow != null)
        {
          String userName = myUserRow.get("USER_NAME").toString();
          String emailId = myUserRow.get("EMAIL_ID").toString();
          
          appDemoUserJSON.put("user_name",userName);
          appDemoUserJSON.put("email_id", emailId);
          appDemoUserJSON.put("is_demo_user", true);
          
          userList.add(appDemoUserJSON);
        }
      }
    }
    
    return userList;
  }
  
  /**
   * Removes the records the user added in every form of the app. Inline subforms are handled
   * together with their parent form, because their records are cleared through the subform's
   * referenced form.
   */
  public static void deleteDemoUserRecords(Long applicationId, Long userId) throws Exception
  {
    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
    Iterator<Long> formIdIterator = app.getFormIds().iterator();
    while(formIdIterator.hasNext())
    {
      ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formIdIterator.next());
      deleteDemoUserFormRecords(form, userId);
      for(ZCFormField subform: form.getSubformFields()) {
    	  if(FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(subform.getRefForm()))) {
    		  deleteDemoUserFormRecords(subform.getRefForm(), userId);
    	  }
      }
    }
  }
  
  /**
   * The lookup column depends on how the form stores the adding user. It is the id column when the
   * form keeps the id, either alone or together with the name, and the name-based column
   * otherwise.
   */
  public static void deleteDemoUserFormRecords(ZCForm form, Long userId) throws Exception{
	  if(form.isBothAddedUserIDNameBased() || form.isAddedUserIDBased()){
		  RecordOperationsUtil.deleteRecordsBySystemLookup(form, DataModelConstants.COLUMN_ADDEDUSER_ID, userId);
      }
      else{
    	  RecordOperationsUtil.deleteRecordsBySystemLookup(form, DataModelConstants.COLUMN_ADDEDUSER, userId);
      }
  }

  
  /**
   * Returns false and changes nothing when the profile is an administrator profile. A null roleId
   * shares the app as a portal user (type 2); any roleId shares it as an app user (type 1). The
   * processor runs with notifications switched off.
   */
  public static boolean shareAppToDemoUser(Long appId,Long roleId,Long profileId,Long userId) throws Exception
  {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
    ZCAppResource zcAppResource = app.getResource();
    
    if(zcAppResource.isProfileAdministrator(profileId)) 
    {
      return false;
    }
    
    AppUserContext.UserAction actionStatus;
    int userType;
    
    if(roleId == null) 
    {
      actionStatus = AppUserContext.UserAction.UPDATEPORTALUSERS;
      userType = 2;
    } 
    else 
    {
      actionStatus = AppUserContext.UserAction.UPDATEAPPUSERS;
      userType = 1;
    }

    AppUserContext context = new AppUserContext(actionStatus);
    AppUserProcessor processor = new AppUserProcessor(context);
    
    context.setDemoUser(true);
    context.setAppId(appId);
    context.setProfileId(profileId);
    context.addUserId(userId);   
    context.setRoleId(roleId);
    context.setApplication(app);
    context.setAccount(mmb.getAccount());
    context.setDeveloper(false);
    context.setNotificationEnabled(false);
    context.setNotificationMessage("");
    context.setUserType(userType);
    processor.process();
    
    return true;
  }
  
  /**
   * Always returns true when it completes; failures from the processor are thrown to the caller.
   */
  public static boolean removeSharingForDemoUser(Long appId,Long userId) throws Exception
  {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
    
    AppUserContext.UserAction actionStatus = AppUserContext.UserAction.DELETEAPPUSER;
    AppUserContext context = new AppUserContext(actionStatus);
    AppUserProcessor processor = new AppUserProcessor(context);
    
    context.setAppId(appId);
    context.addUserId(userId);
    context.setApplication(app);
    context.setAccount(mmb.getAccount());
    processor.process();
    return true;
  }
  
  /**
   * Counts MyAppUsers rows holding the profile, with no filter on application. Returns 0 when the
   * query yields no row.
   */
  public static int getProfileUsersCnt(Long profileId) throws Exception
  {
    int usersCnt = 0;
    Connection conn = null;
    DataSet dataSet = null;
    try
    {
      SelectQuery profileUsersQuery = new SelectQueryImpl(new Table("MyAppUsers"));
      profileUsersQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID").count());
      Criteria criteria = ZCCriteria.get(new Column("MyAppUsers","PROFILE_ID"), profileId, 0);
      profileUsersQuery.setCriteria(criteria);
      conn = RelationalAPI.getInstance().getConnection();
      dataSet = RelationalAPI.getInstance().executeQuery(profileUsersQuery, conn);
      if(dataSet.next())
      {
        usersCnt = (Integer)dataSet.getValue(1);
      }
    }
    finally
    {
      // The DataSet is closed before its connection. A failure while closing either one is logged
      // and not thrown, so it cannot hide the count or an earlier exception.
      if(dataSet != null)
      {
        try
        {
          dataSet.close();
        }
        catch(Exception ex)
        {
          logger.log(Level.SEVERE, "Exception while closing DataSet ", ex);
        }
      }
      if(conn != null)
      {
        try
        {
          conn.close();
        }
        catch(Exception ex)
        {
          logger.log(Level.SEVERE, "Exception while closing Connection ", ex);
        }
      }
    }
    return usersCnt;
  }
  
  /**
   * Adds count demo users under the account's "Demo Users" registry, creating that registry once
   * when it is missing. Numbering always starts at 1, so each call writes the same names again.
   * Every exception is logged and swallowed, so callers cannot tell whether rows were written.
   */
  public static void populateDemoUsers(int count,String spaceId)
  {
    try
    {
      ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean(spaceId);
      DataObject dobj;
      dobj = new WritableDataObject();
      Long registryId = zohoCreatorBean.getRegistryIdByName("Demo Users");
      if(registryId == null) {
        Row demoUserRegistryRow = new Row("User_Registry"); //no i18n
        demoUserRegistryRow.set("ZC_ACCOUNT_ID", zohoCreatorBean.getAccountId()); //no i18n
        demoUserRegistryRow.set("TYPE", 1); //no i18n
        demoUserRegistryRow.set("NAME","Demo Users"); //no i18n
        dobj.addRow(demoUserRegistryRow);
        AppCreatorUtil.getPersistence(spaceId).add(dobj);
        // REGISTRY_ID is read back from the row after the add, so it must be the value filled in
        // by that insert.
        registryId = (Long) demoUserRegistryRow.getLong("REGISTRY_ID");
      }  
      // A fresh object keeps the registry row from being added a second time with the users.
      dobj = new WritableDataObject();
      for (int i = 1; i <= count; i++) {
        Row r = new Row("MyUsers"); // no I18N
        r.set("USER_NAME", "demouser_"+i); // no I18N
        r.set("NAME", "demouser_"+i); // no I18N
        // For i = 1, 2, 3 the ZUIDs are -501, -502, -503 and the e-mails start with "demouser_1",
        // "demouser_2", "demouser_3". These are the values the demo-user listing filters on ("-5"
        // and "demouser_").
        r.set("ZUID", -500-i); // no I18N
        r.set("IAM_ZUID", -500-i); // no I18N
        r.set("EMAIL_ID", "demouser_"+i+"@sample.example"); // no I18N
        r.set("STATUS", "Active"); // no I18N
        r.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus()); // no I18N
        r.set("ROLE", User.RoleInDB.ORG_USER.getIntValue()); // no I18N
        r.set("CONFIRMATION_STATUS", "ACCEPTED"); // no I18N
        r.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus()); // no I18N
        r.set("REGISTRY_ID", registryId); // no I18N
        r.set("ZC_ACCOUNT_ID", zohoCreatorBean.getAccountId()); //no i18n
        r.set("CREATED_DATETIME", System.currentTimeMillis()); //no i18n
        r.set("MODIFIED_DATETIME", System.currentTimeMillis()); //no i18n
        dobj.addRow(r);
      }
      AppCreatorUtil.getPersistence(spaceId).add(dobj);
    } 
    catch (Exception e) 
    {
      logger.log(Level.SEVERE,"Exception occured while populating DemoUsers", e);
    }
  }
  
  /**
   * Gives every account admin the app's "Administrator" profile and its level-1 role, skipping the
   * current user. Existing membership rows are updated; missing ones are inserted as Active.
   * Errors are logged and not rethrown.
   */
  public static void addAdminstoApp(Long appId,Long currentUserId) throws Exception
  {
    try
    {
      Persistence pers = AppCreatorUtil.getPersistence();
      SelectQuery adminSelectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
      adminSelectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
      adminSelectQuery.addSelectColumn(Column.getColumn("MyUsers", "ROLE"));
      adminSelectQuery.addSelectColumn(Column.getColumn("User_Permissions", "USER_ID"));
      adminSelectQuery.addSelectColumn(Column.getColumn("User_Permissions", "PERMISSIONS"));
      adminSelectQuery.addJoin(new Join("MyUsers", "User_Permissions", new String[] {"USER_ID"}, new String[] {"USER_ID"}, 1));
      // Admins are users whose PERMISSIONS equal ALL_PERMISSIONS as a hex string, or whose ROLE is
      // "1".
      Criteria criteria = ZCCriteria.get(Column.getColumn("User_Permissions", "PERMISSIONS"), Integer.toHexString(ProfileConstants.ALL_PERMISSIONS), 0);
      criteria = criteria.or(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), "1", 0));
      adminSelectQuery.setCriteria(criteria);

      DataObject dobj= pers.get(adminSelectQuery);
      if(dobj == null || dobj.isEmpty()) 
      {
        return;
      }
      List<Long> adminUserIds = new ArrayList<Long>();
      Iterator<Row> iter = dobj.getRows("MyUsers");
      while(iter.hasNext()) 
      {
        Row row = iter.next();
        adminUserIds.add((Long)row.get("USER_ID"));
      }

      if (adminUserIds.isEmpty()) 
      {
        return;
      }
      
      SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
      selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"));
      selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "APPLICATION_ID"));
      selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID"));
      
      Criteria myAppUserCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), appId, 0);
      // Only membership rows of the collected admins are fetched, so the per-user lookup below
      // sees no other users.
      myAppUserCriteria = myAppUserCriteria.and(Column.getColumn("MyAppUsers", "USER_ID"), adminUserIds.toArray(), 8);
      selectQuery.setCriteria(myAppUserCriteria);
      DataObject myAppUserDobj = pers.get(selectQuery);
      
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      mmb.getApplication(appId).getResource();
           
      SelectQuery profilesSelectQuery = new SelectQueryImpl(Table.getTable("Profiles"));
      profilesSelectQuery.addSelectColumn(Column.getColumn("Profiles", "PROFILE_ID"));
      Criteria profilesCriteria = ZCCriteria.get(Column.getColumn("Profiles", "NAME"), "Administrator", 0);
      profilesCriteria = profilesCriteria.and(ZCCriteria.get(Column.getColumn("Profiles", "APPLICATION_ID"), appId, 0));
      profilesSelectQuery.setCriteria(profilesCriteria);
      DataObject profilesDobj = AppCreatorUtil.getReadPersistence().get(profilesSelectQuery);
      Long profileId = null; 
      if(profilesDobj != null)
      {
        Row profileRow = profilesDobj.getFirstRow("Profiles");
        profileId = (Long) profileRow.get("PROFILE_ID");
      }
      
      SelectQuery rolesSelectQuery = new SelectQueryImpl(Table.getTable("Roles"));
      rolesSelectQuery.addSelectColumn(Column.getColumn("Roles", "ROLE_ID"));
      Criteria rolesCriteria = ZCCriteria.get(Column.getColumn("Roles", "LEVEL"), "1", 0);
      rolesCriteria = rolesCriteria.and(ZCCriteria.get(Column.getColumn("Roles", "APPLICATION_ID"), appId, 0));
      rolesSelectQuery.setCriteria(rolesCriteria);
      DataObject rolesDobj = pers.get(rolesSelectQuery);
      Long roleId = null; 
      if(rolesDobj != null)
      {
        Row profileRow = rolesDobj.getFirstRow("Roles");
        roleId = (Long) profileRow.get("ROLE_ID");
      }
      
      // With no existing memberships, every admin gets a new row; otherwise each admin is matched
      // by USER_ID and updated or added.
      if(myAppUserDobj == null || myAppUserDobj.isEmpty()) 
      {
        for(Long userId : adminUserIds)
        {
          // The current user is left out in both branches, so their own profile and role in the
          // app are never overwritten here.
          if(currentUserId.equals(userId)) 
          {
            logger.log(Level.SEVERE,"addAdminstoApp Current User ID {0}", userId);
            continue;
          }
          Row newRow = new Row("MyAppUsers");
          newRow.set("USER_ID",userId);
          newRow.set("APPLICATION_ID", appId);
          newRow.set("PROFILE_ID",profileId);
          newRow.set("ROLE_ID",roleId);
          newRow.set("STATUS","Active");
          myAppUserDobj.addRow(newRow);
        }
      }
      else 
      {
        for(Long userId : adminUserIds)
        {
          if(currentUserId.equals(userId)) 
          {
            logger.log(Level.SEVERE,"addAdminstoApp Current User ID {0}", userId);
            continue;
          }
          Criteria adminUserCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), userId, 0);
          Row row = myAppUserDobj.getRow("MyAppUsers", adminUserCriteria);
          if(row != null) 
          {
            row.set("PROFILE_ID",profileId);
            row.set("ROLE_ID",roleId);
            myAppUserDobj.updateRow(row);
          }
          else 
          {
            Row newRow = new Row("MyAppUsers");
            newRow.set("USER_ID",userId);
            newRow.set("APPLICATION_ID", appId);
            newRow.set("PROFILE_ID",profileId);
            newRow.set("ROLE_ID",roleId);
            newRow.set("STATUS","Active");
            myAppUserDobj.addRow(newRow);
          }
        }        
      }
      // A single update writes both the modified and the newly added rows.
      pers.update(myAppUserDobj);
    }
    catch(Exception e)
    {
      logger.log(Level.SEVERE,"Exception occured while adding admins to a newly created application", e);
    }
  } 
}
