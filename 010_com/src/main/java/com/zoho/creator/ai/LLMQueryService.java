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

/**
 * Service for sending LLM requests through the platform AI client and parsing the responses.
 */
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
	private AIServiceMeta aiServiceMeta;
	private LLMQuery llmQuery;
	private String model;

	/**
	 * Private constructor to initialize the LLMQueryService based on the provided metadata.
	 * 
	 * @param aiServiceMeta The metadata containing active AI service configuration.
	 * @throws Exception If the LLM query cannot be initialized.
	 */
	private LLMQueryService(AIServiceMeta aiServiceMeta) throws Exception {
		this.aiServiceMeta = aiServiceMeta;
		// The query backend is resolved once from the metadata's active service. A service with no
		// matching LLM service makes construction fail.
		this.llmQuery = LLMQuery.getInstance(LLMQuery.LLMService.getLLMService(aiServiceMeta.getActiveAIService()));
	}

	/**
	 * Factory method to create a new instance of LLMQueryService.
	 * 
	 * @param aiServiceMeta The AI service metadata.
	 * @return A new LLMQueryService instance.
	 * @throws Exception If initialization fails.
	 */
	public static LLMQueryService getInstance(AIServiceMeta aiServiceMeta) throws Exception {
		return new LLMQueryService(aiServiceMeta);
	}

	/**
	 * Factory method to create a new instance of LLMQueryService with a specific model.
	 * 
	 * @param aiServiceMeta The AI service metadata.
	 * @param model The model identifier.
	 * @return A new LLMQueryService instance.
	 * @throws Exception If initialization fails.
	 */
	public static LLMQueryService getInstance(AIServiceMeta aiServiceMeta, String model) throws Exception {
		LLMQueryService queryService = new LLMQueryService(aiServiceMeta);
		// Only this overload sets a model; the single-argument factory leaves getModel returning
		// null.
		queryService.model = model;
		return queryService;
	}
	
	/**
	 * Indicates that requests are sent through the platform AI.
	 * 
	 * @return always true.
	 */
	public boolean isPlatformAI() {
		return true;
	}
	
	/**
	 * Executes a query against the LLM service based on the provided chat configuration.
	 * Only the chat query mode is supported; other modes produce an error response.
	 * 
	 * @param chat The chat bean containing the payload and query mode.
	 * @return A JSONObject representing the LLM response.
	 * @throws Exception If the API call fails or an unsupported mode is requested.
	 */
	public JSONObject query(Chat chat) throws Exception {
		String response = null;
		// The active service is read from the current configuration on every call, not from the
		// metadata given at construction. Routing therefore follows configuration changes made
		// after the instance was created, and can differ from what getLLMType reports.
		JSONObject aiServiceConfig = AIConnectionUtil.getActiveAIConfigurations();
		AIService activeAIService = AIService.getInstance(aiServiceConfig.optInt("activeAIService"));
		Connections.SystemService systemService = activeAIService.getSystemService();
		switch (chat.getQueryMode()) {
			case CHAT:
				PlatformAIClient.getInstance();
				response = PlatformAIClient.chat(systemService, chat.getOPPayload().toString()).toString();
				break;
			default:
				// Any other mode produces a string error, which getParsedResponse turns into an
				// exception, so callers never receive this JSON.
				response = "{\"error\":\"This model is not supported in AppCreator\"}";
				break;
		}
		return getParsedResponse(response);
	}
	
	/**
	 * Parses the raw string response from the LLM and checks for error messages.
	 * 
	 * @param response The raw JSON string response.
	 * @return A parsed JSONObject.
	 * @throws Exception If the response contains an error message.
	 */
	public static JSONObject getParsedResponse(String response) throws Exception {
		JSONObject result = new JSONObject(response);
		String errorMsg = null;
		// Errors are handled by shape. An object with "api_error" uses that object's "message",
		// which must be present. An object without "api_error" is logged and thrown as a plain
		// Exception. A string is used as is. An empty string or any other type is ignored, and the
		// response is returned.
		if (result.opt(ERROR) != null) {
			Object error = result.get(ERROR);
			if (error instanceof JSONObject) {
				JSONObject apiError = ((JSONObject) error).optJSONObject("api_error");
				if (apiError == null) {
					LOGGER.log(Level.SEVERE, "LLM Response : {0}, Error Message : {1}", new Object[] { response, ((JSONObject) error).optString("message") });
					throw new Exception(((JSONObject) error).optString("message"));
				}
				errorMsg = apiError.getString("message");
			} else if (error instanceof String) {
				errorMsg = error.toString();
			}
		}
		if (!StringUtils.isEmpty(errorMsg)) {
			AIConnectionUtil.throwAIException(errorMsg);
		}

		return result;
	}
	
	/**
	 * Returns the LLM type of the active service.
	 * 
	 * @return The LLMType constant corresponding to the active AI service.
	 */
	public LLMType getLLMType() {
		return getLLMType(aiServiceMeta.getActiveAIService());
	}
	
	/**
	 * Maps an AIService to a corresponding LLMType constant.
	 * 
	 * @param activeAIService The active AI service.
	 * @return The corresponding LLMType.
	 */
	private LLMType getLLMType(AIService activeAIService) {
		// Services not listed below map to null.
		switch (activeAIService) {
			case OPENAI:
			case OPENAI_OP:
				return LLMType.OPEN_AI;
			case ZIA:
				return LLMType.ZIA;
			case GOOGLE:
			case GOOGLE_OP:
				return LLMType.GOOGLE;
			case ANTHROPIC:
			case ANTHROPIC_OP:
				return LLMType.ANTHROPIC;
			default:
				break;
		}
		return null;
	}
	
	/**
	 * Returns the configured LLM model identifier.
	 * 
	 * @return The model identifier string.
	 */
	public String getModel() {
		return model;
	}
	
	/**
	 * Sends a chat request to the LLM and parses the resulting message or content.
	 * 
	 * @param chat The chat bean containing the query request.
	 * @return A LLMResponse object containing tokens used and the AI-generated content.
	 * @throws Exception If the query or response parsing fails.
	 */
	public LLMResponse send(Chat chat) throws Exception {
		JSONObject result = query(chat);
		JSONObject queryResponse = result.getJSONObject(DATA);
		// "data.usage" with both token counts is required; a missing key throws before any content
		// is read.
		JSONObject usageDetails = queryResponse.getJSONObject(USAGE);
		int promptTokens = usageDetails.getInt("prompt_tokens");
		int completionTokens = usageDetails.getInt("completion_tokens");
		
		// A non-empty "messages" array is returned as its JSON text. Otherwise the first entry of
		// "results" is returned, and a missing or empty "results" throws.
		if (queryResponse.has(MESSAGES) && queryResponse.getJSONArray(MESSAGES).length() > 0) {
			String message = queryResponse.getJSONArray(MESSAGES).toString();
			return new LLMResponse(promptTokens, completionTokens, message);
		} else {
			String results = queryResponse.getJSONArray(RESULTS).getString(0);
			return new LLMResponse(promptTokens, completionTokens, results);
		}
	}
}
