package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the default subject and HTML body for each client-portal email, in the language of the
 * current request. The ${...} markers stay in the text as literals, to be filled in later for each
 * recipient.
 */
public class ClientPortalUtil
{
  /**
   * Template type codes 1 to 8. getDefaultEmailTemplateJson compares its int argument with each
   * intValue, so callers can pass a literal int or one of these unboxed. Each code must stay
   * distinct, because only the first matching branch runs.
   */
  public static final Integer TEMPLATE_INVITATION = Integer.valueOf(1);
  public static final Integer TEMPLATE_RESET_PASS = Integer.valueOf(2);
  public static final Integer TEMPLATE_SEND_APPROVAL = Integer.valueOf(3);
  public static final Integer TEMPLATE_SIGNUP_NOTIF_PUBLIC = Integer.valueOf(4);
  public static final Integer TEMPLATE_SIGNUP_NOTIF_RESTRICTED = Integer.valueOf(5);
  public static final Integer TEMPLATE_CHANGEEMAIL_NOTIF = Integer.valueOf(6);
  public static final Integer TEMPLATE_CHANGEEMAIL_INVITE = Integer.valueOf(7);
  public static final Integer TEMPLATE_CHANGEEMAIL_VERIFICATIONCODE = Integer.valueOf(8);

  /**
   * For a known templateType, returns an object with the keys "subject" and "message". For any
   * other value, including zero or a negative one, it returns an empty object and never reads
   * request. The JSONException is declared because of put.
   */
  public static JSONObject getDefaultEmailTemplateJson(int templateType, HttpServletRequest request)
    throws JSONException
  {
    // Stays empty unless a branch below fills it, so an unknown type gives {} instead of an error.
    JSONObject defaultTempJson = new JSONObject();
    if (templateType == TEMPLATE_INVITATION.intValue())
    {
      // Fixed wording comes from message keys looked up with the request, so the body follows the
      // reader's locale. When a marker sits in the middle of a sentence, it is passed as a message
      // argument through request.getLocale() instead of being concatenated, so each translation
      // can place it where its grammar needs it. In ${Link.PORTAL_URL::...} the text after :: is
      // localized here, while the link itself stays a marker.
      String mailInvitationTemplate = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><style type=\"text/css\">.zc-cp-mail a,.zc-cp-mail a:hover { color: #0076ff; text-decoration: none;}</style></head><body style=\"margin:0; background:#e5e5e5;\"><div class=\"zc-cp-mail\" style=\"margin:0; background:#e5e5e5;min-height: 400px;padding-top: 40px\"><div style=\"width: 590px; background: #fff; margin: 0 auto 0\"><table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\"><tr><td valign=\"middle\" style=\"margin: 5px 0 0; text-align: left; color: #000; font: 14px   Arimo,sans-serif;font-weight: bold; padding:17px 35px; background:#f9f9f9;\">${Portal.SUBDOMAIN_NAME} - " + AppCreatorUtil.getMessage(request, "zc.cp.invitation") + "</td><td align=\"right\"	style=\"padding:10px 30px; background:#f9f9f9;\"></td></tr></table><div style=\"color:#000; font: 14px   Arimo,sans-serif; line-height:18px; padding:20px 35px\" colspan=\"2\"><div style=\"margin-bottom: 15px;margin-top: 10px;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.hi") + " ${User.FULL_NAME},</div><div style=\"margin-bottom: 18px;\">" + AppCreatorUtil.getMessage(request.getLocale(), "zc.settings.live.cp.emailtemp.youareinvited", new String[] { "${Portal.SUBDOMAIN_NAME}" }) + " ${Link.PORTAL_URL::" + AppCreatorUtil.getMessage(request, "zc.cp.selfservice") + "}.</div><div style=\"font-size: 14px;margin-bottom: 18px;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.youremail") + "<a style=\"color: #0076FF;\"> ${User.EMAIL_ID}</a></div><div style=\"margin-bottom: 30px;\">" + AppCreatorUtil.getMessage(request, "zc.cp.please") + " <a style=\"color: #0076FF;\">${Link.ACCEPT_PORTAL_INVITATION::" + AppCreatorUtil.getMessage(request, "zc.cp.clickhere") + "}</a> " + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.completesignup") + "</div><div style=\"font-weight: bold;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.regards") + ", </div><div style=\"font-weight: bold;\">" + AppCreatorUtil.getMessage(request, "zc.cp.administrator") + " - ${Portal.ADMINISTRATOR}</div></div></div></div></body></html>";




      // The subject is the subdomain marker, the client-portal word, then the title. For example:
      // "${Portal.SUBDOMAIN_NAME} <cp> - <invitation>".
      defaultTempJson.put("subject", "${Portal.SUBDOMAIN_NAME} " + AppCreatorUtil.getMessage(request, "zc.cp.cp") + " - " + AppCreatorUtil.getMessage(request, "zc.cp.invitation"));
      defaultTempJson.put("message", mailInvitationTemplate);
    }
    else if (templateType == TEMPLATE_RESET_PASS.intValue())
    {
      // Same layout as the invitation. The only link is ${Link.RESET_PASSWORD_URL::...}, and
      // ${User.EMAIL_ID} appears in brackets to show which account the reset is for.
      String mailResetPasswordTemplate = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><style type=\"text/css\">.zc-cp-mail a,.zc-cp-mail a:hover { color: #0076ff; text-decoration: none;}</style></head><body style=\"margin:0; background:#e5e5e5;\"><div class=\"zc-cp-mail\" style=\"margin:0; background:#e5e5e5;min-height: 400px;padding-top: 40px\"><div style=\"width: 590px; background: #fff;margin: 0 auto 0\"><table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\"><tr><td valign=\"middle\" style=\"margin: 5px 0 0; text-align: left; color: #000; font: 14px   Arimo,sans-serif;font-weight: bold; padding:17px 35px; background:#f9f9f9;\">${Portal.SUBDOMAIN_NAME} - " + AppCreatorUtil.getMessage(request, "zc.cp.resetpassword") + "</td><td align=\"right\" style=\"padding:10px 35px; background:#f9f9f9;\"></td></tr></table><div style=\"color:#000; font: 14px   Arimo,sans-serif; line-height:18px; padding:20px 35px;\" colspan=\"2\"><div style=\"margin-bottom: 15px;margin-top: 10px;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.hi") + " ${User.FULL_NAME},</div><div style=\"margin-bottom: 18px;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.request") + " (<a style=\"color: #0076FF;\"> ${User.EMAIL_ID}</a>).</div><div style=\"margin-bottom: 18px;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.kindlyignore") + "</div><div style=\"margin-bottom: 30px;\"><a style=\"color: #0076FF;\">${Link.RESET_PASSWORD_URL::" + AppCreatorUtil.getMessage(request, "zc.cp.clickhere") + "}</a> " + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.toreset") + "</div><div style=\"font-weight: bold;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.regards") + ", </div><div style=\"font-weight: bold;\">" + AppCreatorUtil.getMessage(request, "zc.cp.administrator") + " - ${Portal.ADMINISTRATOR}</div></div></div></div></body></html>";




      defaultTempJson.put("subject", "${Portal.SUBDOMAIN_NAME} " + AppCreatorUtil.getMessage(request, "zc.cp.cp") + " - " + AppCreatorUtil.getMessage(request, "zc.cp.resetpassword"));
      defaultTempJson.put("message", mailResetPasswordTemplate);
    }
    else if (templateType == TEMPLATE_SEND_APPROVAL.intValue())
    {
      // Links to ${Link.PORTAL_URL} instead of an invitation link, because the user is already
      // approved and only needs to reach the portal.
      String mailSendApprovalTemplate = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv= \"Content-Type\" content= \"text/html; charset=utf-8 \" /><style type=\"text/css\">.zc-cp-mail a,.zc-cp-mail a:hover { color: #0076ff; text-decoration: none;}</style></head><body style=\"margin:0; background:#e5e5e5;\"><div class= \"zc-cp-mail\" style=\"margin:0; background:#e5e5e5;min-height: 400px; padding-top: 40px\"><div style=\"width: 590px; background: #fff; margin: 0 auto 0\"><table width= \"100%\" cellspacing= \"0\" cellpadding= \"0\" border=\"0\"><tr><td valign= \"middle\" style= \"margin: 5px 0 0; text-align: left; color: #000; font: 14px   Arimo,sans-serif; font-weight: bold; padding:17px 35px; background:#f9f9f9;\">${Portal.SUBDOMAIN_NAME} - " + AppCreatorUtil.getMessage(request, "zc.cp.sendapprovalstatus") + "</td><td align= \"right\" style=\"padding: 10px 25px; background:#f9f9f9;\"></td></tr></table><div style= \"color:#000; font: 14px   Arimo, sans-serif; line-height: 18px; padding: 20px 35px;\" colspan=\"2\"\"><div style=\"margin-bottom: 15px; margin-top: 10px;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.hi") + " ${User.FULL_NAME},</div><div style=\"margin-bottom: 18px;\">" + AppCreatorUtil.getMessage(request, "zc.cp.approved") + " ${Portal.SUBDOMAIN_NAME}.</div><div style=\"margin-bottom: 18px;\"><a style=\"color: #0076FF;text-decoration: none;\"> ${Link.PORTAL_URL::" + AppCreatorUtil.getMessage(request, "zc.cp.clickhere") + "}</a> " + AppCreatorUtil.getMessage(request, "zc.cp.toaccessportal") + ".</div><div style=\"font-weight: bold;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.regards") + ",</div><div style= \"font-weight:bold;\">" + AppCreatorUtil.getMessage(request, "zc.cp.administrator") + " - ${Portal.ADMINISTRATOR}</div></div></div></div></body></html>";





      defaultTempJson.put("subject", "${Portal.SUBDOMAIN_NAME} " + AppCreatorUtil.getMessage(request, "zc.cp.cp") + " - " + AppCreatorUtil.getMessage(request, "zc.cp.sendapprovalstatus"));
      defaultTempJson.put("message", mailSendApprovalTemplate);
    }
    else if (templateType == TEMPLATE_SIGNUP_NOTIF_PUBLIC.intValue())
    {
      // Unlike the user-facing templates, this one greets ${Portal.NOTIF_SIGNUP_TO} and signs off
      // with the creator message instead of ${Portal.ADMINISTRATOR). The new user appears only as
      // the ${User.FULL_NAME} argument of the usersignedup message.
      String mailPublicSignupNotifTemplate = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv= \"Content-Type\" content= \"text/html; charset=utf-8 \" /><style type=\"text/css\">.zc-cp-mail a,.zc-cp-mail a:hover { color: #0076ff; text-decoration: none;}</style></head><body style=\"margin:0; background:#e5e5e5;\"><div class= \"zc-cp-mail\" style=\"margin:0; background:#e5e5e5;min-height: 400px; padding-top: 40px\"><div style=\"width: 590px; background: #fff; margin: 0 auto 0\"><table width= \"100%\" cellspacing= \"0\" cellpadding= \"0\" border=\"0\"><tr><td valign= \"middle\" style= \"margin: 5px 0 0; text-align: left; color: #000; font: 14px   Arimo,sans-serif; font-weight: bold; padding:17px 35px; background:#f9f9f9;\">${Portal.SUBDOMAIN_NAME} - " + AppCreatorUtil.getMessage(request, "zc.settings.builder.portal.newsignup") + "</td><td align= \"right\" style=\"padding: 10px 25px; background:#f9f9f9;\"></td></tr></table><div style= \"color:#000; font: 14px   Arimo, sans-serif; line-height: 18px; padding: 20px 35px;\" colspan=\"2\"\"><div style=\"margin-bottom: 15px; margin-top: 10px;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.hi") + " ${Portal.NOTIF_SIGNUP_TO},</div><div style=\"margin-bottom: 18px;\">" + AppCreatorUtil.getMessage(request.getLocale(), "zc.settings.builder.portal.usersignedup", new String[] { "${User.FULL_NAME}" }) + " " + AppCreatorUtil.getMessage(request, "zc.settings.builder.portal.pleasevisit") + " ${Link.PORTAL_BUILDER_URL::here} " + AppCreatorUtil.getMessage(request, "zc.settings.builder.portal.moreinfo") + " </div> <div style=\"font-weight: bold;  margin-top: 15px;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.regards") + ",</div><div style= \"font-weight:bold;\">" + AppCreatorUtil.getMessage(request, "zc.settings.builder.portal.creator") + "</div></div></div></div></body></html>";





      // Notification subjects start with the localized title and end with the subdomain, the
      // reverse of the user-facing subjects. For example: "<newsignup> - ${Portal.SUBDOMAIN_NAME}
      // ".
      defaultTempJson.put("subject", AppCreatorUtil.getMessage(request, "zc.settings.builder.portal.newsignup") + " - ${Portal.SUBDOMAIN_NAME} ");
      defaultTempJson.put("message", mailPublicSignupNotifTemplate);
    }
    else if (templateType == TEMPLATE_SIGNUP_NOTIF_RESTRICTED.intValue())
    {








      // Identical to the public signup notice except for the title key and the closing
      // approvereject sentence, which asks the recipient to act on the pending request.
      String mailRestrictedSignupNotifTemplate = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv= \"Content-Type\" content= \"text/html; charset=utf-8 \" /><style type=\"text/css\">.zc-cp-mail a,.zc-cp-mail a:hover { color: #0076ff; text-decoration: none;}</style></head><body style=\"margin:0; background:#e5e5e5;\"><div class= \"zc-cp-mail\" style=\"margin:0; background:#e5e5e5;min-height: 400px; padding-top: 40px\"><div style=\"width: 590px; background: #fff; margin: 0 auto 0\"><table width= \"100%\" cellspacing= \"0\" cellpadding= \"0\" border=\"0\"><tr><td valign= \"middle\" style= \"margin: 5px 0 0; text-align: left; color: #000; font: 14px   Arimo,sans-serif; font-weight: bold; padding:17px 35px; background:#f9f9f9;\">${Portal.SUBDOMAIN_NAME} - " + AppCreatorUtil.getMessage(request, "zc.settings.builder.portal.newsignuprequest") + "</td><td align= \"right\" style=\"padding: 10px 25px; background:#f9f9f9;\"></td></tr></table><div style= \"color:#000; font: 14px   Arimo, sans-serif; line-height: 18px; padding: 20px 35px;\" colspan=\"2\"\"><div style=\"margin-bottom: 15px; margin-top: 10px;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.hi") + " ${Portal.NOTIF_SIGNUP_TO},</div><div style=\"margin-bottom: 18px;\">" + AppCreatorUtil.getMessage(request.getLocale(), "zc.settings.builder.portal.usersigneduprequest", new String[] { "${User.FULL_NAME}" }) + " " + AppCreatorUtil.getMessage(request, "zc.settings.builder.portal.pleasevisit") + " ${Link.PORTAL_BUILDER_URL::here} " + AppCreatorUtil.getMessage(request, "zc.settings.builder.portal.approvereject") + "</div> <div style=\"font-weight: bold;  margin-top: 15px;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.regards") + ",</div><div style= \"font-weight:bold;\">" + AppCreatorUtil.getMessage(request, "zc.settings.builder.portal.creator") + "</div></div></div></div></body></html>";





      defaultTempJson.put("subject", AppCreatorUtil.getMessage(request, "zc.settings.builder.portal.newsignuprequest") + " - ${Portal.SUBDOMAIN_NAME} ");
      defaultTempJson.put("message", mailRestrictedSignupNotifTemplate);
    }
    else if (templateType == TEMPLATE_CHANGEEMAIL_NOTIF.intValue())
    {
      // Three markers go into one message as arguments, in the order old email, new email,
      // ${DATETIME}. Their positions in the array must match the argument slots of the notify
      // message in every locale. This sign-off has no ${Portal.ADMINISTRATOR}; the reader is
      // pointed to ${Portal.ADMIN_EMAIL_ID} instead.
      String mailChangeEmailInf = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><style type=\"text/css\">.zc-cp-mail a,.zc-cp-mail a:hover { color: #0076ff; text-decoration: none;}</style></head><body style=\"margin:0; background:#e5e5e5;\"><div class=\"zc-cp-mail\" style=\"margin:0; background:#e5e5e5;min-height: 400px;padding-top: 40px\"><div style=\"width: 590px; background: #fff; margin: 0 auto 0\"><table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\"><tr><td valign=\"middle\" style=\"margin: 5px 0 0; text-align: left; color: #000; font: 14px   Arimo,sans-serif;font-weight: bold; padding:17px 35px; background:#f9f9f9;\">${Portal.SUBDOMAIN_NAME} - " + AppCreatorUtil.getMessage(request, "zc.settings.users.changeemail.template.subject") + "</td><td align=\"right\"	style=\"padding:10px 30px; background:#f9f9f9;\"></td></tr></table><div style=\"color:#000; font: 14px   Arimo,sans-serif; line-height:18px; padding:20px 35px\" colspan=\"2\"><div style=\"margin-bottom: 15px;margin-top: 10px;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.hi") + " ${User.FULL_NAME},</div><div style=\"margin-bottom: 18px;\">" + AppCreatorUtil.getMessage(request.getLocale(), "zc.settings.users.changeemail.template.notify", new String[] { "${User.OLD_EMAIL}", "${User.NEW_EMAIL}", "${DATETIME}" }) + "</div><div style=\"font-size: 14px;margin-bottom: 18px;\">" + AppCreatorUtil.getMessage(request.getLocale(), "zc.settings.users.changeemail.template.comm", new String[] { "${User.NEW_EMAIL}" }) + "</div><div style=\"margin-bottom: 30px;\">" + AppCreatorUtil.getMessage(request.getLocale(), "zc.settings.users.changeemail.template.contact", new String[] { "${Portal.ADMIN_EMAIL_ID}" }) + "</div><div style=\"font-weight: bold;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.regards") + ", </div><div style=\"font-weight: bold;\">" + AppCreatorUtil.getMessage(request, "zc.cp.administrator") + "</div></div></div></div></body></html>";

      defaultTempJson.put("subject", "${Portal.SUBDOMAIN_NAME} - " + AppCreatorUtil.getMessage(request, "zc.settings.users.changeemail.template.subject"));
      defaultTempJson.put("message", mailChangeEmailInf);
    }
    else if (templateType == TEMPLATE_CHANGEEMAIL_INVITE.intValue())
    {
      // The caller must set the APPNAME request attribute, and it must be a String or the cast
      // throws ClassCastException. It becomes the text after :: in ${Link.PORTAL_URL::...}. If the
      // attribute is unset, concatenation writes the text null there.
      String appName = (String)request.getAttribute("APPNAME");
      // Built like the invitation, but the opening sentence takes ${Portal.ADMINISTRATOR} and the
      // app-named portal link as arguments, in that order. The acceptance link is still
      // ${Link.ACCEPT_PORTAL_INVITATION::...}.
      String mailChangeEmailInvitation = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><style type=\"text/css\">.zc-cp-mail a,.zc-cp-mail a:hover { color: #0076ff; text-decoration: none;}</style></head><body style=\"margin:0; background:#e5e5e5;\"><div class=\"zc-cp-mail\" style=\"margin:0; background:#e5e5e5;min-height: 400px;padding-top: 40px\"><div style=\"width: 590px; background: #fff; margin: 0 auto 0\"><table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\"><tr><td valign=\"middle\" style=\"margin: 5px 0 0; text-align: left; color: #000; font: 14px   Arimo,sans-serif;font-weight: bold; padding:17px 35px; background:#f9f9f9;\">${Portal.SUBDOMAIN_NAME} - " + AppCreatorUtil.getMessage(request, "zc.settings.users.changeemail.invite.subject") + "</td><td align=\"right\"	style=\"padding:10px 30px; background:#f9f9f9;\"></td></tr></table><div style=\"color:#000; font: 14px   Arimo,sans-serif; line-height:18px; padding:20px 35px\" colspan=\"2\"><div style=\"margin-bottom: 15px;margin-top: 10px;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.hi") + " ${User.FULL_NAME},</div><div style=\"margin-bottom: 18px;\">" + AppCreatorUtil.getMessage(request.getLocale(), "zc.settings.users.changeemail.invite.message", new String[] { "${Portal.ADMINISTRATOR}", "${Link.PORTAL_URL::" + appName + "}" }) + "</div><div style=\"font-size: 14px;margin-bottom: 18px;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.youremail") + "<a style=\"color: #0076FF;\"> ${User.EMAIL_ID}</a></div><div style=\"margin-bottom: 30px;\">" + AppCreatorUtil.getMessage(request, "zc.cp.please") + " <a style=\"color: #0076FF;\">${Link.ACCEPT_PORTAL_INVITATION::" + AppCreatorUtil.getMessage(request, "zc.cp.clickhere") + "}</a> " + AppCreatorUtil.getMessage(request, "zc.settings.users.changeemail.invite.clickhere") + "</div><div style=\"font-weight: bold;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.regards") + ", </div><div style=\"font-weight: bold;\">" + AppCreatorUtil.getMessage(request, "zc.cp.administrator") + " </div></div></div></div></body></html>";

      defaultTempJson.put("subject", "${Portal.SUBDOMAIN_NAME} - " + AppCreatorUtil.getMessage(request, "zc.settings.users.changeemail.invite.subject"));
      defaultTempJson.put("message", mailChangeEmailInvitation);
    }
    else if (templateType == TEMPLATE_CHANGEEMAIL_VERIFICATIONCODE.intValue())
    {
      // The argument here is a whole anchor element, so the processinitiated message receives
      // markup, not plain text, and ${User.EMAIL_ID} shows up styled as a link. ${VCODE} stays a
      // marker inside <b>, to be replaced with the code when the mail is sent.
      String mailChangeEmailVerificationCodeInfo = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><style type=\"text/css\">.zc-cp-mail a,.zc-cp-mail a:hover { color: #0076ff; text-decoration: none;}</style></head><body style=\"margin:0; background:#e5e5e5;\"><div class=\"zc-cp-mail\" style=\"margin:0; background:#e5e5e5;min-height: 400px;padding-top: 40px\"><div style=\"width: 590px; background: #fff; margin: 0 auto 0\"><table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\"><tr><td valign=\"middle\" style=\"margin: 5px 0 0; text-align: left; color: #000; font: 14px   Arimo,sans-serif;font-weight: bold; padding:17px 35px; background:#f9f9f9;\">${Portal.SUBDOMAIN_NAME} - " + AppCreatorUtil.getMessage(request, "zc.settings.users.changeemail.verificationsubject") + "</td><td align=\"right\"	style=\"padding:10px 30px; background:#f9f9f9;\"></td></tr></table><div style=\"color:#000; font: 14px   Arimo,sans-serif; line-height:18px; padding:20px 35px\" colspan=\"2\"><div style=\"margin-bottom: 15px;margin-top: 10px;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.hi") + " ${User.FULL_NAME},</div><div style=\"margin-bottom: 18px;\">" + AppCreatorUtil.getMessage(request.getLocale(), "zc.settings.users.changeemail.processinitiated", new String[] { "<a style=\"color: #0076FF;\"> ${User.EMAIL_ID}</a>" }) + "</div><div style=\"font-size: 14px;margin-bottom: 18px;\">" + AppCreatorUtil.getMessage(request.getLocale(), "zc.settings.users.changeemail.useverificationcode") + "</div><div style=\"margin-bottom: 30px;\">" + AppCreatorUtil.getMessage(request.getLocale(), "zc.settings.users.changeemail.verificationcode") + " :  <b>${VCODE}</b>" + "</div><div style=\"font-weight: bold;\">" + AppCreatorUtil.getMessage(request, "zc.settings.live.cp.emailtemp.regards") + ", </div><div style=\"font-weight: bold;\">" + AppCreatorUtil.getMessage(request, "zc.cp.administrator") + "</div></div></div></div></body></html>";

      defaultTempJson.put("subject", "${Portal.SUBDOMAIN_NAME} - " + AppCreatorUtil.getMessage(request, "zc.settings.users.changeemail.verificationsubject"));
      defaultTempJson.put("message", mailChangeEmailVerificationCodeInfo);
    }
    // A new object is built on every call, so a caller can change the returned object without
    // affecting later defaults.
    return defaultTempJson;
  }
}
