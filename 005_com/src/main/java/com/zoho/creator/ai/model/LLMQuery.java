/*
 * Base type for a language-model query that carries only a mode number, with a factory that picks
 * the subclass from the AI service. getInstance returns an OpenAIQuery for OPENAI and null for any
 * other service.
 */
package com.zoho.creator.ai.model;

import com.zoho.creator.iengine.constants.aiservice.AIService;

public abstract class LLMQuery {
	
	private Integer mode;
	
	public Integer getMode() {
		return mode;
	}
	public void setMode(Integer queryMode) {
		this.mode = queryMode;
	}



	public static enum LLMService{
		
		OPENAI(1);
		
		private Integer service;
		LLMService(Integer service) {
			this.service = service;
		}
		
		
		/**
		 * Matches by the stored service code; returns null when no constant has that code.
		 */
		public LLMService getLLMService(Integer service) {
			for(LLMService llmService : values()) {
				if(llmService.service.equals(service)) {
					return llmService;
				}
			}
			return null;
		}
		
	}
	
	public static LLMQuery getInstance(AIService aiService) {
		LLMQuery llmQuery = null;
		switch(aiService) {
			case OPENAI : 
						llmQuery = new OpenAIQuery();
						break;
			default :
						break;
		}
		return llmQuery;
	}
	
}
