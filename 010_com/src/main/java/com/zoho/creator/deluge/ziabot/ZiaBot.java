/*
 * Sends a natural-language query, with Creator app and workflow context, to a remote Deluge
 * copilot endpoint and gathers each reply into one ZiaDelugeResponse. getDelugeCopilotResponse
 * starts a timer and runs performIterativeCalls. That method posts a request and records the
 * reply. It then calls itself again while the latest reply is code that fails validation and
 * retries remain. The accumulated ZiaDelugeResponse is the state shared across rounds, and a
 * failed reply feeds resolve parameters into the next request. preCheck is a separate gate on
 * feature access and connection state.
 */
package com.zoho.creator.deluge.ziabot;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.deluge.ziabot.bean.CreatorMeta;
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
     * No exception reaches the caller. Any failure is wrapped as a DREResponse and recorded, so
     * the returned object holds every reply gathered before the failure.
     */
    public static ZiaDelugeResponse getDelugeCopilotResponse(String query, CreatorMeta creatorMeta, int retryCount) {
        ZiaDelugeResponse ziaDelugeResponse = new ZiaDelugeResponse(retryCount);
        try {
            ziaDelugeResponse.startTimer();
            performIterativeCalls(query, creatorMeta, ziaDelugeResponse);
        } catch (Exception ex) {
            ziaDelugeResponse.addDREResponse(new DREResponse(ex));
        }
        return ziaDelugeResponse;
    }

    /**
     * The recursion is bounded because isGoForRetry compares the retry count with the maximum
     * before the increment. For example, starting at 0 retries with a maximum of 2, three invalid
     * replies produce three requests: the counts 0<2 and 1<2 pass, then 2<2 stops.
     */
    public static void performIterativeCalls(String query, CreatorMeta creatorMeta, ZiaDelugeResponse ziaDelugeResponse)
            throws Exception {
        DREResponse dreResponse = requestDRE(query, creatorMeta, ziaDelugeResponse);
        // isGoForRetry and the next getRequestMap both read getFinalDREResponse, so the reply must
        // be recorded before they run.
        ziaDelugeResponse.addDREResponse(dreResponse);
        if (isGoForRetry(creatorMeta, ziaDelugeResponse)) {
            ziaDelugeResponse.incrementRetries();
            performIterativeCalls(query, creatorMeta, ziaDelugeResponse);
        }
    }

    private static DREResponse requestDRE(String query, CreatorMeta creatorMeta, ZiaDelugeResponse ziaDelugeResponse)
            throws Exception {
        // The signature and the caller's current ticket travel as query parameters.
        String url = ("https://" + Utils.getDREDomain()) + "/api/zia/v1/delugeCopilot?iscsignature="
                + SecurityUtil.sign() + "&ticket=" + IAMUtil.getCurrentTicket();
        HttpClientFactory requestObj = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.POST,
                getRequestMap(query, creatorMeta, ziaDelugeResponse));
        requestObj.setHeaders(getHeaders(creatorMeta.getActiveAIService()));
        // Transport and JSON-parse failures become an error DREResponse instead of being thrown,
        // so the reply is still recorded and checked for retry. Failures while building the body
        // or headers happen outside this try and do propagate.
        try (HttpClientResponse httpResp = requestObj.execute();) {
            return new DREResponse(new JSONObject(httpResp.getResponse()));
        } catch (Exception ex) {
            return new DREResponse(ex);
        }
    }

    private static Map<String, String> getRequestMap(String query, CreatorMeta creatorMeta, ZiaDelugeResponse ziaDelugeResponse) {
        JSONObject contextJSON = new JSONObject();
        Map<String, String> requesetMap = new HashMap<>();
        // Resolve context is sent only when a previous reply was validated and judged invalid,
        // which asks the service to correct that script.
        if (ziaDelugeResponse.getFinalDREResponse() != null && !ziaDelugeResponse.getFinalDREResponse().getValidationResult().isValidScript()) {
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
        // The vendor is the lower-cased name of the active AI service.
        requesetMap.put("vendor", creatorMeta.getActiveAIService().toString().toLowerCase());
        requesetMap.put("service_name", "ZohoCreator");
        return requesetMap;
    }

    private static Map<String, String> getHeaders(AIService aiService) throws Exception {
        ZCConnection platformAIConnection = ZCConnection.getInstance(Connections.SystemService.PLATFORM_AI);
        Map<String, String> headers = new HashMap<>();
        headers.put("zuid", AppCreatorUtil.getLoginUserZuid());
        headers.put("service", String.valueOf(AccountsConstants.OrgType.CREATOR.getType()));
        headers.put("service_org_id", String.valueOf(AppCreatorUtil.getZohoSpaceId()));
        // portal_id always comes from the platform AI connection, whichever vendor is active.
        headers.put("portal_id", String.valueOf(platformAIConnection.getConfigParam(ConnectionConstants.ConfigParam.PORTAL_ID)));

        // Services other than ZIA also send a token reference taken from their own system
        // connection.
        if (!aiService.equals(AIService.ZIA)) {
            ZCConnection systemConnection = ZCConnection.getInstance(aiService.getSystemService());
            headers.put("token_id", String.valueOf(systemConnection.getConfigParam(ConnectionConstants.ConfigParam.TOKEN_REF_ID)));
        }

        // Signed remote IP and user agent of the current request.
        headers.put("Z-SIGNED_REMOTE_USER_IP",
                IAMUtil.generateRemoteUserIPSignature(IAMUtil.getCurrentRequest()));
        headers.put("Z-UserAgent", IAMUtil.getUserAgent(IAMUtil.getCurrentRequest()));
        return headers;
    }

    private static boolean isGoForRetry(CreatorMeta creatorMeta, ZiaDelugeResponse ziaDelugeResponse) {
        // Replies that are not code are never validated and never retried.
        if (!ziaDelugeResponse.getFinalDREResponse().getType().equals(ResponseConstants.ResponseType.CODE)) {
            return false;
        }
        ValidationResult validationResult = Validate.validateScript(ziaDelugeResponse.getFinalDREResponse(), creatorMeta);
        // The validation result is stored on the reply itself, and getRequestMap reads it on the
        // next round.
        ziaDelugeResponse.getFinalDREResponse().setValidationResult(validationResult);
        return (!validationResult.isValidScript())
                && (ziaDelugeResponse.getRetriesCount() < ziaDelugeResponse.getMaxRetries());
    }

    /**
     * Every service needs the feature allowed, its toggle on and the platform AI connection
     * connected. Non-ZIA services also need hasToken set in their service config.
     */
    public static boolean preCheck(CreatorMeta creatorMeta) throws Exception {
        ZCConnection platformAIConnection = ZCConnection.getInstance(Connections.SystemService.PLATFORM_AI);
        if (creatorMeta.getActiveAIService().equals(AIService.ZIA)) {
            return Utils.isFeatureAllowed() && Utils.isFeatureToggleON(creatorMeta)
                    && platformAIConnection.isConnected();
        }
        return Utils.isFeatureAllowed() && Utils.isFeatureToggleON(creatorMeta) && platformAIConnection.isConnected()
                && creatorMeta.getAiServiceConfig().optBoolean("hasToken");
    }
}
