/*
 * Confirms that a form exists in the application and returns a deleteForm action description with
 * its link and display names. Only MissingMetaObjectException from the form lookup gives a failure
 * response with a reason. Every other exception, including a failed application lookup, is logged
 * and returned as an error response.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class DeleteFormTool extends JavaTool {

	private static final Logger LOGGER = Logger.getLogger(DeleteFormTool.class.getName());

	@Override
	public boolean validateArgs(JSONObject args) {
		return args != null &&
			   args.has("appLinkName") && !args.isNull("appLinkName") &&
			   args.has("formLinkName") && !args.isNull("formLinkName");
	}

	@Override
	public ToolResponse execute(JSONObject args) {
		try {
			String appLinkName = args.getString("appLinkName");
			String formLinkName = args.getString("formLinkName");

			// The application is fetched by the argument's link name before the form is looked up.
			ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(appLinkName);
			ZCForm formMeta;
			try {
				formMeta = zcApplication.getForm(formLinkName);
			}catch (MissingMetaObjectException e) {
				JSONObject errorResponse = new JSONObject();
				errorResponse.put("reason", e.getMessage());
				errorResponse.put("status", "failure");
				return ToolResponse.failure(DeleteFormTool.class.getName(), errorResponse.toString());
			}

			JSONObject deleteFormResp = new JSONObject();
			deleteFormResp.put("action", "deleteForm");
			// The link name and display name come from the loaded form metadata, not from the
			// argument.
			deleteFormResp.put("formLinkName", formMeta.getLinkName());
			deleteFormResp.put("componentType", "form");
			deleteFormResp.put("componentName", formMeta.getDisplayName());
			deleteFormResp.put("status", "success");
			return ToolResponse.success(DeleteFormTool.class.getName(), deleteFormResp.toString());

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in DeleteFormTool execution", e);
			return ToolResponse.error(DeleteFormTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
		}
	}
}
