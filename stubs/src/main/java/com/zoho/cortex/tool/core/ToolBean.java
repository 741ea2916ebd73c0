// Stand-in for the AI service client library's ToolBean (tool definition).
package com.zoho.cortex.tool.core;

import com.zoho.cortex.agent.signals.ToolSignalsBean;
import com.zoho.cortex.tool.util.ToolScope;
import com.zoho.cortex.tool.util.ToolStatus;
import com.zoho.cortex.tool.util.ToolType;

public class ToolBean {

	private String toolId;
	private String name;
	private String description;
	private String version;
	private ToolType type;
	private ToolStatus status;
	private ToolScope toolScope;
	private ToolSignalsBean signals;

	public String getToolId() {
		return toolId;
	}

	public void setToolId(String toolId) {
		this.toolId = toolId;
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

	public ToolType getType() {
		return type;
	}

	public void setType(ToolType type) {
		this.type = type;
	}

	public ToolStatus getStatus() {
		return status;
	}

	public void setStatus(ToolStatus status) {
		this.status = status;
	}

	public ToolScope getToolScope() {
		return toolScope;
	}

	public void setToolScope(ToolScope toolScope) {
		this.toolScope = toolScope;
	}

	public ToolSignalsBean getSignals() {
		return signals;
	}

	public void setSignals(ToolSignalsBean signals) {
		this.signals = signals;
	}

}
