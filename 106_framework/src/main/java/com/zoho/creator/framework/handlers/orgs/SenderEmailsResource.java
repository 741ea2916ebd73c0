/*
 * Serves the REST resource for sender email addresses that must be verified before use. Create
 * checks the email-verification plan feature and usage limit, registers the address with
 * SenderEmailProcessor under a random six-digit key and mails that key to the address. Patch later
 * checks an entered OTP, resends a fresh key or changes the address's status. List and search
 * share fetchEmailDetails, which pages through the processor's results and can prepend the super
 * admin's address. Errors are logged; REST exceptions raised on purpose are rethrown as they are,
 * and anything else becomes a general error.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GeneralUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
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

public class SenderEmailsResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(SenderEmailsResource.class.getName());

	@Override
	public long count(ICRESTUri restURI) throws ICRESTException {
		try {
			return SenderEmailProcessor.getInstance().getTotalEmailsCount(restURI.getSearchValue());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in fetching Sender Emails Total Count", e);
		}
		// A failed count returns -1 rather than throwing.
		return -1;
	}

	@Override
	public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {
		try {
			boolean isFeatureEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.EMAIL_VERIFICATION);
			boolean isEmailLimitExceed = UsageLimit.isUsageLimitReached(Limit.EMAIL_VERIFICATION);
			// Rejected with UNSUPPORTED_OPERATION and code 801 when the feature is off or the
			// verification usage limit is reached.
			if (!isFeatureEnabled || isEmailLimitExceed) {
				ICRESTException limitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				limitExceedExp.setCustomErrorCode("801");
				throw limitExceedExp;
			}
			WriteResourceObject wro = new WriteResourceObject(restURI);
			HttpServletRequest request = SecurityUtil.getCurrentRequest();

			String sender_email = (String) resourceObject.get("sender_email");
			// An invalid address is not an error: the response carries result failure and a
			// localized message instead.
			boolean isValidEmail = IAMUtil.isValidEmailId(sender_email);
			if (isValidEmail) {
				SecureRandom random = new SecureRandom();
				// nextInt(900000) yields 0 to 899999, so the key always has six digits, from
				// 100000 to 999999.
				int encKey = 100000 + random.nextInt(900000);
				// The key passed here with action email is the same one placed in the mail below.
				JSONObject resultObj = SenderEmailProcessor.getInstance().addVerifyEmailAddress(sender_email, null, String.valueOf(encKey), "email");

				wro.addCustomProperty("sender_email_id", resultObj.get("sender_email_id").toString());
				// A newly added address is reported with status 0.
				wro.addCustomProperty("status", 0);

				String message = MailTemplate.getMailTempContent("C6_Email_Verification_Content");
				message = GeneralUtil.replaceResourceBundle(message, request.getLocale());
				// Resource-bundle text is first localized for the request locale, then {0} takes
				// the address and #CONFIRMATION_KEY takes the key.
				message = message.replace("{0}", sender_email).replace("#CONFIRMATION_KEY", "" + encKey);

				SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY, sender_email, AppCreatorUtil.getMessage(request, "zc.c6.portal.mail.addsender.sub"), message, "HTML", "Notification", request, AppCreatorUtil.getZohoSpaceId().toString(), null, false);
			} else {
				wro.addCustomProperty("result", "failure");
				ResourceBundle rb = ResourceBundle.getBundle("MessageResources", request.getLocale());
				wro.addCustomProperty("message", rb.getString("zc.formedit.settings.verifyemailaddr.entervalidemailid"));
			}
			return wro;
		} catch(ICRESTException icrestException) {
			LOGGER.log(Level.SEVERE,"Sender email create - limit exceed exception", icrestException);
			throw icrestException;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while Adding Verified Email Address ", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	@Override
	public ResourceObject fetch(ICRESTUri restURI, String identifer) throws ICRESTException {
		JSONObject result = new JSONObject();
		try {
			int deleteDomainCode = -1;
			// Returns the processor's domain delete code for the given email id rather than the
			// email record; -1 is only the starting value.
			deleteDomainCode = SenderEmailProcessor.getInstance().deleteDomainCode(Long.parseLong(identifer));
			result.put("domain_delete_code", deleteDomainCode);
			ResourceObject response = new DefaultResourceObject(result);
			return response;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching the email and corresponding domain status", ex);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	@Override
	public boolean delete(ICRESTUri restURI, String identifier) throws ICRESTException {
		boolean result = Boolean.FALSE;
		try {
			result = SenderEmailProcessor.getInstance().removeEmail(Long.valueOf(identifier));
			// Any result other than true becomes UNSUPPORTED_OPERATION with custom code 410 and a
			// localized failure message.
			if (result != Boolean.TRUE) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				HttpServletRequest request = SecurityUtil.getCurrentRequest();
				icrestException.setCustomErrorCode("410");
				icrestException.setCustomErrorMessage(AppCreatorUtil.getMessage(request,"zc.accountsetup.builder.emailmanagement.deleteemailfail"));
				throw icrestException;
			}
			return result;
		} catch (ICRESTException icrestException) {
			throw icrestException;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error occured while deleting  the email", ex);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	@SuppressWarnings("deprecation")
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
		// Without a filter_status filter, -1 is passed to the processor.
		int filter_status = restURI.filter("filter_status") != null ? Integer.parseInt(restURI.filter("filter_status")) : -1;

		// With filter_action_type include_admin and a verified super admin email, an entry with id
		// -1 and status 1 goes before the page results, so the list can hold one more entry than
		// per_page.
		if (restURI.filter("filter_action_type") != null && restURI.filter("filter_action_type").equals("include_admin") && senderEmail.isSuperAdminEmailVerified()) {
			JSONObject emailObj = new JSONObject();
			emailObj.put("sender_email_id", -1);
			emailObj.put("sender_email", ZCAccountUsers.getInstance().getSuperAdminEmail());
			emailObj.put("status", 1);
			resultObjList.add(new DefaultResourceObject(emailObj));
		}
		// The processor gets start_range + 1 as the starting position and per_page as the count.
		emailsArr = senderEmail.getSenderEmailDetails(filter_status, searchKey, start_range + 1, per_page_count);

		for (int i = 0; i < emailsArr.length(); i++) {
			JSONObject emailObj = emailsArr.getJSONObject(i);
			resultObjList.add(new DefaultResourceObject(emailObj));
		}
		return resultObjList;
	}

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		try {
			// Listing needs the email-verification feature; without it the error carries code 808.
			if(!ZCPlanMeta.getInstance().isFeatureEnabled(Feature.EMAIL_VERIFICATION)) {
				ICRESTException featureExcep = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				featureExcep.setCustomErrorCode("808");
				throw featureExcep;
			}
			List<ResourceObject> resultObjList = fetchEmailDetails(restURI, false);
			return resultObjList;
		}
		catch (ICRESTException icrestException) {
			LOGGER.log(Level.SEVERE, "Sender email feature disabled ", icrestException);
			throw icrestException;
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching all Emails ", ex);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	@Override
	public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException {
		try {
			// Passing true makes the request's search value the search key.
			List<ResourceObject> resultObjList = fetchEmailDetails(restURI, true);
			return resultObjList;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured while searching the Emails ", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	@Override
	public WriteResourceObject patch(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {
		try {
			boolean isLimitExceeded = UsageLimit.isUsageLimitReached(Limit.EMAIL_VERIFICATION);
			boolean isFeatureEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.EMAIL_VERIFICATION);

			long identifier = Long.valueOf(String.valueOf((Object) restURI.getResourceIdentifer()));
			Integer status = resourceObject.get("status") != null ? (Integer) resourceObject.get("status") : null;

			// Setting status 3 on an address that is already verified skips the feature and limit
			// check, so it still succeeds when the feature is off or the limit is reached.
			boolean isInActiveEmail = ((status != null) && (status == 3) && SenderEmailProcessor.getInstance().isEmailVerified(identifier));
			if (!isInActiveEmail && (!isFeatureEnabled || isLimitExceeded)) {
				ICRESTException limitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				limitExceedExp.setCustomErrorCode("801");
				throw limitExceedExp;
			}

			WriteResourceObject wro = new WriteResourceObject(restURI);
			String action_type = (String) resourceObject.get("action_type");
			JSONObject resultObj = new JSONObject();
			if (action_type.equals("status_change")) {
				String result = "failure";
				// status is optional; when it is absent, status_change reports failure and no
				// update is made.
				if (status != null) {
					resultObj = SenderEmailProcessor.getInstance().updateEmailStatus(identifier, status);
					// domain_status_change is passed on only when the processor reports it.
					if (resultObj.has("domain_status_change")) {
						wro.addCustomProperty("domain_status_change", resultObj.getInt("domain_status_change"));
					}
					result = "success";
				}
				wro.addCustomProperty("status_change", result);
			} else if (action_type.equals("otp")) {
				// otp is cast to Integer, so a non-integer value ends in a general error.
				Integer otp_confirmation_key = (Integer) resourceObject.get("otp");

				resultObj = SenderEmailProcessor.getInstance().addVerifyEmailAddress(null, identifier, otp_confirmation_key.toString(), action_type);
				boolean email_verified = resultObj.has("email_verified") && resultObj.get("email_verified") == "success";
				boolean resendCode = ((resultObj.has("resend_code")) && (resultObj.get("resend_code") == Boolean.TRUE));

				// attempt_count is returned only when the processor supplies it.
				if (resultObj.has("attempt_count")) {
					wro.addCustomProperty("attempt_count", resultObj.getInt("attempt_count"));
				}
				wro.addCustomProperty("email_verified", email_verified);
				wro.addCustomProperty("resend_code", resendCode);
			} else if (action_type.equals("resend_code")) {
				SecureRandom random = new SecureRandom();
				// A fresh six-digit key is generated the same way as in create.
				int encKey = 100000 + random.nextInt(900000);
				resultObj = SenderEmailProcessor.getInstance().addVerifyEmailAddress(null, identifier, String.valueOf(encKey), action_type);
				String resend_code_status = resultObj.has("resend_code_status") ? resultObj.get("resend_code_status").toString() : "failure";
				wro.addCustomProperty("resend_code_status", resend_code_status);
				// Mail goes out only when resending succeeds, to the address the processor returns
				// for this id.
				if (resend_code_status == "success") {
					HttpServletRequest request = SecurityUtil.getCurrentRequest();
					String sender_email = resultObj.get("sender_email").toString();
					String message = MailTemplate.getMailTempContent("C6_Email_Verification_Content");
					message = GeneralUtil.replaceResourceBundle(message, request.getLocale());
					message = message.replace("{0}", sender_email).replace("#CONFIRMATION_KEY", "" + encKey);

					SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY, sender_email, AppCreatorUtil.getMessage(request, "zc.c6.portal.mail.addsender.sub"), message, "HTML", "Notification", request, AppCreatorUtil.getZohoSpaceId().toString(), null, false);
				}
			} else {
				// An unknown action_type is not an error; the response just flags action_failure.
				wro.addCustomProperty("action_failure", Boolean.TRUE);
			}
			return wro;
		} catch(ICRESTException icrestException) {
			LOGGER.log(Level.SEVERE,"Sender email patch - limit reached exception", icrestException);
			throw icrestException;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured while Updating the Verified Email  ", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
}
