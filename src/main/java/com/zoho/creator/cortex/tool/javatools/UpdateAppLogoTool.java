/*
 * Validates a request to change the app logo's text or colours and returns the caller's args
 * tagged with the updateAppLogo action, the appLogo component type and a fixed logoType of "3".
 * validateArgs accepts any non-null args, so the real checks run in validateLogoUpdate during
 * execute. A failure from that check is returned before any tagging happens.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class UpdateAppLogoTool extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(UpdateAppLogoTool.class.getName());

    @Override
    public boolean validateArgs(JSONObject args) {
        return args != null;
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try {

            ToolResponse validation = validateLogoUpdate(args);
            if (validation != null) {
                return validation;
            }

            args.put("action", "updateAppLogo");
            args.put("componentType", "appLogo");
            // logoType is set on every successful call, overwriting any value the caller supplied.
            args.put("logoType", "3");

            return ToolResponse.success(UpdateAppLogoTool.class.getName(), "success", args.toString());

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in UpdateAppLogoTool execution", e);
            return ToolResponse.error(UpdateAppLogoTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
        }
    }


    /**
     * Returns null when the fields form an acceptable update: logoValue alone, both colours, or
     * logoValue with both colours. At least one field must be present, and the two colours must
     * come as a pair. For example, backgroundColor alone fails with a message naming
     * foregroundColor as missing. Keys holding JSON null count as absent.
     */
    private ToolResponse validateLogoUpdate(JSONObject args) {

        boolean hasLogoValue = args.has("logoValue") && !args.isNull("logoValue");
        boolean hasBackgroundColor = args.has("backgroundColor") && !args.isNull("backgroundColor");
        boolean hasForegroundColor = args.has("foregroundColor") && !args.isNull("foregroundColor");

        if (!hasLogoValue && !hasBackgroundColor && !hasForegroundColor) {
            return ToolResponse.failure(
                    UpdateAppLogoTool.class.getName(),
                    "No logo update parameters provided. Please provide either: " +
                    "logoValue for text change, or both backgroundColor and foregroundColor for color change."
            );
        }

        if (hasBackgroundColor && !hasForegroundColor) {
            return ToolResponse.failure(
                    UpdateAppLogoTool.class.getName(),
                    "Incomplete color configuration. Both backgroundColor and foregroundColor must be provided together. Missing: foregroundColor"
            );
        }

        if (!hasBackgroundColor && hasForegroundColor) {
            return ToolResponse.failure(
                    UpdateAppLogoTool.class.getName(),
                    "Incomplete color configuration. Both backgroundColor and foregroundColor must be provided together. Missing: backgroundColor"
            );
        }

        return null;
    }
}
