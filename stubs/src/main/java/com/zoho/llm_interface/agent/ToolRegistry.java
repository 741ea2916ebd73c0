// Stand-in for the AI service client library's ToolRegistry (tools by name).
package com.zoho.llm_interface.agent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ToolRegistry {

	private final Map<String, Tool> tools = new LinkedHashMap<>();

	public synchronized void registerTool(Tool tool) {
		tools.put(tool.getName(), tool);
	}

	public synchronized Tool getTool(String name) {
		return tools.get(name);
	}

	public synchronized List<Tool> getTools() {
		return new ArrayList<>(tools.values());
	}

	public synchronized boolean hasTool(String name) {
		return tools.containsKey(name);
	}
}
