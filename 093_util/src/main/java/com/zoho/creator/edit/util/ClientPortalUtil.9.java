package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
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
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsProto;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.resource.ResourceException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientPortalUtil {

	private static final Logger LOGGER = Logger.getLogger(ClientPortalUtil.class.getName());
	public static final Integer PERMISSIONS_SENDAPPROVALSTATUS = 4;
	public static final Integer TEMPLATE_SEND_APPROVAL = 3;
	public static final Integer TEMPLATE_SIGNUP_NOTIF_PUBLIC = 4;
	public static final Integer TEMPLATE_SIGNUP_NOTIF_RESTRICTED = 5;
	
	/**
	 * The domain suffix is read once, when the class loads.
	 */
	public static final String UNIQ_SUBDOMAIN_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("portaldomainpattern");

	public static void updateRebrandKeys(Long clientAccountId,String serverName, String administrator, String appLinkName) throws JSONException {
		// The first DNS label becomes the subdomain. For example "shop.portal.test" gives "shop".
		String subdomain = serverName.split("\\.")[0];
		// On the unique-subdomain pattern the host alone is the portal URL. Otherwise the path
		// "/portal/<appLinkName>" is appended.
		String portalUrl = serverName.endsWith(UNIQ_SUBDOMAIN_PORTAL_DOMAIN) ? serverName : serverName + "/portal/" + appLinkName;
		if(LiveUtil.IS_DEVELOPMENT_SETUP) {
			// In development setup, port 9000 goes between the host and the path.
			portalUrl = serverName.endsWith(UNIQ_SUBDOMAIN_PORTAL_DOMAIN) ? serverName + ":9000" : serverName + ":9000" + "/portal/" + appLinkName;
		}
		JSONObject rebrandValues = new JSONObject();
		rebrandValues.put("ORGANIZATION_NAME", subdomain);
		rebrandValues.put("ADMINISTRATOR", administrator);
		rebrandValues.put("SUBDOMAIN_NAME", subdomain);
		rebrandValues.put("LINK_NAME", appLinkName);
		rebrandValues.put("DISPLAY_NAME", subdomain);
		// The development setup off premise is the only case where DOMAIN_NAME carries port 9000.
		// PORTAL_URL is the same in every branch.
		if(LiveUtil.IS_DEVELOPMENT_SETUP) {			
			if(!ZohoCreatorUtil.IS_ONPREMISE) {				
				rebrandValues.put("PORTAL_URL","https://"+portalUrl);
				rebrandValues.put("DOMAIN_NAME","https://"+serverName+":9000");
			}
			else {
				rebrandValues.put("PORTAL_URL","https://"+portalUrl);
				rebrandValues.put("DOMAIN_NAME","https://"+serverName);
			}
		}
		else{
			rebrandValues.put("PORTAL_URL","https://"+portalUrl);
			rebrandValues.put("DOMAIN_NAME","https://"+serverName);
		}
		CreatorIAMUtil.updateRebrandKeys(clientAccountId.toString(),rebrandValues);
	}

	public static Map<String,Object> getFieldValueMap(Long clientZAID, String domainName,String appLinkName,String administrator,String emailId,String userName) throws ResourceException {
		try {
			String serverName = CreatorIAMUtil.getRebrandValue(clientZAID.toString(), "DOMAIN_NAME");
			String portalUrl =  CreatorIAMUtil.getRebrandValue(clientZAID.toString(), "PORTAL_URL");
			String serviceUrl = portalUrl;
			// ${Portal.LINK_NAME} and ${ztpl.DIGEST} are left as placeholders here. Only the email
			// id is URL-encoded.
			String invitationUrl = serverName + "/" + AppCreatorUtil.getZohoSpaceId() +  "/portal/${Portal.LINK_NAME}/confirmPassword?emailid="+URLEncoder.encode(emailId, "UTF-8")+"&serviceurl="+serviceUrl+"&digest=${ztpl.DIGEST}";
			Map<String,Object> valuesMap = new HashMap<>();
			valuesMap.put("Portal.ORGANIZATION_NAME", domainName);
			valuesMap.put("Portal.ADMINISTRATOR", administrator);
			valuesMap.put("Portal.SUBDOMAIN_NAME", domainName);
			valuesMap.put("Portal.DOMAIN_NAME", serverName);
			valuesMap.put("Portal.LINK_NAME", appLinkName);
			valuesMap.put("Portal.DISPLAY_NAME", domainName);
			valuesMap.put("Link.PORTAL_URL", portalUrl);
			valuesMap.put("Link.ACCEPT_PORTAL_INVITATION", invitationUrl);
			valuesMap.put("User.EMAIL_ID", emailId);
			valuesMap.put("User.FULL_NAME", userName);
			return valuesMap;
		} catch (Exception ex) {
			LOGGER.log(Level.INFO, "Exception while getting field value map", ex);
			return new HashMap<>();
		} 
	}

	public static List<String> getLinkFields(){
		List<String> linkFields = new ArrayList<String>();
		linkFields.add("Link.PORTAL_URL");
		linkFields.add("Link.ACCEPT_PORTAL_INVITATION");
		linkFields.add("Link.RESET_PASSWORD_URL");
		linkFields.add("Link.PORTAL_BUILDER_URL");
		return linkFields;
	}

	// Turns "${Link.X::text}" into an HTML anchor whose href is "${Link.X}" and whose text is "text".
	public static String replaceLinkFieldValues(String message) {
		for(String linkField : getLinkFields()) {
			String linkFieldStr = "${"+linkField+"::";
			String linkFieldSyn = "${"+linkField+"}";
			int startIndex = message.indexOf(linkFieldStr);
			while(startIndex != -1) {
				// This index is relative to startIndex and points at the first "}" after the
				// marker. Add startIndex back before using it on the whole message.
				int endIndex = message.substring(startIndex).indexOf("}");
				String hyperLinkText = message.substring(startIndex + linkFieldStr.length(),startIndex + endIndex);
				// The output holds "${Link.X}", not "${Link.X::", so the loop can't match it
				// again. For example "${Link.PORTAL_URL::Open}" becomes an anchor with href
				// "${Link.PORTAL_URL}" and text "Open".
				message = message.replace(linkFieldStr+hyperLinkText+"}", "<a target=\"_blank\" href=\""+ linkFieldSyn + "\">" + hyperLinkText +"</a>");
				startIndex = message.indexOf(linkFieldStr);
			}
		}
		return message;
	}

	public static void sendApprovalEmail(String applinkName, String[] userIdArr, HttpServletRequest request) {
		try {
			String[] emails = new String[userIdArr.length];
			for (int k = 0; k < userIdArr.length; k++) {
				SelectQuery qry = new SelectQueryImpl(new Table("MyUsers"));
				qry.addSelectColumn(new Column(null, "*"));
				qry.setCriteria(new Criteria(new Column("MyUsers", "USER_ID"), userIdArr[k], 0));
				DataObject myuserobj = ZohoCreatorUtil.getPersistence().get(qry);
				Row userrow = myuserobj.getRow("MyUsers");
				emails[k] = userrow.get("EMAIL_ID").toString();
			}
			DataObject dob = getCustomerPortalDobj(applinkName, null);
			Row row = dob.getRow("Customer_Portals");
			Long clientZAID =  (Long) row.get("IAM_PORTAL_ID");
			String acpSecret = (String) row.get("ACPSECRET");
			Long adminUserId = (Long) row.get("ADMINISTRATOR");
			String administrator = AppCreatorAuthUtil.getUserName(adminUserId);
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCAccount account = mmbi.getAccount();
			// The DOMAIN column on the portal row takes precedence over the account's client
			// subdomain.
			String subDomain = row.get("DOMAIN") != null ? getSubDomainFromServerName(row.get("DOMAIN").toString()) : account.getClientSubDomain();
			AccountsProto.Account.User[] clientUsers = CreatorIAMUtil.getClientUsers(clientZAID.toString(), acpSecret, emails);
			JSONObject mailParams = getEmailTemplateJson(applinkName, TEMPLATE_SEND_APPROVAL,  request);
			String sender = String.valueOf(mailParams.get("sender"));
			String replyto = String.valueOf(mailParams.get("replyto"));
			String subject = String.valueOf(mailParams.get("subject"));
			String message = String.valueOf(mailParams.get("message"));
			for(AccountsProto.Account.User clientUser :clientUsers) {
				// Only the first email of each client user is addressed.
				String emailId = clientUser.getUserEmail(0).getEmailId();
				String userName = clientUser.getDisplayName();
				Map<String, Object> valuesMap = getFieldValueMap(clientZAID, subDomain, applinkName, administrator, emailId,userName);				
				// The message is rebuilt from the template for each user, so one user's values
				// never carry into the next user's mail.
				message = replaceLinkFieldValues(String.valueOf(mailParams.get("message")));
				subject = ContentGenerationUtil.getInstance().getValueString(valuesMap, String.valueOf(mailParams.get("subject")));
				message = ContentGenerationUtil.getInstance().getValueString(valuesMap, message);
				SendMailUtil.sendUserNotificationMails(sender, emailId, subject, message, null, replyto, "HTML", "Notification", SecurityUtil.getCurrentRequest(), userName, IAMUtil.getCurrentTicket(), false);
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception", ex);
		}
	}	

	public static void notifySignUp(String subDomain, String appLinkName, boolean needApproval, Long signupNotifRecipient, Long clientZAID, String clientName,HttpServletRequest request, String sharedBy) throws Exception{
		ZCApplication app = null;
		String recipientName = "";
		String recipientEmail = "";
		// With sharedBy set, the application and recipient come from that owner's bean. Otherwise
		// they come from the current account.
		if(sharedBy!=null) {			
			ZohoCreatorBean zBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
			app = zBean.getApplication(appLinkName);	
			recipientName = zBean.getUserName(signupNotifRecipient);
			recipientEmail = zBean.getEmailId(signupNotifRecipient);
		}else {
			app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			MetaManagerBeanImpl.getInstance().getAccount();
			recipientName = ZCAccountUsers.getInstance().getUserName(signupNotifRecipient);
			recipientEmail = ZCAccountUsers.getInstance().getEmailId(signupNotifRecipient);
		}
		// Portals that need approval get the restricted sign-up template. All others get the
		// public one.
		JSONObject mailParams = needApproval ? getDefaultEmailTemplateJson(TEMPLATE_SIGNUP_NOTIF_RESTRICTED, request):getDefaultEmailTemplateJson(TEMPLATE_SIGNUP_NOTIF_PUBLIC, request);
		String subject = String.valueOf(mailParams.get("subject"));
		String message = String.valueOf(mailParams.get("message"));
		String sender = DataModelConstants.MAILAPIEMAIL_KEY;
		String replyto = DataModelConstants.MAILAPIEMAIL_KEY;
		String portalSettingsUrl = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/appbuilder/" + request.getAttribute("sharedByDisp") + "/" + appLinkName + "/customerportal/edit";
		// Later checks override earlier ones: C6 accounts win over permission-model apps, which
		// win over the default portal edit URL.
		if(app.isPermissionModelApp()) {
			portalSettingsUrl = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/appbuilder/" + request.getAttribute("sharedByDisp") + "/" + appLinkName + "/settings/edit#portal";
		}
		if(SpaceUtil.isC6Account()) {
			portalSettingsUrl = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/userhome/"+ request.getAttribute("sharedByDisp") + "/admindashboard#/portal/"+app.getApplicationId();
		}
		
		Map<String, Object> valuesMap = new HashMap<>();
		valuesMap.put("Portal.SUBDOMAIN_NAME", subDomain);
		valuesMap.put("Link.PORTAL_BUILDER_URL", portalSettingsUrl);
		valuesMap.put("Portal.NOTIF_SIGNUP_TO", recipientName);
		valuesMap.put("User.FULL_NAME", clientName);
		// Link expansion must run before substitution, because the anchor it emits holds a
		// "${Link.X}" placeholder that the next step fills in.
		message = replaceLinkFieldValues(message);
		subject = ContentGenerationUtil.getInstance().getValueString(valuesMap, subject);
		message = ContentGenerationUtil.getInstance().getValueString(valuesMap, message);
		SendMailUtil.sendUserNotificationMails(sender, recipientEmail, subject, message, null, replyto, "HTML", "Notification", SecurityUtil.getCurrentRequest(), clientName, IAMUtil.getCurrentTicket(), false);
	}

	public static void processAndSendPortalEmail(String domainName, String appLinkName, String administrator, Long clientZAID, AccountsProto.Account.User[] clientUsers, int templateType,HttpServletRequest request) throws Exception {
		processAndSendEmail(domainName, appLinkName, administrator, clientZAID, clientUsers, templateType, request);
	}

	private static void processAndSendEmail(String domainName, String appLinkName, String administrator, Long clientZAID, AccountsProto.Account.User[] clientUsers, int templateType,HttpServletRequest request) throws Exception {
		try {
			JSONObject mailParams = getEmailTemplateJson(appLinkName, templateType,request);
			String subject;
			String message;
			// Link expansion is done once, outside the loop, and every user gets the same expanded
			// template.
			String templatemessage = replaceLinkFieldValues(mailParams.get("message").toString());
			for(AccountsProto.Account.User clientUser :clientUsers) {
				String emailId = clientUser.getUserEmail(0).getEmailId();
				String zuid = clientUser.getZuid();
				String userName = clientUser.getDisplayName();
				Map<String, Object> valuesMap = getFieldValueMap(clientZAID, domainName, appLinkName, administrator, emailId,userName);
				subject = ContentGenerationUtil.getInstance().getValueString(valuesMap, mailParams.get("subject").toString());
				message = ContentGenerationUtil.getInstance().getValueString(valuesMap, templatemessage);
				// mailParams is overwritten for each user and passed to sendEmail, so it holds
				// only the current user's text.
				mailParams.put("subject", subject);
				mailParams.put("message", message);
				CreatorIAMUtil.sendEmail(clientZAID.toString(), zuid, emailId, mailParams,templateType);
			}
		} catch (Exception ex) {
			LOGGER.log(Level.INFO, "Exception while processing and sending Portal User Invitation",ex);
			// The error is logged and then rethrown, so callers still see the failure.
			throw ex;
		}
	}

	public static String[] getValidEmails(String appLinkName, String[] emails) throws DataAccessException, ResourceException {
		DataObject dob = getCustomerPortalDobj(appLinkName, null);
		Row row = dob.getRow("Customer_Portals");
		// Without a portal row, the input emails are returned unchanged.
		if (row != null) {
			Long clientZAID = (Long) row.get("IAM_PORTAL_ID");
			String acpSecret = (String) row.get("ACPSECRET");
			emails = CreatorIAMUtil.getValidEmails(clientZAID.toString(), acpSecret, emails);
			
		}
		return emails;
	}

	public static List<String> importPortalUsers(UploadedFileItem uploadedFileItem, String appLinkName) throws Exception {
		String fileName = uploadedFileItem.getFileName();
		String fileContentType = uploadedFileItem.getDetectedContentType();
		// With no dot, the whole file name is taken as the extension. The comparison is
		// case-sensitive, so "CSV" matches neither branch.
		String fileExtn = fileName.substring(fileName.lastIndexOf(".") + 1);
		List<String> emailList = new ArrayList<String>();
		// Spreadsheets are recognised by detected content type, and csv and tsv only by extension.
		// Any other file yields an empty list.
		if (fileContentType.equals("application/msoffice") || fileContentType.equals("application/zip")
				|| fileContentType.equals("application/ooxml") || fileContentType.equals("application/x-ooxml") || fileContentType.equals("application/x-msoffice")) {
			emailList = ShareUtil.importFileFromXls(uploadedFileItem.getUploadedFile(),
					uploadedFileItem.getFieldName());
		} else if (fileExtn.equals("csv")) {
			emailList = ShareUtil.importFileFromCsv(uploadedFileItem.getUploadedFile(), uploadedFileItem.getFieldName());
		} else if (fileExtn.equals("tsv")) {
			emailList = ShareUtil.importFileFromTsv(uploadedFileItem.getUploadedFile(), uploadedFileItem.getFieldName());
		}
		String[] emails = emailList.toArray(new String[emailList.size()]);
		List<String> emailsToAdded = new ArrayList<String>();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		Customer_Portals portalObj = app.getCustomerPortalEntity();
		// With no portal, nothing is returned. Otherwise the result is the existing portal users
		// followed by the valid emails, and duplicates are not removed here.
		if (portalObj != null) {
			Long clientZAID = portalObj.getIamPortalId();
			String acpSecret = portalObj.getAcpsecret();
			emailsToAdded = existingPortalUsers(clientZAID, acpSecret, emails);
			emails = getValidEmails(appLinkName, emails);
			for (String email : emails) {
				emailsToAdded.add(email);
			}
		}
		return emailsToAdded;
	}	

	public static boolean approvePortalUsers(String appLinkName, String[] userIds) throws Exception {
		try {
		Customer_Portals portalObj = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getCustomerPortalEntity() ; 
		// A missing portal is reported as false, not as an exception.
		if(portalObj == null)
			return false;
		UpdateQuery query = new UpdateQueryImpl("MyUsers");
		query.setCriteria(new Criteria(new Column("MyUsers", "USER_ID"), userIds, 8));
		query.setUpdateColumn("STATUS", "Active");
		// Users are marked Active before any mail is sent, so a mail failure leaves them approved.
		ZohoCreatorUtil.getPersistence().update(query);
		String permissions = portalObj.getPermissions() ;
		// Permissions is a hex string, and bit 4 decides whether approved users are mailed. For
		// example "5" gives 5 & 4 = 4, so mail is sent, while "3" gives 0, so it is not. A non-hex
		// value throws and is reported by the catch below.
		Boolean sendApproval = (Integer.parseInt(permissions, 16) & PERMISSIONS_SENDAPPROVALSTATUS) == PERMISSIONS_SENDAPPROVALSTATUS ;
		if(sendApproval) {
			sendApprovalEmail(appLinkName,userIds,SecurityUtil.getCurrentRequest());
		}
		return true ; 
		}catch(Exception e) {
			throw new Exception("Error while approving users");
		}
	} 
 }
