/*
 * Defines the three position properties of a form field (sequence number, row and column), each
 * with a value type, a description, required flags for add and update, the other two as
 * dependencies, and a regex limiting the allowed text. Each constructor call registers its
 * instance in the shared PROPERTIES map under its identifier, so the static block fills that map
 * when the class loads.
 */
package com.zoho.creator.form.aiservice.property.field;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class PositionProperty extends LLMProperty<FormFieldProperty> {

    public PositionProperty(String methodNameIdentifier, Class<?> dataType, String methodName,
                            String description) {
        super(methodNameIdentifier, (Class) dataType, methodName, description);
        // Registration rejects a second instance with an identifier already in the map, so each
        // key maps to exactly one property.
        if (PROPERTIES.containsKey(methodNameIdentifier)) {
            throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
        }
        PROPERTIES.put(methodNameIdentifier, this);
    }

    /**
     * This field must stay above the static block, because static initializers run in textual
     * order and the constructor would otherwise find it null.
     */
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

    static {
        PositionProperty sequenceNumberProp = new PositionProperty("sequence_number", Integer.class, null, "The sequence where it is positioned in the form. If a field is added in between, the sequence number of the fields after it will be updated automatically by system.");
        sequenceNumberProp.setRequiredForAdd(true);
        sequenceNumberProp.setRequiredForUpdate(true);
        sequenceNumberProp.setDependencies(new String[]{"row", "column"});
        // Accepts 1 to 1023 with no leading zero; for example, 1023 matches the 102[0-3] branch,
        // while 1024 and 0 match no branch.
        sequenceNumberProp.setAllowedValuesRegex("^(?:[1-9]|[1-9][0-9]|[1-9][0-9]{2}|10[01][0-9]|102[0-3])$");

        PositionProperty rowProp = new PositionProperty("row", short.class, null, "The row where the field is positioned in the form. For Section/Subform field row value must satisfy below constraints: 1) Each Section or Subform field must have a unique row value. 2) All fields inside a Section share the same row as their parent Section. 3) All fields inside a Subform will have row value 0. 4) Section and Subform fields cannot share a row with each other or with other Section/Subform fields. 5) IMPORTANT:A Section or Subform field can only be added before a subform or section or at last.");
        rowProp.setRequiredForAdd(true);
        rowProp.setRequiredForUpdate(true);
        rowProp.setDependencies(new String[]{"column", "sequence_number"});
        // Accepts 0 to 255 with no leading zero, which fits the Java short type declared above.
        rowProp.setAllowedValuesRegex("^(25[0-5]|2[0-4][0-9]|1[0-9]{2}|[1-9][0-9]?|0)$");

        PositionProperty columnProp = new PositionProperty("column", byte.class, null, "The column where it is positioned in the form.");
        columnProp.setRequiredForAdd(true);
        columnProp.setRequiredForUpdate(true);
        columnProp.setDependencies(new String[]{"row", "sequence_number"});
        // Allows one digit from 0 to 3, so a form has at most four columns.
        columnProp.setAllowedValuesRegex("^[0-3]$");
    }
}
