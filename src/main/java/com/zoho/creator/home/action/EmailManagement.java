/*
 * Serves the email management screens and JSON endpoints for sender email addresses and
 * authenticated mail domains, using the inherited request, response and value stack. Page actions
 * load values onto the value stack and return a result name; when a feature is off they load only
 * an upgrade fragment rendered by AccountProfile.executeFTLFile. JSON actions write one JSONObject
 * straight to the response and usually add fresh usage counts from SenderEmailProcessor after a
 * change. UsageLimit.isUsageLimitReached guards actions that add usage, and
 * AccountProfile.isHigherPlan chooses between the HIGHER_PLAN and OTHER_PLAN markers sent back to
 * the client.
 */
package com.zoho.creator.home.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ServerSettings;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.integration.internal.ZohoTransmailDKIM;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.operation.emailmanagement.SenderEmailProcessor;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class EmailManagement extends ApplicationEditBean
{
	/**
	 * Every error path logs here at SEVERE and still produces a page result or a JSON reply
	 * instead of rethrowing.
	 */
	Logger logger = Logger.getLogger(EmailManagement.class.getName());
	/**
	 * Sent as the "result" value by domainAuthentication when the domain authentication limit is
	 * reached, so the client can tell it apart from a localized error message.
	 */
	private static final String LIMIT_EXCEED = "LIMIT_EXCEED";
	/**
	 * HIGHER_PLAN and OTHER_PLAN are the two possible "planType" values; checkVerifiedEmailLimit
	 * also sends HIGHER_PLAN as its "status".
	 */
	private static final String HIGHER_PLAN = "HIGHER_PLAN";
	private static final String OTHER_PLAN = "OTHER_PLAN";

	/**
	 * The result name depends only on targetElem: "emailManageContent" gives
	 * "verfiedEmailSuccess", and any other value, including a missing parameter, gives
	 * "emailManagementSuccess". If a step throws, the page is still returned with the values
	 * loaded before the failure.
	 */
	public String showVerifiedEmailAddress()
	{
		String targetEle = request.getParameter("targetElem");
		try
		{
			addToValueStack("proxyMailEnableDate", ServerSettings.getProperty("proxy_mail_enable_date"));
			addToValueStack("isEmailVerificationEnabled", FeatureStatusUtil.isEmailVerificationEnabled());
			addToValueStack("isDomainAunthenticationEnabled", ZCPlanMeta.getInstance().isFeatureEnabled(Feature.DOMAIN_AUTHENTICATION));
			// The domain authentication section is shown only when the server is not on-premise
			// and isAccountCreator5 is true, independent of whether the feature is enabled.
			addToValueStack("showDomainAuthentication",!(PropertiesUtil.ZCProperties.isOnPremiseVersion()) && ZohoCreatorUtil.isAccountCreator5());
			// With email verification off, only the upgrade fragment is loaded, so the view gets
			// no admin email, sender list or limit details.
			if (!FeatureStatusUtil.isEmailVerificationEnabled())
			{
				JSONObject featureDetails = new JSONObject();
				featureDetails.put("featureType", "ZC_FEATURE");
				featureDetails.put("zcFeatureName", Feature.EMAIL_VERIFICATION);
				featureDetails.put("zcFeatureId", Feature.EMAIL_VERIFICATION.getFeatureId());
				String responseText = AccountProfile.executeFTLFile(request, featureDetails);
				addToValueStack("EMAIL_UPGRADE", responseText);
			}
			else
			{
				addToValueStack("adminEmail", ZCAccountUsers.getInstance().getSuperAdminEmail());
				addToValueStack("senderEmailVsStatus", SenderEmailProcessor.getInstance().getSenderEmailDetails(-1));
				loadLimitDetails();
			}
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE, "ERROR IN GET VERIFIED EMAIL ADDRESS " + ex.getMessage(), ex);
		}
		// Calling equals on the literal keeps a missing targetElem parameter from throwing.
		return "emailManageContent".equals(targetEle) ? "verfiedEmailSuccess" : "emailManagementSuccess";
	}

	/**
	 * Writes a JSON reply for a sender email status change; missing or empty parameters skip the
	 * update but still return usage counts with status "success".
	 */
	public void updateEmailStatus() throws Exception
	{
		response.setContentType("text/json");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		String result = "success";
		JSONObject resultObj = new JSONObject();
		SenderEmailProcessor sendEmailObj = SenderEmailProcessor.getInstance();
		try
		{
			String sender_email_id = request.getParameter("sender_email_id") != null ? request.getParameter("sender_email_id") : "";
			String status = request.getParameter("status") != null ? request.getParameter("status") : "";
			if (!"".equals(sender_email_id) && !"".equals(status))
			{
				// A non-numeric status throws here, is caught below and turns the reply into
				// status "failure".
				int emailStatus = Integer.parseInt(status);
				// Status 3 is applied even when the verification limit is reached; any other
				// status is applied only below the limit, and when the limit blocks it the reply
				// carries the counts and "success" with no flag saying nothing changed.
				if ((emailStatus == 3) || ! UsageLimit.isUsageLimitReached(Limit.EMAIL_VERIFICATION))
				{
					// The processor's returned object replaces the empty reply, so the counts and
					// status below are added to whatever it holds.
					resultObj = sendEmailObj.updateEmailStatus(Long.parseLong(sender_email_id), emailStatus);
				}	
			}
			// Counts are refreshed after the update so the client sees usage that includes this
			// change.
			JSONObject emailUsageObj = sendEmailObj.senderEmailUsageLimit();
			JSONObject domainUsageObj = sendEmailObj.domainAuthenticationUsageLimit();
			resultObj.put("available_verified_emails", emailUsageObj.get("available_verified_emails").toString());
			resultObj.put("used_verified_emails", emailUsageObj.get("used_verified_emails").toString());
			resultObj.put("available_domains", domainUsageObj.get("available_domains").toString());
			resultObj.put("used_domains", domainUsageObj.get("used_domains").toString());
		}
		catch (Exception e)
		{
			result = "failure";
			logger.log(Level.SEVERE, "ERROR WHILE CHANGING VERIFIED EMAIL ADDRESS STATUS " + e.getMessage(), e);
		}
		// put replaces any "status" key the processor already put in resultObj, so the reply
		// always ends with this method's own success or failure.
		resultObj.put("status", result);
		out.print(resultObj);
	}

	/**
	 * Only status 2 is refused while the domain limit is reached; for example status 2 at the
	 * limit replies with planType, isLimitExceed "true", the counts and status "success", while
	 * any other status goes to ZohoTransmailDKIM.
	 */
	public void updateDomainStatus() throws Exception
	{
		String result = "success";
		response.setContentType("text/json");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		JSONObject resultObj = new JSONObject();
		SenderEmailProcessor sendEmailObj = SenderEmailProcessor.getInstance();
		try
		{
			String domainId = request.getParameter("domain_id") != null ? request.getParameter("domain_id") : "";
			String status = request.getParameter("status") != null ? request.getParameter("status") : "";
			if (!"".equals(domainId) && status != null && !"".equals(status))
			{
				int domainStatus = Integer.parseInt(status);
				// The limit is read for every status but only decides the outcome when
				// domainStatus is 2.
				boolean isLimitExceed = UsageLimit.isUsageLimitReached(Limit.DOMAIN_AUTHENTICATION);
				if (domainStatus == 2 && isLimitExceed)
				{
					String planType = AccountProfile.isHigherPlan(Limit.DOMAIN_AUTHENTICATION) ? HIGHER_PLAN : OTHER_PLAN;
					resultObj.put("planType", planType);
					resultObj.put("isLimitExceed", "true");
					
				}
				else
				{
					ZohoTransmailDKIM.getInstance().updateDomainStatus(Long.parseLong(domainId), domainStatus);
				}
			}
			// Domain counts are added in both branches, including the refused one.
			JSONObject domainUsageObj = sendEmailObj.domainAuthenticationUsageLimit();
			resultObj.put("available_domains", domainUsageObj.get("available_domains").toString());
			resultObj.put("used_domains", domainUsageObj.get("used_domains").toString());
		}
		catch (Exception e)
		{
			result = "failure";
			logger.log(Level.SEVERE, "ERROR WHILE CHANGING VERIFIED EMAIL ADDRESS STATUS " + e.getMessage(), e);
		}
		resultObj.put("status", result);
		out.print(resultObj);
	}

	/**
	 * Always returns "verfiedDomainSuccess"; when the feature is off the view gets DOMAIN_UPGRADE
	 * in place of the domain list and limits.
	 */
	public String showVerifiedDomains()
	{
		try
		{
			boolean isDomainAuthenticationEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.DOMAIN_AUTHENTICATION);
			addToValueStack("isDomainAunthenticationEnabled", isDomainAuthenticationEnabled);
			addToValueStack("proxyMailEnableDate", ServerSettings.getProperty("proxy_mail_enable_date"));
			if (!isDomainAuthenticationEnabled)
			{
				JSONObject featureDetails = new JSONObject();
				featureDetails.put("featureType", "ZC_FEATURE");
				featureDetails.put("zcFeatureName", Feature.DOMAIN_AUTHENTICATION);
				featureDetails.put("zcFeatureId", Feature.DOMAIN_AUTHENTICATION.getFeatureId());
				String responseText = AccountProfile.executeFTLFile(request, featureDetails);
				addToValueStack("DOMAIN_UPGRADE", responseText);
			}
			else
			{
				addToValueStack("verfiedDomainList", SenderEmailProcessor.getInstance().showVerifiedDomains());
				loadLimitDetails();
			}
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE, "ERROR IN GET VERIFIED DOMAIN " + ex.getMessage(), ex);
		}
		return "verfiedDomainSuccess";
	}

	/**
	 * Dispatches on zcaction among five actions; an unknown value writes an empty JSON object, and
	 * a missing zcaction throws on equals and is answered with the generic emailactionfail
	 * message.
	 */
	public void domainAuthentication() throws Exception
	{
		String zcaction = request.getParameter("zcaction");
		JSONObject resultObj = new JSONObject();
		response.setContentType("text/json");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		try
		{
			if (zcaction.equals("authenticationRecord"))
			{
				String domain_name = request.getParameter("domain_name");
				JSONObject respObj = new JSONObject();
				// The limit check comes first, so at the limit no DKIM record is fetched even for
				// a valid domain name.
				boolean isLimitExceed = UsageLimit.isUsageLimitReached(Limit.DOMAIN_AUTHENTICATION);
				if (!isLimitExceed && domain_name != null && !"".equals(domain_name))
				{
					JSONObject dkimRecord = ZohoTransmailDKIM.getInstance().fetchDKIMRecord(domain_name);
					// Success needs both host_value and host_name; otherwise the message from a
					// nested "error" object is returned, or plain "failure" when there is none.
					if (dkimRecord.has("host_value") && dkimRecord.has("host_name"))
					{
						respObj.put("DKIM", dkimRecord);
						// The SPF value comes from a server property and is the same for every
						// domain, unlike the DKIM record.
						respObj.put("SPF", ServerSettings.getCreatorProperty("SPF_RECORD"));
						resultObj.put("status", "success");
						resultObj.put("domain_id", dkimRecord.get("domain_id"));
						resultObj.put("result", respObj);
					}
					else
					{
						resultObj.put("status", "failure");
						resultObj.put("result", dkimRecord.has("error") ? dkimRecord.getJSONObject("error").get("message"): "failure");
					}
				}
				else
				{
					boolean planType = AccountProfile.isHigherPlan(Limit.DOMAIN_AUTHENTICATION);
					resultObj.put("status", "failure");
					// When the limit is reached and the domain name is also empty, LIMIT_EXCEED
					// wins over the empty-domain message.
					resultObj.put("result", isLimitExceed ? LIMIT_EXCEED : AppCreatorUtil.getMessage(request, "zc.accountsetup.builder.emailmanagement.emptydomain"));
					resultObj.put("planType", planType ? HIGHER_PLAN : OTHER_PLAN);
				}
			}
			else if (zcaction.equals("publishStatus"))
			{
				String domain_id = request.getParameter("domain_id");
				boolean isLimitExceed = UsageLimit.isUsageLimitReached(Limit.DOMAIN_AUTHENTICATION);
				// Checking publish status is refused at the limit just like fetching a new record,
				// and returns the same failure shape.
				if (!isLimitExceed && domain_id != null && !"".equals(domain_id))
				{
					JSONObject respObj = ZohoTransmailDKIM.getInstance().getPublishedDKIMSelector(Long.parseLong(domain_id));
					// The selector is removed from the reply, so the client gets the publish state
					// without it.
					respObj.remove("selector");
					resultObj.put("status", "success");
					resultObj.put("result", respObj);

					JSONObject domainUsageObj = SenderEmailProcessor.getInstance().domainAuthenticationUsageLimit();
					resultObj.put("available_domains", domainUsageObj.get("available_domains").toString());
					resultObj.put("used_domains", domainUsageObj.get("used_domains").toString());
				}
				else
				{
					boolean planType = AccountProfile.isHigherPlan(Limit.DOMAIN_AUTHENTICATION);
					resultObj.put("status", "failure");
					resultObj.put("result", isLimitExceed ? LIMIT_EXCEED : AppCreatorUtil.getMessage(request, "zc.accountsetup.builder.emailmanagement.emptydomain"));
					resultObj.put("planType", planType ? HIGHER_PLAN : OTHER_PLAN);
				}
			}
			else if (zcaction.equals("removeDomain"))
			{
				String domain_id = request.getParameter("domain_id");
				// Removal has no limit check; the counts returned after deletion reflect the freed
				// usage.
				if (domain_id != null && !"".equals(domain_id))
				{
					boolean result = ZohoTransmailDKIM.getInstance().deleteDKIMRecord(Long.parseLong(domain_id));
					resultObj.put("status", result ? "success" : "failure");
					JSONObject domainUsageObj = SenderEmailProcessor.getInstance().domainAuthenticationUsageLimit();
					resultObj.put("available_domains", domainUsageObj.get("available_domains").toString());
					resultObj.put("used_domains", domainUsageObj.get("used_domains").toString());
				}
				else
				{
					resultObj.put("status", "failure");
					resultObj.put("result", AppCreatorUtil.getMessage(request, "zc.accountsetup.builder.emailmanagement.emptydomain"));
				}
			}
			else if (zcaction.equals("removeEmail"))
			{
				String sender_email_id = request.getParameter("sender_email_id");
				SenderEmailProcessor sendEmailObj = SenderEmailProcessor.getInstance();
				if (sender_email_id != null && !"".equals(sender_email_id))
				{
					boolean result = sendEmailObj.removeEmail(Long.parseLong(sender_email_id));
					resultObj.put("status", result ? "success" : "failure");
				}
				else
				{
					resultObj.put("status", "failure");
					resultObj.put("result", AppCreatorUtil.getMessage(request, "zc.accountsetup.builder.emailmanagement.emptyemail"));
				}
				// Unlike the domain branches, counts are sent here even when the email id was
				// missing.
				JSONObject emailUsageObj = sendEmailObj.senderEmailUsageLimit();
				JSONObject domainUsageObj = sendEmailObj.domainAuthenticationUsageLimit();
				resultObj.put("available_verified_emails", emailUsageObj.get("available_verified_emails").toString());
				resultObj.put("used_verified_emails", emailUsageObj.get("used_verified_emails").toString());
				resultObj.put("available_domains", domainUsageObj.get("available_domains").toString());
				resultObj.put("used_domains", domainUsageObj.get("used_domains").toString());
			}
			else if (zcaction.equals("domainStatus"))
			{				
				String sender_email_id = request.getParameter("sender_email_id");
				if (sender_email_id != null && !"".equals(sender_email_id))
				{
					int deleteDKIMCode=-1;
					// The -1 start value is always overwritten by the processor's code, and status
					// is "success" whatever code comes back.
					deleteDKIMCode = SenderEmailProcessor.getInstance().deleteDomainCode(Long.parseLong(sender_email_id));
					resultObj.put("status", "success");
					resultObj.put("deleteDKIMCode", deleteDKIMCode);
				}
				else
				{
					resultObj.put("status", "failure");
					resultObj.put("result", AppCreatorUtil.getMessage(request, "zc.accountsetup.builder.emailmanagement.emptyemail"));
				}
			}
		} 
		catch (Exception ex)
		{
			// These puts overwrite status and result, but keys set before the exception, such as
			// counts or planType, stay in the reply.
			resultObj.put("status", "failure");
			resultObj.put("result", AppCreatorUtil.getMessage(request, "zc.accountsetup.builder.emailmanagement.emailactionfail"));
			logger.log(Level.SEVERE, "ERROR IN DOMAIN AUTHENTICATION ACTION ", ex);
		}
		out.print(resultObj);
	}

	/**
	 * Builds limitDetails as nested maps for the view; verifiedEmailLimit is always present,
	 * domainLimit only when domain authentication is enabled, so the view must treat it as
	 * optional. Exceptions go up to the caller, which logs them, and limitDetails is then left
	 * unset.
	 */
	private void loadLimitDetails() throws Exception
	{
		Map<Object, Object> limitDetails = new HashMap<Object, Object>();
		SenderEmailProcessor sendEmailObj = SenderEmailProcessor.getInstance();
		JSONObject emailObject = sendEmailObj.senderEmailUsageLimit();
		Map<Object, Object> verifiedEmailLimit = new HashMap<Object, Object>();
		verifiedEmailLimit.put("used_verified_emails", emailObject.get("used_verified_emails"));
		verifiedEmailLimit.put("available_verified_emails", emailObject.get("available_verified_emails"));
		// The hide flags are the isHigherPlan result, so the upgrade button is hidden when the
		// account is on the higher plan for that limit.
		verifiedEmailLimit.put("hideEmailUpgradeBtn", AccountProfile.isHigherPlan(Limit.EMAIL_VERIFICATION));
		limitDetails.put("verifiedEmailLimit", verifiedEmailLimit);
		if (ZCPlanMeta.getInstance().isFeatureEnabled(Feature.DOMAIN_AUTHENTICATION))
		{
			JSONObject dkimObject = sendEmailObj.domainAuthenticationUsageLimit();
			Map<Object, Object> domainLimit = new HashMap<Object, Object>();
			domainLimit.put("used_domains", dkimObject.get("used_domains"));
			domainLimit.put("available_domains", dkimObject.get("available_domains"));
			domainLimit.put("hideDomainUpgradeBtn", AccountProfile.isHigherPlan(Limit.DOMAIN_AUTHENTICATION));
			limitDetails.put("domainLimit", domainLimit);
		}
		addToValueStack("limitDetails", limitDetails);
	}

	/**
	 * Has three outcomes: on the higher plan at the limit it writes {"status":"HIGHER_PLAN"} and
	 * returns null so no view renders; otherwise it returns "verifiedEmailLimitSuccess" and, at
	 * the limit, also loads an upgrade fragment for the email verification limit.
	 */
	public String checkVerifiedEmailLimit()
	{
		try
		{
			boolean isHigherPlan = AccountProfile.isHigherPlan(Limit.EMAIL_VERIFICATION);
			boolean isLimitExceed = UsageLimit.isUsageLimitReached(Limit.EMAIL_VERIFICATION);
			if (isHigherPlan && isLimitExceed)
			{
				PrintWriter out = null;
				response.setContentType("text/json");
				response.setCharacterEncoding("UTF-8");
				out = response.getWriter();
				JSONObject resultObj = new JSONObject();
				resultObj.put("status", HIGHER_PLAN);
				out.print(resultObj);
				return null;
			}
			else
			{
				addToValueStack("isVerifiedEmailLimitExceed", isLimitExceed);
				// A missing isOldPopup means false, and parseBoolean treats any value other than
				// "true" in any letter case as false.
				addToValueStack("isOldPopup", request.getParameter("isOldPopup") != null ? Boolean.parseBoolean(request.getParameter("isOldPopup")) : false);
				if (isLimitExceed)
				{
					JSONObject featureDetails = new JSONObject();
					featureDetails.put("featureType", "ZC_LIMIT");
					featureDetails.put("zcFeatureName", Limit.EMAIL_VERIFICATION.getLimitName());
					featureDetails.put("zcFeatureId", Limit.EMAIL_VERIFICATION.getLimitId());
					String responseText = AccountProfile.executeFTLFile(request, featureDetails);
					addToValueStack("EMAIL_LIMIT_UPGRADE", responseText);
				}
			}
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE, "ERROR WHILE CHECKING VERIFIED EMAIL LIMITS ", ex);
		}
		return "verifiedEmailLimitSuccess";
	}
}
