/*
 * Packages a request to embed a report in a page element as an instruction payload. validateArgs
 * requires five non-null keys, among them reportLinkName, without checking their types or values.
 * execute marks the arguments with the reportEmbed type and the page element action, then returns
 * them as JSON text.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AddOrUpdateReportEmbedForPageTool extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(AddOrUpdateReportEmbedForPageTool.class.getName());

    @Override
    public boolean validateArgs(JSONObject args) {
        return args != null &&
               args.has("pageLinkName") && !args.isNull("pageLinkName") &&
               args.has("pageElementLinkName") && !args.isNull("pageElementLinkName") &&
               args.has("reportLinkName") && !args.isNull("reportLinkName") &&
               args.has("isNewPage") && !args.isNull("isNewPage") &&
               args.has("isNewPageElement") && !args.isNull("isNewPageElement");
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            args.put("action", "addOrUpdatePageElement");
            args.put("type", "reportEmbed");
            args.put("componentType", "pageElement");
            return ToolResponse.success(AddOrUpdateReportEmbedForPageTool.class.getName(), "success", args.toString());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in AddOrUpdateReportEmbedForPageTool execution", e);
            // An exception is logged at SEVERE and returned as an error response whose code is the
            // exception's hash code.
            return ToolResponse.error(AddOrUpdateReportEmbedForPageTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
        }
    }
}
