package com.zoho.dashboard.common.params;

import org.w3c.dom.Element;

// Stand-in for the maker's page element library: parameters of a Script element.
public class ScriptParam extends ElementParam {

	public ScriptParam() {
	}

	public ScriptParam(Element config) {
		super(config);
	}
}
