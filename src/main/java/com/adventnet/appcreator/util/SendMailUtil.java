/*
 * Builds and sends outbound email by taking a mail object from the ServiceDetailsImpl singleton,
 * filling in recipients, body, tag and a numeric mail type, and reading the JSON reply of send().
 * Most senders catch every exception and only log it, so callers are not interrupted;
 * sendAccountDeleteNotificationMails and the two invite helpers instead let failures reach the
 * caller. The overloads of sendUserNotificationMails all funnel into one method, which adds an
 * optional localized footer and attachments. Separate checks decide whether a sender address may
 * be used, both at run time and while importing script code against a form bean. Comma-separated
 * address strings are turned into lists by getListFromString throughout.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.wel.execute.ServiceDetailsImpl;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AppResource;
import com.zoho.accounts.AppResourceProto;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.operation.emailmanagement.SenderEmailProcessor;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.mail.Mail;
import com.zoho.resource.ResourceException;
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

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class SendMailUtil {

	private static final Logger LOGGER = Logger.getLogger(SendMailUtil.class.getName());

	public static final String PRODUCT_MAIL = "Product";
	public static final String USER_MAIL = "User";
	public static final String TEAM_MAIL = "ZC_Team";
	/**
	 * Thirty days in seconds: 30 × 24 × 60 × 60 = 2,592,000.
	 */
	public static final int DOMAIN_COUNT_TRACK_TTL = 30 * 24 * 60 * 60;
	/**
	 * Fifteen mebibytes in bytes: 15 × 1024 × 1024 = 15,728,640.
	 */
	public static final int EMAIL_ATTACHMENT_MAX_SIZE = 15 * 1024 * 1024;

	/**
	 * Filled once in the static block and then replaced by an unmodifiable view, so the list
	 * handed out by getTransMailNewErrorCode throws UnsupportedOperationException on add or
	 * remove.
	 */
	private static List<String> transMailNewCode = new ArrayList<>();
	/**
	 * Exact host names accepted by isLocalDomains in addition to its pattern; also wrapped as
	 * unmodifiable after loading.
	 */
	private static List<String> allowedLocalDomains = new ArrayList<>();

	static {

		// TransMail error codes
		transMailNewCode.add("GE_121");
		transMailNewCode.add("UE_103");
		transMailNewCode.add("GE_122");
		transMailNewCode.add("SM_127");
		transMailNewCode.add("MAIL_1003");
        transMailNewCode.add("UE_113");
        transMailNewCode.add("UE_106");
		transMailNewCode = Collections.unmodifiableList(transMailNewCode);

		allowedLocalDomains.add("alpha.example");
		allowedLocalDomains.add("beta.example");
		allowedLocalDomains.add("gamma.example");
		allowedLocalDomains.add("delta.example");
		allowedLocalDomains = Collections.unmodifiableList(allowedLocalDomains);
	}


	public static List<String> getTransMailNewErrorCode() {
		return transMailNewCode;
	}

	/**
	 * True when the domain matches the pattern or equals one of the fixed entries. The pattern
	 * needs 3 to 20 lowercase letters, digits or hyphens followed by ".sandbox.example", so
	 * "qa-01.sandbox.example" matches, while "ab.sandbox.example" (two characters),
	 * "QA.sandbox.example" (uppercase) and "x.qa1.sandbox.example" (a dot in the label part) do
	 * not.
	 */
	public static boolean isLocalDomains(String domain){
		return domain.matches("^[a-z0-9-]{3,20}\\.sandbox\\.example$") || allowedLocalDomains.contains(domain);
	}

	/**
	 * Single-recipient shortcut: the address becomes one list entry without splitting on commas,
	 * and cc and reply-to are passed as null so both are skipped.
	 */
	public static void sendUserInvitationMails(String from, String emailId, String subject, String bodyContent, HttpServletRequest request, String zuid, boolean needFooter) {
		sendUserInvitationMails(from, List.of(emailId), subject, bodyContent, null, null, request, zuid, needFooter);
	}

	/**
	 * Sends an HTML invitation with mail type 3 and tag "Invite". Any failure, including an error
	 * key in the reply, is only logged, so the caller cannot tell whether the mail went out.
	 */
	public static void sendUserInvitationMails(String from, List<String> toAddrList, String subject, String bodyContent, String ccAddr, String replyTo, HttpServletRequest request, String zuid, boolean needFooter) {
		try {

			// The footer is appended to the body before setMessage, using the request's locale and
			// "<br>" as the message argument for line breaks.
			if (needFooter) {
				Locale locale = AppCreatorUtil.getLocale(request);
				String[] args = {"<br>"};

				bodyContent = bodyContent + "<div style='font-size:11px; color:#8a8a8a;'>";
				bodyContent = bodyContent + AppCreatorUtil.getMessage(locale, "zc.general.emailfooter", args);
				bodyContent = bodyContent + "</div>";
			}

			ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
			Mail mail = serviceDetailsImpl.getMailInstance(from, toAddrList, subject);
			mail.setMailType(3);

			// Null or empty reply-to and cc strings are skipped; non-empty ones may hold several
			// comma-separated addresses.
			if ((replyTo != null) && !(replyTo.equals(""))) {
				mail.setReplyToAddress(getListFromString(replyTo));
			}

			if ((ccAddr != null) && !(ccAddr.equals(""))) {
				mail.setCCAddress(getListFromString(ccAddr));
			}

			mail.setMessage(bodyContent, Mail.ContentType.HTML);
			mail.setUID(zuid);
			mail.setTag("Invite");

			JSONObject response = mail.send();
			if (response.has("error")) {
				LOGGER.severe("sendUserInvitationMails - Error");
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			String msg = "\n     ********************************************";
			msg = msg + "\n Email ID = " + toAddrList;
			msg = msg + "\n ZUID = " + zuid;
			msg = msg + "\n Subject = " + subject;
			LOGGER.log(Level.SEVERE, "sendUserInvitationMails Exception ::[TransMail]  Error while sending mail from Campaigns " + msg, ex);
		}
	}

	/**
	 * Delegates with a null cc list, which the full overload treats as no cc.
	 */
	public static void sendUserReminderMails(String from, String emailId, String replyTo, String subject, String bodyContent, String tag, String zuid) {
		sendUserReminderMails(from, emailId, null, replyTo, subject, bodyContent, tag, zuid);
	}
	/**
	 * Unlike the notification senders, reply-to is set unconditionally, so replyTo must be a
	 * non-null string for the mail to be sent. The to address is split on commas, while cc arrives
	 * as a ready list and is set only when non-empty. Failures are logged with the tag and never
	 * thrown.
	 */
	public static void sendUserReminderMails(String from, String emailId, List<String> ccEmails, String replyTo, String subject, String bodyContent, String tag, String zuid) {
		try {
			List<String> toAddrList = getListFromString(emailId);
			ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
			Mail mail = serviceDetailsImpl.getMailInstance(from, toAddrList, subject);
			mail.setReplyToAddress(getListFromString(replyTo));
			mail.setMessage(bodyContent, Mail.ContentType.HTML);
			mail.setUID(zuid);
			mail.setTag(tag);
			mail.setMailType(2);
			if (ccEmails!=null && !ccEmails.isEmpty()) {
				mail.setCCAddress(ccEmails);
			}
			JSONObject response = mail.send();
			if (response.has("error")) {
				LOGGER.severe("SendUserReminderMails - [" + tag + "]");
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			String msg = "\n     ********************************************";
			msg = msg + "\n Email ID = " + emailId;
			msg = msg + "\n Tag = " + tag;
			msg = msg + "\n ZUID = " + zuid;
			msg = msg + "\n Subject = " + subject;
			LOGGER.log(Level.SEVERE, CreatorExceptionTag.TRANSMAIL_CAMPAIGN_ISSUE.toString() + "[TransMail] [" + tag + "] Error while sending mail from Campaigns" + msg, ex);
		}
	}


	/**
	 * Asks the accounts service to send an invitation by posting an INVITE_USER operation. Its
	 * parameters are a JSON object holding the address, redirect URL, subject, admin screen name,
	 * a fixed app name and the body. A ResourceException is logged and rethrown to the caller.
	 */
	public static void newAccountsMailTemplate(String Toemail_id, String Screen_name, String AppLinkName, String redirect_url, String subject, String bodyContent) throws ResourceException {
		try {
			LOGGER.log(Level.SEVERE, "USER NEW TO INVITED USER'S ORG FROM <<SEND_MAIL_UTIL>> !!");
			JSONObject param = new JSONObject();
			param.put("emailid", Toemail_id);
			param.put("service_url", redirect_url);
			param.put("subject", subject);
			param.put("Org_Admin", Screen_name);
			param.put("appname", "AppPlatform");
			param.put("message", bodyContent);
			AppResource.getOperationURI().POST(AppResourceProto.Operation.newBuilder().setOperationName(AccountsConstants.Operation.INVITE_USER_ZOHO.getOperation()).setOperationParams(param.toString()).build());
		} catch (ResourceException e) {
			LOGGER.log(Level.SEVERE, "Exception in sending mail from accounts --> ", e);
			throw e;
		}
	}

	/**
	 * Posts the same invite operation as newAccountsMailTemplate, but with no admin name and with
	 * the product name from DataModelConstants. An empty subject is replaced by the localized
	 * "zc.welcome.msg" text, looked up through the current request.
	 */
	public static void onpremiseMailTemplate(String Toemail_id, String redirect_url, String subject, String bodyContent) throws ResourceException {
		try {
			LOGGER.log(Level.SEVERE, "ONPREMISE USER NEW TO INVITED USER'S ORG FROM <<SEND_MAIL_UTIL>> !!");
			JSONObject param = new JSONObject();
			param.put("emailid", Toemail_id);
			param.put("service_url", redirect_url);
			param.put("subject", subject.isEmpty() ?AppCreatorUtil.getMessage(com.adventnet.iam.security.SecurityUtil.getCurrentRequest(), "zc.welcome.msg"):subject);
			param.put("appname", DataModelConstants.PRODUCT_NAME);
			param.put("message", bodyContent);
			AppResource.getOperationURI().POST(AppResourceProto.Operation.newBuilder().setOperationName(AccountsConstants.Operation.INVITE_USER_ZOHO.getOperation()).setOperationParams(param.toString()).build());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in sending mail from accounts --> ", e);
			// The rethrow fits the ResourceException throws clause because Java's precise rethrow
			// lets only the checked exceptions the try block can raise reach this point.
			throw e;
		}
	}

	/**
	 * Void shortcut that drops the Boolean result and passes null cc and reply-to.
	 */
	public static void sendUserNotificationMails(String from, String emailId, String subject, String bodyContent, String contentType, String tag, HttpServletRequest request, String zuid, String userTicket, boolean needFooter) {
		sendUserNotificationMails(from, emailId, subject, bodyContent, null, null, contentType, tag, request, zuid, userTicket, needFooter);
	}

	/**
	 * Adds an empty Vector, so no attachments are sent.
	 */
	public static Boolean sendUserNotificationMails(String from, String emailId, String subject, String bodyContent, String ccAddr, String replyTo, String contentType, String tag, HttpServletRequest request, String zuid, String userTicket, boolean needFooter) {
		return sendUserNotificationMails(from, emailId, subject, bodyContent, ccAddr, replyTo, contentType, tag, request, zuid, userTicket, needFooter, new Vector());
	}

	public static Boolean sendUserNotificationMails(String from, List<String> toAddrList, String subject, String bodyContent, String ccAddr, String replyTo, String contentType, String tag, HttpServletRequest request, String zuid, String userTicket, boolean needFooter) {
		return sendUserNotificationMails(from, toAddrList, subject, bodyContent, ccAddr, replyTo, contentType, tag, request, zuid, userTicket, needFooter, new Vector());
	}

	/**
	 * Splits the comma-separated recipient string into list form before delegating.
	 */
	public static Boolean sendUserNotificationMails(String from, String emailId, String subject, String bodyContent, String ccAddr, String replyTo, String contentType, String tag, HttpServletRequest request, String zuid, String userTicket, boolean needFooter, Vector attachments) {
		List<String> toAddrList = getListFromString(emailId);
		return sendUserNotificationMails(from, toAddrList, subject, bodyContent, ccAddr, replyTo, contentType, tag, request, zuid, userTicket, needFooter, attachments);
	}

	/**
	 * Defaults isErrorReturn to false, so an error reply is logged and the method still returns
	 * true.
	 */
	public static Boolean sendUserNotificationMails(String from, List<String> toAddrList, String subject, String bodyContent, String ccAddr, String replyTo, String contentType, String tag, HttpServletRequest request, String zuid, String userTicket, boolean needFooter, Vector attachments) {
		return sendUserNotificationMails(from, toAddrList, subject, bodyContent, ccAddr, replyTo, contentType, tag, request, zuid, userTicket, needFooter, attachments, false);
	}

   	/**
   	 * Returns false only when an exception is caught. An error key in the send reply leads to
   	 * false only when isErrorReturn is true: the exception thrown there is caught by this method's
   	 * own catch, logged and turned into false, so it never reaches the caller. With isErrorReturn
   	 * false, the same reply logs a severe line and true is returned.
   	 */
   	public static Boolean sendUserNotificationMails(String from, List<String> toAddrList, String subject, String bodyContent, String ccAddr, String replyTo, String contentType, String tag, HttpServletRequest request, String zuid, String userTicket, boolean needFooter, Vector attachments, boolean isErrorReturn) {
		try {
						
			if (needFooter) {
				String[] args = null;
				Locale locale = AppCreatorUtil.getLocale(request);
				
				// Only the exact string "HTML" selects the HTML footer and HTML body; any other
				// value, including null or "html", gives plain text.
				if (contentType != null && "HTML".equals(contentType)) {
					args = new String[] {"<br>"};
					
					bodyContent = bodyContent + "<div style='font-size:11px; color:#8a8a8a;'>";
					bodyContent = bodyContent + AppCreatorUtil.getMessage(locale, "zc.general.emailfooter", args);
					bodyContent = bodyContent + "</div>";
				} else {
					args = new String[] {"\n"};
					
					// The plain-text footer is five line breaks, a dashed rule, then the localized
					// footer built with "\n" as its argument.
					bodyContent = bodyContent + "\n\n\n\n\n";
					bodyContent = bodyContent + "-------------------------------------------------\n";
					bodyContent = bodyContent + AppCreatorUtil.getMessage(locale, "zc.general.emailfooter", args);
				}
			}

			ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
			Mail mail = serviceDetailsImpl.getMailInstance(from, toAddrList, subject);
			mail.setMailType(2);

			if ((replyTo != null) && !(replyTo.equals(""))) {
				mail.setReplyToAddress(getListFromString(replyTo));
			}

			if ((ccAddr != null) && !(ccAddr.equals(""))) {
				mail.setCCAddress(getListFromString(ccAddr));
			}

			if (contentType != null && "HTML".equals(contentType)) {
				mail.setMessage(bodyContent, Mail.ContentType.HTML);
			} else {
				mail.setMessage(bodyContent);
			}

			mail.setUID(zuid);
			mail.setTag(tag);
			
			// Each attachment is a Hashtable read by the keys "filecontent" (byte array),
			// "filename" and "filetype". A value of another type causes a ClassCastException,
			// which the catch turns into a false result.
			for (Iterator<Hashtable> itr = attachments.iterator(); itr.hasNext();) {
				Hashtable attachment = itr.next();
				byte[] filecontent = (byte[]) attachment.get("filecontent");
				String filename = (String) attachment.get("filename");
				String filetype = (String) attachment.get("filetype");
				mail.setAttachment(filename, filecontent, filetype);
			}

			JSONObject response = mail.send();
			if (response.has("error")) {
				if (isErrorReturn) {
					// Uses the reply's "message" text when present, otherwise a fixed fallback, so
					// the log shows the service's own reason.
					String errorMsg = response.has("message") ? response.optString("message") : "Error in sending user notification mails"; 
					throw new Exception(errorMsg);
				}
				LOGGER.severe("SendUserNotificationMails - [" + tag + "]");
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			String msg = "\n     ********************************************";
			msg = msg + "\n Email ID = " + toAddrList;
			msg = msg + "\n Tag = " + tag;
			msg = msg + "\n ZUID = " + zuid;
			msg = msg + "\n Subject = " + subject;
			LOGGER.log(Level.SEVERE, CreatorExceptionTag.TRANSMAIL_CAMPAIGN_ISSUE.toString() + "[TransMail] [" + tag + "] Error while sending mail from Campaigns " + msg, ex);
			return false;
		}
		return true;
	}

	/**
	 * Has no try block, so an exception from building or sending, or an error key in the reply,
	 * reaches the caller; the method either returns true or throws. It uses mail type 4 and sets
	 * no user id.
	 */
	public static boolean sendAccountDeleteNotificationMails(String from, List<String> toAddrList, String subject, String bodyContent, String ccAddr, String replyTo, String contentType, String tag) throws Exception {


		ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
		Mail mail = serviceDetailsImpl.getMailInstance(from, toAddrList, subject);
		mail.setMailType(4);

		if ((replyTo != null) && !(replyTo.equals(""))) {
			mail.setReplyToAddress(getListFromString(replyTo));
		}

		if ((ccAddr != null) && !(ccAddr.equals(""))) {
			mail.setCCAddress(getListFromString(ccAddr));
		}

		if (contentType != null && "HTML".equals(contentType)) {
			mail.setMessage(bodyContent, Mail.ContentType.HTML);
		} else {
			mail.setMessage(bodyContent);
		}


		mail.setTag(tag);

		JSONObject response = mail.send();
		if (response.has("error")) {
			String errorMsg = response.has("message") ? response.optString("message") : "Error in sending account delete notification mails";
			throw new Exception(errorMsg);
		}
		return true;
	}

	/**
	 * Builds the same footer that sendUserNotificationMails appends, but always with an English
	 * locale instead of the request's, and returns it for the caller to attach. "HTML" gives a
	 * styled div with "<br>" breaks; any other value gives the plain-text block.
	 */
	public static String getFooterContent(String contentType) {
		String footerContent = "";
		String[] args = null;
		Locale locale = new Locale("en");
		
		if (contentType != null && "HTML".equals(contentType)) {
			args = new String[] {"<br>"};
			
			footerContent = footerContent + "<div style='font-size:11px; color:#8a8a8a;'>";
			footerContent = footerContent + AppCreatorUtil.getMessage(locale, "zc.general.emailfooter", args);
			footerContent = footerContent + "</div>";
		} else {
			args = new String[] {"\n"};
			
			footerContent = footerContent + "\n\n\n\n\n";
			footerContent = footerContent + "-------------------------------------------------\n";
			footerContent = footerContent + AppCreatorUtil.getMessage(locale, "zc.general.emailfooter", args);
		}
		return footerContent;
	}

	/**
	 * Sends with mail type 1 and no user id; success is judged only by the reply's "code" key.
	 */
	public static void sendCreatorTeamMails(String from, String emailId, String ccAddr, String subject, String bodyContent, String contentType, String tag, HttpServletRequest request) {
		boolean flag = false;
		try {
									
			List<String> toAddrList = getListFromString(emailId);

			ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
			Mail mail = serviceDetailsImpl.getMailInstance(from, toAddrList, subject);
			if ((ccAddr != null) && !(ccAddr.equals(""))) {
				mail.setCCAddress(getListFromString(ccAddr));
			}

			if (contentType != null && "HTML".equals(contentType)) {
				mail.setMessage(bodyContent, Mail.ContentType.HTML);
			} else {
				mail.setMessage(bodyContent);
			}
			mail.setTag(tag);
			mail.setMailType(1);
			JSONObject response = mail.send();
			// flag becomes true only when the reply has a "code" key. A reply with only "error", a
			// reply with neither key, or a caught exception all leave it false, so the severe line
			// below is logged in each of those cases.
			if (response.has("code") || response.has("error")) {
				flag = response.has("code") ? true : false;
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			String msg = "\n     ********************************************";
			msg = msg + "\n Email ID = " + emailId;
			msg = msg + "\n Tag = " + tag;
			msg = msg + "\n Subject = " + subject;
			LOGGER.log(Level.SEVERE, CreatorExceptionTag.TRANSMAIL_CAMPAIGN_ISSUE.toString() + "[TransMail] [" + tag + "] Error while sending mail from Campaigns " + msg, ex);

		}
		if (!flag) {
			LOGGER.severe("SendCreatorTeamMails - [" + tag + "]");
		}
	}


	/**
	 * Shortest form: default sender and recipient, no cc.
	 */
	public static void sendErrorMails(String tag, String subject, String message, HttpServletRequest request) {
		sendErrorMails(null, tag, subject, message, null, request);
	}

	public static void sendErrorMails(String fromAddr, String tag, String subject, String message, String ccAddr, HttpServletRequest request) {
		sendErrorMails(fromAddr, null, tag, subject, message, ccAddr, request);
	}

	/**
	 * Sends a plain-text error report with mail type 1; failures are only logged.
	 */
	public static void sendErrorMails(String fromAddr, String toAddress, String tag, String subject, String message, String ccAddr, HttpServletRequest request) {

		try {
			List<String> ccAddrList = null;
			if (ccAddr != null) {
				ccAddrList = Arrays.asList(ccAddr);
			}
			// A null or empty toAddress falls back to the exception mailbox from
			// DataModelConstants, so the two shorter overloads, which pass null, always reach it.
			toAddress = StringUtils.isNotEmpty(toAddress)? toAddress : DataModelConstants.EXCEPTION_MAILID;
			// Only null selects the default sender; an empty string is kept as given.
			fromAddr = fromAddr == null ? DataModelConstants.EXCP_MAIL_FROM_ADDR : fromAddr;
			ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
			Mail mail = serviceDetailsImpl.getMailInstance(fromAddr, getListFromString(toAddress), subject);
			mail.setMessage(message);
			mail.setTag(tag);
			mail.setMailType(1);
			if ((ccAddr != null) && !(ccAddr.equals(""))) {
				mail.setCCAddress(getListFromString(ccAddr));
			}
			JSONObject response = mail.send();
			if (response.has("error")) {
				LOGGER.severe("SendErrorMails - [" + tag + "]");
			}
		} catch (Exception ex) {
			String msg = "\n     ********************************************";
			msg = msg + "\n Email ID = " + toAddress;
			msg = msg + "\n Tag = " + tag;
			msg = msg + "\n Subject = " + subject;
			LOGGER.log(Level.SEVERE, CreatorExceptionTag.TRANSMAIL_CAMPAIGN_ISSUE.toString() + " [TransMail] [Error Mail] Error while sending mail from Campaigns " + msg, ex);
		}
	}


	public static List<String> getListFromString(String value) {
		return new ArrayList<>(Arrays.asList(value.split(",")));
	}

	/**
	 * Pairs each status with a fixed int, 0, 1 and 2 in declaration order, read back through
	 * getStatus.
	 */
	public enum attachmentsStatus {
		SUCCESS(0), FAILURE(1), LIMITEXCEEDED(2);

		private int val;

		attachmentsStatus(int val) {
			this.val = val;
		}

		public int getStatus() {
			return val;
		}
	}

	/**
	 * Returns true or throws; it never returns false. The address must be syntactically valid and
	 * then pass one of three checks: it is a verified sender; it equals the owner's email,
	 * ignoring case, while the owner is verified; or it equals the logged-in user's email,
	 * ignoring case, while that user is verified. Inside a custom-solution client workspace, an
	 * address whose user has a verified primary email is also accepted.
	 */
	public static boolean isValidFromEmailAddress(String emailId) throws Exception {

		boolean isValidFromAddress = false;
		boolean isSuperAdminEmail = false;
        boolean isLoginUserEmail = false;
		if (CreatorIAMUtil.isValidEmail(emailId)) {
			Long adminZuid = AppCreatorUtil.getOwnerZuid();
			isSuperAdminEmail = emailId.equalsIgnoreCase(AppCreatorUtil.getEmailFromZuid(adminZuid));
            isLoginUserEmail = emailId.equalsIgnoreCase(AppCreatorUtil.getLoginUserEmail());
			if (SenderEmailProcessor.getInstance().isVerifiedSenderEmail(emailId) || (isSuperAdminEmail && CreatorIAMUtil.isUserVerified(adminZuid)) || (isLoginUserEmail && CreatorIAMUtil.isUserVerified(Long.parseLong(AppCreatorUtil.getLoginUserZuid())))) {
				isValidFromAddress = true;
			} else if (DevZoneWorkspaceUtil.isCustomSolutionClientSpace()) {
				CreatorUser customSolutionUser = CreatorIAMUtil.getUserByEmailId(emailId);
				if (customSolutionUser != null && customSolutionUser.isPrimaryEmailVerified()) {
					isValidFromAddress = true;
				}
			}
		}
		if (!isValidFromAddress) {
			// The error key favours the owner case over the login-user case, so an address equal
			// to both yields "adminUserNotVerified". An address that failed the syntax check
			// yields "unverifiedFromAddress", since both flags stay false.
			String errorMsg = isSuperAdminEmail ? "adminUserNotVerified" : (isLoginUserEmail ? "loggedInUserNotVerified" :  "unverifiedFromAddress");
			throw ExecutionException.getInstance(119, errorMsg, errorMsg, -1);
		}
		return isValidFromAddress;
	}

	/**
	 * A value written as "${name}" is reduced to the text between "${" and the last "}", so
	 * "${zoho.adminuserid}" becomes "zoho.adminuserid". A result that is a valid email is checked
	 * as a literal sender; anything else is treated as a variable or field name.
	 */
	public static void validateFromEmailAddressDuringImport(DelugeFormBean formBean, String emailId, int lineNumber) throws Exception {
		if (emailId.startsWith("${")) {
			emailId = emailId.substring(2, emailId.lastIndexOf("}"));
		}
		if (CreatorIAMUtil.isValidEmail(emailId)) {
			isValidFromEmailVerifiedDuringImport(emailId, lineNumber);
		} else {
			isValidVariableUsedInFromEmailDuringImport(formBean, emailId, lineNumber);
		}
	}

	/**
	 * Throws PopulateException with the given line number unless the address is a verified sender,
	 * the owner's email while the owner is verified, or the login user's email. The comparisons
	 * here are case-sensitive, unlike isValidFromEmailAddress, and the login user's own
	 * verification is not checked.
	 */
	private static void isValidFromEmailVerifiedDuringImport(String emailID, int lineNumber) throws Exception {
		boolean isUnverified = true;
		if (SenderEmailProcessor.getInstance().isVerifiedSenderEmail(emailID)) {
			isUnverified = false;
		} else if (emailID.equals(AppCreatorUtil.getEmailFromZuid(AppCreatorUtil.getOwnerZuid()))) {
			// isAdminEmailVerified throws when the owner is unverified, so on return it is always
			// true and isUnverified becomes false.
			isUnverified = !isAdminEmailVerified(lineNumber);
        }else if (emailID.equals(AppCreatorUtil.getLoginUserEmail())) {
            isUnverified = false;
        }
		if (isUnverified) {
			throw new PopulateException("unverifiedFromAddress", lineNumber);
		}
	}

	/**
	 * The owner variable passes only when the owner is verified, the login-user variable always
	 * passes, and any other name must be a form field of an allowed type. Without a form bean,
	 * other names are not checked and pass.
	 */
	private static void isValidVariableUsedInFromEmailDuringImport(DelugeFormBean formBean, String variableName, int lineNumber) throws PopulateException {
		if (variableName.equals("zoho.adminuserid")) {
			isAdminEmailVerified(lineNumber);
        } else if (variableName.equals("zoho.loginuserid")) {
            return;
		} else if (formBean != null) {
			if (!isValidFormFieldUsedInFromEmail(formBean, variableName)) {
				throw new PopulateException("unverifiedFromAddress", lineNumber);
			}
		}
	}

	/**
	 * A field name missing from the form is rejected.
	 */
	private static boolean isValidFormFieldUsedInFromEmail(DelugeFormBean formBean, String fieldLinkName) {
		if (formBean.hasFormComponent(fieldLinkName)) {
			Integer formComponentType = formBean.getFormComponentBean(fieldLinkName).getComponentType();
			// component types 4 and 1 may hold a sender address
			return formComponentType.intValue() == 4 || formComponentType.intValue() == 1;
		}
		return false;
	}

	/**
	 * Never returns false: an unverified owner raises PopulateException with one key when the
	 * logged-in user is the owner and another key otherwise.
	 */
	private static boolean isAdminEmailVerified(int lineNumber) throws PopulateException {
		Long adminZuid = AppCreatorUtil.getOwnerZuid();
		if (!CreatorIAMUtil.isUserVerified(adminZuid)) {
			if (isLoginUserAdminUser()) {
				throw new PopulateException("adminUserNotVerified", lineNumber);
			} else {
				throw new PopulateException("sendmailtaskverificationerrordev", lineNumber);
			}
		}
		return true;
	}

	/**
	 * Compares the logged-in user id, parsed from its string form, with the owner id by value
	 * through Objects.equals, so two distinct Long objects holding the same number still match; a
	 * null owner id gives false.
	 */
	private static boolean isLoginUserAdminUser() {
		Long loginUserZuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
		return Objects.equals(loginUserZuid, AppCreatorUtil.getOwnerZuid());
	}
}
