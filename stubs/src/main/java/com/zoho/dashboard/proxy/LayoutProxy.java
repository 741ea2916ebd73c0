package com.zoho.dashboard.proxy;

import java.util.Map;

// Stand-in for the maker's page element data hook the program implements; the engine that calls it is not
// available here, so a member the program does not implement is refused.
public interface LayoutProxy {

	default Map<String, Object> getLayoutZML(Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getLayoutZML is not available");
	}

	default String getPath() {
		throw new UnsupportedOperationException("getPath is not available");
	}

}
