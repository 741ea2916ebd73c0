/*
 * Produces a Deluge script for an HTML snippet page element from a natural-language action
 * description. It returns the request args with the XML-escaped script and routing fields added.
 * For an existing element, the current snippet script is looked up through the application's page
 * and passed to the generator so it can revise it. For a new element, the generator starts without
 * script content. A failed generation returns the generator's error message, and any exception
 * becomes an error response.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.ai.assistant.util.AIAssistantUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.page.aiservice.util.AIPagesUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONObject;

public class AddOrUpdateHtmlSnippetForPageTool extends JavaTool{

	private static final Logger LOGGER = Logger.getLogger(AddOrUpdateHtmlSnippetForPageTool.class.getName());

	@Override
	public boolean validateArgs(JSONObject args) {

		// All seven keys, actionDescription included, must be present and non-null, since execute
		// always generates a script.
		return args != null && 
				args.has("pageLinkName") && 
				!args.isNull("pageLinkName") &&
				
				args.has("pageElementLinkName") && 
				!args.isNull("pageElementLinkName") &&
				
				args.has("pageElementName") && 
				!args.isNull("pageElementName") && 
				
				args.has("isNewPage") && 
				!args.isNull("isNewPage") &&
				
				args.has("isNewPageElement") && 
				!args.isNull("isNewPageElement") &&
				
				args.has("title") && 
				!args.isNull("title") &&
				
				args.has("actionDescription") && 
				!args.isNull("actionDescription");

	}

	@Override
	public ToolResponse execute(JSONObject args) {

		try {

			String appLinkName = (String) getScopedVariables().get("app_link_name");
			String actionDescription = args.getString("actionDescription");

			JSONObject actionMeta = new JSONObject();
			actionMeta.put("app_link_name", appLinkName);
			// The workflow type is the fixed value 101 here rather than a WorkflowConstants
			// lookup.
			actionMeta.put("workflow_type", 101);
			actionMeta.put("actionDescription", actionDescription);

			// optBoolean treats a missing or non-boolean isNewPageElement as false, so in those
			// cases the existing element's script is looked up.
			if(!args.optBoolean("isNewPageElement")) {
				
				// The page and element are resolved in the application named by the scoped
				// app_link_name, and scopeId is passed in its string form.
				ZCApplication zcApplication=CPAImplUtil.MMB.getApplication(appLinkName);
	            String scriptContent = AIPagesUtil.getHtmlSnippetScriptDetails(
	            		zcApplication.getApplicationId(),
	            		zcApplication.getZCPage(args.getString("pageLinkName")),
	            		args.getString("pageElementLinkName"),
	            		String.valueOf((Object) getScopedVariables().get("scopeId"))
	            );
	            
	            // When no existing script is found, the generator gets no script_content and works
	            // from the description alone.
	            if(scriptContent != null) {
	            	
	            	actionMeta.put("script_content", scriptContent);
	            	
	            }
			}
				
			// Call to generate the Deluge script
			JSONObject delugeCodeGenResp = AIAssistantUtil.generateAndProcessDelugeScript(actionMeta);

			if (!delugeCodeGenResp.getBoolean("script_generation_status")) {
				return ToolResponse.failure(AddOrUpdateHtmlSnippetForPageTool.class.getName(), delugeCodeGenResp.getString("script_generation_err_msg"));
			}
			
			// The script is XML-escaped before it goes into args, so characters such as < and &
			// arrive as entities in generatedScript.
			args.put("generatedScript", StringEscapeUtils.escapeXml(delugeCodeGenResp.getString("script_content")));
			args.put("action", "addOrUpdatePageElement");
			args.put("type", "htmlSnippet");
			args.put("componentType", "pageElement");
			
			return ToolResponse.success(AddOrUpdateHtmlSnippetForPageTool.class.getName(), "success", args.toString());

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in AddOrUpdateHtmlSnippetForPageTool execution", e);
			return ToolResponse.error(AddOrUpdateHtmlSnippetForPageTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
		}
	}
}
