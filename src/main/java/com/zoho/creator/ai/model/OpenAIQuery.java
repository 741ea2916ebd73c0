/*
 * OpenAI query type whose constructor sets the inherited mode to CHAT's code, 1; the nested enum
 * holds the chat and completion mode codes.
 */
package com.zoho.creator.ai.model;

public class OpenAIQuery extends LLMQuery {

	public static final Integer DEFAULT_QUERY_MODE = OpenAIQueryMode.CHAT.getMode();
	
	public OpenAIQuery() {
		super.setMode(DEFAULT_QUERY_MODE);
	}
	
	public static enum OpenAIQueryMode{
		
		CHAT(1),COMPLETION(2);
		
		private Integer mode;

		public Integer getMode() {
			return mode;
		}
		OpenAIQueryMode(Integer mode) {
			this.mode = mode;
		}
		
		/**
		 * Matches by mode code; returns null when no constant has that code.
		 */
		public OpenAIQueryMode getLLMService(Integer mode) {
			for(OpenAIQueryMode queryMode : values()) {
				if(queryMode.mode.equals(mode)) {
					return queryMode;
				}
			}
			return null;
		}
	}
	
}
