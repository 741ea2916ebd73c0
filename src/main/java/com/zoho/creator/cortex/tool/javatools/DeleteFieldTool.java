/*
 * Resolves a field's display name and returns a deleteField action description. The scope id comes
 * from scoped variables and the application from CPAImplUtil.MMB. The form lookup and name
 * resolution run in an inner try, so an error there gives a failure response with status and
 * message. Errors outside it, such as a missing argument or a failed application lookup, fall to
 * the outer catch and give an error response.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.form.aiservice.FormFieldService;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class DeleteFieldTool extends JavaTool {

	private static final Logger LOGGER = Logger.getLogger(DeleteFieldTool.class.getName());

	@Override
	public boolean validateArgs(JSONObject args) {
		return args != null &&
			   args.has("appLinkName") && !args.isNull("appLinkName") &&
			   args.has("formLinkName") && !args.isNull("formLinkName") &&
			   args.has("fieldLinkName") && !args.isNull("fieldLinkName");
	}

	@Override
	public ToolResponse execute(JSONObject args) {
		try {
			// The scope id is cast to Long; a value stored under another type throws
			// ClassCastException, which the outer catch turns into an error response.
			Long scopeId = (Long) getScopedVariables().get("scopeId");
			String appLinkName = args.getString("appLinkName");
			String formLinkName = args.getString("formLinkName");
			String fieldLinkName = args.getString("fieldLinkName");

			ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(appLinkName);
			String displayName = null;
			try {
				ZCForm formMeta = zcApplication.getForm(formLinkName);
				// The app link name passed on is the one recorded on the form's own application
				// metadata rather than the argument.
				displayName = new FormFieldService(scopeId).getDisplayName(formMeta.getApplicationMeta().getApplicationLinkName(), formMeta.getLinkName(), fieldLinkName);
			}catch (Exception e) {
				JSONObject errorResponse = new JSONObject();
				errorResponse.put("status", "failure");
				errorResponse.put("message", e.getMessage());
				return ToolResponse.failure(DeleteFieldTool.class.getName(), errorResponse.toString());
			}

			JSONObject deleteFieldResp = new JSONObject();
			deleteFieldResp.put("action", "deleteField");
			deleteFieldResp.put("formLinkName", formLinkName);
			deleteFieldResp.put("fieldLinkName", fieldLinkName);
			deleteFieldResp.put("componentType", "field");
			// A null display name falls back to the field link name, so componentName is never
			// null here.
			deleteFieldResp.put("componentName", displayName != null ? displayName : fieldLinkName);
			deleteFieldResp.put("status", "success");
			// Unlike the blueprint tools, this success response passes only the JSON string.
			return ToolResponse.success(DeleteFieldTool.class.getName(), deleteFieldResp.toString());

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in DeleteFieldTool execution", e);
			return ToolResponse.error(DeleteFieldTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
		}
	}
}
