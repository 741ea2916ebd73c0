/*
 * Sends transactional mail through the mail service from ServiceDetailsImpl, and checks sender
 * addresses used by scripted send-mail tasks. Each mail sender builds a Mail, splits
 * comma-separated addresses with getListFromString, sets content, tag and a numeric mail type,
 * calls send and checks the returned JSON for an "error" key. All of them except
 * sendAccountDeleteNotificationMails catch and log failures instead of throwing. The two
 * invitation helpers post an invite operation to the accounts resource instead. The validation
 * methods never return false: they either pass or throw, at run time and during script import.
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

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class SendMailUtil {

	private static final Logger LOGGER = Logger.getLogger(SendMailUtil.class.getName());

	public static final String PRODUCT_MAIL = "Product";
	public static final String USER_MAIL = "User";
	public static final String TEAM_MAIL = "ZC_Team";

	/**
	 * Worked value: 30 × 24 × 60 × 60 = 2,592,000, the number of seconds in 30 days.
	 */
	public static final int DOMAIN_COUNT_TRACK_TTL = 30 * 24 * 60 * 60;

	/**
	 * Worked value: 15 × 1024 × 1024 = 15,728,640 bytes.
	 */
	public static final int EMAIL_ATTACHMENT_MAX_SIZE = (15 * 1024 * 1024);

	/**
	 * Filled once in the static block and then replaced by an unmodifiable view, so callers of the
	 * getter cannot add or remove codes; an add attempt throws UnsupportedOperationException.
	 */
	private static List<String> transMailNewCode = new ArrayList<String>();
	static {
		transMailNewCode.add("GE_121");
		transMailNewCode.add("UE_103");
		transMailNewCode.add("GE_122");
		transMailNewCode.add("SM_127");
		transMailNewCode.add("MAIL_1003");
		transMailNewCode.add("UE_113");
		transMailNewCode.add("UE_106");

		transMailNewCode = Collections.unmodifiableList(transMailNewCode);
	}
	public static List<String> getTransMailNewErrorCode() {
		return transMailNewCode;
	}

	/**
	 * Wrapped as unmodifiable after loading, like the error-code list above.
	 */
	private static List<String> allowedLocalDomains = new ArrayList<String>();
	static{
		allowedLocalDomains.add("company.example");
		allowedLocalDomains.add("primary.example");
		allowedLocalDomains.add("staging.example");
		allowedLocalDomains.add("devbox.example");

		allowedLocalDomains = Collections.unmodifiableList(allowedLocalDomains);
	}
	/**
	 * Matches either an exact entry from the fixed list or a host of 3 to 20 lowercase letters,
	 * digits or hyphens under the sandbox suffix. For example "ab1" before the suffix matches, but
	 * "ab" (2 chars) and "AB1" (uppercase) do not. A null domain throws NullPointerException.
	 */
	public static boolean isLocalDomains(String domain){
		return domain.matches("^[a-z0-9-]{3,20}\\.appsandbox\\.example$") || allowedLocalDomains.contains(domain);
	}

	/**
	 * Fire-and-forget HTML mail with mail type 2. An error response and any exception are only
	 * logged, so the caller cannot tell whether the mail went out.
	 */
	public static void sendUserReminderMails(String from, String emailId, String replyTo, String subject, String bodyContent, String tag, String zuid) {
		try {
			List<String> toAddrList = getListFromString(emailId);
			ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
			Mail mail = serviceDetailsImpl.getMailInstance(from, toAddrList, subject);
			// replyTo is split without a null or empty check. A null value therefore throws here,
			// lands in the catch block, and the mail is not sent.
			mail.setReplyToAddress(getListFromString(replyTo));
			mail.setMessage(bodyContent, Mail.ContentType.HTML);
			mail.setUID(zuid);
			mail.setTag(tag);
			mail.setMailType(2);
			JSONObject response = mail.send();
			if (response.has("error")) {
				LOGGER.severe("SendUserReminderMails - [" + tag + "]");
			}
		}
		catch (Exception ex) {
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
	 * Asks the accounts service to send an invite mail instead of using the Mail API. The
	 * parameters go as a JSON string in the operation params. A ResourceException is logged and
	 * rethrown, so the caller must handle it.
	 */
	public static void newAccountsMailTemplate(String emailID, String screenname, String appLinkName, String redirectUrl, String subject, String msg) throws ResourceException {
		try {
			LOGGER.log(Level.SEVERE, "USER NEW TO INVITED USER'S ORG FROM <<SEND_MAIL_UTIL>> !!");
			JSONObject param = new JSONObject();
			param.put("emailid", emailID);
			param.put("service_url", redirectUrl);
			param.put("subject", subject);
			param.put("Org_Admin", screenname);
			param.put("appname", "ZohoCreator");
			param.put("message", msg);
			AppResource.getOperationURI().POST(AppResourceProto.Operation.newBuilder().setOperationName(AccountsConstants.Operation.INVITE_USER_ZOHO.getOperation()).setOperationParams(param.toString()).build());
		} catch (ResourceException e) {
			LOGGER.log(Level.SEVERE, "Exception in sending mail from accounts --> ",e);
			throw e;
		}
	}

	public static void onpremiseMailTemplate(String emailID, String redirectUrl, String subject, String msg) throws ResourceException {
		try {
			LOGGER.log(Level.SEVERE, "ONPREMISE USER NEW TO INVITED USER'S ORG FROM <<SEND_MAIL_UTIL>> !!");
			JSONObject param = new JSONObject();
			param.put("emailid", emailID);
			param.put("service_url", redirectUrl);

			// The subject argument is not used for the request. The subject sent is the localized
			// "zc.welcome.msg" text, resolved against the request bound to the current thread.
			param.put("subject", AppCreatorUtil.getMessage(com.adventnet.iam.security.SecurityUtil.getCurrentRequest(), "zc.welcome.msg") );

			param.put("appname", DataModelConstants.PRODUCT_NAME);
			param.put("message", msg);
			AppResource.getOperationURI().POST(AppResourceProto.Operation.newBuilder().setOperationName(AccountsConstants.Operation.INVITE_USER_ZOHO.getOperation()).setOperationParams(param.toString()).build());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in sending mail from accounts --> ",e);
			// Rethrowing a caught Exception still compiles under the declared ResourceException,
			// because Java's precise rethrow limits it to what the try block can throw.
			throw e;
		}
	}

	/**
	 * Drops the Boolean result, so callers of this overload never learn about a failure.
	 */
	public static void sendUserNotificationMails(String from, String emailId, String subject, String bodyContent, String contentType, String tag, HttpServletRequest request, String zuid, String userTicket, boolean needFooter) {
		sendUserNotificationMails(from, emailId, subject, bodyContent, null, null, contentType, tag, request,zuid,userTicket,needFooter);
	}

	public static Boolean sendUserNotificationMails(String from, String emailId, String subject, String bodyContent, String ccAddr, String replyTo, String contentType, String tag, HttpServletRequest request, String zuid, String userTicket, boolean needFooter) {
		// Fills in an empty attachment Vector. isErrorReturn stays false because of the overload
		// chain below.
		return sendUserNotificationMails(from, emailId, subject, bodyContent, ccAddr, replyTo, contentType, tag, request,zuid,userTicket,needFooter,new Vector());
	}

	public static Boolean sendUserNotificationMails(String from, List<String> toAddrList, String subject, String bodyContent, String ccAddr, String replyTo, String contentType, String tag, HttpServletRequest request, String zuid, String userTicket, boolean needFooter) {
		return sendUserNotificationMails(from, toAddrList, subject, bodyContent, ccAddr, replyTo, contentType, tag, request,zuid,userTicket,needFooter,new Vector());
	}

	public static Boolean sendUserNotificationMails(String from, String emailId, String subject, String bodyContent, String ccAddr, String replyTo, String contentType, String tag, HttpServletRequest request, String zuid, String userTicket, boolean needFooter, Vector attachments) {
		List<String> toAddrList = getListFromString(emailId);
		return sendUserNotificationMails(from, toAddrList, subject, bodyContent, ccAddr, replyTo, contentType, tag, request,zuid,userTicket,needFooter,attachments);
	}

	public static Boolean sendUserNotificationMails(String from, List<String> toAddrList, String subject, String bodyContent, String ccAddr, String replyTo, String contentType, String tag, HttpServletRequest request, String zuid, String userTicket, boolean needFooter, Vector attachments) {
		// Delegates with isErrorReturn false, so an error response alone still yields true.
		return sendUserNotificationMails(from, toAddrList, subject, bodyContent, ccAddr, replyTo, contentType, tag, request, zuid, userTicket, needFooter, attachments, false);
	}
	/**
	 * Returns false when sending fails with an exception. An error response from the mail service
	 * makes it return false only if isErrorReturn is true; otherwise it is only logged and true is returned.
	 */
	@SuppressWarnings("unchecked")
	public static Boolean sendUserNotificationMails(String from, List<String> toAddrList, String subject, String bodyContent, String ccAddr, String replyTo, String contentType, String tag, HttpServletRequest request, String zuid, String userTicket, boolean needFooter, Vector attachments, boolean isErrorReturn) {
		try {
			// The footer is added before the Mail is built, so it becomes part of bodyContent for
			// both content types. Only the exact, case-sensitive value "HTML" gets the styled div
			// with "<br>" line breaks. Any other value, including null, gets a dashed separator
			// and "\n" breaks.
			if(needFooter) {
				String[] args = null;
				Locale locale = AppCreatorUtil.getLocale(request);
				if(contentType != null && "HTML".equals(contentType)){
					args = new String[] { "<br>" };
					bodyContent = bodyContent + "<div style='font-size:11px; color:#8a8a8a;'>";
					bodyContent = bodyContent + AppCreatorUtil.getMessage(locale, "zc.general.emailfooter", args);
					bodyContent = bodyContent + "</div>";
				}
				else {
					args = new String[] { "\n" };
					bodyContent = bodyContent + "\n\n\n\n\n";
					bodyContent = bodyContent + "-------------------------------------------------\n";
					bodyContent = bodyContent + AppCreatorUtil.getMessage(locale, "zc.general.emailfooter", args);
				}
			}

			ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
			Mail mail = serviceDetailsImpl.getMailInstance(from, toAddrList, subject);

			// Mail type 2 is the same value used by sendUserReminderMails.
			mail.setMailType(2);
			if(replyTo != null && !replyTo.equals("")) {
				mail.setReplyToAddress(getListFromString(replyTo));
			}
			if(ccAddr != null && !ccAddr.equals("")) {
				mail.setCCAddress(getListFromString(ccAddr));
			}
			if(contentType != null && "HTML".equals(contentType)){
				mail.setMessage(bodyContent, Mail.ContentType.HTML);
			}
			else{
				mail.setMessage(bodyContent);
			}
			mail.setUID(zuid);
			mail.setTag(tag);
			// Each attachment must be a Hashtable with a byte[] under "filecontent" and Strings
			// under "filename" and "filetype". A wrong value type throws ClassCastException, which
			// the catch below turns into a false return.
			Iterator<Hashtable> itr = attachments.iterator();
			while(itr.hasNext()) {
				Hashtable attachment = itr.next();
				byte[] filecontent = (byte[]) attachment.get("filecontent");
				String filename = (String) attachment.get("filename");
				String filetype = (String) attachment.get("filetype");
				mail.setAttachment(filename, filecontent, filetype);
			}
			JSONObject response = mail.send();
			if (response.has("error")) {
				if(isErrorReturn){
					String errorMsg = response.has("message") ? response.optString("message") : "Error in sending user notification mails";
					// Throws into this method's own catch block, so the error is logged the same
					// way as other failures before false is returned.
					throw new Exception(errorMsg);
				}else{
					LOGGER.severe("SendUserNotificationMails - [" + tag + "]");
				}
			}
		}
		catch (Exception ex) {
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

	@SuppressWarnings("unchecked")
	public static boolean sendAccountDeleteNotificationMails(String from, List<String> toAddrList, String subject, String bodyContent, String ccAddr, String replyTo, String contentType, String tag) throws Exception {

		ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
		Mail mail = serviceDetailsImpl.getMailInstance(from, toAddrList, subject);

		mail.setMailType(4);
		if(replyTo != null && !replyTo.equals("")) {
			mail.setReplyToAddress(getListFromString(replyTo));
		}
		if(ccAddr != null && !ccAddr.equals("")) {
			mail.setCCAddress(getListFromString(ccAddr));
		}
		if(contentType != null && "HTML".equals(contentType)){
			mail.setMessage(bodyContent, Mail.ContentType.HTML);
		}
		else{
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
	 * Builds the same footer that sendUserNotificationMails appends, but always with the English
	 * locale instead of the request's locale. It returns only the footer text, for callers to
	 * append themselves.
	 */
	public static String getFooterContent(String contentType) {
		String footerContent = "";

		String[] args = null;
		Locale locale = new Locale("en");
		if(contentType != null && "HTML".equals(contentType)){
			args = new String[] { "<br>" };
			footerContent = footerContent + "<div style='font-size:11px; color:#8a8a8a;'>";
			footerContent = footerContent + AppCreatorUtil.getMessage(locale, "zc.general.emailfooter", args);
			footerContent = footerContent + "</div>";
		}
		else {
			args = new String[] { "\n" };
			footerContent = footerContent + "\n\n\n\n\n";
			footerContent = footerContent + "-------------------------------------------------\n";
			footerContent = footerContent + AppCreatorUtil.getMessage(locale, "zc.general.emailfooter", args);
		}
		return footerContent;
	}

	public static void sendCreatorTeamMails(String from, String emailId, String ccAddr, String subject, String bodyContent, String contentType, String tag, HttpServletRequest request) {
		// flag becomes true only when the send response has a "code" key. An exception, an
		// error-only response, or a response with neither key all leave it false and produce the
		// log line below.
		boolean flag = false;
		try {

			List<String> toAddrList = getListFromString(emailId);
			ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
			Mail mail = serviceDetailsImpl.getMailInstance(from, toAddrList, subject);

			if(ccAddr != null && !ccAddr.equals(""))
			{
				mail.setCCAddress(getListFromString(ccAddr));
			}
			if(contentType != null && "HTML".equals(contentType)){
				mail.setMessage(bodyContent, Mail.ContentType.HTML);
			}
			else{
				mail.setMessage(bodyContent);
			}
			mail.setTag(tag);
			mail.setMailType(1);

			JSONObject response = mail.send();
			if (response.has("code") || response.has("error")) {
				flag = response.has("code");
			}
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			String msg = "\n     ********************************************";
			msg = msg + "\n Email ID = " + emailId;
			msg = msg + "\n Tag = " + tag;
			msg = msg + "\n Subject = " + subject;
			LOGGER.log(Level.SEVERE, CreatorExceptionTag.TRANSMAIL_CAMPAIGN_ISSUE.toString() + "[TransMail] [" + tag + "] Error while sending mail from Campaigns " + msg, ex);
		}
		if(!flag)
		{
			LOGGER.severe("SendCreatorTeamMails - [" + tag + "]");
		}
	}

	public static void sendErrorMails(String tag, String subject, String message, HttpServletRequest request) {
		sendErrorMails(null, tag, subject, message, null, request);
	}

	public static void sendErrorMails(String fromAddr, String tag, String subject, String message, String ccAddr, HttpServletRequest request) {
		sendErrorMails(fromAddr, null, tag, subject, message, ccAddr, request);
	}

	/**
	 * Uses a plain-text message and mail type 1. A null or empty toAddress falls back to
	 * DataModelConstants.EXCEPTION_MAILID. Only a null fromAddr falls back to EXCP_MAIL_FROM_ADDR;
	 * an empty fromAddr is kept as given. All failures are logged and swallowed.
	 */
	public static void sendErrorMails(String fromAddr,String toAddress, String tag, String subject, String message, String ccAddr, HttpServletRequest request) {
		try {
			List<String> ccAddrList = ccAddr != null ? Arrays.asList(ccAddr) : null;
			toAddress = StringUtils.isNotEmpty(toAddress) ? toAddress : DataModelConstants.EXCEPTION_MAILID;
			fromAddr = fromAddr == null ? DataModelConstants.EXCP_MAIL_FROM_ADDR : fromAddr;
			ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
			Mail mail = serviceDetailsImpl.getMailInstance(fromAddr, getListFromString(toAddress), subject);
			mail.setMessage(message);
			mail.setTag(tag);
			mail.setMailType(1);
			if(ccAddr != null && !ccAddr.equals(""))
				mail.setCCAddress(getListFromString(ccAddr));
			JSONObject response = mail.send();
			if (response.has("error")) {
				LOGGER.severe("SendErrorMails - [" + tag + "]");
			}
		}
		catch(Exception ex) {
			String msg = "\n     ********************************************";
			msg = msg + "\n Email ID = " + toAddress;
			msg = msg + "\n Tag = " + tag;
			msg = msg + "\n Subject = " + subject;
			LOGGER.log(Level.SEVERE, CreatorExceptionTag.TRANSMAIL_CAMPAIGN_ISSUE.toString() + " [TransMail] [Error Mail] Error while sending mail from Campaigns " + msg, ex);
		}
	}

	/**
	 * Split the string to list using ","
	 * @param value
	 */
	public static List<String> getListFromString(String value) {
		// Wraps the split result in a new ArrayList so callers get a mutable list. Parts are not
		// trimmed, a null value throws NullPointerException, and trailing empty parts are dropped:
		// "a,b," gives ["a", "b"].
		return new ArrayList<>(Arrays.asList(value.split(",")));
	}

	/**
	 * Each constant carries an explicit status number equal to its declaration order: 0, 1, 2.
	 */
	public static enum attachmentsStatus {
		SUCCESS(0),
		FAILURE(1),
		LIMITEXCEEDED(2);
		
		private int val;

		private attachmentsStatus(int val) {
			this.val = val;
		}

		public int getStatus() {
			return val;
		}
	}

	/**
	 * Returns true or throws ExecutionException 119; it never returns false. The sender passes if
	 * it is a verified sender address, or if it is the owner's or the logged-in user's email and
	 * that account is verified. In a custom-solution client space, any user with that email and a
	 * verified primary email also passes.
	 */
	public static boolean isValidFromEmailAddress(String emailId) throws Exception {
		boolean isValidFromAddress = false;
		boolean isSuperAdminEmail = false;
		boolean isLoginUserEmail = false;

		if(CreatorIAMUtil.isValidEmail(emailId)) {
			Long adminZuid = AppCreatorUtil.getOwnerZuid();
			isSuperAdminEmail = emailId.equalsIgnoreCase(AppCreatorUtil.getEmailFromZuid(adminZuid));
			isLoginUserEmail = emailId.equalsIgnoreCase(AppCreatorUtil.getLoginUserEmail());
			// The checks short-circuit, so the login-user ZUID is parsed only when the address
			// matches the login user's email. Both email comparisons ignore case.
			if(SenderEmailProcessor.getInstance().isVerifiedSenderEmail(emailId) || (isSuperAdminEmail && CreatorIAMUtil.isUserVerified(adminZuid)) || (isLoginUserEmail && CreatorIAMUtil.isUserVerified(Long.parseLong(AppCreatorUtil.getLoginUserZuid())))){
				isValidFromAddress = true;
			}
			else if(DevZoneWorkspaceUtil.isCustomSolutionClientSpace()) {
				CreatorUser customSolutionUser = CreatorIAMUtil.getUserByEmailId(emailId);
				if(customSolutionUser != null && customSolutionUser.isPrimaryEmailVerified()) {
					isValidFromAddress = true;
				}
			}
		}

		if(!isValidFromAddress) {
			// Picks the message by precedence: owner match first, then login-user match, otherwise
			// the generic one. Example: an unverified owner address gives "adminUserNotVerified".
			// An invalid email leaves both flags false and gives "unverifiedFromAddress".
			String errorMsg = isSuperAdminEmail ? "adminUserNotVerified" : isLoginUserEmail ? "loggedInUserNotVerified" : "unverifiedFromAddress";
			throw ExecutionException.getInstance(119, errorMsg, errorMsg, -1);
		}
		return isValidFromAddress;
	}

	public static void validateFromEmailAddressDuringImport(DelugeFormBean formBean, String emailId, int lineNumber) throws Exception {
		// Unwraps a placeholder: "${zoho.adminuserid}" becomes "zoho.adminuserid", cut at the last
		// closing brace. After that, a valid email is checked as a literal address and anything
		// else is treated as a variable or field name.
		if(emailId.startsWith("${")) {
			emailId = emailId.substring(2, emailId.lastIndexOf("}"));
		}

		if(CreatorIAMUtil.isValidEmail(emailId)) {
			isValidFromEmailVerifiedDuringImport(emailId, lineNumber);
		} else {
			isValidVariableUsedInFromEmailDuringImport(formBean, emailId, lineNumber);
		}
	}

	/**
	 * Unlike the run-time check, these comparisons are case-sensitive. A login-user address passes
	 * here without any verification check. An owner address passes only if isAdminEmailVerified
	 * does not throw.
	 */
	private static void isValidFromEmailVerifiedDuringImport(String emailID, int lineNumber) throws Exception {
		boolean isUnverified = true;
		if(SenderEmailProcessor.getInstance().isVerifiedSenderEmail(emailID)){
			isUnverified = false;
		} else {
			if(emailID.equals(AppCreatorUtil.getEmailFromZuid(AppCreatorUtil.getOwnerZuid()))) {
				isUnverified = !isAdminEmailVerified(lineNumber);
			} else if(emailID.equals(AppCreatorUtil.getLoginUserEmail())) {
				isUnverified = false;
			}
		}
		if(isUnverified) {
			throw new PopulateException("unverifiedFromAddress", lineNumber);
		}
	}

	/**
	 * Names other than the two system variables must be form fields of an accepted type. If
	 * formBean is null, any such name is accepted without a check. isAdminEmailVerified is called
	 * only for the exception it may throw.
	 */
	private static void isValidVariableUsedInFromEmailDuringImport(DelugeFormBean formBean, String variableName, int lineNumber) throws PopulateException {
		if(variableName.equals("zoho.adminuserid")) {
			isAdminEmailVerified(lineNumber);
		} else if(variableName.equals("zoho.loginuserid")) {
			return;
		} else {
			if(formBean != null && !isValidFormFieldUsedInFromEmail(formBean, variableName)) {
				throw new PopulateException("unverifiedFromAddress", lineNumber);
			}
		}
	}

	private static boolean isValidFormFieldUsedInFromEmail(DelugeFormBean formBean, String fieldLinkName) {
		// Only component types 4 and 1 are accepted. A field that is missing, or of any other
		// type, gives false.
		if(formBean.hasFormComponent(fieldLinkName)) {
			Integer formComponentType = formBean.getFormComponentBean(fieldLinkName).getComponentType();
			if(formComponentType == 4 || formComponentType == 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Never returns false. An unverified owner makes it throw, with the message depending on
	 * whether the logged-in user is the owner. The true return exists only so callers can use the
	 * result in an expression.
	 */
	private static boolean isAdminEmailVerified(int lineNumber) throws PopulateException {
		Long adminZuid = AppCreatorUtil.getOwnerZuid();
		if (!CreatorIAMUtil.isUserVerified(adminZuid)) {
			if(isLoginUserAdminUser()) {
				throw new PopulateException("adminUserNotVerified", lineNumber);
			} else {
				throw new PopulateException("sendmailtaskverificationerrordev", lineNumber);
			}
		}
		return true;
	}

	private static boolean isLoginUserAdminUser() {
		// parseLong throws NumberFormatException if the login-user ZUID is null or not numeric.
		// Objects.equals then compares the boxed values by content and stays false, not throwing,
		// if the owner ZUID is null.
		Long loginUserZuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
		return Objects.equals(loginUserZuid, AppCreatorUtil.getOwnerZuid());
	}
}
