/*
 * A Llama3 query whose constructor starts it in completion mode, value 1, through the inherited
 * setter.
 */
package com.zoho.creator.ai.model;

public class Llama3Query extends LLMQuery{
	
	public static final Integer DEFAULT_QUERY_MODE = Llama3QueryMode.COMPLETION.getMode();
	
	public enum Llama3QueryMode{
		COMPLETION(1);
		
		private Integer mode;
		
		public Integer getMode() {
			return mode;
		}
		
		Llama3QueryMode(Integer mode){
			this.mode = mode;
		}
		
		/**
		 * Scans the constants for an equal mode and returns null when none matches; a null
		 * argument also yields null.
		 */
		public Llama3QueryMode getLLMService(Integer mode) {
			Llama3QueryMode matchingMode = null;
			for(Llama3QueryMode qm : values()) {
				if(qm.mode.equals(mode)) {
					matchingMode = qm;
					break;
				}
			}
			return matchingMode;
		}
	}
	
	public Llama3Query() {
		setMode(DEFAULT_QUERY_MODE);
	}

}
