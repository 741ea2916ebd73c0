package com.zoho.dashboard.common.params;

import org.w3c.dom.Element;

// Stand-in for the maker's page element library: parameters of a gauge's target.
public class GaugeTargetParam extends GaugeParam {

	public GaugeTargetParam() {
	}

	public GaugeTargetParam(Element config) {
		super(config);
	}
}
