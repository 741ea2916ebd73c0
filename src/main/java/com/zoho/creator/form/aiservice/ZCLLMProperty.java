/*
 * Describes one parameter of a method (type, description, required flags, allowed values, regex,
 * dependencies) and turns a map of such descriptors into a JSON-Schema-style structure. Callers
 * build each descriptor through the constructor and setters, then pass the map to
 * processProperties. That method builds a schema per entry and recurses into nested descriptor
 * types through their static PROPERTIES field. It writes the combined "properties", "required" and
 * optional "dependencies" into the caller's map.
 */
package com.zoho.creator.form.aiservice;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZCLLMProperty <T extends ZCLLMProperty<T>>{

	/**
	 * Used as the output key for this property in "properties", "required" and "dependencies".
	 */
	private String methodNameIdentifier;
	
	private Class<?> dataType;

	private String methodName;

	private String description;

	private boolean isRequiredForAdd;

	private boolean isRequiredForUpdate;

	private boolean isArray;

	/**
	 * Null and an empty list both produce no dependency entry in the schema.
	 */
	private List<String> dependencies;

	private String allowedValuesRegex;
	
	/**
	 * Read directly by processProperties. An empty list adds no enum, the same as null.
	 */
	private List<String> allowedValues;

	public ZCLLMProperty(String MethodNameIdentifier,Class<?> dataType,String methodName,String description){
		this.methodNameIdentifier = MethodNameIdentifier;
		this.dataType = dataType;
		this.methodName = methodName;
		this.description = description;
	}

	public void setRequiredForAdd(boolean requiredForAdd) {
		this.isRequiredForAdd = requiredForAdd;
	}

	public void setRequiredForUpdate(boolean requiredForUpdate) {
		this.isRequiredForUpdate = requiredForUpdate;
	}

	public void setAllowedValuesRegex(String allowedValuesRegex) {
		this.allowedValuesRegex = allowedValuesRegex;
	}

	//if null is sent, it is neglected
	//if empty value is sent, an empty list is stored and no enum is added to the schema
	//if values are sent then only those values are allowed
	//Applicable only for String based Parameters for now, but the enum mechanism to be used for non-String parameters
	public void setAllowedValues(String ...allowedValues){
		if(allowedValues == null){
			return;
		}
		if(allowedValues.length == 0){
			this.allowedValues = new ArrayList<>();
		}
		else {this.allowedValues = List.of(allowedValues);}
	}

	public void setIsArray(boolean isArray) {
		this.isArray = isArray;
	}

	public String getDescription() {
		return description;
	}

	public Class<?> getDataType() {
		return dataType;
	}

	public boolean isRequiredForAdd() {
		return isRequiredForAdd;
	}

	public boolean isRequiredForUpdate() {
		return isRequiredForUpdate;
	}

	public String getMethodName() {
		return methodName;
	}
	
	public String getMethodNameIdentifier() {
		return methodNameIdentifier;
	}

	public String getAllowedValuesRegex() {
		return allowedValuesRegex;
	}

	public boolean isArray() {
		return isArray;
	}

	/**
	 * Same null/empty rules as setAllowedValues. List.of throws NullPointerException if any
	 * element is null.
	 */
	public void setDependencies(String ...dependencies) {
		if(dependencies == null){
			return;
		}
		if(dependencies.length == 0){
			this.dependencies = new ArrayList<>();
		}
		else {this.dependencies = List.of(dependencies);}
	}

	public List<String> getDependencies() {
		return dependencies;
	}

	/**
	 * Fills paramDetails rather than returning a value. Entries follow HashMap key order, so the
	 * order of the "required" list is not fixed.
	 */
	public static void processProperties(HashMap<String, ? extends ZCLLMProperty<?>> propertiesMap, Map<String, Object> paramDetails, boolean isPlatformAI) {
		JSONObject properties = new JSONObject();
		JSONObject dependencies = new JSONObject();
		List<String> requiredObjectParams = new ArrayList<>();

		for (String propertyKey : propertiesMap.keySet()) {
			ZCLLMProperty<?> property = propertiesMap.get(propertyKey);
			String name = property.getMethodNameIdentifier();
			String description = property.getDescription();
			// Enum types are described as "string" here; their constants are listed under "enum"
			// below.
			String type = property.getDataType().isEnum() ? "string" : mapJavaTypeToJSONType(property.getDataType().getSimpleName());
			String allowedValuesRegex = property.getAllowedValuesRegex();

			JSONObject propertySchema = new JSONObject();
			propertySchema.put("type", property.isArray() ? "array" : type);
			propertySchema.put("description", description);
			// For arrays, enum and pattern go on a separate element schema; for scalars
			// valueSchema is propertySchema itself. Example: a String array allowing A and B
			// yields {"type":"array","items":{"type":"string","enum":["A","B"]}}.
			JSONObject valueSchema = property.isArray() ? new JSONObject().put("type", type) : propertySchema;

			if (property.getDataType().isEnum()) {
				// If the data type is an enum, collect all its values
				Object[] enumConstants = property.getDataType().getEnumConstants();
				List<String> enumValues = Arrays.stream(enumConstants)
						.map(Object::toString) // Convert enum constants to String
						.collect(Collectors.toList());
				valueSchema.put("enum", new JSONArray(enumValues)); // Put the enum values in the schema
			} else if (property.allowedValues != null && !property.allowedValues.isEmpty()) {
				// If the property has allowed values, add them as an enum
				valueSchema.put("enum", new JSONArray(property.allowedValues));
			}

			if (allowedValuesRegex != null) {
				valueSchema.put("pattern", allowedValuesRegex);
			}

			// PROPERTIES must be declared on that exact class, since getDeclaredField skips
			// inherited fields, and it must be static because get(null) passes no instance. The
			// recursive call fills nestedParamDetails with that class's own properties, required
			// list and dependencies.
			if (ZCLLMProperty.class.isAssignableFrom(property.getDataType())) {
				// Handling nested LLMProperty
				try {
					Field nestedPropertiesField = property.getDataType().getDeclaredField("PROPERTIES");
					nestedPropertiesField.setAccessible(true);
					HashMap<String, ? extends ZCLLMProperty<?>> nestedProperties = (HashMap<String, ? extends ZCLLMProperty<?>>) nestedPropertiesField.get(null);

					Map<String, Object> nestedParamDetails = new HashMap<>();
					processProperties(nestedProperties, nestedParamDetails, isPlatformAI);

					// For arrays, the whole nested result plus its type becomes the element
					// schema. Otherwise only its parts are copied onto this property.
					if (property.isArray()) {
						nestedParamDetails.put("type", type);
						propertySchema.put("items", nestedParamDetails);
					} else {
						propertySchema.put("properties", (nestedParamDetails).get("properties"));
						propertySchema.put("required", (nestedParamDetails).get("required"));
						if (((nestedParamDetails).containsKey("dependencies")) && !isPlatformAI) {
							propertySchema.put("dependencies", (nestedParamDetails).get("dependencies"));
						}
					}
				} catch (Exception e) {
					// A missing field, an access failure or a failure deeper in the recursion is
					// rethrown with the nested type's simple name.
					throw new RuntimeException("Error processing nested LLMProperty: " + property.getDataType().getSimpleName(), e);
				}
			} else if (property.isArray()) {
				propertySchema.put("items", valueSchema);
			}
			List<String> deps = property.getDependencies();
			if (deps != null && !deps.isEmpty()) {
				for (String dependentOn : deps) {
					// The entry is created on the first dependency. Example: name "x" with
					// dependencies "a" and "b" yields "x":["a","b"].
					if (!dependencies.has(name)) {
						dependencies.put(name, new JSONArray());
					}
					dependencies.getJSONArray(name).put(dependentOn);
				}
			}
			properties.put(name, propertySchema);

			// Listed as required only when both the add and update flags are set.
			if (property.isRequiredForAdd() && property.isRequiredForUpdate()) {
				requiredObjectParams.add(name);
			}
		}

		// Dependencies are left out entirely when isPlatformAI is true.
		if (!dependencies.isEmpty() && !isPlatformAI) {
			paramDetails.put("dependencies", dependencies);
		}
		paramDetails.put("properties", properties);
		paramDetails.put("required", requiredObjectParams);
	}

	/**
	 * Matches on the simple class name. For example, "Integer" gives "integer", and "String[]" or
	 * any unlisted class falls to "object".
	 */
	private static String mapJavaTypeToJSONType(String javaType) {
		return switch (javaType) {
			case "String" -> "string";
			case "int", "Integer", "long", "Long", "short", "Short", "byte", "Byte" -> "integer";
			case "double", "Double", "float", "Float" -> "number";
			case "boolean", "Boolean" -> "boolean";
			default -> "object";
		};
	}
}
