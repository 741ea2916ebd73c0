/*
 * Coordinates data moves of a bookings solution between scopes: reserving and importing a client
 * dataspace, reacting to import and cleanup callbacks, and syncing users, staff emails and
 * developer-side account and contact records after the move. Most entry points act only when the
 * request names the bookings service and otherwise do nothing. Work is delegated to
 * ServiceCreatorBean or ZohoCreatorBean instances looked up by a scope id, often the developer
 * scope derived from the "bookings" host plus the rebrand suffix domain. The id-remapping path
 * runs getOldIds, then getOldIdsVsNewIds, then updateOldIds for each of three service names. Those
 * three methods all talk to the bookings app through a paged getProperty call that passes an
 * appointment_id cursor.
 */
package com.zoho.creator.solutions.ediscovery;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrgMember;
import com.adventnet.iam.UserAPI;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
import com.zoho.creator.service.task.ServiceClientSignupTask;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.mickey.api.CodeBlock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless holder of static entry points; the only field is the logger, so calls share no state
 * apart from what the looked-up beans and databases hold.
 */
public class SolutionsEDiscoveryManager
{
  /**
   * Shared by all methods; several informational events are logged at SEVERE, so searching for the
   * bracketed tags finds them at that level.
   */
  protected static final Logger LOGGER = Logger.getLogger(SolutionsEDiscoveryManager.class.getName());

  /**
   * Only the bookings service name is handled. The bean is resolved for the bookings developer
   * scope, not the request's own zid, and the request zid and admin ZUID are passed through for
   * the reservation.
   */
  public static void reserveDataSpace(EDiscoveryRequest request) throws Exception
  {
    if(request.getServiceName().equals("ZohoBookings")) {
      ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean",ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString()); 
      serviceCreatorBean.reserveBookingsEDiscoveryDataSpace(request.getZid(),request.getAdminZUID());
    }
  }

  /**
   * Adds then maps the dataspace inside one transaction block with a timeout of 1800, so a failure
   * in mapping also rolls back the add. The order matters because mapping needs the dataspace the
   * add created. The mapped scope id that mapBookingsDataspace returns is dropped here.
   */
  public static void importSolution(String serviceName, String scopeId, String ZUID) throws Exception {
      if(serviceName.equals("ZohoBookings")) {
          CodeBlock cb = CodeBlock.newBlock().timeout(1800).withTransaction();
          cb.execute(()->{
              addBookingsDataspace(scopeId,ZUID);
              mapBookingsDataspace(scopeId,ZUID);
          });
      }
  }

  /**
   * Unlike reserveDataSpace, the bean is looked up by the destination zid, so the callback runs in
   * the imported client's scope; the old zid is only logged.
   */
  public static void handleDcmImportCallback(EDiscoveryRequest request) throws Exception
  {
    if(request.getServiceName().equals("ZohoBookings")) {
      LOGGER.log(Level.SEVERE,"[SOLUTIONS_EDISCOVERY] BOOKINGS IMPORT CALL BACK FOR DEST ZID :: {0} SOURCE ZID {1}",new Object[]{request.getZid(),request.getEquivalentOldZID()});
      ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean",request.getZid().toString()); 
      serviceCreatorBean.handleDcmImportCallback(request);
    }
  }

  /**
   * Looks up the bookings app's service and its service clients in the developer scope, then finds
   * the client account whose scope ZAID equals the request zid. The platform client is deleted
   * only when that account exists, so a second cleanup for the same zid does nothing. The request
   * zid must be numeric or Long.parseLong throws.
   */
  public static void handleDCMAccountCleanup(EDiscoveryRequest request) throws Exception
  {
    if(request.getServiceName().equals("ZohoBookings")) {
      String devScope = ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString();
      ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBeanST",devScope);
      ZCService zcservice = devSCBean.getService(devSCBean.getApplication("bookings").getApplicationId());
      ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
      Account account = zcserviceClients.getAccountEntityByScopeZaid(Long.parseLong(request.getZid()));
      if(account != null) {
        ServiceCreatorUtils.deletePlatformClient(ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString(),"bookings",request.getZid(),true);  
      }
    }
  }

  /**
   * Delegates with no arguments; the destination zid only selects which scope's bean receives the
   * call.
   */
  public static void handleDcmDestCallback(EDiscoveryRequest request) throws Exception
  {
    if(request.getServiceName().equals("ZohoBookings")) {
      ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean",request.getZid().toString());
      serviceCreatorBean.handleDcmDestCallback();
    }
  }

  /**
   * The bean is resolved in the bookings developer scope; zid and zuid are passed as strings.
   */
  private static void addBookingsDataspace(String zid, String zuid) throws Exception {
      ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean",ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
      serviceCreatorBean.addBookingsEDiscoveryDataspace(zid.toString(),zuid.toString());
  }

  /**
   * Builds the signup variables for a confirmed client: the developer bookings app id, the primary
   * email of the user with this ZUID, the developer scope, and the given zid used both as client
   * scope id and client id. Both zid and zuid must parse as longs. Returns whatever scope id the
   * mapping call reports, and logs it.
   */
  private static String mapBookingsDataspace(String zid, String zuid) throws Exception {
    
    CreatorUser user = CreatorIAMUtil.getUserByZuid(Long.parseLong(zuid));
    ServiceClientSignupTask.Variables varInput = new ServiceClientSignupTask.Variables();
    ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBeanST",ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
    Long devAppId = devSCBean.getApplication("bookings").getApplicationId();
    
    varInput.setAppId(devAppId);varInput.setEmail(user.getPrimaryEmail());
    varInput.setDeveloperScope(ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
    varInput.setisConfirmedAccount(true);
    varInput.setClientScopeId(Long.parseLong(zid));
    varInput.setClientId(zid.toString());
    String newClientScopeId = ServiceCreatorUtils.mapEDiscoveryDataspace(varInput);
    LOGGER.log(Level.SEVERE,"[SOLUTIONS_EDISCOVERY] NEW CLIENT ZID :: {0}",new Object[]{newClientScopeId});
    return newClientScopeId;
  }

  /**
   * Runs in the current client space. It loads the filtered MyUsers rows once, then walks the
   * bookings service-org members from IAM and patches the matching rows in memory. Every change,
   * for all members, is written in the single update at the end, so an exception part way through
   * persists none of them.
   */
  public static void myUsersEmailSync() throws Exception
  {
    Long spaceId = AppCreatorUtil.getZohoSpaceId();
    LOGGER.log(Level.INFO,"CLIENT SPACE ID :: {0}",new Object[]{spaceId});
    SelectQuery myusersQuery = new  SelectQueryImpl(Table.getTable("MyUsers"));
    myusersQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
    myusersQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
    myusersQuery.addSelectColumn(Column.getColumn("MyUsers", "STATUS"));
    myusersQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
    myusersQuery.addSelectColumn(Column.getColumn("MyUsers", "ROLE"));
    myusersQuery.addSelectColumn(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"));
    // Rows are filtered on ROLE against ELIGIBLE_USER_ROLES and on STATUS against the value
    // Deleted; members whose row falls outside these filters are not found below and are skipped.
    Criteria myUserCriteria = new Criteria(new Column("MyUsers","ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES,8);
    myUserCriteria = myUserCriteria.and(new Criteria(new Column("MyUsers", "STATUS"), "Deleted", 1));
    myusersQuery.setCriteria(myUserCriteria);
    DataObject dataObject = CreatorDataAccess.getDBAccess().getDataObject(myusersQuery);
    SharedWorkspacesFnBean sharedWorkspacesFnBean = SharedWorkspacesFnBean.getInstance();
    Iterator<ServiceOrgMember> soidMembersIterator = IAMProxy.getInstance().getServiceOrgAPI().getMembersIterator(AccountsConstants.ServiceOrgType.BOOKINGS.getType(),spaceId);
    while( soidMembersIterator.hasNext()){
      ServiceOrgMember serviceOrgMember = soidMembersIterator.next();
      Long zuid = serviceOrgMember.getZUID();
      CreatorUser user = CreatorIAMUtil.getUserByZuid(zuid);
      String primaryEmail = user.getPrimaryEmail();
      LOGGER.log(Level.SEVERE,"[EDISCOVERY_MYUSERS_SYNC] CLIENT_SCOPE_ID:: {0} EMAIL_ID :: {1} IS_ACTIVE :: {2}",new Object[]{spaceId,primaryEmail,serviceOrgMember.isActive()});
      // Inactive members and members with no primary email are logged but not synced.
      if(primaryEmail != null && serviceOrgMember.isActive()) {         
        Criteria emailCriteria = new Criteria(new Column("MyUsers", "ZUID"), zuid,0);
        Row emailRow = dataObject.getRow("MyUsers", emailCriteria);
        if(emailRow != null) {
          // Super-admin rows keep their name and workspace entries; every other matched user is
          // written to the public DB, gets USER_NAME set from the screen name, and is added to the
          // shared workspace.
          if(((Integer)emailRow.get("ROLE")).intValue() != User.RoleInDB.SUPER_ADMIN.getIntValue()) {
            SpaceUtil.insertUserInPublicDB(user);
            String screenName = SpaceUtil.getScreenNameFromZid(zuid);
            emailRow.set("USER_NAME", screenName);
            emailRow.set("MODIFIED_DATETIME", Long.valueOf(System.currentTimeMillis()));
            sharedWorkspacesFnBean.insertUserWorkspace(zuid, spaceId);
          }
          // The email is overwritten only when it differs, so MODIFIED_DATETIME changes only on a
          // real email change or in the non-super-admin branch above.
          if(!primaryEmail.equals(emailRow.get("EMAIL_ID"))) {          
            emailRow.set("EMAIL_ID",primaryEmail);
            emailRow.set("MODIFIED_DATETIME", Long.valueOf(System.currentTimeMillis()));
          }
          // Called for each matched row even when nothing changed.
          dataObject.updateRow(emailRow);
        }
      }
    }
    // The invited rows come from the same filtered DataObject, so only invitations that passed the
    // ROLE and STATUS filters get an invited workspace entry.
    Iterator invitedUsers = dataObject.getRows("MyUsers",ZCCriteria.get(new Column("MyUsers", "CONFIRMATION_STATUS"), User.InvitationStatus.INVITED.getValue(), 0));
    while(invitedUsers.hasNext()){
      Row invitedMyUserRow = (Row)invitedUsers.next();
      String email = (String)invitedMyUserRow.get("EMAIL_ID");
      sharedWorkspacesFnBean.insertInvitedUserWorkspace(email, spaceId);
    }
    // One write for both loops; the workspace inserts above have already run before it.
    CreatorDataAccess.getDBAccess().update(dataObject);
  }

  /**
   * Copies each staff record's user email into the plain email field of the bookings STAFF form's
   * table. The user-email field holds a user id that is resolved through the account's MyUsers
   * entities. For example, a form id of 123 gives the table t_123 with primary key column
   * t_123_PK.
   */
  public static void updateStaffForm()throws Exception 
  { 
    ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication("bookings");
    ZCForm staffForm = zcApp.getForm("STAFF");
    String staffTableName = "t_"+staffForm.getFormId();
    String staffTablePk = staffTableName+"_PK";
    String staffEmailColumn = "";
    String staffUserEmailColumn = "";
    boolean isRowUpdated = false;
    TableDefinition td = MetaDataUtil.getTableDefinitionByName(staffTableName);
    List<String>tColumns = td.getColumnNames();
    // When several columns share a prefix, the last one listed wins. A name starting with
    // USER_EMAIL_ never starts with EMAIL_, so the two branches cannot claim the same column.
    for (String col:tColumns) {
      if(col.startsWith("EMAIL_")) {
        staffEmailColumn = col;
      }
      else if(col.startsWith("USER_EMAIL_")) {
        staffUserEmailColumn = col;
      }
    }
    SelectQuery staffFormSelect = new SelectQueryImpl(new Table(staffTableName));
    staffFormSelect.addSelectColumn(new Column(staffTableName, staffTablePk));
    staffFormSelect.addSelectColumn(new Column(staffTableName, staffEmailColumn));
    staffFormSelect.addSelectColumn(new Column(staffTableName, staffUserEmailColumn));
    DataObject dobj = CreatorDataAccess.getDBAccess().getDataObject(staffFormSelect);
    ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
    if(dobj.containsTable(staffTableName)) {
      Iterator<Row> staffRows = dobj.getRows(staffTableName);
      while(staffRows.hasNext()) {
        Row staffRow = staffRows.next();
        // The user-email column is read as a Long id, not as text.
        Long staffUserId = staffRow.getLong(staffUserEmailColumn);
        MyUsers staffMyUsers = zcAccountUsers.getMyUserEntity(staffUserId);
        // Rows whose id has no MyUsers entity keep their old email.
        if(staffMyUsers != null) {
          staffRow.set(staffEmailColumn, staffMyUsers.getEmailId());
          dobj.updateRow(staffRow); 
          isRowUpdated = true;
        }
      }
    }
    // The write is skipped when no row was changed.
    if(isRowUpdated) {
      CreatorDataAccess.getDBAccess().update(dobj);
    }
  }

  /**
   * Runs in the client space and writes to the bookings developer scope's persistence. It stores
   * the client super admin's current IAM primary email on the client's Account row, then refreshes
   * each of that account's contacts for the bookings service with the primary email of its linked
   * ZUID.
   */
  public static void developerDBSync() throws Exception
  {
    String clientZID = MetaManagerBeanImpl.getInstance().getZohoSpaceId().toString();
    String developerScopeId = ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString();
    ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean",developerScopeId);
    ZohoCreatorBean cliZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",clientZID);
    com.adventnet.iam.User iamUser = IAMProxy.getInstance().getUserAPI().getUser(cliZCBean.getSuperAdminZuid().longValue());
    // A super admin unknown to IAM gives null, and that null is still written to SUPER_ADMIN_EMAIL
    // below.
    String clientSuperAdminEmailId = iamUser != null ? iamUser.getPrimaryEmail() : null;
    Long productionAppId = devSCBean.getApplication("bookings").getApplicationId();
    ZCService zcService = devSCBean.getService(productionAppId);
    ZCServiceClients zcServiceClients = devSCBean.getZCServiceClients(zcService.getServiceId());
    // The client account is found by the client space id used as scope ZAID; its account id limits
    // both queries that follow.
    Account clientAccount = zcServiceClients.getAccountEntityByScopeZaid(Long.parseLong(clientZID));
    SelectQuery accountSelect = new SelectQueryImpl(new Table("Account"));
    accountSelect.addSelectColumn(new Column("Account","ACCOUNT_ID"));
    accountSelect.setCriteria(ZCCriteria.get(new Column("Account", "ACCOUNT_ID"), clientAccount.getAccountId(), 0));
    Persistence devPers = ZohoCreatorUtil.getPersistence(developerScopeId);
    DataObject dobj = devPers.get(accountSelect);
    LOGGER.log(Level.INFO,"[SOLUTIONS_EDISCOVERY] ACCOUNT DOBJ >> {0}",new Object []{dobj});
    if(dobj.containsTable("Account")) {
      Row accountRow = dobj.getRow("Account");
      accountRow.set("SUPER_ADMIN_EMAIL", clientSuperAdminEmailId);
      dobj.updateRow(accountRow);
      devPers.update(dobj);
    }
    SelectQuery allContactSelect = new SelectQueryImpl(new Table("Contact"));
    allContactSelect.addSelectColumn(new Column("Contact","CONTACT_ID"));
    allContactSelect.addSelectColumn(new Column("Service_Contact","CONTACT_ID"));
    allContactSelect.addSelectColumn(new Column("Service_Contact","SERVICE_CONTACT_ID"));
    allContactSelect.addSelectColumn(new Column("Service_Account_Contact","SERVICE_CONTACT_ID"));
    allContactSelect.addSelectColumn(new Column("Service_Account_Contact","SERVICE_ACCOUNT_ID"));
    allContactSelect.addSelectColumn(new Column("Service_Account_Contact","ZUID"));
    Join j1= new Join(new Table("Contact"), new Table("Service_Contact"), new String[]{"CONTACT_ID"},new String[]{"CONTACT_ID"}, 2);
    Join j2= new Join(new Table("Service_Contact"), new Table("Service_Account_Contact"), new String[]{"SERVICE_CONTACT_ID"},new String[]{"SERVICE_CONTACT_ID"}, 2);
    allContactSelect.addJoin(j1);
    allContactSelect.addJoin(j2);
    // Limits contacts to the client's account and to the bookings service through the two joins,
    // so each Contact should reach one Service_Contact and one Service_Account_Contact row.
    allContactSelect.setCriteria(ZCCriteria.get(new Column("Contact", "ACCOUNT_ID"), clientAccount.getAccountId(), 0).and(new Column("Service_Contact", "SERVICE_ID"), (zcService.getServiceId()),0));
    DataObject contactUpdateDobj = devPers.get(allContactSelect);
    LOGGER.log(Level.INFO,"[SOLUTIONS_EDISCOVERY] CONTACT DOBJ >> {0}",new Object []{contactUpdateDobj});
    if(contactUpdateDobj.containsTable("Contact")) {
      Iterator<Row> contactRows = contactUpdateDobj.getRows("Contact");
      String oldEMailId = "";
      boolean isUpdate = false;
      while(contactRows.hasNext()) {
        Row contactRow = contactRows.next();
        oldEMailId = contactRow.getString("EMAIL_ID");
        Long contactId = contactRow.getLong("CONTACT_ID");
        // The joined rows are looked up in the same DataObject: first by contact id, then by the
        // service contact id found on that row.
        Row serviceContactRow = contactUpdateDobj.getRow("Service_Contact",ZCCriteria.get(new Column("Service_Contact", "CONTACT_ID"), contactId,0));
        Row serviceAccountContactRow = contactUpdateDobj.getRow("Service_Account_Contact",ZCCriteria.get(new Column("Service_Account_Contact", "SERVICE_CONTACT_ID"), serviceContactRow.getLong("SERVICE_CONTACT_ID"),0));
        Long zuid = serviceAccountContactRow.getLong("ZUID");
        UserAPI userApi = IAMProxy.getInstance().getUserAPI();
        // The IAM lookup runs twice when the user exists. A null email leaves the contact
        // unchanged and logs its old email.
        String primaryEmail = (userApi.getUser(zuid.longValue()) != null) ? userApi.getUser(zuid.longValue()).getPrimaryEmail() : null;
        if(primaryEmail != null) {
          contactRow.set("EMAIL_ID", primaryEmail);
          contactUpdateDobj.updateRow(contactRow);
          isUpdate = true;
        } else {
          LOGGER.log(Level.SEVERE, "POST MIGRATION EMAILID NULL FOR CLIENT :: {0}", new Object [] {oldEMailId});
        }
      }
      // Contacts are written only if at least one email was replaced.
      if(isUpdate) {
        devPers.update(contactUpdateDobj);
      }
    }
  }

  /**
   * In the bookings developer scope, loads the service account of the client with this scope id
   * together with its account, contact, service client, platform service, subscription and
   * account-contact rows. The match is on Account.SCOPE_ZAID and on the developer bean's account
   * id.
   */
  public static void deleteBookingsDevEntries(Long clientScopeId) throws Exception 
  {
    String devScopeId = ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString();  
    ZohoCreatorBean devZCBean=(ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", devScopeId);
    SelectQuery accountQuery=new SelectQueryImpl(new Table("Service_Account"));
    accountQuery.addSelectColumn(new Column("Service_Client", "EMAIL_ID"));
    accountQuery.addSelectColumn(new Column("Service_Client", "STATUS"));
    accountQuery.addSelectColumn(new Column("Service_Client", "SERVICE_CLIENT_ID"));
    accountQuery.addSelectColumn(new Column("Service_Client", "ZUID"));
    accountQuery.addSelectColumn(new Column("Account", "ACCOUNT_ID"));
    accountQuery.addSelectColumn(new Column("Account", "SERVICE_CLIENT_ID"));
    accountQuery.addSelectColumn(new Column("Contact", "ACCOUNT_ID"));
    accountQuery.addSelectColumn(new Column("Contact", "CONTACT_ID"));
    accountQuery.addSelectColumn(new Column("Contact", "EMAIL_ID"));
    accountQuery.addSelectColumn(new Column("Service_Account", "ACCOUNT_ID"));
    accountQuery.addSelectColumn(new Column("Service_Account", "SERVICE_ACCOUNT_ID"));
    accountQuery.addSelectColumn(new Column("Service_Account", "SERVICE_ID"));
    accountQuery.addSelectColumn(new Column("Platform_Service", "SERVICE_ID"));
    accountQuery.addSelectColumn(new Column("Platform_Service", "ZAID"));
    accountQuery.addSelectColumn(new Column("Subscriptions", "SERVICE_ACCOUNT_ID"));
    accountQuery.addSelectColumn(new Column("Subscriptions", "PAYMENT_PROFILE_ID"));
    accountQuery.addSelectColumn(new Column("Subscriptions", "CREATION_DATE"));
    accountQuery.addSelectColumn(new Column("Subscriptions", "SERVICE_PLAN_ID"));
    accountQuery.addSelectColumn(new Column("Subscriptions", "IS_TRAIL"));
    accountQuery.addSelectColumn(new Column("Subscriptions", "SUBSCRIPTION_ID"));
    accountQuery.addSelectColumn(new Column("Service_Account_Contact", "SERVICE_ACCOUNT_ID"));
    accountQuery.addSelectColumn(new Column("Service_Account_Contact", "SERVICE_CONTACT_ID"));

    accountQuery.addJoin(new Join("Service_Account", "Account",new String[] {"ACCOUNT_ID"},new String[] {"ACCOUNT_ID"},1));
    accountQuery.addJoin(new Join("Service_Account", "Service_Account_Contact", new String[] {"SERVICE_ACCOUNT_ID"},new String[] {"SERVICE_ACCOUNT_ID"}, 1));
    accountQuery.addJoin(new Join("Service_Account", "Platform_Service", new String[] {"SERVICE_ID"},new String[] {"SERVICE_ID"}, 1));
    accountQuery.addJoin(new Join("Account", "Contact", new String[] {"ACCOUNT_ID"},new String[] {"ACCOUNT_ID"}, 1));
    accountQuery.addJoin(new Join("Account", "Service_Client", new String[] {"SERVICE_CLIENT_ID"},new String[] {"SERVICE_CLIENT_ID"}, 1));
    accountQuery.addJoin(new Join("Service_Account", "Subscriptions", new String[] {"SERVICE_ACCOUNT_ID"},new String[] {"SERVICE_ACCOUNT_ID"}, 1));
    accountQuery.setCriteria(ZCCriteria.get(new Column("Account", "SCOPE_ZAID"), clientScopeId, 0).and(new Column("Account", "ZC_ACCOUNT_ID"), devZCBean.getAccountId(), 0));
    Persistence pers = ZohoCreatorUtil.getPersistence(devScopeId);
    DataObject devObj=pers.get(accountQuery);
    // getRow takes the first row of each table, so when several rows match only the first service
    // account is used.
    Row serviceClientRow = devObj.getRow("Service_Client");
    Row serviceAccountRow = devObj.getRow("Service_Account");
    Long accountId= (Long)serviceAccountRow.get("ACCOUNT_ID");
    Row accountRow = devObj.getRow("Account", ZCCriteria.get(new Column("Account","ACCOUNT_ID"), accountId, 0));
    // If the client has a Service_Client row, only that row is deleted; otherwise the Account row
    // found through the service account's ACCOUNT_ID is deleted. Both are applied by the single
    // update that follows.
    if(serviceClientRow != null) {
      devObj.deleteRow(serviceClientRow);
    } else {
      devObj.deleteRow(accountRow);
    }
    pers.update(devObj);
  }

  /**
   * Calls the bookings app's EDISCOVERY_MIGRATION function in the current space with action
   * POST_MIGRATION and a map of verified sender email addresses to their ids. The current app link
   * name is set to bookings before the bean lookup and call.
   */
  public static void invokeBookingsPostMigrationProcess() throws Exception
  {
    HashMap<String,Object> paramMap = new HashMap<>();
    paramMap.put("action", "POST_MIGRATION");
    paramMap.put("SENDER_NOTIFICATION_EMAIL", getVerifiedEmailIdsMap());
    LOGGER.log(Level.SEVERE,"[SOLUTIONS_EDISCOVERY] BOOKINGS POST MIGRATION PARAM MAP :: {0}",new Object []{paramMap});
    FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("bookings");
    ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean");
    ZohoCreatorPlatformUtil.callServiceAppFunctionforEDiscovery("BOOKINGS",zcBean.getAccount().getZohoSpaceId(),zcBean.getApplication("bookings"), "EDISCOVERY_MIGRATION", paramMap);
  }
  
  /**
   * Remaps stored ids for three service names in a fixed order. Each one collects old ids from the
   * bookings app, resolves the new ids through the request, and sends the mapping back only if it
   * is not empty. getOldIdsVsNewIds never returns null, so the emptiness check is enough. Any
   * exception is logged and swallowed, so a failure skips the services after it and the caller
   * sees no error.
   */
  public static void updateIdMappingDataFromService(EDiscoveryRequest request) throws Exception {
      try{
          ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean");
                      String spaceId = String.valueOf(zcBean.getAccount().getZohoSpaceId());
              Map<String, Map<String, List<String>>> zohoSupport = getOldIds(spaceId, "ZohoSupport");
              JSONObject combinedResult = getOldIdsVsNewIds(request, "ZohoSupport", zohoSupport);
              if(!combinedResult.isEmpty()) {
                  boolean idsUpdatedResp = updateOldIds(spaceId, "ZohoSupport", combinedResult);
                  LOGGER.log(Level.SEVERE,"[ZB_SOLUTIONS_EDISCOVERY] updateIdMappingDataFromService Result ServiceName : {0} ::: idsUpdatedResp : {1} ", new Object[]{"ZohoSupport", idsUpdatedResp});
              }
              Map<String, Map<String, List<String>>> ZohoMeeting = getOldIds(spaceId, "ZohoMeeting");
              combinedResult = getOldIdsVsNewIds(request, "ZohoMeeting", ZohoMeeting);
              if(!combinedResult.isEmpty()) {
                  boolean idsUpdatedResp = updateOldIds(spaceId, "ZohoMeeting", combinedResult);
                  LOGGER.log(Level.SEVERE,"[ZB_SOLUTIONS_EDISCOVERY] updateIdMappingDataFromService Result ServiceName : {0} ::: idsUpdatedResp : {1} ", new Object[]{"ZohoMeeting", idsUpdatedResp});
              }
              Map<String, Map<String, List<String>>> ZohoCRM = getOldIds(spaceId, "ZohoCRM");
              combinedResult = getOldIdsVsNewIds(request, "ZohoCRM", ZohoCRM);
              if(!combinedResult.isEmpty()) {
                  boolean idsUpdatedResp = updateOldIds(spaceId, "ZohoCRM", combinedResult);
                  LOGGER.log(Level.SEVERE,"[ZB_SOLUTIONS_EDISCOVERY] updateIdMappingDataFromService Result ServiceName : {0} ::: idsUpdatedResp : {1} ", new Object[]{"ZohoCRM", idsUpdatedResp});
              }
              
      }catch(Exception e){
          LOGGER.log(Level.SEVERE,"[ZB_SOLUTIONS_EDISCOVERY] updateIdMappingDataFromService Exception : ",e);
      }
  }
  
  /**
   * Sends the whole old-to-new id mapping to the bookings app and repeats the call while the reply
   * hands back an appointment_id cursor. Returns false when the bean lookup fails or a page fails.
   * A reply without a response key still ends in true.
   */
  public static boolean updateOldIds (String spaceId, String serviceName, JSONObject idData) {  
      try{
          ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean",spaceId);  
          {
          boolean continueFetching = true;
          String appointment_id = null;
          while (continueFetching) {
              try {
                  
                  String paramValue;
                  // The first page carries no cursor. Each later page sends the previous reply's
                  // appointment_id and the whole idData again.
                  if (appointment_id == null || appointment_id.isEmpty()) {
                      paramValue = "{\"action\":\"UPDATE_OLD_IDS\" , \"service_name\" : \""+serviceName+"\" , \"oldIdsVsNewIds\" : "+idData+" }";
                  } else {
                      paramValue = "{\"action\":\"UPDATE_OLD_IDS\" , \"service_name\" : \""+serviceName+"\" ,\"appointment_id\":\""+appointment_id+"\",\"oldIdsVsNewIds\" : "+idData+"  }";
                  }
                  HashMap<String,Object> details = new HashMap<>();
                  details.put("KEY", paramValue);
                  LOGGER.log(Level.SEVERE,"[ZB_SOLUTIONS_EDISCOVERY] updateOldIds callServiceAppFunction ServiceName : {0} ::: paramValue : {1}", new Object[]{serviceName,paramValue} );
                  HashMap<String, Object> baseResult = serviceCreatorBean.callServiceAppFunction(Long.parseLong(spaceId), "bookings", "Properties", "getProperty", details);
                  if(baseResult != null && baseResult.containsKey("response") ){
                      Object resp = baseResult.get("response");
                      JSONObject responseObj = null;
                      if(resp instanceof String && !((String) resp).isEmpty()){
                          // Only the cursor is read from the reply; a blank or non-string response
                          // clears it and ends the loop after this page.
                          appointment_id = new JSONObject((String)resp).optString("appointment_id", null);
                      }else{
                          appointment_id = null;
                      }
                      if(appointment_id == null){
                          continueFetching = false;
                      }
                  }else{
                      return true;
                  }
              } catch (Exception e) {
                  // An error on a page ends the loop, is logged, and the method reports failure.
                  LOGGER.log(Level.SEVERE,"[ZB_SOLUTIONS_EDISCOVERY] updateOldIds page Exception : ",e);
                  continueFetching = false;
                  return false;
              }
          }
          }
      }catch(Exception e){
          LOGGER.log(Level.SEVERE,"[ZB_SOLUTIONS_EDISCOVERY] updateOldIds Exception : ",e);
          return false;
      }
      // Reached once the cursor runs out after at least one reply that had a response key.
      return true;
  }
  
  /**
   * Builds one flat JSON object: each old org id maps to its new org id, and each old resource id
   * maps to its new id, all in the same key space, so a repeated key keeps the last value. Empty
   * input, or an exception outside the org loop, yields an empty object. An exception inside one
   * org is logged, and the other orgs still run, keeping any entries already added.
   */
  public static JSONObject getOldIdsVsNewIds(EDiscoveryRequest request,String serviceName, Map<String, Map<String, List<String>>> serviceData){
      try{
          if(!serviceData.isEmpty()){
              JSONObject combinedResult = new JSONObject();
              for (Map.Entry<String, Map<String, List<String>>> orgEntry : serviceData.entrySet()) {
                  try {
                      String orgId = orgEntry.getKey();
                      String newOrgId = request.getNewServiceZIDIdFromOldZID(orgId);
                      // The new org id comes from the request's zid mapping and is stored before
                      // any resource ids of that org.
                      combinedResult.put(orgId, newOrgId);
                      Map<String, List<String>> resourceMap = orgEntry.getValue();
                      for (Map.Entry<String, List<String>> resourceEntry : resourceMap.entrySet()) {
                          String resourceName = resourceEntry.getKey();
                          List<String> allIds = resourceEntry.getValue();
                          // Ids are sent in chunks of at most 900. For example, 2000 ids go out as
                          // three calls covering indexes 0 to 899, 900 to 1799 and 1800 to 1999.
                          int max_size = 900;
                          for (int start = 0; start < allIds.size(); start += max_size) {
                              
                              int end = Math.min(start + max_size, allIds.size());
                              
                              List<String> ids = allIds.subList(start, end);
                              
                              JSONArray idsArray = new JSONArray();
                              for(String id : ids){
                                  idsArray.put(id);
                              }

                              JSONObject idData = request.getIdMappingDataFromService(serviceName, orgId, resourceName, idsArray);
                              LOGGER.log(Level.SEVERE,"[ZB_SOLUTIONS_EDISCOVERY] getOldIdsVsNewIds Org : {0} :: idData : {1}", new Object[]{orgId, idData} );

                              for(String oldId : idData.keySet()){
                                  String newId = idData.optString(oldId, null);
                                  // Old ids with no new id in the reply are left out of the
                                  // result.
                                  if(newId != null){
                                      combinedResult.put(oldId, newId);
                                  }
                              }  
                          }
                      }
                  } catch (Exception e) {
                      LOGGER.log(Level.SEVERE,"[ZB_SOLUTIONS_EDISCOVERY] getOldIdsVsNewIds Org Exception : ",e);
                  }
              }
              LOGGER.log(Level.SEVERE,"[ZB_SOLUTIONS_EDISCOVERY] getOldIdsAndNewIds ServiceName : {0} ::: combinedResult : {1} ", new Object[]{serviceName, combinedResult.toString()});
              return combinedResult;
          }
      }catch(Exception e){
          LOGGER.log(Level.SEVERE,"[ZB_SOLUTIONS_EDISCOVERY] getOldIdsVsNewIds Exception : ",e);
      }
      return new JSONObject();
  }
  
  /**
   * Pages through GET_OLD_IDS replies and merges them into org id, then resource name, then a list
   * of distinct ids, in the order first seen. Paging stops when a reply carries no appointment_id,
   * when the result lacks a response key, or on the first exception. In each case the ids gathered
   * so far are returned, never null.
   */
  public static Map<String, Map<String, List<String>>> getOldIds (String spaceId, String serviceName)  {
      Map<String, Map<String, List<String>>> retData = new HashMap<>();
      try {
          LOGGER.log(Level.SEVERE,"[ZB_SOLUTIONS_EDISCOVERY] getOldIds spaceId : {0}  ", new Object[]{spaceId});
          ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean",spaceId);
          boolean continueFetching = true;
          String appointment_id = null;
          while(continueFetching){
              
              try{
                  String paramValue;
                  // The first request omits the cursor; later requests pass the appointment_id
                  // from the previous reply.
                  if(appointment_id == null || appointment_id.isEmpty()){
                      paramValue = "{\"action\":\"GET_OLD_IDS\" , \"service_name\" : \""+serviceName+"\" }";
                  }else{
                      paramValue = "{\"action\":\"GET_OLD_IDS\" , \"service_name\" : \""+serviceName+"\" ,\"appointment_id\":\""+appointment_id+"\"}";
                  }

                  HashMap<String,Object> details = new HashMap<>();
                  details.put("KEY", paramValue);
                  LOGGER.log(Level.SEVERE,"[ZB_SOLUTIONS_EDISCOVERY] getOldIds callServiceAppFunction ServiceName : {0} ::: paramValue : {1}", new Object[]{serviceName,paramValue} );
                  HashMap<String, Object> baseResult = serviceCreatorBean.callServiceAppFunction(Long.parseLong(spaceId), "bookings", "Properties", "getProperty", details);
                  LOGGER.log(Level.SEVERE,"[ZB_SOLUTIONS_EDISCOVERY] getOldIds ServiceName : {0} ::: baseResult : {1} ", new Object[]{serviceName, String.valueOf(baseResult)} );
                  if(baseResult != null && baseResult.containsKey("response") ){
                      Object resp = baseResult.get("response");
                      JSONObject responseObj = null;
                      if(resp instanceof String && !((String) resp).isEmpty()){
                          // The reply string holds both the nested response object and the cursor.
                          // A reply whose response object is missing still advances or ends paging
                          // by its cursor.
                          responseObj = new JSONObject((String)resp).optJSONObject("response");
                          appointment_id = new JSONObject((String)resp).optString("appointment_id", null);
                      }else{
                          appointment_id = null;
                      }

                      if(responseObj != null) {
                          for (String orgId : responseObj.keySet()) {
                              JSONObject resourcesObj = responseObj.getJSONObject(orgId);
                              // computeIfAbsent lets several pages add to the same org and
                              // resource lists.
                              Map<String, List<String>> orgMap = retData.computeIfAbsent(orgId, orgDetails -> new HashMap<>());              
                              for (String resourceName : resourcesObj.keySet()) {

                                  JSONArray idsArray = resourcesObj.optJSONArray(resourceName);
                                  if (idsArray != null) {
                                      List<String> idsList = orgMap.computeIfAbsent(resourceName, resourceDetails -> new ArrayList<>());
                                      for (int idIndex = 0; idIndex < idsArray.length(); idIndex++) {
                                          String id = idsArray.optString(idIndex, null);
                                          // Duplicates are skipped with a linear contains check,
                                          // so a list of n ids costs about n squared comparisons;
                                          // null entries are skipped too.
                                          if (id != null && !idsList.contains(id)) {
                                              idsList.add(id);
                                          }
                                      } 
                                  }
                              }
                          }
                      }

                      if(appointment_id == null){
                          continueFetching = false;
                      }
                  }else{
                      // A missing reply or one without a response key ends paging with the ids
                      // collected so far.
                      break;
                  }

              }catch(Exception e) {
                  LOGGER.log(Level.SEVERE,"[ZB_SOLUTIONS_EDISCOVERY] getOldIds pasring Exception : ",e);
                  continueFetching = false;
              }
          }
      }catch(Exception e){
          LOGGER.log(Level.SEVERE,"[ZB_SOLUTIONS_EDISCOVERY] getOldIds Exception : ",e);
      }
      LOGGER.log(Level.SEVERE,"[ZB_SOLUTIONS_EDISCOVERY] getOldIds ServiceName : {0} ::: Data : {1} ", new Object[]{serviceName, retData.toString()});
      return retData;
  }

  /**
   * Space type 12 gives "bookings", 16 gives "procurement", and any other type falls back to
   * "payroll".
   */
  public static String getAppLinkName(Long clientScopeId) throws Exception
  {
    int spaceType = SpaceUtil.getSpaceType(clientScopeId);
    return (spaceType == 12) ? "bookings" : ((spaceType == 16) ? "procurement" : "payroll");
  }

  /**
   * Maps each verified email address to its id. Column 2 is EMAIL_ADDRESS and column 1 is
   * VERIFIED_EMAIL_ADDRESS_ID, counted from 1 in select order. A repeated address keeps the last
   * id read.
   */
  private static Map<String,String> getVerifiedEmailIdsMap() throws Exception {
    Map<String,String> verifiedEmailIdsvsIds = new HashMap<>();
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Verified_Email_Address"));
    selectQuery.addSelectColumn(new Column("Verified_Email_Address", "VERIFIED_EMAIL_ADDRESS_ID"));
    selectQuery.addSelectColumn(new Column("Verified_Email_Address", "EMAIL_ADDRESS"));
    // The data set is closed by try-with-resources on both the normal and the failing path.
    try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
        while(dataSet.next()) {
          verifiedEmailIdsvsIds.put(dataSet.getValue(2).toString(), dataSet.getValue(1).toString());
        }
    }catch(Exception e) {
      LOGGER.log(Level.SEVERE,"Exception occurred while fetching Verified Email Address");
      throw e;
    }
    return verifiedEmailIdsvsIds;
  }
}
