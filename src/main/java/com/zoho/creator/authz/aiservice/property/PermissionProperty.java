/*
 * Root key set for a whole permission: name, description, type, the API and security block, and
 * the modules array. The other property classes are reached from here through their class data
 * types. Every class in this group, including this one, is parameterized by it.
 */
package com.zoho.creator.authz.aiservice.property;

import com.zoho.creator.authz.aiservice.constants.PermissionEnums;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class PermissionProperty extends LLMProperty<PermissionProperty> {
    /**
     * Here the static block sits above the constructor, which is fine, but it must stay below this
     * field. Moving it up would run put on a null map.
     */
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

    static {
        PermissionProperty nameProperty = new PermissionProperty("name", String.class, null,
                "Name of the permission or role (e.g., Claims Auditor)");
        nameProperty.setRequiredForAdd(true);
        nameProperty.setRequiredForUpdate(true);
        // The name must be one or more Unicode letters, marks or digits, or underscore, space, CR,
        // tab, form feed, or one of * @ / \ ! . : | ~ & -. For example, "Claims Auditor" passes,
        // while "Claims#Auditor" and the empty string do not.
        nameProperty.setAllowedValuesRegex("^[\\p{L}\\p{M}\\p{N}_\\r\\t\\f *@/\\\\!.:\\|~&-]+$");
        PermissionProperty descProperty = new PermissionProperty("description", String.class, null,
                "Description of responsibilities and scope of the permission");
        descProperty.setRequiredForAdd(true);
        PermissionProperty typeProperty = new PermissionProperty("type", String.class, null,
                "'users' permissions reflect operational and administrative permissions. 'portal' permissions reflect customer-facing and user interaction permissions");
        typeProperty.setRequiredForAdd(true);
        typeProperty.setRequiredForUpdate(true);
        // Allowed values are the enum's string values rather than its lowercased names, unlike the
        // module type in ModulesProperty.
        typeProperty.setAllowedValues(new String[]{PermissionEnums.TYPE.USERS.getStringValue(),
                PermissionEnums.TYPE.PORTAL.getStringValue()});
        PermissionProperty apiAndSecProperty = new PermissionProperty("api_and_security",
                APIAndSecurityPermissionsProperty.class, null,
                "API and data security permissions");
        apiAndSecProperty.setRequiredForAdd(true);
        PermissionProperty modulesProperty = new PermissionProperty("modules",
                ModulesProperty.class, null,
                "List of modules (forms & pages) with access controls");
        // modules is required for add but not for update, while name and type are required for
        // both.
        modulesProperty.setIsArray(true);
        modulesProperty.setRequiredForAdd(true);
    }

    public PermissionProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
        super(methodNameIdentifier, (Class) dataType, methodName, description);
        if (PROPERTIES.containsKey(methodNameIdentifier)) {
            throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
        }
        PROPERTIES.put(methodNameIdentifier, this);
    }
}
