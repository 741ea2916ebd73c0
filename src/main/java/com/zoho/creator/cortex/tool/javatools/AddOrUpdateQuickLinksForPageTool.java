/*
 * Packages a request to add or change a quick-links element on a page as an instruction payload.
 * Arguments are only checked for six non-null keys, including links. execute then adds the fixed
 * action, type and component markers to the same args object and returns all of it as JSON in the
 * success response.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AddOrUpdateQuickLinksForPageTool extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(AddOrUpdateQuickLinksForPageTool.class.getName());

    @Override
    public boolean validateArgs(JSONObject args) {
        return args != null &&
               args.has("pageLinkName") && !args.isNull("pageLinkName") &&
               args.has("pageElementLinkName") && !args.isNull("pageElementLinkName") &&
               args.has("title") && !args.isNull("title") &&
               args.has("links") && !args.isNull("links") &&
               args.has("isNewPage") && !args.isNull("isNewPage") &&
               args.has("isNewPageElement") && !args.isNull("isNewPageElement");
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            // These puts overwrite any action, type or componentType sent by the caller.
            args.put("action", "addOrUpdatePageElement");
            args.put("type", "quickLinks");
            args.put("componentType", "pageElement");
            return ToolResponse.success(AddOrUpdateQuickLinksForPageTool.class.getName(), "success", args.toString());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in AddOrUpdateQuickLinksForPageTool execution", e);
            return ToolResponse.error(AddOrUpdateQuickLinksForPageTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
        }
    }
}
