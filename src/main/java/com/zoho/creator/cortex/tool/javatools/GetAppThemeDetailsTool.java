/*
 * Fetches layout and colour data from ThemeUtil by the application id of the app named in the
 * app_link_name scoped variable, and returns it nested under themeDetails. Exceptions are logged
 * and returned as an error response.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.themes.aiservice.ThemeUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class GetAppThemeDetailsTool extends JavaTool {
	
	private static final Logger LOGGER = Logger.getLogger(GetAppThemeDetailsTool.class.getName());
	
	@Override
	public boolean validateArgs(JSONObject arguments) {
		return Boolean.TRUE;
	}

	@Override
	public ToolResponse execute(JSONObject arguments) {
		try {
			String appLinkName = (String) getScopedVariables().get("app_link_name");
			// The application lookup, the id read and the theme call are chained, so a failure at
			// any step, including a null application, is caught below.
			JSONObject layoutAndColorData = ThemeUtil.getLayoutAndColorData(CPAImplUtil.MMB.getApplication(appLinkName).getApplicationId(), 1);
			JSONObject response = new JSONObject();
			response.put("themeDetails", layoutAndColorData);
			return ToolResponse.success(GetAppThemeDetailsTool.class.getName(), response.toString());
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error in GetAppThemeDetailsTool execution", e);
			return ToolResponse.error(GetAppThemeDetailsTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
		}
	}

}
