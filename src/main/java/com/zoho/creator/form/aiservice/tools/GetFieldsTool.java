/*
 * Exposes a getFields tool that returns the user fields of one form, and optionally its buttons,
 * as JSON. execute loads the form bean through FormFieldService for the current scope and hands it
 * to FormJSONResponse. That response object supplies the field list and, when asked, writes button
 * details into the same result object. Lookup failures are not thrown; they come back as an object
 * with status "failure" and a reason.
 */
package com.zoho.creator.form.aiservice.tools;

import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.form.aiservice.FormFieldService;
import com.zoho.creator.form.aiservice.json.FormJSONResponse;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.llm_interface.agent.Tool;
import com.zoho.llm_interface.agent.ToolParameter;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class GetFieldsTool extends Tool  {
	
   private static final Logger LOGGER = Logger.getLogger(GetFieldsTool.class.getName());
   public GetFieldsTool(){
	   super("getFields", "Get all fields and buttons of the given form in an application", List.of(
	           new ToolParameter("appLinkName", "the application link name", "string", true),
	           new ToolParameter("formLinkName", "the form link name", "string", true),
	           new ToolParameter("isButtonNeeded", "is button fields needed", "boolean", true)));
	   
   }
	@Override
	public JSONObject execute(JSONObject functionArgs) throws Exception {  
		Long scopeId = AuthUtil.getScopeId();
	    // getString throws if either link name is absent, and because this happens before the try,
	    // that error reaches the caller instead of becoming a failure response.
	    String appLinkName = functionArgs.getString("appLinkName");
	    String formLinkName = functionArgs.getString("formLinkName");
	    JSONObject fields = new JSONObject();
	    DelugeFormBean formBean = null;
	    try {
			formBean = new FormFieldService(scopeId).getFormBean(appLinkName,formLinkName);
		}
		catch (MissingMetaObjectException e) {
			// For a missing meta object, the exception's own message is passed to the agent as the
			// reason.
			LOGGER.log(Level.SEVERE, "getFields MissingMetaObjectException", e);
			JSONObject errorResponse = new JSONObject();
		     errorResponse.put("reason",e.getMessage());
		     errorResponse.put("status", "failure");
		     return errorResponse;
		} catch (Exception e1) {
			// Any other failure gets a fixed, generic reason rather than the exception text.
			LOGGER.log(Level.SEVERE, "getFields Exception", e1);
			JSONObject errorResponse = new JSONObject();
		     errorResponse.put("reason", "Unable to fetch the form details");
		     errorResponse.put("status", "failure");
		     return errorResponse;
		}
		FormJSONResponse formJsonResponse = new FormJSONResponse(formBean);
	    fields.put("user_fields", formJsonResponse.getUserFieldDetails());  
	    // optBoolean yields false when the flag is absent or can't be read as a boolean, so in
	    // that case buttons are skipped even though the parameter is declared required.
	    if(functionArgs.optBoolean("isButtonNeeded")) {
	    	formJsonResponse.fillButtonDetails(fields); 
	    }
	    return fields;
	}   
}
