/*
 * Dynamic-parameter handler that supplies no rules: getRules returns null whatever the request.
 */
package com.zoho.creator.live.security;

import com.adventnet.iam.security.ParameterRule;
import com.adventnet.iam.security.SecurityRequestWrapper;

import java.util.List;

class DummyDynParam extends LiveDynamicParam {
	
	public DummyDynParam(SecurityRequestWrapper request) {
		super(request);
	}

	@Override
	public List<ParameterRule> getRules() throws Exception {
		return null;
	}
	
}
