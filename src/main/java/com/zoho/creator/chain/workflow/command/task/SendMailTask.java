/*
 * Sends one configured e-mail action of a workflow as a Commons Chain command. `execute` takes the
 * workflow context from the chain context, puts login, admin and approver values into the record's
 * value map, and fills `${...}` placeholders in every config entry from that map. It then checks
 * sending limits, builds the `Mail` with optional inline or PDF templates, file and report
 * attachments, and sends it. Failures are logged to app logs according to the workflow type. The
 * private helpers render the default HTML table of submitted field values that is used when no
 * named template applies.
 */
package com.zoho.creator.chain.workflow.command.task;

import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.GeneralUtil;
import com.adventnet.appcreator.util.SasPdfGenUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.appcreator.wel.execute.ServiceDetailsImpl;
import com.adventnet.iam.IAMUtil;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.iengine.constants.ZeptoMailConstants;
import com.zoho.creator.ipaas.processor.zeptomail.ZeptoMailProcessor;
import com.zoho.creator.live.form.MultiSelectLookupData;
import com.zoho.creator.live.form.SingleSelectLookupData;
import com.zoho.creator.live.report.approval.ApprovalActionTable;
import com.zoho.creator.live.report.approval.ApprovalValueObject;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCUsers;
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

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.text.StringSubstitutor;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Each instance wraps one action row; `execute` re-reads the owning workflow on every call, and
 * `postprocess` only logs, so exceptions thrown by `execute` are left to the chain.
 */
public class SendMailTask implements Filter
{

   private static final Logger LOGGER = Logger.getLogger(SendMailTask.class.getName());

   /**
    * Action row given at construction; its config JSON and group bean supply the mail settings,
    * workflow id and workflow type.
    */
   private App_Workflow_Actions wfAction;
   /**
    * Reassigned at the start of each `execute` from the action's workflow id, so it always matches
    * the action last run by this instance.
    */
   private ZCWorkflows workflow;

   /**
    * Keeps the action row only; no lookups happen until `execute` runs.
    */
   public SendMailTask(App_Workflow_Actions task) {
      wfAction = task;
   }

   @Override
   public boolean execute(Context context) throws Exception {
      WorkflowContext workflowContext = null;
      // A `FormRecordContext` carries its workflow context inside it, while a `WorkflowContext` is
      // used directly; later steps rely on one of these two being passed.
      if (context instanceof WorkflowContext) {
         workflowContext = (WorkflowContext) context;
      }
      else if (context instanceof FormRecordContext) {
         FormRecordContext formRecordContext = (FormRecordContext) context;
         workflowContext = formRecordContext.getWorkflowContext();
      }
      boolean flag = false;
      ExecutionLimit execLimit = null;
      // Read once so that the limit checks, the ticket setup, the persisting of limits and the
      // error mapping below all see the same integration state.
      boolean isZeptoMailIntegrated = ZeptoMailProcessor.getInstance().isZemIntegrated();
      workflow = MetaManagerBeanImpl.getInstance().getWorkflow(wfAction.getGroupIdBean().getWorkflowId());
      Map valueMap = workflowContext.getValueMap();
      Long spaceId = AppCreatorUtil.getZohoSpaceId();
      ZCUsers zcClientuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(spaceId);
      Long loginUserZuid = workflowContext.getLoginUserZuid();
      // Falls back from the context's zuid to the base context's string zuid, and then below to
      // the client user's space id, so the login e-mail is looked up from the first one present.
      if (workflowContext.getLoginUserZuid() == null && workflowContext.getBaseContext() != null) {
         loginUserZuid = Long.parseLong(workflowContext.getBaseContext().getLoginUserZuid());
      }
      loginUserZuid = loginUserZuid != null ? loginUserZuid : zcClientuser.getSpaceId();
      String loginEmail = AppCreatorUtil.getEmailFromZuid(loginUserZuid);
      String adminEmail = AppCreatorUtil.getEmailFromZuid(AppCreatorUtil.getOwnerZuid());
      // Placeholder values for the app are added to the record's map before substitution, so
      // config text can refer to them along with field values.
      if (valueMap != null) {
         WorkflowUtil.fillZohoVariables(valueMap, workflowContext.getBaseContext(), workflow.getApplication().getApplicationLinkName());
      }
      // For approval workflows the approver address lists are put into the map as `approver.*`
      // keys. The action stored on the context is preferred, and otherwise it is loaded for the
      // form and current record.
      if (workflow.isApprovalWorkflow()) {
         ApprovalActionTable apAction = workflowContext.getApprovalAction();
         if (apAction == null) {
            apAction = ApprovalValueObject.getInstance(workflow.getFormId(), workflowContext.getCurrentRecordId()).getApprovalAction();
         }
         if (apAction != null && apAction.getStepId() != null) {
            valueMap.put("approver.all", apAction.getApproval().getAllApproverEmailIds()+","+apAction.getAllFieldBasedApproverEmailId());
            valueMap.put("approver.current", apAction.getApprovalStep().getApproverEmailIds()+","+apAction.getFieldBasedApproverEmailId(apAction.getApprovalStep().getApproverFieldId()));
            valueMap.put("approver.submitter", ZCAccountUsers.getInstance().getEmailId(apAction.getSubmitterId()));
            // The next-step entry is only set when the approval has a step for the current step's
            // next-step id, so on the last step `${approver.next}` has no map entry.
            if (apAction.getApproval().getApprovalStep(apAction.getApprovalStep().getNextStepId()) != null) {
               valueMap.put("approver.next", apAction.getApproval().getApprovalStep(apAction.getApprovalStep().getNextStepId()).getApproverEmailIds()+","+apAction.getFieldBasedApproverEmailId(apAction.getApproval().getApprovalStep(apAction.getApprovalStep().getNextStepId()).getApproverFieldId()));
            }
         }
      }
      StringSubstitutor sub = new StringSubstitutor(valueMap);
      JSONObject formTaskJson = new JSONObject();
      // A null config leaves an empty JSON object, which then passes through `revertTaskConfig`
      // with the form and application before any key is read.
      if (wfAction.getConfig() != null) {
         formTaskJson = new JSONObject(wfAction.getConfig());
      }
      ZCForm form = workflowContext.getForm();
      formTaskJson = ZohoCreatorUtil.revertTaskConfig(form, formTaskJson, 7, null, workflow.getApplication());
      // Missing `isEmailEnabled` counts as enabled; only an explicit false skips the whole send.
      boolean isEmailEnabled = formTaskJson.optBoolean("isEmailEnabled", true);
      if (isEmailEnabled) {
         if ((formTaskJson.has("FROM") || formTaskJson.has("TO"))) {
            // Every config value, strings or not, is substituted and written back as a string
            // under the same key. Putting to existing keys does not change the key set being
            // iterated.
            Iterator i = formTaskJson.keys();
            while (i.hasNext()) {
               String key = (String) i.next();
               Object value = formTaskJson.get(key);
               value = sub.replace(value);
               String val = value.toString();
               // The literal token `zoho.loginuserid` is replaced after `${}` substitution; with
               // no login e-mail it is removed, so a TO of "zoho.loginuserid" becomes empty.
               if(loginEmail != null) {
                  val = val.replace("zoho.loginuserid", loginEmail);
               }
               else {
                  val = val.replace("zoho.loginuserid", "");
               }               
               val = val.replace("zoho.adminuserid", (String) valueMap.get("zoho.adminuserid"));
               formTaskJson.put(key, val);
            }
            String message = formTaskJson.get("MESSAGE").toString();
            String subject = formTaskJson.has("SUBJECT") ? formTaskJson.get("SUBJECT").toString() : "";
            // Double quotes are stripped from the sender, and portal-generated sender addresses
            // are turned into an empty string before sender validation runs.
            String fromAddr = formTaskJson.get("FROM").toString().replaceAll("\"", "");
            if ( FeatureUtil.isFeatureEnabled(557) ) {
               fromAddr = CommonUtil.isPortalGeneratedEmailId(fromAddr) ? "" : fromAddr;
            }
            fromAddr = CommonUtil.isPortalGeneratedEmailId(fromAddr) ? "" : fromAddr;

            List<String> toAddrList = new ArrayList<>();
            String bccAddr = "";
            String ccAddr = "";
            String repyToAddr = "";
            // With a mail proxy on for the app, recipients come only from the proxy value, and CC,
            // BCC and Reply-To stay empty strings.
            if (WorkflowUtil.isProxyEnabled(workflow.getAppId(), NotificationProxySource.NotificationType.MAIL)) {
               toAddrList = WorkflowUtil.getProxyValue(workflow.getAppId(), NotificationProxySource.NotificationType.MAIL);
            } else {
               // `removeQuotes` also receives the substitutor, and the resulting text is split
               // into a list by `SendMailUtil`; CC, BCC and Reply-To remain strings until they are
               // split when set on the mail.
               toAddrList = SendMailUtil.getListFromString(WorkflowUtil.removeQuotes(formTaskJson.get("TO").toString(), sub));
               ccAddr = formTaskJson.has("CC") ? WorkflowUtil.removeQuotes(formTaskJson.get("CC").toString(), sub) : "";
               bccAddr = formTaskJson.has("BCC") ? WorkflowUtil.removeQuotes(formTaskJson.get("BCC").toString(), sub) : "";
               repyToAddr = formTaskJson.has("REPLYTO") ? WorkflowUtil.removeQuotes(formTaskJson.get("REPLYTO").toString(), sub) : "";
            }

            // Defaults apply when keys are absent: HTML content and no field-value template.
            // `optString` gives "" for a missing attachment key, which the emptiness checks below
            // treat as none.
            String contentType = formTaskJson.has("CONTENTTYPE") ? formTaskJson.get("CONTENTTYPE").toString() : "HTML";
            String includeTemplate = formTaskJson.has("INCLUDEFIELDVALUES") ? formTaskJson.get("INCLUDEFIELDVALUES").toString() : "off";
            String reportAttachment = formTaskJson.optString("reportAttachment");
            String fileAttachments = formTaskJson.optString("fileAttachments");

            JSONObject response = new JSONObject();
            try {
               // Runs inside the try so that a validation failure thrown as `PopulateException` or
               // `ExecutionException` reaches the type-based app-log handling below.
               SendMailUtil.isValidFromEmailAddress(fromAddr);
               // Limits are counted only when not on-premise and not using the integrated mail
               // processor; in other cases no counter is incremented.
               if(!(ZohoCreatorUtil.IS_ONPREMISE) && !isZeptoMailIntegrated) {
                  execLimit = new ExecutionLimit();
                  /*
                  Checking Email alias limit if senderEmailDomain is not authenticated & planType is not paid
                  Deliberately execLimit !=null is not checked
                   */
                  if (!AccountProfile.isPaidPlan() && !SenderEmailProcessor.getInstance().isEmailDomainAuthenticated(fromAddr)) {
                     // The alias counter is checked first, and only for unpaid plans whose sender
                     // domain is not authenticated. If it reports true, the general e-mail counter
                     // is not touched and the task returns without sending.
                     flag = execLimit.checkAndIncrementTaskLimit(CreatorUserExecutionDetailsImpl.getInstance(), WorkEngineUtil.ResettingLimit.CREATOR_EMAIL_ALIAS);
                  }
                  if (!flag) {
                     flag = execLimit.checkAndIncrementTaskLimit(CreatorUserExecutionDetailsImpl.getInstance(), WorkEngineUtil.ResettingLimit.EMAIL);
                  }
                  if(flag) {
                     return false;
                  }
               }
               ServiceDetailsImpl serviceDetailImpl = ServiceDetailsImpl.getInstance();
               // Line breaks in the subject become spaces, so "Hi\r\nThere" is sent as "Hi There";
               // `\r\n` is matched before a single `\r` or `\n` so it yields one space.
               Mail mail = serviceDetailImpl.getMailInstance(fromAddr, toAddrList, subject.replaceAll("\\r\\n|\\r|\\n", " "));
               mail.setMailType(3);
               mail.setCCAddress(SendMailUtil.getListFromString(ccAddr));
               // The BCC list is copied into a new `ArrayList` before being set, unlike the CC and
               // Reply-To lists.
               mail.setBCCAddress(new ArrayList<>(SendMailUtil.getListFromString(bccAddr)));
               mail.setReplyToAddress(SendMailUtil.getListFromString(repyToAddr));
               mail.setTag("Automation");
               // Called after TO, CC, BCC and Reply-To are all set, so it sees every recipient
               // list of the mail.
               WorkflowUtil.checkAndRemovePortalMobileEmails(mail);
               if(isZeptoMailIntegrated) {
                  mail.setZeptoMailIntegrated(true);
                  boolean isOAuthTokenType = IAMUtil.getCurrentTokenType() != null && "OAUTHTOKEN".equalsIgnoreCase(IAMUtil.getCurrentTokenType().name());
                  // Ticket data is attached only for non-OAuth requests where the sender equals
                  // the login user's e-mail and that user is not the admin. A portal user also
                  // gets the portal id, an app user only the ticket, and anyone else neither.
                  if(!isOAuthTokenType && loginUserZuid != null && (loginEmail != null && fromAddr.equalsIgnoreCase(loginEmail)) && !loginEmail.equalsIgnoreCase(adminEmail)) {
                     //portal user
                     if(ClientPortalUtil.isPortalUserFromZuid(loginUserZuid)) {
                        mail.setCustomerPortalId(CreatorIAMUtil.getCurrentZaid());
                        mail.setCurrentUserTicket(CreatorIAMUtil.getCurrentTicket());
                     }
                     //app user
                     else if(ZCAccountUsers.getInstance().isUserPresent(loginEmail)){
                        mail.setCurrentUserTicket(CreatorIAMUtil.getCurrentTicket());
                     }
                  }
               }
               // Stays true until any attachment reports `LIMITEXCEEDED`; a false value later adds
               // the localized size alert to the message.
               Boolean isAttachmentStatus = Boolean.TRUE;
               if (includeTemplate.equals("on")) {

                  String templateLinkName = null;
                  String templateType = "as_Inline";
                  if (formTaskJson.has("TEMPLATE")) {
                     templateLinkName = formTaskJson.get("TEMPLATE").toString();
                  }
                  if (formTaskJson.has("TEMPLATETYPE")) {
                     templateType = formTaskJson.get("TEMPLATETYPE").toString();
                  }
                  Boolean isZipped = true;

                  LOGGER.info(" TEMPLATE LINK NAME ::: " + templateLinkName + " TEMPLATE TYPE ::: " + templateType);
                  // The built-in field table is used for stateless forms and when the template
                  // name is missing, empty or "-default-". In that branch only "as_Inline" and
                  // "as_PDF" add content, and any other type adds nothing.
                  if (form.isStatelessForm() || ((templateLinkName == null || templateLinkName.equals("")) || (templateLinkName.equals("-default-")))) {
                     String templateContent = getDefaultTemplate(workflowContext);
                     if (templateType.equals("as_Inline")) {
                        message += templateContent;
                     } else if (templateType.equals("as_PDF")) {
                        // The PDF is named after the form, or after the application link name when
                        // the form name is empty. For example, form "Orders" gives "Orders.pdf".
                        String fileName = !StringUtils.isEmpty(workflow.getFormName()) ? workflow.getFormName() : workflow.getApplication().getApplicationLinkName();
                        Map<Object, Object> fileProperties = new HashMap<Object, Object>();
                        fileProperties.put("fileName", fileName);
                        fileProperties.put("orientation", "portrait");
                        fileProperties.put("html-content", templateContent);
                        fileProperties.put("paper_size", "A4");
                        fileProperties.put("top-margin", "0");
                        fileProperties.put("bottom-margin", "0");
                        fileProperties.put("right-margin", "0");
                        fileProperties.put("left-margin", "0");   
                        fileProperties.put("isSendMail", Boolean.TRUE);
                        Map<String,Object> pdfRespMap = SasPdfGenUtil.generateSASPdf(fileProperties);
                        if(pdfRespMap.containsKey("pdfBytes")) {
                            byte[] content = pdfRespMap.containsKey("pdfBytes")?(byte[])pdfRespMap.get("pdfBytes") : new byte[0];
                            mail.setAttachment(fileName+".pdf", content, "pdf");
                        }
                        else
                        { 
                           // A PDF response without bytes is expected to carry a status. Only
                           // `LIMITEXCEEDED` triggers the alert in the message; other statuses are
                           // just logged.
                           SendMailUtil.attachmentsStatus status = (SendMailUtil.attachmentsStatus)pdfRespMap.get("status");
                           if(status.equals(SendMailUtil.attachmentsStatus.LIMITEXCEEDED)) {
                              isAttachmentStatus = Boolean.FALSE;
                           }
                           LOGGER.log(Level.SEVERE, "the total Attachment size is greator than 15MB ::workflowID ::: {0}:::: reason {1}", new Object[]{workflow.getWorkflowId(), status});
                        }
                     }
                  } else {
                     //Fetch the Template based on its Link Name, falling back to its numeric ID
                     ZCRecordTemplate template = form.getTemplate(templateLinkName);
                     // A numeric name that matches no link name is retried as a template id, so
                     // "12345" can select the template with that id.
                     if (template == null && StringUtils.isNumeric(templateLinkName)) {
                        Long templateId = Long.parseLong(templateLinkName);
                        template = form.getTemplateFromTemplateId(templateId);
                     }
                     // The record id used to render the template is read from the value map's "ID"
                     // entry.
                     Long recordLinkID = (Long) valueMap.get("ID");
                     if (template != null) {
                        // Unlike the default branch, any type other than "as_Inline" is rendered
                        // as a PDF here. A null template adds nothing and raises no error.
                        if (templateType.equals("as_Inline")) {
                           HashMap templateHash = template.getLiveHTMLForInLineAttachmentTemplate(recordLinkID);
                           String content = String.valueOf(templateHash.get("content"));
                           message = message + content;
                        } else {
                           Map<String,Object> paramMap = new Hashtable();
                           paramMap.put("templateObj", template);
                           paramMap.put("recLinkId", recordLinkID);
                           paramMap.put("fileName", template.getDisplayName() + ".pdf");
                           paramMap.put("isSendMail", Boolean.TRUE);
                           Map pdfRespMap = ContentGenerationUtil.getPDFContent(paramMap);
                           if(pdfRespMap.containsKey("pdfBytes")) {
                              byte[] templateContent = (byte[])pdfRespMap.get("pdfBytes");
                              mail.setAttachment(template.getDisplayName() + ".pdf", templateContent, "pdf");
                           }
                           else
                           {
                              SendMailUtil.attachmentsStatus status = (SendMailUtil.attachmentsStatus)pdfRespMap.get("status");
                              if(status.equals(SendMailUtil.attachmentsStatus.LIMITEXCEEDED)) {
                                 isAttachmentStatus = Boolean.FALSE;
                              }
                              LOGGER.log(Level.SEVERE, "the total Attachment size is greator than 15MB :::record :::{0} ::workflowID ::: {1}:::: reason {2}", new Object[]{recordLinkID, workflow.getWorkflowId(), status});
                           }
                        }
                     }
                  }
               }
               // The Deluge engine is set up only when there is a file or report attachment. Its
               // system props use the space id, admin and login e-mails and the app link name.
               if(!StringUtils.isEmpty(fileAttachments) || !StringUtils.isEmpty(reportAttachment)) {
                  HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(spaceId, spaceId, AppCreatorUtil.getScreenNameFromZuid(spaceId), adminEmail, AppCreatorUtil.getScreenNameFromZuid(spaceId), loginEmail, AppCreatorUtil.getAppLinkName(workflowContext.getApplicationId()),"");
                  DelugeSystemProps sysProp = DelugeSystemProps.getInstance(systemProps);
                  DelugeImpl delugeImpl = DelugeImpl.getInstance(sysProp);
                  if(StringUtils.isNotEmpty(fileAttachments)) {
                     // The list is comma-separated and empty pieces are skipped: "a.txt,,b.pdf"
                     // fetches "/a.txt" and "/b.pdf". A status other than `LIMITEXCEEDED` or
                     // `SUCCESS` drops the file silently.
                     for(String  attachment:fileAttachments.split(",")) {
                      if(StringUtils.isNotEmpty(attachment)) {
                        Hashtable attachmentTable = delugeImpl.getAttachmentContent("/"+attachment, sysProp.getAdminName(), 15728640);
                        if(attachmentTable.get("status").equals(SendMailUtil.attachmentsStatus.LIMITEXCEEDED)) {
                         isAttachmentStatus = Boolean.FALSE;
                        }
                        else if(attachmentTable.get("status").equals(SendMailUtil.attachmentsStatus.SUCCESS)) {
                         mail.setAttachment(attachmentTable.get("filename").toString(), (byte[])attachmentTable.get("filecontent")
                               , attachmentTable.get("filetype").toString());
                        }
                      }
                     }
                  }
                  if(!StringUtils.isEmpty(reportAttachment)) {
                     ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(workflow.getAppId());
                     String fileType = formTaskJson.optString("fileType");
                     // The report link name is resolved to a component id. Views are exported in
                     // the configured file type with the app's time zone, and other components are
                     // fetched as report content with the type forced to "pdf".
                     Long viewId = zcApp.getComponentId(reportAttachment);
                     Hashtable attachmentTable;
                     if(zcApp.getAppComponentsDetails().isView(viewId)) {
                        attachmentTable = delugeImpl.getAttachmentFilePaths(viewId,fileType,null,zcApp.getTimeZone());
                     }
                     else {
                        fileType = "pdf";
                        attachmentTable = delugeImpl.getReportContent(viewId);
                     }
                     // Here a true status marks failure and turns on the size alert; otherwise the
                     // file is named link name plus lower-cased type, so "Orders" with "CSV"
                     // becomes "Orders.csv".
                     if((Boolean)attachmentTable.get("status")) {
                        isAttachmentStatus = false;
                     }
                     else {
                        mail.setAttachment(reportAttachment+"."+fileType.toLowerCase(),(byte[])attachmentTable.get("filecontent")
                              , fileType.toLowerCase());
                     }
                  }
               }
               if(!isAttachmentStatus) {
                  LOGGER.log(Level.SEVERE, "the total Attachment size is greator than 15MB :::{0}", workflow.getWorkflowId());
                  Long adminUserZuid = MetaManagerBeanImpl.getInstance().getSuperAdminZuid();
                  // The alert text uses the super admin's locale rather than the login user's
                  // locale.
                  Locale locale = GeneralUtil.getLocale(String.valueOf(adminUserZuid));
                  if(message != null) {
                     // The separator follows the content type: an HTML rule after two breaks for
                     // html types, blank lines for text. A null message becomes just the rule and
                     // the alert.
                     if(contentType.equalsIgnoreCase("text/html") || contentType.equalsIgnoreCase("html")) {
                        message+="<br><br><hr>"+ AppCreatorUtil.getMessage(locale,"zc.usagelimit.emailAttachmentAlert");
                     }
                     else{
                        message+="\n\n"+ AppCreatorUtil.getMessage(locale,"zc.usagelimit.emailAttachmentAlert");
                     }
                  }
                  else {
                     message = "<hr>"+AppCreatorUtil.getMessage(locale,"zc.usagelimit.emailAttachmentAlert");
                  }
               }
               // Only a content type equal to "HTML", ignoring case, is sent as HTML; every other
               // value is sent as text.
               mail.setMessage(message, contentType.equalsIgnoreCase("HTML") ? Mail.ContentType.HTML : Mail.ContentType.TEXT);
               mail.setScopeID(spaceId);
               response = mail.send();
               if(!isZeptoMailIntegrated) {
                  // Stores the counters incremented by the limit checks above, and runs only after
                  // `send` has returned.
                  execLimit.persistTaskExecLimit();
               }
               // A "code" key always sets flag. An "error" key sets it only when that error is not
               // in the new error-code list, and with neither key flag keeps its earlier value.
               if ( response.has("code") || response.has("error") ) {
                  String errorCode = response.has("error") ? response.getString("error") : response.get("code").toString();
                  flag = response.has("code") || !SendMailUtil.getTransMailNewErrorCode().contains(errorCode);
               }
               // When flag is still false, the sender, recipients, subject and full response are
               // logged as a mail issue, and then flag is set.
               if (!flag) {
                  String msg = "\n     ********************************************";
                  msg += "\n From Address = " + fromAddr;
                  msg += "\n Email ID = " + toAddrList.toString();
                  msg += "\n Subject = " + subject;
                  msg += "\n \n TransMail Response : " + response.toString() ;
                  LOGGER.log(Level.SEVERE, CreatorExceptionTag.TRANSMAIL_CAMPAIGN_ISSUE.toString() + " :: [TransMail] [Automation] Error while sending mail from Campaigns " + msg);
                  flag = true;
               }
               // Errors from the integrated mail processor are mapped to a message key that
               // depends on whether the current user is super admin. An empty result falls back to
               // "sendMailErrorduetoTech", and the response message is added as an argument when
               // present.
               if(isZeptoMailIntegrated && response.has("error")) {
                  LOGGER.log(Level.SEVERE,"ZEPTOMAIL ERROR CODE {0}",response.toString());
                  String targetMessage = response.optString("message");
                  String exceptionKey = ZeptoMailConstants.ZeptoMailErrorCodeVsMessage.getErrorMessage(response.optString("error"),targetMessage,ZCAccountUsers.getInstance().isSuperAdmin(CreatorIAMUtil.getCurrentZuid(),true));
                  if(StringUtils.isEmpty(exceptionKey)) {
                     exceptionKey = "sendMailErrorduetoTech";
                  }
                  if(StringUtils.isNotEmpty(targetMessage)) {
                     // Thrown inside the try, so the `ExecutionException` catch just below handles
                     // it like any other send failure and writes the type-based app log.
                     throw ExecutionException.getInstance(119, exceptionKey, exceptionKey, new String[]{targetMessage}, -1);
                  }
                  throw ExecutionException.getInstance(119, exceptionKey, exceptionKey, -1);
               }

            } catch (PopulateException | ExecutionException ex) {
               flag = true;
               LOGGER.log(Level.SEVERE,"Send mail validation failed  ", ex);
               // The workflow type decides which app log gets the failure. Types 3 and 4 share the
               // schedule log and differ only in the schedule type string, and unlisted types are
               // only written to the server log.
               int type = wfAction.getGroupIdBean().getWorkflowIdBean().getType();
               switch(type) {
                  
                  case 2:
                           AppLogsUtil.formActionLog(wfAction.getGroupIdBean().getWorkflowIdBean().getApplicationId(), workflowContext.getFormId(), AppLogsEnums.ActionType.APPROVAL, ex, new HashMap<>(), "SEND_MAIL");
                        break;
                  
                  case 3:
                  case 4: {
                            String scheduleType = type == 3 ? "FORMSCHEDULE" : "CUSTOMSCHEDULE";
                            JSONObject logDetails = new JSONObject();
                            logDetails.put("workflowId", wfAction.getGroupIdBean().getWorkflowId());
                            logDetails.put("scheduleName", wfAction.getGroupIdBean().getWorkflowIdBean().getName());
                            logDetails.put("scheduleType", scheduleType);
                            logDetails.put("logSubcategory", "SEND_MAIL");
                            AppLogsUtil.c5ScheduleLog(wfAction.getGroupIdBean().getWorkflowIdBean().getApplicationId(), wfAction.getGroupIdBean().getWorkflowId(), logDetails, false, "Failed", ex);
                        }               
                        break;

                  case 5:
                        // This branch uses the context's view to find the function bound to this
                        // workflow, so a view is needed in the context for type 5.
                        long viewId = workflowContext.getView().getViewId();
                        AppLogsUtil.customActionLog(workflow.getAppId(), viewId, workflowContext.getView().getViewActionsDetails().getFunctionEntityForWorkflowId(workflow.getWorkflowId()).getFunctionId(), "SEND_MAIL", ex);
                        break;   
                        
                  case 6:
                        AppLogsUtil.formActionLog(wfAction.getGroupIdBean().getWorkflowIdBean().getApplicationId(), workflowContext.getFormId(), AppLogsEnums.ActionType.BUTTON_EVENT_ONCLICK, ex, new HashMap<>(), "SEND_MAIL");
                     break;
                       
                  case 7:
                     JSONObject respObj = new JSONObject();
                     respObj.put("status", AppLogsEnums.Status.FAILURE);
                     respObj.put("logSubcategory", "SEND_MAIL");
                     // `PopulateException` exposes its text through `getExceptionMessage`, while
                     // `ExecutionException` uses `getMessage`, so the two are read differently.
                     if(ex instanceof PopulateException) {
                        respObj.put("message", ((PopulateException) ex).getExceptionMessage());
                     }
                     else {
                        respObj.put("message", ((ExecutionException) ex).getMessage());
                     }
                     AppLogsUtil.paymentLog(workflow.getAppId(), form.getDisplayName(), workflow.getDisplayName(), respObj);
                        break;
                  default:
                  break;
               }

            }
            catch (Exception ex) {
               // Any other exception, including runtime errors from attachments or sending, is
               // logged with the response so far, which is still an empty JSON object if `send`
               // was never reached.
               String msg = "\n     ********************************************";
               msg += "\n From Address = " + fromAddr;
               msg += "\n Email ID = " + toAddrList.toString();
               msg += "\n Subject = " + subject;
               msg += "\n\n TransMail Response = " + response.toString() + "\n";
               LOGGER.log(Level.SEVERE, CreatorExceptionTag.TRANSMAIL_CAMPAIGN_ISSUE.toString() + " :: [TransMail] [Automation] Error while sending mail from Campaigns " + msg, ex);
               flag = true;
            }
         }
      }
      return false;
   }

   /**
    * Builds the HTML table appended to the message or turned into a PDF. The heading is localized
    * in English, and rows follow field sequence order with one row per field that is not skipped.
    */
   private String getDefaultTemplate(WorkflowContext workflowContext) throws Exception {
      Locale loc = new Locale("en");
      StringBuilder builder = new StringBuilder("<br/><table style='font-size:14px;' cellpadding=5><tr><th colspan=2 align=left style='padding-bottom:10px'><u>");
      builder.append(AppCreatorUtil.getMessage(loc, "zc.formedit.usersubmitteddata"));
      builder.append("</u></th></tr>");
      Map<String, Object> fieldMap = workflowContext.getValueMap();
      ZCForm form = workflowContext.getForm();
      Iterator<ZCFormField> fieldItr = form.getFormFieldsSortBySeqNo();
      while (fieldItr.hasNext()) {
         ZCFormField field = fieldItr.next();
         String labelName = field.getLabelName();
         if (skipField(field)) {
            continue;
         }

         // Values are looked up by the field's label name in the context's value map, while rows
         // show the display name.
         Object val = fieldMap.get(labelName);
         if (field.isMultiSelectField()) {
            // A subform becomes a nested table. Its column headers and the cell order of every row
            // come from the first record's keys, so cells stay aligned under those headers even if
            // later records list keys in another order.
            if (field.isSubForm()) {
               List<HashMap> SubformRecords = (List<HashMap>) val;
               builder.append("<tr><th style='min-width:200px;' align=left>");
               builder.append(field.getDisplayName());
               builder.append("</th><td>  <table cellpadding=5>");

               if (SubformRecords != null) {
                  builder.append("<tr>");
                  Iterator col = SubformRecords.get(0).keySet().iterator();
                  while (col.hasNext()) {
                     builder.append("<th>").append(StringEscapeUtils.escapeHtml4(String.valueOf(col.next()))).append("</th>");
                  }
                  builder.append("</tr>");
                  for (int i = 0; i < SubformRecords.size(); i++) {
                     builder.append("<tr>");
                     Map<String, Object> subformMap = SubformRecords.get(i);
                     col = SubformRecords.get(0).keySet().iterator();
                     while (col.hasNext()) {
                        builder.append("<th>").append(StringEscapeUtils.escapeHtml4(String.valueOf(subformMap.get(col.next())))).append("</th>");
                     }
                     builder.append("</tr>");
                  }
               }
               builder.append("</table></td></tr>");
            } else {
               // In stateless forms, multi-select lookups are resolved to display values;
               // otherwise the value is used as a list of strings. Items are joined with ", ", so
               // ["Red", "Blue"] gives "Red, Blue".
               Iterator<String> vals = field.isLookupField() && form.isStatelessForm() ? ((Collection<String>) getLookupData(field, val)).iterator() : ((List<String>) val).iterator();
               builder.append("<tr><th align=left parsetag='fieldLabel'>");
               builder.append(field.getDisplayName());
               builder.append("</th><td parsetag='fieldValue'>  ");
               while (vals.hasNext()) {
                  builder.append(StringEscapeUtils.escapeHtml4(String.valueOf(vals.next())));
                  if (vals.hasNext()) {
                     builder.append(", ");
                  }
               }
               builder.append("</td></tr>");
            }
            continue;
         }

         builder.append("<tr><th align=left parsetag='fieldLabel'>");
         builder.append(field.getDisplayName());
         builder.append("</th><td parsetag='fieldValue'>  ");

         // A null value renders as an empty cell. Only non-empty values on stateless forms are
         // resolved from user ids or lookup ids to display text.
         String value = (val != null) ? val.toString() : "";
         if (StringUtils.isNotEmpty(value) && form.isStatelessForm()) {
            if (field.isUsersField()) {
               value = getUserFieldDisplayValue(value, field);
            } else if (field.isLookupField()) {
               value = (String) getLookupData(field, value);
            }
         }
         // Cell values are escaped with `escapeHtml4` before they are appended, so "<b>" shows as
         // text in the table.
         builder.append(StringEscapeUtils.escapeHtml4(value));
         builder.append("</td></tr>");
      }
      return builder.append("</table>").toString();
   }

   /**
    * Returns true for system fields, composite components, plain-text and section components,
    * which `getDefaultTemplate` leaves out of the table.
    */
   private boolean skipField(ZCFormField field) {
      ZCDBFormField.ComponentType type = field.getComponentType();
      return (field.isSystemField()
            || field.isCompositeComponent()
            || type.equals(ZCDBFormField.ComponentType.PLAIN_TEXT)
            || type.equals(ZCDBFormField.ComponentType.SECTION));
   }

   private String getUserFieldDisplayValue(String value, ZCFormField field) throws Exception {
      StringBuilder builder = new StringBuilder();
      if (StringUtils.isNotEmpty(value)) {
         boolean fetchEmail = field.getSystemLookupTemplate() == FieldEnums.SystemLookUpTemplate.EMAILID;
         if (field.isMultiSelectSystemLookupField()) {
            int i = 0;
            String[] Ids = value.split(",");
            while (i < Ids.length) {
               builder.append(getUser(fetchEmail, Long.valueOf(Ids[i++])));
               if (i < Ids.length) {
                  builder.append(", ");
               }
            }
         } else {
            builder.append(getUser(fetchEmail, Long.valueOf(value)));
         }
      }
      return builder.toString();
   }

   /**
    * Looks up the user's e-mail address when `fetchEmail` is true, and the user name otherwise.
    */
   private String getUser(boolean fetchEmail, Long userID) throws Exception {
      ZCAccountUsers users = ZCAccountUsers.getInstance();
      String displayValue;
      if (fetchEmail) {
         displayValue = users.getEmailId(userID);
      } else {
         displayValue = users.getUserName(userID);
      }
      return displayValue;
   }

   /**
    * Multi-select values arrive as a list of Long ids, are turned into strings, and the
    * display-value map's values are returned as a collection. Single-select values arrive as a
    * string and return a single display value, which the caller casts to `String`.
    */
   private Object getLookupData(ZCFormField field, Object value) throws Exception {
      Object result;
      if (field.isMultiSelectField()) {
         List<Long> vals = (List<Long>) value;
         String[] values = new String[vals.size()];
         for (int i = 0; i < vals.size(); i++) {
            values[i] = vals.get(i).toString();
         }
         result = new MultiSelectLookupData(field).getDisplayValue(values).values();
      } else {
         result = new SingleSelectLookupData(field).getDisplayValue((String) value);
      }
      return result;
   }

   @Override
   public boolean postprocess(Context context, Exception exception) {
      LOGGER.log(Level.INFO, "executing postprocess..." + this.getClass().getName());
      return false;
   }

}
