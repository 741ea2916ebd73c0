// Stand-in for the agent framework's JavaTool: a tool run in-process by a Java class with the model's arguments.
package com.zoho.cortex.tool.javatools;

import org.json.JSONObject;

import com.zoho.cortex.agent.core.ExecutionContext;
import com.zoho.cortex.agent.core.ScopedVariableStore;
import com.zoho.cortex.tool.core.ToolResponse;

public abstract class JavaTool {

	private ExecutionContext executionContext;

	public abstract ToolResponse execute(JSONObject args) throws Exception;

	/** Whether the arguments are complete enough to run; tools narrow this to their own required keys. */
	public boolean validateArgs(JSONObject args) {
		return args != null;
	}

	public void setExecutionContext(ExecutionContext executionContext) {
		this.executionContext = executionContext;
	}

	public ExecutionContext getExecutionContext() {
		return executionContext;
	}

	protected ScopedVariableStore getScopedVariables() {
		if (executionContext == null) {
			throw new IllegalStateException("Tool " + getClass().getName() + " runs without an execution context");
		}
		return executionContext.getScopedVariables();
	}

	/** Creates the tool of the given class, gives it the context and runs it; any failure becomes an error response. */
	public static ToolResponse invoke(String className, JSONObject args, ExecutionContext context) {
		try {
			JavaTool tool = (JavaTool) Class.forName(className).getDeclaredConstructor().newInstance();
			tool.setExecutionContext(context);
			JSONObject arguments = args != null ? args : new JSONObject();
			if (!tool.validateArgs(arguments)) {
				return ToolResponse.failure(className, "Invalid or missing arguments: " + arguments);
			}
			return tool.execute(arguments);
		} catch (Exception e) {
			return ToolResponse.error(className, 500, String.valueOf(e.getMessage()), null, e);
		}
	}
}
