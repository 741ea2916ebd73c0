/*
 * Base type for language model queries: it carries an optional integer mode and builds a concrete
 * query from an LLMService. Each LLMService constant ties a numeric service id to an AIService
 * value.
 */
package com.zoho.creator.ai.model;

import com.zoho.creator.iengine.constants.aiservice.AIService;

import java.util.stream.Stream;

public abstract class LLMQuery {

	private Integer mode;

	public Integer getMode() {
		return mode;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	public enum LLMService{
		OPENAI(1, AIService.OPENAI),
		LLAMA3_8B(2, AIService.ZIA);

		private Integer llmServiceId;
		private AIService aiService;

		LLMService(Integer llmServiceId,AIService aiService) {
			this.llmServiceId = llmServiceId;
			this.aiService = aiService;
		}

		public Integer getllmServiceId() {
			return llmServiceId;
		}

		public AIService getAIService() {
			return aiService;
		}
		
		/**
		 * Returns the first constant whose id equals the argument, or null when none does, which
		 * includes a null id.
		 */
		public static LLMService getLLMService(Integer llmServiceId) {
			return Stream.of(values()).filter(value -> value.getllmServiceId().equals(llmServiceId)).findFirst().orElse(null);
		}
		
		public static LLMService getLLMService(AIService aiService) {
			return Stream.of(values()).filter(value -> value.getAIService().equals(aiService)).findFirst().orElse(null);
		}
	}
	

	public static LLMQuery getInstance(LLMService llmService) {
		LLMQuery llmQuery = null;

		// Switching on a null llmService throws NullPointerException, so resolve the service
		// first, since getLLMService can return null.
		switch(llmService) {
			case OPENAI:
				llmQuery = new OpenAIQuery();
				break;
			case LLAMA3_8B:
				llmQuery = new Llama3Query();
				break;
		}
		 
		return llmQuery;
	}

}
