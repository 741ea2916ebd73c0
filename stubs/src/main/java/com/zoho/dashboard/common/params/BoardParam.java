package com.zoho.dashboard.common.params;

import org.w3c.dom.Element;

// Stand-in for the maker's page element library: parameters of a Board element.
public class BoardParam extends ElementParam {

	public BoardParam() {
	}

	public BoardParam(Element config) {
		super(config);
	}
}
