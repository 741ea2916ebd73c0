/*
 * Echoes the given arguments back as a success response, or returns a failure when there are none.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;

import org.json.JSONObject;

public class AppUsecaseGenerationExecutor extends JavaTool
{

	@Override
	public ToolResponse execute(JSONObject args)
	{
		// validateArgs accepts everything, so null args reach here and are reported as a failure,
		// the same as an empty object.
		return (args == null || args.length() == 0) ? ToolResponse.failure("app_usecase_generation", "No usecases found") : ToolResponse.success("usecases-generation", "App UseCases Got Generated!" , args.toString());
	}

	@Override
	public boolean validateArgs(JSONObject args)
	{
		return true;
	}

}
