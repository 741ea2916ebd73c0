/*
 * Builds and sends outgoing mail through a Mail object obtained from ServiceDetailsImpl, for user
 * reminders, user notifications, team mails, error mails and account-deletion notices, and posts
 * an invite-user operation to an accounts operation endpoint. Each send method splits
 * comma-separated address strings with getListFromString, sets the body, tag and a numeric mail
 * type, calls send, and treats an "error" key in the JSON response as failure. Every
 * sendUserNotificationMails overload funnels into the fullest variant, which can add a localized
 * footer and attachments. Sender-address checks either throw ExecutionException at run time or
 * PopulateException carrying a line number during import.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.wel.execute.ServiceDetailsImpl;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AppResource;
import com.zoho.accounts.AppResourceProto;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.operation.emailmanagement.SenderEmailProcessor;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.mail.Mail;
import com.zoho.workengine.parser.exception.PopulateException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class SendMailUtil {
    private static final Logger LOGGER = Logger.getLogger(SendMailUtil.class.getName());
    public static final String PRODUCT_MAIL = "Product";
    public static final String USER_MAIL = "User";
    public static final String TEAM_MAIL = "ZC_Team";
    /**
     * Evaluates to 60*60*24*30 = 2,592,000, the number of seconds in 30 days.
     */
    public static final int DOMAIN_COUNT_TRACK_TTL = 1 * 60 * 60 * 24 * 30;
    /**
     * Evaluates to 15*1024*1024 = 15,728,640 bytes.
     */
    public static final int EMAIL_ATTACHMENT_MAX_SIZE = 15 * 1024 * 1024;
    /**
     * Filled once in the static block and then replaced by a read-only view, so every caller sees
     * the same fixed list.
     */
    private static List<String> transMailNewCode = new ArrayList<>();
    private static List<String> allowedLocalDomains = new ArrayList<>();

    static {
        transMailNewCode.add("GE_121");
        transMailNewCode.add("UE_103");
        transMailNewCode.add("GE_122");
        transMailNewCode.add("SM_127");
        transMailNewCode.add("MAIL_1003");
        transMailNewCode.add("UE_113");
        transMailNewCode.add("UE_106");
        // After this wrap, any add or remove through the getter throws
        // UnsupportedOperationException.
        transMailNewCode = Collections.unmodifiableList(transMailNewCode);
        
        allowedLocalDomains.add("corp.example");
        allowedLocalDomains.add("mail.example");
        allowedLocalDomains.add("test.example");
        allowedLocalDomains.add("localmail.example");
        allowedLocalDomains = Collections.unmodifiableList(allowedLocalDomains);
    }

    public static List<String> getTransMailNewErrorCode() {
        return transMailNewCode;
    }

    /**
     * Uses an exact, case-sensitive match on the whole string, so "a.corp.example" or
     * "Corp.example" returns false, and so does null.
     */
    public static boolean isLocalDomains(String domain) {
        return allowedLocalDomains.contains(domain);
    }

    /**
     * Sends an HTML mail with mail type 2 and swallows every failure. An "error" response and any
     * exception are only logged, so callers cannot tell whether the mail went out.
     */
    public static void sendUserReminderMails(String from, String emailId, String replyTo, String subject, String bodyContent, String tag, String zuid) {
        try {
            List<String> toAddrList = getListFromString(emailId);
            ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
            Mail mail = serviceDetailsImpl.getMailInstance(from, toAddrList, subject);
            // A null replyTo makes the split inside getListFromString throw NullPointerException,
            // which lands in the catch below, so no mail is sent.
            mail.setReplyToAddress(getListFromString(replyTo));
            mail.setMessage(bodyContent,Mail.ContentType.HTML);
            mail.setUID(zuid);
            mail.setTag(tag);
            mail.setMailType(2);
            JSONObject response  =  mail.send();
            // The send result is a JSON object. Only the presence of the "error" key is checked,
            // and nothing is retried.
            if(response.has("error")) {
                LOGGER.severe("SendUserReminderMails - ["+tag+"]");
            }
        } catch(Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            String msg = "\n     ********************************************" ;
            msg+= "\n Email ID = "+emailId;
            msg+= "\n Tag = "+tag;
            msg+= "\n ZUID = "+zuid;
            msg+= "\n Subject = "+subject ;

            // A second entry prefixed with the campaign-issue tag and the mail tag groups the
            // recipient, tag, ZUID and subject details under one searchable marker.
            LOGGER.log(Level.SEVERE,CreatorExceptionTag.TRANSMAIL_CAMPAIGN_ISSUE.toString()+"[TransMail] ["+tag+"] Error while sending mail from Campaigns"+ msg, ex);
        }
    }

    //This method does not raise an exception to its sub layers.
    public static void newAccountsMailTemplate(String emailID, String screenname, String appLinkName, String redirectUrl, String subject, String msg) {
        try {
            LOGGER.log(Level.SEVERE, "USER NEW TO INVITED USER'S ORG FROM <<SEND_MAIL_UTIL>> !!");

            // The keys below form the parameter set of the invite operation. The mail is sent by
            // the accounts service, not through Mail.
            JSONObject param = new JSONObject();

            param.put("emailid",emailID);
            param.put("service_url",redirectUrl);
            param.put("subject",subject);
            param.put("Org_Admin",screenname);
            param.put("appname","ZohoCreator");
            param.put("message",msg);

            // Builds the operation from the invite-user constant's name, with the parameters
            // serialized to a JSON string, and posts it. Any failure is logged by the catch below.
            AppResource.getOperationURI().POST(AppResourceProto.Operation.newBuilder().setOperationName(AccountsConstants.Operation.INVITE_USER_ZOHO.getOperation()).setOperationParams(param.toString()).build());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in sending mail from accounts --> ", e);
        }
    }

    /**
     * Works like newAccountsMailTemplate but takes the subject from the localized message
     * "zc.welcome.msg" for the current request, and the app name from
     * DataModelConstants.PRODUCT_NAME.
     */
    public static void onpremiseMailTemplate(String emailID,String redirectUrl, String subject, String msg) {
        try {
            LOGGER.log(Level.SEVERE, "ONPREMISE USER NEW TO INVITED USER'S ORG FROM <<SEND_MAIL_UTIL>> !!");

            JSONObject param = new JSONObject();

            param.put("emailid",emailID);
            param.put("service_url",redirectUrl);
            param.put("subject",AppCreatorUtil.getMessage(com.adventnet.iam.security.SecurityUtil.getCurrentRequest(), "zc.welcome.msg"));
            param.put("appname",DataModelConstants.PRODUCT_NAME);
            param.put("message",msg);

            AppResource.getOperationURI().POST(AppResourceProto.Operation.newBuilder().setOperationName(AccountsConstants.Operation.INVITE_USER_ZOHO.getOperation()).setOperationParams(param.toString()).build());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in sending mail from accounts --> ", e);
        }
    }
    /**
     * Passes null cc and reply-to, which the full variant skips, and drops the Boolean result.
     */
    public static void sendUserNotificationMails(String from, String emailId, String subject, String bodyContent, String contentType, String tag, HttpServletRequest request,String zuid , String userTicket,boolean needFooter)
    {
        sendUserNotificationMails(from, emailId, subject, bodyContent, null, null, contentType, tag, request, zuid, userTicket, needFooter);
    }

    public static Boolean sendUserNotificationMails(String from, String emailId, String subject, String bodyContent, String ccAddr, String replyTo, String contentType, String tag, HttpServletRequest request,String zuid , String userTicket,boolean needFooter) 
    {
    	// An empty Vector means no attachments are added.
    	return sendUserNotificationMails(from, emailId, subject, bodyContent, ccAddr, replyTo, contentType, tag, request, zuid, userTicket, needFooter, new Vector());
    }
    
    public static Boolean sendUserNotificationMails(String from, List<String> toAddrList, String subject, String bodyContent, String ccAddr, String replyTo, String contentType, String tag, HttpServletRequest request,String zuid, String userTicket,boolean needFooter) {
    	// Takes an already split recipient list and adds an empty attachment Vector.
    	return sendUserNotificationMails( from, toAddrList, subject, bodyContent, ccAddr, replyTo, contentType, tag, request, zuid, userTicket, needFooter, new Vector());
    }
    
    public static Boolean sendUserNotificationMails(String from, String emailId, String subject, String bodyContent, String ccAddr, String replyTo, String contentType, String tag, HttpServletRequest request,String zuid , String userTicket,boolean needFooter, Vector attachments) 
    {
        // A null emailId throws NullPointerException here, before the full variant's try block, so
        // it reaches the caller instead of returning false.
        List<String> toAddrList = getListFromString(emailId);
        return sendUserNotificationMails(from, toAddrList, subject, bodyContent, ccAddr, replyTo, contentType, tag, request, zuid, userTicket, needFooter, attachments);
    }
    

    public static Boolean sendUserNotificationMails(String from, List<String> toAddrList, String subject, String bodyContent, String ccAddr, String replyTo, String contentType, String tag, HttpServletRequest request,String zuid, String userTicket,boolean needFooter, Vector attachments) 
    {
    	// isErrorReturn is false, so an "error" response is only logged and the result stays true.
    	return sendUserNotificationMails(from, toAddrList, subject, bodyContent, ccAddr, replyTo, contentType, tag, request, zuid, userTicket, needFooter, attachments, false);
    }
    
    /**
     * Returns true on success, and also when the response has "error" while isErrorReturn is
     * false. It returns false on any exception. When isErrorReturn is true, the exception thrown
     * for an error response is caught by this method's own catch, so the caller gets false rather
     * than an exception.
     */
    public static Boolean sendUserNotificationMails(String from, List<String> toAddrList, String subject, String bodyContent, String ccAddr, String replyTo, String contentType, String tag, HttpServletRequest request,String zuid, String userTicket,boolean needFooter, Vector attachments, boolean isErrorReturn)
    {
        try
        {
            // The footer is appended to the body before the Mail is built, using the locale taken
            // from the request.
            if(needFooter)
            {
                String args[]=null;
                Locale locale = AppCreatorUtil.getLocale(request);
                // The match is case-sensitive: only "HTML" selects the HTML branch, while "html"
                // or null gets the plain-text footer.
                if(contentType!=null && "HTML".equals(contentType))
                {
                    // The single argument passed to the footer message is the line break suited to
                    // the body type: "<br>" here and "\n" in the plain branch.
                    args=new String[]{"<br>"};
                    
                    bodyContent += "<div style='font-size:11px; color:#8a8a8a;'>";
                    bodyContent += AppCreatorUtil.getMessage(locale, "zc.general.emailfooter", args);
                    bodyContent += "</div>";
                }
                else
                {
                    args = new String[]{"\n"};
                
                    // Five blank lines and a dashed rule separate the plain-text footer from the
                    // message.
                    bodyContent += "\n\n\n\n\n";
                    bodyContent += "-------------------------------------------------\n";
                    bodyContent += AppCreatorUtil.getMessage(locale, "zc.general.emailfooter", args);
                }
            }
            ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
            Mail mail = serviceDetailsImpl.getMailInstance(from, toAddrList, subject);
            mail.setMailType(2);
            // Null and empty values are skipped, so getListFromString is never called on null
            // here.
            if(replyTo != null && !replyTo.equals("")) 
            {
                mail.setReplyToAddress(getListFromString(replyTo));
            }
            if(ccAddr != null && !ccAddr.equals("")) 
            {
                mail.setCCAddress(getListFromString(ccAddr));
            }
            if(contentType != null && "HTML".equals(contentType))
            {
                mail.setMessage(bodyContent,Mail.ContentType.HTML);
            }
            else
            {
                mail.setMessage(bodyContent);
            }
            mail.setUID(zuid);
            mail.setTag(tag);
            // Each attachment must be a Hashtable holding a byte[] under "filecontent" and Strings
            // under "filename" and "filetype". A value of another type throws ClassCastException,
            // and a null Vector throws NullPointerException; both end in the catch and return
            // false.
            Iterator<Hashtable> itr = attachments.iterator();
            while(itr.hasNext()) 
            {
                Hashtable attachment = itr.next();
                byte[] filecontent = (byte[]) attachment.get("filecontent");
                String filename = (String) attachment.get("filename");
                String filetype = (String) attachment.get("filetype");
                mail.setAttachment(filename, filecontent, filetype);
            }

            JSONObject response = mail.send();
            if(response.has("error")) 
            {
                if(isErrorReturn)
                {
                	// Uses the response's "message" text when present, otherwise a fixed default,
                	// so the thrown exception always has a message.
                	String errorMsg = response.has("message") ? response.optString("message") : "Error in sending user notification mails";
                	throw new Exception(errorMsg);
                }
                LOGGER.severe("SendUserNotificationMails - ["+tag+"]");
            }
        } 
        catch(Exception ex) 
        {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            String msg = "\n     ********************************************" ;
            msg+= "\n Email ID = "+toAddrList;
            msg+= "\n Tag = "+tag;
            msg+= "\n ZUID = "+zuid;
            msg+= "\n Subject = "+subject ;

            LOGGER.log(Level.SEVERE,CreatorExceptionTag.TRANSMAIL_CAMPAIGN_ISSUE.toString()+"[TransMail] ["+tag+"] Error while sending mail from Campaigns "+ msg, ex);
            return false;
        }
        return true;
    }
    
    /**
     * Unlike the other senders, this method lets every failure reach the caller. An "error"
     * response becomes an Exception, so it returns true or throws. It uses mail type 4, sets no
     * UID, and always appends the English footer.
     */
    public static boolean sendAccountDeleteNotificationMails(String from, List<String> toAddrList, String subject, String bodyContent, String ccAddr, String replyTo, String contentType, String tag) throws Exception
    {
        ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
        Mail mail = serviceDetailsImpl.getMailInstance(from, toAddrList, subject);
        mail.setMailType(4);
        if(replyTo != null && !replyTo.equals("")) 
        {
            mail.setReplyToAddress(getListFromString(replyTo));
        }
        if(ccAddr != null && !ccAddr.equals("")) 
        {
            mail.setCCAddress(getListFromString(ccAddr));
        }
        // The footer is appended before the content type is examined, so its format matches the
        // branch chosen below.
        bodyContent = bodyContent + SendMailUtil.getFooterContent(contentType);
        if(contentType != null && "HTML".equals(contentType))
        {
            mail.setMessage(bodyContent,Mail.ContentType.HTML);
        }
        else
        {
            mail.setMessage(bodyContent);
        }
        mail.setTag(tag);
        JSONObject response = mail.send();
        if(response.has("error")) 
        {
        	String errorMsg = response.has("message") ? response.optString("message") : "Error in sending account delete notification mails";
        	throw new Exception(errorMsg);
        }
        return true;
    }
    
    /**
     * Builds the same footer layout as sendUserNotificationMails but always with an English locale
     * rather than the request's locale. A null or non-"HTML" contentType gives the plain-text
     * form.
     */
    public static String getFooterContent(String contentType)
    {
    	String footerContent = "";
    	String args[]=null;
        Locale locale = new Locale("en");
        if(contentType!=null && "HTML".equals(contentType))
        {
            args=new String[]{"<br>"};
            
            footerContent += "<div style='font-size:11px; color:#8a8a8a;'>";
            footerContent += AppCreatorUtil.getMessage(locale, "zc.general.emailfooter", args);
            footerContent += "</div>";
        }
        else
        {        
            args = new String[]{"\n"};
            footerContent += "\n\n\n\n\n";
            footerContent += "-------------------------------------------------\n";
            footerContent += AppCreatorUtil.getMessage(locale, "zc.general.emailfooter", args);
        }
        return footerContent;
    }
    
    /**
     * Sends with mail type 1 and returns nothing. The response and any exception are only logged.
     */
    public static void sendCreatorTeamMails(String from, String emailId, String ccAddr, String subject, String bodyContent, String contentType, String tag, HttpServletRequest request) 
    {
        boolean flag = false;
        try 
        {
            List<String> toAddrList = getListFromString(emailId);
            ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
            Mail mail = serviceDetailsImpl.getMailInstance(from, toAddrList, subject);
            if(ccAddr != null && !ccAddr.equals("")) 
            {
                mail.setCCAddress(getListFromString(ccAddr));
            }
            if(contentType != null && "HTML".equals(contentType))
            {
                mail.setMessage(bodyContent,Mail.ContentType.HTML);
            }
            else
            {
                mail.setMessage(bodyContent);
            }
            mail.setTag(tag);
            mail.setMailType(1);
            JSONObject response = mail.send();
            // flag ends up true only when the response carries "code". A response with only
            // "error", a response with neither key, or an exception all leave it false and trigger
            // the log line below.
            if(response.has("code") || response.has("error")) 
            {
                flag = response.has("code");
            }

        } 
        catch(Exception ex) 
        {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            String msg = "\n     ********************************************" ;
            msg+= "\n Email ID = "+emailId;
            msg+= "\n Tag = "+tag;
            msg+= "\n Subject = "+subject ;

            LOGGER.log(Level.SEVERE,CreatorExceptionTag.TRANSMAIL_CAMPAIGN_ISSUE.toString()+"[TransMail] ["+tag+"] Error while sending mail from Campaigns "+ msg, ex);
        }
        if(!flag)
        {
            LOGGER.severe("SendCreatorTeamMails - ["+tag+"]");
        }
    }
    
    /**
     * Null sender and null cc make the full variant fall back to the default exception sender and
     * recipient.
     */
    public static void sendErrorMails(String tag,String subject,String message, HttpServletRequest request) 
    {
    	sendErrorMails(null, tag, subject, message, null, request);
    }
    
    public static void sendErrorMails(String fromAddr,String tag,String subject,String message,String ccAddr, HttpServletRequest request) 
    {
        // A null toAddress makes the full variant use DataModelConstants.EXCEPTION_MAILID.
        sendErrorMails(fromAddr, null, tag, subject, message, ccAddr, request);
    }
    /**
     * The recipient falls back to the default when it is null or empty. The sender falls back only
     * when it is null, so an empty sender string is kept. The message is sent as plain text with
     * mail type 1, and failures are only logged.
     */
    public static void sendErrorMails(String fromAddr,String toAddress,String tag,String subject,String message,String ccAddr, HttpServletRequest request) 
    {
        try {
            List<String> ccAddrList = ccAddr!= null ? Arrays.asList(ccAddr) : null;
            toAddress = StringUtils.isNotEmpty(toAddress) ? toAddress : DataModelConstants.EXCEPTION_MAILID;
            fromAddr = fromAddr == null ? DataModelConstants.EXCP_MAIL_FROM_ADDR : fromAddr;
            ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
            Mail mail = serviceDetailsImpl.getMailInstance(fromAddr, getListFromString(toAddress),subject);
            mail.setMessage(message);
            mail.setTag(tag);
            mail.setMailType(1);
            // Null or empty cc values are skipped so that split is not called on null.
            if(ccAddr != null && !ccAddr.equals("")) 
            {
                mail.setCCAddress(getListFromString(ccAddr));
            }
            JSONObject response = mail.send();
            if(response.has("error")) 
            {
                LOGGER.severe("SendErrorMails - ["+tag+"]");
            }
        } 
        catch(Exception ex) 
        {
            String msg = "\n     ********************************************" ;
            msg+= "\n Email ID = "+toAddress;
            msg+= "\n Tag = "+tag;
            msg+= "\n Subject = "+subject ;
            // Logged under a fixed "[Error Mail]" marker instead of the tag, so failures of error
            // mails are grouped together.
            LOGGER.log(Level.SEVERE,CreatorExceptionTag.TRANSMAIL_CAMPAIGN_ISSUE.toString()+" [TransMail] [Error Mail] Error while sending mail from Campaigns "+ msg, ex);
        }
    }
    public static List<String> getListFromString(String value) {

        return new ArrayList<String>(Arrays.asList(value.split(",")));
    }

    /**
     * Each constant carries a fixed integer returned by getStatus: SUCCESS is 0, FAILURE is 1 and
     * LIMITEXCEEDED is 2.
     */
    public static enum attachmentsStatus{
        SUCCESS(0),FAILURE(1),LIMITEXCEEDED(2);
        private int val;
        attachmentsStatus(int val)
        {
            this.val=val;
        }
        public int getStatus()
        {
            return this.val;
        }
    }

    /**
     * Returns true or throws ExecutionException with code 119; it never returns false. An address
     * passes if it is well formed and is a verified sender, or matches the owner's email while the
     * owner is verified, or matches the login user's email while that user is verified.
     */
    public static boolean isValidFromEmailAddress(String emailId) throws Exception
    {
        boolean isValidFromAddress = false, isSuperAdminEmail = false, isLoginUserEmail = false;
        Long adminZuid = AppCreatorUtil.getOwnerZuid();
        
        if(CreatorIAMUtil.isValidEmail(emailId))
        {
            // Both comparisons ignore case, unlike the import-time check, which uses exact equals.
            isSuperAdminEmail = emailId.equalsIgnoreCase(AppCreatorUtil.getEmailFromZuid(adminZuid));
            isLoginUserEmail = emailId.equalsIgnoreCase(AppCreatorUtil.getLoginUserEmail());
            
            // Short-circuit evaluation means the login user's ZUID is parsed only when the address
            // matched the login user's email.
            if(SenderEmailProcessor.getInstance().isVerifiedSenderEmail(emailId)
                || (isSuperAdminEmail && CreatorIAMUtil.isUserVerified(adminZuid))
                ||   (isLoginUserEmail && CreatorIAMUtil.isUserVerified(Long.parseLong(AppCreatorUtil.getLoginUserZuid())))
              )
            {
                isValidFromAddress = true;
            }
        }
        
        if(!isValidFromAddress)
        {
        	// The owner match is checked first. If the address equals both the owner's and the
        	// login user's email, the error is "adminUserNotVerified". A malformed address leaves
        	// both flags false and gives "unverifiedFromAddress".
        	String errorMsg = isSuperAdminEmail ? "adminUserNotVerified" :
        		isLoginUserEmail ? "loggedInUserNotVerified" : "unverifiedFromAddress";
        	
            throw ExecutionException.getInstance(119, errorMsg, errorMsg, -1);
        }
        
        return isValidFromAddress; 
    }
    
    /**
     * Handles a from value in an imported script. A literal email is checked for verification;
     * anything else is treated as a variable or field name.
     */
    public static void validateFromEmailAddressDuringImport(DelugeFormBean formBean, String emailId, int lineNumber) throws Exception
    {
        if(emailId.startsWith("${"))
        {
            // Strips the placeholder wrapper: "${zoho.loginuserid}" has its substring from index 2
            // up to the last "}" taken, giving "zoho.loginuserid".
            emailId = emailId.substring(2, emailId.lastIndexOf("}"));  
        }
        
        if(CreatorIAMUtil.isValidEmail(emailId))
        {
            isValidFromEmailVerifiedDuringImport(emailId, lineNumber);
        }
        else
        {
            isValidVariableUsedInFromEmailDuringImport(formBean, emailId, lineNumber);
        }
        
    }
    
    /**
     * Checks in order: verified sender, then the owner's email, then the login user's email. The
     * login user's address is accepted without any verification check, and any other address
     * throws "unverifiedFromAddress".
     */
    private static void isValidFromEmailVerifiedDuringImport(String emailID, int lineNumber) throws Exception
    {
        boolean isUnverified = true;
        if(SenderEmailProcessor.getInstance().isVerifiedSenderEmail(emailID))
        {
            isUnverified = false;
        }
        else if(emailID.equals(AppCreatorUtil.getEmailFromZuid(AppCreatorUtil.getOwnerZuid())))
        {
           // isAdminEmailVerified either returns true or throws, so an unverified owner surfaces
           // as that method's PopulateException rather than the one below.
           isUnverified = !isAdminEmailVerified(lineNumber);
        }
        else if(emailID.equals(AppCreatorUtil.getLoginUserEmail()))
        {
            isUnverified = false;
        }

        if(isUnverified)
        {
            throw new PopulateException("unverifiedFromAddress", lineNumber);
        }
    }
    
    /**
     * "zoho.adminuserid" needs a verified owner, and "zoho.loginuserid" is always accepted. Any
     * other name must be an email-type field of the form. With a null formBean the field check is
     * skipped and the name is accepted.
     */
    private static void isValidVariableUsedInFromEmailDuringImport(DelugeFormBean formBean ,String variableName, int lineNumber) throws PopulateException
    { 
        if(variableName.equals("zoho.adminuserid"))
        {
            isAdminEmailVerified(lineNumber);
        }
        else if(variableName.equals("zoho.loginuserid"))
        {
            return;
        }
        else
        {
            if(formBean != null && !isValidFormFieldUsedInFromEmail(formBean,variableName))
            {
                throw new PopulateException("unverifiedFromAddress", lineNumber); 
            }
        }
    }
    
    // Only email-type form fields (component types 4 and 1) may supply the from address
    private static boolean isValidFormFieldUsedInFromEmail(DelugeFormBean formBean, String  fieldLinkName)
    {
        // A name that is not a component of the form returns false, so the caller rejects it.
        if(formBean.hasFormComponent(fieldLinkName))
                {
            Integer formComponentType = formBean.getFormComponentBean(fieldLinkName).getComponentType();
            return (formComponentType.intValue() == 4 || formComponentType.intValue() == 1);
        }
        return false;
    }
    
    /**
     * Returns true or throws. The error code depends on who is importing: the owner gets
     * "adminUserNotVerified", and any other user gets "sendmailtaskverificationerrordev".
     */
    private static boolean isAdminEmailVerified(int lineNumber) throws PopulateException
    {
        Long adminZuid = AppCreatorUtil.getOwnerZuid();
        if(!CreatorIAMUtil.isUserVerified(adminZuid))
        {
            if(isLoginUserAdminUser())
            {
                throw new PopulateException("adminUserNotVerified", lineNumber);
            }
            throw new PopulateException("sendmailtaskverificationerrordev", lineNumber);
        }
        return true;
    }
    
    private static boolean isLoginUserAdminUser()
    {
        // The login ZUID must be a numeric string; Long.parseLong throws NumberFormatException
        // otherwise, including on null.
        Long loginUserZuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
        // Objects.equals compares the two Long values and returns false when the owner ZUID is
        // null.
        return Objects.equals(loginUserZuid, AppCreatorUtil.getOwnerZuid());
    }
}
