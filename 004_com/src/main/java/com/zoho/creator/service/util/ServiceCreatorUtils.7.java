package com.zoho.creator.service.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.AppResource;
import com.zoho.accounts.AppResourceProto;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Platform_Service;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.entitymodel.appcreator.Service_Branding;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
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
import com.zoho.creator.tempuserdetails.TempAppUserDetails;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

/**
 * Utility methods for the users of a service app, its client contacts and invitation mails.
 * Methods read the current scope and the developer scope from AuthUtil.
 */
public class ServiceCreatorUtils 
{
	private static final Logger LOGGER = Logger.getLogger(ServiceCreatorUtils.class.getName());
	/**
	 * Lists every user of the app except portal users, one map per user. All values are strings,
	 * and userName falls back to the first name when no user name is set.
	 */
	public static List<HashMap<String, String>> getPlatformServiceUsers(String appLinkName) throws DataAccessException, MissingMetaObjectException, Exception  
	{
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(zcapp.getApplicationId());
		ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
		List<HashMap<String, String>> usersList = new ArrayList<HashMap<String, String>>();
		for (Long userId : TempAppUserDetails.getAppUserIds(zcapp.getApplicationId()))
		{
			MyUsers myuser = accountUsers.getMyUserEntity(userId);
			if (!myuser.getRole().equals(ZCAccountUsers.UserRoles.PORTAL_USER.getIntValue()))
			{
				HashMap<String, String> userMap = new HashMap<String, String>();
				userMap.put("userName", myuser.getUserName() != null ? myuser.getUserName() : myuser.getFirstName());
				userMap.put("emailId", myuser.getEmailId());
				userMap.put("zuid", myuser.getZuid().toString());
				userMap.put("status", myuser.getStatus());
				userMap.put("role", myuser.getRole().toString());
				userMap.put("userId", myuser.getUserId().toString());
				userMap.put("profileName", zcresource.getProfileName(userId));
				userMap.put("roleName", zcresource.getRoleName(zcresource.getRoleId(userId)));
				usersList.add(userMap);
			}
		}
		return usersList;
	}
	public static void addUser(String email, String name, Long appId, String roleName, String profileName, String serverName) throws Exception 
	{
		// The email is lowercased first so that every lookup and every stored row below uses the
		// same form.
		email = email.toLowerCase();
		String logEmail="$"+email+"$";
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] ADD USER - executing addUser --> Email :: {0,e}",logEmail);
		String appLinkName = MetaManagerBeanImpl.getInstance().getApplication(appId).getApplicationLinkName();
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup(ServiceCreatorBean.class.getSimpleName(), AuthUtil.getDeveloperScopeId().toString());
		ZCApplication developerApp = devSCBean.getApplication(appLinkName);
		ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
		ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
		ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
		// Bookings services skip the plan limit. A limit of -1 means unlimited. The check runs
		// before any row is written, so a rejected call leaves nothing behind.
		if (!zcservice.isZohoBookings()) {
			long maxUserLimit = ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
			long activeUsersCount = TempUserDetailsUtil.getActiveUsersCount().intValue();
			if (maxUserLimit != -1 && activeUsersCount >= maxUserLimit) {
				LOGGER.log(Level.INFO,"[ZCP][INFO] ADD USER - platform client user , User limit exceeded --> userCount :: {0}, maxLimit :: {1}", new String[]{String.valueOf(activeUsersCount), String.valueOf(maxUserLimit)});
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_LIMIT_EXCEEDED);
			}
		}
		Long zuid = null;
		Long userId = null;
		Long clientZaid;
		AccountsProto.Account.User clientUser = null;
		clientZaid = zcservice.getPlatformServiceEntity().getZaid();
		Boolean isZohoService = zcservice.isZohoService();
		ZCAccountUsers userInfo = ZCAccountUsers.getInstance();
		Optional<Service_Account_Contact> addingtoSameClient = Optional.empty();
		// Only Zoho services resolve an existing account by email here, and only this path can set
		// zuid before the rows are written. Otherwise the user and contact rows get 0 as ZUID.
		if(isZohoService) 
		{
			CreatorUser user = CreatorUser.getUserByEmail(email);
			if (user != null)
			{
				zuid = user.getZUID();
				SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
				sharedWorkSpaceApi.insertWorkspaceForZohoUser(zuid, AuthUtil.getScopeId());
				userId = userInfo.getUserIdFromZuid(zuid);
				addingtoSameClient = zcserviceClients.getServiceAccountContact(AuthUtil.getScopeId(),zuid);
			}
		}
		Row userRow = null;
		// The email lookup is a fallback used only when the zuid route found no user id.
		userId = userId == null && userInfo.isUserPresent(email) ? userInfo.getUserIdFromEmailid(email) : userId;
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] ADD USER - executing addUser --> userId :: {0}",userId);
		DataObject clientdataObject;
		if (userId != null) 
		{
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] ADD USER - User already present --> Email :: {0,e}",logEmail);
			clientdataObject = ZohoCreatorUtil.getPersistence().get("MyUsers", new Criteria(new Column("MyUsers", "USER_ID"), userId, 0));
			MyUsers myuser = ZCAccountUsers.getInstance().getMyUserEntity(userId);
			// A deleted or inactive user is brought back as Active and INVITED. An already active
			// user keeps its row, so userRow stays null.
			if (myuser.getStatus().equals("Deleted") || myuser.getStatus().equals("InActive")) 
			{
				userRow = clientdataObject.getRow("MyUsers");
				userRow.set("STATUS", "Active");
				userRow.set("CONFIRMATION_STATUS", "INVITED");
				userRow.set("EMAIL_ID", email);
				userRow.set("ZUID", zuid != null ? zuid : 0);
				clientdataObject.updateRow(userRow);
			}
		}
		else 
		{
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] ADD USER - Adding new User --> Email :: {0,e}",logEmail);
			clientdataObject = DataAccess.constructDataObject();
			userRow = new Row("MyUsers");
			userRow.set("USER_NAME", name);
			userRow.set("EMAIL_ID", email);
			userRow.set("STATUS", "Active");
			userRow.set("ROLE", 4);
			userRow.set("ZUID", zuid != null ? zuid : 0);
			userRow.set("CONFIRMATION_STATUS", "INVITED");
			userRow.set("REGISTRY_ID", ShareSettingsUtil.getUserRegistryId());
			clientdataObject.addRow(userRow);
		}
		ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(appId);
		Row appUserRow = new Row("MyAppUsers");
		// an already active user keeps its row untouched, so its known id is used
		appUserRow.set("USER_ID", userRow != null ? userRow.get("USER_ID") : userId);
		appUserRow.set("APPLICATION_ID", appId);
		appUserRow.set("STATUS", "Active");
		appUserRow.set("PROFILE_ID", zcresource.getProfileEntity(profileName, 1).getProfileId());
		appUserRow.set("ROLE_ID", zcresource.getRoleEntity(roleName).getRoleId());
		clientdataObject.addRow(appUserRow);
		// The user and app-user rows are saved before the contact check below. A user who is
		// already a contact still gets linked to the app.
		ZohoCreatorUtil.getPersistence().update(clientdataObject);
		// The contact is matched by zuid first, then by email.
		if (!addingtoSameClient.isPresent())
		{
			addingtoSameClient = zcserviceClients.getServiceAccountContactbyEmail(AuthUtil.getScopeId(),email);
		}
		// An existing contact means the user was already invited, so no contact rows and no mail
		// are created.
		if(addingtoSameClient.isPresent())
		{
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] ADD USER - User already exists --> Email :: {0,e}",logEmail);
			return;
		}
		Long accountId = zcserviceClients.getAccountEntityByScopeZaid(AuthUtil.getScopeId()).getAccountId();
		DataObject dataObject = DataAccess.constructDataObject();
		Row contactRow = new Row("Contact");
		contactRow.set("ACCOUNT_ID", accountId);
		contactRow.set("EMAIL_ID", email);
		dataObject.addRow(contactRow);
		ZohoCreatorBean zohoCreatorclientBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", AuthUtil.getScopeId().toString());
		Long serviceAccountId = zcserviceClients.getServiceAccountEntityByAccountId(accountId).getServiceAccountId();
		Row appContactRow = new Row("Service_Contact");
		appContactRow.set("SERVICE_ACCOUNT_ID", serviceAccountId);
		appContactRow.set("SERVICE_ID", zcservice.getServiceId());
		// The new rows are linked through ids read from each other, so all three go into one data
		// object and are stored in a single add.
		appContactRow.set("CONTACT_ID", contactRow.get("CONTACT_ID"));
		dataObject.addRow(appContactRow);
		Row serviceAccountContactRow = new Row("Service_Account_Contact");
		serviceAccountContactRow.set("SERVICE_ACCOUNT_ID", serviceAccountId);
		serviceAccountContactRow.set("SERVICE_CONTACT_ID", appContactRow.get("SERVICE_CONTACT_ID"));
		serviceAccountContactRow.set("ZUID", zuid != null ? zuid : 0);
		serviceAccountContactRow.set("STATUS", 0);
		dataObject.addRow(serviceAccountContactRow);
		// Contacts live in the developer scope, while the user rows above were saved through the
		// default persistence.
		ZohoCreatorUtil.getPersistence(AuthUtil.getDeveloperScopeId().toString()).add(dataObject);
		if (isZohoService)
		{
			// Bookings services get no invitation mail.
			if (!zcservice.isZohoBookings())
			{
				String sharedBy = AuthUtil.getDeveloperScopeId().toString();
				org.json.JSONObject mailParams = new org.json.JSONObject();
				mailParams=new EmailTemplate(ServiceConstants.EmailTemplateType.ORG_USER_INVITE,zcservice,sharedBy).generateContentJSON(false);
				String message = mailParams.getString("message");
				mailParams.put("message", message);
				String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
				sendZohoServiceInvitation(serverName, email, zuid, mailParams, superAdminEmail, AuthUtil.getScopeId().toString());
			}
		}
		else
		{
			Platform_Service serviceInfo = zcservice.getPlatformServiceEntity();
			clientUser = CreatorIAMUtil.getClientUser(clientZaid.toString(), serviceInfo.getAcpsecret(), email);
			// A platform client with no account user for this email gets one created. The stored
			// name is then replaced by the screen name it was given.
			if (clientUser == null)
			{
				SelectQuery query=new SelectQueryImpl(new Table("MyUsers"));
				query.addSelectColumn(new Column("MyUsers","USER_ID"));
				query.addSelectColumn(new Column("MyUsers","USER_NAME"));
				DataObject usersDobj=ZohoCreatorUtil.getPersistence(AuthUtil.getScopeId().toString()).get(query);
				clientUser = CreatorIAMUtil.createClientUser(clientZaid.toString(), serviceInfo.getAcpsecret(), email, name, 1, usersDobj);
				name = clientUser.getScreenName(0).getScreenName();
			}
			// From here zuid is the client account's id, even if it was null before.
			zuid = Long.parseLong(clientUser.getZuid());
			addAppAccountMember(AuthUtil.getScopeId(), zuid, "User");
			EmailTemplate emailTemplate = new EmailTemplate(ServiceConstants.EmailTemplateType.ORG_USER_INVITE,zcservice,AuthUtil.getDeveloperScopeId().toString());
			emailTemplate.setSender(AuthUtil.variables.get().getLogin().getLoginEmail());
			// userId is reused to hold the super admin's user id, whose name goes into the mail.
			userId = zohoCreatorclientBean.getUserIdFromZuid(zohoCreatorclientBean.getSuperAdminZuid());
			Service_Branding serviceBrand =  zcserviceSetting.getServiceBrandingEntity();
			// The default logo is used when the branding has none. Otherwise the link points at
			// the app's showLogo page.
			String logoUrl = serviceBrand.getLogo() == null ? "https://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/service/images/Default_logo.png"
								: "https://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/service/"+ devSCBean.getScreenName(devSCBean.getSuperAdminEmail()) + "/"
								+ developerApp.getApplicationLinkName() + "/showLogo?appId=" + developerApp.getApplicationId() + "&type=appLogo";			
			String serviceName = developerApp.getApplicationName();
			processAndSendEmailFromPlatform(emailTemplate, serverName, AuthUtil.variables.get().getScope().getScopeName(),zohoCreatorclientBean.getUserName(userId),
									 clientZaid,new AccountsProto.Account.User[] {clientUser}, AuthUtil.getDeveloperScopeId().toString(), serviceName,
									 logoUrl , AuthUtil.getScopeId().toString(), Collections.EMPTY_MAP);
		}
	}
	/**
	 * Returns false and changes nothing when the user is the account's super admin. Otherwise it
	 * removes the membership, the app link and the contact, and returns true.
	 */
	public static boolean deleteUser(String appLinkName, Long userId) throws Exception 
	{
		String developerScope = AuthUtil.getDeveloperScopeId().toString();
		Long clientScopeId = AuthUtil.variables.get().getScope().getScopeId();
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup(ServiceCreatorBean.class.getSimpleName(), developerScope);
		ZCApplication developerApp = devSCBean.getApplication(appLinkName);
		ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
		ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
		String serviceAccountAdminEmail = zcserviceClients
				.getAccountEntityByScopeZaid(clientScopeId).getSuperAdminEmail();
		LOGGER.log(Level.SEVERE,
				"[ZCP][INFO] delete user called: serviceAccountAdminEmail:{0,e}, userId:{1}",
				new Object[] { serviceAccountAdminEmail, userId });
		// The email and zuid are read before the user row is marked Deleted, since later steps
		// match on them.
		String email = ZCAccountUsers.getInstance().getEmailId(userId);
		Long zuid = ZCAccountUsers.getInstance().getZuidFromEmailid(email);
		if (serviceAccountAdminEmail.equals(email))
			return false;
		// Zoho services drop the verified email and the org membership. Other services remove the
		// app account member instead.
		if (zcservice.isZohoService()) 
		{
			Criteria cri = new Criteria(new Column("Verified_Email_Address", "EMAIL_ADDRESS"), email, 0);
			ZohoCreatorUtil.getPersistence(clientScopeId.toString()).delete(cri);
			SpaceUtil.updateOrDeleteServiceOrgMembers(clientScopeId, "delete", new Long[] { zuid }, 4, "Deleted");
		}
		else 
		{
			removeAppAccountMember(clientScopeId, zuid);
		}
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		Criteria criteria = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), zcapp.getApplicationId(), 0);
		criteria = criteria.and(new Criteria(new Column("MyAppUsers", "USER_ID"), userId, 0));
		// Only this app's MyAppUsers row is deleted. The MyUsers row below is only marked Deleted,
		// which addUser can reactivate.
		ZohoCreatorUtil.getPersistence(clientScopeId.toString()).delete(criteria);
		UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
		updateQuery.setCriteria(new Criteria(new Column("MyUsers", "USER_ID"), userId, 0));
		updateQuery.setUpdateColumn("STATUS", "Deleted");
		ZohoCreatorUtil.getPersistence(clientScopeId.toString()).update(updateQuery);
		Long accountId = zcserviceClients.getAccountEntityByScopeZaid(clientScopeId).getAccountId();
		Criteria cri = new Criteria(
				new Column("Contact", "ACCOUNT_ID"), accountId, 0)
				.and(new Criteria(new Column("Contact", "EMAIL_ID"), email, 0));
		// The contact is removed in the developer scope, matched on both account and email.
		ZohoCreatorUtil.getPersistence(developerScope).delete(cri);
		return true;
	}
	// Turns each ${Link.X::text} into an anchor with the given text pointing at ${Link.X}
	public static String replaceLinkFieldValues(String message) 
	{
		// For example, "${Link.PLATFORM_URL::Open}" becomes an anchor with href
		// "${Link.PLATFORM_URL}" and text "Open". Each pass removes that "::" form, so the loop
		// ends once none is left.
		for (String linkField : getLinkFields())
		{
			String linkFieldStr = "${" + linkField + "::";
			String linkFieldSyn = "${" + linkField + "}";
			int startIndex=message.indexOf(linkFieldStr);
			while(startIndex!=-1)
			{
				// endIndex is counted from startIndex, which is why it is added back on the next
				// line.
				int endIndex=message.substring(startIndex).indexOf("}");
				String hyperLinkText=message.substring(startIndex+linkFieldStr.length(), startIndex+endIndex);
				// replace rewrites every identical occurrence at once. The loop only repeats for
				// the same field with a different text.
				message=message.replace(linkFieldStr+hyperLinkText+"}", "<a target=\"_blank\" href=\"" + linkFieldSyn + "\">" + hyperLinkText + "</a>" );
				startIndex=message.indexOf(linkFieldStr);
			}
		}
		return message;
	}
	/**
	 * Only these three fields are turned into anchors. Any other ${...::text} is left as it is.
	 */
	private static List<String> getLinkFields()
	{
		List<String> linkFields = new ArrayList<>();
		linkFields.add("Link.PLATFORM_URL");
		linkFields.add("Link.ACCEPT_INVITATION");
		linkFields.add("Link.RESET_PASSWORD_URL");
		return linkFields;
	}
	/**
	 * A null zuid sends the invite through the accounts INVITE_USER_ZOHO operation. A known zuid
	 * is mailed directly, from the super admin's address.
	 */
	public static void sendZohoServiceInvitation(String serverName, String email, Long zuid, org.json.JSONObject mailParams, String superAdminEmail, String clientspace) throws Exception
	{
		String msg = mailParams.getString("message");
		if(zuid == null)
		{
			// For unknown users, the accept link becomes the literal "${ztpl.URL}" token rather
			// than the accept URL. The accept URL is passed separately as service_url.
			String confirmURL = "${ztpl.URL}";
			org.json.JSONObject param = new org.json.JSONObject();
			int index=msg.indexOf("${Link.ACCEPT_INVITATION}");
			while(index!=-1)
			{
				msg=msg.replace("${Link.ACCEPT_INVITATION}", confirmURL);
				index=msg.indexOf("${Link.ACCEPT_INVITATION}");
			}
			param.put("emailid",email);
			param.put("service_url", "https://"+ serverName + "/service/app/acceptinvite?invitedClient="+clientspace);
			param.put("appname", getServiceName(serverName));
			param.put("subject", mailParams.getString("subject"));
			param.put("message", msg );
			LOGGER.log(Level.SEVERE, "Operation::::"+AccountsConstants.Operation.INVITE_USER_ZOHO.getOperation());
			LOGGER.log(Level.SEVERE, "Operation::::"+AppResource.getOperationURI());
			AppResource.getOperationURI().POST(AppResourceProto.Operation.newBuilder().setOperationName(AccountsConstants.Operation.INVITE_USER_ZOHO.getOperation()).setOperationParams(param.toString()).build());
		}
		else
		{
			// Known users get the accept URL written straight into the message.
			String html = "https://"+ serverName + "/service/app/acceptinvite?invitedClient="+clientspace;
			int index=msg.indexOf("${Link.ACCEPT_INVITATION}");
			while(index!=-1)
			{
				msg=msg.replace("${Link.ACCEPT_INVITATION}", html);
				index=msg.indexOf("${Link.ACCEPT_INVITATION}");
			}
			SendMailUtil.sendUserNotificationMails(superAdminEmail, email, mailParams.getString("subject"),msg, null, null, "HTML", "Notification", null,"","", true);
		}
	}
	private static String getServiceName(String serverName) 
	{
		// The substring checks run in order, so a name containing both words maps to ZohoBookings.
		// Anything else maps to ZohoCreator.
		if(serverName.contains("bookings"))
		{
			return "ZohoBookings";
		}else if(serverName.contains("jeeves"))
		{
			return "ZohoJeeves";
		}else {
			return "ZohoCreator";
		}
	}
}
