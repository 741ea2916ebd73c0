/*
 * Turns one custom function bean into a JSON object. The bean is held from construction and read
 * only when getAllCustomFunctionProperties runs, so the JSON reflects the bean's state at that
 * moment.
 */
package com.zoho.creator.edit.workflow.aiservice.customfunction.reponse;

import com.zoho.llm_interface.bean.workflow.CustomFunctionBean;
import com.zoho.llm_interface.bean.workflow.FunctionArgumentBean;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomFunctionJSONResponse {
	private final CustomFunctionBean customFunctionBean;
	
	public CustomFunctionJSONResponse(CustomFunctionBean customFunctionBean) {
		this.customFunctionBean = customFunctionBean;
	}

	/**
	 * Name, namespace, language, return type and syntax are always written, and description is
	 * always an empty string. The script_content and arguments keys appear only when the bean has
	 * a non-empty script or argument list, so consumers must treat both as optional.
	 */
	public JSONObject getAllCustomFunctionProperties() {
		JSONObject cusFunJson = new JSONObject();
		cusFunJson.put("function_name", customFunctionBean.getFunctionName());
		cusFunJson.put("namespace", customFunctionBean.getNamespace());
		cusFunJson.put("language", customFunctionBean.getFunctionLanguage());
		cusFunJson.put("return_type", customFunctionBean.getReturnType());
		cusFunJson.put("syntax", customFunctionBean.getSyntax());
		cusFunJson.put("description", "");
		if(customFunctionBean.getScriptContent() != null && !customFunctionBean.getScriptContent().isEmpty()) {
			cusFunJson.put("script_content", customFunctionBean.getScriptContent());
		}
		if(customFunctionBean.getArguments() != null && !customFunctionBean.getArguments().isEmpty()) {
			JSONArray argumentList = new JSONArray();
			for(FunctionArgumentBean functionArgumentBean: customFunctionBean.getArguments()) {
				JSONObject argument = new JSONObject();
				argument.put("arg_name", functionArgumentBean.getArgName());
				argument.put("arg_type", functionArgumentBean.getArgType());
				// form_link_name is added only for arguments flagged as form objects; other
				// arguments carry just a name and a type.
				if(functionArgumentBean.isFormObject()) {
					argument.put("form_link_name", functionArgumentBean.getFormLinkName());
				}
				argumentList.put(argument);
			}
			cusFunJson.put("arguments", argumentList);
		}
		return cusFunJson;
	}
}
