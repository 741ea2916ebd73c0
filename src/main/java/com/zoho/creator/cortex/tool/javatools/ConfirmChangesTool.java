/*
 * Reports the outcome of a change confirmation by returning the arguments as success or failure,
 * depending on status.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;

import java.util.logging.Logger;

import org.json.JSONObject;

public class ConfirmChangesTool extends JavaTool
{
	private static final Logger LOGGER = Logger.getLogger(ConfirmChangesTool.class.getName());

	@Override
	public boolean validateArgs(JSONObject args)
	{
		return args != null && args.has("status");
	}

	@Override
	public ToolResponse execute(JSONObject args)
	{

		String status = args.getString("status");

		// The match is case-sensitive: only success and cancelled succeed, so Cancelled or any
		// other value fails with the same payload. A non-string status throws from getString.
		if ("success".equals(status) || "cancelled".equals(status))
		{

			return ToolResponse.success(ConfirmChangesTool.class.getName(), args.toString());
		}

		return ToolResponse.failure(ConfirmChangesTool.class.getName(), args.toString());
	}
}
