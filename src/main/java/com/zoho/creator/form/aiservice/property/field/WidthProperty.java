/*
 * Defines the width setting: a category restricted to the Field_Width names, and width_in_pixel,
 * which category names as a dependency only for the custom width name. Both entries register in
 * PROPERTIES from the constructor, and a repeated key fails class initialization.
 */
package com.zoho.creator.form.aiservice.property.field;

import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.llm_interface.agent.DependencyConditions;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.Arrays;
import java.util.HashMap;

public class WidthProperty extends LLMProperty<FormFieldProperty>{
    public WidthProperty(String methodNameIdentifier, Class<?> dataType, String methodName,
        String description) {
        super(methodNameIdentifier, dataType, methodName, description);
        if (PROPERTIES.containsKey(methodNameIdentifier)) {
            throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
        }
        PROPERTIES.put(methodNameIdentifier, this);
    }


    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

    static
    {
        WidthProperty widthCategoryProp = new WidthProperty("category", String.class, null,"The width category of the field.");
        // The condition compares against the CUSTOM constant's width name, which matches the
        // description's rule that width_in_pixel goes with the custom category only.
        widthCategoryProp.addConditionalDependency("width_in_pixel", DependencyConditions.whenEquals(FieldEnums.Field_Width.CUSTOM.getFieldWidthName()));
        widthCategoryProp.setAllowedWidthCategory();

        new WidthProperty("width_in_pixel", Integer.class, null, "The Custom width of the field. Include it only when the width category is custom");
    }

    private void setAllowedWidthCategory()
    {
        // Every Field_Width constant contributes its name, in declaration order, to this
        // instance's allowed values.
        String[] allowedWidthCategoryArr = Arrays.stream(FieldEnums.Field_Width.values()).map(FieldEnums.Field_Width::getFieldWidthName).toArray(String[]::new);
        this.setAllowedValues(allowedWidthCategoryArr);
    }
}
