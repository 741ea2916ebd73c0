package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.json.JSONObject;

/**
 * Template type codes for the portal mails. Callers pass them as plain ints, and each one selects
 * one branch below. Every value must stay distinct: if two constants shared a number, the earlier
 * branch would win and the later one could never be reached.
 */
public class ClientPortalUtil {

	public static final Integer TEMPLATE_INVITATION=1;
	public static final Integer TEMPLATE_UPDATE_EMAIL_NOTIFY=12;
	public static final Integer TEMPLATE_ACCOUNT_VERIFICATION=11;
	public static final Integer TEMPLATE_SA_NOTIFY_ON_PORTAL_USER_EMAIL_CHANGE=20;
	public static final Integer TEMPLATE_RESET_PASS=9;
	public static final Integer TEMPLATE_SEND_APPROVAL=3;
	public static final Integer TEMPLATE_SIGNUP_NOTIF_PUBLIC=4;
	public static final Integer TEMPLATE_SIGNUP_NOTIF_RESTRICTED=5;
	public static final Integer TEMPLATE_CHANGEEMAIL_NOTIF=6;
	public static final Integer TEMPLATE_CHANGEEMAIL_INVITE=7;
	public static final Integer TEMPLATE_CHANGEEMAIL_VERIFICATIONCODE=8;
	public static final Integer TEMPLATE_SIGNIN_WITH_OTP=10;
	public static final Integer TEMPLATE_MFA_CONFIGURED_SUCCESS=13;
	public static final Integer TEMPLATE_MFA_DISABLED=14;
	
	/**
	 * Builds the default subject and message of the portal mail of the given template type.
	 * An unknown type gives an empty JSON object.
	 */
	public static JSONObject getDefaultEmailTemplateJson(int configType, Locale lang) throws Exception
    {
		JSONObject json=new JSONObject();
		// Templates are read from <context home>/classes/template/portal. Only the directory goes
		// into path; each branch passes its own file name.
		StringBuilder path = new StringBuilder(ConfigUtil.getContextHome());
		path.append(File.separator).append("classes").append(File.separator).append("template").append(File.separator).append("portal");
		// Stays null when no branch matches. The method then returns the empty JSON object without
		// rendering anything.
		Map<String,Object> valuesMap=null;
		if(configType == TEMPLATE_INVITATION)
		{
			valuesMap = new HashMap<String, Object>();
			valuesMap.put("hiMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalinvite.hi",new String[]{"${User.FULL_NAME}"}));
			// The PORTAL_URL token is opened in one argument and closed by the next argument, "}".
			// Whatever the message places between those two slots falls inside the token, so the
			// two arguments must stay in this order and stay together.
			valuesMap.put("inviteAccessMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalinvite.access",new String[]{"${Portal.APP_NAME}","${Link.PORTAL_URL::","}"}));
			// The address is wrapped in a styled anchor with href="#". The real address is only
			// present as the ${User.EMAIL_ID} token.
			valuesMap.put("loginMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalinvite.login",new String[]{"<a style=\"color: #295bf9; text-decoration: none;\" href=\"#\">${User.EMAIL_ID}</a>"}));
			valuesMap.put("inviteClickMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalinvite.click"));
			// This link token is left without its closing brace. The rendered template has to
			// provide the brace, so this value and invitationTemplate.ftl must be changed
			// together.
			valuesMap.put("portalInviteURL","${Link.ACCEPT_PORTAL_INVITATION::");
			valuesMap.put("portalInviteMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalinvite.createnew"));
			valuesMap.put("regardsMessage", AppCreatorUtil.getMessage(lang, "zc.settings.live.cp.emailtemp.regards"));
			// The localized word for administrator is joined to the literal " -
			// ${Portal.APP_NAME}". The app name is therefore not translated and stays a token
			// until send time.
			valuesMap.put("administratorDisplay", AppCreatorUtil.getMessage(lang,"zc.cp.administrator")+" - ${Portal.APP_NAME}");
			json.put("subject",AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalinvite.sub",new String[]{"${Portal.APP_NAME}"}));
			// FreeMarker inserts data-model values as text and does not evaluate them again. That
			// is why the ${...} tokens in valuesMap come through the rendering unchanged. The map
			// keys must match the variable names in the .ftl file.
			json.put("message",ContentGenerationUtil.processFreeMarkerTemplate(path.toString(), "invitationTemplate.ftl", valuesMap));
		}
		else if(configType == TEMPLATE_UPDATE_EMAIL_NOTIFY){
			valuesMap = new HashMap<String, Object>();
			valuesMap.put("hiMessage", AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.template.mail.user.desc.line1",new String[]{"${User.FULL_NAME}"}));
			valuesMap.put("changeNotificationMessage",AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.template.mail.user.desc.line2",new String[]{"${Portal.APP_NAME}","${Portal.ADMINISTRATOR}"}));
			valuesMap.put("newMailMessage",AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.template.mail.user.desc.line3",new String[]{"${User.NEW_EMAIL}"}));
			valuesMap.put("changeEmailDescription", AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.template.mail.user.desc.line4"));
			// Left open like the invitation link. The closing brace has to come from
			// PortalUserEmailChangeVerificationTemplate.ftl.
			valuesMap.put("verifyNewEmailURL","${Link.CHANGE_EMAIL_CONFIRM::");
			valuesMap.put("verifyNewEmailMessage", AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.template.mail.user.desc.line5"));
			valuesMap.put("regardsMessage", AppCreatorUtil.getMessage(lang, "zc.settings.live.cp.emailtemp.regards"));
			valuesMap.put("administratorDisplay", AppCreatorUtil.getMessage(lang,"zc.cp.administrator")+" - ${Portal.APP_NAME}");
			json.put("subject",AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.template.mail.user.updated",new String[]{"${Portal.APP_NAME}"}));
			json.put("message",ContentGenerationUtil.processFreeMarkerTemplate(path.toString(), "PortalUserEmailChangeVerificationTemplate.ftl", valuesMap));
		}
		else if(configType == TEMPLATE_ACCOUNT_VERIFICATION){
			valuesMap = new HashMap<String, Object>();
			valuesMap.put("hiMessage", AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.otp.template.desc.line1",new String[]{"${User.FULL_NAME}"}));
			valuesMap.put("requestMessage",AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.otp.template.desc.line2",new String[]{"${User.EMAIL_ID}"}));
			valuesMap.put("otpValidityMessage",AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.otp.template.desc.line5",new String[]{"${OTP.VALIDITY_TIME}"}));
			// The OTP title and the regards line in this branch are fixed strings, not looked up
			// for lang.
			valuesMap.put("otpTitleMessage", "OTP: ");
			valuesMap.put("otpVerificationCode", "${OTP.VERIFICATION_CODE}");
			valuesMap.put("otpMessage", AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.otp.template.desc.line6")+" "+AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.otp.template.desc.line7",new String[]{"${Portal.ADMINISTRATOR}"}));
			valuesMap.put("regardsMessage", "Thank you");
			valuesMap.put("administratorDisplay", AppCreatorUtil.getMessage(lang,"zc.cp.administrator")+" - ${Portal.APP_NAME}");
			json.put("subject",AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.otp.template.subject",new String[]{"${Portal.APP_NAME}"}));
			json.put("message",ContentGenerationUtil.processFreeMarkerTemplate(path.toString(), "UserAccountVerificationTemplate.ftl", valuesMap));
		}		
		else if(configType == TEMPLATE_SA_NOTIFY_ON_PORTAL_USER_EMAIL_CHANGE){
			valuesMap = new HashMap<String, Object>();
			valuesMap.put("hiMessage", AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.template.mail.admin.desc.line1",new String[]{"${User.FULL_NAME}"}));
			valuesMap.put("changeNotificationMessage",AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.template.mail.admin.desc.line2",new String[]{"${Portal.APP_NAME}","${Portal.ADMINISTRATOR}"}));
			valuesMap.put("oldEMail",AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.template.mail.admin.desc.line3",new String[]{"${User.OLD_EMAIL}"}));
			valuesMap.put("newEMail", AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.template.mail.admin.desc.line4",new String[]{"${User.NEW_EMAIL}"}));
			valuesMap.put("endNotificationMessage", AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.template.mail.admin.desc.line5"));
			valuesMap.put("regardsMessage", AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.template.mail.admin.desc.line6"));
			valuesMap.put("creatorTeam", AppCreatorUtil.getMessage(lang,"zc.portal.change.email.address.template.mail.admin.desc.line7"));
			json.put("subject",AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.template.mail.admin.subject",new String[]{"${Portal.APP_NAME}"}));
			json.put("message",ContentGenerationUtil.processFreeMarkerTemplate(path.toString(), "PortalUserEmailChangeNotificationTemplate.ftl", valuesMap));
		}
		else if(configType == TEMPLATE_MFA_CONFIGURED_SUCCESS){
			// The two MFA branches use their own key names and render .tpl files instead of .ftl.
			// The keys must match those files, not the ones shared by the other branches.
			valuesMap = new HashMap<String, Object>();
			valuesMap.put("hiActivateMessage", AppCreatorUtil.getMessage(lang, "zc.settings.portal.mfa.email.enable"));
			valuesMap.put("MFAConfigured", AppCreatorUtil.getMessage(lang,"zc.settings.portal.mfa.email.enable.msg"));
			valuesMap.put("manageMFA", AppCreatorUtil.getMessage(lang, "zc.settings.portal.mfa.email.enable.manage"));
			valuesMap.put("regardsMessage", AppCreatorUtil.getMessage(lang, "zc.settings.portal.mfa.email.enable.regards"));
			valuesMap.put("administrator", AppCreatorUtil.getMessage(lang,"zc.settings.portal.mfa.email.enable.admin"));
			json.put("subject",AppCreatorUtil.getMessage(lang, "zc.settings.portal.mfa.email.enable"));
			json.put("message",ContentGenerationUtil.processFreeMarkerTemplate(path.toString(), "client_mfa_activate_status_mail.tpl", valuesMap));
		}
		else if(configType == TEMPLATE_MFA_DISABLED){
			valuesMap = new HashMap<String, Object>();
			// This greeting reads the same message key as the MFA-configured branch.
			valuesMap.put("hiDeActivateMessage", AppCreatorUtil.getMessage(lang, "zc.settings.portal.mfa.email.enable"));
			valuesMap.put("MFADisabled", AppCreatorUtil.getMessage(lang,"zc.settings.portal.mfa.email.disable.msg"));
			valuesMap.put("MFAEnableAgain", AppCreatorUtil.getMessage(lang, "zc.settings.portal.mfa.email.disable.again"));
			valuesMap.put("regardsDisableMessage", AppCreatorUtil.getMessage(lang, "zc.settings.portal.mfa.email.enable.regards"));
			valuesMap.put("administratorDisable", AppCreatorUtil.getMessage(lang,"zc.settings.portal.mfa.email.enable.admin"));
			json.put("subject",AppCreatorUtil.getMessage(lang, "zc.settings.portal.mfa.email.disable.sub"));
			json.put("message",ContentGenerationUtil.processFreeMarkerTemplate(path.toString(), "client_mfa_deactivate_status_mail.tpl", valuesMap));
		}
		else if(configType == TEMPLATE_RESET_PASS)
		{
			valuesMap=new HashMap<String, Object>();
			valuesMap.put("hiMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalinvite.hi",new String[]{"${User.FULL_NAME}"}));
			valuesMap.put("requestMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.resetpass.request",new String[]{"<a style=\"color: #295bf9; text-decoration: none;\" href=\"#\">${User.EMAIL_ID}</a>"}));
			// The validity text uses the OTP.* token namespace. The sign-in-with-OTP branch uses
			// ztpl.* instead.
			valuesMap.put("otpValidityMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.otp",new String[]{"${OTP.VALIDITY_TIME}"}));				
			valuesMap.put("otpTitleMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.otp.title"));
			valuesMap.put("otpVerificationCode", "${OTP.VERIFICATION_CODE}");
			valuesMap.put("otpResetMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.otp.reset"));
			// Left unclosed. resetPasswordTemplate.ftl has to close the RESET_PASSWORD_URL token.
			valuesMap.put("resetPasswordURL","${Link.RESET_PASSWORD_URL::");
			valuesMap.put("resetPasswordMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.resetpass.reset"));
			valuesMap.put("regardsMessage", AppCreatorUtil.getMessage(lang, "zc.settings.live.cp.emailtemp.regards"));				
			valuesMap.put("administratorDisplay", AppCreatorUtil.getMessage(lang, "zc.cp.administrator")+" - ${Portal.APP_NAME}");
			valuesMap.put("resetIgnoreMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.resetpass.ignore"));
			json.put("subject", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.resetpass.sub",new String[]{"${Portal.APP_NAME}"}));
			json.put("message", ContentGenerationUtil.processFreeMarkerTemplate(path.toString(), "resetPasswordTemplate.ftl", valuesMap));
		}
		else if(configType == TEMPLATE_SEND_APPROVAL)
		{
			valuesMap = new HashMap<String, Object>();
			valuesMap.put("hiMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalinvite.hi",new String[]{"${User.FULL_NAME}"}));
			valuesMap.put("approveAccessMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.approve.access",new String[]{"${Portal.APP_NAME}"}));
			valuesMap.put("approveClickMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.approve.click"));
			// Left unclosed. approvalTemplate.ftl has to close the PORTAL_URL token.
			valuesMap.put("portalURL", "${Link.PORTAL_URL::");
			valuesMap.put("accessPortalMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.approve.accessportal"));
			valuesMap.put("regardsMessage", AppCreatorUtil.getMessage(lang, "zc.settings.live.cp.emailtemp.regards"));
			valuesMap.put("administratorDisplay", AppCreatorUtil.getMessage(lang, "zc.cp.administrator")+" - ${Portal.APP_NAME}");
			json.put("subject", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.approve.sub",new String[]{"${Portal.APP_NAME}"}));
			json.put("message", ContentGenerationUtil.processFreeMarkerTemplate(path.toString(), "approvalTemplate.ftl", valuesMap));
		}
		else if(configType == TEMPLATE_SIGNUP_NOTIF_PUBLIC)
		{
			valuesMap = new HashMap<String, Object>();
			// Both signup notifications greet ${Portal.NOTIF_SIGNUP_TO} rather than the user.
			// Their body names the new user through the second message argument.
			valuesMap.put("hiMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalinvite.hi",new String[]{"${Portal.NOTIF_SIGNUP_TO}"}));
			valuesMap.put("portalNewUserMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalsignup.newuser",new String[]{"${User.FULL_NAME}","<a style=\"color: #295bf9; text-decoration: none;\" href=\"#\">${User.EMAIL_ID}</a>","${Portal.APP_NAME}"}));
			// Same split-token pattern as the invitation: PORTAL_BUILDER_URL is opened in the
			// first argument and closed by the second.
			valuesMap.put("moreInfoMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalsignup.moreinfo",new String[]{"${Link.PORTAL_BUILDER_URL::","}"}));
			valuesMap.put("regardsMessage", AppCreatorUtil.getMessage(lang, "zc.settings.live.cp.emailtemp.regards"));
			// The signup mails sign off with the creator team line instead of the administrator
			// display line.
			valuesMap.put("creatorTeamDisplay", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.addsender.creatorteam"));
			json.put("subject",  AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalsignup.sub",new String[]{"${Portal.APP_NAME}"}));
			json.put("message",  ContentGenerationUtil.processFreeMarkerTemplate(path.toString(), "signUpPublicTemplate.ftl", valuesMap));
		}
		else if(configType == TEMPLATE_SIGNUP_NOTIF_RESTRICTED)
		{
			valuesMap = new HashMap<String, Object>();
			valuesMap.put("hiMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalinvite.hi",new String[]{"${Portal.NOTIF_SIGNUP_TO}"}));
			valuesMap.put("portalNewUserMessage",  AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalsignup.newuser",new String[]{"${User.FULL_NAME}","<a style=\"color: #295bf9; text-decoration: none;\" href=\"#\">${User.EMAIL_ID}</a>","${Portal.APP_NAME}"}));
			valuesMap.put("approveRequestMessage",  AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalrequest.approve"));
			// Left unclosed. signUpRestrictedTemplate.ftl has to close the PORTAL_BUILDER_URL
			// token.
			valuesMap.put("portalBuilderURL", "${Link.PORTAL_BUILDER_URL::");
			valuesMap.put("viewSignUpMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalrequest.viewsignup"));
			valuesMap.put("regardsMessage",  AppCreatorUtil.getMessage(lang, "zc.settings.live.cp.emailtemp.regards"));
			valuesMap.put("creatorTeamDisplay", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.addsender.creatorteam"));
			json.put("subject", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalrequest.sub",new String[]{"${Portal.APP_NAME}"}));
			json.put("message",  ContentGenerationUtil.processFreeMarkerTemplate(path.toString(), "signUpRestrictedTemplate.ftl", valuesMap));
		}
		else if(configType == TEMPLATE_CHANGEEMAIL_NOTIF)
		{
			valuesMap = new HashMap<String, Object>();
			valuesMap.put("hiMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalinvite.hi",new String[]{"${User.FULL_NAME}"}));
			// Three arguments fill the message in order: old address, new address, ${DATETIME}.
			valuesMap.put("changeNotificationMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.changenoti.mess",new String[]{"<a style=\"color: #222326; text-decoration: none;\" href=\"#\">${User.OLD_EMAIL}</a>","<a style=\"color: #222326; text-decoration: none;\" href=\"#\">${User.NEW_EMAIL}</a>","${DATETIME}"}));
			valuesMap.put("newMailMessage",  AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.changenoti.hence",new String[]{"<a style=\"font-weight: 500; text-decoration: none;\" href=\"#\">${User.NEW_EMAIL}</a>"}));
			valuesMap.put("notChangeMessage",  AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.changenoti.notchange",new String[]{"<a style=\"color: #295bf9; text-decoration: none;\" href=\"#\">${Portal.ADMIN_EMAIL_ID}</a>"}));
			valuesMap.put("regardsMessage", AppCreatorUtil.getMessage(lang, "zc.settings.live.cp.emailtemp.regards"));
			valuesMap.put("administratorDisplay", AppCreatorUtil.getMessage(lang, "zc.cp.administrator")+" - ${Portal.APP_NAME}");
			json.put("subject", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.changenoti.sub",new String[]{"${Portal.APP_NAME}"}));
			json.put("message", ContentGenerationUtil.processFreeMarkerTemplate(path.toString(), "emailChangeNotificationTemplate.ftl", valuesMap));
		}
		else if(configType == TEMPLATE_CHANGEEMAIL_INVITE)
		{
			valuesMap = new HashMap<String, Object>();
			valuesMap.put("hiMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalinvite.hi",new String[]{"${User.FULL_NAME}"}));
			valuesMap.put("emailChangeMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.changecom.msg",new String[]{"${Portal.APP_NAME}"}));
			valuesMap.put("newLoginMessage",  AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.changecom.login",new String[]{"<a style=\"color: #295bf9; text-decoration: none\" href=\"#\">${User.EMAIL_ID}</a>"}));
			valuesMap.put("clickLinkMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.changecom.clicklink"));
			// Uses the same accept-invitation token as the invitation mail, also left unclosed for
			// emailChangeInviteTemplate.ftl to complete.
			valuesMap.put("portalInviteURL", "${Link.ACCEPT_PORTAL_INVITATION::");
			valuesMap.put("newPasswordMessage",AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.changecom.newpass") );
			valuesMap.put("regardsMessage",AppCreatorUtil.getMessage(lang, "zc.settings.live.cp.emailtemp.regards"));
			valuesMap.put("administratorDisplay",  AppCreatorUtil.getMessage(lang, "zc.cp.administrator")+" - ${Portal.APP_NAME}");
			json.put("subject", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.changecom.sub",new String[]{"${Portal.APP_NAME}"}));
			json.put("message", ContentGenerationUtil.processFreeMarkerTemplate(path.toString(), "emailChangeInviteTemplate.ftl", valuesMap));
		}
		else if(configType == TEMPLATE_CHANGEEMAIL_VERIFICATIONCODE)
		{
			valuesMap = new HashMap<String, Object>();
			valuesMap.put("hiMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalinvite.hi",new String[]{"${User.FULL_NAME}"}));
			valuesMap.put("initiateMessage",  AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.changeem.initiate",new String[]{"<a style=\"color: #295bf9; text-decoration: none;\" href=\"#\">${User.EMAIL_ID}</a>"}));
			valuesMap.put("verifyCodeMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.changeem.verifycode"));
			valuesMap.put("verificationCodeMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.changeem.verificationcode"));
			// The key is VCODE, not otpVerificationCode, because it must match
			// emailChangeVerificationTemplate.ftl.
			valuesMap.put("VCODE",  "${OTP.VERIFICATION_CODE}");
			valuesMap.put("regardsMessage", AppCreatorUtil.getMessage(lang, "zc.settings.live.cp.emailtemp.regards"));
			valuesMap.put("administratorDisplay",  AppCreatorUtil.getMessage(lang, "zc.cp.administrator")+" - ${Portal.APP_NAME}");
			json.put("subject", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.changeem.sub",new String[]{"${Portal.APP_NAME}"}));
			json.put("message", ContentGenerationUtil.processFreeMarkerTemplate(path.toString(), "emailChangeVerificationTemplate.ftl", valuesMap));
		}
		else if(configType == TEMPLATE_SIGNIN_WITH_OTP)
		{
			valuesMap = new HashMap<String, Object>();
			valuesMap.put("hiMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalinvite.hi",new String[]{"${User.FULL_NAME}"}));
			// The same message key as the reset-password request line. Here the address is passed
			// as a bare token, without the styled anchor.
			valuesMap.put("resetPasswordRequest",  AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.resetpass.request",new String[]{"${User.EMAIL_ID}"}));
			// This branch uses the ztpl.* token namespace (OTP_VALIDITY, VALIDITY_TIME,
			// VERIFICATION_CODE) instead of OTP.*. Its alert text and subject are fixed English
			// strings, not looked up for lang.
			valuesMap.put("alertMessage",  "Please use the OTP below to verify yourself. This OTP is valid for ${ztpl.OTP_VALIDITY} minutes till ${ztpl.VALIDITY_TIME}");
			valuesMap.put("verificationCode",  "${ztpl.VERIFICATION_CODE}");
			valuesMap.put("regardsMessage", AppCreatorUtil.getMessage(lang, "zc.settings.live.cp.emailtemp.regards"));
			valuesMap.put("administratorDisplay",  AppCreatorUtil.getMessage(lang, "zc.cp.administrator")+" - ${Portal.APP_NAME}");
			json.put("subject", "Signin with otp" );
			json.put("message", ContentGenerationUtil.processFreeMarkerTemplate(path.toString(), "otpSignUpTemplate.ftl", valuesMap));
		}
		return json;
    }

}
