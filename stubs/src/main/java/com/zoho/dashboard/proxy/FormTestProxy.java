package com.zoho.dashboard.proxy;

import java.util.Map;

// Stand-in for the maker's page element data hook the program implements; the engine that calls it is not
// available here, so a member the program does not implement is refused.
public interface FormTestProxy {

	default Map<String, String> getFormTemplate() throws Exception {
		throw new UnsupportedOperationException("getFormTemplate is not available");
	}

}
