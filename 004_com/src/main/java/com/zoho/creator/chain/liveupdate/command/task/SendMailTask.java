/*
 * Sends an email notification as one command of a commons-chain pipeline that runs after a record
 * is saved. execute reads this workflow action's mail settings as JSON and calls fillValueMap,
 * which builds a label-to-value map for the record and substitutes ${...} placeholders into every
 * setting in place. execute then assembles the mail, optionally adding field values inline or as a
 * PDF built by getDefaultTemplate or a form template, and sends it. Every path of execute that
 * returns gives false, so the chain goes on, and postprocess only logs.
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
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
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
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Action_Fields;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.live.report.approval.ApprovalActionTable;
import com.zoho.creator.live.report.approval.ApprovalValueObject;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.deluge.mail.Mail;
import com.zoho.workengine.parser.exception.PopulateException;

import java.io.InputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one workflow action plus, for approval flows, either an approval action row or a flag
 * telling fillValueMap to look one up for the record.
 */
public class SendMailTask implements Filter {

  private static final Logger LOGGER = Logger.getLogger(SendMailTask.class.getName());
  /**
   * The workflow action whose id selects the mail settings and whose child action-field rows
   * decide which record fields are queried.
   */
  App_Workflow_Actions wfAction;
  /**
   * Source of the approver.* placeholders. It is set by the second constructor, or lazily in
   * fillValueMap when isApprovalWf is true and it is still null.
   */
  ApprovalActionTable apAction;
  /**
   * Set only by the first constructor; the second leaves it false, so no lookup of the approval
   * action happens there.
   */
  boolean isApprovalWf;

  /**
   * apAction stays null here; when isApprovalWf is true, it is fetched from the record's approval
   * state while placeholders are filled.
   */
  public SendMailTask(App_Workflow_Actions action, boolean isApprovalWf){
    this.wfAction = action;
    this.isApprovalWf = isApprovalWf;
  }

  /**
   * Supplies the approval action directly, so isApprovalWf keeps its default false.
   */
  public SendMailTask(App_Workflow_Actions action, ApprovalActionTable apAction){
    this.wfAction = action;
    this.apAction = apAction;
  }

  /**
   * Runs with a FormRecordContext; the cast below fails with ClassCastException for any other
   * context type.
   */
  @Override
  public boolean execute(Context context) throws Exception {
    LOGGER.log(Level.INFO, "executing "+this.getClass().getName());
    // First holds the task-limit check result, then is reused to track the send outcome. It is
    // never returned, since every exit returns false.
    boolean flag = false;
    FormRecordContext recordContext = (FormRecordContext) context;
    LiveUpdateContext mainContext = recordContext.getMainContext();
    // Stays null when wfAction is null.
    JSONObject formTaskJson = null;

    if(wfAction != null){
     ZCForm form = mainContext.getForm();
     // Finds the workflow by its link name, takes its send-mail details for this form and picks
     // the entry keyed by this action id.
     JSONObject emailFormJson = ((JSONObject)form.getApplication().getWorkflow(wfAction.getGroupIdBean().getWorkflowIdBean().getLinkName()).getSendMailNotificationDetails(form.getFormId()).get(wfAction.getActionId()));
     String formJsonStr = emailFormJson.toString();
     // Copies the settings by re-parsing their string form, so the in-place substitution in
     // fillValueMap changes only this copy and not the object obtained from the workflow.
     formTaskJson = new JSONObject(formJsonStr);

      LOGGER.log(Level.SEVERE,"WORKFLOW EXECUTION ::: "+mainContext.getBaseContext().getSharedBy()+" :: "+wfAction.getActionId());
    }
    // isEmailEnabled defaults to true when the key is absent. Mail goes out only if it is enabled
    // and at least FROM or TO is present.
    boolean isEmailEnabled=formTaskJson.optBoolean("isEmailEnabled",true);
    if(isEmailEnabled&&(formTaskJson.has("FROM")||formTaskJson.has("TO"))){
      // Counts this send against the user's task execution limit. When the check returns true and
      // the installation is not on-premise, the task ends without sending.
      ExecutionLimit execLimit = new ExecutionLimit();
      flag = execLimit.checkAndIncrementTaskLimit(new CreatorUserExecutionDetailsImpl(),1);
      if(flag && !ZohoCreatorUtil.IS_ONPREMISE) return false;
      // Must run before the settings are read: besides returning the map, it replaces every value
      // in formTaskJson with its substituted string form.
      Map valueMap = fillValueMap(recordContext,mainContext,formTaskJson);
      // Reused for TO, CC, BCC, REPLYTO and an input.-prefixed FROM. Per StrSubstitutor, a ${name}
      // with no map entry stays as written.
      StrSubstitutor sub = new StrSubstitutor(valueMap);
      String message = formTaskJson.has("MESSAGE") ? formTaskJson.get("MESSAGE").toString() : "";
      String subject = formTaskJson.has("SUBJECT") ? formTaskJson.get("SUBJECT").toString() : "";
      String fromAddr = formTaskJson.get("FROM").toString().replaceAll("\"", "");
      List<String> toAddrList = new ArrayList<>();
      String bccAddr = "", ccAddr = "", repyToAddr = "";
      // When a mail proxy is enabled for the application, recipients come from the proxy setting
      // and CC, BCC and reply-to stay empty, so the configured TO list is ignored.
      if (WorkflowUtil.isProxyEnabled(mainContext.getApplicationId(),NotificationProxySource.NotificationType.MAIL)){
        toAddrList = WorkflowUtil.getProxyValue(mainContext.getApplicationId(), NotificationProxySource.NotificationType.MAIL);
      }else{
        toAddrList = SendMailUtil.getListFromString(WorkflowUtil.removeQuotes(formTaskJson.optString("TO", ""), sub));
        ccAddr = formTaskJson.has("CC") ? WorkflowUtil.removeQuotes(formTaskJson.get("CC").toString(),sub) : "";
        bccAddr = formTaskJson.has("BCC") ? WorkflowUtil.removeQuotes(formTaskJson.get("BCC").toString(),sub) : "";
        repyToAddr = formTaskJson.has("REPLYTO") ? WorkflowUtil.removeQuotes(formTaskJson.get("REPLYTO").toString(), sub) : "";
      }
      // CONTENTTYPE defaults to HTML and INCLUDEFIELDVALUES to off; only the exact string on adds
      // field values.
      String contentType = formTaskJson.has("CONTENTTYPE") ? formTaskJson.get("CONTENTTYPE").toString() : "HTML";
      String includeTemplate = formTaskJson.has("INCLUDEFIELDVALUES") ? formTaskJson.get("INCLUDEFIELDVALUES").toString() : "off";
      JSONObject response = new JSONObject();

      try {

        // For plain text, the message is XML-escaped first and then stripped of HTML tags.
        if (contentType.equals("Plain Text")) {
          message = AppCreatorUtil.escapeXml(message);
          message = WorkEngineUtil.trimHTMLTags(message);
        }

        // A FROM such as input.Email becomes ${Email} and is replaced by that field's value from
        // the map, or stays ${Email} if there is no such key.
        if (fromAddr.trim().startsWith("input.")) {
          fromAddr = fromAddr.replaceFirst("input\\.", "");
          fromAddr = sub.replace("${" + fromAddr.trim() + "}");
        }

        // When sending is not allowed, the error key differs for the account owner (login zuid
        // equal to owner zuid) and for anyone else; the PopulateException is handled by the first
        // catch below.
        if(!WorkflowUtil.isSendmailAllowed()){

          if(AppCreatorUtil.getLoginUserZuid().equals(String.valueOf(AppCreatorUtil.getOwnerZuid()))){
            throw new PopulateException("sendmailtaskverificationerror");
          }else{
            throw new PopulateException("sendmailtaskverificationerrordev");
          }

        }
        ZCForm zcForm = mainContext.getForm();
        // Checks the sender address against the form bean built for the admin user; a null form
        // passes a null bean.
        WorkflowUtil.validateFromEmailAddress(zcForm != null ? (DelugeFormBean) BeanCreationUtil.getFormBean(mainContext.getAdminUser().getZuidAsString(),zcForm,true) : null, fromAddr,true,0);

        ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
        // CRLF is matched before a lone CR, so each line break becomes a single space, e.g.
        // "A\r\nB" becomes "A B".
        Mail mail = serviceDetailsImpl.getMailInstance(fromAddr, toAddrList, subject.replaceAll("\\r\\n|\\r|\\n"," "));// Removed newline characters in subject.
        mail.setMailType(3);
        // CC, BCC and reply-to are split by the same helper as TO; under a proxy they are empty
        // strings.
        mail.setCCAddress(SendMailUtil.getListFromString(ccAddr));
        mail.setBCCAddress(SendMailUtil.getListFromString(bccAddr));
        mail.setReplyToAddress(SendMailUtil.getListFromString(repyToAddr));
        mail.setTag("Automation");
        // Turns false only when a PDF generator reports LIMITEXCEEDED; an alert is then appended
        // to the message further down.
        Boolean isAttachmentStatus = Boolean.TRUE;
        // Used to name the default PDF and in log messages.
        ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(wfAction.getGroupIdBean().getWorkflowId());

        if (includeTemplate.equals("on")) {
          String templateLinkName = formTaskJson.has("TEMPLATE") ? formTaskJson.get("TEMPLATE").toString() : null;
          String templateType = formTaskJson.has("TEMPLATETYPE") ? formTaskJson.get("TEMPLATETYPE").toString() : "as_Inline";

          // A link name of "1" or "0" counts as the default template; any other non-null value
          // does not.
          boolean isDefaultTemplate = true;
          if (templateLinkName!=null){
            isDefaultTemplate = templateLinkName.equals("1") ? true : templateLinkName.equals("0") ? true : false;
          }

          // The default path also covers null, empty and -default- names. Any other name is
          // resolved as a form template link name or, failing that, a numeric template id.
          if (templateLinkName==null || templateLinkName.equals("") || templateLinkName.equals("-default-") || isDefaultTemplate){
            // getDefaultTemplate returns an empty string on any error, so the inline case then
            // appends nothing and the PDF case renders empty content.
            String templateContent = getDefaultTemplate(mainContext,recordContext,templateLinkName,templateType);

            // A template type other than as_Inline or as_PDF adds nothing.
            if(templateType.equals("as_Inline")) {
              message += templateContent;
            } else if(templateType.equals("as_PDF")) {
              // The PDF is named after the workflow's form, or after the application link name
              // when the form name is empty, and is attached as that name plus .pdf.
              String fileName="";
              if (!StringUtils.isEmpty(workflow.getFormName())) {
                fileName = workflow.getFormName();
              } else {
                fileName = workflow.getApplication().getApplicationLinkName();
              }
              // Generator settings: portrait layout, zero margins and the XSS-filtered HTML as
              // content. paper_size starts at 800px and may be raised below.
              Map<Object, Object> fileProperties = new HashMap<Object, Object>();
              fileProperties.put("resize", "210");
              fileProperties.put("fileName", fileName);
              fileProperties.put("orientation", "portrait");
              fileProperties.put("html-content", AppCreatorUtil.filterXss(templateContent));
              fileProperties.put("paper_size", "800px");
              fileProperties.put("top-margin", "0");
              fileProperties.put("bottom-margin", "0");
              fileProperties.put("right-margin", "0");
              fileProperties.put("left-margin", "0");
              fileProperties.put("isSendMail",Boolean.TRUE);
              // Only for template "1": reads every field's value to find subforms that hold rows,
              // and picks a larger paper size if any do.
              if(templateLinkName!=null && templateLinkName.equals("1")){
                DataObject formDetailsDO = recordContext.getFormDetailsDO();
                Boolean isSubformEmpty = true;
                HashMap fieldsMap = AppScriptUtil.getFieldVsValueAsMapPublic(formDetailsDO,formDetailsDO, recordContext.getWorkflowTemplateVars(),recordContext.getGlobalDO(),recordContext.getRecordContextValObj().getResultantObject(),new ClientInterfaceImpl(mainContext.getApplicationId(), mainContext.getFormId(),Long.parseLong(mainContext.getSharedBy())),recordContext.getRecordPKId(),true);
                Iterator fields = fieldsMap.keySet().iterator();
                HashMap<String,Boolean> subformNameVsIsEmpty = new LinkedHashMap<String, Boolean>();
                while (fields.hasNext()){
                  String field = (String) fields.next();
                  ArrayList fldVal = (ArrayList) fieldsMap.get(field);
                  // Each entry is a list whose index 1 holds the field value. Only subforms whose
                  // value is a non-empty List are recorded, and they are keyed by label name.
                  Object val = fldVal.get(1);
                  if (val instanceof List) {
                    List subFormVal = (List)val;
                    if(subFormVal!=null && !subFormVal.isEmpty()){
                      isSubformEmpty = false;
                      // Only subforms with rows are put in the map, always with false, so a later
                      // lookup returns null for an empty subform and it is skipped.
                      subformNameVsIsEmpty.put(field, isSubformEmpty);
                    }
                  }
                }
                Integer subformFieldCount = 0;
                ZCForm form = mainContext.getForm();
                List<ZCFormField> subformFields = form.getSubformFields();
                if(subformFields != null){
                  for(ZCFormField subform :  subformFields){
                    ZCForm referenceForm = subform.getRefForm();
                    if(referenceForm != null){
                      // The size comes from the referenced form's field count for each subform
                      // with rows: fewer than 6 fields gives A2, 6 or more gives A0. A later
                      // subform overwrites an earlier choice, e.g. subforms with 4 then 9 fields
                      // end as A0, while 9 then 4 end as A2.
                      subformFieldCount = referenceForm.getFormFieldsSortBySeqNoAsList().size();
                      // Looked up by label name, matching the keys of fieldsMap.
                      Boolean isEmpty = subformNameVsIsEmpty.get(subform.getLabelName());
                      if(isEmpty!=null){
                        if(!isEmpty){
                          if((subformFieldCount < 6)){
                            fileProperties.put("paper_size", "A2");
                          }
                          if((subformFieldCount >= 6)){
                            fileProperties.put("paper_size", "A0");
                          }
                        }
                      }
                    }
                  }
                }
              }
              // On success the result has pdfBytes; otherwise status gives the reason. Only
              // LIMITEXCEEDED clears isAttachmentStatus, and other statuses are only logged.
              Map<String, Object> pdfRespMap = SasPdfGenUtil.generateSASPdf(fileProperties);
              if (pdfRespMap.containsKey("pdfBytes")) {
                byte[] content = pdfRespMap.containsKey("pdfBytes") ? (byte[]) pdfRespMap.get("pdfBytes") : new byte[0];
                mail.setAttachment(fileName+".pdf", content,"pdf");
              }else{
                SendMailUtil.attachmentsStatus  status = (SendMailUtil.attachmentsStatus) pdfRespMap.get("status");
                if(status.equals(SendMailUtil.attachmentsStatus.LIMITEXCEEDED)){
                  isAttachmentStatus = Boolean.FALSE;
                }
                LOGGER.log(Level.SEVERE,"the total Attachment size is greator than 15MB ::workflowID ::: {0}:::: reason {1}", new  Object[]{workflow.getWorkflowId(),status});
              }
            }
          } else {
            // First tries a template with this link name on the current form. If none exists and
            // the name is all digits, it is parsed as a template id.
            ZCForm form = recordContext.getMainContext().getForm();
            ZCRecordTemplate template = form.getTemplate(templateLinkName);
            if(null == template && StringUtils.isNumeric(templateLinkName)){
              Long templateId = Long.parseLong(templateLinkName);
              LOGGER.log(Level.SEVERE," :: SEND MAIL TASK :: TEMPLATE ID :: ",templateId);
              template = form.getTemplateFromTemplateId(templateId);
            }
            // Both template kinds render for this record link id, read from the updated row. When
            // no template was found, nothing is added.
            Long recordLinkID = (Long) recordContext.getUpdatedRow().get(DataModelConstants.COLUMN_RECORDLINKID);
            if(null != template){
              if(templateType.equals("as_Inline")){
                // Inline templates return HTML under content and a table of inline images; each
                // image is added to the mail under its table key with its stream and content type.
                HashMap templateHash  = template.getLiveHTMLForInLineAttachmentTemplate(recordLinkID);
                Hashtable attachmentMap = (Hashtable)templateHash.get("attachmentTable");
                String content = String.valueOf(templateHash.get("content"));
                message += content;
                for(Object tempKey : attachmentMap.keySet()){
                  Map<String ,Object> contentMap = (Map<String ,Object>)attachmentMap.get(tempKey);
                  String contType  =(String)contentMap.get("contentType");
                  mail.setInlineImage(tempKey.toString(), (InputStream) contentMap.get("contentStream"),contType);
                }
              }else{
                // The content generator gets the template, the record link id and the file name,
                // and the PDF is attached under the template's display name plus .pdf.
                Map<String, Object> paramMap = new Hashtable<String, Object>();
                paramMap.put("templateObj", template);
                paramMap.put("recLinkId", recordLinkID);
                paramMap.put("fileName", template.getDisplayName()+".pdf");
                paramMap.put("isSendMail",Boolean.TRUE);
                Map<String, Object> pdfRespMap = ContentGenerationUtil.getPDFContent(paramMap);
                if(pdfRespMap.containsKey("pdfBytes")){
                byte[] templateContent = (byte[]) pdfRespMap.get("pdfBytes");
                mail.setAttachment(template.getDisplayName()+".pdf", templateContent, "pdf");
                }else{
                  SendMailUtil.attachmentsStatus  status = (SendMailUtil.attachmentsStatus) pdfRespMap.get("status");
                  if(status.equals(SendMailUtil.attachmentsStatus.LIMITEXCEEDED)){
                    isAttachmentStatus = Boolean.FALSE;
                  }
                  LOGGER.log(Level.SEVERE,"the total Attachment size is greator than 15MB :::record :::{0} ::workflowID ::: {1}:::: reason {2}", new  Object[]{recordLinkID,workflow.getWorkflowId(),status});
                }
              }
            }
          }
        }
        // After all attachment work, a hit size limit appends an alert in the super admin's
        // locale. HTML or html content types get an HTML rule as separator; others get a blank
        // line.
        if(!isAttachmentStatus){
          LOGGER.log(Level.SEVERE,"the total Attachment size is greator than 15MB :::{0}", workflow.getWorkflowId());
          Long adminUserZuid = MetaManagerBeanImpl.getInstance().getSuperAdminZuid();
          Locale locale = GeneralUtil.getLocale(String.valueOf(adminUserZuid));
          if(message != null){
            if (contentType.equalsIgnoreCase("text/html") || contentType.equalsIgnoreCase("html")) {
              message  = message+"<br><br><hr>"+AppCreatorUtil.getMessage(locale, "zc.usagelimit.emailAttachmentAlert");
            }else{
              message = message+"\n\n"+AppCreatorUtil.getMessage(locale, "zc.usagelimit.emailAttachmentAlert");
            }
          }else{
            message = "<hr>"+AppCreatorUtil.getMessage(locale, "zc.usagelimit.emailAttachmentAlert");
          }
        }
        // Any content type other than HTML, ignoring case, is sent as plain text.
        mail.setMessage(message,contentType.equalsIgnoreCase("HTML") ? Mail.ContentType.HTML : Mail.ContentType.TEXT);
        response = mail.send();
        // The task-limit count is persisted only once send returns; an exception thrown earlier
        // skips it.
        execLimit.persistTaskExecLimit();
        // A code key sets flag true. An error key alone sets flag true unless the error is in
        // SendMailUtil's list of new error codes. With neither key, flag keeps its task-limit
        // value, which off-premise is false here.
        if(response.has("code") || response.has("error")){
          String errorCode = response.has("error") ?  response.getString("error") : response.getString("code");
          flag = response.has("code") ? true : ! SendMailUtil.getTransMailNewErrorCode().contains(errorCode);
        }
        // A false flag means no code came back and either no error came back or the error is in
        // that list; the send details are logged as an error.
        if(!flag){
          String msg = "\n     ********************************************";
          msg += "\n From Address = "+ fromAddr;
          msg += "\n Email ID = " + toAddrList.toString();
          msg += "\n Subject = " + subject;
          msg += "\n \n TransMail Response : " + response.toString();
          LOGGER.log(Level.SEVERE, "{0} :: [TransMail] [Automation] Error while sending mail from Campaigns {1,e}", new Object[]{CreatorExceptionTag.TRANSMAIL_CAMPAIGN_ISSUE.toString(), msg});
          flag = true;
        }
      } catch (PopulateException pex) {
        flag=true;
        LOGGER.log(Level.SEVERE,"Send mail validation failed ", pex);
        int type =wfAction.getGroupIdBean().getWorkflowIdBean().getType();
        if(type ==1){
          AppLogsUtil.formActionLog(wfAction.getGroupIdBean().getWorkflowIdBean().getApplicationId(), mainContext.getFormId(), AppLogsEnums.ActionType.EMAIL_NOTIFICATION,pex, new HashMap < String, Object > (),"SEND_MAIL");
        }else if(type == 8){
          AppLogsUtil.formActionLog(wfAction.getGroupIdBean().getWorkflowIdBean().getApplicationId(), mainContext.getFormId(), AppLogsEnums.ActionType.fromIntValue(type),pex, new HashMap < String, Object > (),"SEND_MAIL");
        }
      } catch (Exception ex) {
        String msg = "\n     ********************************************";
        msg += "\n From Address = "+ fromAddr;
        msg += "\n Email ID = " + toAddrList.toString();
        msg += "\n Subject = " + subject;
        msg += "\n\n TransMail Response = " + response.toString() + "\n";
        LOGGER.log(Level.SEVERE, "{0} :: [TransMail] [Automation] Error while sending mail from Campaigns {1,e}", new Object[]{CreatorExceptionTag.TRANSMAIL_CAMPAIGN_ISSUE.toString(), msg});
        LOGGER.log(Level.SEVERE, CreatorExceptionTag.TRANSMAIL_CAMPAIGN_ISSUE.toString(), ex);
      }
    }
    // Returning false lets the chain go on to the next command, whether or not mail went out.
    return false;
  }

  /**
   * Builds the placeholder map from the saved record and the workflow context, then substitutes it
   * into every value of formTaskJson in place. The record is reread through a RecordQuery on the
   * form's ID field, so most values are formatted display values. Timestamps left in the map are
   * formatted at the end.
   */
  private Map fillValueMap(FormRecordContext recordContext,LiveUpdateContext mainContext,JSONObject formTaskJson) throws Exception {
    Map valueMap = new HashMap();
    // The record link id goes into the map only on add, read from the RECORD_LINK_ID column of the
    // updated row.
    if(mainContext.isAdd()){
      Row updatedRow = recordContext.getUpdatedRow();
      String  recID= updatedRow.get("RECORD_LINK_ID").toString();
      valueMap.put(DataModelConstants.LABEL_RECORDLINKID,recID);
    }
    // Raw column values of component types 31 and 4 go in under their label names. A query value
    // with the same label, put later, overwrites them.
    Iterator<Form_Component> autoNumCompList = mainContext.getForm().getComponents(31);
    while(autoNumCompList.hasNext()){
      Form_Component comp = autoNumCompList.next();
      Object fieldVal = recordContext.getUpdatedRow().get(comp.getColumnName());
      valueMap.put(comp.getLabelName(), fieldVal);
    }
    // Getting all Email Fields values and putting in Map
    Iterator<Form_Component> emailCompList = mainContext.getForm().getComponents(4);
    while(emailCompList.hasNext()){
      Form_Component comp = emailCompList.next();
      Object fieldVal = recordContext.getUpdatedRow().get(comp.getColumnName());
      valueMap.put(comp.getLabelName(), fieldVal);
    }
    // Each action-field row names a form component. Components on this form are selected in the
    // query. Other ids go to otherFormFields as candidate fields of lookup or subform target
    // forms.
    Iterator<App_Workflow_Action_Fields> actionFields = wfAction.getChildEntities("App_Workflow_Action_Fields", new String[] {
      "ACTION_ID"
    });
    List<ZCFormField> formFields = new ArrayList<ZCFormField>();
    List<Long> lookupFields = new ArrayList<Long>();
    List<Long> otherFormFields = new ArrayList<Long>();
    ZCForm zcForm = mainContext.getForm();
    // The query matches the single row whose ID equals the current record link id; select fields
    // are added as the action fields are read.
    RecordQuery recRQ = RecordQuery.getInstance(zcForm.getFormId());
    FormField idField = FormField.getInstance(zcForm.getFormField("ID").getFormComponentId());
    FieldCriteria fc1 = new FieldCriteria(idField,recordContext.getRecordLinkId() , BasicFieldOperator.EQUAL);
    recRQ.setCriteria(fc1);
    Map compositeFieldsMap = new HashMap();
    while (actionFields.hasNext()) {
      App_Workflow_Action_Fields fieldRow = actionFields.next();
      Long formCompId = fieldRow.getFormComponentId();
      ZCFormField field = zcForm.getFormField(formCompId);
      if(field != null){
        if((field).isCompositeField()){
          // Composite fields are expanded into their visible parts, each selected on its own. The
          // separator is a comma for component type 34 and a space otherwise.
          String separator =  field.getComponentType().getIntValue() == 34  ? "," : " ";
          StringBuffer compFieldLabels = new StringBuffer();
          Collection<ZCFormField> compFields = field.getCompositeGroupFields().values();
          Iterator<ZCFormField> compFieldItr = compFields.iterator();
          while(compFieldItr.hasNext()){
            ZCFormField compField = compFieldItr.next();
            if(compField.getVisiblityType() == 1){
              recRQ.addSelectField(FormFieldSet.getInstance(new Long[] {
                compField.getFormComponentId()
              }));
              // Builds a template of the parts for the composite's label. For example, parts First
              // and Last with a space separator give "${First} ${Last}" once the one trailing
              // separator character is deleted.
              compFieldLabels.append("${"+compField.getLabelName()+"}"+separator);
              formFields.add(compField);
            }
          }
          if(compFieldLabels.length() > 0){
            compFieldLabels.deleteCharAt(compFieldLabels.length()-1);
            compositeFieldsMap.put(field.getLabelName(), compFieldLabels);
          }
        }else{
          formFields.add(field);
          recRQ.addSelectField(FormFieldSet.getInstance(new Long[] {
            field.getFormComponentId()
          }));
        }
        // Lookups and subforms, composite or not, are also kept so their target-form fields can be
        // selected.
        if(field.isLookupField() || field.isSubForm())
        {
          lookupFields.add(field.getFormComponentId());
        }
      }
      else{
        otherFormFields.add(formCompId);
      }
    }
    // For each lookup or subform, the otherFormFields ids that belong to its target form are
    // selected through a one-step relationship path from it; composite targets are selected part
    // by part.
    for (Long lookupId: lookupFields) {
      ZCFormField field = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(lookupId);
      Iterator<ZCFormField> refFields = field.getRefForm().getFormFields(Form_Component.formComponentIdIn(otherFormFields));
      while(refFields.hasNext()){
        Long refFieldId = refFields.next().getFormComponentId();
        ZCFormField otherFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(refFieldId);
        if(otherFormField.isCompositeField()){
          SortedMap<Integer, ZCFormField> subFields = otherFormField.getCompositeGroupFields();
          for(Map.Entry<Integer, ZCFormField> subField:subFields.entrySet()){
            recRQ.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {lookupId}),new Long[] {subField.getValue().getFormComponentId()}));
          }
        }else{
          recRQ.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {lookupId}),new Long[] {refFieldId}));
        }
      }
    }
    QueryManager qMgr = QueryManager.getInstance();
    RecordSet recordSet = qMgr.getRecordSet(recRQ);
    SimpleDataFormatter dateFormatter = new SimpleDataFormatter(mainContext.getDateFormat(), TimeZone.getTimeZone(mainContext.getTimeZone()),Boolean.valueOf(mainContext.is24HrFormat()));
    recordSet.setDataFormatter(dateFormatter);
    // Only the first record is read, and Optional.get throws NoSuchElementException if it is
    // empty.
    Optional<Record> optRecord = (Optional) recordSet.getRecords().next();
    Record record=optRecord.get();
    Iterator<ZCFormField> formFieldsItr = formFields.iterator();
    while (formFieldsItr.hasNext()) {
      ZCFormField field = formFieldsItr.next();
      // Values come formatted by the date formatter set above; null becomes an empty string.
      Object val = record.getDisplayValue(field.getFormComponentId());
      val=val != null?val:"";
      if (!(field.isLookupField() || field.isSubForm())) {
        // Composite parts are stored under the name WorkflowUtil.getFieldName gives rather than
        // under the label.
        if (field.isCompositeComponent()) {
          valueMap.put(WorkflowUtil.getFieldName(field.getFormComponentId(), field.getForm()), val);
          continue;
        }
        // A list is joined with ", ", e.g. [Red, Blue] becomes "Red, Blue"; an empty list becomes
        // "".
        if(val instanceof List){
          List valList = (List)val;
          val="";
          int iLen = valList.size();
          for(int i= 0;i<iLen;i++)
          {
            if("".equals(val))
            {
              val= valList.get(i);
            }
            else{
              val=val+", "+ valList.get(i);
            }
          }
        }
        valueMap.put(field.getLabelName(), val);
        continue;
      }
      ZCForm refForm = field.getRefForm();
      // Adding the label name with prefix (field.) since both lookup reference field and normal field can have same label name
      if(val instanceof List){
        List valList = (List)val;
        val="";
        int iLen = valList.size();
        for(int i= 0;i<iLen;i++)
        {
          if("".equals(val))
          {
            val= valList.get(i);
          }
          else{
            val=val+", "+ valList.get(i);
          }
        }
      }
      // The lookup's own display value is stored under its plain label; its target-form values go
      // under label.field keys below.
      valueMap.put(field.getLabelName(), val);
      // For each target-form field named in the action, values are collected from every related
      // record and stored under lookup-label.field.
      Iterator<ZCFormField> refFields = refForm.getFormFields(Form_Component.formComponentIdIn(otherFormFields));
      if (refFields.hasNext()) {
        while (refFields.hasNext()) {
          List<Long> refSubFieldsList = new ArrayList<Long>();
          ZCFormField parentField = refFields.next();
          refSubFieldsList.add(parentField.getFormComponentId());
          // The separator is ", " by default; for NAME composites it grows to a comma and two
          // spaces. For composites, both the parent id and each part id are visited.
          String separator = ", ";
          if (parentField.isCompositeField()) {
            for (Map.Entry<Integer, ZCFormField> zcFormField: parentField.getGroupFields().entrySet()) {
              refSubFieldsList.add( zcFormField.getValue().getFormComponentId());
            }
            if (parentField.getComponentType().equals(ZCDBFormField.ComponentType.NAME)) {
              separator += " ";
            }
          }
          for (Long refFieldId: refSubFieldsList) {
            ZCFormField refField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(refFieldId);
            Iterator<Record> lookupRecords = record.getRelatedRecords(field.getFormComponentId());
            // Composite parts use the parent's label, so the parent and all its parts accumulate
            // into one key, e.g. Customer.Name.
            String refFieldName = (new StringBuilder()).append(field.getLabelName()).append(".").append(refField.isCompositeComponent() ?
                parentField.getLabelName() : refField.getLabelName()).toString();
            if (lookupRecords.hasNext()) {
              while(lookupRecords.hasNext()){
                Record lookupRecord = lookupRecords.next();
                Object recVal = lookupRecord.getDisplayValue(refFieldId);
                recVal=recVal != null?recVal:"";
                if(recVal instanceof List){
                  List valList = (List)recVal;
                  recVal="";
                  int iLen = valList.size();
                  for(int i= 0;i<iLen;i++)
                  {
                    if("".equals(recVal))
                    {
                      recVal= valList.get(i);
                    }
                    else{
                      recVal=recVal+", "+ valList.get(i);
                    }
                  }
                }
                // The first non-empty value starts the entry and later non-empty ones are appended
                // with the separator, e.g. related values X and Y give "X, Y".
                Object lookupVal = valueMap.get(refFieldName);
                if ((lookupVal == null) || ("".equals(lookupVal))) {
                  lookupVal = recVal;
                } else if (!"".equals(recVal)) {
                  lookupVal = lookupVal + separator + recVal;
                }
                valueMap.put(refFieldName, lookupVal);
              }
            } else{
              // With no related records the key is set to "", so its placeholder resolves to blank
              // rather than staying literal.
              valueMap.put(refFieldName, "");
            }
          }
        }
      }
    }
    // Date Formatting
    Iterator keyset = valueMap.keySet().iterator();
    // Timestamps get the user's date format: component type 10 gets the date only, while other
    // types and labels not on the form add HH:mm:ss in 24-hour form, e.g. dd-MM-yyyy HH:mm:ss.
    // Putting a new value under an existing key while iterating keySet does not change the
    // HashMap's structure, so the iteration is not disturbed.
    String dateFormat=mainContext.getDateFormat();
    while(keyset.hasNext()){
      SimpleDateFormat df;
      String key =(String) keyset.next();
      Object value = valueMap.get(key);
      if(value instanceof Timestamp){
        Form_Component formComp = mainContext.getForm().getFormComponentByLabelName(key);
        df = new SimpleDateFormat(dateFormat+ " HH:mm:ss");
        if(formComp != null){
          int compType =formComp.getComponentType();
          if(compType == 10) { // date
            df = new SimpleDateFormat(dateFormat);
          }
        }
        df.setLenient(false);
        value = df.format(value);
      }
      valueMap.put(key, value);
    }
    String adminEmail = mainContext.getAdminUserMailId();
    // The login email is blank when none exists or when the login zuid is -100. It and the admin
    // email replace the literal tokens zoho.loginuserid and zoho.adminuserid below.
    String loginEmail = mainContext.getLoginUserMailId() != null && !"-100".equals(mainContext.getLoginUserZuid()) ? mainContext.getLoginUserMailId() : "";
    // Adds WorkflowUtil's variables to the same map before any substitution.
    WorkflowUtil.fillZohoVariables(valueMap, mainContext.getBaseContext(), mainContext.getApplication().getApplicationLinkName());
    if(apAction == null && isApprovalWf){
      apAction = ApprovalValueObject.getInstance(zcForm.getFormId(), (Long)recordContext.getRecordLinkId()).getApprovalAction();
    }
    // Approver placeholders are set only when the action is on a step. Each approver list joins
    // static approver emails and field-based ones with a comma, and approver.next is set only when
    // the next step exists.
    if (apAction != null && apAction.getStepId() != null) {
      valueMap.put("approver.all", apAction.getApproval().getAllApproverEmailIds() + "," + apAction.getAllFieldBasedApproverEmailId());
      valueMap.put("approver.current", apAction.getApprovalStep().getApproverEmailIds() + "," + apAction.getFieldBasedApproverEmailId(apAction.getApprovalStep().getApproverFieldId()));
      valueMap.put("approver.submitter", ZCAccountUsers.getInstance().getEmailId(apAction.getSubmitterId()));
      if (apAction.getApproval().getApprovalStep(apAction.getApprovalStep().getNextStepId()) != null) {
        valueMap.put("approver.next", apAction.getApproval().getApprovalStep(apAction.getApprovalStep().getNextStepId()).getApproverEmailIds() + "," + apAction.getFieldBasedApproverEmailId(apAction.getApproval().getApprovalStep(apAction.getApprovalStep().getNextStepId()).getApproverFieldId()));
      }
    }

    StrSubstitutor sub = new StrSubstitutor(valueMap);
    // Composite templates are substituted before field values, so ${FullName} first becomes
    // ${First} ${Last} and then the part values.
    StrSubstitutor compositeFieldSub = new StrSubstitutor(compositeFieldsMap);
    //Put the values in formTaskJson Object.
    for(Iterator i = formTaskJson.keys(); i.hasNext();){
      String key = (String)i.next();
      Object value = formTaskJson.get(key);
      value = compositeFieldSub.replace(value);
      value = sub.replace(value);
      // Every key of formTaskJson, including non-string values, is rewritten as a string.
      String val = value.toString();
      val = val.contains("zoho.loginuserid") ? val.replace("zoho.loginuserid", loginEmail) : val;
      val = val.contains("zoho.adminuserid") ? val.replace("zoho.adminuserid", adminEmail) : val;
      formTaskJson.put(key, val);
    }
    // execute uses this map again for TO, CC, BCC, REPLYTO and an input.-prefixed FROM.
    return valueMap;
  }

  /**
   * Puts "" under the label of each listed field whose value is null or an empty string. The value
   * is read from the approval row when apAction is set and from the record's value table
   * otherwise; ids not on this form are skipped.
   */
  private void addEmptyFieldValues(FormRecordContext recordContext, Map valueMap, JSONArray fieldsList) throws Exception{
    if(fieldsList != null && fieldsList.length() > 0){
      ZCForm form = recordContext.getMainContext().getForm();
      for(int i = 0; i < fieldsList.length(); i++){
        ZCFormField field = form.getFormField(Long.valueOf(Long.parseLong(fieldsList.get(i).toString())));
        if(field != null){
          Object actualValue = apAction != null ? apAction.getTTableRow().get(field.getLabelName()) : recordContext.getValueTable().get(field.getLabelName());
          if(actualValue == null || (actualValue instanceof String && ((String)actualValue).isEmpty())){
            valueMap.put(field.getLabelName(), "");
          }
        }
      }
    }
  }

  /**
   * Only logs, with the exception if any; returning false tells the chain that the exception was
   * not handled here.
   */
  @Override
  public boolean postprocess(Context context, Exception exception) {
    LOGGER.log(Level.INFO, "executing postprocess in "+this.getClass().getName(),exception);
    return false;
  }

  /**
   * Get default template
   *
   * @param mainContext      - live update context content.
   * @param formrecordContext- form record context.
   * @param templateLinkName - template link name.
   * @param templateType     - which type.
   * @return - Return default template to string.
   */
  private String getDefaultTemplate(LiveUpdateContext mainContext,FormRecordContext formrecordContext,String templateLinkName,String templateType) {
    try {

      // Built for the shared-by user, and carries the context's locale and time zone into the
      // AppScriptUtil rendering calls.
      ClientInterfaceImpl clientObject = new ClientInterfaceImpl(mainContext.getApplicationId(), mainContext.getFormId(), Long.parseLong(mainContext.getSharedBy()));
      clientObject.setUserLocale(mainContext.getLocale());
      clientObject.setUserTimeZone(mainContext.getTimeZone());
      DataObject formDetailsDO = formrecordContext.getFormDetailsDO();
      Hashtable workflowTempVars = formrecordContext.getWorkflowTemplateVars();
      // Adds the admin zuid to the template variables held by the record context, so the change
      // stays visible to later readers of that hashtable.
      workflowTempVars.put(OperatorConstants.MICKEY_ADMIN,""+mainContext.getAdminUser().getZuid());
      // Template "1" first sorts the form's components by sequence number, in the shared
      // DataObject, and renders with the PDF flag when the type is as_PDF. Every other name,
      // including "0", null and -default-, uses getFieldValuesString.
      if (templateLinkName != null && templateLinkName.equals("1")) {
        formDetailsDO.sortRows("Form_Component",new SortColumn[]{new SortColumn(new Column("Form_Component", "SEQUENCE_NUMBER", "SEQUENCE_NUMBER"), true)});
        Boolean isPdf = false;
        if(templateType.equals("as_PDF")) {
          isPdf = true;
        }
        return AppScriptUtil.getFieldValuesforTemplate2(formDetailsDO, formDetailsDO, workflowTempVars, formrecordContext.getGlobalDO(), formrecordContext.getRecordContextValObj().getResultantObject(), clientObject, formrecordContext.getRecordPKId(),isPdf);
      } else {
        return AppScriptUtil.getFieldValuesString(formDetailsDO, formDetailsDO, workflowTempVars, formrecordContext.getGlobalDO(), formrecordContext.getRecordContextValObj().getResultantObject(), clientObject, formrecordContext.getRecordPKId());
      }

    }catch(Exception e) {
      // Any failure is logged and ends in an empty string, so the caller appends or renders
      // nothing instead of failing.
      LOGGER.log(Level.SEVERE,"Send Mail Task Default Template ::: "+e.getMessage(),e);
    }
    return "";
  }

}
