// Stand-in for the AI service client library's LLMResponse (token counts and the model's reply).
package com.zoho.llm_interface;

public class LLMResponse {

	private final int inputTokens;
	private final int outputTokens;
	private final String content;

	public LLMResponse(int inputTokens, int outputTokens, String content) {
		this.inputTokens = inputTokens;
		this.outputTokens = outputTokens;
		this.content = content;
	}

	public int getInputTokens() {
		return inputTokens;
	}

	public int getOutputTokens() {
		return outputTokens;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String toString() {
		return content;
	}
}
