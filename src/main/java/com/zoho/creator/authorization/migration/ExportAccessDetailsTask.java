/*
 * A scheduled task that generates a PDF of an application's user or portal-user permission
 * details, writes it through PdfZFS and emails a download link. execute first reads key/value rows
 * from the schedule's task input and requires all six values. It then opens a named output stream
 * and calls Migration.generatePdf. Only a "success" result leads to looking up the application and
 * recipient and sending an HTML notification. Later exceptions are logged, not rethrown, and the
 * finally block closes the stream and deletes the task input.
 */
package com.zoho.creator.authorization.migration;

import com.adventnet.appcreator.util.DataModelConstants;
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

public class ExportAccessDetailsTask extends ZCSystemTask
{
	/**
	 * Compared against the string returned by Migration.generatePdf to decide whether the email is
	 * sent.
	 */
	protected final static String SUCCESS = "success";

	private static final Logger LOGGER = Logger.getLogger(ExportAccessDetailsTask.class.getName());

	public void execute(SystemScheduler zcSystemSchedule) throws Exception
	{
		OutputStream out = null;

		try {
			zcSystemSchedule.getScheduleId();

			Long appId = null;
			String sharedBy = null;
			String toEmail = null;
			String generatedBy = null;
			Locale locale = null;
			Boolean isPortalUsers = null;

			// A failure while reading input, such as Long.valueOf on a non-numeric app id, is
			// logged and ends the task through the return. The finally block still runs and
			// deletes the task input.
			try 
			{
				Iterator<Map<String, String>> taskInputIter = zcSystemSchedule.getTaskInput();

				// Each row carries KEY and VALUE; unknown keys are ignored and a repeated key
				// overwrites the earlier value.
				while(taskInputIter.hasNext())
				{
					Map<String, String> inputRow = taskInputIter.next();
					String varName = inputRow.get("KEY");
					String varValue = inputRow.get("VALUE");
					if(Migration.ScheduleVarNames.C4_C5_PDF_APP_ID.toString().equals(varName)){
						appId = Long.valueOf(varValue);
					}
					else if(Migration.ScheduleVarNames.C4_C5_PDF_SHARED_BY.toString().equals(varName)){
						sharedBy = varValue;
					}
					else if(Migration.ScheduleVarNames.C4_C5_PDF_TO_EMAIL.toString().equals(varName)){
						toEmail = varValue;
					}
					else if(Migration.ScheduleVarNames.C4_C5_PDF_GENERATED_BY.toString().equals(varName)){
						generatedBy = varValue;
					}
					else if(Migration.ScheduleVarNames.C4_C5_PDF_LOCALE.toString().equals(varName)){
						// Takes an IETF language tag such as "en-US".
						locale = Locale.forLanguageTag(varValue);
					}
					else if(Migration.ScheduleVarNames.C4_C5_PDF_IS_PORTAL.toString().equals(varName)){
						// Boolean.valueOf gives true only for "true" in any letter case and false
						// for everything else, so this is non-null once the key appears.
						isPortalUsers = Boolean.valueOf(varValue);
					}
				}
			} 
			catch (Exception exception) {
				LOGGER.log(Level.SEVERE, "ExportAccessDetailsTask: error when getting schedule task input values: ", exception);
				return;
			}

			// Thrown here, this is caught by the outer catch below and only logged.
			if(appId == null || sharedBy == null || toEmail == null || generatedBy == null || locale == null || isPortalUsers == null)
			{
				throw new Exception("Not able to retrieve schedule related data!");
			}

			PdfZFS pdfZFS = new PdfZFS();

			// The stream name joins the app id and the user kind, e.g. app 42 with portal users
			// gives "42_portal".
			out = pdfZFS.getOutputStream(appId+"_"+(isPortalUsers ? "portal" : "users"));

			if(Migration.generatePdf(out, appId, generatedBy, locale, isPortalUsers).equals(SUCCESS))
			{
				LOGGER.log(Level.SEVERE, "Success pdf to zfs");

				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCApplication app = mmb.getApplication(appId);

				// The recipient must be a known account user; an unknown email leaves userId null
				// and aborts before any mail is sent.
				Long userId = ZCAccountUsers.getInstance().getUserIdFromEmailid(toEmail);
				String url = "https://"+DataModelConstants.CREATOR_OLDLIVEDOMAIN+"/appbuilder/"+sharedBy+"/"+app.getApplicationLinkName()+"/usersandpermissions/c4c5Migration/downloadFullPdf?isPortalUsers="+isPortalUsers;
				ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();

				if(userId == null)
				{
					throw new Exception("err");
				}
				// The name is trimmed and split on runs of whitespace, so "  Ana  Lee " gives
				// ["Ana", "Lee"] and the first name "Ana". An all-blank name trims to "" and
				// splits to [""], so firstName is empty rather than an error.
				String[] names = java.util.Optional.ofNullable(accountUsers.getName(userId)).map(name -> name.trim().split("\\s+")).orElse(null);

				if(names == null || names.length == 0)
				{
					throw new Exception("err");
				}
				
				String firstName = names[0];

				// The choice between "Customer Portal users" and "Users" appears in both the mail
				// body and the subject.
				String usersTypeStr = (isPortalUsers) ? "Customer Portal users" : "Users";

				// Values inserted into the HTML body are escaped; usersTypeStr is one of two fixed
				// literals and is inserted as is.
				String firstNameHtml = escapeHtml(firstName);
				String displayNameHtml = escapeHtml(app.getApplicationDisplayName());
				String urlHtml = escapeHtml(url);

				StringBuilder templateBuilder = new StringBuilder();
				// The template is a fixed HTML table with the escaped first name, display name and
				// link, plus the user-kind text, spliced into the greeting, message and download
				// anchor.
				templateBuilder.append("<table style=\"margin :  0; background-color :  #F2F2F2; \" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">    <tbody><tr>        <td>            <table width=\"760px\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" style=\"background-color :  #fff; margin :  5% auto; \">                "
						+ "<tbody><tr style=\"margin :  0; padding :  0; \">                    <td style=\"background-color :  #C72B39; height :  3px; width :  25%; margin :  0; padding :  0; line-height :  0; font-size :  0; \"></td>                    "
						+ "<td style=\"background-color :  #12974E; height :  3px; width :  25%; margin :  0; padding :  0; line-height :  0; font-size :  0; \"></td>                    <td style=\"background-color :  #0D81C0; height :  3px; width :  25%; margin :  0; padding :  0; line-height :  0; font-size :  0; \"></td>                    <td style=\"background-color :  #FBCE48; "
						+ "height :  3px; width :  25%; margin :  0; padding :  0; line-height :  0; font-size :  0; \"></td>                </tr>                <tr>                    <td colspan=\"4\">                        <img id=\"1650354298703110777_imgsrc_url_0\" "
						+ "alt=\"Zoho Creator\" style=\"height: 28px;width: 160px;margin-top: 30px;margin-left: 60px;\" src=\"https://www.zoho.com/creator/images/zoho-creator.png\">                    "
						+ "</td>                </tr>                <tr>                    <td colspan=\"4\">                        <div style=\"padding-left :  60px;padding-bottom :  15px;padding-top: 30px;color: #000;font-size: 15px;line-height :  14px;display :  block;\">Hi "+ firstNameHtml+",</div>                    "
						+ "</td>                </tr>                <tr>                    <td colspan=\"4\">                        <div style=\"padding-left :  60px;display :  block;margin-top: 10px;color: #000;font-size: 15px;\">The permission details of all the "+ usersTypeStr +" of the application "+ displayNameHtml + " has been<br></div>"
						+ "</td></tr><tr><td colspan=\"4\"><div style=\"padding-left :  60px; display :  block; margin-top :  10px; font-size :  15px; color :  rgb(0, 0, 0); \">generated as per your request. You can download the file by accessing the link below:</div><br></td></tr><tr><td colspan=\"4\"><div style=\"padding-bottom :  15px; padding-left :  60px; display :  block; margin-top :  10px; "
						+ "font-size :  15px; color :  rgb(0, 0, 0); \">"+displayNameHtml+" - All "+ usersTypeStr +" list - <a href=\""+ urlHtml +"\" style=\"color :  #3987D9; text-decoration :  none; \" target=\"_blank\">Download now</a><br></div></td></tr><tr><td colspan=\"4\"><div style=\"padding-left :  60px; display :  inline-block; margin-top :  10px; font-size :  15px; color :  rgb(0, 0, 0); \">Please contact <a href=\"mailto:support@creator.example\">support@creator.example</a> "
						+ "for further assistance.</div><br></td></tr><tr><td colspan=\"4\"><div style=\"padding-left :  60px; display :  inline-block; margin-top :  10px; font-size :  15px; color :  rgb(0, 0, 0); \">Regards,</div>                    </td>                </tr>"
						+ "                <tr>                    <td colspan=\"4\">                        <div style=\"padding: 15px 0px 30px 60px;display :  inline-block;font-size: 15px;color: #000;\">Zoho Creator Team</div>                    </td>                "
						+ "</tr>                <tr>                    <td colspan=\"4\">                        <div style=\"color: #666666;text-align :  center;line-height :  30px;font-size :  12px;\">USA: +1 (555) 010 0100 | UK: +44 (20) 00000000 | Australia: +61-2-00-000000 | India: +91-00-00000000                       "
						+ " </div>                    </td>                </tr>                <tr>                    <td colspan=\"4\">                        <div style=\"color: #666666;text-align :  center;line-height :  30px;font-size :  12px;\">This mail was sent from <a style=\"text-decoration :  none; color :  #598FDE; cursor :  pointer; \">support@creator.example"
						+ "</a></div>                    </td>                </tr>                <tr>                    <td colspan=\"4\">                        <div style=\"color: #666666;text-align :  center;line-height :  30px;font-size :  12px;padding-bottom :  30px;\">Example Corporation | 100 Sample Rd | Springfield | Exampleshire | USA</div>          "
						+ "          </td>                </tr>                </tbody></table>        </td>    </tr>    </tbody></table>");
				String htmlContent = templateBuilder.toString();

				// The subject line uses the unescaped display name, since it is not part of the
				// HTML body.
				SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY, toEmail, app.getApplicationDisplayName()+" - Permission Details - "+usersTypeStr, htmlContent, null, null, "HTML", "Notification", null, "", "", true);
			}
			else
			{
				LOGGER.log(Level.SEVERE, "Fail pdf to zfs");
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception: ",e);
		}
		finally
		{
			// out stays null when the task fails before the stream is opened, e.g. on missing
			// input.
			if(out != null)
			{
				out.flush();
				out.close();
			}
			// Runs after every path through the try, including the early return. It is skipped
			// only if flush or close throws first.
			zcSystemSchedule.deleteTaskInput();
		}
	}

	/**
	 * Replaces the five characters & < > " ' with entities, so "Tom & 'Jo'" becomes "Tom &amp;
	 * &#39;Jo&#39;". A null value yields the text "null" via String.valueOf.
	 */
	private static String escapeHtml(String value)
	{
		String text = String.valueOf(value);
		// The capacity starts at the input length and grows as five-character or longer entities
		// replace single characters.
		StringBuilder sb = new StringBuilder(text.length());
		for(int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch(c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
