/*
 * Exposes an agent tool that lists the reports built on one form of an application, returning each
 * report's id, display name and link name. execute validates both required parameters, resolves
 * the application by appId and the form by link name, and then walks the form's views.
 */
package com.zoho.creator.edit.view.aiservice.tools;

import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.llm_interface.agent.Tool;
import com.zoho.llm_interface.agent.ToolParameter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetReportsTool extends Tool
{
	public GetReportsTool()
	{
		super("getReports", "Get Reports for an application, returns formId, formLinkName, formDisplayName and other properties of reports present in given application", List.of(new ToolParameter("appId", "the application id from which to get reports", "integer", true),new ToolParameter("formLinkName", "the form link name, Note this is not Report identifier", "string", true)));
	}
	
	@Override
	public JSONObject execute(JSONObject functionArgs) throws Exception
	{
		// A non-null result means a required parameter is missing, and it is returned to the
		// caller as is.
		JSONObject validationResponse = validateRequiredParams(functionArgs.toMap());
		if(validationResponse != null)
		{
			return validationResponse;
		}
		
		JSONObject returnJSON = new JSONObject();
		ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(Long.valueOf(functionArgs.getLong("appId")));
		JSONArray reportsArray = new JSONArray();
		ZCForm form;
		
		try 
		{
			form = zcApplication.getForm(functionArgs.getString("formLinkName"));
		}
		catch(MissingMetaObjectException e)
		{
			// A form link name that does not resolve becomes a failure response with the exception
			// message as the reason, instead of a thrown error.
			JSONObject errorResponse = new JSONObject();
			errorResponse.put("reason", e.getMessage());
			errorResponse.put("status", "failure");
			return errorResponse;
		}
		
		for(AppCreator_Views view : form.getViews())
		{
			// Null entries in the form's view list are skipped; each remaining view is resolved
			// through the application by its id.
			if(view != null)
			{
				ZCView zcView = zcApplication.getView(view.getViewId());
				JSONObject reportJSON = new JSONObject();
				reportJSON.put("reportId", zcView.getViewId());
				reportJSON.put("reportDisplayName", zcView.getDisplayName());
				reportJSON.put("reportLinkName", zcView.getLinkName());
				reportsArray.put(reportJSON);
			}
		}
		// A form with no views yields an empty reports array.
		returnJSON.put("reports", reportsArray);
		return returnJSON;
	}
}
