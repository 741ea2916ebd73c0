/*
 * Accepts a gauge page-element request and hands it back unchanged apart from three routing
 * fields, with no lookups or value checks beyond key presence. validateArgs demands ten non-null
 * keys: page, element, title, source form and field, aggregate type, maximum and target values,
 * and the two new-page flags. execute then tags the same args object with the add-or-update page
 * element action, the gauge type and the pageElement component type, and serializes it as the
 * success payload.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AddOrUpdateGaugeForPageTool extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(AddOrUpdateGaugeForPageTool.class.getName());

    @Override
    public boolean validateArgs(JSONObject args) {

        return args != null && 
               args.has("pageLinkName") && 
               !args.isNull("pageLinkName") &&
               
               args.has("pageElementLinkName") && 
               !args.isNull("pageElementLinkName") &&
               
               args.has("title") && 
               !args.isNull("title") &&
               
               args.has("formLinkName") && 
               !args.isNull("formLinkName") &&
               
               args.has("fieldLinkName") && 
               !args.isNull("fieldLinkName") &&
               
               args.has("aggregateType") && 
               !args.isNull("aggregateType") &&
               
               args.has("maxValue") && 
               !args.isNull("maxValue") &&
               
               args.has("targetValue") && 
               !args.isNull("targetValue") &&
               
               args.has("isNewPage") && 
               !args.isNull("isNewPage") &&
               
               args.has("isNewPageElement") && 
               !args.isNull("isNewPageElement");

    }

    @Override
    public ToolResponse execute(JSONObject args) {

        try {

            // The caller's args object is modified in place, and any existing action, type or
            // componentType keys are overwritten.
            args.put("action", "addOrUpdatePageElement");
            args.put("type", "gauge");
            args.put("componentType", "pageElement");
            return ToolResponse.success(AddOrUpdateGaugeForPageTool.class.getName(), "success", args.toString());

        } catch (Exception e) {

            LOGGER.log(Level.SEVERE, "Error in AddOrUpdateGaugeForPageTool execution", e);
            return ToolResponse.error(AddOrUpdateGaugeForPageTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
        }
    }
}
