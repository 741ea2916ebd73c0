/*
 * Describes the fields of one form in the current application. execute loads the form bean through
 * FormFieldService, using the scoped scopeId and app_link_name. FormJSONResponse then turns the
 * bean into user_fields, and adds system fields and button details when the optional
 * isSystemFieldNeeded and isButtonNeeded flags ask for them. A missing form becomes a failure
 * response with a reason text, while other errors become error responses.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.form.aiservice.FormFieldService;
import com.zoho.creator.form.aiservice.json.FormJSONResponse;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Tool to retrieve fields for a form.
 */
public class GetFieldsTool extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(GetFieldsTool.class.getName());

    @Override
    public boolean validateArgs(JSONObject args) {
        return args != null && args.has("formLinkName") && !args.isNull("formLinkName");
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            // A scopeId stored as another numeric type, such as Integer, fails this cast and ends
            // in the outer error response.
            Long scopeId = (Long) getScopedVariables().get("scopeId");
            String appLinkName = (String) getScopedVariables().get("app_link_name");
            String formLinkName = args.getString("formLinkName");
            JSONObject fields = new JSONObject();
            DelugeFormBean formBean = null;
            try {
                formBean = new FormFieldService(scopeId).getFormBean(appLinkName, formLinkName);
            } catch (MissingMetaObjectException e) {
                LOGGER.log(Level.SEVERE, "getFields MissingMetaObjectException", e);
                JSONObject errorResponse = new JSONObject();
                String errorMessage = (e.getMessage() != null && !e.getMessage().isEmpty()) ? e.getMessage() : "Requested form is unavailable";
                String reason = "Either " + errorMessage + " or the form was created in this conversation";
                errorResponse.put("reason", reason);
                return ToolResponse.failure(GetFieldsTool.class.getName(), errorResponse.toString());
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "getFields Exception", e);
                return ToolResponse.error(GetFieldsTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
            }
            FormJSONResponse formJSONResponse = new FormJSONResponse(formBean);
            fields.put("user_fields", formJSONResponse.getUserFieldDetails());
            // optBoolean returns false when the flag is absent, so both extras are off unless
            // requested.
            if (args.optBoolean("isSystemFieldNeeded")) {
                fields.put("system_fields", formJSONResponse.getSystemFieldDetails());
            }
            if (args.optBoolean("isButtonNeeded")) {
                // fillButtonDetails writes its entries into fields directly instead of returning a
                // value.
                formJSONResponse.fillButtonDetails(fields);
            }
            return ToolResponse.success(GetFieldsTool.class.getName(), fields.toString());

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in GetFieldsTool execution", e);
            return ToolResponse.error(GetFieldsTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
        }
    }
}
