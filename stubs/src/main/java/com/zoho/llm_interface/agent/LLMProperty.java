// Stand-in for the AI service client library's LLMProperty: one property of a tool argument schema.
package com.zoho.llm_interface.agent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class LLMProperty<T> {

	private final String methodNameIdentifier;
	private final Class<?> dataType;
	private final String methodName;
	private final String description;
	private boolean requiredForAdd;
	private boolean requiredForUpdate;
	private boolean isArray;
	private String allowedValuesRegex;
	private List<String> allowedValues = new ArrayList<>();
	private List<String> dependencies = new ArrayList<>();
	private final Map<String, DependencyCondition> conditionalDependencies = new LinkedHashMap<>();

	protected LLMProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		this.methodNameIdentifier = methodNameIdentifier;
		this.dataType = dataType;
		this.methodName = methodName;
		this.description = description;
	}

	public String getMethodNameIdentifier() {
		return methodNameIdentifier;
	}

	public Class<?> getDataType() {
		return dataType;
	}

	public String getMethodName() {
		return methodName;
	}

	public String getDescription() {
		return description;
	}

	public boolean isRequiredForAdd() {
		return requiredForAdd;
	}

	public void setRequiredForAdd(boolean requiredForAdd) {
		this.requiredForAdd = requiredForAdd;
	}

	public boolean isRequiredForUpdate() {
		return requiredForUpdate;
	}

	public void setRequiredForUpdate(boolean requiredForUpdate) {
		this.requiredForUpdate = requiredForUpdate;
	}

	public boolean isArray() {
		return isArray;
	}

	public void setIsArray(boolean isArray) {
		this.isArray = isArray;
	}

	public List<String> getAllowedValues() {
		return allowedValues;
	}

	public void setAllowedValues(String... allowedValues) {
		this.allowedValues = allowedValues == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(allowedValues));
	}

	public String getAllowedValuesRegex() {
		return allowedValuesRegex;
	}

	public void setAllowedValuesRegex(String allowedValuesRegex) {
		this.allowedValuesRegex = allowedValuesRegex;
	}

	public List<String> getDependencies() {
		return dependencies;
	}

	public void setDependencies(String... dependencies) {
		this.dependencies = dependencies == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(dependencies));
	}

	public Map<String, DependencyCondition> getConditionalDependencies() {
		return conditionalDependencies;
	}

	public void addConditionalDependency(String propertyIdentifier, DependencyCondition condition) {
		conditionalDependencies.put(propertyIdentifier, condition);
	}

	/** JSON schema type name for a Java type. */
	public static String getSchemaType(Class<?> type) {
		if (type == null) {
			return "string";
		}
		if (type == boolean.class || type == Boolean.class) {
			return "boolean";
		}
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class) {
			return "integer";
		}
		if (Number.class.isAssignableFrom(type) || type == double.class || type == float.class) {
			return "number";
		}
		if (type.isArray() || List.class.isAssignableFrom(type)) {
			return "array";
		}
		if (CharSequence.class.isAssignableFrom(type) || type.isEnum()) {
			return "string";
		}
		return "object";
	}

	/**
	 * Writes the schema of the given properties into paramDetails ("properties" and "required").
	 * A property whose data type is itself a property class is described by that class's PROPERTIES map.
	 */
	@SuppressWarnings("unchecked")
	public static void processProperties(HashMap<String, LLMProperty<?>> properties, Map<String, Object> paramDetails, String context, boolean isAdd) throws Exception {
		Map<String, Object> schemaProperties = new LinkedHashMap<>();
		List<String> required = new ArrayList<>();
		for (Map.Entry<String, LLMProperty<?>> entry : properties.entrySet()) {
			LLMProperty<?> property = entry.getValue();
			Map<String, Object> schema = new LinkedHashMap<>();
			Class<?> type = property.getDataType();
			if (type != null && LLMProperty.class.isAssignableFrom(type)) {
				java.lang.reflect.Field nestedField = type.getDeclaredField("PROPERTIES");
				nestedField.setAccessible(true);
				Map<String, Object> nested = new LinkedHashMap<>();
				nested.put("type", "object");
				processProperties((HashMap<String, LLMProperty<?>>) nestedField.get(null), nested, context, isAdd);
				schema = nested;
			} else {
				schema.put("type", getSchemaType(type));
				if (type != null && type.isEnum()) {
					List<String> values = new ArrayList<>();
					for (Object constant : type.getEnumConstants()) {
						values.add(String.valueOf(constant));
					}
					schema.put("enum", values);
				}
			}
			if (!property.getAllowedValues().isEmpty()) {
				schema.put("enum", property.getAllowedValues());
			}
			if (property.getAllowedValuesRegex() != null) {
				schema.put("pattern", property.getAllowedValuesRegex());
			}
			if (property.getDescription() != null) {
				schema.put("description", property.getDescription());
			}
			if (property.isArray()) {
				Map<String, Object> arraySchema = new LinkedHashMap<>();
				arraySchema.put("type", "array");
				arraySchema.put("items", schema);
				schema = arraySchema;
			}
			schemaProperties.put(entry.getKey(), schema);
			if (isAdd ? property.isRequiredForAdd() : property.isRequiredForUpdate()) {
				required.add(entry.getKey());
			}
		}
		paramDetails.put("properties", schemaProperties);
		if (!required.isEmpty()) {
			paramDetails.put("required", required);
		}
	}
}
