// Stand-in for the AI service client library's Tool: a named function a model agent may call.
package com.zoho.llm_interface.agent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class Tool {

	private final String name;
	private final String description;
	private final List<ToolParameter> parameters;

	protected Tool(String name, String description, List<ToolParameter> parameters) {
		this.name = name;
		this.description = description;
		this.parameters = parameters != null ? new ArrayList<>(parameters) : new ArrayList<>();
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public List<ToolParameter> getParameters() {
		return parameters;
	}

	public abstract JSONObject execute(JSONObject functionArgs) throws Exception;

	/** Error {"status": "error", "message": ...} naming the required properties missing from the object; null when none. */
	protected JSONObject validateRequiredProperties(boolean isAdd, JSONObject propertyObject, HashMap<String, LLMProperty<?>> properties) {
		List<String> missing = new ArrayList<>();
		for (Map.Entry<String, LLMProperty<?>> entry : properties.entrySet()) {
			boolean required = isAdd ? entry.getValue().isRequiredForAdd() : entry.getValue().isRequiredForUpdate();
			if (required && (propertyObject == null || !propertyObject.has(entry.getKey()) || propertyObject.isNull(entry.getKey()))) {
				missing.add(entry.getKey());
			}
		}
		return missing.isEmpty() ? null : error("Missing required properties: " + String.join(", ", missing));
	}

	/**
	 * Error naming the properties that a given property depends on (plain or conditional) but that are
	 * missing from the object; null when none.
	 */
	protected JSONObject checkMissingDependencies(JSONObject propertyObject, HashMap<String, LLMProperty<?>> properties) {
		List<String> missing = new ArrayList<>();
		if (propertyObject == null) {
			return null;
		}
		for (String key : propertyObject.keySet()) {
			LLMProperty<?> property = properties.get(key);
			if (property == null) {
				continue;
			}
			for (String dependency : property.getDependencies()) {
				if (!propertyObject.has(dependency)) {
					missing.add(key + " -> " + dependency);
				}
			}
			Object value = propertyObject.opt(key);
			for (Map.Entry<String, DependencyCondition> entry : property.getConditionalDependencies().entrySet()) {
				if (entry.getValue().isRequired(value) && !propertyObject.has(entry.getKey())) {
					missing.add(key + " -> " + entry.getKey());
				}
			}
		}
		return missing.isEmpty() ? null : error("Missing dependent properties: " + String.join(", ", missing));
	}

	/** Error naming the required tool parameters missing from the arguments; null when none. */
	protected JSONObject validateRequiredParams(Map<String, Object> args) {
		List<String> missing = new ArrayList<>();
		for (ToolParameter parameter : parameters) {
			if (parameter.isRequired() && (args == null || args.get(parameter.getName()) == null)) {
				missing.add(parameter.getName());
			}
		}
		return missing.isEmpty() ? null : error("Missing required parameters: " + String.join(", ", missing));
	}

	private static JSONObject error(String message) {
		return new JSONObject().put("status", "error").put("message", message);
	}

	/** Function schema of this tool: name, description and the JSON schema of its parameters. */
	public Map<String, Object> getSchema() throws Exception {
		Map<String, Object> properties = new LinkedHashMap<>();
		List<String> required = new ArrayList<>();
		for (ToolParameter parameter : parameters) {
			properties.put(parameter.getName(), parameter.toSchema());
			if (parameter.isRequired()) {
				required.add(parameter.getName());
			}
		}
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("type", "object");
		params.put("properties", properties);
		params.put("required", required);
		Map<String, Object> function = new LinkedHashMap<>();
		function.put("name", name);
		function.put("description", description);
		function.put("parameters", params);
		Map<String, Object> schema = new LinkedHashMap<>();
		schema.put("type", "function");
		schema.put("function", function);
		return schema;
	}
}
