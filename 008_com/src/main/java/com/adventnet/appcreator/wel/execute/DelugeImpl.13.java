package com.adventnet.appcreator.wel.execute;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.IAMUtil;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.adventnet.workengine.util.CriteriaUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.io.ex.SizeLimitExceededException;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.iengine.constants.ZeptoMailConstants;
import com.zoho.creator.ipaas.processor.zeptomail.ZeptoMailProcessor;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.MailClient;
import com.zoho.deluge.mail.Mail;
import com.zoho.resource.CodecUtil;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.Address;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.internet.AddressException;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class DelugeImpl implements ExternalInterface {

    private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());

    public Criteria buildCriteriaForLinkFieldOld(Column columnObj, Object expressionVal, NViewComponent nviewComp, String mainTableName, int opr, CriteriaUtil.CriteriaContext criteriaContext) {
        // A null value is tested against the field's column on the given main table rather than
        // against columnObj.
        if(expressionVal == null) {
            Column stageColumnObj = new Column(mainTableName, nviewComp.getColumnName());
            Criteria emptyFieldCrit = ZCCriteria.get(stageColumnObj, null, opr);
            return emptyFieldCrit;
        }
        Criteria mainCriteria;
        if (nviewComp.isARField()) {
            mainCriteria = getProperCriteria(columnObj, expressionVal, opr);
        }
        else {
            mainCriteria = getProperCriteria(columnObj, expressionVal, opr, false);
            // In filter context, picklist option rows are restricted to this component's id, so
            // values shared by other fields' options do not match.
            if(CriteriaUtil.CriteriaContext.FILTER.equals(criteriaContext)) {
                List<NViewComponent> nviewCompList = new ArrayList<>();
                nviewCompList.add(nviewComp);
                Column colObj = new Column(getTableAlias(nviewCompList, "Form_Picklist_Option"), "FORM_COMPONENT_ID");
                Criteria formCompIDCrit = ZCCriteria.get(colObj, nviewComp.getComponentID(), 0);
                mainCriteria = formCompIDCrit.and(mainCriteria);
            }
        }
        return mainCriteria;
    }

    public Criteria buildCriteriaForLinkField(Column columnObj, Object expressionVal, NViewComponent nviewComp, int opr, CriteriaUtil.CriteriaContext criteriaContext, NViewComponent parentNViewComp) {
        // A null value becomes a criteria on the field's own column in its NView table, combined
        // with the caller's operator.
        if(expressionVal == null) {
            String blueprintTable = nviewComp.getNView().getTableName();
            Column stageColumnObj = new Column(blueprintTable, nviewComp.getColumnName());
            Criteria emptyFieldCrit = ZCCriteria.get(stageColumnObj, null, opr);
            return emptyFieldCrit;
        }
        Criteria mainCriteria;
        if (nviewComp.isARField()) {
            mainCriteria = getProperCriteria(columnObj, expressionVal, opr);
        }
        else {
            mainCriteria = getProperCriteria(columnObj, expressionVal, opr, false);
            // In filter context, the value criteria is ANDed with a criteria on the module table
            // alias. This keeps the comparison restricted to rows belonging to this field or form.
            if(CriteriaUtil.CriteriaContext.FILTER.equals(criteriaContext)) {
                List<NViewComponent> nviewCompList = new ArrayList<>();
                String moduleTableName = getModuleTableName(nviewComp);
                String columnName = "";
                Long value = nviewComp.getComponentID();

                // The parent is added before nviewComp so the alias is resolved along the
                // parent-to-link path.
                nviewCompList.add(parentNViewComp);
                // nviewComp must be a LinkComponentBean, or the cast throws. If fromLabelName
                // returns null, the enum switch throws NullPointerException.
                BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(((LinkComponentBean)nviewComp).getLabelName());
                // CURRENT_STAGE and STATUS match on the component id, while NAME matches the
                // parent form's id.
                switch (jobField) {
                    case CURRENT_STAGE:
                    case STATUS:
                        columnName = "FORM_COMPONENT_ID";
                        value = nviewComp.getComponentID();
                        break;
                    case NAME:
                        columnName = "FORM_ID";
                        value = parentNViewComp.getNView().getFormID();
                        break;
                    default:
                        break;
                }

                nviewCompList.add(nviewComp);
                Column colObj = new Column(getTableAlias(nviewCompList, moduleTableName), columnName);
                Criteria formCompIDCrit = ZCCriteria.get(colObj, value, 0);
                mainCriteria = formCompIDCrit.and(mainCriteria);
            }
        }
        return mainCriteria;
    }

    public String sha1(String Key) throws Exception{
        // Method to calculate SHA-1 hash value
        return CodecUtil.sha1Hex(new String[] { Key });
    }

    /**
     * The returned map always has a "status" key. On SUCCESS it also carries content, length, path
     * as filename and the fixed type "mixed"; on LIMITEXCEEDED or FAILURE it carries status only.
     */
    public Hashtable<String, Object> getAttachmentContent(String filePath, String adminUserDisp, int maxSize) {
        Hashtable<String, Object> returnMap = new Hashtable<String, Object>();
        byte[] bytes;
        try {
            LOGGER.log(Level.SEVERE, ":: SendMail Task Attachment filepath :: {0} :: adminuser :: {1}", new Object[]{filePath, adminUserDisp});
            bytes = DelugeUtil.getDocumentContent(null, adminUserDisp, filePath, true, maxSize);

            // Size logging only; a failure here must not fail the attachment fetch
            try {
                int oneMB = 1048576;
                String fileType = "";
                if(filePath != null && !filePath.isEmpty()) {
                        String[] filetypearray = filePath.split("\\.");
                        // The type is the text after the last dot, or empty when the path has no
                        // dot.
                        fileType = filetypearray.length > 1 ? filetypearray[filetypearray.length - 1] : fileType;
                }

                if(bytes.length > 50 * oneMB) {
                    LOGGER.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 50MB :: type {1} size :: {0}", new Object[]{bytes.length / oneMB, fileType});
                }
                // The thresholds are checked independently, so a 20 MB file (20971520 bytes) logs
                // the 15MB, 10MB and 5MB lines, each with size 20. Sizes are whole MB rounded
                // down, and a file of exactly 5 MB logs neither the 5MB nor the under-5MB line.
                if(bytes.length > 15 * oneMB) {
                    LOGGER.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 15MB :: type {1} size :: {0}", new Object[]{bytes.length / oneMB, fileType});
                }
                if(bytes.length > 10 * oneMB) {
                    LOGGER.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 10MB :: type {1} size :: {0}", new Object[]{bytes.length / oneMB, fileType});
                }
                if(bytes.length > 5 * oneMB) {
                    LOGGER.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 5MB :: type {1} size :: {0}", new Object[]{bytes.length / oneMB, fileType});
                }
                if(bytes.length > oneMB && bytes.length < 5 * oneMB) {
                    LOGGER.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT LESS THAN 5MB :: type {1} size :: {0}", new Object[]{bytes.length / oneMB, fileType});
                }
            } catch (Exception z) {
                LOGGER.log(Level.SEVERE, "Exception captured while getting attachment content ::::", z);
            }
        }
        catch (SizeLimitExceededException rex) {
            LOGGER.log(Level.SEVERE, "Runtime Exception while Fetching File for filepath ::::", rex);
            returnMap.put("status", SendMailUtil.attachmentsStatus.LIMITEXCEEDED);
            return returnMap;
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while Fetching File for filepath ::::", e);
            returnMap.put("status", SendMailUtil.attachmentsStatus.FAILURE);
            return returnMap;
        }
        returnMap.put("status", SendMailUtil.attachmentsStatus.SUCCESS);
        returnMap.put("filecontent", bytes);
        returnMap.put("filelength", bytes != null ? bytes.length : 0);
        returnMap.put("filename", filePath);
        returnMap.put("filetype", "mixed");
        return returnMap;
    }

    public boolean checkIfLimitExceeded(Map<String, Object> fileAttachDetails) {
        // A missing status yields null, and the check then returns false.
        SendMailUtil.attachmentsStatus attachStatus = (SendMailUtil.attachmentsStatus)fileAttachDetails.get("status");
        return SendMailUtil.attachmentsStatus.LIMITEXCEEDED.equals(attachStatus);
    }

    public void setAppChainingHeader(ExecutionReferencer refObj, HashMap<String, String> headerMap, String urlString) {
        try {
            if (isCreatorURL(urlString) && refObj != null) {
                if (refObj.getAppInfoHeader() == null) {
                    // The header is built once and stored on the referencer, so later invokeurl
                    // calls in the same execution reuse it.
                    refObj.setAppInfoHeader(DelugeUtil.getAppInfoHeader(refObj));
                }
                JSONObject appInfoHeader = refObj.getAppInfoHeader();
                headerMap.put("X-ZOHO-APP-INFO", appInfoHeader.toString());
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while adding X-ZOHO-APP-INFO to Invokeurl map ::::", e);
        }
    }

    public boolean isCreatorURL(String url) {
        String creatorUrl = "https://" + BusinessUtil.getRebrandValForKey("creatorservername");
        String zohoApiUrl = "https://www." + BusinessUtil.getRebrandValForKey("integrationZohoAPIDomain");

        switch (DataModelConstants.ZC_SETUPNAME) {
            case "au":
                zohoApiUrl += ".com.au/creator";
                break;
            case "eu":
                zohoApiUrl += ".eu/creator";
                break;
            case "in":
                zohoApiUrl += ".in/creator";
                break;
            case "cn":
                zohoApiUrl += ".com.cn/creator";
                break;
            default:
                zohoApiUrl += ".com/creator";
                break;
        }

        return url.startsWith(creatorUrl) || url.startsWith(zohoApiUrl);
    }

    public void executeMailTask(MailClient mailClient) throws Exception {
        String from = mailClient.getFromAddr();
        List<String> toAddr = mailClient.getToAddr();
        List<String> ccAddr = mailClient.getCCAddr();
        List<String> bccAddr = mailClient.getBCCAddr();
        List<String> replyToAddr = mailClient.getReplyTo();
        // Line breaks in the subject are replaced with spaces; a null subject becomes empty.
        String subject = mailClient.getSubject() != null ? mailClient.getSubject().replace("\n", " ") : "";

        // toAddr is copied into a new list, so a null to-list throws NullPointerException here.
        Mail mail = ClientServiceFactory.getInstance().getMailInstance(from, new ArrayList<>(toAddr), subject);
        mail.setMailType(3);

        // Only "text/html" or "html", in any case, send as HTML; anything else is plain text. A
        // null content type throws.
        mail.setMessage(mailClient.getMessage(), mailClient.getContentType().equalsIgnoreCase("text/html") || mailClient.getContentType().equalsIgnoreCase("html")
                ? Mail.ContentType.HTML : Mail.ContentType.TEXT);

        if (ccAddr != null) {
            mail.setCCAddress(new ArrayList<>(ccAddr));
        }

        if (bccAddr != null) {
            mail.setBCCAddress(new ArrayList<>(bccAddr));
        }

        if (replyToAddr != null) {
            mail.setReplyToAddress(new ArrayList<>(replyToAddr));
        }
        mail.setTag("Deluge");
        String adminUser = String.valueOf(getSystemProperties().getAdminZuID());
        Long loginUserZuid = getSystemProperties().getLoginZUID();
        String loginEmail = getSystemProperties().getLoginMailID();
        String adminEmail = getSystemProperties().getAdminMailID();

        if (ZeptoMailProcessor.getInstance().isZemIntegrated()) {
            mail.setZeptoMailIntegrated(true);
            boolean isOAuthTokenType = IAMUtil.getCurrentTokenType() == null ? false : "OAUTHTOKEN".equalsIgnoreCase(IAMUtil.getCurrentTokenType().name());
            // The current user's ticket is attached only for non-OAuth calls where a logged-in,
            // non-admin user sends from their own address. Portal users also get the current zaid
            // as the portal id; a null from address throws here.
            if (!isOAuthTokenType && loginUserZuid != null && from.equalsIgnoreCase(loginEmail) && !loginEmail.equalsIgnoreCase(adminEmail)) {
                if (ClientPortalUtil.isPortalUserFromZuid(loginUserZuid)) {
                    mail.setCustomerPortalId(CreatorIAMUtil.getCurrentZaid());
                    mail.setCurrentUserTicket(CreatorIAMUtil.getCurrentTicket());
                } else if (ZCAccountUsers.getInstance().isUserPresent(loginEmail)) {
                    mail.setCurrentUserTicket(CreatorIAMUtil.getCurrentTicket());
                }
            }
        }

        if (mailClient.getAttachMentHolder() != null && !mailClient.getAttachMentHolder().isEmpty()) {
            generateAttachment(mailClient, mail);
        }
        try {
            String actionType = String.valueOf(getSystemProperties().getActionType());
            JSONObject response=mail.send();
            boolean mailSent=ClientServiceFactory.getInstance().sendErrorTransmail(mail, response, adminUser, null, null,actionType);
            // A false result only logs the recipient counts; it does not fail the task.
            if(!mailSent) {
                int toAddrSize = toAddr != null ? toAddr.size() : 0;
                int ccAddrSize = ccAddr != null ? ccAddr.size() : 0;
                int bccAddrSize = bccAddr != null ? bccAddr.size() : 0;
                LOGGER.severe("TRANSMAIL TRACKING CHECK ::: MAILTASK :: email size ::toAddr:: "+toAddrSize+" ::ccAdrr:: "+ccAddrSize+" ::bccAddr:: "+bccAddrSize);
            }
            // Only these three ZeptoMail error codes become an ExecutionException; any other error
            // response is logged and the task still completes. An empty key falls back to
            // "sendMailErrorduetoTech", and the response message, when present, is passed as the
            // single detail argument.
            if (ZeptoMailProcessor.getInstance().isZemIntegrated() && response.has("error")) {
                LOGGER.log(Level.SEVERE, "ZEPTOMAIL ERROR CODE {0}", response.toString());
                String errorCode = response.optString("error");
                if (errorCode.equals(ZeptoMailConstants.ZeptoMailErrorCodeVsMessage.UNVERIFIED_SENDER.getErroCode()) ||
                        errorCode.equals(ZeptoMailConstants.ZeptoMailErrorCodeVsMessage.CREDIT_EXPIRED_ADMIN.getErroCode()) ||
                        errorCode.equals(ZeptoMailConstants.ZeptoMailErrorCodeVsMessage.CREDIT_EXHAUSTED_ADMIN.getErroCode())) {
                    String targetMessage = response.optString("message");
                    String exceptionKey = ZeptoMailConstants.ZeptoMailErrorCodeVsMessage.getErrorMessage(errorCode,targetMessage,ZCAccountUsers.getInstance().isSuperAdmin(getSystemProperties().getLoginZUID(),true));
                    if(StringUtils.isEmpty(exceptionKey)){
                        exceptionKey = "sendMailErrorduetoTech";
                    }
                    if (StringUtils.isNotEmpty(targetMessage)) {
                        throw ExecutionException.getInstance(119, exceptionKey, exceptionKey, new String[]{targetMessage}, -1);
                    } else {
                        throw ExecutionException.getInstance(119, exceptionKey, exceptionKey, -1);
                    }
                }
            }
        } catch (MessagingException mex) {
            LOGGER.log(Level.SEVERE, "Error while send mail ::::", mex);
            if (mex instanceof SendFailedException) {
                SendFailedException sfex = (SendFailedException)mex;
                Address[] invalid = sfex.getInvalidAddresses();
                if (invalid != null){
                    String[] addr=new String[invalid.length];
                    for (int i = 0; i < invalid.length; i++) {
                        addr[i]=invalid[i].toString();
                    }
                    throw ExecutionException.getInstance(119, "invalidAddrExcep", "invalidAddrDetails", addr, -1);
                }
                Address[] validUnsent = sfex.getValidUnsentAddresses();
                if (validUnsent != null) {
                    String[] addr=new String[validUnsent.length];
                    for (int i = 0; i < validUnsent.length; i++) {
                        addr[i]=validUnsent[i].toString();
                    }
                    throw ExecutionException.getInstance(119, "validUnsentAddrExcep", "validUnsentAddrDetails", addr, -1);
                }
            } else if (mex instanceof AddressException) {
                throw ExecutionException.getInstance(119, "invalidMailAddr", "invalidMailAddr", -1);
            }
        } catch (ExecutionException eex) {
            throw eex;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "DELUGE MAIL TASK EXECUTE ERROR ::::", e);
            throw ExecutionException.getInstance(119, "invalidAddrExcep", "invalidAddrDetails", new String[]{""}, -1);
        }
    }
}
