// Stand-in for the AI service client library's ToolParameter (one argument of a tool offered to the model).
package com.zoho.llm_interface.agent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ToolParameter {

	private final String name;
	private final String description;
	private final String type;
	private final boolean required;
	private final Class<?> propertyClass;
	private final String itemType;

	public ToolParameter(String name, String description, String type, boolean required) {
		this(name, description, type, required, null, null);
	}

	public ToolParameter(String name, String description, String type, boolean required, Class<?> propertyClass) {
		this(name, description, type, required, propertyClass, null);
	}

	public ToolParameter(String name, String description, String type, boolean required, Class<?> propertyClass, String itemType) {
		this.name = name;
		this.description = description;
		this.type = type;
		this.required = required;
		this.propertyClass = propertyClass;
		this.itemType = itemType;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getType() {
		return type;
	}

	public boolean isRequired() {
		return required;
	}

	public Class<?> getPropertyClass() {
		return propertyClass;
	}

	public String getItemType() {
		return itemType;
	}

	/** JSON schema of this parameter; a property class contributes its PROPERTIES as the object schema. */
	@SuppressWarnings("unchecked")
	public Map<String, Object> toSchema() throws Exception {
		Map<String, Object> schema = new LinkedHashMap<>();
		schema.put("type", type);
		schema.put("description", description);
		Map<String, Object> target = schema;
		if ("array".equals(type)) {
			Map<String, Object> items = new LinkedHashMap<>();
			items.put("type", itemType != null ? itemType : (propertyClass != null ? "object" : "string"));
			schema.put("items", items);
			target = items;
		}
		if (propertyClass != null && LLMProperty.class.isAssignableFrom(propertyClass)) {
			java.lang.reflect.Field field = propertyClass.getDeclaredField("PROPERTIES");
			field.setAccessible(true);
			LLMProperty.processProperties((HashMap<String, LLMProperty<?>>) field.get(null), target, null, true);
		}
		return schema;
	}
}
