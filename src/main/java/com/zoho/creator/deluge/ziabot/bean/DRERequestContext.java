/*
 * Takes a one-time snapshot of data tied to the current request and user: a signature from
 * SecurityUtil, the current ticket, the active AI configuration, the application schema and a
 * header map for the AI call. All parts are gathered in capture and held in final fields that are
 * only read back through getters.
 */
package com.zoho.creator.deluge.ziabot.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.iengine.dao.connection.ZCConnection;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DRERequestContext {

    private final String signature;
    private final String ticket;
    private final Map<String, String> headers;
    private final JSONObject activeAIConfig;
    private final String appMeta;

    private DRERequestContext(String signature, String ticket,
                              Map<String, String> headers, JSONObject activeAIConfig, String appMeta) {
        this.signature = signature;
        this.ticket = ticket;
        this.headers = headers;
        this.activeAIConfig = activeAIConfig;
        this.appMeta = appMeta;
    }

    /**
     * The AI configuration is read before buildHeaders because the headers depend on it; an empty
     * or null appLinkName makes schema building throw and aborts the capture.
     */
    public static DRERequestContext capture(String appLinkName) throws Exception {
        String signature = SecurityUtil.sign();
        String ticket = IAMUtil.getCurrentTicket();
        JSONObject activeAIConfig = AIConnectionUtil.getActiveAIConfigurations();
        String appMeta = buildAppMeta(appLinkName);
        Map<String, String> headers = buildHeaders(activeAIConfig);
        return new DRERequestContext(signature, ticket, headers, activeAIConfig, appMeta);
    }

    /**
     * A throwaway CreatorMeta with workflow type 0 is used only for its schema builder; a failure
     * while reading forms yields an empty string, not an exception.
     */
    private static String buildAppMeta(String appLinkName) throws Exception {
        CreatorMeta tempMeta = new CreatorMeta(0);
        tempMeta.setAppLinkName(appLinkName);
        return tempMeta.constructApplicationMeta();
    }

    private static Map<String, String> buildHeaders(JSONObject activeAIConfig) throws Exception {
        // optInt gives 0 when activeAIService is missing, so the service is then looked up by id
        // 0.
        Integer aiServiceId = activeAIConfig.optInt("activeAIService");
        AIService aiService = AIService.getInstance(aiServiceId);
        ZCConnection platformAIConnection = ZCConnection.getInstance(Connections.SystemService.PLATFORM_AI);
        Map<String, String> headers = new HashMap<>();

        headers.put("zuid", AppCreatorUtil.getLoginUserZuid());
        headers.put("service", String.valueOf(AccountsConstants.OrgType.CREATOR.getType()));
        headers.put("service_org_id", String.valueOf(AppCreatorUtil.getZohoSpaceId()));
        headers.put("portal_id", String.valueOf(platformAIConnection.getConfigParam(ConnectionConstants.ConfigParam.PORTAL_ID)));

        // Every service except the one this check excludes also gets token_id, taken from the
        // proxied authorization id of that service's own system connection.
        if (!aiService.equals(AIService.ZIA)) {
            ZCConnection systemConnection = ZCConnection.getInstance(aiService.getSystemService());
            headers.put("token_id", String.valueOf(systemConnection.getPrimaryConnectedAuthorization().getProxiedAuthId()));
        }

        headers.put("Z-SIGNED_REMOTE_USER_IP", IAMUtil.generateRemoteUserIPSignature(IAMUtil.getCurrentRequest()));
        headers.put("Z-UserAgent", IAMUtil.getUserAgent(IAMUtil.getCurrentRequest()));

        return headers;
    }

    public String getSignature() { return signature; }
    public String getTicket() { return ticket; }
    public Map<String, String> getHeaders() { return headers; }
    public JSONObject getActiveAIConfig() { return activeAIConfig; }
    public String getAppMeta() { return appMeta; }
}
