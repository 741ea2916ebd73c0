package com.zoho.dashboard.common.params;

import org.w3c.dom.Element;

// Stand-in for the maker's page element library: parameters of a Viewer element.
public class ViewerParam extends ElementParam {

	public ViewerParam() {
	}

	public ViewerParam(Element config) {
		super(config);
	}
}
