package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.mfw.bean.Initializable;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.LiveUpdateException;
import com.zoho.creator.chain.liveupdate.command.FormDataUpdate;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.meta.Feature;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.jsoup.Jsoup;

public class ZohoCreator implements Initializable, ZohoCreatorBean
{

    //Bean's logger should be initialised with Bean's class name
    private static final Logger LOGGER = Logger.getLogger(ZohoCreator.class.getName());

    /**
     * The below method is used to insert Email-Data into Forms.<br>
     * <b>UseCase 1</b><br> Fetch values from the Mail Content and map them to
     * the corresponding form fields. <br><b>UseCase 2</b><br>If a file upload
     * field is in the form, the file is taken from the attachmentHash and
     * mapped to that field. Composite field values are collected as well.
     *
     *
     * @throws Exception
     */
    private String addMailRecord(Hashtable valTable, ZCForm form, Map<String, String> userDetailsMap, Map attachementHash, String htmlContent, String mailContent, String messageId) throws Exception
    {
        String status = "";
        String loginUserEmail = userDetailsMap.get("loginUserEmail");
        Long loginUserID = Long.parseLong(userDetailsMap.get("loginUserID"));
        ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", userDetailsMap.get("sharedBy"));
        Long formID = form.getFormId();
        Long appID = form.getApplicationId();
        LOGGER.log(Level.SEVERE, "EMAIL DATA :  SCOPE ID :" + (String) userDetailsMap.get("sharedBy") + "   USERDETAILSMAP : " + userDetailsMap);
        // Only LiveUpdateException and CreatorCustomException are caught here. On either one the
        // returned status stays empty, so the caller logs neither success nor an attachment error.
        // Any other exception, such as a NumberFormatException from parsing the ids below, reaches
        // the caller. The parse of loginUserID above is outside this try.
        try
        {
            BaseContext baseContext = new BaseContext();
            Long sharedByZUID = Long.parseLong(userDetailsMap.get("sharedBy"));
            BaseContext.ZCUser loginUser = baseContext.new ZCUser(Long.parseLong(userDetailsMap.get("loginUserZUID")), zcBean.getUserName(loginUserID), loginUserEmail);
            BaseContext.ZCUser adminUser = baseContext.new ZCUser(sharedByZUID, userDetailsMap.get("sharedByDisp"), AppCreatorUtil.getEmailFromZuid(sharedByZUID));
            baseContext.setAdminUser(adminUser);
            baseContext.setLoginUser(loginUser);
            baseContext.setIpAddress("");
            // The org flag and the login user id are set on the context only for org spaces.
            ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId((Long) sharedByZUID);
            LOGGER.log(java.util.logging.Level.SEVERE, "ADDMAILRECORD  org user check  :" + zcuser.getIsOrg());
            if (zcuser.getIsOrg())
            {
                baseContext.setIsOrg(true);
                baseContext.setLoginUserId(loginUserID);
            }
            LiveUpdateContext mainContext = new LiveUpdateContext(null, baseContext, form, FormRecordContext.Action.ADD);
            Hashtable htbl = new Hashtable();
            Hashtable mulhtbl = new Hashtable();
            Hashtable errortbl = new Hashtable();
            Iterator<ZCFormField> zcFormFieldItr = form.getFormFields();
            while (zcFormFieldItr.hasNext())
            {
                ZCFormField formField = zcFormFieldItr.next();
                int compType = formField.getComponentType().toValue();
                if (formField.getSequenceNumber() > 0)
                {
                    String fieldLabelName = formField.getLabelName();
                    int displayType = formField.getDisplayType();
                    // These component and display type combinations are skipped entirely. They
                    // receive no value, no composite data and no attachment handling.
                    if ((compType == 13 && (displayType == 97 || displayType == 99)) || compType == 25 || compType == 26)
                    {
                        continue;
                    }
                    // A field without a value in valTable gets no entry in htbl. Composite and
                    // file upload handling below still run for it.
                    if (valTable.get(fieldLabelName) != null)
                    {
                        String fieldValue = (String) valTable.get(fieldLabelName);
                        // For component type 24, a field labelled zc_content (case-insensitive)
                        // takes the HTML body instead of the parsed value.
                        fieldValue = (compType == 24 && "zc_content".equalsIgnoreCase(formField.getLabelName())) ? htmlContent : fieldValue;
                        if (compType == 20)
                        {
                            if (fieldValue == null)
                            {
                                fieldValue = "";
                            }
                            if (!fieldValue.startsWith("http://") && !fieldValue.startsWith("https://"))
                            {
                                htbl.put("zcimagetype-" + fieldLabelName, "2");
                            }
                            htbl.put("zcsource-" + fieldLabelName, fieldValue);
                        }
                        else
                        {
                            CommonUtil.checkValueBasedOnType(mainContext, formField, fieldValue, htbl, mulhtbl, errortbl);
                        }
                    }
                    // All composite fields share one RecordActionForm stored under
                    // "ZCGridActionForm". Each composite field gets its own CompositeData marked
                    // "add". Subfield values are read from keys of the form "label.sublabel", so
                    // "Address" with subfield "City" reads valTable key "Address.City".
                    if (formField.isCompositeField())
                    {
                        RecordActionForm fInfo = (RecordActionForm) htbl.get("ZCGridActionForm");
                        if (fInfo == null)
                        {
                            fInfo = new RecordActionForm();
                            htbl.put("ZCGridActionForm", fInfo);
                        }
                        CompositeData cd = new CompositeData();
                        cd.setCD("status", "add");
                        fInfo.setCF(fieldLabelName, cd);
                        Iterator<ZCFormField> groupFieldsItr = formField.getGroupFields().values().iterator();
                        while (groupFieldsItr.hasNext())
                        {
                            ZCFormField groupField = groupFieldsItr.next();
                            if (valTable.get(fieldLabelName + "." + groupField.getLabelName()) != null)
                            {
                                String fieldValue = (String) valTable.get(fieldLabelName + "." + groupField.getLabelName());
                                cd.setCD(groupField.getLabelName(), fieldValue);
                            }
                        }
                    }
                    // File upload fields (type 18) are filled only when the mail carried
                    // attachments.
                    if (attachementHash.size() > 0 && compType == 18)
                    {
                        fileUploadFieldHandle(attachementHash, fieldLabelName, htbl);
                    }
                }
            }
            // Locale, time zone and date format are added to htbl after all field values are in
            // place.
            FormRecordContext recordContext = new FormRecordContext(mainContext, null);
            recordContext.getRecordContextMeta();
            htbl.put("locale", mainContext.getLocale());
            htbl.put("timeZone", mainContext.getTimeZone());
            htbl.put("dateFormat", mainContext.getDateFormat());
            recordContext.setValueTable(htbl);
            recordContext.setMultiValueTable(mulhtbl);
            recordContext.setErrorValueTable(errortbl);
            // The attachment map is passed on only when the mail carried attachments.
            if (attachementHash.size() > 0)
            {
                recordContext.setAttachementMap(attachementHash);
            }
            List<FormRecordContext> formRecordContexts = new ArrayList<>();
            formRecordContexts.add(recordContext);
            // The chain runs over exactly one record context, the one built for this mail.
            mainContext.setRecordContextIterator(formRecordContexts.iterator());
            // This configures the add chain: lookup options may be added, submit and commit
            // actions run, update actions are skipped, the add is a single record (not bulk), and
            // file upload is enabled.
            mainContext.getConfiguration().setAddLookupOptions(true);
            mainContext.getConfiguration().setSkipOnCommit(false);
            mainContext.getConfiguration().setSkipOnSubmit(false);
            mainContext.getConfiguration().setSkipOnUpdate(true);
            mainContext.getConfiguration().setBulkRecordUpdate(false);
            mainContext.getConfiguration().setFileUpload(true);
            if (userDetailsMap.get("isPublicEmailDataID").equals("true"))
            {
                mainContext.getConfiguration().setPublicEmailData(true);
            }
            Boolean newPopulation = BusinessUtil.isNewPopulation();
            mainContext.getConfiguration().setIsNewPopulation(newPopulation);
            mainContext.setRecordType(3);
            FormDataUpdate mainChain = CommonUtil.getLiveUpdateChain(form, FormRecordContext.Action.ADD, mainContext.getConfiguration());
            mainChain.execute(mainContext);
            status = CommonUtil.commonResponseFromRecordContext(recordContext, null, false);
            // Any status other than "success" is mailed back to the sender and logged, with the
            // status text as the single filler.
            if (!status.equalsIgnoreCase("success"))
            {
                EmailDataError.sendErrorEmail(EmailDataError.FORM_VALIDATION_ERROR, loginUserEmail, status, mailContent);
                EmailDataError.appLogs(EmailDataError.FORM_VALIDATION_ERROR, appID, formID, loginUserEmail, 1, status);
            }
        }
        catch (LiveUpdateException liveException)
        {
            LOGGER.log(Level.SEVERE, "EMAIL DATA :  LiveUpdateException  SCOPE ID : {0}  LOGIN-USER EMAIL : {1,e}", new Object[]
            {
                userDetailsMap.get("sharedBy"), userDetailsMap.get("loginUserEmail")
            });
            LOGGER.log(Level.SEVERE, "\tError Message : ", liveException);
            // Only permission errors reach the sender and the app logs. Other LiveUpdateException
            // codes are only written to the server log.
            if (liveException.getErrorCode() == LiveUpdateException.ErrorCode.PERMISSION_ERROR)
            {
                EmailDataError.sendErrorEmail(EmailDataError.PERMISSION_DENIED, loginUserEmail, null, mailContent);
                EmailDataError.appLogs(EmailDataError.PERMISSION_DENIED, appID, formID, loginUserEmail, 1, loginUserEmail);
            }
        }
        catch (CreatorCustomException creatorException)
        {
            LOGGER.log(Level.SEVERE, "EMAIL DATA :  CreatorCustomException  SCOPE ID : {0}  LOGIN-USER EMAIL : {1,e}", new Object[]
            {
                userDetailsMap.get("sharedBy"), userDetailsMap.get("loginUserEmail")
            });
            LOGGER.log(Level.SEVERE, "\tError Message : ", creatorException);
            String errorMessage = "";
            // Only the "duplicateError" message is reported to the sender. Any other
            // CreatorCustomException is only written to the server log.
            if (creatorException.getMessage() != null && creatorException.getMessage().equals("duplicateError"))
            {
                HashMap errorMap = creatorException.getErrorDetailMap();
                String displayName = (String) errorMap.get("DISPLAY_NAME");
                String duplicateValue = (String) errorMap.get("DUPLICATE_VALUE");
                // Jsoup text() strips markup from the field name and the duplicate value before
                // they go into the plain-text mail.
                errorMessage = errorMessage + Jsoup.parse("Failure, Duplicate entries found for: " + displayName + " = " + duplicateValue + " ").text() + "\n\n";
                EmailDataError.sendErrorEmail(EmailDataError.DUPLICATE_ENTRIES, loginUserEmail, errorMessage, mailContent);
                // The fillerCount of 2 matches the two placeholders in the DUPLICATE_ENTRIES log
                // template.
                EmailDataError.appLogs(EmailDataError.DUPLICATE_ENTRIES, appID, formID, loginUserEmail, 2, displayName, duplicateValue);
            }
        }
        return status;
    }

    /*
     * Error types for records submitted through Email-Data.
     *
     */
    public enum EmailDataError
    {
        NOT_AUTHORIZED(AppCreatorUtil.getMessage(new Locale("en"), "zc.mail.authorizationSub"), AppCreatorUtil.getMessage(new Locale("en"), "zc.mail.authorizationContent"), "Unable to add record submitted through Email\nThe User\"*filler*1\" is not authorised to add record"),
        FEATURE_NOT_ENABLED("Adding records through email feature is disabled", "Adding records through email feature is disabled, please upgrade your account to do so. For more details contact " + DataModelConstants.SUPPORT_EMAILID + ".", "Adding records through email feature is disabled, please upgrade your account to do so"),
        RICH_TEXT_NOT_SUPPORTED("Error occured while adding record sent from your mail", "Rich text formated email template is not supported, please resend the email as the plain text formated.", "Error occurred while adding record sent from the mail\nRich text formated email template is not supported, please resend the email as the plain text formated.\nEmail sent from - *filler*1"),
        PERMISSION_DENIED("Error occurred while adding record", "Permission Denied to add Data ", "The User\"*filler*1\" is not authorised to add record"),
        DUPLICATE_ENTRIES("Error occurred while adding record", "", "Failure, Duplicate entries found for: *filler*1 = *filler*2"),
        FORM_VALIDATION_ERROR("Error occurred while adding record", "", "*filler*1"),
        ATTACHMENT_ERROR("Data added but attachment failed", "", "Data added but attachment failed\nData succesfully added through Email\nAttachment failed due to vulnerability in *filler*1\n Other Data added successfully");
        /**
         * subject is the mail subject and mailContent is the text placed at the start of the mail
         * body. logMessageTemplate holds *filler*N placeholders that appLogs fills in.
         */
        String subject;
        String mailContent;
        String logMessageTemplate;

        EmailDataError(String subject, String mailTemplate, String logMessageTemplate)
        {
            this.subject = subject;
            this.mailContent = mailTemplate;
            this.logMessageTemplate = logMessageTemplate;
        }

        /*
         * This Method will send the error mails if Form Population
         * through Email-Data fails due to Permission,Duplicate,Validation
         * errors etc..
         *
         * @param err error type, gives the subject and mail template
         *
         * @param toMailAddress
         *
         * @param mailContent extra error details
         *
         * @param emailDataContent content of the received E-mail
         *
         *
         */
        public static void sendErrorEmail(EmailDataError err, String toMailAddress, String mailContent, String emailDataContent)
        {
            String msg = "";
            if (mailContent != null && mailContent != "")
            {
                msg = mailContent;
            }
            // The body is err.mailContent, then the optional details, two newlines, a dotted
            // separator, "<address> wrote :" and the original mail. FORM_VALIDATION_ERROR and
            // DUPLICATE_ENTRIES have an empty prefix, so their body starts with the details.
            msg = msg + "\n" + "\n";
            msg = msg + ".............................................................................................................................\n\n";
            msg = msg + "<" + toMailAddress + ">" + " wrote :\n";
            msg = msg + emailDataContent;
            msg = err.mailContent + msg;
            SendMailUtil.sendUserNotificationMails(DataModelConstants.EXCP_MAIL_FROM_ADDR, toMailAddress, err.subject, msg, null, DataModelConstants.REPLYTO_ADDR, "TEXT", "Notification", null, "", "", false);
            LOGGER.log(Level.SEVERE, "{0} EmailDataError :::::: {1}", new String[]
            {
                CreatorExceptionTag.MAIL_POPULATION_EXCEPTION.toString(), err.toString()
            });
        }

        /*
         * This Method will log a failure message of Form population in the APP
         * logs
         *
         * @param Type of error ,whether it is Permission,Duplicate
         * etc.
         *
         * @param appId
         *
         * @param formId
         *
         * @param Login-User Email Address
         *
         * @param fillerCount args
         *
         */
        public static void appLogs(EmailDataError err, Long appID, Long formID, String userEmailID, int fillerCount, String... fillerStrings)
        {
            List<String> msgList = new ArrayList<>();
            String logContent = (String) err.logMessageTemplate;
            // fillerCount must not exceed the number of fillerStrings passed, or the array index
            // goes out of bounds. The placeholders *filler*1 to *filler*N are replaced in order,
            // and each one everywhere it occurs. A count of 0 leaves the template unchanged.
            for (int i = 1; i <= fillerCount; i++)
            {
                logContent = logContent.replace("*filler*" + i, fillerStrings[i - 1]);
            }
            // Each line of the filled template becomes a separate app-log entry. For example,
            // ATTACHMENT_ERROR filled with "a.pdf" gives four entries, the last one keeping its
            // leading space.
            String[] logContentArray = logContent.split("\n");
            for (String log : logContentArray)
            {
                msgList.add(log);
            }
            AppLogsUtil.emailDataLog(appID, formID, userEmailID, "Failed", null, msgList);
        }
    }

    /**
     * Email-Data entry point.This API will be called, while a mail received for
     * adding a record to a form.
     *
     * @param form linkedid of the form
     * @param Content of the received mail
     * @param HTML content of the received mail
     * @param Other user details of the mail like login user, sharedby etc..
     * @param attachmentHash details.
     */
    @Override
    public void addEmailDataRecord(Long formLinkId, String mailContent, String htmlContent, Map<String, String> userDetailsMap, String contentType, String mailSubject, Map<String, InputStream> attachmentHash, String errorAttachment, String messageId) throws Exception
    {
        // When the rebrand switch is off, the mail is dropped silently, with no reply mail, app
        // log or server log.
        boolean isEnableEmailData = Boolean.parseBoolean(BusinessUtil.getRebrandValForKey("isEnableEmailData"));
        if (!isEnableEmailData)
        {
            return;
        }
        ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", userDetailsMap.get("sharedBy"));
        ZCForm form = zcBean.getFormFromLinkId(formLinkId);
        String loginUserEmail = userDetailsMap.get("loginUserEmail");
        LOGGER.severe(("EMAIL DATA :  SCOPE ID :" + (String) userDetailsMap.get("sharedBy") + "  USERDETAILSMAP :" + userDetailsMap));
        // A missing form is recorded only in the server log. The sender gets no mail, because no
        // app or form id is available for the app logs.
        if (form == null)
        {
            LOGGER.log(Level.SEVERE, CreatorExceptionTag.MAIL_POPULATION_EXCEPTION.toString() + " Form meta is NULL");
            return;
        }
        Long formID = form.getFormId();
        Long appID = form.getApplicationId();
        String currentAppLinkName = AppCreatorUtil.getAppLinkName(appID);
        LOGGER.log(Level.SEVERE, "EMAIL DATA STATS - SCOPE_ID={0} | SCOPE_NAME={1} | FORM_LINK_ID={2} | APP_NAME={3} | FORM_NAME={4}", new Object[]
        {
            userDetailsMap.get("sharedBy"), userDetailsMap.get("sharedByDisp"), formLinkId, MetaManagerBeanImpl.getInstance().getApplication(currentAppLinkName).getApplicationDisplayName(), form.getDisplayName()
        });
        // The app link name is stored only when one was found for the form's application.
        if (currentAppLinkName != null)
        {
            FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName);
        }
        if (authorizeAndSetUsersForEmailRecord(form, userDetailsMap))
        {
            UpdatePlanBean updBean = UpdatePlanImpl.getInstance((String) userDetailsMap.get("sharedBy"));
            if (updBean.isFeatureEnabled(Feature.EMAIL_DATA))
            {
                // Any content type containing text/html has its <br> tags turned into newlines
                // before field values are parsed.
                if (contentType.contains("text/html"))
                {
                    // <br> is replaced with \n for the values which are existing between <br> and <br> 
                    mailContent = mailContent.replaceAll("<br>", "\n").trim();
                }
                Hashtable valTable = this.getValTableFromMailContent(mailContent, htmlContent, mailSubject, attachmentHash, loginUserEmail, form);
                // An empty value table adds no record. The rich-text reply below is sent only when
                // contentType is exactly "text/html". Any other content type with no parsed values
                // ends without a mail or an app log.
                if (valTable.size() > 0)
                {
                    String status = this.addMailRecord(valTable, form, userDetailsMap, attachmentHash, htmlContent, mailContent, messageId);
                    LOGGER.severe(("EMAIL DATA :  SCOPE ID :" + (String) userDetailsMap.get("sharedBy") + "   Email Data Status : " + status));
                    LOGGER.severe(("EMAIL DATA :  SCOPE ID :" + (String) userDetailsMap.get("sharedBy") + "   Email Data Content Type : " + contentType));
                    // A non-success status was already mailed and logged inside addMailRecord, so
                    // only the success path is handled here. A non-null errorAttachment means the
                    // record was added but an attachment was rejected.
                    if ("success".equalsIgnoreCase(status))
                    {
                        if (errorAttachment != null)
                        {
                            EmailDataError.sendErrorEmail(EmailDataError.ATTACHMENT_ERROR, loginUserEmail, null, mailContent);
                            EmailDataError.appLogs(EmailDataError.ATTACHMENT_ERROR, appID, formID, loginUserEmail, 1, errorAttachment);
                        }
                        else
                        {
                            AppLogsUtil.emailDataLog(appID, formID, loginUserEmail, "Success", null, null);
                        }
                    }
                }
                else if (contentType.equals("text/html"))
                {
                    EmailDataError.sendErrorEmail(EmailDataError.RICH_TEXT_NOT_SUPPORTED, loginUserEmail, null, mailContent);
                    EmailDataError.appLogs(EmailDataError.RICH_TEXT_NOT_SUPPORTED, appID, formID, loginUserEmail, 1, loginUserEmail);
                }
            }
            else
            {
                EmailDataError.sendErrorEmail(EmailDataError.FEATURE_NOT_ENABLED, loginUserEmail, null, mailContent);
                // The FEATURE_NOT_ENABLED log template has no placeholders, hence a fillerCount of
                // 0.
                EmailDataError.appLogs(EmailDataError.FEATURE_NOT_ENABLED, appID, formID, loginUserEmail, 0);
            }
        }
        else
        {
            //UNAUTHORISED USER
            EmailDataError.sendErrorEmail(EmailDataError.NOT_AUTHORIZED, loginUserEmail, null, mailContent);
            EmailDataError.appLogs(EmailDataError.NOT_AUTHORIZED, appID, formID, loginUserEmail, 1, loginUserEmail);
        }
    }
}
