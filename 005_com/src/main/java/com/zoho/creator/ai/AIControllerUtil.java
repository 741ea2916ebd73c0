/*
 * Converts AI form fields between JSON and FormField beans in both directions. It uses the key
 * names from AIControllerConstants and the type mapping from AIConstants.LLMFieldType.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.FormField;
import com.zoho.llm_interface.bean.Field;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class AIControllerUtil {

	public static List<FormField> convertJSONToAIFormFields(JSONArray fields) {
		List<FormField> formFields = new ArrayList<>();
		// Each array element must be a JSON object, or the cast fails; the input order is kept in
		// the result.
		fields.forEach((fieldItem) -> {
			JSONObject fieldObj = (JSONObject) fieldItem;
			FormField formField = convertJSONToAIFormField(fieldObj);
			formFields.add(formField);
		});
		return formFields;
	}
	
	public static FormField convertJSONToAIFormField(JSONObject fieldObj) {
		String name = fieldObj.getString(AIControllerConstants.NAME);
		// name and type are required: getString and getInt throw JSONException when either is
		// missing.
		Integer componentType = fieldObj.getInt(AIControllerConstants.TYPE);
		FormField formField = new FormField(name, AIConstants.LLMFieldType.getFieldTypeFromComponentType(componentType),
				componentType);
		if (fieldObj.has(AIControllerConstants.VALUES)){
			List<String> values=fieldObj.getJSONArray(AIControllerConstants.VALUES).toList().stream()
					.map(Object::toString).collect(Collectors.toList());
			formField.setValues(values);
		}
		
		// A ref_form makes the field a LOOKUP whatever its type gave. For example, type 12 first
		// maps to TEXT, since 12 is not in LLMFieldType, and is then set to LOOKUP.
		if(fieldObj.has(AIControllerConstants.REF_FORM)) {
			formField.setRefForm(fieldObj.getString(AIControllerConstants.REF_FORM));
			if(fieldObj.has(AIControllerConstants.REF_FORM_FIELD)) {
				formField.setRefFormField(fieldObj.getString(AIControllerConstants.REF_FORM_FIELD));
			}
			formField.setLlmFieldType(Field.FieldType.LOOKUP);
		}
		return formField;
	}
	
	public static JSONArray convertAIFormFieldsToJSONArray(List<FormField> formFields) throws Exception {
		JSONArray fields = new JSONArray();

		for (FormField formField : formFields) {
			JSONObject field = new JSONObject();
			field.put(AIControllerConstants.NAME, formField.getName());
			if (formField.getComponentType() != null) {
				int compType = formField.getComponentType();
				field.put(AIControllerConstants.TYPE,compType);
				// Only choice types 1100, 1101, 102 and 103 carry values, and only lookup types 12
				// and 13 carry the referenced form. Any other type gets just name and type.
				switch(compType) {
					case 1100:case 1101:case 102:case 103:{
						field.put(AIControllerConstants.VALUES, formField.getValues());
						break;
					}
					case 13:case 12:{
						field.put(AIControllerConstants.REF_FORM, formField.getRefForm());
						field.put(AIControllerConstants.REF_FORM_FIELD, formField.getRefFormField());
						break;
					}
				}
				fields.put(field);
			} else {
				// One field without a component type aborts the whole conversion, and no partial
				// array is returned.
				throw new Exception("Unsupported llmfield type : " + formField.getLlmFieldType());
			}
		}
		return fields;
	}
	
}
