/*
 * Handles domain authentication requests. add looks up a DKIM record for a submitted domain name
 * and returns it together with the SPF record, update returns the published DKIM selector for the
 * current domain id, and get lists the verified domains. add and update first call the shared
 * guard, which checks the plan feature and the usage limit, while get checks only the feature.
 * delete, options and head return null.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.appcreator.util.ServerSettings;
import com.zoho.creator.integration.internal.ZohoTransmailDKIM;
import com.zoho.creator.operation.emailmanagement.SenderEmailProcessor;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class DomainAuthenticationAPI extends ApiExecutor
{

	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception
	
	{
		// Runs before the request body is read, so a disabled feature or a reached limit throws
		// before any DKIM lookup.
		validateDomainAuthentication();
		JSONObject domainAuthentication = new JSONObject();
		JSONObject responseJson = new JSONObject();
		JSONObject data = (JSONObject) reqProcessor.getData();
		String result = "success";
		// A missing key becomes null, which the next check turns into KEY_NOT_FOUND.
		String domainName = data.has("domain_name") ? data.getString("domain_name") : null;
		if(domainName == null) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.KEY_NOT_FOUND, "domain_name");
		}
		JSONObject dkimJson = ZohoTransmailDKIM.getInstance().fetchDKIMRecord(domainName);
		// The lookup counts as success only when both host fields are present; the SPF value is
		// added into the same object, so it is returned inside dkim_record.
		if(dkimJson.has("host_value") && dkimJson.has("host_name")) {
			dkimJson.put("SPF", ServerSettings.getCreatorProperty("SPF_RECORD"));
			// JSONObject.get throws if domain_id is absent, even when both host fields exist.
			domainAuthentication.put("domain_id", dkimJson.get("domain_id").toString());
			domainAuthentication.put("domain_name",domainName);
			responseJson.put("code",3000);
		}else {
			result = "failure";
			responseJson.put("code",3200);
		}
		
		domainAuthentication.put("dkim_record", dkimJson);
		domainAuthentication.put("result", result);
		responseJson.put("domain_authentication", domainAuthentication);
		
		
		return responseJson;
	}

	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception{
		validateDomainAuthentication();
		
		JSONObject domainAuthentication = new JSONObject();
		JSONObject responseJson = new JSONObject();
		// getDomainId must yield a numeric string, or Long.parseLong throws NumberFormatException.
		domainAuthentication.put("validated_dkim_record", ZohoTransmailDKIM.getInstance().getPublishedDKIMSelector(Long.parseLong(getDomainId())));
		// Set to success without checking the selector returned above.
		domainAuthentication.put("domain_validated", "success");;
		responseJson.put("domain_authentication", domainAuthentication);
		responseJson.put("code",3000);
		return responseJson;
	}

	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		// Only the feature flag is checked here, not the usage limit, so listing still works once
		// the limit is reached.
		if (!ZCPlanMeta.getInstance().isFeatureEnabled(Feature.DOMAIN_AUTHENTICATION)) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.FEATURE_DISABLED_ERROR, Feature.DOMAIN_AUTHENTICATION.getName());
		}
		
		JSONArray domainsArr = null;
		domainsArr = SenderEmailProcessor.getInstance().showVerifiedDomains();
		JSONObject responseJson = new JSONObject();
		responseJson.put("code",3000);
		responseJson.put("domain_authentication",domainsArr);
		return responseJson;		
	}

	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
		return null;
	}
	
	@Override
	public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
		return null;
	}

	
	/**
	 * Checks the feature before the limit, so a plan without the feature gets
	 * FEATURE_DISABLED_ERROR rather than DOMAIN_LIMIT_EXCEEDED.
	 */
	private void validateDomainAuthentication() throws Exception{
		if (!ZCPlanMeta.getInstance().isFeatureEnabled(Feature.DOMAIN_AUTHENTICATION)) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.FEATURE_DISABLED_ERROR, Feature.DOMAIN_AUTHENTICATION.getName());
		}
		
		if(UsageLimit.isUsageLimitReached(Limit.DOMAIN_AUTHENTICATION)) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DOMAIN_LIMIT_EXCEEDED);
		}
	}

}
