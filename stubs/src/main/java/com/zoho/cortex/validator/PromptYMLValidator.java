// Stand-in for the agent framework's PromptYMLValidator (required keys of a prompt definition file).
package com.zoho.cortex.validator;

public class PromptYMLValidator extends YMLValidator {

	@Override
	protected String[] getRequiredKeys() {
		return new String[] { "id", "versions" };
	}
}
