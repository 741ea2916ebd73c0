package com.zoho.creator.cortex.listener;

import com.zoho.cortex.agent.events.AgentEventListener;
import com.zoho.cortex.agent.events.AgentPausedEvent;
import com.zoho.cortex.agent.events.AgentResumedEvent;
import com.zoho.cortex.agent.events.AgentStartedEvent;
import com.zoho.cortex.agent.events.ErrorEvent;
import com.zoho.cortex.agent.events.ToolCompletedEvent;
import com.zoho.cortex.agent.events.ToolStartedEvent;
import com.zoho.cortex.agent.streaming.Streamer;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listener that emits dynamic completion signals after tool execution.
 * Uses a registry of tool handlers to parse output and generate appropriate messages.
 */
public class ChatAgentDynamicSignalListener implements AgentEventListener {
	
	private static final Logger LOGGER = Logger.getLogger(ChatAgentDynamicSignalListener.class.getName());
	
	/**
	 * May be null; both send paths check it and emit nothing in that case.
	 */
	private final Streamer streamer;
	/**
	 * Keyed by tool name. Tools without an entry get no completion signal at all.
	 */
	private final Map<String, Function<ToolCompletedEvent, String>> handlers = new HashMap<>();
	/**
	 * read_file_content has no entry here because onToolStarted builds its message from the tool
	 * input.
	 */
	private final Map<String, String> toolStartMessages = new HashMap<>();
	
	public ChatAgentDynamicSignalListener(Streamer streamer) {
		this.streamer = streamer;
		registerHandlers();
		registerToolStartMessages();
	}
	
	/**
	 * Registers tool-specific handlers for parsing output and generating messages
	 */
	private void registerHandlers() {
		handlers.put("fetch_data", this::handleFetchData);
		handlers.put("read_file_content", this::handleReadFileContent);
		handlers.put("delegate_to_subagent", this::handleDelegateToSubagent);
		handlers.put("continue_subagent", this::handleContinueSubagent);
	}
	
	private void registerToolStartMessages() {
		toolStartMessages.put("fetch_data", "Fetching data...");
		toolStartMessages.put("render_table", "Rendering table...");
		toolStartMessages.put("render_chart", "Rendering chart...");
		toolStartMessages.put("render_data_preview", "Preparing data preview...");
		toolStartMessages.put("render_user_input", "Preparing question...");
		toolStartMessages.put("delegate_to_subagent", "Delegating to sub-agent...");
		toolStartMessages.put("continue_subagent", "Continuing sub-agent...");
	}
	
	@Override
	public void onToolCompleted(ToolCompletedEvent event) {
		// Only process if streamer is available
		if (streamer == null) {
			return;
		}
		
		// Looked up by exact tool name, so a differently spelled name falls through to the silent
		// skip.
		Function<ToolCompletedEvent, String> handler = handlers.get(event.getToolName());
		if (handler == null) {
			// No handler registered for this tool - skip silently
			return;
		}
		
		// Handler exceptions are logged and swallowed, so a bad handler never interrupts the
		// agent's event flow.
		try {
			String message = handler.apply(event);
			// A null message suppresses the signal. The current handlers always return a string.
			if (message != null) {
				emitSignal(event, message);
			}
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Error generating dynamic signal for tool: " + event.getToolName(), e);
		}
	}
	
	/**
	 * Handles fetch_data tool output
	 * @param event ToolCompletedEvent with JSON output
	 * @return Message like "Found X records" or "No records found"
	 */
	private String handleFetchData(ToolCompletedEvent event) {
		// Failure is checked before any parsing, so failed runs never reach the JSON branch.
		if (!event.isSuccess()) {
			return "Failed to fetch data";
		}
		
		try {
			String output = event.getToolOutput();
			if (output == null || output.isEmpty()) {
				return "No records found";
			}
			
			JSONObject result = new JSONObject(output);
			
			// Check for error in response
			if (result.has("error")) {
				return "Failed to fetch data: " + result.optString("error");
			}
			
			// Check for records array
			JSONArray records = result.optJSONArray("records");
			if (records != null) {
				// For example, 0 gives "No records found", 1 gives "Found 1 record" and 5 gives
				// "Found 5 records".
				int count = records.length();
				if (count == 0) {
					return "No records found";
				}
				if (count == 1) {
					return "Found 1 record";
				}
				return "Found " + count + " records";
			}
			
			// Check for aggregate_result
			if (result.has("aggregate_result")) {
				return "Aggregation completed";
			}
			
			// Default for other successful responses
			return "Data fetched successfully";
			
		} catch (Exception e) {
			// Unparseable output still reports success, because isSuccess() was already true.
			LOGGER.log(Level.FINE, "Error parsing fetch_data output", e);
			return "Data fetched successfully";
		}
	}
	
	/**
	 * Handles read_file_content tool output
	 * @param event ToolCompletedEvent with JSON output
	 * @return Message like "Analyzed file1.pdf" or "Image analyzed"
	 */
	private String handleReadFileContent(ToolCompletedEvent event) {
		if (!event.isSuccess()) {
			return "Failed to read file";
		}

		try {
			String output = event.getToolOutput();
			if (output == null || output.isEmpty()) {
				return "File content extracted";
			}

			JSONObject result = new JSONObject(output);

			// Check for error in response
			if (result.has("error")) {
				return "Failed to read file: " + result.optString("error");
			}

			// Reads file_name from the output, while the start message reads filename from the
			// input.
			String fileName = result.optString("file_name", "");
			String fileType = result.optString("file_type", "");
			int pageCount = result.optInt("page_count", 0);

			// A file name takes precedence over file_type. For example, 3 pages of report.pdf
			// gives "Extracted 3 pages from report.pdf", and 1 page gives "page".
			if (!fileName.isEmpty()) {
				if (pageCount > 0) {
					return "Extracted " + pageCount + " page" + (pageCount > 1 ? "s" : "") + " from " + fileName;
				}
				return "Analyzed " + fileName;
			}

			// Handle different file types
			if ("pdf".equalsIgnoreCase(fileType) && pageCount > 0) {
				return "Extracted " + pageCount + " page" + (pageCount > 1 ? "s" : "") + " from PDF";
			}
			if ("image".equalsIgnoreCase(fileType)) {
				return "Image analyzed";
			}

			return "File content extracted";

		} catch (Exception e) {
			LOGGER.log(Level.FINE, "Error parsing read_file_content output", e);
			return "File content extracted";
		}
	}

	/**
	 * Handles delegate_to_subagent tool output
	 * Checks if subagent needs input or completed task
	 * @param event ToolCompletedEvent with JSON output
	 * @return Message indicating subagent status (e.g., "Sub-agent needs file viewer" or "Sub-agent completed task")
	 */
	private String handleDelegateToSubagent(ToolCompletedEvent event) {
		if (!event.isSuccess()) {
			return "Sub-agent task failed";
		}

		try {
			// Get agent name from tool input for richer message
			JSONObject inputObj = event.getToolInput();
			String agentName = "Sub-agent";
			if (inputObj != null) {
				agentName = inputObj.optString("agent_name", "Sub-agent");
			}

			// Parse output to check if agent needs input
			String output = event.getToolOutput();
			if (output == null || output.isEmpty()) {
				return agentName + " completed task";
			}

			JSONObject result = new JSONObject(output);
			String status = result.optString("status", "");

			// Check if subagent needs user input
			if ("needs_input".equals(status)) {
				String requestedData = result.optString("requested_data", "additional information");
				return agentName + " needs " + requestedData;
			}

			// Check if completed successfully
			if ("completed".equals(status) || "success".equals(status)) {
				return agentName + " completed task";
			}

			// Check for error
			if ("error".equals(status) || result.has("error")) {
				return agentName + " encountered an error";
			}

			// Default message
			return agentName + " completed task";

		} catch (Exception e) {
			LOGGER.log(Level.FINE, "Error parsing delegate_to_subagent output", e);
			return "Sub-agent completed task";
		}
	}

	/**
	 * Handles continue_subagent tool output
	 * @param event ToolCompletedEvent with JSON output
	 * @return Message indicating subagent continuation status
	 */
	private String handleContinueSubagent(ToolCompletedEvent event) {
		if (!event.isSuccess()) {
			return "Sub-agent continuation failed";
		}

		try {
			String output = event.getToolOutput();
			if (output == null || output.isEmpty()) {
				return "Sub-agent resumed";
			}

			JSONObject result = new JSONObject(output);
			String status = result.optString("status", "");

			// An unknown status reads as "resumed", not as completed.
			if ("needs_input".equals(status)) {
				return "Sub-agent needs more information";
			}

			if ("completed".equals(status) || "success".equals(status)) {
				return "Sub-agent completed";
			}

			return "Sub-agent resumed";

		} catch (Exception e) {
			LOGGER.log(Level.FINE, "Error parsing continue_subagent output", e);
			return "Sub-agent resumed";
		}
	}

	/**
	 * Emits the dynamic signal via the streamer
	 */
	private void emitSignal(ToolCompletedEvent event, String message) {
		try {
			JSONObject json = new JSONObject();
			// This signal type pairs with "before_execution" in onToolStarted. Both go out as
			// "agent_thought" events.
			json.put("signalType", "after_execution_dynamic");
			json.put("message", message);
			json.put("toolName", event.getToolName());
			json.put("executionId", event.getExecutionId());
			json.put("timestamp", System.currentTimeMillis());
			json.put("success", event.isSuccess());
			
			streamer.send("agent_thought", json.toString());
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Error emitting dynamic signal", e);
		}
	}
	
	@Override public void onAgentStarted(AgentStartedEvent event) {

	}
	
	@Override public void onAgentPaused(AgentPausedEvent event) {

	}
	
	@Override public void onAgentResumed(AgentResumedEvent event) {

	}

	@Override
	public void onToolStarted(ToolStartedEvent event) {
		if (streamer == null) {
			return;
		}

		String message = toolStartMessages.get(event.getToolName());

		// Handle read_file_content with filename extraction
		if ("read_file_content".equals(event.getToolName())) {
			message = buildReadFileStartMessage(event);
		}

		// Tools with no start message emit nothing.
		if (message == null) {
			return;
		}

		try {
			JSONObject json = new JSONObject();
			json.put("signalType", "before_execution");
			json.put("message", message);
			json.put("toolName", event.getToolName());
			json.put("executionId", event.getExecutionId());
			json.put("timestamp", System.currentTimeMillis());

			streamer.send("agent_thought", json.toString());
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Error emitting tool start signal for: " + event.getToolName(), e);
		}
	}

	/**
	 * Builds a dynamic message for read_file_content tool start
	 * Uses filename if available, falls back to generic message
	 */
	private String buildReadFileStartMessage(ToolStartedEvent event) {
		try {
			JSONObject input = event.getToolInput();
			if (input == null) {
				return "Reading file...";
			}

			// optString with an empty default lets a missing key fall through to the
			// field_link_name fallback.
			String filename = input.optString("filename", "");
			if (!filename.isEmpty()) {
				return "Reading file " + filename + "...";
			}

			// Try to get field_link_name as fallback
			String fieldLinkName = input.optString("field_link_name", "");
			if (!fieldLinkName.isEmpty()) {
				return "Reading file from " + fieldLinkName + "...";
			}

			return "Reading file...";
		} catch (Exception e) {
			LOGGER.log(Level.FINE, "Error extracting filename from read_file_content input", e);
			return "Reading file...";
		}
	}

	@Override public void onError(ErrorEvent event) {

	}
}
