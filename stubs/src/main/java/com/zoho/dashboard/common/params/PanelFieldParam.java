package com.zoho.dashboard.common.params;

import org.w3c.dom.Element;

// Stand-in for the maker's page element library: parameters of a PanelField element.
public class PanelFieldParam extends ElementParam {

	public PanelFieldParam() {
	}

	public PanelFieldParam(Element config) {
		super(config);
	}
}
