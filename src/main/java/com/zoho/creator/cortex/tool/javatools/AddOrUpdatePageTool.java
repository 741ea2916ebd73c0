/*
 * Validates a page add-or-update request and returns it as an instruction payload. After
 * validateArgs confirms isAdd, pageLinkName and displayName are present, execute matches both
 * names against patterns. Only a request passing both gets action, component type and component
 * status stamped on before it is echoed back as JSON. A mismatch returns a failure naming the bad
 * value, and any thrown exception is logged and returned as an error.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.page.aiservice.property.DashboardConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AddOrUpdatePageTool extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(AddOrUpdatePageTool.class.getName());

    @Override
    public boolean validateArgs(JSONObject args) {
        return args != null &&
               args.has("isAdd") && !args.isNull("isAdd") &&
               args.has("pageLinkName") && !args.isNull("pageLinkName") &&
               args.has("displayName") && !args.isNull("displayName");
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            String pageLinkName = args.getString("pageLinkName");
            if (!pageLinkName.matches(DashboardConstants.PAGE_LINK_NAME_PATTERN)) {
                return ToolResponse.failure(AddOrUpdatePageTool.class.getName(),
                        "Invalid pageLinkName: " + pageLinkName + " does not match pattern " + DashboardConstants.PAGE_LINK_NAME_PATTERN);
            }
            String displayName = args.getString("displayName");
            // displayName is 1 to 50 characters. It must start and end with a letter or digit, and
            // may hold spaces, underscores, hyphens, dots and brackets in between. For example
            // "Sales Q1" passes, but "Sales (Q1)" fails because it ends with a bracket.
            if (!displayName.matches("^[a-zA-Z0-9]([a-zA-Z0-9 _\\-\\.\\(\\)]{0,48}[a-zA-Z0-9])?$")) {
                return ToolResponse.failure(AddOrUpdatePageTool.class.getName(),
                        "Invalid displayName: " + displayName + " does not match pattern ^[a-zA-Z0-9]([a-zA-Z0-9 _\\-\\.\\(\\)]{0,48}[a-zA-Z0-9])?$");
            }
            args.put("action", "addOrUpdatePage");
            args.put("componentType", "page");
            // optBoolean falls back to true when isAdd cannot be read as a boolean, so such a
            // request is marked ADDED rather than MODIFIED.
            boolean isAdd = args.optBoolean("isAdd", true);
            if (isAdd) {
                args.put("component_status", ComponentMetadataConstants.ComponentStatus.ADDED.toString());
            } else {
                args.put("component_status", ComponentMetadataConstants.ComponentStatus.MODIFIED.toString());
            }
            return ToolResponse.success(AddOrUpdatePageTool.class.getName(), "success", args.toString());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in AddOrUpdatePageTool execution", e);
            return ToolResponse.error(AddOrUpdatePageTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
        }
    }
}
