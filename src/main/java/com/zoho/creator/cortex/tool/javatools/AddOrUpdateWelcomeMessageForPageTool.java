/*
 * Builds a welcome message page element request the same way: the caller's arguments are tagged
 * with fixed action, type and component type values and are otherwise returned unchanged as the
 * success payload.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AddOrUpdateWelcomeMessageForPageTool extends JavaTool {
	
	private static final Logger LOGGER = Logger.getLogger(AddOrUpdateWelcomeMessageForPageTool.class.getName());

	@Override
	public boolean validateArgs(JSONObject args) {
		// Only the five listed keys are required, and their values are not checked beyond being
		// non-null.
		return args != null 
				&& args.has("pageLinkName") && !args.isNull("pageLinkName") 
				&& args.has("pageElementLinkName") && !args.isNull("pageElementLinkName") 
				&& args.has("title") && !args.isNull("title")
				&& args.has("isNewPage") && !args.isNull("isNewPage")
				&& args.has("isNewPageElement") && !args.isNull("isNewPageElement");
	}

	@Override
	public ToolResponse execute(JSONObject args) {
		try {
			
			// args is modified in place, and any existing action, type or componentType keys are
			// replaced.
			args.put("action", "addOrUpdatePageElement");
			args.put("type", "welcomeMessage");
			args.put("componentType", "pageElement");
            
			return ToolResponse.success(AddOrUpdateWelcomeMessageForPageTool.class.getName(), "success", args.toString());

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in AddOrUpdateWelcomeMessageForPageTool execution", e);
			return ToolResponse.error(AddOrUpdateWelcomeMessageForPageTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
		}
    }

}
