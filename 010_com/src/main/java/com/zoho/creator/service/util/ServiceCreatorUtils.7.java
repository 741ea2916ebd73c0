package com.zoho.creator.service.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.iam.IAMClientPortal;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.entitymodel.appcreator.Service_Branding;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServiceSettings;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.template.EmailTemplate;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;
import com.zoho.zohoone.ZohoDirectoryUtil;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;
import java.util.Collections;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

public class ServiceCreatorUtils 
{  

    private static final Logger LOGGER = Logger.getLogger(ServiceCreatorUtils.class.getName());
    
/**
 * Adds the user by email to the application and, unless already linked to this scope's service
 * account, creates the contact rows and, for non-Zoho services, sends the invite email. Rows
 * written before a later throw stay written.
 */
public static void addUser(String email,String name,Long appId,String roleName,String profileName,String serverName)throws Exception
    {
    	
        // Every later lookup and stored EMAIL_ID uses this lowercased form, so mixed-case input
        // matches existing rows.
        email=email.toLowerCase();
        String logEmail = "$"+email+"$";
        LOGGER.log(Level.SEVERE,"[ZCP][INFO] ADD USER - executing addUser --> Email :: {0,e}",logEmail);
        ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appId);
        String appLinkName = application.getApplicationLinkName();
        ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", AuthUtil.getDeveloperScopeId().toString());
        ZCApplication developerApp = devSCBean.getApplication(appLinkName);
        ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
        ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
        ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
        if(!zcservice.isZohoBookings()){
        	long maxUserLimit = ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
        	// The count is narrowed to int before widening back to long.
        	long activeUsersCount = TempUserDetailsUtil.getActiveUsersCount().intValue();
        	// A max of -1 means no limit. The check uses >=, so with a max of 10 and 10 active
        	// users this add is refused. Bookings services skip the check entirely.
        	if(maxUserLimit != -1 && activeUsersCount >= maxUserLimit) {
	    		LOGGER.log(Level.INFO,"[ZCP][INFO] ADD USER - platform client user , User limit exceeded --> userCount :: {0}, maxLimit :: {1}",new String[] {String.valueOf(activeUsersCount), String.valueOf(maxUserLimit)});
        		throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_LIMIT_EXCEEDED);
	    	}
        }
        Long zuid = null;
        Long userId = null;
        CreatorUser clientUser = null;
        Long clientZaid = zcservice.getPlatformServiceEntity().getZaid();
        CreatorUser user;
        Boolean isZohoService = zcservice.isZohoService();
        ZCAccountUsers userInfo = ZCAccountUsers.getInstance();
        Optional<Service_Account_Contact> addingtoSameClient = Optional.empty();
        if(isZohoService){
               user=CreatorIAMUtil.getUserByEmailId(email);
               if(user!=null){
                   zuid = user.getZuid();
                   SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
                   // This workspace insert happens before any limit or directory checks that
                   // follow, so it is kept even if a later step throws.
                   sharedWorkSpacesFnBean.insertInvitedUserWorkspace(user.getPrimaryEmail(), AuthUtil.getScopeId());
                   userId =userInfo.getUserIdFromZuid(zuid);
                   // Looked up by zuid first; if nothing is found here, a second lookup by email
                   // runs after the user rows are saved.
                   addingtoSameClient = zcserviceClients.getServiceAccountContact(AuthUtil.getScopeId(), zuid);
               }
        }


        boolean isConfirmedUser = false;
        HttpServletRequest request =  SecurityUtil.getCurrentRequest();
        // Requests arriving through the /_zohoone_/zohandler path skip the directory add, so no
        // directory account call is made for them.
        if(zcservice.isZohoBookings() && !(request.getRequestURI().equals("/_zohoone_/zohandler"))) {
        	ZohoOneOrg oneOrg = ZohoDirectoryUtil.getCurrentDirectoryAccount();
        	if(oneOrg != null && oneOrg.canAddUsersDirectly()) {
        		if(zuid!=null){
        			// Status 1 marks an active contact. A user already active under another
        			// account is refused before the directory add.
        			Optional<Service_Account_Contact> activeServiceAccountContact = zcserviceClients.getServiceAccountContactbyStatus(zuid, 1);
        			if(activeServiceAccountContact.isPresent()) {
        				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_ALREDY_IN_OTHERORG);
        			}
        		}
        		JSONObject json = ZohoOneAPIUtil.addUser(oneOrg,"bookings",AuthUtil.getScopeId(),email, name, "", null);
        		// The zuid is replaced only when the directory confirms the user and returns one;
        		// otherwise the earlier value is kept.
        		if(json.optBoolean("add_as_confirmed_user")) {
        			isConfirmedUser = true;
        			if(json.has("zuid")) {
        				zuid = json.optLong("zuid");
        			}
        		}
        		LOGGER.log(Level.SEVERE,"[ZCP][INFO] Zoho Directory Add User -> confirmationStatus :: " + isConfirmedUser, "");
        	}
        }
        Row userRow = null;
        // The email lookup is a fallback used only when no id was found through the zuid.
        userId = (userId == null && userInfo.isUserPresent(email)) ? userInfo.getUserIdFromEmailid(email) : userId;
        LOGGER.log(Level.SEVERE,"[ZCP][INFO] ADD USER - executing addUser --> userId :: {0}",new Object[] {userId});
        if(!isZohoService){
            clientUser = CreatorIAMUtil.getPortalUser(clientZaid.toString(), email);
            LOGGER.log(Level.SEVERE, "[ZCP] clientUser :: {0}", new Object[]{clientUser});
            if(clientUser == null){
            	IAMClientPortal iamClientPortal = IAMIntegrator.getInstance().getClientPortal(clientZaid, AuthUtil.getScopeId());
                String zuidStr = iamClientPortal.addPortalUserByEmailId(name, email, null, false);
                // If the portal returns no zuid, zuid stays null and the rows below store 0 in
                // ZUID and null in IAM_ZUID.
                zuid = zuidStr != null ? Long.valueOf(Long.parseLong(zuidStr)) : null;
            } else {
                zuid = clientUser.getZuid();
            }
        }
        DataObject clientdataObject;
        if(userId!=null) {
            LOGGER.log(Level.SEVERE,"[ZCP][INFO] ADD USER - User already present --> Email :: {0,e}",logEmail);
            clientdataObject = ZohoCreatorUtil.getPersistence().get("MyUsers", new Criteria(new Column("MyUsers", "USER_ID"), userId, 0));
            MyUsers myuser = ZCAccountUsers.getInstance().getMyUserEntity(userId);
            // Only Deleted or InActive users are reactivated and re-stamped; an Active user's row
            // is left unchanged.
            if(myuser.getStatus().equals("Deleted")||myuser.getStatus().equals("InActive")){
              userRow = clientdataObject.getRow("MyUsers");
              userRow.set("STATUS", "Active");
              userRow.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
              userRow.set("CONFIRMATION_STATUS",isConfirmedUser ? "ACCEPTED" : "INVITED");
              userRow.set("USER_CONFIRMATION_STATUS",isConfirmedUser ? User.InvitationStatus.ACCEPTED.getIntStatus() : User.InvitationStatus.INVITED.getIntStatus());
              userRow.set("EMAIL_ID", email);
              userRow.set("ZUID", zuid != null ? zuid.longValue() : 0L);
              userRow.set("IAM_ZUID", zuid);
              userRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
              clientdataObject.updateRow(userRow);
            }            
        } else {
            LOGGER.log(Level.SEVERE,"[ZCP][INFO] ADD USER - Adding new User --> Email :: {0,e}",logEmail);
            clientdataObject=DataAccess.constructDataObject();
            userRow = new Row("MyUsers");
            userRow.set("USER_NAME", name);
            userRow.set("EMAIL_ID", email);
            userRow.set("NAME", ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(email));
            userRow.set("STATUS", "Active");
            userRow.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
            userRow.set("ROLE", User.RoleInDB.ORG_USER.getIntValue());
            userRow.set("ZUID", zuid != null ? zuid.longValue() : 0L);
            userRow.set("IAM_ZUID", zuid);
            userRow.set("CONFIRMATION_STATUS",isConfirmedUser ? "ACCEPTED" : "INVITED");
            userRow.set("USER_CONFIRMATION_STATUS",isConfirmedUser ? User.InvitationStatus.ACCEPTED.getIntStatus() : User.InvitationStatus.INVITED.getIntStatus());
            userRow.set("REGISTRY_ID", ShareSettingsUtil.getUserRegistryId());
            userRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
            userRow.set("CREATED_DATETIME", System.currentTimeMillis());
            userRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
            clientdataObject.addRow(userRow);
        }
        ZCAppResource zcresource = application.getResource();
        Row appUserRow = new Row("MyAppUsers");
        // The app user row takes its USER_ID from the MyUsers row. Both rows are written in the
        // single update below.
        appUserRow.set("USER_ID", userRow.get("USER_ID"));
        appUserRow.set("APPLICATION_ID", appId);
        appUserRow.set("STATUS", "Active");
        appUserRow.set("PROFILE_ID", zcresource.getProfileEntity(profileName,1).getProfileId());
        appUserRow.set("ROLE_ID",zcresource.getRoleEntity(roleName).getRoleId());
        clientdataObject.addRow(appUserRow);
        ZohoCreatorUtil.getPersistence().update(clientdataObject);
        // The email lookup matches contacts created by an earlier add, whether or not they have a
        // zuid.
        if(!addingtoSameClient.isPresent()){
        addingtoSameClient = zcserviceClients.getServiceAccountContactbyEmail(AuthUtil.getScopeId(), email);
        }
        // An existing contact in this scope means the app access above is all that is needed. No
        // duplicate contact rows and no invite email are created.
        if(addingtoSameClient.isPresent()){
            LOGGER.log(Level.SEVERE,"[ZCP][INFO] ADD USER - User already exists --> Email :: {0,e}",logEmail);
            return;
        }
        Long accountId = zcserviceClients.getAccountEntityByScopeZaid(AuthUtil.getScopeId()).getAccountId();
        DataObject dataObject = DataAccess.constructDataObject();
        Row contactRow = new Row("Contact");
        contactRow.set("ACCOUNT_ID", accountId);
        contactRow.set("EMAIL_ID", email);
        dataObject.addRow(contactRow);
        ZohoCreatorBean zohoCreatorclientBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", AuthUtil.getScopeId().toString());
        Long serviceAccountId = zcserviceClients.getServiceAccountEntityByAccountId(accountId).getServiceAccountId();
        Row appContactRow = new Row("Service_Contact");
        appContactRow.set("SERVICE_ACCOUNT_ID", serviceAccountId);
        appContactRow.set("SERVICE_ID", zcservice.getServiceId());
        // These ids are read from rows in the same data object. All three rows are then added
        // together in the developer scope.
        appContactRow.set("CONTACT_ID", contactRow.get("CONTACT_ID"));
        dataObject.addRow(appContactRow);
        Row serviceAccountContactRow = new Row("Service_Account_Contact");
        serviceAccountContactRow.set("SERVICE_ACCOUNT_ID", serviceAccountId);
        serviceAccountContactRow.set("SERVICE_CONTACT_ID", appContactRow.get("SERVICE_CONTACT_ID"));
        serviceAccountContactRow.set("ZUID", zuid != null ? zuid.longValue() : 0L);
        // 1 is the same active status checked during the directory step above; 0 leaves the
        // contact as invited.
        serviceAccountContactRow.set("STATUS", isConfirmedUser ? 1 : 0);
        dataObject.addRow(serviceAccountContactRow);
        ZohoCreatorUtil.getPersistence(AuthUtil.getDeveloperScopeId().toString()).add(dataObject);
        if(isConfirmedUser) {
        	try {
        		LOGGER.log(Level.SEVERE,"[ZCP][INFO] Zoho Directory addUser Calling confirmAcceptInvitation method in add User. Scope - " + AuthUtil.getScopeId(),"");
        		user = CreatorIAMUtil.getUserByZuid(zuid);
        		if(user!=null) {
        			Optional<Service_Account_Contact> serviceAccountContact = zcserviceClients.getServiceAccountContactbyEmail(AuthUtil.getScopeId(), email);
        			// The contact was just added for this email, so the lookup is expected to find
        			// it.
        			devSCBean.confirmAcceptInvitation(developerApp.getApplicationId(),serviceAccountContact.get().getServiceAccountId(),serviceAccountContact.get().getServiceContactId(),user, 1);
        		}
        	}catch(Exception e) {
        		LOGGER.log(Level.SEVERE,"[ZCP][INFO] Exception in invoke confirmAcceptInvitation method ",e);
        	}

        }
        // Only non-Zoho services get an account member entry and an invite email sent from the
        // platform. Zoho services rely on the earlier workspace insert.
        if(!isZohoService){
            addAppAccountMember(AuthUtil.getScopeId(), zuid, AppServiceMember.UserRole.NORMAL.getRoleInt(),clientZaid.toString());
            EmailTemplate emailTemplate = new EmailTemplate(ServiceConstants.EmailTemplateType.ORG_USER_INVITE, zcservice, AuthUtil.getDeveloperScopeId().toString());
            emailTemplate.setSender(AuthUtil.variables.get().getLogin().getLoginEmail());
            // The user id is reused here to resolve the super admin's name for the email.
            userId = zohoCreatorclientBean.getUserIdFromZuid(zohoCreatorclientBean.getSuperAdminZuid());
            Service_Branding serviceBrand = zcserviceSetting.getServiceBrandingEntity();
            // The default logo is used when no branding logo is set. Otherwise the URL points to
            // the service's own showLogo path.
            String logoUrl  = serviceBrand.getLogo() == null ? "https://"+BusinessUtil.getRebrandValForKey("creatorservername")+"/service/images/Default_logo.png" :
                "https://"+BusinessUtil.getRebrandValForKey("creatorservername")+"/service/"+devSCBean.getScreenName(devSCBean.getSuperAdminEmail())+"/"+developerApp.getApplicationLinkName()+"/showLogo?appId="+developerApp.getApplicationId()+"&type=appLogo";
            String serviceName = developerApp.getApplicationName();
            processAndSendEmailFromPlatform(emailTemplate, serverName, AuthUtil.variables.get().getScope().getScopeName(), zohoCreatorclientBean.getUserName(userId), clientZaid ,AuthUtil.getDeveloperScopeId().toString(), serviceName, logoUrl, AuthUtil.getScopeId().toString(), Collections.EMPTY_MAP, email, zuid.toString(), name);
        }
    
    }
}
