// Stand-in for the agent framework's TaskYMLValidator (required keys of a task definition file).
package com.zoho.cortex.validator;

public class TaskYMLValidator extends YMLValidator {

	@Override
	protected String[] getRequiredKeys() {
		return new String[] { "id", "name", "versions" };
	}
}
