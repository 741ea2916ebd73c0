/*
 * Turns a user query into an LLM-driven result for the current account. Each public method first
 * builds an AIServiceMeta from AIConnectionUtil.getAccountId(), then gets an LLMRequest for the
 * chosen model from LLMQueryService. The suggestion methods pass that request to an agent: an
 * AppBuilderAgent for app suggestions and a DesignStudioAgent for design suggestions. They then
 * wrap the agent's processQuery() result under a "response" key. The thought-log method instead
 * asks LLMServiceHandler for logs, and the API variant calls an LLMDriver of type OPEN_AI
 * directly.
 */
package com.zoho.creator.ai.assistant.util;

import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.LLMQueryService;
import com.zoho.creator.ai.LLMServiceHandler;
import com.zoho.creator.ai.agent.AppBuilderAgent;
import com.zoho.creator.ai.agent.DesignStudioAgent;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.llm_interface.LLMDriver;
import com.zoho.llm_interface.LLMRequest;
import com.zoho.llm_interface.LLMType;
import com.zoho.llm_interface.agent.AIAgent;

import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AIAssistantUtil {
    
    private static final Logger LOGGER = Logger.getLogger(AIAssistantUtil.class.getName());

    public static JSONObject getAIAssistantSuggestions(String appLinkName, String userQuery, String model, String lastResponse) throws Exception {
        JSONObject resultJSON = new JSONObject();
        AIServiceMeta aiServiceMeta = new AIServiceMeta(AIConnectionUtil.getAccountId());
        LLMRequest llmrequest = LLMQueryService.getInstance(aiServiceMeta, model);
        AppBuilderAgent appBuilderAgent = new AppBuilderAgent(llmrequest, appLinkName, userQuery);
        // The agent type and its input/output tools are set before processQuery() is called, so
        // the query runs with this configuration.
        appBuilderAgent.setAgentType(AIAgent.AIAgentType.REACT_PROMPT);
        appBuilderAgent.addInputOutputTools();
        resultJSON.put("response", appBuilderAgent.processQuery());
        return resultJSON;
    }

    public static JSONArray getAIAssistantThoughts(String userQuery) throws Exception {
        // This method uses AIServiceMeta.getInstance instead of the constructor that the other
        // methods call, and it builds no LLMRequest or model selection.
        AIServiceMeta aiServiceMeta = AIServiceMeta.getInstance(AIConnectionUtil.getAccountId());
        return LLMServiceHandler.getInstance(aiServiceMeta).getThoughtLogs(userQuery);
    }

    public static JSONObject getDesignStudioSuggestions(String userQuery, String model) throws Exception {
        // This overload delegates with an empty page name and a new, empty json-simple JSONObject
        // as the content.
        return getDesignStudioSuggestions(userQuery, "", new org.json.simple.JSONObject(), model);
    }

    public static JSONObject getDesignStudioSuggestions(String userQuery, String pageName, org.json.simple.JSONObject contentJson, String model) throws Exception {
        JSONObject resultJSON = new JSONObject();
        AIServiceMeta aiServiceMeta = new AIServiceMeta(AIConnectionUtil.getAccountId());
        LLMRequest llmrequest = LLMQueryService.getInstance(aiServiceMeta, model);
        DesignStudioAgent designStudioAgent = new DesignStudioAgent(llmrequest, userQuery, pageName, contentJson);
        resultJSON.put("response", designStudioAgent.processQuery());
        return resultJSON;
    }

    public static JSONObject getDesignStudioSuggestionsApi(String userQuery,org.json.simple.JSONObject inputJSON, String model) throws Exception {
        AIServiceMeta aiServiceMeta = new AIServiceMeta(AIConnectionUtil.getAccountId());
        LLMRequest llmrequest = LLMQueryService.getInstance(aiServiceMeta, model);
        LLMDriver llmDriver = LLMDriver.getInstance(LLMType.OPEN_AI, llmrequest);
        // The json-simple input is serialized with toJSONString() and re-parsed into an org.json
        // JSONObject for getPageComponents. The driver's result is returned as is, without a
        // "response" wrapper.
        return llmDriver.getPageComponents(userQuery, new JSONObject(inputJSON.toJSONString()));
    }
}
