package com.zoho.dashboard.common.params;

import org.w3c.dom.Element;

// Stand-in for the maker's page element library: parameters of a Widget element.
public class WidgetParam extends ElementParam {

	public WidgetParam() {
	}

	public WidgetParam(Element config) {
		super(config);
	}
}
