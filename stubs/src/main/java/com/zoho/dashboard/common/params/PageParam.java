package com.zoho.dashboard.common.params;

import org.w3c.dom.Element;

// Stand-in for the maker's page element library: parameters of a Page element.
public class PageParam extends ElementParam {

	public PageParam() {
	}

	public PageParam(Element config) {
		super(config);
	}
}
