/*
 * Returns one permission as JSON, located by application, permission name and type. It works only
 * for applications where isPermissionModelApp is true; any other application gets a failure
 * response with a fixed message. Lookup and conversion go through PermissionService and
 * PermissionConverter. Exceptions inside the try become failure responses that carry the exception
 * message, not error responses.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.authz.aiservice.bean.Permission;
import com.zoho.creator.authz.aiservice.bean.converter.PermissionConverter;
import com.zoho.creator.authz.aiservice.service.PermissionService;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import org.json.JSONObject;

/**
 * Retrieves details about a specific permission.
 */
public class GetPermissionDetailsTool extends JavaTool {
    
    @Override
    public boolean validateArgs(JSONObject args) {
        return args != null && args.has("permissionName") && !args.isNull("permissionName") 
                && args.has("type") && !args.isNull("type");
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        // These reads happen before the try block, so an exception from them is not turned into a
        // failure response here; validateArgs is what ensures both keys exist and are non-null.
        String appLinkName = (String)getScopedVariables().get("app_link_name");
        String permissionName = args.getString("permissionName");
        String type = args.getString("type");
        try {
            if (MetaManagerBeanImpl.getInstance().getApplication(appLinkName).isPermissionModelApp()) {
                Permission permission = PermissionService.getInstance().getPermissionBean(appLinkName, permissionName, type);
                return ToolResponse.success(GetPermissionDetailsTool.class.getName(), PermissionConverter.toJsonString(permission));
            }else {
                return ToolResponse.failure(GetPermissionDetailsTool.class.getName(), "Permission tools are not supported for C4 share version app");
            }
        } catch (Exception e) {
            return ToolResponse.failure(GetPermissionDetailsTool.class.getName(), "GetPermissionDetailsTool execution failed: " + e.getMessage());
        }
    }
}
