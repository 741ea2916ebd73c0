/*
 * Returns every property of one form, as FormService reports them for the caller's scope, or
 * {"status": "failure", "reason": ...} when the application or form is missing.
 * AddOrUpdateFormTool calls this tool directly to read the current tracking settings before an
 * update.
 */
package com.zoho.creator.form.aiservice.tools;

import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.form.aiservice.FormService;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.llm_interface.agent.Tool;
import com.zoho.llm_interface.agent.ToolParameter;

import java.util.List;

import org.json.JSONObject;

public class GetFormPropertiesTool extends Tool {

	public GetFormPropertiesTool(){
		super(
				"getFormProperties",
				"Get all form properties of the given form in an application",
				List.of(
						new ToolParameter(
								"appLinkName",
								"the application link name",
								"string",
								true),
						new ToolParameter(
								"formLinkName",
								"the form link name",
								"string",
								true)));
		}

	@Override
	public JSONObject execute(JSONObject functionArgs) throws Exception {
			try {
				// Only a missing metadata object becomes a failure object; other exceptions,
				// including one for a missing link name argument, propagate to the caller.
				return new FormService(AuthUtil.getScopeId())
						.getAllProperties(functionArgs.getString("appLinkName"),functionArgs.getString("formLinkName"));
			}catch (MissingMetaObjectException e) {
				JSONObject errorResponse = new JSONObject();
				errorResponse.put("reason", e.getMessage());
				errorResponse.put("status", "failure");
				return errorResponse;
			}
		}
	}
