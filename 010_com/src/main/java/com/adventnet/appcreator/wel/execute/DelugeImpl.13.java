package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.iam.IAMUtil;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.zoho.commons.io.ex.SizeLimitExceededException;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.iengine.constants.ZeptoMailConstants;
import com.zoho.creator.ipaas.processor.zeptomail.ZeptoMailProcessor;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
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
import com.zoho.deluge.mail.Mail;

import jakarta.mail.Address;
import jakarta.mail.MessagingException;
import jakarta.mail.SendFailedException;
import jakarta.mail.internet.AddressException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class DelugeImpl implements ExternalInterface 
{
 
  private final CreatorDelugeFileSource delugeFileSource;

  private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());
  
  public Hashtable<String,Object> getAttachmentContent(String filePath, String adminUserDisp,int maxSize) 
  {
    Hashtable<String,Object> returnMap = new Hashtable<>();
    byte[] bytes;
    try 
    {
      LOGGER.log(Level.SEVERE, ":: SendMail Task Attachment filepath :: {0} :: adminuser :: {1}" ,new Object[] {filePath, adminUserDisp});
      // A SizeLimitExceededException is caught first and mapped to LIMITEXCEEDED, which
      // checkIfLimitExceeded looks for. Any other failure maps to FAILURE. On failure the map
      // holds only status.
      bytes = DelugeUtil.getDocumentContent(null,adminUserDisp, filePath,true,maxSize);
      //get filetype and size from filePath.
      try{
        final int oneMB = 1048576;
        String fileType ="";
        if(filePath != null && !filePath.isEmpty()){
          String[] filetypearray = filePath.split("\\.");
          // The extension is the text after the last dot. "report.final.pdf" gives "pdf", and
          // "notes" gives "". It is used only in these logs.
          fileType = filetypearray.length > 1 ? filetypearray[filetypearray.length -1]: fileType;
        }
        //log message for more than 50 MB attachment.
        if(bytes.length > 50*oneMB){
          // Sizes are logged in whole MB, rounded down. A 12000000-byte file logs 11 under both
          // the 10MB and 5MB lines.
          LOGGER.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 50MB :: type {1} size :: {0}", new Object[] {(bytes.length/oneMB), fileType});
        }
        if(bytes.length > 15*oneMB){
          LOGGER.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 15MB :: type {1} size :: {0}", new Object[] {(bytes.length/oneMB), fileType});
        }
        if(bytes.length > 10*oneMB){
          LOGGER.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 10MB :: type {1} size :: {0}", new Object[] {(bytes.length/oneMB), fileType});
        }
        if(bytes.length > 5*oneMB){
          LOGGER.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 5MB :: type {1} size :: {0}", new Object[] {(bytes.length/oneMB), fileType});
        }
        // Both bounds are exclusive, so a file of exactly 5242880 bytes logs nothing here.
        if(bytes.length > oneMB && bytes.length < 5*oneMB){
          LOGGER.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT LESS THAN 5MB :: type {1} size :: {0}", new Object[] {(bytes.length/oneMB), fileType});
        }
      }
      catch(Exception z) {
        LOGGER.log(Level.SEVERE, "Exception captured while getting attachment content ::::", z);
      }
    }
    catch (SizeLimitExceededException rex) 
      {
        LOGGER.log(Level.SEVERE, "Runtime Exception while Fetching File for filepath ::::", rex);
        returnMap.put("status", SendMailUtil.attachmentsStatus.LIMITEXCEEDED);
        return returnMap;
      }
    catch (Exception e) 
      {
        LOGGER.log(Level.SEVERE, "Exception while Fetching File for filepath ::::", e);
        returnMap.put("status", SendMailUtil.attachmentsStatus.FAILURE);
        return returnMap;
      }
    returnMap.put("status", SendMailUtil.attachmentsStatus.SUCCESS);
    returnMap.put("filecontent", bytes);
    returnMap.put("filelength", (bytes != null) ? bytes.length : 0);
    returnMap.put("filename", filePath);
    // The type is always "mixed", whatever the extension.
    returnMap.put("filetype", "mixed");
    
    return returnMap;
  }
  
  @Override
  public boolean checkIfLimitExceeded(Map<String,Object> fileAttachDetails)
  {
    // A missing status gives null, which counts as not exceeded.
    SendMailUtil.attachmentsStatus attachStatus = (SendMailUtil.attachmentsStatus)fileAttachDetails.get("status");
    return SendMailUtil.attachmentsStatus.LIMITEXCEEDED.equals(attachStatus);
  }
  
  @Override
  public void setAppChainingHeader(ExecutionReferencer refObj,HashMap<String,String> headerMap,String urlString)
  {
    try {
        // Only URLs accepted by isCreatorURL get the header. It is built once and cached on refObj
        // for later calls.
        if(isCreatorURL(urlString) && refObj != null) {
            if (refObj.getAppInfoHeader() == null) {
                refObj.setAppInfoHeader(DelugeUtil.getAppInfoHeader(refObj));
            }
            
            JSONObject appInfoHeader = refObj.getAppInfoHeader();
            headerMap.put("X-ZOHO-APP-INFO", appInfoHeader.toString());
        }
    } catch (Exception e) {
        LOGGER.log(Level.SEVERE, "Exception while adding X-ZOHO-APP-INFO to Invokeurl map ::::", e);
    }
  }
  
  @Override
  public boolean isCreatorURL(String url) {
      String creatorUrl = "https://" + BusinessUtil.getRebrandValForKey("creatorservername");
      
      String zohoApiUrl = "https://www." + BusinessUtil.getRebrandValForKey("integrationZohoAPIDomain");
      
      switch(DataModelConstants.ZC_SETUPNAME) {
          case "au":
              zohoApiUrl = zohoApiUrl + ".com.au/creator";
              break;
          case "eu":
              zohoApiUrl = zohoApiUrl + ".eu/creator";
              break;
          case "in":
              zohoApiUrl = zohoApiUrl + ".in/creator";
              break;
          case "cn":
              zohoApiUrl = zohoApiUrl + ".com.cn/creator";
              break;
          // Any setup name not listed here uses ".com".
          default:
              zohoApiUrl = zohoApiUrl + ".com/creator";
              break;
      }
      
      return ((url.startsWith(creatorUrl)) || (url.startsWith(zohoApiUrl)));
  }

  @Override
  public void executeMailTask(MailClient mailClient) throws Exception 
  {
    String from = mailClient.getFromAddr();
    List<String> toAddr = mailClient.getToAddr();
    List<String> ccAddr = mailClient.getCCAddr();
    List<String> bccAddr = mailClient.getBCCAddr();
    List<String> replyToAddr = mailClient.getReplyTo();
    // Line breaks cannot stand in a mail subject header, so each one becomes a space. For example,
    // "a\nb" becomes "a b".
    String subject = (mailClient.getSubject()!=null)?mailClient.getSubject().replace("\n", " "):"";
    
    // The recipient lists are copied into new lists before being handed to the mail. A null toAddr
    // throws here, because the ArrayList constructor rejects null.
    final Mail mail = ClientServiceFactory.getInstance().getMailInstance(from, new ArrayList<>(toAddr), subject);
    mail.setMailType(3);
    // A content type of "text/html" or "html", in any case, means HTML; everything else is sent as
    // text. A null content type throws.
    mail.setMessage(mailClient.getMessage(), (mailClient.getContentType().equalsIgnoreCase("text/html") || mailClient.getContentType().equalsIgnoreCase("html")) ? Mail.ContentType.HTML : Mail.ContentType.TEXT);
    if (ccAddr != null) 
    {
      mail.setCCAddress(new ArrayList<>(ccAddr));
    }
    if (bccAddr != null) 
    {
      mail.setBCCAddress(new ArrayList<>(bccAddr));
    }
    if (replyToAddr != null) 
    {
      mail.setReplyToAddress(new ArrayList<>(replyToAddr));
    }
    mail.setTag("Deluge");
    
    final String adminUser = String.valueOf(getSystemProperties().getAdminZuID());
    
    Long loginUserZuid = getSystemProperties().getLoginZUID();
    String loginEmail = getSystemProperties().getLoginMailID();
    String adminEmail = getSystemProperties().getAdminMailID();
    if(ZeptoMailProcessor.getInstance().isZemIntegrated()) {
      mail.setZeptoMailIntegrated(true);
      boolean isOAuthTokenType = IAMUtil.getCurrentTokenType() != null && ("OAUTHTOKEN".equalsIgnoreCase(IAMUtil.getCurrentTokenType().name()));
      //Only for mails sent as the logged-in user, who is not the admin
      if(!isOAuthTokenType && loginUserZuid != null && from.equalsIgnoreCase(loginEmail) && !loginEmail.equalsIgnoreCase(adminEmail)) {
        // Portal users also get the portal id set; account users get the ticket only; anyone else
        // gets neither.
        if(ClientPortalUtil.isPortalUserFromZuid(loginUserZuid)) {
          mail.setCustomerPortalId(CreatorIAMUtil.getCurrentZaid());
          mail.setCurrentUserTicket(CreatorIAMUtil.getCurrentTicket());
        } else if (ZCAccountUsers.getInstance().isUserPresent(loginEmail)) {
          mail.setCurrentUserTicket(CreatorIAMUtil.getCurrentTicket());
        }
      }
    }
    if(mailClient.getAttachMentHolder()!=null && !mailClient.getAttachMentHolder().isEmpty()){
        generateAttachment(mailClient,mail);
    }
    try 
    {
      String actionType = String.valueOf(getSystemProperties().getActionType());

      JSONObject response = mail.send();
      boolean mailSent = ClientServiceFactory.getInstance().sendErrorTransmail(mail, response, adminUser, null, null, actionType);
      // A false result here is only logged with recipient counts; the task does not fail.
      if(!mailSent) {
        //transmail error - log the recipient counts
        int toAddrSize = (toAddr!=null) ? toAddr.size() : 0;
        int ccAddrSize = (ccAddr!=null) ? ccAddr.size() : 0;
        int bccAddrSize = (bccAddr!=null) ? bccAddr.size() : 0;

        StringBuilder str = new StringBuilder();
        str.append("TRANSMAIL TRACKING CHECK ::: MAILTASK :: email size ::");
        str.append("toAddr:: ").append(toAddrSize).append(" ::");
        str.append("ccAdrr:: ").append(ccAddrSize).append(" ::");
        str.append("bccAddr:: ").append(bccAddrSize);
        LOGGER.severe(str.toString());
      }
      // Only these three error codes become Deluge errors. Any other error in the response is
      // logged and the send returns normally.
      if(ZeptoMailProcessor.getInstance().isZemIntegrated() && response.has("error")) {
        LOGGER.log(Level.SEVERE, "ZEPTOMAIL ERROR CODE {0}", response.toString());
        String errorCode = response.optString("error");
        if (errorCode.equals(ZeptoMailConstants.ZeptoMailErrorCodeVsMessage.UNVERIFIED_SENDER.getErroCode()) || errorCode.equals(ZeptoMailConstants.ZeptoMailErrorCodeVsMessage.CREDIT_EXPIRED_ADMIN.getErroCode()) || errorCode.equals(ZeptoMailConstants.ZeptoMailErrorCodeVsMessage.CREDIT_EXHAUSTED_ADMIN.getErroCode())) {
          String targetMessage = response.optString("message");
          String exceptionKey = ZeptoMailConstants.ZeptoMailErrorCodeVsMessage.getErrorMessage(errorCode, targetMessage, ZCAccountUsers.getInstance().isSuperAdmin(getSystemProperties().getLoginZUID(), true));
          // Falls back to a generic key when no message is mapped for this code and role.
          if (StringUtils.isEmpty(exceptionKey)) {
            exceptionKey = "sendMailErrorduetoTech";
          }
          if (StringUtils.isNotEmpty(targetMessage)) {
            throw ExecutionException.getInstance(119, exceptionKey, exceptionKey, new String[] {targetMessage}, -1);
          } 
          throw ExecutionException.getInstance(119, exceptionKey, exceptionKey, -1);          
        }
      }
    }
    catch (MessagingException mex) 
    {
      LOGGER.log(Level.SEVERE, "Error while send mail ::::", mex);
      // Invalid addresses take precedence over valid but unsent ones. If a SendFailedException
      // carries neither, or the MessagingException is of another kind, it is only logged and the
      // method returns normally.
      if (mex instanceof SendFailedException) 
      {
        final SendFailedException sfex = (SendFailedException) mex;
        Address[] invalid = sfex.getInvalidAddresses();
        if (invalid != null) 
        {
          final String[] addr = new String[invalid.length];
          for (int i = 0; i < invalid.length; i++) 
          {
            addr[i] = invalid[i].toString();
          }
          throw ExecutionException.getInstance(119, "invalidAddrExcep", "invalidAddrDetails", addr, -1);
        }
        invalid = sfex.getValidUnsentAddresses();
        if (invalid != null) 
        {
          final String[] addr = new String[invalid.length];
          for (int i = 0; i < invalid.length; i++)
          {
            addr[i] = invalid[i].toString();
          }
          throw ExecutionException.getInstance(119, "validUnsentAddrExcep", "validUnsentAddrDetails", addr, -1);
        }
      }
      else if (mex instanceof AddressException) 
      {
        throw ExecutionException.getInstance(119, "invalidMailAddr", "invalidMailAddr", -1);
      }
    }
    catch (ExecutionException eex)
    {
      throw eex;
    }
    catch (Exception e) 
    { 
      LOGGER.log(Level.SEVERE, "DELUGE MAIL TASK EXECUTE ERROR ::::", e);
      throw ExecutionException.getInstance(119, "invalidAddrExcep", "invalidAddrDetails", new String[] 
      {""}, -1);
    }
  }
  
  /**
   * Builds every attachment for the mail in holder order and then sets the final body. If the
   * feature check fails, it throws before any content is fetched.
   */
  private void generateAttachment(MailClient mailClient,Mail mail) throws Exception{
    //check validation for attachment feature
    validateAttachmentFeature(); 

    List<MailAttachmentDetailsHolder> attachmentDetailsHolderList= mailClient.getAttachMentHolder();
    List<Map> attachmentFileTable = new ArrayList<>();
    int limit=0;
    boolean isAttachLimitExceeded=false;
    String actualMessage = mailClient.getMessage();
    for(MailAttachmentDetailsHolder eachAttachment:attachmentDetailsHolderList){
      try{
        if(eachAttachment.getType()=="VIEW"){
          ViewAttachmentDetailsHolder viewAttachment = (ViewAttachmentDetailsHolder)eachAttachment;
          Map viewAttachmentFileTable = getAttachmentFilePaths(viewAttachment.getViewID(),
                                                            viewAttachment.getAttachmentFormat(),viewAttachment.getCriteria(),viewAttachment.getTimeZone());
          attachmentFileTable.add(viewAttachmentFileTable);
          limit+=(int)viewAttachmentFileTable.get("filelength");
        }
        else if(eachAttachment.getType() == "REPORT"){
          Map reportAttachmentFileTable = getReportContent(((ReportAttachmentDetailsHolder)eachAttachment).getRecordID());
          attachmentFileTable.add(reportAttachmentFileTable);
          limit+=(int)reportAttachmentFileTable.get("filelength");
        }
        else if(eachAttachment.getType()=="TEMPLATE"){
          TemplateAttachmentDetailsHolder templateAttachment = (TemplateAttachmentDetailsHolder)eachAttachment;
          Map templateAttachmentFileTable = getTemplateDetails(templateAttachment.getTemplateID(),
              templateAttachment.getRecordID(),templateAttachment.getAttachmentFormat());
          if(templateAttachment.getAttachmentFormat().equalsIgnoreCase("inline")){
            // An inline template is appended to the body. It counts toward the limit only when it
            // brings inline images.
            actualMessage = actualMessage + templateAttachmentFileTable.get("filecontent");
            if(templateAttachmentFileTable.containsKey("inlineImagesHash")){
                attachmentFileTable.add(templateAttachmentFileTable);
                limit+=(int)templateAttachmentFileTable.get("filelength");
            }
          }
          else{
            if(checkIfLimitExceeded(templateAttachmentFileTable)){
              isAttachLimitExceeded=true;
              // This break leaves the holder loop and skips the running total check, because the
              // flag alone decides that attachments are dropped.
              break;
            }
            attachmentFileTable.add(templateAttachmentFileTable);
            limit+=(int)templateAttachmentFileTable.get("filelength");
          }
        }
        else{
          Object value = ((FileAttachmentDetailsHolder) eachAttachment).getValue();
          List<Object> objectList;
          // A single value is wrapped in a list so one loop handles both forms.
          if (!(value instanceof List)) {
              objectList = new ArrayList<>();
              objectList.add(value);
              value = objectList;
          }

          for (Object val : (List<Object>) value) {
            // File objects are always accepted. Any other value needs non-empty text, and null or
            // empty values are logged and skipped.
            if((val!=null) && (val instanceof com.zoho.deluge.file.File || !val.toString().isEmpty())){
              Map<String, Object> fileTable = getFileAttachmentDetails(val);
         
              if(fileTable != null && !fileTable.isEmpty()){
                if(fileTable.containsKey("status") && checkIfLimitExceeded(fileTable)){
                  isAttachLimitExceeded=true;
                  // This break leaves only the inner value loop. Later holders are still fetched,
                  // but the flag is already set, so every attachment is dropped at the end.
                  break;
                } 
                attachmentFileTable.add(fileTable);
                limit+=(int)fileTable.get("filelength");
              }
            }
            else{
              LOGGER.log(Level.SEVERE,"File Attachment Details is null or an empty string :::: {0}", new Object[]
                {
                  val
                }); 
            }
          }
        }
      }
      catch(ExecutionException e){
        throw e;
      }
      catch(Exception ex){
        LOGGER.log(Level.SEVERE,"Exception while sending mail <->. Exception captured ::::", ex);
      }
      // The running total in bytes is checked after each holder. With a maximum of 15728640, two
      // 8388608-byte files total 16777216 and trip it.
      if(limit>0 && limit > getExecutionDetails().getEmailAttachmentMaxSize()){
        isAttachLimitExceeded=true;
        break;
      }
    }

    try{
      final int oneMB = 1048576;
      if(limit > oneMB && limit < 5*oneMB){
        LOGGER.log(Level.SEVERE,"the total Attachment size is less than 5MB :::{0}", (limit/oneMB));
      }
      if(limit > 5*oneMB){
        LOGGER.log(Level.SEVERE,"the total Attachment size is greater than 5MB :::{0}", (limit/oneMB));
      }
      if(limit > 10*oneMB){
        LOGGER.log(Level.SEVERE,"the total Attachment size is greater than 10MB :::{0}", (limit/oneMB));
      }
    }
    catch(Exception z) {
        LOGGER.log(Level.SEVERE, "Exception captured while generating attachment ::::", z);
      }

    if(isAttachLimitExceeded){ 
      LOGGER.log(Level.SEVERE,"the total Attachment size is greator than 15MB ::");
      // Over the limit, every attachment is dropped, not just the one that crossed it. The
      // recipient instead gets the size notice appended to the body.
      attachmentFileTable = new ArrayList<>();
      if(actualMessage!=null){
        if(mailClient.getContentType().equalsIgnoreCase("text/html") || mailClient.getContentType().equalsIgnoreCase("html")){
          actualMessage = actualMessage + "<br><br><hr>"+ClientServiceFactory.getInstance().attachmentSizeExceed();
        }
        else{
          actualMessage = actualMessage + "\n\n"+ClientServiceFactory.getInstance().attachmentSizeExceed();
        }
      }
      else{
        actualMessage = actualMessage + "<hr>"+ClientServiceFactory.getInstance().attachmentSizeExceed();
      }
    }
    // The body is set again here, overriding the earlier call in executeMailTask, because inline
    // template content and the size notice may have changed it.
    mail.setMessage(actualMessage, (mailClient.getContentType().equalsIgnoreCase("text/html") || mailClient.getContentType().equalsIgnoreCase("html")) ? Mail.ContentType.HTML : Mail.ContentType.TEXT);
    for(Map attach:attachmentFileTable) {
      // Template entries carrying images are added as inline images keyed by the map key. Other
      // entries must hold filecontent, filename and filetype.
      if(attach.containsKey("inlineImagesHash")) {
          Map inlineImagesHashEntity = (Map) attach.get("inlineImagesHash");
          for(Object key : inlineImagesHashEntity.keySet()) {
          Map<String,Object> contentMap = (Map) inlineImagesHashEntity.get(key);
          String contentType = (String) contentMap.get("contentType");
          mail.setInlineImage(key.toString(), (InputStream) contentMap.get("contentStream"), contentType);
          }
      } else {
        byte[] content=(byte[])attach.get("filecontent");
        mail.setAttachment(attach.get("filename").toString(), content,attach.get("filetype").toString());
      }
    }
  }
  
  /**
   * Returns null for a path that did not load with SUCCESS or for an unsupported type. The caller
   * skips null or empty tables. Null values are filtered out before this call.
   */
  private Map<String, Object> getFileAttachmentDetails(Object value){
    Map<String, Object> fileTable = null;
    if (value instanceof com.zoho.deluge.file.File) {
       com.zoho.deluge.file.File file = (com.zoho.deluge.file.File) value;
       byte[] content=file.getContentByteArray();
       fileTable = new Hashtable<>();
       fileTable.put("filecontent",content);
       fileTable.put("filename", file.getName());
       fileTable.put("filetype", "mixed");
       fileTable.put("filelength", ((content != null) ? content.length : 0));
    }
    else if (value instanceof String)
    {
        String filePath = (String) value;        
        fileTable = delugeFileSource.getFileDetailsMap(filePath, getSystemProperties().getAdminName(), getExecutionDetails().getEmailAttachmentMaxSize());
        SendMailUtil.attachmentsStatus status = (SendMailUtil.attachmentsStatus) fileTable.get("status");
        if(status != SendMailUtil.attachmentsStatus.SUCCESS){
            LOGGER.log(Level.SEVERE,"File details retrieval not successful â€” {0}: {1}", new Object[]{status, value});
            return null;
        }
        // The mail attachment is named from filename, so the resolved actual name is copied into
        // it.
        fileTable.put("filename", fileTable.get("actualFileName"));
    } 
    else
    {
          LOGGER.log(Level.SEVERE,"Unsupported value type: expected File or String, but got {0}: {1}.", new Object[]{value.getClass(), value});
    }
    return fileTable;
  }
  
  /**
   * Attachments are allowed when plan feature 2 or the account flag is on. An error during the
   * check counts as not supported and raises error 101.
   */
  private void validateAttachmentFeature(){
    boolean isAttachmentSupported=false;
    try{
      isAttachmentSupported = FeatureUtil.isFeatureEnabled(2)||isAttachmentFeatureEnabled();
    }
    catch(Exception e){
      LOGGER.log(Level.SEVERE,"Exception captured while validating attachment feature ::::", e);
    }
    if(!isAttachmentSupported){
      throw ExecutionException.getInstance(101, "limitExceedError", "attachment_is_not_supported",-1);
    }
  }
  
}
