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
 * Static helpers for service email templates: built-in default subject/body pairs, and saving a
 * customised template into Service_Template.
 */
public class ServiceCreatorUtils {
	
	private static final Logger LOGGER = Logger.getLogger(ServiceCreatorUtils.class.getName());
	
	/**
	 * Returns {"subject", "message"} for a known template name, or an empty object otherwise,
	 * never null. templateName must not be null, since equals is called on it. Matching is exact,
	 * case-sensitive equality against each EmailTemplateType's string value.
	 */
	public static JSONObject getDefaultEmailTemplateJson(String templateName) throws JSONException {
		
		JSONObject emailJSON = new JSONObject();
		// Both stay null for an unrecognised name; the null message is what later decides whether
		// anything is put into the result.
		String subject = null;
		String message = null;
		
		// The ${...} tokens in every body are returned untouched; this method does no
		// substitution. The ${Link.NAME::label} form carries the link's visible text after the
		// "::".
		if(templateName.equals(ServiceConstants.EmailTemplateType.INVITE.getStringValue())) {
			
			// INVITE and PORTAL_INVITE share this subject; only the body distinguishes them.
			subject = "Confirm Your Registration";
			// Full HTML document. The head CSS is repeated verbatim in every template, so a style
			// change must be made in each copy. The max-device-width 480px media query narrows
			// tables, cells and images to about 300px on small screens. The body uses
			// ${Client.UserName} and ${Solution.Name}, and the link button is styled by the
			// .invite-link block placed inside the body.
			message = "<!DOCTYPE html>"
					+ "<html xmlns=\"http://www.w3.org/1999/xhtml\">"
					+ "<head>"
					+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
					+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">"
					+ "<style type=\"text/css\">"
					+ "span.preheader {"
					+ "display: none !important;"
					+ "text-align: center !important;"
					+ "}"
					+ ""
					+ "@font-face {"
					+ "font-family: 'Open Sans';"
					+ "font-style: normal;"
					+ "font-weight: 400;"
					+ "src: local('Open Sans'), local('OpenSans'),"
					+ "url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')"
					+ "format('woff');"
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
					+ "<body class=\"ze_body\">"
					+ "<div style=\"padding: 30px;"
					+ "font-family: 'Open Sans', 'Helvetica Neue',  Arimo, sans-serif;"
					+ "\"><div style=\"font-size: 18px;font-weight: 600;\"><b>Hey ${Client.UserName},</b></div><div><br></div>"
					+ "<div style=\"font-size: 16px;line-height: 1.7;\">"
					+ "<div>Thank you for signing up to ${Solution.Name}. </div><div>Please click on the link below to confirm your account registration.</div><div><br></div>"
					+ "<style>.invite-link {background: rgb(0, 154, 218);color: white;font-size: 14px;border: none;font-family: inherit;display: inline-block;}.invite-link a {text-decoration: none;color: white;display: inline-block;margin: -10px -20px;padding: 10px 20px}</style><div class=\"invite-link\">${Link.ACCEPT_INVITATION::Confirm your Account}</div>"
					+ "<div><br></div><div>Cheers,</div><div style=\"font-weight: 600;\"><b>${Solution.Name}</b></div></div></div>"
					+ "</body>"
					+ "</html>";
		}
		else if(templateName.equals(ServiceConstants.EmailTemplateType.RESET_PASSWORD.getStringValue())) {
			
			// RESET_PASSWORD and PORTAL_RESET_PASSWORD share this subject.
			subject = "Reset Password";
			// Same head and layout as INVITE. Only the wording changes, and the link token is
			// ${Link.RESET_PASSWORD_URL::Reset Your Password}.
			message = "<!DOCTYPE html>"
			+ "<html xmlns=\"http://www.w3.org/1999/xhtml\">"
			+ "<head>"
			+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
			+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">"
			+ "<style type=\"text/css\">"
			+ "span.preheader {"
			+ "display: none !important;"
			+ "text-align: center !important;"
			+ "}"
			+ ""
			+ "@font-face {"
			+ "font-family: 'Open Sans';"
			+ "font-style: normal;"
			+ "font-weight: 400;"
			+ "src: local('Open Sans'), local('OpenSans'),"
			+ "url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')"
			+ "format('woff');"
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
			+ "<body class=\"ze_body\">"
			+ "<div style=\"padding: 30px;"
			+ "font-family: 'Open Sans', 'Helvetica Neue',  Arimo, sans-serif;"
			+ "\"><div style=\"font-size: 18px;font-weight: 600;\"><b>Hi ${Client.UserName},</b></div><div><br></div>"
			+ "<div style=\"font-size: 16px;line-height: 1.7;\"><div>Seems like you forgot your password for ${Solution.Name}.</div><div>If yes, click on the link below to reset your password.</div><div><br></div>"
			+ "<style>.invite-link {background: rgb(0, 154, 218);color: white;font-size: 14px;border: none;font-family: inherit;display: inline-block;}.invite-link a {text-decoration: none;color: white;display: inline-block;margin: -10px -20px;padding: 10px 20px}</style><div class=\"invite-link\">${Link.RESET_PASSWORD_URL::Reset Your Password}</div>"
			+ "<div style=\"color: gray;font-size: 14px;padding: 15px 0px 0px 0px;\">Please ignore, if you didn't request for password reset.</div><div><br></div><div>Cheers,</div><div style=\"font-weight: 600;\"><b>${Solution.Name}</b></div></div></div>"
			+ "</body>"
			+ "</html>";
		}
		else if(templateName.equals(ServiceConstants.EmailTemplateType.PORTAL_INVITE.getStringValue())) {
			
			// The portal templates use ${User.*} and ${Portal.*} tokens instead of the
			// ${Client.UserName}/${Solution.Name} pair used by INVITE and RESET_PASSWORD.
			subject = "Confirm Your Registration";
			// Table-based layout on a #f5f5f5 background with a 660px white content table. Tokens
			// used: ${User.FULL_NAME}, ${Portal.SUBDOMAIN_NAME}, ${Link.PORTAL_URL::...},
			// ${User.EMAIL_ID}, ${Link.ACCEPT_PORTAL_INVITATION::Click here} and
			// ${Portal.ADMINISTRATOR}.
			message = "<!DOCTYPE html>"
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
					+ "src: local('Open Sans'), local('OpenSans'),"
					+ "url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')"
					+ "format('woff');"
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
					+ "font-family: 'Open Sans', Arimo Neue,  Arimo, sans-serif; "
					+ "background: #f5f5f5;"
					+ "\">"
					+ "<div style=\"background: #f5f5f5;"
					+ "\">"
					+ "<span class=\"preheader\" style=\"display: none\"></span>"
					+ "<table width=\"660\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin: 0 auto;"
					+ "\" bgcolor=\"\" class=\"table\">"
					+ "<tbody><tr>"
					+ "<td class=\"cell\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"table\" style=\"margin: 0 auto;"
					+ "\">"
					+ "<tbody><tr>"
					+ "<td class=\"cell\" style=\"padding: 5px 0 20px; "
					+ "margin: 0;"
					+ "\" align=\"left\"></td>"
					+ "</tr>"
					+ "</tbody></table>"
					+ "<table class=\"table\" width=\"660\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin: 0 auto 25px; padding: 0px 0 30px 0; background: #FFF;\">"
					+ "<tbody><tr>"
					+ "<td class=\"cell\" align=\"left\"><span class=\"subsmall\" style=\"padding: 0px 50px 15px; "
					+ "display: block; "
					+ "font-family: 'Open Sans', Arimo Neue,  Arimo, sans-serif; "
					+ "font-size: 16px; "
					+ "color: #333; "
					+ "line-height: 24px;"
					+ "\"><span style=\"display: block; padding-top: 50px; font-size: 30px; color: #3ab4de;\">Hello ${User.FULL_NAME}</span><span style=\"display: block; padding-top: 40px;\">You are invited to access ${Portal.SUBDOMAIN_NAME}'s ${Link.PORTAL_URL::Customer Self Service Portal}.</span> <span style=\"display: block; padding-top: 25px;\">Your email ID : ${User.EMAIL_ID}</span> <span style=\"display: block; padding-top: 25px;\">Please ${Link.ACCEPT_PORTAL_INVITATION::Click here} to accept invitation.</a></span> </td>"
					+ "</tr>"
					+ "<tr>"
					+ "<td class=\"cell\" align=\"left\"><span style=\"padding:0px 50px 15px; display:block; font-family:'Open Sans', Arimo Neue,  Arimo, sans-serif; font-size: 16px; color:#333; line-height:24px;padding-top: 20px;\"><div><span><span>Regards,</span></span><br></div><div><span><b><span><span>${Portal.ADMINISTRATOR}</span></span></b></span><br></div></span></td></tr></tbody></table></td>"
					+ "</tr></tbody></table></div>"
					+ "</body>"
					+ "</html>";
		}
		else if(templateName.equals(ServiceConstants.EmailTemplateType.PORTAL_RESET_PASSWORD.getStringValue())) {
			
			subject = "Reset Password";
			// Same table layout as PORTAL_INVITE. The reset link token is
			// ${Link.RESET_PASSWORD_URL::Click here}.
			message = "<!DOCTYPE html>"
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
					+ "src: local('Open Sans'), local('OpenSans'),"
					+ "url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')"
					+ "format('woff');"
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
					+ "font-family: 'Open Sans', Arimo Neue,  Arimo, sans-serif; "
					+ "background: #f5f5f5;"
					+ "\">"
					+ "<div style=\"background: #f5f5f5;\">"
					+ "<span class=\"preheader\" style=\"display: none\"></span>"
					+ "<table width=\"660\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin: 0 auto;"
					+ "\" bgcolor=\"\" class=\"table\">"
					+ "<tbody><tr>"
					+ "<td class=\"cell\">"
					+ "<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"table\" style=\"margin: 0 auto;"
					+ "\">"
					+ "<tbody>"
					+ "<tr>"
					+ "<td class=\"cell\" style=\"padding: 5px 0 20px; "
					+ "margin: 0;"
					+ "\" align=\"left\">"
					+ "</td>"
					+ "</tr>"
					+ "</tbody></table>"
					+ "<table class=\"table\" width=\"660\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin: 0 auto 25px; padding: 0px 0 30px 0; background: #FFF;\">"
					+ "<tbody><tr>"
					+ "<td class=\"cell\" align=\"left\">"
					+ "<span class=\"subsmall\" style=\"padding: 0px 50px 15px; "
					+ "display: block; "
					+ "font-family: 'Open Sans', Arimo Neue,  Arimo, sans-serif; "
					+ "font-size: 16px; "
					+ "color: #333; "
					+ "line-height: 24px;"
					+ "\"><span style=\"display: block; padding-top: 50px; font-size: 30px; color: #3ab4de;\">Hello ${User.FULL_NAME}</span><span style=\"display: block; padding-top: 40px;\">${Link.RESET_PASSWORD_URL::Click here} to take you to the create a new password page.</span><span style=\"display: block; padding-top: 10px;\">If you have not made any password reset request, it is likely that another user entered your email address by mistake and you can simply disregard this email.</span></td></tr>"
					+ "<tr>"
					+ "<td class=\"cell\" align=\"left\"><span style=\"padding:0px 50px 15px; display:block; font-family:'Open Sans', Arimo Neue,  Arimo, sans-serif; font-size: 16px; color:#333; line-height:24px;padding-top: 20px;\"><div><span><span>Regards,</span></span><br></div><div><span><b><span><span>${Portal.ADMINISTRATOR}</span></span></b></span><br></div></span></td></tr></tbody></table></td>"
					+ "</tr></tbody></table></div>"
					+ "</body>"
					+ "</html>";
		}
		
		// This check is outside the if/else chain above, so it runs even after an earlier branch
		// matched. If it matches, it overwrites subject and message.
		if(templateName.equals(ServiceConstants.EmailTemplateType.ORG_USER_INVITE.getStringValue())) {
			// Same head and body layout as INVITE, with invite wording and the same
			// ${Link.ACCEPT_INVITATION::Confirm your Account} token.
			subject = "Accept Your Invitation";
			message = "<!DOCTYPE html>"
					+ "<html xmlns=\"http://www.w3.org/1999/xhtml\">"
					+ "<head>"
					+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
					+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">"
					+ "<style type=\"text/css\">"
					+ "span.preheader {"
					+ "display: none !important;"
					+ "text-align: center !important;"
					+ "}"
					+ ""
					+ "@font-face {"
					+ "font-family: 'Open Sans';"
					+ "font-style: normal;"
					+ "font-weight: 400;"
					+ "src: local('Open Sans'), local('OpenSans'),"
					+ "url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')"
					+ "format('woff');"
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
					+ "<body class=\"ze_body\">"
					+ "<div style=\"padding: 30px;"
					+ "font-family: 'Open Sans', 'Helvetica Neue',  Arimo, sans-serif;"
					+ "\"><div style=\"font-size: 18px;font-weight: 600;\"><b>Hey ${Client.UserName},</b></div><div><br></div>"
					+ "<div style=\"font-size: 16px;line-height: 1.7;\">"
					+ "<div>You are invited to access ${Solution.Name}. </div><div>Please click on the link below to accept the invite.</div><div><br></div>"
					+ "<style>.invite-link {background: rgb(0, 154, 218);color: white;font-size: 14px;border: none;font-family: inherit;display: inline-block;}.invite-link a {text-decoration: none;color: white;display: inline-block;margin: -10px -20px;padding: 10px 20px}</style><div class=\"invite-link\">${Link.ACCEPT_INVITATION::Confirm your Account}</div>"
					+ "<div><br></div><div>Cheers,</div><div style=\"font-weight: 600;\"><b>${Solution.Name}</b></div></div></div>"
					+ "</body>"
					+ "</html>";
		}
		
		// Unknown template types yield an empty object
		if(message != null) {
			emailJSON.put("subject", subject);
			emailJSON.put("message", message);
		}
		
		// Always a non-null object; callers tell an unknown type apart by the missing "subject"
		// and "message" keys.
		return emailJSON;
	}
	
	/**
	 * Saves a template's content and its Service_Template row, then returns that row's
	 * SERVICE_TEMPLATE_ID. A default template gets a new row; otherwise the existing row for the
	 * same service and template name is updated. Any exception is logged and turned into a null
	 * return, so null is the only failure signal the caller gets.
	 */
	public static Long updateEmailNotifications(EmailTemplate emailTemplateObj, String userId) {
		
		try {
			
			// Built once, before branching, so both the insert and update paths store the same
			// serialised content.
			JSONObject contentObj = emailTemplateObj.generateContentJSON(false);
			DataObject dataObject = DataAccess.constructDataObject();
			if(emailTemplateObj.isDefaultTemplate()) {
				Row templateRow = new Row("Service_Template");
				// Content is stored first so the returned id can be written into FILE_ID on the
				// new row.
				Long entityId = TemplatesUtil.getInstance().addPageContents(contentObj.toString(),userId,userId, String.valueOf(System.currentTimeMillis()));
				templateRow.set("FILE_ID",entityId);
				templateRow.set("SERVICE_ID",emailTemplateObj.getServiceId());
				templateRow.set("TEMPLATE_NAME",emailTemplateObj.getEmailTemplateType().getStringValue());
				// Rows inserted by this method always get TEMPLATE_TYPE 1.
				templateRow.set("TEMPLATE_TYPE", 1);
				addTrackingDetails(true, true, templateRow);
				dataObject.addRow(templateRow);
				// The update() result is discarded. The SERVICE_TEMPLATE_ID read at the end comes
				// from dataObject itself.
				ZohoCreatorUtil.getPersistence().update(dataObject);
			}
			else {
				SelectQuery selectQuery = new SelectQueryImpl(new Table("Service_Template"));
				// FILE_ID is needed to locate the stored content, and SERVICE_TEMPLATE_ID is
				// needed for the return value. Dropping either column breaks those steps.
				selectQuery.addSelectColumns(new ArrayList<Column>() {{
					add(new Column("Service_Template","SERVICE_TEMPLATE_ID"));
					add(new Column("Service_Template","SERVICE_ID"));
					add(new Column("Service_Template","TEMPLATE_NAME"));
					add(new Column("Service_Template","FILE_ID"));
				}});
				// The row is identified by SERVICE_ID plus TEMPLATE_NAME. If several rows match,
				// only the first one is used.
				selectQuery.setCriteria(ZCCriteria.get(new Column("Service_Template","SERVICE_ID"),emailTemplateObj.getServiceId(),0).and(ZCCriteria.get(new Column("Service_Template","TEMPLATE_NAME"),emailTemplateObj.getEmailTemplateType().getStringValue(),0)));
				dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
				
				Row templateRow = dataObject.getFirstRow("Service_Template");
				// Called before updateRow so that its changes to the row are part of what gets
				// persisted.
				addTrackingDetails(false, true, templateRow);
				// Content is updated in place under the existing FILE_ID, so the row's FILE_ID
				// itself is not changed.
				TemplatesUtil.getInstance().updatePageContents(contentObj.toString(),userId,userId,(Long)templateRow.get("FILE_ID"));
				// Marks the row as modified in the DataObject; without this, update() has no
				// change to write for it.
				dataObject.updateRow(templateRow);
				ZohoCreatorUtil.getPersistence().update(dataObject);
			}
			
			// Only RESET_PASSWORD takes this extra step; PORTAL_RESET_PASSWORD does not. It runs
			// after the template row is saved, so an exception here still reaches the catch and
			// the caller gets null.
			if(emailTemplateObj.getEmailTemplateType().equals(ServiceConstants.EmailTemplateType.RESET_PASSWORD)) {
				updateResetPasswordTemplate(emailTemplateObj,userId);
			}
			
			// In the default branch the row was built without SERVICE_TEMPLATE_ID, so this value
			// depends on update() having filled it into dataObject.
			Row templateRow = dataObject.getRow("Service_Template");
			return (Long) templateRow.get("SERVICE_TEMPLATE_ID");
		} catch (Exception e) {
			// The exception is passed to the logger, so the stack trace is kept even when
			// getMessage() is null.
			LOGGER.log(Level.SEVERE, "[ZCP] UPDATE EMAIL NOTIFICATION - ERROR :: " + e.getMessage(), e);
			return null;
		}
	}

}
