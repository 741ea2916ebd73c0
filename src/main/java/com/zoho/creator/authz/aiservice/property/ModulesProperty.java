/*
 * Describes one entry in a permission's modules array. A module is identified by name, link name
 * and type, gated by an access flag, and for forms it may carry a nested form-permission object
 * and a report-permission array. The four identifying and access keys are each marked required for
 * both add and update, while the two nested keys are not. PermissionProperty's modules key uses
 * this class as its element type.
 */
package com.zoho.creator.authz.aiservice.property;

import com.zoho.creator.authz.aiservice.constants.PermissionEnums;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class ModulesProperty extends LLMProperty<PermissionProperty> {
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();
    public ModulesProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
        super(methodNameIdentifier, (Class) dataType, methodName, description);
        if(PROPERTIES.containsKey(methodNameIdentifier)) {
            throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
        }
        PROPERTIES.put(methodNameIdentifier, this);
    }

    static {
        ModulesProperty nameProperty = new ModulesProperty("module_name", String.class, null,
                "Name of the module (A module can be a form or a page. Forms can be get with get-forms-tool and pages can be get with get-page-tool)");
        nameProperty.setRequiredForAdd(true);
        nameProperty.setRequiredForUpdate(true);
        ModulesProperty linkNameProperty = new ModulesProperty("module_link_name", String.class, null,
                "Link Name of the module (A module can be a form or a page. This param is formLinkName if the module is a form, pageLinkName if the module is a page)");
        linkNameProperty.setRequiredForAdd(true);
        linkNameProperty.setRequiredForUpdate(true);
        ModulesProperty moduleType = new ModulesProperty("type", String.class, null,
                "Type of the module it can either be 'form' or 'page'");
        moduleType.setRequiredForAdd(true);
        moduleType.setRequiredForUpdate(true);
        // Allowed values come from the enum constant names lowercased, so FORM gives "form" and
        // PAGE gives "page", matching the description. Renaming an enum constant changes the
        // accepted value.
        moduleType.setAllowedValues(new String[]{PermissionEnums.MODULE_TYPE.FORM.name().toLowerCase(), PermissionEnums.MODULE_TYPE.PAGE.name().toLowerCase()});
        ModulesProperty accessProperty = new ModulesProperty("access", boolean.class, null,
                "Allows access to the module");
        accessProperty.setRequiredForAdd(true);
        accessProperty.setRequiredForUpdate(true);
        // This instance is not kept in a local because no setter is called on it; the constructor
        // has already registered it.
        new ModulesProperty("form_module_permissions",
                FormModulePermissionsProperty.class, null,
                "Form Permission controls for the module. This is only available if the module is a form.");
        ModulesProperty reportPermissions = new ModulesProperty("report_permissions",
                ReportPermissionsProperty.class, null,
                "List of reports and views with respective access controls (List of reports can be get with get-reports-tool. This is only available if the module is a form.)");
        // An array of entries keyed by ReportPermissionsProperty's registry, such as report_name,
        // view, edit and delete.
        reportPermissions.setIsArray(true);
    }
}
