// Stand-in for the agent framework's ToolYMLValidator (required keys of a tool definition file).
package com.zoho.cortex.validator;

public class ToolYMLValidator extends YMLValidator {

	@Override
	protected String[] getRequiredKeys() {
		return new String[] { "id", "name", "versions" };
	}
}
