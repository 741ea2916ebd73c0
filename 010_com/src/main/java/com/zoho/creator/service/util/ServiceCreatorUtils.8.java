package com.zoho.creator.service.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.Invitation;
import com.adventnet.iam.VOMap;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Platform_Service;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.entitymodel.appcreator.Service_Branding;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.service.template.EmailTemplate;
import com.zoho.zohoone.ZohoDirectoryUtil;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceCreatorUtils {
	private static final Logger LOGGER = Logger.getLogger(ServiceCreatorUtils.class.getName());

	public static boolean deleteUser(String appLinkName, Long userId) throws Exception {
		String devSpaceId = AuthUtil.getDeveloperScopeId().toString();
		Long spaceId = AuthUtil.variables.get().getScope().getScopeId();
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
		ZCApplication zcApp = devSCBean.getApplication(appLinkName);
		ZCService zcservice = devSCBean.getService(zcApp.getApplicationId());
		ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
		String serviceSAEmail = zcserviceClients.getAccountEntityByScopeZaid(spaceId).getSuperAdminEmail();
		LOGGER.log(Level.SEVERE,"[ZCP][INFO] delete user called: serviceAccountAdminEmail:{0,e}, userId:{1}",new Object[]{serviceSAEmail,userId});
		String email = ZCAccountUsers.getInstance().getEmailId(userId);
		Long zuid = ZCAccountUsers.getInstance().getZuidFromEmailid(email);
		// The service account's super admin can never be removed; this returns false before any
		// record is touched.
		if (serviceSAEmail.equals(email)) {
			return false;
		}

		// Zoho services clear the verified email, both workspace links and the org membership.
		// Other services remove the member from the app account under the platform service's zaid.
		if (zcservice.isZohoService()) {
			Criteria cri = new Criteria(new Column("Verified_Email_Address", "EMAIL_ADDRESS"), email,
					QueryConstants.EQUAL);
			ZohoCreatorUtil.getPersistence(spaceId.toString()).delete(cri);
			SharedWorkspacesFnBean.getInstance().removeInvitedUserWorkspace(email, spaceId);
			// Workspace removal by zuid runs only for a positive zuid, while invited-workspace
			// removal by email always runs.
			if (zuid > 0) {
				SharedWorkspacesFnBean.getInstance().removeUserWorkspace(zuid, spaceId);
			}
			SpaceUtil.updateOrDeleteServiceOrgMembers(spaceId,"delete",new Long[]{zuid},4,"Deleted");
			if (PlatformUtil.isBookingsClient(spaceId)) {
				boolean deleted = IAMProxy.getInstance().getServiceOrgAPI()
						.deleteInvitation(AccountsConstants.OrgType.BOOKINGS.getType(), spaceId, email);
				LOGGER.log(Level.SEVERE,"[ZCP] zuid {0},  deleted -- {1}", new Object[]{zuid, deleted});
			}
		} else {
			removeAppAccountMember(spaceId, zuid, zcservice.getPlatformServiceEntity().getZaid().toString());
		}

		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		Criteria criteria = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), zcapp.getApplicationId(),
				QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(new Column("MyAppUsers", "USER_ID"), userId, QueryConstants.EQUAL));
		ZohoCreatorUtil.getPersistence(spaceId.toString()).delete(criteria);
		// A user with a nonzero zuid keeps the MyUsers row, which is marked DELETED with a fresh
		// modified time. A user with zuid 0 has the row removed outright.
		if (zuid != 0) {
			UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
			updateQuery.setCriteria(new Criteria(new Column("MyUsers", "USER_ID"), userId, QueryConstants.EQUAL));
			updateQuery.setUpdateColumn("STATUS", User.ActivityStatus.DELETED.getValue());
			updateQuery.setUpdateColumn("USER_STATUS", User.ActivityStatus.DELETED.getIntStatus());
			updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			ZohoCreatorUtil.getPersistence(spaceId.toString()).update(updateQuery);
		} else {
			Criteria cri = new Criteria(new Column("MyUsers", "USER_ID"), userId, QueryConstants.EQUAL);
			ZohoCreatorUtil.getPersistence(spaceId.toString()).delete(cri);
		}

		// The Contact row is stored in the developer space, keyed by the client account id and the
		// email. cri is reused by the verification query below.
		Long accountId = zcserviceClients.getAccountEntityByScopeZaid(spaceId).getAccountId();
		Criteria cri = new Criteria(new Column("Contact", "ACCOUNT_ID"), accountId, QueryConstants.EQUAL)
				.and(new Criteria(new Column("Contact", "EMAIL_ID"), email, QueryConstants.EQUAL));
		ZohoCreatorUtil.getPersistence(devSpaceId).delete(cri);
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		// The directory notice is sent only for Bookings, and only when the request URI is not the
		// Zoho One handler path.
		if (zcservice.isZohoBookings() && !request.getRequestURI().equals("/_zohoone_/zohandler")) {
			ZohoOneOrg org1 = ZohoOneUtil.getCurrentZohoOneOrg();
			ZohoOneOrg zoOrg = ZohoDirectoryUtil.getCurrentDirectoryAccount();
			// The notice goes out only when there is no current Zoho One org but a directory
			// account exists.
			if (org1 == null && zoOrg != null) {
				if (zoOrg.canNotifyDeleteMember()) {
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",
							String.valueOf(spaceId));
					JSONObject json = new JSONObject();
					// A confirmed user with a nonzero zuid is sent by zuid. An invited user, or
					// one with zuid 0, is sent by email.
					if (zuid != null && zuid != 0
							&& !"INVITED".equals(zohoCreatorBean.getMyUserEntity(userId).getConfirmationStatus())) {
						json.put("zuids", new JSONArray().put(zuid));
					} else
						json.put("emails", new JSONArray().put(email));
					LOGGER.log(Level.SEVERE,
							"[ZCP][INFO] Zoho Directory Delete User Json = {0,e}", json.toString());
						ZohoOneAPIUtil.sendServiceNotification(zoOrg, spaceId, "bookings",ZohoOneUtil.Action.MEMBER.name(),ZohoOneUtil.Operation.DELETE, json, null);
				}
			}
		}
		// The deletes are checked by reading them back. Any leftover Contact, MyAppUsers or
		// invited-workspace entry is only logged, and the method still returns true.
		Persistence devPers = ZohoCreatorUtil.getPersistence(devSpaceId);
		SelectQuery contactSelectQuery = new SelectQueryImpl(new Table("Contact"));
		contactSelectQuery.setCriteria(cri);
		contactSelectQuery.addSelectColumn(new Column("Contact", "CONTACT_ID"));
		DataObject contactDObj = devPers.get(contactSelectQuery);
		if(contactDObj.getRow("Contact") != null){
			LOGGER.log(Level.SEVERE, "[ZCP] Contact entry not deleted");
		}
		Persistence cliPers = ZohoCreatorUtil.getPersistence(spaceId.toString());
		SelectQuery myAppUserSelectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		myAppUserSelectQuery.setCriteria(criteria);
		myAppUserSelectQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
		DataObject myAppUserDObj = cliPers.get(myAppUserSelectQuery);
		if(myAppUserDObj.getRow("MyAppUsers") != null){
			LOGGER.log(Level.SEVERE, "[ZCP] my app user entry not deleted");
		}
		Set<Long> workSpaceList = SharedWorkspacesFnBean.getInstance().getInvitedUserWorkspaces(email);
		if(!workSpaceList.isEmpty()){
			if(workSpaceList.stream().anyMatch(spaceId1 -> Objects.equals(spaceId1, spaceId))){
				LOGGER.log(Level.SEVERE, "[ZCP] invited user workspace entry not deleted");
			}
		}
		return true;
	}

	// Turns ${Link.X::caption} placeholders into anchors whose href is ${Link.X}.
	public static String replaceLinkFieldValues(String message) {
		List<String> linkFieldNames = getLinkFields();
		for (String linkFieldName : linkFieldNames) {
			String linkFieldStr = "${" + linkFieldName + "::";
			String linkFieldSynStr = "${" + linkFieldName + "}";
			int startIndex = message.indexOf(linkFieldStr);
			while (startIndex != -1) {
				// endIndex is the first "}" after the placeholder start, counted from startIndex,
				// so a caption cannot contain "}". If no "}" follows, endIndex is -1 and the
				// substring below throws StringIndexOutOfBoundsException. For example,
				// "${Link.PLATFORM_URL::Open}" becomes <a target="_blank"
				// href="${Link.PLATFORM_URL}">Open</a>.
				int endIndex = message.substring(startIndex).indexOf("}");
				String caption = message.substring(startIndex + linkFieldStr.length(), startIndex + endIndex);
				// The loop ends because replace removes every copy of this exact placeholder, and
				// the inserted href uses the "${X}" form, which does not match the "::" pattern.
				message = message.replace(linkFieldStr + caption + "}", "<a target=\"_blank\" href=\"" + linkFieldSynStr + "\">" + caption + "</a>");
				startIndex = message.indexOf(linkFieldStr);
			}
		}
		return message;
	}

	private static List<String> getLinkFields() {
        List<String> list  = new ArrayList<>();
        list .add("Link.PLATFORM_URL");
        list .add("Link.ACCEPT_INVITATION");
        list .add("Link.RESET_PASSWORD_URL");
		return list;
	}

	public static void sendZohoServiceInvitation(HttpServletRequest request, String email, Long zuid,
			JSONObject mailParams, String superAdminEmailId, String spaceId, String operation,
			Optional<Service_Account_Contact> serviceAccountContact) throws Exception {
		boolean deleted = false;
		String message = mailParams.getString("message");
		String platformUrl = "https://";
		// The confirm link carries spaceId&email, encrypted with the ORGINVITE key, as the sdigest
		// parameter.
		String digest = spaceId + "&" + email;
		int serviceOrgType = AccountsConstants.OrgType.BOOKINGS.getType();
		digest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE, digest);
		String acceptUrl = platformUrl + request.getServerName() + "/app/service/client/confirm?sdigest=" + digest;
		String acceptInviteUrl = "${ztpl.URL}";
		boolean status = false;
		// Every ${Link.ACCEPT_INVITATION} is swapped for the ${ztpl.URL} token.
		for (int startIndex = message.indexOf("${Link.ACCEPT_INVITATION}"); startIndex != -1; startIndex = message.indexOf("${Link.ACCEPT_INVITATION}")) {
			message = message.replace("${Link.ACCEPT_INVITATION}", acceptInviteUrl);
		}
		CreatorUser creatorUser = CreatorIAMUtil.getUserByEmailId(email);
		// All name fields stay null when no zuid is given.
		String firstname = zuid == null ? null : creatorUser.getFirstName();
		String lastname = zuid == null ? null : creatorUser.getLastName();
		String zohoName = zuid == null ? null : creatorUser.getDisplayName();
		String fullName = zuid == null ? null : creatorUser.getFullName();
		Long userId = ZCAccountUsers.getInstance().getUserIdFromEmailid(email);
		LOGGER.log(Level.INFO,"[ZCP]  zuid -- {0} userId -- {1} args operation -- {2} opreation {3} ", new Object[]{zuid, userId, request.getParameter("args-operation"), operation});
		// && binds tighter than ||, so this reads as (operation is RESEND_INVITATION) or
		// (args-operation is RESEND_INVITATION).
		if (operation != null && operation.equals("RESEND_INVITATION") || (request.getParameter("args-operation") != null && request.getParameter("args-operation").equals("RESEND_INVITATION"))) {
			Invitation invitation = IAMProxy.getInstance().getServiceOrgAPI()
					.getInvitation(serviceOrgType, Long.parseLong(spaceId), email);
			LOGGER.log(Level.INFO,"[ZCP]  invite -- {0}", new Object[]{invitation});
			LOGGER.log(Level.INFO,"[ZCP]  invitestatus -- {0} , serAccContact -- {1} sacStatus -- {2} myUsersStatus -- {3} ", new Object[]{invitation != null ? invitation.getStatus() : null, serviceAccountContact.isPresent(), serviceAccountContact.map(contact -> contact.get("STATUS")).orElse(null), ZCAccountUsers.getInstance().getMyUserEntity(userId).getConfirmationStatus()});
			// An invitation with status 1, a contact with STATUS 0 and a user still INVITED has
			// its invitation and org membership dropped. Setting deleted to true skips the
			// re-invite below and sends a fresh invitation through the ADD path instead.
			if (invitation != null && invitation.getStatus() == 1 && serviceAccountContact.isPresent()
					&& ((Integer) serviceAccountContact.get().get("STATUS")).intValue() == 0 && ZCAccountUsers
							.getInstance().getMyUserEntity(userId).getConfirmationStatus().equals("INVITED")) {
				deleted = IAMProxy.getInstance().getServiceOrgAPI()
						.deleteInvitation(AccountsConstants.OrgType.BOOKINGS.getType(), Long.parseLong(spaceId), email);
				LOGGER.log(Level.INFO,"[ZCP]  deleted -- {0}", deleted);
				boolean status1 = IAMProxy.getInstance().getServiceOrgAPI().deleteMembers(
						AccountsConstants.ServiceOrgType.BOOKINGS.getType(), Long.parseLong(spaceId), new Long[]{zuid});
				LOGGER.log(Level.INFO,"[ZCP]  status -- {0}", status1);
				deleted = true;
			}
			// Otherwise an existing invitation is re-sent with the same confirm URL.
			if (invitation != null && !deleted) {
				status = IAMProxy.getInstance().getServiceOrgAPI().reInviteUser(serviceOrgType,
						Long.parseLong(spaceId), email, firstname, lastname, "User", request.getRemoteAddr(),
						acceptUrl, "", 0);
			}
		}
		// Stop here unless ADD was requested by argument or request parameter, or the resend
		// branch dropped the old invitation.
		if ((operation == null || !operation.equals("ADD"))
				&& (request.getParameter("args-operation") == null || !request.getParameter("args-operation").equals("ADD"))
				&& !deleted) {
			return;
		}
		Invitation invitation = new Invitation(Long.parseLong(spaceId), email, firstname, lastname, zohoName, 0, "User",
				10, acceptUrl, null, 0);
		VOMap customParams = new VOMap();
		customParams.put("ACCEPT_URL", acceptUrl);
		customParams.put("ADMIN_FULL_NAME", fullName);
		customParams.put("subject", mailParams.getString("subject"));
		customParams.put("message", message);
		customParams.put("ZSOID", spaceId);
		try {
			LOGGER.log(Level.INFO,"[ZCP]  inside ADD User");
			status = IAMProxy.getInstance().getServiceOrgAPI().inviteUser(serviceOrgType, invitation,
					request.getRemoteAddr(), customParams, true, false, true, false, superAdminEmailId);
		} catch (IAMException e) {
			// On Z102 the existing invitation is deleted and the invite is retried once. Other IAM
			// errors are only logged, and status stays false.
			if (e.getErrorCode().equals("Z102")) {
				IAMProxy.getInstance().getServiceOrgAPI()
						.deleteInvitation(AccountsConstants.OrgType.BOOKINGS.getType(), Long.parseLong(spaceId), email);
				status = IAMProxy.getInstance().getServiceOrgAPI().inviteUser(serviceOrgType, invitation,
						request.getRemoteAddr(), customParams, true, false, true, false, superAdminEmailId);
			} else {
				LOGGER.log(Level.SEVERE,"some other IAM error {0} ",new Object[]{e});
			}
		}
		LOGGER.log(Level.SEVERE,"result:::: {0} ",status);
	}

	private static String getServiceName(String plaformUrl) {
		// bookings is checked before jeeves, and any other URL falls back to ZohoCreator.
		if (plaformUrl.contains("bookings")) {
			return "ZohoBookings";
		} else if (plaformUrl.contains("jeeves")) {
			return "ZohoJeeves";
		}
		return "ZohoCreator";
	}

	public static boolean sendServiceEmailFromDeveloper(ZCService zcService, ZCApplication zcApplication, String spaceId, String devSpaceId, EmailTemplate emailTemplate, Map<String, String> propertyMap) {
		try {
			ServiceCreatorBean devSCBean = ((ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",devSpaceId));
			ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcService.getServiceId());
			Service_Branding serviceBranding = zcService.getZCServiceSettings().getServiceBrandingEntity();
			Service_Account serviceAccount = zcserviceClients.getServiceAccountEntityByScopeZaid(Long.parseLong(spaceId));
			Platform_Service serviceInfo = zcService.getPlatformServiceEntity();
			Boolean serviceType = (getServiceType(zcService.getApplicationId(), devSpaceId).equals(ServiceType.STAGE));
			// The custom domain is used only when it is set, verified and the service is not
			// STAGE. Otherwise the subdomain plus the platformliveurl rebrand value is used.
			// serviceType is boxed from a boolean, so it is never null here.
			String serviceDomainName = serviceBranding.getCustomDomain() != null && isCustomDoaminVerified(serviceBranding.getCustomDomain()) &&  (serviceType != null && !serviceType) ? serviceBranding.getCustomDomain() : (serviceBranding.getSubdomain()+BusinessUtil.getRebrandValForKey("platformliveurl"));
			Account account = serviceAccount.getAccountIdBean();
			String toEmail = account.getSuperAdminEmail();
			// If the super admin email has no service account contact, get() throws
			// NoSuchElementException, which the catch below turns into false.
			String zuidStr = ((Service_Account_Contact) zcserviceClients.getServiceAccountContactbyEmail(Long.parseLong(spaceId), toEmail).get()).getZuid().toString();
			String administratorName = account.getName();
			String clientDomain = account.getLinkName();
			Long clientZAID = serviceInfo.getZaid();
			String clientPortalName = clientDomain;
			// With no branding logo, the default image on the creator server is used.
			String logoUrl = serviceBranding.getLogo() == null ? "https://" + BusinessUtil.getRebrandValForKey("creatorservername")+ "/service/images/Default_logo.png" : "https://" + BusinessUtil.getRebrandValForKey("creatorservername")+ "/service/"+ devSCBean.getScreenName(devSCBean.getSuperAdminEmail()) + "/" + zcApplication.getApplicationLinkName() + "/showLogo?appId=" + zcService.getApplicationId() + "&type=appLogo";
			processAndSendEmailFromPlatform(emailTemplate, serviceDomainName, clientDomain, administratorName,clientZAID, devSpaceId, zcApplication.getApplicationName() , logoUrl, spaceId, propertyMap, toEmail,zuidStr, clientPortalName);
			return true;
		} catch(Exception e){
			LOGGER.log(Level.SEVERE,"[ZCP] SEND SERVICE EMAIL FROM DEVELOPER - ERROR :: "+e.getMessage(),e);
			return false;
		}
	}

	public enum ServiceType {
		PRODUCTION(0,"PRODUCTION"),DEVELOPMENT(1,"DEVELOPMENT"),STAGE(2,"STAGE");
		private final int intValue;
		private final String stringValue;
		private ServiceType(int intValue, String stringValue) {
			this.intValue = intValue;
			this.stringValue = stringValue;
		}
		public int getValue(){
			return intValue;
		}
		/**
		 * An unknown int returns null, while the String lookup below throws
		 * IllegalArgumentException instead.
		 */
		public static ServiceType fromValue(int value) {
			for (ServiceType status : ServiceType.values()){
				if(status.intValue == value) {
					return status;
				}
			}
			return null;
		}
		public String getStringValue(){
			return stringValue;
		}
		public static ServiceType fromValue(String value) {
			for (ServiceType status : ServiceType.values()) {
				if (status.stringValue.equals(value)) {
					return status;
				}
			}
			throw new IllegalArgumentException("Invalid ServiceStatus: " + value);
		}
	}
}
