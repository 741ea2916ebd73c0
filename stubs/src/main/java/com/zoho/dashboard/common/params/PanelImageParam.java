package com.zoho.dashboard.common.params;

import org.w3c.dom.Element;

// Stand-in for the maker's page element library: parameters of a PanelImage element.
public class PanelImageParam extends ElementParam {

	/** Names of the parameters that may hold page variables. */
	public static final String[] VARIABLE_PARAMS = {};

	/** Context key of the form the image belongs to. */
	public static final String FORMID = "formId";

	public PanelImageParam() {
	}

	public PanelImageParam(Element config) {
		super(config);
	}
}
