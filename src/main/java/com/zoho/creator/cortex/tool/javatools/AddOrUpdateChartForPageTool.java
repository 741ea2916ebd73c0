/*
 * Checks that a chart page-element request carries every required argument and forwards it with
 * routing keys added. validateArgs requires ten keys, among them chartType, xField and the y-axis
 * field name and type, to be present and non-null. execute adds the action, the chart element type
 * and the component type to the same object and returns it serialized.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AddOrUpdateChartForPageTool extends JavaTool{

	private static final Logger LOGGER = Logger.getLogger(AddOrUpdateChartForPageTool.class.getName());

	@Override
	public boolean validateArgs(JSONObject args) {
		
		return ((args != null) && 
	            	args.has("pageLinkName") && 
	            	!args.isNull("pageLinkName") &&
	            	args.has("pageElementLinkName") &&
	            	!args.isNull("pageElementLinkName") &&
	            	args.has("chartType") && 
	            	!args.isNull("chartType") &&
	            	args.has("formLinkName") &&
	            	!args.isNull("formLinkName") &&
	            	args.has("xField") &&
	            	!args.isNull("xField") &&
	            	args.has("yFieldLinkName") &&
	            	!args.isNull("yFieldLinkName") &&
	            	args.has("yFieldType") &&
	            	!args.isNull("yFieldType") &&
	            	args.has("title") &&
	            	!args.isNull("title") &&
	            	args.has("isNewPage") &&
	            	!args.isNull("isNewPage") &&
	            	args.has("isNewPageElement") &&
	            	!args.isNull("isNewPageElement"));
	}
 
	@Override
	public ToolResponse execute(JSONObject args) 
	{
		try
		{
			 // The argument object is changed in place, and these keys overwrite any values of the
			 // same name sent with the request.
			 args.put("action", "addOrUpdatePageElement");
			 args.put("type", "chart");
			 args.put("componentType", "pageElement");
			 return ToolResponse.success(AddOrUpdateChartForPageTool.class.getName(), "success", args.toString());
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Error in AddOrUpdateChartForPageTool execution", e);
			return ToolResponse.error(AddOrUpdateChartForPageTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
		}
	}

}
