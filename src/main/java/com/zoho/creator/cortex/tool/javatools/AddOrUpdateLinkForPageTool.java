/*
 * Turns a request to add or change a link element on a page into an instruction payload. The
 * arguments are only checked for presence, then stamped with fixed action, type and component
 * markers and echoed back as the success message body. No page is read or written here.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AddOrUpdateLinkForPageTool extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(AddOrUpdateLinkForPageTool.class.getName());

    @Override
    public boolean validateArgs(JSONObject args) {
        // Each of the seven keys must exist and be non-null, but types and contents are not
        // checked, so an empty title passes.
        return args != null &&
               args.has("pageLinkName") && !args.isNull("pageLinkName") &&
               args.has("pageElementLinkName") && !args.isNull("pageElementLinkName") &&
               args.has("title") && !args.isNull("title") &&
               args.has("formLinkName") && !args.isNull("formLinkName") &&
               args.has("linkType") && !args.isNull("linkType") &&
               args.has("isNewPage") && !args.isNull("isNewPage") &&
               args.has("isNewPageElement") && !args.isNull("isNewPageElement");
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            args.put("action", "addOrUpdatePageElement");
            args.put("type", "link");
            args.put("componentType", "pageElement");
            return ToolResponse.success(AddOrUpdateLinkForPageTool.class.getName(), "success", args.toString());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in AddOrUpdateLinkForPageTool execution", e);
            return ToolResponse.error(AddOrUpdateLinkForPageTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
        }
    }
}
