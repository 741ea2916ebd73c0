/*
 * Registers the rich text toolbar settings: an enable flag that makes options, font-family and
 * font-size conditional on its being true, plus those three array-valued keys. Each of the three
 * keys is limited to a fixed set of allowed values. These values come from a DataModelConstants
 * map and two FieldEnums enums, not from literals here. Construction registers each entry in
 * PROPERTIES, and a repeated key fails class initialization.
 */
package com.zoho.creator.form.aiservice.property.field;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.llm_interface.agent.DependencyConditions;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.Arrays;
import java.util.HashMap;

public class RichTextToolbarProperty extends LLMProperty<FormFieldProperty> {

    public RichTextToolbarProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
        super(methodNameIdentifier, dataType, methodName, description);
        if (PROPERTIES.containsKey(methodNameIdentifier)) {
            throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
        }
        PROPERTIES.put(methodNameIdentifier, this);
    }

    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

    static {
        RichTextToolbarProperty richTextToolbarProp = new RichTextToolbarProperty("enable", boolean.class, null,"Is the configuration enabled.");
        richTextToolbarProp.addConditionalDependency("options", DependencyConditions.WHEN_TRUE);
        richTextToolbarProp.addConditionalDependency("font-family", DependencyConditions.WHEN_TRUE);
        richTextToolbarProp.addConditionalDependency("font-size", DependencyConditions.WHEN_TRUE);

        RichTextToolbarProperty toolbarOptions = new RichTextToolbarProperty("options", String.class, null, "The toolbar options needed for the field");
        toolbarOptions.setIsArray(true);
        // Copies the values of richTextProperties into a String array. toArray(new String[0])
        // sizes the array to the map, and the order follows the map's iteration order.
        toolbarOptions.setAllowedValues(DataModelConstants.richTextProperties.values().toArray(new String[0]));

        RichTextToolbarProperty fontFamily = new RichTextToolbarProperty("font-family", String.class, null,"The font family needed for the field");
        fontFamily.setIsArray(true);
        fontFamily.setAllowedFontFamilies();

        RichTextToolbarProperty fontSize = new RichTextToolbarProperty("font-size", Integer.class,null,"The font size needed for the field");
        fontSize.setIsArray(true);
        fontSize.setAllowedFontSizes();
    }
    
    private void setAllowedFontFamilies()
    {
        // Maps every Toolbar_Font_Family constant to its name in enum declaration order. The
        // helper sets values on this instance, so it can only run after construction.
        String[] fontFamilyArr = Arrays.stream(FieldEnums.Toolbar_Font_Family.values()).map(FieldEnums.Toolbar_Font_Family::getFontFamilyName).toArray(String[]::new);
        this.setAllowedValues(fontFamilyArr);
    }
    
    private void setAllowedFontSizes()
    {
        // The allowed values are strings even though the key is typed Integer, so a size of 12 is
        // stored as "12".
        String[] fontSizeArr = Arrays.stream(FieldEnums.Toolbar_Font_Size.values()).map(fontSize -> String.valueOf(fontSize.getSize())).toArray(String[]::new);
        this.setAllowedValues(fontSizeArr);
    }
}
