package com.zoho.dashboard.common.params;

import org.w3c.dom.Element;

// Stand-in for the maker's page element library: parameters of a Form element.
public class FormParam extends ElementParam {

	public FormParam() {
	}

	public FormParam(Element config) {
		super(config);
	}
}
