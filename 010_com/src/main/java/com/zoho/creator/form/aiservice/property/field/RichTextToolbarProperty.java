/*
 * Describes a rich-text field's toolbar settings: an enable flag plus three array-valued keys for
 * toolbar options, font families and font sizes, each listing the other keys as dependencies.
 * Allowed values for the three arrays are read at class initialization from
 * DataModelConstants.richTextProperties and the FieldEnums toolbar enums, so a new enum constant
 * widens what is accepted without a change here.
 */
package com.zoho.creator.form.aiservice.property.field;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.Arrays;
import java.util.HashMap;

public class RichTextToolbarProperty extends LLMProperty<FormFieldProperty>{
    public RichTextToolbarProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
        super(methodNameIdentifier, (Class) dataType, methodName, description);
        // A repeated key throws here; "enable" can still appear in other property classes because
        // each class keeps its own map.
        if (PROPERTIES.containsKey(methodNameIdentifier)) {
            throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
        }

        PROPERTIES.put(methodNameIdentifier, this);
    }
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

    static {
        RichTextToolbarProperty enableProp = new RichTextToolbarProperty("enable", boolean.class, null, "Is the configuration enabled.");
        enableProp.setAllowedValuesRegex("true|false");
        enableProp.setDependencies(new String[]{"options", "font-family", "font-size"});

        RichTextToolbarProperty optionsProp = new RichTextToolbarProperty("options", String.class, null, "The toolbar options needed for the field");
        optionsProp.setDependencies(new String[]{"font-family", "font-size"});
        optionsProp.setIsArray(true);
        // Values come from the map's values() in its iteration order, copied into a new String
        // array.
        optionsProp.setAllowedValues(DataModelConstants.richTextProperties.values().toArray(new String[0]));

        RichTextToolbarProperty fontFamilyProp = new RichTextToolbarProperty("font-family", String.class, null, "The font family needed for the field");
        fontFamilyProp.setDependencies(new String[]{"options", "font-size"});
        fontFamilyProp.setIsArray(true);
        fontFamilyProp.setAllowedFontFamilies();

        RichTextToolbarProperty fontSizeProp = new RichTextToolbarProperty("font-size", Integer.class, null, "The font size needed for the field");
        fontSizeProp.setDependencies(new String[]{"options", "font-family"});
        fontSizeProp.setIsArray(true);
        fontSizeProp.setAllowedFontSizes();
    }

    /**
     * Runs on the instance just built in the static block and sets its allowed values to the name
     * of every Toolbar_Font_Family constant, in enum order.
     */
    private void setAllowedFontFamilies() {
        String[] fontFamilyArr = Arrays.stream(FieldEnums.Toolbar_Font_Family.values()).map(FieldEnums.Toolbar_Font_Family::getFontFamilyName).toArray(String[]::new);
        setAllowedValues(fontFamilyArr);
    }
    private void setAllowedFontSizes() {
        // Sizes are numbers but are turned into strings with String.valueOf, because
        // setAllowedValues takes a String array; a size of 12 becomes "12".
        String[] fontSizeArr = Arrays.stream(FieldEnums.Toolbar_Font_Size.values()).map(fontSize -> String.valueOf(fontSize.getSize())).toArray(String[]::new);
        setAllowedValues(fontSizeArr);
    }
}
