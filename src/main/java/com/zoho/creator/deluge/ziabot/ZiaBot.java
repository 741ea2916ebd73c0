/*
 * Asks a remote deluge copilot endpoint to turn a query into code, sending app and workflow
 * context by HTTP POST, and asks again while the returned code fails validation and retries
 * remain. Each public entry point creates a ZiaDelugeResponse, starts its timer and calls
 * performIterativeCalls, which posts one request, records the DREResponse, then asks isGoForRetry
 * whether to recurse. One path builds the signature, ticket and headers from the current IAM
 * request; the overloads take them from a DRERequestContext. preCheck decides separately whether
 * the feature may be used at all.
 */
package com.zoho.creator.deluge.ziabot;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.deluge.ziabot.bean.CreatorMeta;
import com.zoho.creator.deluge.ziabot.bean.DRERequestContext;
import com.zoho.creator.deluge.ziabot.constants.ResponseConstants;
import com.zoho.creator.deluge.ziabot.response.DREResponse;
import com.zoho.creator.deluge.ziabot.response.ZiaDelugeResponse;
import com.zoho.creator.deluge.ziabot.utils.Utils;
import com.zoho.creator.deluge.ziabot.validation.Validate;
import com.zoho.creator.deluge.ziabot.validation.ValidationResult;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ZiaBot {

	protected static final Logger LOGGER = Logger.getLogger(ZiaBot.class.getName());


	/**
	 * Any exception from building the request map or headers, or from validation, is caught here
	 * and stored as an error DREResponse, so the caller gets a response object rather than an
	 * exception.
	 */
	public static ZiaDelugeResponse getDelugeCopilotResponse(String query, CreatorMeta creatorMeta, int retryCount) {
		ZiaDelugeResponse ziaDelugeResponse = new ZiaDelugeResponse(retryCount);
		try {
			ziaDelugeResponse.startTimer();
			performIterativeCalls(query, creatorMeta, ziaDelugeResponse);
		}catch (Exception ex) {
			ziaDelugeResponse.addDREResponse(new DREResponse(ex));
		}
		return ziaDelugeResponse;
	}

	/**
	 * Each call appends exactly one DREResponse, and recursion stops as soon as isGoForRetry
	 * returns false. If the retry count starts at 0 with a maximum of 2 and every reply is invalid
	 * code, three requests are sent: the first and two retries.
	 */
	public static void performIterativeCalls(String query, CreatorMeta creatorMeta, ZiaDelugeResponse ziaDelugeResponse) throws Exception {
		DREResponse dreResponse = requestDRE(query, creatorMeta, ziaDelugeResponse);
		ziaDelugeResponse.addDREResponse(dreResponse);
		if (isGoForRetry(creatorMeta, ziaDelugeResponse)) {
			ziaDelugeResponse.incrementRetries();
			performIterativeCalls(query, creatorMeta, ziaDelugeResponse);
		}
	}

	private static DREResponse requestDRE(String query, CreatorMeta creatorMeta, ZiaDelugeResponse ziaDelugeResponse) throws Exception {

		// The mode parameter is appended only when the mode equals 8; every other mode sends no
		// mode at all.
		String url = "https://" + Utils.getDREDomain() + "/api/zia/v1/delugeCopilot?iscsignature=" + SecurityUtil.sign() + "&ticket=" + IAMUtil.getCurrentTicket() + (creatorMeta.getMode() == 8 ? "&mode=" + creatorMeta.getMode() : "");
		Map<String, String> requestParams = getRequestMap(query, creatorMeta, ziaDelugeResponse);
		HttpClientFactory requestObj = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.POST, requestParams);

		// Requests bypass the proxy only when the setup name is "ae".
		if (DataModelConstants.ZC_SETUPNAME.equals("ae")) {
			requestObj.setProxy(false);
		}

		requestObj.setHeaders(getHeaders(creatorMeta.getActiveAIService()));
		// Try-with-resources closes the HTTP response. A failed call or unparsable JSON becomes an
		// error DREResponse instead of ending the retry loop with an exception. The sent
		// parameters are kept with a successful reply.
		try (HttpClientResponse httpResp = requestObj.execute()) {
			return new DREResponse(new JSONObject(httpResp.getResponse()), requestParams);
		} catch (Exception ex) {
			return new DREResponse(ex);
		}

	}

	private static Map<String, String> getRequestMap(String query, CreatorMeta creatorMeta, ZiaDelugeResponse ziaDelugeResponse) {
		JSONObject contextJSON = new JSONObject();
		Map<String, String> requesetMap = new HashMap<>();
		// On a retry, the previous reply failed validation, so resolveResponse is added to give
		// the service what it needs to correct its last script. On the first request no invalid
		// result exists yet, and this key is left out.
		if(ziaDelugeResponse.getFinalDREResponse() != null && !ziaDelugeResponse.getFinalDREResponse().getValidationResult().isValidScript()) {
			contextJSON.put("resolveResponse", Utils.getResolveCallParams(creatorMeta, ziaDelugeResponse));
		}
		contextJSON.put("appLinkName", creatorMeta.getAppLinkName());
		contextJSON.put("formLinkName", creatorMeta.getFormLinkName());
		contextJSON.put("formComponentName", creatorMeta.getFormCompName());
		contextJSON.put("subformComponentName", creatorMeta.getSubformCompName());
		contextJSON.put("appMeta", creatorMeta.getAppMeta());
		contextJSON.put("workflowType", creatorMeta.getWorkflowType());
		contextJSON.put("workflowEvent", creatorMeta.getWorkflowEvent());
		contextJSON.put("workflowSubEvent", creatorMeta.getWorkflowSubEvent());
		contextJSON.put("delugeValidationType", creatorMeta.getDelugeValidationType());
		contextJSON.put("context_string", creatorMeta.getContext());
		contextJSON.put("editor_script", creatorMeta.getExistingScript());
		contextJSON.put("selected_index", creatorMeta.getSelectedIndex());
		requesetMap.put("query", query);
		requesetMap.put("context", contextJSON.toString());
		// The vendor is the AI service enum's string form in lower case.
		requesetMap.put("vendor", creatorMeta.getActiveAIService().toString().toLowerCase());
		// The model is sent only when it is non-null and non-empty, otherwise the field is
		// omitted.
		if (creatorMeta.getLlmModel() != null && !creatorMeta.getLlmModel().isEmpty()) {
			requesetMap.put("model", creatorMeta.getLlmModel());
		}
		requesetMap.put("service_name", "ZohoCreator");
		return requesetMap;
	}

	/**
	 * The headers identify the user, the org type, the space and the platform AI portal. token_id
	 * is added only for services other than ZIA, taken from the proxied auth id of that service's
	 * primary connected authorization.
	 */
	private static Map<String, String> getHeaders(AIService aiService) throws Exception {

		ZCConnection platformAIConnection = ZCConnection.getInstance(Connections.SystemService.PLATFORM_AI);
		Map<String, String> headers = new HashMap<>();
		headers.put("zuid", AppCreatorUtil.getLoginUserZuid());
		headers.put("service", String.valueOf(AccountsConstants.OrgType.CREATOR.getType()));
		headers.put("service_org_id", String.valueOf(AppCreatorUtil.getZohoSpaceId()));
		headers.put("portal_id", String.valueOf(platformAIConnection.getConfigParam(ConnectionConstants.ConfigParam.PORTAL_ID)));

		if (!aiService.equals(AIService.ZIA)) {
			ZCConnection systemConnection = ZCConnection.getInstance(aiService.getSystemService());
			headers.put("token_id", String.valueOf(systemConnection.getPrimaryConnectedAuthorization().getProxiedAuthId()));
		}
		// The signed remote IP and the user agent are both read from the current IAM request.
		headers.put("Z-SIGNED_REMOTE_USER_IP", IAMUtil.generateRemoteUserIPSignature(IAMUtil.getCurrentRequest()));
		headers.put("Z-UserAgent", IAMUtil.getUserAgent(IAMUtil.getCurrentRequest()));
		return headers;
	}

	/**
	 * This overload behaves like the one above, but takes the signature, ticket and headers from
	 * the supplied context instead of the current IAM request.
	 */
	public static ZiaDelugeResponse getDelugeCopilotResponse(String query, CreatorMeta creatorMeta, int retryCount, DRERequestContext dreRequestContext) {
		ZiaDelugeResponse ziaDelugeResponse = new ZiaDelugeResponse(retryCount);
		try {
			ziaDelugeResponse.startTimer();
			performIterativeCalls(query, creatorMeta, ziaDelugeResponse, dreRequestContext);
		}catch (Exception ex) {
			ziaDelugeResponse.addDREResponse(new DREResponse(ex));
		}
		return ziaDelugeResponse;
	}
	
	public static void performIterativeCalls(String query, CreatorMeta creatorMeta, ZiaDelugeResponse ziaDelugeResponse, DRERequestContext dreRequestContext) throws Exception {
		DREResponse dreResponse = requestDRE(query, creatorMeta, ziaDelugeResponse, dreRequestContext);
		ziaDelugeResponse.addDREResponse(dreResponse);
		if (isGoForRetry(creatorMeta, ziaDelugeResponse)) {
			ziaDelugeResponse.incrementRetries();
			performIterativeCalls(query, creatorMeta, ziaDelugeResponse, dreRequestContext);
		}
	}

	private static DREResponse requestDRE(String query, CreatorMeta creatorMeta, ZiaDelugeResponse ziaDelugeResponse, DRERequestContext dreRequestContext) throws Exception {
		// Unlike the IAM-based path, this URL never carries a mode parameter, whatever the mode
		// is.
		String url = "https://" + Utils.getDREDomain() + "/api/zia/v1/delugeCopilot?iscsignature=" + dreRequestContext.getSignature() + "&ticket=" + dreRequestContext.getTicket();
		Map<String, String> requestParams = getRequestMap(query, creatorMeta, ziaDelugeResponse);
		HttpClientFactory requestObj = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.POST, requestParams);
		if (DataModelConstants.ZC_SETUPNAME.equals("ae")) {
			requestObj.setProxy(false);
		}
		// These headers are used exactly as supplied; nothing is added for the AI service here.
		requestObj.setHeaders(dreRequestContext.getHeaders());
		try (HttpClientResponse httpResp = requestObj.execute()) {
			return new DREResponse(new JSONObject(httpResp.getResponse()), requestParams);
		} catch (Exception ex) {
			return new DREResponse(ex);
		}
	}
	
	private static boolean isGoForRetry(CreatorMeta creatorMeta, ZiaDelugeResponse ziaDelugeResponse) {
		// Replies that are not CODE are never validated and never retried.
		if (!ziaDelugeResponse.getFinalDREResponse().getType().equals(ResponseConstants.ResponseType.CODE)) {
			return false;
		}
		ValidationResult validationResult = Validate.validateScript(ziaDelugeResponse.getFinalDREResponse(), creatorMeta);
		// The validation result is stored on the final response, because getRequestMap reads it on
		// the next request to decide whether to include resolveResponse.
		ziaDelugeResponse.getFinalDREResponse().setValidationResult(validationResult);

		// A retry happens only when the script is invalid and the retry count is still below the
		// maximum.
		return !validationResult.isValidScript() && ziaDelugeResponse.getRetriesCount() < ziaDelugeResponse.getMaxRetries();
	}
	
	/**
	 * The feature must be allowed, its toggle on and the platform AI connection connected. Checks
	 * are short-circuited in that order, but the connection lookup always runs first.
	 */
	public static boolean preCheck(CreatorMeta creatorMeta) throws Exception {
		ZCConnection platformAIConnection = ZCConnection.getInstance(Connections.SystemService.PLATFORM_AI);
		if(creatorMeta.getActiveAIService().equals(AIService.ZIA)) {
			return Utils.isFeatureAllowed() && Utils.isFeatureToggleON(creatorMeta) && platformAIConnection.isConnected();
		}
		// Services other than ZIA also need "hasToken" to be true in their config; optBoolean
		// yields false when the key is absent, so such a config fails the check.
		return Utils.isFeatureAllowed() && Utils.isFeatureToggleON(creatorMeta) && platformAIConnection.isConnected() && creatorMeta.getAiServiceConfig().optBoolean("hasToken");
	}
}
