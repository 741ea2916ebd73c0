/*
 * Declares the addOrUpdateReport tool, giving the model an instruction text and four required
 * parameters, the last of which is tied to the ViewProperty definitions. The private helpers
 * compare a JSON object of proposed properties with a map from property key to LLMProperty
 * definition. Each helper writes what it finds into the JSONObject it is handed, keyed by property
 * name with that property's description as value, and returns that same object, so several checks
 * can be chained onto one result. The required-property check recurses into nested property
 * classes through their static PROPERTIES maps.
 */
package com.zoho.creator.edit.view.aiservice.tools;

import com.zoho.creator.edit.view.aiservice.view.ViewProperty;
import com.zoho.llm_interface.agent.LLMProperty;
import com.zoho.llm_interface.agent.Tool;
import com.zoho.llm_interface.agent.ToolParameter;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddOrUpdateReportTool extends Tool {
	
	/**
	 * Instruction text passed to the superclass as the tool description; the type names and keys
	 * it lists are prose only and are not checked against the ViewProperty catalog in this class.
	 */
	private static String description = "Add or update a report in an application. \n" + 
			"Instructions: \n" +
			"* If the report is updated, give only the key which is to be updated. \n" +
			"* If the report is added, give all necessary keys.\n" +
			"* Report type can be one of the following: \"list\", \"calendar\", \"kanban\", \"map\", \"timeline\".\n" + 
			"* In report criteria, only valid criteria is allowed. Examples: \"Email is not null\", \"Age > 18\", \"Date == '03-Dec-2024'\n" +
			"* Possible actions for 'web_right_click_actions' are: \"edit\", \"delete\", \"duplicate\",\"View Record\".\n" +
			"* Possible actions for other actions are: \"edit\", \"delete\", \"duplicate\"\n" +
			"* 'properties_of_all_fields_participated_in_report' should have only allowed keys and values for each datatype. Allowed keys for:\n" +
			"    'phonenumber' type field: {\"is_link_to_dial_enabled\": \"true / false\", \"phone_display_format\": \"plainnumber / formattednumber\"}\n" +
			"    'address' type field: {\"is_link_to_map_enabled\": \"true / false\", \"address_format\": \"text / decimal / dms\", \"subfields\": [\"address_line_1\", \"address_line_2\", \"district_city\", \"state_province\", \"postal_Code\", \"country\"]}\n" +
			"    'name' type field: {\"name_priority_order\": \"lastName-firstName / firstName-lastName\", \"subfields\": [\"prefix\", \"first_name\", \"last_name\", \"suffix\"]}\n" +
			"    'number / percent / decimal / currency' type field: {\"is_sum_enabled\": \"true / false\", \"is_max_enabled\": \"true / false\", \"is_min_enabled\": \"true / false\", \"is_average_enabled\": \"true / false\"}\n" +
			"    'date' type field: {\"date_display_format\": \"fulldate / dayofmonth / year / weekday / monthandyear\"}\n" +
			"    'datetime' type field: {\"date_display_format\": \"fulldate / dayofmonth / year / weekday / monthandyear / dateonly / timeonly\"}\n" +
			"    'list' type field: {\"delimiter\": \"newline / comma\"}\n" +
			"    'decisionbox' type field: {\"display_true_as\": \"{value}\", \"display_false_as\": \"{value}\"}\n" +
			"    'richtext' type field: {\"richtext_display_format\": \"html / plaintext\"}\n" +
			"    'subform' type field: {\"subfields\": [\"subformField1, subformField2, ..\"], \"delimiter\": \"space / comma\", \"is_link_to_view_enabled\": \"true / false\", \"linked_report\": \"{report_link_name}\"}\n";
	
	public AddOrUpdateReportTool() {
		// Registers the tool as addOrUpdateReport with every parameter flagged required; the extra
		// ViewProperty.class argument links the reportPropObj object parameter to that property
		// class.
		super("addOrUpdateReport", 
				description,
				List.of(
					new ToolParameter("isAdd",
						"true if adding a new report, false if updating an existing report",
						"boolean",
						true
					),
					new ToolParameter("appLinkName",
						"the application link name",
						"string",
						true
					),
					new ToolParameter("viewLinkName",
						"the report link name",
						"string",
						true
					),
					new ToolParameter("reportPropObj",
						"key value json object holding report properties",
						"object",
						true,
						ViewProperty.class
					)
				));
	}

	@Override
	public JSONObject execute(JSONObject functionArgs) throws Exception {
		return null;
	}
	
	/**
	 * Looks up one property by key and, when it has a non-empty dependency list, adds each
	 * dependency absent from propertyJSON to missingDependencies with the dependency's own
	 * description. An unknown key or a property without dependencies leaves the result unchanged.
	 * Each dependency name must itself be a key in properties, because its description is read
	 * from there.
	 */
	@SuppressWarnings("unchecked")
	private JSONObject checkMissingDependenciesForProperty(JSONObject propertyJSON, HashMap<String,LLMProperty<?>> properties, String propertyKey, JSONObject missingDependencies) {
		LLMProperty<?> property = properties.get(propertyKey);
		if (Objects.nonNull(property) && Objects.nonNull(property.getDependencies()) && !property.getDependencies().isEmpty()) {
			for(String dependency : property.getDependencies()) {
				if(!propertyJSON.has(dependency)) {
					String description = properties.get(dependency).getDescription();
					// put replaces any earlier entry, so a dependency reported more than once
					// still appears once.
					missingDependencies.put(dependency, description);
				}
			}
		}
		return missingDependencies;
	}
	
	/**
	 * Same dependency check as above, run over every defined property rather than one key, whether
	 * or not that property appears in propertyJSON.
	 */
	@SuppressWarnings("unchecked")
	private JSONObject checkAllMissingDependencies(JSONObject propertyJSON, HashMap<String,LLMProperty<?>> properties, JSONObject missingDependencies) {
		for(Map.Entry<String, LLMProperty<?>> entry : properties.entrySet()) {
			LLMProperty<?> property = entry.getValue();
			if(Objects.nonNull(property.getDependencies()) && !property.getDependencies().isEmpty()) {
				for(String dependency : property.getDependencies()) {
					if(!propertyJSON.has(dependency)) {
						String description = properties.get(dependency).getDescription();
						missingDependencies.put(dependency, description);
					}
				}
			}
		}
		return missingDependencies;
	}
	
	/**
	 * Collects required keys that propertyJSON lacks, with isAdd choosing between the add and
	 * update requirement flags. With the ViewProperty map, an add that omits report_display_name
	 * reports it, while an update that omits it does not, since only report_link_name and
	 * component_status are required for update.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private JSONObject checkAllRequiredProperties(JSONObject propertyJSON, HashMap<String, LLMProperty<?>> properties, Boolean isAdd, JSONObject missingProperties) throws Exception {
		for(Map.Entry<String, ? extends LLMProperty<?>> entry : properties.entrySet()) {
			String propertyKey = entry.getKey();
			LLMProperty<?> property = entry.getValue();
			if((isAdd && property.isRequiredForAdd() && !propertyJSON.has(propertyKey)) || (!isAdd && property.isRequiredForUpdate() && !propertyJSON.has(propertyKey))) {
				missingProperties.put(propertyKey, property.getDescription());
			}
		}
		// Second pass: descend into present values whose definition's data type is itself an
		// LLMProperty subclass, checking them against that class's own catalog.
		Iterator<String> jsonKeys = propertyJSON.keys();
		while(jsonKeys.hasNext()) {
			String propertyKey = jsonKeys.next();
			LLMProperty<?> property = properties.get(propertyKey);
			// Keys with no definition, and plain-typed values such as String.class, are not
			// descended into.
			if(Objects.isNull(property) || !LLMProperty.class.isAssignableFrom(property.getDataType())) {
				continue;
			}
			// The nested class must declare its own static PROPERTIES field, otherwise
			// getDeclaredField throws NoSuchFieldException to the caller; being static, it is read
			// below with a null target.
			Field nestedPropertiesField = property.getDataType().getDeclaredField("PROPERTIES");
			nestedPropertiesField.setAccessible(true);
			JSONObject nestedPropertyValue = null;
			// For an array value only the first element is checked, so in an array of three
			// objects the second and third are never validated; an empty array is skipped.
			if(propertyJSON.get(propertyKey) instanceof JSONArray) {
				JSONArray nestedPropertyArray = propertyJSON.getJSONArray(propertyKey);
				if(nestedPropertyArray.length() > 0) {
					nestedPropertyValue = propertyJSON.getJSONArray(propertyKey).getJSONObject(0);
				}
			} else {
				// A non-array value must be a JSON object here, otherwise getJSONObject throws
				// JSONException.
				nestedPropertyValue = propertyJSON.getJSONObject(propertyKey);
			}				
			if(nestedPropertyValue != null) {
				HashMap<String, LLMProperty<?>> nestedProperties = (HashMap<String, LLMProperty<?>>) nestedPropertiesField.get(null);
				// The same missingProperties object is threaded through the recursion, so nested
				// misses land in one flat result keyed by bare property name, and equal names at
				// different levels share one entry.
				missingProperties = checkAllRequiredProperties(nestedPropertyValue, nestedProperties, isAdd, missingProperties);
			}
		}
		return missingProperties;
	}
}
