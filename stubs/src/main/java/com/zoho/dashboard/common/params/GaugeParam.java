package com.zoho.dashboard.common.params;

import org.w3c.dom.Element;

// Stand-in for the maker's page element library: parameters of a Gauge element.
public class GaugeParam extends ElementParam {

	/** Names of the parameters that may hold page variables. */
	public static final String[] VARIABLE_PARAMS = {};

	public static final String[] MAX_TARGET_VARIABLE_PARAMS = {};

	public GaugeParam() {
	}

	public GaugeParam(Element config) {
		super(config);
	}
}
