/*
 * Checks that a request to update app-level settings supplies at least one known property, then
 * returns the caller's args tagged with the update_app_properties action and the appProperties
 * component type. validateArgs only rejects null args. The real check runs in execute through
 * validateProperties, whose non-null result is returned as is. Exceptions are logged and returned
 * as error responses.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class UpdateAppPropertiesTool extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(UpdateAppPropertiesTool.class.getName());

    @Override
    public boolean validateArgs(JSONObject args) {
        return args != null;
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try {

            ToolResponse validation = validateProperties(args);
            if (validation != null) {
                return validation;
            }

            args.put("action", "update_app_properties");
            args.put("componentType", "appProperties");

            return ToolResponse.success(
                    UpdateAppPropertiesTool.class.getName(),
                    "success",
                    args.toString()
            );

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in UpdateAppPropertiesTool execution", e);
            return ToolResponse.error(
                    UpdateAppPropertiesTool.class.getName(),
                    e.hashCode(),
                    e.getMessage(),
                    null,
                    null
            );
        }
    }

    /**
     * Only presence is checked: a field counts when its key exists with a non-null value, and
     * values are never type- or range-checked. For example, dateFormat set to any string passes.
     * Other keys are ignored here and pass through unchanged.
     */
    private ToolResponse validateProperties(JSONObject args) {

        boolean hasAppDisplayName = args.has("appDisplayName") && !args.isNull("appDisplayName");
        boolean hasDateFormat = args.has("dateFormat") && !args.isNull("dateFormat");
        boolean hasIs24HourFormat = args.has("is24HourFormat") && !args.isNull("is24HourFormat");
        boolean hasTimeZone = args.has("timeZone") && !args.isNull("timeZone");

        if (!hasAppDisplayName &&
            !hasDateFormat &&
            !hasIs24HourFormat &&
            !hasTimeZone) {

            return ToolResponse.failure(
                    UpdateAppPropertiesTool.class.getName(),
                    "No property fields provided. At least one of the following is required: " +
                    "appDisplayName, dateFormat, is24HourFormat, or timeZone."
            );
        }

        // A null result tells execute to proceed with tagging.
        return null;
    }
}
