/*
 * Implements the LLMRequest the driver uses. send serializes the request JSON and posts it through
 * an AIServiceConnector in the mode of the configured LLMQuery. It then checks the reply for an
 * error entry and unpacks the generated text and its prompt and completion token counts into an
 * LLMResponse. getInstance builds the connector from the portal id and token id of an
 * AIServiceMeta.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.connection.AIServiceConnector;
import com.zoho.creator.ai.connection.AIServiceConnectorImpl;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.ai.model.LLMQuery;
import com.zoho.llm_interface.LLMRequest;
import com.zoho.llm_interface.LLMResponse;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class LLMQueryService implements LLMRequest {
	
	private static final String ERROR = "error";
	private static final String DATA = "data";
	private static final String USAGE = "usage";
	private static final String PROMPT_TOKENS = "prompt_tokens";
	private static final String COMPLETION_TOKENS = "completion_tokens";

	private AIServiceConnector serviceConnector;
	private LLMQuery llmQuery;
	
	private LLMQueryService(AIServiceConnector serviceConnector) {
		
		this.serviceConnector = serviceConnector;
	}

	private LLMQueryService(AIServiceMeta aiServiceMeta) {
		
		this.serviceConnector = new AIServiceConnectorImpl(aiServiceMeta.getPortalId(), aiServiceMeta.getTokenId());
		this.llmQuery = LLMQuery.getInstance(aiServiceMeta.getAIService());
	}
	
	public static LLMQueryService getInstance(AIServiceMeta aiServiceMeta){

		return new LLMQueryService(aiServiceMeta);
	}

	public JSONObject query(String input) throws Exception {
		
		String response = serviceConnector.query(llmQuery.getMode(),input);
		return getParsedResponse(response);	
	}
	
	/**
	 * An error is recognised in two shapes: an object whose api_error.message holds the text, or a
	 * plain string. A non-empty message is raised through AIConnectionUtil.throwAIException. An
	 * error object without api_error, or an empty message, lets the reply through. Text that is
	 * not JSON makes the JSONObject constructor throw.
	 */
	public static JSONObject getParsedResponse(String response){
		JSONObject result = new JSONObject(response);
		String errorMsg = null;
		if(result.opt(ERROR) != null){
			Object error = result.get(ERROR);
			if(error instanceof JSONObject){
				JSONObject apiError = ((JSONObject) error).optJSONObject("api_error");
				if(apiError != null){
					errorMsg = apiError.getString("message");
				}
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
	
	@Override
	public LLMResponse send(JSONObject input) throws Exception {
		
		JSONObject result = query(input.toString());
		// Expects a reply shaped like
		// {"data":[{"data":"..."}],"usage":{"prompt_tokens":n,"completion_tokens":m}}. Only the
		// first data entry is read, and a missing key throws a JSONException.
		String queryResponse = result.getJSONArray(DATA).getJSONObject(0).getString(DATA);
		JSONObject usageDetails = result.getJSONObject(USAGE);
		int promptTokens = usageDetails.getInt(PROMPT_TOKENS);
		int completionTokens = usageDetails.getInt(COMPLETION_TOKENS);
				
		return new LLMResponse(promptTokens, completionTokens, queryResponse);
	}

	@Override
	public List<LLMResponse> sendAsync(List<JSONObject> input) throws Exception {
		return null;
	}
}
