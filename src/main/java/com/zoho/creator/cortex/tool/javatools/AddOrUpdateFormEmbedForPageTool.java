/*
 * Passes its arguments straight through as a page-element payload that embeds a form in a page.
 * validateArgs requires the page, page element and form link names, plus the two new-page flags,
 * to be present and not null. execute only tags the same argument object with fixed action, type
 * and component type values, then returns it as the success payload.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AddOrUpdateFormEmbedForPageTool extends JavaTool {
    private static final Logger LOGGER = Logger.getLogger(AddOrUpdateFormEmbedForPageTool.class.getName());

    @Override
    public boolean validateArgs(JSONObject args) {
        return args != null &&
               args.has("pageLinkName") &&
               !args.isNull("pageLinkName") &&
               args.has("pageElementLinkName") &&
               !args.isNull("pageElementLinkName") &&
               args.has("formLinkName") &&
               !args.isNull("formLinkName") &&
               args.has("isNewPage") &&
               !args.isNull("isNewPage") &&
               args.has("isNewPageElement") &&
               !args.isNull("isNewPageElement");

    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            // These put calls overwrite any action, type or componentType keys the caller sent,
            // and they change the passed args object itself.
            args.put("action", "addOrUpdatePageElement");
            args.put("type", "formEmbed");
            args.put("componentType", "pageElement");
            return ToolResponse.success(AddOrUpdateFormEmbedForPageTool.class.getName(), "success", args.toString());

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in AddOrUpdateFormEmbedForPageTool execution", e);
            return ToolResponse.error(AddOrUpdateFormEmbedForPageTool.class.getName(), e.hashCode(), e.getMessage(), null,
                    null);
        }
    }

}
