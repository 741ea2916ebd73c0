/*
 * Handles the signed-in portal user's account pages and the portal's public endpoints. It fills
 * the view stack for the change-password, change-email and profile pages, and it runs a two-step
 * email change. In that change, sendVerificationCode stores a six-digit code and an expiry time as
 * properties on the current user, and changeEmail later reads them back and checks them. It also
 * handles self sign-up behind a captcha and streams portal images, the favicon and page CSS. Most
 * handlers read the current application and its portal entity from the thread-bound Variables of
 * AuthUtil. Sign-up and error replies are JSON strings with status, errorCode and errorMessage.
 */
package com.zoho.creator.live.action;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.PasswordPolicy;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataObject;
import com.google.i18n.phonenumbers.NumberParseException;
import com.zoho.accounts.TemplateMessageProto;
import com.zoho.creator.api.portal.PortalSignUpCaptcha;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.exception.PortalUserException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.iam.IAMClientPortal;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.chain.commons.Error.PortalUserErrorCode;
import com.zoho.creator.authz.internal.manager.PortalUserManagerImpl;
import com.zoho.creator.authz.internal.processor.CustomerPortalProcessorImpl;
import com.zoho.creator.authz.portal.bean.ResponseBean;
import com.zoho.creator.authz.processor.CustomerPortalProcessor;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.util.AuthPropertiesUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.designstudio.modules.portal.constants.PortalPageConstants;
import com.zoho.creator.designstudio.modules.portal.model.PortalPageContentBean;
import com.zoho.creator.edit.util.AppIconUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.recordsummary.util.PortalElementUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.creator.staticresource.util.StaticResourceUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONObject;

/**
 * Reads the request, writes the response and fills the view through addToValueStack, all of which
 * are used here as members taken from LiveContext.
 */
public class PortalAccount extends LiveContext {
	
	private static final long serialVersionUID = -7117719939990854707L;
	/**
	 * Read through getSharedBy only by the non-DS branch of downloadPortalCustomCss, which calls
	 * toString on it, so it must be set before that path runs.
	 */
	private Long sharedBy;

	public Long getSharedBy() {
		return sharedBy;
	}

	public void setSharedBy(Long sharedBy) {
		this.sharedBy = sharedBy;
	}

	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}

	public String getAppLinkName() {
		return appLinkName;
	}

	/**
	 * Used by updateClientName, and by downloadPortalFavIcon to look up the application by link
	 * name instead of through Variables.
	 */
	private String appLinkName;
	/**
	 * Together with name, passed to the portal processor by updateClientName.
	 */
	private String emailId;
	private String name;
	/**
	 * downloadPortalCustomCss takes its page action from the request attribute of this name, not
	 * from this field.
	 */
	private String showAction;

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getShowAction() {
		return showAction;
	}

	public void setShowAction(String showAction) {
		this. showAction = showAction;
	}

	private static final Logger LOGGER = Logger.getLogger(PortalAccount.class.getName());
	/**
	 * Fetched once for each action instance and used only by updateClientName.
	 */
	private final CustomerPortalProcessor customerPortalProcessor = CustomerPortalProcessorImpl.getInstance();

	/**
	 * Puts the app name, portal URL, logout path, localized password-policy lines and the CSRF
	 * parameter name and value on the view stack. Any exception is logged and "success" is still
	 * returned, so the view can render with some of these values missing.
	 */
	public String changePasswordForm() {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			addToValueStack("appName", app.getApplicationName());
			
			Variables variables = ((Variables) AuthUtil.variables.get());
			String portalUrl = request.getScheme()+"://"+request.getServerName()+"/portal/"+app.getApplicationLinkName();
			if(variables.isPortalCustomDomain()) {
				portalUrl = request.getScheme()+"://"+request.getServerName();
			}
			// The logout path targets the identity portal by the portal entity's IAM portal id.
			String logoutUrlPath = DataModelConstants.IAM_PORTAL_CONTEXT+"/accounts/p/"+app.getCustomerPortalEntity().getIamPortalId()+"/logout?servicename=ZohoCreator";
			addToValueStack("logoutUrlPath", logoutUrlPath);
			addToValueStack("portalUrl", portalUrl);
			// String.valueOf turns a missing clientZAID attribute into the text "null" rather than
			// a null argument.
			addToValueStack("policyList", getPasswordPolicy(String.valueOf(request.getAttribute("clientZAID"))));
			// The form gets the CSRF parameter name and the cookie value so that its POST carries
			// the token.
			addToValueStack("csrfParamName", SecurityUtil.getCSRFParamName(request));
			addToValueStack("csrfParamValue", SecurityUtil.getCSRFCookie(request));
			
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Client change password form error", e);
		}
		return "success";
	}
	/**
	 * Prepares the same view data as changePasswordForm except for the password-policy list.
	 * Errors are logged and "success" is still returned.
	 */
	public String changeEmailForm() {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			addToValueStack("appName", app.getApplicationName());
			
			Variables variables = ((Variables) AuthUtil.variables.get());
			String portalUrl = request.getScheme() + "://" + request.getServerName() + "/portal/" + app.getApplicationLinkName();
			if (variables.isPortalCustomDomain()) {
				portalUrl = request.getScheme() + "://" + request.getServerName();
			}
			String logoutUrlPath = DataModelConstants.IAM_PORTAL_CONTEXT+"/accounts/p/"+app.getCustomerPortalEntity().getIamPortalId()+"/logout?servicename=ZohoCreator";
			addToValueStack("logoutUrlPath", logoutUrlPath);
			addToValueStack("portalUrl", portalUrl);
			addToValueStack("csrfParamName", SecurityUtil.getCSRFParamName(request));
			addToValueStack("csrfParamValue", SecurityUtil.getCSRFCookie(request));

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Client change password form error", e);
		}
		return "success";
	}


	/**
	 * Second step of the email change. It prints one plain token: "success", one of the #...#
	 * markers, or a translated general error. The checks run in order: share migration, the
	 * email-change permission bit, the two entries matching, the new address differing from the
	 * current one, the domain restriction, and then the code and its expiry. Only after all of
	 * these does it create the new portal user and move the local user row over to it.
	 */
	public void changeEmail() throws IOException {
		
		// The encoding is set before getWriter, because a writer that is already obtained keeps
		// the encoding it started with.
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		PrintWriter pw = response.getWriter();
		try {
			// While a share migration has started for this app, email changes are refused with the
			// general message.
			if (ShareMigrationUtil.isMigrationInitiated(((Variables) AuthUtil.variables.get()).getApplication().getAppId())) {
				pw.print(ClientPortalUtil.getTranslatedValue("Miscellaneous.zc.newhome.customerportal.errormessage", request, "zc.newhome.customerportal.errormessage"));
				return;
			}
			// A missing email parameter makes the equals check below throw, and the catch block
			// then prints the general error.
			String verificationCode = request.getParameter("vcode");
			String newEmailAddress = request.getParameter("email");
			String confirmEmailAddress = request.getParameter("confirmEmail");
			
			CreatorUser currentUser = CreatorIAMUtil.getUserByZuid(CreatorIAMUtil.getCurrentZuid());
			Long zuid = currentUser.getZuid();
			String oldEmailAddress = currentUser.getPrimaryEmail();
			Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(zuid);
			// Only the first element of the first-and-last-name array is kept for the notification
			// text.
			String userName = ZCAccountUsers.getInstance().getFirstAndLastName(userId)[0];
			
			Variables variables = ((Variables) AuthUtil.variables.get());
			ZCApplication app = com.zoho.creator.metaobject.MetaManagerBeanImpl.getInstance().getApplication(variables.getApplication().getAppId());
			String appLinkName = app.getApplicationLinkName();
			Customer_Portals portalObj  = app.getCustomerPortalEntity();
			// The permissions are stored as a hex string and parsed in base 16 before masking. For
			// example, "a" parses to 10, binary 1010, so the change is allowed only if the mask
			// bit is one of those set bits.
			Integer permissions = Integer.parseInt(portalObj.getPermissions(),16);
			boolean allowEmailChange = (permissions & ClientPortalUtil.PERMISSIONS_EMAILCHANGE) == ClientPortalUtil.PERMISSIONS_EMAILCHANGE;
			if (!allowEmailChange) {
				pw.print(ClientPortalUtil.getTranslatedValue("Miscellaneous.zc.newhome.customerportal.errormessage", request, "zc.newhome.customerportal.errormessage"));
				return;
			} else if (!newEmailAddress.equals(confirmEmailAddress)) {
				pw.print("#EmailsDoNotMatch#");
				return;
			} else if (newEmailAddress.equals(oldEmailAddress)) {
				pw.print("#CurrentEmail#");
				return;
			}
			// When this feature is on, a new address on a non-public domain is rejected if that
			// domain already exists as a user domain.
			if (FeatureUtil.isFeatureEnabled(521)) {
				String domain = ShareUtil.getDomainName(newEmailAddress);
				if (!AuthPropertiesUtil.PUBLIC_DOMAINS.contains(domain)) {
					if (ClientPortalUtil.isUserDomainExists(domain)) {
						pw.print("#RestrictedDomainError#");
						return;
					}
				}
			}

			// Both values come from the user properties written by sendVerificationCode; the
			// expiry is epoch milliseconds stored as text.
			String vCode = currentUser.getUserProperty("EmailChangeVerificationCode");
			Long expiryTime = currentUser.getUserProperty("ExpiryTime") != null ? Long.parseLong(currentUser.getUserProperty("ExpiryTime")) : null;
			// All four conditions must hold. The comparison uses <=, so a code entered in the
			// exact millisecond of expiry still passes.
			if (vCode != null && vCode.equals(verificationCode) && expiryTime != null && System.currentTimeMillis() <= expiryTime) {
				if (portalObj != null) {
					Long clientZAID = portalObj.getIamPortalId();
					IAMClientPortal clientPortalAPI = IAMIntegrator.getInstance().getClientPortal(clientZAID,AppCreatorUtil.getZohoSpaceId());
					// A new portal account is created only when no portal user of this app already
					// has the new address; otherwise the reply is #EmailExists#.
					Long newZuid = ClientPortalUtil.getPortalUserZuid(app.getApplicationId(), newEmailAddress);
					if (newZuid == null) {
						String subDomain = ClientPortalUtil.getPortalSubdomain(appLinkName, AppCreatorUtil.getZohoSpaceId().toString());
						Long adminUserId = portalObj.getAdministrator();
						String administrator = AppCreatorAuthUtil.getUserName(adminUserId);
						// The invitation uses the change-email invite template addressed to the
						// new address, with the user's first name.
						TemplateMessageProto.TemplateMessage templateMessage = ClientPortalUtil.getEmailTemplate(subDomain, appLinkName, app.getApplicationName(), administrator, clientZAID, newEmailAddress,
								 currentUser.getFirstName(), ClientPortalUtil.TEMPLATE_CHANGEEMAIL_INVITE, request);

						// The returned id is parsed from text. A null result leads to the general
						// error, and the old account is left as it was.
						String addedZuid = clientPortalAPI.addPortalUserByEmailId(currentUser.getFirstName(), newEmailAddress, templateMessage, true);
						newZuid = addedZuid != null ? Long.valueOf(addedZuid) : null;
						if (newZuid != null) {
							// The old portal user is removed only after the new one exists. The
							// local MyUsers row found by the old zuid is then repointed to the new
							// zuid and address and marked INVITED, both as text and as the enum's
							// integer status.
							clientPortalAPI.deletePortalUser(zuid);

							UpdateQuery updQry = new UpdateQueryImpl("MyUsers");
							updQry.setCriteria(new Criteria(new Column("MyUsers", "ZUID"), zuid, 0));
							updQry.setUpdateColumn("ZUID", newZuid);
							updQry.setUpdateColumn("IAM_ZUID",newZuid);
							updQry.setUpdateColumn("EMAIL_ID", newEmailAddress);
							updQry.setUpdateColumn("CONFIRMATION_STATUS","INVITED");
							updQry.setUpdateColumn("USER_CONFIRMATION_STATUS",User.InvitationStatus.INVITED.getIntStatus());
							updQry.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
							ZohoCreatorUtil.getPersistence().update(updQry);

							// notify the current login email address that the email change is done
							String adminEmailId = AppCreatorAuthUtil.getUserEmailId(adminUserId);
							// Sender and reply-to fall back to the administrator's address when
							// the portal has none configured; the boolean tells the resolver which
							// of the two it is building.
							String sender = ClientPortalUtil.resolvePortalSenderMail(portalObj.getFromEmail() != null ? portalObj.getFromEmail() : adminEmailId, true);
							String replyto = ClientPortalUtil.resolvePortalSenderMail(portalObj.getReplytoEmail() != null ? portalObj.getReplytoEmail() : adminEmailId, false);
							// The placeholder map is built with the old address as the user's
							// email, then given the admin, old and new addresses explicitly.
							Map<String, Object> valuesMap = ClientPortalUtil.getFieldValueMap(clientZAID, subDomain, appLinkName, app.getApplicationName(), administrator, oldEmailAddress,userName);
							valuesMap.put("Portal.ADMIN_EMAIL_ID",adminEmailId);
							valuesMap.put("User.OLD_EMAIL",oldEmailAddress);
							valuesMap.put("User.NEW_EMAIL",newEmailAddress);
							// The timestamp is formatted in the app's own date format and time
							// zone, so the notice shows app-local time.
							SimpleDateFormat DateFormat = new SimpleDateFormat(app.getDateFormat());
							DateFormat.setTimeZone(TimeZone.getTimeZone(app.getTimeZone()));
							String dateTime = DateFormat.format(new Date());
							valuesMap.put("DATETIME",dateTime);
							
							JSONObject contentJson = ClientPortalUtil.getDefaultEmailTemplateJson(ClientPortalUtil.TEMPLATE_CHANGEEMAIL_NOTIF, request);
							String message = contentJson.getString("message");
							String subject = contentJson.getString("subject");
							// The placeholders in both the message and the subject are filled from
							// valuesMap.
							message = ContentGenerationUtil.getInstance().getValueString(valuesMap, message);
							subject = ContentGenerationUtil.getInstance().getValueString(valuesMap, subject);
							SendMailUtil.sendUserNotificationMails(sender, variables.getLogin().getLoginEmail(), subject, message, null, replyto, "HTML", "Notification",
									SecurityUtil.getCurrentRequest(), zuid.toString(), null, false);
							pw.print("success");
						} else {
							pw.print(ClientPortalUtil.getTranslatedValue("Miscellaneous.zc.newhome.customerportal.errormessage", request, "zc.newhome.customerportal.errormessage"));
						}
					} else {
						pw.print("#EmailExists#");
					}
				}
			} else {
				// Expired is reported only when an expiry exists and has passed, even if the code
				// was also wrong. A missing or mismatched code with no expiry, or one still valid,
				// gives #IncorrectCode#.
				if (expiryTime != null && System.currentTimeMillis() > expiryTime) {
					pw.print("#ExpiredCode#");
				} else {
					pw.print("#IncorrectCode#");
				}

			}
		} catch (Exception e) {
			// Any failure is logged and answered with the general message, so the client always
			// receives some text.
			LOGGER.log(Level.SEVERE, "Email changed failed", e);
			pw.print(ClientPortalUtil.getTranslatedValue("Miscellaneous.zc.newhome.customerportal.errormessage", request, "zc.newhome.customerportal.errormessage"));
		}
	}
	/**
	 * Passes the form-bound email, name and link name to the portal processor. Failures are logged
	 * and rethrown, so the caller sees them.
	 */
	public void updateClientName() throws Exception {
		try {
			String emailId = getEmailId();
			String name = getName();
			String appLinkName = getAppLinkName();
			customerPortalProcessor.updatePortalClientName(emailId, name, appLinkName);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while updating the client name - ", e);
			throw e;
		}
	}

	/**
	 * First step of the email change. It makes sure a code exists, renews its expiry, and mails
	 * the code to the current login address. The reply is "success" or "error", or empty when the
	 * portal does not allow email changes.
	 */
	public void sendVerificationCode() throws Exception {
		String verificationCode = null;
		Long expiryTime = null;
		// The writer is obtained before the try block, so a failure here escapes the method
		// instead of printing "error".
		PrintWriter pw = response.getWriter();
		try {
			Variables variables = ((Variables) AuthUtil.variables.get());
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(variables.getApplication().getAppId());

			Customer_Portals portalObj = app.getCustomerPortalEntity();
			Integer permissions = Integer.parseInt(portalObj.getPermissions(), 16);
			boolean allowEmailChange = (permissions & ClientPortalUtil.PERMISSIONS_EMAILCHANGE) == ClientPortalUtil.PERMISSIONS_EMAILCHANGE;
			// Returns without writing anything, so the client gets an empty body.
			if (!allowEmailChange) {
				return;
			}

			if (portalObj != null) {
				Long clientZAID = portalObj.getIamPortalId();
				Long currentZuid = CreatorIAMUtil.getCurrentZuid();
				CreatorUser creatorUser = CreatorIAMUtil.getUserByZuid(currentZuid);
				verificationCode = creatorUser.getUserProperty("EmailChangeVerificationCode");
				expiryTime = creatorUser.getUserProperty("ExpiryTime") != null ? Long.parseLong(creatorUser.getUserProperty("ExpiryTime")) : null;
				// an unexpired code is sent again with a renewed expiry, otherwise a new one is generated
				if (verificationCode == null || (expiryTime != null && System.currentTimeMillis() > expiryTime)) {
					SecureRandom random = new SecureRandom();
					// 100000 plus nextInt(900000) always gives six digits: 0 gives 100000 and
					// 899999 gives 999999.
					verificationCode = String.valueOf(100000 + random.nextInt(900000));
					CreatorIAMUtil.addUserProperty(currentZuid, "EmailChangeVerificationCode", verificationCode.toString());
					// The expiry is now plus 1,800,000 ms, which is 30 minutes.
					CreatorIAMUtil.addUserProperty(currentZuid, "ExpiryTime", String.valueOf(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(30)));
				} else {
					// This branch also covers a stored code that has no expiry; that code is kept
					// and given a fresh 30-minute window.
					CreatorIAMUtil.addUserProperty(currentZuid, "ExpiryTime", String.valueOf(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(30)));
				}
				Long adminUserId = portalObj.getAdministrator();
				String administrator = AppCreatorAuthUtil.getUserName(adminUserId);

				String adminEmailId = AppCreatorAuthUtil.getUserEmailId(adminUserId);
				String sender = ClientPortalUtil.resolvePortalSenderMail(portalObj.getFromEmail() != null ? portalObj.getFromEmail() : adminEmailId, true);
				String replyto = ClientPortalUtil.resolvePortalSenderMail(portalObj.getReplytoEmail() != null ? portalObj.getReplytoEmail() : adminEmailId, false);

				String subDomain = ClientPortalUtil.getPortalSubdomain(app.getApplicationLinkName(), AppCreatorUtil.getZohoSpaceId().toString());

				// This template is looked up by the app's link name, while changeEmail's
				// notification uses the default template.
				JSONObject template = ClientPortalUtil.getEmailTemplateJson(app.getApplicationLinkName(), ClientPortalUtil.TEMPLATE_CHANGEEMAIL_VERIFICATIONCODE, request);
				Map<String, Object> valuesMap = ClientPortalUtil.getFieldValueMap(clientZAID, subDomain, app.getApplicationLinkName(), app.getApplicationName(), administrator, variables.getLogin().getLoginEmail(),
						variables.getLogin().getLoginName());
				// The OTP placeholder carries the code, which may be the reused one rather than a
				// new one.
				valuesMap.put("OTP.VERIFICATION_CODE", verificationCode);
				String subject = template.getString("subject");
				String message = template.getString("message");
				message = ContentGenerationUtil.getInstance().getValueString(valuesMap, message);
				subject = ContentGenerationUtil.getInstance().getValueString(valuesMap, subject);

				// Goes to the login email from Variables, with the login zuid passed along to the
				// mail call.
				SendMailUtil.sendUserNotificationMails(sender, variables.getLogin().getLoginEmail(), subject, message, null, replyto, "HTML", "Notification",
						SecurityUtil.getCurrentRequest(), variables.getLogin().getLoginZuid().toString(), null, false);
				pw.print("success");
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Sending verification code failed", e);
			pw.print("error");
		}
	}

	/**
	 * Builds localized password-policy lines for the portal. The min and max length lines are
	 * always present; the mixed-case, special-character and numeric lines appear only when
	 * enforced or nonzero. For example, min 8, max 20, 1 special and 0 numeric, without mixed
	 * case, gives three lines. A null policy or an IAMException gives an empty list.
	 */
	private ArrayList<String> getPasswordPolicy(String clientZaid) {
		ArrayList<String> policyList = new ArrayList<String>();
		try {
			Locale locale = AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest());
			PasswordPolicy passwordPolicy = IAMProxy.getInstance().getClientPortalAPI(clientZaid).getPortalPasswordPolicy(clientZaid);
			if (passwordPolicy != null) {
				policyList.add(AppCreatorUtil.getMessage(locale, "zc.portal.passwordpolicy.length.minchar", new String[] { Integer.toString(passwordPolicy.getMinimumPasswordLength()) }));
				policyList.add(AppCreatorUtil.getMessage(locale, "zc.portal.passwordpolicy.length.maxchar", new String[] { Integer.toString(passwordPolicy.getMaximumPasswordLength()) }));
				if (passwordPolicy.isMixedCaseEnforced()) {
					policyList.add(AppCreatorUtil.getMessage(locale, "zc.portal.passwordpolicy.upperlowercase"));
				}
				if (passwordPolicy.getMinimumSpecialChars() != 0) {
					policyList.add(AppCreatorUtil.getMessage(locale, "zc.portal.passwordpolicy.specialchar", new String[] { Integer.toString(passwordPolicy.getMinimumSpecialChars()) }));
				}
				if (passwordPolicy.getMinimumNumericChars() != 0) {
					policyList.add(AppCreatorUtil.getMessage(locale, "zc.portal.passwordpolicy.numericchar", new String[] { Integer.toString(passwordPolicy.getMinimumNumericChars()) }));
				}
				// Only -1 suppresses this line; a value of 0 still adds it.
				if (passwordPolicy.getNumberOfPasswordsToRember() != -1) {
					policyList.add(AppCreatorUtil.getMessage(locale, "zc.portal.passwordpolicy.previouspassword",
							new String[] { Integer.toString(passwordPolicy.getNumberOfPasswordsToRember()) }));
				}
			}
		} catch (IAMException e) {
			LOGGER.log(Level.SEVERE, "Error in getting portal password policy", e);
		}

		return policyList;
	}

	/**
	 * Fills the view stack for the portal profile page: the account iframe URL, static CSS and JS
	 * paths, icon and logo flags, user image URL, sign-up types and SAML state. It throws
	 * UserException when the current application has no portal.
	 */
	public String visitProfilePage() throws Exception {

		Variables localVariables = (Variables) AuthUtil.variables.get();
		boolean isPortal = localVariables.isCustomerPortal();
		if (isPortal) {
			long appid = localVariables.getApplication().getAppId();

			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appid);
			String applicationLinkName = zcapp.getApplicationLinkName();
			long loginZUID = localVariables.getLogin().getLoginZuid();
			Customer_Portals portalEntity = zcapp.getCustomerPortalEntity();
			long clientZAID = portalEntity.getIamPortalId();
			int allowedSignUpTypes = portalEntity.getAllowedSignupTypes();
			boolean isSAMLEnabled = ClientPortalUtil.isPortalSAMLAuthEnable(localVariables.getScope().getScopeId().toString(), applicationLinkName);
			// The iframe URL joins the org type and the portal id with "-" under the identity
			// portal context.
			String myAccountIFrameUrl = DataModelConstants.IAM_PORTAL_CONTEXT+"/accounts/p/"+CreatorIAMUtil.IAM_ORG_TYPE+"-"+clientZAID+"/home";

			String applicationName =  zcapp.getApplicationDisplayName();
			String cssApacheServer = PropertiesUtil.StaticResource.getCssServer();
			String jsApacheServer = PropertiesUtil.StaticResource.getJsServer();
			// A dev setup uses the relative /creator prefix; otherwise the prefix is absolute on
			// the static server, using the request scheme.
			String cssserverPrefix = PropertiesUtil.StaticResource.getIsDevSetup() ? "/creator" : request.getScheme() + "://" + cssApacheServer + "/creator";
			String jsserverPrefix = PropertiesUtil.StaticResource.getIsDevSetup() ? "/creator" : request.getScheme() + "://" + jsApacheServer + "/creator";

			String zcStaticLabel = PropertiesUtil.StaticResource.getZCStaticLabel();
			String zcAppBrandCssPath = StaticResourceUtil.getResolvedFilePath(zcStaticLabel + "/css/zc-app-brand.css", cssserverPrefix);
			String jqueryPath = StaticResourceUtil.getResolvedFilePath(zcStaticLabel + "/js/jquery.js", jsserverPrefix);
			String clientProfileCSS = StaticResourceUtil.getResolvedFilePath("app/css/portal_profile.css", cssserverPrefix);
			String clientProfileJS = StaticResourceUtil.getResolvedFilePath("app/js/portal_profile.js", jsserverPrefix);
			String appIconType = zcapp.getApplicationPropertyValue(15);
			String appIconValue = AppIconUtil.getFormattedAppIconValue(zcapp.getApplicationPropertyValue(16),applicationLinkName);
			
			String iconType = "";
			String iconValue = "";

			// Type and value are copied only when a type is set; otherwise both stay empty
			// strings, so the equalsIgnoreCase call below never sees null.
			if (appIconType != null) {
				iconValue = appIconValue;
				iconType = appIconType;
			}
			JSONObject appMeta = ClientPortalUtil.getAppLogoDetails(zcapp);
			boolean isCompanyLogoUploaded;
			try {
				   // A failure is turned into a UserException without the original cause attached.
				   isCompanyLogoUploaded = ZohoCreatorUtil.isCompanyLogoPresent(AuthUtil.getScopeId());
				} catch (Exception e) {
					throw new UserException("Exception while fetching Company logo");
				}
				// The organization logo is shown only when the preference is company_logo and a
				// company logo is uploaded; only then is logoliveSRC added.
				boolean hasOrgLogo = appMeta.get("LOGOPREFERENCE").equals("company_logo") && isCompanyLogoUploaded;
				
				addToValueStack("hasOrgLogo",hasOrgLogo);
				if(hasOrgLogo) {
					addToValueStack("logoliveSRC", LiveUtil.getApplicationProperties(request, zcapp).get("logoliveSRC"));
				}


			boolean iconType1_conditions = false;

			// Because && binds tighter than ||, the flag is true for type "1" with preference
			// app_icon, or for type "1" with theme 8 or 9 and preference none.
			if (iconType.equalsIgnoreCase("1") && (appMeta.get("LOGOPREFERENCE").equals("app_icon")
					|| (appMeta.get("APPTHEME").equals(8) || appMeta.get("APPTHEME").equals(9)) && appMeta.get("LOGOPREFERENCE").equals("none"))) {
				iconType1_conditions = true;
			}

			// On-premise setups add a thumbnail query that names the login user's zuid.
			String cind = DataModelConstants.IAM_PORTAL_CONTEXT+"/profile/client/"+clientZAID+"/file";
			if(ZohoCreatorUtil.IS_ONPREMISE) {
				cind = cind + "?fs=thumbnail&ID="+localVariables.getLogin().getLoginZuid()+"&nps=404";
			}
			String userImage = cind;

			addToValueStack("jqueryPath", jqueryPath);
			addToValueStack("myAccountIFrameUrl", myAccountIFrameUrl);
			addToValueStack("clientProfileCSS", clientProfileCSS);
			addToValueStack("clientProfileJS", clientProfileJS);
			addToValueStack("clientPortalName", applicationName);
			addToValueStack("zcAppBrandCssPath", zcAppBrandCssPath);
			addToValueStack("iconValue", iconValue);
			addToValueStack("iconType", iconType);
			addToValueStack("iconType1_conditions", iconType1_conditions);
			addToValueStack("userImage", userImage);
			addToValueStack("APPMETA", appMeta);
			addToValueStack("allowedSignUpTypes", allowedSignUpTypes);
			addToValueStack("isSAMLEnabled", isSAMLEnabled);
			
			addToValueStack("favIcon",LiveUtil.getRebrandProperties(request,String.valueOf(localVariables.getScope().getScopeId())).get("favIcon"));
			
			try {
				// The company-logo check runs again to expose its raw result as
				// ISCOMPANYLOGOUPLOADED.
				addToValueStack("ISCOMPANYLOGOUPLOADED",ZohoCreatorUtil.isCompanyLogoPresent(AuthUtil.getScopeId()));
				} catch (Exception e) {
					throw new UserException("Exception while validating Company logo");
				}
		} else {
			throw new UserException("The application present in the request variable does not have a portal");
		}

		return "success";
	}

	/**
	 * Dispatches on the action parameter. "signup" registers a user and "generatecaptcha" returns
	 * a captcha. A missing action gets a general error JSON, and any other value gets no output.
	 */
	public void portalSignup() throws IOException{
		
		String action = request.getParameter("action");
		
		if (action != null) {
			if (action.equals("signup")) {
				try {
					Long applicationId = ((Variables) AuthUtil.variables.get()).getApplication().getAppId();
					// During share migration, sign-up is refused before any other check runs.
					if (ShareMigrationUtil.isMigrationInitiated(applicationId)) {
						response.getWriter().print(constructErrorResponse(PortalUserErrorCode.GENERAL_EXCEPTION, "Share migration In progress"));
						return;
					}
					Customer_Portals portals = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getCustomerPortalEntity();
					// Only portals with self-registration turned on accept public sign-up.
					boolean selfRegistration = portals.getSelfRegistration();
					if (!selfRegistration) {
						response.getWriter().print(constructErrorResponse(PortalUserErrorCode.GENERAL_EXCEPTION, "Not a public portal"));
						return;
					}

					String cdigest = request.getParameter("cdigest");
					String imageText = request.getParameter("imageText");
					// The captcha is checked before the name and email, so a bad captcha is
					// reported first.
					boolean verifyCAPTCHA = CreatorIAMUtil.verifyCAPTCHA(cdigest, imageText);
					if (!verifyCAPTCHA) {
						response.getWriter().print(constructErrorResponse(PortalUserErrorCode.INVALID_CAPTCHA));
						return;
					}

					String email = request.getParameter("email");
					String name = request.getParameter("name");
					// The name is checked and trimmed before the email. The email is only checked
					// for being non-blank here; any further validation is left to signupUser.
					if(name == null || name.isBlank()) {
						response.getWriter().print(constructErrorResponse(PortalUserErrorCode.GENERAL_EXCEPTION,"Name cannot be empty"));
						return;
					}
					name = name.trim();
					if (email == null || email.isBlank()) {
						response.getWriter().print(constructErrorResponse(PortalUserErrorCode.INVALID_EMAIL_ID));
						return;
					}
					ResponseBean responseBean = PortalUserManagerImpl.getInstance(applicationId).signupUser(name, email);
					response.getWriter().print(constructSignupResponse(responseBean));

				} catch (LimitationException le) {
					response.getWriter().print(constructErrorResponse(PortalUserErrorCode.GENERAL_EXCEPTION, "Portal user limit reached"));

				} catch (PortalUserException pe) {
					// A PortalUserException without a code falls back to GENERAL_EXCEPTION.
					PortalUserErrorCode errorCode = pe.getErrorCode() != null ? pe.getErrorCode() : PortalUserErrorCode.GENERAL_EXCEPTION;
					response.getWriter().print(constructErrorResponse(errorCode));

				} catch (NumberParseException ne) {
					response.getWriter().print(constructErrorResponse(PortalUserErrorCode.INVALID_MOBILE_NUMBER));

				} catch (Exception ex) {
					LOGGER.log(Level.SEVERE, "Error while adding Portal User :: ", ex);
					PortalUserErrorCode errorCode = PortalUserErrorCode.GENERAL_EXCEPTION;
					// An IAMException whose error code contains U116 is reported as an invalid
					// mobile number; all others become the general error.
					if ((ex instanceof IAMException)) {
						if (((IAMException) ex).getErrorCode().contains("U116")) {
							errorCode = PortalUserErrorCode.INVALID_MOBILE_NUMBER;
						}
					}
					response.getWriter().print(constructErrorResponse(errorCode));
				}
			}
			else if(action.equals("generatecaptcha")) {
				try {
					PortalSignUpCaptcha portalSignUpCaptcha = PortalSignUpCaptcha.getInstance();
				    String cdigest = portalSignUpCaptcha.getCdigest();
					// The reply is the digest and the captcha URL joined by "|". A failure is only
					// logged, which leaves an empty body.
					String cdigestWithCaptchaUrl = cdigest + "|" + portalSignUpCaptcha.getCaptchaUrl();
					response.getWriter().print(cdigestWithCaptchaUrl.trim());
				}catch(Exception ex) {
					LOGGER.log(Level.SEVERE,"Error while generating capcha :: "+ex.getMessage());
				}
			}
		} 
		else {
			response.getWriter().print(constructErrorResponse(PortalUserErrorCode.GENERAL_EXCEPTION));
		}
	}

	/**
	 * Maps the sign-up status to JSON. PARTIAL_SUCCESS reports the first failed user's code and
	 * localized message. A status other than these three gives "{}".
	 */
	public String constructSignupResponse(ResponseBean responseBean) {
		JSONObject signUpResponse = new JSONObject();
		switch (responseBean.getStatus()) {
		case SUCCESS:
			signUpResponse.put("status", "success");
			break;
		case FAILURE:
			signUpResponse.put("status", "error");
			signUpResponse.put("errorCode", PortalUserErrorCode.GENERAL_EXCEPTION.getCode());
			signUpResponse.put("errorMessage", PortalUserErrorCode.GENERAL_EXCEPTION.getMessage(request.getLocale()));
			break;
		case PARTIAL_SUCCESS:
			signUpResponse.put("status", "error");
			signUpResponse.put("errorCode", responseBean.getFailedUsersList().get(0).getErrorCode().getCode());
			signUpResponse.put("errorMessage", responseBean.getFailedUsersList().get(0).getErrorCode().getMessage(request.getLocale()));
			break;
		}
		return signUpResponse.toString();
	}

	public String constructErrorResponse(PortalUserErrorCode errorCode) {
		return constructErrorResponse(errorCode, null);
	}

	/**
	 * A null message is replaced by the code's message in the request locale.
	 */
	public String constructErrorResponse(PortalUserErrorCode errorCode, String message) {
		message = (message != null) ? message : errorCode.getMessage(request.getLocale());
		return new JSONObject().put("status", "error").put("errorCode", errorCode.getCode()).put("errorMessage", message).toString();
	}

	/**
	 * Streams an image that was uploaded to a portal page template. The type parameter maps 3 to
	 * login, 4 to signup and 5 to reset, and anything else to confirmPassword. Outside the DS
	 * flow, the image must belong to that page's template, or nothing is written.
	 */
	public void downloadPortalImage() {
		if (request.getParameter("type") != null) {
			String type = request.getParameter("type");
			type = type.equals("3") ? "login" : type.equals("4") ? "signup" : type.equals("5") ? "reset" : "confirmPassword";
			String imageName = request.getParameter("imageName");
			try {
				String appLinkName = ((Variables) AuthUtil.variables.get()).getApplication().getAppLinkName();
				String sharedBy = AuthUtil.getScopeId().toString();
				// The DS flow needs both the portal to have been created in that flow and the
				// feature to be enabled.
				boolean dsFlow = ClientPortalUtil.isCurrentPortalCreatedInDSFlow(appLinkName, sharedBy) && FeatureUtil.isFeatureEnabled(629);
				Long templateId = 0L;
				if (!dsFlow) {
				DataObject portalDO = ClientPortalUtil.getCustomTemplateDobj(appLinkName, sharedBy, type);
				templateId = (Long) portalDO.getFirstValue("ZCTemplates", "FILE_ID");
				}
				String imgfileId = TemplatesUtil.getUploadImageId(imageName);
				if (! dsFlow && !TemplatesUtil.getInstance().isImageINRecordSummary(templateId, imgfileId)) {
					return;
				}
				String imageId = TemplatesUtil.getUploadImageId(imageName);
				byte[] bytes = TemplatesUtil.getInstance().getImage(imageId);

				if (bytes != null) {
					response.setContentLength(bytes.length);
					// The file name is the part after the first underscore, so "123_logo.png"
					// gives "logo.png". With no underscore, indexOf returns -1 and the whole name
					// is kept.
					String fName = imageName.substring(imageName.indexOf("_") + 1);
					response.setContentType(AppCreatorUtil.getMimeContenType(fName));
					// Every listed character, including commas, becomes an underscore, so "my
					// logo(1).png" becomes "my_logo_1_.png".
					String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
					fName = fName.replaceAll(pattern, "_");
					// This is 8,640,000 seconds, or 100 days. The 1000L keeps the Expires
					// arithmetic in long, since 8,640,000,000 ms does not fit in an int.
					int CACHE_DURATION_IN_SECOND = 86400 * 100;
					response.setCharacterEncoding("UTF-8");
					response.setHeader("Pragma", "public");
					response.setHeader("Cache-Control", "public,max-age=" + CACHE_DURATION_IN_SECOND);
					response.setDateHeader("Expires", System.currentTimeMillis() + CACHE_DURATION_IN_SECOND * 1000L);
					OutputStream outi = response.getOutputStream();
					outi.write(bytes);
					outi.close();
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Error while downloading portal image", e);
			}
		}
	}
	
	/**
	 * Streams the portal favicon of the application named by appLinkName as an attachment named
	 * after the file id. A failed file read is logged, which leaves bytes null and writes nothing.
	 */
	public void downloadPortalFavIcon() {
		try {
			byte[] bytes = null;
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Customer_Portals portalObj = app.getCustomerPortalEntity();
			Long filePath = portalObj.getFavIcon();
			CreatorFileAPI fileAPI = CreatorFileAPI.getInstance();
			try {
				bytes = IOUtils.toByteArray(fileAPI.getFile(filePath));
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception", e);
			}
			if (bytes != null) {
				response.setContentLength(bytes.length);
				response.setContentType("image/x-icon");
				String fName = filePath.toString();
				// One day; the Expires header is set to now plus 86,400,000 ms.
				long CACHE_DURATION_IN_SECOND = 86400;
				long now = System.currentTimeMillis();
				response.setHeader("Content-disposition", "attachment;filename=" + fName);
				response.setCharacterEncoding("UTF-8");
				response.setHeader("Pragma", "public");
				response.setHeader("Cache-Control", "public,max-age=" + CACHE_DURATION_IN_SECOND);
				response.setDateHeader("Expires", now + CACHE_DURATION_IN_SECOND * 1000L * 1);
				OutputStream outi = response.getOutputStream();
				outi.write(bytes);
				outi.close();
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while downloading portal favicon", e);
		}
	}

	public void downloadPortalCustomCss() {
		try {
			Variables variables = ((Variables) AuthUtil.variables.get());
			String appLinkName = variables.getApplication().getAppLinkName();
			String action = (String)request.getAttribute("showAction");
			String sharedBy = AuthUtil.getScopeId().toString();
			boolean isDSFlow = ClientPortalUtil.isCurrentPortalCreatedInDSFlow(appLinkName, sharedBy) && FeatureUtil.isFeatureEnabled(629);
			String cssserverPrefix = PropertiesUtil.StaticResource.getIsDevSetup() ? "/creator" : "https://" + PropertiesUtil.StaticResource.getCssServer() + "/creator";
			String defaultCssUrl = StaticResourceUtil.getResolvedFilePath(ClientPortalUtil.LIVE_PAGE_ACTION.get(action).getCssPath(), cssserverPrefix);
			String fontCssUrl = StaticResourceUtil.getResolvedFilePath("app/css/portal_fonts.css", cssserverPrefix);
			byte[] defaultCss = ArrayUtils.addAll((ContentGenerationUtil.getFormattedString(new Object[] { defaultCssUrl }, "@import url(\"{0}\");") + "\n").getBytes(),
					(ContentGenerationUtil.getFormattedString(new Object[] { fontCssUrl }, "@import url(\"{0}\");") + "\n").getBytes());
			byte[] customCss = new byte[0];
			if (isDSFlow) {
				String contentId;
				// The action is matched in lower case: login gives SIGN_IN, confirmpassword gives
				// CREATE_PASSWORD, and anything else, null included, gives RESET.
				switch (action == null ? "" : action.toLowerCase()) {
					case "login":
						contentId = PortalPageConstants.PortalElementType.SIGN_IN.getValue();
						break;
					case "confirmpassword":
						contentId = PortalPageConstants.PortalElementType.CREATE_PASSWORD.getValue();
						break;
					default:
						contentId = PortalPageConstants.PortalElementType.RESET.getValue();
						break;
				}
				PortalPageContentBean portalPageContentBean = new PortalPageContentBean();
				portalPageContentBean.setAppLinkName(appLinkName);
				portalPageContentBean.setSharedBy(sharedBy);
				portalPageContentBean.setLoginUserZUID(ZohoCreatorUtil.getLoginUserZuid());
				String cssContent = new PortalPageLiveAction(portalPageContentBean).getPortalCSSContent(contentId);
				// A null CSS result leaves the custom part empty, so only the imports are sent.
				if (cssContent != null) {
					customCss = cssContent.getBytes();
				}
			} else {
				DataObject templateDOB = ClientPortalUtil.getCustomTemplateDobj(appLinkName,getSharedBy().toString(), action);
				// The template's CSS row is used when present. The text, even when empty, is then
				// rewritten for live use with the template action mapped from this action.
				if (templateDOB != null && templateDOB.size("ZCTemplates_CSS") > 0) {
					String customCSS = (String) templateDOB.getRow("ZCTemplates_CSS").get("CSS_CONTENT");
					customCss = customCSS.getBytes();
				}
				customCss = PortalElementUtil.getInstance().alterPortalCSSForLiveUsage(new String(customCss), ClientPortalUtil.templateActionMap.get(action)).getBytes();
			}
			// Both arrays are non-null at this point, so the combined array always holds at least
			// the two import lines.
			byte[] bytes = ArrayUtils.addAll(defaultCss, customCss);

			if (bytes != null) {
				response.setContentLength(bytes.length);
				response.setContentType("text/css");
				response.setCharacterEncoding("UTF-8");
				response.setHeader("Pragma", "public");
				OutputStream outi = response.getOutputStream();
				outi.write(bytes);
				outi.close();
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while dwonloading portal iframe custom css", e);
		}
	}
}
