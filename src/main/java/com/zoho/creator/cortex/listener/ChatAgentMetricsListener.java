/*
 * Collects metrics for one agent run by listening to agent lifecycle events and building up state
 * in instance fields. onAgentStarted records the start time and id. Each onToolCompleted adds that
 * tool's duration, call count and failure count to three maps keyed by tool name. onComplete or
 * onError records the end time and copies token and iteration totals from the event's
 * ExecutionMetadata. The getters and getMetrics read this shared state, and reset returns every
 * field to its initial value.
 */
package com.zoho.creator.cortex.listener;

import com.zoho.cortex.agent.core.ExecutionMetadata;
import com.zoho.cortex.agent.events.AgentCompletedEvent;
import com.zoho.cortex.agent.events.AgentEventListener;
import com.zoho.cortex.agent.events.AgentPausedEvent;
import com.zoho.cortex.agent.events.AgentResumedEvent;
import com.zoho.cortex.agent.events.AgentStartedEvent;
import com.zoho.cortex.agent.events.ErrorEvent;
import com.zoho.cortex.agent.events.ToolCompletedEvent;
import com.zoho.cortex.agent.events.ToolStartedEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ChatAgentMetricsListener implements AgentEventListener {

	private static final Logger LOGGER = Logger.getLogger(ChatAgentMetricsListener.class.getName());

	/**
	 * Wall-clock milliseconds; 0 means not yet recorded.
	 */
	private long agentStartTime;
	/**
	 * Stays 0 until onComplete or onError, and getTotalExecutionTime uses that to tell a running
	 * agent from a finished one.
	 */
	private long agentEndTime;
	/**
	 * Summed duration per tool name, e.g. two fetch_data calls of 120 and 80 ms leave 200.
	 */
	private final Map<String, Long> toolExecutionTimes = new HashMap<>();
	private final Map<String, Integer> toolCallCounts = new HashMap<>();
	/**
	 * Holds only tools that failed at least once; other tools read as 0 through getOrDefault.
	 */
	private final Map<String, Integer> toolFailureCounts = new HashMap<>();
	private long inputTokens;
	private long outputTokens;
	private int totalIterations;
	private String executionId;
	/**
	 * True only after onComplete; onError sets it back to false and records the error text.
	 */
	private boolean completed = false;
	private String error;

	@Override
	public void onAgentStarted(AgentStartedEvent event) {
		this.agentStartTime = System.currentTimeMillis();
		// Appending an empty string turns whatever getExecutionId returns into text for logging.
		this.executionId = event.getExecutionId() + "";
		LOGGER.log(Level.FINE, "Agent started: {0}", executionId);
	}

	@Override
	public void onToolStarted(ToolStartedEvent event) {
		LOGGER.log(Level.FINE, "Tool started: {0}", event.getToolName());
	}

	@Override
	public void onToolCompleted(ToolCompletedEvent event) {
		String toolName = event.getToolName();
		// merge stores the duration on a tool's first call and adds it to the running total on
		// later calls.
		long duration = event.getExecutionTimeMs();

		// Accumulate tool execution time
		toolExecutionTimes.merge(toolName, duration, Long::sum);

		// Increment call count
		toolCallCounts.merge(toolName, 1, Integer::sum);

		// Track failures
		if (!event.isSuccess()) {
			// Failures are counted apart from calls, so call count minus failure count gives the
			// number of successful calls.
			toolFailureCounts.merge(toolName, 1, Integer::sum);
		}

		LOGGER.log(Level.FINE, "Tool {0} completed in {1}ms, success={2}", 
				new Object[]{toolName, duration, event.isSuccess()});
	}

	@Override
	public void onAgentPaused(AgentPausedEvent event) {
		// Logs the number of pending tool calls, or 0 when the event carries no array.
		LOGGER.log(Level.FINE, "Agent paused with {0} pending tool calls", 
				event.getPendingToolCalls() != null ? event.getPendingToolCalls().length() : 0);
	}

	@Override
	public void onAgentResumed(AgentResumedEvent event) {
		LOGGER.log(Level.FINE, "Agent resumed");
	}

	@Override
	public void onComplete(AgentCompletedEvent event) {
		this.agentEndTime = System.currentTimeMillis();
		this.completed = true;

		ExecutionMetadata metadata = event.getMetadata();
		// Without metadata the earlier token and iteration values stay, which are 0 on a fresh or
		// reset instance.
		if (metadata != null) {
			this.inputTokens = metadata.getInputTokens();
			this.outputTokens = metadata.getOutputTokens();
			this.totalIterations = metadata.getTotalIterations();
		}

		LOGGER.log(Level.INFO, "Agent completed in {0}ms, iterations={1}, tokens={2}/{3}",
				new Object[]{getTotalExecutionTime(), totalIterations, inputTokens, outputTokens});
	}

	@Override
	public void onError(ErrorEvent event) {
		this.agentEndTime = System.currentTimeMillis();
		// Forced to false even if onComplete ran earlier, so the last terminal event decides the
		// outcome.
		this.completed = false;
		this.error = event.getError();

		ExecutionMetadata metadata = event.getMetadata();
		if (metadata != null) {
			this.inputTokens = metadata.getInputTokens();
			this.outputTokens = metadata.getOutputTokens();
			this.totalIterations = metadata.getTotalIterations();
		}

		LOGGER.log(Level.WARNING, "Agent failed: {0}", error);
	}

	public long getTotalExecutionTime() {
		// Before a terminal event the end time is 0, so elapsed time runs up to now; e.g. a start
		// at 1000 and a current time of 1500 give 500.
		if (agentEndTime > 0) {
			return agentEndTime - agentStartTime;
		}
		return System.currentTimeMillis() - agentStartTime;
	}

	public long getToolExecutionTime(String toolName) {
		return toolExecutionTimes.getOrDefault(toolName, 0L);
	}

	public Map<String, Long> getToolExecutionTimes() {
		return new HashMap<>(toolExecutionTimes);
	}

	public long getTotalToolExecutionTime() {
		return toolExecutionTimes.values().stream().mapToLong(Long::longValue).sum();
	}

	public int getToolCallCount(String toolName) {
		return toolCallCounts.getOrDefault(toolName, 0);
	}

	public int getTotalToolCalls() {
		return toolCallCounts.values().stream().mapToInt(Integer::intValue).sum();
	}

	public int getToolFailureCount(String toolName) {
		return toolFailureCounts.getOrDefault(toolName, 0);
	}

	public long getInputTokens() {
		return inputTokens;
	}

	public long getOutputTokens() {
		return outputTokens;
	}

	public long getTotalTokens() {
		return inputTokens + outputTokens;
	}

	public int getTotalIterations() {
		return totalIterations;
	}

	public boolean isCompleted() {
		return completed;
	}

	public String getError() {
		return error;
	}

	public JSONObject getMetrics() {
		JSONObject metrics = new JSONObject();

		// Timing
		JSONObject timing = new JSONObject();
		timing.put("total_ms", getTotalExecutionTime());
		timing.put("tool_execution_ms", getTotalToolExecutionTime());
		// Time spent outside tools, e.g. 5000 total minus 3200 in tools gives 1800; the clock is
		// read twice for a running agent, so the two totals can differ slightly.
		timing.put("overhead_ms", getTotalExecutionTime() - getTotalToolExecutionTime());
		metrics.put("timing", timing);

		// Per-tool timing
		JSONObject perToolTiming = new JSONObject();
		// Every completed tool has an entry in the timing map, so iterating it covers all tools,
		// and the call and failure counts for each key come from the other two maps.
		for (Map.Entry<String, Long> entry : toolExecutionTimes.entrySet()) {
			JSONObject toolMetrics = new JSONObject();
			toolMetrics.put("execution_ms", entry.getValue());
			toolMetrics.put("call_count", toolCallCounts.getOrDefault(entry.getKey(), 0));
			toolMetrics.put("failure_count", toolFailureCounts.getOrDefault(entry.getKey(), 0));
			perToolTiming.put(entry.getKey(), toolMetrics);
		}
		metrics.put("tools", perToolTiming);

		// Tokens
		JSONObject tokens = new JSONObject();
		tokens.put("input", inputTokens);
		tokens.put("output", outputTokens);
		tokens.put("total", getTotalTokens());
		metrics.put("tokens", tokens);

		// Other metrics
		metrics.put("iterations", totalIterations);
		metrics.put("total_tool_calls", getTotalToolCalls());
		metrics.put("completed", completed);
		// The error key is left out, not set to null, when no error was recorded.
		if (error != null) {
			metrics.put("error", error);
		}

		return metrics;
	}

	/**
	 * onAgentStarted resets only the start time and id, so without this call the maps, tokens and
	 * end time carry over into the next run.
	 */
	public void reset() {
		agentStartTime = 0;
		agentEndTime = 0;
		toolExecutionTimes.clear();
		toolCallCounts.clear();
		toolFailureCounts.clear();
		inputTokens = 0;
		outputTokens = 0;
		totalIterations = 0;
		executionId = null;
		completed = false;
		error = null;
	}
}
