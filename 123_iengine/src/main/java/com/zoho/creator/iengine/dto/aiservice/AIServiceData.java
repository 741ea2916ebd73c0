/*
 * Common type for per-service AI data; getInstance maps an AIService to its data class.
 */
package com.zoho.creator.iengine.dto.aiservice;

import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.iengine.dto.platformai.openai.OpenAIInfo;

public interface AIServiceData {
	
	public static AIServiceData getInstance(AIService aiService) {
		AIServiceData aiServiceData = null;
		// A null service makes this switch throw NullPointerException.
		switch(aiService) {
		case OPENAI:
			aiServiceData = new OpenAIInfo();
			break;
		default:
			break;
		}
		return aiServiceData;
	}
	
	public AIService getAIService();

}
