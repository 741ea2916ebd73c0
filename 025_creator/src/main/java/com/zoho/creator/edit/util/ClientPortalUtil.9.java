package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.integrator.iam.constants.AccountsEnum;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

/**
 * Helpers that store, validate, reset and sync client portal email templates, start the portal
 * trial, and look up portal pages.
 */
public class ClientPortalUtil {
	
	private static final Logger LOGGER = Logger.getLogger(ClientPortalUtil.class.getName());
	/**
	 * Template type codes written to Customer_Portal_Templates.TEMPLATE_TYPE. They are Integer,
	 * but comparisons with the int templateType parameters unbox them, so == compares values.
	 */
	public static final Integer TEMPLATE_INVITATION = 1;
	public static final Integer TEMPLATE_UPDATE_EMAIL_NOTIFY = 12;
	public static final Integer TEMPLATE_ACCOUNT_VERIFICATION = 11;
	public static final Integer TEMPLATE_RESET_PASS = 9;
	public static final Integer TEMPLATE_MFA_CONFIGURED_SUCCESS = 13;
	public static final Integer TEMPLATE_MFA_DISABLED = 14;
	
	/**
	 * Only a validation failure reaches the caller. Query, file storage and IAM errors are logged
	 * and swallowed, so the method returns normally. If the app has no Customer_Portals row,
	 * nothing is written.
	 */
	public static void updatePortalEmailNotifications(String appLinkName, int templateType, String subject, String message, String sharedBy) throws Exception {
		String validateMessage = "";
		try {
			DataObject dob = getCustomerPortalDobj(appLinkName, null);
			Row row = dob.getRow("Customer_Portals");
			if ( row != null ) {
				Long portalId = (Long) row.get("PORTAL_ID");
				Long adminUserId = (Long) row.get("ADMINISTRATOR");
				JSONObject contentJson = new JSONObject();
				HashMap<String, String> adminDetails = getAdminDetails(adminUserId);
				// A null FROM_EMAIL or REPLYTO_EMAIL column falls back to the administrator's
				// email. The flag tells resolvePortalSenderMail which of the two addresses it is
				// resolving.
				String fromEmail = row.get("FROM_EMAIL") != null ? row.getString("FROM_EMAIL") : adminDetails.get("email");
				boolean isFromEmail = true;
				fromEmail = resolvePortalSenderMail(fromEmail, isFromEmail);
				String replyToEmail = row.get("REPLYTO_EMAIL") != null ? row.get("REPLYTO_EMAIL").toString() : adminDetails.get("email");
				isFromEmail = false;
				replyToEmail = resolvePortalSenderMail(replyToEmail, isFromEmail);
				contentJson.put("sender", fromEmail);
				contentJson.put("replyto", replyToEmail);
				contentJson.put("subject", subject);
				contentJson.put("message", message);
				// Validation runs before any database write, so a rejected message never creates
				// or changes a stored template.
				validateMessage = validateRichText(message ,templateType);
				if(!validateMessage.equals("")) {
					LOGGER.log(Level.SEVERE, "updatePortalEmailNotifications :: " + validateMessage);
					throw new Exception(validateMessage);
				}
				SelectQuery templateQuery = new SelectQueryImpl(new Table("Customer_Portal_Templates"));
				templateQuery.addSelectColumn(new Column(null,"*"));
				Criteria criteria = new Criteria(new Column("Customer_Portal_Templates","PORTAL_ID"), portalId, 0);
				criteria = criteria.and(new Criteria(new Column("Customer_Portal_Templates","TEMPLATE_TYPE"), templateType, 0));
				templateQuery.addJoin(new Join("Customer_Portal_Templates","Email_Templates", new String[]{"TEMPLATE_ID"},new String[]{"EMAIL_TEMPLATE_ID"},1));
				templateQuery.setCriteria(criteria);
				DataObject dobj = ZohoCreatorUtil.getPersistence().get(templateQuery);
				// The first save for this portal and type creates the Email_Templates row and its
				// link row. Later saves only overwrite the stored content file.
				if ( dobj.isEmpty() ) {
					Row templateRow = new Row("Email_Templates");
					if(templateType == TEMPLATE_INVITATION) {
						templateRow.set("DISPLAY_NAME", "Invitation");
						templateRow.set("LINK_NAME", portalId+"-Invitation");
					}
					else if(templateType == TEMPLATE_RESET_PASS) {	
						templateRow.set("DISPLAY_NAME", "Reset Password");
						templateRow.set("LINK_NAME", portalId+"-Reset_Password");
					}
					else if(templateType == TEMPLATE_UPDATE_EMAIL_NOTIFY) {	
						templateRow.set("DISPLAY_NAME", "Change Email Notify");
						templateRow.set("LINK_NAME", portalId+"-Change_Email_Notify");
					}
					else if(templateType == TEMPLATE_ACCOUNT_VERIFICATION){
						templateRow.set("DISPLAY_NAME", "Account Verification");
						templateRow.set("LINK_NAME", portalId+"-Account_Verification");
					}
					else{
						templateRow.set("DISPLAY_NAME", "Send Approval");
						templateRow.set("LINK_NAME", portalId+"-Send_Approval");
					}
					
					dobj.addRow(templateRow);
					Row newRow = new Row("Customer_Portal_Templates");
					newRow.set("PORTAL_ID", portalId);
					newRow.set("TEMPLATE_TYPE", templateType);
					newRow.set("TEMPLATE_ID", templateRow.get("EMAIL_TEMPLATE_ID"));
					dobj.addRow(newRow);
					ZohoCreatorUtil.getPersistence().update(dobj);
					// The content file is created after the first update because it is keyed by
					// the template id. A second update then stores the file id in EMAIL_CONTENT.
					Long templateId = (Long)templateRow.get("EMAIL_TEMPLATE_ID");
					Long portalTemplateFileId = TemplatesUtil.getInstance().addPageContents(contentJson.toString(), sharedBy, sharedBy, templateId.toString());
					templateRow.set("EMAIL_CONTENT", portalTemplateFileId);
					dobj.updateRow(templateRow);
					ZohoCreatorUtil.getPersistence().update(dobj);
				}
				else {
					Row templateRow = dobj.getRow("Email_Templates");
					TemplatesUtil.getInstance().updatePageContents(contentJson.toString(), sharedBy, sharedBy, (Long)templateRow.get("EMAIL_CONTENT"));
				}
				// The stored file above keeps the portal's own placeholder names. Only the copy
				// sent to IAM is rewritten, and only for reset password and account verification.
				if ( templateType == TEMPLATE_RESET_PASS ) {
					Long clientZAID = (Long) row.get("IAM_PORTAL_ID");
					// The specific mappings must run before the generic prefix rewrites. Otherwise
					// "{Portal.APP_NAME}" would become "{rebrand.APP_NAME}" instead of
					// "{ztpl.sub.ACCOUNT_NAME}". The "$" is not part of the pattern, so
					// "${User.X}" becomes "${ztpl.X}".
					subject = subject.replaceAll("\\{User.FULL_NAME}", "\\{ztpl.DISPLAY_NAME}");
					subject = subject.replaceAll("\\{Portal.APP_NAME}", "\\{ztpl.sub.ACCOUNT_NAME}");
					subject = subject.replaceAll("\\{Portal.", "\\{rebrand.");
					subject = subject.replaceAll("\\{Link.", "\\{rebrand.");
					subject = subject.replaceAll("\\{User.", "\\{ztpl.");
					subject = subject.replaceAll("\\{OTP.", "\\{ztpl.");
					// This URL already uses the rebrand/ztpl names, so the rewrites that follow
					// leave it unchanged.
					String resetPasswordUrl = "${rebrand.PORTAL_URL}/reset?digest=${ztpl.DIGEST}";
					StringBuilder messageBuilder = replaceLinkFieldValues(new StringBuilder(message));
					HashMap<String,Object> valueMap = new HashMap<String, Object>();
					valueMap.put("Link.RESET_PASSWORD_URL", resetPasswordUrl);
					message = getValueStr(valueMap,messageBuilder);
					message = message.replaceAll("\\{User.FULL_NAME}", "\\{ztpl.DISPLAY_NAME}");
					message = message.replaceAll("\\{Portal.APP_NAME}", "\\{ztpl.sub.ACCOUNT_NAME}");
					message = message.replaceAll("\\{Portal.", "\\{rebrand.");
					message = message.replaceAll("\\{Link.", "\\{rebrand.");
					message = message.replaceAll("\\{User.", "\\{ztpl.");
					message = message.replaceAll("\\{OTP.", "\\{ztpl.");
					contentJson.put("subject", subject);
					contentJson.put("message", message);
					CreatorIAMUtil.addEmailTemplate(clientZAID, AccountsConstants.ClientPortalTemplate.RESET_PASSWORD_MAIL, contentJson);
					// IAM's admin sender address is set to the resolved from-address on every save
					// of these two types.
					IAMIntegrator.getInstance().getClientPortal(clientZAID, AppCreatorUtil.getZohoSpaceId()).addClientPortalConfiguration("admin.emailid", fromEmail);
				}
				else if(templateType == TEMPLATE_ACCOUNT_VERIFICATION) {
					Long clientZAID = (Long) row.get("IAM_PORTAL_ID");
					subject = subject.replaceAll("\\{User.FULL_NAME}", "\\{ztpl.DISPLAY_NAME}");
					subject = subject.replaceAll("\\{Portal.APP_NAME}", "\\{ztpl.sub.ACCOUNT_NAME}");
					subject = subject.replaceAll("\\{Portal.", "\\{rebrand.");
					subject = subject.replaceAll("\\{Link.", "\\{rebrand.");
					subject = subject.replaceAll("\\{User.", "\\{ztpl.");
					subject = subject.replaceAll("\\{OTP.", "\\{ztpl.");
					StringBuilder messageBuilder = replaceLinkFieldValues(new StringBuilder(message));
					HashMap<String,Object> valueMap = new HashMap<String, Object>();
					message = getValueStr(valueMap,messageBuilder);
					message = message.replaceAll("\\{User.FULL_NAME}", "\\{ztpl.DISPLAY_NAME}");
					message = message.replaceAll("\\{Portal.APP_NAME}", "\\{ztpl.sub.ACCOUNT_NAME}");
					message = message.replaceAll("\\{Portal.", "\\{rebrand.");
					message = message.replaceAll("\\{Link.", "\\{rebrand.");
					message = message.replaceAll("\\{User.", "\\{ztpl.");
					message = message.replaceAll("\\{OTP.", "\\{ztpl.");
					contentJson.put("subject", subject);
					contentJson.put("message", message);
					CreatorIAMUtil.addEmailTemplate(clientZAID, AccountsConstants.ClientPortalTemplate.EMAIL_VERIFY_OTP_MAIL, contentJson);
					IAMIntegrator.getInstance().getClientPortal(clientZAID, AppCreatorUtil.getZohoSpaceId()).addClientPortalConfiguration("admin.emailid", fromEmail);
				}
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			if(!validateMessage.equals("")) {
				LOGGER.log(Level.SEVERE, "updatePortalEmailNotifications :: " + validateMessage);
				throw new Exception(e.getMessage());
			}
		}
	}
	
	/**
	 * Returns "" when valid, otherwise an error text. Scanning stops at the first unknown merge
	 * field, and that error takes precedence over a missing mandatory one. A null content throws
	 * NullPointerException from the matcher.
	 */
	public static String validateRichText(String emailMessageContent,int templateType) throws Exception {
		String message = "";
		// Starts true for every type except 1, 9 and 12, so only those types are checked for a
		// required merge field.
		boolean isMandatoryPlaceHolderPresent = templateType != TEMPLATE_INVITATION && templateType != TEMPLATE_RESET_PASS && templateType != TEMPLATE_UPDATE_EMAIL_NOTIFY;
		List<String> validPlaceHolders = Stream.of(AccountsEnum.EmailTemplatePlaceHolders.values())
				.map(AccountsEnum.EmailTemplatePlaceHolders::getTemplateMergeField)
				.collect(Collectors.toList());
		// Captures the text between "${" and the first "}". Text written as "{...}" without "$" is
		// not checked.
		Pattern placeholderRegex = Pattern.compile("\\$\\{([^}]*)}");
		Matcher matcher = placeholderRegex.matcher(emailMessageContent);
		while (matcher.find()) {
			String placeholderContent = matcher.group(1);
			// Anything after "::" is ignored, for example "${A::B}" is checked as "A".
			String basePlaceholder = placeholderContent.split("::")[0];
			if (!validPlaceHolders.contains(basePlaceholder)) {
				message = "Invalid Merge Fields Found";
				break;
			}
			if(!isMandatoryPlaceHolderPresent) {
					if (templateType == TEMPLATE_INVITATION && basePlaceholder.equals(AccountsEnum.EmailTemplatePlaceHolders.ACCEPT_PORTAL_INVITATION.getTemplateMergeField())) {
						isMandatoryPlaceHolderPresent = true;
					}
					else if(templateType == TEMPLATE_RESET_PASS && (basePlaceholder.equals(AccountsEnum.EmailTemplatePlaceHolders.RESET_PASSWORD_URL.getTemplateMergeField()) || basePlaceholder.equals(AccountsEnum.EmailTemplatePlaceHolders.VERIFICATION_CODE.getTemplateMergeField()))) {
						isMandatoryPlaceHolderPresent = true;
					}
					else if(templateType == TEMPLATE_UPDATE_EMAIL_NOTIFY && basePlaceholder.equals(AccountsEnum.EmailTemplatePlaceHolders.CHANGE_EMAIL_CONFIRM.getTemplateMergeField())) {
						isMandatoryPlaceHolderPresent = true;
					}
					else if(templateType == TEMPLATE_ACCOUNT_VERIFICATION && basePlaceholder.equals(AccountsEnum.EmailTemplatePlaceHolders.VERIFICATION_CODE.getTemplateMergeField())) {
						isMandatoryPlaceHolderPresent = true;
					}
			}
		}
		if (message.equals("") && !isMandatoryPlaceHolderPresent) {
			if(templateType == TEMPLATE_INVITATION) {
				message = AccountsEnum.EmailTemplatePlaceHolders.ACCEPT_PORTAL_INVITATION +" Merge Field is mandatory";
			}
			else if(templateType == TEMPLATE_RESET_PASS) {
				message = "Either " + AccountsEnum.EmailTemplatePlaceHolders.RESET_PASSWORD_URL + " or "+  AccountsEnum.EmailTemplatePlaceHolders.VERIFICATION_CODE + " Merge Field is mandatory";
			}
		}
		return message;
	}
	
	/**
	 * Returns false only when an exception reaches this method. Errors that
	 * updatePortalEmailNotifications swallows still yield true.
	 */
	public static boolean resetPortalEmailNotifications(String appLinkName, int templateType, HttpServletRequest request) {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appLinkName);
			if(templateType == TEMPLATE_MFA_CONFIGURED_SUCCESS) {
				JSONObject activateTemplateJSON = getDefaultEmailTemplateJson(templateType, request);
				updatePortalMFAStatusEmail(appLinkName, templateType, activateTemplateJSON.get("subject").toString(), activateTemplateJSON.get("message").toString(), AppCreatorUtil.getZohoSpaceId().toString(),request);
			}
			else if (templateType == TEMPLATE_MFA_DISABLED) {
				JSONObject deactivateTemplateJSON = getDefaultEmailTemplateJson(templateType, request);
				updatePortalMFAStatusEmail(appLinkName, templateType, deactivateTemplateJSON.get("subject").toString(), deactivateTemplateJSON.get("message").toString(), AppCreatorUtil.getZohoSpaceId().toString(),request);
			}
			else if(templateType == TEMPLATE_RESET_PASS || templateType == TEMPLATE_ACCOUNT_VERIFICATION) {
				JSONObject templateJSON = getDefaultEmailTemplateJson(templateType, request);
				updatePortalEmailNotifications(appLinkName, templateType, templateJSON.get("subject").toString(), templateJSON.get("message").toString(), AppCreatorUtil.getZohoSpaceId().toString());
			}
			else { 
				Long portalId = app.getCustomerPortalEntity().getPortalId();
				SelectQuery templateQuery = new SelectQueryImpl(new Table("Customer_Portal_Templates"));
				templateQuery.addJoin(new Join("Customer_Portal_Templates","Email_Templates", new String[]{"TEMPLATE_ID"},new String[]{"EMAIL_TEMPLATE_ID"},1));
				templateQuery.addSelectColumn(new Column("Customer_Portal_Templates","PORTAL_ID"));
				templateQuery.addSelectColumn(new Column("Customer_Portal_Templates","TEMPLATE_ID"));
				templateQuery.addSelectColumn(new Column("Email_Templates","EMAIL_TEMPLATE_ID"));
				templateQuery.addSelectColumn(new Column("Email_Templates","EMAIL_CONTENT"));
				Criteria criteria = ZCCriteria.get(new Column("Customer_Portal_Templates","PORTAL_ID"), portalId, 0);
				criteria = criteria.and(ZCCriteria.get(new Column("Customer_Portal_Templates","TEMPLATE_TYPE"), templateType, 0));
				templateQuery.setCriteria(criteria);
				DataObject dobj = AppCreatorUtil.getPersistence().get(templateQuery);
				// The content file is deleted before the rows because its id is read from them.
				// The delete query still runs when nothing matched and then removes nothing. If
				// deleteFile throws, the rows are kept.
				if ( !dobj.isEmpty() ) {
					Row templateRow = dobj.getRow("Email_Templates");
					Long templateFileId = (Long) templateRow.get("EMAIL_CONTENT");
					CreatorFileAPI.getInstance().deleteFile(templateFileId);
				}
				DeleteQuery deleteQuery = new DeleteQueryImpl("Email_Templates");
				deleteQuery.addJoin(new Join("Email_Templates","Customer_Portal_Templates", new String[]{"EMAIL_TEMPLATE_ID"},new String[]{"TEMPLATE_ID"},2));
				Criteria delCriteria = ZCCriteria.get(new Column("Customer_Portal_Templates","PORTAL_ID"), portalId, 0);
				delCriteria = delCriteria.and(ZCCriteria.get(new Column("Customer_Portal_Templates","TEMPLATE_TYPE"), templateType, 0));
				deleteQuery.setCriteria(delCriteria);
				AppCreatorUtil.getPersistence().delete(deleteQuery);
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return false;
		}
		return true;
	}
	
	/**
	 * Returns false without writing anything when the plan does not enable the customer portal
	 * feature.
	 */
	public static boolean enableCustomerPortalTrial(){	
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAccount account = mmb.getAccount();
			Boolean isCustomerPortalDisabled = !ZCPlanMeta.getInstance().isFeatureEnabled(Feature.CUSTOMERPORTAL);
			if(isCustomerPortalDisabled) {
				return false;
			}
			DataObject dataObject = DataAccess.constructDataObject();
			Row usageRow = new Row("ZC_Feature_UsageMode");
			usageRow.set("FEATURE_ID", Feature.CUSTOMERPORTAL.getFeatureId());
			usageRow.set("ZC_ACCOUNT_ID", account.getAccountId());
			usageRow.set("USAGE_MODE", 2);
			dataObject.addRow(usageRow);			

			Row row = new Row("ZC_Evaluation_Config");
			// The usage row and the evaluation row are added in a single add call, with the
			// evaluation row taking USAGE_ID from the usage row.
			row.set("USAGE_ID", usageRow.get("USAGE_ID"));
			row.set("START_DATE", DateTimeUtil.convertTimeZone(new Timestamp(System.currentTimeMillis()), DataModelConstants.DEFAULTTIMEZONE, DataModelConstants.DEFAULTTIMEZONE));
			row.set("NO_OF_DAYS", 15);// 15 days
			dataObject.addRow(row);			

			ZohoCreatorUtil.getPersistence().add(dataObject);
			// Must match NO_OF_DAYS. The product is int arithmetic: 15 days gives 1,296,000,000
			// ms, which fits in an int. 25 or more days would exceed 2,147,483,647 and overflow
			// before widening to Long.
			Long exectime = System.currentTimeMillis() + 15 * 24 * 3600 * 1000;
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			// The schedule input is set before create so the task is created with the feature id.
			zcSystemSchedule.addScheduleInput("FEATURE_ID", "LONG", "" + Feature.CUSTOMERPORTAL.getFeatureId());
			zcSystemSchedule.create("EvalTrialEndingTask", "com.zoho.creator.task.EvalTrialEndingTask", exectime);
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return false;
		}
		return true;
	}
	
	/**
	 * A null pageLinkName or pageComponentId leaves that filter out. Any failure, including a
	 * missing portal row, is logged and ends in null.
	 */
	public static DataObject getCustomPortalPagesDobj(String appLinkName, String sharedBy, String pageLinkName, Long pageComponentId) {
		try {
			DataObject portalDOb = getCustomerPortalDobj(appLinkName, sharedBy);
			Long portalId = (Long) portalDOb.getRow("Customer_Portals").get("PORTAL_ID");
			SelectQuery templateQuery = new SelectQueryImpl(new Table("Portal_Pages"));
			templateQuery.addSelectColumn(new Column(null,"*"));
			Criteria criteria = new Criteria(new Column("Portal_Pages","PORTAL_ID"), portalId, 0);
			if ( pageLinkName != null ) {
				criteria = criteria.and(new Criteria(new Column("Portal_Pages","PAGE_LINK_NAME"), pageLinkName, 0));
			}
			
			if ( pageComponentId != null ) {
				criteria = criteria.and(new Criteria(new Column("Portal_Pages","PAGE_COMPONENT_ID"), pageComponentId, 0));
			}
			templateQuery.addJoin(new Join("Portal_Pages","Page_Component", new String[]{"PAGE_COMPONENT_ID"},new String[]{"PAGE_COMPONENT_ID"},1));
			templateQuery.addJoin(new Join("Page_Component","ZCPages", new String[]{"PAGE_COMPONENT_ID"},new String[]{"ZCPAGES_ID"},1));
			templateQuery.setCriteria(criteria);
			// A non-null sharedBy selects that owner's persistence. Otherwise the default
			// persistence is used.
			if (sharedBy != null ) {
				return ZohoCreatorUtil.getPersistence(sharedBy).get(templateQuery);
			}
			else {
				return ZohoCreatorUtil.getPersistence().get(templateQuery);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return null;
	}
	
	
}
