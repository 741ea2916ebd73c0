/*
 * Records an add or update of an aggregate element on a page. validateArgs requires all eight
 * arguments to be present and non-null. execute then tags the same argument object with an action,
 * type and componentType and returns it as the success payload.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AddOrUpdateAggregateForPageTool extends JavaTool {
	private static final Logger LOGGER = Logger.getLogger(AddOrUpdateAggregateForPageTool.class.getName());

	@Override
	public boolean validateArgs(JSONObject functionArgs) {
		// isNewPage and isNewPageElement are only checked for presence; their values pass through
		// unread.
		return functionArgs != null
				&& functionArgs.has("pageLinkName")
				&& !functionArgs.isNull("pageLinkName")
				&& functionArgs.has("pageElementLinkName")
				&& !functionArgs.isNull("pageElementLinkName")
				&& functionArgs.has("aggregateType")
				&& !functionArgs.isNull("aggregateType")
				&& functionArgs.has("formLinkName")
				&& !functionArgs.isNull("formLinkName")
				&& functionArgs.has("title")
				&& !functionArgs.isNull("title")
				&& functionArgs.has("fieldLinkName")
				&& !functionArgs.isNull("fieldLinkName")
				&& functionArgs.has("isNewPage")
				&& !functionArgs.isNull("isNewPage")
				&& functionArgs.has("isNewPageElement")
				&& !functionArgs.isNull("isNewPageElement");
	}

	@Override
	public ToolResponse execute(JSONObject functionArgs) {
		try {
			// These puts change the caller's functionArgs in place and overwrite any incoming keys
			// named action, type or componentType.
			functionArgs.put("action", "addOrUpdatePageElement");
			functionArgs.put("type", "aggregate");
			functionArgs.put("componentType", "pageElement");
			return ToolResponse.success(AddOrUpdateAggregateForPageTool.class.getName(), "success", functionArgs.toString());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in AddOrUpdateAggregateForPageTool execution", e);
			return ToolResponse.error(AddOrUpdateAggregateForPageTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
		}
	}
}
