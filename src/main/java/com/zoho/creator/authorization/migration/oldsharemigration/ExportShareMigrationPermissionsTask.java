/*
 * Builds a permissions PDF for one application from a scheduled system task's inputs and, if that
 * succeeds, emails the recipient an HTML message with a download link. The execute method reads
 * key/value rows from the scheduler and checks that the required values are present. It opens a
 * PdfZFS output stream named after the application and user type, and lets ShareMigrationImpl
 * write either the pre-check PDF or the full permission PDF into it. Only a "success" response
 * goes on to the recipient lookup, HTML assembly and SendMailUtil. Every path ends by deleting the
 * task's input rows.
 */
package com.zoho.creator.authorization.migration.oldsharemigration;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.io.OutputStream;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A ZCSystemTask whose only state is a static logger, so each run depends only on the schedule
 * passed to execute.
 */
public class ExportShareMigrationPermissionsTask extends ZCSystemTask
{
	private static final Logger LOGGER = Logger.getLogger(ExportShareMigrationPermissionsTask.class.getName());

	/**
	 * Exceptions raised anywhere in the body, including input validation and mail sending, are
	 * logged and not rethrown, so execute returns normally after a failed run.
	 */
	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception
	{
		OutputStream out = null;
		try
		{
			zcSystemSchedule.getScheduleId();
			Long appId = null;
			String sharedBy = null;
			String toEmail = null;
			String generatedBy = null;
			Locale locale = null;
			Boolean isPortalUsers = null;
			Boolean isAdminTool = null;
			// Each input row is a map holding a "KEY" and a "VALUE" entry. Unrecognised keys are
			// ignored, and if a key repeats, the last row's value overwrites the earlier ones.
			Iterator<Map<String, String>> taskInputIter = zcSystemSchedule.getTaskInput();
			while (taskInputIter.hasNext())
			{
				Map<String, String> inputRow = taskInputIter.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				if (ShareMigrationConstants.ScheduleVarNames.C4_C5_APP_ID.toString().equals(varName))
				{
					// A non-numeric value makes Long.valueOf throw NumberFormatException, which
					// the outer catch logs; the task input is still deleted in finally.
					appId = Long.valueOf(varValue);
				}
				else if (ShareMigrationConstants.ScheduleVarNames.C4_C5_PDF_SHARED_BY.toString().equals(varName))
				{
					sharedBy = varValue;
				}
				else if (ShareMigrationConstants.ScheduleVarNames.C4_C5_PDF_TO_EMAIL.toString().equals(varName))
				{
					toEmail = varValue;
				}
				else if (ShareMigrationConstants.ScheduleVarNames.C4_C5_PDF_GENERATED_BY.toString().equals(varName))
				{
					generatedBy = varValue;
				}
				else if (ShareMigrationConstants.ScheduleVarNames.C4_C5_PDF_LOCALE.toString().equals(varName))
				{
					// A tag such as "en-US" yields a locale with language en and country US.
					locale = Locale.forLanguageTag(varValue);
				}
				else if (ShareMigrationConstants.ScheduleVarNames.C4_C5_PDF_IS_PORTAL.toString().equals(varName))
				{
					// Boolean.valueOf gives true only for "true" in any letter case and false for
					// anything else. Once the key is present the variable is never null, even when
					// the text is unexpected.
					isPortalUsers = Boolean.valueOf(varValue);
				} else if(ShareMigrationConstants.ScheduleVarNames.IS_ADMIN_TOOL.toString().equals(varName)) 
				{  
					isAdminTool = Boolean.valueOf(varValue);	
				}

			}
			// Six values are required. isAdminTool is left out of this check, so it may still be
			// null below.
			if (appId == null || sharedBy == null || toEmail == null || generatedBy == null || locale == null
					|| isPortalUsers == null)
			{
				throw new Exception("Not able to retrieve schedule related data!");
			}
			PdfZFS pdfZFS = new PdfZFS();
			// The stream name joins the application id with the user type. For example, appId 42
			// with isPortalUsers true gives "42_portal", and with false gives "42_users".
			out = pdfZFS.getOutputStream(appId + "_" + (isPortalUsers.booleanValue() ? "portal" : "users"));
			ShareMigrationImpl shareMigrationImpl = new ShareMigrationImpl(appId);
			String response;
			// the admin tool flag is optional; a missing value means a regular export
			if(Boolean.TRUE.equals(isAdminTool)) { 
				 response = shareMigrationImpl.generatePDFForPreCheck(out, appId, generatedBy,
						locale, isPortalUsers);	
			} else {
			     response = shareMigrationImpl.downloadFullPermissionPDF(out, appId, generatedBy,
					locale, isPortalUsers);
			}
			// Only the exact string "success" leads to the email. Any other response is logged and
			// the run ends with no mail sent.
			if (response.equals("success"))
			{
				LOGGER.log(Level.SEVERE, "Success pdf to zfs");
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCApplication app = mmb.getApplication(appId);
				// A recipient email with no matching account yields a null userId, which leads to
				// the exception in the else branch further down.
				Long userId = ZCAccountUsers.getInstance().getUserIdFromEmailid(toEmail);
				String url = "https://"
						+ DomainUtil.getRebrandDomainForKey("creatorservername") + "/appbuilder/" + sharedBy + "/"
						+ app.getApplicationLinkName()
						+ "/usersandpermissions/c4c5Migration/downloadFullPdf?isPortalUsers="
						+ isPortalUsers;
				ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
				if (userId != null)
				{
					// The first element is used as the first name; a null or empty result ends the
					// run through the exception in the else branch.
					String[] names = accountUsers.getFirstAndLastName(userId);
					if (names != null && names.length != 0)
					{
						// Values from account and application data are escaped before they go into
						// the HTML body. The URL is escaped too because it sits inside a
						// double-quoted href attribute.
						String firstName = escapeHtml(names[0]);
						// Auto-unboxing is fine here because the earlier check guarantees
						// isPortalUsers is not null. The same text appears in the body and in the
						// subject.
						String usersTypeStr = (isPortalUsers) ? "Customer Portal users" : "Users";
						String appDisplayName = escapeHtml(app.getApplicationDisplayName());
						String urlAttr = escapeHtml(url);

						StringBuilder templateBuilder = new StringBuilder();
						templateBuilder.append(
						             "<table style=\"margin :  0; background-color :  #F2F2F2; \" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">")
						       .append("    <tbody><tr>")
						       .append("        <td>")
						       .append("            <table width=\"760px\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" style=\"background-color :  #fff; margin :  5% auto; \">")
						       .append("                <tbody><tr style=\"margin :  0; padding :  0; \">")
						       .append("                    <td style=\"background-color :  #C72B39; height :  3px; width :  25%; margin :  0; padding :  0; line-height :  0; font-size :  0; \"></td>")
						       .append("                    <td style=\"background-color :  #12974E; height :  3px; width :  25%; margin :  0; padding :  0; line-height :  0; font-size :  0; \"></td>")
						       .append("                    <td style=\"background-color :  #0D81C0; height :  3px; width :  25%; margin :  0; padding :  0; line-height :  0; font-size :  0; \"></td>")
						       .append("                    <td style=\"background-color :  #FBCE48; height :  3px; width :  25%; margin :  0; padding :  0; line-height :  0; font-size :  0; \"></td>")
						       .append("                </tr>")
						       .append("                <tr>")
						       .append("                    <td colspan=\"4\">")
						       .append("                        <img id=\"1650354298703110777_imgsrc_url_0\" alt=\"Example App\" style=\"height: 28px;width: 160px;margin-top: 30px;margin-left: 60px;\" src=\"https://www.cdn.example/images/logo.png\">")
						       .append("                    </td>")
						       .append("                </tr>")
						       .append("                <tr>")
						       .append("                    <td colspan=\"4\">")
						       .append("                        <div style=\"padding-left :  60px;padding-bottom :  15px;padding-top: 30px;color: #000;font-size: 15px;line-height :  14px;display :  block;\">Hi ")
						       .append(firstName)
						       .append(",</div>")
						       .append("                    </td>")
						       .append("                </tr>")
						       .append("                <tr>")
						       .append("                    <td colspan=\"4\">")
						       .append("                        <div style=\"padding-left :  60px;display :  block;margin-top: 10px;color: #000;font-size: 15px;\">The permission details of all the ")
						       .append(usersTypeStr).append(" of the application ")
						       .append(appDisplayName).append(" has been")
						       .append("<br>")
						       .append("</div></td></tr>")
						       .append("<tr><td colspan=\"4\"><div style=\"padding-left :  60px; display :  block; margin-top :  10px; font-size :  15px; color :  rgb(0, 0, 0); \">")
						       .append( "generated as per your request. You can download the file by accessing the link below:")
						       .append("</div><br>")
						       .append("</td>")
						       .append("</tr>")
						       .append("<tr><td colspan=\"4\"><div style=\"padding-bottom :  15px; padding-left :  60px; display :  block; margin-top :  10px; font-size :  15px; color :  rgb(0, 0, 0); \">")
						       .append(appDisplayName).append(" - All ").append(usersTypeStr)
						       .append(" list - <a href=\"").append(urlAttr)
						       .append("\" style=\"color :  #3987D9; text-decoration :  none; \" target=\"_blank\">Download now</a><br>")
						       .append("</div></td></tr>")
						       .append("<tr><td colspan=\"4\"><div style=\"padding-left :  60px; display :  inline-block; margin-top :  10px; font-size :  15px; color :  rgb(0, 0, 0); \">")
						       .append("Please contact <a href=\"mailto:support@helpdesk.example\">support@helpdesk.example</a> for further assistance.</div><br>")
						       .append("</td>")
						       .append("</tr>")
						       .append("<tr><td colspan=\"4\"><div style=\"padding-left :  60px; display :  inline-block; margin-top :  10px; font-size :  15px; color :  rgb(0, 0, 0); \">Regards,</div>")
						       .append("                    </td>")
						       .append("                </tr>")
						       .append("                <tr>")
						       .append("                    <td colspan=\"4\">")
						       .append("                        <div style=\"padding: 15px 0px 30px 60px;display :  inline-block;font-size: 15px;color: #000;\">Example App Team</div>")
						       .append("                    </td>")
						       .append("                </tr>")
						       .append("                <tr>")
						       .append("                    <td colspan=\"4\">")
						       .append("                        <div style=\"color: #666666;text-align :  center;line-height :  30px;font-size :  12px;\">USA: +1 (555) 010 0000 | UK: +44 (20) 79460000 | Australia: +61-2-55-500000 | India: +91-00-00000000")
						       .append("                        </div>")
						       .append("                    </td>")
						       .append("                </tr>")
						       .append("                <tr>")
						       .append("                    <td colspan=\"4\">")
						       .append("                        <div style=\"color: #666666;text-align :  center;line-height :  30px;font-size :  12px;\">This mail was sent from ")
						       .append("<a style=\"text-decoration :  none; color :  #598FDE; cursor :  pointer; \">support@helpdesk.example</a>")
						       .append("</div>")
						       .append("                    </td>")
						       .append("                </tr>")
						       .append("                <tr>")
						       .append("                    <td colspan=\"4\">")
						       .append("                        <div style=\"color: #666666;text-align :  center;line-height :  30px;font-size :  12px;padding-bottom :  30px;\">Example Inc | 1 Sample Street | Sampletown | USA</div>")
						       .append("                    </td>")
						       .append("                </tr>")
						       .append("                </tbody></table>")
						       .append("        </td>")
						       .append("    </tr>")
						       .append("    </tbody></table>");
						   String htmlContent = templateBuilder.toString();

						// The subject uses the raw display name rather than the escaped one, since
						// the subject is not HTML. The body is sent with the "HTML" content type.
						SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey, toEmail,
								app.getApplicationDisplayName() + " - Permission Details - " + usersTypeStr,
								htmlContent, null, null, "HTML", "Notification", null, "", "", true);
					}
					else
					{
						// This exception jumps straight to the outer catch. The PDF has already
						// been written, but no email is sent.
						throw new Exception("err");
					}
				}
				else
				{
					throw new Exception("err");
				}
			}
			else
			{
				// In this branch the PDF generation did not report success, so no email is built
				// or sent.
				LOGGER.log(Level.SEVERE, "Fail pdf to zfs");
			}
		}
		catch (Exception e)
		{
			// Validation failures, lookup failures and mail errors all end here and are logged
			// with their stack trace.
			LOGGER.log(Level.SEVERE, "Exception: ", e);
		}
		finally
		{
			try
			{
				// This runs on every path, success or failure, so the schedule's inputs never
				// remain after a run. Its own failure is caught separately so that nothing escapes
				// from finally.
				zcSystemSchedule.deleteTaskInput();
			}
			catch (Exception e)
			{
				LOGGER.log(Level.SEVERE, "Exception occurred while removing task input", e);
			}
		}
	}

	/**
	 * Escapes the five HTML-significant characters so the value is usable both as element text and
	 * inside quoted attributes. Null is returned unchanged. Example: "A&B <x>" becomes "A&amp;B
	 * &lt;x&gt;".
	 */
	private static String escapeHtml(String value)
	{
		if (value == null)
		{
			return null;
		}
		// The initial capacity equals the input length; the builder grows when escaped entities
		// lengthen the output.
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				// Every other character, including non-ASCII text, is copied unchanged.
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
