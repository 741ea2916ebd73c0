/*
 * Returns every property of one form, fetched through FormService using the scopeId and
 * app_link_name scoped variables and the required formLinkName argument. A missing form is
 * reported as a failure response with a reason text; other exceptions become error responses.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.form.aiservice.FormService;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Tool to retrieve form properties.
 */
public class GetFormPropertiesTool extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(GetFormPropertiesTool.class.getName());

    @Override
    public boolean validateArgs(JSONObject args) {
        // Validation requires formLinkName to be present and not JSON null.
        return args != null && args.has("formLinkName") && !args.isNull("formLinkName");
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            String appLinkName = (String) getScopedVariables().get("app_link_name");
            String formLinkName = args.getString("formLinkName");

            JSONObject properties;
            try {
                // A missing-form exception from either the constructor or getAllProperties reaches
                // the failure branch. A ClassCastException from the scopeId cast is not caught
                // here and falls to the outer error catch.
                FormService formService = new FormService((Long) getScopedVariables().get("scopeId"));
                properties = formService.getAllProperties(appLinkName, formLinkName);
            } catch (MissingMetaObjectException e) {
                LOGGER.log(Level.SEVERE, "getFormProperties MissingMetaObjectException", e);
                JSONObject errorResponse = new JSONObject();
                // A null or empty exception message falls back to a default, so the reason reads
                // "Either Requested form is unavailable or the form was created in this
                // conversation".
                String errorMessage = (e.getMessage() != null && !e.getMessage().isEmpty()) ? e.getMessage() : "Requested form is unavailable";
                String reason = "Either " + errorMessage + " or the form was created in this conversation";
                errorResponse.put("reason", reason);
                return ToolResponse.failure(GetFormPropertiesTool.class.getName(), errorResponse.toString());
            }
            // The properties object is returned as text without further shaping.
            return ToolResponse.success(GetFormPropertiesTool.class.getName(), properties.toString());

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in GetFormPropertiesTool execution", e);
            return ToolResponse.error(GetFormPropertiesTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
        }
    }
}
