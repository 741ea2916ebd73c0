/*
 * Registers the subform sort keys: a sort type restricted to the Deluge names of
 * FieldEnums.Subform_Sort_Type, and an array of sort-field entries typed as FieldSortProperty.
 */
package com.zoho.creator.form.aiservice.property.field;

import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.Arrays;
import java.util.HashMap;

public class SubformSortProperty extends LLMProperty<FormFieldProperty> {

    public SubformSortProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
        super(methodNameIdentifier, (Class) dataType, methodName, description);
        if (PROPERTIES.containsKey(methodNameIdentifier)) {
            throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
        }
        PROPERTIES.put(methodNameIdentifier, this);
    }

    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

    static {
        // The setter is chained on the new instance; its effect is still seen through PROPERTIES
        // because the constructor stored that same object.
        new SubformSortProperty("sort_type", String.class, null, "The sort type for the field. For Subform only").setAllowedSortType();

        new SubformSortProperty("sort_fields_info", FieldSortProperty.class, null, "The sort fields info for the field. For Subform only").setIsArray(true);
    }

    /**
     * Maps each Subform_Sort_Type constant to its Deluge name, in enum order, and sets the result
     * as the allowed values.
     */
    private void setAllowedSortType() {
        String[] allowedSortTypeArr = Arrays.stream(FieldEnums.Subform_Sort_Type.values()).map(FieldEnums.Subform_Sort_Type::getDelugeName).toArray(String[]::new);
        setAllowedValues(allowedSortTypeArr);
    }
}
