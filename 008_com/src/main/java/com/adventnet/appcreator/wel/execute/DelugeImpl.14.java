package com.adventnet.appcreator.wel.execute;
import com.adventnet.iam.IAMUtil;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.cpa.CPACriteriaBuilder;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.deluge.livedata.DelugeFileSource;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.live.blueprint.execution.BlueprintDelugeTask;
import com.zoho.creator.live.blueprint.operation.BlueprintContext;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.encryption.KeyPair;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.FileAttachmentDetailsHolder;
import com.zoho.deluge.livedata.MailAttachmentDetailsHolder;
import com.zoho.deluge.livedata.MailClient;
import com.zoho.deluge.livedata.ReportAttachmentDetailsHolder;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.livedata.TemplateAttachmentDetailsHolder;
import com.zoho.deluge.livedata.ViewAttachmentDetailsHolder;
import com.zoho.deluge.mail.Mail;
import com.zoho.deluge.query.CriteriaFormer;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementation class of the ExternalInterface for Deluge Mail, Workflow etc
 */
public class DelugeImpl implements ExternalInterface {

    DelugeFileSource delugeFileSource;
    SystemProperties systemProps;
    private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());

    /**
     * Collects every attachment of the mail, keeps a running byte total, and then either attaches
     * everything or, once the total passes the allowed maximum, drops every attachment and appends
     * a size notice to the message body instead.
     */
    private void generateAttachment(MailClient mailClient, Mail mail) throws Exception {
        // Runs before any attachment is read, so a mail with attachments fails with an
        // ExecutionException when the feature is off.
        validateAttachmentFeature();
        List<MailAttachmentDetailsHolder> attachmentDetailsHolderList = mailClient.getAttachMentHolder();
        List<Map> attachmentFileTable = new ArrayList<>();
        // Running total of attachment bytes across all holders, compared with
        // getEmailAttachmentMaxSize after each holder.
        int limit = 0;
        boolean isAttachLimitExceeded = false;
        // Inline templates are appended to this copy of the body; the mail receives it only at the
        // end.
        String actualMessage = mailClient.getMessage();
        for (MailAttachmentDetailsHolder eachAttachment : attachmentDetailsHolderList) {
            try {
                // Holders that are not VIEW, REPORT or TEMPLATE are treated as file attachments.
                if (eachAttachment.getType() == "VIEW") {
                    ViewAttachmentDetailsHolder viewAttachment = (ViewAttachmentDetailsHolder) eachAttachment;
                    Map viewAttachmentFileTable = getAttachmentFilePaths(viewAttachment.getViewID(), viewAttachment.getAttachmentFormat(), viewAttachment.getCriteria(), viewAttachment.getTimeZone());
                    attachmentFileTable.add(viewAttachmentFileTable);
                    limit += (int) viewAttachmentFileTable.get("filelength");
                } else if (eachAttachment.getType() == "REPORT") {
                    Map reportAttachmentFileTable = getReportContent(((ReportAttachmentDetailsHolder) eachAttachment).getRecordID());
                    attachmentFileTable.add(reportAttachmentFileTable);
                    limit += (int) reportAttachmentFileTable.get("filelength");
                } else if (eachAttachment.getType() == "TEMPLATE") {
                    TemplateAttachmentDetailsHolder templateAttachment = (TemplateAttachmentDetailsHolder) eachAttachment;
                    Map templateAttachmentFileTable = getTemplateDetails(templateAttachment.getTemplateID(), templateAttachment.getRecordID(), templateAttachment.getAttachmentFormat());
                    // Inline template content goes into the body rather than becoming an
                    // attachment; it counts toward the total only when it carries inline images.
                    if (templateAttachment.getAttachmentFormat().equalsIgnoreCase("inline")) {
                        actualMessage += templateAttachmentFileTable.get("filecontent");
                        if (templateAttachmentFileTable.containsKey("inlineImagesHash")) {
                            attachmentFileTable.add(templateAttachmentFileTable);
                            limit += (int) templateAttachmentFileTable.get("filelength");
                        }
                    } else {
                        // Stops at the first template reported over the limit; everything
                        // collected so far is discarded below.
                        if (checkIfLimitExceeded(templateAttachmentFileTable)) {
                            isAttachLimitExceeded = true;
                            break;
                        }
                        attachmentFileTable.add(templateAttachmentFileTable);
                        limit += (int) templateAttachmentFileTable.get("filelength");
                    }
                } else {
                    Object value = ((FileAttachmentDetailsHolder) eachAttachment).getValue();
                    if (value instanceof com.zoho.deluge.file.File) {
                        Map fileTable = new Hashtable();
                        fileTable.put("filecontent", ((com.zoho.deluge.file.File) value).getContentByteArray());
                        fileTable.put("filename", ((com.zoho.deluge.file.File) value).getName());
                        fileTable.put("filetype", "mixed");
                        fileTable.put("filelength", ((com.zoho.deluge.file.File) value).getContentByteArray() != null ? ((com.zoho.deluge.file.File) value).getContentByteArray().length : 0);
                        attachmentFileTable.add(fileTable);
                        limit += (int) fileTable.get("filelength");
                    } else if (value instanceof List) {
                        // Each list element is cast to a Deluge file, so a list holding anything
                        // else throws and is logged by the generic catch.
                        for (Object val : (List) value) {
                            Map fileTable = new Hashtable();
                            fileTable.put("filecontent", ((com.zoho.deluge.file.File) val).getContentByteArray());
                            fileTable.put("filename", ((com.zoho.deluge.file.File) val).getName());
                            fileTable.put("filetype", "mixed");
                            fileTable.put("filelength", ((com.zoho.deluge.file.File) val).getContentByteArray() != null ? ((com.zoho.deluge.file.File) val).getContentByteArray().length : 0);
                            attachmentFileTable.add(fileTable);
                            limit += (int) fileTable.get("filelength");
                        }
                    } else {
                        // A null or empty value is skipped so one missing file does not stop the
                        // other attachments.
                        if (value == null || ((String) value).isEmpty()) {
                            LOGGER.log(Level.SEVERE, "File Attachment Details is null or an empty string :::: {0}", new Object[]{value});
                            // to not to break the flow when the file Object is null
                            continue;
                        }
                        // The maximum size is passed along so the file source can judge the limit
                        // for this file.
                        Map<String, Object> fileAttachment = delugeFileSource.getFileDetailsMap((String) value, getSystemProperties().getAdminName(), getExecutionDetails().getEmailAttachmentMaxSize());
                        // A failed lookup is logged and skipped rather than failing the mail.
                        if (delugeFileSource.isFailureStatus(fileAttachment)) {
                            LOGGER.log(Level.SEVERE, "Exception While fetching File Details");
                            //To not to break the flow when the file details could not be fetched
                            continue;
                        }
                        if (checkIfLimitExceeded(fileAttachment)) {
                            isAttachLimitExceeded = true;
                            break;
                        }
                        // The stored name is copied to "filename" because the final loop reads
                        // that key.
                        String fileName = ((String) fileAttachment.get("actualFileName"));
                        fileAttachment.put("filename", fileName);
                        attachmentFileTable.add(fileAttachment);
                        limit += (int) fileAttachment.get("filelength");
                    }
                }

            } catch (ExecutionException e) {
                throw e;
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Exception while sending mail <->. Exception captured ::::", ex);
            }
            // Checked after every holder, including one that failed. For example, with a
            // 15,728,640-byte maximum, holders of 10 MB and 6 MB stop the loop after the second
            // one.
            if (limit > 0 && limit > getExecutionDetails().getEmailAttachmentMaxSize()) {
                isAttachLimitExceeded = true;
                break;
            }

        }
        try {
            // These checks only log. For example, 3,145,728 bytes logs 3 in the "less than 5MB"
            // line, and 12 MB logs in both the 5MB and 10MB lines. A total of exactly 5 MB or less
            // than 1 MB logs nothing.
            int oneMB = 1048576;
            if (limit > oneMB && limit < 5 * oneMB) {
                LOGGER.log(Level.SEVERE, "the total Attachment size is less than 5MB :::{0}", limit / oneMB);
            }
            if (limit > 5 * oneMB) {
                LOGGER.log(Level.SEVERE, "the total Attachment size is greater than 5MB :::{0}", limit / oneMB);
            }
            if (limit > 10 * oneMB) {
                LOGGER.log(Level.SEVERE, "the total Attachment size is greater than 10MB :::{0}", limit / oneMB);
            }
        } catch (Exception z) {
            LOGGER.log(Level.SEVERE, "Exception captured while generating attachment ::::", z);
        }

        // On overflow the mail is still sent, but with no attachments and with a notice appended
        // to the body.
        if (isAttachLimitExceeded) {
            LOGGER.log(Level.SEVERE, "the total Attachment size is greator than 15MB ::");
            // HTML bodies get a rule before the notice and text bodies get a blank line. A null
            // body becomes the notice with an "<hr>" prefix, whatever the content type.
            if (actualMessage != null) {
                if (mailClient.getContentType().equalsIgnoreCase("text/html") || (mailClient.getContentType()).equalsIgnoreCase("html")) {
                    actualMessage += "<br><br><hr>" + ClientServiceFactory.getInstance().attachmentSizeExceed();
                } else {
                    actualMessage += "\n\n" + ClientServiceFactory.getInstance().attachmentSizeExceed();
                }
            } else {
                actualMessage = "<hr>" + ClientServiceFactory.getInstance().attachmentSizeExceed();
            }
            // Inline image entries are dropped too, but template content already appended to the
            // body stays.
            attachmentFileTable = new ArrayList<>();
        }
        // Only "text/html" or "html", in any case, is sent as HTML; every other content type is
        // sent as text.
        mail.setMessage(actualMessage, (mailClient.getContentType().equalsIgnoreCase("text/html")
                || (mailClient.getContentType()).equalsIgnoreCase("html")) ? Mail.ContentType.HTML : Mail.ContentType.TEXT);
        for (Map attach : attachmentFileTable) {
            // Entries with inline images become inline images keyed by their hash key; all other
            // entries become ordinary attachments.
            if (attach.containsKey("inlineImagesHash")) {
                Map inlineImagesHashEntity = (Map) attach.get("inlineImagesHash");
                for (Object key : inlineImagesHashEntity.keySet()) {
                    Map<String, Object> contentMap = (Map<String, Object>) inlineImagesHashEntity.get(key);
                    String contentType = (String) contentMap.get("contentType");
                    mail.setInlineImage(key.toString(), (InputStream) contentMap.get("contentStream"), contentType);
                }
            } else {
                byte[] content = (byte[]) attach.get("filecontent");
                mail.setAttachment(attach.get("filename").toString(), content, attach.get("filetype").toString());
            }
        }
    }

    private void validateAttachmentFeature() {
        boolean isAttachmentSupported = false;
        try {
            // A failure while checking is treated as unsupported, so the ExecutionException below
            // is thrown.
            isAttachmentSupported = FeatureUtil.isFeatureEnabled(2)
                    || isAttachmentFeatureEnabled();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception captured while validating attachment feature ::::", e);
        }
        if (!isAttachmentSupported) {
            throw ExecutionException.getInstance(101, "limitExceedError", "attachment_is_not_supported", -1);
        }
    }

    @Override
    public String getSystemAppName(String appLinkName) {
        // Environment apps resolve to their production link name; on any error the given name is
        // returned unchanged.
        try {
            if (EnvironmentUtil.isEnvironmentApp(appLinkName)) {
                return EnvironmentUtil.getProductionAppLinkName(appLinkName);
            }
            return appLinkName;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception Occurred while fetching App Environment LinkName ::::", e);
            return appLinkName;
        }
    }

    public boolean isFileSizeLimitation() {
        return DelugeUtil.isFileSizeLimitation();
    }

    @Override
    public Map<String, Object> loadAndGetBuiltInLimitations() {
        return getExecutionDetails().getBuiltInTasksLimitation();
    }

    public void pushMessage(String to, String title, String message) throws Exception {
    }

    @Override
    public FieldCriteria getCPACriteria(NView refNView, final CriteriaFormer criteriaFormer, SymbolTable appBean) {
        return CPACriteriaBuilder.getCPACriteria(refNView, criteriaFormer, (DelugeAppBean) appBean, this);
    }

    public boolean isListBracketsNeeded() {
        return false;
    }

    public Object validateAndGetValue(NViewComponent nviewComp, Object value) throws Exception {
        return null;
    }

    public String BASE16_ENCODE(byte[] input) {
        return IAMUtil.BASE16_ENCODE(input);
    }

    public MessageDigest MD() {
        return IAMUtil.MD();
    }

    @Override
    public String getISCTicket(String functionName) {
        return null;
    }

    @Override
    public boolean isBlueprintV2Enabled(Long appId) throws Exception {
        return BlueprintUtil.isBlueprintV2Enabled(appId);
    }

    @Override
    public Map<String, Object> blueprintChangeStage(Resultant mainResultant, String formId, String blueprintWfID, String stageID, Long recordID, int line) throws Exception {
        BlueprintContext blueprintcontext = new BlueprintContext();
        blueprintcontext.setResultant(mainResultant);
        // Ids are parsed with Long.parseLong, so a non-numeric form, blueprint or stage id throws
        // NumberFormatException before the stage change runs.
        blueprintcontext.setFormId(Long.parseLong(formId));
        blueprintcontext.setFormParam(formId);
        blueprintcontext.setBlueprintParam(blueprintWfID);
        blueprintcontext.setTargetStageParam(stageID);
        blueprintcontext.setBlueprintId(Long.parseLong(blueprintWfID));
        blueprintcontext.setTargetStageId(Long.parseLong(stageID));
        blueprintcontext.setRecordLinkId(recordID);
        blueprintcontext.setLineno(line);
        return BlueprintDelugeTask.getInstance(blueprintcontext).changeStage();
    }

    @Override
    public Map<String, Object> blueprintExecuteTransition(Resultant mainResultant, String formID, String blueprintWfID, String transitionID, Long recordID, int line) throws Exception {
        BlueprintContext blueprintcontext = new BlueprintContext();
        blueprintcontext.setResultant(mainResultant);
        // Both the parsed ids and their original strings are stored on the context.
        blueprintcontext.setFormId(Long.parseLong(formID));
        blueprintcontext.setBlueprintId(Long.parseLong(blueprintWfID));
        blueprintcontext.setTransitionId(Long.parseLong(transitionID));
        blueprintcontext.setLineno(line);
        blueprintcontext.setFormParam(formID);
        blueprintcontext.setBlueprintParam(blueprintWfID);
        blueprintcontext.setTransitionParam(transitionID);
        blueprintcontext.setRecordLinkId(recordID);
        return BlueprintDelugeTask.getInstance(blueprintcontext).executeTransition();
    }

    @Override
    public boolean hasSecretKeyPair(String secretKeyPairName) {
        return false;
    }

    @Override
    public KeyPair getSecretKeyPair(String secretKeyPairName) {
        return null;
    }

    @Override
    public CreatorUserExecutionDetailsImpl getExecutionDetails() {
        // Depends on systemProps being set, and on its execution details being a
        // CreatorUserExecutionDetailsImpl, or the cast fails.
        return (CreatorUserExecutionDetailsImpl) systemProps.getUserExecutionDetails();
    }

    @Override
    public boolean isEnvironmentEnabled(Long appId) {
        // Unboxing means a null appId throws NullPointerException.
        return EnvironmentUtil.isEnvironmentEnabledForApp(appId.longValue());
    }

    @Override
    public boolean isEnvironmentEnabled(String appLinkName) {
        return EnvironmentUtil.isEnvironmentEnabledForApp(appLinkName);
    }


}
