/*
 * Checks that a board page-element request carries every required argument, then passes it on
 * unchanged apart from three routing keys. validateArgs requires each of eleven keys to be present
 * and non-null, without checking their types or values. execute tags the same argument object with
 * the action, the board element type and the component type, and returns it serialized as the
 * success payload.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AddOrUpdateBoardForPageTool extends JavaTool{
	
	private static final Logger LOGGER = Logger.getLogger(AddOrUpdateBoardForPageTool.class.getName());

	@Override
	public boolean validateArgs(JSONObject args) {
		
		return ((args != null) && 
	            	args.has("pageLinkName") && 
	            	!args.isNull("pageLinkName") &&
	            	args.has("pageElementLinkName") &&
	            	!args.isNull("pageElementLinkName") &&
	            	args.has("title") && 
	            	!args.isNull("title") &&
	            	args.has("formLinkName") && 
	            	!args.isNull("formLinkName") &&
	            	args.has("groupedByFieldLinkName") && 
	            	!args.isNull("groupedByFieldLinkName") &&
	            	args.has("aggregateType") && 
	            	!args.isNull("aggregateType") &&
	            	args.has("fieldLinkName") && 
	            	!args.isNull("fieldLinkName") &&
	            	args.has("order") &&
	            	!args.isNull("order") &&
	            	args.has("panelLimit") &&
	            	!args.isNull("panelLimit") &&
	            	args.has("isNewPage") && 
	            	!args.isNull("isNewPage") &&
	            	args.has("isNewPageElement") &&
	            	!args.isNull("isNewPageElement"));
	}

	@Override
	public ToolResponse execute(JSONObject args) {
		try 
		{    
			// The caller's argument object is changed in place, and these three keys overwrite any
			// values of the same name that the request already had.
			args.put("action", "addOrUpdatePageElement");
			args.put("type", "board");
			args.put("componentType", "pageElement");
			return ToolResponse.success(AddOrUpdateBoardForPageTool.class.getName(), "success", args.toString());
		} 
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Error in AddOrUpdateBoardForPageTool execution", e);
			return ToolResponse.error(AddOrUpdateBoardForPageTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
		}
	}

}
