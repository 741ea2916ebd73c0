// Stand-in for the AI service client library's default LLMDriver implementation (model service not available).
package com.zoho.llm_interface;

public class BaseLLMDriverImpl extends LLMDriver {

	public BaseLLMDriverImpl(LLMType llmType, LLMRequest llmRequest) {
		super(llmType, llmRequest);
	}
}
