/*
 * Puts the menu structure from AppMenuAIUtil for the app named by the app_link_name scoped
 * variable into JSON together with that link name. The JSON is returned as a success ToolResponse,
 * and any exception is logged and returned as an error.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.edit.util.AppMenuAIUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class GetAppMenuTool extends JavaTool {

	private static final Logger LOGGER = Logger.getLogger(GetAppMenuTool.class.getName());

	@Override
	public boolean validateArgs(JSONObject arguments) {
		return Boolean.TRUE;
	}

	@Override
	public ToolResponse execute(JSONObject arguments) {

		try {
			String appLinkName = (String) getScopedVariables().get("app_link_name");
			JSONObject response = new JSONObject();
			// The link name is sent back so the response shows which application's menu it
			// describes.
			response.put("appLinkName", appLinkName);
			response.put("appMenuStructure", AppMenuAIUtil.getMenuStructure(appLinkName, 1));
			return ToolResponse.success(GetAppMenuTool.class.getName(), response.toString());
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: Error in GetAppMenuTool execution", e);
			return ToolResponse.error(GetAppMenuTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
		}
	}

}
