package com.zoho.creator.zcapi.security;

import com.adventnet.iam.security.ParameterRule;
import com.adventnet.iam.security.SecurityRequestWrapper;

import java.util.List;

/**
 * Supplies no parameter rules (no component found, or a type with no rules): getRules returns null.
 */
class DummyDynParam extends APIDynamicParam {

	public DummyDynParam(SecurityRequestWrapper request) {
		super(request);
	}

	@Override
	public List<ParameterRule> getRules() throws Exception {
		return null;
	}
}
