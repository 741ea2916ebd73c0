package com.zoho.creator.service.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.iam.ServiceOrgDomain;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Service_Feature;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServiceSettings;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.task.ServiceClientSignupTask;
import com.zoho.creator.service.task.ServiceTrialPlanDisableTask;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ServiceCreatorUtils {
  private static final Logger LOGGER = Logger.getLogger(ServiceCreatorUtils.class.getName());
  public enum SignupRequestStatus{
    
    PENDING(0),
    APPROVED(1),
    CONFIRMED(2);
   
    
    private final int value;
    
    
    SignupRequestStatus(int val) 
    {
      this.value = val;
    }
    
    
    /**
     * Maps a stored int back to its status. Any value other than 0, 1 or 2 throws
     * IllegalArgumentException.
     */
    public static SignupRequestStatus fromValue(int val) {
      for (SignupRequestStatus signupRequest : values()) {
        if (signupRequest.value == val) {
          return signupRequest;
        }
      }
      
      throw new IllegalArgumentException("Invalid SignupRequest val : " + val);
    }
    
    
    public int getValue() {
      return value;
    }
    
  }
  
  public static void deleteFeature(Service_Feature serviceFeature) throws Exception
  {
    // Deletes by exact id match (operator 0), so at most the rows with this SERVICE_FEATURE_ID are
    // removed.
    Criteria criteria = new Criteria(new Column("Service_Feature", "SERVICE_FEATURE_ID"), serviceFeature.getServiceFeatureId(), 0);
    ZohoCreatorUtil.getPersistence().delete(criteria);
  }

  /**
   * Update the Service Account Contact status, user links of Added Members
   */
  public static void confirmAcceptInvitation(Long devAppId, Long serviceAccountId, Long serviceContactId, CreatorUser user, int oldStatus) throws Exception {
    ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(devAppId);
    ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings(); 
    ZCServiceClients zcserviceClients = MetaManagerBeanImpl.getInstance().getZCServiceClients(zcservice.getServiceId());
    Account account = zcserviceClients.getServiceAccountEntity(serviceAccountId).getAccountIdBean();
    
    // Only the account's super admin accepting the invitation touches the Service_Client row, and
    // only when the account has a service client id.
    if (account.getSuperAdminEmail().equals(user.getPrimaryEmail())) {
      if (account.getServiceClientId() != null) {
        int newStatus;
        // An incoming status of 0 maps the client to UNCONFIRMED. Any other value maps it to
        // CONFIRMED.
        if (oldStatus == 0) {
          newStatus = ServiceConstants.CreatorPlatformClientStatus.UNCONFIRMED.getIntValue();
        } else {
          newStatus = ServiceConstants.CreatorPlatformClientStatus.CONFIRMED.getIntValue();
        }
        
        UpdateQuery updateServiceClient = new UpdateQueryImpl("Service_Client");
        updateServiceClient.setCriteria(ZCCriteria.get(new Column("Service_Client", "SERVICE_CLIENT_ID"), account.getServiceClientId(), 0));
        updateServiceClient.setUpdateColumn("STATUS", newStatus);
        updateServiceClient.setUpdateColumn("ZUID",user.getZUID());
        ZohoCreatorUtil.getPersistence().update(updateServiceClient);
      }
    }

    UpdateQuery updateQuery = new UpdateQueryImpl("Service_Account_Contact");
    Criteria criteria = new Criteria(new Column("Service_Account_Contact", "SERVICE_ACCOUNT_ID"), serviceAccountId, 0)
        .and(new Criteria(new Column("Service_Account_Contact", "SERVICE_CONTACT_ID"), serviceContactId, 0));
    updateQuery.setCriteria(criteria);
    updateQuery.setUpdateColumn("ZUID", user.getZUID());
    // The contact row gets the status exactly as passed in, while the Service_Client row above
    // gets a value mapped from it.
    updateQuery.setUpdateColumn("STATUS", oldStatus);
    ZohoCreatorUtil.getPersistence().update(updateQuery);
    
    //Update MyUsers Status
    ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(devAppId);
    Long clientScope = zcserviceClients.getServiceAccountEntity(serviceAccountId).getAccountIdBean().getScopeZaid();
    UpdateQuery myuserUdateQuery = new UpdateQueryImpl("MyUsers");
    // Matches every shared-user row for this email whose status is Active or InActive, using
    // operator 8 with an array. All of them get the ZUID and ACCEPTED.
    Criteria myuserCriteria = new Criteria(new Column("MyUsers", "EMAIL_ID"), user.getPrimaryEmail(), 0)
                                  .and(new Criteria(new Column("MyUsers", "ROLE"), ZCAccountUsers.UserRoles.SHARED_USER.getIntValue(), 0))
                                  .and(new Criteria(new Column("MyUsers", "STATUS"), new String[]{"Active", "InActive"}, 8));
    myuserUdateQuery.setCriteria(myuserCriteria);
    myuserUdateQuery.setUpdateColumn("ZUID", user.getZUID());
    myuserUdateQuery.setUpdateColumn("CONFIRMATION_STATUS", "ACCEPTED");
    LOGGER.log(Level.SEVERE, "[ZCP][INFO] CONFIRM ACCEPT INVITATION - Myuser accepted");
    // MyUsers rows live in the client's scope, so this update goes through that scope's
    // persistence rather than the default one.
    Persistence clientPersistence = ZohoCreatorUtil.getPersistence(clientScope.toString());
    clientPersistence.update(myuserUdateQuery);
    
    // For Zoho services, add the user to the service org, with the admin role when the user is in the default profile
    if(zcservice.isZohoService()){
      // The role stays 100 unless the whole lookup below succeeds and the user is found in the
      // profile. Any exception keeps 100, and the member is still added after the catch.
      int iam_serviceorg_role = 100;
      Long appID=null; 
    	try {
    	    // The bean is looked up per client scope so the profile check below runs against the
    	    // client's data.
    	    ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", Long.toString(clientScope.longValue()));
    	    SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
            sharedWorkSpaceApi.insertWorkspaceForZohoUser(user.getZUID(),clientScope);
    	    appID = zcserviceClients.getServiceAccountEntity(serviceAccountId).getClientApplicationId();
    	    LOGGER.log(Level.SEVERE, "[ZCP][INFO] CONFIRM ACCEPT INVITATION - appID:::{0} userid :::{1} mailid:::{2,e}",new Object[]{appID,user.getZUID(),user.getPrimaryEmail()});
    	    Long defaultProfileId = zcserviceSetting.getAppSettingEntity().getDefaultProfileId();
    	    Profiles defaultProfile = resource.getProfileEntity(defaultProfileId);
    	    // Falls back to the name "Write" when the default profile id resolves to no profile.
    	    String profileName   = "Write";
    	    if(defaultProfile != null && !defaultProfile.getName().equals(profileName)){
    	      profileName   =  defaultProfile.getName();
    	    }
    	    boolean isUserPresentInAdminRole = zohoCreatorBean.isUserInProfile(profileName, user.getZUID(), appID);
          if (isUserPresentInAdminRole) {
            iam_serviceorg_role = 102;
          }
    	    LOGGER.log(Level.SEVERE,  "[ZCP][INFO] CONFIRM ACCEPT INVITATION - isUserPresentInAdminRole ::{0}",new Object[]{iam_serviceorg_role});
        } catch (Exception e) {
          LOGGER.log(Level.SEVERE, "[ZCP] CONFIRM ACCEPT INVITATION - ERROR while e assigning as admin role --> mailid {0,e}### zuid {1}### clientappid{2}### clientscopeid{3}",new Object[] { user.getPrimaryEmail(), user.getZUID(), String.valueOf(appID), clientScope });
             }
      // Runs even when the role lookup failed, so membership is always written for Zoho services.
      SpaceUtil.addOrUpdateServiceOrgMember(clientScope, user.getZUID(), iam_serviceorg_role, "Active");
      String email[] = new String[] { user.getPrimaryEmail() };
      verifiedEmailAddressUpdate(email, clientScope.toString(), 1);
    }    
  }
  /**
   * Upserts one Verified_Email_Address row per email in the client scope. One query loads all
   * matches, existing rows get the new status, missing ones are added with CONFIRMATION_KEY 0, and
   * a single update persists everything.
   */
  private static void verifiedEmailAddressUpdate(String[] emails, String clientScope, int status) throws DataAccessException {
    Persistence clientPersistence = ZohoCreatorUtil.getPersistence(clientScope);
    Criteria crit = ZCCriteria.get(new Column("Verified_Email_Address", "EMAIL_ADDRESS"), emails, 8);
    SelectQuery emailQry = new SelectQueryImpl(new Table("Verified_Email_Address"));
    emailQry.addSelectColumn(new Column("Verified_Email_Address", "VERIFIED_EMAIL_ADDRESS_ID"));
    emailQry.addSelectColumn(new Column("Verified_Email_Address", "EMAIL_ADDRESS"));
    emailQry.addSelectColumn(new Column("Verified_Email_Address", "STATUS"));
    emailQry.addSelectColumn(new Column("Verified_Email_Address", "CONFIRMATION_KEY"));
    emailQry.setCriteria(crit);
    DataObject emailObj = clientPersistence.get(emailQry);
    for (String email : emails) {
      Row row = emailObj.getRow("Verified_Email_Address", ZCCriteria.get(new Column("Verified_Email_Address", "EMAIL_ADDRESS"), email, 0));
      if (row != null) {
        row.set("STATUS", status);
        emailObj.updateRow(row);
      } else {
        row = new Row("Verified_Email_Address");
        row.set("EMAIL_ADDRESS", email);
        row.set("CONFIRMATION_KEY", 0);
        row.set("STATUS", status);
        emailObj.addRow(row);
      }

    }
    // Nothing is written until this call, so a failure here leaves every email unchanged.
    clientPersistence.update(emailObj);    
  }
  
  /**
   * Schedule the Trial Plan Disable task
   */
  public static void scheduleTrialPlanDisable(Long applicationId, String devSpaceId, String email)  throws Exception {
    // The sum is computed in int before widening to long. 15 days is 15 * 24 * 3600 * 1000 =
    // 1,296,000,000 ms, which fits in an int. Any day count above 24 overflows (25 days is
    // 2,160,000,000).
    long execTime = System.currentTimeMillis() + (15 * 24 * 3600 * 1000);
    SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
    LOGGER.log(Level.SEVERE, "[ZCP][INFO] SCHEDULE TRIAL PLAN DISABLE - Creating TrialPlanDisable Scehdule --> applicationId :: {0},  devSpace :: {1}, email :: {2}", new Object[]{applicationId,devSpaceId,email});
    // Inputs must be added before create so the task is scheduled with them.
    zcSystemSchedule.addScheduleInput("SHAREDBY", "STRING", devSpaceId);
    zcSystemSchedule.addScheduleInput("EMAIL", "STRING", email);
    zcSystemSchedule.addScheduleInput("APPLICATIONID", "LONG", String.valueOf(applicationId));
    zcSystemSchedule.setTxnTimeOut(1800);
    zcSystemSchedule.create(ServiceTrialPlanDisableTask.class.getSimpleName(), ServiceTrialPlanDisableTask.class.getName(), execTime);
    LOGGER.log(Level.SEVERE, "[ZCP][INFO] SCHEDULE TRIAL PLAN DISABLE - devSpaceId :: {0}", devSpaceId);
  }
  
  /**
   * Used to create the Service Org
   * 
   * @return the id of the created service org, or null when the creation failed
   */
  private static Long createServiceOrg(AccountsConstants.ServiceOrgType serviceOrgType, CreatorUser user, String screenName, String displayName) {
    // Returns the id as soon as the org itself is created. If adding the domain or the member
    // throws, the error is only logged and the non-null id is still returned.
    Long zsoid = null;
    try {
      ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
      //Creating new service org
      zsoid = serviceOrgApi.addServiceOrg(serviceOrgType.getType(), displayName, user.getZUID(), null);
      
      //Adding domain name
      ServiceOrgDomain serviceOrgDomain = new ServiceOrgDomain(screenName, true);
      serviceOrgApi.addDomain(serviceOrgType.getType(), zsoid, serviceOrgDomain);
      
      //Adding the user as admin of the service org
      serviceOrgApi.addMember(serviceOrgType.getType(), zsoid, user.getZUID(), 2);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "[ZCP] CREATE SERVICE ORG - ERROR  --> {0,e} User --> {1,e} ZUID --> {2}", new Object[] { screenName, user.getPrimaryEmail(), user.getZUID() });
      LOGGER.log(Level.SEVERE, "[ZCP] CREATE SERVICE ORG - ERROR  -->", e);
    }
    return zsoid;
  }
  
  public static void setProfilePermissionType(long appId) throws Exception{
   
    ZCAppResource zcresource =MetaManagerBeanImpl.getInstance().getResource(appId);
    List<Profiles> profileList = MetaManagerBeanImpl.getInstance().getResource(appId).getProfileEntitiesList();
    List<Long> customProfiles = new ArrayList<Long>();
    List<Long> editedDefaultProfiles = new ArrayList<Long>();
    List<Long> defaultProfiles = new ArrayList<Long>();
    for (Profiles profile : profileList){
      Long profileid  = profile.getProfileId();
      if(zcresource.isCustomProfile(profileid)){
        customProfiles.add(profileid);
      }else{
        // A non-custom profile counts as edited when it has at least one component permission
        // entity.
        if(zcresource.getProfilePermissions(profileid).getProfileComponentEntities().hasNext()){
          editedDefaultProfiles.add(profileid);
        }else{
          defaultProfiles.add(profileid);
        }
      }
    }
    
    // Each call rewrites PERMISSIONS for all profiles in its list with one IN update.
    setProfilePermissionType(customProfiles,ProfileConstants.CUSTOM_PROFILE);
    setProfilePermissionType(editedDefaultProfiles,ProfileConstants.EDITED_DEFAULT_PROFILE);
    setProfilePermissionType(defaultProfiles,ProfileConstants.DEFAULT_PROFILE);
  }
  
  public static void setProfilePermissionType(List<Long> profileIds,Integer permissionType) throws DataAccessException
  {
    // Stored as a lowercase hex string without prefix, for example 10 becomes "a" and 255 becomes
    // "ff".
    String permission=Integer.toHexString(permissionType);
    UpdateQuery update = new UpdateQueryImpl("Profiles");
    Criteria criteria = new Criteria(new Column("Profiles", "PROFILE_ID"), profileIds.toArray(), 8);
    update.setCriteria(criteria);
    update.setUpdateColumn("PERMISSIONS", permission);
    ZohoCreatorUtil.getPersistence().update(update);
    
  }
  
  public static void updateScreenName(long zsoid, String newScreenName, boolean isZohoService) throws NumberFormatException, Exception {
    Long spaceIdCreatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(zsoid);
    ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserID(spaceIdCreatorUserId);
    String oldScreenName = zidDetails.getScreenName();
    // The old name is read before the change because the service org is looked up by it below.
    ZohoCreatorUtil.changeScreenName(String.valueOf(zsoid), newScreenName);
    // Service org failures are only logged, so the screen name change above stands even if the org
    // keeps the old name.
    try {
      if (isZohoService) {
        // Always uses the BOOKINGS org type here, whatever the space type.
        int orgType = AccountsConstants.ServiceOrgType.BOOKINGS.getType();
        ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
        ServiceOrg serviceOrg = serviceOrgApi.getServiceOrg(orgType, oldScreenName);
        serviceOrg.setOrgName(newScreenName);
        serviceOrgApi.updateServiceOrgInfo(orgType, zsoid, serviceOrg);
        serviceOrgApi.updateDomain(orgType, zsoid, oldScreenName, newScreenName);
      }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "[ZCP] UPDATE SCREEN NAME - ERROR while updating the serviceOrg --> zsoid = {0}, oldName = {1,e}, newName = {2,e}", new String[] { String.valueOf(zsoid), oldScreenName, newScreenName });
    }
  }

  public static int getServiceOrgTypeByZSOID(Long zsoid) throws Exception {
    // Space type 12 maps to BOOKINGS, and every other type maps to CREATOR.
    if (SpaceUtil.getSpaceType(zsoid) == 12) {
      return AccountsConstants.ServiceOrgType.BOOKINGS.getType();
    } else {
      return AccountsConstants.ServiceOrgType.CREATOR.getType();
    }
  }
  
  public static void addCustomer(Long appId,String email,String remoteAddr,String devSpaceID,String cilentIdtobeMapped,Boolean mapNewDataspace) throws Exception{
    Persistence devPers = ZohoCreatorUtil.getPersistence(devSpaceID);
    ServiceClientSignupTask.Variables varInput = new ServiceClientSignupTask.Variables();
    varInput.setAppId(appId);
    varInput.setEmail(email);
    varInput.setDeveloperScope(devSpaceID);
    varInput.setIpAddress(remoteAddr);
    varInput.setClientId(cilentIdtobeMapped);
    varInput.setIpAddress(remoteAddr);
    // A null mapNewDataspace throws on unboxing.
    if(mapNewDataspace){
      initSpaceCreationSchedule(varInput,true);
    }else{
      mapFreeDataspace(varInput);
    }
    
    //update confirmation status in service signup request
    SelectQuery query = new SelectQueryImpl(new Table("Service_Signup_Request"));
    query.addSelectColumn(new Column(null,"*"));
    query.setCriteria(new Criteria(new Column("Service_Signup_Request", "EMAIL"), varInput.getEmail(), 0));
    DataObject dobj = devPers.get(query);
    // Only a single row for this email is marked CONFIRMED. Without a row, nothing is updated and
    // no error is raised.
    Row row = dobj.getRow("Service_Signup_Request");
    if(row != null) {
      row.set("STATUS",SignupRequestStatus.CONFIRMED.getValue());
      dobj.updateRow(row);
      devPers.update(dobj);
    }
  }

  /**
   * The new URL row is inserted first. The old URL row is deleted only after the rebranding row
   * points at the new domain.
   */
  public static void updateServiceCustomDomain(Long scopeId,Long appId,String domainName) throws Exception {
    Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
    DataObject dataObject = DataAccess.constructDataObject();
    Long spaceIdCreatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(scopeId);
    Row row2 = new Row("ZCCustomDomain_Urls");
    row2.set("SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId);
    row2.set("CUSTOMDOMAIN_URL", domainName);
    row2.set("IS_VERIFIED", Boolean.valueOf(false));
    row2.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
    dataObject.addRow(row2);
    ZohoCreatorUtil.getPersistenceLite("Public").update(dataObject);
    SelectQuery query = new SelectQueryImpl(new Table("Application_Rebranding"));
    query.addSelectColumn(new Column("Application_Rebranding", "*"));
    Criteria criteria = ZCCriteria.get(new Column("Application_Rebranding", "APPLICATION_ID"), appId,0);
    query.setCriteria(criteria);
    DataObject appBrandingDobj = ZohoCreatorUtil.getPersistence().get(query);
    String oldDomainName = null;
    if (appBrandingDobj.containsTable("Application_Rebranding")) {
      Row row = appBrandingDobj.getRow("Application_Rebranding");
      // An existing rebranding row with a null CUSTOM_DOMAIN throws here before anything is
      // updated.
      oldDomainName = row.get("CUSTOM_DOMAIN").toString();
      row.set("CUSTOM_DOMAIN",domainName);
      appBrandingDobj.updateRow(row);
    } else {
      Row row = new Row("Application_Rebranding");
      row.set("APPLICATION_ID", appId);
      row.set("CUSTOM_DOMAIN", domainName);
      appBrandingDobj.addRow(row);
    }
    ZohoCreatorUtil.getPersistence().update(appBrandingDobj);

    // Without an earlier domain there is no old URL row to remove, and only the new entries are
    // invalidated.
    if (oldDomainName != null) {
      Criteria delCri = ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey,0)
      .and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), oldDomainName,0));
      delCri = delCri.and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "SPACE_ID_CREATOR_USER_ID"), spaceIdCreatorUserId,0));
      ZohoCreatorUtil.getPersistence("public").delete(delCri);
      PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_CustomDomainName_Cache(oldDomainName);
      }
    // Caches keyed by the new domain and by the space's creator user are cleared, so lookups
    // reload the changed rows.
    PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_CustomDomainName_Cache(domainName);
    PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZCUser_attr_CreatorUserId_Cache(spaceIdCreatorUserId);
    PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZidDetails_attr_CreatorUserId_Cache(spaceIdCreatorUserId);
  }
  
  
 
}
