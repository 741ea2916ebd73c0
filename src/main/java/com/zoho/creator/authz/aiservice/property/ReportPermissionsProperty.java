/*
 * Lists the keys of one report entry in a module's report_permissions array: name and link name as
 * text, and view, edit and delete flags, registered in a class-wide static map. Edit and delete
 * each declare view as a dependency, matching their descriptions.
 */
package com.zoho.creator.authz.aiservice.property;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class ReportPermissionsProperty extends LLMProperty<PermissionProperty> {
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();
    public ReportPermissionsProperty(String methodNameIdentifier, Class<?> dataType, String methodName,
                                     String description) {
        super(methodNameIdentifier, (Class) dataType, methodName, description);
        if(PROPERTIES.containsKey(methodNameIdentifier)) {
            throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
        }
        PROPERTIES.put(methodNameIdentifier, this);
    }

    static {
        new ReportPermissionsProperty("report_name", String.class, null,
                "Name of the report");
        new ReportPermissionsProperty("report_link_name", String.class, null,
                "Link name of the report");
        new ReportPermissionsProperty("view", boolean.class, null,
                "Permission to view is enabled for this report");
        ReportPermissionsProperty edit = new ReportPermissionsProperty("edit", boolean.class, null,
                "Permission to edit records is enabled for this report. (If this is enabled, view permission needs to be enabled as well)");
        // The dependency refers to the view key by its identifier string, so the view registration
        // above must keep that exact name for both edit and delete.
        edit.setDependencies(new String[]{"view"});
        ReportPermissionsProperty delete = new ReportPermissionsProperty("delete", boolean.class, null,
                "Permission to delete records is enabled for this report (If this is enabled, view permission needs to be enabled as well)");
        delete.setDependencies(new String[]{"view"});
    }
}
