// Stand-in for the AI service client library's ExecutionMetadata (counters of an agent run).
package com.zoho.cortex.agent.core;

public class ExecutionMetadata {

	private long executionId;
	private int inputTokens;
	private int outputTokens;
	private int totalIterations;

	public long getExecutionId() {
		return executionId;
	}

	public void setExecutionId(long executionId) {
		this.executionId = executionId;
	}

	public int getInputTokens() {
		return inputTokens;
	}

	public void setInputTokens(int inputTokens) {
		this.inputTokens = inputTokens;
	}

	public int getOutputTokens() {
		return outputTokens;
	}

	public void setOutputTokens(int outputTokens) {
		this.outputTokens = outputTokens;
	}

	public int getTotalIterations() {
		return totalIterations;
	}

	public void setTotalIterations(int totalIterations) {
		this.totalIterations = totalIterations;
	}

}
