package com.zoho.creator.authorization.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class ModuleMigTest {

	@Test
	public void permissionArrayIsTheSameOnEveryCall() {
		ModuleMig module = new ModuleMig();
		module.setAddChecked(true);
		module.setTabVisibilityChecked(true);

		String first = module.getJSONArray().toString();

		// Profiles are compared by this JSON, so a second call must give the same actions.
		assertEquals("[\"add\",\"tab\"]", first);
		assertEquals(first, module.getJSONArray().toString());
	}
}
