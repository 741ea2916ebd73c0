/*
 * Converts form fields between JSON objects and FormField beans in both directions, with the JSON
 * name holding the display name and link_name the FormField name. Reading maps the integer type to
 * an LLM field type through LLMFieldType, while writing needs a component type and adds ref or
 * value keys only for lookup and choice types.
 */
package com.zoho.creator.ai;

import static com.zoho.creator.ai.AIControllerConstants.LINK_NAME;
import static com.zoho.creator.ai.AIControllerConstants.NAME;
import static com.zoho.creator.ai.AIControllerConstants.REF_FORM;
import static com.zoho.creator.ai.AIControllerConstants.REF_FORM_FIELD;
import static com.zoho.creator.ai.AIControllerConstants.TYPE;
import static com.zoho.creator.ai.AIControllerConstants.VALUES;

import com.zoho.creator.ai.AIConstants.LLMFieldType;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.llm_interface.bean.Field;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class AIControllerUtil {

    /**
     * Every element must be a JSONObject or the cast throws ClassCastException; order is kept, and
     * an empty array gives an empty list.
     */
    public static List<FormField> convertJSONToAIFormFields(JSONArray fields) {
        List<FormField> formFields = new ArrayList<>();
        fields.forEach(fieldItem -> {
            JSONObject fieldObj = (JSONObject) fieldItem;
            FormField formField = convertJSONToAIFormField(fieldObj);
            formFields.add(formField);
        });
        return formFields;
    }

    /**
     * name, link_name and type are required, as getString and getInt throw JSONException when a
     * key is missing. A ref_form key forces LOOKUP whatever type says: type 12 with ref_form
     * Customers first maps 12, which LLMFieldType lacks, to TEXT, then becomes LOOKUP.
     */
    public static FormField convertJSONToAIFormField(JSONObject fieldObj) {
        String name = fieldObj.getString(NAME);
        String linkName = fieldObj.getString(LINK_NAME);
        Integer componentType = fieldObj.getInt(TYPE);
        FormField formField = new FormField(linkName, name, LLMFieldType.getFieldTypeFromComponentType(componentType), componentType);
        if (fieldObj.has(VALUES)) {
            // Each value is stringified, so a number in the array becomes text such as 3.
            List<String> values = fieldObj.getJSONArray(VALUES).toList().stream().map(Object::toString).collect(Collectors.toList());
            formField.setValues(values);
        }
        if (fieldObj.has(REF_FORM)) {
            formField.setRefForm(fieldObj.getString(REF_FORM));
            if (fieldObj.has(REF_FORM_FIELD)) {
                formField.setRefFormField(fieldObj.getString(REF_FORM_FIELD));
            }
            formField.setLlmFieldType(Field.FieldType.LOOKUP);
        }
        return formField;
    }

    public static JSONArray convertAIFormFieldsToJSONArray(List<FormField> formFields) throws Exception {
        JSONArray fields = new JSONArray();
        for (FormField formField : formFields) {
            JSONObject fieldObj = new JSONObject();
            fieldObj.put(NAME, formField.getDisplayName());
            fieldObj.put(LINK_NAME, formField.getName());
            // A field without a component type makes the whole conversion throw, so no partial
            // array is returned.
            if (formField.getComponentType() != null) {
                int compType = formField.getComponentType();
                fieldObj.put(TYPE, compType);
                // Types 12 and 13 add ref_form and ref_form_field, 1100, 1101, 102 and 103 add
                // values, and any other type keeps only the three common keys; org.json leaves out
                // a key whose value is null.
                switch (compType) {
                    case 12:
                    case 13: {
                        fieldObj.put(REF_FORM, formField.getRefForm());
                        fieldObj.put(REF_FORM_FIELD, formField.getRefFormField());
                        break;
                    }
                    case 1100:
                    case 1101:
                    case 102:
                    case 103: {
                        fieldObj.put(VALUES, formField.getValues());
                        break;
                    }
                }
                fields.put(fieldObj);
            } else {
                throw new Exception("Unsupported llmfield type : " + formField.getLlmFieldType());
            }
        }
        return fields;
    }
}
