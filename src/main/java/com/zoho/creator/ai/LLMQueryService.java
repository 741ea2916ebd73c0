/*
 * Sends a Chat to the platform AI client for the active AI service and turns the JSON reply into
 * an LLMResponse. send calls query, which reads the active service from AIConnectionUtil and
 * forwards only CHAT-mode payloads. query then passes the raw text to getParsedResponse, which
 * throws on any reported error before data is read. send takes the answer either from the messages
 * array, with counts from ai_stats, or from the first results entry, with prompt and completion
 * counts. The static token counters are shared by every instance, and send does not touch them.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.ai.model.LLMQuery;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.iengine.integrator.platformai.PlatformAIClient;
import com.zoho.llm_interface.LLMRequest;
import com.zoho.llm_interface.LLMResponse;
import com.zoho.llm_interface.LLMType;
import com.zoho.llm_interface.bean.Chat;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class LLMQueryService implements LLMRequest {

	private static final Logger LOGGER = Logger.getLogger(LLMQueryService.class.getName());
	private static final String ERROR = "error";
	private static final String DATA = "data";
	private static final String USAGE = "usage";
	private static final String AI_STATS = "ai_stats";
	private static final String INPUT_TOKENS = "input_tokens";
	private static final String OUTPUT_TOKENS = "output_tokens";
	private static final String RESULTS = "results";
	private static final String MESSAGES = "messages";
	private static final String AI_VENDOR = "ai_vendor";
	private static final String OPEN_AI = "openai";
	private static final String ZIA = "zia";
	private static final String PROMPT_TOKEN = "prompt_tokens";
	private static final String COMPLETION_TOKENS = "completion_tokens";


    private LLMQuery llmQuery;
    /**
     * Set only by getInstance(String). The other factories leave it null, and getModel then
     * returns null.
     */
    private String model;

    /**
     * Static, so every instance and thread sees the same pair of counts. The setters overwrite the
     * counts, and resetTokens zeroes both.
     */
    public static int inputTokens = 0;
	public static int outputTokens = 0;

	/**
	 * Resolves the query backend from the globally active AI service. Any failure there propagates
	 * as Exception out of every factory that uses this constructor.
	 */
	private LLMQueryService() throws Exception {
		llmQuery = LLMQuery.getInstance(LLMQuery.LLMService.getLLMService(AIConnectionUtil.getActiveAIService()));
    }

	private LLMQueryService(AIServiceMeta aiServiceMeta) throws Exception {
		llmQuery = LLMQuery.getInstance(LLMQuery.LLMService.getLLMService(aiServiceMeta.getActiveAIService()));
	}

	public boolean isPlatformAI(){
		return true;
	}

	public static LLMQueryService getInstance() throws Exception {
        return new LLMQueryService();
    }

	/**
	 * The query backend resolved from the given metadata's active service (part 010's form).
	 */
	public static LLMQueryService getInstance(AIServiceMeta aiServiceMeta) throws Exception {
		return new LLMQueryService(aiServiceMeta);
	}

    /**
     * Builds through the active-service constructor and then records the model name, which only
     * getModel exposes.
     */
    public static LLMQueryService getInstance(String model) throws Exception {
        LLMQueryService queryService = new LLMQueryService();
        queryService.model = model;
        return queryService;
    }

	public static int getInputTokens() {
		return inputTokens;
	}

	public static void setInputTokens(int inputTokens) {
		LLMQueryService.inputTokens = inputTokens;
	}

	public static int getOutputTokens() {
		return outputTokens;
	}

	public static void setOutputTokens(int outputTokens) {
		LLMQueryService.outputTokens = outputTokens;
	}

	public static void resetTokens(){
		inputTokens = 0;
	    outputTokens = 0;
	}

    public JSONObject query(Chat chat) throws Exception {
		String response = null;
        // The active service is read from the configuration's activeAIService number at call time,
        // not taken from llmQuery. A missing key reads as 0 through optInt.
        JSONObject aiServiceConfig = AIConnectionUtil.getActiveAIConfigurations();
        AIService activeAIService = AIService.getInstance(aiServiceConfig.optInt("activeAIService"));
        Connections.SystemService systemService = activeAIService.getSystemService();
		switch (chat.getQueryMode()) {
			case CHAT:
				response = PlatformAIClient.getInstance().chat(systemService, chat.getPayload().toString()).toString();
				break;
			// Any other query mode gets a built-in error string, which getParsedResponse turns
			// into an exception through throwAIException.
			default:
				response = "{\"error\":\"This model is not supported in AppCreator\"}";
				break;
		}

    	return getParsedResponse(response);
    }

    public static JSONObject getParsedResponse(String response) throws Exception {
    	JSONObject result = new JSONObject(response);
        String errorMsg = null;
        // An error object with api_error supplies that object's message. An error object without
        // api_error is logged and thrown at once as a plain Exception. A string error is used as
        // it is; for example, {"error":"quota"} reaches throwAIException with "quota". A missing
        // message inside api_error throws JSONException from getString.
        if(result.opt("error") != null){
            Object error = result.get("error");
            if(error instanceof JSONObject){
				JSONObject apiError = ((JSONObject)error).optJSONObject("api_error");
				if(apiError == null) {
					LOGGER.log(Level.SEVERE, "LLM Response : {0}, Error Message : {1}", new Object[]{response, ((JSONObject) error).optString("message")});
					throw new Exception(((JSONObject) error).optString("message"));
				}
                errorMsg = apiError.getString("message");
            }
            else if(error instanceof String){
                errorMsg = error.toString();
            }
        }

		if(!StringUtils.isEmpty(errorMsg)){
			AIConnectionUtil.throwAIException(errorMsg);
		}

    	return result;
    }

	/**
	 * A failure while reading the active service is logged and reported as null rather than
	 * thrown.
	 */
	public LLMType getLLMType(){
		try {
			return getLLMType(AIConnectionUtil.getActiveAIService());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error fetching LLMType ", e);
			return null;
		}
	}

	/**
	 * Uses the same table as LLMMetaConverter.getLLMType, but an unlisted constant yields null
	 * instead of an exception.
	 */
	private LLMType getLLMType(AIService activeAIService) {
		return switch (activeAIService) {
			case OPENAI,OPENAI_OP -> LLMType.OPEN_AI;
			case ZIA -> LLMType.ZIA;
			case GOOGLE,GOOGLE_OP -> LLMType.GOOGLE;
			case ANTHROPIC,ANTHROPIC_OP -> LLMType.ANTHROPIC;
			default -> null;
		};
	}

	public String getModel(){
		return model;
	}

	/**
	 * The llmType argument is ignored; routing always follows the active service read inside
	 * query.
	 */
	public LLMResponse send(Chat chat, LLMType llmType) throws Exception {
		return send(chat);
	}

	@Override
	public LLMResponse send(Chat chat) throws Exception {
		JSONObject result = query(chat);
		JSONObject queryResponse = result.getJSONObject(DATA);
		// A non-empty messages array marks the chat-style reply. With no tools, the answer is the
		// first message's content. With tools, the whole array is returned as JSON text so that
		// tool calls are kept. Token counts come from usage.ai_stats.
		if(queryResponse.has(MESSAGES) && queryResponse.getJSONArray(MESSAGES).length()>0) {
			String message = chat.getTools().isEmpty() ? queryResponse.getJSONArray(MESSAGES).getJSONObject(0).getString("content") : queryResponse.getJSONArray(MESSAGES).toString();
			JSONObject usageDetails = queryResponse.getJSONObject(USAGE);
			JSONObject aiStats = usageDetails.getJSONObject(AI_STATS);
			int promptTokens = aiStats.getInt(INPUT_TOKENS);
			int completionTokens = aiStats.getInt(OUTPUT_TOKENS);
			return new LLMResponse(promptTokens,completionTokens,message);
		}
		else {
			String results = queryResponse.getJSONArray(RESULTS).getString(0);
			JSONObject usageDetails = queryResponse.getJSONObject(USAGE);
			int promptTokens = usageDetails.getInt(PROMPT_TOKEN);
			int completionTokens = usageDetails.getInt(COMPLETION_TOKENS);
			return new LLMResponse(promptTokens, completionTokens, results);
		}
	}
}
