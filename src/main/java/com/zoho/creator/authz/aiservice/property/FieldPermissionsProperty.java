/*
 * Lists the keys of one field-level permission entry: field_name as text, plus visibility and
 * read_only flags, each held in a class-wide registry. FormModulePermissionsProperty uses this
 * class as the element type of its field_permissions array.
 */
package com.zoho.creator.authz.aiservice.property;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class FieldPermissionsProperty extends LLMProperty<PermissionProperty> {
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();
    public FieldPermissionsProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
        super(methodNameIdentifier, (Class) dataType, methodName, description);
        // Registration happens in the constructor itself, so the unassigned instances created in
        // the static block are kept alive by the map.
        if(PROPERTIES.containsKey(methodNameIdentifier)) {
            throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
        }
        PROPERTIES.put(methodNameIdentifier, this);
    }

    static {
        new FieldPermissionsProperty("field_name", String.class, null
                , "Name of the field (fields and field properties can be get with get-fields-tool )");
        new FieldPermissionsProperty("visibility", boolean.class, null
                , "Whether the field is visible");
        new FieldPermissionsProperty("read_only", boolean.class, null
                , "Whether the field is read only");
    }
}
