package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.adventnet.workengine.util.CriteriaUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.deluge.httpclient.file.File;
import com.zoho.creator.deluge.services.mail.Mail;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.FileAttachmentDetailsHolder;
import com.zoho.deluge.livedata.MailAttachmentDetailsHolder;
import com.zoho.deluge.livedata.MailClient;
import com.zoho.deluge.livedata.ReportAttachmentDetailsHolder;
import com.zoho.deluge.livedata.TemplateAttachmentDetailsHolder;
import com.zoho.deluge.livedata.ViewAttachmentDetailsHolder;
import com.zoho.deluge.query.QueryUtil;
import com.zoho.deluge.query.SelectQuery;
import com.zoho.resource.CodecUtil;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.io.InputStream;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.Address;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.internet.AddressException;
import javax.naming.SizeLimitExceededException;
import org.json.JSONObject;

public class DelugeImpl implements ExternalInterface
{
    private static Logger logger = Logger.getLogger(DelugeImpl.class.getName());

    /**
     * Aliased lookups get the component ID as a prefix, so several joins on one table do not share
     * an alias. For example, component 42 gives "42_Form_Picklist_Option_a", and a plain lookup
     * gives "Form_Picklist_Option_a".
     */
    public static String getTableAlias(NViewComponent nviewComp, String tableName)
    {
        StringBuilder tableAlias = new StringBuilder();

        if(nviewComp.isAliasedLookup())
        {
            tableAlias.append(nviewComp.getComponentID()+"_");
        }
        tableAlias.append(tableName);
        tableAlias.append("_a");
        return tableAlias.toString();
    }

    public Column constructColumnObjForStage(SelectQuery selQry,NView parentNView,NViewComponent nviewComp)
    {
        String mainTableName=parentNView.getTableName();
        String mainTableAlias=mainTableName;
        String childTableName="Form_Picklist_Option";
        String childTableAlias=getTableAlias(nviewComp, "Form_Picklist_Option");
        String mainTableColumn=nviewComp.getColumnName();
        String childTableColumn="OPTION_ID";
        // The join is added only once per query. The returned column always points at the alias
        // from getTableAlias.
        if(selQry.isTableInJoin(childTableName) == false)
        {
            Join refJoin = new Join(new Table(mainTableName,mainTableAlias),new Table(childTableName,childTableAlias), new String[]{mainTableColumn},new String[]{childTableColumn},1);
            selQry.addJoin(refJoin);

        }
        Column columnObj=new Column(childTableAlias,"OPTION_VALUE");
        QueryUtil.setColumnDataType(columnObj,childTableName);
        return columnObj;
    }

    public Criteria buildFinalCriteria(Column columnObj, Object expressionVal, NViewComponent nviewComp,String tableName,int opr,CriteriaUtil.CriteriaContext criteriaContext)
    {
        if(nviewComp.isLinkField())
        {
            // With no value, the test runs against the link column of the stage table itself, not
            // against the joined option table.
            if( expressionVal==null){
                Column stageColumnObj=new Column(tableName,nviewComp.getColumnName());
                Criteria emptyFieldCrit=CDACriteria.get(stageColumnObj,null,opr);
                return emptyFieldCrit;

            }
            //here column data is along with table alias ;
            Criteria mainCriteria=getProperCriteria(columnObj,expressionVal,opr,false);
            // In filter context the joined option rows are limited to this component's own
            // options, since the option table holds options for many components.
            if(CriteriaUtil.CriteriaContext.FILTER.equals(criteriaContext)){
                Column colObj=new Column(getTableAlias(nviewComp,"Form_Picklist_Option"),"FORM_COMPONENT_ID");
                Criteria formCompIDCrit=CDACriteria.get(colObj,nviewComp.getComponentID(),0);
                mainCriteria=formCompIDCrit.and(mainCriteria);
            }

            // For operator codes 1 and 9, a criterion that tests the same column against null with
            // operator code 0 is also OR'ed in.
            if(opr==1 || opr==9)
            {
                Column stageColumnObj=new Column(tableName,nviewComp.getColumnName());
                Criteria emptyFieldCrit=CDACriteria.get(columnObj,null,0);
                mainCriteria=mainCriteria.or(emptyFieldCrit);
            }

            return mainCriteria;
        }
        return getProperCriteria(columnObj,expressionVal,opr);
    }

    public String sha1(String key) throws Exception {
        // Returns the SHA-1 digest of the key as hex text.
        return CodecUtil.sha1Hex(key);
    }
    public Hashtable<String, Object> getAttachmentContent(String filePath, String adminUserDisp, int maxSize)
    {
        byte[] bytes = null;
        Hashtable<String,Object> returnMap=new Hashtable<>();
        try
        {
            logger.log(java.util.logging.Level.SEVERE, ":: SendMail Task Attachment filepath :: {0} :: adminuser :: {1}",new Object[]{filePath, adminUserDisp}) ;

            bytes = DelugeUtil.getDocumentContent(null,adminUserDisp, filePath,true,maxSize);
            try{
                int oneMB=1024 * 1024;
                String fileType = "";

                if(filePath != null && !filePath.isEmpty()) {
                    // Takes the text after the last dot as the type, so "a/b.tar.gz" gives "gz". A
                    // path with no dot keeps the empty type.
                    String[] filetypearray = filePath.split("\\.");
                    fileType = filetypearray.length > 1 ? filetypearray[filetypearray.length-1] : fileType;
                }

                // If the content is null, reading its length throws here. The inner catch only
                // logs that, so the method still reports SUCCESS with a length of 0.
                if(bytes.length > 50 *oneMB){
                    // These thresholds are cumulative, not exclusive. A 12 MB file logs both the
                    // 10 MB and 5 MB lines with size 12, and a file of exactly 5 MB logs none of
                    // them.
                    logger.log(java.util.logging.Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 50MB :: type {1} size :: {0}",new Object[]{bytes.length / oneMB, fileType});
                }
                if(bytes.length > 15 *oneMB){
                    logger.log(java.util.logging.Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 15MB :: type {1} size :: {0}",new Object[]{bytes.length / oneMB, fileType});
                }
                if(bytes.length > 10 *oneMB){
                    logger.log(java.util.logging.Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 10MB :: type {1} size :: {0}",new Object[]{bytes.length / oneMB, fileType});
                }
                if(bytes.length > 5 *oneMB){
                    logger.log(java.util.logging.Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 5MB :: type {1} size :: {0}",new Object[]{bytes.length / oneMB, fileType});
                }
                if(bytes.length > oneMB && bytes.length < 5*oneMB){
                    logger.log(java.util.logging.Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT LESS THAN 5MB :: type {1} size :: {0}",new Object[]{bytes.length / oneMB, fileType});
                }
            }catch (Exception z){
                logger.log(java.util.logging.Level.SEVERE, "Exception Occured");
            }
        }
        catch (RuntimeException rex)
        {
            logger.log(java.util.logging.Level.SEVERE, "Runtime Exception while Fetching File for filepath", rex);
            // A size-limit cause is reported as LIMITEXCEEDED, which checkIfLimitExceeded looks
            // for. Every other failure becomes FAILURE, and in both cases the map holds only the
            // status.
            if( rex.getCause()!=null && rex.getCause() instanceof SizeLimitExceededException){
                returnMap.put("status", SendMailUtil.attachmentsStatus.LIMITEXCEEDED);
            }else{
                returnMap.put("status", SendMailUtil.attachmentsStatus.FAILURE);
            }
            return returnMap;
        }
        catch (Exception e)
        {
            logger.log(java.util.logging.Level.SEVERE, "Exception while Fetching File for filepath", e);
            returnMap.put("status", SendMailUtil.attachmentsStatus.FAILURE);
            return returnMap;
        }
        // On success the map has status, filecontent, filelength, filename and filetype.
        // generateAttachment reads filelength and filename from it.
        returnMap.put("status", SendMailUtil.attachmentsStatus.SUCCESS);
        returnMap.put("filecontent", bytes);
        returnMap.put("filelength", bytes != null ? bytes.length : 0);
        returnMap.put("filename", filePath);
        returnMap.put("filetype", "mixed");

        return returnMap;
    }
    public boolean checkIfLimitExceeded(Hashtable fileAttachDetails)
    {
        // A map without a status gives null here, which counts as not exceeded.
        SendMailUtil.attachmentsStatus attachStatus = (SendMailUtil.attachmentsStatus) fileAttachDetails.get("status");
        return SendMailUtil.attachmentsStatus.LIMITEXCEEDED.equals(attachStatus);
    }
    public void setAppChainingHeader(ExecutionReferencer refObj, HashMap<String, String> headerMap, String urlString){
        try{
            // The app-info header is added only for URLs on this service's own hosts. It is built
            // once per referencer and then reused from there.
            if(isCreatorURL(urlString)){
                if(refObj != null) {
                    if(refObj.getAppInfoHeader() == null) {
                        refObj.setAppInfoHeader(DelugeUtil.getAppInfoHeader(refObj));
                    }
                    JSONObject appInfoHeader = refObj.getAppInfoHeader();
                    headerMap.put("X-ZOHO-APP-INFO", appInfoHeader.toString());
                }
            }
        }catch (Exception e){
            logger.log(Level.SEVERE, "Exception while adding X-ZOHO-APP-INFO to Invokeurl map :: ", e);
        }
    }
    public boolean isCreatorURL(String url){
        String creatorUrl = "https://" + BusinessUtil.getRebrandValForKey("creatorservername");
        String zohoApiUrl = "https://www." + BusinessUtil.getRebrandValForKey("integrationZohoAPIDomain");

        switch (DataModelConstants.ZC_SETUPNAME){
            case "au":
                zohoApiUrl = zohoApiUrl + ".com.au/creator"; break;
            case "eu":
                zohoApiUrl = zohoApiUrl + ".eu/creator"; break;
            case "in":
                zohoApiUrl = zohoApiUrl + ".in/creator"; break;
            case "cn":
                zohoApiUrl = zohoApiUrl + ".com.cn/creator"; break;
            default:
                zohoApiUrl = zohoApiUrl + ".com/creator";
        }

        return url.startsWith(creatorUrl) || url.startsWith(zohoApiUrl);

    }
    @Override
    public void executeMailTask(MailClient mailClient) throws Exception {
        String mailid = getSystemProperties().getAdminMailID();
        // The admin's address must be verified before any mail is built or sent.
        if (!isEmailConfirmed(mailid)) {
            throw ExecutionException.getInstance(119, "invalidAccountNotVerified", "invalidAccountNotVerified", -1);
        }

        String serverAddress = getSendMailServerAddr();
        String port = getSendMailPort();

        String charset = "UTF-8";

        Properties props = new Properties();

        String from = mailClient.getFromAddr();
        props.setProperty("FROMADDRESS",from);
        props.setProperty("SERVERADDRESS",serverAddress);

        String subject = mailClient.getSubject();
        // Properties rejects null values, so a missing subject becomes empty before it is stored.
        if (subject == null)
            subject = "";

        props.setProperty("SUBJECT",subject);
        props.setProperty("CHARSET",charset);
        props.setProperty("PORT",port);

        List<String> toAddr = mailClient.getToAddr() != null ? Arrays.asList(mailClient.getToAddr()) : null;

        List<String> ccAddr = mailClient.getCCAddr() != null ? Arrays.asList(mailClient.getCCAddr()) : null;

        List<String> bccAddr = mailClient.getBCCAddr() != null ? Arrays.asList(mailClient.getBCCAddr()) : null;

        List<String> replyToAddr = mailClient.getReplyTo() != null ? Arrays.asList(mailClient.getReplyTo()) : null;

        // A mail subject has to be a single line, so line breaks become spaces before the Mail is
        // built.
        subject = subject.contains("\n") ? subject.replace("\n", " ") : subject;

        // Arrays.asList returns a fixed-size view, so every address list is passed as a fresh
        // ArrayList.
        Mail mail = ClientServiceFactory.getInstance().getMailInstance(from, new ArrayList<>(toAddr), subject);
        mail.setMailType(3);
        // Only "text/html" and "html", ignoring case, are sent as HTML. Any other content type is
        // sent as plain text.
        mail.setMessage(mailClient.getMessage(), (! mailClient.getContentType().equalsIgnoreCase("text/html")) && ! (mailClient.getContentType().equalsIgnoreCase("html")) ? Mail.ContentType.TEXT : Mail.ContentType.HTML);

        if(ccAddr != null)
            mail.setCCAddress(new ArrayList<>(ccAddr));

        if(bccAddr != null)
            mail.setBCCAddress(new ArrayList<>(bccAddr));

        if(replyToAddr != null)
        	mail.setReplyToAddress(new ArrayList<>(replyToAddr));

        mail.setTag("Deluge");

        if(mailClient.getAttachMentHolder()!=null && mailClient.getAttachMentHolder().size()>0)
        {
            generateAttachment(mailClient,mail);
        }
        try
        {
            String adminUser = ""+ getSystemProperties().getAdminZUID();
            String actionType =""+ getSystemProperties().getActionType();
            JSONObject response = mail.send();
            boolean mailSent = ClientServiceFactory.getInstance().sendErrorTransmail(mail, response, adminUser, null, null, actionType);
            // A false result from the error-mail check is only logged with the recipient counts
            // and does not fail the task.
            if ( ! mailSent ) {
                int toAddrSize = toAddr != null ? toAddr.size() : 0;
                int ccAddrSize = ccAddr != null ? ccAddr.size() : 0;
                int bccAddrSize = bccAddr != null ? bccAddr.size() : 0;
                logger.severe("TRANSMAIL TRACKING CHECK ::: MAILTASK :: email size ::toAddr:: "+toAddrSize+" ::ccAdrr:: "+ccAddrSize+" ::bccAddr:: "+bccAddrSize);
            }
        }
        catch (MessagingException mex)
        {
            logger.log(java.util.logging.Level.SEVERE, "Error while send mail :", mex);
            Exception ex = mex;
            if(ex instanceof SendFailedException)
            {
                SendFailedException sfex = (SendFailedException)ex;
                // Invalid addresses are reported before valid unsent ones. A SendFailedException
                // with neither falls through and is only logged.
                Address[] invalid = sfex.getInvalidAddresses();
                if (invalid != null) {
                    String[] addr = new String[invalid.length];
                    for (int i = 0; i < invalid.length; i++) {
                        addr[i] = invalid[i].toString();
                    }
                    throw ExecutionException.getInstance(119, "invalidAddrExcep", "invalidAddrDetails", addr, -1);

                }
                Address[] validUnsent = sfex.getValidUnsentAddresses();
                if (validUnsent != null) {
                    String[] addr = new String[validUnsent.length];
                    for (int i = 0; i < validUnsent.length; i++) {
                        addr[i] = validUnsent[i].toString();
                    }
                    throw ExecutionException.getInstance(119, "validUnsentAddrExcep", "validUnsentAddrDetails",addr , -1);
                }
            }
            else if(ex instanceof ConnectException){

                logger.log(java.util.logging.Level.INFO, "Error", ex);
            }
            // Any other MessagingException is logged and not rethrown, so the script continues.
            if (ex instanceof AddressException) {
                throw ExecutionException.getInstance(119, "invalidMailAddr", "invalidMailAddr", -1);
            }
        }
        catch (Exception e)
        {
            throw ExecutionException.getInstance(119, "invalidAddrExcep", "invalidAddrDetails", new String[]{""}, -1);
        }
    }
    private void generateAttachment(MailClient mailClient,Mail mail) throws Exception {
        // This runs before any attachment is read, so scripts without the feature fail without
        // loading files.
        validateAttachmentFeature();
        List<MailAttachmentDetailsHolder> attachmentDetailsHolderList = mailClient.getAttachMentHolder();
        List<Hashtable> attachmentFileTable = new ArrayList<Hashtable>();
        int limit=0;
        boolean isAttachLimitExceeded=false;
        String actualMessage = mailClient.getMessage();

        for(MailAttachmentDetailsHolder eachAttachment : attachmentDetailsHolderList){
            try {
                if(eachAttachment.getType() == "VIEW"){

                    ViewAttachmentDetailsHolder viewAttachment=(ViewAttachmentDetailsHolder) eachAttachment;
                    Hashtable viewAttachmentFileTable = getAttachmentFilePaths(viewAttachment.getViewID(), viewAttachment.getAttachmentFormat(), viewAttachment.getCriteria(), viewAttachment.getTimeZone());
                    attachmentFileTable.add(viewAttachmentFileTable);
                    limit += ((Integer) viewAttachmentFileTable.get("filelength"));
                }else if(eachAttachment.getType() == "REPORT"){
                    Hashtable reportAttachmentFileTable = getReportContent(((ReportAttachmentDetailsHolder) eachAttachment).getRecordID());

                    attachmentFileTable.add(reportAttachmentFileTable);
                    limit += ((Integer) reportAttachmentFileTable.get("filelength"));
                }else if(eachAttachment.getType() == "TEMPLATE"){
                    TemplateAttachmentDetailsHolder templateAttachment=(TemplateAttachmentDetailsHolder) eachAttachment;
                    Hashtable templateAttachmentFileTable = getTemplateDetails(templateAttachment.getTemplateID(),templateAttachment.getRecordID(),templateAttachment.getAttachmentFormat());
                    // An inline template is merged into the message body instead of being
                    // attached. It enters the attachment list only when it carries inline images,
                    // and those are sent as inline images in the final loop.
                    if(templateAttachment.getAttachmentFormat().equalsIgnoreCase("inline")){
                        actualMessage = actualMessage + templateAttachmentFileTable.get("filecontent");
                        if( templateAttachmentFileTable.containsKey("inlineImagesHash") && templateAttachmentFileTable.containsKey("inlineImagesHash")) {
                            attachmentFileTable.add(templateAttachmentFileTable);
                            limit += ((Integer) templateAttachmentFileTable.get("filelength"));
                        }
                    }else {
                        if (checkIfLimitExceeded(templateAttachmentFileTable)) {
                            isAttachLimitExceeded = true;
                            break;
                        } else {
                            attachmentFileTable.add(templateAttachmentFileTable);
                            limit += ((Integer) templateAttachmentFileTable.get("filelength"));
                        }
                    }
                }
                else {
                    Object value = ((FileAttachmentDetailsHolder) eachAttachment).getValue();
                    if(value instanceof File){
                        Hashtable fileTable = new Hashtable();
                        fileTable.put("filecontent", ((File) value).getContentByteArray());
                        fileTable.put("filename", ((File) value).getName());
                        fileTable.put("filetype", "mixed");
                        fileTable.put("filelength", ((File) value).getContentByteArray() != null ? ((File) value).getContentByteArray().length : 0);
                        attachmentFileTable.add(fileTable);
                        limit += ((Integer) fileTable.get("filelength"));
                    }else if(value instanceof List){
                        for(Object val : ((List)value)) {
                            Hashtable fileTable = new Hashtable();
                            fileTable.put("filecontent", ((File) val).getContentByteArray());
                            fileTable.put("filename", ((File) val).getName());
                            fileTable.put("filetype", "mixed");
                            fileTable.put("filelength", ((File) val).getContentByteArray() != null ? ((File) val).getContentByteArray().length : 0);
                            attachmentFileTable.add(fileTable);
                            limit += ((Integer) fileTable.get("filelength"));
                        }
                    }else {
                        // Path values are read relative to the root with a 15 MB cap per file.
                        Hashtable fileAttachment = getAttachmentContent("/" + value, getSystemProperties().getAdminName(), 15 * 1024 * 1024);
                        if (checkIfLimitExceeded(fileAttachment)) {
                            isAttachLimitExceeded = true;
                            break;
                        }
                        String filepath=fileAttachment.get("filename").toString();
                        // Keeps only the text after the first underscore, so "/123_report.pdf"
                        // becomes "report.pdf". With no underscore, indexOf gives -1 and the +1
                        // makes it 0, so the whole path is kept.
                        fileAttachment.put("filename",filepath.substring(filepath.indexOf('_')+1));
                        attachmentFileTable.add(fileAttachment);
                        limit += ((Integer) fileAttachment.get("filelength"));
                    }
                }


            } catch (ExecutionException e) {
                throw e;
            } catch (Exception ex) {
                logger.log(java.util.logging.Level.SEVERE, "Error while sending mail <-> " + ex.getMessage(), ex);
            }

            // The total is checked after each attachment has been added, so the one that crosses
            // the cap still counts. For example 10 MB plus 6 MB gives 16 MB, which is over
            // 15728640 bytes. The loop then stops and every collected attachment is dropped
            // further down, not just the last one.
            if(limit > 0 &&  limit > 15 * 1024 * 1024){
                isAttachLimitExceeded = true;
                break;
            }

        }
        try{
            int oneMB=1024 * 1024;
            if(limit > oneMB && limit < 5*oneMB){
                logger.log(java.util.logging.Level.SEVERE, "the total Attachment size is less than 5MB :::{0}",limit/oneMB);
            }
            if(limit > 5*oneMB){
                logger.log(java.util.logging.Level.SEVERE, "the total Attachment size is greater than 5MB :::{0}",limit/oneMB);
            }
            if(limit > 10*oneMB){
                logger.log(java.util.logging.Level.SEVERE, "the total Attachment size is greater than 10MB :::{0}",limit/oneMB);
            }
        }catch (Exception z){
            logger.log(java.util.logging.Level.SEVERE,z.getMessage());
        }
        String limitExceeedMsg=null;
        if(isAttachLimitExceeded){
            logger.log(java.util.logging.Level.SEVERE,"the total Attachment size is greator than 15MB ::");
            if(actualMessage!=null) {
                if ((! mailClient.getContentType().equalsIgnoreCase("text/html")) && ! (mailClient.getContentType().equalsIgnoreCase("html"))) {
                    actualMessage += "\n\n" + ClientServiceFactory.getInstance().attachmentSizeExceed();
                } else {
                    actualMessage += "<br><br><hr>" + ClientServiceFactory.getInstance().attachmentSizeExceed();

                }
            }else{
                // With no message body, only the notice and its rule are added.
                actualMessage += "<hr>" + ClientServiceFactory.getInstance().attachmentSizeExceed();

            }
            // Once the cap is hit, no attachment is sent at all. The message above tells the
            // recipient why.
            attachmentFileTable = new ArrayList<Hashtable>();

        }
        // This replaces the message set in executeMailTask, because inline templates and the size
        // notice may have changed the body.
        mail.setMessage(actualMessage, (! mailClient.getContentType().equalsIgnoreCase("text/html")) && ! (mailClient.getContentType().equalsIgnoreCase("html")) ? Mail.ContentType.TEXT : Mail.ContentType.HTML);

        for(int i=0;i<attachmentFileTable.size();i++){
            Map attach =attachmentFileTable.get(i);

            // Entries with inline images add each image under its map key. All other entries are
            // added as attachments.
            if(attach.containsKey("inlineImagesHash")){
                Map inlineImagesHashEntity = (Map) attach.get("inlineImagesHash");
                for(Object key:inlineImagesHashEntity.keySet()){
                    Map<String,Object> contentMap=(Map)inlineImagesHashEntity.get(key);
                    String contentType=(String)contentMap.get("contentType");
                    mail.setInlineImage(key.toString(), (InputStream )contentMap.get("contentStream"),contentType);
                }
            }else{
                byte[] content=(byte[])attach.get("filecontent");
                mail.setAttachment(attach.get("filename").toString(),content,attach.get("filetype").toString());
            }
        }

    }
    private void validateAttachmentFeature(){
        boolean isAttachmentSupported = false;
        try {
            // If the feature lookup fails, this stays false and the call is rejected.
            isAttachmentSupported = FeatureUtil.isFeatureEnabled(2) || isAttachmentFeatureEnabled();
        } catch (Exception e) {
            logger.log(java.util.logging.Level.SEVERE, e.getMessage(), e);
        }
        if(!isAttachmentSupported) {
            throw ExecutionException.getInstance(101, "limitExceedError", "attachment_is_not_supported", -1);
        }
    }

    @Override
    public String getSystemAppName(String appLinkName) {
        try {
            // Environment apps resolve to their production link name. Any lookup failure falls
            // back to the given name.
            return EnvironmentUtil.isEnvironmentApp(appLinkName)
                    ? EnvironmentUtil.getProductionAppLinkName(appLinkName)
                    : appLinkName;
        } catch (Exception e) {
            logger.log(java.util.logging.Level.SEVERE, "Error Occurred while fetching App Environment LinkName", e);
        }
        return appLinkName;
    }
}
