/*
 * Builds the sandbox tracking parameters for a form or form-field action by combining the action's
 * configured params with request parameters. When sb_tracking is "true", it names the component,
 * its category and a context for add, update or delete, and records a rename in sb_newCompName.
 * Field operations outside the four known groups come back with sb_tracking set to "false"; when
 * tracking is not "true", the table comes back empty.
 */
package com.zoho.creator.edit.form;

import com.adventnet.appcreator.util.DataModelConstants;
import com.opensymphony.xwork2.ActionContext;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.sandbox.util.SandboxTrackingInterface;

import java.util.Hashtable;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class FormSandboxTracker implements SandboxTrackingInterface 
{
	@Override
	public Hashtable<String, String> getSandboxParams(HttpServletRequest request) throws Exception 
	{		
		String compName = null;
		Integer context = null;
		// These come from the action configuration, not the request, so they are fixed for each
		// mapped action.
		Map actionParams = ActionContext.getContext().getActionInvocation().getProxy().getConfig().getParams(); 
		String tracking = (String) actionParams.get("sb_tracking");
		String compCategory = (String) actionParams.get("sb_compCategory");
		Hashtable<String, String> params = new Hashtable<String, String>();
		
		if(tracking != null && tracking.equals("true"))
		{
			if(compCategory.equals("Form"))
			{
				context = Integer.parseInt((String) actionParams.get("sb_context"));
				// Context 1 names the component by pageName; any other context uses
				// componentLinkName.
				compName = context == 1 ? request.getParameter("pageName"): request.getParameter("componentLinkName");
				if(request.getParameter("deviceType") != null)
				{
					params.put("sb_deviceType", request.getParameter("deviceType"));
				}
				String formLinkName = request.getParameter("formLinkName");
				if(formLinkName != null && !formLinkName.equals(compName))
				{
					// A differing formLinkName is treated as the form's new name, while compName
					// keeps the current one.
					params.put("sb_newCompName", formLinkName);
				}
			}
			else if(compCategory.equals("Form_Field"))
			{
				String operation = (String) actionParams.get("operation");
				compName = request.getParameter("labelName");
				if(Fields.addOperations.contains(operation))
				{
					context = DataModelConstants.CONTEXT_ADD;
				}
				else if(Fields.updateOperations.contains(operation))
				{
					context = DataModelConstants.CONTEXT_UPDATE;
					String exLabelName = request.getParameter("exLabelName");
					// On a label rename the new label goes into sb_newCompName and the tracked
					// name becomes the old label.
					if(exLabelName != null && !exLabelName.equals(compName))
					{
						params.put("sb_newCompName", compName);
						compName = exLabelName;
					}
				}
				else if(Fields.deleteOperations.contains(operation))
				{
					context = DataModelConstants.CONTEXT_DELETE;
					compCategory = operation.equals("deleteButton") ? "Form_Button" : compCategory;
				}
				else if(Fields.reorderOperations.contains(operation))
				{
					// Reorder is tracked as an update of an order category named after the
					// container, not after a single field.
					compCategory = operation.equals("reorderButton") ? "FormButtonOrder" : "FormFieldOrder";
					compName = request.getParameter("componentLinkName");
					context = DataModelConstants.CONTEXT_UPDATE;
				}
				else
				{
					// Other operations are not tracked
					params.put("sb_tracking", "false");
					return params;
				}
				if(request.getParameter("componentType") != null)
				{
					int componentType = Integer.parseInt(request.getParameter("componentType"));
					// Types 61 to 64 inclusive are relabelled Form_Button. This runs after every
					// branch, so it also overrides the order categories set above.
					compCategory = componentType >= 61 && componentType <= 64 ? "Form_Button" : compCategory;
				}
			}
			params.put("sb_tracking", tracking);
			params.put("sb_compCategory", compCategory);
			
			// Name and context are added only when set; for categories other than Form and
			// Form_Field, only sb_tracking and sb_compCategory are filled in.
			if(compName != null)
			{
				params.put("sb_compName", compName);
			}
			if(context != null)
			{
				params.put("sb_context", context.toString());
			}
		}
		
		return params;
	}
}
