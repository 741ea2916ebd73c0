/*
 * Takes one incoming mail message and turns it into form records for each recipient address that
 * names a form. processEMail builds the recipient list from To plus CC, or from a forwarded-to
 * header when present. It resolves each address through the FormEmailAlias table or the
 * data-domain naming scheme, and splits the result with parseEmailId into owner and link id.
 * Outside local setups, it checks the sender with checkForSpoofHeader and then adds the record
 * through the owner's bean. setMessage must be called first, because the message and its id are
 * read from instance fields.
 */
package com.zoho.creator.processor;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorQueryUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProcessMailMessage;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.meta.Feature;

import jakarta.mail.Message;
import jakarta.mail.internet.InternetAddress;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MailProcessor
{
	private static Logger logger = Logger.getLogger(MailProcessor.class.getName()); 

    Message m 		 	= null;
    Integer emailModeID = null;
    Integer defPriorityID = null;
    Integer defCategoryID = null;
    Integer defStatusID = null;
    Integer defLevelID = null;
    String messageId = ""; 
	public boolean addUserThroEmail = true;
    
	public void setMessage(Message msg, String messageId)
    {
  	  this.messageId = messageId;
  	  this.m  = msg;
    }
    
	private static int buf_len = 1024;
		
	/**
	 * Returns true once the recipient loop ends, since per-recipient parse, spoof and add failures
	 * are logged or skipped rather than thrown. The alias query, owner lookup and parseEmailId sit
	 * outside any try, so their exceptions still reach the caller.
	 */
	public boolean processEMail() throws Exception
	{
	  long startTime = System.currentTimeMillis();
	  
	  AppScriptUtil.initAllThreadLocal(); 
	  
	  LiveUtil.checkC5AccountProperty.set(true);
	  
	  ProcessMailMessage pmm = new ProcessMailMessage(this.m);
		
      pmm.processMailHeaders();
		
      // A failed body parse is logged with the headers already read and does not stop the method;
      // the getters below then return whatever pmm holds.
      try{
        pmm.processMail();
      }catch(Throwable e){
    	logger.log(Level.SEVERE, " the from address of the mail : {0,e}", pmm.getFromAddress());
        logger.log(Level.SEVERE, "the too address of the mail : {0,e}", pmm.getToAddress());
    	logger.log(Level.SEVERE, "the mail Date : {0}", pmm.getMailDate());
    	logger.log(Level.SEVERE, "Error in processing mail::"+e.getMessage(), e);
      }

	  String toAddress 		 = pmm.getToAddress();
	  String fromAddress	 = pmm.getFromAddress();

	  String mailContent      = pmm.getMailContent();
	  String htmlMailContent  = pmm.getHtmlMailContent();
	  
	  Map<String,InputStream> attachedFilesHash  = pmm.getAttachedFilesHash();
	  
	  String ccAddress = pmm.getCCAddress();
	  Long formLinkId = null;
	  Long userZuid = null;
	  // The first forwarded-to header takes precedence over the second; either one, when present,
	  // replaces the whole To plus CC list.
	  String forwardAddress = pmm.getMailHeader("X-ZohoMail-Forwarded-To")==null?pmm.getMailHeader("X-Forwarded-To"):pmm.getMailHeader("X-ZohoMail-Forwarded-To");
	  String zc_FormEmailId = "@"+CreatorQueryUtil.getEmailDataDomain();
	  // CC recipients are treated like To recipients, e.g. To "a@d" and CC " b@d " give "a@d,b@d".
	  if(ccAddress != null){
		  ccAddress = ccAddress.trim();
		  toAddress = toAddress + "," + ccAddress;
	  }

	  if(forwardAddress != null)
	  {
		  logger.info("Actual To Address >> ["+toAddress+"] is forwared to ["+forwardAddress+"]");
		  toAddress = forwardAddress;
	  }
	  
	  String ownerName = null;
	  Long formId = null;
	  // Lowercasing lets the alias lookup and the data-domain suffix test match regardless of
	  // case; each entry is trimmed in the loop.
	  String[] toAddressList = toAddress.toLowerCase().split(",");
	  
	  for(int i =0; toAddressList != null && i < toAddressList.length; i++)
	  {
		  String receiveMailId = toAddressList[i].trim();
		  
		  boolean isPublicEmailDataEnabled = false;
		  
		  SelectQuery formQuery = new SelectQueryImpl(new Table("FormEmailAlias"));
		  
	      formQuery.addSelectColumn(new Column("FormEmailAlias", "*"));
		  
	      Criteria criteria = new Criteria(new Column("FormEmailAlias", "ALIAS_EMAIL_ID"), receiveMailId, 0);
		    
		  formQuery.setCriteria(criteria);
		    
		  DataObject dobj = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(formQuery);
		  
		  Row row = dobj.getRow("FormEmailAlias");
		  
		  // A stored alias row supplies the link id, the owning space and a status, and the
		  // address is rewritten below into the standard data-domain form.
		  if(row != null)
		  {
			  formLinkId = (Long) row.get("FORM_LINK_ID");
			  userZuid = (Long) row.get("USER_ZUID");
			  
			  ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(userZuid);
			  String userName = zcuser.getScreenName();
			  Integer status = (Integer)row.get("STATUS");
			  // Status 3 marks the alias as public; the flag reaches the record add as
			  // isPublicEmailDataID.
			  if(status == 3)
			  {
				  isPublicEmailDataEnabled = true;
			  }
			  
			  try
			  {
			      String mails[] =receiveMailId.split("@");
			      String domainPart = mails[1];
			      // Only aliases on a domain other than the data domain are logged here.
			      if(!zc_FormEmailId.equals("@"+domainPart)) {
                    logger.log(Level.SEVERE, "Alias Email Configured ::: Scope Name ::: {0} ::: Form_Link_ID ::: {1} ::: Status ::: {2} ::: ZUID ::: {3}", new Object[]{userName,formLinkId,status,userZuid});
			      }
			  }
			  catch(Exception e)
			  {
				  logger.log(Level.SEVERE, "Exception Occurred while getting alias stats",e);
			  }
			  
			  // For example, screen name "jane" and link id 42 give "jane-42" followed by the data
			  // domain, which parseEmailId splits back into "jane" and "42".
			  receiveMailId = userName + "-" + formLinkId + zc_FormEmailId; // screenName + "-" + formLinkId + "@" + email data domain
		  }
		  else if(!receiveMailId.endsWith(zc_FormEmailId))
		  {
              logger.log(Level.SEVERE, "Rows for the alias mail id is empty , just skipping the mail id {0,e}", receiveMailId);
			  continue;
		  }
		  
	      List<String> emailId = parseEmailId(receiveMailId);
		  
		  // An empty list means the local part had no hyphen, so the address is silently ignored.
		  if (emailId.size() != 0)
		  {
			  ownerName = (String)emailId.get(0);
			  String linkId = (String)emailId.get(1);
			  // A non-numeric link id becomes null and the address is skipped below.
			  try
			  {
				  formLinkId = Long.valueOf(linkId);
			  }
			  catch (Exception exp)
			  {
                  logger.log(Level.SEVERE, "Link Id is not a number :::::::::::");
				  formLinkId = null;
			  }
			  
			  // This one fixed address is mapped to a fixed owner and link id, overriding what was
			  // parsed.
			  if("issue-reports@mail.example".equals(receiveMailId))
			  {
				  ownerName	 = "creatorteam";
				  formLinkId = new Long(98);
			  }
			  if(formLinkId == null)
			  {
				  continue;
			  }
			  String ownerZuidStr = AppCreatorUtil.getZuidFromScreenName(ownerName).toString();
			  
			  // The spoof check is skipped on the local setup or when the email_data_spoof
			  // property is enabled; a failed check skips only this recipient, not the rest of the
			  // list.
			  if(!DataModelConstants.ZC_SETUPNAME.equals("local") && !ServerSettings.isPropertyEnable("email_data_spoof")){
			  	String authenticationResult = pmm.getMailHeader("Authentication-Results");
			  	String returnPath =pmm.getMailHeader("Return-Path");
				String from = pmm.getMailHeader("from");
				boolean isUserAuthenticated = checkForSpoofHeader(from,returnPath,authenticationResult);
				if(!isUserAuthenticated) {
					logger.log(Level.SEVERE,"checkForSpoofHeader -- The from address has been spoofed -- From -- {0} -- Return path -- {1} -- Authentication Result -- {2} -- Is User Authenticated -- {3} -- Scope Id -- {4}",
					new Object[] {from,returnPath,authenticationResult,isUserAuthenticated,ownerZuidStr});
					continue;
				}
			  }
			  
			  // These values describe the sharer and the sender to addEmailDataRecord; the sender
			  // email is lowercased.
			  HashMap<String, String> userDetailsMap = new HashMap<String, String>();	
			  
			  userDetailsMap.put("sharedBy", ownerZuidStr);
			  userDetailsMap.put("sharedByDisp", ownerName);
			  userDetailsMap.put("loginUserEmail", fromAddress.toLowerCase());
			  userDetailsMap.put("isPublicEmailDataID", String.valueOf(isPublicEmailDataEnabled));
			  
			  try
			  {			  
				  ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(ownerZuidStr);
				  zohoBean.addEmailDataRecord(formLinkId, mailContent, htmlMailContent, userDetailsMap, pmm.getContentType(), pmm.getSubject(), attachedFilesHash, pmm.getVulnerableAttachment(), messageId);
				  // CHECK FEATURE ENABLED OR NOT
				  boolean isEmailDataEnabled = UpdatePlanImpl.getInstance(ownerZuidStr).isFeatureEnabled(Feature.EMAIL_DATA);
				  if(!isEmailDataEnabled)
				  {
		              logger.log(Level.SEVERE, "MailProcessor : Email Data feature is not enabled for the user - Scope id - {0}", new Object[]{ownerZuidStr});
				  }
			  }
			  catch(Throwable t)
			  {
                  // Any failure in the add mails the sender a notice that quotes the original
                  // plain-text content.
                  logger.log(Level.SEVERE, "Error occurred in Email data :"+t.getMessage(),t);
                  
                  String userEmailId = userDetailsMap.get("loginUserEmail");
				  
				  String subj = "Error occurred while adding record";
				  String errmessage = "The Following error has occurred while adding this record: \n";
				  errmessage += "Internal Error\n\n";
				  errmessage += "......................................................................................................................\n\n";
				  errmessage += "<"+userEmailId+"> wrote :\n";
				  errmessage += mailContent;
				  
				  SendMailUtil.sendUserNotificationMails(DataModelConstants.EXCP_MAIL_FROM_ADDR, userEmailId, subj, errmessage, null, DataModelConstants.REPLYTO_ADDR, "TEXT", "Notification", null,"","",false);
			  }
		  }
	  }
	  
	  long endTime = System.currentTimeMillis() - startTime;
	  // Only runs slower than 2000 ms are logged.
	  if(endTime > 2000) {
	      String logString = "MAIL PROCESSOR -- PROCESS EMAIL -- TIME TAKEN -- MESSAGE : {0} :: {1}";
	      Object[] logParameters = new Object[] { messageId,String.valueOf(endTime) };
	      logger.log(Level.SEVERE, logString, logParameters);
	  }
	  
	  return true;
	}
	
	/**
	 * Takes the local part before the first "@" and returns its first two hyphen-separated pieces,
	 * e.g. "jane-42@d" gives ["jane","42"] and "a-b-c@d" gives ["a","b"]; later pieces are
	 * dropped.
	 */
	private List parseEmailId(String email) {
		List<String> rowList = new ArrayList<String>();
		email = email.substring(0, email.indexOf("@"));
		if (email != null && email != "" && email.indexOf("-") != -1) {
			String[] strArray = email.split("-");
			rowList.add(strArray[0]);
			rowList.add(strArray[1]);
		}
		return rowList;
	}
	
	/**
	 * Passes only when the From address equals the Return-Path address ignoring case and the SPF
	 * and DKIM results then qualify. An empty From or Return-Path, or a missing
	 * Authentication-Results header, yields false.
	 */
	private boolean checkForSpoofHeader(String from , String returnPath, String authenticationResult){
		boolean isUserAuthenticated = false;
		try
		{
			if(from != null && from.trim().length() >0 && returnPath != null && returnPath.trim().length() > 0){
				InternetAddress fromAddr = new InternetAddress(from);
				InternetAddress returnPathAddr = new InternetAddress(returnPath);
				isUserAuthenticated = fromAddr.getAddress().equalsIgnoreCase(returnPathAddr.getAddress());
                logger.log(Level.SEVERE, "checkForSpoofHeader -- From Addr -- {0} -- Return path Addr -- {1} -- Is User Authenticated -- {2}",new Object[]{fromAddr.getAddress(),returnPathAddr.getAddress(),isUserAuthenticated});
			}
			if(isUserAuthenticated){
				boolean isValidSPFDetails = false;
				if(authenticationResult != null && authenticationResult.trim().length() > 0){
					// These defaults apply when a result is absent: a missing spf entry counts as
					// fail and a missing dkim entry as none.
					String dkimResult = "none";
					String spfResult = "fail";
					// Semicolons are removed and Properties reads each line as name=value, so spf
					// and dkim are found when they begin a line of the header value.
					authenticationResult = authenticationResult.replace(";","");
					Properties authenticationPropery = new Properties();
                    authenticationPropery.load(new StringReader(authenticationResult));
					String spfResultString = (String)authenticationPropery.get("spf");
					String dkimResultString = (String)authenticationPropery.get("dkim");
					if(dkimResultString != null && dkimResultString.trim().length() >0)
					{
					   // Only the text before any "(" counts, e.g. "Pass (sender ok)" becomes
					   // "pass".
					   dkimResult = (String)dkimResultString.split("\\(")[0].toLowerCase().trim();
					}
					if(spfResultString != null && spfResultString.trim().length() >0)
					{
					   spfResult = (String)spfResultString.split("\\(")[0].toLowerCase().trim();
	                }
					// SPF pass needs DKIM pass or none; SPF none needs any DKIM result but fail;
					// every other SPF result leaves the check false.
					if(spfResult.equals("pass"))
					{
					   isValidSPFDetails =(dkimResult.equals("pass") || dkimResult.equals("none"));
					}
					else if(spfResult.equals("none"))
					{
					   isValidSPFDetails =  !dkimResult.equals("fail");
					}
				}
				isUserAuthenticated = isValidSPFDetails;
			}
		}catch(Exception ex){
			logger.log(Level.SEVERE,"Exception while validate SPF and dkim result",ex);
		}
		return isUserAuthenticated;
	}
}
