/*
 * Registers the two width keys of a form field: a category drawn from the FieldEnums.Field_Width
 * names, which lists width_in_pixel as its dependency, and an Integer pixel width with no further
 * limits.
 */
package com.zoho.creator.form.aiservice.property.field;

import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.Arrays;
import java.util.HashMap;

public class WidthProperty extends LLMProperty<FormFieldProperty>{
    public WidthProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
        super(methodNameIdentifier, (Class) dataType, methodName, description);
        if (PROPERTIES.containsKey(methodNameIdentifier)) {
            throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
        }

        PROPERTIES.put(methodNameIdentifier, this);
    }

    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

    static {
        WidthProperty categoryProp = new WidthProperty("category", String.class, null, "The width category of the field.");
        categoryProp.setDependencies(new String[]{"width_in_pixel"});
        categoryProp.setAllowedWidthCategory();

        // Built without setters, so only its Integer type constrains it.
        new WidthProperty("width_in_pixel", Integer.class, null, "The Custom width of the field.");
    }

    /**
     * Turns each Field_Width constant into its width name, in enum order, and sets that array as
     * the category's allowed values.
     */
    private void setAllowedWidthCategory() {
        String[] allowedWidthCategoryArr = Arrays.stream(FieldEnums.Field_Width.values()).map(FieldEnums.Field_Width::getFieldWidthName).toArray(String[]::new);
        setAllowedValues(allowedWidthCategoryArr);
    }
}
