/*
 * Sends transactional mail through a Mail object obtained from ServiceDetailsImpl, and posts
 * invite-user operations to an accounts resource. Each mail method splits comma-separated address
 * strings with getListFromString, sets body, content type, tag and a numeric mail type, calls
 * send, and checks the returned JSON for an "error" key. The sendUserNotificationMails overloads
 * all funnel into the fourteen-argument version, supplying null cc and reply-to, an empty Vector
 * of attachments and false for isErrorReturn where the caller gives none. Exceptions are caught
 * and logged inside every method; only the notification path reports success, as a Boolean. Two
 * static unmodifiable lists hold error codes and local domain names.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.wel.execute.ServiceDetailsImpl;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AppResource;
import com.zoho.accounts.AppResourceProto;
import com.zoho.deluge.mail.Mail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class SendMailUtil
{
	private static final Logger LOGGER = Logger.getLogger(SendMailUtil.class.getName());

	public static final String PRODUCT_MAIL = "Product";
	public static final String USER_MAIL = "User";
	public static final String TEAM_MAIL = "ZC_Team";
	/**
	 * The product is 2,592,000, the number of seconds in thirty days.
	 */
	public static final int DOMAIN_COUNT_TRACK_TTL = 30 * 24 * 60 * 60;
	private static List<String> transMailNewCode;
	/**
	 * 15 × 1024 × 1024 = 15,728,640, which is 15 MiB when counted in bytes.
	 */
	public static final int EMAIL_ATTACHMENT_MAX_SIZE = 15 * 1024 * 1024;

	/**
	 * The list is filled here and then wrapped, so callers of getTransMailNewErrorCode get a
	 * read-only view and any add or remove throws UnsupportedOperationException.
	 */
	static
	{
		transMailNewCode = new ArrayList<String>();
		transMailNewCode.add("GE_121");
		transMailNewCode.add("UE_103");
		transMailNewCode.add("GE_122");
		transMailNewCode.add("SM_127");
		transMailNewCode.add("MAIL_1003");
		transMailNewCode.add("UE_113");
		transMailNewCode.add("UE_106");

		// Reassigning the field to the wrapper leaves no reference to the mutable backing list.
		transMailNewCode = Collections.unmodifiableList(transMailNewCode);
	}

	public static List<String> getTransMailNewErrorCode()
	{
		return transMailNewCode;
	}

	private static List<String> allowedLocalDomains;

	static
	{
		allowedLocalDomains = new ArrayList<String>();
		allowedLocalDomains.add("corp.example");
		allowedLocalDomains.add("service.example");
		allowedLocalDomains.add("test.example");
		allowedLocalDomains.add("localmail.example");
		allowedLocalDomains = Collections.unmodifiableList(allowedLocalDomains);
	}

	/**
	 * This is an exact, case-sensitive match against the four entries, so a subdomain such as
	 * "mail.corp.example" returns false, and so does null.
	 */
	public static boolean isLocalDomains(String domain)
	{
		return allowedLocalDomains.contains(domain);
	}

	/**
	 * The reply-to list is set without a null check, so a null replyTo makes getListFromString
	 * throw; the catch block logs it and no mail goes out.
	 */
	public static void sendUserReminderMails(String from, String emailId, String replyTo, String subject, String bodyContent, String tag, String zuid)
	{
		try
		{
			List<String> toAddrList = getListFromString(emailId);
			ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
			Mail mail = serviceDetailsImpl.getMailInstance(from, toAddrList, subject);
			mail.setReplyToAddress(getListFromString(replyTo));
			mail.setMessage(bodyContent, Mail.ContentType.HTML);
			mail.setUID(zuid);
			mail.setTag(tag);
			// Mail type 2 is used on the user-facing paths, while team and error mails use 1.
			mail.setMailType(2);
			JSONObject response = mail.send();
			// An error response is only logged here; the caller is not told.
			if (response.has("error"))
			{
				LOGGER.severe("SendUserReminderMails - [" + tag + "]");
			}
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			String msg = "\n     ********************************************";
			msg += "\n Email ID = " + emailId;
			msg += "\n Tag = " + tag;
			msg += "\n ZUID = " + zuid;
			msg += "\n Subject = " + subject;
			LOGGER.log(Level.SEVERE, CreatorExceptionTag.TRANSMAIL_CAMPAIGN_ISSUE.toString() + "[TransMail] [" + tag + "] Error while sending mail from Campaigns" + msg, ex);
		}
	}

	/**
	 * No Mail object is built here; the invite text and link are sent as JSON parameters of an
	 * INVITE_USER_ZOHO operation POSTed through AppResource.
	 */
	public static void newAccountsMailTemplate(String emailID, String screenname, String appLinkName, String redirectUrl, String subject, String msg)
	{
		try
		{
			LOGGER.log(Level.SEVERE, "USER NEW TO INVITED USER'S ORG FROM <<SEND_MAIL_UTIL>> !!");
			JSONObject param = new JSONObject();
			param.put("emailid", emailID);
			param.put("service_url", redirectUrl);
			param.put("subject", subject);
			param.put("Org_Admin", screenname);
			param.put("appname", "ZohoCreator");
			param.put("message", msg);
			AppResource.getOperationURI().POST(
					AppResourceProto.Operation.newBuilder().setOperationName(AccountsConstants.Operation.INVITE_USER_ZOHO.getOperation()).setOperationParams(param.toString()).build());
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception in sending mail from accounts --> ", e);
		}
	}

	/**
	 * Unlike newAccountsMailTemplate, the subject is the zc.welcome.msg message resolved for the
	 * current request, the app name comes from DataModelConstants, and no Org_Admin key is sent.
	 */
	public static void onpremiseMailTemplate(String emailID, String redirectUrl, String subject, String msg)
	{
		try
		{
			LOGGER.log(Level.SEVERE, "ONPREMISE USER NEW TO INVITED USER'S ORG FROM <<SEND_MAIL_UTIL>> !!");
			JSONObject param = new JSONObject();
			param.put("emailid", emailID);
			param.put("service_url", redirectUrl);
			param.put("subject", AppCreatorUtil.getMessage(com.adventnet.iam.security.SecurityUtil.getCurrentRequest(), "zc.welcome.msg"));
			param.put("appname", DataModelConstants.PRODUCT_NAME);
			param.put("message", msg);
			AppResource.getOperationURI().POST(
					AppResourceProto.Operation.newBuilder().setOperationName(AccountsConstants.Operation.INVITE_USER_ZOHO.getOperation()).setOperationParams(param.toString()).build());
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception in sending mail from accounts --> ", e);
		}
	}

	/**
	 * This overload discards the Boolean result of the chain it calls.
	 */
	public static void sendUserNotificationMails(String from, String emailId, String subject, String bodyContent, String contentType, String tag, HttpServletRequest request, String zuid, String userTicket, boolean needFooter)
	{
		sendUserNotificationMails(from, emailId, subject, bodyContent, null, null, contentType, tag, request, zuid, userTicket, needFooter);
	}

	public static Boolean sendUserNotificationMails(String from, String emailId, String subject, String bodyContent, String ccAddr, String replyTo, String contentType, String tag, HttpServletRequest request, String zuid, String userTicket, boolean needFooter)
	{
		return sendUserNotificationMails(from, emailId, subject, bodyContent, ccAddr, replyTo, contentType, tag, request, zuid, userTicket, needFooter, new Vector());
	}

	public static Boolean sendUserNotificationMails(String from, List<String> toAddrList, String subject, String bodyContent, String ccAddr, String replyTo, String contentType, String tag, HttpServletRequest request, String zuid, String userTicket, boolean needFooter)
	{
		return sendUserNotificationMails(from, toAddrList, subject, bodyContent, ccAddr, replyTo, contentType, tag, request, zuid, userTicket, needFooter, new Vector());
	}

	public static Boolean sendUserNotificationMails(String from, String emailId, String subject, String bodyContent, String ccAddr, String replyTo, String contentType, String tag, HttpServletRequest request, String zuid, String userTicket, boolean needFooter, Vector attachments)
	{
		List<String> toAddrList = getListFromString(emailId);
		return sendUserNotificationMails(from, toAddrList, subject, bodyContent, ccAddr, replyTo, contentType, tag, request, zuid, userTicket, needFooter, attachments);
	}

	public static Boolean sendUserNotificationMails(String from, List<String> toAddrList, String subject, String bodyContent, String ccAddr, String replyTo, String contentType, String tag, HttpServletRequest request, String zuid, String userTicket, boolean needFooter, Vector attachments)
	{
		return sendUserNotificationMails(from, toAddrList, subject, bodyContent, ccAddr, replyTo, contentType, tag, request, zuid, userTicket, needFooter, attachments, false);
	}

	/**
	 * Every other notification overload ends here, and the result is true unless an exception
	 * reaches the catch block.
	 */
	public static Boolean sendUserNotificationMails(String from, List<String> toAddrList, String subject, String bodyContent, String ccAddr, String replyTo, String contentType, String tag, HttpServletRequest request, String zuid, String userTicket, boolean needFooter, Vector attachments, boolean isErrorReturn)
	{
		try
		{
			if (needFooter)
			{
				String[] args = null;
				Locale locale = AppCreatorUtil.getLocale(request);
				// Only the exact string "HTML" selects HTML. Null, "html" or any other value is
				// treated as plain text, both for the footer and for setMessage below.
				if ((contentType != null) && ("HTML".equals(contentType)))
				{
					// The line-break token passed as a message argument matches the body format:
					// <br> for HTML and a newline for plain text.
					args = new String[] { "<br>" };
					bodyContent += "<div style='font-size:11px; color:#8a8a8a;'>";
					bodyContent += AppCreatorUtil.getMessage(locale, "zc.general.emailfooter", args);
					bodyContent += "</div>";
				}
				else
				{
					args = new String[] { "\n" };
					bodyContent += "\n\n\n\n\n";
					bodyContent += "-------------------------------------------------\n";
					bodyContent += AppCreatorUtil.getMessage(locale, "zc.general.emailfooter", args);
				}
			}


			ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
			Mail mail = serviceDetailsImpl.getMailInstance(from, toAddrList, subject);
			mail.setMailType(2);
			// Null and empty reply-to and cc values are both skipped here, whereas
			// sendUserReminderMails always sets reply-to.
			if (replyTo != null && !replyTo.equals(""))
			{
				mail.setReplyToAddress(getListFromString(replyTo));
			}
			if (ccAddr != null && !ccAddr.equals(""))
			{
				mail.setCCAddress(getListFromString(ccAddr));
			}
			if ((contentType != null) && ("HTML".equals(contentType)))
			{
				mail.setMessage(bodyContent, Mail.ContentType.HTML);
			}
			else
			{
				mail.setMessage(bodyContent);
			}
			mail.setUID(zuid);
			mail.setTag(tag);
			// Each element must be a Hashtable holding "filecontent" as byte[], "filename" and
			// "filetype". Any other element type raises ClassCastException, which turns into a
			// false return. An empty Vector adds nothing.
			for (Hashtable attachment : (List<Hashtable>) attachments)
			{
				byte[] filecontent = (byte[]) attachment.get("filecontent");
				String filename = (String) attachment.get("filename");
				String filetype = (String) attachment.get("filetype");
				mail.setAttachment(filename, filecontent, filetype);
			}
			JSONObject response = mail.send();
			if (response.has("error"))
			{
				// Throwing lets the catch block log the service's message and return false. For
				// example, a response with "error" and "message":"quota" returns false with
				// "quota" logged when isErrorReturn is true, but returns true with only the short
				// line logged when it is false.
				if (isErrorReturn)
				{
					String errorMsg = response.has("message") ? response.optString("message") : "Error in sending user notification mails";
					throw new Exception(errorMsg);
				}
				LOGGER.severe("SendUserNotificationMails - [" + tag + "]");
			}
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			String msg = "\n     ********************************************";
			msg += "\n Email ID = " + toAddrList;
			msg += "\n Tag = " + tag;
			msg += "\n ZUID = " + zuid;
			msg += "\n Subject = " + subject;
			LOGGER.log(Level.SEVERE, CreatorExceptionTag.TRANSMAIL_CAMPAIGN_ISSUE.toString() + "[TransMail] [" + tag + "] Error while sending mail from Campaigns " + msg, ex);
			return false;
		}
		return true;
	}



	/**
	 * Unlike the notification path, there is no reply-to, no UID and no footer, and failures are
	 * only logged.
	 */
	public static void sendCreatorTeamMails(String from, String emailId, String ccAddr, String subject, String bodyContent, String contentType, String tag, HttpServletRequest request)
	{
		boolean flag = false;
		try
		{
			List<String> toAddrList = getListFromString(emailId);
			ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
			Mail mail = serviceDetailsImpl.getMailInstance(from, toAddrList, subject);
			if (ccAddr != null && !ccAddr.equals(""))
			{
				mail.setCCAddress(getListFromString(ccAddr));
			}
			if ((contentType != null) && ("HTML".equals(contentType)))
			{
				mail.setMessage(bodyContent, Mail.ContentType.HTML);
			}
			else
			{
				mail.setMessage(bodyContent);
			}
			mail.setTag(tag);
			mail.setMailType(1);

			JSONObject response = mail.send();
			// The flag becomes true only when the response carries "code". A response with just
			// "error", or with neither key, leaves it false, and an exception also leaves it
			// false, so the trailing log line is written in those cases too.
			if (response.has("code") || response.has("error"))
			{
				flag = response.has("code");
			}
		}
		catch (Exception ex)
		{
			// Logging the information
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			String msg = "\n     ********************************************";
			msg += "\n Email ID = " + emailId;
			msg += "\n Tag = " + tag;
			msg += "\n Subject = " + subject;
			LOGGER.log(Level.SEVERE, CreatorExceptionTag.TRANSMAIL_CAMPAIGN_ISSUE.toString() + "[TransMail] [" + tag + "] Error while sending mail from Campaigns " + msg, ex);
		}
		if (!flag)
		{
			LOGGER.severe("SendCreatorTeamMails - [" + tag + "]");
		}
	}

	public static void sendErrorMails(String tag, String subject, String message, HttpServletRequest request)
	{
		sendErrorMails(null, tag, subject, message, null, request);
	}

	public static void sendErrorMails(String fromAddr, String tag, String subject, String message, String ccAddr, HttpServletRequest request)
	{
		sendErrorMails(fromAddr, null, tag, subject, message, ccAddr, request);
	}

	/**
	 * An empty or null toAddress falls back to DataModelConstants.EXCEPTION_MAILID, but only a
	 * null fromAddr is replaced, so an empty string is used as given.
	 */
	public static void sendErrorMails(String fromAddr, String toAddress, String tag, String subject, String message, String ccAddr, HttpServletRequest request)
	{
		try
		{


			List<String> ccAddrList = null;
			if (ccAddr != null)
			{
				ccAddrList = Arrays.asList(ccAddr);
			}

			toAddress = (StringUtils.isNotEmpty(toAddress)) ? toAddress : DataModelConstants.EXCEPTION_MAILID;
			fromAddr = fromAddr == null ? DataModelConstants.EXCP_MAIL_FROM_ADDR : fromAddr;

			ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
			Mail mail = serviceDetailsImpl.getMailInstance(fromAddr, getListFromString(toAddress), subject);
			// The body is always sent as plain text.
			mail.setMessage(message);
			mail.setTag(tag);
			mail.setMailType(1);
			if (ccAddr != null && !ccAddr.equals(""))
			{
				mail.setCCAddress(getListFromString(ccAddr));
			}
			JSONObject response = mail.send();
			if (response.has("error"))
			{
				LOGGER.severe("SendErrorMails - [" + tag + "]");
			}
		}
		catch (Exception ex)
		{
			// Logging the information
			String msg = "\n     ********************************************";
			msg += "\n Email ID = " + toAddress;
			msg += "\n Tag = " + tag;
			msg += "\n Subject = " + subject;
			LOGGER.log(Level.SEVERE, CreatorExceptionTag.TRANSMAIL_CAMPAIGN_ISSUE.toString() + " [TransMail] [Error Mail] Error while sending mail from Campaigns " + msg, ex);
		}
	}

	/**
	 * The value is split on commas with no trimming: "a@x, b@x" gives "a@x" and " b@x", "" gives a
	 * one-element list holding the empty string, and null throws NullPointerException. Copying
	 * into an ArrayList makes the fixed-size Arrays.asList result resizable.
	 */
	public static List<String> getListFromString(String value)
	{
		return new ArrayList<String>(Arrays.asList(value.split(",")));
	}


	public enum attachmentsStatus
	{
		/**
		 * getStatus returns these fixed codes, 0 to 2, which here equal each constant's
		 * declaration order.
		 */
		SUCCESS(0), FAILURE(1), LIMITEXCEEDED(2);
		private int val;
		private attachmentsStatus(int val)
		{
			this.val = val;
		}

		public int getStatus()
		{
			return val;
		}
	}
}
