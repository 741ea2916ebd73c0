package com.zoho.dashboard.proxy;

import java.util.Map;

// Stand-in for the maker's page element data hook the program implements; the engine that calls it is not
// available here, so a member the program does not implement is refused.
public interface ReportTestProxy {

	default Map<String, Object> getReportTemplate() throws Exception {
		throw new UnsupportedOperationException("getReportTemplate is not available");
	}

}
