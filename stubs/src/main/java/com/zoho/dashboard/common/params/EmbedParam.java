package com.zoho.dashboard.common.params;

import org.w3c.dom.Element;

// Stand-in for the maker's page element library: parameters of a Embed element.
public class EmbedParam extends ElementParam {

	/** Names of the parameters that may hold page variables. */
	public static final String[] VARIABLE_PARAMS = {};

	public EmbedParam() {
	}

	public EmbedParam(Element config) {
		super(config);
	}
}
