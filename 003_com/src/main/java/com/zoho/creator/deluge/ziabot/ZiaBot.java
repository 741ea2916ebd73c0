/*
 * Generates Deluge scripts by sending a user query with app and workflow context to a remote
 * code-generation service, validating any returned code and resending failures for correction.
 * generateZiaResponse checks the gates, then generateDelugeScript calls requestDRE, which builds
 * the URL via getDREDomain, the body via getRequestMap and the headers via getHeaders. When
 * validation fails, getResolveCallParams turns the faulty script and its error into a follow-up
 * chat, and the method recurses until the script passes or retries run out. constructResponse then
 * merges stored query meta, validation result, timing and retry count into the reply, with
 * CreatorMeta carrying state across attempts.
 */
package com.zoho.creator.deluge.ziabot;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.meta.AIServiceAccountProperty;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.cehelper.CEEndPoint;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.deluge.ziabot.bean.CreatorMeta;
import com.zoho.creator.deluge.ziabot.response.ZiaResponse;
import com.zoho.creator.deluge.ziabot.validation.Validate;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.llm_interface.bean.Chat;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZiaBot { 

    protected static final Logger LOGGER = Logger.getLogger(ZiaBot.class.getName());
    /**
     * Correction rounds allowed for non-evaluation calls; evaluation calls use 3 instead.
     */
    private static final int MAX_RETRIES = 1;

    /**
     * Errors are returned as JSON rather than thrown: a ZCLSQLException, which requestDRE raises
     * when the portal or token id is missing, maps to the no-key error, and any other exception
     * maps to the unknown error.
     */
    public static JSONObject generateZiaResponse(CreatorMeta creatorMeta, String query) {
        JSONObject output;
        try {
            AIServiceMeta aiServiceMeta = AIServiceMeta.getInstance(AIConnectionUtil.getAccountId());
            // The feature property is a bit mask, so the AND equals the SCRIPT_GENERATION value
            // only when all of that flag's bits are set.
            if (FeatureUtil.isFeatureEnabled(Feature.AI_ASSIST_DEVELOPMENT.getFeatureId()) && (aiServiceMeta.getFeatureProperty() & AIServiceAccountProperty.PROPERTY.SCRIPT_GENERATION.getNumValue()) == AIServiceAccountProperty.PROPERTY.SCRIPT_GENERATION.getNumValue() && SpaceUtil.isC6Account()) {
                long startTime = System.nanoTime();
                // Empty validation result and output make getResolveCallParams return null, so the
                // first request carries full app context; startTime is kept across all rounds.
                output = generateDelugeScript(query, creatorMeta, aiServiceMeta, new JSONObject(), new JSONObject(), 0, startTime);
            } else {
                output = ZiaResponse.getFeatureNotEnabledResponse();
            }
        }  catch (ZCLSQLException ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            output = ZiaResponse.getNoKeyError(ex);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            output = ZiaResponse.getUnknownError(ex);
        }
        return output;
    }

    /**
     * Conversation replies are returned as they are, skipping validation and constructResponse;
     * each failed validation within the limit recurses with the latest output and validation
     * result, so the next request is a resolve call.
     */
    public static JSONObject generateDelugeScript(String query, CreatorMeta creatorMeta, AIServiceMeta aiServiceMeta, JSONObject validationResult, JSONObject output, int retries, long startTime) throws Exception {
        output = requestDRE(query, creatorMeta, aiServiceMeta, getResolveCallParams(validationResult, output));
        if (output.has("data")) {
            String type = output.getJSONObject("data").getString("type");
            String id = output.getJSONObject("data").getString("id");
            if (type.equals("conversation")) {
                return output;
            }
            // Query meta is captured only from the first code reply; constructResponse later puts
            // it in place of the final reply's meta.
            if (retries == 0 && type.equals("code")) {
                creatorMeta.setQueryMeta(output.getJSONObject("data").getJSONObject("meta"));
            }
            if (type.equals("code")) {
                // Only the first entry of the script array is validated.
                validationResult = Validate.validateScript(id, output.getJSONObject("data").getJSONArray("script").getString(0), creatorMeta);
                // Failed scripts are sent back for correction; evaluation calls get more attempts
                if (validationResult.getString("status").equals("Validation_Failed") && retries < (creatorMeta.isEvalCall() ? 3 : MAX_RETRIES)) {
                    // Normal call: retries 0 fails and becomes 1; a second failure sees 1 < 1
                    // false and falls through. An evaluation call allows three corrections, four
                    // requests in all.
                    retries++;
                    return generateDelugeScript(query, creatorMeta, aiServiceMeta, validationResult, output, retries, startTime);
                }
            }
        }
        // Reached when there is no data, validation passed, or retries are used up;
        // validationResult stays empty if no code reply was validated.
        return constructResponse(validationResult, output, creatorMeta, startTime, retries);
    }

    private static JSONObject constructResponse(JSONObject validationResult, JSONObject output, CreatorMeta creatorMeta, long startTime, int retries) throws Exception {
        // Nanoseconds divided by 1e6 give milliseconds, then by 1000 seconds: 2,500,000,000 ns
        // becomes "2.50 s".
        String timeTaken = String.format("%.2f s", (System.nanoTime() - startTime) / 1_000_000.0 / 1000);
        // status exists only after a validation, so other replies pass through unchanged apart
        // from the data check.
        if (validationResult.has("status")) {
            String script = validationResult.getString("script");
            // Read before the meta is replaced, since the stored query meta takes its place;
            // evaluation calls get the conversation put back.
            JSONArray finalChatConversation = output.getJSONObject("data").getJSONObject("meta").getJSONArray("finalChatConversation");
            output.getJSONObject("data").put("meta", creatorMeta.getQueryMeta());
            output.getJSONObject("data").getJSONObject("meta").put("validation", validationResult);
            output.getJSONObject("data").getJSONObject("meta").put("time_taken", timeTaken);
            if (!creatorMeta.isEvalCall()) {
                output.getJSONObject("data").getJSONObject("meta").remove("finalChatConversation");
            } else {
                output.getJSONObject("data").getJSONObject("meta").put("finalChatConversation", finalChatConversation);
            }
            output.getJSONObject("data").put("script", new JSONArray().put(script));
            output.getJSONObject("data").put("retries", retries);
        }
        // A reply without data becomes an exception, which generateZiaResponse reports as an
        // unknown error.
        if (!output.has("data")) {
            throw new Exception("No data found in response");
        }
        return output;      
    }

    public static JSONObject requestDRE(String query, CreatorMeta creatorMeta, AIServiceMeta aiServiceMeta, JSONObject resolveCall) throws Exception {
        // Thrown as ZCLSQLException so the entry point answers with the no-key error.
        if (aiServiceMeta.getPortalId() == null || aiServiceMeta.getTokenId() == null) {
            throw new ZCLSQLException("Token id or Portal id not found");
        }
        String url = "https://" + getDREDomain() + "/api/zia/v1/codegen?iscsignature=" + SecurityUtil.sign() + "&ticket=" + IAMUtil.getCurrentTicket();
        // The request map is sent as the POST body and the headers identify the user, org, portal
        // and token.
        HttpClientFactory requestObj = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.POST, getRequestMap(query, creatorMeta, resolveCall));
        requestObj.setHeaders(getHeaders(aiServiceMeta));
        try (HttpClientResponse httpResp = requestObj.execute()) {
            return new JSONObject(httpResp.getResponse());
        } catch (Exception e) {
            // Only the message is kept, so any failure while executing or parsing reaches
            // generateZiaResponse as a plain Exception.
            throw new Exception(e.getMessage());
        }
    }

    /**
     * A resolve call sends the resolve payload in place of app, form and context fields; the
     * workflow and validation-type fields go with every request. The context is serialised to a
     * JSON string.
     */
    private static Map<String, String> getRequestMap(String query, CreatorMeta creatorMeta, JSONObject resolveCall) {
        JSONObject contextJSON = new JSONObject();
        Map<String, String> requesetMap = new HashMap<>();
        if (resolveCall != null) {
            contextJSON.put("resolveResponse", resolveCall);
        } else {
            contextJSON.put("appLinkName", creatorMeta.getAppLinkName());
            contextJSON.put("formLinkName", creatorMeta.getFormLinkName());
            contextJSON.put("formComponentName", creatorMeta.getFormCompName());
            contextJSON.put("subformComponentName", creatorMeta.getSubformCompName());
            contextJSON.put("appMeta", creatorMeta.getAppMeta());
            contextJSON.put("contextString", creatorMeta.getContext());
        }

        contextJSON.put("workflowType", creatorMeta.getWorkflowType());
        contextJSON.put("workflowEvent", creatorMeta.getWorkflowEvent());
        contextJSON.put("workflowSubEvent", creatorMeta.getWorkflowSubEvent());
        contextJSON.put("delugeValidationType", creatorMeta.getDelugeValidationType());
        requesetMap.put("query", query);
        requesetMap.put("context", contextJSON.toString());
        return requesetMap;
    }

    public static JSONObject getResolveCallParams(JSONObject validationResult, JSONObject output) {
        String id = output.has("data") ? output.getJSONObject("data").getString("id") : null;
        if (id == null) {
            return null;
        }
        JSONArray finalChatConversation = output.getJSONObject("data").getJSONObject("meta").getJSONArray("finalChatConversation");
        String code = validationResult.getString("script");
        int lineNo = validationResult.has("line") ? validationResult.getInt("line") : -1;
        String exactErrorMessage = validationResult.has("error") ? "Error at line number :" + lineNo + "\n" + findExactError(validationResult.getString("error")) : "There are Some error at line number: "+ lineNo +" resolve it.";
        // The prior conversation gets the faulty code as the assistant's turn and the error as the
        // user's turn, so the service sees what to fix.
        Chat chat = new Chat(finalChatConversation);
        chat.addMessage(Chat.ROLE.ASSISTANT, code);
        chat.addMessage(Chat.ROLE.USER, exactErrorMessage);
        return new JSONObject().put("id", id).put("finalChatConversation", chat.getConversation());
    }


    public static Map<String, String> getHeaders(AIServiceMeta aiServiceMeta) throws Exception {
        Map<String, String> headers = new HashMap<>();
        headers.put("zuid", AppCreatorUtil.getLoginUserZuid());
        // Service and org headers are sent as strings through String.valueOf.
        headers.put("service", String.valueOf(AccountsConstants.OrgType.CREATOR.getType()));
        headers.put("serviceOrgID", String.valueOf(AppCreatorUtil.getZohoSpaceId()));
        headers.put("portalID", String.valueOf(aiServiceMeta.getPortalId()));
        headers.put("tokenID", String.valueOf(aiServiceMeta.getTokenId()));
        headers.put("Z-SIGNED_REMOTE_USER_IP", IAMUtil.generateRemoteUserIPSignature(IAMUtil.getCurrentRequest()));
        headers.put("Z-UserAgent", IAMUtil.getUserAgent(IAMUtil.getCurrentRequest()));
        return headers;
    }

    /**
     * The local server name maps to the stage domain; us, eu and in setups prefix the integration
     * domain with dre-import; any other setup uses the CEEndPoint value.
     */
    public static String getDREDomain() {
        String serverName = PropertiesUtil.ZCProperties.get("creatorservername");
        if (serverName.equals("codegen-local.example")) {
            return "codegen-stage.example";
        }
        String setup = BusinessUtil.getRebrandValForKey("setup").toLowerCase();
        if (setup.equals("us") || setup.equals("eu") || setup.equals("in")) {
            return "dre-import." + PropertiesUtil.ZCProperties.get("integration.domain.name");
        }
        return CEEndPoint.DRE_DOMAIN.getDomainValue();
    }

    /**
     * True only when the login email ends with one of the listed domains.
     */
    public static boolean isAllowedEmailID(){
        String emailID = AppCreatorUtil.getLoginUserEmail();
        return (emailID.endsWith("@staff-one.example") || emailID.endsWith("@staff-test.example") || emailID.endsWith("@staff-product.example") || emailID.endsWith("@staff-two.example") || emailID.endsWith("@staff-three.example") || emailID.endsWith("@staff-four.example"));
    }

    public static String findExactError(String input) {
        String lowerCaseInput = input.toLowerCase();
        if (lowerCaseInput.startsWith("error at line")) {
            int newlineIndex = input.indexOf('\n');
            if (newlineIndex != -1) {
                String trimmed = input.substring(newlineIndex + 1).trim();
                String[] lines = trimmed.split("\n");
                for (int i = 0; i < lines.length; i++) {
                    lines[i] = lines[i].trim();
                }
                return String.join("\n", lines);
            }
        }
        return input;
    }

}
