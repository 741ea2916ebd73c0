/*
 * Serves the Document Studio AI calls by delegating to LLMServiceHandler, and turns the free-text
 * reply of text modification into a JSONObject.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppImage;

import org.json.JSONObject;

public class DSBuilderAIServiceImpl implements DSBuilderAIService
{
	
	private LLMServiceHandler llmServiceHandler;

	public DSBuilderAIServiceImpl() throws Exception {
		llmServiceHandler = LLMServiceHandler.getInstance();
	}
	
	
	
	@Override
	public JSONObject modifyTextContentBasedOnUserPrompt(String prompt) throws Exception
	{
		String response = llmServiceHandler.modifyTextContentBasedOnUserPrompt(prompt);

		// Extract JSON substring directly
		if (response == null || response.isEmpty())
		{
			// A null or empty reply yields an empty object, not an error.
			return new JSONObject();
		}

		// Find the first opening and last closing curly brace directly
		int startIndex = response.indexOf('{');
		int endIndex = response.lastIndexOf('}');

		if (startIndex == -1 || endIndex == -1 || startIndex > endIndex)
		{
			throw new IllegalArgumentException("Invalid JSON response: " + response);
		}

		// Example: the reply 'Result: {"a":{"b":1}} end' gives a start index at the first { and an
		// end index at the last }, so {"a":{"b":1}} is parsed.
		return new JSONObject(response.substring(startIndex, endIndex + 1));
	}



	@Override
	public String getComponentsFromImage(AppImage image, String prompt) throws Exception
	{
		return llmServiceHandler.getComponentsFromImage(image, prompt);
	}

}
