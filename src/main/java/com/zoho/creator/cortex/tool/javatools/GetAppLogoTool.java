/*
 * Returns an application's icon details as JSON with logoType, logoValue, backgroundColor and
 * foregroundColor. They are read from the list that ZohoCreatorUtil.getAppIconDetails produces for
 * the app named by the app_link_name scoped variable, and failures are logged and returned as an
 * error response.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class GetAppLogoTool extends JavaTool {
	
	private static final Logger LOGGER = Logger.getLogger(GetAppLogoTool.class.getName());
	
	@Override
	public boolean validateArgs(JSONObject arguments) {
		return Boolean.TRUE;
	}

	@Override
	public ToolResponse execute(JSONObject arguments) {
		try {
			String appLinkName = (String) getScopedVariables().get("app_link_name");
			ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(appLinkName);
			List<String> logoDetails = ZohoCreatorUtil.getAppIconDetails(zcApplication);
			JSONObject appLogoDetails = new JSONObject();
			// The list is read by position, 0 to 3, in the order type, value, background,
			// foreground; a list with fewer than four items throws and ends in the catch block.
			appLogoDetails.put("logoType", logoDetails.get(0));
			appLogoDetails.put("logoValue", logoDetails.get(1));
			appLogoDetails.put("backgroundColor", logoDetails.get(2));
			appLogoDetails.put("foregroundColor", logoDetails.get(3));
			return ToolResponse.success(GetAppLogoTool.class.getName(), appLogoDetails.toString());
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error in GetAppLogoTool execution", e);
			return ToolResponse.error(GetAppLogoTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
		}
	}

}
