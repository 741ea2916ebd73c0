/*
 * Registers the three boolean keys of a permission's API and data security block in a class-wide
 * static registry, and marks each key required for add. PermissionProperty names this class as the
 * data type of its api_and_security key.
 */
package com.zoho.creator.authz.aiservice.property;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class APIAndSecurityPermissionsProperty extends LLMProperty<PermissionProperty> {
    /**
     * The map is keyed by identifier, filled when the class is initialized and shared by every
     * instance. It is declared above the static block because static initializers run in textual
     * order, and the block needs the map to be non-null.
     */
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();
    public APIAndSecurityPermissionsProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
        super(methodNameIdentifier, (Class) dataType, methodName, description);
        // A repeated identifier throws here. Inside the static block that surfaces as
        // ExceptionInInitializerError, so each identifier must stay unique within this class.
        if(PROPERTIES.containsKey(methodNameIdentifier)) {
            throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
        }
        PROPERTIES.put(methodNameIdentifier, this);
    }

    static {
        APIAndSecurityPermissionsProperty apiAccess = new APIAndSecurityPermissionsProperty("api_access", boolean.class,
                null,"Controls whether API access is enabled or disabled. (This is only supported for 'users' permission. For 'portal' permissions this should always be true.)");
        apiAccess.setRequiredForAdd(true);
        APIAndSecurityPermissionsProperty pii = new APIAndSecurityPermissionsProperty("pii_data", boolean.class, null,
                "Controls visibility of PII data. On creating a new permission enable this by default unless user explicitly states to disable it.");
        pii.setRequiredForAdd(true);
        APIAndSecurityPermissionsProperty ephi = new APIAndSecurityPermissionsProperty("ephi_data", boolean.class, null,
                "Controls visibility of ePHI data. On creating a new permission enable this by default unless user explicitly states to disable it.");
        ephi.setRequiredForAdd(true);
    }
}
