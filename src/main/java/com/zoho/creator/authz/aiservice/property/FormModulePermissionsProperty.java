/*
 * Describes the per-form permission block of a module: record-level flags, comment flags, and
 * either a blanket all-fields flag or an array of per-field entries. Instances register themselves
 * into a shared static map as the static block runs. ModulesProperty points its
 * form_module_permissions key at this class. One cross-key rule is declared here: write_comments
 * depends on read_comments.
 */
package com.zoho.creator.authz.aiservice.property;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class FormModulePermissionsProperty extends LLMProperty<PermissionProperty> {
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();
    public FormModulePermissionsProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
        super(methodNameIdentifier, (Class) dataType, methodName, description);
        if(PROPERTIES.containsKey(methodNameIdentifier)) {
            throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
        }
        PROPERTIES.put(methodNameIdentifier, this);
    }

    static {
        // The view_all and modify_all descriptions tie these flags to the report entries of the
        // same module. The report keys themselves are registered in ReportPermissionsProperty, not
        // here.
        new FormModulePermissionsProperty("view_all", boolean.class, null,
                "Allows viewing all records. Only enable this if user explicitly says to enable 'view all' permission. In Report permissions for this module, any report needs to have view permission enabled to enable this.");
        new FormModulePermissionsProperty("modify_all", boolean.class, null,
                "Allows modifying all records. Only enable this if user explicitly says to enable 'modify all' permission. In Report permissions for this module, any report needs to have edit or delete permission enabled to enable this.");
        new FormModulePermissionsProperty("import", boolean.class, null,
                "Allows importing records");
        new FormModulePermissionsProperty("export_print", boolean.class, null,
                "Allows exporting or printing records");
        new FormModulePermissionsProperty("create_report", boolean.class, null,
                "Allows creating new reports for the form (This permission is only supported if the permission type is 'users'. If the permission type is 'portal', it should always be false.)");
        new FormModulePermissionsProperty("read_comments", boolean.class, null,
                "Allows reading comments");
        FormModulePermissionsProperty writeComments = new FormModulePermissionsProperty("write_comments", boolean.class, null,
                "Allows writing comments. If this is enabled, read comments should also be enabled.");
        // The dependency is given by identifier string, so it must match the read_comments key
        // registered above exactly. Renaming either key without the other breaks the link.
        writeComments.setDependencies(new String[]{"read_comments"});
        // The description is built by concatenation, and the trailing space in its second part
        // stays in the string.
        new FormModulePermissionsProperty("all_fields_visible", boolean.class, null,
                "All fields in the form are visible. field_permissions object not needed if this is enabled."+
                " Please keep this as true unless field level permissions explicitly stated by user. ");
        FormModulePermissionsProperty fieldPermission = new FormModulePermissionsProperty("field_permissions",
                FieldPermissionsProperty.class, null,
                "Individual permissions(visibility / read only) for every fields in the form (Fields can be get with get-fields-tool)");
        // Marked as an array, so the value is a list of entries whose keys come from
        // FieldPermissionsProperty's registry, for example field_name, visibility and read_only
        // for each field.
        fieldPermission.setIsArray(true);
    }
}
