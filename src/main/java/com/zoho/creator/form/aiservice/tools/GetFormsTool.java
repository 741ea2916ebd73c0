/*
 * Lists the forms of an application chosen by numeric id. execute reports each form's display
 * name, link name, success message and captcha option. getForms builds the same list with only the
 * two names and takes a plain long instead of tool arguments. Neither method catches exceptions,
 * so lookup failures reach the caller.
 */
package com.zoho.creator.form.aiservice.tools;

import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.llm_interface.agent.Tool;
import com.zoho.llm_interface.agent.ToolParameter;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetFormsTool extends Tool {
	public GetFormsTool() {
		super(
				"GetForms",
				"Get forms for an application, returns formId, form Link Name, form Display Name and " +
						"other properties " +
						"of forms present in given application",
				List.of(
						new ToolParameter(
								"appId",
								"the application id from which to get forms",
								"integer",
								true)));
		
	}
	
	@Override
	public JSONObject execute(JSONObject functionArgs) throws Exception {
		// getLong throws when appId is absent; the parameter is declared as an integer but read as
		// a long.
		Long appId = functionArgs.getLong("appId");
		JSONObject jsonObject = new JSONObject();
		ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(appId);
		Iterator<ZCForm> formIterator = zcApplication.getForms();
		JSONArray formsAry = new JSONArray();
		// Forms appear in the order the iterator yields them, and an application with no forms
		// gives {"forms": []}.
		while (formIterator.hasNext()) {
			ZCForm zcForm = formIterator.next();
			JSONObject formObject = new JSONObject();
			formObject.put("formName", zcForm.getDisplayName());
			formObject.put("formLinkName", zcForm.getLinkName());
			formObject.put("successMessage", zcForm.getSuccessMessage());
			formObject.put("isCaptchaEnabled", zcForm.getCaptchaOption());
			formsAry.put(formObject);
		}
		jsonObject.put("forms", formsAry);
		
		return jsonObject;
	}


	public JSONObject getForms(long appId) throws Exception {
		JSONObject jsonObject = new JSONObject();
		ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(appId);
		Iterator<ZCForm> formIterator = zcApplication.getForms();
		JSONArray formsAry = new JSONArray();
		while (formIterator.hasNext()) {
			ZCForm zcForm = formIterator.next();
			JSONObject formObject = new JSONObject();
			formObject.put("formName", zcForm.getDisplayName());
			formObject.put("formLinkName", zcForm.getLinkName());
			formsAry.put(formObject);
		}
		jsonObject.put("forms", formsAry);
		return jsonObject;
	}
	
}
