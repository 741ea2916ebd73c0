package com.zoho.creator.edit.util;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

// Helpers for managing client portal users, status, invitations and notification/MFA email templates.
public class ClientPortalUtil {

	private static final Logger LOGGER = Logger.getLogger(ClientPortalUtil.class.getName());
	/**
	 * Template type codes stored in the TEMPLATE_TYPE column of Customer_Portal_Templates.
	 */
	public static final Integer TEMPLATE_INVITATION = 1;
	public static final Integer TEMPLATE_UPDATE_EMAIL_NOTIFY = 12;
	public static final Integer TEMPLATE_ACCOUNT_VERIFICATION = 11;
	public static final Integer TEMPLATE_SA_NOTIFY_ON_PORTAL_USER_EMAIL_CHANGE = 20;
	public static final Integer TEMPLATE_RESET_PASS = 9;
	public static final Integer TEMPLATE_SEND_APPROVAL = 3;
	public static final Integer TEMPLATE_CHANGEEMAIL_VERIFICATIONCODE = 8;
	public static final Integer TEMPLATE_MFA_CONFIGURED_SUCCESS = 13;
	public static final Integer TEMPLATE_MFA_DISABLED = 14;
	
	public static String getDeletedPortalUserEmail(String emailId){
		return emailId.substring(0, emailId.indexOf("@")) + "_del_"+ System.currentTimeMillis() + emailId.substring(emailId.indexOf("@"));
	}
	
	public static void changePortalUsersProfile(Long appId, String[] userids, Long profileId) throws Exception {
		try {
			Long userId = null;
			SelectQuery query2 = new SelectQueryImpl(new Table("MyAppUsers"));
			query2.addSelectColumn(new Column(null, "*"));
			
			query2.setCriteria(new Criteria(new Column("MyAppUsers", "USER_ID"), userids, 8).and(new Criteria(new 
			Column("MyAppUsers", "APPLICATION_ID"), appId, 0)));
			DataObject dbj2 = ZohoCreatorUtil.getPersistence().get(query2);
			Iterator<Row> appusers = dbj2.getRows("MyAppUsers");
			Row appuserRow = null;
			Long oldProfileId = null;
			List<Long> profileIds = new ArrayList<>();
			while (appusers.hasNext()) {
				appuserRow = appusers.next();
				oldProfileId = (Long)appuserRow.get("PROFILE_ID");
				profileIds.add(oldProfileId);
			}
			Row appUserRow = null;
			for(int k=0; k<userids.length; k++) {
				userId = Long.parseLong(userids[k]);
				// Rows come from the DataObject already fetched, so ids with no row for this
				// application are skipped. A non-numeric id throws here, and the catch below only
				// logs it, so nothing is persisted.
				appUserRow = dbj2.getRow("MyAppUsers", new Criteria(new Column("MyAppUsers", "USER_ID"), userId, 0));
				if(appUserRow != null) {					
					appUserRow.set("PROFILE_ID", profileId);
					dbj2.updateRow(appUserRow);
				}				
			}
			profileIds.add(profileId);
			ZohoCreatorUtil.getPersistence().update(dbj2);
		} catch (DataAccessException e) {
			throw new Exception("No such application found");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception :: "+e.getMessage(),e);
		}
	}
	
	/**
	 * Users with a mobile number are re-invited by SMS, and the rest are collected and sent one
	 * batched email invitation.
	 */
	public static void reInvitePortalUsers(String appLinkName, String[] userIds, HttpServletRequest request) throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		Customer_Portals portalObj = app.getCustomerPortalEntity();
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        Long clientZAID = portalObj.getIamPortalId();
        Application_Properties portalShortUrlProp = app.getApplicationProperty(1209);
		// Uses the short URL stored in the application property when present, otherwise the
		// computed portal URL.
		String portalShortUrl = portalShortUrlProp != null ? portalShortUrlProp.getValue() : getPortalURL(app.getApplicationId());
        List<String> emailUserIds = new ArrayList<String>();
		for(String userId: userIds) {
			MyUsers user = zcAccountUsers.getMyUserEntity(Long.valueOf(userId));
			String mobileNumber = user.getMobileNumber();
			if(mobileNumber != null) {
				CreatorIAMUtil.resendInviteSMS(clientZAID, mobileNumber, user.getZuid().toString(), portalShortUrl);
			} else {
				emailUserIds.add(userId);
			}
		}
		// The administrator and subdomain lookups are skipped when every user was reached by SMS.
		if(!emailUserIds.isEmpty()) {
			Long adminUserId = portalObj.getAdministrator();
			String administrator = AppCreatorAuthUtil.getUserName(adminUserId);
			String subdomain = getPortalSubdomain(appLinkName, AppCreatorUtil.getZohoSpaceId().toString());
			sendPortalInvite(subdomain, administrator, clientZAID, emailUserIds.toArray(new String[0]), TEMPLATE_INVITATION, request, app);
		}
    }
	
	/**
	 * Returns true when the update ran, false when it threw.
	 */
	public static boolean changePortalStatus(Long appId, String status) {
		try {
			UpdateQuery updQry = new UpdateQueryImpl("Customer_Portals");
			updQry.setCriteria(new Criteria(new Column("Customer_Portals", "APPLICATION_ID"), appId, 0));
			updQry.setUpdateColumn("STATUS", status);
			// CURRENT_STATUS is 1 only for the exact, case-sensitive string "Active", and 0 for
			// anything else. A null status throws, which is caught, so the method returns false.
			updQry.setUpdateColumn("CURRENT_STATUS", status.equals("Active") ? 1 : 0);
			ZohoCreatorUtil.getPersistence().update(updQry);
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.INFO,"Exception while updating status",e);						
		}
		return false;
	}
	
	/**
	 * Method to get all available portals registry ids
	 * @return List<Long> portal registry ids list
	 * @throws Exception
	 */
	public static List<Long> getAllPortalRegistryIds()throws Exception{
	
		SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
		query.addSelectColumn(new Column("Customer_Portals","PORTAL_ID"));
		query.setCriteria(getAllPortalsCriteria(null,null,null));
		Join join = new Join("Customer_Portals","WebApplication", new String[] { "APPLICATION_ID" },
				new String[] { "APPLICATION_ID" }, 1);
		query.addJoin(join);
		DataObject dobj = AppCreatorUtil.getReadPersistence().get(query);
		List<Long> registryIds = new ArrayList<>();
		Iterator<Row> portalItr = dobj.getRows("Customer_Portals");
		while(portalItr.hasNext()) {
			Row portalRow = portalItr.next();
			registryIds.add(portalRow.getLong("PORTAL_ID"));
		}
		
		return registryIds;
	}
	
	/**
	 * Returns a map with "name" and "email" keys for the given user.
	 */
	public static HashMap<String, String> getAdminDetails(Long userId) throws DataAccessException {
		ZCAccountUsers zcAccount = ZCAccountUsers.getInstance();
		HashMap<String, String> adminDetails = new HashMap<String, String>();
		adminDetails.put("name", zcAccount.getUserName(userId));
		adminDetails.put("email", zcAccount.getEmailId(userId));
		return adminDetails;
	}
	
	public static HashMap<String, String> getNotificationContentMap(String appLinkName, HttpServletRequest request) {
		HashMap<String, String> notificationContentMap = new HashMap<String, String>();
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			Customer_Portals portalObj = app.getCustomerPortalEntity();
			// Without a portal, the sender, reply-to and admin entries are left out, but the
			// subjects are still loaded.
			if(portalObj != null) {
				Long adminUserId = portalObj.getAdministrator();
				HashMap<String, String> adminDetails = getAdminDetails(adminUserId);
				notificationContentMap.put("adminEmail", adminDetails.get("email"));
				notificationContentMap.put("sender", (portalObj.getFromEmail() != null) ? portalObj.getFromEmail() : adminDetails.get("email"));
				notificationContentMap.put("replyto", (portalObj.getReplytoEmail() != null) ? portalObj.getReplytoEmail() : adminDetails.get("email"));
			}
			JSONObject json1 = getEmailTemplateJson(appLinkName, TEMPLATE_INVITATION, request);
			JSONObject json2 = getEmailTemplateJson(appLinkName, TEMPLATE_RESET_PASS, request);
			JSONObject json3 = getEmailTemplateJson(appLinkName, TEMPLATE_SEND_APPROVAL, request);
			JSONObject json4 = getEmailTemplateJson(appLinkName, TEMPLATE_UPDATE_EMAIL_NOTIFY, request);
			JSONObject json5 = getEmailTemplateJson(appLinkName, TEMPLATE_ACCOUNT_VERIFICATION, request);			
			JSONObject json6 = getEmailTemplateJson(appLinkName, TEMPLATE_MFA_CONFIGURED_SUCCESS, request);			
			JSONObject json7 = getEmailTemplateJson(appLinkName, TEMPLATE_MFA_DISABLED, request);			
			JSONObject json8 = getEmailTemplateJson(appLinkName, TEMPLATE_SA_NOTIFY_ON_PORTAL_USER_EMAIL_CHANGE, request);			
			JSONObject json9 = getEmailTemplateJson(appLinkName, TEMPLATE_CHANGEEMAIL_VERIFICATIONCODE, request);			
			// Each subject is read without a null check, so a template lacking "subject" ends the
			// loading here and leaves the later keys absent.
			notificationContentMap.put("invitationSubject", json1.get("subject").toString());
			notificationContentMap.put("forgotPasswordSubject", json2.get("subject").toString());
			notificationContentMap.put("sendApprovalStatusSubject", json3.get("subject").toString());
			notificationContentMap.put("updateEmailNotifySubject", json4.get("subject").toString());
			notificationContentMap.put("accountVerification", json5.get("subject").toString());
			notificationContentMap.put("mfaEnabled", json6.get("subject").toString());
			notificationContentMap.put("mfaDisabled", json7.get("subject").toString());
			notificationContentMap.put("saNotifyOnEmailChange", json8.get("subject").toString());
			notificationContentMap.put("verifyBeforeChangeEmail", json9.get("subject").toString());
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting notifications", e);
		}
		
		return notificationContentMap;
	}

	
	/**
	 * The IAM side keeps one MFA_MAIL template that switches on ztpl.activated. Saving either the
	 * enabled or the disabled text therefore rebuilds that combined template, reading the other
	 * half from the stored template of the opposite type.
	 */
	public static void updatePortalMFAStatusEmail(String appLinkName, int templateType, String subject, String message,String sharedBy,HttpServletRequest request) throws Exception {
		String validateMessage ="";
		try {
			DataObject dob = getCustomerPortalDobj(appLinkName, null);
			Row row = dob.getRow("Customer_Portals");
			if(row != null) {
				Long portalId = (Long) row.get("PORTAL_ID");
				Long adminUserId = (Long) row.get("ADMINISTRATOR");
				JSONObject contentJson = new JSONObject();
				HashMap<String, String> adminDetails = getAdminDetails(adminUserId);
			    String mfaActivateMessage = null, mfaDeActivateMessage = null, mfaIAMTemplateSubject = null;
				// Sender and reply-to default to the administrator's email when the portal has
				// none, and each is then resolved separately with its own flag.
				String fromEmail = (row.get("FROM_EMAIL") != null)?row.getString("FROM_EMAIL"):adminDetails.get("email");
				boolean isFromEmail = true;
				fromEmail = resolvePortalSenderMail(fromEmail, isFromEmail);
				String replyToEmail = (row.get("REPLYTO_EMAIL") != null) ? row.get("REPLYTO_EMAIL").toString() : adminDetails.get("email");
				isFromEmail = false;
				replyToEmail = resolvePortalSenderMail(replyToEmail, isFromEmail);
				// templateType is an int, so these comparisons unbox the Integer constants and
				// compare values. Any other type leaves the MFA message and subject variables
				// null.
				if(templateType == TEMPLATE_MFA_CONFIGURED_SUCCESS) { 			   
					JSONObject DeActivationJSON = getEmailTemplateJson(appLinkName, TEMPLATE_MFA_DISABLED, request);			
					mfaActivateMessage = message;
					mfaDeActivateMessage = DeActivationJSON.get("message").toString();		
					mfaIAMTemplateSubject = "<#if ztpl.activated>" + subject  + "<#else>" + DeActivationJSON.get("subject").toString() + "</#if>" ;
				}else if (templateType == TEMPLATE_MFA_DISABLED) {
					JSONObject activationJSON = getEmailTemplateJson(appLinkName, TEMPLATE_MFA_CONFIGURED_SUCCESS, request);			   				
					mfaActivateMessage = activationJSON.get("message").toString();							
					mfaDeActivateMessage = message;
					mfaIAMTemplateSubject = "<#if ztpl.activated>" +activationJSON.get("subject").toString() + "<#else>" + subject + "</#if>" ;																	
				  }								
				contentJson.put("sender", fromEmail);
				contentJson.put("replyto", replyToEmail);
				contentJson.put("subject", subject);
				contentJson.put("message",  message);
				// Validation runs before any database or IAM write, so rejected content changes
				// nothing.
				validateMessage = validateRichText(message,templateType);
				if(!validateMessage.equals("")) {
					LOGGER.log(Level.SEVERE,"updatePortalEmailNotifications :: " + validateMessage);
					throw new Exception(validateMessage);
				}
				SelectQuery templateQuery = new SelectQueryImpl(new Table("Customer_Portal_Templates"));
				templateQuery.addSelectColumn(new Column(null, "*"));
				Criteria criteria = new Criteria(new Column("Customer_Portal_Templates", "PORTAL_ID"), portalId, 0);
				criteria = criteria.and(new Criteria(new Column("Customer_Portal_Templates", "TEMPLATE_TYPE"), templateType, 0));
				templateQuery.addJoin(new Join("Customer_Portal_Templates", "Email_Templates", new String[] { "TEMPLATE_ID" },
						new String[] { "EMAIL_TEMPLATE_ID" }, 1));
				templateQuery.setCriteria(criteria);
				DataObject dobj = ZohoCreatorUtil.getPersistence().get(templateQuery);
				// When no template exists yet, an Email_Templates row and its
				// Customer_Portal_Templates link are created. The content file is saved afterwards
				// because it is keyed by the template id.
				if(dobj.isEmpty()) {
					Row templateRow = new Row("Email_Templates");
					if(templateType == TEMPLATE_MFA_CONFIGURED_SUCCESS) {
						templateRow.set("DISPLAY_NAME", "MFA Configured");
						templateRow.set("LINK_NAME", portalId + "-" + "MFA_Configured");
					}else if (templateType == TEMPLATE_MFA_DISABLED) {
						templateRow.set("DISPLAY_NAME", "MFA Deleted");
						templateRow.set("LINK_NAME", portalId + "-" + "MFA_Deleted");
					}
					dobj.addRow(templateRow);
					Row newRow = new Row("Customer_Portal_Templates");
					newRow.set("PORTAL_ID", portalId);
					newRow.set("TEMPLATE_TYPE", templateType);
					newRow.set("TEMPLATE_ID", templateRow.get("EMAIL_TEMPLATE_ID"));
					dobj.addRow(newRow);
					ZohoCreatorUtil.getPersistence().update(dobj);
					// The template id is read only after the first update, then EMAIL_CONTENT is
					// set to the new file id and saved by a second update.
					Long templateId = (Long) templateRow.get("EMAIL_TEMPLATE_ID");
					Long portalTemplateFileId = TemplatesUtil.getInstance().addPageContents(contentJson.toString(), sharedBy, sharedBy, templateId.toString());		
					templateRow.set("EMAIL_CONTENT",portalTemplateFileId);
					dobj.updateRow(templateRow);
					ZohoCreatorUtil.getPersistence().update(dobj);
				} else {
					Row templateRow = dobj.getRow("Email_Templates");
					// An existing template keeps its content file, which is overwritten in place.
					TemplatesUtil.getInstance().updatePageContents(contentJson.toString(), sharedBy, sharedBy, (Long)templateRow.get("EMAIL_CONTENT"));
				}
				
				Long clientZAID = (Long) row.get("IAM_PORTAL_ID");
				// Resolves to <context home>/classes/template/portal, where
				// client_mfa_status_mail.tpl is looked up.
				StringBuilder filePath = new StringBuilder(ConfigUtil.getContextHome()).append(File.separator).append("classes").append(File.separator)
						.append("template").append(File.separator).append("portal");
				Map<String,Object> valuesMap = new HashMap<>();
				// FreeMarker directives are passed in as plain values, so they appear literally in
				// the generated message and are evaluated later against ztpl when the IAM mail is
				// sent.
				valuesMap.put("activateIfCheck","<#if ztpl.activated>");
			    valuesMap.put("activateElseCheck","<#else>");
			    valuesMap.put("activateEndIfCheck","</#if>");
			    valuesMap.put("mfaType", "${ztpl.MFA_TYPE}");
			    valuesMap.put("mfaActivateMessage",mfaActivateMessage);
			    valuesMap.put("mfaDeActivateMessage",mfaDeActivateMessage);
				// The stored local content keeps the raw message; only the copy sent to IAM gets
				// the combined FreeMarker body and the conditional subject.
				contentJson.put("message", ContentGenerationUtil.processFreeMarkerTemplate(filePath.toString(),"client_mfa_status_mail.tpl",valuesMap));
				contentJson.put("subject", mfaIAMTemplateSubject);
				CreatorIAMUtil.addEmailTemplate(clientZAID, AccountsConstants.ClientPortalTemplate.MFA_MAIL, contentJson);
				// The portal's admin.emailid follows the resolved sender address.
				IAMIntegrator.getInstance().getClientPortal(clientZAID, AppCreatorUtil.getZohoSpaceId()).addClientPortalConfiguration(
							"admin.emailid", fromEmail);
			}
		} catch (Exception e) {
			// Only validation failures reach the caller, and they are rethrown with the message
			// alone. Every other failure is logged and swallowed, even if some writes have already
			// happened.
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
			if(!validateMessage.equals("")) {
				LOGGER.log(Level.SEVERE,"updatePortalEmailNotifications :: " + validateMessage);
				throw new Exception(e.getMessage());
			}
		}
	}
	
	
}
