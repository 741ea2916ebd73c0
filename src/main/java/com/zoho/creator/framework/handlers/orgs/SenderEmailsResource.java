/*
 * Serves REST calls for the sender email addresses an account can send mail from. It counts, adds,
 * verifies, changes status, deletes, lists and searches these addresses. Each handler hands
 * storage and verification to the SenderEmailProcessor singleton, then turns the processor's JSON
 * result into a resource object or an ICRESTException with a custom error code. Adding and
 * patching are gated on the email-verification plan feature and its usage limit. Listing and
 * searching first publish integration flags on the request's REST representation, and may return
 * an empty list with a redirect URL instead of rows. fetchAll and search share fetchEmailDetails
 * for paging, filtering and the optional super-admin entry.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GeneralUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import com.zoho.creator.ipaas.processor.zeptomail.ZeptoMailProcessor;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.operation.emailmanagement.SenderEmailProcessor;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.MailTemplate;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class is a subclass of ICRESTResourceHandler and it has the logic
 * available for CRUD operation related to Sender Emails.
 */
public class SenderEmailsResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(SenderEmailsResource.class.getName());

	/**
	 * Returns how many sender emails match the URI's search value, passing -1 as the status, the
	 * same value fetchEmailDetails uses when no status filter is given. Any failure is logged and
	 * returned as -1 rather than thrown, so a caller must treat a negative count as an error.
	 */
	public long count(ICRESTUri uri) throws ICRESTException {

		try {
			String search = uri.getSearchValue();
			return SenderEmailProcessor.getInstance().getTotalEmailsCount(-1, search);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in fetching Sender Emails Total Count", e);
		}
		return -1;
	}

	/**
	 * This method is used for adding the VerifiedEmailAddress
	 * @param restURI
	 * @param resourceObject
	 * @return The resourceObject representing result of operation
	 * @throws ICRESTException
	 */
	public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {
		try {
			// Adding is refused with custom code 801 when the plan lacks the email-verification
			// feature or its usage limit is already reached. Both checks run before any input is
			// read.
			boolean isFeatureEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.EMAIL_VERIFICATION);
			boolean isEmailLimitExceed = UsageLimit.isUsageLimitReached(Limit.EMAIL_VERIFICATION);
			if (!isFeatureEnabled || isEmailLimitExceed) {
				ICRESTException limitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				limitExceedExp.setCustomErrorCode("801");
				throw limitExceedExp;
			}
			WriteResourceObject wro = new WriteResourceObject(restURI);
			HttpServletRequest request = SecurityUtil.getCurrentRequest();

			String sender_email = (String) resourceObject.get("sender_email");
			boolean isValidEmail = IAMUtil.isValidEmailId(sender_email);
			// When sender addresses are restricted by the mail integration, even a valid address
			// takes the failure branch below.
			boolean isZemSenderAddressRestricted = ZeptoMailProcessor.getInstance().isZemSenderAddressRestricted();

			if (isValidEmail && !isZemSenderAddressRestricted) {
				SecureRandom random = new SecureRandom();
				// nextInt(900000) yields 0 to 899999, so the key is always six digits, 100000 to
				// 999999. The one value is both stored through the processor and mailed to the
				// address, so both uses must read this variable.
				final int encKey = 100000 + random.nextInt(900000);

				// The processor gets the address, no identifier, the key as text and the action
				// "email". Its "result" field selects the error paths below, and on success it
				// must carry sender_email_id.
				JSONObject resultObj = SenderEmailProcessor.getInstance().addVerifyEmailAddress(sender_email, null, String.valueOf(encKey), "email");

				// An unverified-domain or public-domain-restricted result becomes
				// UNSUPPORTED_OPERATION with code 1004 or 1007 and the processor's message. Either
				// is thrown before any mail is sent.
				if(resultObj.optString("result").equalsIgnoreCase("zeptomail_unverified_domain")) {
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					icrestException.setCustomErrorMessage(resultObj.optString("message"));
					icrestException.setCustomErrorCode("1004");
					throw icrestException;
				}else if(resultObj.optString("result").equalsIgnoreCase("public_domain_restricted")) {
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					icrestException.setCustomErrorMessage(resultObj.optString("message"));
					icrestException.setCustomErrorCode("1007");
					throw icrestException;
				}
				wro.addCustomProperty("sender_email_id", resultObj.get("sender_email_id").toString());
				// The new address is reported with status 0. The super-admin entry added by
				// fetchEmailDetails uses status 1.
				wro.addCustomProperty("status", 0);
				String message = MailTemplate.getMailTempContent("C6_Email_Verification_Content");
				message = GeneralUtil.replaceResourceBundle(message, request.getLocale());
				// The localized template gets the address in place of {0} and the key in place of
				// #CONFIRMATION_KEY. The resend_code branch of patch repeats these exact steps.
				message = message.replace("{0}", sender_email).replace("#CONFIRMATION_KEY", "" + encKey);
				SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey, sender_email, AppCreatorUtil.getMessage(request, "zc.c6.portal.mail.addsender.sub"), message, "HTML", "Notification", request, (AppCreatorUtil.getZohoSpaceId()).toString(), null, false);
			}
			else {
				// An invalid address or a restricted sender setting is not thrown as an error. The
				// response carries result "failure" and a localized message asking for a valid
				// address.
				wro.addCustomProperty("result", "failure");
				ResourceBundle rb = ResourceBundle.getBundle("MessageResources", request.getLocale());
				wro.addCustomProperty("message", rb.getString("zc.formedit.settings.verifyemailaddr.entervalidemailid"));
			}
			return wro;
		}
		catch (ICRESTException icrestException) {
			// ICRESTExceptions from the limit check or from processor results are logged and
			// rethrown unchanged, so their custom codes reach the client. Any other exception
			// falls through to the GENERAL_ERROR thrown below.
			LOGGER.log(Level.SEVERE, "Sender email create - limit exceed exception", icrestException);
			throw icrestException;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while Adding Verified Email Address ", e);
		}
		ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		throw icrestException;
	}

	/**
	 * Treats the identifier as a numeric sender email id and returns only the processor's domain
	 * delete code, under domain_delete_code. A non-numeric identifier or any processor failure is
	 * logged and surfaces as GENERAL_ERROR.
	 */
	@Override
	public ResourceObject fetch(ICRESTUri restURI, String identifer) throws ICRESTException {
		JSONObject result = new JSONObject();
		try {
			int deleteDomainCode = -1;
			deleteDomainCode = SenderEmailProcessor.getInstance().deleteDomainCode(Long.parseLong(identifer));
			result.put("domain_delete_code", deleteDomainCode);
			ResourceObject response = new DefaultResourceObject(result);
			return response;
		}

		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching the email and corresponding domain status", ex);
		}
		ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		throw icrestException;
	}

	/**
	 * This method is used for deleting the VerifiedEmail
	 * @param restURI
	 * @param identifier
	 * @return status of the operation
	 * @throws ICRESTException
	 */
	public boolean delete(ICRESTUri restURI, String identifier) throws ICRESTException {
		// The identifier must parse as a long. A false result from removeEmail becomes
		// UNSUPPORTED_OPERATION with code 410 and a localized failure message, so this method only
		// ever returns true.
		boolean result = Boolean.FALSE;
		try {
			result = SenderEmailProcessor.getInstance().removeEmail(Long.valueOf(identifier));
			if (result != Boolean.TRUE) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				HttpServletRequest request = SecurityUtil.getCurrentRequest();
				icrestException.setCustomErrorCode("410");
				icrestException.setCustomErrorMessage(AppCreatorUtil.getMessage(request, "zc.accountsetup.builder.emailmanagement.deleteemailfail"));
				throw icrestException;
			}
			return result;
		}
		catch (ICRESTException icrestException) {
			throw icrestException;
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error occured while deleting  the email", ex);
		}
		ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		throw icrestException;
	}

	/**
	 * Builds one page of sender emails: for fetchAll without a search key, and for search with the
	 * URI's search value. The status filter comes from filter_status and is -1 when absent. A
	 * non-numeric filter value throws NumberFormatException, which both callers turn into
	 * GENERAL_ERROR.
	 */
	private List<ResourceObject> fetchEmailDetails(ICRESTUri restURI, boolean isSearchEmail) throws Exception {
		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		int per_page_count = restURI.getPerPage();
		int page_count = restURI.getPage();
		int start_range = (page_count - 1) * (per_page_count - 1);
		SenderEmailProcessor senderEmail = SenderEmailProcessor.getInstance();
		JSONArray emailsArr = new JSONArray();
		String searchKey = null;
		if (isSearchEmail) {
			searchKey = restURI.getSearchValue();
		}
		int filter_status = restURI.filter("filter_status")!=null?Integer.parseInt(restURI.filter("filter_status")):-1;
		emailsArr = senderEmail.getSenderEmailDetails(filter_status,searchKey, start_range + 1, per_page_count);
		// With filter_action_type set to include_admin, a synthetic entry for the super admin's
		// address (id -1, status 1) goes ahead of the stored emails. This happens only when the
		// super admin's email is verified and either the account is not an old integrated user or
		// the page came back empty.
		if ((restURI.filter("filter_action_type")!=null)&&restURI.filter("filter_action_type").equals("include_admin")) {

			if ((!ZeptoMailProcessor.getInstance().isZemIntegratedOldUsers() || emailsArr.length()<=0)&&senderEmail.isSuperAdminEmailVerified()) {
				JSONObject emailObj = new JSONObject();
				emailObj.put("sender_email_id", -1);
				emailObj.put("sender_email", ZCAccountUsers.getInstance().getSuperAdminEmail());
				emailObj.put("status", 1);
				resultObjList.add(new DefaultResourceObject(emailObj));
			}
		}
		// Stored rows follow in the order the processor returned them, each wrapped as it is.
		for (int i = 0; i < emailsArr.length(); i++) {
			JSONObject emailObj = emailsArr.getJSONObject(i);
			resultObjList.add(new DefaultResourceObject(emailObj));
		}
		return resultObjList;
	}

	/**
	 * This method is used for getting all the VerifiedEmailAddress
	 * @param restURI
	 * @return The list of resourceObject representing details of all verified Emails
	 * @throws ICRESTException
	 */

	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		// Read outside the try so that both error paths below can attach the integration-enabled
		// flag to the exception they throw.
		boolean isZeptoMailEnabled = SystemIntegrationUtil.isSystemServiceFeatureEnabled(Connections.SystemService.ZEPTOMAIL);
		try {
			// Without the email-verification feature the list is refused with code 808. Unlike
			// create, the usage limit is not checked here.
			if (!ZCPlanMeta.getInstance().isFeatureEnabled(Feature.EMAIL_VERIFICATION)) {
				ICRESTException featureExcep = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				featureExcep.setCustomErrorCode("808");
				throw featureExcep;
			}
			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();

			// include_admin requests are never treated as integrated, so they always reach
			// fetchEmailDetails. For other requests, the two integration flags decide.
			boolean isFetchFromCustomerPortal = restURI.filter("filter_action_type")!=null && restURI.filter("filter_action_type").equals("include_admin");
			boolean isZeptoMailIntegrated = !isFetchFromCustomerPortal && ZeptoMailProcessor.getInstance().isZemSenderAddressImported();
			boolean isZeptoMailIntegratedOldUser = isZeptoMailIntegrated && ZeptoMailProcessor.getInstance().isZemSenderPropertyEnabled();

			// These flags go on the REST representation, not in the list, so clients see them even
			// when no rows are returned.
			restURI.getRESTRepresentation().addCustomProperty("proxy_mail_enable_date", ServerSettings.getProperty("proxy_mail_enable_date"));
			restURI.getRESTRepresentation().addCustomProperty("is_zeptomail_enabled", isZeptoMailEnabled);
			restURI.getRESTRepresentation().addCustomProperty("is_zeptomail_integrated", isZeptoMailIntegrated);
			restURI.getRESTRepresentation().addCustomProperty("is_zeptomail_integrated_old_user", isZeptoMailIntegratedOldUser);
			// For integrated old users, an empty list is returned together with a redirect URL to
			// the external sender address page, instead of stored rows.
			if(isZeptoMailIntegratedOldUser){
				restURI.getRESTRepresentation().addCustomProperty("zem_sender_redirect_url", DataModelConstants.ZEPTOMAIL_EXTERNAL_DOMAIN + "/#senderAddress");
				return resultObjList;
			}
			resultObjList = fetchEmailDetails(restURI, false);
			return resultObjList;
		}
		catch (ICRESTException icrestException) {
			// The feature-disabled exception is rethrown with the integration-enabled flag added
			// as custom data.
			LOGGER.log(Level.SEVERE, "Sender email feature disabled ", icrestException);
			icrestException.addCustomData("is_zeptomail_enabled", isZeptoMailEnabled);
			throw icrestException;
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching all Emails ", ex);
		}
		ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		icrestException.addCustomData("is_zeptomail_enabled", isZeptoMailEnabled);
		throw icrestException;
	}

	/**
	 * This method is used for getting  the VerifiedEmailAddress based on SearchKey
	 * @param restURI
	 * @return searched Emails based on the search key
	 * @throws ICRESTException
	 */
	public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException {
		boolean isZeptoMailEnabled = SystemIntegrationUtil.isSystemServiceFeatureEnabled(Connections.SystemService.ZEPTOMAIL);
		try {
			boolean isZeptoMailIntegrated = ZeptoMailProcessor.getInstance().isZemSenderAddressImported();
			boolean isZeptoMailIntegratedOldUser = isZeptoMailIntegrated && ZeptoMailProcessor.getInstance().isZemSenderPropertyEnabled();
			restURI.getRESTRepresentation().addCustomProperty("proxy_mail_enable_date", ServerSettings.getProperty("proxy_mail_enable_date"));
			restURI.getRESTRepresentation().addCustomProperty("is_zeptomail_enabled", isZeptoMailEnabled);
			restURI.getRESTRepresentation().addCustomProperty("is_zeptomail_integrated", isZeptoMailIntegrated);
			restURI.getRESTRepresentation().addCustomProperty("is_zeptomail_integrated_old_user", isZeptoMailIntegratedOldUser);
			if(isZeptoMailIntegratedOldUser){
				restURI.getRESTRepresentation().addCustomProperty("zem_sender_redirect_url", DataModelConstants.ZEPTOMAIL_EXTERNAL_DOMAIN + "/#senderAddress");
				return new ArrayList<ResourceObject>();
			}
			List<ResourceObject> resultObjList = fetchEmailDetails(restURI, true);
			return resultObjList;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured while searching the Emails ", e);
		}
		ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		icrestException.addCustomData("is_zeptomail_enabled", isZeptoMailEnabled);
		throw icrestException;
	}

	/**
	 * This method is used for changing the status of the email and confirming the entered OTP
	 * @param restURI
	 * @param resourceObject
	 * @return result of the operation
	 * @throws ICRESTException
	 */
	public WriteResourceObject patch(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {
		try {
			boolean isLimitExceeded = UsageLimit.isUsageLimitReached(Limit.EMAIL_VERIFICATION);
			boolean isFeatureEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.EMAIL_VERIFICATION);
			// The URI identifier must be numeric. status is optional in the body but must be an
			// Integer when present, or the cast fails and ends as GENERAL_ERROR.
			long identifier = Long.valueOf(String.valueOf(restURI.getResourceIdentifer()));
			Integer status = resourceObject.get("status")!=null?(Integer)resourceObject.get("status"):null;

			// Setting status 3 on an already verified email skips the feature and limit check
			// below, so it still works after the limit is reached. Every other patch is refused
			// with code 801 in that case.
			boolean isInActiveEmail = status!=null && status == 3 && SenderEmailProcessor.getInstance().isEmailVerified(identifier);

			if (!isInActiveEmail && (!isFeatureEnabled || isLimitExceeded)) {
				ICRESTException limitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				limitExceedExp.setCustomErrorCode("801");
				throw limitExceedExp;
			}
			WriteResourceObject wro = new WriteResourceObject(restURI);
			// action_type is required: a missing value throws NullPointerException at equals,
			// which is reported as GENERAL_ERROR.
			String action_type = (String) resourceObject.get("action_type");
			JSONObject resultObj = new JSONObject();
			if (action_type.equals("status_change")) {
				// Without a status no change is attempted and status_change stays "failure". An
				// unverified-domain result throws code 1004, and any other result counts as
				// success.
				String result = "failure";
				if (status != null) {
					resultObj = SenderEmailProcessor.getInstance().updateEmailStatus(identifier, status);
					if (resultObj.optString("result").equalsIgnoreCase("zeptomail_unverified_domain")) {
						ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
						icrestException.setCustomErrorMessage(resultObj.optString("message"));
						icrestException.setCustomErrorCode("1004");
						throw icrestException;
					}
					result = "success";
					// domain_status_change is forwarded only when the processor reported one.
					if (resultObj.has("domain_status_change")) {
						wro.addCustomProperty("domain_status_change", resultObj.getInt("domain_status_change"));
					}
				}
				wro.addCustomProperty("status_change", result);
			}
			else if (action_type.equals("otp")) {
				// otp must be an Integer in the body. The processor receives it as text, with the
				// identifier, no address and the action "otp".
				Integer otp_confirmation_key = (Integer) resourceObject.get("otp");
				resultObj = SenderEmailProcessor.getInstance().addVerifyEmailAddress(null, identifier, otp_confirmation_key.toString(), action_type);
				if (resultObj.optString("result").equalsIgnoreCase("zeptomail_unverified_domain")) {
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					icrestException.setCustomErrorMessage(resultObj.optString("message"));
					icrestException.setCustomErrorCode("1004");
					throw icrestException;
				}else if(resultObj.optString("result").equalsIgnoreCase("public_domain_restricted")) {
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					icrestException.setCustomErrorMessage(resultObj.optString("message"));
					icrestException.setCustomErrorCode("1007");
					throw icrestException;
				}
				boolean email_verified = resultObj.has("email_verified") && resultObj.get("email_verified") == "success";
				boolean resendCode = resultObj.has("resend_code") && resultObj.get("resend_code") == Boolean.TRUE;

				// attempt_count is forwarded only when present. email_verified and resend_code are
				// always set, and are false when the processor omitted them.
				if (resultObj.has("attempt_count")) {
					wro.addCustomProperty("attempt_count", resultObj.getInt("attempt_count"));
				}
				wro.addCustomProperty("email_verified", email_verified);
				wro.addCustomProperty("resend_code", resendCode);
			}
			else if (action_type.equals("resend_code")) {
				SecureRandom random = new SecureRandom();
				// A fresh six-digit key is generated as in create and handed to the processor with
				// the action "resend_code".
				final int encKey = 100000 + random.nextInt(900000);
				resultObj = SenderEmailProcessor.getInstance().addVerifyEmailAddress(null, identifier, String.valueOf(encKey), action_type);

				if(resultObj.optString("result").equalsIgnoreCase("zeptomail_unverified_domain")) {
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					icrestException.setCustomErrorMessage(resultObj.optString("message"));
					icrestException.setCustomErrorCode("1004");
					throw icrestException;
				}else if(resultObj.optString("result").equalsIgnoreCase("public_domain_restricted")) {
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					icrestException.setCustomErrorMessage(resultObj.optString("message"));
					icrestException.setCustomErrorCode("1007");
					throw icrestException;
				}
				// A missing resend_code_status is reported as "failure". Mail is sent only on
				// success, to the address the processor returns in sender_email.
				String resend_code_status = resultObj.has("resend_code_status") ? resultObj.get("resend_code_status").toString() : "failure";
				wro.addCustomProperty("resend_code_status", resend_code_status);
				if (resend_code_status == "success") {
					HttpServletRequest request = SecurityUtil.getCurrentRequest();
					String sender_email = resultObj.get("sender_email").toString();
					String message = MailTemplate.getMailTempContent("C6_Email_Verification_Content");
					message = GeneralUtil.replaceResourceBundle(message, request.getLocale());
					message = message.replace("{0}", sender_email).replace("#CONFIRMATION_KEY", "" + encKey);
					SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey, sender_email, AppCreatorUtil.getMessage(request, "zc.c6.portal.mail.addsender.sub"), message, "HTML", "Notification", request, (AppCreatorUtil.getZohoSpaceId()).toString(), null, false);
				}
			}
			else {
				// An unknown action type is not an error: the response only carries action_failure
				// set to true.
				wro.addCustomProperty("action_failure", Boolean.TRUE);
			}
			return wro;
		}
		catch (ICRESTException icrestException) {
			// Custom-coded exceptions are logged and rethrown. Anything else is logged and ends as
			// GENERAL_ERROR.
			LOGGER.log(Level.SEVERE, "Sender email patch - limit reached exception", icrestException);
			throw icrestException;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured while Updating the Verified Email  ", e);
		}
		ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		throw icrestException;
	}
}
