/*
 * Sends the email notification configured on a workflow action for one form record, as a step in
 * an Apache Commons Chain pipeline. execute reads the action's mail settings as JSON and calls
 * fillValueMap, which queries the record's chosen fields, formats them and rewrites every JSON
 * entry by filling its ${...} placeholders. execute then checks send quotas, builds the Mail with
 * addresses and optional template content (inline HTML or a PDF attachment), sends it, and
 * persists the quota only after the send returns. getDefaultTemplate renders the built-in
 * field-value template. The approval fields set by the constructors decide whether fillValueMap
 * adds the approver.* placeholders.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GeneralUtil;
import com.adventnet.appcreator.util.SasPdfGenUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ServiceDetailsImpl;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.iam.IAMUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Action_Fields;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.iengine.constants.ZeptoMailConstants;
import com.zoho.creator.ipaas.processor.zeptomail.ZeptoMailProcessor;
import com.zoho.creator.live.report.approval.ApprovalActionTable;
import com.zoho.creator.live.report.approval.ApprovalValueObject;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.operation.emailmanagement.SenderEmailProcessor;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.mail.Mail;
import com.zoho.workengine.parser.exception.PopulateException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.text.StrSubstitutor;
import org.apache.commons.text.StringSubstitutor;
import org.json.JSONArray;
import org.json.JSONObject;

public class SendMailTask implements Filter {

	private static final Logger LOGGER = Logger.getLogger(SendMailTask.class.getName());

	/**
	 * Workflow action whose group, workflow and child App_Workflow_Action_Fields rows drive both
	 * the settings lookup and the fields fillValueMap queries.
	 */
	App_Workflow_Actions wfAction;
	/**
	 * Approval action used for approver.* values and by addEmptyFieldValues; when it is null and
	 * isApprovalWf is set, fillValueMap loads it from the record and stores it here.
	 */
	ApprovalActionTable apAction;
	/**
	 * Only the first constructor sets this; the approval-action constructor leaves it false
	 * because the approval action is passed in directly.
	 */
	boolean isApprovalWf;

	/**
	 * Used for ordinary and approval workflows where no approval action is at hand; apAction stays
	 * null until fillValueMap looks it up, and only if isApprovalWf is true.
	 */
	public SendMailTask(App_Workflow_Actions action, boolean isApprovalWf) {
		this.wfAction = action;
		this.isApprovalWf = isApprovalWf;
	}

	/**
	 * Used when the approval action is already known; isApprovalWf keeps its default false, so
	 * fillValueMap uses this apAction and does not look one up.
	 */
	public SendMailTask(App_Workflow_Actions action, ApprovalActionTable apAction) {
		this.wfAction = action;
		this.apAction = apAction;
	}

	/**
	 * Runs the whole send and returns false on every path, which lets the chain go on to the next
	 * command. Quota refusals, validation errors and send errors are logged rather than rethrown,
	 * but anything fillValueMap throws leaves this method, because that call sits outside the try.
	 */
	@Override
	public boolean execute(Context context) throws Exception {
		LOGGER.log(Level.INFO, "executing " + this.getClass().getName());
		FormRecordContext recordContext = (FormRecordContext) context;
		LiveUpdateContext mainContext = recordContext.getMainContext();
		JSONObject formTaskJson = null;
		if (wfAction != null) {
			ZCForm form = mainContext.getForm();
			// The settings come from the workflow found by link name, then from its per-form
			// send-mail details, keyed by this action's id.
			JSONObject emailFormJson = (JSONObject) form.getApplication().getWorkflow(wfAction.getGroupIdBean().getWorkflowIdBean().getLinkName()).getSendMailNotificationDetails(form.getFormId()).get(wfAction.getActionId());
			String formJsonStr = emailFormJson.toString();
			// Reparsing the string gives a separate JSONObject, so the in-place rewrites
			// fillValueMap makes land on this copy and not on the object the workflow returned.
			formTaskJson = new JSONObject(formJsonStr);
			LOGGER.log(Level.SEVERE, "WORKFLOW EXECUTION ::: "+ mainContext.getBaseContext().getSharedBy() +" :: " + wfAction.getActionId());
		}
		// isEmailEnabled defaults to true when the key is absent. Mail is built only when at least
		// one of FROM or TO is configured.
		boolean isEmailEnabled = formTaskJson.optBoolean("isEmailEnabled", true);
		if (isEmailEnabled && (formTaskJson.has("FROM") || formTaskJson.has("TO"))) {
			boolean flag = false;
			ExecutionLimit execLimit = null;
			boolean isZeptoMailIntegrated = ZeptoMailProcessor.getInstance().isZemIntegrated();
			// fillValueMap rewrites every entry of formTaskJson with substituted values. Because
			// it runs first, MESSAGE, SUBJECT and FROM read below already hold record values and
			// not placeholders.
			Map valueMap = fillValueMap(recordContext, mainContext, formTaskJson);
			// A second substitutor over the same map; removeQuotes applies it again to the TO, CC,
			// BCC and REPLYTO strings.
			StringSubstitutor sub = new StringSubstitutor(valueMap);

			String message = formTaskJson.has("MESSAGE") ? formTaskJson.get("MESSAGE").toString() : "";
			String subject = formTaskJson.has("SUBJECT") ? formTaskJson.get("SUBJECT").toString() : "";
			String fromAddr = formTaskJson.get("FROM").toString().replaceAll("\"", "");
			// When this feature is enabled, a sender address generated for a portal is cleared to
			// the empty string before anything else uses it.
			if (FeatureUtil.isFeatureEnabled(557)) {
				fromAddr = CommonUtil.isPortalGeneratedEmailId(fromAddr) ? "" : fromAddr;
			}
			List<String> toAddrList = new ArrayList<>();
			String bccAddr = "";
			String ccAddr = "";
			String repyToAddr = "";
			// With a mail proxy configured for the application, the recipients come only from the
			// proxy, and CC, BCC and Reply-To stay empty strings.
			if (WorkflowUtil.isProxyEnabled(mainContext.getApplicationId(), NotificationProxySource.NotificationType.MAIL)) {
				toAddrList = WorkflowUtil.getProxyValue(mainContext.getApplicationId(), NotificationProxySource.NotificationType.MAIL);
			} else {
				toAddrList = SendMailUtil.getListFromString(WorkflowUtil.removeQuotes(formTaskJson.optString("TO", ""), sub));
				ccAddr = formTaskJson.has("CC") ? WorkflowUtil.removeQuotes(formTaskJson.get("CC").toString(), sub) : "";
				bccAddr = formTaskJson.has("BCC") ? WorkflowUtil.removeQuotes(formTaskJson.get("BCC").toString(), sub) : "";
				repyToAddr = formTaskJson.has("REPLYTO") ? WorkflowUtil.removeQuotes(formTaskJson.get("REPLYTO").toString(), sub) : "";
			}
			// Defaults: the body is treated as HTML and no template is included unless
			// INCLUDEFIELDVALUES is exactly "on".
			String contentType = formTaskJson.has("CONTENTTYPE") ? formTaskJson.get("CONTENTTYPE").toString() : "HTML";
			String includeTemplate = formTaskJson.has("INCLUDEFIELDVALUES") ? formTaskJson.get("INCLUDEFIELDVALUES").toString() : "off";
			JSONObject response = new JSONObject();
			try {
				// For plain text, XML special characters are escaped first and then HTML tags are
				// trimmed from the result.
				if (contentType.equals("Plain Text")) {
					message = AppCreatorUtil.escapeXml(message);
					message = WorkEngineUtil.trimHTMLTags(message);
				}
				// For an "input.X" sender, the leading "input." is removed and the rest is resolved as
				// ${X} from the value map.
				if (fromAddr.trim().startsWith("input.")) {
					fromAddr = fromAddr.replaceFirst("input\\.", "");
					fromAddr = sub.replace("${" + fromAddr.trim() + "}");
				}
				// Runs before any quota is consumed, so a rejected sender never counts against a
				// limit.
				SendMailUtil.isValidFromEmailAddress(fromAddr);
				// Quotas apply only off-premise and without ZeptoMail. A free plan with an
				// unauthenticated sender domain checks the alias limit first, and the general
				// EMAIL limit only if that check returned false. A true result ends the task with
				// no mail. A paid plan checks only the EMAIL limit.
				if (!ZohoCreatorUtil.IS_ONPREMISE && !isZeptoMailIntegrated) {
					execLimit = new ExecutionLimit();
					if (!AccountProfile.isPaidPlan() && !SenderEmailProcessor.getInstance().isEmailDomainAuthenticated(fromAddr)) {
						flag = execLimit.checkAndIncrementTaskLimit(CreatorUserExecutionDetailsImpl.getInstance(), WorkEngineUtil.ResettingLimit.CREATOR_EMAIL_ALIAS);
					}
					if (!flag) {
						flag = execLimit.checkAndIncrementTaskLimit(CreatorUserExecutionDetailsImpl.getInstance(), WorkEngineUtil.ResettingLimit.EMAIL);
					}
					if (flag) {
						return false;
					}
				}
				ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
				// Method to get mail instance
				Mail mail = serviceDetailsImpl.getMailInstance(fromAddr, toAddrList, subject.replaceAll("\\r\\n|\\r|\\n", " "));
				mail.setMailType(3);
				mail.setCCAddress(SendMailUtil.getListFromString(ccAddr));
				mail.setBCCAddress(SendMailUtil.getListFromString(bccAddr));
				mail.setReplyToAddress(SendMailUtil.getListFromString(repyToAddr));
				mail.setTag("Automation");
				// Runs after the CC, BCC and Reply-To lists are set, so those lists are checked
				// along with the To list.
				WorkflowUtil.checkAndRemovePortalMobileEmails(mail);
				
				// loginUserZuid is null when the context has no login user, and that skips the
				// ticket logic below.
				Long loginUserZuid = mainContext.getLoginUser()!=null?mainContext.getLoginUser().getZuid():null;
				String loginEmail = mainContext.getLoginUserMailId();
				String adminEmail = mainContext.getAdminUserMailId();
				
				if (isZeptoMailIntegrated) {
					mail.setZeptoMailIntegrated(true);
					boolean isOAuthTokenType = IAMUtil.getCurrentTokenType() != null && "OAUTHTOKEN".equalsIgnoreCase(IAMUtil.getCurrentTokenType().name());
					// The current user's ticket is attached only for a non-OAuth request whose
					// sender equals the logged-in user's address, when that user is not the admin.
					// Portal users also get the current zaid as customer portal id. Other users
					// get the ticket only if they are account users.
					if(!isOAuthTokenType && loginUserZuid != null && loginEmail != null && fromAddr.equalsIgnoreCase(loginEmail) && !loginEmail.equalsIgnoreCase(adminEmail)) {
						if(ClientPortalUtil.isPortalUserFromZuid(loginUserZuid)) {
							mail.setCustomerPortalId(CreatorIAMUtil.getCurrentZaid());
							mail.setCurrentUserTicket(CreatorIAMUtil.getCurrentTicket());
						}else if(ZCAccountUsers.getInstance().isUserPresent(loginEmail)) {
							mail.setCurrentUserTicket(CreatorIAMUtil.getCurrentTicket());
						}
					}
				}
				
				// Becomes false only when PDF generation reports LIMITEXCEEDED. The notice block
				// below then appends an alert to the body.
				Boolean isAttachmentStatus = Boolean.TRUE;
				// The workflow is read here for log ids and the default PDF file name, so it is
				// loaded even when no template is included.
				ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(wfAction.getGroupIdBean().getWorkflowId());
				if (includeTemplate.equals("on")) {
					String templateLinkName = formTaskJson.has("TEMPLATE") ? formTaskJson.get("TEMPLATE").toString() : null;
					String templateType = formTaskJson.has("TEMPLATETYPE") ? formTaskJson.get("TEMPLATETYPE").toString() : "as_Inline";
					boolean isDefaultTemplate = true;
					// "1" and "0" both count as default templates and any other non-null value
					// counts as custom. With a null name the value stays true. Names "",
					// "-default-", "1", "0" and null all go to getDefaultTemplate, while "12345"
					// is treated as a custom template.
					if (templateLinkName != null) {
						isDefaultTemplate = templateLinkName.equals("1") ? true : templateLinkName.equals("0");
					}
					if (templateLinkName != null && (!templateLinkName.equals("") && !templateLinkName.equals("-default-")) && !isDefaultTemplate) {
						ZCForm form = recordContext.getMainContext().getForm();
						ZCRecordTemplate template = form.getTemplate(templateLinkName);
						// A custom template is looked up by link name first and, only if that
						// fails and the name is all digits, by numeric template id.
						if (template == null && StringUtils.isNumeric(templateLinkName)) {
							Long templateId = Long.parseLong(templateLinkName);
							LOGGER.log(Level.SEVERE, " :: SEND MAIL TASK :: TEMPLATE ID :: ", templateId);
							template = form.getTemplateFromTemplateId(templateId);
						}
						// The record link id from the updated row tells the template renderer
						// which record to fill in.
						Long recordLinkID = (Long) recordContext.getUpdatedRow().get(DataModelConstants.COLUMN_RECORDLINKID);
						if (template != null) {
							// Inline templates append the rendered HTML to the message and
							// register each attachmentTable entry as an inline image under its
							// key, with that entry's stream and content type.
							if (templateType.equals("as_Inline")) {
								HashMap templateHash = template.getLiveHTMLForInLineAttachmentTemplate(recordLinkID);
								Hashtable attachmentMap = (Hashtable) templateHash.get("attachmentTable");
								String content = String.valueOf(templateHash.get("content"));
								message = message + content;
								for(Object tempKey : attachmentMap.keySet()){
									Map<String,Object> contentMap = (Map) attachmentMap.get(tempKey);
									String contType = (String) contentMap.get("contentType");
									mail.setInlineImage(tempKey.toString(), (InputStream) contentMap.get("contentStream"), contType);
								}
							} else {
								// Other template types are rendered to PDF and attached as
								// "<display name>.pdf". When no pdfBytes come back, only a
								// LIMITEXCEEDED status turns on the size notice; any other status
								// is just logged. A template that cannot be found adds nothing.
								Map<String, Object> paramMap = new Hashtable<>();
								paramMap.put("templateObj", template);
								paramMap.put("recLinkId", recordLinkID);
								paramMap.put("fileName", (template.getDisplayName() + ".pdf"));
								paramMap.put("isSendMail", Boolean.TRUE);
								Map<String, Object> pdfRespMap = ContentGenerationUtil.getPDFContent(paramMap);
								if(pdfRespMap.containsKey("pdfBytes")) {
									byte[] templateContent = (byte[])pdfRespMap.get("pdfBytes");
									mail.setAttachment((template.getDisplayName() + ".pdf"), templateContent, "pdf");
								} else {
									SendMailUtil.attachmentsStatus status = (SendMailUtil.attachmentsStatus)pdfRespMap.get("status");
									if (status.equals(SendMailUtil.attachmentsStatus.LIMITEXCEEDED)) {
										isAttachmentStatus = Boolean.FALSE;
									}
									LOGGER.log(Level.SEVERE, "the total Attachment size is greator than 15MB :::record :::{0} ::workflowID ::: {1}:::: reason {2}", new Object[]{recordLinkID, workflow.getWorkflowId(), status});
								}
							}
						}
					} else {
						// The default template falls back to an empty map when rendering fails, so
						// the mail then goes out with no template content and no error.
						HashMap<String,Object> templateContentMap = getDefaultTemplate(mainContext, recordContext, templateLinkName, templateType);
						String templateContent = templateContentMap.containsKey("content") ? (String)templateContentMap.get("content") : "";
						if (templateType.equals("as_Inline")) {
							if(templateContentMap.containsKey("attachmentMap")) {
								HashMap<String,Object> attachmentMap = (HashMap<String,Object>)templateContentMap.get("attachmentMap");
								for(String key:attachmentMap.keySet()) {
									HashMap<String,Object> imageMap = (HashMap<String,Object>)attachmentMap.get(key);
									mail.setInlineImage(key, (InputStream)imageMap.get("data_stream"), (String)imageMap.get("content_type"));
								}
							}
							message = message + templateContent;
						} else if (templateType.equals("as_PDF")) {
							// The PDF is named after the workflow's form, or after the application
							// link name when the workflow has no form name.
							String fileName = !StringUtils.isEmpty(workflow.getFormName()) ? workflow.getFormName() : workflow.getApplication().getApplicationLinkName();
							Map<Object, Object> fileProperties = new HashMap<>();
							fileProperties.put("fileName", fileName);
							fileProperties.put("orientation", "portrait");
							// The HTML is passed through filterXss before PDF generation. The page
							// is portrait A4 with zero margins unless the subform logic below
							// widens the paper.
							fileProperties.put("html-content", AppCreatorUtil.filterXss(templateContent));
							fileProperties.put("paper_size", "A4");
							fileProperties.put("top-margin", "0");
							fileProperties.put("bottom-margin", "0");
							fileProperties.put("right-margin", "0");
							fileProperties.put("left-margin", "0");
							fileProperties.put("isSendMail", Boolean.TRUE);
							
							/* Subform PDF Logic Handling */
							if (templateLinkName != null && templateLinkName.equals("1")) {
								DataObject formDetailsDO = recordContext.getFormDetailsDO();
								Boolean isSubformEmpty = true;
								// Each value in fieldsMap is a list whose second element (index 1)
								// holds the field value. Subform values are lists of rows.
								HashMap fieldsMap = AppScriptUtil.getFieldVsValueasMap(formDetailsDO, formDetailsDO, recordContext.getWorkflowTemplateVars(), recordContext.getGlobalDO(), recordContext.getRecordContextValObj().getResultantObject(), new ClientInterfaceImpl(mainContext.getApplicationId(), mainContext.getFormId(), Long.parseLong(mainContext.getSharedBy()), null), recordContext.getRecordPKId(), true);
								Iterator fields = fieldsMap.keySet().iterator();
								HashMap<String,Boolean> subformNameVsIsEmpty = new LinkedHashMap<>();
								while(fields.hasNext()) {
									String field = (String)fields.next();
									ArrayList fldVal = (ArrayList) fieldsMap.get(field);
									Object val = fldVal.get(1);
									// A List value with rows marks the subform as filled. The map
									// therefore only ever holds false, so "present" means
									// "filled".
									if (val instanceof List) {
										List subFormVal = (List) val;
										if(subFormVal != null && !subFormVal.isEmpty()) {
											isSubformEmpty  = false;
											subformNameVsIsEmpty.put(field,isSubformEmpty);
										}
									}
								}
								
								// For each subform field whose label is in the filled map, the
								// paper becomes A2 if its referenced form has fewer than 6 fields
								// and A0 otherwise. Each match overwrites the last, so the last
								// filled subform decides: a filled 4-field subform followed by a
								// filled 8-field one gives A0. Empty subforms leave A4.
								Integer subformFieldCount = 0;
								ZCForm form = mainContext.getForm();
								List<ZCFormField> subformFields = form.getSubformFields();
								if (subformFields != null ) {
									for(ZCFormField subform: subformFields) {
											ZCForm referenceForm = subform.getRefForm();
												if(referenceForm != null) {
													subformFieldCount = referenceForm.getFormFieldsSortBySeqNoAsList().size();
													Boolean isEmpty = subformNameVsIsEmpty.get(subform.getLabelName());
												if(isEmpty != null && !isEmpty) {
														if (subformFieldCount < 6) {
															fileProperties.put("paper_size", "A2");
														}
														if(subformFieldCount >= 6) {
															fileProperties.put("paper_size", "A0");
														}
													}
											}
									}
								}
							}
						
							// The response has the same shape as the custom-template PDF: pdfBytes
							// on success, otherwise a status that is checked for LIMITEXCEEDED.
							Map<String, Object> pdfRespMap = SasPdfGenUtil.generateSASPdf(fileProperties);
							if(pdfRespMap.containsKey("pdfBytes")) {
								byte[] content = pdfRespMap.containsKey("pdfBytes") ? (byte[]) pdfRespMap.get("pdfBytes") : new byte[0];
								mail.setAttachment((fileName + ".pdf"), content, "pdf");
							} else {
								SendMailUtil.attachmentsStatus status = (SendMailUtil.attachmentsStatus)pdfRespMap.get("status");
								if (status.equals(SendMailUtil.attachmentsStatus.LIMITEXCEEDED)) {
									isAttachmentStatus = Boolean.FALSE;
								}
								LOGGER.log(Level.SEVERE, "the total Attachment size is greator than 15MB ::workflowID ::: {0}:::: reason {1}", new Object[]{workflow.getWorkflowId(), status});
							}
						
						}
					}
				}
				// The attachment alert is localised with the super admin's locale. HTML bodies get
				// a rule and two line breaks before it, other bodies get two newlines, and a null
				// body becomes the rule and alert alone.
				if (!isAttachmentStatus) {
					LOGGER.log(Level.SEVERE, "the total Attachment size is greator than 15MB :::{0}", workflow.getWorkflowId());
					Long adminUserZuid = MetaManagerBeanImpl.getInstance().getSuperAdminZuid();
					Locale locale = GeneralUtil.getLocale(String.valueOf(adminUserZuid));
					if (message != null) {
						if (contentType.equalsIgnoreCase("text/html") || contentType.equalsIgnoreCase("html")) {
							message += "<br><br><hr>" + AppCreatorUtil.getMessage(locale, "zc.usagelimit.emailAttachmentAlert");
						} else {
							message += "\n\n" + AppCreatorUtil.getMessage(locale, "zc.usagelimit.emailAttachmentAlert");
						}
					} else {
						message = "<hr>" + AppCreatorUtil.getMessage(locale, "zc.usagelimit.emailAttachmentAlert");
					}
				}
				// Only a content type equal to "HTML", ignoring case, is sent as HTML. Every other
				// value, including "Plain Text", is sent as TEXT.
				mail.setMessage(message, contentType.equalsIgnoreCase("HTML") ? Mail.ContentType.HTML : Mail.ContentType.TEXT);				
				response = mail.send();
				// The incremented quota is saved only once send has returned, so a failure before
				// this point leaves the counters unsaved.
				if (!isZeptoMailIntegrated && execLimit != null) {
					execLimit.persistTaskExecLimit();
				}
				// flag was false on reaching here. A "code" key sets it true. An "error" key sets
				// it true only when the error is missing from getTransMailNewErrorCode. A response
				// with neither key leaves it false.
				if (response.has("code") || response.has("error")) {
					String errorCode = response.has("error") ? response.getString("error") : response.getString("code");
					flag = response.has("code") ? true: !SendMailUtil.getTransMailNewErrorCode().contains(errorCode);
				}
				// When flag is still false, the sender, recipients, subject and full response are
				// logged under the TransMail tag. flag is then set true.
				if (!flag) {
					String msg = "\n     ********************************************";
					msg += "\n From Address = " + fromAddr;
					msg += "\n Email ID = " + toAddrList.toString();
					msg += "\n Subject = " + subject;
					msg += "\n \n TransMail Response : " + response.toString();
					LOGGER.log(Level.SEVERE, "{0} :: [TransMail] [Automation] Error while sending mail from Campaigns {1,e}", new Object[]{CreatorExceptionTag.TRANSMAIL_CAMPAIGN_ISSUE.toString(), msg});
					flag = true;
				}
				// A ZeptoMail error becomes an ExecutionException with a mapped message key, or
				// "sendMailErrorduetoTech" when none maps. The provider message is passed as a
				// parameter when present. The throw is caught by the catch just below, so it is
				// logged there and not rethrown from execute.
				if (isZeptoMailIntegrated && response.has("error")) {
					LOGGER.log(Level.SEVERE, "ZEPTOMAIL ERROR CODE {0}", response.toString());
					String targetMessage = response.optString("message");
					String exceptionKey = ZeptoMailConstants.ZeptoMailErrorCodeVsMessage.getErrorMessage(response.optString("error"), targetMessage, ZCAccountUsers.getInstance().isSuperAdmin(CreatorIAMUtil.getCurrentZuid(), true));
					if (StringUtils.isEmpty(exceptionKey)) {
						exceptionKey = "sendMailErrorduetoTech";
					}
					if (StringUtils.isNotEmpty(targetMessage)) {
						throw ExecutionException.getInstance(119, exceptionKey, exceptionKey, new String[]{targetMessage}, -1);
					}
					throw ExecutionException.getInstance(119, exceptionKey, exceptionKey, -1);
				}
				
			} catch (PopulateException | ExecutionException pex) {
				flag = true;
				LOGGER.log(Level.SEVERE, "Send mail validation failed ", pex);
				int type = wfAction.getGroupIdBean().getWorkflowIdBean().getType();
				if (type == 1) {
					AppLogsUtil.formActionLog(wfAction.getGroupIdBean().getWorkflowIdBean().getApplicationId(), mainContext.getFormId(), AppLogsEnums.ActionType.EMAIL_NOTIFICATION, pex, new HashMap<String, Object>(), "SEND_MAIL");
				} else if (type == 8) {
					AppLogsUtil.formActionLog(wfAction.getGroupIdBean().getWorkflowIdBean().getApplicationId(), mainContext.getFormId(), AppLogsEnums.ActionType.fromIntValue(type), pex, new HashMap<String, Object>(), "SEND_MAIL");
				}
			} catch (Exception ex) {
				String msg = "\n     ********************************************";
				msg += "\n From Address = " + fromAddr;
				msg += "\n Email ID = " + toAddrList.toString();
				msg += "\n Subject = " + subject;
				msg += "\n\n TransMail Response = " + response.toString() + "\n";
				LOGGER.log(Level.SEVERE, "{0} :: [TransMail] [Automation] Error while sending mail from Campaigns {1,e}", new Object[]{CreatorExceptionTag.TRANSMAIL_CAMPAIGN_ISSUE.toString(), msg});
				LOGGER.log(Level.SEVERE, CreatorExceptionTag.TRANSMAIL_CAMPAIGN_ISSUE.toString(), ex);
			}
		}

		return false;
	}

	/**
	 * Builds the placeholder map: the record link id on add, then auto-number and email values
	 * from the updated row, then display values for the action's fields from a one-record query,
	 * including related lookup and subform fields. Composite fields get a template entry in
	 * compositeFieldsMap instead of a value. The method finishes by rewriting every formTaskJson
	 * entry in place and returns the map for the later address substitution.
	 */
	private Map fillValueMap(FormRecordContext recordContext, LiveUpdateContext mainContext, JSONObject formTaskJson) throws Exception {
		Map valueMap = new HashMap<>();
		if (mainContext.isAdd()) {
			Row updatedRow = recordContext.getUpdatedRow();
			// On an add, the link id comes from the updated row's RECORD_LINK_ID column and is
			// stored under the record link id label.
			String recID = updatedRow.get("RECORD_LINK_ID").toString();
			valueMap.put(DataModelConstants.LABEL_RECORDLINKID, recID);
		}
		// Auto number fields
		Iterator<Form_Component> autoNumCompList = mainContext.getForm().getComponents(31);
		while (autoNumCompList.hasNext()) {
			Form_Component comp = autoNumCompList.next();
			Object fieldVal = recordContext.getUpdatedRow().get(comp.getColumnName());
			valueMap.put(comp.getLabelName(), fieldVal);
		}
		// Email fields
		Iterator<Form_Component> emailCompList = mainContext.getForm().getComponents(4);
		while (emailCompList.hasNext()) {
			Form_Component comp = emailCompList.next();
			Object fieldVal = recordContext.getUpdatedRow().get(comp.getColumnName());
			valueMap.put(comp.getLabelName(), fieldVal);
		}

		// Action field ids found on this form are selected directly. Ids not found here are
		// collected in otherFormFields and looked for on the forms that lookups and subforms point
		// to.
		Iterator<App_Workflow_Action_Fields> actionFields = wfAction.getChildEntities("App_Workflow_Action_Fields", new String[]{"ACTION_ID"});
		List<ZCFormField> formFields = new ArrayList<>();
		List<Long> lookupFields = new ArrayList<>();
		List<Long> otherFormFields = new ArrayList<>();
		ZCForm zcForm = mainContext.getForm();
		RecordQuery recRQ = RecordQuery.getInstance(zcForm.getFormId());
		// The query is restricted to the one record whose ID equals the context's record link id.
		FormField idField = FormField.getInstance(zcForm.getFormField("ID").getFormComponentId());
		FieldCriteria fc1 = new FieldCriteria(idField, recordContext.getRecordLinkId(), BasicFieldOperator.EQUAL);
		recRQ.setCriteria(fc1); 
		Map compositeFieldsMap = new HashMap<>();
		while (actionFields.hasNext()) {
			App_Workflow_Action_Fields fieldRow = actionFields.next();
			Long formCompId = fieldRow.getFormComponentId();
			ZCFormField field = zcForm.getFormField(formCompId);
			if (field != null) {
				// A composite field is replaced by those of its sub-fields whose visibility type
				// is 1. The template joins them with "," for component type 34 and a space
				// otherwise, and deleteCharAt drops the trailing separator. For example, visible
				// parts First and Last give "${First} ${Last}".
				if (field.isCompositeField()) {
					String separator = field.getComponentType().getIntValue() == 34 ? "," : " ";
					StringBuffer compFieldLabels = new StringBuffer();
					Collection<ZCFormField> compFields = field.getCompositeGroupFields().values();
					Iterator<ZCFormField> compFieldItr = compFields.iterator();
					while (compFieldItr.hasNext()) {
						ZCFormField compField = compFieldItr.next();
						if (compField.getVisiblityType() == 1) {
							recRQ.addSelectField(FormFieldSet.getInstance(new Long[]{compField.getFormComponentId()}));
							compFieldLabels.append("${" + WorkflowUtil.getFieldName(compField.getFormComponentId(), zcForm) + "}" + separator);
							formFields.add(compField);
						}
					}
					if (compFieldLabels.length() > 0) {
						compFieldLabels.deleteCharAt(compFieldLabels.length() - 1);
						compositeFieldsMap.put(field.getLabelName(), compFieldLabels);
					}
				} else {
					formFields.add(field);
					recRQ.addSelectField(FormFieldSet.getInstance(new Long[]{field.getFormComponentId()}));
				}
				// Lookup and subform fields are remembered so the loop below can select fields of
				// their referenced forms through a relationship path.
				if (field.isLookupField() || field.isSubForm()) {
					lookupFields.add(field.getFormComponentId());
				}
			} else {
				otherFormFields.add(formCompId);
			}
		}
		// For each lookup or subform, the fields of its referenced form whose ids were not found
		// on this form are added to the query. Composite ones are expanded into their group
		// sub-fields.
		for (Long lookupId : lookupFields) {
			ZCFormField field = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(lookupId);
			Iterator<ZCFormField> refFields = field.getRefForm().getFormFields(Form_Component.formComponentIdIn(otherFormFields));
			while (refFields.hasNext()) {
				Long refFieldId = refFields.next().getFormComponentId();
				ZCFormField otherFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(refFieldId);
				if(otherFormField.isCompositeField()){
					SortedMap<Integer, ZCFormField> subFields = otherFormField.getCompositeGroupFields();
					for (Map.Entry<Integer, ZCFormField> subField : subFields.entrySet()) {
						recRQ.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { lookupId }), new Long[] {subField.getValue().getFormComponentId()}));
					}
				} else {
					recRQ.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { lookupId }), new Long[] { refFieldId }));
				}
			}
		}
		QueryManager qMgr = QueryManager.getInstance();
		RecordSet recordSet = qMgr.getRecordSet(recRQ);
		// Display values are formatted with the user's date format, time zone and 12- or 24-hour
		// setting.
		SimpleDataFormatter dateFormatter = new SimpleDataFormatter(mainContext.getDateFormat(), TimeZone.getTimeZone(mainContext.getTimeZone()), mainContext.is24HrFormat());
		recordSet.setDataFormatter(dateFormatter);
		@SuppressWarnings("unchecked")
		Optional<Record> optRecord = (Optional<Record>) recordSet.getRecords().next();
		Record record = optRecord.get();
		Iterator<ZCFormField> formFieldsItr = formFields.iterator();
		while (formFieldsItr.hasNext()) {
			ZCFormField field = formFieldsItr.next();
			Object val = record.getDisplayValue(field.getFormComponentId());
			// A null display value becomes "" so that the placeholder is replaced by nothing and
			// not left as it is.
			val = (val != null) ? val : "";
			if (field.isLookupField() || field.isSubForm()) {
				ZCForm refForm = field.getRefForm();
				// Multi-valued lookups are joined with ", ", so ["A", "B", "C"] becomes "A, B, C"
				// and an empty list becomes "".
				if (val instanceof List) {
					List valList = (List) val;
					val = "";
					for (int i = 0, iLen = valList.size(); i < iLen; i++) {
						if ("".equals(val)) {
							val = valList.get(i);
						} else {
							val += ", " + valList.get(i);
						}
					}
				}
				valueMap.put(field.getLabelName(), val);
				// Each related field is stored under "lookupLabel.fieldLabel", and values from all
				// related records are concatenated. For example, related records with Email "x"
				// and "y" give "Customer.Email" = "x, y". Empty values are skipped, and a lookup
				// with no related records maps the key to "".
				Iterator<ZCFormField> refFields = refForm.getFormFields(Form_Component.formComponentIdIn(otherFormFields));
				if (refFields.hasNext()) {
					while (refFields.hasNext()) {
						List<Long> refSubFieldsList = new ArrayList<>();
						ZCFormField parentField = refFields.next();
						refSubFieldsList.add(parentField.getFormComponentId());
						// The joining text is ", ", and NAME composites add one more space.
						String separator = ", ";
						if (parentField.isCompositeField()) {
							for (Map.Entry<Integer, ZCFormField> zcFormField : parentField.getGroupFields().entrySet()) {
								refSubFieldsList.add(zcFormField.getValue().getFormComponentId()); 
							}
							if (parentField.getComponentType().equals(ZCDBFormField.ComponentType.NAME)) {
								separator += " ";
							}

						}
						for (Long refFieldId : refSubFieldsList) {
							ZCFormField refField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(refFieldId);
				            Iterator<Record> lookupRecords = record.getRelatedRecords(field.getFormComponentId());
							// Sub-fields of a composite are keyed under the parent composite's
							// label, so the parts of one name accumulate into a single entry.
							String refFieldName = field.getLabelName() + "." + (refField.isCompositeComponent() ? parentField.getLabelName() : refField.getLabelName()) ;
							if (lookupRecords.hasNext()) {
								while(lookupRecords.hasNext()) {
									Record lookupRecord = lookupRecords.next();
									Object recVal = lookupRecord.getDisplayValue(refFieldId);
									recVal = (recVal != null) ? recVal : "";
									if (recVal instanceof List) {
										List valList = (List) recVal;
										recVal = "";
										for (int i = 0, iLen = valList.size(); i < iLen; i++) {
											if ("".equals(recVal)) {
												recVal = valList.get(i);
											} else {
												recVal += ", " + valList.get(i);
											}
										}
									}
									Object lookupVal = valueMap.get(refFieldName);
									if(lookupVal == null || "".equals(lookupVal)) {
										lookupVal = recVal;
									} else {
										if (!"".equals(recVal)) {
											lookupVal = lookupVal + separator + recVal;
										}
									}
									
									valueMap.put(refFieldName, lookupVal);
								}
							} else {
								valueMap.put(refFieldName, "");
							}
						}
					}
				}
			} else {
				// Composite components are keyed by WorkflowUtil.getFieldName, the same names
				// written into the ${...} templates in compositeFieldsMap, so the second
				// substitution pass can find them.
				if (field.isCompositeComponent()) {
					valueMap.put(WorkflowUtil.getFieldName(field.getFormComponentId(), field.getForm()), val);
				} else {
					if (val instanceof List) {
						List valList = (List) val;
						val = "";
						for (int i = 0, iLen = valList.size(); i < iLen; i++) {
							if ("".equals(val)) {
								val = valList.get(i);
							} else {
								val += ", " + valList.get(i);
							}
						}
					}
					valueMap.put(field.getLabelName(), val);
				}
			}
		}
		// Timestamp values become text: the form's date format plus " HH:mm:ss", or the date
		// format alone for component type 10. Non-lenient parsing is set on each formatter. Only
		// existing keys are replaced, so the map's key set does not change during the loop.
		Iterator keyset = valueMap.keySet().iterator();

		String dateFormat = mainContext.getDateFormat();

		while (keyset.hasNext()) {
			String key = (String) keyset.next();
			Object value = valueMap.get(key);
			if (value instanceof java.sql.Timestamp) {
				Form_Component formComp = mainContext.getForm().getFormComponentByLabelName(key);
				java.text.SimpleDateFormat df = new java.text.SimpleDateFormat(dateFormat + " HH:mm:ss");
				if (formComp != null) {
					int compType = formComp.getComponentType();
					if (compType == 10) {
						df = new java.text.SimpleDateFormat(dateFormat);
					}
				}
				df.setLenient(false);
				value = df.format(value);
			}
			valueMap.put(key, value);
		}

		String adminEmail = mainContext.getAdminUserMailId();
		// The login email is blank when the mail id is null or the login zuid is "-100". It
		// replaces the literal zoho.loginuserid below.
		String loginEmail = ((mainContext.getLoginUserMailId() != null) && !"-100".equals(mainContext.getLoginUserZuid())) ? mainContext.getLoginUserMailId() : "";
		WorkflowUtil.fillZohoVariables(valueMap, mainContext.getBaseContext(), mainContext.getApplication().getApplicationLinkName());
		// Approval workflows built without an approval action load it here from the record, and
		// later calls on this task reuse it.
		if (apAction == null && isApprovalWf) {
			apAction = ApprovalValueObject.getInstance(zcForm.getFormId(), (Long) recordContext.getRecordLinkId()).getApprovalAction();
		}
		// approver.all and approver.current join the fixed approver emails and the field-based
		// ones with a comma. approver.next is added only when the current step has a next step.
		if (apAction != null && apAction.getStepId() != null) {
			valueMap.put("approver.all", apAction.getApproval().getAllApproverEmailIds() + "," + apAction.getAllFieldBasedApproverEmailId());
			valueMap.put("approver.current", apAction.getApprovalStep().getApproverEmailIds() + "," + apAction.getFieldBasedApproverEmailId(apAction.getApprovalStep().getApproverFieldId()));
			valueMap.put("approver.submitter", ZCAccountUsers.getInstance().getEmailId(apAction.getSubmitterId()));
			if (apAction.getApproval().getApprovalStep(apAction.getApprovalStep().getNextStepId()) != null) {
				valueMap.put("approver.next", apAction.getApproval().getApprovalStep(apAction.getApprovalStep().getNextStepId()).getApproverEmailIds() + "," + apAction.getFieldBasedApproverEmailId(apAction.getApproval().getApprovalStep(apAction.getApprovalStep().getNextStepId()).getApproverFieldId()));
			}
		}

		// Composite templates are expanded first, so ${Name} becomes "${First} ${Last}". The
		// value-map pass then fills those inner placeholders, which would stay unresolved if the
		// order were reversed. Every entry is written back as a string.
		StrSubstitutor sub = new StrSubstitutor(valueMap);
		StrSubstitutor compositeFieldSub = new StrSubstitutor(compositeFieldsMap);
		Iterator i = formTaskJson.keys();
		while (i.hasNext()) {
			String key = (String) i.next();
			Object value = formTaskJson.get(key);
			value = compositeFieldSub.replace(value);
			value = sub.replace(value);
			String val = value.toString();
			val = val.contains("zoho.loginuserid") ? val.replace("zoho.loginuserid", loginEmail) : val;
			val = val.contains("zoho.adminuserid") ? val.replace("zoho.adminuserid", adminEmail) : val;
			formTaskJson.put(key, val);
		}
		return valueMap;
	}

	/**
	 * For each field id in the list that exists on the form, the label is mapped to "" when its
	 * value is null or an empty string. Values come from the approval row when apAction is set,
	 * otherwise from the record's value table. Non-empty values leave the map unchanged.
	 */
	private void addEmptyFieldValues(FormRecordContext recordContext, Map valueMap, JSONArray fieldsList) throws Exception {
		if (fieldsList != null && fieldsList.length() > 0) {
			ZCForm form = recordContext.getMainContext().getForm();
			for ( int i=0; i<fieldsList.length(); i++) {
				ZCFormField field = form.getFormField (Long.valueOf(Long.parseLong(fieldsList.get(i).toString())));
				if (field != null) {
					Object actualValue = apAction != null ? apAction.getTTableRow().get(field.getLabelName()) : recordContext.getValueTable().get(field.getLabelName());
                                        if(actualValue == null || (actualValue instanceof String && ((String)actualValue).isEmpty())) {
					      valueMap.put(field.getLabelName(), "");
                                        }
				}
			}
		}
	}

	/**
	 * Logs the exception passed in, which may be null. Returning false tells Commons Chain this
	 * filter did not handle the exception.
	 */
	@Override
	public boolean postprocess(Context context, Exception exception) {
		LOGGER.log(Level.INFO, "executing postprocess in " + this.getClass().getName(), exception);
		return false;
	}
	
	/**
	 * Renders the built-in field-value template for the current record. The result's "content" key
	 * holds HTML and "attachmentMap" holds inline images keyed by content id. Any exception is
	 * logged and an empty map is returned, so the caller adds no template content.
	 */
	private HashMap<String,Object> getDefaultTemplate(LiveUpdateContext mainContext,FormRecordContext formrecordContext, String templateLinkName, String templateType) {

		HashMap<String,Object> contentMap = new HashMap<>();
		try {
			ClientInterfaceImpl clientObject = new ClientInterfaceImpl(mainContext.getApplicationId(), mainContext.getFormId(), Long.parseLong(mainContext.getSharedBy()), null);
			clientObject.setUserLocale(mainContext.getLocale());
			clientObject.setUserTimeZone(mainContext.getTimeZone());
			DataObject formDetailsDO = formrecordContext.getFormDetailsDO();
			Hashtable workflowTempVars = formrecordContext.getWorkflowTemplateVars();
			// The admin's zuid is put into the record context's own template variables table, so
			// later users of that table see it as well.
			workflowTempVars.put(OperatorConstants.MICKEY_ADMIN, "" + mainContext.getAdminUser().getZuid());
			Boolean isPdf = false;
			// isPdf is true only for "as_PDF", and lets the renderer prepare the content for PDF
			// output and not for an inline body.
			if (templateType.equals("as_PDF")) {
				isPdf = true;
			}
			if (templateLinkName != null && templateLinkName.equals("1")) {
				// For template "1", Form_Component rows are sorted by SEQUENCE_NUMBER ascending in
				// the shared DataObject before rendering, so fields appear in form order.
				formDetailsDO.sortRows("Form_Component", new SortColumn[]{new SortColumn(new Column("Form_Component", "SEQUENCE_NUMBER", "SEQUENCE_NUMBER"), true)});
				return AppScriptUtil.getFieldValuesforTemplate2(mainContext.getSharedByDisp(), formDetailsDO, formDetailsDO, workflowTempVars, formrecordContext.getGlobalDO(), formrecordContext.getRecordContextValObj().getResultantObject(), clientObject, formrecordContext.getRecordPKId(), isPdf);
			} else {
				return AppScriptUtil.getFieldValuesString(formDetailsDO, formDetailsDO, workflowTempVars, formrecordContext.getGlobalDO(), formrecordContext.getRecordContextValObj().getResultantObject(), clientObject, formrecordContext.getRecordPKId(), mainContext.getSharedByDisp(), true, isPdf);
			}
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Send Mail Task Default Template ::: " + e.getMessage(), e);
			return contentMap;
		}
		
	}
}
