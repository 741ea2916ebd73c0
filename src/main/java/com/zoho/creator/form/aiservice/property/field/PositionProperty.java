/*
 * Defines three form-field position properties (sequence_number, row and column) and registers
 * each in a shared static map by its identifier when the class is initialized. Each constructor
 * call rejects an identifier already in the map, so every key is registered once. Each property is
 * then marked required for add and update, names the other two as its dependencies, and gets a
 * regex that its textual value must match.
 */
package com.zoho.creator.form.aiservice.property.field;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class PositionProperty extends LLMProperty<FormFieldProperty> {

    /**
     * Calls super first, then registers this instance under its identifier, so an instance is only
     * in the map once it is fully constructed.
     */
    public PositionProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
        super(methodNameIdentifier, dataType, methodName, description);
         // Throwing here keeps a second property with the same identifier from silently replacing
         // the first in the shared map.
         if (PROPERTIES.containsKey(methodNameIdentifier)) {
            throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
        }
        PROPERTIES.put(methodNameIdentifier, this);
    }

    /**
     * This field is declared above the static block, so it is initialized before the block's
     * constructors use it; moving the block above it would leave the map null during registration.
     */
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

    static
    {
        PositionProperty sequenceProp = new PositionProperty("sequence_number", Integer.class, null, 
            "The sequence position in the form. AGENT LOGIC: For NEW forms created in THIS conversation, start sequence_number at 1 and increment (1, 2, 3, etc.) - do NOT call get-fields-tool. For EXISTING forms (not created in this conversation), call get-fields-tool first to get current field positions. For positioning AFTER a specific field: use (target_field_sequence + 1). For END placement: use (max_sequence + 1). For BEGINNING: use 1. IMPORTANT: When multiple fields are added, increment sequence numbers sequentially (target+1, target+2, etc.). Auto-reordering occurs when fields are inserted between existing ones.");
        sequenceProp.setRequiredForAdd(true);
        sequenceProp.setRequiredForUpdate(true);
        // Each of the three properties lists the other two, so the position is treated as one
        // group of values.
        sequenceProp.setDependencies(new String[]{"row", "column"});
        // Accepts 1 to 1023, with no leading zeros. 0 is rejected, in line with
        // numbering from 1 in the description.
        sequenceProp.setAllowedValuesRegex("^(?:[1-9]|[1-9][0-9]|[1-9][0-9]{2}|10[01][0-9]|102[0-3])$");

        PositionProperty rowProp = new PositionProperty("row", short.class, null, 
            "The section/subform membership identifier for the field (NOT a visual row in a grid layout). A field's row value determines which Section or Subform it belongs to. RULES: 1) Each Section and Subform field defines a unique row value (1, 2, 3, etc.) \u00e2\u0080\u0094 they act as row parents. 2) All regular fields MUST share the row value of their parent Section \u00e2\u0080\u0094 this is how fields are assigned to a section. Standalone fields without a parent section are NOT allowed. 3) To create multiple sections: add new section fields (isAdd=true, component_status='ADDED', component_type='section', column=0) with distinct row values, then set each regular field's row to match its intended section's row value. 4) Fields inside a Subform always have row=0. 5) Section and Subform fields cannot share the same row value. 6) A Section or Subform can only be added before another Section/Subform or at the end of the form. EXAMPLE: To group 4 fields into 2 named sections with 2-column layout: Section 'Claim Info'(seq=1,col=0,row=1) -> Customer(seq=2,col=1,row=1), ClaimType(seq=3,col=2,row=1). Section 'Incident'(seq=4,col=0,row=2) -> DateTime(seq=5,col=1,row=2), Location(seq=6,col=2,row=2)."
        );
        rowProp.setRequiredForAdd(true);
        rowProp.setRequiredForUpdate(true);
        rowProp.setDependencies(new String[]{"column", "sequence_number"});
        // Accepts 0 to 255 with no leading zeros: "255" matches 25[0-5], "256" fails every branch,
        // and "07" fails because only "0" may start with zero.
        rowProp.setAllowedValuesRegex("^(25[0-5]|2[0-4][0-9]|1[0-9]{2}|[1-9][0-9]?|0)$");

        PositionProperty columnProp = new PositionProperty("column", byte.class, null, 
        "The column position for the field. Must be 0 for Section fields and fields inside Subform. Must be 1-3 for all other fields.");
        columnProp.setRequiredForAdd(true);
        columnProp.setRequiredForUpdate(true);
        columnProp.setDependencies(new String[]{"row", "sequence_number"});
        // Allows any of 0 to 3; the rule in the description that sections and subform fields use 0
        // is not checked by this pattern.
        columnProp.setAllowedValuesRegex("^[0-3]$");
    }
}
