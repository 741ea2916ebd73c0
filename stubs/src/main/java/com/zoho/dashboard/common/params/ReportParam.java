package com.zoho.dashboard.common.params;

import org.w3c.dom.Element;

// Stand-in for the maker's page element library: parameters of a Report element.
public class ReportParam extends ElementParam {

	/** Names of the parameters that may hold page variables. */
	public static final String[] VARIABLE_PARAMS = {};

	public ReportParam() {
	}

	public ReportParam(Element config) {
		super(config);
	}
}
