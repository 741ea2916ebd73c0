package com.zoho.creator.service.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.creator.service.template.EmailTemplate;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that build the default email template bodies and save edited templates as
 * Service_Template rows.
 */
public class ServiceCreatorUtils {

	private static final Logger LOGGER = Logger
			.getLogger(ServiceCreatorUtils.class.getName());

	/**
	 * Returns a JSON object with "subject" and "message" for the given template type string. The
	 * message is full HTML and its ${...} placeholders are returned unexpanded. A null type throws
	 * NullPointerException at the first comparison. A type matching none of the branches gives an
	 * empty JSON object, not null.
	 */
	public static JSONObject getDefaultEmailTemplateJson(String type)
			throws JSONException {

		// Stays empty unless one of the type branches below fills it.
		JSONObject contentJson = new JSONObject();

		if (type.equals(ServiceConstants.EmailTemplateType.INVITE.getStringValue())) {
			// In the mobile media query, selectors such as table[class="table"] match only when
			// the class attribute is exactly that value. Adding a second class to those elements
			// would drop the 300px override. The .invite-link a rule pairs margin -10px -20px with
			// padding 10px 20px. The negative margin cancels the padding, so the link fills the
			// blue box without making it larger.
			String message = "<!DOCTYPE html>"
					+ "<html xmlns=\"http://www.w3.org/1999/xhtml\">"
					+ "<head>"
					+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
					+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">"
					+ "<style type=\"text/css\">"
					+ "span.preheader {"
					+ "display: none !important;"
					+ "text-align: center !important;"
					+ "}"
					+ "@font-face {"
					+ "font-family: 'Open Sans';"
					+ "font-style: normal;"
					+ "font-weight: 400;"
					+ "src: local('Open Sans'),"
					+ " local('OpenSans'),"
					+ "url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')"
					+ "format('woff');" // plain woff from Google Webfont folder
					+ "}"
					+ "@media only screen and (max-device-width: 480px) {"
					+ "table[class=\"table\"], "
					+ "td[class=\"cell\"] {"
					+ "width: 300px !important;"
					+ "align: left;"
					+ "}"
					+ "table[class=\"table1\"] {"
					+ "margin: 0px auto 0px !important;"
					+ "width: 300px !important;"
					+ "align: left !important;"
					+ "}"
					+ ".headsmall {"
					+ "font-size: 17px !important;"
					+ "line-height: 24px !important;"
					+ "}"

					+ ".subsmall {"
					+ "font-size: 15px !important;"
					+ "line-height: 20px !important;"
					+ "padding-left: 20px !important;"
					+ "padding-right: 20px !important;"
					+ "}"

					+ ".download-link {"
					+ "font-size: 12px !important;"
					+ "padding: 10px 12px !important;"
					+ "}"
					+ "table[class=\"restable\"] {"
					+ "width: 300px !important;"
					+ "align: left;"
					+ "margin-left: 0px !important;"
					+ "margin-right: 0px !important;"
					+ "margin-top: 20px !important;"
					+ "display: block !important;"
					+ "}"

					+ "table[class=\"tblmrglft\"] {"
					+ "width: 300px !important;"
					+ "align: left;"
					+ "}"

					+ "span[class=\"bordernone\"] {"
					+ "border-right: none !important;"
					+ "}"
					+ "span[class=\"ask\"] {"
					+ "padding: 0 20px !important;"
					+ "}"

					+ "img[class=\"resimg\"] {"
					+ "width: 300px !important;"
					+ "}"

					+ "img[class=\"resimg1\"] {"
					+ "width: 260px !important;"
					+ "}"

					+ "img[class=\"socialimg\"] {"
					+ "width: 250px !important;"
					+ "}"

					+ "}" + "</style>" + "</head>"
					+ "<body class=\"ze_body\">"
					+ "<div style=\"padding: 30px;"
					+ "font-family: 'Open Sans', 'Helvetica Neue', "
					+ " Arimo, sans-serif;\">" + "<div style=\"font-size: 18px;"
					+ "font-weight: 600;\">" + "" + "<b>Hey ${Client.Name},</b>"
					+ "</div>" + "<div><br></div>"
					+ "<div style=\"font-size: 16px;" + "line-height: 1.7;\">"
					+ "<div>Thank you for signing up to ${Solution.Name}. </div>"
					+ "<div>Please click on the link below to " + "confirm "
					+ "your account registration.</div>"
					+ "<div><br></div>"
					+ "<style>"
					+ ".invite-link {"
					+ "background: rgb(0, 154, 218);"
					+ "color: white;"
					+ "font-size: 14px;"
					+ "border: none;"
					+ "font-family: inherit;"
					+ "display: inline-block;"
					+ "}"

					+ ".invite-link a {"
					+ "text-decoration: none;"
					+ "color: white;"
					+ "display: inline-block;"
					+ "margin: -10px -20px;" + "padding: 10px 20px" + "}"
					+ "</style>"
					+ "<div class=\"invite-link\">"
					+ "${Link.ACCEPT_INVITATION::Confirm your Account}"
					+ "</div>"
					+ "<div><br></div>"
					+ "<div>Cheers,</div>"
					+ "<div style=\"font-weight: 600;\">"
					+ "<b>${Solution.Name}</b>"
					+ "</div>"
					+ "</div>"
					+ "</div>" + "</body>" + "</html>";

			contentJson.put("subject", "Confirm Your Registration");
			contentJson.put("message", message);

		} else if (type
				.equals(ServiceConstants.EmailTemplateType.RESET_PASSWORD.getStringValue())) {
			// This body offers two routes: the ${OTP.VERIFICATION_CODE} code, valid until
			// ${OTP.VALIDITY_TIME}, and the ${Link.RESET_PASSWORD_URL} link. Both placeholders
			// need values when the mail is sent.
			String message = "<!DOCTYPE html>"
					+ "<html xmlns=\"http://www.w3.org/1999/xhtml\">"
					+ "<head>"
					+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
					+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">"
					+ "<style type=\"text/css\">"
					+ "span.preheader {"
					+ "display: none !important;"
					+ "text-align: center !important;"
					+ "}"
					+ "@font-face {"
					+ "font-family: 'Open Sans';"
					+ "font-style: normal;"
					+ "font-weight: 400;"
					+ "src: local('Open Sans'),"
					+ " local('OpenSans'),"
					+ "url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')"
					+ "format('woff');" // plain woff from Google Webfont folder
					+ "}"
					+ "@media only screen and (max-device-width: 480px) {"
					+ "table[class=\"table\"], "
					+ "td[class=\"cell\"] {"
					+ "width: 300px !important;"
					+ "align: left;"
					+ "}"
					+ "table[class=\"table1\"] {"
					+ "margin: 0px auto 0px !important;"
					+ "width: 300px !important;"
					+ "align: left !important;"
					+ "}"
					+ ".headsmall {"
					+ "font-size: 17px !important;"
					+ "line-height: 24px !important;"
					+ "}"

					+ ".subsmall {"
					+ "font-size: 15px !important;"
					+ "line-height: 20px !important;"
					+ "padding-left: 20px !important;"
					+ "padding-right: 20px !important;"
					+ "}"

					+ ".download-link {"
					+ "font-size: 12px !important;"
					+ "padding: 10px 12px !important;"
					+ "}"
					+ "table[class=\"restable\"] {"
					+ "width: 300px !important;"
					+ "align: left;"
					+ "margin-left: 0px !important;"
					+ "margin-right: 0px !important;"
					+ "margin-top: 20px !important;"
					+ "display: block !important;"
					+ "}"

					+ "table[class=\"tblmrglft\"] {"
					+ "width: 300px !important;"
					+ "align: left;"
					+ "}"

					+ "span[class=\"bordernone\"] {"
					+ "border-right: none !important;"
					+ "}"
					+ "span[class=\"ask\"] {"
					+ "padding: 0 20px !important;"
					+ "}"

					+ "img[class=\"resimg\"] {"
					+ "width: 300px !important;"
					+ "}"

					+ "img[class=\"resimg1\"] {"
					+ "width: 260px !important;"
					+ "}"

					+ "img[class=\"socialimg\"] {"
					+ "width: 250px !important;"
					+ "}"

					+ "}" + "</style>" + "</head>"
					+ "<body class=\"ze_body\">"
					+ "<div style=\"padding: 30px;"
					+ "font-family: 'Open Sans', 'Helvetica Neue', "
					+ " Arimo, sans-serif;\">" + "<div style=\"font-size: 18px;"
					+ "font-weight: 600;\">" + "" + "<b>Hi ${Client.Name},</b>"
					+ "</div>" + "<div><br></div>"
					+ "<div style=\"font-size: 16px;" + "line-height: 1.7;\">"
					+ "<div>Seems like you forgot your password for ${Solution.Name}.</div>"
					+ "<div>Please use the OTP below to verify yourself. This OTP is valid till ${OTP.VALIDITY_TIME}</div>"
					+ "<div><h3>${OTP.VERIFICATION_CODE}</h3></div>"
					+ "<style>"
					+ ".invite-link {"
					+ "background: rgb(0, 154, 218);"
					+ "color: white;"
					+ "font-size: 14px;"
					+ "border: none;"
					+ "font-family: inherit;"
					+ "display: inline-block;"
					+ "margin-top:10px;"
					+ "}"
					+ ".invite-link a {"
					+ "text-decoration: none;"
					+ "color: white;"
					+ "display: inline-block;"
					+ "margin: -10px -20px;" + "padding: 10px 20px" + "}"
					+ "</style>"
					+ "<div>Alternatively, you can click the link below to reset the password.</div>"
					+ "<div class=\"invite-link\">"
					+ "${Link.RESET_PASSWORD_URL::Reset Your Password}"
					+ "</div>"
					+ "<div style=\"color: gray;"
					+ "font-size: 14px;"
					+ "padding: 15px 0px 0px 0px;\">"
					+ "Please ignore, if you didn't request for password reset."
					+ "</div>" + "<div><br></div>" + "<div>Cheers,</div>"
					+ "<div style=\"font-weight: 600;\">"
					+ "<b>${Solution.Name}</b>" + "</div>" + "</div>"
					+ "</div>" + "</body>" + "</html>";

			contentJson.put("subject", "Reset Password");
			contentJson.put("message", message);

		} else if (type.equals(ServiceConstants.EmailTemplateType.PORTAL_INVITE
				.getStringValue())) {
			// This body uses a table layout 660 wide instead of the plain div layout of the
			// non-portal templates. The "table" and "cell" classes are what the 480px media query
			// targets to narrow it to 300px. The sender name comes from ${Portal.ADMINISTRATOR},
			// not ${Solution.Name}.
			String message = "<!DOCTYPE html>"
					+ "<html xmlns=\"http://www.w3.org/1999/xhtml\">"
					+ "<head>"
					+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
					+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">"
					+ "<style type=\"text/css\">"
					+ "span.preheader {"
					+ "display: none !important;"
					+ "text-align: center !important;"
					+ "}"
					+ "@font-face {"
					+ "font-family: 'Open Sans';"
					+ "font-style: normal;"
					+ "font-weight: 400;"
					+ "src: local('Open Sans'),"
					+ " local('OpenSans'),"
					+ "url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')"
					+ "format('woff');" // plain woff from Google Webfont folder
					+ "}"
					+ "@media only screen and (max-device-width: 480px) {"
					+ "table[class=\"table\"], "
					+ "td[class=\"cell\"] {"
					+ "width: 300px !important;"
					+ "align: left;"
					+ "}"
					+ "table[class=\"table1\"] {"
					+ "margin: 0px auto 0px !important;"
					+ "width: 300px !important;"
					+ "align: left !important;"
					+ "}"
					+ ".headsmall {"
					+ "font-size: 17px !important;"
					+ "line-height: 24px !important;"
					+ "}"

					+ ".subsmall {"
					+ "font-size: 15px !important;"
					+ "line-height: 20px !important;"
					+ "padding-left: 20px !important;"
					+ "padding-right: 20px !important;"
					+ "}"

					+ ".download-link {"
					+ "font-size: 12px !important;"
					+ "padding: 10px 12px !important;"
					+ "}"
					+ "table[class=\"restable\"] {"
					+ "width: 300px !important;"
					+ "align: left;"
					+ "margin-left: 0px !important;"
					+ "margin-right: 0px !important;"
					+ "margin-top: 20px !important;"
					+ "display: block !important;"
					+ "}"

					+ "table[class=\"tblmrglft\"] {"
					+ "width: 300px !important;"
					+ "align: left;"
					+ "}"

					+ "span[class=\"bordernone\"] {"
					+ "border-right: none !important;"
					+ "}"
					+ "span[class=\"ask\"] {"
					+ "padding: 0 20px !important;"
					+ "}"

					+ "img[class=\"resimg\"] {"
					+ "width: 300px !important;"
					+ "}"

					+ "img[class=\"resimg1\"] {"
					+ "width: 260px !important;"
					+ "}"

					+ "img[class=\"socialimg\"] {"
					+ "width: 250px !important;"
					+ "}"

					+ "}"
					+ "</style>"
					+ "</head>"
					+ "<body style=\"padding-bottom: 0; "
					+ "padding-left: 0; "
					+ "padding-right: 0; "
					+ "padding-top: 0; "
					+ "margin-bottom: 0; "
					+ "margin-left: 0; "
					+ "margin-right: 0; "
					+ "margin-top: 0; "
					+ "font-family: 'Open Sans', Arimo Neue, "
					+ " Arimo, sans-serif; "
					+ "background: #f5f5f5;"
					+ "\">"
					+ "<div style=\"background: #f5f5f5;\">"
					+ "<span class=\"preheader\" style=\"display: none\"></span>"
					+ "<table width=\"660\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin: 0 auto;\" bgcolor=\"\" class=\"table\">"
					+ "<tbody>" + "<tr>"
					+ "<td class=\"cell\">"
					+ "<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"table\" style=\"margin: 0 auto;\">"
					+ "<tbody>"
					+ "<tr>"
					+ "<td class=\"cell\" style=\"padding: 5px 0 20px; margin: 0;\" align=\"left\">"
					+ "</td>" + "</tr>" + "</tbody>" + "</table>"
					+ "<table class=\"table\" width=\"660\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin: 0 auto 25px; padding: 0px 0 30px 0; background: #FFF;\">"
					+ "<tbody>"
					+ "<tr>"
					+ "<td class=\"cell\" align=\"left\">"
					+ "<span class=\"subsmall\" style=\"padding: 0px 50px 15px; display: block; font-family: 'Open Sans', Arimo Neue, "
					+ " Arimo, sans-serif; font-size: 16px; color: #333; line-height: 24px;\">"
					+ "<span style=\"display: block; padding-top: 50px; font-size: 30px; color: #3ab4de;\">Hello ${User.FULL_NAME}</span>"
					+ "<span style=\"display: block; padding-top: 40px;\">You are invited to access ${Portal.SUBDOMAIN_NAME}'s ${Link.PORTAL_URL::Customer Self Service Portal}.</span> "
					+ "<span style=\"display: block; padding-top: 25px;\">Your email ID : ${User.EMAIL_ID}</span> "
					+ "<span style=\"display: block; padding-top: 25px;\">Please ${Link.ACCEPT_PORTAL_INVITATION::Click here} to accept invitation.</a></span> "
					+ "</td>" + "</tr>" + "<tr>"
					+ "<td class=\"cell\" align=\"left\">"
					+ "<span style=\"padding:0px 50px 15px; display:block; font-family:'Open Sans', Arimo Neue, "
					+ " Arimo, sans-serif; font-size: 16px; color:#333; line-height:24px;padding-top: 20px;\">"
					+ "<div><span><span>Regards,</span></span><br></div>"
					+ "<div><span><b><span><span>${Portal.ADMINISTRATOR}</span></span></b></span><br></div>"
					+ "</span>" + "</td>" + "</tr>" + "</tbody>" + "</table>"
					+ "</td>" + "</tr>" + "</tbody>" + "</table>" + "</div>"
					+ "</body>" + "</html>";

			// This is the same subject as the non-portal INVITE template, so the subject alone
			// does not tell the two mails apart.
			contentJson.put("subject", "Confirm Your Registration");
			contentJson.put("message", message);

		} else if (type.equals(ServiceConstants.EmailTemplateType.PORTAL_RESET_PASSWORD
				.getStringValue())) {
			// Same portal layout as PORTAL_INVITE. The body offers both the OTP and the reset
			// link, like RESET_PASSWORD.
			String message = "<!DOCTYPE html>"
					+ "<html xmlns=\"http://www.w3.org/1999/xhtml\">"
					+ "<head>"
					+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
					+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">"
					+ "<style type=\"text/css\">"
					+ "span.preheader {"
					+ "display: none !important;"
					+ "text-align: center !important;"
					+ "}"
					+ "@font-face {"
					+ "font-family: 'Open Sans';"
					+ "font-style: normal;"
					+ "font-weight: 400;"
					+ "src: local('Open Sans'),"
					+ " local('OpenSans'),"
					+ "url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')"
					+ "format('woff');" // plain woff from Google Webfont folder
					+ "}"
					+ "@media only screen and (max-device-width: 480px) {"
					+ "table[class=\"table\"], "
					+ "td[class=\"cell\"] {"
					+ "width: 300px !important;"
					+ "align: left;"
					+ "}"
					+ "table[class=\"table1\"] {"
					+ "margin: 0px auto 0px !important;"
					+ "width: 300px !important;"
					+ "align: left !important;"
					+ "}"
					+ ".headsmall {"
					+ "font-size: 17px !important;"
					+ "line-height: 24px !important;"
					+ "}"

					+ ".subsmall {"
					+ "font-size: 15px !important;"
					+ "line-height: 20px !important;"
					+ "padding-left: 20px !important;"
					+ "padding-right: 20px !important;"
					+ "}"

					+ ".download-link {"
					+ "font-size: 12px !important;"
					+ "padding: 10px 12px !important;"
					+ "}"
					+ "table[class=\"restable\"] {"
					+ "width: 300px !important;"
					+ "align: left;"
					+ "margin-left: 0px !important;"
					+ "margin-right: 0px !important;"
					+ "margin-top: 20px !important;"
					+ "display: block !important;"
					+ "}"

					+ "table[class=\"tblmrglft\"] {"
					+ "width: 300px !important;"
					+ "align: left;"
					+ "}"

					+ "span[class=\"bordernone\"] {"
					+ "border-right: none !important;"
					+ "}"
					+ "span[class=\"ask\"] {"
					+ "padding: 0 20px !important;"
					+ "}"

					+ "img[class=\"resimg\"] {"
					+ "width: 300px !important;"
					+ "}"

					+ "img[class=\"resimg1\"] {"
					+ "width: 260px !important;"
					+ "}"

					+ "img[class=\"socialimg\"] {"
					+ "width: 250px !important;"
					+ "}"

					+ "}"
					+ "</style>"
					+ "</head>"
					+ "<body style=\"padding-bottom: 0; "
					+ "padding-left: 0; "
					+ "padding-right: 0; "
					+ "padding-top: 0; "
					+ "margin-bottom: 0; "
					+ "margin-left: 0; "
					+ "margin-right: 0; "
					+ "margin-top: 0; "
					+ "font-family: 'Open Sans', Arimo Neue, "
					+ " Arimo, sans-serif; "
					+ "background: #f5f5f5;"
					+ "\">"
					+ "<div style=\"background: #f5f5f5;\">"
					+ "<span class=\"preheader\" style=\"display: none\"></span>"
					+ "<table width=\"660\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin: 0 auto;\" bgcolor=\"\" class=\"table\">"
					+ "<tbody>" + "<tr>"
					+ "<td class=\"cell\">"
					+ "<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"table\" style=\"margin: 0 auto;\">"
					+ "<tbody>"
					+ "<tr>"
					+ "<td class=\"cell\" style=\"padding: 5px 0 20px; margin: 0;\" align=\"left\">"
					+ "</td>" + "</tr>" + "</tbody>" + "</table>"
					+ "<table class=\"table\" width=\"660\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin: 0 auto 25px; padding: 0px 0 30px 0; background: #FFF;\">"
					+ "<tbody>"
					+ "<tr>"
					+ "<td class=\"cell\" align=\"left\">"
					+ "<span class=\"subsmall\" style=\"padding: 0px 50px 15px; display: block; font-family: 'Open Sans', Arimo Neue, "
					+ " Arimo, sans-serif; font-size: 16px; color: #333; line-height: 24px;\">"
					+ "<span style=\"display: block; padding-top: 50px; font-size: 30px; color: #3ab4de;\">Hello ${User.FULL_NAME}</span>"
					+ "<span style=\"display: block; padding-top: 40px;\">Please use the OTP below to verify yourself. This OTP is valid till ${OTP.VALIDITY_TIME}<br>"
					+ "<h3>${OTP.VERIFICATION_CODE}</h3>"
					+ "</span>"
					+ "<span style=\"display: block;\">Alternatively, you can click the link below to reset the password.</span>"
					+ "<span style=\"display: block; padding-top: 10px;\">${Link.RESET_PASSWORD_URL::Click here} to take you to the create a new password page.</span>"
					+ "<span style=\"display: block; padding-top: 10px;\">If you have not made any password reset request, it is likely that another user entered your email address by mistake and you can simply disregard this email.</span>"
					+ "</td>" + "</tr>" + "<tr>"
					+ "<td class=\"cell\" align=\"left\">"
					+ "<span style=\"padding:0px 50px 15px; display:block; font-family:'Open Sans', Arimo Neue, "
					+ " Arimo, sans-serif; font-size: 16px; color:#333; line-height:24px;padding-top: 20px;\">"
					+ "<div><span><span>Regards,</span></span><br></div>"
					+ "<div><span><b><span><span>${Portal.ADMINISTRATOR}</span></span></b></span><br></div>"
					+ "</span>" + "</td>" + "</tr>" + "</tbody>" + "</table>"
					+ "</td>" + "</tr>" + "</tbody>" + "</table>" + "</div>"
					+ "</body>" + "</html>";

			contentJson.put("subject", "Reset Password");
			contentJson.put("message", message);

		}

		// This is a separate if, not part of the else-if chain above. If ORG_USER_INVITE ever
		// shared a string value with an earlier type, this branch would also run and its puts
		// would overwrite that type's subject and message.
		if (type.equals(ServiceConstants.EmailTemplateType.ORG_USER_INVITE.getStringValue())) {
			String message = "<!DOCTYPE html>"
					+ "<html xmlns=\"http://www.w3.org/1999/xhtml\">"
					+ "<head>"
					+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
					+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">"
					+ "<style type=\"text/css\">"
					+ "span.preheader {"
					+ "display: none !important;"
					+ "text-align: center !important;"
					+ "}"
					+ "@font-face {"
					+ "font-family: 'Open Sans';"
					+ "font-style: normal;"
					+ "font-weight: 400;"
					+ "src: local('Open Sans'),"
					+ " local('OpenSans'),"
					+ "url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')"
					+ "format('woff');" // plain woff from Google Webfont folder
					+ "}"
					+ "@media only screen and (max-device-width: 480px) {"
					+ "table[class=\"table\"], "
					+ "td[class=\"cell\"] {"
					+ "width: 300px !important;"
					+ "align: left;"
					+ "}"
					+ "table[class=\"table1\"] {"
					+ "margin: 0px auto 0px !important;"
					+ "width: 300px !important;"
					+ "align: left !important;"
					+ "}"
					+ ".headsmall {"
					+ "font-size: 17px !important;"
					+ "line-height: 24px !important;"
					+ "}"

					+ ".subsmall {"
					+ "font-size: 15px !important;"
					+ "line-height: 20px !important;"
					+ "padding-left: 20px !important;"
					+ "padding-right: 20px !important;"
					+ "}"

					+ ".download-link {"
					+ "font-size: 12px !important;"
					+ "padding: 10px 12px !important;"
					+ "}"
					+ "table[class=\"restable\"] {"
					+ "width: 300px !important;"
					+ "align: left;"
					+ "margin-left: 0px !important;"
					+ "margin-right: 0px !important;"
					+ "margin-top: 20px !important;"
					+ "display: block !important;"
					+ "}"

					+ "table[class=\"tblmrglft\"] {"
					+ "width: 300px !important;"
					+ "align: left;"
					+ "}"

					+ "span[class=\"bordernone\"] {"
					+ "border-right: none !important;"
					+ "}"
					+ "span[class=\"ask\"] {"
					+ "padding: 0 20px !important;"
					+ "}"

					+ "img[class=\"resimg\"] {"
					+ "width: 300px !important;"
					+ "}"

					+ "img[class=\"resimg1\"] {"
					+ "width: 260px !important;"
					+ "}"

					+ "img[class=\"socialimg\"] {"
					+ "width: 250px !important;"
					+ "}"

					+ "}" + "</style>" + "</head>"
					+ "<body class=\"ze_body\">"
					+ "<div style=\"padding: 30px;"
					+ "font-family: 'Open Sans', 'Helvetica Neue', "
					+ " Arimo, sans-serif;\">" + "<div style=\"font-size: 18px;"
					+ "font-weight: 600;\">" + "" + "<b>Hey ${Client.Name},</b>"
					+ "</div>" + "<div><br></div>"
					+ "<div style=\"font-size: 16px;" + "line-height: 1.7;\">"
					+ "<div>You are invited to access ${Solution.Name}. </div>"
					+ "<div>Please click on the link below to accept the invite.</div>"
					+ "<div><br></div>"
					+ "<style>"
					+ ".invite-link {"
					+ "background: rgb(0, 154, 218);"
					+ "color: white;"
					+ "font-size: 14px;"
					+ "border: none;"
					+ "font-family: inherit;"
					+ "display: inline-block;"
					+ "}"

					+ ".invite-link a {"
					+ "text-decoration: none;"
					+ "color: white;"
					+ "display: inline-block;"
					+ "margin: -10px -20px;" + "padding: 10px 20px" + "}"
					+ "</style>"
					+ "<div class=\"invite-link\">"
					+ "${Link.ACCEPT_INVITATION::Confirm your Account}"
					+ "</div>"
					+ "<div><br></div>"
					+ "<div>Cheers,</div>"
					+ "<div style=\"font-weight: 600;\">"
					+ "<b>${Solution.Name}</b>"
					+ "</div>"
					+ "</div>"
					+ "</div>" + "</body>" + "</html>";

			// This uses the same ${Link.ACCEPT_INVITATION} placeholder and button text as INVITE;
			// only the wording and subject differ.
			contentJson.put("subject", "Accept Your Invitation");
			contentJson.put("message", message);

		}

		// One of the branches above fills both keys, or none does and the object is empty.
		return contentJson;

	}

	// Default templates get a new Service_Template row; customised ones update the existing row and its page contents.
	public static Long updateEmailNotifications(
			EmailTemplate emailTemplate, final String sharedBy) {

		// Any exception from the steps below is logged and the method returns null. Callers must
		// treat null as failure, not as a missing id.
		try{
			JSONObject contentJson = emailTemplate.generateContentJSON(false);
			// The default-template branch fills this fresh object. The other branch replaces it
			// with the query result. The final return reads the row id from whichever object it
			// holds then.
			DataObject dataObject = DataAccess.constructDataObject();
			if (emailTemplate.isDefaultTemplate()) {
				Row serviceTemplate = new Row("Service_Template");

				// The content is stored first because the new row needs the returned FILE_ID.
				Long fileId = TemplatesUtil
						.getInstance()
						.addPageContents(
								contentJson.toString(),
								sharedBy,
								sharedBy,
								String.valueOf(System.currentTimeMillis()));

				serviceTemplate
						.set("FILE_ID", fileId);
				serviceTemplate.set("SERVICE_ID",
						emailTemplate.getServiceId());
				serviceTemplate.set(
						"TEMPLATE_NAME",
						emailTemplate.getEmailTemplateType().getStringValue());
				serviceTemplate.set(
						"TEMPLATE_TYPE",
						Integer.valueOf(1));
				addTrackingDetails(true, true, serviceTemplate);

				dataObject.addRow(serviceTemplate);

				// The return at the end reads SERVICE_TEMPLATE_ID from this same data object, so
				// the row must carry that id once this update returns.
				ZohoCreatorUtil.getPersistence().update(dataObject);
			} else {
				Row serviceTemplate = null;

				// The select list must include SERVICE_TEMPLATE_ID for the final return and
				// FILE_ID for the content update below.
				SelectQuery selectQuery = new SelectQueryImpl(new Table(
						"Service_Template"));

				selectQuery.addSelectColumns(new ArrayList<Column>() {
					{
						this.add(new Column(
								"Service_Template",
								"SERVICE_TEMPLATE_ID"));
						this.add(new Column(
								"Service_Template",
								"SERVICE_ID"));
						this.add(new Column(
								"Service_Template",
								"TEMPLATE_NAME"));
						this.add(new Column(
								"Service_Template",
								"FILE_ID"));

					}
				});

				// A template is found by service id plus template name. This pair is what ties the
				// edited template to its row.
				selectQuery
						.setCriteria(ZCCriteria.get(new Column(
								"Service_Template",
								"SERVICE_ID"),
								emailTemplate.getServiceId(),
								0)
								.and(ZCCriteria.get(
										new Column(
												"Service_Template",
												"TEMPLATE_NAME"),
										emailTemplate.getEmailTemplateType()
												.getStringValue(),
										0)));

				dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);

				// If no row matches, a later step on this row fails, the catch logs it and the
				// method returns null. If several rows match, only the first is updated.
				serviceTemplate = dataObject
						.getFirstRow("Service_Template");

				addTrackingDetails(false, true, serviceTemplate);

				// The page contents are updated in place through the FILE_ID already stored on the
				// row; no new file id is created.
				TemplatesUtil.getInstance()
						.updatePageContents(contentJson.toString(), sharedBy,
								sharedBy,
								(Long) serviceTemplate.get("FILE_ID"));

				// The row is marked as modified so the next update call writes the tracking
				// changes.
				dataObject.updateRow(serviceTemplate);
				ZohoCreatorUtil.getPersistence().update(dataObject);

			}

			// This extra step runs only for RESET_PASSWORD, not for PORTAL_RESET_PASSWORD. It runs
			// after the main update call has returned. If it throws, the method returns null even
			// though that update already went through.
			if (emailTemplate.getEmailTemplateType().equals(ServiceConstants.EmailTemplateType.RESET_PASSWORD)) {
				updateResetPasswordTemplate(emailTemplate, sharedBy);
			}

			// In the default branch this row is the one added above. In the other branch it is the
			// row read by the query.
			Row serviceTemplate = dataObject
					.getRow("Service_Template");
			return (Long) serviceTemplate
					.get("SERVICE_TEMPLATE_ID");

		} catch (Exception ex) {
			// The full exception goes to the log. The caller only sees the null return below.
			LOGGER.log(Level.SEVERE, "[ZCP] UPDATE EMAIL NOTIFICATION - ERROR :: " + ex.getMessage(), ex);
		}

		return null;

	}

}
