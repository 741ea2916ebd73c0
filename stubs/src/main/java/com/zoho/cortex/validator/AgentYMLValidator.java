// Stand-in for the agent framework's AgentYMLValidator (required keys of a agent definition file).
package com.zoho.cortex.validator;

public class AgentYMLValidator extends YMLValidator {

	@Override
	protected String[] getRequiredKeys() {
		return new String[] { "id", "name", "versions" };
	}
}
