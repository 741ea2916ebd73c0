package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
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
import com.zoho.deluge.file.File;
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
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Bridges Deluge script execution to mail sending: builds the Mail from a MailClient, gathers
 * attachments under a total size cap and adds the app-info header to invokeurl calls aimed at
 * Creator hosts.
 */
public class DelugeImpl implements ExternalInterface
{
	private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());
	private final CreatorDelugeFileSource delugeFileSource;

	@SuppressWarnings("rawtypes")
	public Hashtable<String, Object> getAttachmentContent(String filePath, String adminUserDisp,int maxSize)
	{
		Hashtable<String, Object> returnMap = new Hashtable();
		byte[] bytes;
		try
		{
			LOGGER.log(Level.SEVERE, ":: SendMail Task Attachment filepath :: {0} :: adminuser :: {1}",new Object[]{filePath,adminUserDisp});
			bytes = DelugeUtil.getDocumentContent(filePath,maxSize);
			// This inner try only protects the size logging below, so a logging failure never
			// turns a fetched file into a FAILURE result.
			try 
			{
				int oneMB = 1024*1024;
				String fileType = "";
				if(filePath != null && !filePath.isEmpty()) 
				{
					// Takes the text after the last dot as the type, e.g. "docs/report.final.pdf"
					// gives "pdf". A path with no dot leaves it empty.
					String[] filetypearray = filePath.split("\\.");
					fileType = filetypearray.length > 1 ? filetypearray[filetypearray.length -1] : fileType; 
				}
				// These checks only log and never reject. They are not exclusive: a 20 MB file
				// logs the 15, 10 and 5 MB lines. Sizes are whole MB rounded down, so 12.9 MB logs
				// as 12.
				if(bytes.length > (50 * oneMB))
				{
					LOGGER.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 50MB :: type {1} size :: {0}", new Object[]{(bytes.length/oneMB),fileType});
				}
				if(bytes.length > (15 * oneMB))
				{
					LOGGER.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 15MB :: type {1} size :: {0}", new Object[]{(bytes.length/oneMB),fileType});
				}
				if(bytes.length > (10 * oneMB))
				{
					LOGGER.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 10MB :: type {1} size :: {0}", new Object[]{(bytes.length/oneMB),fileType});
				}
				if(bytes.length > (5 * oneMB))
				{
					LOGGER.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 5MB :: type {1} size :: {0}", new Object[]{(bytes.length/oneMB),fileType});
				}
				// Both bounds are strict, so a file of exactly 5 MB logs neither this line nor the
				// "exceeded 5MB" line.
				if(bytes.length > (oneMB) && bytes.length < (5 * oneMB))
				{
					LOGGER.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT LESS THAN 5MB :: type {1} size :: {0}", new Object[]{(bytes.length/oneMB),fileType });
				}
			} 
			catch(Exception z) 
			{
				LOGGER.log(Level.SEVERE,"Exception captured while getting attachment content ::::",z);
			}
			
		}
		catch(SizeLimitExceededException rex)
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
		returnMap.put("filelength", bytes!=null ? bytes.length: 0);
		returnMap.put("filename", filePath);
		returnMap.put("filetype", "mixed");
		return returnMap;
	}
	
	
	/**
	 * True only for LIMITEXCEEDED. A map with no status gives false.
	 */
	public boolean checkIfLimitExceeded(Map<String, Object> fileAttachDetails)
	{
		SendMailUtil.attachmentsStatus attachStatus = (SendMailUtil.attachmentsStatus) fileAttachDetails.get("status");
		return SendMailUtil.attachmentsStatus.LIMITEXCEEDED.equals(attachStatus);
	}
	
	public void setAppChainingHeader(ExecutionReferencer refObj,HashMap<String,String> headerMap,String urlString)
	{
		try
		{
			// The header goes only to Creator or Zoho API URLs. It is built once and cached on the
			// referencer, so later calls reuse it.
			if (isCreatorURL(urlString) && refObj != null) 
			{
				if(refObj.getAppInfoHeader() == null) 
				{
					refObj.setAppInfoHeader(DelugeUtil.getAppInfoHeader(refObj));
				}
				JSONObject appInfoHeader = refObj.getAppInfoHeader();
				headerMap.put("X-ZOHO-APP-INFO", appInfoHeader.toString());
			}
		}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE, "Exception while adding X-ZOHO-APP-INFO to Invokeurl map ::::", e);
			}
		
	}
	
	public boolean isCreatorURL(String url)
	{
		String creatorUrl = "https://"+DomainUtil.getRebrandDomainForKey("creatorservername");
        String zohoApiUrl = "https://www." + BusinessUtil.getRebrandValForKey("integrationZohoAPIDomain");
        switch (DataModelConstants.ZC_SETUPNAME) {
            case "au":  zohoApiUrl += ".com.au/creator";
                break;
            case "eu":  zohoApiUrl += ".eu/creator";
                break;
            case "in":  zohoApiUrl += ".in/creator";
                break;
            case "cn":  zohoApiUrl += ".com.cn/creator";
                break;
            default:    zohoApiUrl += ".com/creator";
                break;
        }
		return url.startsWith(creatorUrl)||url.startsWith(zohoApiUrl);
	}
	public void executeMailTask(MailClient mailClient) throws Exception 
	{
		String from = mailClient.getFromAddr();
		List<String> toAddr = mailClient.getToAddr();
		List<String> ccAddr = mailClient.getCCAddr();
		List<String> bccAddr= mailClient.getBCCAddr();
		List<String> replyToAddr = mailClient.getReplyTo();

		// Mail headers cannot hold line breaks, so newlines become spaces. A null subject is sent
		// as "".
		String subject = mailClient.getSubject() != null ? mailClient.getSubject().replace("\n", " ") : "";
		Mail mail = ClientServiceFactory.getInstance().getMailInstance(from, new ArrayList<String>(toAddr), subject);
		mail.setMailType(3);
		// Only "text/html" or "html", in any case, select HTML. Every other content type is sent
		// as plain text.
		mail.setMessage(mailClient.getMessage(), !mailClient.getContentType().equalsIgnoreCase("text/html") && !mailClient.getContentType().equalsIgnoreCase("html") ? Mail.ContentType.TEXT : Mail.ContentType.HTML);
			 if(ccAddr != null) {
				mail.setCCAddress(new ArrayList<String>(ccAddr));
			}
			if(bccAddr != null) {
				mail.setBCCAddress(new ArrayList<String>(bccAddr));
			}
			if(replyToAddr != null) {
				mail.setReplyToAddress(new ArrayList<String>(replyToAddr));
			}
			mail.setTag("Deluge");
			String adminUser = String.valueOf(this.getSystemProperties().getAdminZuID());
			{
				// Sending as the logged-in (non-admin, non-OAuth) user passes that user's ticket along
				Long loginUserZuid = this.getSystemProperties().getLoginZUID();
				String loginEmail = this.getSystemProperties().getLoginMailID();
				String adminEmail = getSystemProperties().getAdminMailID();
				if (ZeptoMailProcessor.getInstance().isZemIntegrated()) {
					mail.setZeptoMailIntegrated(true);
					// The user's ticket is attached only when all of these hold: the token is not
					// OAuth, someone is logged in, the sender is the login address, and that
					// address is not the admin's. Portal users also get the portal id; other users
					// need an account entry.
					boolean isOAuthTokenType = IAMUtil.getCurrentTokenType() != null && "OAUTHTOKEN".equalsIgnoreCase(IAMUtil.getCurrentTokenType().name());
					if (!isOAuthTokenType && loginUserZuid != null && from.equalsIgnoreCase(loginEmail) && !loginEmail.equalsIgnoreCase(adminEmail)) {
						if (ClientPortalUtil.isPortalUserFromZuid(loginUserZuid)) {
							mail.setCustomerPortalId(CreatorIAMUtil.getCurrentZaid());
							mail.setCurrentUserTicket(CreatorIAMUtil.getCurrentTicket());
						} else if (ZCAccountUsers.getInstance().isUserPresent(loginEmail)) {
							mail.setCurrentUserTicket(CreatorIAMUtil.getCurrentTicket());
						}
					}
				}
			}

			// Attachment handling calls setMessage again, so it may change the body set above.
			if(mailClient.getAttachMentHolder() != null && !mailClient.getAttachMentHolder().isEmpty())
			{
				generateAttachment(mailClient, mail);
			}
			try {
					String actionType = String.valueOf(this.getSystemProperties().getActionType());
					JSONObject response = mail.send();
					// A false result is only logged with recipient counts. The send still counts
					// as done.
					boolean mailSent = ClientServiceFactory.getInstance().sendErrorTransmail(mail, response, adminUser, null, null, actionType);
					if(!mailSent)
					{
						int toAddrSize = toAddr != null ? toAddr.size() :0;
						int ccAddrSize = ccAddr  != null ? ccAddr.size() :0;
						int bccAddrSize = bccAddr  != null ? bccAddr.size() :0;
						LOGGER.severe("TRANSMAIL TRACKING CHECK ::: MAILTASK :: email size ::toAddr:: "+toAddrSize+ " ::ccAdrr:: "+ccAddrSize+" ::bccAddr:: "+bccAddrSize);
					}
					// Only these three ZeptoMail codes become script errors. Any other error
					// response returns normally after logging.
					if (ZeptoMailProcessor.getInstance().isZemIntegrated() && response.has("error")) 
					{
					LOGGER.log(Level.SEVERE,"ZEPTOMAIL ERROR CODE {0}", response.toString());
						String errorCode = response.optString("error");
						if(errorCode.equals(ZeptoMailConstants.ZeptoMailErrorCodeVsMessage.UNVERIFIED_SENDER.getErroCode()) || errorCode.equals(ZeptoMailConstants.ZeptoMailErrorCodeVsMessage.CREDIT_EXPIRED_ADMIN.getErroCode())|| errorCode.equals(ZeptoMailConstants.ZeptoMailErrorCodeVsMessage.CREDIT_EXHAUSTED_ADMIN.getErroCode()))
						{
							String targeMessage = response.optString("message");
							String exceptionKey = ZeptoMailConstants.ZeptoMailErrorCodeVsMessage.getErrorMessage(errorCode,targeMessage,ZCAccountUsers.getInstance().isSuperAdmin(this.getSystemProperties().getLoginZUID(),true));
							if(StringUtils.isEmpty(exceptionKey)) 
							{
								exceptionKey = "sendMailErrorduetoTech"; // No I18N
							}
							if(StringUtils.isNotEmpty(targeMessage))
							{
								// The service message, when present, is passed as a parameter of
								// the error.
								throw ExecutionException.getInstance(119,exceptionKey,exceptionKey,new String[] {targeMessage},-1);
							}
							throw ExecutionException.getInstance(119,exceptionKey,exceptionKey,-1);
						}
						
					}
				}
				catch(MessagingException mex) 
				{
					LOGGER.log(Level.SEVERE, "Error while send mail ::::", mex);
					// Invalid addresses are reported before valid-but-unsent ones. A
					// SendFailedException with neither, or any other MessagingException, returns
					// normally after logging.
					if(mex instanceof SendFailedException) 
					{
						SendFailedException sfex = (SendFailedException) mex;
						Address[] invalid = sfex.getInvalidAddresses();
						if(invalid != null) 
						{
							String[] addr =  new String[invalid.length];
							for(int i=0;i<invalid.length;i++) 
							{
								addr[i] = invalid[i].toString();
							}
							throw ExecutionException.getInstance(119, "invalidAddrExcep", "invalidAddrDetails", addr, -1);
						}
						
						Address[] validUnsent = sfex.getValidUnsentAddresses();
						if(validUnsent != null) 
						{
							String[] addr =  new String[validUnsent.length];
							for(int i=0;i<validUnsent.length;i++) 
							{
								addr[i] = validUnsent[i].toString();
							}
							throw ExecutionException.getInstance(119, "validUnsentAddrExcep", "validUnsentAddrDetails", addr, -1);
						}
						
					}
					else if(mex instanceof AddressException) 
					{
						throw ExecutionException.getInstance(119,"invalidMailAddr","invalidMailAddr",-1);
					}
				}
				catch (ExecutionException eex) {
					throw eex;
				}
				catch (Exception e) 
				{
					LOGGER.log(Level.SEVERE, "DELUGE MAIL TASK EXECUTE ERROR ::::", e);
					// Any other failure is reported as an invalid-address error with an empty
					// detail.
					throw ExecutionException.getInstance(119, "invalidAddrExcep", "invalidAddrDetails", new String[] {""}, -1);
				}
	}

	/**
	 * Checks the feature first, then collects attachments while summing their byte lengths. If the
	 * cap is passed, it sends no attachments and appends a notice to the body instead.
	 */
	@SuppressWarnings("rawtypes")
	private void generateAttachment(MailClient mailClient, Mail mail) throws Exception
	{
		validateAttachmentFeature();
		List<MailAttachmentDetailsHolder> attachmentDetailsHolderList = mailClient.getAttachMentHolder();
		List<Map> attachmentFileTable = new ArrayList<Map>();
		int limit = 0;
		boolean isAttachLimitExceeded = false;
		String actualMessage =  mailClient.getMessage();
		for(MailAttachmentDetailsHolder eachAttachment : attachmentDetailsHolderList)
		{
			try
				{
				if(eachAttachment.getType() == "VIEW"){
					ViewAttachmentDetailsHolder viewAttachment = (ViewAttachmentDetailsHolder) eachAttachment;
					Map viewAttachmentFileTable = getAttachmentFilePaths(viewAttachment.getViewID(),viewAttachment.getAttachmentFormat(),viewAttachment.getCriteria(), viewAttachment.getTimeZone());
					attachmentFileTable.add(viewAttachmentFileTable);
					// The running total is in bytes and is checked against
					// getEmailAttachmentMaxSize after each holder.
					limit = limit + (int)viewAttachmentFileTable.get("filelength");

				}
				else if(eachAttachment.getType() == "REPORT"){
					ReportAttachmentDetailsHolder viewAttachment = (ReportAttachmentDetailsHolder) eachAttachment;
					Map reportAttachmentFileTable = getReportContent(viewAttachment.getRecordID());
					attachmentFileTable.add(reportAttachmentFileTable);
					limit = limit + (int)reportAttachmentFileTable.get("filelength");
				}
				else if(eachAttachment.getType() == "TEMPLATE"){
					TemplateAttachmentDetailsHolder templateAttachment = (TemplateAttachmentDetailsHolder) eachAttachment;
					Map templateAttachmentFileTable = getTemplateDetails(templateAttachment.getTemplateID(),templateAttachment.getRecordID(),templateAttachment.getAttachmentFormat());
					// Inline templates are appended to the body. They count as attachments only
					// when they carry inline images.
					if(templateAttachment.getAttachmentFormat().equalsIgnoreCase("inline")){
						actualMessage = actualMessage + templateAttachmentFileTable.get("filecontent");
						if(templateAttachmentFileTable.containsKey("inlineImagesHash")){
							attachmentFileTable.add(templateAttachmentFileTable);
							limit = limit + (int)templateAttachmentFileTable.get("filelength");
						}		
					}
					else 
					{							
							// A template that came back LIMITEXCEEDED stops collection, and every
							// attachment is dropped.
							if(checkIfLimitExceeded(templateAttachmentFileTable)) 
							{
							    isAttachLimitExceeded = true;
							    break;
							}
							attachmentFileTable.add(templateAttachmentFileTable);
							limit = limit + (int)templateAttachmentFileTable.get("filelength");
					}
				}
				else {
					FileAttachmentDetailsHolder fileAttachmentDetailsHolder = (FileAttachmentDetailsHolder) eachAttachment;

					Object value = fileAttachmentDetailsHolder.getValue();
					// A single value is wrapped in a list so single and multi-file fields share
					// the loop below.
					if(!(value instanceof List))
					{
						List<Object> valList = new ArrayList<Object>();
						valList.add(value);
						value = valList;
					}

					for (Object val : (List<?>) value) {
						// File objects are taken as is. Other values must have non-empty text, so
						// null and "" are skipped with a log line.
						if (val != null && (val instanceof File || !val.toString().isEmpty())) {
							Map<String, Object> fileTable = getFileAttachmentDetails(val);
						
							if (fileTable != null && !fileTable.isEmpty())
							{
								if(fileTable.containsKey("status"))
								{
									if(checkIfLimitExceeded(fileTable)) 
									{
									    isAttachLimitExceeded = true;
									    break;
									}
								}
								attachmentFileTable.add(fileTable);
								limit += (int)fileTable.get("filelength");
							}
						} else {
							LOGGER.log(Level.SEVERE,"File Attachment Details is null or an empty string :::: {0}", new Object[] {val});		
						}
					}
				}
				
					 
				}
				catch (ExecutionException e) {
					throw e;
				}
				catch (Exception ex)
				{
					LOGGER.log(Level.SEVERE, "Exception while sending mail <->. Exception captured ::::", ex);
				}
				if(limit > 0 && limit > this.getExecutionDetails().getEmailAttachmentMaxSize())
				{
					isAttachLimitExceeded = true;
					break;
				}
		}
		try {
			int oneMB = 1024*1024;
			 if(limit > oneMB && limit < (5* oneMB))
			 {
				 LOGGER.log(Level.SEVERE, "the total Attachment size is less than 5MB :::{0}", (limit/oneMB));
			 }
			 if(limit > (5 * oneMB)) 
			 {
				 LOGGER.log(Level.SEVERE, "the total Attachment size is greater than 5MB :::{0}", (limit/oneMB));
			 }
			 if(limit > (10* oneMB))
			 {
		         LOGGER.log(Level.SEVERE, "the total Attachment size is greater than 10MB :::{0}", (limit/oneMB));
			 }
		}
		catch(Exception z) {
			LOGGER.log(Level.SEVERE, "Exception captured while generating attachment ::::",z);
		}
		
		
		//skip all the attachments and intimate the user if all attachments cannot be accomodated in a single request
		if(isAttachLimitExceeded)
		{
		    
			LOGGER.log(Level.SEVERE, "the total Attachment size is greator than 15MB ::");
			if( actualMessage != null)
			{
				// The notice separator follows the content type: blank lines for text, br and hr
				// tags for HTML.
				if(!mailClient.getContentType().equalsIgnoreCase("text/html") && !mailClient.getContentType().equalsIgnoreCase("html")) {
				actualMessage = actualMessage+"\n\n"+ClientServiceFactory.getInstance().attachmentSizeExceed();
				}
				else {
					actualMessage = actualMessage+"<br><br><hr>"+ClientServiceFactory.getInstance().attachmentSizeExceed();	
				}
			}
			else
			{
				actualMessage = actualMessage+"<hr>"+ClientServiceFactory.getInstance().attachmentSizeExceed();	
			}
		      // It is all or nothing. Attachments collected before the cap was hit are discarded
		      // too.
		      attachmentFileTable = new ArrayList<Map>();
		}
		
		// Set again because inline templates and the size notice may have changed the body.
		mail.setMessage(actualMessage , !mailClient.getContentType().equalsIgnoreCase("text/html") && !mailClient.getContentType().equalsIgnoreCase("html") ? Mail.ContentType.TEXT : Mail.ContentType.HTML);

		for(Map attach: attachmentFileTable){
				// Entries with inline images add only those images, keyed by content id. Their own
				// filecontent is not attached.
				if(attach.containsKey("inlineImagesHash"))
				{
					Map inlineImagesHashEntity = (Map) attach.get("inlineImagesHash");
					for (Object key : inlineImagesHashEntity.keySet()) {

						Map<String,Object> contentMap = (Map)inlineImagesHashEntity.get(key);
						String contentType = (String)contentMap.get("contentType");


						mail.setInlineImage(key.toString(),(InputStream) contentMap.get("contentStream") , contentType);
					}
				}
				else
				{
					byte[] content = (byte[]) attach.get("filecontent");
					mail.setAttachment(attach.get("filename").toString(), content , attach.get("filetype").toString());
				}

			}

	}


	/**
	 * Returns a map like getAttachmentContent's, or null. For a path, a non-success status gives
	 * null, except LIMITEXCEEDED, which is returned so the caller can stop. "filename" is replaced
	 * by the actual file name. Any type other than File or String gives null.
	 */
	private Map<String, Object> getFileAttachmentDetails(Object value)
	{
		Map<String, Object> fileTable = null;
		if (value instanceof File)
		{
		    File file = (File) value;
		    byte[] content = file.getContentByteArray();
		    fileTable = new Hashtable<String, Object>();
		    fileTable.put("filecontent", content);
		    fileTable.put("filename", file.getName());
		    fileTable.put("filetype", "mixed");
		    fileTable.put("filelength",content!=null?content.length:0);

		} else if (value instanceof String)
		{
		    String filePath = (String) value;
		    fileTable = delugeFileSource.getFileDetailsMap(filePath, this.getSystemProperties().getAdminName(),this.getExecutionDetails().getEmailAttachmentMaxSize());

		    SendMailUtil.attachmentsStatus status = (SendMailUtil.attachmentsStatus) fileTable.get("status");
		    if (status != SendMailUtil.attachmentsStatus.SUCCESS)
		    {
			LOGGER.log(Level.SEVERE, "File details retrieval not successful \u00e2\u0080\u0094 {0}: {1}",
					new Object[] { status, value });
			return (status == SendMailUtil.attachmentsStatus.LIMITEXCEEDED) ? fileTable :null;
		    }

		    fileTable.put("filename", fileTable.get("actualFileName"));

		} else {
		    LOGGER.log(Level.SEVERE, "Unsupported value type: expected File or String, but got {0}: {1}.",
			    new Object[] { value.getClass(), value });
		}

		return fileTable;
	}
	
	private void validateAttachmentFeature() 
	{
		boolean isAttachmentSupported = false;
		try 
		{
			// If the check throws, attachments count as unsupported and the script fails with
			// error 101.
			isAttachmentSupported = FeatureUtil.isFeatureEnabled(2) || this.isAttachmentFeatureEnabled();
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Exception captured while validating attachment feature ::::", e);
		}
		if(!isAttachmentSupported)
		{
			throw ExecutionException.getInstance(101, "limitExceedError", "attachment_is_not_supported", -1);	
		}
	}
}
