// Stand-in for the AI service client library's AgentBean (agent definition).
package com.zoho.cortex.agent.core;

import com.zoho.cortex.agent.history.CompactionConfig;
import com.zoho.cortex.agent.history.HistoryLoadMode;
import com.zoho.cortex.agent.invoker.InvocationType;
import com.zoho.cortex.agent.util.AgentStatus;
import com.zoho.cortex.tool.core.ToolBean;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AgentBean {

	private String id;
	private String name;
	private String description;
	private String version;
	private String createdBy;
	private String instruction;
	private String instructionPromptID;
	private String outputType;
	private String outputSchemaAbsPath;
	private AgentStatus status;
	private List<String> associatedToolIds = new ArrayList<>();
	private Map<String,ToolBean> loadedTools = new LinkedHashMap<>();
	private ImageProcessingMode imageProcessingMode;
	private InvocationType invocationType;
	private StreamConfig streamConfig;
	private CompactionConfig compactionConfig;
	private HistoryLoadMode historyLoadMode;
	private boolean appendMessageMetadata;
	private boolean chatHistory;

	public AgentBean() {
		this.streamConfig = StreamConfig.none();
	}

	public static AgentBean getInstance() {
		return new AgentBean();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public String getInstructionPromptID() {
		return instructionPromptID;
	}

	public void setInstructionPromptID(String instructionPromptID) {
		this.instructionPromptID = instructionPromptID;
	}

	public String getOutputType() {
		return outputType;
	}

	public void setOutputType(String outputType) {
		this.outputType = outputType;
	}

	public String getOutputSchemaAbsPath() {
		return outputSchemaAbsPath;
	}

	public void setOutputSchemaAbsPath(String outputSchemaAbsPath) {
		this.outputSchemaAbsPath = outputSchemaAbsPath;
	}

	public AgentStatus getStatus() {
		return status;
	}

	public void setStatus(AgentStatus status) {
		this.status = status;
	}

	public void setAssociatedToolIds(List<String> associatedToolIds) {
		this.associatedToolIds = associatedToolIds;
	}

	public Map<String,ToolBean> getLoadedTools() {
		return loadedTools;
	}

	public void setLoadedTools(Map<String,ToolBean> loadedTools) {
		this.loadedTools = loadedTools;
	}

	public ImageProcessingMode getImageProcessingMode() {
		return imageProcessingMode;
	}

	public void setImageProcessingMode(ImageProcessingMode imageProcessingMode) {
		this.imageProcessingMode = imageProcessingMode;
	}

	public InvocationType getInvocationType() {
		return invocationType;
	}

	public void setInvocationType(InvocationType invocationType) {
		this.invocationType = invocationType;
	}

	public StreamConfig getStreamConfig() {
		return streamConfig;
	}

	public void setStreamConfig(StreamConfig streamConfig) {
		this.streamConfig = streamConfig;
	}

	public CompactionConfig getCompactionConfig() {
		return compactionConfig;
	}

	public void setCompactionConfig(CompactionConfig compactionConfig) {
		this.compactionConfig = compactionConfig;
	}

	public HistoryLoadMode getHistoryLoadMode() {
		return historyLoadMode;
	}

	public void setHistoryLoadMode(HistoryLoadMode historyLoadMode) {
		this.historyLoadMode = historyLoadMode;
	}

	public boolean isAppendMessageMetadata() {
		return appendMessageMetadata;
	}

	public void setAppendMessageMetadata(boolean appendMessageMetadata) {
		this.appendMessageMetadata = appendMessageMetadata;
	}

	/** Associated tools as {"tool_id": id} entries. */
	public List<Map<String, Object>> getAssociatedToolIds() {
		List<Map<String, Object>> tools = new ArrayList<>();
		for (Object tool : (List<?>) associatedToolIds) {
			if (tool instanceof Map) {
				Map<String, Object> entry = new LinkedHashMap<>();
				((Map<?, ?>) tool).forEach((key, value) -> entry.put(String.valueOf(key), value));
				tools.add(entry);
			} else {
				Map<String, Object> entry = new LinkedHashMap<>();
				entry.put("tool_id", tool);
				tools.add(entry);
			}
		}
		return tools;
	}

	public void enableChatHistory() {
		this.chatHistory = true;
	}

	public boolean loadChatHistory() {
		return chatHistory;
	}

}
