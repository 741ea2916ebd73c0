package com.zoho.creator.service.util;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.HttpUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Service_Feature;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServiceSettings;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.task.ServiceClientSignupTask;
import com.zoho.zohoone.ZohoDirectoryUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.json.JSONObject;

public class ServiceCreatorUtils
{
	private static final Logger LOGGER =Logger.getLogger(ServiceCreatorUtils.class.getName());

	public static JSONObject getCustomLayoutProperties(Long devSpaceId, Long devAppId) throws Exception
	{
		JSONObject clientJson = new JSONObject();
		String staticindexurlAppProp =ApplicationProperties.getAppProperty(devSpaceId,devAppId,1610); //No I18.n
		String proxiedStaticIndexUrlAppProp =ApplicationProperties.getAppProperty(devSpaceId,devAppId,1617); //No I18.n
		boolean isProxiedCustomLayout = Boolean.parseBoolean(proxiedStaticIndexUrlAppProp);
		// A value ending in .js is checked first, so it is sent as a plain URL even when the
		// proxied flag is also set. A null property value fails here, so the property must be
		// present.
		boolean isNewCustomLayout= staticindexurlAppProp.endsWith(".js"); //NO I18n
		if(isNewCustomLayout)
		{
			clientJson.put("isNewCustomLayout",isNewCustomLayout); //NO I18n
			clientJson.put("staticindexurl",staticindexurlAppProp); //NO I18n
		}
		else if (isProxiedCustomLayout)
		{
			// When proxied, the fetched page body goes out under staticindexurl instead of the
			// URL. The raw URL still goes out below as staticindexurlAppPropValue.
			String staticIndexURLContent =HttpUtil.getContent(staticindexurlAppProp, "GET", ""); //No i18n
			clientJson.put("staticindexurl",staticIndexURLContent); //NO I18n
		}
		else
		{
			clientJson.put("staticindexurl",staticindexurlAppProp); //NO I18n
		}
		clientJson.put("staticindexurlAppPropValue", staticindexurlAppProp);  //NO I18n
		clientJson.put("isProxiedCustomLayout",isProxiedCustomLayout); //NO I18n
		return clientJson;
	}
	
	public static Long getDeveloperSpaceIdFromZuid(Long zuid) throws Exception 
	{
		String developerScreenName = getPlatformDeveloperScreenName(zuid);
		return SpaceUtil.getZidFromScreenName(developerScreenName);
	}
	
	public static void createServiceAccount(HttpServletRequest request,HttpServletResponse response,ServiceClientSignupTask.Variables varInput) throws Exception
	{
		String respMsg = null;
		try
		{
			mapFreeDataspace(varInput);
			respMsg="#SignedUpSuccessfully#You are signed up successfully";// No I18N
		}
		catch (ServiceCreatorException e)
		{
			LOGGER.log(Level.SEVERE, "[ZCP] CREATE SERVICE ACCOUNT - ERROR in mapping dataspace :: "+e.getMessage(),e);
			// Both user-exists codes give the same reply.
			if(e.getErrorCode()==ServiceCreatorException.ErrorCode.USER_ALREADY_EXISTS || e.getErrorCode()== ServiceCreatorException.ErrorCode.USER_ALREDY_IN_OTHERORG){
				respMsg="#EmailAlreadyExists#This email already registered";// No I18N
			}
			else if(e.getErrorCode()==ServiceCreatorException.ErrorCode.SCREEN_NAME_ALREADY_EXISTS){
				// This reply uses a different format from the "#Code#text" replies around it.
				respMsg="exists:linkName";// No I18N
			}
			else if(e.getErrorCode()==ServiceCreatorException.ErrorCode.NO_FREE_SPACE){
				respMsg = "#404Error#You cannot sign up for this solution.";// No I18N
				// Only the no-free-space and pricing cases set a 404 status. The other mapped
				// cases keep the default status.
				response.setStatus(HttpServletResponse.SC_NOT_FOUND); 
			}
			else if(e.getErrorCode()==ServiceCreatorException.ErrorCode.MOVE_CONFIG_CHANGES){
				respMsg = "#404Error#Upgrade pricing in order to add accounts.";// No I18N
				response.setStatus(HttpServletResponse.SC_NOT_FOUND); 
			}
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE , "[ZCP] CREATE SERVICE ACCOUNT - ERROR in mapping dataspace :: "+e.getMessage(),e);
			// Errors that are not ServiceCreatorException are logged and rethrown unchanged.
			throw e;
		}
		if(respMsg!=null){
			response.getWriter().write(respMsg);
		}
		else{
			// A ServiceCreatorException with any code not listed above leaves respMsg null and
			// ends here as a bare exception. Nothing is written to the response in that case.
			throw new Exception();
		}
	}
	
	public static boolean isFeatureAlreadyExist(Long appId,String featureName,Long featureCode) throws Exception
	{
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		
		// A match on either the name or the feature code counts as existing. The match is limited
		// to this application's service.
		Criteria cri2 = new Criteria(new Column("Service_Feature", "NAME"), featureName, QueryConstants.EQUAL,false);
		cri2 = cri2.or(new Criteria(new Column("Service_Feature", "FEATURE_CODE"), featureCode, QueryConstants.EQUAL));
		Criteria criteria = new Criteria(new Column("Service_Feature", "SERVICE_ID"), zcservice.getServiceId(), QueryConstants.EQUAL);
		criteria = criteria.and(cri2);
		DataObject serviceFeatureDobj = ZohoCreatorUtil.getPersistence().get("Service_Feature", criteria);
		return !serviceFeatureDobj.isEmpty();
	}
	
	private static boolean isFeatureNameExist(Long appId,String featureName) throws Exception
	{
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		Criteria criteria = new Criteria(new Column("Service_Feature", "SERVICE_ID"), zcservice.getServiceId(), QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(new Column("Service_Feature", "NAME"), featureName, QueryConstants.EQUAL,false));
		DataObject serviceFeatureDobj = ZohoCreatorUtil.getPersistence().get("Service_Feature", criteria);
		return !serviceFeatureDobj.isEmpty();
	}
	
	private static boolean isFeatureCodeExist(Long appId,Long featureCode) throws Exception
	{
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		Criteria criteria = new Criteria(new Column("Service_Feature", "SERVICE_ID"), zcservice.getServiceId(), QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(new Column("Service_Feature", "FEATURE_CODE"), featureCode, QueryConstants.EQUAL));
		DataObject serviceFeatureDobj = ZohoCreatorUtil.getPersistence().get("Service_Feature", criteria);
		return !serviceFeatureDobj.isEmpty();
	}
	
	public static Long addFeature(Long appId,String featureName,Long featureCode,String featureDescription) throws Exception
	{
		// Adding a feature is refused when its name or its code is already used in the same
		// service.
		if(isFeatureAlreadyExist(appId, featureName, featureCode))
		{
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.FEATURE_ALREADY_EXISTS);
		}
		
		
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		Row featureRow = new Row("Service_Feature");
		featureRow.set("SERVICE_ID", zcservice.getServiceId());
		featureRow.set("NAME", featureName);
		featureRow.set("FEATURE_CODE",featureCode);
		featureRow.set("DESCRIPTION", featureDescription);
		addTrackingDetails(true,true,featureRow);
		DataObject dobj = DataAccess.constructDataObject();
		dobj.addRow(featureRow);
		ZohoCreatorUtil.getPersistence().add(dobj);
		// The id returned here is read from the row after the add.
		return (Long)featureRow.get("SERVICE_FEATURE_ID");
	}
	
	public static void updateFeature(Service_Feature serviceFeature,String featureName,Long featureCode,String description,Long appId) throws Exception{
		
		// Each clash check runs only when that field actually changes, so saving a feature with
		// its own name or code does not find its own row. A name change that differs only in case
		// skips the name lookup.
		if(!serviceFeature.getName().equalsIgnoreCase(featureName) && isFeatureNameExist(appId, featureName))
		{
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.FEATURE_ALREADY_EXISTS);
		}
		if(!serviceFeature.getFeatureCode().equals(featureCode) && isFeatureCodeExist(appId, featureCode))
		{
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.FEATURE_ALREADY_EXISTS);
		}
		
		
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Feature");
		Criteria criteria = new Criteria(new Column("Service_Feature", "SERVICE_FEATURE_ID"), serviceFeature.getServiceFeatureId(), QueryConstants.EQUAL);
		updateQuery.setCriteria(criteria);
		updateQuery.setUpdateColumn("NAME", featureName);
		updateQuery.setUpdateColumn("FEATURE_CODE", featureCode);
		updateQuery.setUpdateColumn("DESCRIPTION", description);
		addTrackingDetails(false,false,updateQuery);
		ZohoCreatorUtil.getPersistence().update(updateQuery);
	}
	
	public static void deleteFeature(Service_Feature serviceFeature) throws Exception{
		// The delete matches on the feature id alone.
		Criteria criteria = new Criteria(new Column("Service_Feature", "SERVICE_FEATURE_ID"), serviceFeature.getServiceFeatureId(), QueryConstants.EQUAL);
		ZohoCreatorUtil.getPersistence().delete(criteria);
	}
	
	public static void confirmAcceptInvitation(Long devAppId,Long serviceAccountId,Long serviceContactId,CreatorUser user, int oldStatus) throws Exception {
		
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(devAppId);
		ZCServiceSettings zcserviceSetting=zcservice.getZCServiceSettings();
		ZCServiceClients zcserviceClients=MetaManagerBeanImpl.getInstance().getZCServiceClients(zcservice.getServiceId());
		Account account=(zcserviceClients.getServiceAccountEntity(serviceAccountId)).getAccountIdBean();

		// The client row is touched only when the invitee is the account's super admin by primary
		// email and the account has a service client id.
		if(account.getSuperAdminEmail().equals(user.getPrimaryEmail()) && account.getServiceClientId()!=null)
		{
			int newStatus;
			// An incoming status of 0 maps to UNCONFIRMED, and every other value maps to
			// CONFIRMED.
			if(oldStatus==0){
				newStatus=ServiceConstants.CreatorPlatformClientStatus.UNCONFIRMED.getIntValue();
			}
			else
			{
				newStatus=ServiceConstants.CreatorPlatformClientStatus.CONFIRMED.getIntValue();
			}
			UpdateQuery updateServiceClient = new UpdateQueryImpl("Service_Client");
			updateServiceClient.setCriteria(ZCCriteria.get(new Column("Service_Client", "SERVICE_CLIENT_ID"), account.getServiceClientId(), QueryConstants.EQUAL));
			updateServiceClient.setUpdateColumn("STATUS", newStatus);
			updateServiceClient.setUpdateColumn("ZUID", user.getZuid());
			ZohoCreatorUtil.getPersistence().update(updateServiceClient);
		}
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Account_Contact");
		Criteria criteria = new Criteria(new Column("Service_Account_Contact", "SERVICE_ACCOUNT_ID"), serviceAccountId, QueryConstants.EQUAL).and(new Criteria(new Column("Service_Account_Contact", "SERVICE_CONTACT_ID"), serviceContactId, QueryConstants.EQUAL));
		updateQuery.setCriteria(criteria);
		updateQuery.setUpdateColumn("ZUID", user.getZuid());
		// The contact row takes the caller's status value unchanged. The client row above takes
		// the mapped UNCONFIRMED or CONFIRMED value instead.
		updateQuery.setUpdateColumn("STATUS", oldStatus);
		ZohoCreatorUtil.getPersistence().update(updateQuery);

		ZCAppResource resource = MetaManagerBeanImpl.getInstance().getApplication(devAppId).getResource();
		Long clientScope = (zcserviceClients.getServiceAccountEntity(serviceAccountId)).getAccountIdBean().getScopeZaid();
		Persistence clientPersistence = ZohoCreatorUtil.getPersistence(clientScope.toString());

		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		// The directory confirmation is skipped for requests on the /_zohoone_/zohandler URI. Any
		// failure inside it is only logged, so the acceptance still goes on.
		if(zcservice.isZohoBookings() && !request.getRequestURI().equals("/_zohoone_/zohandler")){ //No I18N
			try{
				ZohoOneOrg directoryAccount =ZohoDirectoryUtil.getDirectoryAccount(AccountsConstants.ServiceOrgType.BOOKINGS.getType(), clientScope);
				if(directoryAccount!= null){
					SelectQuery myUsersQuery = new SelectQueryImpl(new Table("MyUsers")); //No I18N
					myUsersQuery.addSelectColumn(new Column("MyUsers","USER_ID")); //No I18N
					myUsersQuery.addSelectColumn(new Column("MyUsers","CONFIRMATION_STATUS")); //No I18N
					myUsersQuery.setCriteria(new Criteria(new Column("MyUsers","EMAIL_ID"), user.getPrimaryEmail(), QueryConstants.EQUAL));
					DataObject myUsersDobj = clientPersistence.get(myUsersQuery);
					Row myUsersRow= myUsersDobj.getRow("MyUsers"); //No I18N
					// Only users still marked INVITED are confirmed in the directory. A missing
					// MyUsers row skips the call.
					if(myUsersRow!=null && ((String)myUsersRow.get("CONFIRMATION_STATUS")).equals("INVITED")){//No I18N
						LOGGER.log(Level.SEVERE,"[ZCP][INFO] Confirm Invitation Call trigger to Zoho Directory :: Email = {0,e}",new Object[]{user.getPrimaryEmail()});//No I18N
						ZohoDirectoryUtil.confirmPendingUser(directoryAccount, "bookings", clientScope, user.getPrimaryEmail(), null); 
					}
				}
			}catch (Exception e) {
				LOGGER.log(Level.SEVERE,"[ZCP][INFO] Zoho Directory Exception in Confirm Accept Invitation :: Email = {0,e}",new Object[]{user.getPrimaryEmail()});//No I18N
			}
		}

		SpaceUtil.insertUserInPublicDB(user);
		UpdateQuery myuserUdateQuery = new UpdateQueryImpl("MyUsers"); //No I18N
		Criteria myuserCriteria = new Criteria(new Column("MyUsers","EMAIL_ID"), user.getPrimaryEmail(), QueryConstants.EQUAL); //No I18N
		// Only shared users whose status is Active or InActive are marked accepted. Other roles
		// and statuses keep their confirmation state.
		myuserCriteria = myuserCriteria.and(new Criteria(new Column("MyUsers","ROLE"), ZCAccountUsers.UserRoles.SHARED_USER.getIntValue(), QueryConstants.EQUAL)); //No I18N
		myuserCriteria = myuserCriteria.and(new Criteria(new Column("MyUsers","STATUS"), new String[]{"Active","InActive"}, QueryConstants.IN)); //No I18N
		myuserUdateQuery.setCriteria(myuserCriteria);
		myuserUdateQuery.setUpdateColumn("ZUID", user.getZuid()); //No I18N
		myuserUdateQuery.setUpdateColumn("IAM_ZUID", user.getZuid()); //No I18N
		myuserUdateQuery.setUpdateColumn("CONFIRMATION_STATUS", "ACCEPTED"); //No I18N
		myuserUdateQuery.setUpdateColumn("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus()); //No I18N
		myuserUdateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis()); //No I18N
		myuserUdateQuery.setUpdateColumn("USER_NAME", CreatorIAMUtil.getUserName(user, user.getPrimaryEmail())); //No I18N
		LOGGER.log(Level.SEVERE,"[ZCP][INFO] CONFIRM ACCEPT INVITATION - Myuser accepted");
		clientPersistence.update(myuserUdateQuery);

		if(zcservice.isZohoService())
		{
			// The role stays 100 unless the profile check below succeeds. If anything in the try
			// block throws, the member is still added below with 100.
			int iam_serviceorg_role = 100;
			Long appID = null;
			try
			{
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",Long.toString(clientScope));
					SharedWorkspacesFnBean sharedWorkSpacesFnBean =SharedWorkspacesFnBean.getInstance();
					// The workspace is inserted only when missing, so accepting again does not add
					// a duplicate entry. The pending invite entry is removed either way.
					if(!sharedWorkSpacesFnBean.getWorkspacesForUser(user.getZuid()).contains(clientScope)){
						sharedWorkSpacesFnBean.insertUserWorkspace(user.getZuid(), clientScope);
					}
					sharedWorkSpacesFnBean.removeInvitedUserWorkspace(user.getPrimaryEmail(), clientScope);
					appID=zcserviceClients.getServiceAccountEntity(serviceAccountId).getClientApplicationId();
					LOGGER.log(Level.SEVERE,"[ZCP][INFO] CONFIRM ACCEPT INVITATION - appID:::{0} userid :::{1} mailid:::{2,e}",new Object[]{appID,user.getZuid(),user.getPrimaryEmail()});
					Long defaultProfileId = zcserviceSetting.getAppSettingEntity().getDefaultProfileId();
					Profiles defaultProfile = resource.getProfileEntity(defaultProfileId);					
					// The admin check falls back to the "Write" profile when the service has no
					// default profile entity.
					String profileName = "Write";
					
					if(defaultProfile != null  && !(defaultProfile.getName().equals(profileName))){
						profileName = defaultProfile.getName();
					}
					
					boolean isUserPresentInAdminRole = zohoCreatorBean.isUserInProfile(profileName, user.getZuid(), appID);;

					if(isUserPresentInAdminRole)
						{
							// 102 is used only when the user already belongs to the chosen profile
							// in the client application.
							iam_serviceorg_role = 102;
						}
					LOGGER.log(Level.SEVERE, "[ZCP][INFO] CONFIRM ACCEPT INVITATION - isUserPresentInAdminRole ::{0}", new Object[] {iam_serviceorg_role});
			}
            catch (Exception e)
            {
				LOGGER.log(Level.SEVERE,"[ZCP] CONFIRM ACCEPT INVITATION - "
						+ "ERROR while e assigning as admin role --> mailid {0,e}### zuid {1}### "
						+ "clientappid{2}### clientscopeid{3}",new Object[]{user.getPrimaryEmail(), user.getZuid(),String.valueOf(appID),clientScope});
            }
           SpaceUtil.addOrUpdateServiceOrgMember(clientScope, user.getZuid(), iam_serviceorg_role, "Active");

			if(zcservice.isZohoBookings()){
				String [] email = {user.getPrimaryEmail()};
				verifiedEmailAddressUpdate(email,clientScope.toString(),1,false);
			}
		}
		LOGGER.log(Level.SEVERE,"[ZCP][INFO] CONFIRM ACCEPT INVITATION - Myuser accepted");
		clientPersistence.update(myuserUdateQuery);
	}
	private static void verifiedEmailAddressUpdate(String [] emails,String clientScope,int status, boolean excludeVerificationPendingEmail) throws DataAccessException{
		Persistence clientPersistence = ZohoCreatorUtil.getPersistence(clientScope);
		SelectQuery emailQry = new SelectQueryImpl(new Table("Verified_Email_Address")); //No i18n
		emailQry.addSelectColumn(new Column("Verified_Email_Address","VERIFIED_EMAIL_ADDRESS_ID")); //No i18n
		emailQry.addSelectColumn(new Column("Verified_Email_Address","EMAIL_ADDRESS")); //No i18n
		emailQry.addSelectColumn(new Column("Verified_Email_Address","STATUS")); //No i18n
		emailQry.addSelectColumn(new Column("Verified_Email_Address","CONFIRMATION_KEY")); //No i18n
		// One query loads every address in the array. Each address is then matched in memory
		// against that result.
		Criteria crit = ZCCriteria.get(new Column("Verified_Email_Address", "EMAIL_ADDRESS"), emails, QueryConstants.IN); //No i18n
		if (excludeVerificationPendingEmail) {
			// skip addresses whose status is 0 (verification pending)
			crit = crit.and(ZCCriteria.get(new Column("Verified_Email_Address", "STATUS"), Integer.valueOf(0), QueryConstants.NOT_EQUAL)); //No i18n
		}
		emailQry.setCriteria(crit);
		DataObject emailObj = clientPersistence.get(emailQry);
		for(String email : emails){
			Row row = emailObj.getRow("Verified_Email_Address",ZCCriteria.get(new Column("Verified_Email_Address", "EMAIL_ADDRESS"), email, QueryConstants.EQUAL)); //No i18n
			if(row!=null){
				row.set("STATUS", status);
				emailObj.updateRow(row);
			}
			else if(!excludeVerificationPendingEmail){
				row = new Row("Verified_Email_Address"); //No i18n
				row.set("EMAIL_ADDRESS", email); //No i18n
				row.set("CONFIRMATION_KEY", 0); //No i18n
				row.set("STATUS",status); //No i18n
				emailObj.addRow(row);
			}
		}
		// This single call writes both the status updates and the new rows gathered above.
		clientPersistence.update(emailObj);
	}

	public static DataObject getVerifiedEmailAddressDOByEmailAddress(String emailAddress) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Verified_Email_Address")); // No I18N
		selectQuery.addSelectColumn(new Column("Verified_Email_Address","VERIFIED_EMAIL_ADDRESS_ID"));
		selectQuery.addSelectColumn(new Column("Verified_Email_Address","EMAIL_ADDRESS"));
		selectQuery.addSelectColumn(new Column("Verified_Email_Address", "STATUS"));
		// This reads through the default persistence and not a client scope. It also leaves out
		// CONFIRMATION_KEY.
		selectQuery.setCriteria(ZCCriteria.get(new Column("Verified_Email_Address", "EMAIL_ADDRESS"), emailAddress, QueryConstants.EQUAL));
		return ZohoCreatorUtil.getPersistence().get(selectQuery);
		}
}
