package com.zoho.dashboard.common.params;

import java.util.Collections;
import java.util.Map;

import org.w3c.dom.Element;

// Stand-in for the maker's page element library: parameters of a PanelText element.
public class PanelTextParam extends ElementParam {

	/** Names of the parameters that may hold page variables. */
	public static final String[] VARIABLE_PARAMS = {};

	// The display types and functions are the engine's; none are known without it.
	public static final Map<Object, Object> displayTypeMap = Collections.emptyMap();
	public static final Map<Object, Object> reverseDisplayTypeMap = Collections.emptyMap();
	public static final Map<Object, Object> functionValMap = Collections.emptyMap();
	public static final Map<String, Integer> presetFunctionMap = Collections.emptyMap();

	public PanelTextParam() {
	}

	public PanelTextParam(Element config) {
		super(config);
	}
}
