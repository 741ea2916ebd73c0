package com.zoho.dashboard.common.params;

import org.w3c.dom.Element;

// Stand-in for the maker's page element library: parameters of a Button element.
public class ButtonParam extends ElementParam {

	/** Names of the parameters that may hold page variables. */
	public static final String[] VARIABLE_PARAMS = {};

	public ButtonParam() {
	}

	public ButtonParam(Element config) {
		super(config);
	}
}
