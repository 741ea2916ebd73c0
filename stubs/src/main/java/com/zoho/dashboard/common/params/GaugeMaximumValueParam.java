package com.zoho.dashboard.common.params;

import org.w3c.dom.Element;

// Stand-in for the maker's page element library: parameters of a gauge's maximum value.
public class GaugeMaximumValueParam extends GaugeParam {

	public GaugeMaximumValueParam() {
	}

	public GaugeMaximumValueParam(Element config) {
		super(config);
	}
}
