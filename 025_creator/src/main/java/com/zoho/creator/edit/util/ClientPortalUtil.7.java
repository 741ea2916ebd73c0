package com.zoho.creator.edit.util;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.TemplateMessageProto;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.exception.PortalException;
import com.zoho.creator.authz.exception.PortalUserException;
import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.iam.IAMClientPortal;
import com.zoho.creator.authz.internal.integrator.iam.IAMIntegratorImpl;
import com.zoho.creator.authz.internal.manager.PortalUserManagerImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.internal.processor.portal.PortalProcessorImpl;
import com.zoho.creator.authz.manager.PortalUserManager;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApiImpl;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.resource.ResourceException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for an application's client portal: rebranding keys, portal user email change, approval
 * mails, approval, and deletion of portal users.
 */
public class ClientPortalUtil {

	private static final Logger LOGGER = Logger.getLogger(ClientPortalUtil.class.getName());

	public static final Integer PERMISSIONS_SENDAPPROVALSTATUS = 0x4;

	public static final Integer TEMPLATE_UPDATE_EMAIL_NOTIFY = 12;
	public static final Integer TEMPLATE_SA_NOTIFY_ON_PORTAL_USER_EMAIL_CHANGE = 20;
	public static final Integer TEMPLATE_SEND_APPROVAL = 3;

	public static final String UNIQ_SUBDOMAIN_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("portaldomainpattern");

	public static void updateRebrandKeys(
		Long clientAccountId,
		String serverName,
		String administrator,
		String appLinkName,
		String appName
	) throws JSONException {
		// This is the first DNS label; "acme.example.com" gives "acme". A name with no dot is used
		// whole.
		String subdomain = serverName.split("\\.")[0];
		// On the unique portal subdomain the portal lives at the host root; on any other host it
		// lives under /portal/<appLinkName>.
		String portalUrl = serverName.endsWith(UNIQ_SUBDOMAIN_PORTAL_DOMAIN) ? serverName : serverName + "/portal/" + appLinkName;

		portalUrl = "https://" + portalUrl;

		String forgotPasswordRecoveryUrl = new StringBuilder(portalUrl).append("/reset?serviceurl=").append(portalUrl).append("/").append(AppCreatorUtil.getZohoSpaceId().toString()).append("/portal/").append(appLinkName).append("/myProfile").toString();

		JSONObject rebrandValues = new JSONObject();

		rebrandValues.put("ORGANIZATION_NAME", subdomain);
		rebrandValues.put("ADMINISTRATOR", administrator);
		rebrandValues.put("SUBDOMAIN_NAME", subdomain);
		rebrandValues.put("LINK_NAME", appLinkName);
		rebrandValues.put("DISPLAY_NAME", subdomain);
		rebrandValues.put("APP_NAME", appName);
		rebrandValues.put("PORTAL_URL", portalUrl);
		rebrandValues.put("DOMAIN_NAME", "https://" + serverName);
		rebrandValues.put("ForgotPasswordURL", forgotPasswordRecoveryUrl);

		CreatorIAMUtil.updateRebrandKeys(clientAccountId.toString(), rebrandValues);
	}

	/**
	 * Returns null when the app has no portal or the old address has no local portal user id.
	 * Throws when IAM has no portal user for the old address, or when the new address already
	 * belongs to a user of this app.
	 */
	private static Long validateEmailChangeAndGetUserId(String oldEmailId, String newEmailId, String appLinkName) throws Exception {
		Long userId = null;
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		Customer_Portals portalObj = app.getCustomerPortalEntity();

		if(portalObj != null) {
			CreatorUser creatorUser =	CreatorIAMUtil.getPortalUser(String.valueOf(portalObj.getIamPortalId()), oldEmailId);
			if(creatorUser == null) {
				throw new PortalUserException(com.zoho.creator.authz.internal.chain.commons.Error.PortalUserErrorCode.USER_UNCONFIRMED_UNAPPROVED_RESTRICTION);
			}

			userId = getPortalUserId(app.getApplicationId(), oldEmailId);

			if (userId != null) {
				Long newEmailUserId = getPortalUserId(app.getApplicationId(), newEmailId);

				if (newEmailUserId != null) {
					throw new PortalUserException(com.zoho.creator.authz.internal.chain.commons.Error.PortalUserErrorCode.USER_ALREADY_EXISTS);
				}
			}
		}

		return userId;
	}

	public static boolean portalUserEmailChange(String oldEmailId, String newEmailId, String appLinkName) throws Exception {
			boolean isPortalUserMailChanged = Boolean.FALSE;
			try {
				// Only the new address is lowercased. The duplicate check and every later write
				// use that lowercased form; the old address is used as given.
				newEmailId = newEmailId.toLowerCase();

				// A null id means there is nothing to change, and the method returns false without
				// contacting IAM.
				Long existingUserId = validateEmailChangeAndGetUserId(oldEmailId, newEmailId, appLinkName);
				if (existingUserId != null) {
					MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
					ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
					Customer_Portals customerPortal = app.getCustomerPortalEntity();
					Long clientZaaid = customerPortal.getIamPortalId();
					MyUsersProcessor.UserBean existingUser =  myUsersProcessor.getUserBeanByUserId(existingUserId);
					TemplateMessageProto.TemplateMessage templateMessage = getPortalEmailChangeTemplate(existingUser, customerPortal, appLinkName, newEmailId, oldEmailId);
					IAMClientPortal clientPortalAPI = IAMIntegratorImpl.getInstance().getClientPortal(clientZaaid, AppCreatorUtil.getZohoSpaceId());
					// IAM is updated first. The local row moves to the new address only after IAM
					// reports success, so a failure leaves the local row on the old address.
					isPortalUserMailChanged = clientPortalAPI.updateUserEmailAddress(String.valueOf(existingUser.getZuid()), newEmailId, oldEmailId, true, templateMessage);

					LOGGER.log(Level.SEVERE, "portalUserEmailChange :: OldEmailAddress - {0,e} NewEmailAddress - {1,e} isPortalUserMailChanged - {2}", new Object[]{oldEmailId, newEmailId, String.valueOf(isPortalUserMailChanged)});

					if(!isPortalUserMailChanged) {
						throw new Exception("Portal Email Change Failed");
					}

					MyUsersProcessor.UserBean userBean = new MyUsersProcessor.UserBean();
					userBean.setEmailId(newEmailId);
					// The user is set back to INVITED along with the new address.
					userBean.setInvitationStatus(User.InvitationStatus.INVITED.getValue());

					myUsersProcessor.update(existingUser.getUserId(), userBean);

					MyUsersProcessor.UserBean currentUserBean = myUsersProcessor.getUserBeanByZuid(CreatorIAMUtil.getCurrentZuid());

					JSONObject template = getEmailTemplateJson(app.getApplicationLinkName(), TEMPLATE_SA_NOTIFY_ON_PORTAL_USER_EMAIL_CHANGE, SecurityUtil.getCurrentRequest());
					// The notice to the admin uses the same From address as the change mail sent
					// to the user.
					template.put("sender", templateMessage.getFrom());

					StringBuilder templateNotifyMessage = replaceLinkFieldValues(new StringBuilder(template.get("message").toString()));
					// On a C6 account the super admin is notified; otherwise the application owner
					// is.
					MyUsers myUsersAdminEntity = SpaceUtil.isC6Account()?ZCAccountUsers.getInstance().getSuperAdminEntity():ZCAccountUsers.getInstance().getMyUserEntity(app.getResource().getApplicationOwnerEntity().getUserId());
					Map<String, Object> valuesMap = new HashMap<>();
					valuesMap.put("Portal.APP_NAME", customerPortal.getName());
					valuesMap.put("User.FULL_NAME", myUsersAdminEntity.getName());
					// Here ADMINISTRATOR is the address of the user who made the change, not the
					// portal administrator.
					valuesMap.put("Portal.ADMINISTRATOR", currentUserBean.getEmailId());
					valuesMap.put("Portal.LINK_NAME", appLinkName);
					valuesMap.put("User.OLD_EMAIL", oldEmailId);
					valuesMap.put("User.NEW_EMAIL", newEmailId);
					String subject = ContentGenerationUtil.getInstance().getValueString(valuesMap, template.get("subject").toString());
					String message = getValueStr(valuesMap, templateNotifyMessage);
					SendMailUtil.sendUserNotificationMails(template.optString("sender"), myUsersAdminEntity.getEmailId(), subject, message, null, null, "HTML", "Notification", SecurityUtil.getCurrentRequest(), String.valueOf(existingUser.getZuid()), IAMUtil.getCurrentTicket(), false);
				}
				return isPortalUserMailChanged;
			}
			catch (Exception e) {
				throw e;
			}
	}

	/**
	 * Builds the IAM template for the confirmation mail sent to the new address. The map gives no
	 * value for ${ztpl.DIGEST} in the confirm URL.
	 */
	public static TemplateMessageProto.TemplateMessage getPortalEmailChangeTemplate(MyUsersProcessor.UserBean portalUserBean, Customer_Portals customerPortal, String appLinkName, String emailId, String oldEmailId) throws Exception {
		int templateType = TEMPLATE_UPDATE_EMAIL_NOTIFY;
		HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
		String subDomain = getPortalSubdomain(appLinkName, AppCreatorUtil.getZohoSpaceId().toString());
		String administrator = AppCreatorAuthUtil.getUserName(customerPortal.getAdministrator());
		JSONObject mailParams = getEmailTemplateJson(appLinkName, templateType, request);
		// Link markers are turned into anchors before substitution, so the ${Link...} placeholders
		// they produce are filled by getValueStr below.
		StringBuilder templateMessage = replaceLinkFieldValues(new StringBuilder(mailParams.get("message").toString()));
		String serverName = CreatorIAMUtil.getRebrandValue(customerPortal.getIamPortalId().toString(), "DOMAIN_NAME");
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApplication = mmbi.getApplication(appLinkName);
		String portalUrl = getPortalURL(zcApplication.getApplicationId());
		String confirmChangeEmailUrl = serverName + "/" + AppCreatorUtil.getZohoSpaceId() + "/portal/${Portal.LINK_NAME}/confirmEmailChange?serviceurl=" + portalUrl + "&digest=${ztpl.DIGEST}";
		Map<String, Object> valuesMap = new HashMap<>();
		valuesMap.put("Portal.ORGANIZATION_NAME", subDomain);
		valuesMap.put("Portal.ADMINISTRATOR", administrator);
		valuesMap.put("Portal.SUBDOMAIN_NAME", subDomain);
		valuesMap.put("Portal.DOMAIN_NAME", serverName);
		valuesMap.put("Portal.LINK_NAME", appLinkName);
		valuesMap.put("User.OLD_EMAIL", oldEmailId);
		valuesMap.put("User.NEW_EMAIL", emailId);
		valuesMap.put("Portal.ADMIN_EMAIL_ID", ZCAccountUsers.getInstance().getEmailId(customerPortal.getAdministrator()));
		valuesMap.put("Portal.DISPLAY_NAME", subDomain);
		valuesMap.put("Portal.APP_NAME", customerPortal.getName());
		valuesMap.put("Link.PORTAL_URL", portalUrl);
		valuesMap.put("Link.CHANGE_EMAIL_CONFIRM", confirmChangeEmailUrl);
		valuesMap.put("User.FULL_NAME", portalUserBean.getName());
		String subject = ContentGenerationUtil.getInstance().getValueString(valuesMap, mailParams.get("subject").toString());
		String message = getValueStr(valuesMap, templateMessage);
		TemplateMessageProto.TemplateMessage.Builder builder = TemplateMessageProto.TemplateMessage.newBuilder();
		return builder.setFrom(mailParams.getString("sender")).setReplyto(mailParams.getString("replyto")).setSubject(subject).setMessage(message).setServiceurl(portalUrl).build();
	}

	/**
	 * Any failure is logged and an empty map is returned, so callers go on with unfilled
	 * placeholders instead of failing.
	 */
	public static Map<String, Object> getFieldValueMap(Long clientZAID, String domainName, String appLinkName, String applicationName, String administrator, String emailId, String userName) throws ResourceException {
		try {
			String serverName = CreatorIAMUtil.getRebrandValue(clientZAID.toString(), "DOMAIN_NAME");
			String portalUrl = CreatorIAMUtil.getRebrandValue(clientZAID.toString(), "PORTAL_URL");
			String serviceUrl = portalUrl;
			String invitationUrl = serverName + "/" + AppCreatorUtil.getZohoSpaceId() + "/portal/${Portal.LINK_NAME}/confirmPassword?serviceurl=" + serviceUrl + "&digest=${ztpl.DIGEST}";
			Map<String, Object> valuesMap = new HashMap<>();
			valuesMap.put("Portal.ORGANIZATION_NAME", domainName);
			valuesMap.put("Portal.ADMINISTRATOR", administrator);
			valuesMap.put("Portal.SUBDOMAIN_NAME", domainName);
			valuesMap.put("Portal.DOMAIN_NAME", serverName);
			valuesMap.put("Portal.LINK_NAME", appLinkName);
			valuesMap.put("Portal.DISPLAY_NAME", domainName);
			valuesMap.put("Portal.APP_NAME", applicationName);
			valuesMap.put("Link.PORTAL_URL", portalUrl);
			// This maps to another placeholder, which passes through unfilled by this map.
			valuesMap.put("Link.CHANGE_EMAIL_CONFIRM", "${ztpl.URL}");
			valuesMap.put("Link.ACCEPT_PORTAL_INVITATION", invitationUrl);
			valuesMap.put("User.EMAIL_ID", emailId);
			valuesMap.put("User.FULL_NAME", userName);
			return valuesMap;
		}catch (Exception ex){
			LOGGER.log(Level.INFO, "Exception while getting field value map",ex);
		}
		return new HashMap<>();
	}

	public static List<String> linkFields = List.of("Link.PORTAL_URL", "Link.ACCEPT_PORTAL_INVITATION", "Link.RESET_PASSWORD_URL", "Link.PORTAL_BUILDER_URL", "Link.CHANGE_EMAIL_CONFIRM");

	/**
	 * Rewrites each "${Link.X::label}" into an anchor whose href is the bare placeholder. For
	 * example, "${Link.PORTAL_URL::Open}" becomes "<a ... href="${Link.PORTAL_URL}">Open</a>".
	 * Every marker needs a later "::" and "}"; otherwise an index of -1 reaches replace and it
	 * throws StringIndexOutOfBoundsException.
	 */
	public static StringBuilder replaceLinkFieldValues(StringBuilder message) {
		for (String linkField : linkFields) {
			StringBuilder linkFieldBuilder = new StringBuilder("${").append(linkField).append("::");
			StringBuilder linkFieldSyn = new StringBuilder("${").append(linkField).append("}");
			String linkFieldStr = linkFieldBuilder.toString();
			int startIndex = message.indexOf(linkFieldStr);
			while (startIndex != -1) {
				int endIndex = message.indexOf("::", startIndex);
				message = message.replace(startIndex, endIndex + 2, new StringBuilder("<a target=\"_blank\" style=\"text-decoration: none; color: #295BF9;\" href=\"").append(linkFieldSyn).append("\">").toString());
				// The search starts from the old position of "::", which now falls inside the
				// inserted opening tag. That tag has no ">" before its end, so this finds the
				// tag's own ">". Searching for "}" from there skips the brace of the href
				// placeholder and lands on the brace closing the label.
				int closeBraceIndex = message.indexOf(">", endIndex);
				int closingTagIndex = message.indexOf("}", closeBraceIndex);
				message = message.replace(closingTagIndex, closingTagIndex + 1, "</a>");
				// The rewritten anchor holds "${Link.X}" without "::", so searching again from the
				// start cannot match it twice, and the loop ends.
				startIndex = message.indexOf(linkFieldStr);
			}
		}
		return message;
	}

	public static void sendApprovalEmail(String applinkName, String[] userIdArr, HttpServletRequest request) {
		try {
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmbi.getApplication(applinkName);
			Customer_Portals portalObj = app.getCustomerPortalEntity();
			if (portalObj != null) {
				Long clientZAID = portalObj.getIamPortalId();
				Long adminUserId = portalObj.getAdministrator();
				String administrator = AppCreatorAuthUtil.getUserName(adminUserId);

				StringBuilder message = null;
				String subject = null;
				String contentMessage = null;
				String subDomain = getPortalSubdomain(applinkName,AppCreatorUtil.getZohoSpaceId().toString());
				JSONObject mailParams = getEmailTemplateJson(applinkName, TEMPLATE_SEND_APPROVAL, request);
				// JSONObject.get throws when a key is absent. The outer catch then logs it and no
				// user gets a mail.
				String sender = String.valueOf(mailParams.get("sender"));
				String replyto = String.valueOf(mailParams.get("replyto"));
				subject = String.valueOf(mailParams.get("subject"));
				message = new StringBuilder(String.valueOf(mailParams.get("message")));

				for (String userId : userIdArr) {
					// A non-numeric id throws. The outer catch stops mail to this and every later
					// user.
					MyUsers myUsers = ZCAccountUsers.getInstance().getMyUserEntity(Long.parseLong(userId));
					String emailId = myUsers.getEmailId();
					String userName = myUsers.getFirstName();
					String userZuid = myUsers.getZuid().toString();
					Map<String, Object> valuesMap = ClientPortalUtil.getFieldValueMap(clientZAID, subDomain, applinkName, app.getApplicationName(), administrator, emailId, userName);
					// Each recipient starts again from the raw template text.
					message = replaceLinkFieldValues(new StringBuilder(String.valueOf(mailParams.get("message"))));
					subject = getValueStr(valuesMap, new StringBuilder(String.valueOf(mailParams.get("subject"))));
					contentMessage = getValueStr(valuesMap, message);

					SendMailUtil.sendUserNotificationMails(sender, emailId, subject, contentMessage, null, replyto, "HTML",
							"Notification", SecurityUtil.getCurrentRequest(), userName, IAMUtil.getCurrentTicket(), false);
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception", ex);
		}

	}

	public static boolean approvePortalUsers(String appLinkName, String[] userIds) throws Exception  {
		try {
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmbi.getApplication(appLinkName);
			Customer_Portals portalObj = app.getCustomerPortalEntity();
			// Returns false without changing any user when the app has no portal.
			if(portalObj == null){
				return false;
			}
			UpdateQuery query = new UpdateQueryImpl("MyUsers");
			query.setCriteria(new Criteria(new Column("MyUsers", "USER_ID"), userIds, 8));
			query.setUpdateColumn("STATUS", "Active");
			query.setUpdateColumn("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
			query.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			ZohoCreatorUtil.getPersistence().update(query);

			String permissions = portalObj.getPermissions();
			// Permissions is a hex string, and bit 0x4 turns on the approval mail. For example,
			// "6" gives 6 & 4 = 4, so the mail is sent; "3" gives 0. A non-hex value throws here
			// after the status update has already run, and the catch below turns it into the
			// generic exception.
			Boolean sendApproval = ((Integer.parseInt(permissions,16) & ClientPortalUtil.PERMISSIONS_SENDAPPROVALSTATUS) == ClientPortalUtil.PERMISSIONS_SENDAPPROVALSTATUS);
			if(sendApproval) {
				sendApprovalEmail(appLinkName, userIds, SecurityUtil.getCurrentRequest());
			}
			// sendApprovalEmail logs its own errors, so a mail failure does not skip setting the
			// default access date.
			setDefaultDateForApprovedCustomers(userIds);
			return true;
		} catch (Exception e) {
			throw new Exception("Error while approving users");
		}
	}

	/**
	 * Sets the default access date for each approved user's registry entry. An empty result does
	 * nothing.
	 */
	public static void setDefaultDateForApprovedCustomers(String[] userIds) throws Exception {
		Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getZohoSpaceId());
		SelectQuery qry = new SelectQueryImpl(new Table("MyUsers"));
		qry.addSelectColumn(new Column("MyUsers", "USER_ID"));
		qry.addSelectColumn(new Column("MyUsers", "ZUID"));
		qry.addSelectColumn(new Column("MyUsers", "REGISTRY_ID"));
		qry.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), userIds, 8));
		DataObject myuserobj = ZohoCreatorUtil.getPersistence().get(qry);
		if(!myuserobj.isEmpty()) {
			Iterator<Row> rows = myuserobj.getRows("MyUsers");
			while(rows.hasNext()) {
				Row userRow =rows.next();
				Long zuid = (Long) userRow.get("ZUID");
				Long registryId = (Long) userRow.get("REGISTRY_ID");
				RegistryAccessApiImpl.getInstance().setDefaultAccessDate(new RegistryUser(creatorUserId,registryId,zuid));
			}
		}
	}

	/**
	 * The delete runs only when the app has a portal entity.
	 */
	public static void deletePortalIfExist(Long appID) throws MetaException, PortalException, DataAccessException {
		Customer_Portals portal = MetaManagerBeanImpl.getInstance().getApplication(appID).getCustomerPortalEntity();
		if (portal != null) {
			PortalProcessorImpl.getInstance().deletePortal(appID);
		}
	}

	public static void deletePortalUsers(String appLinkName, String[] userIds) throws Exception {
		Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
		PortalUserManager portalUserManager = PortalUserManagerImpl.getInstance(appId);
		MangoBean mangoBean = MangoBean.newBiter(TransactionType._REQUIRES);

		// Each user is deleted in its own call. A non-numeric id or a failed delete is logged, and
		// the loop goes on to the next user.
		for( String userId : userIds){
			try {
				mangoBean.sourBite((userIdArg, sourceArg) -> portalUserManager.deleteUser((Long) userIdArg, (Configuration.Source) sourceArg), Long.parseLong(userId), Configuration.Source.UI);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,"Exception while deleting userId {0}",new Object[]{userId});
			}
		}
	}
}
